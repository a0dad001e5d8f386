package com.tencent.blackkey.backend.frameworks.logfiles;

import android.text.TextUtils;

import com.tencent.blackkey.common.utils.IoUtils2;
import com.tencent.blackkey.common.utils.PickKt;
import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

@Metadata(mv = {1, 1, 16}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\0\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J.\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\t2\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\t0\u00112\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0013H\u0002J\u001c\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0016\u001a\u00020\u0017J\u0018\u0010\u0018\u001a\u00020\t2\u0006\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\tH\u0002J$\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010\u001c\u001a\u00020\u00042\u0006\u0010\u001d\u001a\u00020\u00172\u0006\u0010\u001e\u001a\u00020\u0004J\u001c\u0010\u001f\u001a\u00020\u000e2\f\u0010 \u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010\u001e\u001a\u00020\tR\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R \u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b8FX\u0087\u0004\u00a2\u0006\f\u0012\u0004\b\n\u0010\u0002\u001a\u0004\b\u000b\u0010\f\u00a8\u0006!", d2 = {"Lcom/tencent/blackkey/backend/frameworks/logging/util/LogsFileUtil;", "", "()V", "TAG", "", "getTAG", "()Ljava/lang/String;", "todayNetLogs", "", "Ljava/io/File;", "todayNetLogs$annotations", "getTodayNetLogs", "()Ljava/util/List;", "addCustomLogFile", "", "dir", "logFiles", "", "startTime", "", "delta", "getLastDaysLogFile", "d", "", "renameLogFile", "uin", "preparedFile", "split", "src", "mb", "dest", "zip", "srcFiles", "logging_release"})
public final class LogFileUtil {
    public static final LogFileUtil INSTANCE;
    public static String TAG;

    private LogFileUtil() {
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u001a\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\n\u00a2\u0006\u0002\b\b", d2 = {"_zip", "", "file", "Ljava/io/File;", "root", "", "out", "Ljava/util/zip/ZipOutputStream;", "invoke"})
    static final class ZipFileWriter extends Lambda implements Function3 {
        public static final ZipFileWriter INSTANCE = new ZipFileWriter();

        @Override // kotlin.jvm.functions.Function3
        public final Object invoke(Object file, Object root, Object out) {
            addToZip((File) file, (String) root, (ZipOutputStream) out);
            return Unit.INSTANCE;
        }

        public final void addToZip(File file, String root, ZipOutputStream out) {
            try {
                Intrinsics.checkParameterIsNotNull(file, "file");
                Intrinsics.checkParameterIsNotNull(out, "out");
                int i = 0;
                if (file.isFile()) {
                    String pick = PickKt.pick(TextUtils.isEmpty(root), file.getName(), root);
                    // On a duplicate entry name, retry with a "(n)" suffix, at most 10 times
                    int attempt = 0;
                    while (true) {
                        String entryName = attempt == 0 ? pick : pick + "(" + attempt + ")";
                        int nextAttempt = attempt + 1;
                        if (attempt >= 10) {
                            return;
                        }
                        try {
                            out.putNextEntry(new ZipEntry(entryName));
                            break;
                        } catch (ZipException e2) {
                            String localizedMessage = e2.getLocalizedMessage();
                            Intrinsics.checkExpressionValueIsNotNull(localizedMessage, "e.localizedMessage");
                            if (!StringsKt.contains(localizedMessage, "duplicate entry", false)) {
                                throw e2;
                            }
                            attempt = nextAttempt;
                        }
                    }
                    Closeable buffered = new BufferedInputStream(new FileInputStream(file), ConstantsKt.DEFAULT_BUFFER_SIZE);
                    Throwable th = null;
                    try {
                        BufferedInputStream bufferedInputStream = (BufferedInputStream) buffered;
                        ByteStreamsKt.copyTo(bufferedInputStream, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    } catch (Throwable e1) {
                        th = e1;
                        throw e1;
                    } finally {
                        CloseableKt.closeFinally(buffered, th);
                    }
                } else if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null) {
                        int length = listFiles.length;
                        while (i < length) {
                            File file2 = listFiles[i];
                            Intrinsics.checkExpressionValueIsNotNull(file2, "it");
                            addToZip(file2, root, out);
                            i++;
                        }
                    }
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        ZipFileWriter() {
            super(3);
        }

        // Rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    static {
        LogFileUtil logFileUtil = new LogFileUtil();
        INSTANCE = logFileUtil;
        TAG = "LogsFileUtil";
    }

    public static void addLogFilesInRange(File file, List<File> dest, long startTime, long delta) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(startTime - delta);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Intrinsics.checkExpressionValueIsNotNull(start, "start");
        String format = dateFormatter.format(start.getTime());
        Intrinsics.checkExpressionValueIsNotNull(end, "end");
        String format2 = dateFormatter.format(end.getTime());
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                Comparable<String> comparable = (Comparable) format;
                Comparable<String> comparable2 = (Comparable) format2;
                Intrinsics.checkExpressionValueIsNotNull(file2, "it");
                Comparable comparable3 = (Comparable) file2.getName();
                if (comparable3.compareTo(comparable2) >= 0 && comparable3.compareTo(comparable) <= 0) {
                    dest.add(file2);
                }
            }
        }
    }

    public static void zip(List<? extends File> srcFiles, File dest) throws IOException {
        Intrinsics.checkParameterIsNotNull(srcFiles, "srcFiles");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        if (srcFiles.isEmpty()) {
            return;
        }
        OutputStream inPutSteam = new FileOutputStream(dest, false);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(inPutSteam, ConstantsKt.DEFAULT_BUFFER_SIZE);
        Closeable zipOutputStream = new ZipOutputStream(bufferedOutputStream);
        Throwable th = null;
        try {
            ZipOutputStream outputStream = (ZipOutputStream) zipOutputStream;
            for (File file : srcFiles) {
                ZipFileWriter.INSTANCE.addToZip(file, null, outputStream);
            }
            outputStream.flush();
            outputStream.closeEntry();
        } catch (Throwable e1) {
            th = e1;
            throw e1;
        } finally {
            CloseableKt.closeFinally(zipOutputStream, th);
        }
    }

    // Splits src into 2 MB parts named "<name>-<index>" in dest; mb is not used
    public static List<File> split(String src, int mb, String dest) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        File file = new File(src);
        if (!file.exists()) {
            return java.util.Collections.emptyList();
        }
        long length = file.length();
        int partCount = length % 2097152L == 0L ? (int) (length / 2097152L) : (int) (length / 2097152L) + 1;
        ArrayList<File> parts = new ArrayList<>();
        InputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] buffer = new byte[1048576];
            int partIndex = 0;
            while (partIndex < partCount) {
                String partPath = dest + File.separator + file.getName() + "-" + partIndex;
                parts.add(new File(partPath));
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(partPath));
                int read = 0;
                int written = 0;
                while (read != -1) {
                    read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, read);
                    written += read;
                    if (written >= 2097152L) {
                        break;
                    }
                }
                bufferedOutputStream.close();
                partIndex++;
            }
        } catch (FileNotFoundException e2) {
            Logger.Companion.e(TAG, "[split]file not found, e[%s]", e2);
            parts.clear();
        } catch (IOException e3) {
            Logger.Companion.e(TAG, "[split]catch io e[%s]", e3);
            parts.clear();
        } finally {
            IoUtils2.closeQuietly(fileInputStream);
            IoUtils2.closeQuietly(bufferedInputStream);
            IoUtils2.closeQuietly(bufferedOutputStream);
        }
        return parts;
    }
}
