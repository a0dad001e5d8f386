/*
 * Turns plain-text lyrics into a LyricDocument. The converter first transforms the raw string, and
 * the result is then read line by line. The first line becomes a header (type 1). A line wrapped
 * in square brackets becomes a tag (type 2) with the brackets stripped. Any other line is text
 * (type 0), and blank results are dropped. A cleanup pass then removes some tag lines, and the
 * three counters are stored on the document. Null is returned if there is no converter, the
 * conversion yields null, or an Exception is thrown.
 */
package com.bribetro.parser;

import android.text.TextUtils;

import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.lyric.LyricTextBase;
import com.bribetro.lyric.TextConverter;
import com.bribetro.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public final class PlainLyricParser extends LyricTextBase {
    private ArrayList<LyricSentence> lines = new ArrayList<>();

    public PlainLyricParser(String lyricString, TextConverter textConverter) {
        super(lyricString, textConverter);
    }

    @Override
    public final Lyric parse(boolean hasTrans) {
        TextConverter decryptImpl = this.converter;
        if (decryptImpl == null) {
            Logger.e("FakeLyricParser", " [parse] mLyricDecryptImpl == null");
            return null;
        }
        String text = this.converter.convert(this.text);
        if (text == null) {
            Logger.e("FakeLyricParser", " [parse] content == null");
            return null;
        }
        BufferedReader in = null;
        LyricDocument lyricDocument;
        try {
            in = new BufferedReader(new StringReader(text));
            this.lines = new ArrayList<>();
            // Only the very first line read is the header. If it is blank, it is counted but not
            // kept, and the second line is still classified as text or tag.
            boolean isFirst = true;
            int count = 0;
            int countTag = 0;
            int countHeader = 0;
            String lineString;
            while ((lineString = in.readLine()) != null) {
                LyricLine lyric;
                if (isFirst) {
                    isFirst = false;
                    countHeader++;
                    lyric = new LyricLine();
                    lyric.type = 1;
                    lyric.mText = lineString;
                } else if (lineString.startsWith("[") && lineString.endsWith("]")) {
                    // A line "[]" counts as a tag, but its empty text is then dropped by the blank
                    // check.
                    countTag++;
                    lyric = new LyricLine();
                    lyric.type = 2;
                    lyric.mText = lineString.substring(1, lineString.length() - 1);
                } else {
                    count++;
                    lyric = new LyricLine();
                    lyric.type = 0;
                    lyric.mText = lineString;
                }
                Logger.d("FakeLyricParser", lineString);
                // The counters were already incremented above, so they include blank lines that
                // are not added here.
                if (lyric.mText != null && !TextUtils.isEmpty(lyric.mText.trim())) {
                    this.lines.add(lyric);
                }
            }
            // drop tag lines that are last or not followed by a text line
            for (int i = 0; i < this.lines.size(); i++) {
                try {
                    if (((LyricLine) this.lines.get(i)).type == 2) {
                        if (i == this.lines.size() - 1) {
                            // No i-- is needed here because removing the last element ends the
                            // loop.
                            this.lines.remove(i);
                        } else if (i < this.lines.size() - 1 && (this.lines.get(i + 1) instanceof LyricLine) && ((LyricLine) this.lines.get(i + 1)).type != 0) {
                            this.lines.remove(i);
                            // The element that shifts into slot i must be checked again. For tag
                            // A, tag B, text C: A is removed because B is not text, then B moves
                            // to slot 0, is rechecked, and is kept because C follows it.
                            i--;
                        }
                    }
                } catch (Exception e) {
                    Logger.logThrowable("FakeLyricParser", e);
                }
            }
            // The counters are not reduced for the tag lines removed above, so tagLines counts
            // every tag read.
            lyricDocument = new LyricDocument(40, 0, this.lines);
            lyricDocument.headerLines = countHeader;
            lyricDocument.textLines = count;
            lyricDocument.tagLines = countTag;
        } catch (Exception e) {
            // The reader is closed on every exit path. Any Exception yields null, while other
            // Throwables are rethrown after closing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    Logger.logThrowable("FakeLyricParser", closeException);
                }
            }
            return null;
        } catch (Throwable t) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    Logger.logThrowable("FakeLyricParser", closeException);
                }
            }
            throw t;
        }
        try {
            in.close();
        } catch (IOException closeException) {
            Logger.logThrowable("FakeLyricParser", closeException);
        }
        return lyricDocument;
    }
}
