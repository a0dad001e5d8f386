/*
 * Checks a server for a newer app package, offers it to the user through IUpdateConfig, downloads
 * it with DownloadService, checks its MD5 when a hash is given, and starts the system package
 * installer. checkUpdate sends the query and pushes each accepted result into the BehaviorSubject
 * publisher, which updateInfo hands to callers. internalCheckAndNotify routes a result by its
 * UpdateStrategy to onPromoteUpdate, which may lead to startDownload, whose callback records
 * progress in status and reports it to the UpdateView. A broadcast with ACTION_DOWNLOAD_CLICK then
 * installs the saved file or retries a failed download. onCreate must run first, because it sets
 * context, config, sp and mView that every other method reads.
 */
package com.tencent.blackkey.backend.frameworks.update;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.annotations.SerializedName;
import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import com.tencent.blackkey.backend.frameworks.download.DownloadService;
import com.tencent.blackkey.common.frameworks.moduler.ICleanable;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.ExceptionUtils;
import com.tencent.blackkey.common.utils.FileSizeUtils;
import com.tencent.blackkey.common.utils.FileUtils;
import com.tencent.base.codec.Base64Util;
import com.tencent.blackkey.common.utils.IoUtils2;
import com.tencent.blackkey.common.utils.PathUtils;
import com.tencent.blackkey.common.utils.WeakReferenceDelegate;
import com.tencent.blackkey.common.utils.WeakReferenceKt;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.error.ErrorMessages;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback;
import com.tencent.qqmusicrecognition.cgi.CgiException;



import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The overridden lifecycle methods (onCreate, onDestroy) and cache methods (getLocalCacheSize,
 * cleanLocalCache) are the hooks through which the owning module system drives this manager.
 */
public final class UpdateManager
implements IManager,
ICleanable {
    public static final String TAG = "UpdateManager";
    /**
     * Holds the versionNumber the user chose to skip; onPromoteUpdate honours it only for
     * automatic checks, so a manual check still offers that version.
     */
    public static final String IGNORE_UPDATE_VERSION_CODE_KEY = "SP_IGNORE_UPDATE_VERSION_CODE";
    /**
     * Milliseconds of the last automatic check, written by autoCheck before it schedules the
     * check.
     */
    public static final String AUTO_CHECK_TIME_KEY = "SP_AUTO_CHECK_TIME";
    /**
     * The installed version number recorded at each onCreate, used to notice the first start after
     * an upgrade.
     */
    private static final String LAST_VERSION_KEY = "SP_LAST_VERSION";
    @NotNull
    public static final String ACTION_DOWNLOAD_CLICK = "ACTION_DOWNLOAD_NOTIFICATION_CLICK";
    /**
     * Kotlin property metadata for the checking delegate; getChecking and setChecking both pass
     * index 0.
     */
    public static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateManager.class), "checking", "getChecking()Lio/reactivex/disposables/Disposable;"))};
    public static final Companion Companion = new Companion();
    /**
     * The pending delayed automatic check from autoCheck; disposed before a new automatic check is
     * scheduled and when a manual check starts, so only one of them reaches the user.
     */
    public Disposable __scheduledChecking;
    /**
     * Set only after a download has passed the hash check, and read when the notification is
     * tapped in the Downloaded state.
     */
    public File downloadSaveFile;
    public SharedPreferences sp;
    public UpdateView mView;
    public IModularContext context;
    public IUpdateConfig config;
    /**
     * Disposable of the most recently subscribed checkUpdate, stored through the
     * WeakReferenceKt.weak delegate and starting at null; updateInfo(false) treats null as "no
     * check started yet" and then sends one.
     */
    public final WeakReferenceDelegate<Disposable> checking$delegate = WeakReferenceKt.weak(null);
    /**
     * Replays the latest accepted UpdateInfo to each new subscriber and is never completed, so
     * observers from updateInfo also get every later result.
     */
    public final BehaviorSubject<UpdateInfo> publisher;
    /**
     * -1 means no download is tracked; startDownload stores the id DownloadService returns when it
     * is non-negative, and cancelUpdate resets it.
     */
    public int downloadId = -1;
    /**
     * Moves from Idle to Downloading in startDownload, then to Downloaded or DownloadFailed in the
     * download callback; cancelUpdate sets it back to Idle only while a download id is held.
     */
    public UpdateStatus status = UpdateStatus.Idle;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            String action = intent.getAction();
            if (ACTION_DOWNLOAD_CLICK.equals(action)) {
                UpdateManager.this.onNotificationClicked(context);
            }
        }
    };

    public UpdateManager() {
        // The subject starts empty, so publisher subscribers wait until the first successful
        // check.
        BehaviorSubject<UpdateInfo> subject = BehaviorSubject.create();
        this.publisher = subject;
    }

    private final Disposable getChecking() {
        return this.checking$delegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setChecking(Disposable disposable) {
        this.checking$delegate.setValue(this, $$delegatedProperties[0], disposable);
    }

    /**
     * The directory comes from config for the given context; apk files are written there, and its
     * size and removal back the cache methods.
     */
    private final String getUpdateWorkDir(Context context) {
        return this.config.getDownloadApkStorage(ContextUtilKt.modularContext(context)).file().getAbsolutePath();
    }

    private final void toast(String message) {
        // Always shows the toast on the root context, whatever context the caller holds.
        this.config.toast(this.context.getRootContext(), message);
    }

    /**
     * Builds a cold Single: nothing is sent until it is subscribed. Promote, Force and PromoteWeak
     * always reach onPromoteUpdate; Silent and Manual reach it only when manually is true; None
     * shows nothing. For example, an automatic check that returns Silent just updates publisher.
     * Errors are toasted only for manual checks.
     */
    private final Single<UpdateInfo> internalCheckAndNotify(final Context context, final boolean manually) {
        // observeOn moves the handlers to the main thread, which onPromoteUpdate and the config's
        // promotion UI need, because the request callback and Single.timer in autoCheck may run
        // elsewhere.
        Single<UpdateInfo> single = this.checkUpdate().observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<UpdateInfo>() {

            @Override
            public final void accept(UpdateInfo updateInfo) {
                switch (updateInfo.getUpdateStrategy()) {
                    case PromoteWeak:
                    case Force:
                    case Promote: {
                        UpdateManager.this.onPromoteUpdate(context, updateInfo, manually);
                        break;
                    }
                    case Silent:
                    case Manual: {
                        if (manually) {
                            UpdateManager.this.onPromoteUpdate(context, updateInfo, manually);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }).doOnError(new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable throwable) {
                // Automatic checks fail silently; checkUpdate has already logged the error.
                if (manually) {
                    UpdateManager.this.toast("" + ErrorMessages.of(throwable, context) + ")");
                }
            }
        });
        return single;
    }

    @MainThread
    private final void onNotificationClicked(final Context context) {
        switch (this.status) {
            case Downloaded: {
                File file = this.downloadSaveFile;
                if (file != null) {
                    if (this.startInstall(context, file)) {
                        this.cancelUpdate();
                    }
                    break;
                }
                // downloadSaveFile is null when the state is Downloaded but no verified file was
                // recorded, so the user is told to update again.
                this.toast("\u4e0b\u8f7d\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u66f4\u65b0");
                break;
            }
            case DownloadFailed: {
                // updateInfo(true) always sends a new request; checkUpdate's doOnSuccess pushes
                // the result into publisher before flatMapObservable switches to it, so
                // firstOrError receives that fresh result rather than an older one.
                this.updateInfo(true).firstOrError().subscribe(new Consumer<UpdateInfo>() {

                    @Override
                    public final void accept(UpdateInfo updateInfo) {
                        UpdateManager.this.startDownload(context, updateInfo);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable throwable) {
                        UpdateView view = UpdateManager.this.mView;
                        StringBuilder stringBuilder = new StringBuilder().append("");
                        String message = ErrorMessages.of(throwable, context);
                        // Falls back to the throwable's own localized message when
                        // ErrorMessages.of yields null.
                        view.onDownloadFailed(stringBuilder.append(message == null ? throwable.getLocalizedMessage() : message).append(')').toString());
                    }
                });
                break;
            }
            default: {
                break;
            }
        }
    }

    @MainThread
    private final void onPromoteUpdate(final Context context, final UpdateInfo updateInfo, boolean manually) {
        if (!manually && this.sp.getLong(IGNORE_UPDATE_VERSION_CODE_KEY, 0L) == updateInfo.getVersionNumber()) {
            return;
        }
        // The installed version comes from the environment of the context passed in, not from the
        // field context.
        if (ContextUtilKt.modularContext(context).getEnv().getVersionNumber() >= updateInfo.getVersionNumber()) {
            return;
        }
        // The first callback starts the download; the second stores this version as ignored.
        this.showUpdatePromotion(context, updateInfo, new Function0<Unit>() {

            public final void invokeInner() {
                UpdateManager.this.toast("开始下载更新");
                UpdateManager.this.startDownload(context, updateInfo);
            }

            @Override
            public Unit invoke() {
                this.invokeInner();
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {

            public final void invokeInner() {
                // Later automatic checks skip exactly this versionNumber; any other number, such
                // as a newer release, is offered again.
                UpdateManager.this.sp.edit().putLong(IGNORE_UPDATE_VERSION_CODE_KEY, updateInfo.getVersionNumber()).apply();
            }

            @Override
            public Unit invoke() {
                this.invokeInner();
                return Unit.INSTANCE;
            }
        });
    }

    @MainThread
    private final void showUpdatePromotion(Context context, UpdateInfo updateInfo, Function0<Unit> update, Function0<Unit> neverShow) {
        // How the prompt looks, and whether and when either callback runs, is left entirely to the
        // config.
        this.config.showUpdatePromotion(context, updateInfo, update, neverShow);
    }

    /**
     * Returns true only when the installer activity was started; callers then call cancelUpdate.
     * Every failure toasts and returns false, leaving status and downloadSaveFile as they were so
     * the notification can retry.
     */
    private final boolean startInstall(Context context, File file) {
        Uri uri;
        try {
            uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", file) : Uri.fromFile(file);
        }
        catch (Exception exception) {
            Logger.error("UpdateManager", exception, "startInstall failed to create uri. file: " + file.getAbsolutePath() + ". exists: " + file.exists());
            this.toast("");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context need not be an Activity;
        // GRANT_READ_URI_PERMISSION lets the installer read the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        }
        catch (ActivityNotFoundException activityNotFoundException) {
            this.toast("\u66f4\u65b0\u5931\u8d25\uff1a\u65e0\u6cd5\u8c03\u7528\u7cfb\u7edf\u7684APK\u5b89\u88c5\u529f\u80fd");
        }
        catch (Exception exception) {
            StringBuilder stringBuilder = new StringBuilder("");
            // The toast shows the message of the cause returned by ExceptionUtils.getCause rather
            // than the wrapper's.
            Throwable cause = ExceptionUtils.getCause(exception);
            this.toast(stringBuilder.append(cause.getLocalizedMessage()).append(')').toString());
        }
        return false;
    }

    private final Single<UpdateInfo> checkUpdate() {
        // The dotted service path is split at each dot: the last piece, "QueryUpdate", becomes the
        // method and the rest rejoined with dots, "platform.uniteUpdate.UniteUpdateSvr", becomes
        // the module.
        List<String> parts = StringsKt.split("platform.uniteUpdate.UniteUpdateSvr.QueryUpdate", new String[]{"."}, false, 0);
        final String method = CollectionsKt.last(parts);
        final String module = CollectionsKt.joinToString(CollectionsKt.dropLast(parts, 1), ".", "", "", -1, "...", null);
        // The installed package and its version, which the update server compares with its releases.
        final JsonRequest params = new JsonRequest().putString("pkgName", this.context.getRootContext().getPackageName())
                .putLong("pkgVersion", this.context.getEnv().getVersionNumber());
        // A cold Single: each subscription sends its own request, so every call to checkUpdate
        // that is subscribed hits the server once.
        Single<UpdateInfo> request = Single.create(new SingleOnSubscribe<UpdateInfo>() {
            @Override
            public void subscribe(final SingleEmitter<UpdateInfo> emitter) {
                MusicRequest.sendWith(MusicRequest.create(module, method, params).build(), new TypedModuleCallback<UpdateInfo>(UpdateInfo.class) {
                    @Override
                    protected void onSuccess(UpdateInfo data) {
                        emitter.onSuccess(data);
                    }

                    @Override
                    protected void onError(int error) {
                        // tryOnError drops the error when the subscriber has already disposed,
                        // instead of sending it to RxJava's global error handler.
                        emitter.tryOnError(new CgiException(error, module + "." + method + " failed"));
                    }
                });
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                Logger.Companion.e(TAG, "[checkUpdate] failed", throwable);
            }
        });
        // checkDownloadUrl runs before onNext, so a result that throws here fails the Single and
        // never reaches publisher or the strategy handling.
        Single<UpdateInfo> single = request.doOnSuccess(new Consumer<UpdateInfo>() {

            @Override
            public final void accept(UpdateInfo updateInfo) {
                updateInfo.checkDownloadUrl();
                UpdateManager.this.publisher.onNext(updateInfo);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public final void accept(Disposable disposable) {
                // Uses the same lock as the synchronized updateInfo, so its null check sees the
                // stored disposable.
                synchronized (UpdateManager.this) {
                    UpdateManager.this.setChecking(disposable);
                }
            }
        });
        return single;
    }

    /**
     * Disposes the running check, if any, then cancels a tracked download and tells the view.
     * After a successful install launch this resets status to Idle and downloadId to -1. With no
     * download tracked, status stays as it is.
     */
    public final void cancelUpdate() {
        Disposable disposable = this.getChecking();
        if (disposable != null) {
            disposable.dispose();
        }
        if (this.downloadId != -1) {
            this.status = UpdateStatus.Idle;
            this.context.getManager(DownloadService.class).cancel(this.downloadId);
            this.downloadId = -1;
            this.mView.onDownloadCancelled();
        }
    }

    @Override
    public void cleanLocalCache() {
        if (this.downloadId >= 0) {
            this.context.getManager(DownloadService.class).cancel(this.downloadId);
        }
        String workDir = this.getUpdateWorkDir(this.context.getRootContext());
        FileUtils.delete(new File(workDir));
    }

    @NotNull
    public final Single<UpdateInfo> checkThenNotify(@NotNull Context context) {
        Disposable disposable = this.__scheduledChecking;
        if (disposable != null) {
            disposable.dispose();
        }
        return this.internalCheckAndNotify(context, true);
    }

    /**
     * Compares only the day-of-year of now and of the stored time; when they match it returns
     * without checking. Otherwise it stores the time and runs a non-manual check after 5 seconds.
     */
    public final void autoCheck(@NotNull final Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.sp.getLong(AUTO_CHECK_TIME_KEY, 0L));
        // Only check automatically once per day.
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        // The time is stored before the check runs, so a failed or cancelled check still uses up
        // that day.
        this.sp.edit().putLong(AUTO_CHECK_TIME_KEY, System.currentTimeMillis()).apply();
        Disposable disposable = this.__scheduledChecking;
        if (disposable != null) {
            disposable.dispose();
        }
        // Single.timer emits on RxJava's computation scheduler; internalCheckAndNotify moves the
        // result handling back to the main thread.
        this.__scheduledChecking = Single.timer(5L, TimeUnit.SECONDS).flatMap(new Function<Long, SingleSource<? extends UpdateInfo>>(){

            @NotNull
            @Override
            public final Single<UpdateInfo> apply(@NotNull Long it) {
                return UpdateManager.this.internalCheckAndNotify(context, false);
            }
        }).subscribe(new Consumer<UpdateInfo>(){

            @Override
            public final void accept(UpdateInfo updateInfo) {
            }
        }, new Consumer<Throwable>(){

            @Override
            public final void accept(Throwable throwable) {
            }
        });
    }

    @Override
    public long getLocalCacheSize() {
        // Reports the size of the same work directory that cleanLocalCache deletes.
        String workDir = this.getUpdateWorkDir(this.context.getRootContext());
        return FileSizeUtils.sizeOf(new File(workDir));
    }

    @Override
    public void onCreate(@NotNull IModularContext modularContext) {
        // Order matters: config must be set before the notification view is created and before
        // getUpdateWorkDir is called at the end.
        this.context = modularContext;
        this.config = modularContext.getConfig(IUpdateConfig.class);
        SharedPreferences sharedPreferences = modularContext.getRootContext().getSharedPreferences("UpdateManager", Context.MODE_PRIVATE);
        this.sp = sharedPreferences;
        this.mView = this.config.createUpdateNotificationView(modularContext, this.config.createUpdateNotificationBuilder(modularContext));
        modularContext.getRootContext().registerReceiver(this.receiver, new IntentFilter(ACTION_DOWNLOAD_CLICK));
        // The first start after an upgrade (another version than the last start's) drops the old packages.
        long lastVersion = sharedPreferences.getLong(LAST_VERSION_KEY, -1L);
        long version = modularContext.getEnv().getVersionNumber();
        // The new version is written after the old one has been read, so the comparison below
        // still sees the previous start's value.
        sharedPreferences.edit().putLong(LAST_VERSION_KEY, version).apply();
        if (lastVersion != -1L && lastVersion != version) {
            FilesKt.deleteRecursively(new File(this.getUpdateWorkDir(modularContext.getRootContext())));
        }
    }

    @Override
    public void onDestroy(@NotNull IModularContext modularContext) {
        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        modularContext.getRootContext().unregisterReceiver(this.receiver);
        this.cancelUpdate();
    }

    @MainThread
    private final void startDownload(final Context context, final UpdateInfo updateInfo) {
        final File file = new File(PathUtils.join(this.getUpdateWorkDir(context), updateInfo.getVersionNumber() + ".apk"));
        try {
            FileUtils.ensureFile(file);
        }
        catch (Exception exception) {
            this.config.onCreateFileFailed(context, exception, file, new Function0<Unit>() {

                public final void invokeInner() {
                    UpdateManager.this.startDownload(context, updateInfo);
                }

                @Override
                public Unit invoke() {
                    this.invokeInner();
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        DownloadService downloadManager = ContextUtilKt.modularContext(context).getManager(DownloadService.class);
        String downloadUrl = updateInfo.getDownloadUrl();
        String absolutePath = file.getAbsolutePath();
        int id = downloadManager.download(downloadUrl, absolutePath, new Downloader.DownloadCallback(){
            // Starts at -1 so the first progress report always reaches the view.
            public int lastPercent = -1;

            @Override
            public void onDownloadSucceed(@Nullable String url, @NotNull DownloadResult downloadResult) {
                try {
                    // Verify the downloaded package against the expected hash, if one was given.
                    if (!TextUtils.isEmpty(updateInfo.getPackageHash())) {
                        try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file), 8192)) {
                            String actual = UpdateManager.Companion.computeMd5(stream);
                            // An empty digest means computeMd5 failed and counts as a mismatch;
                            // the comparison ignores case, so "AB12" matches "ab12".
                            if (actual.length() == 0 || !StringsKt.equals(updateInfo.getPackageHash(), actual, true)) {
                                Logger.warn("UpdateManager", "[onDownloadSucceed] md5 not match. expected: " + updateInfo.getPackageHash() + ", actual: " + actual);
                                // DownloadFailed makes the next notification tap send a fresh
                                // check and download again.
                                UpdateManager.this.status = UpdateStatus.DownloadFailed;
                                UpdateManager.this.mView.onDownloadFailed("\u4e0b\u8f7d\u7684\u6587\u4ef6\u4e0d\u6b63\u786e\uff0c\u70b9\u51fb\u91cd\u8bd5");
                                return;
                            }
                        }
                    }
                    // The file is recorded before the installer starts, so if it does not start, a
                    // tap on the notification can install the same file again.
                    UpdateManager.this.downloadSaveFile = file;
                    UpdateManager.this.status = UpdateStatus.Downloaded;
                    UpdateManager.this.mView.onDownloadSucceed();
                    if (UpdateManager.this.startInstall(context, file)) {
                        UpdateManager.this.cancelUpdate();
                    }
                }
                catch (Throwable throwable) {
                    // Checked exceptions from reading the file reach the downloader unchanged
                    // rather than wrapped.
                    throw rethrow(throwable);
                }
            }

            @Override
            public void onDownloadProgress(@Nullable String url, long totalSize, long downloadedSize, long speed) {
                // The product is taken in long before dividing, and integer division truncates:
                // 2,500,000 of 10,000,000 bytes gives 25. The view is only called when the whole
                // percent changes.
                int percent = (int)(downloadedSize * 100L / totalSize);
                if (percent != this.lastPercent) {
                    this.lastPercent = percent;
                    UpdateManager.this.mView.onDownloadProgress(percent);
                }
            }

            @Override
            public void onDownloadFailed(@Nullable String url, @Nullable DownloadResult downloadResult) {
                // Marks the download failed so a tap on the notification retries with a fresh
                // check.
                UpdateManager.this.status = UpdateStatus.DownloadFailed;
                UpdateManager.this.mView.onDownloadFailed("");
            }

            // Rethrows checked exceptions unchanged without declaring them.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased at run time, so it never fails and the original
                // throwable is thrown.
                throw (T)thrown;
            }
        });
        // A non-negative id means DownloadService accepted the download; it is kept so
        // cancelUpdate and cleanLocalCache can cancel it.
        if (id >= 0) {
            this.downloadId = id;
            this.status = UpdateStatus.Downloading;
            this.mView.onDownloadStarted();
            return;
        }
        this.status = UpdateStatus.DownloadFailed;
    }

    @NotNull
    public final synchronized Observable<UpdateInfo> updateInfo(boolean forceCheck) {
        Observable<UpdateInfo> observable = forceCheck || this.getChecking() == null ? this.checkUpdate().flatMapObservable(new Function<UpdateInfo, ObservableSource<? extends UpdateInfo>>(){

            @NotNull
            @Override
            public final BehaviorSubject<UpdateInfo> apply(@NotNull UpdateInfo updateInfo) {
                return UpdateManager.this.publisher;
            }
        }) : this.publisher;
        return observable;
    }

    @Keep
    public static final class UpdateInfo {
        @SerializedName("channelType")
        @NotNull
        public final String channelType;
        @SerializedName("cdnFreeUrl")
        @NotNull
        public final String freeCdnUrl;
        /**
         * An empty hash skips verification in onDownloadSucceed; otherwise it is compared with the
         * MD5 hex of the downloaded file.
         */
        @SerializedName("pkgHash")
        @NotNull
        public final String md5;
        @SerializedName("minSysVer")
        public final int minSystemVersion;
        @SerializedName("pkgCt")
        public final int packageCount;
        @SerializedName("pkgId")
        public final long packageId;
        @SerializedName("pkgName")
        @NotNull
        public final String packageName;
        @SerializedName("verType")
        @NotNull
        public final PackageType packageType;
        @SerializedName("pkgPatch")
        public final long patchVersion;
        @SerializedName("pkgDesc")
        @NotNull
        public final String description;
        @SerializedName("pkgUrl")
        @NotNull
        public final String url;
        @SerializedName("pkgSize")
        public final long size;
        @SerializedName("pkgTitle")
        @NotNull
        public final String title;
        @SerializedName("useFreeCdn")
        public final boolean useFreeCdn;
        @SerializedName("upInterval")
        public final long updatePromotionInterval;
        @SerializedName("upgradeType")
        @NotNull
        public final UpdateStrategy updateStrategy;
        /**
         * Compared with the installed version and the ignored version, and used as the name of the
         * downloaded file.
         */
        @SerializedName("pkgVersion")
        public final long versionNumber;
        @SerializedName("otherData")
        @NotNull
        public final String extra;

        public UpdateInfo(long packageId, int packageCount, @NotNull String packageName, @NotNull String title, long versionNumber, long patchVersion, @NotNull String description, @NotNull String url, long size, @NotNull String md5, int minSystemVersion, @NotNull PackageType packageType, boolean useFreeCdn, @NotNull String freeCdnUrl, @NotNull String channelType, long updatePromotionInterval, @NotNull UpdateStrategy updateStrategy, @NotNull String extra) {
            this.packageId = packageId;
            this.packageCount = packageCount;
            this.packageName = packageName;
            this.title = title;
            this.versionNumber = versionNumber;
            this.patchVersion = patchVersion;
            this.description = description;
            this.url = url;
            this.size = size;
            this.md5 = md5;
            this.minSystemVersion = minSystemVersion;
            this.packageType = packageType;
            this.useFreeCdn = useFreeCdn;
            this.freeCdnUrl = freeCdnUrl;
            this.channelType = channelType;
            this.updatePromotionInterval = updatePromotionInterval;
            this.updateStrategy = updateStrategy;
            this.extra = extra;
        }

        // Every field starts from its default value.
        public UpdateInfo() {
            this(0L, 0, "", "", 0L, 0L, "", "", 0L, "", 0, PackageType.Stable, false, "", "", 0L, UpdateStrategy.None, "");
        }

        /**
         * The componentN accessors follow constructor order, component1 for packageId through
         * component18 for extra.
         */
        public final long component1() {
            return this.packageId;
        }

        /**
         * Called from checkUpdate before a result is published; a None result with an empty URL
         * passes, since it offers nothing to download.
         */
        public final void checkDownloadUrl() {
            if (this.updateStrategy != UpdateStrategy.None && this.url.length() == 0) {
                throw new RuntimeException("\u4e0b\u8f7d\u94fe\u63a5\u4e3a\u7a7a");
            }
        }

        @NotNull
        public final String component10() {
            return this.md5;
        }

        public final int component11() {
            return this.minSystemVersion;
        }

        @NotNull
        public final PackageType component12() {
            return this.packageType;
        }

        public final boolean component13() {
            return this.useFreeCdn;
        }

        @NotNull
        public final String component14() {
            return this.freeCdnUrl;
        }

        @NotNull
        public final String component15() {
            return this.channelType;
        }

        public final long component16() {
            return this.updatePromotionInterval;
        }

        @NotNull
        public final UpdateStrategy component17() {
            return this.updateStrategy;
        }

        @NotNull
        public final String component18() {
            return this.extra;
        }

        public final int component2() {
            return this.packageCount;
        }

        @NotNull
        public final String component3() {
            return this.packageName;
        }

        @NotNull
        public final String component4() {
            return this.title;
        }

        public final long component5() {
            return this.versionNumber;
        }

        public final long component6() {
            return this.patchVersion;
        }

        @NotNull
        public final String component7() {
            return this.description;
        }

        @NotNull
        public final String component8() {
            return this.url;
        }

        public final long component9() {
            return this.size;
        }

        /**
         * Java callers must pass all 18 values; there are no defaults here.
         */
        @NotNull
        public final UpdateInfo copy(long packageId, int packageCount, @NotNull String packageName, @NotNull String title, long versionNumber, long patchVersion, @NotNull String description, @NotNull String url, long size, @NotNull String md5, int minSystemVersion, @NotNull PackageType packageType, boolean useFreeCdn, @NotNull String freeCdnUrl, @NotNull String channelType, long updatePromotionInterval, @NotNull UpdateStrategy updateStrategy, @NotNull String extra) {
            return new UpdateInfo(packageId, packageCount, packageName, title, versionNumber, patchVersion, description, url, size, md5, minSystemVersion, packageType, useFreeCdn, freeCdnUrl, channelType, updatePromotionInterval, updateStrategy, extra);
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this != object) {
                if (object instanceof UpdateInfo) {
                    UpdateInfo other = (UpdateInfo)object;
                    if (this.packageId == other.packageId && this.packageCount == other.packageCount && Intrinsics.areEqual(this.packageName, other.packageName) && Intrinsics.areEqual(this.title, other.title) && this.versionNumber == other.versionNumber && this.patchVersion == other.patchVersion && Intrinsics.areEqual(this.description, other.description) && Intrinsics.areEqual(this.url, other.url) && this.size == other.size && Intrinsics.areEqual(this.md5, other.md5) && this.minSystemVersion == other.minSystemVersion && Intrinsics.areEqual(this.packageType, other.packageType) && this.useFreeCdn == other.useFreeCdn && Intrinsics.areEqual(this.freeCdnUrl, other.freeCdnUrl) && Intrinsics.areEqual(this.channelType, other.channelType) && this.updatePromotionInterval == other.updatePromotionInterval && Intrinsics.areEqual(this.updateStrategy, other.updateStrategy) && Intrinsics.areEqual(this.extra, other.extra)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @NotNull
        public final String getChannelType() {
            return this.channelType;
        }

        @NotNull
        public final String getDescriptionText() {
            return this.description;
        }

        @NotNull
        public final String getDownloadUrl() {
            return this.url;
        }

        public final int getMinSystemVersion() {
            return this.minSystemVersion;
        }

        @NotNull
        public final String getOtherData() {
            return this.extra;
        }

        public final int getPackageCount() {
            return this.packageCount;
        }

        @NotNull
        public final String getPackageHash() {
            return this.md5;
        }

        public final long getPackageId() {
            return this.packageId;
        }

        @NotNull
        public final String getPackageName() {
            return this.packageName;
        }

        @NotNull
        public final PackageType getPackageType() {
            return this.packageType;
        }

        public final long getPatchVersion() {
            return this.patchVersion;
        }

        public final long getSize() {
            return this.size;
        }

        @NotNull
        public final String getTitle() {
            return this.title;
        }

        public final long getUpdatePromotionInterval() {
            return this.updatePromotionInterval;
        }

        @NotNull
        public final UpdateStrategy getUpdateStrategy() {
            return this.updateStrategy;
        }

        @NotNull
        public final String getFreeCdnUrl() {
            return this.freeCdnUrl;
        }

        public final long getVersionNumber() {
            return this.versionNumber;
        }

        @Override
        public int hashCode() {
            long packageId = this.packageId;
            int result = (int)(packageId ^ packageId >>> 32);
            result = result * 31 + this.packageCount;
            result = result * 31 + (this.packageName != null ? this.packageName.hashCode() : 0);
            result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
            long versionNumber = this.versionNumber;
            result = result * 31 + (int)(versionNumber ^ versionNumber >>> 32);
            long patchVersion = this.patchVersion;
            result = result * 31 + (int)(patchVersion ^ patchVersion >>> 32);
            result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
            result = result * 31 + (this.url != null ? this.url.hashCode() : 0);
            long size = this.size;
            result = result * 31 + (int)(size ^ size >>> 32);
            result = result * 31 + (this.md5 != null ? this.md5.hashCode() : 0);
            result = result * 31 + this.minSystemVersion;
            result = result * 31 + (this.packageType != null ? this.packageType.hashCode() : 0);
            result = result * 31 + (this.useFreeCdn ? 1 : 0);
            result = result * 31 + (this.freeCdnUrl != null ? this.freeCdnUrl.hashCode() : 0);
            result = result * 31 + (this.channelType != null ? this.channelType.hashCode() : 0);
            long updatePromotionInterval = this.updatePromotionInterval;
            result = result * 31 + (int)(updatePromotionInterval ^ updatePromotionInterval >>> 32);
            result = result * 31 + (this.updateStrategy != null ? this.updateStrategy.hashCode() : 0);
            return result * 31 + (this.extra != null ? this.extra.hashCode() : 0);
        }

        public final boolean isUseFreeCdn() {
            return this.useFreeCdn;
        }

        @Override
        @NotNull
        public String toString() {
            // Lists every field in constructor order for logs.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("UpdateInfo(packageId=");
            stringBuilder.append(this.packageId);
            stringBuilder.append(", packageCt=");
            stringBuilder.append(this.packageCount);
            stringBuilder.append(", packageName=");
            stringBuilder.append(this.packageName);
            stringBuilder.append(", title=");
            stringBuilder.append(this.title);
            stringBuilder.append(", versionNumber=");
            stringBuilder.append(this.versionNumber);
            stringBuilder.append(", patchVersion=");
            stringBuilder.append(this.patchVersion);
            stringBuilder.append(", description=");
            stringBuilder.append(this.description);
            stringBuilder.append(", url=");
            stringBuilder.append(this.url);
            stringBuilder.append(", size=");
            stringBuilder.append(this.size);
            stringBuilder.append("");
            stringBuilder.append(this.md5);
            stringBuilder.append(", minSystemVersion=");
            stringBuilder.append(this.minSystemVersion);
            stringBuilder.append(", packageType=");
            stringBuilder.append(this.packageType);
            stringBuilder.append(", useFreeCdn=");
            stringBuilder.append(this.useFreeCdn);
            stringBuilder.append(", freeCdnUrl=");
            stringBuilder.append(this.freeCdnUrl);
            stringBuilder.append(", channelType=");
            stringBuilder.append(this.channelType);
            stringBuilder.append(", updatePromotionInterval=");
            stringBuilder.append(this.updatePromotionInterval);
            stringBuilder.append(", updateStrategy=");
            stringBuilder.append(this.updateStrategy);
            stringBuilder.append(", extra=");
            stringBuilder.append(this.extra);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    /**
     * Gson maps the JSON values "0" to "5" to these constants through SerializedName; None is the
     * default of the no-argument UpdateInfo constructor.
     */
    public enum UpdateStrategy {
        @SerializedName("0") None,
        @SerializedName("1") Promote,
        @SerializedName("2") Force,
        @SerializedName("3") Manual,
        @SerializedName("4") PromoteWeak,
        @SerializedName("5") Silent;
    }

    /**
     * Gson maps "1" and "2" to these; Stable is the default of the no-argument UpdateInfo
     * constructor.
     */
    public enum PackageType {
        @SerializedName("1") Stable,
        @SerializedName("2") Unstable;
    }

    /**
     * Only startDownload, its download callback and cancelUpdate change the status;
     * onNotificationClicked reads it to choose between install and retry.
     */
    public enum UpdateStatus {
        Idle,
        Downloading,
        Downloaded,
        DownloadFailed;
    }

    /**
     * Holds the hash helper; it is private yet reachable from the download callback, since nested
     * classes share access within UpdateManager.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Reads the stream in 8192-byte chunks until read stops returning a positive count, then
         * turns the digest into hex with Base64Util.toHexString. It always closes the stream, and
         * it returns an empty string if hashing throws.
         */
        private final String computeMd5(InputStream stream) {
            String hash = "";
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int read;
                do {
                    read = stream.read(buffer);
                    if (read > 0) {
                        messageDigest.update(buffer, 0, read);
                    }
                } while (read > 0);
                byte[] digest = messageDigest.digest();
                hash = Base64Util.toHexString(digest);
            }
            catch (Exception exception) {
                // An empty hash is returned when the digest cannot be computed.
            }
            finally {
                IoUtils2.closeQuietly(stream);
            }
            return hash;
        }
    }

}
