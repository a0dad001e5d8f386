/*
 * Turns incoming push intents (WNS, third-party OEM push, deep-link activities) into PushData
 * entries, filters them by their JSON target, groups them by JSON "type" and hands each group to
 * the IPushDataHandler registered for that type on the computation scheduler. onCreate must run
 * before anything else: it sets the context, config and disposable that almost every method reads,
 * and those reads throw while the fields are unset. It also follows login state to clear handler
 * data on logout, creates the notification channel, starts OEM push, and can prompt the user to
 * enable notifications while counting prompts in "PushManagerSettings" preferences.
 */
package com.tencent.tme.platform.push.contracts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.media.cyclone.Cyclone;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginState;
import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;
import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentInt;
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentLong;
import com.tencent.qqmusiccommon.util.parser.BaseParser;
import com.tencent.component.thirdpartypush.ThirdPartyPush;
import com.tencent.tme.platform.push.impl.NotificationChannelHelper;
import com.tencent.tme.platform.push.impl.OemPushManager;
import com.tencent.tme.platform.push.impl.OpenNotificationAlert;
import com.tencent.tme.platform.push.impl.PushNotificationEnabled;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Export(config = IPushManagerConfig.class)
public final class PushManager2 implements IManager {

    /**
     * Parsed form of one PushData whose content string is a JSON envelope; it keeps the parsed
     * object with the origin flags so filtering and grouping read fields without parsing again.
     */
    static final class PushManagerTmpData {
        final JSONObject json;
        final PushFrom from;
        final boolean coldStart;
        final boolean hasDisplay;

        private PushManagerTmpData(JSONObject json, PushFrom from, boolean coldStart, boolean hasDisplay) {
            Intrinsics.checkParameterIsNotNull(json, "json");
            Intrinsics.checkParameterIsNotNull(from, "from");
            this.json = json;
            this.from = from;
            this.coldStart = coldStart;
            this.hasDisplay = hasDisplay;
        }

        /**
         * Throws JSONException when the content is not a JSON object; handlePushData catches this
         * and drops only that entry.
         */
        public PushManagerTmpData(PushData pd) throws JSONException {
            this(new JSONObject(pd.content), pd.from, pd.coldStart, pd.hasDisplay);
        }
    }

    /**
     * These lazy values are built on first getValue; all of them reach getContext, so reading one
     * before onCreate has set the context throws.
     */
    private final Lazy spDelegate;
    private final Lazy lastPushSettingNotifyTimestampDelegate;
    private final Lazy lastPushSettingNotifyAppVersionDelegate;
    private final Lazy lastPushSettingNotifyCurrentAppVersionCountDelegate;

    public PushManager2() {
        super();

        spDelegate = LazyKt.lazy(new Function0<SharedPreferences>() {
            public final SharedPreferences invoke() {
                return PushManager2.getContext(PushManager2.this).getRootContext().getSharedPreferences("PushManagerSettings", Context.MODE_PRIVATE);
            }
        });
        // Last time the notification-settings prompt was exposed, in epoch milliseconds; defaults
        // to 0 until the first exposure.
        lastPushSettingNotifyTimestampDelegate = LazyKt.lazy(new Function0<PersistentLong>() {
            public final PersistentLong invoke() {
                return new PersistentLong("_lastPushSettingNotifyTimestamp", PushManager2.getSettingsPrefs(PushManager2.this), 0L);
            }
        });


        // App version number in force at the last prompt exposure; compared with the current
        // version to decide whether the per-version count restarts.
        lastPushSettingNotifyAppVersionDelegate = LazyKt.lazy(new Function0<PersistentLong>() {
            public final PersistentLong invoke() {
                return new PersistentLong("_lastPushSettingNotifyAppVersion", PushManager2.getSettingsPrefs(PushManager2.this), 0L);
            }
        });
        // Number of prompt exposures under the version stored above; reset to 1 whenever the
        // version changes.
        lastPushSettingNotifyCurrentAppVersionCountDelegate = LazyKt.lazy(new Function0<PersistentInt>() {
            public final PersistentInt invoke() {
                return new PersistentInt("_lastPushSettingNotifyCurrentAppVersionCount", PushManager2.getSettingsPrefs(PushManager2.this), 0);
            }
        });
    }


    public static final Companion companion = new Companion();
    private IModularContext context;
    /**
     * Preferences file "PushManager", assigned in onCreate; it is a different file from the
     * "PushManagerSettings" one behind spDelegate.
     */
    private SharedPreferences sp;
    public IPushManagerConfig config;
    private CompositeDisposable disposable;
    private static final String debugPushAction;
    /**
     * In debug builds only, this receiver URL-decodes the "data" extra and feeds it straight into
     * handlePushData as a WNS entry with coldStart and hasDisplay false; unlike handleWnsPush, it
     * does no base64 step, so the extra must already hold the JSON envelope.
     */
    private final BroadcastReceiver debugReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String data = URLDecoder.decode(intent.getStringExtra("data"));
            PushData pd = new PushData(data, PushFrom.WNS, false, false);
            PushManager2.handlePushDataFrom(PushManager2.this, CollectionsKt.listOf(pd));
        }
    };
    /**
     * Once true, checkAndNotifyPushSetting returns false for the rest of this instance's life; no
     * shown code sets it back to false.
     */
    private boolean checkingPushSettings;
    /**
     * Maps each handler's accept type to the handler; that type is matched against the envelope's
     * "type" field. A second handler with the same accept type replaces the first. onCreate and
     * clearUserPush lock on this map, and handlePushData reads it with get.
     */
    private final HashMap<Integer, IPushDataHandler> pushDataHandler = new HashMap<>();

    @Override
    public void onCreate(final IModularContext context) {

        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.config = context.getConfig(IPushManagerConfig.class);
        // Stores the "PushManager" preferences; the settings prompt counters use the separate
        // lazily opened "PushManagerSettings" file.
        SharedPreferences preferences = context.getRootContext().getSharedPreferences("PushManager", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(preferences, "context.rootContext.getS…r\", Context.MODE_PRIVATE)");
        this.sp = preferences;
        // MessageObserver is the only handler registered here, so only envelopes whose "type"
        // equals its accept type reach a handler.
        List handlers = CollectionsKt.listOf(new MessageObserver(context.getRootContext()));
        Intrinsics.checkParameterIsNotNull(handlers, "dataHandler");
        synchronized (this.pushDataHandler) {
            Iterator handlerIterator = handlers.iterator();

            while(handlerIterator.hasNext()) {
                IPushDataHandler handler = (IPushDataHandler)handlerIterator.next();
                this.pushDataHandler.put(handler.getAcceptType(), handler);
            }
        }

        CompositeDisposable compositeDisposable = new CompositeDisposable();
        this.disposable = compositeDisposable;
        CompositeDisposable currentDisposable = this.disposable;
        if (currentDisposable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("disposable");
        }

        IModularContext modularContext = this.context;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        // LOGIN calls requestUserPush and NULL clears handler data through clearUserPush; any
        // other state does nothing. Subscription errors go to the no-op consumer, and onDestroy
        // disposes this subscription through the composite.
        currentDisposable.add(modularContext.getManager(LoginManager.class).loginStatus.subscribe(new Consumer<LoginState>() {
            @Override
            public final void accept(LoginState loginStatus) {
                if (loginStatus == LoginState.LOGIN) {
                    PushManager2.requestUserPush(PushManager2.this);
                } else if (loginStatus == LoginState.NULL) {
                    PushManager2.clearUserPush(PushManager2.this);
                }

            }
        }, EmptyConsumer.instance));
        // Notification channels exist only from API 26, so older devices skip channel creation;
        // the channel id comes from the config, and the literal is the channel's display name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context rootContext = context.getRootContext();
            IPushManagerConfig pushConfig = this.config;
            if (pushConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
            }
            String channelId = pushConfig.getChannelId();
            NotificationChannelHelper.createChannel(rootContext, channelId, "推送通知");
        }

        // Reports the notification-enabled state once per onCreate, with success true and now
        // false passed to the tracker.
        this.report(new PushNotificationEnabled(this.isNotificationEnabled()), true, false);
        boolean oemPushEnabled;
        // Reads the "oem_push_enabled" boolean from the application's manifest meta-data;
        // Bundle.getBoolean gives false for a missing key, and a NameNotFoundException also gives
        // false.
        try {
            oemPushEnabled = context.getRootContext().getPackageManager().getApplicationInfo(context.getRootContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("oem_push_enabled");
        } catch (PackageManager.NameNotFoundException e) {
            oemPushEnabled = false;
        }
        if (oemPushEnabled) {
            OemPushManager oemPushManager = context.getManager(OemPushManager.class);
            OemPushManager.Companion oemCompanion = OemPushManager.Companion;
            IModularContext oemContext = oemPushManager.context;
            if (oemContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            Context rootContext = oemContext.getRootContext();
            oemCompanion.setup(rootContext);
            // A static flag makes ThirdPartyPush.initPush run once per process even if onCreate
            // runs again; setup and bindPush still run every time.
            if (!OemPushManager.isPushInitialized()) {
                ThirdPartyPush.DEBUG = ContextUtilKt.modularContext(rootContext).getEnv().getDebug();
                ThirdPartyPush.initPush();
                OemPushManager.setPushInitialized(true);
            }

            oemPushManager.bindPush();
        }

        // The receiver is registered only in debug environments; onDestroy checks the same flag
        // before unregistering, so the two calls stay paired.
        if (context.getEnv().getDebug()) {
            context.getRootContext().registerReceiver(this.debugReceiver, new IntentFilter(debugPushAction));
        }

    }

    @Override
    public void onDestroy(IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        CompositeDisposable currentDisposable = this.disposable;
        if (currentDisposable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("disposable");
        }

        currentDisposable.dispose();
        IModularContext modularContext = this.context;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        modularContext.getManager(OemPushManager.class);
        // OemPushManager.stop is static, so it runs whatever instance the preceding getManager
        // call returns.
        OemPushManager.stop();
        if (context.getEnv().getDebug()) {
            context.getRootContext().unregisterReceiver(this.debugReceiver);
        }

    }

    /**
     * Starts from the app-wide switch; on API 26 and later it also requires the configured channel
     * not to be set to IMPORTANCE_NONE. If the channel does not exist, the app-wide value stands.
     * Example: app notifications on but the channel blocked by the user gives false.
     */
    private final boolean isNotificationEnabled() {
        IModularContext modularContext = this.context;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        boolean enabled = NotificationManagerCompat.from(modularContext.getRootContext()).areNotificationsEnabled();
        if (enabled) {

            IModularContext serviceContext = this.context;
            if (serviceContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            Context rootContext = serviceContext.getRootContext();
            String serviceName = "notification";
            Object systemService = rootContext.getSystemService(serviceName);
            NotificationManager notificationManager = (NotificationManager)(systemService instanceof NotificationManager ? systemService : null);
            if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                IPushManagerConfig pushConfig = this.config;
                if (pushConfig == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("config");
                }
                String channelId = pushConfig.getChannelId();
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (null != channel) {
                    enabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                }
            }
        }

       return enabled;
    }

    /**
     * Chooses a path by matching the action against package-suffixed strings, such as
     * "wns.push.to." plus the package name. A null action becomes "" and matches nothing, so it
     * returns false. The result is whether the intent was taken and, on data paths, passed on.
     */
    public final boolean handlePush(final Intent intent, final boolean coldStart) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        String action = intent.getAction() != null ? intent.getAction() : "";
        StringBuilder builder = (new StringBuilder()).append("wns.push.to.");
        IModularContext modularContext = this.context;
        boolean handled;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        String wnsPushAction = builder.append(modularContext.getRootContext().getPackageName()).toString();
        if (Intrinsics.areEqual(action, wnsPushAction)) {
            handled = this.handleWnsPush(intent);
        } else {
            builder = (new StringBuilder()).append("third.party.push.to.");
            modularContext = this.context;
            if (modularContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            String thirdPartPush = builder.append(modularContext.getRootContext().getPackageName()).toString();
            if (Intrinsics.areEqual(action, thirdPartPush)) {
                // Missing extras default to -1 for event and type; the event is only dispatched
                // when a type is given and the data is non-empty, otherwise the intent is reported
                // as not handled.
                int event = intent.getIntExtra("push.event", -1);
                int type = intent.getIntExtra("push.type", -1);
                String data = intent.getStringExtra("push.data");
                boolean display = intent.getBooleanExtra("push.display", false);
                if (type != -1 && !TextUtils.isEmpty(data)) {

                    // Event 1 carries a push token and event 2 a base64 message; any other event
                    // is logged and returns false.
                    switch(event) {
                        case 1: {
                            IModularContext managerContext = this.context;
                            if (managerContext == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                            }

                            OemPushManager oemPushManager = managerContext.getManager(OemPushManager.class);
                            Intrinsics.checkExpressionValueIsNotNull(data, "data");
                            // store the token under the push type it was issued for
                            switch(type) {
                                case 1:
                                    oemPushManager.setXiaomiToken(data);
                                    break;
                                case 2:
                                    oemPushManager.setHuaweiToken(data);
                                    break;
                                case 4:
                                    oemPushManager.setOppoToken(data);
                                    break;
                                case 8:
                                    oemPushManager.setVivoToken(data);
                                    break;
                                default:
                                    break;
                            }
                            oemPushManager.bindPush();
                            handled = true;
                            break;
                        }
                        case 2: {
                            Intrinsics.checkExpressionValueIsNotNull(data, "data");
                            // OEM message data is base64 and is decoded before parsing; the
                            // push.type value decides the PushFrom origin, and push.display
                            // becomes hasDisplay.
                            String content = BaseParser.decodeBase64(data);
                            PushFrom from = PushFrom.Companion.fromType(type);

                            PushData pd = new PushData(content, from, false, display);

                            // The result is true only if at least one group found a handler in
                            // handlePushData.
                            handled = this.handlePushData(CollectionsKt.listOf(pd));
                            break;
                        }
                        default: {
                            Logger.Companion logger = Logger.Companion;
                            String message = "[handleOemPush] unknown event: " + event;
                            logger.e("PushManager", message);
                            handled = false;
                        }
                    }
                } else {
                    handled = false;
                }
            } else {
                builder = (new StringBuilder()).append("third.party.activity.to.");
                modularContext = this.context;
                if (modularContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                }

                String thirdPartActivity = builder.append(modularContext.getRootContext().getPackageName()).toString();
                if (Intrinsics.areEqual(action, thirdPartActivity)) {
                    // An activity launch takes its payload from the intent's data URI; a missing
                    // push.type defaults to 0 here, not -1 as on the OEM message path.
                    int pushType = intent.getIntExtra("push.type", 0);
                    Uri uri = intent.getData();
                    handled = this.handleSchema(uri, coldStart, pushType);
                } else if (Intrinsics.areEqual(action, "android.intent.action.VIEW")) {
                    handled = this.handleSchema(intent.getData(), coldStart, 0);
                } else {
                    handled = false;
                }
            }
        }

        return handled;
    }

    /**
     * The WNS adapter pulls the base64 payloads from the intent; null means it did not take the
     * intent, so the result is false. An empty list reaches handlePushData and yields false there
     * because nothing passes filtering.
     */
    private final boolean handleWnsPush(Intent intent) {


        List payloads = Cyclone.adapter.wnsAdapter.onWnsPushReceive(intent);
        if (payloads == null) {
            return false;
        } else {
            Iterable payloadIterable = payloads;
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(payloads, 10));
            Iterator payloadIterator = payloadIterable.iterator();

            while(payloadIterator.hasNext()) {
                Object payload = payloadIterator.next();
                String base64 = (String)payload;


                // WNS entries are always marked coldStart false and hasDisplay false.
                PushData item = new PushData(BaseParser.decodeBase64(base64), PushFrom.WNS, false, false);

                destination.add(item);
            }

            return this.handlePushData((List)destination);
        }
    }

    /**
     * Uses the "wns_payload" query parameter as JSON without base64 decoding. It returns true
     * whenever that parameter is non-empty, whatever handlePushData decides, and marks the entry
     * hasDisplay true.
     */
    private final boolean handleSchema(Uri uri, boolean coldStart, int type) {

        if (uri == null) {
            return false;
        } else {
            PushFrom from = PushFrom.Companion.fromType(type);
            String data = uri.getQueryParameter("wns_payload");
            if (data == null) {
                data = "";
            }

            boolean empty = data.length() == 0;
            if (empty) {
                return false;
            } else {
                PushData pd = new PushData(data, from, coldStart, true);

                this.handlePushData(CollectionsKt.listOf(pd));
                return true;
            }
        }
    }

    /**
     * Forwards the event to the modular context's tracker; onCreate must have run first because
     * the context is read here.
     */
    final void report(ITracker.Event event, boolean success, boolean now) {
        IModularContext modularContext = this.context;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        modularContext.getTracker().report(event, success, now);
    }

    /**
     * Builds one of three settings intents by API level: API 26+ uses the standard package and
     * channel extras, API 21–25 passes "app_package" and "app_uid", and older devices open the app
     * details page. FLAG_ACTIVITY_NEW_TASK is added because the intent is started from the root
     * context, not from an activity.
     */
    private final Intent getOpenNotificationSettingIntent() {
        Intent result;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            IModularContext modularContext = this.context;
            if (modularContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            String packageExtra = "android.provider.extra.APP_PACKAGE";
            String packageName = modularContext.getRootContext().getPackageName();
            intent.putExtra(packageExtra, packageName);
            IPushManagerConfig pushConfig = this.config;
            if (pushConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
            }
            String channelId = pushConfig.getChannelId();
            intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
            result = intent;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            IModularContext modularContext = this.context;
            if (modularContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            intent.putExtra("app_package", modularContext.getRootContext().getPackageName());
            modularContext = this.context;
            if (modularContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            int uid = modularContext.getRootContext().getApplicationInfo().uid;
            intent.putExtra("app_uid", uid);
            result = intent;
        } else {

            Intent intent2 = new Intent();
            intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            IModularContext modularContext = this.context;
            if (modularContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            intent2.setData(Uri.fromParts("package", modularContext.getRootContext().getPackageName(), null));
            result = intent2;
        }

        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return result;
    }

    /**
     * Returns true only when it asked the config to show the prompt; it returns false if a prompt
     * was already shown on this instance or notifications are already enabled. The extra and mask
     * arguments are not read.
     */
    public static boolean checkAndNotifyPushSetting(final PushManager2 manager, Map extra, int mask) {
        boolean shown;
        if (manager.checkingPushSettings) {
            shown = false;
        } else if (manager.isNotificationEnabled()) {
            shown = false;
        } else {
            IPushManagerConfig pushConfig = manager.config;
            if (pushConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
            }

            IModularContext modularContext = manager.context;
            if (modularContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            pushConfig.notifyPushSetting(modularContext.getRootContext(), new Function0<Unit>() {
                // Exposure callback: it marks the prompt as shown, reports Exposure, stores the
                // time and updates the per-version count. If the stored version differs from the
                // current one (including the default 0 on first use), the count restarts at 1,
                // otherwise it grows by 1. Example: two exposures under version 100 give a count
                // of 2, and the next exposure after moving to 101 gives 1.
                public final Unit invoke() {
                    PushManager2.setCheckingPushSettings(manager, true);
                    manager.report(new OpenNotificationAlert(OpenNotificationAlert.OpenNotificationAlertAction.Exposure, null), true, false);


                    PushManager2.getLastPushSettingNotifyTimestamp(manager).set(System.currentTimeMillis());
                    Long lastPushSettingNotifyAppVersion =  PushManager2.getLastPushSettingNotifyAppVersion(manager).get();
                    long appVersion = PushManager2.getContext(manager).getEnv().getVersionNumber();
                    if (lastPushSettingNotifyAppVersion == null || lastPushSettingNotifyAppVersion != appVersion) {
                        PushManager2.getLastPushSettingNotifyAppVersion(manager).set(PushManager2.getContext(manager).getEnv().getVersionNumber());
                        PushManager2.getLastPushSettingNotifyCurrentAppVersionCount(manager).set(1);
                    } else {
                        PushManager2.getLastPushSettingNotifyCurrentAppVersionCount(manager).set(PushManager2.getLastPushSettingNotifyCurrentAppVersionCount(manager).get().intValue() + 1);
                    }
                    return Unit.INSTANCE;

                }
            }, new Function0<Unit>() {
                // Confirm callback: reports ClickYes, then opens the settings intent built for the
                // running API level.
                public final Unit invoke() {
                    manager.report(new OpenNotificationAlert(OpenNotificationAlert.OpenNotificationAlertAction.ClickYes, null), true, false);


                    Intent intent = PushManager2.getOpenNotificationSettingIntent(manager);


                    PushManager2.getContext(manager).getRootContext().startActivity(intent);
                    return Unit.INSTANCE;
                }
            });
            shown = true;
        }

        return shown;
    }

    /**
     * Runs in three stages: parse each entry's content as a JSON envelope, keep the entries the
     * target rules accept, then group the kept entries by "type" and dispatch each group. It
     * returns true only if at least one group was handed to a handler; the handling itself runs
     * asynchronously and its outcome is only logged.
     */
    private final boolean handlePushData(List data) {
        List parsed = new ArrayList();
        Iterator dataIterator = data.iterator();

        while(dataIterator.hasNext()) {
            Object entry = dataIterator.next();
            PushManagerTmpData parsedItem;
            // Catching per entry means one malformed payload is logged and skipped without
            // dropping the rest of the batch.
            try {
                parsedItem = new PushManagerTmpData((PushData)entry);
            } catch (Throwable e) {
                Logger.Companion logger = Logger.Companion;
                logger.error("PushManager", e, "[handlePushData] failed to parse entry");
                parsedItem = null;
            }
            if (parsedItem != null) {
                parsed.add(parsedItem);
            }
        }

        Iterable parsedItems = parsed;
        Collection filtered = new ArrayList();
        Iterator parsedIterator = parsedItems.iterator();

        while(parsedIterator.hasNext()) {
            Object item = parsedIterator.next();
            PushManagerTmpData tmpData = (PushManagerTmpData)item;

            // Inside this labeled block, "break accepted" keeps the item by falling through to
            // filtered.add, and "continue" drops it.
            accepted: {
                JSONObject json = tmpData.json;
                // Missing fields default to -1, so a missing musicid reaches shouldHandle as the
                // string "-1".
                long musicId = json.optLong("musicid", -1L);
                json = tmpData.json;
                long musicUid = json.optLong("musiciuid", -1L);
                json = tmpData.json;
                int target = json.optInt("target", -1);
                IPushManagerConfig pushConfig = this.config;
                if (pushConfig == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("config");
                }
                IModularContext modularContext = this.context;
                if (modularContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                }

                String musicIdString = String.valueOf(musicId);
                String musicUidString = String.valueOf(musicUid);
                JSONObject content = tmpData.json;
                Boolean shouldNotify =
                        pushConfig.shouldHandle(modularContext.getRootContext(), musicIdString, musicUidString, target, content);
                // A non-null answer from the config decides alone; null falls back to the target
                // rules below.
                if (shouldNotify != null) {
                    if (!shouldNotify) {
                        continue;
                    }
                    break accepted;
                }
                // Fallback rules: target 1 keeps the item only if musicid is the logged-in user,
                // target 2 always drops it, target 3 always keeps it, and any other value,
                // including a missing target (-1), drops it. Example: target 1 with musicid 12345
                // passes only when isLoginUser("12345") is true.
                switch(target) {
                    case 1:
                        IModularContext loginContext = this.context;
                        if (loginContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                        }

                        LoginManager loginManager = loginContext.getManager(LoginManager.class);
                        String musicIdText = String.valueOf(musicId);
                        if (loginManager.isLoginUser(musicIdText)) {
                            break accepted;
                        }

                        continue;
                    case 2:

                        continue;
                    case 3:
                        break accepted;
                    default:
                        continue;
                }
            }

            filtered.add(item);
        }

        List filteredList = (List)filtered;
        if (filteredList.isEmpty()) {
            Logger.Companion logger = Logger.Companion;
            logger.i("PushManager", "[handlePushData] should not handle. return.");
            return false;
        } else {
            Iterable filteredItems = filteredList;
            // LinkedHashMap keeps the groups in first-seen order, and a missing "type" is grouped
            // under -1. Example: types 3, 1, 3 give the groups 3 (first and third entries) and
            // then 1.
            Map groups = new LinkedHashMap();
            Iterator filteredIterator = filteredItems.iterator();

            while(filteredIterator.hasNext()) {
                Object element = filteredIterator.next();
                Integer key = ((PushManagerTmpData)element).json.optInt("type", -1);
                Object group = groups.get(key);
                if (group == null) {
                    ArrayList newGroup = new ArrayList();
                    groups.put(key, newGroup);
                    group = newGroup;
                }

                ((List)group).add(element);
            }

            Iterator groupIterator = groups.entrySet().iterator();
            boolean dispatched = false;
            while (groupIterator.hasNext()) {
                Map.Entry groupEntry = (Map.Entry)groupIterator.next();
                final int type = ((Number)groupEntry.getKey()).intValue();
                Iterable groupItems = (Iterable)groupEntry.getValue();
                Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(groupItems, 10));
                Iterator itemIterator = groupItems.iterator();

                while(itemIterator.hasNext()) {
                    Object groupItem = itemIterator.next();
                    PushManagerTmpData itemData = (PushManagerTmpData)groupItem;
                    // Each handler gets only the envelope's inner "content" string, with "" when
                    // it is absent, plus the original origin flags.
                    String itemContent = itemData.json.optString("content");
                    Intrinsics.checkExpressionValueIsNotNull(itemContent, "it.json.optString(\"content\")");

                    PushFrom from  = itemData.from;
                    boolean coldStart =  itemData.coldStart;
                    boolean hasDisplay = itemData.hasDisplay;
                    PushData pd = new PushData(itemContent, from, coldStart, hasDisplay);

                    destination.add(pd);
                }

                List typeData = (List)destination;

                // A group with no registered handler is logged and skipped and does not set
                // dispatched.
                IPushDataHandler handler = this.pushDataHandler.get(type);
                if (handler == null) {
                    Logger.Companion logger = Logger.Companion;
                    String message = "[handlePushData] no handle for type: " + type;
                    logger.i("PushManager", message);
                    continue;
                }

                CompositeDisposable currentDisposable = this.disposable;
                if (currentDisposable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("disposable");
                }

                IModularContext handlerContext = this.context;
                if (handlerContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                }

                Context rootContext = handlerContext.getRootContext();

                // subscribeOn moves the handler's work to the computation scheduler, so this
                // method returns without waiting. Adding the subscription to the composite lets
                // onDestroy cancel unfinished work.
                currentDisposable.add(handler.handle(rootContext, typeData).subscribeOn(Schedulers.computation()).subscribe(PushDataCompletedAction.instance, PushDataErrorConsumer.instance));
                dispatched = true;
            }
            return dispatched;
        }
    }

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Shared accessor for the anonymous callbacks and lazy delegates; it throws if onCreate has
     * not set the context.
     */
    public static final IModularContext getContext(PushManager2 manager) {
        IModularContext modularContext = manager.context;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        return modularContext;
    }

    /**
     * Opens the "PushManagerSettings" file on first use through the lazy delegate.
     */
    public static final SharedPreferences getSettingsPrefs(PushManager2 manager) {
        return (SharedPreferences)manager.spDelegate.getValue();
    }

    public static final PersistentLong getLastPushSettingNotifyTimestamp(PushManager2 manager) {
        return (PersistentLong)manager.lastPushSettingNotifyTimestampDelegate.getValue();
    }

    /**
     * Lets the debug receiver reach the private handlePushData.
     */
    public static final boolean handlePushDataFrom(PushManager2 manager, List list) {
        return manager.handlePushData(list);
    }

    public static final void setCheckingPushSettings(PushManager2 manager, boolean checking) {
        manager.checkingPushSettings = true;
    }

    public static final PersistentLong getLastPushSettingNotifyAppVersion(PushManager2 manager) {
        return (PersistentLong)manager.lastPushSettingNotifyAppVersionDelegate.getValue();
    }

    public static final PersistentInt getLastPushSettingNotifyCurrentAppVersionCount(PushManager2 manager) {
        return (PersistentInt)manager.lastPushSettingNotifyCurrentAppVersionCountDelegate.getValue();
    }

    /**
     * Lets the prompt's confirm callback reach the private intent builder.
     */
    public static final Intent getOpenNotificationSettingIntent(PushManager2 manager) {
        return manager.getOpenNotificationSettingIntent();
    }

    public static final void requestUserPush(PushManager2 manager) {

    }

    /**
     * Asks every registered handler to clear the data it holds for the uin LoginManager currently
     * reports; it holds the map lock while iterating so the values are not changed in the middle
     * of the loop.
     */
    public static final void clearUserPush(PushManager2 manager) {
        IModularContext modularContext = manager.context;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        LoginManager loginManager = modularContext.getManager(LoginManager.class);
        String uin = loginManager.getUin();
        synchronized (manager.pushDataHandler) {
            Collection handlers = manager.pushDataHandler.values();
            Intrinsics.checkExpressionValueIsNotNull(handlers, "pushDataHandler.values");
            Iterator handlerIterator = handlers.iterator();

            while(handlerIterator.hasNext()) {
                IPushDataHandler handler = (IPushDataHandler)handlerIterator.next();
                handler.clear(uin);
            }
        }
    }

    static {
        // The debug broadcast action is built once from "DEBUG_PUSH" by ActionCreator, and the
        // receiver is registered for this value.
        debugPushAction = ActionCreator.INSTANCE.action("DEBUG_PUSH");
    }

}
