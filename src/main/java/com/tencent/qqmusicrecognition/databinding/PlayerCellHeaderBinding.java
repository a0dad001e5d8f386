/*
 * Abstract binding for a header cell that exposes seven views as public final fields. These are an
 * album cover, the root ConstraintLayout, a like Button, a MultiLyricView, a no-source sign image,
 * and two InnerMarqueeScrollTextView fields for title and subtitle. The subclass resolves each
 * view from the inflated hierarchy and passes it to this constructor, so callers read the fields
 * directly instead of calling findViewById.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bribetro.ui.MultiLyricView;
import com.tencent.qqmusicrecognition.widget.InnerMarqueeScrollTextView;

public abstract class PlayerCellHeaderBinding extends ViewDataBinding {
  public final ImageView albumCover;

  public final ConstraintLayout rootLayout;

  public final Button likeButton;

  public final MultiLyricView multiLyric;

  public final ImageView noSourceSign;

  public final InnerMarqueeScrollTextView subtitle;

  public final InnerMarqueeScrollTextView title;

  protected PlayerCellHeaderBinding(Object component, View view, int fieldCount,
      ImageView albumCover, ConstraintLayout rootLayout, Button likeButton,
      MultiLyricView multiLyric, ImageView noSourceSign, InnerMarqueeScrollTextView subtitle,
      InnerMarqueeScrollTextView title) {
    // Registers no observable fields with the base class, because this binding declares no
    // variables.
    super(component, view, 0);
    this.albumCover = albumCover;
    this.rootLayout = rootLayout;
    this.likeButton = likeButton;
    this.multiLyric = multiLyric;
    this.noSourceSign = noSourceSign;
    this.subtitle = subtitle;
    this.title = title;
  }
}
