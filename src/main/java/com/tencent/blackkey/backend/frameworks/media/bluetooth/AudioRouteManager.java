/*
 * Tracks which output the phone's audio goes to (wired headset, Bluetooth A2DP or speaker) and the
 * gear behind it, and broadcasts each change. onCreate must run before start, because it sets the
 * context, AudioManager and GearInfoStore that the receiver and helpers use, and it seeds the
 * state. Once start has run, headsetReceiver turns plug, ACL and adapter-state intents into a
 * route code and gear info. Those paths and the asynchronous profile-proxy callback all end in
 * setCurrentAudioRoute, which applies a stored user override, drops repeats, updates the shared
 * state and broadcasts.
 */
package com.tencent.blackkey.backend.frameworks.media.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import java.util.List;

public class AudioRouteManager implements IManager {
    /**
     * Action of the broadcast sent by setCurrentAudioRoute whenever the route or gear changes.
     */
    public static final String routeChangedAction = ActionCreator.INSTANCE.action("ACTION_AUDIO_ROUTE_CHANGED");
    public static final String gearTypeChangedAction = ActionCreator.INSTANCE.action("ACTION_GEAR_TYPE_CHANGED");
    private AudioManager audioManager;
    /**
     * Route code last broadcast: 1 wired headset, 2 A2DP, 3 SCO, 4 speaker, matching the names
     * logged in setCurrentAudioRoute. It starts at 0, so the first call is never treated as a
     * repeat.
     */
    private int currentRoute;
    private Context context;
    private GearInfoStore gearInfoStore;
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Plug events and ACL connect/disconnect events recompute the route from the current
            // AudioManager state. The adapter turning off is handled in the branch below.
            if(BluetoothDevice.ACTION_ACL_CONNECTED
                    .equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED
                    .equals(action) || Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // True outright on ACL_CONNECTED and false on ACL_DISCONNECTED. On a headset plug
                // it follows whether A2DP or SCO is on. Example: plugging in a wired headset while
                // both A2DP and SCO are off gives false.
                boolean bluetoothConnected = BluetoothDevice.ACTION_ACL_CONNECTED
                        .equals(intent.getAction())
                        || !BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())
                        && (audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn());

                // A wired headset wins over Bluetooth, and the speaker (4) is the fallback. For
                // example, an ACL connect while a wired headset is in still gives route 1.
                int route = 4;
                if(audioManager.isWiredHeadsetOn()) {
                    route = 1;
                } else if(bluetoothConnected) {
                    route = 2;
                }

                // The plug intent's state extra is 1 for an insertion, so an unplug or any
                // non-plug action leaves this false.
                boolean headsetPlugged = Intent.ACTION_HEADSET_PLUG.equals(action)
                        && intent.getIntExtra("state", 0) == 1;

                BluetoothDevice device = (BluetoothDevice)intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // With no Bluetooth, or on a plug-in, the gear is the phone itself, built from the
                // build brand and model. It has no address, so no stored override can apply, and
                // its gear type is 1 only when the route is wired.
                if(!bluetoothConnected || headsetPlugged) {
                    AudioGearInfo gearInfo = new AudioGearInfo();
                    gearInfo.brand = Build.BRAND;
                    gearInfo.model = Build.MODEL;
                    gearInfo.gearType = route == 1 ? 1 : 3;
                    setCurrentAudioRoute(route, gearInfo, intent.getExtras());
                } else if(device == null) {
                    updateCurrentBluetoothDevice(0);
                } else {
                    // The device name fills both brand and model. The address lets
                    // setCurrentAudioRoute look up a user override.
                    AudioGearInfo gearInfo = new AudioGearInfo();
                    gearInfo.brand = device.getName();
                    gearInfo.model = device.getName();
                    gearInfo.gearType = 1;
                    gearInfo.address = device.getAddress();
                    setCurrentAudioRoute(route, gearInfo, intent.getExtras());
                }
            } else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Only the adapter switching fully off matters here; other adapter states are
                // ignored. Audio then falls back to the wired headset if one is on, otherwise to
                // the speaker.
                if(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
                    AudioGearInfo gearInfo = new AudioGearInfo();
                    gearInfo.brand = Build.BRAND;
                    gearInfo.model = Build.MODEL;
                    gearInfo.gearType = wiredHeadsetOn ? 1 : 3;
                    setCurrentAudioRoute(wiredHeadsetOn ? 1 : 4, gearInfo, intent.getExtras());
                }
            }

        }
    };
    /**
     * A single instance kept for the manager's whole life. setCurrentAudioRoute copies new values
     * into it rather than replacing it. Repeats are detected against it, and it is the object put
     * in each broadcast.
     */
    private final AudioGearInfo currentGearInfo;

    public AudioRouteManager() {
        this.currentGearInfo = new AudioGearInfo();
    }

    /**
     * Sets the fields that start, the receiver and both helpers rely on, so it must run before any
     * of them.
     */
    public void onCreate(IModularContext modularContext) {
        this.context = modularContext.getRootContext();
        this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        this.gearInfoStore = new GearInfoStore(this.context);
        // Seeds the state from AudioManager flags; only the speaker outcome broadcasts at once.
        this.detectCurrentAudioRoute(this.audioManager);
        // Profile 0 lets the helper choose A2DP or headset from the current audio state. If
        // Bluetooth audio is on, the connected device is reported later through the proxy
        // callback.
        this.updateCurrentBluetoothDevice(0);
    }

    public void onDestroy(IModularContext modularContext) {
        this.stop();
    }

    /**
     * Registers for exactly the four actions that headsetReceiver branches on.
     */
    public final void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        this.context.registerReceiver(this.headsetReceiver, filter);
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, so start must have run
     * before onDestroy reaches this.
     */
    public final void stop() {
        this.context.unregisterReceiver(this.headsetReceiver);
    }

    /**
     * Asks the system for the device connected on a Bluetooth profile and reports it through
     * setCurrentAudioRoute. The return value only says whether the query was issued. It is false
     * when there is no adapter, when profile 0 finds neither A2DP nor SCO on, or when
     * getProfileProxy throws. True means the answer comes later in onServiceConnected.
     */
    private boolean updateCurrentBluetoothDevice(int profile) {
        BluetoothAdapter defaultAdapter;

        try {
            defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Throwable e) {
            Logger.INSTANCE.i("AudioRouteManager", "[updateCurrentBluetoothDevice] failed to getDefaultAdapter!",
                    e);
            defaultAdapter = null;
        }

        if(defaultAdapter == null) {
            Logger.INSTANCE.w("AudioRouteManager",
                    "[updateCurrentBluetoothDevice] BluetoothAdapter is null, can\'t get connected BluetoothDevice!");
            return false;
        } else {
            // profile 0 means: pick A2DP (2) or HEADSET (1) from the current audio state
            if(profile == 0) {
                if(this.audioManager.isBluetoothA2dpOn()) {
                    profile = BluetoothProfile.A2DP;
                } else {
                    if(!this.audioManager.isBluetoothScoOn()) {
                        Logger.INSTANCE
                                .i("AudioRouteManager", "[updateCurrentBluetoothDevice] a2dp and sco is off.");
                        return false;
                    }

                    profile = BluetoothProfile.HEADSET;
                }
            }

            // Final copies let the anonymous listener close the same proxy it was given.
            final BluetoothAdapter bluetoothAdapter = defaultAdapter;
            final int targetProfile = profile;
            final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profileId, BluetoothProfile proxy) {
                    List devices;
                    if(proxy == null) {
                        devices = null;
                    } else {
                        devices = proxy.getConnectedDevices();
                    }

                    // If several devices are connected, only the first in the list is reported,
                    // after the count is logged. If none are, nothing is broadcast.
                    if(devices != null && devices.size() > 0) {
                        if(devices.size() > 1) {
                            Logger.INSTANCE.w("AudioRouteManager",
                                    "[updateCurrentBluetoothDevice] multiple device connected: " + devices.size());
                        }

                        BluetoothDevice device = (BluetoothDevice)devices.get(0);
                        Logger.INSTANCE.i("AudioRouteManager", "[updateCurrentBluetoothDevice] checking findGearInfo...");
                        String deviceName = device.getName();
                        Bundle extras = new Bundle();
                        extras.putParcelable(BluetoothDevice.EXTRA_DEVICE, device);
                        AudioGearInfo gearInfo = new AudioGearInfo();
                        gearInfo.brand = deviceName;
                        gearInfo.model = device.getName();
                        gearInfo.gearType = 1;
                        gearInfo.address = device.getAddress();
                        // Always reported as route 2 (A2DP), even when the proxy was for the
                        // headset profile.
                        setCurrentAudioRoute(2, gearInfo, extras);
                    }

                    // The proxy is closed after each answer, so every call to this method opens a
                    // fresh one.
                    bluetoothAdapter.closeProfileProxy(targetProfile, proxy);

                }

                @Override
                public void onServiceDisconnected(int profileId) {
                }
            };

            try {
                bluetoothAdapter.getProfileProxy(this.context, serviceListener, profile);
            } catch (Throwable e) {
                Logger.INSTANCE
                        .e("AudioRouteManager", "[updateCurrentBluetoothDevice] failed to getProfileProxy!");
                return false;
            }

            return true;
        }
    }

    /**
     * Every route change passes through here. gearInfo may be replaced by a stored user setting,
     * the update is skipped when nothing differs, and otherwise the shared state is overwritten
     * and broadcast. Given extras are added to the Intent before the route fields, so a key with
     * the same name is overwritten by the route field.
     */
    private void setCurrentAudioRoute(int route, AudioGearInfo gearInfo, Bundle extras) {
        String address = gearInfo.address;
        AudioGearInfo userGearInfo = null;
        // Only gear with an address, meaning Bluetooth devices, can have a stored override. Phone
        // and wired gear skip the lookup.
        if(!TextUtils.isEmpty(address)) {
            AudioGearInfo storedGearInfo;
            findStored: {
                storedGearInfo = this.gearInfoStore.findUserGearInfo(address);
                // The stored entry is used only if its own address equals the key it was found
                // under. Otherwise the detected gearInfo stands.
                if(storedGearInfo != null && !TextUtils.isEmpty(address) && address.equals(storedGearInfo.address)) {
                    userGearInfo = storedGearInfo;
                    break findStored;
                }

                userGearInfo = null;
            }

            if(userGearInfo != null) {
                Logger.INSTANCE.i("AudioRouteManager", "[setCurrentAudioRoute] override by user: " + userGearInfo);
                gearInfo = userGearInfo;
            }
        }

        // Equality covers type, brand, model and address. For example, the same device reporting a
        // different name on the same route still broadcasts.
        if(this.currentRoute == route && gearInfo.equals(this.currentGearInfo)) {
            Logger.INSTANCE.i("AudioRouteManager", "[setCurrentAudioRoute] same route and gearInfo. skip.");
        } else {
            this.currentRoute = route;
            // Values are copied into the shared instance. When gearInfo is that same instance, as
            // when called from detectCurrentAudioRoute, these assignments change nothing.
            this.currentGearInfo.gearType = gearInfo.gearType;
            this.currentGearInfo.brand = gearInfo.brand;
            this.currentGearInfo.model = gearInfo.model;
            this.currentGearInfo.address = gearInfo.address;
            String routeName;
            switch (route) {
                case 1:
                    routeName = "WiredHeadsets";
                    break;
                case 2:
                    routeName = "A2DP";
                    break;
                case 3:
                    routeName = "SCO";
                    break;
                case 4:
                    routeName = "SpeakerPhone";
                    break;
                default:
                    routeName = "Unknown";
            }

            Logger.INSTANCE.i("AudioRouteManager", "[setCurrentAudioRoute] audio route changed to: %s, gearType: %d.",
                    routeName, this.currentGearInfo.gearType);
            Intent intent = new Intent(routeChangedAction);
            if(extras != null) {
                intent.putExtras(extras);
            }

            intent.putExtra("audio_route_type", this.currentRoute);
            // Receivers get the car-audio flag (gear type 2), the raw type, and the whole info as
            // a Parcelable under gear_info.
            intent.putExtra("is_car_audio", this.currentGearInfo.gearType == 2);
            intent.putExtra("gear_type_int", this.currentGearInfo.gearType);
            intent.putExtra("gear_info", this.currentGearInfo);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Checks AudioManager flags in priority order: A2DP, speakerphone, wired headset, then SCO,
     * writing straight into currentGearInfo. Only the speaker outcome goes through
     * setCurrentAudioRoute and returns true. The A2DP and wired cases only set the gear type and
     * return false. SCO on returns false with the gear untouched.
     */
    private boolean detectCurrentAudioRoute(AudioManager audioManager) {
        AudioGearInfo gearInfo = this.currentGearInfo;
        byte route;
        if(audioManager.isBluetoothA2dpOn()) {
            gearInfo.gearType = 1;
            route = 2;
        } else {
            if(audioManager.isSpeakerphoneOn()) {
                gearInfo.brand = Build.BRAND;
                gearInfo.model = Build.MODEL;
                gearInfo.gearType = 3;
                route = 4;
            } else if(audioManager.isWiredHeadsetOn()) {
                gearInfo.gearType = 1;
                route = 1;
            } else {
                boolean bluetoothScoOn;
                try {
                    // A failure here counts as SCO off, so the route falls back to the speaker.
                    bluetoothScoOn = audioManager.isBluetoothScoOn();
                } catch (Exception e) {
                    Logger.INSTANCE.i("AudioRouteManager", "getCurrentAudioRoute exception:", e);
                    bluetoothScoOn = false;
                }

                if(bluetoothScoOn) {
                    return false;
                }

                gearInfo.brand = Build.BRAND;
                gearInfo.model = Build.MODEL;
                gearInfo.gearType = 3;
                route = 4;
            }

            // In this branch the route is 4 except in the wired case, which falls through to
            // return false without broadcasting.
            if(route == 4) {
                this.setCurrentAudioRoute(route, gearInfo, null);
                return true;
            }
        }

        return false;
    }
}
