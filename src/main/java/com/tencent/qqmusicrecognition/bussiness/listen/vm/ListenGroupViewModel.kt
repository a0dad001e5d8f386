package com.tencent.qqmusicrecognition.bussiness.listen.vm

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext
import com.tencent.qqmusicrecognition.bussiness.listen.data.ListenSongRepository
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.OperSongType
import com.tencent.qqmusicrecognition.bussiness.listen.room.ListenRoomManager
import com.tencent.qqmusicrecognition.bussiness.listen.util.ListenPlaybackUtils
import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo
import com.tencent.qqmusicrecognition.songinfo.fetchSongs
import com.tencent.qqmusicrecognition.util.PlaybackController

/**
 * A room the user is in: its info, its members (who is online) and its songs, which play where
 * the room is (the server says how long ago the room's play began).
 */
class ListenGroupViewModel : BaseViewModel() {
    @JvmField
    var roomId: String = ""

    val roomInfo = MutableLiveData<ListenRoomInfo>()
    val users = MutableLiveData<List<PersonInfo>>()
    val songs = MutableLiveData<List<ListenSongInfo>>()
    val inviteCode = MutableLiveData<String>()

    /** Enters the room: the user is online in it; its members and songs load, and its song plays. */
    fun enterRoom(roomId: String) {
        this.roomId = roomId
        ListenRoomManager.roomId = roomId
        launch({
            val info = ListenSongRepository.getRoomInfo(roomId, true)
            roomInfo.value = info
            users.value = ListenRepository.queryPersonInfos(info.persons.map { it.id })
                .onEach { it.isOnline = it.musicId in info.online }
            loadSongs(true)
        }) { Logger.e(TAG, "enterRoom failed.", it) }
    }

    /**
     * Loads the room's songs and marks the one playing now; with [play], plays the room's songs
     * from it, at the room's position.
     */
    suspend fun loadSongs(play: Boolean) {
        val resp = ListenSongRepository.getRoomSongList(roomId)
        ListenRoomManager.songGap = resp.songGap
        val entities = AppContext.get().getManager(SongInfoRepository::class.java)
            .fetchSongs(resp.songList.map { it.songId.toLong() })
        val users = users.value ?: listOf()
        resp.songList.forEach { song ->
            song.entity = entities.firstOrNull { it.id() == song.songId.toLong() }
            song.userInfo = users.firstOrNull { it.musicId == song.creator.toString() }
        }
        val base = resp.songList.indexOf(resp.baseSong).coerceAtLeast(0)
        val playable = resp.songList.drop(base).mapNotNull { it.entity }
        val (index, offset, completed) = ListenPlaybackUtils.locatePlayIndex(playable, resp.elapsedTime)
        val current = resp.songList.drop(base).filter { it.entity != null }.getOrNull(index)
        if (!completed && current != null) {
            current.playing = true
            current.songState = 1
        }
        songs.value = resp.songList
        if (play && !completed && current != null) {
            PlaybackController.play(playable, index, true)
            if (offset > 0) {
                PlaybackController.seekTo(offset.toInt(), true)
            }
        }
    }

    /** Asks the server for the room's invite code. */
    fun requestInviteCode() {
        launch({ inviteCode.value = ListenSongRepository.getRoomInvite(roomId) }) {
            Logger.e(TAG, "requestInviteCode failed.", it)
        }
    }

    /** Puts [song] next in the room's list. */
    fun setTopSong(roomId: String, song: ListenSongInfo) {
        launch({
            ListenSongRepository.operRoomSongList(roomId, listOf(song), OperSongType.TOP)
            loadSongs(false)
        }) { Logger.e(TAG, "setTopSong failed.", it) }
    }

    /** Adds [song] to the room's list again; [onDone] runs when the server took it. */
    fun replaySong(song: ListenSongInfo, onDone: () -> Unit) {
        launch({
            ListenSongRepository.operRoomSongList(roomId, listOf(song), OperSongType.ADD)
            onDone()
            loadSongs(false)
        }) { Logger.e(TAG, "replaySong failed.", it) }
    }

    companion object {
        private const val TAG = "ListenGroupViewModel"
    }
}
