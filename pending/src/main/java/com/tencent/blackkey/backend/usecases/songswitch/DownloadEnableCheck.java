package com.tencent.blackkey.backend.usecases.songswitch;

import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.database.entity.SongFileEntity;
import com.tencent.component.song.definition.SongFlags;
import com.tencent.component.song.definition.SongQuality;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

import java.util.Iterator;
import java.util.Map;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0001H\n¢\u0006\u0002\b\u0005"}, d2 = {"<anonymous>", "", "user", "Lcom/tencent/blackkey/backend/frameworks/login/persistence/User;", "isVip", "invoke"})
final class DownloadEnableCheck extends Lambda implements Function2 {
    final SongQuality qualityInConfig;
    final SongInfo songInfo;

    DownloadEnableCheck(SongQuality songQuality, SongInfo songHandle) {
        super(2);
        this.qualityInConfig = songQuality;
        this.songInfo = songHandle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        User user = (User) obj;
        boolean isVip = ((Boolean) obj2).booleanValue();
        SongDownloadStrategy songDownloadStrategy = SongDownloadStrategy.INSTANCE;
        SongQuality songQuality = this.qualityInConfig;
        SongInfo songHandle = this.songInfo;
        Intrinsics.checkParameterIsNotNull(songQuality, "qualityInConfig");
        Intrinsics.checkParameterIsNotNull(songHandle, "songInfo");
        boolean isHq = SongFlags.isHq(songHandle.getFlags());
        boolean isSq = SongFlags.isSq(songHandle.getFlags());
        boolean isLq = SongFlags.isLq(songHandle.getFlags());
        if (isVip) {
            isHq |= SongFlags.isHqVip(songHandle.getFlags());
            isSq |= SongFlags.isSqVip(songHandle.getFlags());
            isLq |= SongFlags.isLqVip(songHandle.getFlags());
        }
        SongFileEntity fileEntity = songHandle.getFileEntity();
        Regex compiledKey = SongDownloadStrategy.compileKey(songQuality.name(), SongDownloadStrategy.getStatus(isHq, fileEntity.hqSize > 0L), SongDownloadStrategy.getStatus(isSq, fileEntity.sqSize > 0L), SongDownloadStrategy.getStatus(isLq, fileEntity.lqSize > 0L));
        SongDownloadStrategy.Strategy strategy = (SongDownloadStrategy.Strategy) SongDownloadStrategy.Strategy.CantDownload.CANT_DOWNLOAD;
        Iterator it = SongDownloadStrategy.actionMap.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            Regex regex = (Regex) entry.getKey();
            String pattern = compiledKey.getPattern();
            if (regex.matches((CharSequence) pattern)) {
                Object value = entry.getValue();
                Intrinsics.checkExpressionValueIsNotNull(value, "it.value");
                strategy = (SongDownloadStrategy.Strategy) value;
                break;
            }
        }
        SongAction.Companion companion = SongAction.Companion;
        String tag = SongAction.TAG;
        StringBuilder message = new StringBuilder("[DOWNLOAD.enable] user is vip: ").append(isVip).append(", song: ").append(this.songInfo).append(", strategy: ").append(strategy).append(", uin: ");
        Logger.Companion.i(tag, message.append(user != null ? user.uin : null).append(", alertid: ").append(this.songInfo.getAlertId()).toString());
        return Boolean.valueOf(strategy instanceof SongDownloadStrategy.Strategy.Download);
    }
}
