/*
 * Implements the service side of a remote interface through one eager singleton. Callers send
 * numbered operations to invoke, which hands them to login, auth, logout, transfer, bind,
 * push-token and report handlers; most of these pass the work to WnsNative. The current account
 * (mUin, mUid, mOpenId, mLoginType) and the push registration data live in fields of the
 * singleton. Native callbacks such as onAuthLoginSucc, onWidLoginFinished, onPushRegister and
 * notifyLogoutResult update them, and several of those callbacks are posted to a MessageThread
 * worker. The client description and the last session are stored in ConfigStore, so a fresh
 * instance can restart with the saved client and replay the saved login.
 */
package com.tencent.wns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.milevio.core.DeviceRecorder;
import com.milevio.core.cache.CacheManager;
import com.tencent.base.AppContext;
import com.tencent.base.codec.Base64Util;
import com.tencent.base.os.ExecHelper;
import com.tencent.base.os.MessageThread;
import com.tencent.base.os.clock.AlarmClockReceiver;
import com.tencent.base.os.net.NetworkManager;
import com.tencent.base.os.net.NetworkState;
import com.tencent.base.os.net.NetworkStateListener;
import com.tencent.base.os.net.Provider;
import com.tencent.country.CountryUtil;
import com.tencent.country.state.StateFlags;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.ReportEntry;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.WnsConfig;
import com.tencent.wns.log.WnsLogger;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.AuthMigrator;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.ConfigStore;
import com.tencent.wns.data.PushMessage;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * WNS主要业务类
 */
public final class WnsBinder extends IWnsService.Stub
		implements NetworkStateListener, Observer {
	/**
	 * Created when the class loads. Creating it runs auth migration, registers receivers and may
	 * post a restart with the saved client, all before any caller binds.
	 */
	public static final WnsBinder Instance = new WnsBinder();
	static final public boolean USE_WNS_NATIVE = true;

	private WnsBinder() {

		AuthMigrator.getInstance().transAuthInfo();
		// 更新是需要先迁移数据
		AuthMigrator.getInstance().initAuthStore();

		// Must come before listenScreenEvent and recoveryClient. Both post to binderWorker, and
		// recoveryClient does not check it for null.
		initWorkerThread();

		// 拉活服务
		AppContext.getContext();
		// Receives the "timer.wns.heartbeat" broadcast through the application context.
		AppContext.registerReceiver(mAlarmClockReceiver,
				new IntentFilter("timer.wns.heartbeat"));
		ConfigManager.getInstance().addObserver(this);
		// WnsGlobal本身没有线程约束，只要注意不要瞎设置
		WnsSuicide.setEnabled(false);
		WnsGlobal.setBackground(true);

		// Posts start(client, 0) to the worker, so the restart runs after the constructor returns.
		// Reason 0 skips the client-replacement branch in start.
		recoveryClient();
		WnsSuicide.rescueClient(5000);

		// The listener turns real foreground/background transitions into native "runmode"
		// notifications.
		WnsGlobal.addRuntimeStateListener(mRuntimeStateListener);

        listenScreenEvent();
	}

	/**
	 * Returns "" while no account is logged in. notifyLogoutResult resets the value to that.
	 */
	public final String getUid() {
		return mUid;
	}

    private void initWorkerThread() {
        // The callback returns false for every message, so only Runnables posted to this thread's
        // handler do any work.
        binderWorker = new MessageThread("Wns.Binder.Worker", true, 0, binderWorkerCallback);

    }

    /**
     * Registration runs on the worker thread. It is skipped silently if the worker or the
     * application context is missing.
     */
    private void listenScreenEvent() {
        if (null != binderWorker) {
            binderWorker.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Context context = AppContext.getContext();
                    if (null == context) {
                        return;
                    }

                    // 屏幕监听
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (null != powerManager) {
                        boolean screenOn = false;
                        // API levels above 19 use isInteractive; older ones fall back to
                        // isScreenOn.
                        if (Build.VERSION.SDK_INT > 19) {
                            screenOn = powerManager.isInteractive();
                        } else {
                            screenOn = powerManager.isScreenOn();
                        }
                        WnsLogger.e(TAG, "screen is " + (screenOn ? "on" : "off"));
                    }

                    // The receiver only logs screen on/off. It is registered on the plain context
                    // rather than through AppContext.
                    mScreenReceiver = new ScreenReceiver();
                    IntentFilter mIntentFilter = new IntentFilter();
                    mIntentFilter.addAction("android.intent.action.SCREEN_OFF");
                    mIntentFilter.addAction("android.intent.action.SCREEN_ON");
                    context.registerReceiver(mScreenReceiver, mIntentFilter);
                }
            });
        }
    }

	/**
	 * Sends event 10 (a timestamp) and event 1 (the config) on every call. The first call does the
	 * native-facing setup once, using double-checked locking on mInitNativeLock with
	 * mDidInitNative. Example: the first call with reason 1 stores the client in the init block;
	 * the later comparison then sees the same string, so the client is not set a second time. A
	 * later reason-1 call with a different client replaces it, persists it and updates app info.
	 */
	public final WnsBinder start(Client curClient, int reason) {
		WnsLogger.i(TAG, "start begin:" + reason);
		WnsNotify.sendEvent(10, 0, Long.valueOf(System.currentTimeMillis()));
		WnsNotify.sendEvent(1, 0, ConfigManager.getInstance().getConfig());

		// The result is discarded. The call only makes sure the AuthManager singleton exists
		// before the account work below.
		AuthManager.getInstance();
		if (false == mDidInitNative) {
			synchronized (mInitNativeLock) {
				if (false == mDidInitNative) {
					WnsGlobal.setClient(curClient);
					protectClient();
					WnsGlobal.setAppInfo(curClient, false);

					NetworkManager.registerListener(this);

					// May call login synchronously while mInitNativeLock is held and before
					// mDidInitNative is true. onNetworkStateChanged therefore cannot start a wid
					// login until this block has finished.
					recoverAccount();
					mDidInitNative = true;
				}
			}
		}

		Client lastClient = WnsGlobal.getClient();

		if (reason == 1) {
			// Clients are compared by toString, the same form protectClient persists and
			// recoveryClient parses.
			if (lastClient == null || curClient.toString().equals(lastClient.toString()) == false) {
				WnsGlobal.setClient(curClient);
				protectClient();
				WnsGlobal.updateAppInfo(curClient, false/*fork*/);
			}
		}
		WnsLogger.i(TAG, "start end:" + reason);
		return this;
	}

	/**
	 * Removes only the persisted client and session, so the next instance neither restarts nor
	 * replays a login. The in-memory account fields stay as they are.
	 */
	public final void stop() {
		WnsLogger.i(TAG, "top");
		this.cancelProtection();
		clearAccount();
	}

	// BEGIN IWnsService.Stub
	@Override
	public final int setClientInfo(Bundle info) throws RemoteException {
		// Returns Integer.MIN_VALUE when the bundle, the client or the notifier messenger is
		// missing. On success it returns this process's pid after start(client, 1) has run.
		WnsLogger.i(TAG, "setClientInfo begin");
		try {
			if (info == null) {
				return Integer.MIN_VALUE;
			}
			// Without the Client class loader the bundle could not unparcel the Client Parcelable
			// sent from another process.
			info.setClassLoader(Client.class.getClassLoader());
			Client client = info.getParcelable("ipc.client.info");
			if (null == client) {
				return Integer.MIN_VALUE;
			}
			Messenger messenger = info.getParcelable("ipc.client.notifier");
			if (null == messenger) {
				return Integer.MIN_VALUE;
			}

			WnsNotify.setMessenger(messenger);
			this.start(client, 1);
			return android.os.Process.myPid();
		} catch (Exception e) {
			// Any failure becomes an Error, which is not turned into a RemoteException for the
			// caller.
			throw new Error(e);
		}
	}

	/**
	 * Callback of a bindUid request that is waiting for the wid login. It is paired with
	 * mBindArgs, and only one is held at a time.
	 */
	private volatile IRemoteCallback mBindCallback;

	@Override
	public final int invoke(int operate, Bundle args, IRemoteCallback callback)
			throws RemoteException {
		// Unknown operation codes return -1. Code 10 only refreshes device and app info and
		// returns 0. RemoteException is rethrown unchanged; any other exception is wrapped in
		// Error.
		WnsLogger.i(TAG, "invoke begin. cmd:" + operate);
		try {
			switch (operate) {
				case 2:
					return this.register(new BundleArgs.EmptyArgs(args), callback);
				case 1:
					return this.auth(new BundleArgs.LoginArgs(args), callback);
				case 4:
					return this.login(new BundleArgs.SessionInfo(args), callback);
				case 6:
					return this.logout(new BundleArgs.AccountArgs(args), callback);
				case 5:
					return this.transfer(new BundleArgs.TransferArgs(args), callback);
				case 9:
					return this.transferAnonymous(new BundleArgs.TransferArgs(args), callback);
				case 7:
					return this.regGid(new BundleArgs.RequestArgs(args), callback);
				case 8:
					return this.reportLog(new BundleArgs.ReportLogArgs(args), callback);
				case 20:
					return this.setSuicideHandler(callback);
				case 10: {
					WnsGlobal.tryUpdateDeviceInfoAndAppInfo();
					return 0;
				}
				case 12: {
					return this.bindUid(new BundleArgs.BindArgs(args), callback);
				}
				case 13: {
					return this.setPushToken(new BundleArgs.TokenArgs(args), callback);
				}
				case 21: {
					return this.getCode(new BundleArgs.OpenIdArgs(args), callback);
				}
			}
			return -1;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * If a different uid is logged in, the handler logs out first and runs loginImpl from the
	 * logout callback; the caller then gets 0, not loginImpl's result. When logout answers at
	 * once, loginImpl still runs inside mLoginLock. When logout waits for the server, it runs
	 * later from notifyLogoutResult, outside the lock.
	 */
	private int login(BundleArgs.SessionInfo loginInfo,
			IRemoteCallback callback) throws RemoteException {
		WnsLogger.i(TAG, "BEGIN Login => " + loginInfo);

		synchronized (mLoginLock) {
			//如果当前存在已登录的账号，则先退出
			if (!TextUtils.isEmpty(mUid) && !mUid.equals(loginInfo.getUid())) {
				return logoutSelf(new IRemoteCallback() {
					@Override
					public void onRemoteCallback(Bundle result) throws RemoteException {
						loginImpl(loginInfo, callback);
					}

					@Override
					public IBinder asBinder() {
						return null;
					}
				});
			} else {
				return loginImpl(loginInfo, callback);
			}
		}
	}

	private int logoutSelf(IRemoteCallback remoteCallback) throws RemoteException {
		BundleArgs.AccountArgs accountArgs = new BundleArgs.AccountArgs();
		// Long.parseLong throws NumberFormatException if mUid is not a decimal number.
		accountArgs.setUin(Long.parseLong(mUid));
		logout(accountArgs, remoteCallback);
		return 0;
	}

	/**
	 * Marks the push data dirty with the current app and system notification flags. isAuthed also
	 * consumes the auth record. Example: after addAuthRecord("abc", 3), the first login for abc
	 * with type 3 passes doRegister 1; a second login finds no record and passes 3.
	 */
	private int loginImpl(BundleArgs.SessionInfo loginInfo,
			IRemoteCallback callback) throws RemoteException {
		mPushData.bAppEnableNotification = loginInfo.isAppPushEnable();
		mPushData.bSystemEnableNotification = isNotificationEnabled();
		mPushData.isDirty = true;

		boolean loginAuthed = isAuthed(loginInfo.getNameAccount(), loginInfo.getLoginType(), true);
		short doRegister = (short) (loginAuthed ? 1 : 3);
		return WnsNative.login(loginInfo, true, mPushData, doRegister, callback);
	}


	private int transferAnonymous(BundleArgs.TransferArgs transferArgs,
			IRemoteCallback callback) throws RemoteException {
		WnsLogger.i(TAG, "BEGIN transferAnonymous => " + transferArgs);
		return -1;
	}

	private int setSuicideHandler(IRemoteCallback callback) {
		WnsSuicide.setSuicideHandler(callback);
		return 0;
	}

	/**
	 * Runs either right away or later from runDelayWidTask. If the wid login failed, mUid is still
	 * empty, and the callback gets code -603 instead of a native transfer.
	 */
	private void transferWid(BundleArgs.TransferArgs transferArgs,
									  IRemoteCallback callback) {
		if (TextUtils.isEmpty(mUid)) {
			if (null != callback) {
				try {
					BundleArgs.TransferResult transferResult
							= new BundleArgs.TransferResult();
					transferResult.setWnsCode(-603);
					callback.onRemoteCallback(transferResult.toBundle());
				} catch (RemoteException e) {
					// nothing
				}
			}
		} else {
			WnsNative.transfer(transferArgs, false, callback);
		}
	}

	/**
	 * With an account it transfers natively and returns 0. Without one, client type 3 queues the
	 * transfer behind a wid login and returns 0. Any other client type replies -603 through the
	 * callback and returns -1.
	 */
	private int transfer(BundleArgs.TransferArgs transferArgs,
			final IRemoteCallback callback) throws RemoteException {
		WnsLogger.i(TAG, "BEGIN Transfer => " + transferArgs);
		if (TextUtils.isEmpty(mUid)) {
			if (WnsGlobal.getClient().clientType == 3) {
				doWidTask(new Runnable() {
					@Override
					public void run() {
						transferWid(transferArgs, callback);
					}
				});
				return 0;
			} else {
				if (null != callback) {
					BundleArgs.TransferResult transferResult
							= new BundleArgs.TransferResult();
					transferResult.setWnsCode(-603);
					callback.onRemoteCallback(transferResult.toBundle());
				}
				return -1;
			}
		} else {
			WnsNative.transfer(transferArgs, false, callback);
			return 0;
		}
	}

	public final int regGid(BundleArgs.RequestArgs requestArgs,
			IRemoteCallback callback) throws RemoteException {
		int loginType = requestArgs.getLoginType();
		WnsLogger.i(TAG, "regGid begin. loginType:" + loginType);

		// Accepts only login types 1, 3, 9, 10 and 11. Any other type returns -1 without calling
		// back.
		switch (loginType) {
			case 1:
				break;
			case 3:
				break;
			case 9:
				break;
			case 10:
				break;
			case 11:
				break;
			default:
				return -1;
		}

		return regGidOAuth(requestArgs, callback);
	}

	public final int regGidOAuth(BundleArgs.RequestArgs requestArgs,
			IRemoteCallback callback) throws RemoteException {
		// An empty name account replies -101 and returns -1. Only action 0 sends the command and
		// business data natively. Other actions return -1 without calling back.
		String nameAccount = requestArgs.getNameAccount();
		if (requestArgs == null || TextUtils.isEmpty(nameAccount)) {
			BundleArgs.TransferResult result = new BundleArgs.TransferResult();
			result.setWnsCode(-101);
			if (callback != null)
				callback.onRemoteCallback(result.toBundle());
			return -1;
		}
		switch (requestArgs.getAction()){
			case 0:
				WnsNative.nativeSendBizData(requestArgs.getCommand(), requestArgs.getBusiData(), 60000, false, 2, 0, 1, false, true, 0, 0, 0L, "", null, new WnsNativeCallback(callback));
				break;
			default:
				return -1;
		}

		return 0;
	}

	public final int auth(final BundleArgs.LoginArgs authArgs,
			final IRemoteCallback callback) throws RemoteException {
		// 先判断是否有单例
		// 如果有，则杀掉单例（发送退出的信息并等待服务器返回），然后继续swipe操作，如果没有则直接走swipe
		if (!TextUtils.isEmpty(mUid)) {
			logoutSelf(new IRemoteCallback() {
				@Override
				public void onRemoteCallback(Bundle result) throws RemoteException {
					authImpl(authArgs, callback);
				}

				@Override
				public IBinder asBinder() {
					return null;
				}
			});
			return 0;
		} else {
			return authImpl(authArgs, callback);
		}
	}

	private int authImpl(BundleArgs.LoginArgs authArgs,
			IRemoteCallback callback) throws RemoteException {

		// Both checks run, so when the arguments are invalid and the network is also down the
		// reported code is -602, not -101.
		int wnsResultCode = 0;
		if (!isValidAuthArg(authArgs)) {
			wnsResultCode = -101;
		}
		if (!NetworkManager.isAvailable()) {
			wnsResultCode = -602;
		}

		if (0 != wnsResultCode) {
			// if error
			if (null != callback) {
				BundleArgs.LoginResult result = new BundleArgs.LoginResult();
				result.setResultCode(wnsResultCode);
				callback.onRemoteCallback(result.toBundle());
			}
			return -1;
		}
		return WnsNative.auth(authArgs, callback);
	}

	private boolean isValidAuthArg(BundleArgs.LoginArgs authArgs) {
		if (null == authArgs) {
			return false;
		}

		// Types 1 and 11 need a code. Types 3, 9, 10 and 13 need both an open id and a token.
		// Every other type, including unknown ones, counts as valid.
		switch (authArgs.getLoginType()) {
			case 1:
			case 11:
				return !TextUtils.isEmpty(authArgs.getCode());
			case 3:
			case 9:
			case 10:
			case 13:
				return !TextUtils.isEmpty(authArgs.getOpenId()) && !TextUtils.isEmpty(authArgs.getToken());
			default:
				break;
		}

		return true;
	}

	public final int register(BundleArgs.EmptyArgs emptyArgs, IRemoteCallback callback)
			throws RemoteException {
		WnsLogger.i(TAG, "register dont support. ");
		return -1;
	}

	public final int logout(BundleArgs.AccountArgs authInfo,
			IRemoteCallback callback) throws RemoteException {
		// Replies -101 when the uin is negative and no name account is given. Replies -603 when no
		// account is logged in. The method always returns 0; the real outcome reaches the caller
		// only through the callback.
		long uid = authInfo.getUin();
		String nameAccount = authInfo.getNameAccount();
		int resultCode = 0;
		boolean isClientChecking = false;
		boolean replyNow = true;

		if (uid < 0 && null == nameAccount) {
			resultCode = -101;
		} else if (mUin == -1) {
			resultCode = -603;
		} else {
			// A negative uin other than -1 means the account is matched by name, against either
			// mOpenId or mUid.
			if (mUin < 0) {

				isClientChecking = mOpenId.equals(nameAccount) || mUid.equals(nameAccount);
			} else {
				isClientChecking = mUin == uid;
			}

			boolean reLogon = authInfo.isExceptMode();
			if (reLogon) {
				authInfo.setTellServer(false);
			}
			// Native logout runs only when the match flag equals the except-mode flag: a matching
			// account in except mode (server not told), or a non-matching account outside it. In
			// the other two cases resultCode stays 0 and the caller is answered at once.
			if (!(isClientChecking ^ reLogon)) {
				boolean tellServer = authInfo.isTellServer();
				if (tellServer) {
					// 结果由notifyLogoutResult回调
					replyNow = false;
					if (callback != null) {
						synchronized (mLogoutCallbacks) {
							mLogoutCallbacks.add(callback);
						}
					}
				}
				resultCode = WnsNative.nativeLogout(tellServer);
			}
		}

		if (replyNow && callback != null) {
			BundleArgs.SimpleResult simpleResult = new BundleArgs.SimpleResult();
			simpleResult.setResultCode(resultCode);
			callback.onRemoteCallback(simpleResult.toBundle());
		}
		return 0;
	}

	private boolean isNotLogout(BundleArgs.AccountArgs authInfo) {
		if (mUin == -1) {
			return true;
		}

		long uid = authInfo.getUin();
		if (uid < 0) {
			String nameAccount = authInfo.getNameAccount();
			if (nameAccount == null) {
				return true;
			} else {
				return
						nameAccount.equals(mOpenId);
			}
		} else {
			return uid == mUin;
		}
	}

	/**
	 * Besides answering the parked callbacks, this resets the account fields to the "no account"
	 * values other methods test for (mUin -1, empty mUid). It also marks push registration as not
	 * done and deletes the persisted session.
	 */
	public final void notifyLogoutResult(int resultCode) {
		// Callbacks are one-shot: a RemoteException from one callback does not stop the others,
		// and the list is cleared either way.
		synchronized (mLogoutCallbacks) {
			BundleArgs.SimpleResult result = new BundleArgs.SimpleResult();
			result.setResultCode(resultCode);
			for (IRemoteCallback callback : mLogoutCallbacks) {
				try {
					callback.onRemoteCallback(result.toBundle());
				} catch (RemoteException e) {
				}
			}
			mLogoutCallbacks.clear();
			mUin = -1;
			mUid = "";
			mOpenId = "";
			mLoginType = -1;
			mPushData.pushState = PushRegState.NotDone;

			clearAccount();
		}
	}

	@Override
	public final Map<Long, String> getLoginedAccounts()
			throws RemoteException {
		WnsLogger.d(TAG, "getLoginedAccounts begin");

		// Holds at most one entry, the current uin mapped to its open id. It is empty while mUin
		// is -1.
		Map<Long, String> loginedAccountMap = new HashMap<Long, String>();

		if (mUin == -1) {
			return loginedAccountMap;
		}

		loginedAccountMap.put(mUin, mOpenId);
		return loginedAccountMap;
	}

	@Override
	public final A2Ticket getA2Ticket(String a2key) {
		WnsLogger.d(TAG, "getA2TicketByOpenId begin");
		return AuthManager.getInstance().getA2Ticket(a2key);
	}

	@Override
	public final String getOpenId(String uid)
			throws RemoteException {
		WnsLogger.d(TAG, "getOpenId begin");
		return AuthManager.getInstance().getOpenId(uid);
	}

	@Override
	public final Map<AccountInfo, A2Ticket> getA2TicketList(String[] openIdList)
			throws RemoteException {
		WnsLogger.d(TAG, "getA2TicketList begin");
		try {
			Map<AccountInfo, A2Ticket> map = new HashMap<AccountInfo, A2Ticket>();
			// An id whose stored uid is not a decimal number is left out. A null array fails and
			// surfaces as an Error.
			for (String id : openIdList) {
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.openId = id;
				try {
					String uid = AuthManager.getInstance().getUidByOpenId(id);
					accountInfo.uin = Long.parseLong(uid);
					map.put(accountInfo, AuthManager.getInstance().getA2Ticket(uid));
				} catch (NumberFormatException e) {
					// nothing
				}
			}
			return map;
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	@Override
	public final B2Ticket getB2Ticket(long uid) {
		WnsLogger.d(TAG, "getB2Ticket begin");
		// Ticket records are keyed by the decimal string of the uid.
		return AuthManager.getInstance().getB2Ticket("" + uid);
	}

	@Override
	public final AccountInfo getAccountInfo(
			String openId) throws RemoteException {
		return AuthManager.getInstance().getAccountInfo(openId);
	}

	@Override
	public final void setAccountInfo(String openId,
			AccountInfo accountInfo) throws RemoteException {
		AuthManager authManager = AuthManager.getInstance();
		// Only updates an existing record. An empty open id, null info or an unknown open id is
		// ignored silently. The save happens after the record lock is released.
		if (!TextUtils.isEmpty(openId) && accountInfo != null) {
			synchronized (authManager.accountRecords) {
				AuthManager.AccountRecord record = authManager.accountRecords.get(openId);
				if (record == null) {
					return;
				}
				AuthManager.putValue(record, 501, accountInfo.thirdAccessToken);
				AuthManager.putValue(record, 502, accountInfo.thirdRefreshToken);
				AuthManager.putValue(record, 33, accountInfo.gender);
				long thirdLoginTime = accountInfo.thirdLoginTime;
				// The login time is stored directly as the bytes of its decimal string, not
				// through putValue. Booleans below are stored as 1 or 0.
				record.values.put(503, Long.toString(thirdLoginTime).getBytes());
				AuthManager.putValue(record, 32, accountInfo.nickName);
				AuthManager.putValue(record, 18, accountInfo.isRegistered ? 1 : 0);
				AuthManager.putValue(record, 34, accountInfo.country);
				AuthManager.putValue(record, 35, accountInfo.province);
				AuthManager.putValue(record, 36, accountInfo.city);
				AuthManager.putValue(record, 37, accountInfo.logo);
				AuthManager.putValue(record, 38, accountInfo.isClosed ? 1 : 0);
			}
			authManager.saveAccounts();
		}
	}

	@Override
	public final List<AccountInfo> getAccountList()
			throws RemoteException {
		return AuthManager.getInstance().getAllAccounts();
	}

	@Override
	public final void setExtraParams(String key, String value)
			throws RemoteException {
		WnsLogger.d(TAG, "setExtraParams begin");
		try {
			// Unknown keys are ignored. Boolean.valueOf turns any text other than "true" (case
			// ignored) into false. A bad number for the startup timespan throws and comes back as
			// an Error.
			if ("idle.timespan".equals(key)) {
				WnsGlobal.setBackground(Boolean.valueOf(value));
				// The notification setting is only checked again when the process ends up in the
				// foreground.
				if (!WnsGlobal.isForeground()) {
					return;
				}
				updateSystemNotificationSetting();
			} else if ("suicide.enabled".equals(key)) {
				WnsSuicide.setEnabled(Boolean.valueOf(value));
			} else if ("suicide.time.startup".equals(key)) {
				WnsSuicide.setTimespan(Long.valueOf(value));
			} else if ("guest.postfix".equals(key)) {
				WnsGlobal.setGuestPrefix(value);
			} else if ("wns.debug.ip".equals(key)) {
				setWnsDebugIPList(value);
			} else if ("suicide.current.veto".equals(key)) {
				WnsSuicide.vetoCurSuicide();
			}
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	@Override
	public final int getServerState() {
		return WnsNative.nativeGetSessionState();
	}

	@Override
	public final void ackPush(long pushId, long timestamp)
			throws RemoteException {
	}

	@Override
	public final boolean checkTimer(String id) throws RemoteException {
		return false;
	}

	@Override
	public final String getReportSvr() throws RemoteException {
		return null;
	}

	@Override
	public final int removeTimer(String id) throws RemoteException {
		return 0;
	}

	@Override
	public final void setExtraParamsMemKV(String category, String key,
			String value) throws RemoteException {
	}

	@Override
	public final int setTimer(String id, long startTime,
			long interval, boolean isWakeup) throws RemoteException {
		return 0;
	}
	
	@Override
	public final Map<String, Object> getServiceInfos(String key) throws RemoteException {
		return null;
	}

	@Override
	public final boolean ping() throws RemoteException {
		return true;
	}

	@Override
	public final Map<String, byte[]> getConfig()
			throws RemoteException {
		try {
			return ConfigManager.getInstance().getConfig();
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	@Override
	public final int getThirdExpireIn(String uid) {
		// Reads flag 505 of the uid's record and returns 0 when it is absent.
		return AuthManager.getInstance().getFlag(uid, 505, 0);
	}

	@Override
	public final void reportPush(byte[] extraInfo) throws RemoteException {
		// An empty payload or no logged-in account ends the call without reaching native code.
		if (extraInfo == null || extraInfo.length == 0) {
			WnsLogger.i(TAG, "reportPush data is empty");
			return;
		}
		if (TextUtils.isEmpty(mUid)) {
			WnsLogger.i(TAG, "reportPush uid is empty");
			return;
		}
		WnsNative.nativeReportPush(extraInfo);
	}

	@Override
	public final String getWKey(String uid) throws RemoteException {
		// A key is returned only for the currently logged-in uid. It is "" when native code
		// reports the key invalid, and otherwise the stored string 44.
		if (TextUtils.isEmpty(uid) || !uid.equals(mUid)) {
			return "";
		}

		if (WnsNative.nativeIsWebKeyValid(false) == false)
			return "";

		return AuthManager.getInstance().getStringValue(uid, 44, "");
	}

	@Override
	public final void refreshWKey(String uid) throws RemoteException {
		WnsLogger.i(TAG, "refreshWKey, uid: " + uid);

		if (TextUtils.isEmpty(uid) || !uid.equals(mUid)) {
			return;
		}
		// Calls the same native check as getWKey but with true, and ignores its result.
		WnsNative.nativeIsWebKeyValid(true);
	}

	@Override
	public final boolean setXiaoMiId(long uid, String xiaoMiId) throws RemoteException {
		// The same pattern holds for the five token setters below. The token is stored and marked
		// dirty before the uid check, so a mismatched uid still changes the data sent with the
		// next registration. Only a matching uid re-registers at once, and that always returns
		// true.
		mPushData.xiaomiId = xiaoMiId;
		mPushData.isDirty = true;
		WnsLogger.i(TAG, "set xiaomi id:" + xiaoMiId + ", uin:" + uid);
		if (uid != mUin) {
			WnsLogger.e(TAG, "set xiaomi id fail, uid(" + uid + ") != curuid(" + mUin + ")");
			return false;
		}

		return onChangePushArg();
	}

	@Override
	public final boolean setHuaweiId(long uid, String huaweiId) throws RemoteException {
		mPushData.huaweiId = huaweiId;
		mPushData.isDirty = true;
		WnsLogger.i(TAG, "set huawei id:" + huaweiId + ", uin:" + uid);

		if (uid != mUin) {
			WnsLogger.e(TAG, "set huawei id fail, uid(" + uid + ") != curuid(" + mUin + ")");
			return false;
		}

		return onChangePushArg();
	}

	@Override
	public final boolean setOppoId(long uid, String oppoId) throws RemoteException {
		mPushData.oppoId = oppoId;
		mPushData.isDirty = true;
		WnsLogger.i(TAG, "set oppo id:" + oppoId + ", uin:" + uid);

		if (uid != mUin) {
			WnsLogger.e(TAG, "set oppo id fail, uid(" + uid + ") != curuid(" + mUin + ")");
			return false;
		}

		return onChangePushArg();
	}

	@Override
	public final boolean setFcmId(long uid, String fcmId) throws RemoteException {
		mPushData.fcmId = fcmId;
		mPushData.isDirty = true;
		WnsLogger.i(TAG, "set fcm id:" + fcmId + ", uin:" + uid);

		if (uid != mUin) {
			WnsLogger.e(TAG, "set fcm id fail, uid(" + uid + ") != curuid(" + mUin + ")");
			return false;
		}

		return onChangePushArg();
	}

	@Override
	public final boolean setVivoId(long uid, String vivoId) throws RemoteException {
		mPushData.vivoId = vivoId;
		mPushData.isDirty = true;
		WnsLogger.i(TAG, "set vivo id:" + vivoId + ", uin:" + uid);

		if (uid != mUin) {
			WnsLogger.e(TAG, "set vivo id fail, uid(" + uid + ") != curuid(" + mUin + ")");
			return false;
		}

		return onChangePushArg();
	}

	@Override
	public final boolean setMeizuId(long uid, String meizuId) throws RemoteException {
		mPushData.meizuId = meizuId;
		mPushData.isDirty = true;
		WnsLogger.i(TAG, "set meizu id:" + meizuId + ", uin:" + uid);

		if (uid != mUin) {
			WnsLogger.e(TAG, "set meizu id fail, uid(" + uid + ") != curuid(" + mUin + ")");
			return false;
		}

		return onChangePushArg();
	}

	@Override
	public final void setPushState(long uid, boolean isOn) {
		WnsLogger.i(TAG, "BEGIN PushState " + uid + " => " + isOn);
		// An unchanged flag is a no-op. uid 0 only records the flag and the need to register.
		// Registration is sent right away only for the uid currently logged in.
		if (isOn == mPushData.bAppEnableNotification) {
			return;
		}

		mPushData.bAppEnableNotification = isOn;
		mPushData.isDirty = true;
		mPushData.needRegister = true;

		if (uid == 0) {
			return;
		}

		if((!TextUtils.isEmpty(mUid) && (mUin != -1) && uid == mUin)) {
			onChangePushArg();
		}
	}

	@Override
	public final void setGuestMode(long uid, boolean isGuest)
			throws RemoteException {
		WnsLogger.i(TAG, "BEGIN GuestMode => " + isGuest);
	}

	// START Client保存
	private void protectClient() {
		// The stored string is exactly what recoveryClient parses with new Client(String). apply()
		// writes asynchronously.
		ConfigStore.putString(PROTECT_CLIENT_NEW_KEY, WnsGlobal.getClient().toString()).apply();
		WnsLogger.e(TAG, "Client Protection Saved : " + WnsGlobal.getClient().toString());
	}

	private void recoveryClient() {
		// With no saved client nothing is started. A string that fails to parse is logged and also
		// starts nothing.
		final String clientString = ConfigStore.getString(PROTECT_CLIENT_NEW_KEY, null);
		if (TextUtils.isEmpty(clientString)) {
			return;
		}
		WnsLogger.e(TAG, "Client Protection Loaded : " + clientString);
		try {
			final Client client = new Client(clientString);
			// The notifier messenger is reset to null; setClientInfo installs a new one when a
			// caller binds.
			WnsNotify.setMessenger(null);
			binderWorker.getHandler().post(new Runnable() {
				@Override
				public void run() {
					WnsBinder.this.start(client, 0);
				}
			});
		} catch (Exception e) {
			WnsLogger.e(TAG, "Client Protection Failed", e);
		}
	}

	private void cancelProtection() {
		ConfigStore.remove(PROTECT_CLIENT_NEW_KEY).apply();
		WnsLogger.e(TAG, "Client Protection Cleared : " + WnsGlobal.getClient());
	}

	private WnsBinder.ScreenReceiver mScreenReceiver;
	AlarmClockReceiver mAlarmClockReceiver = new AlarmClockReceiver();

	/**
	 * True while a wid login is in flight. It is set by doWidLogin or doWidTask and cleared in
	 * onWidLoginFinishedImpl.
	 */
	private volatile boolean mWidLoging = false;
	/**
	 * Guarded by its own monitor. Filled by logout and drained by notifyLogoutResult.
	 */
	private ArrayList<IRemoteCallback> mLogoutCallbacks = new ArrayList<IRemoteCallback>();

	/**
	 * Shared by binder threads and the worker, which is why its fields are volatile.
	 */
	private PushRegData mPushData = new PushRegData();

	/**
	 * Keys have the form openId + "_" + loginType. A present key means that pair was authorised
	 * since it was last consumed.
	 */
	private final Map<String, Boolean> authRecord = new HashMap<String, Boolean>(5);

	private MessageThread binderWorker;
	private Handler.Callback binderWorkerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	};

	private volatile boolean mDidInitNative = false;
	/**
	 * Zero-length arrays used only as monitors. mInitNativeLock guards the one-time setup in
	 * start; mLoginLock serialises login.
	 */
	private byte[] mInitNativeLock = new byte[0];
	private byte[] mLoginLock = new byte[0];

	/**
	 * Runnables waiting for a wid login. The list is guarded by the instance monitor.
	 */
	private ArrayList<Runnable> mWidDelayTask = new ArrayList<Runnable>();
	// START 账号管理
	private volatile long mUin = -1;
	private volatile String mUid = "";
	private volatile String mOpenId = "";
	private int mLoginType = -1;
	/**
	 * The last country id applied from a native client-info notification, used to skip repeated
	 * identical updates.
	 */
	private volatile String backupCountryID = "";

	private static final String TAG = "WnsBinder";

	/**
	 * ConfigStore key for the persisted login session; PROTECT_CLIENT_NEW_KEY holds the persisted
	 * client string.
	 */
	private static final String PROTECT_BIZ_KEY = "protect.biz.new";
	private static final String PROTECT_CLIENT_NEW_KEY = "protect.client.new";


	private WnsGlobal.RuntimeStateListener mRuntimeStateListener = new WnsGlobal.RuntimeStateListener() {
		@Override
		public void onRuntimeStateListener(WnsGlobal.RuntimeState oldState, WnsGlobal.RuntimeState newState) {
			// Only a change into Foreground or into Background reaches native code. Repeating the
			// same state or moving into any other state is ignored.
			if (newState == WnsGlobal.RuntimeState.Foreground && oldState != WnsGlobal.RuntimeState.Foreground) {
				WnsNative.nativePostNotification("runmode", WnsNativeCallback.runModeToNative(newState));
			} else if (newState == WnsGlobal.RuntimeState.Background && oldState != WnsGlobal.RuntimeState.Background) {
				WnsNative.nativePostNotification("runmode", WnsNativeCallback.runModeToNative(newState));
			}
		}
	};

	private volatile BundleArgs.BindArgs mBindArgs = null;

	/**
	 * Double-checked on the instance monitor. The flag is set before calling native, so concurrent
	 * callers start at most one wid login until the result callback clears it.
	 */
	private void doWidLogin() {
		if (mWidLoging == false
				&& TextUtils.isEmpty(mUid)) {
			synchronized (this) {
				if (mWidLoging == false
						&& TextUtils.isEmpty(mUid)) {
					mWidLoging = true;
					WnsNative.widLogin();
				}
			}
		}
	}

	/**
	 * Runs under the instance monitor, the same lock onWidLoginFinishedImpl holds while it sets
	 * the account and drains the queue. So a task is either queued before the drain or run inline
	 * after mUid is set, never lost between the two.
	 */
	private void doWidTask(Runnable run) {
		if (run == null) {
			return;
		}

		synchronized (this) {
			if (TextUtils.isEmpty(mUid)) {
				if (!mWidLoging) {
					mWidLoging = true;
					WnsNative.widLogin();
				}
				mWidDelayTask.add(run);
			} else {
				run.run();
			}
		}
	}

	/**
	 * Callers hold the instance monitor. Tasks also run after a failed wid login, when each one
	 * still sees an empty mUid.
	 */
	private void runDelayWidTask() {
		for (Runnable item : mWidDelayTask) {
			item.run();
		}

		mWidDelayTask.clear();
	}

	private void recoverAccount() {
		recoverOriginAccount();

		// Client type 3 with no recovered account starts a wid login right away.
		if (WnsGlobal.getClient().clientType == 3) {
			if (TextUtils.isEmpty(mUid)) {
				doWidLogin();
			}
		}
	}

	private boolean recoverOriginAccount() {
		String ss = ConfigStore.getString(PROTECT_BIZ_KEY, null);
		// Returns false when no session is saved, when it cannot be parsed, or when its ticket
		// data is invalid. Otherwise it replays login with no callback and returns true, even if
		// login threw RemoteException.
		Log.e("WnsBinder", "do recoverOriginAccount, ss:" + ss);
		if (TextUtils.isEmpty(ss)) {
			return false;
		}

		final BundleArgs.SessionInfo session = new BundleArgs.SessionInfo();
		if (session.parseSessionString(ss) == false) {
			return false;
		}
		if (checkUserDataValid(session.getUid()) == false) {
			return false;
		}
		try {
			login(session, null);
		} catch (RemoteException e) {

		}
		return true;
	}

	private boolean checkUserDataValid(String userId){
		boolean result = false;
		if (!TextUtils.isEmpty(userId)) {
			B2Ticket b2Ticket = AuthManager.getInstance().getB2Ticket(userId);
			if (b2Ticket != null) {
				// Valid only when the stored B2 ticket has a 40-byte key and a 16-byte iv. A
				// missing ticket or empty uid also counts as invalid.
				result = !(
						b2Ticket.ticketKey == null ||
								b2Ticket.ticketKey.length != 40 ||
								b2Ticket.ticketIv == null ||
								b2Ticket.ticketIv.length != 16
				);
			}
		}
		return result;
	}

	private void saveAccount(BundleArgs.SessionInfo si) {
		// A null session deletes the persisted one instead of saving it.
		if (null == si) {
			clearAccount();
			return;
		}
		ConfigStore.putString(PROTECT_BIZ_KEY, si.toSessionString()).apply();
	}

	private void clearAccount() {
		ConfigStore.remove(PROTECT_BIZ_KEY).apply();
	}

	@Override
	public final void update(Observable observable, Object data) {
		// Config changes observed from ConfigManager go out as event 1, like the config that start
		// sends. Payloads that are not a HashMap are dropped.
		if (data instanceof HashMap) {
			WnsNotify.sendEvent(1, 0, data);
		}
	}

	private int reportLog(BundleArgs.ReportLogArgs reportLogArgs,
			IRemoteCallback callback) throws RemoteException {
		int ret = 0;

		try {
			// Null arguments reply code 582 and return -1. Otherwise the report covers the window
			// from time to time + delta and replies 0. A RemoteException from the callback is only
			// logged.
			if (reportLogArgs == null) {
				ret = -1;
				if (callback != null) {
					BundleArgs.TransferResult tr
							= new BundleArgs.TransferResult();
					tr.setWnsCode(582);
					callback.onRemoteCallback(tr.toBundle());
				}
			} else {
				WnsNative.nativeReportLog(
						reportLogArgs.getTitle(),
						reportLogArgs.getContent(),
						reportLogArgs.getCategory(),
						reportLogArgs.getFilePath(),
						reportLogArgs.getTime(),
						reportLogArgs.getTime()
								+ reportLogArgs.getDelta());

				if (callback != null) {
					BundleArgs.TransferResult tr
							= new BundleArgs.TransferResult();
					tr.setWnsCode(0);
					callback.onRemoteCallback(tr.toBundle());
				}
			}
		} catch (RemoteException e) {
			WnsLogger.w(TAG, e.getMessage(), e);
		}

		return ret;
	}

	// 设置wns的服务器IP，ip格式为表示host的IP和端口号，两者间用冒号隔开
	private void setWnsDebugIPList(String wnsDebugIPList) {
		String host = "";
		int port = 0;

		String addr = parseWnsServiceIP(wnsDebugIPList); 

		if (!TextUtils.isEmpty(addr)) {
			try {
				int i = addr.indexOf(":");
				if (i >= 0) {
					host = addr.substring(0, i);
					if (i < addr.length() - 1) {
						port = Base64Util.parseInt(addr.substring(i + 1), 0);
					}
				}
			} catch (Exception e) {
				WnsLogger.e(TAG, "debugip error, exception = " + e.getMessage());
				return;
			}
		}

		WnsNative.nativeSetDebugSever(host, (short) port);
		// With a non-empty host, client type 3 and the init done, the new server is used at once:
		// a wid login if no account exists, otherwise a push re-registration.
		if (!TextUtils.isEmpty(host) && WnsGlobal.getClient().clientType == 3) {
			if (false == mDidInitNative) {
				return;
			}
			if (TextUtils.isEmpty(mUid)) {
				doWidLogin();
			} else {
				onChangePushArg();
			}
		}
	}

	/**
	 * Plain text that is not JSON is returned unchanged. JSON picks "wifi", the carrier-specific
	 * entry under "mobile", or "default". A missing key yields "" from optString, and a missing
	 * "mobile" object throws inside the try, which returns the raw input.
	 */
	private String parseWnsServiceIP(String berData) {
		String addr = berData;

		try {
			JSONObject objectBerData = new JSONObject(berData);
			if (ExecHelper.ExecHelperTask.isWifi()) {
				addr = objectBerData.optString("wifi");
			} else if (ExecHelper.ExecHelperTask.isMobile()) {
				JSONObject objectMobile = objectBerData.optJSONObject("mobile");
				if (NetworkManager.getProvider() == Provider.CHINA_MOBILE) {
					addr = objectMobile.optString("cmcc");
				} else if (NetworkManager.getProvider() == Provider.CHINA_UNICOM) {
					addr = objectMobile.optString("unicom");
				} else if (NetworkManager.getProvider() == Provider.CHINA_TELECOM) {
					addr = objectMobile.optString("telecom");
				}
			} else {
				addr = objectBerData.optString("default");
			}
		} catch (Exception e) {
			return berData;
		}

		if (addr == null) {
			return berData;
		}

		return addr;
	}

	private boolean onPushRegisterImpl(final int wnsResultCode, int errorCode, String ticket) {
		// Success clears doRegister and marks the state Success; any other code marks it Failed.
		if (wnsResultCode == 0) {
			mPushData.doRegister = false;
			mPushData.pushState = PushRegState.Success;
			WnsLogger.i(TAG, "PushRegister of " + mUin + " Success，Ticket Saved");
		} else {
			mPushData.pushState = PushRegState.Failed;
			WnsLogger.e(TAG, "PushRegister of " + mUin + " Failed，ret = " + wnsResultCode);
		}

		// Codes 1907, 3020 and -602 are reported as event 7 with the uin and ticket ("" for null).
		// Any other code retries registration with type 0, but only if the push data changed since
		// it was last sent.
		if (wnsResultCode != 1907 
				&& wnsResultCode != 3020
				&& wnsResultCode != -602) {
			if (mPushData.isDirty) {
				WnsNative.registerPush(mUid, true, mPushData, (short) 0);
			}
		} else {
			WnsNotify.sendEvent(7, wnsResultCode, mUin, ticket == null ? "" : ticket);
		}
		return true;
	}

	public final void onPushRegister(final int wnsResultCode, final int errorCode, final String ticket) {
		// Posting to the worker keeps push-state updates on one thread.
		binderWorker.getHandler().post(new Runnable() {
			@Override
			public void run() {
				onPushRegisterImpl(wnsResultCode, errorCode, ticket);
			}
		});
	}

	public final void onNativePostNotification(final String type, final String ip, final String countryID, final String prov, final String apn, final String carrier, final String userIp) {
		binderWorker.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// Only "WnsClientInfoNotify" is handled. The country is stored only when it is
				// non-empty and differs from the last one applied, but event 15 with all the
				// fields is sent every time.
				if ("WnsClientInfoNotify".equals(type)) {
					if (!TextUtils.isEmpty(countryID)
							&& countryID.equals(backupCountryID) == false) {
						WnsLogger.i(TAG, "setCountryID=" + countryID);
						backupCountryID = countryID;
						WnsConfig.setConfigValue(CountryUtil.countryIdKey, countryID);
						WnsGlobal.tryUpdateDeviceInfoAndAppInfo();
					}

					Map<String, String> map = new HashMap<String, String>();
					map.put("ClientInfoLocalIp", ip);
					map.put("ClientInfoCountry", countryID);
					map.put("ClientInfoProv", prov);
					map.put("ClientInfoApn", apn);
					map.put("ClientInfoCarrier", carrier);
					map.put("RemoteIpAddress", userIp);

					WnsNotify.sendEvent(15, 0, map);
				}
			}
		});
	}

	public final void onWebTokenUpdated(String setCookie) {
		// setPackage limits the broadcast to this application's own package.
		Intent intentWY = new Intent("RECEIVER_ACTION_REFRESH_WEKY_FINISH");
		intentWY.setPackage(AppContext.getContext().getPackageName());
		intentWY.putExtra("KEY_WEKY", setCookie);
		AppContext.sendBroadcast(intentWY);
	}

	// BEGIN NetworkStateListener
	@Override
	public final void onNetworkStateChanged(NetworkState os,
			NetworkState ns) {
		// Every change is forwarded to native code. A new connection with client type 3 and no
		// account also tries a wid login.
		WnsNative.nativePostNotification("networkstatus", WnsNativeCallback.networkStatusToNative(ns));
		if (ns != null && ns.connected && WnsGlobal.getClient().clientType == 3 && TextUtils.isEmpty(mUid)) {
			// The unlocked check avoids taking mInitNativeLock before init. The locked check waits
			// if start is running its one-time setup.
			if (false == mDidInitNative) {
				return;
			}
			synchronized (mInitNativeLock) {
				if (true == mDidInitNative) {
					if (TextUtils.isEmpty(mUid)) {
						doWidLogin();
					}
				}
			}

		}
	}

	public final void addAuthRecord(String openId, int loginType) {
		synchronized (authRecord) {
			// Example: open id "abc" with type 3 stores key "abc_3". loginImpl consumes it through
			// isAuthed.
			authRecord.put(openId + "_" + loginType, true);
		}
	}

	public final void onAuthLoginSucc(String uid, String openId,
									  int loginType, BundleArgs.SessionInfo si) {
		mUid = uid;
		mOpenId = openId;
		mLoginType = loginType;
		try {
			// If the uid is not a decimal number, mUin keeps its previous value while mUid
			// changes.
			mUin = Long.parseLong(mUid);
		} catch (NumberFormatException e) {
			WnsLogger.e(TAG, "uid error " + e);
		}
		saveAccount(si);
	}

	public final void onAuthLoginFail() {
		clearAccount();
	}

	public final boolean isAuthed(String openId, int loginType, boolean autoRemove) {
		synchronized (authRecord) {
			String key = openId + "_" + loginType;
			Boolean result = authRecord.get(key);
			if (autoRemove) {
				authRecord.remove(key);
			}
			// With autoRemove the key is consumed whether or not it was present, so each record
			// answers true at most once.
			return result != null && result == true;
		}
	}

	private boolean onChangePushArg() {
		// Type 2 is the value also used for re-registration after a notification-setting change.
		WnsNative.registerPush(mUid, true, mPushData, (short) 2);
		return true;
	}

	public final void onPushData(String sidExt, final byte[] data) {
		// The response report is sent even for a push that is then dropped.
		reportPushRsp();
		if (!mPushData.bActiveAppEnableNotification) {
			// 这个时候客户端已经屏蔽了PUSH
			WnsLogger.i(TAG, "app disable push");
			return;
		}
		PushMessage message = PushMessage.create();
		message.data = data;
		// The state is copied only when the cache-ready flag is set.
		if (StateFlags.cacheReady) {
			message.state = StateFlags.cacheLoading;
		}

		WnsNotify.sendPush(message);
	}

	private void reportPushRsp() {
		ReportEntry entry = AccessCollector.getInstance().createReport();
		// Reports 1 only when both active flags are true, and 0 otherwise.
		int status = mPushData.bActiveAppEnableNotification && mPushData.bActiveSystemEnableNotification ? 1 : 0;

		entry.set(0, "karaoke.wns.pushrsp");
		entry.set(2, status);

		AccessCollector.getInstance().reportData(entry, false);
		AccessCollector.getInstance().flush();
	}

	// BEGIN PushRegData functions
	public enum PushRegState {
		NotDone,
		Doing,
		Success,
		Failed
	}

	/**
	 * Fields are written from binder threads and the worker. The bActive flags start false, so
	 * onPushData drops pushes while bActiveAppEnableNotification stays false.
	 */
	public static class PushRegData {
		public volatile String xiaomiId = "";
		public volatile String huaweiId = "";
		public volatile String oppoId = "";
		public volatile String fcmId = "";
		public volatile String vivoId = "";
		public volatile String meizuId = "";
		public volatile PushRegState pushState = PushRegState.NotDone;
		public volatile boolean bSystemEnableNotification = true;
		public volatile boolean bAppEnableNotification = true;
		public volatile boolean bActiveSystemEnableNotification = false;
		public volatile boolean bActiveAppEnableNotification = false;
		public volatile boolean isDirty = false;
		public volatile boolean needRegister = true;
		public volatile boolean doRegister = false;

		public PushRegData() {}

	}

	class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == intent) {
				return;
			}
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				WnsLogger.e(TAG, "screen is off");
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				WnsLogger.e(TAG, "screen is on");
			}
		}
	}

	private void updateSystemNotificationSetting() {
		mPushData.bSystemEnableNotification = isNotificationEnabled();
		// Registration is sent again only with an account logged in and when the system setting
		// differs from the active value.
		if (!TextUtils.isEmpty(mUid) && (mPushData.bSystemEnableNotification != mPushData.bActiveSystemEnableNotification)) {
			mPushData.needRegister = true;
			WnsNative.registerPush(mUid, true, mPushData, (short) 2);
		}
	}

	private boolean isNotificationEnabled() {
		boolean enabled = true;
		try {
			// If the platform check throws, notifications are treated as enabled.
			enabled = NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
		} catch (Exception e) {
			enabled = true;
		}
		return enabled;
	}

	public final void onWnsStatusChanged(int status, int errorCode) {
		WnsNotify.sendEvent(6, status, Integer.valueOf(errorCode));
	}

	public final int bindUid(BundleArgs.BindArgs bindArgs, IRemoteCallback callback) {
		// Without an account, the request waits for the wid login. Only one request can wait: an
		// older one is answered with 528 and replaced. With an account, it binds natively at once.
		// The method always returns 0.
		if (TextUtils.isEmpty(mUid)) {
			if (mBindCallback != null) {
				BundleArgs.BizResult bizResult = new BundleArgs.BizResult();
				bizResult.setWnsCode(528);
				try {
					mBindCallback.onRemoteCallback(bizResult.toBundle());
				} catch (RemoteException e) {
					// nothing
				}
				
				mBindArgs = null;
				mBindCallback = null;
			}

			mBindArgs = bindArgs;
			mBindCallback = callback;
			if (!mWidLoging) {
				doWidLogin();
			}
		} else {
			WnsNative.safeBindUid(bindArgs.getUid(), bindArgs.isBind(), new WnsNativeCallback(callback));
		}

		return 0;
	}

	// BEGIN 获取OpenID的Code
	public final int getCode(BundleArgs.OpenIdArgs openIdArgs, IRemoteCallback callback) {
		String openId = openIdArgs.getOpenId();
		// Returns -1 for an empty open id or a null callback. Otherwise the result arrives through
		// the callback and the method returns 0.
		if (TextUtils.isEmpty(openId) || (callback == null)) {
			WnsLogger.e(TAG, "openid or region or callback is null");
			return -1;
		} else {
			WnsNative.nativeGetCode(openId, new WnsNativeCallback(callback));
			return 0;
		}
	}

	// BEGIN 设置推送的TOKEN
	public final int setPushToken(BundleArgs.TokenArgs tokenArgs, IRemoteCallback callback) {
		try {
			String token = tokenArgs.getToken();
			// Types 1 to 6 pick a token setter and pass the current mUin, so their uid check
			// normally matches. The callback receives a null bundle for any type, including
			// unknown ones.
			switch (tokenArgs.getType()) {
				case 1:
					setXiaoMiId(mUin, token);
					break;
				case 2:
					setHuaweiId(mUin, token);
					break;
				case 3:
					setOppoId(mUin, token);
					break;
				case 6:
					setFcmId(mUin, token);
					break;
				case 4:
					setVivoId(mUin, token);
					break;
				case 5:
					setMeizuId(mUin, token);
					break;
				default:
					break;
			}
			
			if (callback != null) {
				callback.onRemoteCallback(null);
			}
		} catch (RemoteException e) {
			// nothing
		}
		return 0;
	}

	// BEGIN 唯一登录回调
	private void onWidLoginFinishedImpl(int result, int errorCode, String uid, int loginType) {
		WnsLogger.i(TAG, "result:" + result + ", biz:" + errorCode);

		// On success, setting the account and draining the queue share one critical section, so
		// queued tasks see the new uid. Push registration with type 1 and any pending bind follow
		// outside the lock.
		if (result == 0) {
			String openId = AuthManager.getInstance().getOpenId(uid);
			BundleArgs.SessionInfo sessionInfo = new BundleArgs.SessionInfo();
			sessionInfo.setNameAccount(openId);
			sessionInfo.setUid(uid);
			sessionInfo.setLoginType(loginType);
			sessionInfo.setAppPushEnable(mPushData.bAppEnableNotification);
			sessionInfo.setIgnoreTick(false);

			addAuthRecord(openId, loginType);

			synchronized (this) {
				mWidLoging = false;
				onAuthLoginSucc(uid, openId, loginType, sessionInfo);
				runDelayWidTask();
			}

			// 自动注册PUSH
			WnsNative.registerPush(uid, true, mPushData, (short) 1);

			if (mBindCallback != null) {
				WnsNative.safeBindUid(mBindArgs.getUid(), mBindArgs.isBind(), new WnsNativeCallback(mBindCallback));
				mBindArgs = null;
				mBindCallback = null;
			}
		} else {
			// On failure the queued tasks still run, each seeing an empty uid. A pending bind is
			// answered with -603.
			synchronized (this) {
				mWidLoging = false;
				runDelayWidTask();
			}
			if (mBindCallback != null) {
				BundleArgs.BizResult bizResult = new BundleArgs.BizResult();
				bizResult.setWnsCode(-603);
				try {
					mBindCallback.onRemoteCallback(bizResult.toBundle());
				} catch (RemoteException e) {
				}

				mBindArgs = null;
				mBindCallback = null;
			}
		}
	}

	public final void onWidLoginFinished(final int result, final int errorCode, final String uid, final int loginType) {
		// Posted to the worker so the result is handled on the same thread as the other native
		// callbacks.
		binderWorker.getHandler().post(new Runnable() {
			@Override
			public void run() {
				onWidLoginFinishedImpl(result, errorCode, uid, loginType);
			}
		});
	}

	// BEGIN 获取当前WID
	@Override
	public final long getWid() throws RemoteException {
		// Returns -1 while no account is logged in.
		return mUin;
	}

	// 获取当前会话的服务器地址
	@Override
	public final String getSvrAddress() throws RemoteException {
		return WnsNative.nativeGetCurSessionSvrAddr();
	}

	@Override
	public final String getUDID() throws RemoteException {
		String udid = null;

		// The holder results are discarded; the calls only make sure those singletons exist before
		// the cache is read. A missing cache file yields "".
		DeviceRecorder.DeviceRecorderHolder.getInstance();
		CacheManager.CacheManagerHolder.getInstance();
		String cache = CacheManager.readCache("/statistic/udid.txt");

		if (cache != null) {
			udid = cache;
		}

		if (udid == null) {
			udid = "";
		}

		return udid;
	}
}
