/*
 * Shows album covers in a three-page pager kept centred on page 1 and turns swipes into previous
 * or next callbacks. The adapter is built lazily from the view's context and receives the url list
 * in loadAlbumCover, which also re-centres without animation. onPageSelected records the landed
 * page in lastPosition, or snaps back to page 1 in the cases it logs as first or last song. When
 * scrolling goes idle, a lastPosition of 0 or 2 calls onPrevious or onNext. The page listener is
 * registered only while the view is attached.
 */
package com.tencent.qqmusicrecognition.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import lib.common.app.view.player.CoverPagerAdapter;
import com.tencent.blackkey.common.log.Logger;

import o.e2.e0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.KoinComponent;

public final class CoverViewPager extends ViewPager implements KoinComponent {

    public interface OnSwipeListener {

        void onPrevious();

        void onNext();

    }

    /**
     * 构建封面适配器
     */
    public final Lazy coverAdapter$delegate = LazyKt.lazy(new CoverAdapterFactory(getContext()));

    /**
     * 封面数据
     */
    public final List<String> urls = new ArrayList();

    /**
     * Null until setOnSwipeListener is called; swipe callbacks are skipped while it is null.
     */
    public CoverViewPager.OnSwipeListener swipeListener;

    /**
     * 上一次切歌的指针
     */
    public int lastPosition;

    /**
     * 设置监听
     */
    public final void setOnSwipeListener(@NotNull CoverViewPager.OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * 加载封面
     */
    public final void loadAlbumCover(@NotNull List<String> list) {
        this.urls.clear();
        this.urls.addAll(list);
        this.getCoverAdapter().setUrls(list);
        // If the pager was on another page, this change reaches onPageSelected and resets
        // lastPosition to 1, so a later idle state does not fire the swipe again.
        this.setCurrentItem(1, false);
    }

    public static final int OFFSCREEN_PAGE_LIMIT = 3;

    public static final float SCALE_FACTOR = 0.7F;

    public static final double MIN_RATIO = 0.3D;

    public static final double MAX_RATIO = 0.6D;

    public static final double HALF_RATIO = 0.5D;

    @NotNull
    public static final String TAG = "CoverViewPager";

    public static final KProperty[] coverAdapterDelegates = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(CoverViewPager.class), "coverAdapter",
            "getCoverAdapter()Lcom/tencent/qqmusicrecognition/view/player/CoverPagerAdapter;"))};

    public static final CoverViewPager.Companion Companion = new CoverViewPager.Companion(null);


    public HashMap _$_findViewCache;

    /**
     * 页面变更监听
     */
    public final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.INSTANCE.info(TAG, " [onPageSelected] current position: " + position + " last position: " + lastPosition);
            // Page 0 is a swipe toward the previous cover; when the list is non-empty and the e0
            // check on urls yields null, the pager animates back to 1 and lastPosition is set to
            // 1, so no callback fires.
            if (position == 0) {
                if (!urls.isEmpty() && e0.n(urls) == null) {
                    Logger.INSTANCE.info(TAG, "[onPageSelected] first song");
                    lastPosition = 1;
                    setCurrentItem(1, true);
                    return;
                }
            }
            if (position == 2) {
                if (!urls.isEmpty() && e0.p(urls) == null) {
                    Logger.INSTANCE.info(TAG, "[onPageSelected] last song");
                    lastPosition = 1;
                    setCurrentItem(1, true);
                    return;
                }
            }
            // For example, a swipe from page 1 to page 2 stores 2 here, and the next idle state
            // then calls onNext.
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.INSTANCE.info(TAG, " [onPageScrollStateChanged] lastPosition: " + lastPosition + ", page scroll state: " + state);
            // State 0 is the idle state after a scroll settles; a lastPosition of 1 or the initial
            // -1 fires nothing.
            if (state == 0) {
                switch (lastPosition) {
                    case 0: {
                        Logger.INSTANCE.info(TAG, "[onPageScrollStateChanged] skip to previous song");
                        OnSwipeListener swipeListener = CoverViewPager.this.swipeListener;
                        if (swipeListener != null) {
                            swipeListener.onPrevious();
                        }
                        break;
                    }
                    case 2: {
                        Logger.INSTANCE.info(TAG, "[onPageScrollStateChanged] skip to next song");
                        OnSwipeListener swipeListener = CoverViewPager.this.swipeListener;
                        if (swipeListener != null) {
                            swipeListener.onNext();
                        }
                        break;
                    }
                }
            }

        }
    };

    @Override
    @NotNull
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    private final CoverPagerAdapter getCoverAdapter() {
        // The first call creates the adapter through CoverAdapterFactory; later calls return the
        // same instance.
        Lazy lazy = this.coverAdapter$delegate;
        KProperty property = coverAdapterDelegates[0];
        return (CoverPagerAdapter) lazy.getValue();
    }

    @Override
    public void onAttachedToWindow() {
        Logger.INSTANCE.info(TAG, "onAttachedToWindow");
        // Added on attach and removed on detach, so re-attaching does not register the listener
        // twice.
        this.addOnPageChangeListener(this.onPageChangeListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.INSTANCE.info(TAG, "onDetachedFromWindow");
        this.removeOnPageChangeListener(this.onPageChangeListener);
        super.onDetachedFromWindow();
    }

    /**
     * 高度不固定时取子 View 的最大高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED and Integer.MIN_VALUE is AT_MOST; with an EXACTLY height the pager
        // measures normally.
        if (mode == 0 || mode == Integer.MIN_VALUE) {
            // The first pass lets the pager add and measure its page children so their heights can
            // be read.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            int i = 0;

            for (int count = this.getChildCount(); i < count; ++i) {
                View child = this.getChildAt(i);
                // Each child is measured with an unspecified height to get its natural size; for
                // example, pages of 300 and 320 pixels give 320.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
                int h = child.getMeasuredHeight();
                if (h > height) {
                    height = h;
                }
            }

            // 1073741824 is EXACTLY, so the final pass fixes the pager height to the tallest page.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, 1073741824);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @JvmOverloads
    public CoverViewPager(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // -1 marks that no page has been selected yet.
        this.lastPosition = -1;
        // A limit of 3 keeps pages 0, 1 and 2 alive, and starting on 1 leaves room to swipe either
        // way.
        this.setOffscreenPageLimit(3);
        this.setAdapter(this.getCoverAdapter());
        this.setCurrentItem(1, false);
    }

    public CoverViewPager(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 means attrs was omitted, so null is used; the one-argument constructor passes
        // mask 2.
        this(context, (mask & 2) != 0 ? null : attrs);
    }
    @JvmOverloads
    public CoverViewPager(@NotNull Context context) {
        this(context, null, 2, null);
    }

    public static void lastPosition$annotations() {
    }

    /**
     * 缓存 findViewById 的结果
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        // A failed lookup stores null, so get returns null again next time and findViewById is
        // retried.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
