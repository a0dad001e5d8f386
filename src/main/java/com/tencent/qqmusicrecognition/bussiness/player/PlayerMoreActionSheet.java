package com.tencent.qqmusicrecognition.bussiness.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.portal.Portal;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.widget.actionsheet.SimpleActionSheet;
import com.tencent.blackkey.frontend.frameworks.actionsheet.FunctionCell;

import io.reactivex.functions.BiFunction;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.Serializable;
import java.util.List;

@Route(url = "portal://qqmusicrecognition/action/player/more")
@Metadata(mv = {1, 4, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0007\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013H\u0016R\u001b\u0010\u0007\u001a\u00020\b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\f\u001a\u0004\b\t\u0010\nR\u001d\u0010\r\u001a\u0004\u0018\u00010\u000e8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0011\u0010\f\u001a\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0016", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerMoreActionSheet;", "Lcom/tencent/qqmusicrecognition/widget/actionsheet/SimpleActionSheet;", "activity", "Landroid/app/Activity;", "data", "Landroid/os/Bundle;", "(Landroid/app/Activity;Landroid/os/Bundle;)V", "songId", "", "getSongId", "()J", "songId$delegate", "Lkotlin/Lazy;", "songMid", "", "getSongMid", "()Ljava/lang/String;", "songMid$delegate", "cells", "", "Lcom/tencent/blackkey/frontend/frameworks/actionsheet/FunctionCell;", "Companion", "app_release"})
public final class PlayerMoreActionSheet extends SimpleActionSheet {
    public static final PlayerMoreActionSheet.Companion companion = new PlayerMoreActionSheet.Companion((byte) 0);
    private final Lazy songIdLazy;
    private final Lazy songMidLazy;

    public PlayerMoreActionSheet(Activity activity, Bundle data) {
        super(activity, data, com.tencent.qqmusicrecognition.R.layout.radio_more_actionsheet, com.tencent.qqmusicrecognition.R.layout.radio_more_actionsheet_cell);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "data");
        this.songIdLazy = LazyKt.lazy((Function0)new PlayerMoreActionSheet.SongIdProvider(data));
        this.songMidLazy = LazyKt.lazy((Function0)new PlayerMoreActionSheet.SongMidProvider(data));
    }

    @Override
    public final List<FunctionCell> cells() {
        return CollectionsKt.listOf(new FunctionCell(com.tencent.qqmusicrecognition.R.drawable.ic_radio_complaint, 0, "投诉", (BiFunction)new BiFunction() {
            @Override
            public final Object apply(Object arg0, Object arg1) {
                View view = (View)arg0;
                Integer operation = (Integer)arg1;
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(operation, "op");
                boolean handled;
                // Only operation 99 opens the report page for the current song
                if (operation.intValue() == 99) {
                                        Context context = (Context)PlayerMoreActionSheet.getHostActivity(PlayerMoreActionSheet.this);
                    long songId = PlayerMoreActionSheet.getSongId(PlayerMoreActionSheet.this);
                    String songMid = PlayerMoreActionSheet.getSongMid(PlayerMoreActionSheet.this);
                    if (songMid == null) {
                        songMid = "";
                    }
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(songMid, "songMid");
                    Portal.Builder builder = Portal.from(context).url("portal://qqmusicrecognition/report").putString("song_mid", songMid).putSerializable("song_id", (Serializable)Long.valueOf(songId));
                    Intrinsics.checkNotNullExpressionValue(builder, "Portal.from(context)\n   \u2026vity.KEY_SONG_ID, songId)");
                    ActivityLauncher.openPortal(builder);
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        }));
    }

    public static final Activity getHostActivity(PlayerMoreActionSheet sheet) {
        return sheet.activity;
    }

    public static final long getSongId(PlayerMoreActionSheet sheet) {
        return ((Number)sheet.songIdLazy.getValue()).longValue();
    }

    public static final String getSongMid(PlayerMoreActionSheet sheet) {
        return (String)sheet.songMidLazy.getValue();
    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerMoreActionSheet$Companion;", "", "()V", "KEY_SONG_ID", "", "KEY_SONG_MID", "TAG", "app_release"})
    public static final class Companion {
        private Companion() {
        }
        public Companion(byte b) {
            this();
        }
    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0010\t\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class SongIdProvider extends Lambda implements Function0 {
        final Bundle data;

        @Override
        public final Object invoke() {
            return this.data.getLong("song_id");
        }

        SongIdProvider(Bundle bundle) {
            super(0);
            this.data = bundle;
        }
    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\u0010\0\u001a\u0004\u0018\u00010\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class SongMidProvider extends Lambda implements Function0 {
        final Bundle data;

        @Override
        public final Object invoke() {
            return this.data.getString("song_mid");
        }

        SongMidProvider(Bundle bundle) {
            super(0);
            this.data = bundle;
        }
    }
}
