/*
 * Serves as the entry point of a feedback SDK, holding shared state in statics and in one lazily
 * created instance. init checks its arguments, stores the config on the instance, copies config
 * fields into the AppConfig singleton, registers an accelerometer shake listener, hooks Foreground
 * for Application contexts and hands cached feedback to FeedbackCache. A shake while the app is in
 * the foreground and the stored shake setting is on vibrates, locks further shakes through the
 * shaking flag, notifies onShakeListener and opens the feedback dialog. Static helpers open the
 * SDK screens by Intent, and the instance holds listeners that those screens read back through
 * getters.
 */
package com.tencent.aisee;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.tencent.aisee.R;
import com.tencent.aisee.activity.FeedbackActivity;
import com.tencent.aisee.activity.FeedbackDialogActivity;
import com.tencent.aisee.activity.ScreenShotActivity;
import com.tencent.aisee.activity.SendFeedbackActivity;
import com.tencent.aisee.activity.ViewLogActivity;
import com.tencent.aisee.activity.WebViewBrowser;
import com.tencent.aisee.callback.CustomActionListener;
import com.tencent.aisee.callback.OnShakeListener;
import com.tencent.aisee.callback.ScreenShotListener;
import com.tencent.aisee.callback.SendFeedbackListener;
import com.tencent.aisee.callback.SendLogActionListener;
import com.tencent.aisee.callback.ShakeListener;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.global.Foreground;
import com.tencent.aisee.network.request.FeedbackRequestBody;
import com.tencent.aisee.network.response.ResponseParser;
import com.tencent.aisee.proguard.ApiService2;
import com.tencent.aisee.proguard.DeviceUtils;
import com.tencent.aisee.proguard.FeedbackCache;
import com.tencent.aisee.proguard.FileCache;
import com.tencent.aisee.proguard.ImageSourceChecker;
import com.tencent.aisee.proguard.ShakeSettings;
import com.tencent.aisee.proguard.UploadObserver;
import com.tencent.mobilebase.log.MobileBaseLogger;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * AiSee主类
 */

public class AiSee {

    /**
     * Guards against repeat init and gates registerShakeListener, setUserId, setShakeState and
     * setProperty, which log and return while it is false.
     */
    private static boolean initialized = false;

    /**
     * Assigned before the argument checks, so an init that stops on an empty appId or null config
     * still leaves it set; showFeedbackDialog, invokeScreenShot and the ShakeSettings calls need
     * only this field, not initialized.
     */
    private static Context appContext; // Application的上下文

    private SensorManager sensorManager; // 感应管理器

    /**
     * Nothing in this class resets it to false; a caller must call setShake(false) before another
     * shake can open the dialog.
     */
    private boolean shaking = false; // 是否处于摇一摇的流程中，一般此状态会锁住摇一摇功能的使用，即正在进入反馈功能，需要退出后再摇一摇。

    private ShakeListener shakeListener; // 摇一摇监听

    private SendFeedbackListener sendFeedbackListener; // 提交反馈的回调监听器

    private ScreenShotListener screenShotListener;

    private OnShakeListener onShakeListener;

    private SendLogActionListener sendLogActionListener;

    /**
     * Starts empty; setCustomActionListener replaces it wholesale, possibly with null.
     */
    private Map<String, String> customActionMaps = new HashMap<>();

    private CustomActionListener customActionListener;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AiSee instance;

    /**
     * Set only by a successful init; getAppId dereferences it, so calling getAppId before that
     * throws NullPointerException.
     */
    private AiSeeConfig config;


    private AiSeeConfig getConfig() {
        return config;
    }

    private void setConfig(AiSeeConfig config) {
        this.config = config;
    }

    /**
     * Checks once without the lock for speed and again inside it, so two racing first callers
     * still create one instance.
     */
    public static AiSee getInstance() {
        if (instance == null) {
            synchronized (AiSee.class) {
                if (instance == null) {
                    instance = new AiSee();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context Application的上下文
     * @param appId   appID
     * @param debug   是否为debug模式
     * @param config  初始化参数 {@link AiSeeConfig}
     */
    public static synchronized void init(Context context, String appId, boolean debug, AiSeeConfig config) {

        MobileBaseLogger.setTag("AiSee");

        // Marked only once the argument checks below pass, so a call that stops on a bad argument
        // can be made again.
        if (initialized) {
            MobileBaseLogger.warnTagged("AiSee", "Initial Multi-times, ignore this.");
            return;
        }

        appContext = context;

        if (appContext == null) {
            MobileBaseLogger.errorTagged("AiSee", "Context of init() is null, check it.");
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            MobileBaseLogger.errorTagged("AiSee", "Init arg appId should not be empty!");
            return;
        }

        if (config == null) {
            MobileBaseLogger.errorTagged("AiSee", "Config should not be null.");
            return;
        }

        initialized = true;

        // The config goes onto the singleton before AppConfig is filled; getAppId reads it from
        // here, not from AppConfig.
        AiSee.getInstance().setConfig(config);

        AppConfig appConfig = AppConfig.getInstance();
        appConfig.setDeviceId(appId);
        appConfig.setDebug(debug);
        appConfig.setChannel(config.getAppVersion());
        appConfig.setCacheSize(config.getPlatformId());
        appConfig.setServerUrl(config.getUserId());
        appConfig.setToken(config.getPublicKey());
        appConfig.setWidth(config.getMode());
        appConfig.setContext(context);
        // Read from the SDK's string resource, so the passed context must resolve that resource.
        appConfig.setApiHost(context.getString(R.string.aisee_api_host));
        appConfig.setHeight(config.getServiceId());
        appConfig.setEnabled(config.isCanInvokeShake());
        appConfig.setHeaders(config.getProperties());

        // Only when the config allows shaking and the stored setting is already on is the setting
        // written back and AppConfig enabled again.
        if (config.isCanInvokeShake() && ShakeSettings.isShakeEnabled(appContext)) {
            ShakeSettings.setShakeEnabled(appContext, true);
            appConfig.setEnabled(true);
        }

        // Registered whatever the config says; the handler consults the stored shake state on each
        // shake, so the stored setting is what decides whether a shake opens the dialog.
        AiSee.getInstance().registerShakeListener(context);

        // The shake handler queries Foreground, which is initialised here only when the context is
        // an Application.
        if (appContext instanceof Application) {
            Foreground.init((Application) appContext);
        }
        // Reads the object stored under cache_feedback.txt and passes it, cast to
        // FeedbackRequestBody, to FeedbackCache.retryCachedFeedback.
        FeedbackRequestBody cache = (FeedbackRequestBody) FileCache.readObject(appContext, "cache_feedback.txt");
        FeedbackCache.retryCachedFeedback(appContext, cache);
    }

    /**
     * 跳转到日志查看界面
     *
     * @param context     该AiSee实例对应的上下文
     * @param LogFilePath 本地路径
     */
    public static void jumpToLogActivity(Context context, String LogFilePath) {

        Intent intent = new Intent(context, ViewLogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra key must match the one ViewLogActivity reads.
        intent.putExtra("LogFilePath", LogFilePath);
        context.startActivity(intent);
    }

    /**
     * 跳转到日志查看界面
     *
     * @param context     上下文
     * @param LogFilePath 本地路径
     * @param fid         反馈Id
     */
    public static void jumpToLogActivityWithFid(Context context, String LogFilePath, String fid) {
        Intent intent = new Intent(context, ViewLogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LogFilePath", LogFilePath);
        // Same launch as jumpToLogActivity, with the feedback id added under "fid".
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    /**
     * 注册摇一摇监听
     *
     * @param context 上下文
     */
    private void registerShakeListener(Context context) {
        if (!initialized) {
            MobileBaseLogger.errorTagged("AiSee", "AISee has not been initialized when trying to registerShakeListener.");
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (shakeListener == null) {
            shakeListener = new ShakeListener() {
                @Override
                public void shake() {
                    super.shake();
                    // A shake that already opened the dialog blocks later shakes until
                    // setShake(false) is called.
                    if (shaking) {
                        return;
                    }

                    // Fires only while the app is in the foreground and the persisted shake
                    // setting is on; in that case it vibrates for 500 ms, sets shaking, notifies
                    // onShakeListener, then opens the dialog.
                    if (Foreground.get().isForeground()) {
                        if (AiSee.getShakeState()) {
                            vibrate(appContext, 500);
                            setShake(true);
                            if(onShakeListener != null){
                                onShakeListener.onShakeFinished();
                            }
                            showFeedbackDialog();
                        }
                    }
                }
            };
        }
        // SENSOR_DELAY_UI sets the accelerometer sampling rate for the listener.
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 注册摇一摇完成的回调监听器
     */
    public void registerOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    /**
     * 取消抖动处理监听器
     */
    public void unRegisterOnShakeListener() {
        this.onShakeListener = null;
    }

    /**
     * 显示意见反馈框
     */
    public static void showFeedbackDialog() {
        // Checks appContext rather than initialized, so it can still open after an init that
        // stopped on a later argument check.
        if (appContext == null) {
            MobileBaseLogger.errorTagged("AiSee", "AISEE has not been initialized");
            return;
        }
        Intent intent = new Intent(appContext, FeedbackDialogActivity.class);
        // Needed because appContext is usually the application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public void setShake(boolean shake) {
        shaking = shake;
    }

    public void invokeScreenShot() {
        // Does nothing, without logging, when appContext is null.
        if (appContext != null) {
            Intent intent = new Intent(appContext, ScreenShotActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * 取消注册摇一摇监听
     */
    private void unregisterShakeListener() {
        if (sensorManager != null && shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
            // Cleared so the next registerShakeListener builds a new listener; getShakeListener
            // returns null until then.
            shakeListener = null;
        }
    }


    /**
     * 跳转到反馈FAQ界面
     *
     * @param context 上下文
     */
    public static void jumpToFeedbackFaqActivity(Context context) {
        // A null context fails at once, and a missing manifest entry surfaces as
        // ActivityNotFoundException, which is rethrown as IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException("Do not input null context");
        }
        try {
            Intent intent = new Intent(context, FeedbackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The mode comes from AppConfig width, which init fills from config.getMode() and
            // setMode overwrites.
            intent.putExtra("mode", AppConfig.getInstance().getWidth());
            intent.putExtra("url", "https://h5.aisee.qq.com/index");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new IllegalArgumentException("Please register FeedbackActivity on AndroidManifest.xml");
        }
    }

    /**
     * 跳转到反馈记录列表界面
     *
     * @param context 上下文
     */
    public static void jumpToUserFeedbackListActivity(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Do not input null context");
        }
        try {
            Intent intent = new Intent(context, WebViewBrowser.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The list page URL goes through DeviceUtils.buildUrl with the context before it is
            // passed to WebViewBrowser.
            intent.putExtra("url", DeviceUtils.buildUrl(context, "https://h5.aisee.qq.com/user-feedbacks"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new IllegalArgumentException("Please register WebViewBrowser on AndroidManifest.xml");
        }
    }

    /**
     * 进入到AiSee反馈界面
     */
    public static void enterFeedbackActivity(Context context, int mode) {
        if (context == null) {
            throw new IllegalArgumentException("Do not input null context");
        }
        try {
            Intent intent = new Intent(context, FeedbackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike jumpToFeedbackFaqActivity, the mode here is the caller's argument, and the
            // page is the submit URL.
            intent.putExtra("mode", mode);
            intent.putExtra("url", "https://h5.aisee.qq.com/submit");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new IllegalArgumentException("Please register FeedbackActivity on AndroidManifest.xml");
        }
    }

    /**
     * @param screenShotPath 截图Path
     */
    public static void enterFeedbackActivity(Context context, String screenShotPath) {
        if (context == null) {
            throw new IllegalArgumentException("Do not input null context");
        }
        try {
            // Delegates to enterSendFeedbackActivity; its ActivityNotFoundException is rethrown as
            // IllegalArgumentException naming SendFeedbackActivity.
            AiSee.enterSendFeedbackActivity(context, screenShotPath);
        } catch (ActivityNotFoundException e) {
            throw new IllegalArgumentException("Please register SendFeedbackActivity on AndroidManifest.xml");
        }
    }


    /**
     * 进入到AiSee反馈
     */
    public static void enterSendFeedbackActivity(Context context) {
        // Passes an empty path rather than null as the screenshot extra.
        enterSendFeedbackActivity(context, "");
    }

    /**
     * 进入到AiSee反馈内容界面
     */
    public static void enterSendFeedbackActivity(Context context, String screenShotPath) {
        if (context == null) {
            throw new IllegalArgumentException("Do not input null context");
        }
        // No FLAG_ACTIVITY_NEW_TASK is set here, so the context should be an Activity; Android
        // rejects starting an activity from other contexts without that flag.
        Intent intent = new Intent(context, SendFeedbackActivity.class);
        intent.putExtra("screenShotPath", screenShotPath);
        context.startActivity(intent);
    }


    /**
     * 进入到 Aisee 反馈FAQ界面
     */
    public void sendFeedback(Context context, SendFeedbackListener listener) {
        // isEnable reads AppConfig's verbose flag, which only setEnable writes; when it is off, no
        // listener is registered and nothing opens.
        if (!AiSee.isEnable()) {
            MobileBaseLogger.infoTagged("AiSee", "Aisee is disable, you can invoke Aisee.setEnable(true); to open");
            return;
        }
        // Registered before the screen opens so that screen can fetch it through
        // getSendFeedbackListener; it stays registered even if the launch below throws.
        registerSendFeedbackListener(listener);

        jumpToFeedbackFaqActivity(context);
    }


    public void sendFeedbackWithScreenShot(Context context, SendFeedbackListener listener, String screenShotPath) {
        if (!AiSee.isEnable()) {
            MobileBaseLogger.infoTagged("AiSee", "Aisee is disable, you can invoke Aisee.setEnable(true); to open");
            return;
        }
        registerSendFeedbackListener(listener);
        // Goes through the screenshot overload, which opens SendFeedbackActivity with the given
        // path.
        enterFeedbackActivity(context, screenShotPath);
    }


    /**
     * 注册提交反馈的回调监听器。
     *
     * @param listener 回调监听器
     */
    public void registerSendFeedbackListener(SendFeedbackListener listener) {
        sendFeedbackListener = listener;
    }

    /**
     * 反注册反馈提交的回调监听器。
     */
    public void unRegisterSendFeedbackListener() {
        sendFeedbackListener = null;
    }

    /**
     * 获取反馈提交的回调监听器。
     *
     * @return 回调监听器
     */
    public SendFeedbackListener getSendFeedbackListener() {
        return sendFeedbackListener;
    }

    public ShakeListener getShakeListener() {
        return shakeListener;
    }


    /**
     * 设置震动。
     *
     * @param context      上下文
     * @param milliSeconds 时间
     */
    private static void vibrate(Context context, long milliSeconds) {
        // The vibrator is used only when ImageSourceChecker reports the VIBRATE permission;
        // otherwise the call just logs a warning.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (ImageSourceChecker.hasPermission(context, "android.permission.VIBRATE")) {
            vibrator.vibrate(milliSeconds);
        } else {
            MobileBaseLogger.warn("Missing android.permission.VIBRATE permission.");
        }
    }


    /**
     * 上传附件
     *
     * @param filepath 文件路径
     * @param traceid  反馈id
     */
    public static void uploadAttach(Context context, String filepath, String traceid) {
        // A path that does not exist is logged and nothing is uploaded.
        File file = new File(filepath);
        if (!file.exists()) {
            MobileBaseLogger.errorTagged("AiSee", "File not exists, please check the path");
            return;
        }
        UploadObserver<ResponseBody> observer = new UploadObserver<ResponseBody>() {
            @Override
            public final void onSuccess(ResponseBody responseBody) {
                if (responseBody != null) {
                    try {
                        // An OkHttp body can be read only once; string() may throw IOException,
                        // which is caught here.
                        String response = responseBody.string();
                        MobileBaseLogger.debug(response);
                        ResponseParser.isSuccess(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onFailure(Throwable error) {
                MobileBaseLogger.errorTagged("AiSee", error.getMessage());
            }

            @Override
            public final void onProgress(int percentage) {
            }
        };
        // ApiService2 receives the file, this observer and the trace id.
        ApiService2.getInstance().uploadFile(file, observer, traceid);
    }

    /**
     * 设置反馈携带的UserId信息。
     *
     * @param userId 存在配置中的UserId字符串
     */
    public static void setUserId(String userId) {
        if (!initialized) {
            MobileBaseLogger.errorTagged("AiSee", "AISee has not been initialized when trying to setUserId.");
            return;
        }
        // Writes the same AppConfig setter that init fills from config.getUserId(), so this
        // replaces the value given at init.
        AppConfig.getInstance().setServerUrl(userId);
    }

    /**
     * 设置是否开启摇一摇功能。
     *
     * @param shakeState 开启/不开启
     */
    public static void setShakeState(boolean shakeState) {
        if (!initialized) {
            MobileBaseLogger.errorTagged("AiSee", "AISee has not been initialized when trying to set ShakeState.");
            return;
        }
        MobileBaseLogger.infoTagged("AiSee", "Switch shake state to " + shakeState);
        // Updates the in-memory flag, the persisted setting and the sensor registration together,
        // so getShakeState and the shake handler see the new value.
        AppConfig.getInstance().setEnabled(shakeState);
        ShakeSettings.setShakeEnabled(appContext, shakeState);
        if (shakeState) {
            AiSee.getInstance().registerShakeListener(appContext);
        } else {
            AiSee.getInstance().unregisterShakeListener();
        }
    }

    /**
     * 获得摇一摇功能开启的状态。
     *
     * @return 开启/不开启
     */
    public static boolean getShakeState() {
        // Reads the persisted setting with appContext, which is null before init has assigned it.
        return ShakeSettings.isShakeEnabled(appContext);
    }

    /**
     * 设置自定义的Key/Value属性。
     *
     * @param key   Key值
     * @param value Value值
     */
    public static void setProperty(String key, String value) {
        if (!initialized) {
            MobileBaseLogger.errorTagged("AiSee", "AISee has not been initialized when trying to set property.");
            return;
        }
        // TextUtils.isEmpty rejects both null and "" keys.
        if (TextUtils.isEmpty(key)) {
            MobileBaseLogger.errorTagged("AiSee", "Property key can not be null.");
            return;
        }
        MobileBaseLogger.infoTagged("AiSee", String.format("Set Key=%s Value=%s", key, value));
        // The put goes into AppConfig's header map when it exists; when that map is null the
        // property is dropped without any error.
        if (AppConfig.getInstance().getHeaders() != null) {
            AppConfig.getInstance().getHeaders().put(key, value);
        }
    }

    public void registerScreenShotListener(ScreenShotListener screenShotListener) {
        this.screenShotListener = screenShotListener;
    }

    public void unRegisterScreenShotListener() {
        this.screenShotListener = null;
    }

    public ScreenShotListener getScreenShotListener() {
        return screenShotListener;
    }

    public void setLogFilePath(String path) {
        // Stored through AppConfig.setUserId, a setter init never calls.
        AppConfig.getInstance().setUserId(path);
    }

    /**
     * 设置是否开启内测反馈。
     */
    public static void setInternalFeedback(boolean isEnable) {
        // Persists through ShakeSettings with appContext, so it needs init to have assigned
        // appContext first.
        ShakeSettings.setInternalFeedback(appContext, isEnable);
    }

    public static boolean getInternalFeedback() {
        return ShakeSettings.isInternalFeedback(appContext);
    }


    /**
     * 是否开启Aisee
     */
    public static boolean isEnable() {
        // Reads the flag setEnable writes; init does not touch it.
        return AppConfig.getInstance().isVerbose();
    }

    public static void setEnable(boolean isEnable) {
        AppConfig.getInstance().setVerbose(isEnable);
    }

    public void registerSendLogActionListener(SendLogActionListener listener) {
        sendLogActionListener = listener;
    }

    public SendLogActionListener getSendLogActionListener() {
        return sendLogActionListener;
    }

    /**
     * 设置自定义项事件
     *
     * @param listener 自定义项事件监听
     */
    public void setCustomActionListener(Map<String, String> map, CustomActionListener listener) {
        // Both are replaced together; passing null for either clears it.
        customActionMaps = map;
        customActionListener = listener;
    }

    public Map<String, String> getCustomActionMaps() {
        return customActionMaps;
    }

    public CustomActionListener getCustomActionListener() {
        return customActionListener;
    }

    /**
     * 设置appId
     */
    public static void setAppId(String appId) {
        // Writes the same AppConfig field that init fills from its appId argument.
        AppConfig.getInstance().setDeviceId(appId);
    }

    /**
     * 获取appId
     */
    public static String getAppId() {
        // Reads the config object passed to init, so setAppId, which writes AppConfig, does not
        // change what this returns.
        return AiSee.getInstance().getConfig().getAppId();
    }

    /**
     * 设置公钥
     */
    public static void setPublicKey(String pubKey) {
        // Overwrites the value init copied from config.getPublicKey(); getPublicKey reads it back.
        AppConfig.getInstance().setToken(pubKey);
    }

    /**
     * 获取公钥
     */
    public static String getPublicKey() {
        return AppConfig.getInstance().getToken();
    }

    /**
     * 设置模式
     */
    public static void setMode(int mode) {
        // Overwrites the AppConfig width that init filled from config.getMode();
        // jumpToFeedbackFaqActivity sends this value as its mode extra.
        AppConfig.getInstance().setWidth(mode);
    }

    /**
     * 获取模式
     */
    public static int getMode() {
        return AppConfig.getInstance().getWidth();
    }
}
