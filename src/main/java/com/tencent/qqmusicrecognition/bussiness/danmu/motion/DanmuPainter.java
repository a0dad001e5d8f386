/*
 * Paints one danmu per draw call onto a Canvas within its track. First it lets a subclass move the
 * danmu through the updatePosition hook. Then it paints the layers in a fixed order: background,
 * vertical background, left bitmap, circle, right bitmap, subtitle, and finally text, so later
 * layers cover earlier ones. Horizontal offsets build up from x through leftMargin, leftIconWidth,
 * contentGap, rightIconWidth and textGap. Vertical positions centre each element on the track's
 * midline. Every painter shares one static TextPaint and one RectF, so color, size and style set
 * during one draw carry over into later draws.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.motion;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;
import com.tencent.qqmusicrecognition.bussiness.danmu.track.Track;
import com.tencent.qqmusicrecognition.bussiness.danmu.util.TextPaintUtil;

public class DanmuPainter extends DanmuMotion {

    /**
     * This is the single instance from TextPaintUtil, so setColor, setTextSize and setStyle below
     * change it for every later draw and every other user.
     */
    protected static TextPaint textPaint = TextPaintUtil.getPaint();
    /**
     * Scratch rectangle reused as the bitmap destination, so no new rect is allocated for each
     * bitmap.
     */
    protected static RectF tempRect = new RectF();

    /**
     * When true, a danmu whose priority is exactly 50 still moves but is not painted.
     */
    public boolean skipLowPriority;

    /**
     * When true, draw returns right after moving, so the danmu keeps advancing and can still die
     * while invisible.
     */
    private boolean hidden;

    public final void draw(Canvas canvas, Danmu danmu, Track track) {
        // Speed is truncated to int, so any speed between -1 and 1 (e.g. 0.5) counts as zero and
        // marks the danmu dead; painting still continues this frame.
        if ( (int) danmu.speed == 0 ) {
            danmu.setAlive(false);
        }
        // Only moving danmu call the hook; the base hook does nothing.
        if (danmu.moving) {
            this.updatePosition(danmu, track);
        }

        if (this.hidden) {
            return;
        }
        if (danmu.priority == 50 && this.skipLowPriority) {
            return;
        }

        //draw background
        if (danmu.background != null) {
            CharSequence text = danmu.text;
            // The left icon width is added to the measured text width before layout.
            int desireTextWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint)) + danmu.leftIconWidth;
            StaticLayout staticLayout = new StaticLayout(text, textPaint, desireTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // Height comes from padding plus left icon height, not from the text.
            int backgroundHeight = danmu.paddingTop + danmu.paddingBottom + danmu.leftIconHeight;

            // Centres the box in the track, e.g. track height 60 and background 40 give top = y +
            // 10.
            float paintTop = danmu.y + (track.height - backgroundHeight) / 2;
            float paintLeft = danmu.x + danmu.paddingStart;

            // This is the right edge coordinate, not a width, because it starts from paintLeft.
            int width = (int) (paintLeft + danmu.contentGap + danmu.rightIconWidth + staticLayout.getWidth() + danmu.paddingEnd + danmu.paddingStart);
            Rect rect = new Rect((int) paintLeft, (int) paintTop, width, (int) (paintTop + backgroundHeight));
            danmu.background.setBounds(rect);
            danmu.background.draw(canvas);
        }

        //draw vertical background
        if (danmu.verticalBackground != null) {
            CharSequence text = danmu.text;
            int desireTextWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
            StaticLayout staticLayout = new StaticLayout(text, textPaint, desireTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // The vertical variant takes its height from the laid-out text plus vertical padding.
            int backgroundHeight = staticLayout.getHeight() + danmu.verticalPaddingTop + danmu.verticalPaddingBottom;

            float paintTop = danmu.y + (track.height - backgroundHeight) / 2;
            //paintLeft偏移verticalOffset
            float paintLeft = danmu.x + danmu.leftMargin + danmu.leftIconWidth - danmu.verticalOffset;
            // verticalOffset is added back here, so shifting the left edge by verticalOffset
            // widens the box while its right edge stays put.
            int width = (int) (paintLeft + danmu.contentGap + danmu.rightIconWidth + danmu.textGap + danmu.verticalOffset + staticLayout.getWidth() + danmu.verticalPaddingEnd);
            Rect rect = new Rect((int) paintLeft, (int) paintTop, width, (int) (paintTop + backgroundHeight));
            danmu.verticalBackground.setBounds(rect);
            danmu.verticalBackground.draw(canvas);
        }

        //draw leftBitmap
        if (danmu.leftBitmap != null) {
            // Truncating y and subtracting half the icon height centres the icon on the track
            // midline.
            float rectTop = (int) danmu.y + track.height / 2 - danmu.leftIconHeight / 2;
            float rectLeft = danmu.x + danmu.leftMargin;
            tempRect.set((int) rectLeft, rectTop, (int) (rectLeft + danmu.leftIconWidth), rectTop + danmu.leftIconHeight);
            // A null source rect draws the whole bitmap, scaled into tempRect.
            canvas.drawBitmap(danmu.leftBitmap, null, tempRect, textPaint);
        }

        //draw circle around
        if (danmu.showCircle) {
            // The circle is centred on the left icon, and its radius is half the icon height.
            float centerX = danmu.x + danmu.leftMargin + danmu.leftIconWidth / 2;
            float centerY = danmu.y + track.height / 2;

            // The stroke is drawn with the 3.5 width set in TextPaintUtil; the text blocks below
            // reset the style to FILL before they draw.
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle((int) centerX, (int) centerY, danmu.leftIconHeight / 2, textPaint);
        }

        //draw rightBitmap
        if (danmu.rightBitmap != null) {
            float rectTop = (int) danmu.y + track.height / 2 - danmu.rightIconHeight / 2;
            // The right icon follows the left margin, the left icon and contentGap.
            float rectLeft = danmu.x + danmu.leftMargin + danmu.leftIconWidth + danmu.contentGap;
            tempRect.set((int) rectLeft, rectTop, (int) (rectLeft + danmu.rightIconWidth), rectTop + danmu.rightIconHeight);
            canvas.drawBitmap(danmu.rightBitmap, null, tempRect, textPaint);
        }

        //draw subTitle
        if (!TextUtils.isEmpty(danmu.subtitle) && !TextUtils.isEmpty(danmu.subtitle)) {
            textPaint.setTextSize(danmu.subtitleSize);
            textPaint.setColor(danmu.subtitleColor);
            textPaint.setStyle(Paint.Style.FILL);
            // Ascent is negative, so with ascent -30 and descent 8 the baseline sits 11 below the
            // midline, centring the glyph box.
            float baseline = (int) danmu.y + track.height / 2 - textPaint.ascent() / 2 - textPaint.descent() / 2;
            // The subtitle starts at the middle of the right icon, overlapping it.
            float startX = danmu.x + danmu.leftMargin + danmu.leftIconWidth + danmu.contentGap + danmu.rightIconWidth / 2 ;
            canvas.drawText(danmu.subtitle.toString(), (int) startX, baseline, textPaint);
        }

        //draw text
        if (!TextUtils.isEmpty(danmu.text) && !TextUtils.isEmpty(danmu.text)) {
            textPaint.setTextSize(danmu.textSize);
            textPaint.setColor(danmu.textColor);
            textPaint.setStyle(Paint.Style.FILL);

            CharSequence text = danmu.text;
            int desireTextWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
            StaticLayout staticLayout = new StaticLayout(text, textPaint, desireTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // Same offset chain as the icons, plus textGap, so the text lies right of both icons.
            float textLeft = danmu.x + danmu.leftMargin + danmu.leftIconWidth + danmu.contentGap + danmu.rightIconWidth + danmu.textGap;

            int textHeight = staticLayout.getHeight();
            // Centres the layout, e.g. track height 60 and text height 20 give top = y + 20.
            float textTop = (int) danmu.y + track.height / 2 - textHeight / 2;
            // save and restore limit the translate to this layout, so later draws see the canvas
            // untransformed.
            canvas.save();
            canvas.translate((int) textLeft, textTop);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Subclasses override this to move the danmu; the default leaves it where it is.
     */
    protected void updatePosition(Danmu danmu, Track track) {
    }

}
