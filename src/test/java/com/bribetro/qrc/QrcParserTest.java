/*
 * Tests QrcParser on QRC text passed through an identity converter: sentences, word spans, the
 * offset tag and the moving of sentence starts; its null results; and how a timed sentence wraps
 * into rows.
 */
package com.bribetro.qrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Paint;

import com.bribetro.lyric.CharSpan;
import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.lyric.PaintConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QrcParserTest {
    // Plain QRC text: the decryptor hands it through unchanged.
    static final String QRC = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<QrcInfos>\n<LyricInfo LyricCount=\"1\">\n<Lyric_1 LyricType=\"1\" LyricContent=\"[ti:Paper Boats]\n"
            + "[offset:300]\n"
            + "[1000,1500]Hel(1000,300)lo(1300,400) world(1700,800)\n"
            + "[3000,1000]one(3000,500)two(3500,500)\n"
            + "[5000,]lost(5000,400)\n"
            + "[7000,1000]late(7000,1000)\n"
            + "[4200,500]x(4200,500)\n"
            + "\"/>\n</LyricInfo>\n</QrcInfos>\n";

    @Test
    public void parsesSentencesWordsAndOffsetAndAdjustsGaps() {
        Lyric lyric = new QrcParser(QRC, text -> text).parse(false);

        assertEquals(Lyric.TYPE_QRC, lyric.mType);
        // The [offset:300] tag is kept as the lyric's subType.
        assertEquals(300, lyric.subType);
        // "[5000,]" has no duration, so parseTime rejects it and its sentence is dropped.
        assertEquals(4, lyric.size());
        String[] texts = {"Hello world", "onetwo", "x", "late"};
        // Sorted by start, then each start moves back to the end of the previous last word
        // (at most 2000 ms earlier), keeping the sentence end.
        long[][] times = {{1000, 1500}, {2500, 1500}, {4000, 700}, {5000, 3000}};
        // Traced: onetwo starts at 3000 and Hello world's last word ends at 1700+800=2500, so
        // onetwo starts at 2500 and still ends at 4000 (1500); x moves from 4200 back to two's end
        // at 4000, ending at 4700 (700); late's gap from 4700 is 2300, so it moves back only 2000
        // to 5000, ending at 8000 (3000).
        for (int i = 0; i < texts.length; i++) {
            LyricSentence s = lyric.sentences.get(i);
            assertEquals(texts[i], s.mText);
            assertEquals(times[i][0], s.mStartTime);
            assertEquals(times[i][1], s.mDuration);
        }
        CharSpan world = lyric.sentences.get(0).charSpans.get(2);
        assertEquals(3, lyric.sentences.get(0).charSpans.size());
        assertEquals(1700, world.mStartTime);
        assertEquals(800, world.mDuration);
        // The third span is " world" with its leading space: chars 5 to 10 of "Hello world", the
        // end index being exclusive.
        assertEquals(5, world.startIndex);
        assertEquals(11, world.endIndex);
    }

    @Test
    public void rejectsMissingContentAndUnquotedValue() {
        assertNull(new QrcParser(QRC, text -> null).parse(false));
        assertNull(new QrcParser(QRC, null).parse(false));
        // A LyricContent value without quotes gives null too.
        assertNull(new QrcParser("<Lyric_1 LyricContent=[1000,500]a(1000,500)/>", text -> text).parse(false));
    }

    @Test
    public void wrappedRowKeepsTheTimingOfAWordStartingAtItsFirstChar() {
        // "aaa" is timed, the fourth char is not, and the second word starts the second row.
        LyricSentence sentence = new LyricSentence();
        sentence.mText = "aaaaaaaa";
        sentence.mStartTime = 1000;
        sentence.mDuration = 2000;
        sentence.charSpans = new ArrayList<>(Arrays.asList(
                new CharSpan(1000, 600, 0, 3), new CharSpan(2000, 1000, 4, 8)));
        Paint paint = new Paint();
        // The row is five a's wide, too narrow for all eight chars, so the sentence wraps.
        sentence.generateLines(new PaintConfig(paint, paint, 5 * (int) paint.measureText("a")), 0);

        assertEquals(2, sentence.uiLines.size());
        assertEquals("aaaa", sentence.uiLines.get(1).mText);
        assertEquals(1, sentence.uiLines.get(1).mWords.size());
        // The second row begins at char 4, where the second span begins, so it takes that span's
        // 2000 ms start.
        assertEquals(2000, sentence.uiLines.get(1).mStartTime);
    }
}
