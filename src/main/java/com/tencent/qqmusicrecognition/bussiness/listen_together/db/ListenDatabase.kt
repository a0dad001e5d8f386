/*
 * Keeps a per-account database of listen-together chat rooms and their messages, and converts
 * between the tab-facing room and message objects and their stored row forms. The companion's get
 * opens or reuses one database per logged-in uin, so an instance must come from get before any
 * member is called, because db is only assigned there. Room list writes try an insert first and
 * retry the rejected rows as partial updates. Message writes append pages and advance the room's
 * lastInsertMsgNo, which queryRoomMessageList then uses to pick the newest window of message
 * numbers.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db

import android.util.Log
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo2
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.getNo
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.modular.MusicApplication
import kotlin.math.max

class ListenDatabase {

    /**
     * Assigned only by get; because it is lateinit, reading it on an instance built any other way
     * throws.
     */
    private lateinit var db: AbsListenDatabase

    companion object {

        private const val TAG = "ListenDatabase"

        /**
         * Holds one database per uin, shared by every wrapper returned for that uin; get guards it
         * by synchronizing on the map itself.
         */
        private val listenDatabaseMap by lazy { mutableMapOf<String, AbsListenDatabase>() }

        /**
         * Returns a new wrapper on each call, but wrappers for the same uin share one underlying
         * database; returns null when the user is not logged in.
         */
        suspend fun get(): ListenDatabase? {
            if (!OpenIdUserManager.isLogin()) {
                return null
            }
            // Returns null while the cached uin is blank.
            val uin = OpenIdUserManager.getUin()
            if (uin.isBlank()) {
                return null
            }
            // Calling getOrPut under the lock means two concurrent callers for the same uin build
            // only one database; the file name embeds the uin, so uin 123 opens
            // listen_together_123.
            val dbInstance = synchronized(listenDatabaseMap) {
                listenDatabaseMap.getOrPut(uin) {
                    AppContext.appDatabaseBuilder(
                        MusicApplication.getInstance().applicationContext, AbsListenDatabase::class.java, "listen_together_${uin}", *AbsListenDatabase.migrations()
                    ).build()
                }
            }
            val ld = ListenDatabase()
            ld.db = dbInstance
            return ld
        }

        /**
         * Message rows are keyed by room and number, so room r1 with message 7 gives r1:7, and
         * storing the same message again targets the same key.
         */
        private fun buildMsgKey(roomId: String, no: Int): String {
            return "$roomId:$no"
        }

        private fun DBChatMessage.toChatMessage(): ChatMessage {
            return ChatMessage(
                content = content,
                fromUin = sender,
                sendTime = sendTime,
                msgType = msgType,
                no = no,
                roomId = roomId
            )
        }
    }


    @Synchronized
    fun insertOrUpdateRoomList(list: List<ChatRoomInfoForTab>) {
        val start = System.currentTimeMillis()
        Logger.d(TAG, "insertOrUpdateRoomList, size=${list.size}")
        doInsertOrUpdateRoomList(list, false)
        val cost = System.currentTimeMillis() - start
        Logger.i(TAG, "doInsertOrUpdateRoomList time cost=${cost}ms, size=${list.size}")
    }

    /**
     * With mustUpdate false, the first pass builds full rows and tries to insert them all. A
     * second pass runs only for the rows the insert rejected and sends them as update records,
     * which carry no type, name or lastInsertMsgNo. The loop therefore runs at most twice.
     */
    private fun doInsertOrUpdateRoomList(
        list: List<ChatRoomInfoForTab>, mustUpdate: Boolean
    ) {
        var mayTryInsertList = list
        val mayTryInsert = mutableListOf<DBChatRoom>()
        val mustUpdateList = mutableListOf<DBChatRoomUpdateInfo>()
        var isMustUpdate = mustUpdate

        while (true) {
            if (isMustUpdate) {
                mayTryInsertList.map {
                    DBChatRoomUpdateInfo(
                        roomId = it.roomId,
                        lastReadMsg = it.lastReadMessage?.let { msg ->
                            msg.asDbMessage()
                        },
                        latestMsg = it.latestMessage?.let { msg ->
                            msg.asDbMessage()
                        },
                        unreadCount = it.unreadCount,
                        isMute = it.isMute,
                        isTop = it.isNewRoom,
                        // fall back to the room's persons when no avatar members are known
                        memberList = it.memberAvatarInfoList.get().let { members ->
                            if (members.isNullOrEmpty()) it.persons.map { p -> p.id } else members.map { p -> p.id }
                        },
                        playingSongId = it.listenSongInfo?.songId?.toLong(),
                        playingSongCreator = it.listenSongInfo?.creator?.toString(),
                        bacResName = it.bacResName
                    )
                }.let { mustUpdateList.addAll(it) }
            } else {
                mayTryInsertList.map {
                    DBChatRoom(
                        roomId = it.roomId,
                        type = it.type,
                        name = it.name,
                        lastReadMsg = it.lastReadMessage?.let { msg ->
                            msg.asDbMessage()
                        },
                        latestMsg = it.latestMessage?.let { msg ->
                            msg.asDbMessage()
                        },
                        unreadCount = it.unreadCount,
                        isMute = it.isMute,
                        isTop = it.isNewRoom,
                        memberList = it.memberAvatarInfoList.get().let { members ->
                            if (members.isNullOrEmpty()) it.persons.map { p -> p.id } else members.map { p -> p.id }
                        },
                        playingSongId = it.listenSongInfo?.songId?.toLong(),
                        playingSongCreator = it.listenSongInfo?.creator?.toString(),
                        bacResName = it.bacResName,
                        lastInsertMsgNo = it.lastInsertMsgNo
                    )
                }.let {
                    mayTryInsert.addAll(it)
                }
            }
            if (isMustUpdate) {
                Logger.d(TAG, "update ret=${db.chatRoomDao.update(mustUpdateList)}")
                break
            } else {
                // rows that could not be inserted (-1) already exist and are updated instead
                val judgeInsertRet = db.chatRoomDao.tryInsert(mayTryInsert)
                val tmp = mutableListOf<ChatRoomInfoForTab>()
                // Relies on tryInsert returning one result per input row in input order, so index
                // i maps back to mayTryInsertList[i].
                for (i in judgeInsertRet.indices) {
                    if (judgeInsertRet[i] == -1L) {
                        tmp.add(mayTryInsertList[i])
                    }
                }
                // For example, inserting three rooms where only the second exists gives [id, -1,
                // id], so only that room goes to the update pass.
                if (tmp.isEmpty()) {
                    break
                }
                mayTryInsertList = tmp
                isMustUpdate = true
                Logger.d(TAG, "room exist, size = ${tmp.size}, let's do update")
            }
        }
    }

    @Synchronized
    fun queryRoomInfo(roomId: String): ChatRoomInfoForTab? {
        return db.chatRoomDao.queryRoom(roomId)?.toChatRoomInfoForTab()
    }

    @Synchronized
    fun deleteRoom(roomIds: List<String>) {
        return db.chatRoomDao.delete(roomIds)
    }

    /**
     * Returns without writing when the page is empty or the room is not stored. Otherwise it
     * appends the page only when the stored lastInsertMsgNo is at least reqNo, with both
     * defaulting to -1. A first fetch with a null reqNo into a room with nothing inserted passes
     * (-1 >= -1), while a page requested beyond the stored tail is dropped.
     */
    @Synchronized
    fun onGetChatMessageList(roomId: String, list: List<ChatMessage>, reqNo: Int?) {
        if (list.isEmpty()) {
            return
        }
        synchronized(db) {
            var room = db.chatRoomDao.queryRoom(roomId) ?: return
            val curLastNo = room.lastInsertMsgNo ?: -1
            if (curLastNo >= (reqNo ?: -1)) {
                Logger.d(
                    TAG,
                    "onGetChatMessageList enter, curLastNo=reqNo=$reqNo, newLastNo=${list.last().no}, list size=${list.size}"
                )
                db.chatMessageDao.insert(list.map { it.asDbMessage() })
                // Taking the max means a page of older messages never moves lastInsertMsgNo
                // backwards: with 50 stored and a page ending at 30, the value stays 50.
                room.lastInsertMsgNo = max(
                    list.last().no,
                    room.lastInsertMsgNo ?: -1
                )
                // Saves the new lastInsertMsgNo by inserting the whole room row again.
                db.chatRoomDao.insert(listOf(room))
            } else {
                Log.d(
                    TAG,
                    "onGetChatMessageList failed, reqNo=$reqNo, curNo=$curLastNo, list size=${list.size}"
                )
            }
        }
    }

    /**
     * Looks up stored person rows by the given ids and maps each one to a PersonInfo.
     */
    fun queryPersonInfoList(list: List<String>): List<PersonInfo> {
        return db.personDao.queryByMusicIds(list).map { PersonInfoMappingKt.toPersonInfo(it) }
    }

    @Synchronized
    fun queryRoomMessageList(roomId: String, count: Int, baseNo: Int? = null): List<ChatMessage> {
        // Returns an empty list when the room is unknown or when no message number has been
        // recorded for it yet.
        val room = db.chatRoomDao.queryRoom(roomId) ?: return emptyList()
        val roomLastMsgNo = room.lastInsertMsgNo ?: return emptyList()
        // The page is the count messages numbered up to baseNo, or up to the newest stored one.
        val endNo = baseNo ?: roomLastMsgNo
        // For example, count 20 with lastInsertMsgNo 99 and no baseNo asks for numbers 80 through
        // 99 inclusive.
        return db.chatMessageDao.queryMessages(roomId, endNo - count + 1, endNo).map {
            it.toChatMessage()
        }
    }

    /**
     * Uses getNo for both the key and the stored number, so the two always agree.
     */
    private fun ChatMessage.asDbMessage(): DBChatMessage {
        return DBChatMessage(
            key = buildMsgKey(roomId, getNo()),
            roomId = roomId,
            no = getNo(),
            sender = fromUin,
            content = content,
            msgType = msgType,
            sendTime = sendTime
        )
    }

    /**
     * Rebuilds a tab item from a stored row; members come back as PersonInfo2 objects built from
     * ids alone, because only ids are stored.
     */
    fun DBChatRoom.toChatRoomInfoForTab(): ChatRoomInfoForTab {
        val room = this
        return ChatRoomInfoForTab().apply {
            roomId = room.roomId
            type = room.type
            name = room.name
            persons = room.memberList?.map { l -> PersonInfo2(l) } ?: listOf()
            unreadCount = room.unreadCount
            isMute = room.isMute
            isNewRoom = room.isTop
            latestMessage = room.latestMsg?.toChatMessage()
            lastReadMessage = room.lastReadMsg?.toChatMessage()
            // A stored song id that is null or -1 means there is no song, and listenSongInfo is
            // left unset. poolId is not stored, so it is rebuilt as 0.
            if (room.playingSongId?.toInt() != -1 && room.playingSongId != null) {
                listenSongInfo = ListenSongInfo(
                    songId = (room.playingSongId ?: -1).toInt(),
                    creator = room.playingSongCreator?.toLong() ?: -1L,
                    poolId = 0L
                )
            }
            bacResName = room.bacResName
            lastInsertMsgNo = room.lastInsertMsgNo
        }
    }
}
