package com.bribetro.render2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bribetro.lyric.LyricProvider;

public class CenteredTextDrawer extends LyricProvider {


    /**
     * center-align the text
     *
     * @param canvas   an instance of {@link android.graphics.Canvas}
     * @param paint    an instance of {@link android.graphics.Paint}
     * @param text     the text to put in the view, with '\n' to divide each line
     * @param rectWidth   the width of view that represents the bound
     * @param leftMargin   left-distance-to-border
     * @param topMargin     top-distance-to-border
     * @param useOutline activate stroked face
     */
    public static void drawCenteredLines(Canvas canvas, Paint paint, String text, int rectWidth,
                                         int leftMargin, int topMargin,
                                         boolean useOutline) {
        Rect rect = new Rect();
        // String.split drops trailing empty strings, so "a\n\n" yields a single line, while empty
        // lines in the middle are kept.
        String[] lines = text.split("\n");
        Paint outline = new Paint();
        if(useOutline) {
            outline.setTextSize(paint.getTextSize());
            outline.setTypeface(paint.getTypeface());
            outline.setFlags(paint.getFlags());
            outline.setAlpha(paint.getAlpha());
            outline.setStyle(Paint.Style.STROKE);
            outline.setColor(Color.BLACK);
            outline.setStrokeWidth(1);
        }

        int offsetY = 0;
        for (int i = 0; i < lines.length; ++i) {
            int lineWidth = (int) paint.measureText(lines[i]);
            // Half the spare width, so the line is centred in rectWidth; e.g. rectWidth 300 and
            // lineWidth 100 give baseX 100. A line wider than rectWidth gives a negative offset
            // and starts left of leftMargin.
            int baseX = ((rectWidth - lineWidth) >> 1);
            if(useOutline){
                // The stroke is drawn first so the fill painted over it covers the inner half,
                // leaving a black edge around the glyphs; topMargin is the baseline of the first
                // line.
                canvas.drawText(lines[i], baseX + leftMargin, topMargin + offsetY, outline);
            }
            canvas.drawText(lines[i], baseX + leftMargin, topMargin + offsetY, paint);
            paint.getTextBounds(lines[i], 0, lines[i].length(), rect);
            // Advances by the ink bounds of this line plus a fixed 20 px, so the spacing varies
            // with the glyphs; an empty line adds only the 20 px.
            offsetY += rect.height() + 20;
        }
    }
}
