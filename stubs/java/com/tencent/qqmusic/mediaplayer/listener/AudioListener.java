// Stands in for the player SDK's PCM listener (listener.AudioListener, not served): told of each
// block of PCM the core player hands to the output.
package com.tencent.qqmusic.mediaplayer.listener;

public interface AudioListener {
    void onPcm(byte[] data, int size, long positionMs);
}
