/*
 * Manages the files in one directory that processes use to pass data. createFile makes a new empty
 * file with a unique name, and openFile resolves a name back to an existing file inside that
 * directory. readData and writeData move a whole byte array at a time, and deleteFile removes a
 * file. The directory path is the only shared state; ensureDirectory creates it on demand before
 * every create or open, deleting a plain file that sits at that path first.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileOperator implements IFileOperator {
    /**
     * Every create and open resolves names against this path; when it already ends with a
     * separator, the extra separator added later gives a doubled one, which File normalises.
     */
    private String ipcDirPath;

    public FileOperator() {
        this(Environment.getExternalStorageDirectory().getPath() + "/ipc/");
    }

    public FileOperator(String dirPath) {
        ipcDirPath = dirPath;
    }

    /**
     * A null or blank path is ignored and the previous path is kept; the change only affects calls
     * made afterwards.
     */
    public void setIPCDirPath(String dirPath) {
        if (dirPath != null && dirPath.trim().length() > 0) {
            ipcDirPath = dirPath;
        }
    }

    @Override
    public File createFile() {
        // Milliseconds plus a random UUID keep names distinct even for two files created in the
        // same millisecond, e.g. "ipc_<millis>_<uuid>".
        String fileName = "ipc_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
        if (ensureDirectory()) {
            File file = new File(ipcDirPath + File.separator + fileName);
            // createNewFile returns false when the file already exists, so a leftover file with
            // the same name is removed first.
            if (file.exists()) {
                deleteFile(file);
            }

            boolean created = false;
            try {
                created = file.createNewFile();
            } catch (Exception e) {
                IPCLog.e("FileOperator", "[createFile] %s", e.toString());
            }

            // Null means createNewFile returned false or threw, so callers must check before using
            // the file.
            return created ? file : null;
        }

        return null;
    }

    /**
     * 打开文件
     * @param fileName 文件名
     * @return 文件
     */
    @Override
    public File openFile(String fileName) {
        if (fileName == null || fileName.trim().length() <= 0) {
            IPCLog.e("FileOperator", "[openFile] illegal filename: %s", fileName);
        }

        if (ensureDirectory()) {
            File file = new File(ipcDirPath + File.separator + fileName);
            // Canonical paths reject names that climb out of the directory: with dir
            // "/sdcard/ipc/" and name "../a", the file resolves to "/sdcard/a", which fails the
            // prefix test.
            if (!isInsideDirectory(new File(ipcDirPath), file)) {
                IPCLog.e("FileOperator", "[openFile] illegal filename: %s", fileName);
                return null;
            }
            // Never creates anything; a missing file gives null.
            return file.exists() ? file : null;
        }

        return null;
    }

    /**
     * 从指定文件读取数据
     * @param file 数据文件
     * @return 文件数据
     */
    @Override
    public byte[] readData(File file) {
        if (file == null) {
            IPCLog.e("FileOperator", "[readData] file=null");
            return null;
        }

        byte[] data = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            // The buffer is sized by available() when the stream opens, and a single read call
            // fills it.
            data = new byte[fis.available()];

            bis.read(data);

        } catch (Exception e) {
            IPCLog.e("FileOperator", "[readData] %s", e.toString());
            // Any failure gives null rather than partially read bytes.
            data = null;

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    IPCLog.e("FileOperator", "[readData] fis.close %s", e.toString());
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    IPCLog.e("FileOperator", "[readData] bis.close %s", e.toString());
                }
            }
        }

        return data;
    }

    /**
     * 将数据写入到指定文件
     * @param file 文件
     * @param data 数据
     * @return 是否成功
     */
    @Override
    public boolean writeData(File file, byte[] data) {
        // Empty arrays are rejected as well as null; the log shows only the null flags, so an
        // empty array logs false for both.
        if (file == null || data == null || data.length <= 0) {
            IPCLog.e("FileOperator", "[writeData] file=null:%b,data=null:%b", file == null, data == null);
            return false;
        }

        boolean result = false;

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            // Opening without append truncates any existing content, so the file holds exactly
            // this array afterwards.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            bos.write(data);
            bos.flush();

            // Set only after both write and flush have returned without throwing.
            result = true;

        } catch (Exception e) {
            IPCLog.e("FileOperator", "[writeData] %s", e.toString());
            result = false;

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    IPCLog.e("FileOperator", "[writeData] fos.close %s", e.toString());
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    IPCLog.e("FileOperator", "[writeData] bos.close %s", e.toString());
                }
            }
        }

        return result;
    }

    @Override
    public boolean deleteFile(File file) {
        // False for null, for a missing file, or when the delete fails.
        return file != null && file.delete();
    }

    /**
     * The separator is appended before the prefix test so a sibling such as "/sdcard/ipc2/x" does
     * not match "/sdcard/ipc"; an IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            IPCLog.e("FileOperator", "[isInsideDirectory] %s", e.toString());
            return false;
        }
    }

    /**
     * Returns true only when a directory stands at the path at the end: an existing directory
     * passes straight through, a plain file there is deleted and replaced by mkdirs (which also
     * creates missing parents), and any exception gives false.
     */
    private boolean ensureDirectory() {
        try {
            File file = new File(ipcDirPath);
            boolean exists = file.exists();

            if (exists && !file.isDirectory()) {
                boolean delete = deleteFile(file);
                if (delete) {
                    exists = false;
                } else {
                    IPCLog.e("FileOperator", "[ensureDir] delete fail");
                    return false;
                }
            }

            if (!exists) {
                exists = file.mkdirs();

                IPCLog.i("FileOperator", "[ensureDir] mkdirs=%b", exists);
            }

            return exists;

        } catch (Exception e) {
            IPCLog.e("FileOperator", "[createIPCFile] %s", e.toString());
        }

        return false;
    }
}
