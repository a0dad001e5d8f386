/*
 * Tests the lyric views through Robolectric with native graphics: scrolling to a seek time, an
 * empty lyric, which line of a sentence is current, text wrapping, re-layout after a new lyric,
 * and the playing line's size. Each view goes through frame, which runs pending main-thread work
 * and then measures, lays out and draws the view at 480 by 100 pixels.
 */
package com.bribetro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.qrc.QrcParser;
import com.bribetro.ui.base.LyricLine;
import com.bribetro.ui.base.LyricPaint;
import com.bribetro.ui.lyricselector.SimpleLyricView;
import com.bribetro.util.TextWrapper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiLyricViewTest {
    private static final int WIDTH = 480, HEIGHT = 100;

    @Test
    public void scrollsToTheSentenceOfTheSeekTime() {
        // 30 one-line sentences of 2000 ms each.
        StringBuilder qrc = new StringBuilder("<Lyric_1 LyricType=\"1\" LyricContent=\"");
        // Each sentence i lasts 2000 ms from i*2000 and has two 1000 ms words; for i = 12 it is
        // [24000,2000]line(24000,1000) 12(25000,1000).
        for (int i = 0; i < 30; i++) {
            long t = i * 2000L;
            qrc.append('[').append(t).append(",2000]line(").append(t).append(",1000) ").append(i)
                    .append('(').append(t + 1000).append(",1000)\n");
        }
        qrc.append("\"/>");
        Lyric lyric = new QrcParser(qrc.toString(), text -> text).parse(false);
        assertEquals(30, lyric.size());

        MultiLyricView view = new MultiLyricView(RuntimeEnvironment.getApplication(), null);
        view.setLyric(lyric);
        // Defaults of LyricUI20: 16 px text, no margins, current line centred.
        int lineHeight = new LyricPaint(0, 16).getLineHeight();

        // The seeks go forward and then back, so the scroll must follow in both directions.
        for (int sentence : new int[]{12, 24, 5}) {
            // The view plays on in real time from the seek: seek just past the start, so a slow frame stays in the sentence.
            view.seek(sentence * 2000L + 50);
            frame(view);
            // The centre of the sentence's row sits at the view's middle: sentence 12 scrolls to
            // 12*L + L/2 - 50, where L is the line height.
            assertEquals(sentence * lineHeight + lineHeight / 2 - HEIGHT / 2, view.getScrollY());
        }
    }

    @Test
    public void showsALyricWithoutSentencesAsEmpty() {
        MultiLyricView view = new MultiLyricView(RuntimeEnvironment.getApplication(), null);
        // A null sentence list leaves nothing to scroll to, so scrollY stays 0.
        view.setLyric(new Lyric(Lyric.TYPE_QRC, 0, null));
        frame(view);
        assertEquals(0, view.getScrollY());
    }

    @Test
    public void keepsTheEndedLineUntilTheNextLineStarts() {
        LyricSentence sentence = new LyricSentence();
        sentence.uiLines.add(new LyricLine("one", 0, 0, 0, 1000, 500));
        sentence.uiLines.add(new LyricLine("two", 0, 0, 1, 3000, 500));
        // 2000 is after the first line ends (1500) and before the second starts.
        assertEquals(0, LineProbe.lineAt(sentence, 2000));
        // 3200 falls inside the second line, which started at 3000.
        assertEquals(1, LineProbe.lineAt(sentence, 3200));
    }

    @Test
    public void wrapsEveryRowWithinTheWidth() {
        Paint paint = new Paint();
        paint.setTextSize(32);
        int i = (int) paint.measureText("i");
        // The first row ends after the "W", so the second row starts with it.
        int max = 4 * i + (int) paint.measureText("W");
        for (String row : TextWrapper.wrap("iiiiWiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii", paint, max, max)) {
            int width = 0;
            for (char c : row.toCharArray()) {
                // Each char's width is measured alone and truncated to int, the same way max was
                // built, before it is added to the sum.
                width += (int) paint.measureText("" + c);
            }
            assertTrue(row, width <= max);
        }
    }

    @Test
    public void laysOutNewLyricsOnALaidOutView() {
        MultiLyricView view = new MultiLyricView(RuntimeEnvironment.getApplication(), null);
        SimpleLyricView simple = new SimpleLyricView(RuntimeEnvironment.getApplication(), null);
        view.setLyric(lyricOf(1));
        simple.setLyric(lyricOf(1));
        frame(view);
        frame(simple);
        // This second setLyric comes after the view was laid out with one sentence, and the height
        // must grow to fit the three new sentences.
        view.setLyric(lyricOf(3));
        simple.setLyric(lyricOf(3));
        frame(view);
        frame(simple);
        int lineHeight = new LyricPaint(0, 16).getLineHeight();
        // MultiLyricView is checked through its inner lyricView, and SimpleLyricView directly.
        assertEquals(3 * lineHeight, view.lyricView.getMeasuredHeight());
        assertEquals(3 * lineHeight, simple.getMeasuredHeight());
    }

    @Test
    public void measuresThePlayingLineAtTheSizeItIsDrawn() {
        SimpleLyricView view = new SimpleLyricView(RuntimeEnvironment.getApplication(), null);
        view.setFontTRSize(32);
        view.setLyric(lyricOf(3));
        // 500 ms lies in sentence 0 (0 to 1000), which makes it the playing line.
        view.onTick(500);
        frame(view);
        int playing = new LyricPaint(0, 32).getLineHeight();
        // One line at the 32 px playing size plus two at the 16 px default.
        assertEquals(playing + 2 * new LyricPaint(0, 16).getLineHeight(), view.getMeasuredHeight());
        assertEquals(playing, view.getSelectedStartGaps()[1]);
    }

    /**
     * Sentences of 1000 ms each, starting at i*1000, with no word spans.
     */
    private static Lyric lyricOf(int sentences) {
        ArrayList<LyricSentence> list = new ArrayList<>();
        for (int i = 0; i < sentences; i++) {
            LyricSentence sentence = new LyricSentence();
            sentence.mText = "line " + i;
            sentence.mStartTime = i * 1000L;
            sentence.mDuration = 1000;
            list.add(sentence);
        }
        return new Lyric(Lyric.TYPE_LRC, 0, list);
    }

    /**
     * Subclassing SingleLyricView lets the test call its findLineIndex.
     */
    private static final class LineProbe extends SingleLyricView {
        private LineProbe() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        static int lineAt(LyricSentence sentence, long time) {
            return findLineIndex(sentence, time);
        }
    }

    private static void frame(View view) {
        // Runs posted main-thread work first, so whatever setLyric, seek or onTick posted is
        // applied before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        // Drawing into a bitmap makes the view's draw code run as it would in a real frame.
        view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
    }
}
