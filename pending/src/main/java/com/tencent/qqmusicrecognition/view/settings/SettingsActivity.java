/*
 * Runs the settings screen. initView draws two switches from their stored AppSettings values and
 * wires each row to a private handler. onResume brings the video-partner switch in line with the
 * current float-window permission. Switch changes update AppSettings, redraw through
 * getSwitchDrawable and call SettingsNotifier.notifyChanged. Log upload runs UploadLogSubscriber
 * off the main thread, shows loading through invokeFunc and reports in a dialog; its subscription
 * stays in uploadLogDisposables until onDestroy. isRequestFloatPermission carries a permission
 * request made from the video-partner dialog over to the next onResume.
 */
package com.tencent.qqmusicrecognition.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.modules.app.config.AppSettings;
import base.modules.app.service.state.notify.SettingsNotifier;
import base.modules.app.ui.viewmodel.FunctionInvoker;
import base.modules.app.ui.viewmodel.IFunc;
import base.modules.app.ui.viewmodel.SingleLiveEvent;
import base.modules.app.util.FloatWindowPermission;
import base.modules.app.util.RxSchedulers;
import base.modules.app.view.dialog.CommonDialog;
import base.modules.app.widget.ToastUtil;
import base.modules.common.device.identity.DeviceIdentity;
import com.tencent.blackkey.common.log.Logger;
import base.modules.portal.Portal;
import base.modules.portal.annotation.Destination;
import base.modules.user.account.manager.LoginManager;

import com.tencent.aisee.AiSee;
import com.tencent.aisee.callback.SendFeedbackListener;
import com.tencent.aisee.network.model.CallbackData;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.activity.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.settings.SettingsViewModel;
import com.tencent.qqmusicrecognition.ui.RoundedRelativeLayout;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

@Destination(url = "portal://qqmusicrecognition/settings", description = "\u8bbe\u7f6e\u9875", launcher = "activity")
public final class SettingsActivity extends BaseActivity implements FunctionInvoker {
    /**
     * Map from view id to found view, created on first use by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    /**
     * Set only by the video-partner dialog button and cleared in onResume once permission is seen,
     * so only that request path turns the setting on automatically.
     */
    public boolean isRequestFloatPermission = false;
    /**
     * Resolved on first getValue by SettingsViewModelProvider, which receives this activity as
     * scope and null qualifier and parameters.
     */
    public final Lazy settingsViewModel$delegate = LazyKt.lazy(new SettingsViewModelProvider(this, null, null));
    @org.jetbrains.annotations.NotNull()
    public final SingleLiveEvent<IFunc> functionInvoker = new SingleLiveEvent<>();
    /**
     * onDestroy disposes every upload subscription, so a result arriving later no longer shows a
     * dialog or touches the loading state.
     */
    private final CompositeDisposable uploadLogDisposables = new CompositeDisposable();

    private final SettingsViewModel getSettingsViewModel() {
        return (SettingsViewModel) settingsViewModel$delegate.getValue();
    }

    /**
     * Every switch redraw goes through here, so the icon always reflects the boolean just stored.
     */
    private final Drawable getSwitchDrawable(boolean isSwitchOn) {
        return isSwitchOn ? getResources().getDrawable(R.drawable.switch_on) : getResources().getDrawable(R.drawable.switch_off);
    }

    private final void onAboutTangoClick() {
        // Opens SettingsAboutActivity by the same portal url its @Destination declares.
        Portal.from(this).url("portal://qqmusicrecognition/settings/about").go();
    }

    @SuppressLint({"CheckResult", "AutoDispose"})
    private final void onUploadLogItemClick() {
        // Loading is shown before subscribing; both the success and the error consumer hide it
        // again.
        invokeFunc(new IFunc.ShowLoading("\u6b63\u5728\u4e0a\u4f20...", null, 2, null));
        // Work runs on the io scheduler and results are observed on main, because the consumers
        // show dialogs and call invokeFunc.
        uploadLogDisposables.add(Single.create(new UploadLogSubscriber()).subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.main()).subscribe(new Consumer<Integer>() {
            @Override
            public final void accept(Integer result) {
                SettingsActivity.this.invokeFunc(IFunc.HideLoading.INSTANCE);
                CharSequence userId = ContextUtilKt.modularContext(SettingsActivity.this)
                        .getManager(LoginManager.class).getUserId();
                // Picks the ID to show: the logged-in user ID when non-empty, else
                // DeviceIdentity's ID, else TelephonyHelper's UUID when that ID is null or empty
                // too.
                String displayId;
                if (userId == null || userId.length() == 0) {
                    CharSequence deviceId = DeviceIdentity.INSTANCE.getId();
                    displayId = deviceId == null || deviceId.length() == 0 ? TelephonyHelper.getUUID()
                            : DeviceIdentity.INSTANCE.getId();
                } else {
                    displayId = ContextUtilKt.modularContext(SettingsActivity.this).getManager(LoginManager.class).getUserId();
                }
                // The message puts displayId between two fixed strings; the dialog is built
                // non-cancelable.
                new CommonDialog.Builder(SettingsActivity.this)
                        .setMessage("\u65e5\u5fd7\u4e0a\u4f20\u6210\u529f\uff0c\u7528\u6237ID\uff1a" + displayId
                        + "\uff0c\n\u8bf7\u5728\u6b64\u9875\u9762\u622a\u56fe\u53cd\u9988")
                        .setConfirmButton("\u77e5\u9053\u4e86", EmptyClickListener.INSTANCE).setCancelable(false).build().show();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // Logs under the "BaseActivity" tag before the failure dialog is shown.
                Logger.error("BaseActivity", "upload log failed, error: ", error);
                new CommonDialog.Builder(SettingsActivity.this)
                        .setMessage("\u65e5\u5fd7\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5")
                        .setConfirmButton("\u77e5\u9053\u4e86", DismissClickListener.INSTANCE).setCancelable(false).build().show();
                // On this path loading is hidden after the dialog appears, the reverse of the
                // success order.
                SettingsActivity.this.invokeFunc(IFunc.HideLoading.INSTANCE);
            }
        }));
    }

    private final void onHelpAndFeedbackhClick() {
        // Once AiSee reports back, the file at a fixed path is attached to the feedback with the
        // ID from the returned data.
        AiSee.getInstance().sendFeedback(this, new SendFeedbackListener() {
            @Override
            public final void callback(CallbackData data) {
                SettingsActivity activity = SettingsActivity.this;
                AiSee.uploadAttach(activity, "/mnt/sdcard/locateLog.log", data.getId());
            }
        });
    }

    private final void onFloatWindowClick() {
        // Requests the permission when it is missing; otherwise only a toast is shown.
        if (!FloatWindowPermission.hasPermission(this)) {
            FloatWindowPermission.request(this);
        } else {
            ToastUtil.show(this, "\u60a8\u5df2\u6253\u5f00\u60ac\u6d6e\u7a97\u6743\u9650");
        }
    }

    private final void onVideoPartnerSwitchClick() {
        // Without permission the stored setting is left as is. The dialog button marks the request
        // and asks for permission, and onResume enables the setting once permission is present.
        if (!FloatWindowPermission.hasPermission(this)) {
            if (!FloatWindowPermission.hasPermission(this)) {
                new CommonDialog.Builder(this)
                        .setMessage("\u9700\u6253\u5f00\u60ac\u6d6e\u7a97\u6743\u9650\u624d\u80fd\u4f7f\u7528\u77ed\u89c6\u9891\u4f34\u4fa3")
                        .setConfirmButton("\u53bb\u5f00\u542f", new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        isRequestFloatPermission = true;
                        FloatWindowPermission.request(SettingsActivity.this);
                    }
                }).setCancelable(false).build().show();
            }
        } else {
            // With permission, inverts the stored value. For example, stored false becomes true,
            // the icon shows on, and listeners are notified.
            boolean isSwitchOn = !AppSettings.INSTANCE.isVideoPartnerEnabled();
            AppSettings.INSTANCE.setVideoPartnerEnabled(isSwitchOn);
            ((ImageView) _$_findCachedViewById(R.id.switch_video_partner)).setImageDrawable(getSwitchDrawable(isSwitchOn));
            SettingsNotifier.notifyChanged();
        }
    }

    private final void onCopySongNameSwitchClick() {
        // Inverts the stored value with no permission check; for example, stored true becomes
        // false and the off icon is drawn.
        boolean isSwitchOn = !AppSettings.INSTANCE.isCopySongNameEnabled();
        AppSettings.INSTANCE.setCopySongNameEnabled(isSwitchOn);
        ((ImageView) _$_findCachedViewById(R.id.switch_copy_songname)).setImageDrawable(getSwitchDrawable(isSwitchOn));
        SettingsNotifier.notifyChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three cases. If a request is pending and permission is now granted, the setting is
        // enabled and the flag cleared. If permission is missing, the setting is forced off and
        // any pending flag stays for a later resume. If permission is present with no pending
        // request, the stored value is kept.
        if (isRequestFloatPermission && FloatWindowPermission.hasPermission(this)) {
            isRequestFloatPermission = false;
            AppSettings.INSTANCE.setVideoPartnerEnabled(true);
            ((ImageView) _$_findCachedViewById(R.id.switch_video_partner)).setImageDrawable(getSwitchDrawable(true));
        } else if (!FloatWindowPermission.hasPermission(this)) {
            AppSettings.INSTANCE.setVideoPartnerEnabled(false);
            ((ImageView) _$_findCachedViewById(R.id.switch_video_partner)).setImageDrawable(getSwitchDrawable(false));
        }
        // Notifies on every resume, even when none of the branches changed a setting.
        SettingsNotifier.notifyChanged();
    }

    @Override
    public void initView() {
        ((ImageView) _$_findCachedViewById(R.id.setting_topbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingsActivity.this.onBackPressed();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.switch_video_partner)).setImageDrawable(getSwitchDrawable(AppSettings.INSTANCE.isVideoPartnerEnabled()));
        ((ImageView) _$_findCachedViewById(R.id.switch_video_partner)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onVideoPartnerSwitchClick();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.switch_copy_songname)).setImageDrawable(getSwitchDrawable(AppSettings.INSTANCE.isCopySongNameEnabled()));
        ((ImageView) _$_findCachedViewById(R.id.switch_copy_songname)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onCopySongNameSwitchClick();
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_open_floatwindow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onFloatWindowClick();
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_help_feedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onHelpAndFeedbackhClick();
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_upload_log)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onUploadLogItemClick();
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rl_about_tango)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onAboutTangoClick();
            }
        });
        // The logout row is shown (0, View.VISIBLE) only while logged in, otherwise hidden (8,
        // View.GONE).
        RelativeLayout layout = (RoundedRelativeLayout) _$_findCachedViewById(R.id.rl_logout);
        layout.setVisibility(ContextUtilKt.modularContext(this).getManager(LoginManager.class).isLoggedIn() ? 0 : 8);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logs out first, then passes a "log_out" intent to j.u.b.a.a, shows the logout
                // string as a toast and closes the screen.
                ContextUtilKt.modularContext(SettingsActivity.this).getManager(LoginManager.class).logout();
                Intent intent = new Intent("log_out");
                j.u.b.a.a(SettingsActivity.this).a(intent);
                Activity activity = SettingsActivity.this;
                String string = activity.getString(R.string.logout);
                ToastUtil.show(activity, string);
                SettingsActivity.this.finish();
            }
        });
    }

    @Override
    public void startObserve() {
    }

    @Override
    public void onDestroy() {
        // Disposes pending uploads before the base class tears the activity down.
        uploadLogDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable() Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeFunctionInvoker(this, this);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_settings;
    }

    @org.jetbrains.annotations.NotNull()
    @Override
    public SingleLiveEvent<IFunc> getFunctionInvoker() {
        // Returns the same SingleLiveEvent instance each time.
        return functionInvoker;
    }

    @Override
    public void invokeFunc(@org.jetbrains.annotations.NotNull() IFunc func) {
        // Delegates to FunctionInvoker's default implementation.
        FunctionInvoker.DefaultImpls.invokeFunc(this, func);
    }

    /**
     * Same lazy cache as the about screen: a miss or a stored null falls back to findViewById and
     * stores the result.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void initBeforeView() {
    }
}
