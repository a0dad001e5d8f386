package com.tencent.blackkey.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.f.cyclone.builder.CycloneCurrent;
import com.f.cyclone.builder.CycloneEnvironment;
import com.media.cyclone.Cyclone;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The network layer as a test's requests need it: its environment, the user requests go out as, and
 * the device's connectivity as the system would report it.
 */
public final class TestNetwork {
    private TestNetwork() {
    }

    /** The network layer's environment (the app's build, its cache folder for logs). */
    public static void setEnv() {
        Application app = RuntimeEnvironment.getApplication();
        Cyclone.setEnv(new CycloneEnvironment(app, 11, 100, "1.0.0", "test", "test-agent", false, true,
                app.getCacheDir().getPath() + "/", false, 1));
    }

    /** Requests go out as the user with this uin ("0": nobody). */
    public static void setUser(String uin) {
        Cyclone.setCurrent(new CycloneCurrent() {
            @Override public String uin() { return uin; }
            @Override public String uid() { return ""; }
            @Override public Boolean forceUseIpv6() { return null; }
        });
    }

    /** The environment, and the user signed in: requests go out as it, with its uin as musicid. */
    public static void signIn(String uin) {
        setEnv();
        setUser(uin);
        // the parameters a new process prepares at its first request (a signed-out user's drop musicid)
        CommonParamPacker.getInstance().pack(null);
        CommonParamPacker.getInstance().putParam("musicid", uin);
    }

    /** Sets the device's Wi-Fi on or off and tells the app the way the system does. */
    @SuppressWarnings("deprecation")
    public static void setConnected(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkStatusManager.get().init(app);
        // once: a second call must not register the app's receiver again
        NetworkStatusManager.observer().unregisterReceiver(app);
        NetworkStatusManager.observer().registerReceiver(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
