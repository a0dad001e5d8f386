/*
 * Bridges recognition history between local storage in RecognizeHistoryManager and server
 * requests, exposing each operation as a suspend function or an RxJava stream. Uploads and the
 * remote pull build a request object, wrap it in a Single and pass the result through a check and
 * a mapper before returning it. fetchHistory chains a coroutine-backed local read ahead of the
 * remote pull, so callers receive the stored list first and the server list second.
 */
package com.tencent.qqmusicrecognition.bussiness.history

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.base.mvvm.IRepository
import com.tencent.qqmusicrecognition.bussiness.history.response.BatchUploadHistoryResponseJson
import com.tencent.qqmusicrecognition.bussiness.history.response.UploadHistoryResponseJson
import com.tencent.qqmusicrecognition.ext.CoroutineErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryRepository : IRepository {

    /**
     * Reads the stored list and writes the given songs only when at least one of them is not
     * already present, judged by SongInfo equality.
     */
    suspend fun batchAddLocalHistory(songs : List<SongInfo>) {
        Logger.i("HistoryRepository", "[batchAddLocalHistory] ")
        val localSongs = RecognizeHistoryManager.getHistoryList()
        // An empty songs list is always contained, so nothing is written; with two songs of which
        // one is stored, the full list of two is passed to addHistoryList.
        if (!localSongs.containsAll(songs)) {
            RecognizeHistoryManager.addHistoryList(songs)
        }
    }

    fun uploadHistory(song : SongInfo): Single<Boolean> {
        val request = UploadHistoryRequest(song)
        Logger.i("BaseCgiRequest", "[init] ")
        return Single.create(UploadHistoryOnSubscribe<UploadHistoryResponseJson>(request))
            .doOnSuccess(UploadHistoryResultCheck.INSTANCE).map(UploadHistorySuccessMapper.INSTANCE)
    }

    fun batchUploadHistory(songs : List<SongInfo>): Single<Boolean> {
        val request = BatchUploadHistoryRequest(songs)
        Logger.i("BaseCgiRequest", "[init] ")
        return Single.create(BatchUploadOnSubscribe<BatchUploadHistoryResponseJson>(request))
            .doOnSuccess(BatchUploadResultCheck.INSTANCE).map(BatchUploadSuccessMapper.INSTANCE)
    }

    fun deleteFromLocal(songs : List<SongInfo>): Single<Boolean> {
        // The delete happens immediately when this method is called, not when the Single is
        // subscribed, and the result is always true.
        RecognizeHistoryManager.deleteHistoryList(songs)
        return Single.just(true)
    }

    suspend fun localHistory(): List<SongInfo> = RecognizeHistoryManager.getHistoryList()

    fun clearHistory() {
        RecognizeHistoryManager.clearHistory()
    }

    fun fetchHistory(): Observable<List<SongInfo>> {
        val localOb = Observable.create<List<SongInfo>>(LocalHistorySubscriber)
        val request = PullHistoryRequest()
        Logger.i("PullHistoryRequest", "[start] ")
        Logger.i("BaseCgiRequest", "[init] ")
        val remoteOb =
            Single.create(PullHistoryOnSubscribe(request))
                .doOnSuccess(PullHistoryTransformer)
                .map(PullHistoryMapper)
                .map(SongListFlattener)
                .toObservable()
        // concat subscribes to the remote pull only after the local stream completes, so a local
        // error ends the stream before any request result is emitted.
        return Observable.concat(localOb, remoteOb)
    }

    //返回值是当前本地的历史数据
    object LocalHistorySubscriber : ObservableOnSubscribe<List<SongInfo>> {
        override fun subscribe(emitter: ObservableEmitter<List<SongInfo>>) {
            val exception = CoroutineErrorHandler(CoroutineExceptionHandler.Key, handler = {
                emitter.onError(it)
            })
            // Failures in the coroutine reach the emitter through the handler instead of being
            // lost on the IO thread.
            CoroutineScope(Dispatchers.IO + exception).launch {
                val songList = RecognizeHistoryManager.getHistoryList()
                emitter.onNext(songList)
                // Completing here is what lets concat move on to the remote stream.
                emitter.onComplete()
                Logger.i("HistoryRepository", "[fetchLocalHistory] songs size ${songList.size}")
            }
        }
    }

    object SongListFlattener : Function<List<SongInfo>, List<SongInfo>> {
        override fun apply(songs: List<SongInfo>): List<SongInfo> {
            // toList returns a new list holding the same songs.
            return songs.toList()
        }
    }
    /**
     * Combines two Boolean results with a logical AND, yielding true only when both are true.
     */
    object BooleanAndFunction : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(t1: Boolean, t2: Boolean): Boolean {
            return t1 && t2
        }

    }
}
