package com.tencent.qqmusicrecognition.bussiness.cloud

import android.net.Uri
import android.util.Base64
import com.tencent.blackkey.backend.frameworks.download.DownloadService
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.utils.RandomUtil
import com.tencent.blackkey.common.utils.toMD5
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.component.song.remotesource.entity.SongInfoGson
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.device.media.RingtoneUtils
import com.tencent.qqmusicrecognition.device.media.VideoPathResolver
import com.tencent.qqmusicrecognition.extensions.isVideoFile
import com.tencent.qqmusicrecognition.extensions.resumeSafely
import com.tencent.qqmusicrecognition.modular.MusicApplication
import com.tencent.qqmusicrecognition.modular.song.util.isValid
import com.tencent.qqmusicrecognition.recognize.RecognizeManager
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import com.tencent.qqmusicrecognition.recognize.SupportAudioFileRecognizeCallback
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import io.reactivex.Single
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.concurrent.TimeUnit

class CloudRecognizeRepo {
    companion object {
        const val TAG = "CloudRecognizeRepo"
        /**
         * Passed to RingtoneUtils.trim as the start and end of the kept span, so only the opening
         * stretch of a video is recognized.
         */
        const val TRIM_START = 0L
        const val TRIM_END = 15000L
    }

    /**
     * Wraps the error in Result.success, so the getOrDefault fallback in recognizeResult does not
     * replace it. The false flag marks the result as not cached, whereas the cached-song path in
     * urlRecognize passes true.
     */
    private fun resumeError(
            cont: CancellableContinuation<Result<CloudRecognizeInfo>>,
            type: Int,
            startTime: Long,
            errCode: Int,
            errMsg: String,
            urlChannel: Int,
            urlLink: String
    ) {
        cont.resumeSafely(Result.success(CloudRecognizeInfo.create(type, startTime, errCode, errMsg, false, urlChannel, urlLink)))
    }

    /**
     * Same wrapping as resumeError but carries the matched RecognizeResult; it is only reached
     * when the first result has a non-null song.
     */
    private fun resumeSuccess(
            cont: CancellableContinuation<Result<CloudRecognizeInfo>>,
            type: Int,
            startTime: Long,
            ret: RecognizeResult,
            urlChannel: Int,
            urlLink: String
    ) {
        cont.resumeSafely(Result.success(CloudRecognizeInfo.create(type, startTime, ret, false, urlChannel, urlLink)))
    }

    /**
     * The output name is a random number followed by the MD5 of the source file name, so two trims
     * of the same video usually land in different tmp files. The caller owns the returned file;
     * recognizeResult deletes it once recognition answers or is cancelled.
     */
    fun extractAndTrimAudio(file: File): File {
        Logger.i("CloudRecognizeRepo", "[extractAndTrimAudio] video file")
        val cache = AppContext.get().storageConfig.tmp
        val trimAudio = cache.getFile(RandomUtil.nextInt(0, 100).toString() + file.name.toMD5())
        Logger.i("CloudRecognizeRepo", "[extractAndTrimAudio] trim audio path " + trimAudio.absolutePath)
        RingtoneUtils.trim(file, trimAudio,
                TRIM_START,
                TRIM_END)
        return trimAudio
    }

    /**
     * Suspends until the recognizer callback resumes the continuation. The getOrDefault fallback
     * with code -1 is used only if the Result is a failure, which none of the shown resume paths
     * produce.
     */
    suspend fun recognizeResult(
            type: Int,
            startTime: Long,
            audio: File,
            urlChannel: Int,
            urlLink: String
    ): CloudRecognizeInfo = suspendCancellableCoroutine<Result<CloudRecognizeInfo>> { cont ->
        cont.invokeOnCancellation {
            Logger.e("CloudRecognizeRepo", "[recognizeResult] exception: ", it)
            // On cancellation no callback will clean up, so the trimmed audio is removed here.
            audio.deleteRecursively()
        }
        val callback = object : SupportAudioFileRecognizeCallback() {
            override fun onRecognizeResult(results: MutableList<RecognizeResult>) {
                // The bytes were already read into memory before recognition started, so the file
                // can go before the results are inspected.
                audio.deleteRecursively()
                if (results.isEmpty()) {
                    resumeError(cont, type, startTime, 1001, "no result from recognizer", urlChannel, urlLink)
                } else {
                    Logger.i("SupportAudioFileRecognizeCallback", "[onResult] result size ${results.size}")
                    // Only the first result is used; an empty list and a null song both map to
                    // code 1001.
                    val ret = results.firstOrNull()?.song
                    if (ret == null) {
                        resumeError(cont, type, startTime, 1001, "song info is null from recognizer", urlChannel, urlLink)
                    } else {
                        resumeSuccess(cont, type, startTime, results.first(), urlChannel, urlLink)
                    }
                }
            }

            // This only logs and leaves the continuation pending; recognition errors resume it
            // through onError(action, code, msg).
            override fun onError(errorCode: Int, errorMsg: String?) {
                Logger.e("SupportAudioFileRecognizeCallback", "[onError] deprecated callback, error code $errorCode, error msg $errorMsg")
            }

            override fun onRecognizeStop() {
            }

            // Stops the recognizer before resuming, and deletes the audio after resuming so the
            // coroutine is not left waiting on file I/O.
            override fun onError(action: Int, code: Int, msg: String) {
                val errorInfo = "action: $action, code $code, message $msg"
                Logger.e("SupportAudioFileRecognizeCallback", "[onError] recognize error, $errorInfo")
                RecognizeManager.stopRecognize()
                // For these actions, code 0 means the audio was processed but nothing matched
                val errMsg = when (action) {
                    // Example: action 103 with code 0 gives "no recognize result, action: 103,
                    // code 0, message …", while action 103 with code 5 or action 101 with code 0
                    // gives "other recognize error, …".
                    100,
                    103,
                    108,
                    105,
                    106 -> {
                        if (code == 0) {
                            "no recognize result, $errorInfo"
                        } else {
                            "other recognize error, $errorInfo"
                        }
                    }
                    else -> "other recognize error, $errorInfo"
                }
                resumeError(cont, type, startTime, 1001, errMsg, urlChannel, urlLink)
                audio.deleteRecursively()
            }
        }
        // Reads the whole trimmed file into memory; after this the file is only kept for cleanup.
        val bytes = audio.readBytes()
        RecognizeManager.startRecognize("spr_tango_share_android", bytes, callback)
    }.getOrDefault(CloudRecognizeInfo.create(type, startTime, -1, "unknown reason", false, urlChannel, urlLink))

    /**
     * A failed download resumes with null, so getOrNull returns null both for a failure and for a
     * missing Result. Cancellation only logs and leaves any partial file at path.
     */
    private suspend fun downloadFile(url: String, path: File) = suspendCancellableCoroutine<Result<File?>> { cont ->
        cont.invokeOnCancellation {
            Logger.e("CloudRecognizeRepo", "[downloadFile] exception: ", it)
        }
        AppContext.get().getManager(DownloadService::class.java)
                .download(url, path.toString(), object : Downloader.DownloadCallback() {
                    override fun onDownloadSucceed(url: String?, info: DownloadResult?) {
                        Logger.i("CloudRecognizeRepo", "[urlRecognize] download info $info")
                        cont.resumeSafely(Result.success(path))
                    }

                    override fun onDownloadFailed(url: String?, info: DownloadResult?) {
                        Logger.e("CloudRecognizeRepo", "[urlRecognize] download failed: $info")
                        cont.resumeSafely(Result.success(null))
                    }
                })
    }.getOrNull()

    /**
     * If the resolver returns null or the path does not exist, the call returns the shared invalid
     * result with code 1000. A file that isn't a video gets the same result.
     */
    suspend fun localRecognize(uri: String): CloudRecognizeInfo {
        val startTime = System.currentTimeMillis()
        // Built once up front so that both early returns report the same startTime.
        val invalid = CloudRecognizeInfo.create(6, startTime, 1000, "target file does not exist")
        val filePath = when {
            uri.startsWith("content://") -> VideoPathResolver.getVideoPath(Uri.parse(uri), MusicApplication.get())
            uri.startsWith("file://") -> VideoPathResolver.getVideoPath(Uri.parse(uri), MusicApplication.get())
            File(uri).exists() -> uri
            else -> null
        } ?: return invalid
        Logger.i("CloudRecognizeRepo", "[localRecognize] file path $filePath")
        val file = File(filePath)
        if (!file.isVideoFile()) {
            return invalid
        }
        val trimAudio = extractAndTrimAudio(file)
        // A local file has no link, so -1 and an empty link are passed as the channel and URL.
        val ret = recognizeResult(6, startTime, trimAudio, -1, "")
        return ret
    }

    /**
     * An empty input or a null server reply returns code 1000 before any download starts.
     */
    suspend fun urlRecognize(content: String): CloudRecognizeInfo {
        val startTime = System.currentTimeMillis()
        if (content.isEmpty()) {
            return CloudRecognizeInfo.create(5, startTime, 1000, "target url is empty")
        }
        val json = UrlRecognizeRequest(content).start()
        // The channel is taken before the null check so it can default to -1.
        val urlChannel = json?.urlType ?: -1
        Logger.i("CloudRecognizeRepo", "[urlRecognize] json $json")
        if (json == null) {
            return CloudRecognizeInfo.create(5, startTime, 1000, "url json is invalid")
        }
        if (json.hasCache()) {
            Logger.i("CloudRecognizeRepo", "[urlRecognize] song cache exist")
            // Flag 0 is Base64.DEFAULT; hasCache is expected to guarantee that cache is non-null
            // for the !! here.
            val bytes = Base64.decode(json.cache!!, 0)
            val realUrl = json.realUrl ?: ""
            val songJson = JsonHelper.safeFromJson(JsonHelper.bytesToString(bytes), SongInfoGson::class.java)
            if (songJson == null || !songJson.isValid()) {
                // Falling back to the download workflow needs realUrl, because
                // urlRecognizeWorkFlow dereferences it with !!.
                if (json.realUrl == null) {
                    return CloudRecognizeInfo.create(5, startTime, 1000, "real url of video is invalid")
                }
                return urlRecognizeWorkFlow(startTime, json)
            } else {
                // A cached hit has no recognizer scores, so zeros are used; the true flag marks it
                // as coming from the cache.
                val ret = RecognizeResult(SongInfo(songJson), 0f, 0.0, false)
                return CloudRecognizeInfo.create(5, startTime, ret, true, urlChannel, realUrl)
            }
        } else if (!json.isValid()) {
            return CloudRecognizeInfo.create(5, startTime, 1000, "real url of video is invalid")
        } else {
            return urlRecognizeWorkFlow(startTime, json)
        }
    }

    private suspend fun urlRecognizeWorkFlow(startTime: Long, json: UrlRespJson): CloudRecognizeInfo {
        val virtualUrl = json.realUrl!!
        val urlChannel = json.urlType ?: -1
        // The name depends only on the URL, so repeated requests for the same link reuse the same
        // tmp path.
        val originVideo = virtualUrl.toMD5() + ".mp4"
        Logger.i("CloudRecognizeRepo", "[urlRecognizeWorkFlow] originVideo $originVideo")
        val path = AppContext.get().storageConfig.tmp.getFile(originVideo)
        Logger.i("CloudRecognizeRepo", "[urlRecognizeWorkFlow] path $path")
        val video = downloadFile(virtualUrl, path)
        if (video == null || !video.isVideoFile()) {
            Logger.i("CloudRecognizeRepo", "[urlRecognizeWorkFlow] not video file")
            // Removes whatever the downloader left at path, whether it is a failed download or a
            // non-video file.
            path.delete()
            return CloudRecognizeInfo.create(5, startTime, 1000, "target file does not exist", false, urlChannel, virtualUrl)
        }
        // The finally block deletes the downloaded video even if trimming throws; only the trimmed
        // audio survives, and recognizeResult cleans that up.
        val trim = try {
            extractAndTrimAudio(video)
        } finally {
            video.delete()
        }
        val ret = recognizeResult(5, startTime, trim, urlChannel, virtualUrl)
        val song = ret.results.firstOrNull()?.song
        if (song != null) {
            val songJson = AppContext.get().getManager(SongInfoRepository::class.java)
                    .gsonFromNet(song.id, song.type).timeout(2000, TimeUnit.MILLISECONDS, Single.just(SongInfoGson())).blockingGet()
            Logger.i("CloudRecognizeRepo", "[urlRecognizeWorkFlow] songJson $songJson")
            // The match is uploaded only when the fetched record passes isValid.
            if (songJson.isValid()) {
                val req = UploadResultRequest(virtualUrl, songJson)
                req.start()
            }
        } else {
            Logger.i("CloudRecognizeRepo", "[urlRecognizeWorkFlow] song is null")
        }
        // The recognition result is returned whether or not the lookup or upload happened.
        return ret
    }
}
