package com.tencent.qqmusicrecognition.bussiness.listen_together.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.listen.data.ListenSongRepository
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.RoomSetType
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.google.gson.annotations.SerializedName
import com.media.cyclone.Cyclone

/**
 * A room's settings: its name and skin on the room server, its invite code, leaving the page.
 */
class RoomSettingViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "RoomSettingViewModel"
    }

    private var roomId = ""

    var roomName: String? = null

    /** The skins to pick from; the selected one is the room's new skin. */
    @JvmField
    val bacPicDataList = MutableLiveData<List<ItemRoomSkin>>()

    /** True when the settings page closes. */
    val playFinish = MutableLiveData<Boolean>()

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    /**
     * Reads the room's name from the server when the page was opened without one, and the skins to
     * pick from, the room's own selected.
     */
    suspend fun getSetting(roomId: String) {
        if (roomName == null) {
            roomName = ListenSongRepository.getRoomInfo(roomId).name
        }
        val skins = Cgi.simple("MusicRecognition.tangoListenWithyou.ListenImpl", "GetRoomSkinList")
            .setMap(mapOf("roomId" to roomId)).suspendResponse(SkinListResp::class.java)
        bacPicDataList.value = skins.list.orEmpty().map {
            ItemRoomSkin(Cyclone.config.server + it, Cyclone.config.server + it == skins.roomPic)
        }
    }

    private class SkinListResp(@SerializedName("list") val list: List<String>?,
        @SerializedName("roomPic") val roomPic: String?) : GsonResponse()

    fun setRoomMute(roomId: String, mute: Boolean) {
        Logger.i(TAG, "[setRoomMute] $roomId $mute")
    }

    fun setRoomTop(roomId: String, top: Boolean) {
        Logger.i(TAG, "[setRoomTop] $roomId $top")
    }

    /** Copies the room's invite code to the clipboard. */
    fun getInviteMsg(context: Context, roomId: String) {
        launch({
            val code = ListenSongRepository.getRoomInvite(roomId)
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("invite", code))
        })
    }

    fun exitRoom(roomId: String) {
        Logger.i(TAG, "[exitRoom] $roomId")
        playFinish.value = true
    }

    /** Renames the room [roomId] on the server; null when the request fails. */
    suspend fun modifyRoomName(roomId: String, name: String): GsonResponse? =
        runCatching { ListenSongRepository.operRoomSet(roomId, RoomSetType.NAME, roomName = name) }
            .onFailure { Logger.e(TAG, "[modifyRoomName] failed", it) }.getOrNull()

    /** Sets the selected skin as the room's picture on the server. */
    fun setRoomSkin(onDone: () -> Unit) {
        val skin = bacPicDataList.value?.firstOrNull { it.selected } ?: return
        launch({
            ListenSongRepository.operRoomSet(roomId, RoomSetType.PIC, roomPic = skin.url)
            onDone()
        })
    }
}
