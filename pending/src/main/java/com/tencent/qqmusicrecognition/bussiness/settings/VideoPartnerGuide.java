package com.tencent.qqmusicrecognition.bussiness.settings;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.permission.PermissionRegistry;
import com.tencent.qqmusicrecognition.preference.DefaultSPDelegate;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.stats.UsageStats;
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper;
import com.tencent.tme.platform.permission.IPermission;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Map;
import java.util.Set;

@Metadata(mv = {1, 4, 1}, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\f\u001a\u00020\u00042\b\u0010\r\u001a\u0004\u0018\u00010\u000eJ\u0010\u0010\u000f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u0010H\u0007R+\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00048B@BX\u0082\u008e\u0002\u00a2\u0006\u0012\n\u0004\b\n\u0010\u000b\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u0011"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/VideoPartnerGuide;", "", "()V", "<set-?>", "", "hasShowedVideoPartnerGuideDialog", "getHasShowedVideoPartnerGuideDialog", "()Z", "setHasShowedVideoPartnerGuideDialog", "(Z)V", "hasShowedVideoPartnerGuideDialog$delegate", "Lcom/tencent/qqmusicrecognition/preference/DefaultSPDelegate;", "isVideoPartnerPermissionAllGranted", "activity", "Landroid/app/Activity;", "showVideoPartnerGuideIfNeed", "Landroidx/fragment/app/FragmentActivity;", "app_release"})
public final class VideoPartnerGuide {
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(VideoPartnerGuide.class, "hasShowedVideoPartnerGuideDialog", "getHasShowedVideoPartnerGuideDialog()Z", 0))};
    public static final VideoPartnerGuide INSTANCE = new VideoPartnerGuide();
    private static final DefaultSPDelegate partnerGuideSpDelegate = new DefaultSPDelegate<>("KEY_HAS_SHOWED_PARTNER_GUIDE", Boolean.FALSE);

    private VideoPartnerGuide() {
    }

    public static final boolean showVideoPartnerGuideIfNeed(FragmentActivity activity) {
        if ((Boolean) partnerGuideSpDelegate.getValue($$delegatedProperties[0]) || UsageStats.INSTANCE.getCount() <= 0 || isVideoPartnerPermissionAllGranted(activity)) {
            return false;
        }
        String string = activity.getString(R.string.video_partner_guide_msg);
        String string2 = activity.getString(R.string.dialog_temp_no);
        String string3 = activity.getString(R.string.dialog_start_now);
        // Runs when the user accepts the guide dialog.
        DialogHelper.showDialog(DialogHelper.INSTANCE, activity, "video_partner_guide", null, string, string2, string3, null, (Function0<Unit>) () -> {
            ReportExtKt.reportClick(1000070);
            ActivityLauncher.INSTANCE.launch(activity);
            return Unit.INSTANCE;
        }, 68);
        ReportExtKt.reportExposure(5000039);
        partnerGuideSpDelegate.setValue($$delegatedProperties[0], Boolean.TRUE);
        return true;
    }

    public static boolean isVideoPartnerPermissionAllGranted(Activity activity) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) PermissionRegistry.getPermissions()).entrySet()) {
            if (!((IPermission) entry.getValue()).isGranted(activity != null ? activity : MusicApplication.Companion.get())) {
                return false;
            }
        }
        return true;
    }
}
