package com.tencent.blackkey.backend.frameworks.statistics.path;

import android.os.Parcelable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.List;

@Metadata(mv = {1, 1, 16}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b&\u0018\0 \u00112\u00020\u00012\u00020\u0002:\u0001\u0011B\u000f\u0012\b\b\u0002\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\0H&J\u001a\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\r2\u0006\u0010\u000f\u001a\u00020\rH\u0004J\u0010\u0010\u0010\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\0H&R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\u0005\u00a8\u0006\u0012", d2 = {"Lcom/tencent/blackkey/backend/frameworks/statistics/path/ExtraInfo;", "Landroid/os/Parcelable;", "Ljava/io/Serializable;", "conflictStrategy", "", "(I)V", "getConflictStrategy", "()I", "setConflictStrategy", "copyFrom", "", "from", "setOrReplace", "", "old", "str", "updateFrom", "Companion", "tracker_release"})
public abstract class ExtraInfo implements Parcelable, Serializable {
  public transient int conflictStrategy;
  
  public static final Companion Companion = new Companion((byte)0);
  
  public ExtraInfo() {
    this(0, 1);
  }
  
  private ExtraInfo(int conflictStrategy) {
    this.conflictStrategy = conflictStrategy;
  }
  
  /** 默认参数构造: 冲突策略固定为 1 */
  public ExtraInfo(int conflictStrategy, int defaultsMask) {
    this(1);
  }
  
  public abstract void copyFrom(ExtraInfo from);
  
  /**
   * 若 str 以 "regex://" 开头且 old 不为空, 则按 "表达式@替换" 对 old 做正则替换; 否则直接返回 str。
   */
  protected static String setOrReplace(String old, String str) {
    Intrinsics.checkNotNullParameter(str, "str");
    if (old != null && StringsKt.startsWith(str, "regex://", false)) {
      List list = StringsKt.split((CharSequence) StringsKt.removePrefix(str, (CharSequence) "regex://"), new String[]{"@"}, false, 0);
      Regex regex;
      try {
        String expression = (String) list.get(0);
        regex = new Regex(expression);
      } catch (Exception ex) {
        com.tencent.blackkey.common.log.Logger.Companion.e("ExtraInfo", "invalid regex expression: " + (String) list.get(0) + ". update is ignored.");
        return old;
      } 
      if (list.size() < 2) return old;
      String replacement = (String) list.get(1);
      return regex.replace((CharSequence) old, replacement);
    } 
    return str;
  }
  
  @Metadata(mv = {1, 1, 16}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\n\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/tencent/blackkey/backend/frameworks/statistics/path/ExtraInfo$Companion;", "", "()V", "IGNORE_ON_CONFLICT", "", "REGEX_PREFIX", "", "REGEX_REPLACE_SPLITTER", "TAG", "UPDATE_ON_CONFLICT", "getRegex", "exp", "replace", "tracker_release"})
  public static final class Companion {
    private Companion() {}
    
    public Companion(byte marker) {
      this();
    }
  }
}
