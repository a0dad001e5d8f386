// Stands in for the player SDK's native decoder (codec.NativeDecoder, whose native library is not
// served): decodes RIFF/WAVE files of linear PCM, the format the local server's songs are in.
package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

public class NativeDecoder extends BaseDecoder {
    private IDataSource source;
    private AudioInformation information;
    private long dataStart;
    private long dataEnd;
    private long readPosition;
    private int frameSize;

    @Override
    public AudioInformation init(IDataSource dataSource) throws IOException {
        this.source = dataSource;
        byte[] head = new byte[12];
        if (dataSource.readAt(0, head, 0, 12) != 12 || !"RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
            throw new IOException("unsupported format");
        }
        long size = dataSource.getSize();
        long pos = 12;
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        byte[] chunk = new byte[8];
        while (true) {
            if (dataSource.readAt(pos, chunk, 0, 8) != 8) {
                throw new IOException("no data chunk");
            }
            String id = new String(chunk, 0, 4, "US-ASCII");
            long length = le(chunk, 4, 4);
            if ("fmt ".equals(id)) {
                byte[] fmt = new byte[16];
                if (dataSource.readAt(pos + 8, fmt, 0, 16) != 16 || le(fmt, 0, 2) != 1) {
                    throw new IOException("not linear PCM");
                }
                channels = (int) le(fmt, 2, 2);
                sampleRate = (int) le(fmt, 4, 4);
                bits = (int) le(fmt, 14, 2);
            } else if ("data".equals(id)) {
                if (sampleRate <= 0 || channels <= 0 || bits <= 0) {
                    throw new IOException("data before fmt");
                }
                dataStart = pos + 8;
                dataEnd = size > 0 ? Math.min(dataStart + length, size) : dataStart + length;
                break;
            }
            pos += 8 + length + (length & 1);
        }
        frameSize = channels * bits / 8;
        readPosition = dataStart;
        long durationMs = (dataEnd - dataStart) * 1000L / ((long) sampleRate * frameSize);
        information = new AudioInformation(AudioFormat.AudioType.WAV, sampleRate, channels, bits, durationMs);
        return information;
    }

    @Override
    public int decodeData(byte[] buffer) throws IOException {
        long left = dataEnd - readPosition;
        if (left <= 0) {
            return -1;
        }
        int want = (int) Math.min(buffer.length - buffer.length % frameSize, left);
        int n = source.readAt(readPosition, buffer, 0, want);
        if (n <= 0) {
            return -1;
        }
        readPosition += n;
        return n;
    }

    @Override
    public long seekTo(long timeMs) {
        long frames = Math.max(0, timeMs) * information.getSampleRate() / 1000L;
        readPosition = Math.min(dataEnd, dataStart + frames * frameSize);
        return (readPosition - dataStart) * 1000L / information.getByteRate();
    }

    @Override
    public void release() {
        source = null;
    }

    private static long le(byte[] b, int off, int len) {
        long v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }
}
