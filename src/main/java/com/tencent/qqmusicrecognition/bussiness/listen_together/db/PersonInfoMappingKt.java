/*
 * Maps a stored DBPersonInfo to a PersonInfo; nickName is assigned after construction because the
 * four-argument constructor used here does not take it.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo;

public final class PersonInfoMappingKt {
    public static final PersonInfo toPersonInfo(DBPersonInfo dbPersonInfo) {
        PersonInfo personInfo = new PersonInfo(dbPersonInfo.musicId, dbPersonInfo.gender, dbPersonInfo.avatar, dbPersonInfo.birthday);
        personInfo.nickName = dbPersonInfo.nickName;
        return personInfo;
    }
}
