package com.tencent.qqmusicrecognition.bussiness.listen_together

import com.tencent.qqmusicrecognition.bussiness.listen.data.ListenSongRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.util.ValidUtils

/**
 * The rooms' server calls that are not about one room's songs (those are in
 * [ListenSongRepository]): the user's rooms, entering a room by its invite code, creating one, and
 * the members' profiles.
 */
object ListenRepository {
    private const val MODULE = "MusicRecognition.tangoListenWithyou.ListenImpl"

    /** The user's rooms and the official ones. */
    suspend fun getRoomList(): List<ChatRoomInfo> =
        request("GetRoomList", mapOf(), RoomListResp::class.java).list

    /** The room's info as the list knows it (the user is not marked online in it). */
    suspend fun getRoomInfo(roomId: String): ChatRoomInfo = ListenSongRepository.getRoomInfo(roomId)

    /**
     * Joins the room whose invite code is [inviteCode]; the answer's parentCode is the server's
     * (1009: the code expired, 1010: a message for the user in msg) and roomId the room's.
     */
    suspend fun enterRoom(inviteCode: String): EnterRoomResp = Cgi.simple(MODULE, "JoinRoomByInviteCode")
        .setMap(mapOf("inviteCode" to inviteCode)).suspendResponse(EnterRoomResp::class.java)

    /** Creates a room of [type] with the user in it; a refused one throws with the server's message. */
    suspend fun createRoom(type: RoomType): ChatRoomInfo {
        val resp = Cgi.simple(MODULE, "CreateRoom").setMap(mapOf("type" to type.name))
            .suspendResponse(EnterRoomResp::class.java)
        if (resp.parentCode != 0) {
            throw CgiException(resp.parentCode, resp.msg)
        }
        return getRoomInfo(resp.roomId)
    }

    suspend fun fetchChatRoomById(roomId: String): ChatRoomInfo = getRoomInfo(roomId)

    /** The user's room of [type] (the first the list has); throws when there is none. */
    suspend fun fetchChatRoomByType(type: RoomType): ChatRoomInfo =
        getRoomInfo(getRoomList().first { it.type == type }.roomId)

    /** The profiles of the users [ids] names. */
    suspend fun fetchPersons(ids: List<String>): List<PersonInfo> =
        request("GetPersonInfo", mapOf("ids" to ids), PersonListResp::class.java).list

    /** How many applauses the member [uin] got in the room. */
    suspend fun getApplaudCount(roomId: String, uin: String): Long =
        request("GetApplaudCount", mapOf("roomId" to roomId, "uin" to uin), ApplaudCountResp::class.java).count

    /** The profiles of [ids], from the database where it has them. */
    suspend fun queryPersonInfos(ids: List<String>): List<PersonInfo> = withIO { ListenSongRepository.getPersonListById(ids) }

    private suspend fun <T : GsonResponse> request(method: String, map: Map<String, Any?>, cls: Class<T>): T =
        ValidUtils.getValidResponse(Cgi.simple(MODULE, method).setMap(map).suspendResponse(cls), true) as T
}

class RoomListResp : GsonResponse() {
    var list: List<ChatRoomInfo> = listOf()
}

class PersonListResp : GsonResponse() {
    var list: List<PersonInfo> = listOf()
}

class ApplaudCountResp : GsonResponse() {
    var count: Long = 0L
}

/** The answer to joining or creating a room: the room's id. */
class EnterRoomResp : GsonResponse() {
    var roomId: String = ""
}
