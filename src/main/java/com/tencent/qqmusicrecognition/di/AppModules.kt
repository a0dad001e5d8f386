/*
 * Collects the app's Koin definitions into four modules that differ in lifetime. View models are
 * kept per owner, singles once for the container, and factories are built on every request. Only
 * appModule is public, listing all four modules.
 */
package com.tencent.qqmusicrecognition.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/*
 * The app's Koin modules, written with the Koin DSL; each definition is its class under di/
 * (the decompiled module bodies in pending/ register the same ones). A screen's definition
 * joins here with the class it makes.
 */

/** View models of the screens. */
private val otherModule = module {
    // viewModel keeps each instance for its ViewModelStoreOwner. A screen gets the same one across
    // configuration changes and a new one after that owner is cleared.
    viewModel(definition = HomeViewModelDefinition.INSTANCE)
    viewModel(definition = DiscoveryViewModelDefinition.instance)
    viewModel(definition = MineViewModelDefinition.INSTANCE)
    viewModel(definition = SSPaiRadioViewModelDefinition.instance)
    viewModel(definition = KaDianRadioViewModelDefinition.instance)
    viewModel(definition = SearchViewModelDefinition.instance)
    viewModel(definition = ChatListViewModelDefinition.INSTANCE)
    viewModel(definition = MyScoutViewModelDefinition.INSTANCE)
    viewModel(definition = UserGuideViewModelDefinition.instance)
    viewModel(definition = PlayerViewModelDefinition.INSTANCE)
    viewModel(definition = RecognizeViewModelNewDefinition.INSTANCE)
    viewModel(definition = SettingsViewModelDefinition.instance)
    viewModel(definition = ListenTabViewModelDefinition.INSTANCE)
    viewModel(definition = ListenGroupViewModelDefinition.INSTANCE)
    viewModel(definition = ListenSongListViewModelDefinition.INSTANCE)
    viewModel(definition = PermissionViewModelDefinition.instance)
    viewModel(definition = SingerDetailViewModelDefinition.INSTANCE)
    viewModel(definition = RoomSettingViewModelDefinition.INSTANCE)
    viewModel(definition = ScoutPlayerViewModelDefinition.INSTANCE)
    viewModel(definition = SelectSongViewModelDefinition.instance)
    viewModel(definition = MyFavoriteViewModelDefinition.instance)
    viewModel(definition = AddSongListViewModelDefinition.INSTANCE)
    viewModel(definition = CloudRecognizeViewModelDefinition.INSTANCE)
    viewModel(definition = TopViewModelDefinition.instance)
    viewModel(definition = VideoPlayerViewModelDefinition.instance)
    viewModel(definition = VideoRecommendListViewModelDefinition.instance)
    viewModel(definition = AddSongViewModelDefinition.INSTANCE)
    viewModel(definition = AddSearchViewModelDefinition.instance)
}

/** Repositories, one instance each. */
private val repositoryModule = module {
    // single builds one instance, on first use, for the container's life. Whatever state it holds
    // is shared by every screen that resolves it.
    single(definition = PlayRepoDefinition.INSTANCE)
    single(definition = PlayerDispatcherDefinition.INSTANCE)
    single(definition = DiscoveryRepoDefinition.INSTANCE)
    single(definition = HistoryRepoDefinition.INSTANCE)
    single(definition = UserRepoDefinition.INSTANCE)
    single(definition = RadioRepoDefinition.INSTANCE)
    single(definition = FavoriteRepoDefinition.INSTANCE)
    // Unlike the use cases below, this one is a single, so its one instance is shared.
    single(definition = RecognizeUseCaseDefinition.INSTANCE)
    single(definition = SettingsRepoDefinition.INSTANCE)
    single(definition = CloudRecognizeRepoDefinition.INSTANCE)
}

/** Use cases, a new instance per request. */
private val useCaseModule = module {
    // factory builds a new instance on every get or inject, so no use case here is shared between
    // callers.
    factory(definition = SearchUseCaseDefinition.INSTANCE)
    factory(definition = ScoutBoostUseCaseDefinition.INSTANCE)
    factory(definition = RadioUseCaseDefinition.INSTANCE)
    factory(definition = PlayerUseCaseDefinition.INSTANCE)
    factory(definition = AddSongUseCaseDefinition.INSTANCE)
    factory(definition = CloudRecognizeUseCaseDefinition.INSTANCE)
    factory(definition = ScanResourceUseCaseDefinition.INSTANCE)
}

/** Item view models of lists, a new instance per request. */
private val viewModelModule = module {
}

/**
 * A new definition goes into the module whose lifetime it needs. This list changes only when a
 * module is added.
 */
val appModule = listOf(otherModule, repositoryModule, useCaseModule, viewModelModule)
