/*
 * Holds typed references to the recognition result screen's views. These are the back, more, share
 * and like buttons, the top bar with its title, subtitle, mask and guidelines, the result list,
 * and the wrapping PlayerFrameLayout. It declares no binding variable, so a subclass only finds
 * the views and passes them in through the constructor.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.widget.PlayerFrameLayout;

public abstract class FragmentRecognizeResultBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final ConstraintLayout container;

  public final ImageView moreButton;

  public final RecyclerView recyclerView;

  public final Button topBarLikeButton;

  public final ImageView shareButton;

  public final ConstraintLayout clTopBarButtons;

  public final Guideline topBarButtonsGuideline;

  public final ConstraintLayout topBarContainer;

  public final Guideline topBarGuideline;

  public final View topBarMask;

  public final TextView topBarSubtitle;

  public final TextView topBarTitle;

  /**
   * The subclass fills this from bindings slot 0, the one view it finds by tag rather than by id.
   */
  public final PlayerFrameLayout wrapper;

  /**
   * Arguments must follow this parameter order, not the field order; for example topBarLikeButton
   * is tenth here, though it is declared fifth.
   */
  protected FragmentRecognizeResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, ConstraintLayout container,
      ImageView moreButton, RecyclerView recyclerView, ImageView shareButton,
      ConstraintLayout clTopBarButtons, Guideline topBarButtonsGuideline,
      ConstraintLayout topBarContainer, Guideline topBarGuideline, Button topBarLikeButton,
      View topBarMask, TextView topBarSubtitle, TextView topBarTitle,
      PlayerFrameLayout wrapper) {
    // Zero observable slots are reserved, whatever _localFieldCount holds, since nothing here is
    // bound to LiveData.
    super(_bindingComponent, _root, 0);
    this.backButton = backButton;
    this.container = container;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
    this.shareButton = shareButton;
    this.clTopBarButtons = clTopBarButtons;
    this.topBarButtonsGuideline = topBarButtonsGuideline;
    this.topBarContainer = topBarContainer;
    this.topBarGuideline = topBarGuideline;
    this.topBarLikeButton = topBarLikeButton;
    this.topBarMask = topBarMask;
    this.topBarSubtitle = topBarSubtitle;
    this.topBarTitle = topBarTitle;
    this.wrapper = wrapper;
  }
}
