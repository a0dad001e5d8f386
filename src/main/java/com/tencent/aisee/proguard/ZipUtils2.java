/*
 * Extracts a zip file into a target folder and returns the paths of the regular files it wrote.
 * Entries are read in order from one ZipInputStream: directory entries only create folders, file
 * entries are streamed to disk in 4096-byte chunks, and an empty path or a missing file yields an
 * empty list.
 */
package com.tencent.aisee.proguard;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils2 {
    public static List<String> unzip(String zipFile, String targetDir) {
        List<String> files = new ArrayList<>();
        if (TextUtils.isEmpty(zipFile)) {
            return files;
        }
        File f = new File(zipFile);
        if (!f.exists()) {
            return files;
        }
        // Used both as the read array size and as the output stream's buffer size.
        int BUFFER = 4096;
        try (FileInputStream fis = new FileInputStream(f);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                Log.d("ZipUtils", "unZip >>> entry : " + entry);
                FileOutputStream fos = null;
                BufferedOutputStream dest = null;
                try {
                    int count;
                    byte[] data = new byte[BUFFER];
                    String name = entry.getName();
                    // Any name containing ../ is skipped entirely, with no folder or file made for
                    // it, so a name such as a/../b is dropped too.
                    if (name.contains("../")) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        String entryPath = targetDir + File.separator + name;
                        Log.d("ZipUtils", "unZip >>> entryPath = " + entryPath);
                        File entryDir = new File(entryPath);
                        if (!entryDir.exists()) {
                            entryDir.mkdirs();
                        }
                        continue;
                    }
                    String targetFileDir = targetDir + File.separator + name;
                    Log.d("ZipUtils", "unZip >>> targetFileDir = " + targetFileDir);
                    // The path is listed before writing, so if writing this entry fails, the
                    // returned list still contains it.
                    files.add(targetFileDir);
                    // Write the file to the disk
                    File file = new File(targetFileDir);
                    // Parent folders are created here when no earlier entry made them.
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // An existing file at this path is truncated and overwritten.
                    fos = new FileOutputStream(file);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    // read returns -1 at the end of the current entry rather than the whole
                    // archive, so each loop copies exactly one entry.
                    while ((count = zis.read(data)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                } catch (Exception ex) {
                    Log.e("ZipUtils", "unZip >>> error..." + ex);
                    // The rethrow lands in the outer catch, which logs and stops extraction; files
                    // already written stay on disk and later entries are not processed.
                    throw ex;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.e("ZipUtils", e.getMessage());
                        }
                    }
                    if (dest != null) {
                        try {
                            dest.close();
                        } catch (IOException e) {
                            Log.e("ZipUtils", e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // No exception leaves the method, so any failure returns the list gathered so far.
            Log.e("ZipUtils", "unZip >>> error..." + ex);
        }
        return files;
    }
}
