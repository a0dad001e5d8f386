/*
 * Binds one row of the discovery rank list. Setters store the item, its position and the view
 * model, set a bit in mDirtyFlags and ask for a rebind. executeBindings later turns the set bits
 * into view updates. The item drives the Glide cover, two texts and their colors, the favorite
 * drawable on playButton and moreButton's visibility. The position drives the rank badge on
 * favoriteIcon or the rank number in subtitleText. Clicks come back through onItemClick with
 * source ids 1 to 3, which reads the current fields and forwards to the view model.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.click.PositionClickListener;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryListItemData;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;
import com.tencent.qqmusicrecognition.bussiness.discovery.RankFavoriteEvent;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import java.util.List;

public class DiscoveryItemListBindingImpl extends DiscoveryItemListBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final View.OnClickListener favoriteClickListener;
    @Nullable
    private final View.OnClickListener playClickListener;
    @Nullable
    private final View.OnClickListener itemClickListener;
    /**
     * Bit 0x1 marks the item, 0x2 the position, 0x4 the view model and 0x8 a full invalidation;
     * bits from 0x10 upward are only ever set on the local copy inside executeBindings. The
     * initial -1 counts as pending until the constructor's invalidateAll replaces it with 8.
     */
    private long mDirtyFlags = -1L;

    public DiscoveryItemListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's 8 bound views into an array; the private constructor casts each
        // index to a view type, so its argument order must match these indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }
    private DiscoveryItemListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[6]
                , (ImageView) bindings[1]
                , (ImageView) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        // Each mapped view's tag is reset to null; setRootTag then records this binding on the
        // root view.
        this.coverImage.setTag(null);
        this.playButton.setTag(null);
        this.favoriteIcon.setTag(null);
        this.moreButton.setTag(null);
        this.itemRoot.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // listeners
        this.favoriteClickListener = new PositionClickListener(this, 2);
        this.playClickListener = new PositionClickListener(this, 3);
        this.itemClickListener = new PositionClickListener(this, 1);
        // Sets flag 0x8 so the first executeBindings fills every view and also attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs: every group in executeBindings tests 0x8, so any variable
            // bits already set would add nothing.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a generic variable id to the typed setter; an unknown id stores nothing and
        // returns false, and a value of the wrong type makes the cast throw.
        boolean variableSet = true;
        if (BR.itemData == variableId) {
            setItem((DiscoveryListItemData) variable);
        }
        else if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewModel((DiscoveryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public final void setItem(@Nullable DiscoveryListItemData item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }
    @Override
    public final void setPosition(@Nullable Integer position) {
        // Bit 0x2 refreshes only the rank badge and rank text; clicks read this.position when they
        // arrive, so the listeners need no rebinding.
        this.position = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public final void setViewModel(@Nullable DiscoveryViewModel viewModel) {
        // Bit 0x4 is not tested in executeBindings: no view shows view-model data, and onItemClick
        // reads this.viewModel at click time.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, then work only on the local copy, so setter calls
            // during this pass queue a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiscoveryListItemData item = this.item;
        Integer position = this.position;

        String songName;
        String singerName;
        String coverUrl;
        int titleTextColor;
        int durationTextColor;
        Drawable favoriteIconDrawable;
        int moreButtonVisibility;
        // Item group: runs when the item changed (0x1) or on a full invalidation (0x8).
        if ((dirtyFlags & 0x9L) != 0) {
            boolean itemIsPlaying;
            String vid;
            boolean itemIsFavorite;
            if (item != null) {
                songName = item.songName;
                itemIsPlaying = item.isPlaying;
                singerName = item.singerName;
                vid = item.vid;
                coverUrl = item.coverUrl;
                itemIsFavorite = item.isFavorite;
            } else {
                // A null item reads as not playing, not favorite and without a vid. The row then
                // shows empty texts, the default cover, the unselected favorite drawable and a
                // hidden moreButton.
                itemIsFavorite = false;
                songName = null;
                itemIsPlaying = false;
                vid = null;
                coverUrl = null;
                singerName = null;
            }

            // Of the branch bits set in this method, only 0x400 is read again later.
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemIsPlaying) {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemIsFavorite) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // playing items are highlighted with the accent color
            if (itemIsPlaying) {
                titleTextColor = getColorFromResource(titleText, R.color.colorAccent);
            } else {
                // The not-playing colors differ per view: black_40_opacity for titleText and
                // black_90_opacity below for durationText.
                titleTextColor = getColorFromResource(titleText, R.color.black_40_opacity);
            }
            if (itemIsPlaying) {
                durationTextColor = getColorFromResource(durationText, R.color.colorAccent);
            } else {
                durationTextColor = getColorFromResource(durationText, R.color.black_90_opacity);
            }

            int favoriteIconResId;
            if (itemIsFavorite) {
                favoriteIconResId = R.drawable.ic_favorite_selected;
            } else {
                favoriteIconResId = R.drawable.iv_list_favorite_unselected;
            }
            // The favorite-state drawable is shown on playButton, the same view that gets
            // favoriteClickListener.
            favoriteIconDrawable = getDrawableFromResource(playButton, favoriteIconResId);

            // read (item.vid.length()) > (0)
            boolean moreButtonHasVid = (vid != null ? vid.length() : 0) > 0;
            if ((dirtyFlags & 0x9L) != 0) {
                if (moreButtonHasVid) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // A null or zero-length vid gives INVISIBLE, which keeps moreButton's space so rows
            // without a video keep the same layout.
            moreButtonVisibility = (moreButtonHasVid) ? View.VISIBLE : View.INVISIBLE;
        } else {
            // These placeholders are never applied, because the view updates below are guarded by
            // the same 0x9 test.
            favoriteIconDrawable = null;
            durationTextColor = 0;
            moreButtonVisibility = 0;
            songName = null;
            titleTextColor = 0;
            coverUrl = null;
            singerName = null;
        }

        // Position group: runs when the position changed (0x2) or on a full invalidation (0x8).
        long positionDirty = dirtyFlags & 0xaL;
        int positionValue;
        boolean isFirst;
        int favoriteIconVisibility;
        int rankingCountTextVisibility;
        String rankingCountTextString;
        if (positionDirty != 0) {
            // safeUnbox turns a null position into 0, so a row without a position gets the
            // first-place badge.
            positionValue = ViewDataBinding.safeUnbox(position);
            isFirst = positionValue == 0;
            // ranks beyond the top three are shown as text instead of an icon
            boolean isBeyondTop3 = positionValue > 2;

            if (positionDirty != 0) {
                if (isFirst) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (isBeyondTop3) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x40000L;
                }
            }

            // Ranks are shown 1-based. For example, position 4 gives "5" with subtitleText VISIBLE
            // and favoriteIcon GONE, while positions 0 to 2 hide the text and show an icon.
            rankingCountTextString = String.valueOf(positionValue + 1);
            favoriteIconVisibility = (isBeyondTop3) ? (View.GONE) : (View.VISIBLE);
            rankingCountTextVisibility = (isBeyondTop3) ? (View.VISIBLE) : (View.GONE);
        } else {
            positionValue = 0;
            rankingCountTextString = null;
            isFirst = false;
            favoriteIconVisibility = 0;
            rankingCountTextVisibility = 0;
        }

        Drawable favoriteIconRankDrawable;
        // 0x400 was set above only for a position other than 0. Position 1 picks rank_num_two and
        // any other picks rank_num_three, which for positions above 2 is set but hidden.
        if ((dirtyFlags & 0x400L) != 0) {
            boolean isSecond = positionValue == 1;
            if ((dirtyFlags & 0x400L) != 0) {
                if (isSecond) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            favoriteIconRankDrawable = getDrawableFromResource(favoriteIcon,
                    isSecond ? R.drawable.rank_num_two : R.drawable.rank_num_three);
        } else {
            favoriteIconRankDrawable = null;
        }
        // On a position pass, position 0 swaps in rank_num_one and any other keeps the drawable
        // chosen above; without a position pass the drawable is nulled and not applied.
        long rankDirty = dirtyFlags & 0xaL;
        if (rankDirty != 0) {
            if (isFirst) {
                favoriteIconRankDrawable = getDrawableFromResource(favoriteIcon, R.drawable.rank_num_one);
            }
        } else {
            favoriteIconRankDrawable = null;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            ImageView imageView = this.coverImage;
            // Crops to fill the view first, then rounds the corners with a 16-pixel radius.
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16));
            // A null URL clears any pending Glide load and shows the default cover directly. With a
            // URL, the default cover is the placeholder until the load finishes.
            if (coverUrl != null) {
                Glide.with(imageView.getContext())
                        .load(coverUrl)
                        .placeholder(R.drawable.default_cover_small_1)
                        .dontAnimate()
                        .apply(options)
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext()).clear(imageView);
                imageView.setImageResource(R.drawable.default_cover_small_1);
            }

            this.playButton.setImageDrawable(favoriteIconDrawable);
            this.moreButton.setVisibility(moreButtonVisibility);

            // read item.singerName
            TextViewBindingAdapter.setText(this.titleText, singerName);

            // titleText shows singerName and durationText shows songName, each colored by the
            // playing state computed above.
            this.titleText.setTextColor(titleTextColor);

            // read item.songName
            TextViewBindingAdapter.setText(this.durationText, songName);

            this.durationText.setTextColor(durationTextColor);
        }
        // The listeners are final, so they are attached only on a full invalidation, which the
        // constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            this.playButton.setOnClickListener(favoriteClickListener);
            this.moreButton.setOnClickListener(playClickListener);
            this.itemRoot.setOnClickListener(itemClickListener);

        }
        // rankDirty covers 0x2 and 0x8, so the badge, its visibility and the rank text always
        // update together.
        if (rankDirty != 0) {
            this.favoriteIcon.setImageDrawable(favoriteIconRankDrawable);
            this.favoriteIcon.setVisibility(favoriteIconVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, rankingCountTextString);
            this.subtitleText.setVisibility(rankingCountTextVisibility);
        }

    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , View view) {
        // sourceId is the id given to a PositionClickListener in the constructor; any other id
        // matches no case and does nothing.
        switch(sourceId) {
            case 2: {
                Integer position = this.position;
                DiscoveryViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // The unboxed position serves as the index into the view model's rankList.
                    int index = position;
                    Logger.Companion.d("DiscoveryViewModel", "onFavoriteClick position = [" + index + "]");
                    List<DiscoveryListItemData> rankList = viewModel.rankList.getValue();
                    if (rankList != null) {
                        DiscoveryListItemData itemData = rankList.get(index);
                        if (itemData != null && itemData.isFavorite) {
                            Logger.Companion.d("DiscoveryViewModel", "onFavoriteClick remove favorite");
                            // For an existing favorite, the removal is launched in the view
                            // model's scope; 67 is the rank type used when none is selected. The
                            // break skips the add path.
                            Integer currentRankType = viewModel.rankType.getValue();
                            if (currentRankType == null) {
                                currentRankType = 67;
                            }
                            int rankTypeValue = currentRankType;
                            viewModel.removeFavorite(rankTypeValue, index);
                            break;
                        }
                    }
                    // Reached when rankList is null, the entry is null or it is not a favorite.
                    // Instead of calling the view model, this posts a RankFavoriteEvent carrying
                    // the rank type and index to addFavoriteEvent, whose observers handle the add.
                    Logger.Companion.d("DiscoveryViewModel", "onFavoriteClick add favorite");
                    MutableLiveData<RankFavoriteEvent> addFavoriteEvent = viewModel.addFavoriteEvent;
                    Integer currentRankType = viewModel.rankType.getValue();
                    if (currentRankType == null) {
                        currentRankType = 67;
                    }
                    int rankTypeValue = currentRankType;
                    addFavoriteEvent.setValue(new RankFavoriteEvent(rankTypeValue, index));
                }
                break;
            }
            case 3: {
                DiscoveryListItemData item = this.item;
                DiscoveryViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    Context context = view.getContext();
                    // Opens the bound item's video, then reports one click id chosen by the rank
                    // list kind; isRankAll is tested first, so it wins if both checks hold.
                    ActivityLauncher.openVideo(context, item.vid);
                    if (viewModel.isRankAll()) {
                        ReportExtKt.reportClick(1000113);
                    } else if (viewModel.isRankDouyin()) {
                        ReportExtKt.reportClick(1000112);
                    } else {
                        ReportExtKt.reportClick(1000108);
                    }
                }
                break;
            }
            case 1: {
                Integer position = this.position;
                DiscoveryViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Forwards the row's position to the view model's own click handler.
                    viewModel.onItemClick(position);
                }
                break;
            }
        }
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
