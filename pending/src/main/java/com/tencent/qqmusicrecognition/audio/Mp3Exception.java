/*
 * Checked exception with a message, declared by Id3TagReader.initialize and Mp3File's constructor.
 */
package com.tencent.qqmusicrecognition.audio;

/**
 * mp3文件出现错误时抛出的异常
 */
public final class Mp3Exception extends Exception {

    private static final long serialVersionUID = 1L;

    public Mp3Exception(String msg) {
        super(msg);
    }
}
