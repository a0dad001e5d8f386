/*
 * Wraps another WNS adapter and filters the push strings it receives. Each string is decoded and
 * parsed as JSON, and its tango payload, or the whole object if no payload is found, is offered to
 * every default handler. Strings that any handler accepts are left out of the list returned to the
 * caller. All other adapter calls go straight to the wrapped adapter through the proxy base class.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together;

import android.content.Intent;

import com.tencent.blackkey.common.utils.TextUtils2;
import com.tencent.blackkey.common.log.Logger;
import com.music.cyclone.builder.adapter.WnsAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class TangoWnsAdapter extends WnsAdapterProxy {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * The handler list is built on first use and then kept for this adapter's lifetime, so the
     * same handler instances see every later push.
     */
    private final Lazy listenPushHandlers = LazyKt.lazy((Function0) DefaultPushHandlers.INSTANCE);

    public TangoWnsAdapter(WnsAdapter wnsAdapter) {
        super(wnsAdapter);
    }

    @Override
    public final List<String> onWnsPushReceive(Intent intent) {
        JSONObject jSONObject;
        // The wrapped adapter's list is the input; if it is null, all handling is skipped and null
        // is returned.
        List<String> wnsPushReceive = super.onWnsPushReceive(intent);
        List list = null;
        if (wnsPushReceive != null) {
            Logger.Companion.i("TangoWnsAdapter", "receive wns push, list size=" + wnsPushReceive.size());
            List arrayList = new ArrayList();
            for (String str : wnsPushReceive) {
                try {
                    // A string that fails to decode or parse is logged and stays in the returned
                    // list.
                    jSONObject = new JSONObject(TextUtils2.decode(str));
                } catch (Exception e) {
                    jSONObject = null;
                    Logger.Companion.e("TangoWnsAdapter", "parse content failed, content=" + TextUtils2.decode(str));
                }
                if (jSONObject != null) {
                    Logger.Companion.d("TangoWnsAdapter", "handle wns push, json = " + jSONObject);
                    JSONObject optJSONObject;
                    Object obj = null;
                    // Prefer content.aps.tango, fall back to content.tango
                    JSONObject optJSONObject2 = jSONObject.optJSONObject("content");
                    if (optJSONObject2 == null || (optJSONObject = optJSONObject2.optJSONObject("aps")) == null) {
                        optJSONObject = null;
                    } else {
                        optJSONObject = optJSONObject.optJSONObject("tango");
                    }
                    JSONObject jSONObject2 = optJSONObject;
                    // Example: {"content":{"tango":{...}}} has no aps object, so the first lookup
                    // yields null and the inner tango object is taken here; if neither path
                    // exists, handlers get the whole push object.
                    if (jSONObject2 == null) {
                        optJSONObject = jSONObject.optJSONObject("content");
                        if (optJSONObject != null) {
                            obj = optJSONObject.optJSONObject("tango");
                        }
                        jSONObject2 = (JSONObject) obj;
                    }
                    // No handler stops the loop, so a string accepted by two handlers is added
                    // twice, which leaves the result unchanged.
                    for (PushHandler pushHandler : (List<PushHandler>) listenPushHandlers.getValue()) {
                        if (pushHandler.handle(jSONObject2 == null ? jSONObject : jSONObject2)) {
                            arrayList.add(str);
                        }
                    }
                }
            }
            // Pushes consumed by a handler are not passed on
            List retList = CollectionsKt.toMutableList((Collection) wnsPushReceive);
            // removeAll drops every equal entry from the copy, so the list from the wrapped
            // adapter itself is not modified.
            retList.removeAll(arrayList);
            Logger.Companion.i("TangoWnsAdapter", "after push handle, retList size=" + retList.size());
            list = retList;
        }
        return list;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
