/*
 * Turns a video Uri into a filesystem path string. Document Uris are mapped to a row of the
 * external MediaStore video table by the id after the colon. Any other Uri goes to
 * getVideoPathInternal, which returns the path of a file Uri directly or queries the Uri itself
 * for the DATA column. Query failures are logged and give null, and every cursor opened is closed
 * in a finally block.
 */
package com.tencent.qqmusicrecognition.device.media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.tencent.blackkey.common.log.Logger

object VideoPathResolver {

    fun getVideoPath(uri: Uri, context: Context): String? {
        var result: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val wholeId = DocumentsContract.getDocumentId(uri)
            // The media row id follows the ':' in the document id.
            val id = wholeId.split(":".toRegex()).toTypedArray()
            // The external video table is queried whatever authority the document Uri came from.
            val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val selection = "_id=?"
            // For a document id of "video:42" this gives "42"; an id with no colon splits into one
            // element, so the method returns null without querying.
            val selectionArgs = arrayOf(id.getOrNull(1) ?: return null)
            val projection = arrayOf(MediaStore.Video.Media.DATA)

            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(videoUri, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    // Only the first matching row is read; with no rows the result stays null.
                    result = cursor.getString(columnIndex)
                }
            } catch (t: Throwable) {
                // Any throwable, including a missing DATA column from getColumnIndexOrThrow, is
                // logged here and the method returns null.
                Logger.e("ContentUris", "[videoPath] exception: ", t)
            } finally {
                cursor?.close()
            }
        } else {
            result = getVideoPathInternal(uri, context)
        }
        return result
    }

    private fun getVideoPathInternal(uri: Uri?, context: Context): String? {
        if (uri == null) return null

        var result: String? = null
        if ("file" == uri.scheme) {
            // A file Uri already carries the path, so no query is made.
            result = uri.path
        } else {
            val projection = arrayOf(MediaStore.Video.Media.DATA)
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri, projection, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(projection[0])
                    result = cursor.getString(columnIndex)
                }
            } catch (t: Throwable) {
                Logger.e("ContentUris", "[videoPathInternal] exception: ", t)
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
        }
        return result
    }
}
