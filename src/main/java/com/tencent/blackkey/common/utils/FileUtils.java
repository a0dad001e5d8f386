package com.tencent.blackkey.common.utils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the file, or the folder with everything in it; true when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Renames the file to the target, replacing an existing target; true when it now lies there.
     */
    public static boolean rename(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (to.exists() && !to.delete()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return from.renameTo(to);
    }

    /**
     * Moves the file to the target: a rename, else a copy and a delete of the source.
     */
    public static boolean moveFile(File from, File to) {
        if (rename(from, to)) {
            return true;
        }
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(from);
             java.io.OutputStream out = new java.io.FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (java.io.IOException e) {
            to.delete();
            return false;
        }
        return from.delete();
    }

    /**
     * Makes the file exist, an empty one with its folders where there was none; throws when it
     * can't be made or a folder stands in its place.
     */
    public static void ensureFile(File file) throws java.io.IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new java.io.IOException("can't create folder " + parent);
        }
        if (!file.isFile() && !file.createNewFile()) {
            throw new java.io.IOException("can't create file " + file);
        }
    }
}
