package com.tencent.blackkey.backend.frameworks.streaming.audio.md5

import com.tencent.qqmusic.module.common.file.MD5Util
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Checks a downloaded file against the md5 its server gives for it.
 */
object Md5Checker {

    /**
     * The md5 the server gives for the file at [url]: the entity tag of a HEAD request.
     */
    fun requestMd5(url: String): Single<String> = Single.fromCallable {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "HEAD"
            if (connection.responseCode / 100 != 2) {
                throw IOException("md5 request failed: ${connection.responseCode}")
            }
            val tag = connection.getHeaderField("ETag")?.trim('"', ' ')
            if (tag.isNullOrEmpty()) {
                throw IOException("no md5 in answer")
            }
            tag
        } finally {
            connection.disconnect()
        }
    }.subscribeOn(Schedulers.io())

    class Result2(@JvmField val matched: Boolean)

    /**
     * Compares the server's md5 with the md5 of [file], ignoring case.
     */
    class FileMd5Mapper<T : Any>(private val file: File) : Function<T, Result2> {
        override fun apply(serverMd5: T): Result2 =
            Result2(MD5Util.getMD5EncryptedString(file).equals(serverMd5.toString(), ignoreCase = true))
    }
}
