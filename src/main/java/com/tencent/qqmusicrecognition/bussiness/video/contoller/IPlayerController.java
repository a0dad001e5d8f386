package com.tencent.qqmusicrecognition.bussiness.video.contoller;

/** What a video controller may ask of the player view it controls. */
public interface IPlayerController {
    boolean isInPlaybackState();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);
}
