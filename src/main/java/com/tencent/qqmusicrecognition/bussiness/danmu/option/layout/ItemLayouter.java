package com.tencent.qqmusicrecognition.bussiness.danmu.option.layout;

import android.text.StaticLayout;
import android.text.TextPaint;

import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;
import com.tencent.qqmusicrecognition.bussiness.danmu.track.Track;
import com.tencent.qqmusicrecognition.bussiness.danmu.util.TextPaintUtil;

/**
 * Lays an item out against the tracks before the queue hands it to the painter: it takes the next
 * track in turn, measures the item's width as the painter draws it and puts it at the track's top,
 * just outside the edge it enters from.
 */
public class ItemLayouter {
    private int nextTrack;

    public void layout(Danmu danmu, Track[] tracks) {
        if (tracks == null || tracks.length == 0) {
            return;
        }
        Track track = tracks[nextTrack % tracks.length];
        danmu.trackIndex = nextTrack % tracks.length;
        nextTrack = (nextTrack + 1) % tracks.length;
        TextPaint paint = TextPaintUtil.getPaint();
        paint.setTextSize(danmu.textSize);
        int textWidth = danmu.text == null ? 0 : (int) Math.ceil(StaticLayout.getDesiredWidth(danmu.text, paint));
        danmu.width = danmu.paddingStart + danmu.leftMargin + danmu.leftIconWidth + danmu.contentGap
                + danmu.rightIconWidth + danmu.textGap + textWidth + danmu.paddingEnd;
        danmu.y = track.top;
        danmu.x = danmu.motionType == 2 ? -danmu.width : track.width;
    }
}
