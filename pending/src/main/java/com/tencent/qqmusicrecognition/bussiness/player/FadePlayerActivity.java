package com.tencent.qqmusicrecognition.bussiness.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribetro.ui.MultiLyricView;
import com.platform.app.core.PlayerManager;
import com.platform.app.core.ScreenUtil;
import com.platform.app.ext.AlbumCoverExt;
import com.platform.app.ext.ViewAnimExt;
import com.platform.app.util.image.album.model.PicSize;
import com.tencent.blackkey.common.log.Logger;
import com.platform.framework.utils.DefaultMessage;
import com.platform.framework.utils.EventBusUtil;
import com.platform.music.model.SongInfo;
import com.platform.router.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;
import n.e2.w;
import n.o2.t.c1;
import n.o2.t.h1;
import n.v2.u_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(description = "渐入播放页", launcher = "activity", url = "portal://qqmusicrecognition/fade_play")
@Metadata(bv = {1, 0, 3}, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\0 \u001c2\u00020\u0001:\u0001\u001cB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\u0012\u0010\u0010\u001a\u00020\r2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014J\b\u0010\u0013\u001a\u00020\rH\u0014J\u0010\u0010\u0014\u001a\u00020\r2\u0006\u0010\u0015\u001a\u00020\u0016H\u0007J\u0012\u0010\u0017\u001a\u00020\r2\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0014J\b\u0010\u001a\u001a\u00020\u000bH\u0014J\b\u0010\u001b\u001a\u00020\rH\u0002R!\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00048BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\b\u0010\t\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/FadePlayerActivity;", "Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerActivity;", "()V", "fadeInViews", "", "Landroid/view/View;", "getFadeInViews", "()Ljava/util/List;", "fadeInViews$delegate", "Lkotlin/Lazy;", "offset", "", "initView", "", "layoutResId", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onLoginMessage", "event", "Lcom/tencent/framework/utils/DefaultMessage;", "parseBundle", "intent", "Landroid/content/Intent;", "targetLyricOffset", "viewsFadeIn", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class FadePlayerActivity extends PlayerActivity {
    @NotNull
    public static final String TAG = "FadePlayerActivity";
    @NotNull
    public static final String EXTRA_LYRIC_OFFSET = "lyric_offset";
    @NotNull
    public static final String EXTRA_PACK = "pack";
    public static final KProperty[] $$delegatedProperties = {h1.a(new c1(h1.b(FadePlayerActivity.class), "fadeInViews", "getFadeInViews()Ljava/util/List;"))};
    public static final Companion Companion = new Companion(null);
    public HashMap _$_findViewCache;
    public long lyricOffset;
    public final Lazy fadeInViews$delegate = LazyKt.lazy(new FadeInViewsInitializer());

    private final List<View> getFadeInViews() {
        Lazy lazy = this.fadeInViews$delegate;
        KProperty property = $$delegatedProperties[0];
        return (List) lazy.getValue();
    }

    @Override // com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override // com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity
    public int layoutResId() {
        return R.layout.activity_fade_player;
    }

    @Override // com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity
    public void parseBundle(@Nullable Intent intent) {
        Bundle extras;
        super.parseBundle(intent);
        if (!(intent == null || (extras = intent.getExtras()) == null)) {
            Bundle bundle = extras.getBundle("pack");
            this.lyricOffset = bundle != null ? bundle.getLong(EXTRA_LYRIC_OFFSET) : 0;
        }
    }

    @Override // com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity
    public void initView() {
        super.initView();
        for (View view : getFadeInViews()) {
            view.setAlpha(0.0f);
        }
        View animAlbumLayout = _$_findCachedViewById(R.id.layout_anim_album);
        animAlbumLayout.setVisibility(0);
        viewsFadeIn();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(0, 0);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginMessage(@NotNull DefaultMessage event) {
        if (event.getCode() == 102) {
            finish();
        }
    }

    private final void viewsFadeIn() {
        MultiLyricView multiLyricView = (MultiLyricView) _$_findCachedViewById(R.id.widget_lyric);
        View view = (View) u_2.t(h.l.t.j0.a(multiLyricView));
        if (view != null) {
            view.setAlpha(0.0f);
            ViewAnimExt.fadeIn$default(view, 0L, null, 3, null);
        }
        for (View view2 : getFadeInViews()) {
            if (view2 != null) {
                ViewAnimExt.fadeIn$default(view2, 0L, null, 3, null);
            }
        }
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_green_bg);
        if (imageView != null) {
            ViewAnimExt.fadeOut$default(imageView, 200L, null, 2, null);
        }
        SongInfo song = PlayerManager.INSTANCE.getCurrentSong();
        if (song != null) {
            CircleImageView circleImageView = (CircleImageView) _$_findCachedViewById(R.id.iv_album_cover);
            AlbumCoverExt.loadAlbumCover$default(circleImageView, this, song, PicSize.PIC_SIZE_LARGE, false, null, null, 48, null);
            // Scale factor for the animated album relative to the screen width
            float ratio = ((((float) ScreenUtil.INSTANCE.getScreenWidth()) * 0.65f) / ((float) 112)) * 1.0f;
            Logger.info(TAG, "[viewsFadeIn] ratio: " + ratio);
            _$_findCachedViewById(R.id.layout_anim_album).animate().scaleX(ratio).scaleY(ratio).setInterpolator(new LinearInterpolator()).setDuration(500).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    View animAlbumLayout = FadePlayerActivity.this._$_findCachedViewById(R.id.layout_anim_album);
                    animAlbumLayout.setVisibility(8);
                    ImageView greenBg = (ImageView) FadePlayerActivity.this._$_findCachedViewById(R.id.iv_green_bg);
                    greenBg.setVisibility(8);
                    ImageView albumCenter = (ImageView) FadePlayerActivity.this._$_findCachedViewById(R.id.iv_album_center);
                    albumCenter.setVisibility(8);
                    ViewGroup pager = (CoverViewPager) FadePlayerActivity.this._$_findCachedViewById(R.id.widget_pager);
                    pager.setVisibility(0);
                    pager.setAlpha(1.0f);
                }
            }).start();
            _$_findCachedViewById(R.id.iv_album_center).animate().setInterpolator(new LinearInterpolator()).scaleX(1.8333334f).scaleY(1.8333334f).setDuration(500).start();
            return;
        }
        Logger.error(TAG, "[viewsFadeIn] song is null");
    }

    @Override // com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity
    public long targetLyricOffset() {
        Logger.info(TAG, "[targetLyricOffset] offset " + this.lyricOffset);
        return this.lyricOffset;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public FadePlayerActivity() {
    }

    final class FadeInViewsInitializer extends Lambda<List<? extends View>> implements Function0<List<? extends View>> {
        FadeInViewsInitializer() {
            super(0);
        }

        @Override
        @NotNull
        public final List<View> invoke() {
            return w.c(new View[]{(ImageView) FadePlayerActivity.this._$_findCachedViewById(R.id.iv_arrow_down), (ImageView) FadePlayerActivity.this._$_findCachedViewById(R.id.iv_share), (TextView) FadePlayerActivity.this._$_findCachedViewById(R.id.tv_player_song), (TextView) FadePlayerActivity.this._$_findCachedViewById(R.id.tv_player_artist), (ProgressBar) FadePlayerActivity.this._$_findCachedViewById(R.id.progressbar_song), (ImageView) FadePlayerActivity.this._$_findCachedViewById(R.id.iv_full_song), (TextView) FadePlayerActivity.this._$_findCachedViewById(R.id.tv_full_song_desc), (ImageView) FadePlayerActivity.this._$_findCachedViewById(R.id.iv_play_state), (TextView) FadePlayerActivity.this._$_findCachedViewById(R.id.tv_play_state_desc), (ImageView) FadePlayerActivity.this._$_findCachedViewById(R.id.iv_is_favorite), (TextView) FadePlayerActivity.this._$_findCachedViewById(R.id.tv_is_favorite)});
        }
    }
}
