/*
 * Lets the user pick a room's skin. initView gives the room id to RoomSettingViewModel, which
 * loads the skins into bacPicDataList, and startObserve hands each list to the adapter. The
 * confirm button has the view model set the selected skin on the server and then closes the
 * activity.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.setting

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Picks the room's skin: a tap selects one, the button sets it. */
class RoomSkinFragment : BaseFragment() {
    private val settingViewModel by viewModel<RoomSettingViewModel>()

    private val adapter by lazy { CleanAdapter(this).addHolder(ItemRoomSkinHolder::class.java) }

    override fun layoutResId() = R.layout.fragment_room_skin

    override fun initView() {
        val roomId = arguments?.getString(RoomSettingFragment.KEY_ROOM_ID, "") ?: ""
        // The id must be set before the confirm tap, since setRoomSkin sends to this stored id.
        settingViewModel.setRoomId(roomId)
        settingViewModel.launch({ settingViewModel.getSetting(roomId) })
        requireView().findViewById<RecyclerView>(R.id.rv_skin)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RoomSkinFragment.adapter
        }
        requireView().findViewById<View>(R.id.btn_confirm)!!.setOnClickListener {
            // With no skin selected, setRoomSkin returns at once and the activity stays open.
            settingViewModel.setRoomSkin { activity?.finish() }
        }
    }

    override fun startObserve() {
        settingViewModel.bacPicDataList.observe(viewLifecycleOwner, Observer { adapter.setData(it) })
    }
}
