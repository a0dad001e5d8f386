package com.tencent.tme.platform.permission.oem;

import android.content.ComponentName;
import android.content.Intent;

import e.a.l;
import e.n_2;

import java.util.List;

/**
 * Vivo permission settings
 */
@n_2(ahP = {1, 1, 16}, ahQ = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\b"}, ahR = {"Lcom/tencent/tme/platform/permission/oem/Vivo;", "", "()V", "iGruanJia", "", "Landroid/content/Intent;", "getIGruanJia", "()Ljava/util/List;", "permission_release"})
public final class VivoPermissionIntents {
    public static final VivoPermissionIntents INSTANCE = new VivoPermissionIntents();
    private static final List<Intent> intents;

    static {
        Intent[] candidates = new Intent[5];
        Intent iqooPurviewTab = new Intent();
        iqooPurviewTab.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity"));
        candidates[0] = iqooPurviewTab;
        Intent iqooMain = new Intent();
        iqooMain.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
        candidates[1] = iqooMain;
        Intent iqooSoftwareManager = new Intent();
        iqooSoftwareManager.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.SoftwareManagerActivity"));
        candidates[2] = iqooSoftwareManager;
        Intent softPermissionDetail = new Intent();
        softPermissionDetail.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"));
        candidates[3] = softPermissionDetail;
        Intent permissionManagerPurviewTab = new Intent();
        permissionManagerPurviewTab.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity"));
        candidates[4] = permissionManagerPurviewTab;
        intents = l.t(candidates);
    }

    private VivoPermissionIntents() {
    }

    public static List<Intent> getIntents() {
        return intents;
    }
}
