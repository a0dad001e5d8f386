/*
 * Binds the three rank tabs of a discovery list header to DiscoveryViewModel.rankType and sends
 * tab clicks back to the view model. Setting the view model, or a change in the observed rankType
 * LiveData, sets a dirty bit and requests a rebind. executeBindings then reads the selected rank
 * once and restyles all three tabs in the same pass. The three rank values differ, so at most one
 * tab looks selected. The three click listeners are built in the constructor and attached only on
 * a full invalidation. Their ids come back through onItemClick, which calls selectRank with the
 * rank that the matching tab shows as selected.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.click.PositionClickListener;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;

public class DiscoveryItemTitleBindingImpl extends DiscoveryItemTitleBinding
        implements PositionClickListener.ItemClickCallback {
    /**
     * The layout includes no other layouts, so there is nothing to inflate as a child binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Dirty bits: 1 means rankType changed, 2 means the view model was replaced, and 4 means a
     * full invalidation. The constructor's invalidateAll overwrites the starting value -1 with 4.
     */
    private long mDirtyFlags = -1;
    private final View.OnClickListener mCallbackRankDouyin;
    private final View.OnClickListener mCallbackRankKs;
    private final View.OnClickListener mCallbackRankAll;

    static {
        // Only the shadow view is looked up by id, at index 7. Indices 0 to 6 are filled from
        // binding tags, which is why mapBindings is asked for 8 slots.
        sViewsWithIds.put(R.id.background_shadow, 7);
    }

    public DiscoveryItemTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DiscoveryItemTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[7], (ConstraintLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[4], (ImageView) bindings[6], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[1]);

        // mapBindings has already used these tags to find the views, so clearing them leaves plain
        // views.
        this.itemRoot.setTag(null);
        this.iconMiddle.setTag(null);
        this.iconEnd.setTag(null);
        this.iconExtra.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.extraText.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallbackRankDouyin = new PositionClickListener(this, 2);
        this.mCallbackRankKs = new PositionClickListener(this, 3);
        this.mCallbackRankAll = new PositionClickListener(this, 1);
        // Runs after the listeners exist, because the first pass attaches them on bit 4.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops bits 1 and 2, but the next pass restyles
            // everything whenever any of the low three bits is set.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings clears the flags at its start.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewmodel belongs to this layout; returning false tells the caller the variable
        // was not taken.
        if (BR.viewmodel == variableId) {
            setViewModel((DiscoveryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(DiscoveryViewModel ViewModel) {
        // The field is stored before bit 2 is marked, so the rebind reads the new model.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the slot that rankType is registered under in executeBindings. A fieldId of 0
        // means the whole value changed, and that sets bit 1.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSelected(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass marks a bit that the next pass will see.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DiscoveryViewModel viewModel = this.viewModel;
        long changed = dirtyFlags & 7L;
        int rankKsIconVisibility;
        int rankKsTitleColor;
        float rankKsTitleSize;
        int rankAllTitleColor;
        float rankAllTitleSize;
        int rankAllIconVisibility;
        float rankDouyinTitleSize;
        int rankDouyinTitleColor;
        int rankDouyinIconVisibility;
        if (changed != 0L) {
            // With a null view model, null is registered in slot 0. This removes the observer from
            // a previous model's rankType, so that model stops triggering rebinds.
            MutableLiveData<Integer> selectedLiveData = viewModel != null ? viewModel.rankType : null;
            updateLiveDataRegistration(0, selectedLiveData);
            // safeUnbox turns a missing value into 0, which matches no rank, so all three icons
            // are hidden and all three texts are small with the unselected color.
            int selected = ViewDataBinding.safeUnbox(selectedLiveData != null ? selectedLiveData.getValue() : null);
            // 74: 快手榜, 67: 总榜, 60: 抖音榜
            boolean ksSelected = selected == 74;
            boolean allSelected = selected == 67;
            boolean douyinSelected = selected == 60;
            // 记录各条件分支对应的脏位
            if (changed != 0L) {
                if (ksSelected) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L | 0x1000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L | 0x800L;
                }
            }
            if ((dirtyFlags & 7L) != 0L) {
                if (allSelected) {
                    dirtyFlags = dirtyFlags | 0x100L | 0x4000L | 0x40000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x80L | 0x2000L | 0x20000L;
                }
            }
            if ((dirtyFlags & 7L) != 0L) {
                if (douyinSelected) {
                    dirtyFlags = dirtyFlags | 0x400L | 0x10000L | 0x100000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x200L | 0x8000L | 0x80000L;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE.
            rankKsIconVisibility = ksSelected ? 0 : 8;
            // For example, with rankType 74, subtitleText gets the selected color and the big size
            // and iconExtra is shown. titleText and extraText stay small and unselected, and
            // iconMiddle and iconEnd are hidden.
            rankKsTitleColor = ksSelected ? getColorFromResource(this.subtitleText, R.color.discovery_title_selected)
                    : getColorFromResource(this.subtitleText, R.color.discovery_title_unselected);
            rankKsTitleSize = ksSelected ? this.subtitleText.getResources().getDimension(R.dimen.title_size_big)
                    : this.subtitleText.getResources().getDimension(R.dimen.title_size_small);
            rankAllTitleColor = allSelected ? getColorFromResource(this.extraText, R.color.discovery_title_selected)
                    : getColorFromResource(this.extraText, R.color.discovery_title_unselected);
            // This is the same Resources object that the other text views return. It is held once
            // for the two dimension lookups.
            Resources resources = this.extraText.getResources();
            rankAllTitleSize = allSelected ? resources.getDimension(R.dimen.title_size_big)
                    : resources.getDimension(R.dimen.title_size_small);
            rankAllIconVisibility = allSelected ? 0 : 8;
            rankDouyinTitleSize = douyinSelected ? this.titleText.getResources().getDimension(R.dimen.title_size_big)
                    : this.titleText.getResources().getDimension(R.dimen.title_size_small);
            rankDouyinIconVisibility = douyinSelected ? 0 : 8;
            rankDouyinTitleColor = douyinSelected ? getColorFromResource(this.titleText, R.color.discovery_title_selected)
                    : getColorFromResource(this.titleText, R.color.discovery_title_unselected);
        } else {
            // These placeholders are never applied, because the apply block below needs the same
            // low bits, and they are zero in this branch.
            rankDouyinTitleSize = 0.0f;
            rankAllTitleColor = 0;
            rankAllTitleSize = 0.0f;
            rankKsTitleSize = 0.0f;
            rankDouyinTitleColor = 0;
            rankAllIconVisibility = 0;
            rankDouyinIconVisibility = 0;
            rankKsIconVisibility = 0;
            rankKsTitleColor = 0;
        }
        if ((7 & dirtyFlags) != 0) {
            this.iconMiddle.setVisibility(rankAllIconVisibility);
            this.iconEnd.setVisibility(rankDouyinIconVisibility);
            this.iconExtra.setVisibility(rankKsIconVisibility);
            // 字号单位为像素
            this.titleText.setTextColor(rankDouyinTitleColor);
            this.titleText.setTextSize(0, rankDouyinTitleSize);
            this.subtitleText.setTextColor(rankKsTitleColor);
            this.subtitleText.setTextSize(0, rankKsTitleSize);
            this.extraText.setTextColor(rankAllTitleColor);
            this.extraText.setTextSize(0, rankAllTitleSize);
        }
        // Bit 4 is only set by invalidateAll, so the listeners are attached on the first pass and
        // after full invalidations, not on each rank change.
        if ((4 & dirtyFlags) != 0) {
            this.titleText.setOnClickListener(this.mCallbackRankDouyin);
            this.subtitleText.setOnClickListener(this.mCallbackRankKs);
            this.extraText.setOnClickListener(this.mCallbackRankAll);
        }
    }

    @Override
    public final void onItemClick(int itemId, View view) {
        DiscoveryViewModel viewModel;
        // A click that arrives while the view model is null is ignored, and ids other than 1 to 3
        // do nothing.
        switch (itemId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    Logger.Companion.d("DiscoveryViewModel", "onRankAllTitleClick");
                    viewModel.selectRank(67);
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    Logger.Companion.d("DiscoveryViewModel", "onRankDouyinTitleClick");
                    viewModel.selectRank(60);
                }
                return;
            case 3:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    Logger.Companion.d("DiscoveryViewModel", "onRankKsTitleClick");
                    viewModel.selectRank(74);
                }
                return;
        }
    }
}
