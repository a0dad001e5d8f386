/*
 * Turns a millisecond time into a byte offset using a header that prepare fills in place through
 * XingHeaderParser reading a SourceCursor, so prepare must run before any lookup. The header's
 * type picks the formula. Type 0 scales the bitrate by the time. Type 1 interpolates over byte
 * positions for equal time segments. Type 2 interpolates over a percent-indexed table of 256ths of
 * the file length. Other types and negative times give -1.
 */
package com.tencent.qqmusic.mediaplayer.seek.xing;

import com.tencent.qqmusic.mediaplayer.seek.SeekMap;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

public final class XingSeekMap implements SeekMap {

    private final XingHeaderParser.XingHeader header;

    public XingSeekMap() {
        header = new XingHeaderParser.XingHeader();
    }

    @Override
    public void prepare(IDataSource dataSource) throws IOException {
        XingHeaderParser.parse(new SourceCursor(dataSource), header);
    }

    @Override
    public long getBytePositionOfTime(long timeMs) {
        if (timeMs < 0) {
            return -1;
        }
        switch(header.type) {
            case 0:
                if ((header != null) && (header.bitrate > 0) && (timeMs >= 0)) {
                    // The bitrate is divided by 8 with integer truncation before the multiply. For
                    // example, bitrate 128, time 2000 and no padding give 16 * 2000 = 32000.
                    long np = (header.bitrate / 8) * timeMs;
                    if (header.paddingBytes > 0) {
                        np = np + header.paddingBytes;
                    }
                    return np;
                }
                return -1;
            case 1:
                if ((header == null) || (header.toc == null)
                || (header.fileLengthInBytes <= 0)
                || (header.dataStart < 0)
                || (header.duration <= 0)
                || (timeMs < 0)) {
                    return -1;
                }

                final long totalLength = header.fileLengthInBytes;
                final long dataStart = header.dataStart;
                final int fragmentTOCCount = 1 + header.lastSegmentIndex;
                final long[] pcTable = header.toc;

                final double q = 1.0;
                final double r = (timeMs * q) / header.duration;
                // Picks the equal time segment that holds timeMs. For example, 4 entries, duration
                // 8000 and time 3000 give r 0.375 and index 1. A time at or past the duration
                // returns the file length.
                int bpForIndex = (int) (fragmentTOCCount * (r));
                if (bpForIndex >= fragmentTOCCount) {
                    return totalLength;
                }

                final long bp = (bpForIndex >= 0) ? pcTable[bpForIndex] : dataStart;
                final long nbpForIndex = (bpForIndex < (fragmentTOCCount - 1)) ? pcTable[bpForIndex + 1] :
                        totalLength;

                final long bst = (bpForIndex * header.duration) / (fragmentTOCCount);
                final long nbst = ((1 + bpForIndex) * header.duration) / (fragmentTOCCount);

                final double fcount = q * (nbpForIndex - bp);

                // Interpolates linearly between the segment's two byte positions. Continuing the
                // example, toc[1] 1000 and toc[2] 3000 over segment times 2000 to 4000 give 1000 +
                // 2000 * 1000 / 2000 = 2000.
                return bp + (nbpForIndex == bp ? (long)0 : (long)(fcount * (timeMs - bst) / (nbst - bst)));

            case 2:
                if ((header == null) || (header.toc == null)
                        || (header.fileLengthInBytes <= 0)
                        || (header.dataStart < 0)
                        || (header.duration < 0)
                        || (timeMs < 0)) {
                    return -1;
                }

                final long fl = header.fileLengthInBytes;
                final long ds = header.dataStart;
                final long[] toc = header.toc;

                // time as a percentage of the duration
                final double nor = timeMs * 100d / header.duration;
                double relativeByte = 0;
                if (nor <= 0) {
                    relativeByte = 0;
                } else if (nor >= 100) {
                    relativeByte = 256f;
                } else {
                    final int inor = (int) nor;
                    final float firstByte = inor == 0 ? 0f : toc[inor];
                    final float lastByte = inor < 99 ? toc[1 + inor] : 256f;
                    // Entry 0 counts as 0 and the end past index 99 as 256, and the fractional
                    // percent interpolates between them. For example, duration 200000 and time
                    // 51000 give 25.5, and table values 64 and 66 then give 65.
                    relativeByte = firstByte + (lastByte - firstByte) * (nor - inor);
                }
                relativeByte = relativeByte / 256d;
                // Continuing, 65 / 256 of a 4000000-byte length gives 1015625, shifted by the data
                // start.
                long targetPosition = Math.round(relativeByte * fl) + ds;

                // The result is clamped to the last data byte, less any padding.
                long maxAvailablePosition = (ds + fl) - 1;
                if (header.paddingBytes > 0) {
                    // cropped by padding
                    maxAvailablePosition -= header.paddingBytes;
                }
                if (targetPosition < maxAvailablePosition) {
                    return targetPosition;
                } else {
                    return maxAvailablePosition;
                }
        }
        return -1;
    }
}
