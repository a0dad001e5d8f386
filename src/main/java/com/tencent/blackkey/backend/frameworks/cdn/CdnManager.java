/*
 * Chooses a CDN host for streaming by speed-testing a host list and keeping the config and results
 * in local storage. On create it reuses a stored config younger than two hours. Otherwise it
 * fetches one remotely on a private single-thread scheduler with delayed retries, stores it and
 * passes it to startSpeedTest. startSpeedTest builds a SpeedTester, whose results come back
 * through onResultUpdated. getCdn and getCdnPriority read the tester's best host and report failed
 * hosts to it, restarting tests when nothing usable is left. Network callbacks cancel work on
 * disconnect and schedule a delayed refetch on connect; the tester, config and fetch handle are
 * shared state that several methods guard with the instance lock.
 */
package com.tencent.blackkey.backend.frameworks.cdn;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.config.JsonParser;
import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.utils.NetworkUtils;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicplayerprocess.network.RequestException;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Exported with CdnServiceConfig as its config; onCreate reads that config from the context, and
 * it drives both the remote fetch and the retry decisions.
 */
@Export(config = CdnServiceConfig.class)
public class CdnManager implements ICdnManager, SpeedTester.SpeedTestListener, NetworkChangeInterface {

    // 在主线程延迟触发重新拉取配置和测速
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            // Any message triggers a full refetch; callers only post what 0 and clear pending ones
            // first, so a burst of connect events within two seconds ends in one refetch.
            refetchCdnAndSpeedTest();
            return true;
        }
    });

    /**
     * Makes onCreate and onDestroy run once each per cycle; onDestroy resets it so a later
     * onCreate runs again.
     */
    private boolean initialized = false;
    /**
     * Set in onCreate; fetchCdnConfigRemote and RetryWithDelay both depend on it, so no fetch may
     * start before onCreate.
     */
    private CdnServiceConfig cdnService;
    /**
     * Handed to every SpeedTester built here; null until onCreate.
     */
    private IModularContext context;

    /**
     * Single worker thread; onDestroy shuts it down and onCreate replaces it in that case.
     */
    private ExecutorService executor;
    /**
     * Wraps executor so the remote fetch and its storage writes run on the worker thread; it must
     * be rebuilt whenever executor is.
     */
    private Scheduler scheduler;

    // 存储Cdn配置
    private CdnLocalStore cdnStorage;

    // 在后台拉取Cdn任务的控制类型
    private Disposable fetchDisposable;

    // 在后台拉去Cdn任务的状态
    private CdnFetchState fetchState;

    // 测速线程和测速控制
    private SpeedTester speedTest;

    // 当前测速使用的配置信息
    private CdnJsonData cdnConfig;
    /**
     * Set once every free-flow host has tested down; the success path of refetchCdnAndSpeedTest
     * clears it again.
     */
    private boolean allFreeFlowDown;

    public CdnManager() {
        // The worker thread is created eagerly and given the name CdnManager so it can be told
        // apart in thread dumps.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "CdnManager");
            }
        });
        scheduler = Schedulers.from(executor);
        Logger.Companion.i(TAG, "[CdnManager] got default config: " + cdnConfig);
    }

    // 拉取配置失败时延迟重试
    static final class RetryWithDelay implements Function {
        /**
         * retryCount is compared against this bound; with the 5 passed by fetchCdnConfigRemote, at
         * most five resubscriptions happen.
         */
        final int maxRetries;
        /**
         * Both retry branches share this counter and nothing resets it; each fetchCdnConfigRemote
         * call builds a fresh instance, so every fetch starts at zero.
         */
        int retryCount;
        final int retryDelayMillis;
        final CdnServiceConfig cdnService;

        private RetryWithDelay(int maxRetries, int retryDelayMillis, CdnServiceConfig cdnService) {
            this.maxRetries = maxRetries;
            this.retryDelayMillis = retryDelayMillis;
            this.cdnService = cdnService;
        }

        @Override
        public Object apply(Object obj) throws Exception {
            return ((Flowable) obj).flatMap(new Function<Throwable, Flowable<?>>() {
                @Override
                public Flowable<?> apply(Throwable throwable) throws Exception {
                    // RequestException cases run in order: with no response it fails at once; a
                    // response the config deems retryable is retried while the budget lasts; a
                    // null code or code 1200002 fails; anything else falls to the generic budget
                    // below.
                    if (throwable instanceof RequestException) {
                        RequestException exception = (RequestException) throwable;
                        if (exception.response == null) {
                            // can't handle
                            return Flowable.error(throwable);
                        } else if (cdnService.shouldRetry(exception.response)) {
                            if (++retryCount <= maxRetries) {
                                return this.retryAfterDelay("network broken");
                            }
                        }
                        // 如果info = null，说明json_error或者http_error，不去重试
                        if (exception.code == null || exception.code == 1200002) {
                            return Flowable.error(throwable);
                        }
                    }
                    // Non-RequestException errors also land here; with 5 retries and a 5,000 ms
                    // delay, an error is retried up to five times about five seconds apart before
                    // it reaches the subscriber.
                    if (++retryCount <= maxRetries) {
                        return retryAfterDelay(throwable.getMessage());
                    } else {
                        return Flowable.error(throwable);
                    }
                }

                private Flowable<?> retryAfterDelay(String errorInfo) {
                    Logger.Companion.w(TAG, "[RetryWithDelay] get error("
                            + errorInfo + "), it will try after " + retryDelayMillis + " millisecond, retry count "
                            + retryCount);
                    // The timer emits once after the delay, and retryWhen takes that emission as
                    // the signal to resubscribe.
                    return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
            });
        }
    }

    @Override
    public void onDisconnect() {
        // Disposes the running fetch and clears the tester; nothing restarts until a connect
        // callback or a getCdn call asks for it.
        cancelAllOperations();
    }

    @Override
    public void onConnectWiFi() {
        // A pending refetch is dropped before the new one is posted, so only the latest connect
        // event fires, two seconds later.
        mainHandler.removeMessages(0);
        mainHandler.sendEmptyMessageDelayed(0, 2_000);
    }

    @Override
    public void onConnectMobile() {
        mainHandler.removeMessages(0);
        mainHandler.sendEmptyMessageDelayed(0, 2_000);
    }

    @Override
    public final void onResultUpdated(Bundle extra, long[] speedTestResult) {
        // The flag turns true once any host reports a positive result; the all-down path runs only
        // when no result is positive, including an empty array.
        boolean allFreeFlowCdnDown = false;
        boolean useFreeFlowServer = extra.getBoolean("use_free_flow_server", false);
        if (useFreeFlowServer) {
            for (long aSpeedTestResult : speedTestResult) {
                if (aSpeedTestResult > 0) {
                    allFreeFlowCdnDown = true;
                    break;
                }
            }
            if (!allFreeFlowCdnDown) {
                Logger.Companion.w(TAG, "[onResultUpdated] all freeflow server down!");
                onAllFreeFlowCdnDown();
            }
        }

        // startSpeedTest adds store_name only for a non-null name, so tests started with null,
        // like the remote path in onCreate, return here without saving.
        String prefsName = extra.getString("store_name");
        if (TextUtils.isEmpty(prefsName)) {
            Logger.Companion.w(TAG,
                    "[onResultUpdated] store name is empty. can't save result!");
            return;
        }

        // The store entries hold Long[], so the primitive results are boxed one by one.
        Long[] result = new Long[speedTestResult.length];
        for (int i = 0; i < speedTestResult.length; i++) {
            result[i] = speedTestResult[i];
        }
        Logger.Companion.i(TAG, "saveSpeedTestResult() called with: speedTestResult = ["
                + TextUtils.join(",", result) + "], useFreeFlowServer = [" + useFreeFlowServer
                + "], storeName = [" + prefsName + "].");
        CdnHostStore prefs = cdnStorage.getOrCreateStore(prefsName);
        // Free-flow and plain results go to separate entries of one store; each callback writes
        // only one of them.
        if (useFreeFlowServer) {
            prefs.freeFlowSpeedTestResult.set(result);
            return;
        }
        prefs.speedTestResult.set(result);
    }

    /**
     * 关闭正在进行的各种操作，包括：关闭测速、退出获取配置任务的重试。
     */
    private synchronized void cancelAllOperations() {
        if (fetchDisposable != null) {
            Logger.Companion.i(TAG, "[cancelAllOperations] cancel last fetching work.");
            fetchDisposable.dispose();
        }

        // Both references stay set after cancelling; getCdn notices the cleared tester through
        // isCleared and restarts it.
        if (speedTest != null) {
            Logger.Companion.i(TAG, "[cancelAllOperations] cancel last speed test.");
            speedTest.clear();
        }
    }

    private static final String TAG = "CdnManager";

    protected final synchronized void refetchCdnAndSpeedTest() {
        // Pending delayed triggers are cleared first, so a queued message cannot start a second
        // refetch right after this one.
        mainHandler.removeMessages(0);
        cancelAllOperations();
        // On success the free-flow flag is reset and the test runs with the current store name, so
        // its results are saved.
        fetchDisposable = fetchCdnConfigRemote().subscribe(new Consumer<CdnJsonData>() {
            @Override
            public final void accept(CdnJsonData cdnEntity) throws Exception {
                Logger.Companion.i(TAG, "[refetchCdnAndSpeedTestThem] got remote cdn config: " + cdnEntity);
                allFreeFlowDown = false;
                startSpeedTest(cdnEntity, null, null, cdnStorage.getPrefsName());
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) throws Exception {
                // After the retries run out, the failure is only logged; the cleared tester stays
                // until getCdn restarts it from cdnConfig.
                Logger.Companion.e(TAG, "[refetchCdnAndSpeedTestThem] failed to get remote cdn config!", throwable);
            }
        });
    }

    // 所有免流CDN失效时，标记不再使用免流CDN并重新测速
    private void onAllFreeFlowCdnDown() {
        Logger.Companion.w(TAG, "[onAllFreeFlowCdnDown] all freeflow server down!");
        // The flag is set before retesting so startSpeedTest avoids the free-flow list.
        allFreeFlowDown = true;
        // With no config there is nothing to retest, so a fetch starts; its success clears the
        // flag again.
        if (cdnConfig == null) {
            Logger.Companion.i(TAG, "[onAllFreeFlowCdnDown] config is empty.fetch now.");
            refetchCdnAndSpeedTest();
        } else {
            startSpeedTest(cdnConfig, null, null, cdnStorage.getPrefsName());
        }
    }

    private Single<CdnJsonData> fetchCdnConfigRemote() {
        Logger.Companion.i(TAG, "[fetchCdnConfigRemote] enter");
        Logger.Companion.i(TAG, "[fetchCdnConfigRemote] record fetch state: " + fetchState);
        // The store name is read once when the fetch is built and reused by the success callback.
        final String storeName = cdnStorage.getPrefsName();
        // Each call builds its own RetryWithDelay: up to 5 retries 5,000 ms apart, then the error
        // reaches the subscriber.
        return cdnService.fetchConfig(scheduler).retryWhen(new RetryWithDelay(5, 5_000, cdnService))
                .doOnSuccess(new Consumer<CdnJsonData>() {
                    @Override
                    public final void accept(CdnJsonData cdnEntity) throws Exception {
                        Logger.Companion.i(TAG, "[fetchCdnConfigRemote] got valid cdn entity from server: " + cdnEntity);

                        Logger.Companion.i(TAG, "[fetchCdnConfigRemote] store into : " + storeName);
                        // A missing vkey keeps the stored one instead of erasing it.
                        if (cdnEntity.vkey != null) {
                            cdnStorage.vkey.set(cdnEntity.vkey);
                        }
                        CdnHostStore prefs = cdnStorage.getOrCreateStore(storeName);
                        prefs.hosts.set(cdnEntity.sips.toArray(new String[cdnEntity.sips.size()]));
                        prefs.freeFlowHosts.set(cdnEntity.freeFlowSips.toArray(new String[cdnEntity.freeFlowSips.size()]));
                        prefs.testFileNotWifi.set(cdnEntity.testFile2g);
                        prefs.testFileWifi.set(cdnEntity.testFileWifi);
                        // birthTime marks freshness; onCreate accepts the stored config only while
                        // now minus this value is under two hours.
                        prefs.birthTime.set(System.currentTimeMillis());
                    }
                }).subscribeOn(scheduler);
    }

    /**
     * 根据一个配置对象，启动测速。
     *
     * @param cdnEntity          Cdn配置
     * @param speedTestResult    预置的测速数据
     * @param freeFlowSpeedTestResult 预置的免流测速数据（未使用）
     * @param storeName          保存测速结果的存储名
     */
    final synchronized void startSpeedTest(
            CdnJsonData cdnEntity, Long[] speedTestResult, Long[] freeFlowSpeedTestResult, String storeName) {
        // 取消上一次测速的任务
        if (speedTest != null) {
            speedTest.clear();
        }

        // cdnConfig takes this entity even if no test starts below, so getCdn and
        // onAllFreeFlowCdnDown retry with it later.
        cdnConfig = cdnEntity;
        boolean useFreeFlowServer;
        // Every branch sets false, so the plain sips list is chosen below and results go to the
        // plain speedTestResult entry.
        if (allFreeFlowDown) {
            useFreeFlowServer = false;
        } else {
            if (NetworkUtils.isWifiNetwork()) {
                Logger.Companion.i(TAG, "[useUnicomServers] wifi network. not use freeflow cdn.");
                useFreeFlowServer = false;
            } else {
                Logger.Companion.i(TAG, "[useUnicomServers] not china unicom. not use freeflow cdn.");
                useFreeFlowServer = false;
            }
        }

        // The bundle travels with the tester and returns in onResultUpdated, which reads these
        // keys to pick the result slot and the store.
        Bundle extra = new Bundle();
        extra.putBoolean("use_free_flow_server", useFreeFlowServer);
        if (storeName != null) {
            extra.putString("store_name", storeName);
        }

        if (speedTestResult == null) {
            speedTestResult = new Long[0];
        }

        Logger.Companion.i(TAG, "[startSpeedTest] enter. cdnEntity = [" + cdnEntity + "], extra = ["
                + extra + "], speedTestResult = [" + TextUtils.join(",", speedTestResult) + "] useFreeFlowServers" +
                " = ["
                + useFreeFlowServer
                + "].");

        Vector<String> hostsVector;
        if (useFreeFlowServer) {
            hostsVector = new Vector<>(cdnEntity.freeFlowSips);
        } else {
            hostsVector = new Vector<>(cdnEntity.sips);
        }

        // 根据网络环境获取测速文件名
        String testFile = null;
        // With both names set, Wi-Fi picks testFileWifi and any other network picks testFile2g; if
        // only one is set it is used on any network; if both are empty, testFile stays empty and
        // no test starts.
        boolean isTestFileRuleEmpty = TextUtils.isEmpty(cdnEntity.testFile2g);
        if (!TextUtils.isEmpty(cdnEntity.testFileWifi) && !isTestFileRuleEmpty) {
            testFile = NetworkUtils.isWifiNetwork() ? cdnEntity.testFileWifi : cdnEntity.testFile2g;
        } else {
            if (isTestFileRuleEmpty) {
                Logger.Companion.w(TAG, "[startSpeedTest] testfile2g is empty. using testfilewifi.");
                testFile = cdnEntity.testFileWifi;
            }
            if (TextUtils.isEmpty(cdnEntity.testFileWifi)) {
                Logger.Companion.w(TAG, "[startSpeedTest] testfilewifi is empty. using testfile2g.");
                testFile = cdnEntity.testFile2g;
            }
        }

        if (TextUtils.isEmpty(testFile)) {
            Logger.Companion.e(TAG, "[startSpeedTest] no test file found in config. can't start speed test!.");
            // With no tester, getActiveCdn returns null, so getCdn serves the default URL and
            // retries this config on each call.
            speedTest = null;
            return;
        }

        Logger.Companion.i(TAG, "[startSpeedTest] using test file: " + testFile);

        // 增加测速文件名
        Vector<String> testFiles = new Vector<>();
        for (String host : hostsVector) {
            Uri uri = Uri.parse(host);
            Uri.Builder newUri = uri.buildUpon()
                    .appendEncodedPath(testFile);
            testFiles.add(newUri.build().toString());
        }

        try {
            // Stored results are reused only when there is exactly one per test URL; 3 saved
            // values for 4 hosts start a fresh test.
            if (speedTestResult.length == testFiles.size()) {
                long[] speedTestResLong = new long[speedTestResult.length];
                for (int i = 0; i < speedTestResult.length; i++) {
                    speedTestResLong[i] = speedTestResult[i];
                }
                speedTest = new SpeedTester(hostsVector, testFiles, speedTestResLong, extra, this, context);
            } else {
                speedTest = new SpeedTester(hostsVector, testFiles, extra, this, context);
            }

            Logger.Companion.i(TAG, "[startSpeedTest] done");
        } catch (Exception e) {
            Logger.Companion.error(TAG, e, "[startSpeedTest] failed!");
        }
    }

    @Override
    public final synchronized String getCdn() {
        // Served whenever no tested host is usable, so callers always get a URL.
        final String defaultUrl = "http://default-cdn.example/mobile.cdn.example/";
        String cdn = getActiveCdn();
        if (cdn != null) {
            return cdn;
        }
        // 所有CDN均失效，重新测速
        if (cdnConfig != null && (speedTest == null || speedTest.isFailed() || speedTest.isCleared())) {
            startSpeedTest(cdnConfig, null, null, cdnStorage.getPrefsName());
        }
        return defaultUrl;
    }

    @Override
    public final synchronized int getCdnPriority(String failedUrl) {
        Logger.Companion.i(TAG, "[changeCdn] enter. httpStatus: %d, failedUrl: %s", failedUrl);
        if (speedTest == null) {
            // 3 tells the caller that no tester exists yet.
            return 3;
        }

        // A markHostFailed result of 2 means no host is left; for a free-flow test that starts the
        // all-down retest.
        int change = speedTest.markHostFailed(failedUrl);
        if (change == 2) {
            Logger.Companion.e(TAG, "[changeCdn] no available cdn!");
            if (speedTest.extra.getBoolean("use_free_flow_server")) {
                onAllFreeFlowCdnDown();
            }
        }

        // Returns 2 only when no host is usable and the failing URL already is the default one,
        // else 0; a failed default-URL request with all hosts down yields 2.
        return getActiveCdn() == null
                ? (failedUrl.contains("http://default-cdn.example/mobile.cdn.example/")
                ? 2
                : 0)
                : 0;
    }

    /**
     * Callers hold the instance lock, since getCdn and getCdnPriority are synchronized; a failed
     * tester yields null even if it still names a best host.
     */
    private String getActiveCdn() {
        if (speedTest == null || speedTest.isFailed()) {
            return null;
        }
        String ret = speedTest.getBestCdn();
        if (TextUtils.isEmpty(ret)) {
            return null;
        }

        speedTest.extra.getBoolean("use_free_flow_server");
        return ret;
    }

    @Override
    public void onCreate(IModularContext context) {
        Logger.Companion.i(TAG, "[init] enter.");
        // A repeated onCreate without onDestroy is ignored, keeping the first context and tester.
        if (initialized) {
            Logger.Companion.w(TAG, "[init] initiated before. skip.");
            return;
        }

        initialized = true;
        // onDestroy shut the last executor down, so a new onCreate takes a new one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "CdnManager"));
            scheduler = Schedulers.from(executor);
        }
        this.context = context;
        this.cdnService = context.getConfig(CdnServiceConfig.class);
        context.getManager(IConfigManager.class).registerHolder(CdnJsonData.class, "", new JsonParser<>(""));
        // 创建储存实例
        cdnStorage = new CdnLocalStore(context.getRootContext());
        String storeName = cdnStorage.getPrefsName();
        final CdnHostStore prefs = cdnStorage.getOrCreateStore(storeName);

        Logger.Companion.i(TAG, "[init] fetching local cdn config from %s...", storeName);
        Logger.Companion.i(TAG, "[fetchCdnConfigLocal] enter.");
        CdnJsonData fetchedEntity = null;
        long dataBirthTime = prefs.birthTime.get();
        // A birthTime of zero or less means fetchCdnConfigRemote never stored a config.
        if (dataBirthTime <= 0) {
            Logger.Companion.w(TAG, "[fetchCdnConfigLocal] invalid birthTime: %d! local cdn config is ignored!",
                    dataBirthTime);
        } else {
            long now = System.currentTimeMillis();
            long alive = now - dataBirthTime;
            // Worked example: stored 3,600,000 ms ago gives alive 3,600,000, under the 7,200,000
            // ms limit, so it is used; a birthTime in the future gives alive of zero or less and
            // is rejected.
            if (alive > 0 && alive < 7_200_000L) {
                // 未过期。数据有效
                fetchedEntity = new CdnJsonData();
                String[] hostsTemp = prefs.hosts.get();
                String[] freeFlowHostsTemp = prefs.freeFlowHosts.get();
                String testFileWifiTemp = prefs.testFileWifi.get();
                String testFile2gTemp = prefs.testFileNotWifi.get();
                // Hosts, free-flow hosts and at least one test file must all be present; any gap
                // discards the whole local config.
                if (hostsTemp == null || hostsTemp.length == 0) {
                    Logger.Companion.e(TAG, "[fetchCdnConfigLocal] hosts is invalid!");
                    fetchedEntity = null;
                } else if (freeFlowHostsTemp == null || freeFlowHostsTemp.length == 0) {
                    Logger.Companion.e(TAG, "[fetchCdnConfigLocal] freeflow hosts is invalid!");
                    fetchedEntity = null;
                } else if (TextUtils.isEmpty(testFileWifiTemp) && TextUtils.isEmpty(testFile2gTemp)) {
                    Logger.Companion.e(TAG, "[fetchCdnConfigLocal] test files are invalid!");
                    fetchedEntity = null;
                } else {
                    fetchedEntity.sips = Arrays.asList(hostsTemp);
                    fetchedEntity.freeFlowSips = Arrays.asList(freeFlowHostsTemp);
                    fetchedEntity.testFile2g = testFile2gTemp;
                    fetchedEntity.testFileWifi = testFileWifiTemp;
                    Logger.Companion.i(TAG, "[fetchCdnConfigLocal] exit.");
                }
            } else {
                // 数据过期，拒绝使用存储的配置数据。
                Logger.Companion.w(TAG, "[fetchCdnConfigLocal] local config expired!");
                fetchedEntity = null;
            }
        }

        if (fetchedEntity != null) {
            // 有本地配置，使用已保存的测速结果启动测速。
            Logger.Companion.i(TAG, "[init] got local cdn config: " + fetchedEntity);
            // The store name is passed on, so new results overwrite the stored ones.
            startSpeedTest(fetchedEntity, prefs.speedTestResult.get(), prefs.freeFlowSpeedTestResult
                    .get(), cdnStorage.getPrefsName());
        } else {
            // 无本地配置，从服务器拉取。
            Logger.Companion.i(TAG, "[init] fetching remote cdn config...");
            fetchDisposable = fetchCdnConfigRemote().subscribe(new Consumer<CdnJsonData>() {
                @Override
                public final void accept(CdnJsonData cdnEntity) throws Exception {
                    Logger.Companion.i(TAG, "[init] got remote cdn config: " + cdnEntity);
                    // A null store name means onResultUpdated returns before saving results,
                    // though fetchCdnConfigRemote has already stored the config itself.
                    startSpeedTest(cdnEntity, null, null, null);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) throws Exception {
                    Logger.Companion.e(TAG, "[init] failed to get remote cdn config!", throwable);
                }
            });
        }

        // Registration comes last, so network callbacks arrive only after storage and the service
        // config are set.
        NetworkStatusManager.observer().register(this);
    }

    @Override
    public void onDestroy(IModularContext context) {
        Logger.Companion.i(TAG, "[destroy] enter.");
        if (!initialized) {
            Logger.Companion.w(TAG, "[destroy] not initiated!");
            return;
        }

        // Unregistering first stops network callbacks from scheduling new work during teardown.
        NetworkStatusManager.observer().unRegister(this);
        mainHandler.removeMessages(0);
        cancelAllOperations();
        // shutdown lets queued tasks finish but accepts no new ones, so the scheduler runs no
        // further fetches until onCreate rebuilds both.
        executor.shutdown();

        initialized = false;
        Logger.Companion.i(TAG, "[destroy] exit.");
    }
}
