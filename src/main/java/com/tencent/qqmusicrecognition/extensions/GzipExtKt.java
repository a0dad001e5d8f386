package com.tencent.qqmusicrecognition.extensions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\0\u001a\u000e\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003\u001a\u000e\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0002\u001a\u00020\u0001\u001a\n\u0010\u0005\u001a\u00020\u0006*\u00020\u0007\u00a8\u0006\b", d2 = {"gzip",
        "", "content", "", "ungzip", "isVideo", "", "Ljava/io/File;", "app_release"})
public final class GzipExtKt {
    public static final boolean isVideo(File $this$isVideo) {
        Intrinsics.checkNotNullParameter($this$isVideo, "$this$isVideo");
        String s = URLConnection.guessContentTypeFromName($this$isVideo.getPath());
        // Unknown extensions have no content type
        if (s == null) {
            return false;
        }
        return kotlin.text.StringsKt.startsWith(s, "video", false);
    }

    public static final byte[] gzip(String content) {
        try {
            Intrinsics.checkNotNullParameter(content, "content");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            Charset charset = kotlin.text.Charsets.UTF_8;
            Writer writer = new OutputStreamWriter(gzip, charset);
            Closeable closeable = (Closeable) new BufferedWriter(writer, 8192);
            try {
                ((BufferedWriter) closeable).write(content);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(closeable, t);
                }
            }
            kotlin.io.CloseableKt.closeFinally(closeable, null);
            byte[] bs = bos.toByteArray();
            Intrinsics.checkNotNullExpressionValue(bs, "bos.toByteArray()");
            return bs;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final String ungzip(byte[] content) {
        try {
            Intrinsics.checkNotNullParameter(content, "content");
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(content));
            Charset charset = kotlin.text.Charsets.UTF_8;
            Reader reader = new InputStreamReader(gzip, charset);
            Closeable closeable = (Closeable) new BufferedReader(reader, 8192);
            String s;
            try {
                Reader reader2 = (BufferedReader) closeable;
                Intrinsics.checkNotNullParameter(reader2, "$this$readText");
                StringWriter sw = new StringWriter();
                kotlin.io.TextStreamsKt.copyTo(reader2, sw, 8192);
                s = sw.toString();
                Intrinsics.checkNotNullExpressionValue(s, "buffer.toString()");
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(closeable, t);
                }
            }
            kotlin.io.CloseableKt.closeFinally(closeable, null);
            return s;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
