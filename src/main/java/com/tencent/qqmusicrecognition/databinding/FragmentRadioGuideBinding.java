package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.guide.RadioGuideViewModel;

import org.libpag.PAGView;

/**
 * Base binding for the radio guide fragment. Two observable slots are reserved for the guide flags
 * the subclass watches.
 */
public abstract class FragmentRadioGuideBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final ImageView ivGuideClose;

  public final PAGView pagView;

  public final TextView tvGuide;

  protected RadioGuideViewModel mViewModel;

  protected FragmentRadioGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView ivGuideClose, PAGView pagView, TextView tvGuide) {
    // Always 2 observable slots, whatever _localFieldCount holds: danmuGuide is slot 0 and
    // scrollGuide is slot 1.
    super(_bindingComponent, _root, 2);
    this.container = container;
    this.ivGuideClose = ivGuideClose;
    this.pagView = pagView;
    this.tvGuide = tvGuide;
  }

  /**
   * root is used to build the layout params, and the returned view is added to it when
   * attachToRoot is true.
   */
  public static FragmentRadioGuideBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed on: the view is attached to root only when it is true
    return (FragmentRadioGuideBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_radio_guide, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Implementations store the model, set its dirty bit and request a rebind.
   */
  public abstract void setViewModel(RadioGuideViewModel viewModel);
}
