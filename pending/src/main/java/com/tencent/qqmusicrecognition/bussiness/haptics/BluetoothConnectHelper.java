package com.tencent.qqmusicrecognition.bussiness.haptics;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.qqmusic.innovation.common.filelog.LogHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks whether a Bluetooth device is connected and reports changes to a listener.
 */
@Metadata(mv = { 1, 4, 1 }, d1 = { "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0002\u0014\u0015B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\nH\u0002J\u0006\u0010\u0010\u001a\u00020\bJ\u0016\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\n2\u0006\u0010\u0005\u001a\u00020\u0006J\u0010\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\nH\u0002J\u0006\u0010\u0013\u001a\u00020\u000eR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016" }, d2 = {
	"Lcom/tencent/qqmusicrecognition/bussiness/haptics/BluetoothConnectHelper;",
	"", "()V", "TAG", "", "connectChange",
	"Lcom/tencent/qqmusicrecognition/bussiness/haptics/BluetoothConnectHelper$BluetoothConnectChange;",
	"isConnected", "", "mApplicationContext", "Landroid/content/Context;", "mBluetoothReceiver",
	"Lcom/tencent/qqmusicrecognition/bussiness/haptics/BluetoothConnectHelper$BluetoothReceiver;",
	"checkBluetoothConnect", "", "context", "getIsConnected", "init", "registerBluetoothReceiver", "release",
	"BluetoothConnectChange", "BluetoothReceiver", "app_release" })
public final class BluetoothConnectHelper {
	static final String TAG = "BluetoothConnectHelper";
	public static final BluetoothConnectHelper INSTANCE = new BluetoothConnectHelper();

	private static BluetoothConnectChange connectChange;

	private static BluetoothReceiver bluetoothReceiver;

	private static Context applicationContext;

	private BluetoothConnectHelper() {
	}

	static boolean isConnected;

	public final void init(Context context, BluetoothConnectChange bluetoothConnectChange) {
		try {
			applicationContext = context.getApplicationContext();
			isConnected = false;
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null && adapter.isEnabled()) {
				// profile 2 is A2DP; the listener checks for an already connected device
				adapter.getProfileProxy(context, new BluetoothProfileListener(adapter), 2);
			}
			if (bluetoothReceiver != null) {
				applicationContext.unregisterReceiver(bluetoothReceiver);
				bluetoothReceiver = null;
			}
			bluetoothReceiver = new BluetoothReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
			filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
			filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
			filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
			applicationContext.registerReceiver(bluetoothReceiver, filter);
			connectChange = bluetoothConnectChange;
		} catch (Exception e) {
			LogHelper.logThrowable(TAG, e);
		}
	}


	@Metadata(mv = { 1, 4, 1 }, d1 = { "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006" }, d2 = {
		"Lcom/tencent/qqmusicrecognition/bussiness/haptics/BluetoothConnectHelper$BluetoothConnectChange;",
		"",
		"change",
		"",
		"connect",
		"",
		"app_release" })
	public interface BluetoothConnectChange {
		void change(boolean z);
	}

	public static boolean getIsConnected() {
		return isConnected;
	}

	@Metadata(mv = { 1, 4, 1 }, d1 = {
			"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0017\u00a8\u0006\t" }, d2 = {
			"Lcom/tencent/qqmusicrecognition/bussiness/haptics/BluetoothConnectHelper$BluetoothReceiver;",
			"Landroid/content/BroadcastReceiver;",
			"()V",
			"onReceive",
			"",
			"context",
			"Landroid/content/Context;",
			"intent",
			"Landroid/content/Intent;",
			"app_release" })
	public static final class BluetoothReceiver extends BroadcastReceiver {
		@Override // android.content.BroadcastReceiver
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!Intrinsics.areEqual("android.bluetooth.device.action.FOUND", action)) {
				if (Intrinsics.areEqual("android.bluetooth.device.action.ACL_CONNECTED", action)) {
					BluetoothConnectHelper.INSTANCE.isConnected = true;
					BluetoothConnectChange bluetoothConnectChange = BluetoothConnectHelper.INSTANCE.connectChange;
					if (bluetoothConnectChange != null) {
						bluetoothConnectChange.change(BluetoothConnectHelper.INSTANCE.getIsConnected());
					}
					LogHelper.info(BluetoothConnectHelper.TAG, "BluetoothReceiver connect true");
				} else if (!Intrinsics.areEqual("android.bluetooth.adapter.action.DISCOVERY_FINISHED", action)) {
					if (!Intrinsics.areEqual("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED", action) &&
							Intrinsics.areEqual("android.bluetooth.device.action.ACL_DISCONNECTED", action)) {
						BluetoothConnectHelper.INSTANCE.isConnected = false;
						BluetoothConnectChange bluetoothConnectChange2 = BluetoothConnectHelper.INSTANCE.connectChange;
						if (bluetoothConnectChange2 != null) {
							bluetoothConnectChange2.change(BluetoothConnectHelper.INSTANCE.getIsConnected());
						}
						LogHelper.info(BluetoothConnectHelper.TAG, "BluetoothReceiver connect false");
					} else if (Intrinsics.areEqual("android.bluetooth.adapter.action.STATE_CHANGED", action) &&
							intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == 10) {
						// 10 is BluetoothAdapter.STATE_OFF
						BluetoothConnectHelper.INSTANCE.isConnected = false;
						BluetoothConnectChange bluetoothConnectChange3 = BluetoothConnectHelper.INSTANCE.connectChange;
						if (bluetoothConnectChange3 != null) {
							bluetoothConnectChange3.change(BluetoothConnectHelper.INSTANCE.getIsConnected());
						}
						LogHelper.info(BluetoothConnectHelper.TAG, "BluetoothReceiver close false");
					}
				}
			}
		}
	}
}
