package com.tencent.component.song.error;

/**
 * A song handle whose song is no longer in the song cache.
 */
public class SongInfoMissingException extends RuntimeException {
    public SongInfoMissingException(String message) {
        super(message);
    }
}
