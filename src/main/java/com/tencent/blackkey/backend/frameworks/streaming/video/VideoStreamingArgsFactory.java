package com.tencent.blackkey.backend.frameworks.streaming.video;

/** Gives a video player the arguments of the streams it opens; the media URI config is one. */
public interface VideoStreamingArgsFactory {
}
