/*
 * Binds an AboutViewModel to the about screen: the version name goes into a title TextView and
 * three page cells go to three included AboutPageCellBinding children. setViewModel or a change in
 * an observed value sets a bit in mDirtyFlags. executeBindings then reads the view model,
 * re-registers observers, writes the title, passes each cell to its child and finally runs the
 * children's own bindings. invalidateAll, hasPendingBindings and setLifecycleOwner are forwarded
 * to the three children so the screen refreshes, reports and observes as one unit.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.settings.viewmodel.AboutViewModel;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;
import com.tencent.qqmusicrecognition.widget.TitleToolbar;

public class ActivitySettingsAboutBindingImpl extends ActivitySettingsAboutBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    static {
        // Twelve bound views in all; the view at index 2 includes three about_page_cell layouts,
        // which become binding indices 3, 4 and 5.
        INCLUDES = new ViewDataBinding.IncludedLayouts(12);
        String[] strArr = new String[3];
        strArr[0] = "about_page_cell";
        strArr[1] = "about_page_cell";
        strArr[2] = "about_page_cell";
        int[] iArr = new int[3];
        iArr[0] = 3;
        iArr[1] = 4;
        iArr[2] = 5;
        INCLUDES.setIncludes(2, strArr, iArr, new int[]{R.layout.about_page_cell, R.layout.about_page_cell, R.layout.about_page_cell});
    }

    private static final SparseIntArray SPARSE_INT_ARRAY;

    static {
        SPARSE_INT_ARRAY = new SparseIntArray();
        SPARSE_INT_ARRAY.put(R.id.app_bar, 6);
        SPARSE_INT_ARRAY.put(R.id.toolbar, 7);
        SPARSE_INT_ARRAY.put(R.id.logo_container, 8);
        SPARSE_INT_ARRAY.put(R.id.about_logo, 9);
        SPARSE_INT_ARRAY.put(R.id.copy_right_en, 10);
        SPARSE_INT_ARRAY.put(R.id.copy_right_cn, 11);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Bits: 1 version name, 2, 4 and 8 the first, second and third cell, 16 the view model, 32 a
     * full refresh; all bits are set until the constructor's invalidateAll leaves only 32.
     */
    private long mDirtyFlags = -1;
    private final TextView titleText;
    private final AboutPageCellBinding aboutCellOne;
    private final AboutPageCellBinding aboutCellTwo;
    private final AboutPageCellBinding aboutCellThree;

    public ActivitySettingsAboutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, SPARSE_INT_ARRAY));
    }

    private ActivitySettingsAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 11 is the copy_right_cn view and 10 the copy_right_en view, matching the base
        // constructor's parameter order.
        super(bindingComponent, root, 4, (ImageView) bindings[9], (AppBarLayout) bindings[6], (TextView) bindings[11], (TextView) bindings[10], (RoundedRelativeLayout) bindings[8], (LinearLayout) bindings[2], (TitleToolbar) bindings[7]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        aboutCellOne = (AboutPageCellBinding) bindings[3];
        // Linking each child to this binding routes a rebind the child requests through this
        // binding.
        setContainedBinding(aboutCellOne);
        aboutCellTwo = (AboutPageCellBinding) bindings[4];
        setContainedBinding(aboutCellTwo);
        aboutCellThree = (AboutPageCellBinding) bindings[5];
        setContainedBinding(aboutCellThree);
        contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32;
        }
        // Children are invalidated too, so a full refresh rebinds every cell's title and click
        // listener.
        aboutCellOne.invalidateAll();
        aboutCellTwo.invalidateAll();
        aboutCellThree.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts, because executeBindings runs the children's bindings
        // as well.
        if (aboutCellOne.hasPendingBindings()) {
            return true;
        }
        if (aboutCellTwo.hasPendingBindings()) {
            return true;
        }
        if (aboutCellThree.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet;
        if (BR.vm == variableId) {
            setViewModel((AboutViewModel) value);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(AboutViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 is in every section mask (49, 50, 52, 56), so a new view model recomputes the
            // title and all three cells.
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Children get the same owner so the LiveData they observe follows this screen's
        // lifecycle; without an owner, LiveData changes are not observed.
        super.setLifecycleOwner(lifecycleOwner);
        aboutCellOne.setLifecycleOwner(lifecycleOwner);
        aboutCellTwo.setLifecycleOwner(lifecycleOwner);
        aboutCellThree.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Local field ids follow the registrations in executeBindings: 0 is the versionName
        // LiveData and 1 to 3 are the three cells; each handler marks only its own bit.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle(fieldId);
            case 1:
                return onChangeViewModelCellOne(fieldId);
            case 2:
                return onChangeViewModelCellTwo(fieldId);
            case 3:
                return onChangeViewModelCellThree(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitle(int fieldId) {
        // Only field id 0 counts; other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCellOne(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCellTwo(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCellThree(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AboutViewModel viewModel = this.viewModel;
        String activitySettingsAboutBindingImplViewModelTitle = null;
        String stateValue = null;
        AboutViewModel.PageItemCell viewModelCellOne = null;
        AboutViewModel.PageItemCell viewModelCellTwo = null;
        AboutViewModel.PageItemCell viewModelCellThree = null;
        // 63 covers every bit, and each section mask is its own bit plus 16 and 32. For example, a
        // versionName change sets the flags to 1: 1 & 49 is nonzero while 1 & 50, 1 & 52 and 1 &
        // 56 are 0, so only the title is recomputed.
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 49) != 0) {
                LiveData<String> title;
                if (viewModel != null) {
                    title = viewModel.versionName;
                } else {
                    title = null;
                }
                // Re-registers local field 0 on the current LiveData, replacing any earlier one,
                // so the title follows whichever view model is bound; a null view model leaves the
                // title null.
                updateLiveDataRegistration(0, title);
                if (title != null) {
                    stateValue = title.getValue();
                }
                activitySettingsAboutBindingImplViewModelTitle = stateValue;
            }
            if ((dirtyFlags & 50) != 0) {
                if (viewModel != null) {
                    viewModelCellOne = viewModel.cellOne;
                }
                // With a null view model, null is registered and later passed to the child's
                // setItem, which clears that cell's title.
                updateRegistration(1, viewModelCellOne);
            }
            if ((dirtyFlags & 52) != 0) {
                if (viewModel != null) {
                    viewModelCellTwo = viewModel.cellTwo;
                }
                updateRegistration(2, viewModelCellTwo);
            }
            if ((dirtyFlags & 56) != 0) {
                if (viewModel != null) {
                    viewModelCellThree = viewModel.cellThree;
                }
                updateRegistration(3, viewModelCellThree);
            }
        }
        if ((dirtyFlags & 49) != 0) {
            TextViewBindingAdapter.setText(this.titleText, activitySettingsAboutBindingImplViewModelTitle);
        }
        if ((dirtyFlags & 50) != 0) {
            // setItem on a child only marks it dirty; the executeBindingsOn calls below apply it
            // in this same pass.
            this.aboutCellOne.setItem(viewModelCellOne);
        }
        if ((dirtyFlags & 52) != 0) {
            this.aboutCellTwo.setItem(viewModelCellTwo);
        }
        if ((dirtyFlags & 56) != 0) {
            this.aboutCellThree.setItem(viewModelCellThree);
        }
        executeBindingsOn(this.aboutCellOne);
        executeBindingsOn(this.aboutCellTwo);
        executeBindingsOn(this.aboutCellThree);
    }
}
