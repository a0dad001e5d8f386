/*
 * Binds a ChatRoomInfoForTab to a row of the rooms tab. updateItem hands the room to the row's
 * data binding, whose layout reads the room's observable texts, and a tap opens the room through
 * the tab's ListenTabViewModel.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders

import android.view.View
import androidx.databinding.DataBindingUtil
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ListenTabViewModel
import com.tencent.qqmusicrecognition.databinding.ItemChatRoomListBinding

/** A room of the rooms tab: its texts come from the row's binding; a tap enters the room. */
@CleanHolderLayout(R.layout.item_chat_room_list)
class ItemRoomListHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<ChatRoomInfoForTab>(itemView, cleanAdapter) {
    private val binding: ItemChatRoomListBinding? by lazy { DataBindingUtil.bind<ItemChatRoomListBinding>(itemView) }

    override fun onHolderCreated(view: View) {
        view.setOnClickListener {
            // data is the room last bound; before any bind, the tap does nothing.
            val room = data ?: return@setOnClickListener
            getViewModel(ListenTabViewModel::class.java)?.enterRoom(room, view.context)
        }
    }

    override fun updateItem(data: ChatRoomInfoForTab, position: Int) {
        binding?.apply {
            setViewModel(data)
            lifecycleOwner = lifecycleOwner()
            // The bindings run now rather than on the next frame, so a recycled row does not show
            // the previous room's texts.
            executePendingBindings()
        }
    }
}
