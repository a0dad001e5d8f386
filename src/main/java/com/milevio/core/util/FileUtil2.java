package com.milevio.core.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtil2 {
    /**
     * Replaces the file's contents with the string, creating the file and any missing parent
     * directories first.
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        // Parents must exist before createNewFile, which otherwise throws and makes the method
        // return without writing.
        ensureParentDir(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // FileWriter opens in overwrite mode with the platform charset, so earlier contents
            // are truncated, not appended to.
            try (FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                bufferedWriter.write(content);
                bufferedWriter.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns null for a missing file or an I/O error; cache readers treat both like absent data.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length and filled by a single read; a zero-length file
        // yields "".
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            fileInputStream.read(bytes);
            fileInputStream.close();
            return new String(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public static void copyFile(String fromPath, String toPath) {
        ensureParentDir(toPath);
        FileChannel fileChannel = null;
        FileChannel channel = null;
        try {
            fileChannel = new FileInputStream(fromPath).getChannel();
            // FileOutputStream truncates the destination, and transferFrom then writes from
            // position 0 for the source's full size.
            channel = new FileOutputStream(toPath).getChannel();
            channel.transferFrom(fileChannel, 0L, fileChannel.size());
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The two channels are closed separately, so a failure closing one does not skip the
            // other.
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    private static void ensureParentDir(String path) {
        File file = new File(path);
        // An existing directory path is ensured as-is; otherwise its parent is, so
        // ".../files/statistic/device.txt" creates ".../files/statistic".
        File dir = new File(file.isDirectory() ? path : file.getAbsoluteFile().getParent());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
