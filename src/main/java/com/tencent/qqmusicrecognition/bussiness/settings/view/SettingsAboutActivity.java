package com.tencent.qqmusicrecognition.bussiness.settings.view;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.settings.viewmodel.AboutViewModel;
import com.tencent.qqmusicrecognition.databinding.ActivitySettingsAboutBinding;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.Nullable;

@Route(url = "portal://qqmusicrecognition/settings/about")
@Metadata(mv = {1, 4, 1}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0004H\u0016J\u0012\u0010\u0010\u001a\u00020\u000e2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0096\u000e\u00a2\u0006\u0010\n\u0002\u0010\f\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006\u0013"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/view/SettingsAboutActivity;", "Lcom/tencent/qqmusicrecognition/base/view/BaseActivity;", "()V", "aboutLogoClick", "", "binding", "Lcom/tencent/qqmusicrecognition/databinding/ActivitySettingsAboutBinding;", "statusBarColor", "getStatusBarColor", "()Ljava/lang/Integer;", "setStatusBarColor", "(Ljava/lang/Integer;)V", "Ljava/lang/Integer;", "initView", "", "layoutResId", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "app_release"})
public final class SettingsAboutActivity extends BaseActivity {
  private int aboutLogoClick;
  
  private ActivitySettingsAboutBinding binding;
  
  @Nullable
  private Integer statusBarColor;
  
  public SettingsAboutActivity() {
    this.statusBarColor = Integer.valueOf(R.color.white);
  }
  
  @Override
  @Nullable
  public Integer getStatusBarColor() {
    return this.statusBarColor;
  }
  
  @Override
  public void initView() {}
  
  @Override
  public int layoutResId() {
    return R.layout.activity_settings_about;
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewDataBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings_about);
    Intrinsics.checkNotNullExpressionValue(viewDataBinding, "DataBindingUtil.setConte\u2026.activity_settings_about)");
    this.binding = (ActivitySettingsAboutBinding)viewDataBinding;
    if (viewDataBinding == null)
      Intrinsics.throwUninitializedPropertyAccessException("binding"); 
    viewDataBinding.setLifecycleOwner(this);
    ActivitySettingsAboutBinding activitySettingsAboutBinding2 = this.binding;
    if (activitySettingsAboutBinding2 == null)
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    activitySettingsAboutBinding2.setViewModel(ViewModelProviders.of(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(AboutViewModel.class));
    Ref.IntRef intRef = new Ref.IntRef();
    intRef.element = 3;
    ActivitySettingsAboutBinding activitySettingsAboutBinding1 = this.binding;
    if (activitySettingsAboutBinding1 == null)
      Intrinsics.throwUninitializedPropertyAccessException("binding"); 
    activitySettingsAboutBinding1.aboutLogo.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            // Once the remaining tap count drops below zero, the detailed version is shown
            int remainingTaps = intRef.element;
            intRef.element = remainingTaps - 1;
            if (remainingTaps < 0) {
              ActivitySettingsAboutBinding currentBinding = SettingsAboutActivity.this.binding;
              if (currentBinding == null)
                Intrinsics.throwUninitializedPropertyAccessException("binding");
              AboutViewModel aboutViewModel = currentBinding.getViewModel();
              Intrinsics.checkNotNull(aboutViewModel);
              aboutViewModel.showDetailVersion.setValue(Boolean.valueOf(true));
            } 
            SettingsAboutActivity settingsAboutActivity = SettingsAboutActivity.this;
            settingsAboutActivity.aboutLogoClick = settingsAboutActivity.aboutLogoClick + 1;
          }
        });
    ActivitySettingsAboutBinding activitySettingsAboutBinding4 = this.binding;
    if (activitySettingsAboutBinding4 == null)
      Intrinsics.throwUninitializedPropertyAccessException("binding"); 
    activitySettingsAboutBinding4.toolbar.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            SettingsAboutActivity.this.onBackPressed();
          }
        });
  }
}
