/*
 * Init chain for the RequiredPermissionGranted phase: createStep first checks the required
 * permissions, failing hard in debug builds and only logging otherwise, then returns a tree of
 * Steps chosen by process type. The main process gets AfterMainLaunch over KernelMain, the player
 * process gets Kernel-Player, and any other process gets one step named after the process.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import android.content.Context;

import com.tencent.blackkey.backend.frameworks.permission.model.PermissionSpec;
import com.tencent.blackkey.backend.usecases.permission.Permissions;
import com.tencent.blackkey.bootstrap.Step;
import com.tencent.blackkey.common.frameworks.env.ProcessInfo;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.widget.BKToast;
import com.tencent.blackkey.platform.AppContext;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PermissionGrantedInitChain implements InitChain {
    @Override
    public final boolean matchPhase(IModularContext bkContext, InitPhase phase) {
        return phase == InitPhase.RequiredPermissionGranted;
    }

    @Override
    public final Step createStep(IModularContext bkContext) {
        Permissions permissions = Permissions.INSTANCE;
        Context context = bkContext.getRootContext();
        // Collects the permission string of each required spec; collectionSizeOrDefault presizes
        // the list with the source's size, or 10 when the source is not a Collection.
        Iterable<PermissionSpec> iterable = (Iterable<PermissionSpec>)Permissions.requiredPermissions;
        final Collection<String> collection = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        final Iterator<PermissionSpec> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            collection.add(iterator.next().permission);
        }
        // missingPermissions holds the subset of those strings the context still lacks; an empty
        // list means every required permission is granted.
        final List<String> missingPermissions = Permissions.getDeniedPermissions(context, (List<String>)collection);
        // Debug builds fail fast when required permissions are missing; release builds only log it.
        if (!missingPermissions.isEmpty() && AppContext.Companion.from(bkContext.getRootContext()).getEnv().getDebug()) {
            BKToast.show("");
            throw new IllegalStateException("Permissions.requiredPermissionGranted is false!");
        }
        if (!missingPermissions.isEmpty()) {
            Logger.Companion.e("InitChain", "required permission not granted!");
        }
        final ProcessInfo processInfo = AppContext.Companion.from(bkContext.getRootContext()).processInfo;
        // One Log step object is passed to several parents in the same tree: in the main process
        // EventSync, IssueTracking and KernelMain all list it.
        final Step step = new Step("Log", LogAction.INSTANCE);
        final Step step2 = new Step("EventSync", EventSyncAction.INSTANCE, step);
        if (processInfo.isMainProcess()) {
            final Step step3 = new Step("IssueTracking", IssueTrackingAction.INSTANCE, step);
            final Step step4 = new Step("Login", LoginAction.INSTANCE, new Step[0]);
            final Step step5 = new Step("KernelMain", KernelMainAction.INSTANCE, step, step4, step2, step3);
            return new Step("AfterMainLaunch", AfterMainLaunchAction.INSTANCE, step5);
        }
        if (processInfo.isPlayerProcess()) {
            final Step step6 = new Step("AudioManager", AudioManagerAction.INSTANCE, new Step[0]);
            return new Step("Kernel-Player", KernelPlayerAction.INSTANCE, step, step6, step2);
        }
        // String concatenation yields the name "null" rather than throwing if getProcessName
        // returns null.
        return new Step("" + processInfo.getProcessName(), ProcessNameAction.INSTANCE, new Step[0]);
    }
}
