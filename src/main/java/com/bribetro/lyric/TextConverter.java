/*
 * Single-method string transform, held by LyricTextBase for its subclasses.
 */
package com.bribetro.lyric;

public interface TextConverter {
    String convert(String text);
}
