/*
 * Shows one room and keeps it current. When the view is built, the fragment binds the layout, adds
 * the chat as a child, and asks ListenGroupViewModel to enter the room. The view model then loads
 * the room's info, members and songs and starts the room's play. Its LiveData fill the title, the
 * member row, the song list and the invite text. The room id comes only from the arguments that
 * newInstance sets. The chat, the settings page, the add-song page and the rename filter all use
 * that same id.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.ui.detail

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import com.tencent.qqmusicrecognition.bussiness.listen.ui.adapter.ListenSongListItemHolder
import com.tencent.qqmusicrecognition.bussiness.listen.ui.adapter.ListenUserItemHolder
import com.tencent.qqmusicrecognition.bussiness.listen.vm.ListenGroupViewModel
import com.tencent.qqmusicrecognition.bussiness.listen.vm.ListenSongListViewModel
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.AddSongFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.setting.RoomSettingFragment
import com.tencent.qqmusicrecognition.databinding.FragmentListenDetailBinding
import com.tencent.qqmusicrecognition.events.ChangeRoomNameMessage
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A room: its name, its members (dimmed when away), its songs (the one playing marked) and its
 * chat; the invite button shows the room's invite code, a tap on the name opens the room's settings.
 */
class ListenDetailFragment : BaseFragment() {
    private val groupViewModel: ListenGroupViewModel by viewModel()

    private val songListViewModel: ListenSongListViewModel by viewModel()

    private lateinit var binding: FragmentListenDetailBinding

    private val songAdapter by lazy { CleanAdapter(this).addHolder(ListenSongListItemHolder::class.java) }

    /** Whether the add-song page was opened: the room's songs load again on return. */
    private var addSongOpened = false

    private val userAdapter by lazy { CleanAdapter(this).addHolder(ListenUserItemHolder::class.java) }

    override fun layoutResId(): Int = R.layout.fragment_listen_detail

    override fun initView() {
        // The replay marks live in a view model that outlives the view, so they are cleared before
        // this room's list is filled again.
        songListViewModel.replayedSongIds.clear()
        // The layout is already inflated from layoutResId, so it is bound here rather than
        // inflated. The title starts as the name passed in and is replaced once the server's room
        // info arrives.
        binding = DataBindingUtil.bind(requireView())!!
        binding.tvTitle.text = requireArguments().getString(KEY_ROOM_NAME, "")
        requireView().findViewById<RecyclerView>(R.id.rv_song_list)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = songAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_user_list)!!.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = userAdapter
        }
        binding.btnInvite.setOnClickListener { groupViewModel.requestInviteCode() }
        val roomId = requireArguments().getString(KEY_ROOM_ID, "")
        // After a recreation the child manager restores the chat fragment itself, so one is added
        // only when the container is empty. commitNow makes the chat present before this method
        // returns.
        if (childFragmentManager.findFragmentById(R.id.fl_chat_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_chat_container, ChatListFragment.newInstance(roomId)).commitNow()
        }
        binding.tvTitle.setOnClickListener {
            ActivityLauncher.startFragment(requireContext(), RoomSettingFragment().apply {
                arguments = Bundle().apply {
                    putString(RoomSettingFragment.KEY_ROOM_ID, roomId)
                    // Passes the name shown now, which may already be a rename received through
                    // the event bus.
                    putString(RoomSettingFragment.KEY_ROOM_NAME, binding.tvTitle.text.toString())
                }
            })
        }
        binding.btnAdd.setOnClickListener {
            // Tells onResume to reload the songs once the user comes back from the add-song page.
            addSongOpened = true
            ActivityLauncher.startFragment(requireContext(), AddSongFragment.newInstance(roomId))
        }
        groupViewModel.enterRoom(roomId)
        // Paired with the unregister in onDestroyView. Greenrobot EventBus throws when the same
        // subscriber registers twice, so each view registers once.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        if (addSongOpened) {
            addSongOpened = false
            // Reloads with play false, so the list and its marks refresh without restarting
            // playback at the room's position.
            groupViewModel.launch({ groupViewModel.loadSongs(false) })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /** The room's new name, once the settings renamed it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomNameChanged(message: ChangeRoomNameMessage) {
        // Renames of other rooms arrive on the same bus and are ignored by comparing against this
        // fragment's room id.
        if (message.roomId == requireArguments().getString(KEY_ROOM_ID, "")) {
            binding.tvTitle.text = message.roomName
        }
    }

    override fun startObserve() {
        // Observing on viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view doesn't stack them.
        groupViewModel.roomInfo.observe(viewLifecycleOwner, Observer { binding.tvTitle.text = it.name })
        groupViewModel.users.observe(viewLifecycleOwner, Observer { userAdapter.setData(it) })
        groupViewModel.songs.observe(viewLifecycleOwner, Observer { songAdapter.setData(it) })
        groupViewModel.inviteCode.observe(viewLifecycleOwner, Observer { binding.tvInvite.text = it })
    }

    companion object {
        private const val KEY_ROOM_ID = "KEY_ROOM_ID"
        private const val KEY_ROOM_NAME = "KEY_ROOM_NAME"

        @JvmStatic
        fun newInstance(roomId: String, roomName: String): ListenDetailFragment = ListenDetailFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ROOM_ID, roomId)
                putString(KEY_ROOM_NAME, roomName)
            }
        }
    }
}
