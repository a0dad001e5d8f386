/*
 * Copies a source file to a target path with its start XORed against a key, then deletes the
 * source once the copy has finished. While fewer than 5 MB have been processed, bytes run in
 * key-length blocks that alternate between XORed and plain. Later bytes are copied unchanged.
 * Empty paths, a missing source or an empty key return false before any stream opens. Stream
 * failures surface as IOException.
 */
package com.tencent.blackkey.backend.frameworks.file.crypto;

import android.text.TextUtils;

import com.tencent.blackkey.common.utils.IoUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileEncryptor {
    public static boolean encryptFile(String sourcePath, String targetPath, byte[] key) throws IOException {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        File file = new File(sourcePath);
        if (file.exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append("decryptFile old path:").append(sourcePath).append("\r\nnew path:").append(targetPath).append("\r\nKEY:").append(new String(key));
            int length = key.length;
            if (length == 0) {
                return false;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            File targetFile = new File(targetPath);
            FileOutputStream fileOutputStream;
            try {
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                fileOutputStream = new FileOutputStream(targetFile);
            } catch (IOException e) {
                fileInputStream.close();
                throw e;
            }
            byte[] buffer = new byte[204800];
            // blockIndex toggles between 0 and 1, and only block 0 is XORed. With a 4-byte key,
            // bytes 0–3 are XORed, 4–7 are plain and 8–11 are XORed again.
            int blockCount = 2;
            int keyIndex = 0;
            int processed = 0;
            int blockIndex = 0;
            boolean success = false;
            try {
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        // Setting success before returning lets the finally block delete the
                        // source only after a full copy; on an exception the source is kept.
                        success = true;
                        return true;
                    }
                    // Only the first 5 MB is transformed: key-length blocks alternate between XORed and plain.
                    if (processed < 5242880) {
                        // The limit is checked once per read, so the read that crosses 5 MB is
                        // transformed whole. With full 204800-byte reads that is 26 reads, or
                        // 5324800 bytes.
                        for (int index = 0; index < read; index++) {
                            if (blockIndex == 0) {
                                buffer[index] = (byte) (buffer[index] ^ key[keyIndex]);
                            }
                            // keyIndex and blockIndex live outside the read loop, so the block
                            // pattern carries on across buffer boundaries.
                            keyIndex++;
                            if (keyIndex == length) {
                                blockIndex++;
                                blockIndex %= blockCount;
                                keyIndex = 0;
                            }
                        }
                        fileOutputStream.write(buffer, 0, read);
                        processed += read;
                    } else {
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            } catch (Exception e) {
                throw new IOException("failed to encrypt", e);
            } finally {
                IoUtils2.closeQuietly(fileInputStream, fileOutputStream);
                if (success && file.exists()) {
                    file.delete();
                }
            }
        } else {
            return false;
        }
    }
}
