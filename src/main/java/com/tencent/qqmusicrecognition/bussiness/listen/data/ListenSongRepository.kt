/*
 * Wraps the listen-together room calls of the "MusicRecognition.tangoListenWithyou.ListenImpl" CGI
 * module as Kotlin functions. Each function builds a Cgi.simple request with a parameter map and
 * awaits suspendResponse into a typed response class. Most functions turn a failed request or a
 * missing response field into a CgiException. getRoomSongListByBase blocks the caller and rethrows
 * the original error instead, and operRoomSongList hands its nullable response to ValidUtils. The
 * object keeps no state between calls, and getPersonListById reads the ListenDatabase cache before
 * asking ListenRepository.fetchPersons for the ids it lacks.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data

import com.google.gson.reflect.TypeToken
import com.tencent.blackkey.common.utils.GsonHelper
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenPerson
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.OperSongType
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.RoomInfoResp
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.RoomSetType
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.RoomSongListResp
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.SendHeartBeatResp
import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.extensions.BusExtKt
import com.tencent.qqmusicrecognition.util.ValidUtils
import kotlinx.coroutines.runBlocking

object ListenSongRepository {

    suspend fun getRoomSongList(roomId: String): RoomSongListResp {
        val request = Cgi.simple("MusicRecognition.tangoListenWithyou.ListenImpl", "GetRoomSongList")
                .setMap(
                    mapOf(
                        "roomId" to roomId
                    )
                )
        // runCatching catches every error from the request and parsing, so callers only see the
        // generic CgiException below and the original cause is dropped.
        val result = runCatching { request.suspendResponse(RoomSongListResp::class.java) }
        return result.getOrNull() ?: throw CgiException(message = "exception in parsing response")
    }

    @JvmStatic
    fun getRoomSongListByBase(roomId: String, baseSong: ListenSongInfo): RoomSongListResp {
        // songInfo is sent as a Gson JSON tree built from baseSong's runtime class, so fields of a
        // subclass are serialized too.
        val gson = GsonHelper.getGson()
        val request = Cgi.simple("MusicRecognition.tangoListenWithyou.ListenImpl", "GetRoomSongList")
                .setMap(
                    mapOf(
                        "roomId" to roomId,
                        "songInfo" to gson.toJsonTree(baseSong, baseSong.javaClass)
                    )
                )
        // runBlocking blocks the calling thread until the answer comes, and rethrows its error.
        return runBlocking { request.suspendResponse(RoomSongListResp::class.java) }
    }

    suspend fun addSongList(roomId: String, list: List<ListenSongInfo>): GsonResponse {
        // Event 106 is posted before the request is made, so bus listeners react even when the add
        // later fails; the add itself is cmd 2 of operRoomSongList.
        BusExtKt.post2Bus(106)
        return operRoomSongList(roomId, list, 2)
    }

    /**
     * 操作歌曲列表
     * @param roomId String
     * @param list List<ListenSongInfo>
     * @param operSongType Int
     * @param score Int
     * @return GsonResponse
     */
    suspend fun operRoomSongList(
        roomId: String,
        list: List<ListenSongInfo>,
        operSongType: @OperSongType Int,
        score: Int = 0
    ): GsonResponse {
        // songList goes through GsonHelper.mapArray with an explicit TypeToken because the element
        // type of a List is erased at runtime.
        val request = Cgi.simple("MusicRecognition.tangoListenWithyou.ListenImpl", "OperRoomSong")
                .setMap(
                    mapOf(
                        "roomId" to roomId,
                        "cmd" to operSongType,
                        "songList" to GsonHelper.mapArray(list, object : TypeToken<List<ListenSongInfo>>() {}),
                        "score" to score
                    )
                )
        val result = runCatching { request.suspendResponse(GsonResponse::class.java) }
        val response = result.getOrNull()

        // A failed request reaches ValidUtils.getValidResponse as null, together with a flag that
        // is false only when operSongType is 5.
        return ValidUtils.getValidResponse(response, operSongType != 5)
    }

    suspend fun operRoomSet(roomId: String, roomSetType: @RoomSetType Int,
        roomName: String = "", roomPic: String = ""
    ): GsonResponse {
        // roomName and roomPic default to empty strings and are always sent, so a call that
        // changes one setting still sends both keys.
        val request = Cgi.simple("MusicRecognition.tangoListenWithyou.ListenImpl", "OperRoomSet")
                .setMap(
                    mapOf(
                        "roomId" to roomId,
                        "rs" to roomSetType,
                        "roomName" to roomName,
                        "roomPic" to roomPic
                    )
                )
        val result = runCatching { request.suspendResponse(GsonResponse::class.java) }
        return result.getOrNull() ?: throw CgiException(message = "exception in parsing response")
    }

    suspend fun getRoomInfo(
        roomId: String,
        isEnterRoom: Boolean = false
    ): ListenRoomInfo {
        // online is 1 when the caller is entering the room and 0 for any other lookup of the same
        // room.
        val request = Cgi.simple(
                "MusicRecognition.tangoListenWithyou.ListenImpl",
                "GetInitRoomInfoByRoomId"
            )
                .setMap(
                    mapOf(
                        "roomId" to roomId,
                        "online" to (if (isEnterRoom) 1 else 0)
                    )
                )
        val result = runCatching { request.suspendResponse(RoomInfoResp::class.java) }
        // A failed request and a response whose info field is null both end in the same
        // CgiException.
        return result.getOrNull()?.info
                ?: throw CgiException(message = "exception in parsing response")
    }

    suspend fun getRoomInvite(roomId: String): String {
        val request = Cgi.simple(
                "MusicRecognition.tangoListenWithyou.ListenImpl",
                "GetRoomInviteCode"
            )
                .setMap(
                    mapOf(
                        "roomId" to roomId
                    )
                )
        // The invite code is parsed with RoomInfoResp and only its inviteCode field is read.
        val result = runCatching { request.suspendResponse(RoomInfoResp::class.java) }
        return result.getOrNull()?.inviteCode
                ?: throw CgiException(message = "exception in parsing response")
    }

    /**
     * 房间心跳
     * @param roomId String
     */
    suspend fun sendHeartBeat(roomId: String, persons: List<Long>): List<ListenPerson> {
        val request = Cgi.simple(
                "MusicRecognition.tangoListenWithyou.ListenImpl",
                "SendHeartBeat"
            )
                .setMap(
                    mapOf(
                        "roomId" to roomId,
                        "personList" to persons
                    )
                )
        // The returned persons come from the heartbeat response, and a null list is treated as a
        // failure.
        val result = runCatching { request.suspendResponse(SendHeartBeatResp::class.java) }
        return result.getOrNull()?.persons
                ?: throw CgiException(message = "exception in parsing response")
    }

    /**
     * 查询房间是否存在
     * @param roomId String
     * @return String
     */
    suspend fun existRoom(roomId: String): String {
        // The RequestOffline endpoint is used here, and the caller gets the response's msg text
        // rather than a boolean, so callers must interpret that string.
        val request = Cgi.simple("MusicRecognition.tangoListenWithyou.ListenImpl",
            "RequestOffline")
                .setMap(
                    mapOf("roomId" to roomId)
                )
        val result = runCatching { request.suspendResponse(GsonResponse::class.java) }
        return result.getOrNull()?.msg
                ?: throw CgiException(message = "exception in parsing response")
    }

    /**
     * 获取用户信息
     * @param ids List<String> 用户id列表
     * @return List<PersonInfo> 用户信息列表
     */
    suspend fun getPersonListById(ids: List<String>): List<PersonInfo> {
        // If no database is available the cache counts as empty and every id is fetched remotely.
        val db = ListenDatabase.get()

        val inDbPersonList = db?.queryPersonInfoList(ids) ?: listOf()
        var remotePersonList: List<PersonInfo> = listOf()

        val resultList = mutableListOf<PersonInfo>()

        // 只在数据库查找不到的时候才去网络获取
        val inDbIdList = inDbPersonList.map { person -> person.musicId }
        // Both lists are scanned linearly, so the cost grows with requested ids times cached
        // persons; a repeated uncached id appears here more than once.
        val noneIdList = ids.filter { id -> !inDbIdList.contains(id) }
        if (noneIdList.isNotEmpty()) {
            // Only uncached ids go to the network, and any exception from fetchPersons propagates
            // to the caller.
            remotePersonList = ListenRepository.fetchPersons(noneIdList)
        }

        // Results follow the order of ids, duplicates included, and a remote person wins over a
        // cached one with the same id. Example: ids [a, b] with a cached and b fetched gives [a,
        // b]. If b is neither fetched nor cached, the !! throws NullPointerException.
        ids.forEach { id ->
            val person = remotePersonList.firstOrNull { person -> person.musicId == id }
                    ?: inDbPersonList.firstOrNull { person -> person.musicId == id }!!
            resultList.add(person)
        }
        return resultList
    }
}
