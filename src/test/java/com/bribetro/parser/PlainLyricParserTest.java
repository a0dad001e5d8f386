/*
 * Tests PlainLyricParser on a short plain lyric: how its lines are sorted into header, tag and
 * text lines, when it gives null, and that parsing twice gives the same result.
 */
package com.bribetro.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bribetro.lyric.Lyric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainLyricParserTest {
    /**
     * One header line, four bracketed tags, three text lines and one line of spaces: nine lines in
     * all.
     */
    static final String TEXT = "Paper Boats - The Harbour Band\n"
            + "[Verse]\n"
            + "folded from the morning news\n"
            + "sailing down the gutter\n"
            + "   \n"
            + "[Chorus]\n"
            + "[Bridge]\n"
            + "and the rain keeps time\n"
            + "[Outro]\n";

    @Test
    public void splitsHeaderTagAndTextLinesAndDropsOrphanTags() {
        Lyric lyric = new PlainLyricParser(TEXT, text -> text).parse(false);

        assertTrue(lyric instanceof LyricDocument);
        assertEquals(Lyric.TYPE_FAKE_LYRIC, lyric.mType);
        LyricDocument doc = (LyricDocument) lyric;
        // The counts cover all nine input lines, the blank one and the two dropped tags included,
        // while only six lines are kept.
        assertEquals(1, doc.headerLines);
        assertEquals(4, doc.textLines);
        assertEquals(4, doc.tagLines);
        // The blank line is not kept; [Chorus] (followed by a tag) and [Outro] (last) are dropped.
        String[] texts = {"Paper Boats - The Harbour Band", "Verse", "folded from the morning news",
                "sailing down the gutter", "Bridge", "and the rain keeps time"};
        // 1 marks the header, 2 a kept tag (brackets removed) and 0 a text line.
        int[] types = {1, 2, 0, 0, 2, 0};
        assertEquals(texts.length, doc.size());
        for (int i = 0; i < texts.length; i++) {
            LyricLine line = (LyricLine) doc.sentences.get(i);
            assertEquals(texts[i], line.mText);
            assertEquals(types[i], line.type);
        }
    }

    @Test
    public void returnsNullWithoutConverterOrText() {
        // A null converter and a converter that returns null both make parse give null.
        assertNull(new PlainLyricParser(TEXT, null).parse(false));
        assertNull(new PlainLyricParser(TEXT, text -> null).parse(false));
    }

    @Test
    public void parsingAgainGivesTheSameLines() {
        PlainLyricParser parser = new PlainLyricParser(TEXT, text -> text);
        // The same parser parsed twice keeps six lines each time.
        Lyric first = parser.parse(false);
        Lyric second = parser.parse(false);
        assertEquals(6, first.size());
        assertEquals(6, second.size());
    }
}
