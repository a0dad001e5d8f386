/*
 * Computes the MD5 of a file as a lowercase hex string. One method memory-maps the whole file. The
 * two streaming methods read it in 16 KB chunks. All of them format the digest with
 * convertByteArrayToHexString. On failure the mapped variant returns "" while the streaming
 * variants return null.
 */
package com.tencent.qqmusic.module.common.file;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class MD5Util {
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getMD5EncryptedString(File sourcenString) {
        String resultString = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sourcenString);
            // Maps the entire file read-only in one region, sized by File.length().
            MappedByteBuffer mappedByteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, sourcenString.length());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(mappedByteBuffer);
            byte[] digest = md.digest();
            resultString = convertByteArrayToHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any failure, logged above, becomes an empty string rather than null.
        if (resultString == null) {
            resultString = "";
        }
        return resultString;
    }

    /**
     * 读取大文件获取MD5
     */
    public static String getMd5StreamingReadFile(String filePath) {
        // Returns null for an empty path, a missing file or a directory.
        if (TextUtils.isEmpty(filePath)) return null;
        BufferedInputStream bis = null;
        try {
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) return null;
            bis = new BufferedInputStream(new FileInputStream(file));
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[16 * 1024];
            int count = -1;
            // read returns -1 at end of stream, which ends the loop; each chunk is hashed only up
            // to count bytes.
            while ((count = bis.read(buf)) > 0)
                md.update(buf, 0, count);
            byte[] digest = md.digest();
            String md5 = null;
            if (digest != null) {
                md5 = convertByteArrayToHexString(digest);
            }
            return md5;
        } catch (Exception e) {
        } finally {
            try {
                // Any close failure is ignored, including when the stream was never opened.
                bis.close();
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * 读取大文件获取MD5
     */
    public static String getMd5StreamingReadFile(File file) {
        BufferedInputStream bis = null;
        try {
            // A null file raises an exception here, which is caught, so the method returns null.
            if (!file.exists() || file.isDirectory()) return null;
            bis = new BufferedInputStream(new FileInputStream(file));
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[16 * 1024];
            int count = -1;
            while ((count = bis.read(buf)) > 0)
                md.update(buf, 0, count);
            byte[] digest = md.digest();
            String md5 = null;
            if (digest != null) {
                md5 = convertByteArrayToHexString(digest);
            }
            return md5;
        } catch (Exception e) {
        } finally {
            try {
                bis.close();
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * Writes two characters per byte, high nibble first; a 16-byte MD5 digest gives 32 characters.
     * For byte 0xA7 (-89), -89 >> 4 is -6, and & 0xf gives 10, which is 'a'. -89 & 0xf gives 7, so
     * the output is "a7". Null input returns null.
     */
    public static final String convertByteArrayToHexString(byte[] bytes) {
        if (bytes != null) {
            final int length = bytes.length;
            final char[] chars = new char[length * 2];
            int i = 0;
            for (byte b : bytes) {
                chars[i++] = HEX_DIGITS[(b >> 4) & 0xf];
                chars[i++] = HEX_DIGITS[b & 0xf];
            }
            return new String(chars);
        } else {
            return null;
        }
    }
}
