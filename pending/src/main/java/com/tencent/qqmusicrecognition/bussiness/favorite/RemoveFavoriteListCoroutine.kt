/*
 * Sends one batch delete request for favorite-list entries and suspends until the server answers.
 * Each (id, mid) pair becomes a JSON item inside a parameter object, the request's callbacks feed
 * a Single, and that Single is awaited as a cancellable coroutine that returns true only when
 * parentCode is 0.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse
import io.reactivex.Single
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Coroutine版本：移除指定的收藏列表（支持批量移除）
 *
 * @param items 需要移除的条目列表 [Pair<id, mid>]
 *
 * @return 服务端返回的 parentCode 为 0 时为 true
 */
suspend fun removeFavoriteListCoroutine(items: List<Pair<Long, String>>): Boolean {
    // 构造服务端需要的 items 数组
    val itemsArray = JSONArray().apply {
        // An empty list still sends a request, with an empty items array.
        items.forEach { (id, mid) ->
            put(JSONObject().apply {
                // The numeric id is sent as a string, so 42L becomes "42".
                put("id", id.toString())
                put("mid", mid)
                put("type", 200)
            })
        }
    }

    val paramObj = JSONObject().apply {
        put("favType", "favList")
        put("type", 200)
        put("items", itemsArray)
    }

    //批量传入 data
    val builder = Cgi.simple("platform.favourServer.FavourAsset", "delFavAsset")
        .setJsonRequest(JsonRequest.fromString(paramObj.toString()))

    // The callback result is mapped to a Boolean; a failure is rethrown from the suspended call.
    return Single.create<GsonResponse> { emitter ->
        builder.rxRequest<GsonResponse>(
            { emitter.onSuccess(it) },
            { emitter.onError(it) }
        )
    }.map { it.parentCode == 0 }
        .let { single ->
            // 挂起直到 Single 返回结果或出错
            suspendCancellableCoroutine { continuation ->
                val disposable = single.subscribe(
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) }
                )
                // Cancelling the coroutine disposes the subscription, so a late response is not
                // delivered to the cancelled caller.
                continuation.invokeOnCancellation { disposable.dispose() }
            }
        }
}
