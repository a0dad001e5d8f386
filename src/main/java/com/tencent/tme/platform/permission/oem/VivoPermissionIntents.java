/*
 * Holds a fixed list of five intents, each aimed by explicit component at a permission or security
 * settings activity in one of two packages. The list is built once in the static block, and every
 * getIntents call returns that same instance, so callers share both the list and its intents.
 */
package com.tencent.tme.platform.permission.oem;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * Vivo permission settings
 */
public final class VivoPermissionIntents {
    public static final VivoPermissionIntents INSTANCE = new VivoPermissionIntents();
    private static final List<Intent> intents;

    static {
        Intent[] candidates = new Intent[5];
        Intent iqooPurviewTab = new Intent();
        // unflattenFromString splits at the slash and, when the class part starts with a dot,
        // prefixes it with the package name.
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
        // Arrays.asList wraps the array in a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException.
        intents = Arrays.asList(candidates);
    }

    private VivoPermissionIntents() {
    }

    public static List<Intent> getIntents() {
        return intents;
    }
}
