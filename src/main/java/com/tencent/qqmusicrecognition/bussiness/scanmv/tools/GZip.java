package com.tencent.qqmusicrecognition.bussiness.scanmv.tools;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0012\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0004\u00a8\u0006\u0006", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/scanmv/tools/GZip;",
        "", "()V", "gzip", "", "content", "app_release"})
public final class GZip {
    public static final GZip INSTANCE = new GZip();

    private GZip() {
    }

    public static byte[] gzip(byte[] content) {
        try {
            Intrinsics.checkNotNullParameter(content, "content");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                try {
                    gzipOutputStream.write(content);
                } finally {
                    gzipOutputStream.close();
                }
            } finally {
                byteArrayOutputStream.close();
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "bos.toByteArray()");
            return byteArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
