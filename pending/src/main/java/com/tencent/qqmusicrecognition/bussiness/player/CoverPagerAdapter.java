package com.tencent.qqmusicrecognition.bussiness.player;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.util.DimenUtil;
import com.tencent.qqmusicrecognition.util.PhoneUtil;
import com.tencent.qqmusicrecognition.widget.CircleImageView;

import e.g.b.k;
import e.h_2;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\b\u0002\u0018\0 $2\u00020\u0001:\u0001$B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J \u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aH\u0016J\b\u0010\u001b\u001a\u00020\u0018H\u0016J\u0018\u0010\u001c\u001a\u00020\u001a2\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0016J\u0018\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 2\u0006\u0010\u0019\u001a\u00020\u001aH\u0016J\u0016\u0010!\u001a\u00020\u00142\u000e\u0010\"\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\t0#R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0007\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\t0\bX\u0082\u000e\u00a2\u0006\u0002\n\0R#\u0010\n\u001a\n \f*\u0004\u0018\u00010\u000b0\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000eR\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0012\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006%", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/player/CoverPagerAdapter;", "Landroidx/viewpager/widget/PagerAdapter;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "curCover", "Landroid/widget/FrameLayout;", "data", "", "", "inflater", "Landroid/view/LayoutInflater;", "kotlin.jvm.PlatformType", "getInflater", "()Landroid/view/LayoutInflater;", "inflater$delegate", "Lkotlin/Lazy;", "nextCover", "preCover", "destroyItem", "", "container", "Landroid/view/ViewGroup;", "position", "", "object", "", "getCount", "instantiateItem", "isViewFromObject", "", "view", "Landroid/view/View;", "loadAlbumCover", "urls", "", "Companion", "app_release"})
public final class CoverPagerAdapter extends PagerAdapter {
    public static final Companion companion = new Companion((byte) 0);
    private FrameLayout nextCover;
    private h_2 inflater;
    private FrameLayout preCover;
    private FrameLayout curCover;

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        k.j(view, "view");
        k.j(object, "object");
        boolean isSame = k.v(view, object);
        Logger.Companion.i("CoverPagerAdapter", "[isViewFromObject] ret " + isSame);
        return isSame;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        k.j(container, "container");
        Logger.Companion.i("CoverPagerAdapter", "[instantiateItem] position:" + position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_album_cover, container, false);
        PhoneUtil phoneUtil = PhoneUtil.INSTANCE;
        MusicApplication.Companion companion = MusicApplication.Companion;
        Resources resources = MusicApplication.Companion.get().getResources();
        k.h(resources, "MusicApplication.get().resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        k.h(displayMetrics, "MusicApplication.get().resources.displayMetrics");
        float density = displayMetrics.density;
        float screenDp;
        if (displayMetrics != null) {
            screenDp = (PhoneUtil.isScreenPortrait() ? (float)displayMetrics.widthPixels : (float)displayMetrics.heightPixels) / density;
        } else {
            screenDp = 0.0F;
        }
        float itemSize = 0.75F * screenDp;
        Logger.Companion.i("CoverPagerAdapter", "[instantiateItem] screen width " + screenDp + ", item size " + itemSize);
        int coverSizePx = DimenUtil.dpToPxInt(itemSize);
        k.h(view, "view");
        CircleImageView albumCover = (CircleImageView)view.findViewById(R.id.iv_album_cover);
        ViewGroup.LayoutParams layoutParams = albumCover.getLayoutParams();
        layoutParams.width = coverSizePx;
        ViewGroup.LayoutParams layoutParams2 = albumCover.getLayoutParams();
        layoutParams2.height = coverSizePx;
        albumCover.requestLayout();
        switch (position) {
            case 0:
                this.preCover = (FrameLayout)view;
                break;
            case 1:
                this.curCover = (FrameLayout)view;
                break;
            case 2:
                this.nextCover = (FrameLayout)view;
                break;
        }
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        k.j(container, "container");
        k.j(object, "object");
        Logger.Companion.i("CoverPagerAdapter", "[destroyItem] position:" + position);
        container.removeView((View)object);
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @n_2(ahP = {1, 4, 1}, ahQ = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/player/CoverPagerAdapter$Companion;", "", "()V", "COUNT_VIEW_PAGER", "", "RATIO_COVER_ITEM", "", "RATIO_PADDING", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }
        public Companion(byte b) {
            this();
        }
    }
}
