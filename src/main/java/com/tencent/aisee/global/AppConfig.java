package com.tencent.aisee.global;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide settings of the SDK, filled by AiSee.init and the AiSee setters. Several fields are
 * named after other roles than the values they hold; each getter says what its value is.
 */
public class AppConfig {

    private static volatile AppConfig instance;

    private String deviceId;
    private boolean debug;
    private String channel;
    private int cacheSize;
    private String serverUrl;
    private String token;
    private int width = 4;
    private int height;
    private Context context;
    private boolean enabled;
    private Map<String, String> headers = new HashMap<>();
    private boolean verbose;
    private String userId;
    private String apiHost;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The app id, sent as "appId".
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The host app's version.
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The platform id, sent as "pid".
     */
    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * The user id sent with each feedback.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * The public key that encrypts the "data" parameter.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The feedback mode, 4 unless set.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The service id.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Whether shake may open the feedback dialog.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Custom properties sent with each feedback. init replaces the map with the config's own.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Whether the SDK is enabled (AiSee.isEnable).
     */
    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * The host app's log file path.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Base URL of the feedback server, ending in "/"; init reads it from the aisee_api_host
     * setting.
     */
    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }
}
