/*
 * Keeps the mine header's six cover images and two count labels in step with a MineViewModel.
 * setViewModel and the LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, re-reads only the LiveData whose own bit or
 * the model bit is set, re-registers observers on them, and pushes the values into the views. Bits
 * 0 to 7 stand for the eight LiveData, bit 8 for the model and bit 9 for a full refresh. The same
 * numbering ties together the updateLiveDataRegistration indices, the onFieldChange cases and the
 * masks. mDirtyFlags is the only shared mutable state and is always accessed under the instance
 * lock.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.mine.MineViewModel;
import com.tencent.qqmusicrecognition.util.ImageBindingAdapter;
import com.tencent.qqmusicrecognition.widget.CoverImageView;

public class ItemMineHeaderBindingImpl extends ItemMineHeaderBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 9 to 30 of the bindings array. Slots 0 to 8 are the views that
        // take bound values and are found by tag, which is why the array length passed to
        // mapBindings is 31.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_login, 9);
        sViewsWithIds.put(R.id.iv_login_avatar, 10);
        sViewsWithIds.put(R.id.tv_login_hint, 11);
        sViewsWithIds.put(R.id.tv_login_desc, 12);
        sViewsWithIds.put(R.id.tv_user_name, 13);
        sViewsWithIds.put(R.id.iv_settings, 14);
        sViewsWithIds.put(R.id.view_settings, 15);
        sViewsWithIds.put(R.id.view_favorite_back, 16);
        sViewsWithIds.put(R.id.fl_my_favorite_title_container, 17);
        sViewsWithIds.put(R.id.sl_fav_1, 18);
        sViewsWithIds.put(R.id.sl_fav_2, 19);
        sViewsWithIds.put(R.id.tv_my_favorite_title, 20);
        sViewsWithIds.put(R.id.view_scout_back, 21);
        sViewsWithIds.put(R.id.rl_my_scout_container, 22);
        sViewsWithIds.put(R.id.sl_scout_1, 23);
        sViewsWithIds.put(R.id.sl_scout_2, 24);
        sViewsWithIds.put(R.id.tv_my_scout_title, 25);
        sViewsWithIds.put(R.id.cl_history_title_container, 26);
        sViewsWithIds.put(R.id.tv_recognize_history_title, 27);
        sViewsWithIds.put(R.id.iv_select_mode, 28);
        sViewsWithIds.put(R.id.iv_play_all, 29);
        sViewsWithIds.put(R.id.tv_song_count, 30);
    }
    // views
    @NonNull
    private final FrameLayout coverFrame;
    /**
     * These cover views, like coverFrame, are private to this class: they receive bound images and
     * are not part of the base binding's public fields.
     */
    @NonNull
    private final CoverImageView favoriteCoverOne;
    @NonNull
    private final CoverImageView favoriteCoverTwo;
    @NonNull
    private final CoverImageView favoriteCoverThree;
    @NonNull
    private final CoverImageView scoutCoverOne;
    @NonNull
    private final CoverImageView scoutCoverTwo;
    @NonNull
    private final CoverImageView scoutCoverThree;

    public ItemMineHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 31-slot array, using sViewsWithIds
        // for the views found by id. The private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ItemMineHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor's parameter list exactly. For
        // example, slot 4 becomes nameText and slot 8 becomes titleText, the two labels later
        // filled with the favorite and scout counts.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[17]
            , (com.tencent.qqmusicrecognition.widget.CircleImageView) bindings[10]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.tencent.qqmusicrecognition.widget.ShadowLayout) bindings[18]
            , (com.tencent.qqmusicrecognition.widget.ShadowLayout) bindings[19]
            , (com.tencent.qqmusicrecognition.widget.ShadowLayout) bindings[23]
            , (com.tencent.qqmusicrecognition.widget.ShadowLayout) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[21]
            , (android.view.View) bindings[15]
            );
        this.coverFrame = (android.widget.FrameLayout) bindings[0];
        // Views found by tag have the tag cleared after lookup, so the tag is free for other uses.
        // Views found by id need no such step.
        this.coverFrame.setTag(null);
        this.favoriteCoverOne = (com.tencent.qqmusicrecognition.widget.CoverImageView) bindings[1];
        this.favoriteCoverOne.setTag(null);
        this.favoriteCoverTwo = (com.tencent.qqmusicrecognition.widget.CoverImageView) bindings[2];
        this.favoriteCoverTwo.setTag(null);
        this.favoriteCoverThree = (com.tencent.qqmusicrecognition.widget.CoverImageView) bindings[3];
        this.favoriteCoverThree.setTag(null);
        this.nameText.setTag(null);
        this.scoutCoverOne = (com.tencent.qqmusicrecognition.widget.CoverImageView) bindings[5];
        this.scoutCoverOne.setTag(null);
        this.scoutCoverTwo = (com.tencent.qqmusicrecognition.widget.CoverImageView) bindings[6];
        this.scoutCoverTwo.setTag(null);
        this.scoutCoverThree = (com.tencent.qqmusicrecognition.widget.CoverImageView) bindings[7];
        this.scoutCoverThree.setTag(null);
        this.titleText.setTag(null);
        // setRootTag marks the root so the binding can be retrieved from it. invalidateAll must
        // run last so that the first pass binds every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, replaces the all-ones initial value with only bit 9,
                // the full-refresh bit. Every mask below includes 0x200, so the next pass reads
                // all eight LiveData and also sets the placeholders.
                mDirtyFlags = 0x200L;
        }
        // Schedules a later executeBindings rather than running it now, so several dirty marks
        // made in a row fold into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, that is, between a change being marked and the next
            // executeBindings clearing the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 19 is the binding id of the view model variable
        if (BR.vm == variableId) {
            setViewModel((MineViewModel) variable);
        }
        else {
            // Any other id is reported as not set, so the caller can tell this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MineViewModel ViewModel) {
        // The field is written before the dirty bit is set. executeBindings reads this.viewModel
        // only after taking the bits, so it sees the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 8 is part of every per-LiveData mask (0x301 to 0x380). A new model therefore
            // makes the next pass re-read and re-observe all eight LiveData.
            mDirtyFlags |= 0x100L;
        }
        // Lets any observer of this binding's vm property know it changed, before the rebind is
        // requested.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings.
        // Unknown ids return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScoutCount(fieldId);
            case 1 :
                return onChangeViewModelFavoriteSong3(fieldId);
            case 2 :
                return onChangeViewModelFavoriteSong2(fieldId);
            case 3 :
                return onChangeViewModelFavoriteSong1(fieldId);
            case 4 :
                return onChangeViewModelFavoriteCount(fieldId);
            case 5 :
                return onChangeViewModelScoutSong1(fieldId);
            case 6 :
                return onChangeViewModelScoutSong2(fieldId);
            case 7 :
                return onChangeViewModelScoutSong3(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScoutCount(int fieldId) {
        // fieldId 0 marks a change to the whole value, which is the only kind of change a LiveData
        // reports. Returning true makes the base request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 1, the bit the 0x302 mask tests before reloading favoriteCoverThree.
     */
    private boolean onChangeViewModelFavoriteSong3(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFavoriteSong2(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 3, which feeds favoriteCoverOne: the favorite cover slots run 1, 2, 3 against bits
     * 3, 2, 1.
     */
    private boolean onChangeViewModelFavoriteSong1(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 4, which drives the favorite count shown in nameText.
     */
    private boolean onChangeViewModelFavoriteCount(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 5 to 7 map in order to scoutCoverOne through scoutCoverThree.
     */
    private boolean onChangeViewModelScoutSong1(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScoutSong2(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScoutSong3(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared in one locked step. A change that arrives while the
        // views are being updated sets a fresh bit and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model, even if setViewModel runs
        // meanwhile.
        MineViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScoutCount = null;
        java.lang.String viewModelScoutCountGetValue = null;
        androidx.lifecycle.MutableLiveData<com.tencent.component.song.SongInfo> viewModelFavoriteSong3 = null;
        com.tencent.component.song.SongInfo viewModelFavoriteSong3GetValue = null;
        androidx.lifecycle.MutableLiveData<com.tencent.component.song.SongInfo> viewModelFavoriteSong2 = null;
        com.tencent.component.song.SongInfo viewModelFavoriteSong2GetValue = null;
        androidx.lifecycle.MutableLiveData<com.tencent.component.song.SongInfo> viewModelFavoriteSong1 = null;
        com.tencent.component.song.SongInfo viewModelFavoriteSong1GetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFavoriteCount = null;
        java.lang.String viewModelFavoriteCountGetValue = null;
        androidx.lifecycle.MutableLiveData<com.tencent.component.song.SongInfo> viewModelScoutSong1 = null;
        com.tencent.component.song.SongInfo viewModelScoutSong1GetValue = null;
        androidx.lifecycle.MutableLiveData<com.tencent.component.song.SongInfo> viewModelScoutSong2 = null;
        com.tencent.component.song.SongInfo viewModelScoutSong2GetValue = null;
        androidx.lifecycle.MutableLiveData<com.tencent.component.song.SongInfo> viewModelScoutSong3 = null;
        com.tencent.component.song.SongInfo viewModelScoutSong3GetValue = null;

        // 0x3ff covers all ten bits. Every view update below uses a subset of these bits, so with
        // none set nothing is read or written.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each mask is the LiveData's own bit plus 0x300 (model or full refresh). For example,
            // a scoutCount change sets 0x1, and 0x1 & 0x301 is non-zero. So only this block and
            // the titleText update run, and the other seven LiveData keep their old observers.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scoutCount
                        viewModelScoutCount = viewModel.getScoutCount();
                    }
                    // Runs even when the model is null. The observer at index 0 is then dropped,
                    // and the null value later clears titleText.
                    updateLiveDataRegistration(0, viewModelScoutCount);


                    // A LiveData that was never given a value yields null, which is passed on to
                    // the view as is.
                    if (viewModelScoutCount != null) {
                        // read viewModel.scoutCount.getValue()
                        viewModelScoutCountGetValue = viewModelScoutCount.getValue();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.favoriteSong3
                        viewModelFavoriteSong3 = viewModel.getFavoriteSong3();
                    }
                    // Same pattern at index 1. The registration must use the index that
                    // onFieldChange maps back to bit 1, or changes would mark the wrong bit.
                    updateLiveDataRegistration(1, viewModelFavoriteSong3);


                    if (viewModelFavoriteSong3 != null) {
                        // read viewModel.favoriteSong3.getValue()
                        viewModelFavoriteSong3GetValue = viewModelFavoriteSong3.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.favoriteSong2
                        viewModelFavoriteSong2 = viewModel.getFavoriteSong2();
                    }
                    updateLiveDataRegistration(2, viewModelFavoriteSong2);


                    if (viewModelFavoriteSong2 != null) {
                        // read viewModel.favoriteSong2.getValue()
                        viewModelFavoriteSong2GetValue = viewModelFavoriteSong2.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.favoriteSong1
                        viewModelFavoriteSong1 = viewModel.getFavoriteSong1();
                    }
                    updateLiveDataRegistration(3, viewModelFavoriteSong1);


                    if (viewModelFavoriteSong1 != null) {
                        // read viewModel.favoriteSong1.getValue()
                        viewModelFavoriteSong1GetValue = viewModelFavoriteSong1.getValue();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.favoriteCount
                        viewModelFavoriteCount = viewModel.getFavoriteCount();
                    }
                    // Index 4 pairs with the 0x10 bit set by onChangeViewModelFavoriteCount.
                    updateLiveDataRegistration(4, viewModelFavoriteCount);


                    if (viewModelFavoriteCount != null) {
                        // read viewModel.favoriteCount.getValue()
                        viewModelFavoriteCountGetValue = viewModelFavoriteCount.getValue();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scoutSong1
                        viewModelScoutSong1 = viewModel.getScoutSong1();
                    }
                    updateLiveDataRegistration(5, viewModelScoutSong1);


                    if (viewModelScoutSong1 != null) {
                        // read viewModel.scoutSong1.getValue()
                        viewModelScoutSong1GetValue = viewModelScoutSong1.getValue();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scoutSong2
                        viewModelScoutSong2 = viewModel.getScoutSong2();
                    }
                    updateLiveDataRegistration(6, viewModelScoutSong2);


                    if (viewModelScoutSong2 != null) {
                        // read viewModel.scoutSong2.getValue()
                        viewModelScoutSong2GetValue = viewModelScoutSong2.getValue();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scoutSong3
                        viewModelScoutSong3 = viewModel.getScoutSong3();
                    }
                    updateLiveDataRegistration(7, viewModelScoutSong3);


                    if (viewModelScoutSong3 != null) {
                        // read viewModel.scoutSong3.getValue()
                        viewModelScoutSong3GetValue = viewModelScoutSong3.getValue();
                    }
            }
        }
        // The placeholders are fixed drawables, so they are set only on a full refresh (bit 9),
        // not on model or song changes. The first cover of each row gets the _0 drawable and the
        // other two get the _1 drawable.
        if ((dirtyFlags & 0x200L) != 0) {

                ImageBindingAdapter.setPlaceholder(this.favoriteCoverOne, getDrawableFromResource(favoriteCoverOne,R.drawable.ic_mine_fav_default_0));
                ImageBindingAdapter.setPlaceholder(this.favoriteCoverTwo, getDrawableFromResource(favoriteCoverTwo,R.drawable.ic_mine_fav_default_1));
                ImageBindingAdapter.setPlaceholder(this.favoriteCoverThree, getDrawableFromResource(favoriteCoverThree,R.drawable.ic_mine_fav_default_1));
                ImageBindingAdapter.setPlaceholder(this.scoutCoverOne, getDrawableFromResource(scoutCoverOne,R.drawable.ic_mine_fav_default_0));
                ImageBindingAdapter.setPlaceholder(this.scoutCoverTwo, getDrawableFromResource(scoutCoverTwo,R.drawable.ic_mine_fav_default_1));
                ImageBindingAdapter.setPlaceholder(this.scoutCoverThree, getDrawableFromResource(scoutCoverThree,R.drawable.ic_mine_fav_default_1));
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // The song value may be null when the model or the song is absent. It is passed to
            // setCoverImage unchanged.
            ImageBindingAdapter.setCoverImage(this.favoriteCoverOne, viewModelFavoriteSong1GetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            ImageBindingAdapter.setCoverImage(this.favoriteCoverTwo, viewModelFavoriteSong2GetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            ImageBindingAdapter.setCoverImage(this.favoriteCoverThree, viewModelFavoriteSong3GetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            ImageBindingAdapter.setCoverImage(this.scoutCoverOne, viewModelScoutSong1GetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            ImageBindingAdapter.setCoverImage(this.scoutCoverTwo, viewModelScoutSong2GetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            ImageBindingAdapter.setCoverImage(this.scoutCoverThree, viewModelScoutSong3GetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // nameText shows the favorite count string and titleText, below, shows the scout
            // count. Each updates only when its own bit, the model bit or the full-refresh bit is
            // set.
            TextViewBindingAdapter.setText(this.nameText, viewModelFavoriteCountGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelScoutCountGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.scoutCount
        flag 1 (0x2L): viewModel.favoriteSong3
        flag 2 (0x4L): viewModel.favoriteSong2
        flag 3 (0x8L): viewModel.favoriteSong1
        flag 4 (0x10L): viewModel.favoriteCount
        flag 5 (0x20L): viewModel.scoutSong1
        flag 6 (0x40L): viewModel.scoutSong2
        flag 7 (0x80L): viewModel.scoutSong3
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
