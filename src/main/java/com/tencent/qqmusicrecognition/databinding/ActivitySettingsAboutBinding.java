/*
 * Declares the about screen's views, which ActivitySettingsAboutBindingImpl picks out of the
 * inflated layout, and the AboutViewModel slot that setViewModel fills. The base is told there are
 * four local observables: the version name and the three page cells.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qqmusicrecognition.bussiness.settings.viewmodel.AboutViewModel;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;
import com.tencent.qqmusicrecognition.widget.TitleToolbar;

public abstract class ActivitySettingsAboutBinding extends ViewDataBinding {

    public final ImageView aboutLogo;
    public final AppBarLayout appBar;
    public final TextView copyRightCn;
    public final TextView copyRightEn;
    public final LinearLayout contentLayout;
    public final RoundedRelativeLayout logoContainer;
    public final TitleToolbar toolbar;

    /**
     * Read by getViewModel; only the subclass's setViewModel writes it.
     */
    protected AboutViewModel viewModel;

    protected ActivitySettingsAboutBinding(Object bindingComponent, View root, int localFieldCount, ImageView aboutLogo, AppBarLayout appBar, TextView copyRightCn, TextView copyRightEn, RoundedRelativeLayout logoContainer, LinearLayout contentLayout, TitleToolbar toolbar) {
        super(bindingComponent, root, 4);
        this.aboutLogo = aboutLogo;
        this.appBar = appBar;
        this.copyRightCn = copyRightCn;
        this.copyRightEn = copyRightEn;
        this.logoContainer = logoContainer;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(AboutViewModel viewModel);

    public final AboutViewModel getViewModel() {
        return viewModel;
    }
}
