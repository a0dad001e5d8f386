/*
 * Holds typed references to the scout-list screen's views and the MyScoutViewModel they show. A
 * subclass finds the views, passes them in through the constructor and implements setViewModel to
 * store the model and refresh the views. The view fields are final and set once, while the model
 * can be replaced at any time.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qqmusicrecognition.bussiness.scout.vm.MyScoutViewModel;

public abstract class FragmentMyScoutListBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final ConstraintLayout clScoutContent;

  public final ConstraintLayout clTitleContainer;

  public final ImageView ivAddButton;

  public final ImageView ivFavorite;

  public final RecyclerView rvMyScout;

  /**
   * Protected so the subclass can store it in setViewModel and read it while binding; it is null
   * until a model is set.
   */
  protected MyScoutViewModel mViewModel;

  public final View clickArea;

  public final TextView tvFavoriteTitle;

  public final TextView tvTitle;

  /**
   * Arguments must follow this parameter order, which differs from the field order; for example
   * ivFavorite comes before ivAddButton here.
   */
  protected FragmentMyScoutListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ConstraintLayout clScoutContent,
      ConstraintLayout clTitleContainer, ImageView ivFavorite, ImageView ivAddButton,
      RecyclerView rvMyScout, TextView tvFavoriteTitle, TextView tvTitle, View clickArea) {
    // The observable slot count is always 1, whatever _localFieldCount holds. Slot 0 is the one
    // value the subclass watches (viewModel.scoutCount).
    super(_bindingComponent, _root, 1);
    this.appBar = appBar;
    this.clScoutContent = clScoutContent;
    this.clTitleContainer = clTitleContainer;
    this.ivFavorite = ivFavorite;
    this.ivAddButton = ivAddButton;
    this.rvMyScout = rvMyScout;
    this.tvFavoriteTitle = tvFavoriteTitle;
    this.tvTitle = tvTitle;
    this.clickArea = clickArea;
  }

  public abstract void setViewModel(MyScoutViewModel viewModel);
}
