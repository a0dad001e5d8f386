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

/**
 * This binding has no variables and no observables. It only exposes view references, so rebinding
 * never updates a view.
 */
public abstract class FragmentRecognizeResultBinding extends ViewDataBinding {
  public final ImageView ivBackButton;

  public final ConstraintLayout container;

  public final ImageView ivMoreButton;

  public final RecyclerView recyclerView;

  public final Button likeButton;

  public final ImageView ivShareButton;

  public final ConstraintLayout clTopBarButtons;

  public final Guideline topBarButtonsGuideline;

  public final ConstraintLayout clTopBarContainer;

  public final Guideline topBarGuideline;

  public final View topBarMask;

  public final TextView tvTopBarSubtitle;

  public final TextView tvTopBarTitle;

  public final PlayerFrameLayout playerFrameLayout;

  protected FragmentRecognizeResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBackButton, ConstraintLayout container,
      ImageView ivMoreButton, RecyclerView recyclerView, ImageView ivShareButton,
      ConstraintLayout clTopBarButtons, Guideline topBarButtonsGuideline,
      ConstraintLayout clTopBarContainer, Guideline topBarGuideline, Button likeButton,
      View topBarMask, TextView tvTopBarSubtitle, TextView tvTopBarTitle,
      PlayerFrameLayout playerFrameLayout) {
    // The observable slot count is always 0, whatever _localFieldCount holds.
    super(_bindingComponent, _root, 0);
    // The constructor parameters are positional: the subclass passes bindings[] slots in this
    // exact order. Reordering parameters here needs the same change in that call, or views land in
    // the wrong fields.
    this.ivBackButton = ivBackButton;
    this.container = container;
    this.ivMoreButton = ivMoreButton;
    this.recyclerView = recyclerView;
    this.ivShareButton = ivShareButton;
    this.clTopBarButtons = clTopBarButtons;
    this.topBarButtonsGuideline = topBarButtonsGuideline;
    this.clTopBarContainer = clTopBarContainer;
    this.topBarGuideline = topBarGuideline;
    this.likeButton = likeButton;
    this.topBarMask = topBarMask;
    this.tvTopBarSubtitle = tvTopBarSubtitle;
    this.tvTopBarTitle = tvTopBarTitle;
    this.playerFrameLayout = playerFrameLayout;
  }
}
