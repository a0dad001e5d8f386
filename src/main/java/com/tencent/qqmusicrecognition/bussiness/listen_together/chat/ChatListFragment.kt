/*
 * Shows a listen-together room's chat. initView reads the room id argument, binds the list and an
 * inflated input box to one ChatListViewModel, and asks the view model for the messages. Each list
 * that its chatListUseCase publishes goes to show. show fetches the senders' profiles in a
 * coroutine and gives the adapter one ItemChatMessage per message.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.chat

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders.ItemChatHolder
import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders.ItemChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage
import com.tencent.qqmusicrecognition.databinding.FragmentChatListBinding
import com.tencent.qqmusicrecognition.databinding.LayoutChatRealInputBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A room's chat: its messages, with the sender's name, and the box to send one. */
class ChatListFragment : BaseFragment() {
    private val viewModel: ChatListViewModel by viewModel()

    private val adapter by lazy { CleanAdapter(this).addHolder(ItemChatHolder::class.java) }

    override fun layoutResId(): Int = R.layout.fragment_chat_list

    override fun initView() {
        // Without the room id argument, the view model gets an empty id.
        viewModel.roomId = requireArguments().getString(KEY_ROOM_ID, "")
        val binding = DataBindingUtil.bind<FragmentChatListBinding>(requireView())!!
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.mChatRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.mChatRecycler.adapter = adapter
        val input = DataBindingUtil.inflate<LayoutChatRealInputBinding>(layoutInflater,
            R.layout.layout_chat_real_input, binding.mInputContainer, true)
        input.setViewModel(viewModel)
        input.lifecycleOwner = viewLifecycleOwner
        input.root.findViewById<View>(R.id.btn_send)!!.setOnClickListener { viewModel.onClickSendButton(it) }
        // A tap on the container brings the input box back, and showInput also runs once here, so
        // the box is open when the page appears.
        binding.mInputContainer.setOnClickListener { showInput() }
        showInput()
        viewModel.requestData()
    }

    /** Shows the input box (sending a message hides it; a tap on its place shows it again). */
    private fun showInput() {
        viewModel.fakeContainerVisible.value = false
        viewModel.realContainerVisible.value = true
        viewModel.maskViewVisible.value = true
    }

    override fun startObserve() {
        viewModel.chatListUseCase.chatMessageList.observe(viewLifecycleOwner, Observer { show(it) })
    }

    /** Shows [list] with each sender's profile; a time shows over the first message and after a pause. */
    private fun show(list: List<ChatMessage>) {
        viewModel.launch({
            // Senders with id "0" are left out of the profile lookup, so their rows have no
            // profile.
            val ids = list.filter { it.fromUin != "0" }.map { it.fromUin }.distinct()
            val persons = if (ids.isEmpty()) listOf() else ListenRepository.queryPersonInfos(ids)
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            // sendTime is in seconds, hence the * 1000 for Date. Sends at 1000 and 1400 differ by
            // 400, which is over TIME_GAP_SECONDS, so the second row shows its time; sends at 1000
            // and 1300 do not. i == 0 is tested first, so list[i - 1] is never read for the first
            // row.
            adapter.setData(list.mapIndexed { i, msg ->
                val showTime = i == 0 || msg.sendTime - list[i - 1].sendTime > TIME_GAP_SECONDS
                // The profile is the first one whose musicId equals the sender id, or null when
                // the query returned none.
                ItemChatMessage(msg, persons.firstOrNull { it.musicId == msg.fromUin },
                    if (showTime) format.format(Date(msg.sendTime * 1000)) else null)
            })
            // Scrolls to the last, newest message; once the view is gone, view is null and nothing
            // scrolls.
            view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_chat_list)
                ?.scrollToPosition(list.size - 1)
        })
    }

    companion object {
        private const val KEY_ROOM_ID = "KEY_ROOM_ID"
        private const val TIME_GAP_SECONDS = 300

        @JvmStatic
        fun newInstance(roomId: String): ChatListFragment = ChatListFragment().apply {
            arguments = Bundle().apply { putString(KEY_ROOM_ID, roomId) }
        }
    }
}
