/*
 * Downloads an image over HTTP for Glide and hands the body to Glide as an InputStream, reporting
 * each fetch's start, success or failure to the ImageLoadTracker. loadData calls the monitored
 * wrapper, which calls loadDataWithRedirects. That method opens a connection, follows 3xx
 * responses by calling itself again, and returns a checked stream for 2xx responses. The current
 * connection and stream live in fields that cleanup releases, and a volatile cancel flag is read
 * after each connect.
 */
package com.tencent.blackkey.frontend.adapters.glide.loaders

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import com.bumptech.glide.util.LogTime
import com.tencent.blackkey.frontend.adapters.glide.monitor.ImageLoadTracker
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URISyntaxException
import java.net.URL

class BkHttpUrlFetcher(
        context: Context,
        private val glideUrl: GlideUrl,
        private val timeout: Int,
        private val connectionFactory: HttpUrlConnectionFactory = DEFAULT_CONNECTION_FACTORY
) : DataFetcher<InputStream> {

    /**
     * The open connection is kept here so that cleanup can disconnect it. It is replaced on every
     * redirect hop.
     */
    private var urlConnection: HttpURLConnection? = null
    /**
     * Holds the current response body so that cleanup can close it, whether it is the raw stream
     * or the wrapped stream returned on success.
     */
    private var stream: InputStream? = null
    /**
     * Written by cancel and read by the loading code after connect, so it is volatile to make the
     * write visible across threads.
     */
    @Volatile
    private var isCancelled = false

    init {
        // The tracker's context is shared, so each new fetcher overwrites it with its own context.
        ImageLoadTracker.context = context
    }

    /**
     * Downloads data, following redirects.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val startTime = LogTime.getLogTime()
        var exception: Exception? = null
        try {
            try {
                // The first hop always starts with zero redirects and no previous URL.
                val result = loadDataWithRedirectsMonitored(glideUrl.toURL(), 0 /*redirects*/, null /*lastUrl*/, glideUrl.headers)
                callback.onDataReady(result)
            } catch (e: IOException) {
                exception = e
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Failed to load data for url", e)
                }
            } finally {
                // The failure callback runs only for IOExceptions, which include HttpException.
                // Any other exception leaves loadData with neither callback called.
                if (exception != null) {
                    callback.onLoadFailed(exception)
                }

            }
        } finally {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Finished http url fetcher fetch in " + LogTime.getElapsedMillis(startTime))
            }
        }
    }

    private fun loadDataWithRedirectsMonitored(
        url: URL,
        redirects: Int,
        lastUrl: URL?,
        headers: Map<String, String>
    ): InputStream? = url.toString()
            .let { urlString ->
                ImageLoadTracker.trackStart(urlString)
                try {
                    loadDataWithRedirects(url, 0, null, headers).apply {
                        // The reported size is what available() returns at this point, or 0 when
                        // the fetch was cancelled and returned null. Any throwable is recorded as
                        // a failure and then rethrown.
                        ImageLoadTracker.trackSuccess(urlString, this?.available() ?: 0)
                    }
                } catch (e: Throwable) {
                    ImageLoadTracker.trackFailure(urlString, e)
                    throw e
                }
            }

    @Throws(HttpException::class, IOException::class)
    private tailrec fun loadDataWithRedirects(
            inurl: URL,
            inredirects: Int,
            inlastUrl: URL?,
            headers: Map<String, String>): InputStream? {
        var url = inurl
        var redirects = inredirects
        var lastUrl = inlastUrl
        // With a limit of 5, calls at depths 0 to 4 connect. A fifth consecutive redirect leads to
        // a call at depth 5, which throws, so at most four redirects are followed.
        if (redirects >= MAXIMUM_REDIRECTS) {
            throw HttpException("Too many (> " + MAXIMUM_REDIRECTS + ") redirects!")
        } else {
            try {
                // Comparing the URLs using .equals performs additional network I/O and is generally broken.
                if (lastUrl != null && url.toURI() == lastUrl.toURI()) {
                    throw HttpException("In re-direct loop")
                }
            } catch (e: URISyntaxException) {
                // Do nothing, this is best effort.
            }

            urlConnection = connectionFactory.build(url)
            urlConnection!!.apply {
                for ((key, value) in headers) {
                    addRequestProperty(key, value)
                }
                // The same timeout value in milliseconds applies to both connecting and reading on
                // every hop.
                connectTimeout = timeout
                readTimeout = timeout
                useCaches = false
                doInput = true
                // Stop the urlConnection instance of HttpUrlConnection from following redirects so that
                // redirects will be handled by recursive calls to this method, loadDataWithRedirects.
                instanceFollowRedirects = false
                connect()
            }
            // Cancellation is noticed only once connect returns. The null result is then passed to
            // onDataReady.
            if (isCancelled) {
                return null
            } else {
                val statusCode = urlConnection!!.responseCode
                // Set the stream so that it's closed in cleanup to avoid resource leaks.
                try {
                    // Any IOException while opening the body is turned into an HttpException that
                    // carries the status code already read.
                    stream = urlConnection!!.inputStream
                } catch (e: IOException) {
                    throw HttpException(statusCode)
                }
                // Codes are classified by their hundreds digit, for example 204 as OK and 302 as a
                // redirect.
                if (isHttpOk(statusCode)) {
                    return getStreamForSuccessfulRequest(urlConnection!!).also {
                        stream = it
                    }
                } else if (isHttpRedirect(statusCode)) {
                    val redirectUrlString = urlConnection!!.getHeaderField("Location")
                    if (TextUtils.isEmpty(redirectUrlString)) {
                        throw HttpException("Received empty or null redirect url")
                    }
                    val redirectUrl = URL(url, redirectUrlString)
                    // Close the stream and the connection before following the redirect.
                    cleanup()
                    return loadDataWithRedirects(
                            redirectUrl,
                            redirects + 1,
                            url,
                            headers
                    )
                } else if (statusCode == INVALID_STATUS_CODE) {
                    // HttpURLConnection reports -1 when the response is not valid HTTP.
                    throw HttpException(statusCode)
                } else {
                    throw HttpException(urlConnection!!.responseMessage, statusCode)
                }
            }
        }
    }

    private fun getStreamForSuccessfulRequest(
            urlConnection: HttpURLConnection): InputStream? {
        // Reject responses with a known non-image content type.
        val contentType = urlConnection.contentType ?: ""
        // The match is exact, so "text/html" is rejected while "text/html; charset=utf-8" passes.
        // A missing content type becomes "" and also passes.
        if (INVALID_CONTENT_TYPES.contains(contentType)) {
            throw InvalidContentTypeException(contentType)
        }
        // The length-checking wrapper is used only when the server reports no content encoding.
        // Otherwise the raw stream is returned.
        val stream = if (TextUtils.isEmpty(urlConnection.contentEncoding)) {
            val contentLength = urlConnection.contentLength
            ContentLengthInputStream.obtain(urlConnection.inputStream, contentLength.toLong())
        } else {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Got non empty content encoding: ${urlConnection.contentEncoding}")
            }
            urlConnection.inputStream
        }
        return stream?.run { WrappedInputStream(this) }
    }

    /**
     * This is called by Glide after a load, and internally before following a redirect. Errors
     * while closing the stream are ignored. The connection field is cleared, but the stream field
     * is not.
     */
    override fun cleanup() {
        if (stream != null) {
            try {
                stream!!.close()
            } catch (e: IOException) {
                // Ignored
            }

        }
        if (urlConnection != null) {
            urlConnection!!.disconnect()
        }
        urlConnection = null
    }

    override fun cancel() {
        isCancelled = true
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    interface HttpUrlConnectionFactory {
        @Throws(IOException::class)
        fun build(url: URL): HttpURLConnection
    }

    internal class DefaultHttpUrlConnectionFactory : HttpUrlConnectionFactory {
        @Throws(IOException::class)
        override fun build(url: URL): HttpURLConnection {
            return url.openConnection() as HttpURLConnection
        }
    }

    companion object {
        private val TAG = "HttpUrlFetcher"

        private val MAXIMUM_REDIRECTS = 5
        private val INVALID_STATUS_CODE = -1
        internal val DEFAULT_CONNECTION_FACTORY: HttpUrlConnectionFactory = DefaultHttpUrlConnectionFactory()
        private val INVALID_CONTENT_TYPES = setOf("text/html", "text/vnd.wap.wml", "application/vnd.wap.wmlc")

        /**
         * Integer division groups the codes, so 299/100 is 2 and 404/100 is 4, which is neither OK
         * nor a redirect.
         */
        private fun isHttpOk(statusCode: Int) = statusCode / 100 == 2

        private fun isHttpRedirect(statusCode: Int) = statusCode / 100 == 3
    }
}
