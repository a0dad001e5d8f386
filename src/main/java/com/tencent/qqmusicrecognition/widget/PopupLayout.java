package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqmusicrecognition.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata(mv = {1, 4, 1}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u001f\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0007J\u0006\u0010\u000e\u001a\u00020\nJ\u001a\u0010\u000f\u001a\u00020\u00102\b\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0011\u001a\u00020\u0010H\u0002J\u0006\u0010\u0012\u001a\u00020\nJ\b\u0010\u0013\u001a\u00020\nH\u0002J\u0018\u0010\u0014\u001a\u00020\n2\u0010\u0010\u0015\u001a\f\u0012\u0004\u0012\u00020\n0\tj\u0002`\u000bJ\u0016\u0010\u0016\u001a\u00020\n2\u0006\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\u0019J\u000e\u0010\u001a\u001a\u00020\n2\u0006\u0010\u001b\u001a\u00020\u0019J\u0016\u0010\u001c\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\u0019J\u0010\u0010\u001e\u001a\u00020\n2\b\b\u0002\u0010\u001f\u001a\u00020\u0010R\u001c\u0010\b\u001a\u0010\u0012\u0004\u0012\u00020\n\u0018\u00010\tj\u0004\u0018\u0001`\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 ", d2 = {"Lcom/tencent/qqmusicrecognition/widget/PopupLayout;", "", "context", "Landroid/content/Context;", "resultView", "Landroid/view/View;", "titleView", "(Landroid/content/Context;Landroid/view/View;Landroid/view/View;)V", "mDismissListener", "Lkotlin/Function0;", "", "Lcom/tencent/qqmusicrecognition/widget/DismissListener;", "mPopupDialog", "Lcom/tencent/qqmusicrecognition/widget/PopupDialog;", "dismiss", "dp2Px", "", "dp", "hide", "initListener", "setDismissListener", "dismissListener", "setHeight", "height", "dpMode", "", "setUseRadius", "useRadius", "setWidth", "width", "show", "position", "app_release"})
public final class PopupLayout {
    public Function0<Unit> mDismissListener;
    public PopupDialog mPopupDialog;

    public PopupLayout(Context context, View resultView, View titleView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(resultView, "resultView");
        this.mPopupDialog = new PopupDialog(context);
        View popupLayout = LayoutInflater.from(context).inflate(R.layout.scan_result_popup_layout, null);
        FrameLayout titleArea = (FrameLayout) popupLayout.findViewById(R.id.title_area);
        // The title view is optional
        if (titleView != null) {
            titleArea.addView(titleView);
        }
        ((FrameLayout) popupLayout.findViewById(R.id.result_area)).addView(resultView);
        PopupDialog popupDialog = this.mPopupDialog;
        Intrinsics.checkNotNullExpressionValue(popupLayout, "popupLayout");
        popupDialog.setContentLayout(popupLayout);
        ((ImageView) popupLayout.findViewById(R.id.result_view_back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PopupLayout.this.mPopupDialog.dismiss();
            }
        });
        this.mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                Function0<Unit> dismissListener = PopupLayout.this.mDismissListener;
                if (dismissListener != null) {
                    dismissListener.invoke();
                }
            }
        });
    }
}
