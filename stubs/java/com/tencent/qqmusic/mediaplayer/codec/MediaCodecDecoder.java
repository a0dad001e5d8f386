// Stands in for the player SDK's MediaCodec decoder (codec.MediaCodecDecoder, not served): the
// host decodes nothing here, so it reads the same PCM files as the native one.
package com.tencent.qqmusic.mediaplayer.codec;

public class MediaCodecDecoder extends NativeDecoder {
}
