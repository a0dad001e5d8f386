/*
 * Base for parsers that turn the stored text into a Lyric, with a text converter kept for
 * subclasses.
 */
package com.bribetro.lyric;

public abstract class LyricTextBase {
    protected final String text;
    protected TextConverter converter;

    public LyricTextBase(String text, TextConverter converter) {
        this.text = text;
        this.converter = converter;
    }

    public abstract Lyric parse(boolean parseFlag);
}
