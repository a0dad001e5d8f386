/*
 * Binds the scout-list layout to a MyScoutViewModel: the title text follows the model's scoutCount
 * LiveData, the add button opens the scout song selection page, and the click area starts playback
 * through the model. setViewModel, invalidateAll and the LiveData observer in onFieldChange record
 * changes as bits in mDirtyFlags. requestRebind later runs executeBindings, which takes and clears
 * those bits and touches only the views they cover. The two click listeners are small holders,
 * created once, reused, and refilled with the current model on each model rebind.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.tencent.blackkey.frontend.text.ViewActivityKt;
import com.tencent.portal.Portal;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo;
import com.tencent.qqmusicrecognition.bussiness.scout.vm.MyScoutViewModel;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyScoutListBindingImpl extends FragmentMyScoutListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to bindings[] slots for views that are found by id alone; slot 0 is the
        // root and slots 1 to 3 are the views found through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.cl_scout_content, 5);
        sViewsWithIds.put(R.id.cl_title_container, 6);
        sViewsWithIds.put(R.id.iv_favorite, 7);
        sViewsWithIds.put(R.id.tv_favorite_title, 8);
        sViewsWithIds.put(R.id.rv_my_scout, 9);
    }
    private final LinearLayout mboundView0;
    /**
     * Created on the first rebind with a non-null model, then reused with only their value field
     * replaced.
     */
    private SelectSongClickListener mViewModelSelectSongAndroidViewViewOnClickListener;
    private ScoutActionClickListener mViewModelScoutActionAndroidViewViewOnClickListener;
    // 0x1: title changed, 0x2: viewModel set, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public FragmentMyScoutListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 10 slots, indices 0 to 9, because the highest slot used is 9 (rvMyScout).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMyScoutListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // Removes the binding tags that mapBindings matched on, now that these views are held in
        // fields.
        this.ivAddButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.clickArea.setTag(null);
        setRootTag(root);
        // Marks a full rebind, so the first pass sets the title and listeners even if no model is
        // ever set.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This overwrites the bits instead of adding to them; 0x4 lies inside both masks
                // in executeBindings, so every binding is redone.
                mDirtyFlags = 0x4L;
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
        // Only the vm variable is known here; any other id changes nothing and returns false.
        if (BR.vm == variableId) {
            setViewModel((MyScoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(MyScoutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Earlier bits are kept, so a pending title change is still applied in the same pass
            // as the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        // requestRebind schedules executeBindings instead of running it at once, so several
        // changes made before the next frame are handled in one pass.
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the scoutCount LiveData registered in executeBindings, and no other slot is
        // registered, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // fieldId 0 is the whole-value change that a LiveData reports; returning true asks the
        // framework for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock. A change that arrives while the views are
        // being set raises fresh bits and a new rebind, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        com.tencent.qqmusicrecognition.bussiness.scout.vm.MyScoutViewModel viewModel = mViewModel;
        SelectSongClickListener viewModelSelectSongAndroidViewViewOnClickListener = null;
        MutableLiveData<java.lang.String> viewModelTitle = null;
        ScoutActionClickListener viewModelScoutActionAndroidViewViewOnClickListener = null;

        // Mask 0x7 covers every bit, so the title is re-read on a title change, a new model or a
        // full rebind. For example, a scoutCount update sets only 0x1, so this block runs but the
        // listener blocks under mask 0x6 are skipped.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // tvTitle shows the count of scouted songs.
                    viewModelTitle = viewModel.getScoutCount();
                }
                // Registering slot 0 moves the observer to the current model's LiveData. With a
                // null model it receives null, which drops the old observation.
                updateLiveDataRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model the locals stay null, so both views below get null listeners
                // and ignore clicks. The cached objects keep their last model.
                if (viewModel != null) {
                    if (mViewModelSelectSongAndroidViewViewOnClickListener == null) {
                        mViewModelSelectSongAndroidViewViewOnClickListener = new SelectSongClickListener();
                    }
                    mViewModelSelectSongAndroidViewViewOnClickListener.value = viewModel;
                    viewModelSelectSongAndroidViewViewOnClickListener = mViewModelSelectSongAndroidViewViewOnClickListener;
                }
                if (viewModel != null) {
                    if (mViewModelScoutActionAndroidViewViewOnClickListener == null) {
                        mViewModelScoutActionAndroidViewViewOnClickListener = new ScoutActionClickListener();
                    }
                    mViewModelScoutActionAndroidViewViewOnClickListener.value = viewModel;
                    viewModelScoutActionAndroidViewViewOnClickListener = mViewModelScoutActionAndroidViewViewOnClickListener;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivAddButton.setOnClickListener(viewModelSelectSongAndroidViewViewOnClickListener);
            this.clickArea.setOnClickListener(viewModelScoutActionAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The text is null when either the model or its count is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGetValue);
        }
    }
    public static final class SelectSongClickListener implements android.view.View.OnClickListener{
        MyScoutViewModel value;
        @Override
        public final void onClick(android.view.View arg0) {
            // value is filled by executeBindings before this listener is attached, and the
            // listener is attached only for a non-null model.
            MyScoutViewModel viewModel = this.value;
            List<ScoutSongInfo> songs = viewModel.getMyScoutList().getValue();
            // A null list is treated as empty, so the page stays closed.
            if (songs == null) {
                songs = new ArrayList<>();
            }
            List<Long> songIds = new ArrayList<>(songs.size());
            for (ScoutSongInfo info : songs) {
                songIds.add((long) info.getSongId());
            }
            // the song selection page is opened only when there are scouted songs
            if (!songIds.isEmpty()) {
                // The page is opened from the activity behind the clicked view; if no activity is
                // found, the click does nothing.
                FragmentActivity activity = (FragmentActivity) ViewActivityKt.findActivity(arg0.getContext());
                if (activity == null) {
                    return;
                }
                Portal.Builder builder = Portal.from(activity).url("portal://qqmusicrecognition/select_song/scout");
                ActivityLauncher.openPortal(builder);
            }
        }
    }
    /**
     * Plays all scouted songs from the first (MyScoutViewModel.playAllClicked).
     */
    public static final class ScoutActionClickListener implements android.view.View.OnClickListener{
        MyScoutViewModel value;
        @Override
        public final void onClick(android.view.View arg0) {
            // value is always set before attachment, and the clicked view is passed through to the
            // model.
            MyScoutViewModel viewModel = this.value;
            viewModel.playAllClicked(arg0);
        }
    }
}
