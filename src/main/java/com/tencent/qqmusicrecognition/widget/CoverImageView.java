/*
 * setPlaceholder and setSong may be called in either order, since each shows the placeholder while
 * no song is set. A set song leaves the image to whoever loads it, such as ImageBindingAdapter
 * through Glide.
 */
package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.component.song.SongInfo;

/**
 * A song's cover. It shows its placeholder while no song is set; the song it shows is named in
 * its content description.
 */
public class CoverImageView extends AppCompatImageView {
    private Drawable placeholder;
    private SongInfo song;

    public CoverImageView(Context context) {
        this(context, null);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        // With a song set, the loaded cover stays, and the new placeholder appears only once
        // setSong(null) clears the song.
        if (song == null) {
            setImageDrawable(placeholder);
        }
    }

    public SongInfo getSong() {
        return song;
    }

    public void setSong(SongInfo song) {
        this.song = song;
        setContentDescription(song != null ? song.name() : null);
        if (song == null) {
            setImageDrawable(placeholder);
        }
    }
}
