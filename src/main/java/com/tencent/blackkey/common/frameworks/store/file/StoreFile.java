/*
 * Reads and writes byte content under keys in one folder, with each key mapped to one file and
 * values optionally converted through an ITransform. Public methods delegate to writeImpl,
 * readImpl and appendImpl, which refuse to run on the main thread, and most public methods are
 * synchronized on the instance so reads and writes do not interleave.
 */
package com.tencent.blackkey.common.frameworks.store.file;

import android.os.Looper;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.storage.FileUtilsKt;
import com.tencent.blackkey.storage.StorageType;
import com.tencent.blackkey.common.frameworks.store.file.trans.ITransform;
import com.tencent.blackkey.platform.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

/**
 * Stores values as files under a parent folder, converted to and from bytes by an {@link ITransform}.
 */
public class StoreFile<T> {
    private final String TAG;

    private final String mFileParentPath;
    private final ITransform<T> mITransform;

    /**
     * Uses parent both as the log tag and as the name of an inner storage folder whose path
     * becomes the parent path.
     */
    public StoreFile(String parent, ITransform<T> iTransform) {
        this(parent,
                AppContext.Companion.get()
                        .getStorage()
                        .getStorage(StorageType.INNER, parent).path,
                iTransform
        );
    }

    public StoreFile(String tag, String parent, ITransform<T> iTransform) {
        TAG = "LocalFileCache_" + tag;
        mFileParentPath = parent;
        mITransform = iTransform;
    }

    private String getFilePath(String key) {
        // No separator is added, so mFileParentPath must end with one: "dir/" plus key "a" gives
        // "dir/a", while "dir" would give "dira".
        return mFileParentPath + key;
    }

    public synchronized void write(String key, T value) {
        byte[] content = mITransform.serialize(value);
        writeImpl(key, content);
    }

    public synchronized void writeByte(String key, byte[] value) {
        writeImpl(key, value);
    }

    public synchronized T read(String key) {
        // A missing or unreadable file reaches deserialize as an empty array, not null.
        return mITransform.deserialize(readImpl(key));
    }

    public synchronized byte[] readByte(String key) {
        return readImpl(key);
    }

    public synchronized void appendByte(String key, byte[] value) {
        appendImpl(key, value);
    }

    public synchronized void delete(String key) {
        checkMainThread();
        File f = new File(getFilePath(key));
        if (!f.exists()) {
            return;
        }

        // A failed delete is only logged; the method still returns normally.
        if (!f.delete()) {
            Logger.Companion.e(TAG, "delete fail for key=%s,parent=%s", key, mFileParentPath);
        }
    }

    public void clear(){
        checkMainThread();
        FileUtilsKt.clearFolder(mFileParentPath);
    }

    private void writeImpl(String key, byte[] content) {
        checkMainThread();

        File file = new File(getFilePath(key));
        // Creation failure is only logged; opening in "rw" mode below also creates the file if it
        // is still absent.
        if (!file.exists()) {
            boolean ret = false;
            try {
                ret = file.createNewFile();
            } catch (Exception e) {
                Logger.Companion.exception(TAG, e);
            }
            if (!ret) {
                Logger.Companion.i(TAG, "writeImpl create file fail");
            }
        }

        RandomAccessFile ra = null;
        try {
            ra = new RandomAccessFile(file, "rw");
            // Truncating first leaves no stale tail: writing 4 bytes over 10 old ones would
            // otherwise keep old bytes 5 to 10.
            ra.setLength(0);
            ra.write(content);
        } catch (Exception e) {
            Logger.Companion.e(TAG, "write", e);
        } finally {
            try {
                if (ra != null) {
                    ra.close();
                }
            } catch (Exception e) {
                Logger.Companion.e(TAG, "write", e);
            }
        }
    }

    private byte[] readImpl(String key) {
        checkMainThread();

        File file = new File(getFilePath(key));
        if (!file.exists()) {
            // A missing file gives an empty array rather than null, which read and readByte pass
            // on unchanged.
            return new byte[0];
        }

        byte[] content = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call; any exception
            // yields an empty array below.
            content = new byte[stream.available()];
            stream.read(content);
        } catch (Exception e) {
            Logger.Companion.e(TAG, "write", e);
            content = null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                Logger.Companion.e(TAG, "write", e);
            }
        }

        return content == null ? new byte[0] : content;
    }

    private void appendImpl(String key, byte[] value) {
        checkMainThread();

        // Null or empty input leaves the file untouched and does not create it.
        if (value == null || value.length == 0) {
            return;
        }

        RandomAccessFile ra = null;
        try {
            File file = new File(getFilePath(key));
            if (!file.exists()) {
                file.createNewFile();
            }

            ra = new RandomAccessFile(file, "rw");
            // Seeking to the current length puts the new bytes after existing content; a new file
            // starts at 0.
            ra.seek(ra.length());
            ra.write(value);
        } catch (Exception e) {
            Logger.Companion.exception(TAG, e);
        } finally {
            try {
                if (ra != null) {
                    ra.close();
                }
            } catch (Exception e) {
                Logger.Companion.exception(TAG, e);
            }
        }
    }

    private void checkMainThread() {
        // The AssertionError is an Error, not an Exception, so it reaches the caller of every file
        // operation run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new AssertionError("should not call int main thread");
        }
    }
}
