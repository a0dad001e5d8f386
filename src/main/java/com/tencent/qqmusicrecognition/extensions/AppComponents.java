package com.tencent.qqmusicrecognition.extensions;

import android.content.Context;
import android.content.ServiceConnection;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.framework.thread.ThreadHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

@kotlin.Metadata(mv = {1, 4, 1}, d1 = "\0n\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u001a\u001c\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00030\u0007\u001a\u0006\u0010\b\u001a\u00020\t\u001a\u000e\u0010\n\u001a\u00020\u00032\u0006\u0010\u000b\u001a\u00020\u0001\u001a\u001a\u0010\f\u001a\u00020\r*\u00020\r2\u0006\u0010\u000e\u001a\u00020\u00012\u0006\u0010\u000f\u001a\u00020\u0001\u001a\u001b\u0010\u0010\u001a\b\u0012\u0004\u0012\u0002H\u00120\u0011\"\u0006\b\0\u0010\u0012\u0018\u0001*\u00020\u0013H\u0086\b\u001a\f\u0010\u0014\u001a\u00020\u0015*\u0004\u0018\u00010\u0016\u001a\f\u0010\u0017\u001a\u00020\u0015*\u0004\u0018\u00010\u0016\u001a\f\u0010\u0018\u001a\u00020\u0015*\u0004\u0018\u00010\u0016\u001a*\u0010\u0019\u001a\b\u0012\u0004\u0012\u0002H\u001a0\u0011\"\u0004\b\0\u0010\u001a*\u00020\u001b2\u0012\u0010\u001c\u001a\u000e\u0012\u0004\u0012\u00020\u001e\u0012\u0004\u0012\u0002H\u001a0\u001d\u001a\u0016\u0010\u001f\u001a\u00020\u0015*\u00020\u00132\n\u0010 \u001a\u0006\u0012\u0002\b\u00030\u0011\u001a\u0012\u0010!\u001a\u00020\u0003*\u00020\"2\u0006\u0010#\u001a\u00020$\u001a\n\u0010%\u001a\u00020\u001e*\u00020&\u001a\u0012\u0010'\u001a\u00020\u0003*\u00020\"2\u0006\u0010(\u001a\u00020)\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006*", d2 = {"TAG",
        "", "delayOnMain", "", "time", "", "block", "Lkotlin/Function0;", "getSongInfoManager",
        "Lcom/tencent/blackkey/backend/frameworks/songinfo/SongInfoRepository;", "throwWhenDebug", "msg", "appendQuery",
        "Landroid/net/Uri;", "key", "value", "asSingleDataList", "", "T",
        "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "isCreated", "", "Landroidx/lifecycle/LifecycleOwner;",
        "isDestroyed", "isStarted", "map", "R", "Lorg/json/JSONArray;", "transform", "Lkotlin/Function1;",
        "Lorg/json/JSONObject;", "setDataList", "list", "stopServiceSafe", "Landroid/content/Context;", "service",
        "Landroid/content/Intent;", "toJSONObject", "Lcom/google/gson/JsonObject;", "unbindServiceSafe", "conn",
        "Landroid/content/ServiceConnection;", "app_release"})
public final class AppComponents {
    public static final JSONObject toJSONObject(JsonObject jsonObject) {
        try {
            Intrinsics.checkNotNullParameter(jsonObject, "$this$toJSONObject");
            String s = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(s, "this.toString()");
            return new JSONObject(s);
        } catch (JSONException thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void delayOnMain(long time, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        ThreadHelper.postToMainDelayed(new Runnable() {
            @Override
            public final void run() {
                block.invoke();
            }
        }, (int) time);
    }

    public static final void unbindServiceSafe(Context $this$unbindServiceSafe, ServiceConnection conn) {
        Intrinsics.checkNotNullParameter($this$unbindServiceSafe, "$this$unbindServiceSafe");
        Intrinsics.checkNotNullParameter(conn, "conn");
        try {
            $this$unbindServiceSafe.unbindService(conn);
        } catch (Throwable e) {
            Logger.Companion.e("CommExt", "unbindService failed", e);
        }
    }

    public static final boolean isStarted(LifecycleOwner owner) {
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                Lifecycle.State state = lifecycle.getCurrentState();
                return state != null && state.isAtLeast(Lifecycle.State.STARTED);
            }
        }
        return false;
    }

    public static final SongInfoRepository getSongInfoManager() {
        return AppContext.Companion.get()
                .getManager(SongInfoRepository.class);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
