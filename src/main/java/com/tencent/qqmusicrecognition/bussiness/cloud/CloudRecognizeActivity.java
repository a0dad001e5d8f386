package com.tencent.qqmusicrecognition.bussiness.cloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.BootConfigHolder;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.UnitConfigResp;
import com.tencent.qqmusicrecognition.bussiness.report.ClickEvent;
import com.tencent.qqmusicrecognition.bussiness.report.ClickExposeReportUtil;
import com.tencent.qqmusicrecognition.bussiness.report.PermissionConfig;
import com.tencent.qqmusicrecognition.extensions.ContentCodec;
import com.tencent.qqmusicrecognition.extensions.DialogFragmentHelper;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import com.tencent.qqmusicrecognition.recognize.RecognizeResult;
import com.tencent.qqmusicrecognition.util.ClipBoardHelper;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.view.dialog.PAGLoadingDialog;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.Collection;
import java.util.List;

@Route(url = "portal://qqmusicrecognition/cloud_recognize")
@Metadata(mv = {1, 4, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0007\u0018\0 \"2\u00020\u0001:\u0001\"B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0014\u001a\u00020\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u0017H\u0016J\b\u0010\u0018\u001a\u00020\u0017H\u0016J\b\u0010\u0019\u001a\u00020\u0004H\u0016J\"\u0010\u001a\u001a\u00020\u00172\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u001c\u001a\u00020\u00042\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0014J\b\u0010\u001f\u001a\u00020\u0017H\u0014J\b\u0010 \u001a\u00020\u0017H\u0002J\b\u0010!\u001a\u00020\u0017H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u0004\u0018\u00010\u0004X\u0096\u000e\u00a2\u0006\u0010\n\u0002\u0010\u000b\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u0010\u000e\u001a\u00020\u000f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\u0013\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006#", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/cloud/CloudRecognizeActivity;", "Lcom/tencent/qqmusicrecognition/base/view/BaseActivity;", "()V", "defaultRecognizeType", "", "recognizeType", "statusBarColor", "getStatusBarColor", "()Ljava/lang/Integer;", "setStatusBarColor", "(Ljava/lang/Integer;)V", "Ljava/lang/Integer;", "tutorialLink", "", "vm", "Lcom/tencent/qqmusicrecognition/bussiness/cloud/CloudRecognizeViewModel;", "getVm", "()Lcom/tencent/qqmusicrecognition/bussiness/cloud/CloudRecognizeViewModel;", "vmLazy", "Lkotlin/Lazy;", "enableUrlRecognizeCheck", "", "initBeforeView", "", "initView", "layoutResId", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onResume", "parseBundle", "startObserve", "Companion", "app_release"})
public final class CloudRecognizeActivity extends BaseActivity {
    public static final CloudRecognizeActivity.Companion Companion = new CloudRecognizeActivity.Companion((byte) 0);
    private final Lazy vmLazy = LazyKt.lazy(new KoinViewModelFactory(this, null, null));
    private final int defaultRecognizeType;
    private final String tutorialLink;
    private int recognizeType;
    private Integer statusBarColor;

    @Override
    public final boolean enableUrlRecognizeCheck() {
        return false;
    }

    @Override
    public final int layoutResId() {
        return R.layout.activity_cloud_recognize;
    }

    @Override
    public final Integer getStatusBarColor() {
        return this.statusBarColor;
    }

    public CloudRecognizeActivity() {
        String tutorialUrl;
        UnitConfigResp resp = BootConfigHolder.getUnitConfig();
        if (resp == null || (tutorialUrl = resp.getTutorialUrl()) == null) {
            tutorialUrl = "https://v.douyin.com/oKJpVW/";
        }
        this.tutorialLink = tutorialUrl;
        this.statusBarColor = Integer.valueOf(R.color.white);
        this.defaultRecognizeType = 10;
        this.recognizeType = this.defaultRecognizeType;
    }

    private final CloudRecognizeViewModel getVm() {
        return (CloudRecognizeViewModel) this.vmLazy.getValue();
    }

    @Override
    public final void initBeforeView() {
        super.initBeforeView();
        Intent intent = getIntent();
        int defaultType = this.defaultRecognizeType;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Object type = extras != null ? extras.get("recognize_type") : null;
            this.recognizeType = type instanceof Integer ? (Integer) type : defaultType;
        } else {
            this.recognizeType = defaultType;
        }
    }

    @Override
    public final void initView() {
        switch (this.recognizeType) {
            case 5:
                ViewUtils.show(findViewById(R.id.group_url_recognize));
                ViewUtils.hide(findViewById(R.id.group_local_recognize));
                break;
            case 6:
                ViewUtils.hide(findViewById(R.id.group_url_recognize));
                ViewUtils.show(findViewById(R.id.group_local_recognize));
                break;
            default:
                ViewUtils.show(findViewById(R.id.group_url_recognize));
                ViewUtils.show(findViewById(R.id.group_local_recognize));
                break;
        }
        ((Button) findViewById(R.id.btn_url_recognize)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText urlInput = (EditText) CloudRecognizeActivity.this.findViewById(R.id.et_url_recognize);
                if (!ContentCodec.isValidUrl(urlInput.getText().toString())) {
                    ToastKt.toast(Integer.valueOf(R.string.illegal_url));
                    return;
                }
                CloudRecognizeViewModel vm = getVm();
                vm.urlRecognize(urlInput.getText().toString());
                ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.urlRecognizeClick.getValue());
            }
        });
        ((FrameLayout) findViewById(R.id.layout_local_recognize)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.localRecognizeClick.getValue());
                ActivityLauncher.openMediaPicker(CloudRecognizeActivity.this, 2);
            }
        });
        ((ImageView) findViewById(R.id.iv_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText urlInput = (EditText) CloudRecognizeActivity.this.findViewById(R.id.et_url_recognize);
                urlInput.getText().clear();
            }
        });
        ((RoundedRelativeLayout) findViewById(R.id.layout_video_url_tutorial)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(tutorialLink));
                CloudRecognizeActivity.this.startActivity(intent);
                ReportExtKt.reportClick(1000033);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code of the media picker
        if (resultCode == -1 && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            Collection<LocalMedia> collection = result;
            if (collection != null && !collection.isEmpty()) {
                LocalMedia ret = CollectionsKt.first(result);
                String tempPath = ret.androidQToPath;
                if (tempPath != null) {
                    new File(tempPath).delete();
                }
                if (ret.isChecked()) {
                    LocalMedia first = CollectionsKt.first(result);
                    String path = first.path;
                    Logger.Companion.i("CloudRecognizeActivity", "[onActivityResult] video file path " + path);
                    CloudRecognizeViewModel vm = getVm();
                    vm.localRecognize(path);
                }
            }
        }
    }

    @Override
    public final void startObserve() {
        super.startObserve();
        LiveData liveData = (LiveData) getVm().getResult();
        LifecycleOwner owner = this;
        liveData.observe(owner, new Observer() {
            @Override
            public final void onChanged(Object value) {
                RecognizeResult recognizeResult = (RecognizeResult) value;
                if (recognizeResult == null) {
                    Logger.Companion.e("CloudRecognizeActivity", "[startObserve] song null");
                    ToastKt.toast(Integer.valueOf(R.string.recognize_failure));
                    return;
                }
                Logger.Companion.i("CloudRecognizeActivity", "[startObserve] song name " + recognizeResult.getSong().name());
                ActivityLauncher.INSTANCE.openRecognizeResult(CloudRecognizeActivity.this);
                ToastKt.toast(Integer.valueOf(R.string.recognize_succeed));
            }
        });
        String string = AppResources.getString(R.string.song_recognzing);
        final PAGLoadingDialog dialog = PAGLoadingDialog.Companion.newInstance(string);
        // Cancelling the loading dialog cancels the running recognition
        @Metadata(mv = {1, 4, 1}, d1 = "\0\n\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002\u00a8\u0006\u0003", d2 = {"<anonymous>", "", "invoke", "com/tencent/qqmusicrecognition/bussiness/cloud/CloudRecognizeActivity$startObserve$dialog$1$1"})
        final class CancelRecognize extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                getVm().cancel();
                return Unit.INSTANCE;
            }

            CancelRecognize() {
                super(0);
            }
        }
        dialog.onCancel = new CancelRecognize();
        // 0 shows the loading dialog, 1 dismisses it, 3 leaves it as it is
        ((LiveData) getVm().getPagLoading()).observe(owner, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Integer state = (Integer) value;
                if (state == null || state.intValue() != 0) {
                    if (state == null || state.intValue() != 3) {
                        if (state == null) {
                            return;
                        }
                        if (state.intValue() == 1) {
                            Logger.Companion.i("CloudRecognizeActivity", "[startObserve] dialog dismiss");
                            DialogFragmentHelper.safeDismiss(dialog);
                        }
                    }
                    return;
                }
                Logger.Companion.i("CloudRecognizeActivity", "[startObserve] dialog loading");
                DialogFragmentHelper.safeShow(dialog, CloudRecognizeActivity.this);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((EditText) findViewById(R.id.et_url_recognize)).post(new Runnable() {
            @Override
            public final void run() {
                String content = ClipBoardHelper.INSTANCE.getContent();
                Logger.Companion.i("CloudRecognizeActivity", "[onResume] clipboard content present " + (content != null));
                if (content != null && !ContentCodec.findUrls(content).isEmpty()) {
                    ((EditText) CloudRecognizeActivity.this.findViewById(R.id.et_url_recognize)).setText(content);
                }
            }
        });
    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/cloud/CloudRecognizeActivity$Companion;", "", "()V", "DEFAULT_TUTORIAL_LINK", "", "KEY_RECOGNIZE_TYPE", "TAG", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
