/*
 * Shows one tab of the add-song screen as a paged RecyclerView list and keeps its item selection
 * in step with an activity-shared AddSongViewModel. A per-tab AddSongListViewModel, built with the
 * tab's type, loads pages into loadUnit, which feeds the adapter. After the first refresh, after
 * each load-more state change and on every resume, all current items are mapped to AddSongWrapper
 * and published to rootVm under the tab's string key. Selection toggles arrive per item from
 * vm._selected or for the whole tab from rootVm.selectedTypeChange; each toggled item is redrawn
 * and reported back to rootVm.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.helper.CleanAdapterHelper
import com.tencent.qqmusicrecognition.base.ListCleanAdapter
import com.tencent.qqmusicrecognition.base.pager.Mapper
import com.tencent.qqmusicrecognition.base.viewbinding.BaseBindingFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.AddSongViewModel
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.AddSongWrapper
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper.AddSong2SelectMapper
import com.tencent.qqmusicrecognition.databinding.FragmentAddSongListBinding
import com.tencent.qqmusicrecognition.extensions.CleanAdapterExtKt.getDataNotNull
import com.tencent.qqmusicrecognition.extensions.LiveDataExtKt.observeOnce
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

abstract class AddSongListFragmentBase<T : IAddUiModel> :
    BaseBindingFragment<FragmentAddSongListBinding>() {
    companion object {
        const val TAG = "AddSongListFragmentBase"
    }

    /**
     * Subclasses supply this value; it picks the holder class, keys this tab in rootVm and is
     * passed into the list view model.
     */
    protected abstract val type: Int
    private val vm: AddSongListViewModel by viewModel {
        parametersOf(type)
    }

    private val rootVm by sharedViewModel<AddSongViewModel>()

    /**
     * Types 0, 1 and 2 get their own holders; any other value falls back to MyFavSongHolder.
     */
    private val holderClazz: Class<out BaseCleanHolder<*>> by lazy {
        when (type) {
            0 -> MyFavSongHolder::class.java
            1 -> MyBoostSongHolder::class.java
            2 -> HistorySongHolder::class.java

            else -> MyFavSongHolder::class.java
        }
    }

    /**
     * The cast is unchecked, so items reaching map() must really be T; subclasses may override the
     * mapper.
     */
    open val mapper: Mapper<T, AddSongWrapper> by lazy { AddSong2SelectMapper() as Mapper<T, AddSongWrapper> }

    /**
     * Lazy, so holderClazz reads the subclass's type only after construction.
     */
    private val cleanAdapter by lazy {
        ListCleanAdapter(this).apply {
            registerHolders(holderClazz)
        }
    }

    override val bindingFactory: (LayoutInflater) -> FragmentAddSongListBinding =
        FragmentAddSongListBinding::inflate

    /**
     * Maps every IAddUiModel item in the adapter; an empty adapter yields an empty list.
     */
    private fun allSelectData(): List<AddSongWrapper> {
        return getDataNotNull(cleanAdapter, IAddUiModel::class).map {
            mapper.map(it as T)
        }
    }

    override fun initView() {
        super.initView()
        cleanAdapter.bindData(vm.loadUnit) {}
        // Later pages load with false, while initData asks for the first load with true.
        cleanAdapter.setOnLoadMore {
            Logger.i(TAG, "[initView] load more listener")
            vm.loadData(false)
        }
        withBinding { binding ->
            val recyclerView = binding.recyclerView
            recyclerView.adapter = cleanAdapter
            recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            CleanAdapterHelper.closeUpdateAnimator(recyclerView)
        }
    }

    override fun initData() {
        super.initData()
        vm.loadData(true)
    }

    override fun onResume() {
        super.onResume()
        refreshSelected()
    }

    protected fun refreshSelected() {
        rootVm.updateList(stringifyType(type), allSelectData())
    }

    override fun startObserve() {
        super.startObserve()
        val loadUnit = vm.loadUnit
        // Only the first refresh is handled here; pages loaded afterwards are published through
        // loadMoreState.
        observeOnce(loadUnit.refreshList) {
            refreshSelected()
        }

        loadUnit.loadMoreState.observe(this) {
            Logger.i(TAG, "[startObserve] load more state $it")
            refreshSelected()
        }

        // pair.first is an adapter index and pair.second the new state; an out-of-range index
        // gives listOf(null), which filterNotNull drops.
        vm._selected.observe(this) { pair ->
            getDataNotNull(cleanAdapter, IAddUiModel::class).getOrNull(pair.first).let {
                selectSingleItem(listOf(it), pair.second)
            }
        }

        rootVm.selectedWrappers.observe(this) { list ->
            checkCurrentSelected(list)
        }

        rootVm.selectedTypeChange.observe(this) { pair ->
            val first = pair.first
            val selected = pair.second
            // Only the tab whose key matches applies the change, and it applies it to every item.
            if (first == stringifyType(type)) {
                selectSingleItem(getDataNotNull(cleanAdapter, IAddUiModel::class), selected)
            }
        }
    }

    private fun stringifyType(type: Int): String {
        return TypeKeys.keyOf(type)
    }

    /**
     * Sets isSelected only to true; items missing from the pool keep their current flag.
     */
    private fun checkCurrentSelected(selectedPool: List<AddSongWrapper>) {
        getDataNotNull(cleanAdapter, IAddUiModel::class).forEach {
            if (selectedPool.contains(mapper.map(it as T))) {
                it.isSelected = true
                cleanAdapter.refreshItem(it)
            }
        }
    }

    /**
     * For example, deselecting two items sets both to false, redraws each and calls
     * updateSelected(false, wrapper) twice.
     */
    private fun selectSingleItem(data: List<IAddUiModel?>, newSelected: Boolean) {
        data.filterNotNull().forEach {
            it.isSelected = newSelected
            cleanAdapter.refreshItem(it)
            val w = mapper.map(it as T)
            rootVm.updateSelected(newSelected, w)
        }
    }
}
