package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qqmusic.innovation.common.util.ScreenUtils;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.ActivityDialogConfig;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.BootConfigHolder;
import com.tencent.qqmusicrecognition.bussiness.home.AppJumpUtil;
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(mv = {1, 4, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0002J\u0012\u0010\u0005\u001a\u00020\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0002J&\u0010\b\u001a\u0004\u0018\u00010\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J\b\u0010\u0010\u001a\u00020\u0004H\u0016J\u001a\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\t2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016\u00a8\u0006\u0014", d2 = {"Lcom/tencent/qqmusicrecognition/view/dialog/CommonActivityDialog;", "Lcom/tencent/qqmusicrecognition/view/dialog/BaseDialogFragment;", "()V", "adaptDialogWidth", "", "doJump", "config", "Lcom/tencent/qqmusicrecognition/bussiness/boot/mm/ActivityDialogConfig;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onResume", "onViewCreated", "view", "Companion", "app_release"})
public final class CommonActivityDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion((byte) 0);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialog_fragment_common_activity, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ReportExtKt.reportExposure(5000064);
        boolean hasImage = false;
        setCancelable(false);
        final ActivityDialogConfig config = BootConfigHolder.getConfig();
        String title = config != null ? config.title : null;
        if (!(title == null || StringsKt.isBlank(title))) {
            TextView textView = (TextView) getView().findViewById(R.id.tv_share_dialog_tips);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_share_dialog_tips");
            textView.setText(config != null ? config.title : null);
        }
        String buttonText = config != null ? config.buttonText : null;
        if (!(buttonText == null || StringsKt.isBlank(buttonText))) {
            TextView textView2 = (TextView) getView().findViewById(R.id.tv_btn_txt);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_btn_txt");
            textView2.setText(config != null ? config.buttonText : null);
        }
        String imageUrl = config != null ? config.imageUrl : null;
        if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
            hasImage = true;
        }
        if (hasImage) {
            Glide.with(this).load(config != null ? config.imageUrl : null).into((ImageView) getView().findViewById(R.id.iv_image));
        }
        ((ImageView) getView().findViewById(R.id.iv_image)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                CommonActivityDialog.doJump(CommonActivityDialog.this, config);
                CommonActivityDialog.this.dismissAllowingStateLoss();
            }
        });
        ((RoundedRelativeLayout) getView().findViewById(R.id.rl_btn)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                CommonActivityDialog.doJump(CommonActivityDialog.this, config);
                CommonActivityDialog.this.dismissAllowingStateLoss();
            }
        });
        ((ImageView) getView().findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                CommonActivityDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public final void onResume() {
        Window window;
        Window window2;
        super.onResume();
        Dialog dialog = getDialog();
        if (!(dialog == null || (window2 = dialog.getWindow()) == null)) {
            window2.setBackgroundDrawable(new ColorDrawable(AppResources.getColor(R.color.transparent)));
        }
        int screenWidth = (int) (ScreenUtils.getScreenWidth() * 0.8d);
        ImageView imageView = (ImageView) getView().findViewById(R.id.iv_image);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_image");
        ImageView imageView2 = (ImageView) getView().findViewById(R.id.iv_image);
        Intrinsics.checkNotNullExpressionValue(imageView2, "iv_image");
        ViewGroup.LayoutParams layoutParams = imageView2.getLayoutParams();
        layoutParams.height = (int) (screenWidth / 1.9473684F);
        imageView.setLayoutParams(layoutParams);
        Dialog dialog2 = getDialog();
        if (!(dialog2 == null || (window = dialog2.getWindow()) == null)) {
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static final void doJump(CommonActivityDialog commonActivityDialog, ActivityDialogConfig activityDialogConfig) {
        String jumpUrl = null;
        if (activityDialogConfig != null) {
            jumpUrl = activityDialogConfig.jumpUrl;
        }
        if (jumpUrl != null) {
            AppJumpUtil.jump(ActivityExtKt.topActivity(), jumpUrl);
        }
        ReportExtKt.reportExposure(1000096);
    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/view/dialog/CommonActivityDialog$Companion;", "", "()V", "WH", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
