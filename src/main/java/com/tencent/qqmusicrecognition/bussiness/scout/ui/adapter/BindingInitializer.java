/*
 * Lazily binds the singer detail header view to its generated binding class, producing the value
 * for a Kotlin lazy when it is first read.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.qqmusicrecognition.databinding.ViewSingerDetailHeaderBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BindingInitializer
  extends Lambda
  implements Function0
{
  final View view;
  
  BindingInitializer(View view)
  {
    // Arity 0 matches Function0, which takes no arguments.
    super(0);
    this.view = view;
  }
  
  @Override
  public final Object invoke()
  {
    return (ViewSingerDetailHeaderBinding)DataBindingUtil.bind(this.view);
  }
}
