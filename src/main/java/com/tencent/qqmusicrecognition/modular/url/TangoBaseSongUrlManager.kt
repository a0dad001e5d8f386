/*
 * Resolves a song's URL by file name, for playback or for download, and blocks the calling thread
 * until a result is ready or a timeout passes. Unexpired URLs come from an in-memory cache. On a
 * miss, fetch first registers a CountDownLatch for the file. It then sends a network request, but
 * only when no request for that file has been recorded as in flight during the last two minutes,
 * and waits on the latch. The request pipeline fills the cache while holding cacheLock and counts
 * down every latch for the file, and fetch then reads the cache a second time. Cached entries
 * belong to the uin that was current at request time, so a uin change makes older entries and late
 * responses unusable.
 */
package com.tencent.qqmusicrecognition.modular.url

import android.os.SystemClock
import android.text.TextUtils
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.FetchExtraParam
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.ISongUrlInfo
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.PlayPermissionException
import com.tencent.blackkey.backend.frameworks.streaming.url.ISongUrlManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply uinInternal, the protocol that performs requests and the error tracker; fetch
 * and invalidateCache are final, so the cache-then-wait flow cannot be overridden.
 */
abstract class TangoBaseSongUrlManager : ISongUrlManager {

    companion object {
        private const val TAG = "TangoBaseSongUrlManager"

        // 从播放链接中获取歌曲文件名
        private fun getFileName(playUrl: String): String? {
            // 将url的"\\"替换成"/"
            val replacedUrl = playUrl.replace("\\", "/")
            if (TextUtils.isEmpty(replacedUrl)) {
                return null
            }
            var urlName: String? = null
            try {
                val filePathLast = replacedUrl.lastIndexOf("/") + 1
                urlName = replacedUrl.substring(filePathLast)
                val lastIndex = urlName.lastIndexOf("?")
                if (lastIndex != -1) {
                    urlName = urlName.substring(0, lastIndex)
                }
            } catch (e: Throwable) {
            }
            return urlName
        }
    }

    /**
     * Guards urlCache and reads of uinInternal, so the success path can check the uin and write
     * the cache as one step.
     */
    private val cacheLock = Any()
    /**
     * Keyed by the file name returned in responses; it holds at most 1000 entries and drops the
     * earliest inserted first.
     */
    private val urlCache: MutableMap<String, TangoSongUrlInfo> = MaxSizeHashMap(1000)

    abstract val uinInternal: String

    private val uin: String get() = synchronized(cacheLock) {
        uinInternal
    }

    /**
     * Maps a file key to the FetchInfo of its in-flight request; it is locked on itself, filled
     * when the request is subscribed and emptied in doFinally.
     */
    private val fetchingFileNameMap = HashMap<String, FetchInfo>()
    /**
     * Maps a file name to the latches of every caller waiting on that file; compound
     * read-modify-write steps still lock the map, since ConcurrentHashMap alone would not make
     * them atomic.
     */
    private val fetchWaitLatches = ConcurrentHashMap<String, MutableList<CountDownLatch>>()

    abstract val protocol: ITangoSongUrlProtocol
    abstract val errorTracker: ITangoUrlErrorTracker

    override fun onCreate(context: IModularContext) {}
    override fun onDestroy(context: IModularContext) {}

    @Throws(PlayPermissionException::class)
    final override fun fetch(
        songInfo: QQMusicStreamingExtraArgs,
        fetchExtraParam: FetchExtraParam,
        download: Boolean
    ): ISongUrlInfo {
        Logger.i(TAG, "[fetch] enter. song: $songInfo")
        val now = System.currentTimeMillis()
        val fetchInfo = FetchInfo(songInfo)
        val fileName = fetchInfo.fileKey

        // Error code 20 marks a missing file name, and neither a cache lookup nor a request
        // happens.
        if (TextUtils.isEmpty(fileName)) {
            Logger.e(TAG, "[fetch] can\'t get fileName. return null!")
            throw PlayPermissionException(20, "can't get fileName")
        }

        // Step 1. 没有缓存，创建资源锁，等待请求结果或者超时
        val cache = getFromCache(fetchInfo)
        if (cache != null) {
            Logger.i(TAG, "[fetch] hit cache. song: %s, cache: %s", songInfo, cache)
            return cache
        }

        // The latch is registered before the in-flight check, so a request that is already running
        // will count it down when it completes.
        val latch = addLatch(fileName)

        // Step 2. 如果没有在请求，发请求
        // 如果这个时候没有在请求，或者上一次请求太过久远了，触发请求，否则等待获取资源
        val shouldFetch: Boolean = synchronized(fetchingFileNameMap) {
            val lastFetchInfo  = fetchingFileNameMap[fileName]
            // A recorded request older than 120000 ms is treated as stuck and a new one is sent;
            // fetchStartTime is when that FetchInfo was built in fetch, not when its network call
            // began.
            lastFetchInfo == null || System.currentTimeMillis() - lastFetchInfo.fetchStartTime > 2 * 60 * 1000
        }
        if (shouldFetch) {
            val fetchInfoList = listOf(fetchInfo)
            val downloadFrom: Int = fetchExtraParam.downloadFrom
            val requestUin = uin
            // errorPack ties this request to the later onResponse or onError report.
            val errorPack = errorTracker.onRequest(fetchInfoList, downloadFrom, requestUin)

            Logger.i(TAG, "[request] enter. fetchInfoList: " + this.getSongName(fetchInfoList))
            val requestMaybe = if (fetchInfoList.isEmpty()) {
                Logger.i(TAG, "[request] empty request. return empty.")
                Maybe.empty<RespGson>()
            } else {
                val reqGson = ReqGson(ArrayList(fetchInfoList), requestUin, downloadFrom)
                (if (download) protocol.requestDownload(reqGson) else protocol.requestPlay(reqGson))
                    .doOnSubscribe {
                        // Registration runs on subscription, and again on the retry's
                        // resubscription, so later callers for the same file wait instead of
                        // requesting.
                        synchronized(fetchingFileNameMap) {
                            fetchInfoList.forEach {
                                val fileKey = it.fileKey
                                if (!TextUtils.isEmpty(fileKey)) {
                                    fetchingFileNameMap[fileKey] = it
                                }
                            }
                        }
                    }
                    .retryWhen(RetryWithDelay(1, 500))
                    .doOnSuccess { gsonData ->
                        synchronized(cacheLock) {
                            val curuin = uin
                            // If the uin changed while the request ran, throwing here sends the
                            // flow to doOnError instead of caching URLs for the wrong account;
                            // waiters are still released in doFinally and then find no entry.
                            if (requestUin != curuin) {
                                throw RuntimeException("uin not match! abandon this response! currentUin: $curuin, now: $requestUin")
                            }
                            errorTracker.onResponse(errorPack, gsonData)

                            // Because this runs while cacheLock is held, getFromCache sees either
                            // none or all of this response's entries.
                            addToCache(gsonData, requestUin)
                        }
                    }
                    .doOnError {
                        Logger.e(TAG, "[request] failed! pack: $errorPack", it)
                        errorTracker.onError(errorPack, it)
                    }
                    .doFinally {
                        // doFinally runs after success, error or disposal, so waiters on these
                        // files are woken even after a failure; they then miss the cache and
                        // throw.
                        Logger.i(TAG, "[request] clearAwaiting")
                        val fileKeyList = fetchInfoList.map { it.fileKey }
                        for (fileKey in fileKeyList) {
                            clearLatch(fileKey)
                        }
                        synchronized(fetchingFileNameMap) {
                            for (fileKey in fileKeyList) {
                                fetchingFileNameMap.remove(fileKey)
                            }
                        }
                    }
                    .toMaybe()
            }
            // Fire-and-forget: errors were already reported in doOnError, so onErrorComplete drops
            // them, and results reach callers only through the cache and the latches.
            requestMaybe.switchIfEmpty(Maybe.empty<RespGson>()).onErrorComplete().subscribe()
         } else {
            // This caller relies on the in-flight request's addToCache or doFinally to count its
            // latch down.
            Logger.i(TAG, "[fetch] under fetching already. do not request.")
        }

        // Step 3. 等待结果
        try {
            Logger.i(TAG, "[fetch] awaiting... filename: %s, song: %s", fileName, songInfo)
            // Returns on timeout and on count-down alike; the cache read below decides the
            // outcome.
            latch.await(fetchExtraParam.timeout, fetchExtraParam.timeUnit)
        } catch (e: InterruptedException) {
            // After an interruption the flow continues to the cache re-read, just as after a
            // timeout.
            Logger.e(TAG, "[fetch] interrupted!", e)
        } finally {
            // Removes only this caller's latch, so other callers waiting on the same file keep
            // waiting with their own timeout.
            synchronized(fetchWaitLatches) {
                fetchWaitLatches[fileName]?.let {
                    it.remove(latch)
                    if (it.isEmpty()) fetchWaitLatches.remove(fileName)
                }
            }
        }

        // Step 4. 再从缓存读取一次
        val finalCache = getFromCache(fetchInfo)
        // Tells the tracker whether waiting produced a usable entry.
        errorTracker.onFetchContinue(fileName, finalCache != null)

        // Step 5. 返回
        if (finalCache == null) {
            // The code comes from errorTracker's record for this file and is thrown to the caller.
            val errorCode = errorTracker.getErrorCode(fetchInfo, 1)
            Logger.e(TAG, "[fetch] still no result! song: $songInfo")
            throw PlayPermissionException(errorCode, "获取链接返回失败")
        } else {
            Logger.i(
                TAG,
                "[fetch] got result! song: $songInfo, time: ${System.currentTimeMillis() - now}"
            )
            return finalCache
        }
    }

    /**
     * Each caller gets its own one-shot latch appended to the file's list, so one clearLatch for
     * the file releases all of them.
     */
    private fun addLatch(fileName: String): CountDownLatch {
        Logger.i(TAG, "[addLatch] $fileName")
        val latch = CountDownLatch(1)
        synchronized(fetchWaitLatches) {
            var latches = fetchWaitLatches[fileName]
            if (latches == null) {
                latches = ArrayList()
            }
            latches.add(latch)
            fetchWaitLatches[fileName] = latches
        }
        return latch
    }

    /**
     * Removes the whole list under the lock and counts down outside it; latches added afterwards
     * go into a new list that this call does not release. A second call for the same file, as from
     * doFinally after addToCache, finds nothing and does nothing.
     */
    private fun clearLatch(fileName: String) {
        Logger.i(TAG, "[clearLatch] $fileName")
        var list = synchronized(fetchWaitLatches) {
            fetchWaitLatches.remove(fileName)
        }
        if (list == null) {
            list = ArrayList<CountDownLatch>()
        }
        for (latch in list) {
            latch.countDown()
        }
    }

    /**
     * The key is the URL's last path segment without its query, so an entry is removed only when
     * that segment equals the file name the response was cached under.
     */
    final override fun invalidateCache(streamUrl: String?) {
        if (TextUtils.isEmpty(streamUrl)) {
            return
        }

        synchronized(cacheLock) {
            val key = getFileName(streamUrl!!)
            val removeCache = urlCache.remove(key)
            Logger.i(TAG, "[invalidateCache] cache removed: $removeCache")
        }
    }

    /**
     * Returns null when the entry is absent, expired or stored for another uin, which makes fetch
     * request again; the entry and the uin are read in the same locked block.
     */
    private fun getFromCache(fetchInfo: FetchInfo): TangoSongUrlInfo? {
        val cache: TangoSongUrlInfo?
        val uin: String
        synchronized(cacheLock) {
            cache = urlCache[fetchInfo.fileKey]
            uin = this.uin
        }
        if (cache == null) {
            return null
        }
        // 检查缓存是否过期
        if (SystemClock.elapsedRealtime() >= cache.expiration) {
            // Expiration is compared with SystemClock.elapsedRealtime, and because the test is >=,
            // an entry is already stale at the exact millisecond it reaches that value.
            return null
        }
        // 检查缓存的uin是否一致
        return if (cache.uin != uin) {
            null
        } else cache
    }

    /**
     * Log helper that writes each file key followed by " , ", e.g. keys a and b give "a , b , ";
     * if iteration throws, it appends the list size instead.
     */
    private fun getSongName(fetchInfoList: Collection<FetchInfo>): String {
        val builder = StringBuilder("")
        try {
            for (fetchInfo in fetchInfoList) {
                builder.append(fetchInfo.fileKey)
                builder.append(" , ")
            }
        } catch (e: Throwable) {
            try {
                builder.append("error (size: ")
                builder.append(fetchInfoList.size)
                builder.append(")")
            } catch (ignored: Throwable) {
            }
        }
        return builder.toString()
    }

    /**
     * 将URL信息填入缓存，并唤醒等待该文件的线程
     */
    private fun addToCache(respGson: RespGson, uin: String) {
        Logger.i(
            TAG,
            "[request] got response. adding to cache. size: " + respGson.items.size + ", uin: " + uin
        )
        // Items missing a file name, wifi URL or flow URL are logged and not cached, yet
        // clearLatch still runs for every item, so waiters on a skipped file wake early and fail
        // on the miss instead of waiting out their timeout.
        for (gsonData: RespUrlItem in respGson.items) {
            Logger.i(TAG, "[request] handling entry: $gsonData")
            val valueFileName = gsonData.fileName
            if (TextUtils.isEmpty(valueFileName)) {
                Logger.w(TAG, "[request] empty filename in response! mid: " + gsonData.songMid)
            } else {
                if (TextUtils.isEmpty(gsonData.wifiUrl)) {
                    Logger.w(
                        TAG,
                        "[request] empty wifi url in response! filename: " + gsonData.fileName
                    )
                } else if (TextUtils.isEmpty(gsonData.flowUrl)) {
                    Logger.w(
                        TAG,
                        "[request] empty flow url in response! filename: " + gsonData.fileName
                    )
                } else {
                    // The response-wide expiration is stored unchanged and later read against
                    // elapsedRealtime in getFromCache.
                    val songUrlInfo = TangoSongUrlInfo(
                        uin,
                        valueFileName,
                        gsonData,
                        respGson.expiration
                    )
                    Logger.i(TAG, "[request] add to cache: $songUrlInfo")
                    // Putting a key that already exists replaces the value but keeps its old place
                    // in eviction order.
                    urlCache[valueFileName] = songUrlInfo
                }
            }

            clearLatch(gsonData.fileName)
        }

        Logger.i(TAG, "[request] done adding to cache.")
    }

    /**
     * fileKey is read once from extraArgs.fileName and serves as the key for the cache, the
     * latches and the in-flight map; fetchStartTime is wall-clock milliseconds at construction.
     */
    class FetchInfo(val extraArgs: QQMusicStreamingExtraArgs) {
        internal val fetchStartTime: Long = System.currentTimeMillis()
        val fileKey: String = extraArgs.fileName

        override fun toString(): String {
            return "FetchInfo{" +
                "fetchStartTime=" + fetchStartTime +
                ", extraArgs=" + extraArgs +
                '}'
        }
    }

    class MaxSizeHashMap<K, V> constructor(
        private val maxSize: Int
    ) : LinkedHashMap<K, V>() {

        /**
         * LinkedHashMap calls this after each insertion; in its default insertion order, the
         * 1001st distinct key evicts the earliest-inserted one. The map itself has no locking, so
         * callers hold cacheLock.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
            return size > maxSize
        }
    }

    /**
     * With maxRetries 1 and a 500 ms delay, the first error waits 500 ms and resubscribes; the
     * second error raises retryCount to 2 and is passed on as the failure. The count lives in the
     * instance, so each request builds its own RetryWithDelay, as fetch does.
     */
    private class RetryWithDelay
    //此处的参数maxRetries表示可以重连的次数，retryDelayMillis表示每次重连的间隔时间(ms)
    internal constructor(private val maxRetries: Int, private val retryDelayMillis: Int) :
        Function<Flowable<Throwable>, Publisher<*>> {

        //使用Java中的flatMap进行重连后的操作
        override fun apply(attempts: Flowable<Throwable>): Publisher<*> {
            return attempts
                //当泛型为throwable时，直接返回重连结果或错误信息
                .flatMap { throwable ->
                    retryCount++
                    if (retryCount <= maxRetries) {
                        //打印异常，利用Flowable的timer进行延时操作
                        Logger.w(
                            TAG, "get error, it will try after " + retryDelayMillis + " millisecond, retry count " + retryCount
                        )
                        Flowable.timer(
                            retryDelayMillis.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                    } else {
                        //超过重连次数，返回错误
                        Flowable.error<Any>(throwable)

                    }
                }
        }

        // Counts errors seen rather than successful retries, and is never reset.
        private var retryCount = 0
    }
}
