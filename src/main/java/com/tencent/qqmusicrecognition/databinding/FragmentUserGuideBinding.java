/*
 * Declares the views and view-model variable of the user guide layout: a ConstraintLayout root and
 * a PAGView. The concrete binding supplies setViewModel.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.bussiness.guide.UserGuideViewModel;

import org.libpag.PAGView;

public abstract class FragmentUserGuideBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final PAGView pagView;
    // variables
    protected UserGuideViewModel viewModel;

    protected FragmentUserGuideBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, PAGView pagView) {
        // Zero observable slots are reserved with the superclass.
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.pagView = pagView;
    }

    public abstract void setViewModel(@Nullable UserGuideViewModel viewModel);

}
