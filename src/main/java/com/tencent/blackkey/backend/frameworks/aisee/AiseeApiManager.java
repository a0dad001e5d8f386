/*
 * Collects user, device and network details into a map of strings and hands them to the feedback
 * SDK, then opens its feedback screen and relays the id of each sent feedback. onCreate stores the
 * modular context that every other method reads, so it has to run first. The common map is built
 * lazily on the first initAiSee and the same map is reused after that. A sent feedback's id goes
 * to the registered feedback handlers and is then posted on the event bus.
 */
package com.tencent.blackkey.backend.frameworks.aisee;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.tencent.aisee.AiSee;
import com.tencent.aisee.AiSeeConfig;
import com.tencent.aisee.R;
import com.tencent.aisee.callback.SendFeedbackListener;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.network.model.CallbackData;

import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.eventbus.EventBusManager;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.Event;
import com.tencent.blackkey.common.utils.PickKt;
import com.tencent.blackkey.utils.NetworkUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.Map;

@Export
public final class AiseeApiManager implements IManager {
    public final Event<AiseeActionHandler> actionHandlers = new Event<>();
    /**
     * Each handler here gets the id of every feedback sent through launchHelpAndFeedback, before
     * the event bus post.
     */
    private final Event<AiseeFeedbackHandler> feedbackHandlers = new Event<>();
    /**
     * Built on the first getValue in initAiSee and then reused, so values captured at that point,
     * such as the user id, stay fixed for the SDK config.
     */
    private final Lazy commonParams = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return AiseeApiManager.this.createCommonParams(true);
        }
    });
    public static final Companion Companion = new Companion();
    /**
     * Set only by onCreate. Every other method dereferences it, so calling them earlier throws a
     * NullPointerException.
     */
    private IModularContext context;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Builds a fresh insertion-ordered map on each call. It holds app version, user id, brand,
     * model, imei, OS text, net code and root flag.
     */
    public final Map createCommonParams(boolean romInfo) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("version", String.valueOf(this.context.getEnv().getVersionNumber()));
        DeviceInfoManager deviceInfoManager = this.context.getManager(DeviceInfoManager.class);
        String uin = this.context.getManager(LoginManager.class).getUin();
        // TextUtils.isEmpty covers both null and "". For example, a logged-out user with device
        // uuid abc gets the userid "UDID_abc".
        if (TextUtils.isEmpty(uin)) {
            uin = "UDID_" + deviceInfoManager.getUuid();
        }
        params.put("userid", uin);
        params.put("brand", Build.MANUFACTURER + '_' + Build.BRAND);
        params.put("hardware", Build.MODEL);
        // os is computed here but stored after imei, so the map order is version, userid, brand,
        // hardware, imei, os, net, root.
        String os = Build.VERSION.RELEASE + " " + deviceInfoManager.getRomFingerPrint();
        params.put("imei", deviceInfoManager.getImei());
        params.put("os", os);
        int netWorkType = NetworkUtils.getNetWorkType();
        // Four NetworkUtils type codes map to the net values "1" to "4". Any other code stores an
        // empty string, so the net key is always present.
        switch (netWorkType) {
            case 1021:
                params.put("net", "2");
                break;
            case 1022:
                params.put("net", "3");
                break;
            case 1023:
                params.put("net", "4");
                break;
            case 1030:
                params.put("net", "1");
                break;
            default:
                params.put("net", "");
                break;
        }
        params.put("root", PickKt.pick(deviceInfoManager.isRooted(), "1", "2"));
        return params;
    }

    /**
     * The help and feedback entry: opens the feedback SDK's first screen (its FAQ page, from which
     * a feedback is filed), initialising the SDK on first use. The id of a sent feedback goes to
     * the feedback handlers and, as an AiseeFeedbackSentEvent, on the event bus. Requires onCreate
     * to have run.
     */
    public final void launchHelpAndFeedback(Context context) {
        initAiSee();
        // The listener's callback runs for a sent feedback and passes the same data.getId() to
        // both the handlers and the event.
        AiSee.getInstance().sendFeedback(context, new SendFeedbackListener() {
            @Override
            public void callback(CallbackData data) {
                for (AiseeFeedbackHandler handler : feedbackHandlers.getItems()) {
                    handler.onFeedbackSent(data.getId());
                }
                // Posted only after every handler has returned, so an exception from a handler
                // stops the post.
                AiseeApiManager.this.context.getManager(EventBusManager.class).bus.post(new AiseeFeedbackSentEvent(data.getId()));
            }
        });
    }

    /**
     * AiSee.init ignores every call after the first. The app's id and key at the feedback server
     * are settings; the common parameters go along with each feedback as its custom properties.
     */
    private void initAiSee() {
        Context appContext = this.context.getRootContext();
        String appId = appContext.getString(R.string.aisee_app_id);
        // This first read forces the lazy map. Later inits reuse the same instance.
        Map params = (Map) this.commonParams.getValue();
        AiSeeConfig.Builder builder = AiSeeConfig.builder()
                .appId(appId)
                .publicKey(appContext.getString(R.string.aisee_public_key))
                .appVersion((String) params.get("version"))
                .userId((String) params.get("userid"));
        // Every entry, including the version and userid already passed to the builder, is also
        // added as a custom property.
        for (Object key : params.keySet()) {
            builder.addProperty((String) key, (String) params.get(key));
        }
        AiSee.init(appContext, appId, false, builder.build());
        // The feedback server is reached through the app's own server setting.
        AppConfig.getInstance().setApiHost(Cyclone.config.server + "/");
        AiSee.setEnable(true);
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public void onCreate(IModularContext context) {
        // The context is kept for the manager's whole life, since onDestroy does nothing.
        this.context = context;
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public void onDestroy(IModularContext context) {
    }
}
