/*
 * Holds the settings for one feedback setup: user and app identifiers, a public key, a display
 * mode, the widget and bulletin "on"/"off" strings, a locale, shake and screenshot switches,
 * attachment options and free-form properties. Values are gathered on the nested Builder, which
 * starts every field from a default, and build() copies each builder field into a new config in
 * one step. After construction, a few setters can change the app id, key, mode, user id, shake
 * switch, threshold and debug flag. The properties map is handed over by reference, so a config
 * and the builder that made it share one map.
 */
package com.tencent.aisee;

import java.util.HashMap;
import java.util.Map;

public class AiSeeConfig {

  private String userId;
  private String appId;
  private String appVersion;
  private int platformId;
  private String publicKey;
  private int serviceId;
  private int mode;
  private String widget;
  private String bulletin;
  private String locale;
  private boolean canInvokeShake;
  private boolean canScreenshot;
  private boolean autoUploadAttach;
  private String attachFilePath;
  /**
   * The builder never sets this flag; it starts false and changes only through setDebugMode.
   */
  private boolean isDebugMode = false;
  /**
   * This is the same map object the builder filled, so a property added to the builder after
   * build() also shows up here.
   */
  private final Map<String, String> properties;
  private int shakeThreshold;

  /**
   * Fields are copied one by one, so a new builder field has no effect on the config until it is
   * also assigned here.
   */
  public AiSeeConfig(final Builder builder) {
    userId = builder.userId;
    appId = builder.appId;
    appVersion = builder.appVersion;
    platformId = builder.platformId;
    publicKey = builder.publicKey;
    serviceId = builder.serviceId;
    mode = builder.mode;
    widget = builder.widget;
    bulletin = builder.bulletin;
    locale = builder.locale;
    canInvokeShake = builder.canInvokeShake;
    canScreenshot = builder.canScreenshot;
    autoUploadAttach = builder.autoUploadAttach;
    attachFilePath = builder.attachFilePath;
    properties = builder.properties;
    shakeThreshold = builder.shakeThreshold;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public int getPlatformId() {
    return this.platformId;
  }

  public String getPublicKey() {
    return this.publicKey;
  }

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  public String getUserId() {
    return this.userId;
  }

  public int getServiceId() {
    return this.serviceId;
  }

  public int getMode() {
    return this.mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public String getWidget() {
    return this.widget;
  }

  public String getBulletin() {
    return this.bulletin;
  }

  public String getLocale() {
    return this.locale;
  }

  public Map<String, String> getProperties() {
    return properties;
  }

  public String getAppVersion() {
    return this.appVersion;
  }

  public boolean isDebugMode() {
    return this.isDebugMode;
  }

  public boolean isCanInvokeShake() {
    return canInvokeShake;
  }

  public boolean isCanScreenshot() {
    return canScreenshot;
  }

  public void setDebugMode(boolean isDebugMode) {
    this.isDebugMode = isDebugMode;
  }

  public boolean isAutoUploadAttach() {
    return autoUploadAttach;
  }

  public String getAttachFilePath() {
    return attachFilePath;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setCanInvokeShake(boolean canInvokeShake) {
    this.canInvokeShake = canInvokeShake;
  }

  public int getShakeThreshold() {
    return this.shakeThreshold;
  }

  public void setShakeThreshold(int shakeThreshold) {
    this.shakeThreshold = shakeThreshold;
  }

  /**
   * Each call returns a fresh builder with the defaults: mode 4, widget and bulletin "off", locale
   * "zh-hans", shake threshold 650, platform id 0 and every boolean switch false.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {

    private String userId;
    private String appId;
    private String appVersion;
    /**
     * String fields without an initializer stay null unless set, and serviceId stays 0.
     */
    private int platformId = 0;
    private String publicKey;
    private int serviceId;
    private int mode = 4;
    private String widget = "off";
    private String bulletin = "off";
    private String locale = "zh-hans";
    private boolean canInvokeShake = false;
    private boolean canScreenshot = false;
    private boolean autoUploadAttach = false;
    private String attachFilePath;
    private int shakeThreshold = 650;
    /**
     * Created once per builder and given to each config without a copy, so two build() calls on
     * one builder give two configs that share this map.
     */
    private final Map<String, String> properties = new HashMap<>();

    public Builder userId(final String userId) {
      this.userId = userId;
      return this;
    }

    public Builder appId(final String appId) {
      this.appId = appId;
      return this;
    }

    public Builder appVersion(final String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    public Builder platformId(final int platformId) {
      this.platformId = platformId;
      return this;
    }

    public Builder publicKey(final String publicKey) {
      this.publicKey = publicKey;
      return this;
    }

    public Builder serviceId(final int serviceId) {
      this.serviceId = serviceId;
      return this;
    }

    public Builder mode(final int mode) {
      this.mode = mode;
      return this;
    }

    /**
     * Stores the flag as a string: true gives widget "on" and false gives "off".
     */
    private Builder widgetToggle(final boolean widgetToggle) {
      if (widgetToggle) {
        this.widget = "on";
      } else {
        this.widget = "off";
      }
      return this;
    }

    /**
     * Same mapping as widgetToggle, but for the bulletin string.
     */
    private Builder bulletinToggle(final boolean bulletinToggle) {
      if (bulletinToggle) {
        this.bulletin = "on";
      } else {
        this.bulletin = "off";
      }
      return this;
    }

    public Builder locale(final String locale) {
      this.locale = locale;
      return this;
    }

    public Builder canInvokeShake(final boolean canInvokeShake) {
      this.canInvokeShake = canInvokeShake;
      return this;
    }

    private Builder canScreenshot(final boolean canScreenshot) {
      this.canScreenshot = canScreenshot;
      return this;
    }

    private Builder autoUploadAttach(final boolean autoUploadAttach) {
      this.autoUploadAttach = autoUploadAttach;
      return this;
    }

    private Builder attachFilePath(final String attachFilePath) {
      this.attachFilePath = attachFilePath;
      return this;
    }

    /**
     * A second put with the same key replaces the earlier value, because the map is a HashMap.
     */
    public Builder addProperty(final String key, final String value) {
      properties.put(key, value);
      return this;
    }

    /**
     * Named like a setter, but it returns the builder so calls can be chained like the other
     * builder methods.
     */
    public Builder setShakeThreshold(final int shakeThreshold) {
      this.shakeThreshold = shakeThreshold;
      return this;
    }

    /**
     * Can be called more than once; each call builds a new config from the builder's current
     * values.
     */
    public AiSeeConfig build() {
      return new AiSeeConfig(this);
    }
  }
}
