package com.tencent.blackkey.backend.usecases.songswitch;

import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongFlags;
import com.tencent.component.song.definition.SongQuality;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n¢\u0006\u0002\b\u0004"}, d2 = {"<anonymous>", "", "userVipNow", "Lcom/tencent/blackkey/backend/frameworks/login/persistence/User;", "invoke"})
final class PlayEnableCheck extends Lambda implements Function1 {
    final SongQuality qualityInConfig;
    final SongInfo songInfo;

    PlayEnableCheck(SongQuality songQuality, SongInfo songHandle) {
        super(1);
        this.qualityInConfig = songQuality;
        this.songInfo = songHandle;
    }

    @Override
    public final Object invoke(Object obj) {
        User user = (User) obj;
        Intrinsics.checkParameterIsNotNull(user, "userVipNow");
        boolean enable;
        switch (this.qualityInConfig) {
            case HQ:
                enable = SongFlags.isStandard(this.songInfo.getFlags()) || SongFlags.isHqPlayable(this.songInfo.getFlags());
                break;
            case SQ:
                enable = SongFlags.isStandard(this.songInfo.getFlags()) || SongFlags.isHqPlayable(this.songInfo.getFlags()) || SongFlags.isSqPlayable(this.songInfo.getFlags());
                break;
            default:
                enable = SongFlags.isStandard(this.songInfo.getFlags());
                break;
        }
        SongAction.Companion companion = SongAction.Companion;
        String tag = SongAction.TAG;
        Logger.Companion.i(tag, "[PLAY.enable] user vip now, song: " + this.songInfo + ", enable: " + enable + ", uin: " + user.uin + ", alertid: " + this.songInfo.getAlertId());
        return Boolean.valueOf(enable);
    }
}
