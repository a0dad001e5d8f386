package com.tencent.blackkey.media.session.radio;

/**
 * Loads the songs of a radio for its play session.
 */
public interface PlayMediaLoader {
}
