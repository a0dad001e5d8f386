/*
 * Resolves playable stream URLs for songs, keyed by file name, and caches each result per user id
 * until it expires. On a cache miss, fetch registers a CountDownLatch for the file key. It starts
 * a protocol request unless one for that key began less than two minutes ago, then blocks on the
 * latch for up to the caller's timeout. The request's success handler stores the returned items in
 * the cache and counts down their latches, and termination releases any remaining waiters and
 * clears the in-flight entry. After waking, fetch reads the cache again and throws
 * PlayPermissionException when nothing usable is there.
 */
package com.tencent.blackkey.backend.frameworks.streaming.url

import android.os.SystemClock
import android.text.TextUtils
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.FetchExtraParam
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.ISongUrlInfo
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.PlayPermissionException
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.log.Logger
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class BaseSongUrlManager : ISongUrlManager {
    private val cacheLock = Any()
    /**
     * Holds at most 1000 entries; MaxSizeHashMap evicts in insertion order. Every read and write
     * happens under cacheLock.
     */
    private val cacheMap: MutableMap<String, SongUrlInfo> = MaxSizeHashMap(1000)
    /**
     * Requests in flight, by file key. An entry is added on subscribe and removed after
     * termination, and its fetchStartTime sets the two-minute window that fetch checks.
     */
    private val fetchingFileNameMap = HashMap<String, FetchInfo>()
    abstract val errorTracker: IUrlErrorTracker
    abstract val protocol: ISongUrlProtocol
    abstract val udid: String?

    abstract fun getUinInternal(): String

    /**
     * Reading the user id under cacheLock keeps it consistent with cache reads and writes. The
     * monitor is reentrant, so calling this while already inside cacheLock is fine.
     */
    private fun getUin(): String = synchronized(cacheLock) { getUinInternal() }

    @Throws(PlayPermissionException::class)
    override fun fetch(songInfo: QQMusicStreamingExtraArgs, fetchExtraParam: FetchExtraParam, download: Boolean): ISongUrlInfo {
        Logger.i(TAG, "[fetch] enter. song: $songInfo")
        val startTime = System.currentTimeMillis()

        val fetchInfo = FetchInfo(songInfo)
        val fileKey = fetchInfo.fileKey
        // An empty key cannot index the cache or the latches, so fetch fails at once with code 20.
        if (TextUtils.isEmpty(fileKey)) {
            Logger.e(TAG, "[fetch] can't get fileName. return null!")
            throw PlayPermissionException(20, "can't get fileName")
        }

        val cache = this.getFromCache(fetchInfo)
        if (cache != null) {
            Logger.i(TAG, "[fetch] hit cache. song: %s, cache: %s", songInfo, cache)
            return cache
        }

        // The latch is registered before the in-flight check. That way, a request that terminates
        // between the two steps still counts it down and does not leave this caller waiting for
        // the full timeout.
        val awaitingLatch = this.addLatch(fileKey)
        var underFetching = synchronized(fetchingFileNameMap) {
            val alreadyFetchInfo = fetchingFileNameMap[fileKey]
            // Example: an entry started 90 s ago gives 90000 <= 120000, so no new request is made.
            // One started 130 s ago is treated as stale, and a fresh request is sent.
            return@synchronized alreadyFetchInfo != null && (System.currentTimeMillis() - alreadyFetchInfo.fetchStartTime) <= (2 * 60L * 1000L)
        }

        if (!underFetching) {
            val fetchInfoList = listOf(fetchInfo)

            val currentUin = getUin()
            val pack = errorTracker.createPack(fetchInfoList, fetchExtraParam.downloadFrom, currentUin)

            Logger.i(TAG, "[request] enter. fetchInfoList: " + joinFileNames(fetchInfoList))
            // fetchInfoList is built from a single FetchInfo just above, so the non-empty branch
            // is the one taken here.
            val request: Maybe<RespGson> = if (fetchInfoList.isEmpty()) {
                Logger.i(TAG, "[request] empty request. return empty.")
                Maybe.empty<RespGson>()
            } else {
                protocol.request(ReqGson(ArrayList(fetchInfoList), currentUin, udid, fetchExtraParam.downloadFrom))
                        .doOnSubscribe {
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
                        .doOnSuccess {
                            synchronized(cacheLock) {
                                val nowUin = getUin()
                                // If the user changed while the request was running, the response
                                // is dropped. The throw routes to doOnError, so the tracker
                                // records a failure and nothing is cached.
                                if (currentUin != nowUin) {
                                    throw RuntimeException("uin not match! abandon this response! currentUin: $nowUin, now: $currentUin")
                                }
                                errorTracker.onSuccess(pack, it)
                                addToCache(it, currentUin)
                            }
                        }
                        .doOnError {
                            Logger.e(TAG, "[request] failed! pack: $pack", it)
                            errorTracker.onError(pack, it)
                        }
                        .doAfterTerminate {
                            Logger.i(TAG, "[request] clearAwaiting")
                            val fileKeys = fetchInfoList.map { it.fileKey }
                            fileKeys.forEach {
                                clearLatch(it)
                            }
                            synchronized(fetchingFileNameMap) {
                                fileKeys.forEach { fetchingFileNameMap.remove(it) }
                            }
                        }
                        .toMaybe()
            }
            // The result is observed only through the cache. Both handlers are empty because
            // errors are already logged and tracked in doOnError.
            request.switchIfEmpty(Maybe.empty<RespGson>()).subscribe({ }, { })
        } else {
            Logger.i(TAG, "[fetch] under fetching already. do not request.")
        }

        try {
            Logger.i(TAG, "[fetch] awaiting... filename: %s, song: %s", fileKey, songInfo)
            // The boolean from await is ignored: a timeout and a count-down both lead to the same
            // cache reread below.
            awaitingLatch.await(fetchExtraParam.timeout, fetchExtraParam.timeUnit)
        } catch (e: InterruptedException) {
            Logger.e(TAG, "[fetch] interrupted!", e)
        } finally {
            // Removes only this caller's latch, so other callers waiting on the same file keep
            // waiting with their own timeout.
            synchronized(fetchWaitLatches) {
                fetchWaitLatches[fileKey]?.let {
                    it.remove(awaitingLatch)
                    if (it.isEmpty()) fetchWaitLatches.remove(fileKey)
                }
            }
        }

        // The reread applies the same expiration and user checks as the first lookup, so an entry
        // cached for a different user still counts as a miss.
        val cached = getFromCache(fetchInfo)
        errorTracker.reportResult(fileKey, cached != null)

        if (cached == null) {
            val errorCode = errorTracker.getErrorCode(fetchInfo, 1)
            Logger.e(TAG, "[fetch] still no result! song: $songInfo")
            throw PlayPermissionException(errorCode, "获取链接返回失败")
        }

        Logger.i(TAG, "[fetch] got result! song: $songInfo, time: " + (System.currentTimeMillis() - startTime))
        return cached
    }

    // 加锁
    private val fetchWaitLatches = ConcurrentHashMap<String, MutableList<CountDownLatch>>()
    /**
     * Each caller gets its own single-count latch, appended to the list for the file name, so
     * several concurrent callers can wait on one request.
     */
    private fun addLatch(filename: String): CountDownLatch {
        Logger.i(TAG, "[addLatch] $filename")
        val latch = CountDownLatch(1)
        synchronized(fetchWaitLatches) {
            val list = fetchWaitLatches[filename] ?: mutableListOf()
            list.add(latch)
            fetchWaitLatches[filename] = list
        }
        return latch
    }

    /**
     * The whole list is removed under the lock, so each latch is counted down by exactly one
     * clearLatch call. The count-downs run outside the lock.
     */
    private fun clearLatch(filename: String?) {
        Logger.i(TAG, "[clearLatch] $filename")
        val latches = synchronized(fetchWaitLatches) {
            fetchWaitLatches.remove(filename)
        }
        latches?.forEach {
            it.countDown()
        }
    }

    override fun invalidateCache(streamUrl: String?) {
        if (TextUtils.isEmpty(streamUrl)) {
            return
        }
        synchronized(cacheLock) {
            // The cache key is the URL's last path segment without its query. A null result
            // removes nothing.
            val filename = getFileName(streamUrl!!)
            val cached = cacheMap.remove(filename)
            Logger.i(TAG, "[invalidateCache] cache removed: $cached")
        }
    }

    // 加锁
    private fun getFromCache(fetchInfo: FetchInfo): SongUrlInfo? {
        val fetchInfoFileName = fetchInfo.fileKey
        val info: SongUrlInfo?
        val currentUin: String
        synchronized(cacheLock) {
            info = cacheMap[fetchInfoFileName]
            currentUin = getUin()
        }
        if (info == null) {
            return null
        }
        // The stored expiration is compared with SystemClock.elapsedRealtime, which is a monotonic
        // clock unaffected by wall-clock changes.
        if (SystemClock.elapsedRealtime() >= info.expiration) {
            return null
        }
        // Entries cached under a different user id are treated as misses; they are not returned.
        if (info.uin != currentUin) {
            return null
        }
        return info
    }

    /**
     * Leaves a trailing " , " after the last key. If iteration throws, it appends an error marker
     * with the collection size instead.
     */
    private fun joinFileNames(collection: Collection<FetchInfo>): String {
        val sb = StringBuilder("")

        try {
            for (info in collection) {
                sb.append(info.fileKey)
                sb.append(" , ")
            }
        } catch (t: Throwable) {
            try {
                sb.append("error (size: ")
                sb.append(collection.size).append(")")
            } catch (ignore: Throwable) {
            }

        }

        return sb.toString()
    }

    private fun addToCache(respGson: RespGson, uin: String) {
        Logger.i(TAG, "[request] got response. adding to cache. size: " + respGson.items.size + ", uin: " + uin)

        // 添加到cache中
        for (item in respGson.items) {
            Logger.i(TAG, "[request] handling entry: $item")
            val filename = item.fileName

            if (TextUtils.isEmpty(filename)) {
                Logger.w(TAG, "[request] empty filename in response! mid: " + item.songMid)
            } else if (TextUtils.isEmpty(item.wifiUrl)) {
                Logger.w(TAG, "[request] empty wifi url in response! filename: " + item.fileName)
            } else if (TextUtils.isEmpty(item.flowUrl)) {
                Logger.w(TAG, "[request] empty flow url in response! filename: " + item.fileName)
            } else {
                val cacheItem = SongUrlInfo(uin, filename, item, respGson.expiration)
                Logger.i(TAG, "[request] add to cache: $cacheItem")
                cacheMap.put(filename, cacheItem)
            }

            // 去掉空的，可能还在等待
            clearLatch(item.fileName)
        }
        Logger.i(TAG, "[request] done adding to cache.")
    }

    override fun onCreate(context: IModularContext) {
    }

    override fun onDestroy(context: IModularContext) {
    }

    /**
     * 限制最大为1000，多余的删除，最旧的在前
     */
    class MaxSizeHashMap<K, V>(maxSize: Int) : LinkedHashMap<K, V>() {
        /**
         * This field sets the limit used by removeEldestEntry.
         */
        private val maxSize = 1000

        /**
         * LinkedHashMap checks this after each insertion. For example, the 1001st distinct key
         * evicts the entry that was inserted first.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
            return size > maxSize
        }
    }

    /**
     * 此类用于调用请求时，包装请求一条资源所需要的信息
     */
    class FetchInfo(val extraArgs: QQMusicStreamingExtraArgs) {
        /**
         * Set when the FetchInfo is constructed; fetch compares it against the two-minute
         * in-flight window.
         */
        internal val fetchStartTime = System.currentTimeMillis()
        val fileKey: String = extraArgs.fileName

        override fun toString(): String {
            return "FetchInfo{" +
                    "fetchStartTime=" + fetchStartTime +
                    ", extraArgs=" + extraArgs +
                    '}'
        }
    }

    /**
     * 重试 policy
     */
    private class RetryWithDelay(private val maxRetries: Int, private val retryDelayMillis: Int) : Function<Flowable<Throwable>, Publisher<*>> {
        /**
         * The count lives on the instance, so it accumulates across every error routed through
         * this RetryWithDelay object.
         */
        private var retryCount: Int = 0

        override fun apply(attempts: Flowable<Throwable>): Publisher<*> {
                    return attempts
                            .flatMap { throwable ->
                                retryCount++
                                if (retryCount <= maxRetries) {
                                    // When this Observable calls onNext, the original Observable will be retried (i.e. re-subscribed).
                                    Logger.w("SongUrlManager", "get error, it will try after " + retryDelayMillis
                                            + " millisecond, retry count " + retryCount)
                                    // Emitting the timer's item makes retryWhen re-subscribe to
                                    // the source after the delay. Returning an error instead ends
                                    // the retries.
                                    Flowable.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
                                } else {
                                    // Max retries hit. Just pass the error along.
                                    Flowable.error<Long>(throwable)
                                }
                            }
        }
    }

    companion object {
        private const val TAG = "SongUrlManager"

        /**
         * Backslashes are turned into slashes, then the text after the last slash is cut at the
         * first '?'. Example: "dir\sub/song.m4a?x=1" gives "song.m4a". With no slash, lastIndexOf
         * returns -1, so the start index is 0 and the whole string is used.
         */
        private fun getFileName(playUrl: String): String? {
            val playUrl = playUrl.replace("\\", "/")
            if (TextUtils.isEmpty(playUrl)) {
                return null
            }

            val startIndex = playUrl.lastIndexOf("/") + 1
            try {
                val tempStr = playUrl.substring(startIndex)
                val end = tempStr.indexOf("?")
                return if (end != -1) {
                    tempStr.substring(0, end)
                } else {
                    tempStr
                }
            } catch (e: Throwable) {
                return null
            }

        }
    }
}
