/*
 * Binds the radio guide overlay to a RadioGuideViewModel that has two guide steps: the danmu step
 * shows the close icon, arrow and text, and the scroll step plays a PAG animation. Both steps are
 * Boolean LiveData observed in slots 0 and 1. Their changes set bits in mDirtyFlags, and
 * executeBindings applies only what those bits cover. A click on the container reaches
 * onItemClick, which moves the model from the danmu step to the scroll step and then to
 * guideFinished. It writes a preference key for each step, and the scroll key is read back to
 * decide whether that step is shown.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.bussiness.guide.RadioGuideViewModel;
import com.tencent.qqmusicrecognition.click.PositionClickListener;
import com.tencent.qqmusicrecognition.extensions.PagViewExtKt;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.libpag.PAGView;

public class FragmentRadioGuideBindingImpl extends FragmentRadioGuideBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views: all five views are found through binding tags, in slots 0 to
        // 4.
        sViewsWithIds = null;
    }
    /**
     * The arrow is held only in this class; executeBindings uses it for the danmu visibility.
     */
    private final ImageView ivGuideArrow;
    /**
     * One listener is made in the constructor and attached to the container only on a full rebind,
     * because it never changes.
     */
    private final android.view.View.OnClickListener mCallback1;
    // 0x1: danmuGuide changed, 0x2: scrollGuide changed, 0x4: viewModel set, 0x8: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentRadioGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRadioGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (org.libpag.PAGView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.container.setTag(null);
        this.ivGuideClose.setTag(null);
        this.ivGuideArrow = (android.widget.ImageView) bindings[2];
        this.ivGuideArrow.setTag(null);
        this.pagView.setTag(null);
        this.tvGuide.setTag(null);
        setRootTag(root);
        // This binding is the callback and 1 is the position; onItemClick does not read the
        // position.
        mCallback1 = new PositionClickListener(this, 1);
        // Sets bit 0x8, so the first pass attaches the container listener and applies both guides.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((RadioGuideViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(RadioGuideViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies inside both masks 0xd and 0xe, so a new model re-reads both guides and
            // re-registers both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is danmuGuide and slot 1 is scrollGuide, matching the registrations in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDanmuGuide((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelScrollGuide((MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDanmuGuide(MutableLiveData<java.lang.Boolean> ViewModelDanmuGuide, int fieldId) {
        // fieldId 0 is the whole-value change that a LiveData reports, so any new danmuGuide value
        // sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScrollGuide(MutableLiveData<java.lang.Boolean> ViewModelScrollGuide, int fieldId) {
        // Same rule as for danmuGuide, but any new scrollGuide value sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a change made during this pass raises
        // new bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelScrollGuideGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelScrollGuideGetValue = false;
        MutableLiveData<java.lang.Boolean> viewModelDanmuGuide = null;
        java.lang.Boolean viewModelDanmuGuideGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValueViewVISIBLEViewGONE = 0;
        com.tencent.qqmusicrecognition.bussiness.guide.RadioGuideViewModel viewModel = mViewModel;
        MutableLiveData<java.lang.Boolean> viewModelScrollGuide = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValue = false;

        // Mask 0xd is danmu 0x1 plus model 0x4 and full 0x8; mask 0xe is scroll 0x2 plus the same
        // two. For example, a scrollGuide change alone sets 0x2, so the 0xd test fails and the
        // danmu views keep their visibility.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.danmuGuide
                        viewModelDanmuGuide = viewModel.danmuGuide;
                    }
                    // With no model this passes null, which drops the old observation, so a
                    // replaced model's LiveData no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelDanmuGuide);


                    if (viewModelDanmuGuide != null) {
                        // read viewModel.danmuGuide.getValue()
                        viewModelDanmuGuideGetValue = viewModelDanmuGuide.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so a missing model, LiveData or
                    // value hides the danmu views.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValue = ViewDataBinding.safeUnbox(viewModelDanmuGuideGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // the danmu guide views are visible only while viewModel.danmuGuide is true
                androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scrollGuide
                        viewModelScrollGuide = viewModel.scrollGuide;
                    }
                    // Registering slot 1 moves the scroll observer to the current model, or drops
                    // it when the model is null.
                    updateLiveDataRegistration(1, viewModelScrollGuide);


                    if (viewModelScrollGuide != null) {
                        // read viewModel.scrollGuide.getValue()
                        viewModelScrollGuideGetValue = viewModelScrollGuide.getValue();
                    }


                    androidxDatabindingViewDataBindingSafeUnboxViewModelScrollGuideGetValue = ViewDataBinding.safeUnbox(viewModelScrollGuideGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelScrollGuideGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        }
        // Only the full-rebind bit attaches the fixed listener, and the constructor's
        // invalidateAll sets that bit once.
        if ((dirtyFlags & 0x8L) != 0) {

            this.container.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // All three danmu views share one computed visibility, so they always appear and
            // disappear together.
            this.ivGuideClose.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValueViewVISIBLEViewGONE);
            this.ivGuideArrow.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValueViewVISIBLEViewGONE);
            this.tvGuide.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelDanmuGuideGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            PAGView pagView = this.pagView;
            // the scroll guide animation loops while it is shown
            if (androidxDatabindingViewDataBindingSafeUnboxViewModelScrollGuideGetValue) {
                // Stopping before reloading means every rebind with scrollGuide true restarts the
                // animation from a fresh load, including a rebind caused only by a new model.
                pagView.stop();
                PagViewExtKt.loadFile(pagView, "pag/radio_scroll_guide.pag");
                pagView.setRepeatCount(-1);
                pagView.play();
            } else {
                // A false or null scrollGuide only stops playback; the loaded file stays in the
                // view.
                pagView.stop();
            }
        }
    }

    @Override
    public final void onItemClick(int pos, android.view.View v) {
        boolean viewModelJavaLangObjectNull = false;
        // The model is read from the field; with no model set, the click does nothing.
        com.tencent.qqmusicrecognition.bussiness.guide.RadioGuideViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Example on first use, with danmuGuide true and no scroll key stored: the first click
        // stores the danmu key false, clears danmuGuide and sets scrollGuide true. The second
        // click stores the scroll key false, clears scrollGuide and sets guideFinished true.
        if (viewModelJavaLangObjectNull) {
            Logger.Companion.d("RadioGuideViewModel", "onUserClicked");
            // Boolean.TRUE.equals treats a null value as false, so only an explicit true enters
            // this branch.
            if (Boolean.TRUE.equals(viewModel.danmuGuide.getValue())) {
                Logger.Companion.d("RadioGuideViewModel", "show scroll guide");
                // Stores false under the danmu key, then clears danmuGuide; the slot 0 observer's
                // rebind hides the close icon, arrow and text.
                SharedPreferences.Editor editor = MusicContext.get()
                        .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).edit();
                editor.putBoolean("KEY_RADIO_DANMU_GUIDE_SHOWN", false);
                editor.apply();
                viewModel.danmuGuide.setValue(Boolean.FALSE);
                // The scroll key defaults to true when absent, so on first use the scroll step
                // follows. Once it has been stored false, a danmu click goes straight to
                // guideFinished.
                if (MusicContext.get()
                        .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE)
                        .getBoolean("KEY_RADIO_SCROLL_GUIDE_SHOWN", true)) {
                    viewModel.scrollGuide.setValue(Boolean.TRUE);
                    return;
                }
                viewModel.guideFinished.setValue(Boolean.TRUE);
                return;
            }
            // Clearing scrollGuide stops the animation through the slot 1 observer. Storing the
            // scroll key false makes later danmu clicks skip this step.
            if (Boolean.TRUE.equals(viewModel.scrollGuide.getValue())) {
                Logger.Companion.d("RadioGuideViewModel", "dismiss");
                SharedPreferences.Editor editor = MusicContext.get()
                        .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).edit();
                editor.putBoolean("KEY_RADIO_SCROLL_GUIDE_SHOWN", false);
                editor.apply();
                viewModel.scrollGuide.setValue(Boolean.FALSE);
                viewModel.guideFinished.setValue(Boolean.TRUE);
                return;
            }
            // When neither step is showing, a click simply finishes the guide.
            Logger.Companion.d("RadioGuideViewModel", "dimiss");
            viewModel.guideFinished.setValue(Boolean.TRUE);
        }
    }
}
