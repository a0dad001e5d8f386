/*
 * Reads Android system properties by running the getprop command and keeping each answer in a
 * cache by property name. Later lookups of a cached name skip starting a process.
 */
package com.tencent.blackkey.common.utils;

import android.text.TextUtils;

import com.tencent.blackkey.common.log.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public final class SystemPropertyUtil {
  @Nullable
  public static String getSystemProperty(@NotNull String prop) {
    Intrinsics.checkParameterIsNotNull(prop, "prop");

    try {
      // Empty names are never looked up in or added to the cache, so every such call runs getprop
      // again.
      if (!TextUtils.isEmpty(prop) && readPropCache.containsKey(prop)) {
        return readPropCache.get(prop);
      }
    } catch (Exception e) {
      Logger.Companion.logThrowable("SystemPropertyUtil", e);
    }

    BufferedReader reader = null;
    Process p = null;

    String result;
    try {
      p = Runtime.getRuntime().exec("getprop " + prop);
      Intrinsics.checkExpressionValueIsNotNull(p, "p");
      InputStream inputStream = p.getInputStream();
      InputStreamReader streamReader = new InputStreamReader(inputStream);
      reader = new BufferedReader(streamReader, 1024);
      // Only the first output line is kept; when readLine gives null or an empty string the value
      // becomes "", and that "" is cached like any other answer.
      result = reader.readLine();
      if (TextUtils.isEmpty(result)) {
        result = "";
      }

      if (!TextUtils.isEmpty(prop)) {
        Map cache = readPropCache;
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        cache.put(prop, result);
      }

      return result;
    } catch (IOException e) {
      Logger.Companion.logFailure("SystemPropertyUtil", e,"failed to getprop");
      result = null;
    } finally
    {
      // Closes the reader and destroys the process whether reading succeeded or not.
      IoUtils2.closeQuietly(reader);
      if (p != null) {
        p.destroy();
      }
    }

    return result;
  }

  /**
   * Shared by all calls and never cleared.
   */
  private static final HashMap<String, String> readPropCache = new HashMap();
  public static final SystemPropertyUtil instance = new SystemPropertyUtil();
  private SystemPropertyUtil() {
  }
}
