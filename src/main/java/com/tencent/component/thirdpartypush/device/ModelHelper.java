/*
 * Decides which vendor family the device belongs to for ThirdPartyPush. Xiaomi is matched by
 * manufacturer name or by MIUI keys in build.prop. Huawei is matched by an EMUI version read
 * through SystemProperties or by an EMUI API level in build.prop. OPPO is matched by the OPPO
 * SDK's own check. Each public check reads its sources again and logs what it found, so repeated
 * calls repeat the file reads and the reflection.
 */
package com.tencent.component.thirdpartypush.device;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.PushGlobal;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModelHelper {

  /**
   * Any one of the three keys being present is enough, whatever its value. An unreadable
   * build.prop counts as not MIUI.
   */
  private static boolean isMIUI() {
    try {
      BuildPropReader rom = new BuildPropReader();
      if (rom.getProperty("ro.miui.ui.version.code", null) != null || rom.getProperty("ro.miui.ui.version.name", null) != null
          || rom.getProperty("ro.miui.internal.storage", null) != null) {
        return true;
      }
    } catch (IOException e) {
    }
    return false;
  }

  // 通过 ro.build.hw_emui_api_level 判断，不低于 8 时返回 true
  private static boolean isEmuiOver3() {
    try {
      BuildPropReader rom = new BuildPropReader();
      String index_level = rom.getProperty("ro.build.hw_emui_api_level", null);
      int index_level_int = 0;
      if (index_level != null) {
        index_level_int = Integer.parseInt(index_level);
        LogUtil.i("ModelHelper", "huawei emui level:" + index_level_int, null);
      }
      if (index_level != null && index_level_int >= 8) {
        return true;
      }
    } catch (IOException e) {
    }
    return false;
  }

  private static String getEmuiVersion() {
    String emui_version = "";
    Class<?>[] parameterTypes = {String.class};
    Object[] parValues = {"ro.build.version.emui"};
    try {
      // SystemProperties is reached through reflection. Passing the class as the receiver works
      // because invoke ignores the receiver for a static method.
      Class<?> spClass = Class.forName("android.os.SystemProperties");
      Method method = spClass.getDeclaredMethod("get", parameterTypes);
      emui_version = (String) method.invoke(spClass, parValues);
      LogUtil.i("ModelHelper", "get EMUI version is:" + emui_version, null);
      // An empty result falls through to the final return. Callers therefore get an empty string
      // both when the property is unset and when reflection fails.
      if (!TextUtils.isEmpty(emui_version)) {
        return emui_version;
      }
    } catch (ClassNotFoundException e) {
      LogUtil.e("ModelHelper", " getEmuiVersion wrong, ClassNotFoundException", null);
    } catch (LinkageError e) {
      LogUtil.e("ModelHelper", " getEmuiVersion wrong, LinkageError", null);
    } catch (NoSuchMethodException e) {
      LogUtil.e("ModelHelper", " getEmuiVersion wrong, NoSuchMethodException", null);
    } catch (NullPointerException e) {
      LogUtil.e("ModelHelper", " getEmuiVersion wrong, NullPointerException", null);
    } catch (Exception e) {
      LogUtil.e("ModelHelper", " getEmuiVersion wrong", null);
    }

    return "";
  }

  public static boolean isXiaoMi() {
    LogUtil.i("ModelHelper", "manufacture: " + Build.MANUFACTURER + " isMIUI: " + isMIUI(), null);
    // The manufacturer test short-circuits, so build.prop is read once when it matches and twice
    // otherwise, counting the log line above.
    return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || isMIUI();
  }

  public static boolean isOppo(){
   // This check needs PushGlobal's context, so it throws until init has run.
   return com.heytap.mcssdk.PushManager.isSupportPush(PushGlobal.getContext());
  }
  
  public static boolean isHuaWei() {
    LogUtil.i("ModelHelper", "manufacture: " + Build.MANUFACTURER + " isEMUIOver3: " + isEmuiOver3(), null);
    String version = getEmuiVersion();
    int version_pre_mum = 0;
    // The parse is skipped for an empty version, which leaves the value at 0 and fails the
    // major-version test below.
    if (!TextUtils.isEmpty(version)) {
      version_pre_mum = parseEmuiVersion(version);
      LogUtil.i("ModelHelper", "emui version_pre_mum:" + version_pre_mum, null);
    }
    // Huawei means a parsed major version of at least 3, or the API-level check passing.
    return version_pre_mum >= 3 || isEmuiOver3();
  }

  private static int parseEmuiVersion(final String version) {
    // find takes the first run of word characters, then an underscore, then digits. For example,
    // EmotionUI_3.0 gives 3 and EmotionUI_2.3 gives 2. No match returns -1, which isHuaWei treats
    // like any value below 3.
    Pattern version_pre_pat = Pattern.compile("[\\w]+_([\\d]+)");
    Matcher m = version_pre_pat.matcher(version);
    if (m.find()) {
      return Integer.valueOf(m.group(1));
    }
    return -1;
  }
}
