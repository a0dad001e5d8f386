/*
 * Wraps an MP3 path and records its length. It uses Id3TagReader to find the size of a leading ID3
 * tag, then builds an Mp3FrameScanner that receives this object. An IOException while reading
 * drops both helpers, while an Mp3Exception from initialize propagates out of the constructor.
 */
package com.tencent.qqmusicrecognition.audio;

import com.tencent.blackkey.common.log.Logger;

import java.io.File;
import java.io.IOException;

public final class Mp3File {

    public File file;

    public long length;

    private Id3TagReader id3Reader;

    public Mp3FrameScanner frameScanner;

    private static final String TAG = "MP3File";

    /**
     * 通过mp3文件名初始化
     *
     * @param filePath mp3文件路径
     */
    public Mp3File(String filePath) throws Mp3Exception {
        file = new File(filePath);
        // A missing file returns early, leaving length 0 and both helpers null, so getId3Size
        // reports 0.
        if (file.exists() == false) {
            return;
        }
        length = file.length();
        if (id3Reader == null) {
            id3Reader = new Id3TagReader(file);
        }
        try {
            id3Reader.initialize();
            frameScanner = new Mp3FrameScanner(this);
        } catch (IOException e) {
            Logger.e(TAG, "[initialize] failed!", e);
            id3Reader = null;
            frameScanner = null;
        }
    }

    /**
     * 获取id3标签的大小
     */
    public int getId3Size() {
        // For example, a stored size of 257 gives 267.
        return id3Reader != null && id3Reader.id3Size != 0 ?
                (id3Reader.id3Size + 10) : 0; // id3 标签有10个字节的头
    }
}
