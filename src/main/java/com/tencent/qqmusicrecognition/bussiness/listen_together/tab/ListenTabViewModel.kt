package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.adapters.viewmodel.SingleLiveEvent
import com.tencent.blackkey.frontend.text.ViewActivityKt
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.loading.ILoading
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.listen.ui.detail.ListenDetailFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.AdapterNotifyHelper
import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.BaseListenData
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenCoupleItem
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenOfficialTitle
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenUserTitle
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.events.ChatRoomEntry
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The rooms tab: the couple room, the user's rooms and the official ones, entering a room (from
 * the list, by invite code or by a pushed entry) and creating one.
 */
class ListenTabViewModel : BaseViewModel(), ILoading {
    override val loading = SingleLiveEvent<LoadingState>()

    /** Whether the pull-to-refresh spinner turns. */
    @JvmField
    val refreshing = MutableLiveData(false)

    /** Set when the list must load again the next time the tab shows. */
    @JvmField
    var needReload = false

    @JvmField
    val eventDispatcher = TabEventDispatcher()

    /** The room entered last. */
    @JvmField
    var currentRoom: ChatRoomInfo? = null

    /** Updates the tab's adapter; the fragment sets it when it builds the adapter. */
    lateinit var adapterNotifyHelper: AdapterNotifyHelper

    /** The rows the adapter shows. */
    var listenTabList: List<BaseListenData>? = null

    private val roomListUseCase = RoomListUseCase()

    private val coupleItem = ListenCoupleItem()

    /** An entry (push or link) being entered. */
    private var pendingEntry: ChatRoomEntry? = null

    /** Whether a join by invite code is running. */
    private var joining = false

    fun setJoining(value: Boolean) {
        joining = value
    }

    fun requestData() {
        launch({
            roomListUseCase.refresh()
            BuildTabListJob(this@ListenTabViewModel)()
            refreshing.value = false
        }) {
            refreshing.value = false
            Logger.e(TAG, "requestData failed.", it)
        }
    }

    fun reload() {
        needReload = false
        requestData()
    }

    /** Refreshes the row of [roomId] from the server. */
    fun loadRoomInfo(roomId: String) {
        val info = roomListUseCase.getRoom(roomId) as? ChatRoomInfoForTab ?: return
        launch({ FetchRoomInfoDeferred(info)() })
    }

    /** Joins the room of the invite code [roomId] and enters it. */
    fun joinRoom(activity: AppCompatActivity?, roomId: String) {
        activity ?: return
        JoinRoomAction(this, roomId.trim(), activity)(false)
    }

    /** Enters the room of a push or link entry. */
    fun onRoomEnter(entry: ChatRoomEntry, activity: AppCompatActivity) {
        pendingEntry = entry
        EnterRoomAction(this, entry, activity)(false)
    }

    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit): Job =
        launch({
            try {
                block()
            } finally {
                pendingEntry = null
            }
        }, onError)

    fun getRoomListUseCase(): RoomListUseCase = roomListUseCase

    fun isEnterRoomPending(): Boolean = pendingEntry != null

    /** Opens the room's page over the tabs. */
    fun enterRoom(room: ChatRoomInfo, context: Context) {
        currentRoom = room
        val activity = ViewActivityKt.findActivity(context) ?: return
        ActivityLauncher.addFragment(activity, ListenDetailFragment::class, R.id.fragment_container, 1,
            ListenDetailFragment.newInstance(room.roomId, room.name))
    }

    /** Creates a room and enters it. */
    fun createRoom(activity: AppCompatActivity) {
        launch({
            val room = NewRoomFetcher()() ?: return@launch
            requestData()
            enterRoom(room, activity)
        })
    }

    /** Enters the couple room, creating it when the user has none. */
    fun onClickCoupleItem(context: Context, item: ListenCoupleItem) {
        launch({
            val room = item.roomInfo ?: runCatching { fetchCoupleRoom() }.getOrNull()
                ?: ListenRepository.createRoom(RoomType.Couple)
            requestData()
            enterRoom(room, context)
        }) {
            ToastKt.toastError(R.string.string_enter_failed)
            Logger.e(TAG, "onClickCoupleItem failed.", it)
        }
    }

    /** The couple row, the user's rooms under their title, then the official rooms under theirs. */
    fun buildListenTabList(): List<BaseListenData> {
        val rooms = roomListUseCase.roomListNow()
        val uin = OpenIdUserManager.getUin()
        val (mine, official) = rooms.partition { room -> room.persons.any { it.id == uin } }
        coupleItem.roomInfo = mine.firstOrNull { it.type == RoomType.Couple }
        val common = mine.filter { it.type != RoomType.Couple }
        return listOf<BaseListenData>(coupleItem, ListenUserTitle(common.isEmpty())) + common +
                (if (official.isEmpty()) listOf() else listOf(ListenOfficialTitle) + official)
    }

    fun diffTabList(oldList: List<BaseListenData>, newList: List<BaseListenData>): DiffUtil.DiffResult =
        DiffUtil.calculateDiff(TabListDiffCallback(this, oldList, newList))

    /** Two rows are the same when they are the same object or the same room. */
    fun compareBaseListenData(old: BaseListenData, new: BaseListenData): Boolean =
        old === new || (old is ChatRoomInfoForTab && new is ChatRoomInfoForTab && old.roomId == new.roomId) ||
                (old is ListenUserTitle && old == new)

    companion object {
        private const val TAG = "ListenTabViewModel"
    }
}
