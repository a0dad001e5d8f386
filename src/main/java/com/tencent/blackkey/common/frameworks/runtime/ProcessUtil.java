/*
 * Finds the name of the current process. It first reads up to 64 bytes of /proc/self/cmdline, cuts
 * at the first zero byte and trims whitespace. Only when that yields an empty name does it ask
 * ActivityManager for the running app process whose pid matches this one. If neither path gives a
 * non-empty name, a RuntimeException is thrown.
 */
package com.tencent.blackkey.common.frameworks.runtime;

import android.app.ActivityManager;
import android.content.Context;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtil {
  public static final ProcessUtil INSTANCE = new ProcessUtil();

  private ProcessUtil() {}
  
  public final String getProcessName(Context context) throws Throwable {
    byte[] buffer = new byte[64];
    String processName;
    // the command line is NUL-terminated, the process name is its first part
    try (FileInputStream inputStream = new FileInputStream("/proc/self/cmdline")) {
      int read = inputStream.read(buffer);
      // indexOf scans the whole zero-filled buffer, so reading "a:b\0" gives end 3; a leading zero
      // gives 0 and no zero gives -1, and the next line replaces both with the read count.
      int end = INSTANCE.indexOf(buffer, 0, read, (byte)0);
      end = (end > 0) ? end : read;
      processName = StringsKt.trim((CharSequence)new String(buffer, 0, end, Charsets.UTF_8)).toString();
    } 
    if (processName.length() != 0)
      return processName; 
    // fall back to the running processes known to the ActivityManager
    ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService("activity");
    if (activityManager != null) {
      List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
      if (list != null && !list.isEmpty()) {
        int myPid = android.os.Process.myPid();
        ActivityManager.RunningAppProcessInfo found = null;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
          ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
          if (runningAppProcessInfo.pid == myPid) {
            found = runningAppProcessInfo;
            break;
          } 
        } 
        if (found != null) {
          processName = found.processName;
        } else {
          processName = null;
        } 
      } 
    } 
    // processName is still empty here when no ActivityManager or no process list was available,
    // and null when no entry matched the pid.
    if (processName == null || processName.length() == 0)
      throw new RuntimeException("failed to get process name"); 
    return processName;
  }
  
  private final int indexOf(byte[] haystack, int offset, int length, byte needle) {
    int size = haystack.length;
    for (int i = 0; i < size; i++) {
      if (haystack[i] == needle)
        return i; 
    } 
    return -1;
  }
}
