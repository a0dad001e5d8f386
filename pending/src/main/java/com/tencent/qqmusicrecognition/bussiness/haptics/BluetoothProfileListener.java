package com.tencent.qqmusicrecognition.bussiness.haptics;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.tencent.qqmusic.innovation.common.filelog.LogHelper;

import kotlin.Metadata;

import java.util.List;

@Metadata(mv = { 1, 4, 1 }, d1 = { "\0\u001f\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016\u00a8\u0006\t" }, d2 = {
	"com/tencent/qqmusicrecognition/bussiness/haptics/BluetoothConnectHelper$checkBluetoothConnect$blueProfileListener$1",
	"Landroid/bluetooth/BluetoothProfile$ServiceListener;",
	"onServiceConnected",
	"",
	"profile",
	"",
	"proxy",
	"Landroid/bluetooth/BluetoothProfile;",
	"onServiceDisconnected",
	"app_release" })
public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {

	final BluetoothAdapter adapter;

	BluetoothProfileListener(BluetoothAdapter adapter) {
		this.adapter = adapter;
	}

	@Override // android.bluetooth.BluetoothProfile.ServiceListener
	public final void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
		// profile 2 is A2DP
		if (i == 2) {
			List<BluetoothDevice> devices = bluetoothProfile.getConnectedDevices();
			if (devices != null && !devices.isEmpty() && devices.get(0) != null) {
				BluetoothConnectHelper.INSTANCE.isConnected = true;
				LogHelper.info(BluetoothConnectHelper.TAG, "checkBluetoothConnect true");
			}
			this.adapter.closeProfileProxy(2, bluetoothProfile);
		}
	}

	@Override // android.bluetooth.BluetoothProfile.ServiceListener
	public final void onServiceDisconnected(int i) {
	}
}
