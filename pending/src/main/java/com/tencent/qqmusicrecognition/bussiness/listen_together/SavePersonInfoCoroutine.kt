/*
 * Converts each PersonInfo into a DBPerson and writes the whole batch with a single insertAll call
 * through the person DAO. If ListenDatabase.get() returns null, nothing is written and the
 * function returns normally.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.DBPerson
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase

// Stores the given persons in the local database, if it is available
suspend fun savePersonInfoCoroutine(list: List<PersonInfo>) {
    ListenDatabase.get()?.let {
        val data = list.map {
            // The arguments are positional, so their order must match DBPerson's constructor.
            DBPerson(
                    it.name,
                    it.uin,
                    it.avatar,
                    it.getNickname(),
                    it.openId
            )
        }
        it.db.personDao().insertAll(data)
    }
}
