package com.tencent.qqmusicrecognition.bussiness.settings;

import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter.IPermissionItem.PermissionItem;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.permission.PermissionRegistry;
import com.tencent.tme.platform.permission.IPermission;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J&\u0010\u0003\u001a\"\u0012\u000e\u0012\f\u0012\b\u0012\u00060\u0006j\u0002`\u00070\u0005\u0012\u000e\u0012\f\u0012\b\u0012\u00060\u0006j\u0002`\u00070\u00050\u0004\u00a8\u0006\b"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;", "", "()V", "permissionTuple", "Lkotlin/Pair;", "", "Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/PermissionAdapter$IPermissionItem$PermissionItem;", "Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/PermissionItem;", "app_release"})
public final class SettingsRepository {
    // Splits the registered permissions into granted (first) and not granted (second) items.
    public static Pair<Set<PermissionItem>, Set<PermissionItem>> permissionTuple() {
        LinkedHashSet<PermissionItem> leftPermission = new LinkedHashSet<>();
        LinkedHashSet<PermissionItem> rightPermission = new LinkedHashSet<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) PermissionRegistry.getPermissions()).entrySet()) {
            if (((IPermission) entry.getValue()).granted(MusicContext.Companion.get().getRootContext())) {
                leftPermission.add(new PermissionItem((String) entry.getKey(), true));
            } else {
                rightPermission.add(new PermissionItem((String) entry.getKey(), false));
            }
        }
        return TuplesKt.to(leftPermission, rightPermission);
    }
}
