package com.bribetro.lyric;

/**
 * Turns the stored lyric string into readable QRC text; QrcParser calls decrypt before parsing.
 */
public interface LyricDecryptor extends TextConverter {
    String decrypt(String text);

    @Override
    default String convert(String text) {
        return decrypt(text);
    }
}
