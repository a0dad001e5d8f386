package com.tencent.qqmusicrecognition.di

import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryRepository
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository
import com.tencent.qqmusicrecognition.bussiness.home.HomeViewModel
import com.tencent.qqmusicrecognition.bussiness.mine.MineViewModel
import com.tencent.qqmusicrecognition.bussiness.mine.UserRepository
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository
import com.tencent.qqmusicrecognition.bussiness.player.PlayerDispatcher
import com.tencent.qqmusicrecognition.bussiness.search.SearchUseCase
import com.tencent.qqmusicrecognition.bussiness.search.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/*
 * The app's Koin modules, written with the Koin DSL; the decompiled module and definition
 * classes under di/ in pending/ hold the same definitions. A definition joins here with the
 * class it makes.
 */

/** View models of the screens. */
private val otherModule = module {
    viewModel { HomeViewModel() }
    viewModel { DiscoveryViewModel() }
    viewModel { MineViewModel() }
    viewModel { SearchViewModel(get()) }
}

/** Repositories, one instance each. */
private val repositoryModule = module {
    single { PlayRepository() }
    single { PlayerDispatcher(get()) }
    single { DiscoveryRepository() }
    single { HistoryRepository() }
    single { UserRepository() }
}

/** Use cases, a new instance per request. */
private val useCaseModule = module {
    factory { SearchUseCase() }
}

/** Item view models of lists, a new instance per request. */
private val viewModelModule = module {
}

val appModule = listOf(otherModule, repositoryModule, useCaseModule, viewModelModule)
