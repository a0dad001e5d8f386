package com.tencent.qqmusic.crashlog;

import com.google.gson.annotations.SerializedName;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.base.util.common.PathUtil;
import com.tencent.base.util.common.TimeUtil;
import com.tencent.framework.log.Base64;
import com.tencent.framework.log.LogFileUtil;
import com.tencent.framework.log.SplitFileResult;
import com.tencent.framework.util.FileUtils;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.support.data.json.RequestPolicy;
import com.tencent.transport.core.NetworkResponse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 日志文件上传类
 * */

@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0003\u0010\u0011\u0012B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u000fR\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/tencent/qqmusic/crashlog/LogUpload;", "", "()V", "CASE_FLAG", "", "getCASE_FLAG", "()Ljava/lang/String;", "TAG", "dateFormat", "Ljava/text/SimpleDateFormat;", "uploadLog", "", "type", "case", "resultCallback", "Lcom/tencent/qqmusic/crashlog/LogUpload$ResultCallback;", "LogRequestBean", "LogRequestFiled", "ResultCallback", "crashlog_release"}, k = 1, mv = {1, 1, 15})
public final class LogUpload {
    public static final String TAG = "LogUpload";

    @NotNull
    public static String CASE_FLAG = "$";
    public static final LogUpload INSTANCE = new LogUpload();

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


    @NotNull
    public final String getCASE_FLAG() {
        return CASE_FLAG;
    }

    public final void uploadLog(@NotNull final String type, @NotNull final String str, @NotNull final ResultCallback resultCallback) throws IOException {
          String logDir = LogFileUtil.getLogDir();
          List<String> arrayList = new ArrayList<>();
          for (int i = 0; i <= 2; i++) {

              //获取今天及前两天的log
              String logPath = PathUtil.join(logDir, dateFormat.format(new Date(System.currentTimeMillis() - TimeUtil.getDays(i))));
              if (new File(logPath).exists()) {
                  arrayList.add(logPath);
              }
          }
          File file = new File(LogFileUtil.getTempDir() + "/temp.zip");
          file.getParentFile().mkdirs();
          file.createNewFile();
          if (!LogFileUtil.zipFiles(arrayList, file)) {
              Logger.error(TAG, "zip fail");
              resultCallback.onFailure(-1);
              return;
          }
          String absolutePath = file.getAbsolutePath();
          LogFileUtil.splitFile(absolutePath, 5, LogFileUtil.getTempDir(), new SplitFileResult() {
                  /**
                   * 每个分片的标记：$ + type + $ + index + $ + "part"（最后一片为 "end"）+ $ + 上传日期 + $
                   * 如果只有一个文件：$ + type + $ + "only" + $ + 上传日期 + $
                   * 上传的 case 为 case + $ + 标记
                   * @param divideFileList 分片文件列表
                   */
                  @Override
                  public void onSuccess(@NotNull List<? extends File> divideFileList) {
                      int size = divideFileList.size();
                      final AtomicInteger remaining = new AtomicInteger(size);
                      final AtomicBoolean finished = new AtomicBoolean(false);
                      for (int i = 0; i < size; i++) {
                          String fileTag;
                          if (divideFileList.size() == 1) {
                              StringBuilder stringBuilder = new StringBuilder();
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(type);
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append("only");
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              StringBuilder stringBuilder2 = new StringBuilder();
                              stringBuilder2.append(dateFormat.format(new Date(System.currentTimeMillis())));
                              stringBuilder2.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(stringBuilder2.toString());
                              fileTag = stringBuilder.toString();
                          } else if (i == divideFileList.size() - 1) {
                              StringBuilder stringBuilder = new StringBuilder();
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(type);
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(i);
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append("end");
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              StringBuilder stringBuilder2 = new StringBuilder();
                              stringBuilder2.append(dateFormat.format(new Date(System.currentTimeMillis())));
                              stringBuilder2.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(stringBuilder2.toString());
                              fileTag = stringBuilder.toString();
                          } else {
                              StringBuilder stringBuilder = new StringBuilder();
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(type);
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(i);
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append("part");
                              stringBuilder.append(INSTANCE.getCASE_FLAG());
                              StringBuilder stringBuilder2 = new StringBuilder();
                              stringBuilder2.append(dateFormat.format(new Date(System.currentTimeMillis())));
                              stringBuilder2.append(INSTANCE.getCASE_FLAG());
                              stringBuilder.append(stringBuilder2.toString());
                              fileTag = stringBuilder.toString();
                          }
                          StringBuilder stringBuilder3 = new StringBuilder();
                          stringBuilder3.append(str);
                          stringBuilder3.append("$");
                          stringBuilder3.append(fileTag);
                          // call server api to upload log file
                          MusicRequest.createRequest("platform.clientLog.LogWriteServer", "writeLog",
                          RequestPolicy.toJson(new LogRequestBean(new String(Base64.encode(FileUtils.file2Bytes(divideFileList.get(i))), Charsets.UTF_8), new LogRequestFiled(type, stringBuilder3.toString())))).request()
                                  .setTimeout(10 * 60 * 1000).setRetryCount(3).send(new OnResultListener.Stub() {
                              @Override
                              public void onResult(@Nullable NetworkResponse response) {
                                  if (response != null) {
                                      if (response.errorCode == 0) {
                                          Logger.info(TAG, "upload log success");
                                          if (remaining.decrementAndGet() == 0 && finished.compareAndSet(false, true)) {
                                              resultCallback.onSuccess();
                                          }
                                      } else {
                                          Logger.info(TAG, "upload log failed: errorCode: " + response.errorCode);
                                          if (finished.compareAndSet(false, true)) {
                                              resultCallback.onFailure(response.errorCode);
                                          }
                                      }
                                  } else {
                                      if (finished.compareAndSet(false, true)) {
                                          resultCallback.onFailure(-1);
                                      }
                                  }
                              }
                          });
                      }
                  }
              });
    }

    public static final class LogRequestBean {
        @SerializedName("logfile")
        @NotNull
        public final String logfile;

        @SerializedName("searchField")
        @NotNull
        public final LogRequestFiled searchField;

        @NotNull
        public final String getLogfile() {
            return this.logfile;
        }

        @NotNull
        public final LogRequestFiled getSearchField() {
            return this.searchField;
        }

        @NotNull
        public final LogRequestBean copy(@NotNull String logFile, @NotNull LogRequestFiled searchField) {
            return new LogRequestBean(logFile, searchField);
        }

        public static LogRequestBean copy$default(LogRequestBean bean, String str, LogRequestFiled requestFiled, int i, Object obj) {
            if ((i & 1) != 0) {
                str = bean.logfile;
            }
            if ((i & 2) != 0) {
                requestFiled = bean.searchField;
            }
            return bean.copy(str, requestFiled);
        }

        @NotNull
        public final String component1() {
            return this.logfile;
        }

        @NotNull
        public final LogRequestFiled component2() {
            return this.searchField;
        }

        @Override
        public int hashCode() {
            String str = this.logfile;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            LogRequestFiled requestFiled = this.searchField;
            return hashCode + (requestFiled != null ? requestFiled.hashCode() : 0);
        }

        @Override
        public boolean equals(@Nullable Object param) {
            if (this == param) {
                return true;
            }
            if (param instanceof LogRequestBean) {
                LogRequestBean other = (LogRequestBean) param;
                if (Intrinsics.areEqual(this.logfile, other.logfile) && Intrinsics.areEqual(this.searchField, other.searchField)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("LogRequestBean(logfile=");
            stringBuilder.append(this.logfile);
            stringBuilder.append(", searchField=");
            stringBuilder.append(this.searchField);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public LogRequestBean(@NotNull String logFile, @NotNull LogRequestFiled searchField) {
            this.logfile = logFile;
            this.searchField = searchField;
        }
    }

    public static final class LogRequestFiled {
        @SerializedName("type")
        @NotNull
        public final String type;

        @SerializedName("case")
        @NotNull
        public final String caseName;

        @NotNull
        public final String getCaseName() {
            return this.caseName;
        }

        @NotNull
        public final String getType() {
            return this.type;
        }

        @NotNull
        public final LogRequestFiled copy(@NotNull String type, @NotNull String caseName) {
            return new LogRequestFiled(type, caseName);
        }

        public static LogRequestFiled copy$default(LogRequestFiled requestFiled, String str, String str2, int i, Object obj) {
            if ((i & 1) != 0) {
                str = requestFiled.type;
            }
            if ((i & 2) != 0) {
                str2 = requestFiled.caseName;
            }
            return requestFiled.copy(str, str2);
        }

        @NotNull
        public final String component1() {
            return this.type;
        }

        @NotNull
        public final String component2() {
            return this.caseName;
        }

        @Override
        public int hashCode() {
            String str = this.type;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.caseName;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public boolean equals(@Nullable Object param) {
            if (this == param) {
                return true;
            }
            if (param instanceof LogRequestFiled) {
                LogRequestFiled other = (LogRequestFiled) param;
                if (Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.caseName, other.caseName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("LogRequestFiled(type=");
            stringBuilder.append(this.type);
            stringBuilder.append(", case=");
            stringBuilder.append(this.caseName);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public LogRequestFiled(@NotNull String type, @NotNull String caseName) {
            this.type = type;
            this.caseName = caseName;
        }
    }

    public interface ResultCallback {
        void onFailure(long errorCode);

        void onSuccess();
    }
}
