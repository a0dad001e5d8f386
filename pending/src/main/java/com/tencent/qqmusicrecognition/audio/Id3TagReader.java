/*
 * Reads the first 10 bytes of a file and, when they start with the ID3 marker, stores the tag size
 * they encode; otherwise it stores 0.
 */
package com.tencent.qqmusicrecognition.audio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * MP3 id3标签读取
 */
public final class Id3TagReader {

    private File file;
    /**
     * Stays -1 until initialize runs; 0 means no tag was found.
     */
    int id3Size = -1;

    public Id3TagReader(File file) {
        this.file = file;
    }

    /**
     * 初始化工作, 读取Id3大小等<br>
     * 可以通过getId3Size()获取id3标签的大小
     *
     * @throws java.io.IOException 读取文件的时候发生异常时抛出
     */
    public void initialize() throws Mp3Exception, IOException {
        if(file == null) {
            throw new NullPointerException("MP3 file is not found");
        }

        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        byte block[] = new byte[10];

        try {
            // A short or empty file leaves the unread bytes at zero, so the marker test fails and
            // the size becomes 0.
            in.read(block);
        } finally {
            StreamUtils.safeClose(in);
        }

        if (!(block[0] == 'I' && block[1] == 'D' && block[2] == '3')) {
            id3Size = 0;
            return;
        }

        // the tag size is stored as a synchsafe integer, 7 bits per byte
        int size = (block[9] & 0xff)
                + ((block[8] & 0xff) << 7)
                + ((block[7] & 0xff) << 14)
                + ((block[6] & 0xff) << 21);
        // For example, bytes 6 to 9 of 0, 0, 2, 1 give (2 << 7) + 1 = 257.
        id3Size = size;
    }
}
