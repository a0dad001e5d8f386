/*
 * Abstract lyric view that hands drawing, content height and line lookup to a LyricRender made by
 * the subclass, and drives refreshes through a LyricHandler with a fixed interval of 100. init
 * creates the renderer first, so createLyricRender runs inside the superclass constructor, before
 * any subclass field initialisers. setLyric passes data to the renderer and sends message 36 only
 * when the renderer reports a change.
 */
package com.bribetro.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bribetro.R;
import lib.lyric.data.LyricData;
import lib.lyric.util.IdGenerator;
import com.tencent.blackkey.common.log.Logger;
import lib.lyric.widget.base.LyricHandler;
import lib.lyric.widget.base.LyricPositionProvider;
import lib.lyric.widget.base.LyricRender;
import lib.lyric.widget.base.LyricViewContract;

public abstract class LyricView20 extends View implements LyricViewContract, LyricPositionProvider {

    public String tag = getClass().getSimpleName();
    public int id;
    public LyricRender lyricRender;
    public LyricHandler renderHandler;

    public LyricView20(Context context) {
        super(context);
        init(context, null);
    }

    public LyricView20(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LyricView20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        id = IdGenerator.next();
        lyricRender = createLyricRender(context, attrs);
        buildTag(context, attrs);
        // The view is passed twice, covering both the view contract and the position provider the
        // handler takes.
        renderHandler = new LyricHandler(this, String.valueOf(id), this, 100);
    }

    private void buildTag(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
        tag += ta.getString(R.styleable.LyricUI20_lyric_name) + "[" + id + "]";
        ta.recycle();
    }

    public void startRender() {
        renderHandler.sendEmptyMessage(33);
    }

    public void stopRender() {
        renderHandler.sendEmptyMessage(34);
    }

    public abstract LyricRender createLyricRender(Context context, AttributeSet attrs);

    @Override
    public void onDraw(Canvas canvas) {
        if (lyricRender != null) {
            lyricRender.draw(canvas);
        }
    }

    /**
     * With a wrap_content height, the renderer's content height becomes an EXACTLY spec, and other
     * heights keep the parent's spec; layout params are read without a null check, so they must be
     * set once a renderer exists.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (lyricRender != null) {
            int specSize = MeasureSpec.getSize(heightMeasureSpec);
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = specSize;
            int heightMode = specMode;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSize = lyricRender.getContentHeight();
                heightMode = MeasureSpec.EXACTLY;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * With no renderer the data is dropped and only a debug line is logged; message 36 is sent
     * only when setLyrics returns true and the handler exists.
     */
    public void setLyric(LyricData... datas) {
        if (lyricRender != null) {
            boolean needRefresh = lyricRender.setLyrics(datas);
            if (needRefresh && renderHandler != null) {
                renderHandler.sendEmptyMessage(36);
            }
        } else {
            Logger.debug(tag, "[setLyric] lyricRender20 null");
        }
    }

    public void seekTo(long time) {
        renderHandler.seekTo(time);
    }

    /**
     * Returns -1 when there is no renderer.
     */
    @Override
    public int getLineIndex(long time) {
        if (lyricRender != null) {
            return lyricRender.getLineIndex(time);
        }
        return -1;
    }


}
