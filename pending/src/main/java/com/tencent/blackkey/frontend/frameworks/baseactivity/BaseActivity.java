package com.tencent.blackkey.frontend.frameworks.baseactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.backend.frameworks.statistics.activity.ActivityTracker;
import com.tencent.blackkey.backend.frameworks.statistics.path.MediaPathNode;
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo;
import com.tencent.blackkey.backend.frameworks.statistics.path.PortalSource;
import com.tencent.blackkey.backend.usecases.mediapath.intercept.MediaPathIntercept;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.text.ImmersiveMode;
import com.tencent.blackkey.frontend.fragment.CurrentFragmentPlugin;
import com.tencent.blackkey.frontend.fragment.FragmentPlugin;
import com.tencent.portal.annotation.Route;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u00bc\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0 _2\u00020\u00012\u00020\u00022\u00020\u0003:\u0001_B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010:\u001a\u00020;2\b\u0010<\u001a\u0004\u0018\u00010=H\u0002J\u001c\u0010>\u001a\u00020;2\u0006\u0010?\u001a\u00020$2\n\b\u0002\u0010@\u001a\u0004\u0018\u00010AH\u0005J\"\u0010B\u001a\u00020;2\u0006\u0010C\u001a\u00020D2\u0006\u0010E\u001a\u00020D2\b\u0010F\u001a\u0004\u0018\u00010GH\u0015J\b\u0010H\u001a\u00020;H\u0017J\u0012\u0010I\u001a\u00020;2\b\u0010<\u001a\u0004\u0018\u00010=H\u0015J\b\u0010J\u001a\u00020;H\u0015J\u0010\u0010K\u001a\u00020\u00142\u0006\u0010L\u001a\u00020MH\u0016J\u0010\u0010N\u001a\u00020\u00142\u0006\u0010O\u001a\u00020PH\u0017J\b\u0010Q\u001a\u00020;H\u0015J\b\u0010R\u001a\u00020;H\u0015J\u0010\u0010S\u001a\u00020;2\u0006\u0010T\u001a\u00020=H\u0014J\b\u0010U\u001a\u00020;H\u0015J\b\u0010V\u001a\u00020;H\u0015J\u0010\u0010W\u001a\u00020;2\u0006\u0010X\u001a\u00020\u0014H\u0017J\u0012\u0010Y\u001a\u00020;2\b\u0010Z\u001a\u0004\u0018\u00010=H\u0002J\u0010\u0010[\u001a\u00020;2\u0006\u0010T\u001a\u00020=H\u0002J\u0010\u0010\\\u001a\u00020;2\u0006\u0010?\u001a\u00020$H\u0005J\f\u0010]\u001a\u00020;*\u00020^H\u0004R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0013\u0010\u0007\u001a\u0004\u0018\u00010\b8F\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u000f\u001a\u00020\u0010\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u0014\u0010\u0013\u001a\u00020\u0014X\u0094D\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u0016R\u0011\u0010\u0017\u001a\u00020\u0018\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u001aR\u0010\u0010\u001b\u001a\u0004\u0018\u00010\u001cX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u001d\u001a\u00020\u001e\u00a2\u0006\b\n\0\u001a\u0004\b\u001f\u0010 R\u001a\u0010!\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020$0#0\"X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010%\u001a\u00020&X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010(\"\u0004\b)\u0010*R(\u0010+\u001a\u0016\u0012\u0004\u0012\u00020-\u0012\u0004\u0012\u00020.\u0018\u00010,j\u0004\u0018\u0001`/X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b0\u00101R\u001a\u00102\u001a\u00020\u0014X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u0010\u0016\"\u0004\b4\u00105R\"\u00107\u001a\u0004\u0018\u00010-2\b\u00106\u001a\u0004\u0018\u00010-@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b8\u00109\u00a8\u0006`", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/baseactivity/BaseActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "Lcom/tencent/blackkey/backend/frameworks/statistics/ITracker$Scene;", "Lcom/tencent/blackkey/frontend/frameworks/viewmodel/FunctionImpler;", "()V", "TAG", "", "currentFragment", "Landroidx/fragment/app/Fragment;", "getCurrentFragment", "()Landroidx/fragment/app/Fragment;", "currentFragmentPlugin", "Lcom/tencent/blackkey/frontend/utils/fragment/CurrentFragmentPlugin;", "disposable", "Lio/reactivex/disposables/CompositeDisposable;", "fragmentPlugin", "Lcom/tencent/blackkey/frontend/utils/fragment/FragmentPlugin;", "getFragmentPlugin", "()Lcom/tencent/blackkey/frontend/utils/fragment/FragmentPlugin;", "immersive", "", "getImmersive", "()Z", "lifeCycle", "Lcom/tencent/blackkey/frontend/frameworks/baseactivity/ActivityLifeCycle;", "getLifeCycle", "()Lcom/tencent/blackkey/frontend/frameworks/baseactivity/ActivityLifeCycle;", "loadingDialog", "Landroid/app/Dialog;", "mainHandler", "Landroid/os/Handler;", "getMainHandler", "()Landroid/os/Handler;", "managedViewPagers", "", "Ljava/lang/ref/WeakReference;", "Landroidx/viewpager/widget/ViewPager;", "mediaPathNode", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPathNode;", "getMediaPathNode", "()Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPathNode;", "setMediaPathNode", "(Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPathNode;)V", "playExtraInfoParser", "Lkotlin/Function1;", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/PortalSource;", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/PlayExtraInfo;", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/Parser;", "getPlayExtraInfoParser", "()Lkotlin/jvm/functions/Function1;", "shouldHideStatusBar", "getShouldHideStatusBar", "setShouldHideStatusBar", "(Z)V", "<set-?>", "source", "getSource", "()Lcom/tencent/blackkey/backend/frameworks/statistics/path/PortalSource;", "createPortalSource", "", "savedInstanceState", "Landroid/os/Bundle;", "manageFragmentPager", "viewPager", "listener", "Landroidx/viewpager/widget/ViewPager$OnPageChangeListener;", "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onBackPressed", "onCreate", "onDestroy", "onInvoke", "func", "Lcom/tencent/blackkey/frontend/frameworks/viewmodel/IFunc;", "onOptionsItemSelected", "item", "Landroid/view/MenuItem;", "onPause", "onResume", "onSaveInstanceState", "outState", "onStart", "onStop", "onWindowFocusChanged", "hasFocus", "restoreMediaPathNode", "state", "saveMediaPathNode", "unManageFragmentPager", "autoDispose", "Lio/reactivex/disposables/Disposable;", "Companion", "platform_release"})
public abstract class BaseActivity extends AppCompatActivity implements ITracker.Scene {
    public static final Companion companion = new Companion();
    private Dialog loadingDialog;
    private boolean immersive;
    boolean shouldHideStatusBar;
    private PortalSource source;
    private Function1<PortalSource, PlayExtraInfo> playExtraInfoParser;
    public MediaPathNode mediaPathNode;
    private final String TAG = "BaseA[" + getClass().getSimpleName() + "]";
    private final CurrentFragmentPlugin currentFragmentPlugin = new CurrentFragmentPlugin();
    private final CompositeDisposable disposable = new CompositeDisposable();
    final FragmentPlugin fragmentPlugin;
    public final Handler mainHandler;
    final ActivityLifeCycle lifeCycle;
    private final List<WeakReference<ViewPager>> managedViewPagers;

    public BaseActivity() {
        FragmentPlugin plugin = new FragmentPlugin();
        FragmentPlugin.Listener listener = (FragmentPlugin.Listener) this.currentFragmentPlugin;
        synchronized (plugin.listeners) {
            if (!plugin.listeners.contains(listener)) {
                plugin.listeners.add(listener);
            }
        }
        fragmentPlugin = plugin;
        mainHandler = new Handler(Looper.getMainLooper());
        lifeCycle = new ActivityLifeCycle(new WeakReference<>(this));
        managedViewPagers = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addCallback((ActivityTracker.Callback) lifeCycle);
        if (savedInstanceState != null) {
            source = (PortalSource) savedInstanceState.getParcelable("SAVE_INSTANCE_KEY_PORTAL_SOURCE");
        } else {
            // Build the portal source from the activity's route url and launch extras
            PortalSource portalSource;
            try {
                Route route = getClass().getAnnotation(Route.class);
                String url;
                if (route != null) {
                    url = route.url();
                } else {
                    url = null;
                }
                if (url != null) {
                    Function1<PortalSource, PlayExtraInfo> parser = this.playExtraInfoParser;
                    if (parser != null) {
                        PortalSource.Companion.registerParser(url, parser);
                    }
                    Intent intent = getIntent();
                    Bundle extras;
                    if (intent == null || (extras = intent.getExtras()) == null) {
                        extras = new Bundle();
                    }
                    portalSource = PortalSource.Companion.create(url, extras);
                } else {
                    portalSource = null;
                }
            } catch (Throwable t) {
                Logger.Companion.e(TAG, "[createPortalSource] failed!, t=" + t);
                portalSource = null;
            }
            source = portalSource;
        }
        MediaPathIntercept intercept = getClass().getAnnotation(MediaPathIntercept.class);
        MediaPathNode node = new MediaPathNode(null, intercept != null ? intercept.pageId() : 0, 1);
        if (savedInstanceState != null) {
            MediaPathNode savedNode = (MediaPathNode) savedInstanceState.getParcelable("SAVE_INSTANCE_KEY_MEDIA_NODE");
            if (savedNode != null) {
                node = savedNode;
            }
        }
        mediaPathNode = node;
        ActivityTracker.onCreate(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaPathNode != null) {
            outState.putParcelable("SAVE_INSTANCE_KEY_MEDIA_NODE", (Parcelable) mediaPathNode);
        }
        PortalSource source = this.source;
        if (source != null) {
            outState.putParcelable("SAVE_INSTANCE_KEY_PORTAL_SOURCE", (Parcelable) source);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (immersive) {
            ImmersiveMode.apply(this);
        }
        ActivityTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        ActivityTracker.onDestroy(this);
        ActivityTracker.removeCallback((ActivityTracker.Callback) lifeCycle);
        FragmentPlugin fragmentPlugin = this.fragmentPlugin;
        synchronized (fragmentPlugin.listeners) {
            fragmentPlugin.listeners.clear();
        }
        synchronized (fragmentPlugin.callbacks) {
            fragmentPlugin.callbacks.clear();
        }
        synchronized (fragmentPlugin.observers) {
            fragmentPlugin.observers.clear();
        }
        disposable.dispose();
        Dialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Release every view pager that is still alive
        Collection<ViewPager> pagers = new ArrayList<>();
        for (WeakReference<ViewPager> reference : managedViewPagers) {
            ViewPager pager = reference.get();
            if (pager != null) {
                pagers.add(pager);
            }
        }
        for (ViewPager pager : pagers) {
            CollectionsKt.removeAll(managedViewPagers,
                    (WeakReference<ViewPager> it) -> Intrinsics.areEqual(it.get(), pager));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 4 is View.SYSTEM_UI_FLAG_FULLSCREEN: hides or shows the status bar
            if (shouldHideStatusBar) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                Window currentWindow = getWindow();
                View currentDecorView = currentWindow.getDecorView();
                decorView.setSystemUiVisibility(currentDecorView.getSystemUiVisibility() | 4);
                return;
            }
            Window window = getWindow();
            View decorView = window.getDecorView();
            Window currentWindow = getWindow();
            View currentDecorView = currentWindow.getDecorView();
            decorView.setSystemUiVisibility(currentDecorView.getSystemUiVisibility() & ~4);
        }
    }

    @Override
    public void onBackPressed() {
        WeakReference<Fragment> reference = currentFragmentPlugin.currentFragmentRef;
        Fragment current;
        if (reference != null) {
            current = reference.get();
        } else {
            current = null;
        }
        BaseFragment fragment = current instanceof BaseFragment ? (BaseFragment) current : null;
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityTracker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/baseactivity/BaseActivity$Companion;", "", "()V", "SAVE_INSTANCE_KEY_MEDIA_NODE", "", "SAVE_INSTANCE_KEY_PORTAL_SOURCE", "platform_release"})
    public static final class Companion {

        private Companion() {
        }
    }
}
