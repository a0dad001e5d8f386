package com.tencent.qqmusicrecognition.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.base.utils.log.LogUtil;
import com.tencent.core.event.Event;
import com.tencent.core.event.EventBus;
import com.tencent.framework.MusicApplication;
import com.tencent.qqmusicrecognition.service.qqmusicapi.QQMusicApiWrapper;
import com.tencent.qqmusicrecognition.statistics.report.app.AppStateReporter;
import com.tencent.qqmusicrecognition.ui.viewmodel.FunctionImpler;
import com.tencent.qqmusicrecognition.ui.viewmodel.IFunc;
import com.tencent.qqmusicrecognition.ui.viewmodel.Invoker;
import com.tencent.qqmusicrecognition.widget.dialog.DialogFactory;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能点：
 * 1 提取基类，子类实现不同的layout
 * 2 封装loading方法
 * 3 设置横竖屏
 * 4 提供startObserve方法
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0003\b&\u0018\0 \u001e2\u00020\u00012\u00020\u00022\u00020\u0003:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\bH&J\b\u0010\t\u001a\u00020\bH&J\b\u0010\n\u001a\u00020\u000bH&J\b\u0010\f\u001a\u00020\bH\u0016J\b\u0010\r\u001a\u00020\bH\u0016J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u0012\u0010\u0015\u001a\u00020\b2\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0014J\b\u0010\u0018\u001a\u00020\bH\u0014J\b\u0010\u0019\u001a\u00020\bH\u0014J\u0010\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001b\u001a\u00020\u001cH\u0002J\b\u0010\u001d\u001a\u00020\bH&R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f"}, d2 = {"Lcom/tencent/qqmusicrecognition/activity/BaseActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "Lcom/tencent/qqmusicrecognition/ui/viewmodel/FunctionImpler;", "Lcom/tencent/framework/MusicApplication$ApplicationFrontBackChangeCallBack;", "()V", "loadingDialog", "Landroid/app/Dialog;", "initBeforeView", "", "initView", "layoutResId", "", "onApplicationEnterBackground", "onApplicationEnterForeground", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onInvoke", "", "func", "Lcom/tencent/qqmusicrecognition/ui/viewmodel/IFunc;", "onNewIntent", "intent", "Landroid/content/Intent;", "onResume", "onStop", "sendLoginBroadcast", "ret", "", "startObserve", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public abstract class BaseActivity extends AppCompatActivity implements FunctionImpler, MusicApplication.ApplicationFrontBackChangeCallBack {
    public Dialog loadingDialog;
    public HashMap _$_findViewCache;
    @NotNull
    public static final String TAG = "BaseActivity";
    public static final BaseActivity.Companion Companion = new BaseActivity.Companion(null);
    private static int startedCount;

    public abstract int layoutResId();

    public abstract void initBeforeView();

    public abstract void initView();

    public abstract void startObserve();

    @Override
    public void bindInvoker(@NotNull LifecycleOwner lifecycleOwner, @NotNull Invoker invoker) {
        FunctionImpler.DefaultImpls.bindInvoker(this, lifecycleOwner, invoker);
    }

    @Override
    public boolean onInvoke(@NotNull IFunc func) {
        if (func instanceof IFunc.ShowDialog) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            DialogFactory.Companion dialogFactory = DialogFactory.Companion;
            Dialog newDialog = dialogFactory.create(this, ((IFunc.ShowDialog) func).getTitle(), ((IFunc.ShowDialog) func).getContent());
            this.loadingDialog = newDialog;
        } else if (func instanceof IFunc.CancelDialog) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.cancel();
            }

            this.loadingDialog = null;
        } else if (func instanceof IFunc.DismissDialog) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            this.loadingDialog = null;
        } else {
            if (!(func instanceof IFunc.FinishActivity)) {
                throw new NoWhenBranchMatchedException();
            }

            this.finish();
        }

        return true;
    }

    @Override
    public void onApplicationEnterForeground() {
        LogUtil.logger.debug("BaseActivity", "BaseActivity onApplicationEnterForeground");
        AppStateReporter.report(1);
    }

    @Override
    public void onApplicationEnterBackground() {
        LogUtil.logger.debug("BaseActivity", "BaseActivity onApplicationEnterBackground");
        AppStateReporter.report(2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? -1 : 1);
        MusicApplication.Companion.isAppLivingInBackground().registerFrontBackChangeCallBack(this);
        this.initBeforeView();
        this.setContentView(this.layoutResId());
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean darkFont = true;
        float statusAlpha = 0.2F;
        immersionBar.statusBarDarkFont(darkFont, statusAlpha).init();
        this.startObserve();
        this.initView();
    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent != null ? intent.getData() : null;
        String cmd = uri != null ? uri.getQueryParameter("cmd") : null;
        String ret = uri != null ? uri.getQueryParameter("ret") : null;
        LogUtil.logger.debug("BaseActivity", "[onNewIntent] uri " + uri);
        if (cmd != null && cmd.hashCode() == -819951495 && cmd.equals("verify")) {
            if (ret == null) {
                ret = "";
            }

            this.sendLoginBroadcast(ret);
            QQMusicApiWrapper.INSTANCE.setAboutToLogin(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.post(new Event(4101));
        LogUtil.logger.debug("BaseActivity", "[onResume] about to login " + QQMusicApiWrapper.INSTANCE.getAboutToLogin());
        if (QQMusicApiWrapper.INSTANCE.getAboutToLogin()) {
            this.sendLoginBroadcast("0");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        startedCount++;
    }

    @Override
    public void onStop() {
        super.onStop();
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            EventBus.post(new Event(4100));
        }
    }

    private final void sendLoginBroadcast(String ret) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("verify");
        intent.putExtra("ret", ret);
        localBroadcastManager.sendBroadcast(intent);
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
