/*
 * Module manager for notification nodes. On creation it takes its config from the modular context,
 * opens the config's storage and node pool, and builds a NotiNodeSync that joins the pool, that
 * storage and the initial statuses. onCreate must run before other use, since it fills every field
 * except the disposable set and constants. On destruction it clears and disposes its subscriptions
 * and, in debug environments, unregisters the debug receiver if one is set.
 */
package com.tencent.blackkey.backend.frameworks.noti.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.blackkey.backend.frameworks.noti.NotiNodePool;
import com.tencent.blackkey.backend.frameworks.noti.NotiNodeSync;
import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;
import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;

import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

@Export(config = NotiManagerConfig.class)
public final class NotiManager implements IManager {

    private static final String DEBUG_ACTION = ActionCreator.INSTANCE.action("DEBUG_ACTION");

    @Override
    public void onCreate(@NotNull IModularContext context) {
        this.context = context;
        // The config comes first because storage, pool and sync are all derived from it.
        config = context.getConfig(NotiManagerConfig.class);
        storage = config.getNotiStorage(context);
        nodePool = config.getNodePool();
        // Private preferences file named NotiManager in the root application context.
        sp = context.getRootContext().getSharedPreferences("NotiManager", Context.MODE_PRIVATE);
        nodeSync = new NotiNodeSync(config.getNodePool(), storage, config.getInitialStatus());
    }

    @Override
    public void onDestroy(@NotNull IModularContext context) {
        // clear drops the current subscriptions; the later dispose also disposes any added
        // afterwards.
        disposable.clear();
        // Unregisters only when a receiver exists, since Android throws IllegalArgumentException
        // for a receiver that was never registered.
        if (this.context.getEnv().getDebug() && debugReceiver != null) {
            this.context.getRootContext().unregisterReceiver(debugReceiver);
        }
        disposable.dispose();
    }

    private NotiNodeSync nodeSync;

    /**
     * Package-private; DebugReceiver reaches the node pool through it.
     */
    NotiManagerConfig config;

    private DebugReceiver debugReceiver;

    // context/storage
    private IModularContext context;
    @NotNull
    private Storage storage;

    @NotNull
    public NotiNodePool nodePool;

    private SharedPreferences sp;

    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Log tag shared with DebugReceiver.
     */
    static final String TAG = "NotiManager";

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
