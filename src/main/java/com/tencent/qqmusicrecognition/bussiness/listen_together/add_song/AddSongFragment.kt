/*
 * Builds the add-song page around one AddSongViewModel shared at activity scope, so the tabs and
 * the search child all pick into the same pool. Typing drives the search child's own view model
 * directly. Confirm sends the pool to the room named in the arguments, and the page closes once
 * the view model reports the songs were added.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.viewbinding.BaseBindingFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.AddSongTabAdapter
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.search.AddSearchFragment
import com.tencent.qqmusicrecognition.databinding.FragmentAddSongBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The room's add-song page: the user's favourites, boosts and recognition history in tabs, and
 * the search while the user types; the songs picked there are sent to the room on confirm.
 */
class AddSongFragment : BaseBindingFragment<FragmentAddSongBinding>() {
    /**
     * Shared with the tabs and with AddSearchFragment, which update its picked songs.
     */
    private val vm by sharedViewModel<AddSongViewModel>()

    override val bindingFactory: (LayoutInflater) -> FragmentAddSongBinding = FragmentAddSongBinding::inflate

    /**
     * Indexed by tab position, so the pager's adapter must show no more pages than these three
     * titles.
     */
    private val tabTitles = intArrayOf(R.string.mine_my_favorite, R.string.add_song_tab_boost, R.string.add_song_tab_history)

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.container_add_search) == null) {
            childFragmentManager.beginTransaction().add(R.id.container_add_search, AddSearchFragment()).commitNow()
        }
        // Looked up after the add, so a restored child is used as well as a new one.
        val search = childFragmentManager.findFragmentById(R.id.container_add_search) as AddSearchFragment
        withBinding { binding ->
            binding.pager.adapter = AddSongTabAdapter(this)
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.setText(tabTitles[position])
            }.attach()
            binding.layoutSearch.etSearch.doAfterTextChanged {
                val text = it?.toString().orEmpty()
                // Empty text hides the results but still runs the search, which cancels any
                // running one and clears both lists. For example, deleting back to an empty field
                // leaves no stale suggestions.
                binding.containerAddSearch.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                search.vm.search(text, true)
            }
            binding.tvCancel.setOnClickListener { activity?.finish() }
            binding.layoutAddConfirm.setOnClickListener {
                vm.addSongs(requireArguments().getString(KEY_ROOM_ID, ""))
            }
        }
    }

    override fun startObserve() {
        vm.selectedWrappers.observe(viewLifecycleOwner) { picked ->
            withBinding { it.tvSelectedSong.text = getString(R.string.select_song_count, picked.size.toString()) }
        }
        // When the page was opened from the room's page, finishing lets that page's onResume
        // reload the songs.
        vm.added.observe(viewLifecycleOwner) { if (it) activity?.finish() }
    }

    companion object {
        private const val KEY_ROOM_ID = "KEY_ROOM_ID"

        @JvmStatic
        fun newInstance(roomId: String): AddSongFragment = AddSongFragment().apply {
            arguments = Bundle().apply { putString(KEY_ROOM_ID, roomId) }
        }
    }
}
