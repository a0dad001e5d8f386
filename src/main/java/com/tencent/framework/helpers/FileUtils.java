package com.tencent.framework.helpers;

import android.content.Context;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Metadata(mv = {1, 4, 1}, d1 = {"\u00002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0012\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\u001a\u0010\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u001a&\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00012\u0006\u0010\n\u001a\u00020\u00012\u0006\u0010\u000b\u001a\u00020\u0001\u001a\u000e\u0010\f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u0001\u001a\u000e\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011\u001a\u0010\u0010\u0012\u001a\u00020\u00032\b\u0010\u0013\u001a\u0004\u0018\u00010\u0001\u001a\u0016\u0010\u0014\u001a\u00020\u000f2\u0006\u0010\u0015\u001a\u00020\b2\u0006\u0010\u0016\u001a\u00020\u0001\u001a\u0012\u0010\u0017\u001a\u0004\u0018\u00010\u00012\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a"}, d2 = {"TAG", "", "close", "", "obj", "Ljava/io/Closeable;", "copyAsset", "ctx", "Landroid/content/Context;", "srcName", "destDir", "destName", "ensureDir", "path", "file2Bytes", "", "file", "Ljava/io/File;", "isEmpty", "text", "readAssetsToByteArray", "context", "assetsPath", "readString", "is", "Ljava/io/InputStream;", "framework_release"})
public final class FileUtils {
    // Returns the file's content, or an empty array if it does not exist or cannot be read.
    public static final byte[] file2Bytes(File file) {
        if(file.exists()) {
            InputStream stream = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(file));
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                return bytes;
            } catch (FileNotFoundException exception) {
                Logger.Companion.e("file2Bytes", exception);
            } catch (Error error) {
                Logger.Companion.e("file2Bytes", error);
            } catch (Exception exception) {
                Logger.Companion.e("file2Bytes", exception);
            } finally {
                if(stream != null) {
                    try {
                        stream.close();
                    } catch (Exception exception) {
                        Logger.Companion.e("file2Bytes", exception);
                    }
                }
            }
        }
        return new byte[0];
    }

    public static final String readString(InputStream stream) {
        if(stream == null) {
            return null;
        } else {
            byte[] bytes = null;

            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] chunk = new byte[2048];
                int count;
                while((count = stream.read(chunk)) != -1) {
                    output.write(chunk, 0, count);
                }
                bytes = output.toByteArray();
            } catch (OutOfMemoryError error) {
                Logger.Companion.e("FileUtils", "1st" + error);
            } catch (IOException exception) {
                Logger.Companion.e("FileUtils", "1st:" + exception);
            }

            if(bytes == null || bytes.length == 0 || bytes[0] == -1) {
                Logger.Companion.w("FileUtils", "文件读取失败");
                return null;
            } else {
                try {
                    return new String(bytes, Charsets.UTF_8);
                } catch (OutOfMemoryError error) {
                    Logger.Companion.e("FileUtils", "readString:OutOfMemoryError", error);
                    return null;
                }
            }
        }
    }

    private static final boolean isEmpty(String text) {
        return text == null || StringsKt.isBlank(text);
    }

    public static final boolean copyAsset(Context ctx, String srcName, String destDir, String destName) {
        if(!isEmpty(srcName) && !isEmpty(destDir) && !isEmpty(destName)) {
            if(!ensureDir(destDir)) {
                Logger.Companion.e("FileUtils", "[copyAsset] ensureDir(" + destDir + ") failed.");
            }

            Ref.ObjectRef<BufferedInputStream> input = new Ref.ObjectRef<>();
            input.element = null;
            BufferedOutputStream output = null;
            boolean copied = false;

            try {
                input.element = new BufferedInputStream(ctx.getAssets().open(srcName));
                output = new BufferedOutputStream(new FileOutputStream(new File(destDir, destName)));
                Ref.IntRef count = new Ref.IntRef();
                count.element = 0;
                byte[] buffer = new byte[2048];

                while((count.element = input.element.read(buffer)) != -1) {
                    output.write(buffer, 0, count.element);
                }

                output.flush();
                copied = true;
            } catch (Exception exception) {
                Logger.Companion.e("FileUtils", "[copyAsset] " + exception);
            } finally {
                closeQuietly(input.element);
                closeQuietly(output);
            }

            return copied;
        } else {
            Logger.Companion.e("FileUtils", "[copyAsset] src=" + srcName + ",dir=" + destDir + ",dest=" + destName);
            return false;
        }
    }

    private static final boolean closeQuietly(Closeable closeable) {
        if(closeable == null) {
            return true;
        } else {
            try {
                closeable.close();
                return true;
            } catch (Exception exception) {
                Logger.Companion.e("FileUtils", "[close] " + exception);
                return false;
            }
        }
    }

    private static final boolean ensureDir(String path) {
        if(isEmpty(path)) {
            Logger.Companion.e("FileUtils", "[ensureDir] path(" + path + ") is illegal");
            return false;
        } else {
            try {
                File file = new File(path);
                boolean exists = file.exists();
                if(exists && !file.isDirectory()) {
                    boolean deleted = file.delete();
                    if(!deleted) {
                        Logger.Companion.e("FileUtils", "[ensureDir] delete(" + path + ") fail");
                    }

                    exists = false;
                }

                if(!exists) {
                    exists = file.mkdirs();
                }

                Logger.Companion.i("FileUtils", "[ensureDir] path=" + path + ", ensure=" + exists + ", read=" + file.canRead() + ", write=" + file.canWrite());
                return exists;
            } catch (Exception exception) {
                Logger.Companion.e("FileUtils", "[ensureDir] " + exception);
                return false;
            }
        }
    }
}
