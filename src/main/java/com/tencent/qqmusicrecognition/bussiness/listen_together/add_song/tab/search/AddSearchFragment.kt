/*
 * Shows the search part of the add-song page. Its own AddSearchViewModel fills the suggestion list
 * and the result list. Each pick request from that view model marks the song's row and passes the
 * song to the page-wide AddSongViewModel.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.search

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.base.viewbinding.BaseBindingFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.AddSongViewModel
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.AddSongWrapper
import com.tencent.qqmusicrecognition.databinding.FragmentAddSearchBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The add-song page's search results, shown while the user types: the suggestions (a tap
 * searches for one) and the songs found, which are picked into the page's pool.
 */
class AddSearchFragment : BaseBindingFragment<FragmentAddSearchBinding>() {
    /**
     * Public so that AddSongFragment can run searches on it as the user types.
     */
    val vm: AddSearchViewModel by viewModel()

    private val rootVm by sharedViewModel<AddSongViewModel>()

    private val smartAdapter by lazy { CleanAdapter(this).addHolder(SmartSearchHolder::class.java) }

    private val songAdapter by lazy { CleanAdapter(this).addHolder(SearchSelectableSongHolder::class.java) }

    override val bindingFactory: (LayoutInflater) -> FragmentAddSearchBinding = FragmentAddSearchBinding::inflate

    override fun initView() {
        withBinding { binding ->
            binding.smartSearchList.layoutManager = LinearLayoutManager(requireContext())
            binding.smartSearchList.adapter = smartAdapter
            binding.searchResultList.layoutManager = LinearLayoutManager(requireContext())
            binding.searchResultList.adapter = songAdapter
        }
    }

    override fun startObserve() {
        vm.smartList.observe(viewLifecycleOwner) { smartAdapter.setData(it) }
        vm.songList.observe(viewLifecycleOwner) { songAdapter.setData(it) }
        vm.selectionEvents.observe(viewLifecycleOwner) { (position, selected) ->
            val song = vm.songList.value?.getOrNull(position) ?: return@observe
            song.selected = selected
            songAdapter.refreshItem(song)
            // The wrapper carries only the id and the song's source ("search" by default), with
            // listId 0. Because it is a data class, unpicking song 42 removes the equal
            // AddSongWrapper(42, 0, "search"), and picking it twice keeps one copy.
            rootVm.updateSelected(selected, AddSongWrapper(song.songId, source = song.source))
        }
    }
}
