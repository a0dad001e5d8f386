/*
 * Drives the settings screen: each row in the layout gets a click handler that usually reports a
 * click event, then opens another screen, flips a stored preference, requests the overlay
 * permission, uploads the log file, checks for an update or logs out. The view model is resolved
 * lazily. Its permissions LiveData is observed from startObserve and re-emitted on every onResume,
 * so the screen picks up permission changes made while it was in the background. Progress UI goes
 * through the ILoading contract backed by loadingEvent, which onCreate hooks up. Every Rx
 * subscription here is bound to ON_DESTROY through AutoDispose.
 */
package com.tencent.qqmusicrecognition.bussiness.settings.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.functions.Consumer;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.backend.frameworks.update.UpdateManager;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.usecase.SingleUseCase;
import com.tencent.blackkey.common.frameworks.usecase.UseCaseHandler;
import com.tencent.blackkey.frontend.adapters.viewmodel.SingleLiveEvent;
import com.tencent.blackkey.frontend.text.HtmlExtensionsKt;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.tme.platform.permission.PermissionManager;
import com.tencent.portal.Portal;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.loading.ILoading;
import com.tencent.qqmusicrecognition.base.loading.LoadingState;
import com.tencent.qqmusicrecognition.base.view.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager;
import com.tencent.qqmusicrecognition.bussiness.report.ClickEvent;
import com.tencent.qqmusicrecognition.bussiness.report.ClickExposeReportUtil;
import com.tencent.qqmusicrecognition.bussiness.report.PermissionConfig;
import com.tencent.qqmusicrecognition.bussiness.report.PermissionReport;
import com.tencent.qqmusicrecognition.bussiness.settings.SettingsRepository;
import com.tencent.qqmusicrecognition.bussiness.settings.SettingsViewModel;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.log.LogUploadUseCase;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.permission.RomPermission;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;
import com.tencent.qqmusicrecognition.recognize.RxSchedulers;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;

import java.io.File;

/**
 * Registers this activity with the Portal router under this URL; the about row navigates to a
 * sibling URL under the same settings path.
 */
@Route(url = "portal://qqmusicrecognition/settings")
public final class SettingsActivity extends BaseActivity implements ILoading {
    // View model resolved lazily through Koin
    private final Lazy viewModelLazy = LazyKt.lazy(new kotlin.jvm.functions.Function0<Object>() {
        @Override
        public final Object invoke() {
            // Runs only on the first getValue, which happens in getVh; the activity serves both as
            // the ViewModelStore owner and as the saved-state registry owner, so the view model is
            // scoped to this activity.
            return ActivityExtKt.getViewModel(SettingsActivity.this, null, null, () -> ViewModelOwner.Companion.from(SettingsActivity.this, SettingsActivity.this), Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null);
        }
    });
    /**
     * Single-delivery event carrying loading states; getLoading exposes it to the ILoading
     * machinery, and a state posted here is delivered to its observer once rather than replayed.
     */
    private final SingleLiveEvent<LoadingState> loadingEvent = new SingleLiveEvent<>();
    /**
     * Holds a color resource id, not a resolved color int; BaseActivity reads it through
     * getStatusBarColor.
     */
    private Integer statusBarColor = Integer.valueOf(R.color.white);

    /**
     * Static bridge so anonymous listener and Rx callbacks can close the progress UI opened by
     * showLoading in the update check.
     */
    public static final void hideLoading(SettingsActivity activity) {
        activity.dismissLoading();
    }

    public final void onLoadingState(LoadingState state) {
        // Java classes do not inherit Kotlin interface method bodies, so the default ILoading
        // behavior is reached through its DefaultImpls class.
        ILoading.DefaultImpls.onInvoke(this, state);
    }

    @Override
    public final SingleLiveEvent<LoadingState> getLoading() {
        return this.loadingEvent;
    }

    @Override
    public final Integer getStatusBarColor() {
        return this.statusBarColor;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Passes this activity as both lifecycle owner and ILoading, linking loadingEvent to the
        // activity lifecycle; it must follow super.onCreate, which sets up the activity.
        observeInvoker(this, this);
    }

    @Override
    public final void startObserve() {
        super.startObserve();
        // Observation is tied to this activity, so PermissionStateObserver only gets updates while
        // the activity is at least started.
        getVh().getPermissions().observe(this, new PermissionStateObserver(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Asks the view model to publish permission state again each time the screen resumes, for
        // example after the user comes back from a system permission page.
        getVh().emitPermissions();
    }

    @Override
    public final int layoutResId() {
        // BaseActivity inflates this layout; every findViewById in initView expects its ids to
        // exist there.
        return R.layout.activity_settings;
    }

    @Override
    public final void initView() {
        ((RelativeLayout) findViewById(R.id.layout_video_partner)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The click is reported before navigation so it is recorded even if the launch
                // fails.
                ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.videoPartnerClickEvent.getValue());
                ActivityLauncher.INSTANCE.openVideoPartner(SettingsActivity.this);
            }
        });
        ImageView view = (ImageView) findViewById(R.id.switch_copy_songname);
        // The switch icon is seeded from the stored preference; toggleCopySongName later keeps
        // icon and preference in step.
        view.setImageDrawable(getSwitchDrawable(GoodGuidePrefs.FirstFavoriteState.isCopySongNameEnabled()));
        ((ImageView) findViewById(R.id.switch_copy_songname)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.copySongNameClickEvent.getValue());
                SettingsActivity.toggleCopySongName(SettingsActivity.this);
            }
        });
        ((RelativeLayout) findViewById(R.id.rl_open_floatwindow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Unlike the other rows, this one reports no click event before acting.
                SettingsActivity.onFloatWindowClick(SettingsActivity.this);
            }
        });
        ((RelativeLayout) findViewById(R.id.rl_help_feedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.helpFeedbackClickEvent.getValue());
                SettingsActivity.onHelpAndFeedbackClick(SettingsActivity.this);
            }
        });
        ((RelativeLayout) findViewById(R.id.rl_upload_log)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.uploadLogClickEvent.getValue());
                SettingsActivity.onUploadLogItemClick(SettingsActivity.this);
            }
        });
        ((RelativeLayout) findViewById(R.id.rl_about_tango)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.aboutTangoClickEvent.getValue());
                SettingsActivity.onAboutTangoClick(SettingsActivity.this);
            }
        });
        ((RelativeLayout) findViewById(R.id.rl_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingsActivity activity = SettingsActivity.this;
                String string = activity.getString(R.string.string_settings_checking_new_version);
                // Progress stays visible until one of the two subscribe callbacks below calls
                // hideLoading.
                activity.showLoading(string, null, true);
                UpdateManager manager = ContextUtilKt.modularContext(SettingsActivity.this).getManager(UpdateManager.class);
                Context context = SettingsActivity.this;
                // Disposing any pending scheduled check keeps it from running alongside this
                // manual one.
                io.reactivex.disposables.Disposable disposable = manager.__scheduledChecking;
                if (disposable != null) {
                    disposable.dispose();
                }
                // The returned Single is cold, so nothing runs until the subscribe call below.
                io.reactivex.Single<UpdateManager.UpdateInfo> single = manager.checkThenNotify(context);
                LifecycleOwner lifecycleOwner = SettingsActivity.this;
                Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
                com.uber.autodispose.SingleSubscribeProxy subscribeProxy = null;
                if (event == null) {
                    Object as = single.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)));
                    subscribeProxy = (com.uber.autodispose.SingleSubscribeProxy) as;
                } else {
                    // Ties the subscription to ON_DESTROY so neither callback runs against a
                    // destroyed activity.
                    Object as = single.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, event)));
                    subscribeProxy = (com.uber.autodispose.SingleSubscribeProxy) as;
                }
                subscribeProxy.subscribe(new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        UpdateManager.UpdateInfo updateInfo = (UpdateManager.UpdateInfo) obj;
                        // Loading is hidden on both success and error, so the dialog never stays
                        // open after the check ends.
                        SettingsActivity.hideLoading(SettingsActivity.this);
                        // The no-update toast shows when the strategy is None or the download URL
                        // is empty; for example a result with a non-None strategy and a non-empty
                        // URL gets no toast from this code.
                        if (updateInfo.updateStrategy == UpdateManager.UpdateStrategy.None || updateInfo.url.length() == 0) {
                            ToastKt.longToast(SettingsActivity.this.getString(R.string.string_check_update_no_update));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        Throwable error = (Throwable) obj;
                        // Error path: the failure is shown as a toast and logged with its
                        // throwable.
                        SettingsActivity.hideLoading(SettingsActivity.this);
                        ToastKt.longToast(SettingsActivity.this.getString(R.string.string_check_update_failed));
                        Logger.Companion.e("BaseActivity", "检查更新失败", error);
                    }
                });
            }
        });
        RoundedRelativeLayout layout = (RoundedRelativeLayout) findViewById(R.id.rl_logout);
        // The logout row takes no space when no user is logged in.
        layout.setVisibility(LoginManager.isLogin() ? View.VISIBLE : View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logout runs first; the toast is shown and then the activity finishes, so the
                // user returns to the previous screen.
                LoginManager.INSTANCE.logout();
                ToastKt.longToast(SettingsActivity.this.getString(R.string.logout));
                SettingsActivity.this.finish();
            }
        });
    }

    private final SettingsViewModel getVh() {
        // The first call here triggers the Koin lookup in viewModelLazy; later calls return the
        // same instance.
        return (SettingsViewModel) this.viewModelLazy.getValue();
    }

    private final Drawable getSwitchDrawable(boolean isSwitchOn) {
        // The true state maps to switch_on and the false state to switch_off.
        return isSwitchOn ? getResources().getDrawable(R.drawable.switch_on) : getResources().getDrawable(R.drawable.switch_off);
    }

    public static final void toggleCopySongName(SettingsActivity settingsActivity) {
        // Reads the stored flag and inverts it; the result is both persisted and used for the
        // icon, so UI and storage cannot disagree after a click.
        boolean enabled = !GoodGuidePrefs.FirstFavoriteState.isCopySongNameEnabled();
        GoodGuidePrefs.FirstFavoriteState.setCopySongNameEnabled(enabled);
        ((ImageView) settingsActivity.findViewById(R.id.switch_copy_songname)).setImageDrawable(settingsActivity.getSwitchDrawable(enabled));
        // Runs after the preference is written, so the report is created after the new value is in
        // place.
        new PermissionReport().toSuperSet();
    }

    public static final void onFloatWindowClick(SettingsActivity settingsActivity) {
        // If the overlay permission is already granted, no request is made and only a toast is
        // shown.
        if (!RomPermission.SystemOverlay.INSTANCE.granted(settingsActivity)) {
            // The request goes through the modular PermissionManager with a single-permission
            // group whose label is shown to the user.
            io.reactivex.Completable completable = ContextUtilKt.modularContext(settingsActivity).getManager(PermissionManager.class).request((FragmentActivity) settingsActivity, new PermissionManager.PermissionGroup("悬浮窗", RomPermission.SystemOverlay.INSTANCE));
            LifecycleOwner lifecycleOwner = settingsActivity;
            Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
            com.uber.autodispose.CompletableSubscribeProxy subscribeProxy = null;
            if (event == null) {
                Object as = completable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)));
                subscribeProxy = (com.uber.autodispose.CompletableSubscribeProxy) as;
            } else {
                Object as = completable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, event)));
                subscribeProxy = (com.uber.autodispose.CompletableSubscribeProxy) as;
            }
            // Subscribing starts the request; the completion and error handlers do nothing here,
            // so the outcome is not acted on in this method.
            subscribeProxy.subscribe(new io.reactivex.functions.Action() {
                @Override
                public final void run() {
                }
            }, new Consumer() {
                @Override
                public final void accept(Object obj) {
                }
            });
            // Returning here keeps the already-granted toast from appearing after a request has
            // been started.
            return;
        }
        ToastKt.longToast("您已打开悬浮窗权限");
    }

    public static final void onHelpAndFeedbackClick(SettingsActivity settingsActivity) {
        // Opens help and feedback with no extra arguments; the click report is sent by the
        // listener before this call.
        ActivityLauncher.launchHelpAndFeedback(settingsActivity);
    }

    public static final void onUploadLogItemClick(final SettingsActivity settingsActivity) {
        // Shows a loading state with a message; it is replaced by IdleState on success, and
        // UploadLogErrorConsumer receives the error case.
        settingsActivity.onLoadingState(new LoadingState.LoadingWithMessage("正在上传...", null));
        UseCaseHandler useCaseHandler = MusicContext.Companion.get().getUseCaseHandler();
        SingleUseCase useCase = new LogUploadUseCase("userUpload");
        Context context = settingsActivity;
        // The file handed to the upload comes from the app storage config's log entry, not from a
        // path chosen on this screen.
        File file = AppContext.Companion.get().getStorageConfig().log.file();
        ((com.uber.autodispose.SingleSubscribeProxy) useCaseHandler.execute(useCase, new LogUploadUseCase.Request(context, file, "手动上传", 3)).observeOn(RxSchedulers.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(settingsActivity, Lifecycle.Event.ON_DESTROY)))).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                // The response id is the only field used; it goes into the dialog text so the user
                // can capture it in a screenshot.
                LogUploadUseCase.Response response = (LogUploadUseCase.Response) obj;
                // Loading is cleared before the dialog opens, so the two never show together;
                // observeOn(ui) above puts this callback on the main thread for both steps.
                settingsActivity.onLoadingState(LoadingState.IdleState.INSTANCE);
                MaterialDialog materialDialog = new MaterialDialog(settingsActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
                materialDialog.title(null, "上传成功");
                materialDialog.message(null, "请将此屏截图发送给工作人员\nid:" + response.id, null);
                // The close button has no handler passed in, so it only dismisses the dialog.
                materialDialog.positiveButton(null, HtmlExtensionsKt.getBold("关闭"), null);
                materialDialog.show();
            }
        }, new UploadLogErrorConsumer(settingsActivity));
    }

    public static final void onAboutTangoClick(SettingsActivity settingsActivity) {
        // Navigates by URL through Portal rather than by class, so the about screen is found
        // through its route registration.
        Portal.from(settingsActivity).url("portal://qqmusicrecognition/settings/about").go();
    }
}
