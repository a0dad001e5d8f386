package com.tencent.aisee.views.doodleview;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One item drawn on a DoodleView: a freehand or mosaic stroke (path), a shape between a start and
 * an end point, or a text placed at the start point. startPoint and endPoint hold the position
 * before the current drag; rectFList starts with the item's bounds and gets one rect per drag.
 */
public class DrawPathBean {
    public Path path;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public DrawType type;
    public Paint paint;
    public int color;
    public boolean isPass;
    public final PointF startPoint;
    public final PointF endPoint;
    public final PointF clickPoint = new PointF();
    public final List<RectF> rectFList = new ArrayList<>();
    /**
     * Selection outline and end handles of a shape, in the item's color.
     */
    public final Paint graphRectPaint;
    public final Paint dotPaint;
    public String text;
    /**
     * Area of the drawn text lines, and that area grown by the padding, which takes the taps.
     */
    public final Rect textRect = new Rect();
    public final RectF helpBoxRect = new RectF();
    public final Paint textHelpPaint;
    public boolean isShowHelpBox;

    public DrawPathBean(float startX, float startY, float endX, float endY, DrawType type, Paint paint, int color) {
        this(null, startX, startY, endX, endY, type, paint, color);
    }

    public DrawPathBean(Path path, float startX, float startY, float endX, float endY, DrawType type, Paint paint, int color) {
        this.path = path;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.type = type;
        this.paint = paint;
        this.color = color;
        startPoint = new PointF(startX, startY);
        endPoint = new PointF(endX, endY);
        rectFList.add(new RectF(startX, startY, endX, endY));

        graphRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        graphRectPaint.setStyle(Paint.Style.STROKE);
        graphRectPaint.setStrokeWidth(2);
        graphRectPaint.setColor(color);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(color);

        textHelpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textHelpPaint.setStyle(Paint.Style.STROKE);
        textHelpPaint.setStrokeWidth(2);
        textHelpPaint.setColor(Color.WHITE);
    }

    @Override
    public String toString() {
        return "DrawPathBean{type=" + type + ", start=(" + startX + "," + startY + "), end=(" + endX + "," + endY
                + "), text='" + text + "'}";
    }
}
