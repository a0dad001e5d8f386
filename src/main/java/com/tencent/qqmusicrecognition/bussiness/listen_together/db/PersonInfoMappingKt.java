package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo;

public final class PersonInfoMappingKt {
    /**
     * nickName is not a constructor argument, so it is copied onto the result after construction.
     */
    public static final PersonInfo toPersonInfo(DBPersonInfo toPersonInfo) {
        PersonInfo personInfo = new PersonInfo(toPersonInfo.musicId, toPersonInfo.gender, toPersonInfo.avatar, toPersonInfo.birthday);
        String str = toPersonInfo.nickName;
        personInfo.nickName = str;
        return personInfo;
    }
}
