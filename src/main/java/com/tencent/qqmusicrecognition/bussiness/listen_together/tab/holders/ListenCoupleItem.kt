/*
 * Holds the data-bound title, listened-minutes text and its visibility for one couple room entry.
 * Setting roomInfo recomputes all three from the room and saves it to the local tab list in the
 * background. Setting null, and construction, restore the default title, zero minutes and a hidden
 * count.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders

import androidx.databinding.ObservableField
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MemberStatus
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.updateFrom
import com.tencent.qqmusicrecognition.ext.globalLaunch
import com.tencent.qqmusicrecognition.util.AppResources

class ListenCoupleItem : BaseListenData {
    var show: Boolean = true
    @JvmField
    val roomName = ObservableField<String>()
    @JvmField
    val countStr = ObservableField<String>()
    @JvmField
    val countVisible = ObservableField<Boolean>()

    var roomInfo: ChatRoomInfo? = null
        set(value) {
            // The count shows only if the room has more than one person and none is BROKEN; an
            // empty persons list leaves it hidden.
            if (value != null) {
                var showCouple = false
                var brokenMember = false

                for (it in value.persons) {
                    if (it.status == MemberStatus.BROKEN) {
                        brokenMember = true
                    }
                    if (value.persons.size > 1) {
                        showCouple = true
                    }
                }

                countVisible.set(showCouple && !brokenMember)

                if (showCouple) {
                    // Integer division plus one, so a time of 125 gives 3 and a missing timeInfo
                    // gives 1.
                    setListenMinutes(1 + (value.timeInfo?.time ?: 0L) / 60)
                }

                roomName.set(value.name)

                // Store the room in the local tab list
                globalLaunch {
                    val list = listOf(ChatRoomInfoForTab().updateFrom(value))
                    ListenDatabase.get()?.insertOrUpdateRoomList(list)
                }
            } else {
                reset()
            }

            // The backing field is assigned last, so the getter still returns the old room while
            // the fields above update.
            field = value
        }

    init {
        reset()
    }

    private fun setListenMinutes(minutes: Long) {
        countStr.set("共听" + minutes + "分钟")
    }

    private fun reset() {
        roomName.set(AppResources.getString(R.string.string_listen_couple_title))
        setListenMinutes(0)
        countVisible.set(false)
    }
}
