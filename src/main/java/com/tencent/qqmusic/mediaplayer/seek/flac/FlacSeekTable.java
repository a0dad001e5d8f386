/*
 * Builds a FLAC seek table from the metadata blocks at the start of a data source and uses it to
 * map a time to a byte offset. prepare skips an optional ID3v2 tag, checks the fLaC marker and
 * walks the block headers. It offers each block to the SEEKTABLE parser and, only when no sample
 * rate was given, the STREAMINFO parser. The seek table parser also walks the remaining blocks to
 * find the first audio frame, whose offset is added to each seek point. getBytePositionOfTime
 * reads the arrays that prepare fills.
 */
package com.tencent.qqmusic.mediaplayer.seek.flac;

import com.tencent.qqmusic.mediaplayer.seek.DataSourceReader;
import com.tencent.qqmusic.mediaplayer.seek.SeekException;
import com.tencent.qqmusic.mediaplayer.seek.SeekMap;
import com.tencent.qqmusic.mediaplayer.seek.StreamReader;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class FlacSeekTable implements SeekMap {

    /**
     * Zero means the rate is unknown and must be read from STREAMINFO.
     */
    private int sampleRate = 0;

    /**
     * Last-block flag of the header that prepare read most recently; the seek table parser starts
     * its walk from it.
     */
    private boolean lastMetadataBlock = false;

    public FlacSeekTable(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    interface BlockParser {
        boolean parseBlock(StreamReader reader, int info) throws IOException, SeekException;
    }

    final class StreamInfoBlockParser implements BlockParser {
        public boolean parseBlock(StreamReader reader, int info) throws IOException, SeekException {
            if (info != 0) {
                return false;
            }
            // Skips the 24-bit block length and the first ten bytes of STREAMINFO, leaving three
            // bytes whose top 20 bits hold the sample rate. The final 21 bytes of the block are
            // then skipped.
            reader.skip(10 + 3);
            byte[] tmp3bytes = new byte[3];
            reader.readFully(tmp3bytes, 0, 3);
            sampleRate = FlacByteUtil.readUInt24(tmp3bytes) >> 4;
            reader.skip(21);
            return true;
        }
    }

    final class SeekTableBlockParser implements BlockParser {

        public boolean parseBlock(StreamReader reader, int info) throws IOException, SeekException {
            if (info != 3) {
                return false;
            }

            byte[] tmp3bytes = new byte[3];
            reader.readFully(tmp3bytes, 0, 3);

            byte[] tmp1byte = new byte[1];
            // Each seek point is 18 bytes: an 8-byte sample number, an 8-byte byte offset and 2
            // skipped bytes.
            int unitCount = FlacByteUtil.readUInt24(tmp3bytes) / (8 + 8 + 2);

            seekSampleNumbers = new long[unitCount];
            seekByteOffsets = new long[unitCount];
            for (int i = 0; i < unitCount; ++i) {
                seekSampleNumbers[i] = reader.readLong();
                seekByteOffsets[i] = reader.readLong();
                reader.skip(2);
            }

            boolean foundFrame = false;
            boolean lastBlockInformation = lastMetadataBlock;
            while (reader.getRemaining() > 0) {
                if (lastBlockInformation) {
                    // first audio frame must start with the frame sync code
                    byte[] tmp2bytes = new byte[2];
                    reader.readFully(tmp2bytes, 0, 2);
                    // Checks the 14-bit frame sync, which is 0xFF followed by a byte whose top six
                    // bits are 111110.
                    foundFrame = (((tmp2bytes[0] & 0xff) == 0xff) && ((tmp2bytes[1] & 0xff) >> 2 == 0x3E));
                    break;
                }

                reader.readFully(tmp1byte, 0, 1);
                lastBlockInformation = ((0xFF & tmp1byte[0]) >> 7) == 1;

                reader.readFully(tmp3bytes, 0, 3);
                int bodySize = FlacByteUtil.readUInt24(tmp3bytes);
                reader.skip(bodySize);
            }
            if (!foundFrame) {
                throw new SeekException("can't find audio frame!");
            }
            // Backs up over the two sync bytes just read, so the offset points at the frame start.
            firstFrameOffset = reader.getPosition() - 2;
            return true;
        }
    }

    long firstFrameOffset;
    long[] seekSampleNumbers;
    long[] seekByteOffsets;

    public void prepare(IDataSource dataSource) throws IOException, SeekException {
        StreamReader reader = new DataSourceReader(dataSource);
        // format tag
        final byte[] formatTag = new byte[4];
        reader.readFully(formatTag, 0, 4);
        if ((formatTag[0] == 'I') && (formatTag[1] == 'D') && (formatTag[2] == '3')) {
            // skip the ID3v2 tag, its size is a syncsafe integer
            reader.skip(2);
            final int size = reader.readInt();
            int id3v2Length = 0;
            // Joins the four 7-bit groups of the syncsafe size. For example, bytes 00 00 02 01
            // give 512 after the third step and 256 | 1 = 257 after the last.
            for (int mask = 0x7F000000; mask > 0; mask = mask >> 8) {
                id3v2Length = ((id3v2Length >> 1) | (size & mask));
            }
            reader.skip(id3v2Length);
            reader.readFully(formatTag, 0, 4);
        }
        // 0x664C6143 "fLaC"
        final boolean fLaC = ((formatTag[0] == 'f') && (formatTag[1] == 'L') && (formatTag[2] == 'a') && (formatTag[3] == 'C'));
        if (!fLaC) {
            return;
        }
        BlockParser[] parsers;
        if (this.sampleRate == 0) {
            parsers = new BlockParser[]{new SeekTableBlockParser(), new StreamInfoBlockParser()};
        } else {
            parsers = new BlockParser[]{new SeekTableBlockParser()};
        }

        byte[] tmp1byte = new byte[1];
        Set<Integer> got = new HashSet<>();
        while ((got.size() < parsers.length) && (reader.getRemaining() > 0)) {
            reader.readFully(tmp1byte, 0, 1);
            int info = tmp1byte[0] & 0x7F;
            lastMetadataBlock = ((0xFF & tmp1byte[0]) >> 7) == 1;
            boolean parsed = false;
            for (BlockParser parser : parsers) {
                parsed = parser.parseBlock(reader, info);
                if (parsed) {
                    // Records the parser that succeeded, so the loop stops once each parser has
                    // matched a block.
                    got.add(parser.hashCode());
                    break;
                }
            }

            if (parsed) {
                continue;
            }

            // skip body
            boolean lastBlockInformation = ((0xFF & tmp1byte[0]) >> 7) == 1;
            if (lastBlockInformation) {
                break;
            } else {
                final byte[] tmp3bytes = new byte[3];
                reader.readFully(tmp3bytes, 0, 3);
                int skipSize = FlacByteUtil.readUInt24(tmp3bytes);
                reader.skip(skipSize);
            }
        }
        if (got.size() != parsers.length) {
            throw new SeekException("lack one or more critical BLOCK(s) to create seek table!");
        }
    }

    @Override
    public long getBytePositionOfTime(long timeMs) {
        // The time is rounded to whole seconds, so 1499 ms becomes 1 and 1500 ms becomes 2, and is
        // then multiplied by the sample rate.
        long totalSecond = Math.round(timeMs / (1000.0)); // round
        int totalSampleCount = (int)(totalSecond * this.sampleRate);
        int n = Arrays.binarySearch(seekSampleNumbers, totalSampleCount);
        if (n < 0) {
            // A miss returns -(insertion point) - 1, so this gives the last seek point below the
            // sample. For example, points 0, 44100 and 132300 with sample 88200 give insertion 2
            // and index 1. The max below turns a sample before the first point into index 0.
            n = -(n + 2);
        }
        n = Math.max(0, n);
        return firstFrameOffset + seekByteOffsets[n];
    }
}
