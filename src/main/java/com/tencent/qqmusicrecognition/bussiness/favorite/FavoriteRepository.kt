/*
 * Reads, counts, checks, adds and removes the user's favourite songs through the
 * "platform.favourServer.FavourAsset" CGI module, exposing each operation as a suspend function.
 * Requests are built as Cgi.Builder objects and run as RxJava Singles, which suspendForResult or
 * awaitOrException turn into plain results. The count path builds the same request as the list
 * query and runs it through FavoriteRequestEmitter inside an outer Single. The two consumer
 * classes forward the inner result to the outer emitter, and FavoriteCountMapper then reads the
 * count. Every removal goes through removeFavoriteListWithID, which sends one request on the IO
 * dispatcher and then files a FavoriteReport with the outcome.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.bussiness.report.FavoriteReport
import com.tencent.qqmusicrecognition.extensions.RxExtKt
import com.tencent.qqmusicrecognition.extensions.awaitOrException
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.ext.suspendForResult
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.songinfo.songIdListToSongInfoList
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusiccommon.util.parser.JsonHelper

object FavoriteRepository {

    /**
     * Both the list query and the count query use this builder; favType "favList" and type 200 are
     * the same values that isFavorite sends to inFavAsset.
     */
    private fun buildGetFavoriteRequest(offset: Int, limit: Int): Cgi.Builder {
        return Cgi.simple("platform.favourServer.FavourAsset" to "getFavAsset")
            .setMap(
                mapOf(
                    "favType" to "favList",
                    "offset" to offset,
                    "limit" to limit,
                    "type" to 200,
                )
            )
    }

    suspend fun getFavoriteListId(offset: Int, limit: Int): List<Long> {
        // check throws IllegalStateException with this message before any thread switch, so no
        // request is sent when logged out.
        check(OpenIdUserManager.isLogin()) { "没有登录" }
        return withIO {
            // The response passes through ResponseDataMapper and then SongIdListMapper; once the
            // Single completes, the resulting list is reduced to its songId values.
            Single.create(
                RxRequestOnSubscribe(buildGetFavoriteRequest(offset, limit))
            ).map(ResponseDataMapper).map(SongIdListMapper).suspendForResult()
                .map { it.songId }
        }
    }

    suspend fun getFavoriteList(offset: Int, limit: Int): List<SongInfo> = withIO {
        // The login check in getFavoriteListId still applies here, so a logged-out call fails
        // before any song info is looked up.
        songIdListToSongInfoList(getFavoriteListId(offset, limit))
    }

    suspend fun favoriteCount(): Int {
        return withIO { favoriteCountCoroutine() }
    }

    /**
     * Reads the "number" field from the raw data that FavoriteRequestEmitter stores on the
     * response; JSONObject.optInt returns 0 when the key is missing or is not numeric.
     */
    object FavoriteCountMapper : Function<GsonResponse, Int> {
        override fun apply(it: GsonResponse): Int {
            val data = it.data
            val jsonObject = AppComponents.toJSONObject(data)

            val optInt = jsonObject.optInt("number")
            return optInt
        }
    }

    private suspend fun favoriteCountCoroutine(): Int {
        // Offset 0 with limit 1 keeps the listing as small as possible, because only the "number"
        // count in the reply is used.
        val favoriteRequest = buildGetFavoriteRequest(0, 1)

        // Single.create routes an exception thrown in this block to onError, so a failed validate
        // fails the Single. setDisposable ties the inner subscription to the outer emitter, so
        // disposing the outer Single also disposes the inner one.
        return Single.create<GsonResponse> { emitter ->
            Cgi.Builder.validate(favoriteRequest.module, favoriteRequest.method, favoriteRequest.map)

            // Runs the request and forwards its outcome to the outer emitter
            emitter.setDisposable(Single.create<GsonResponse>(
                FavoriteRequestEmitter(favoriteRequest)
            ).subscribe(
                FavoriteRequestSuccessConsumer(emitter),
                FavoriteRequestErrorConsumer(emitter)
            ))
        }.map(FavoriteCountMapper).suspendForResult()
    }


    /**
     * Sends one request per subscription and turns the listener callbacks into exactly one
     * onSuccess or onError. Both module and method must be set; the !! operators throw otherwise,
     * and Single.create then delivers that as an error.
     */
    class FavoriteRequestEmitter(val builder: Cgi.Builder) : SingleOnSubscribe<GsonResponse> {
        override fun subscribe(it: SingleEmitter<GsonResponse>) {


            val module = builder.module!!
            val method = builder.method!!
            val request = MusicRequest.create(
                module,
                method,
                builder.jsonRequest ?: Cgi.Builder.toJsonRequest(builder.map)
            ).build()
            // The timeout is set before reqArgsConfig runs, so that callback can override it.
            request.setTimeout(10000)
            builder.reqArgsConfig?.invoke(request)
            // prepare runs after reqArgsConfig, so it sees the request as the callback left it.
            CgiRequestHelper.prepare(request, builder.module!!, builder.method!!)

            MusicRequest.send(request, object : BaseModuleRespListener() {
                override fun onResponse(resp: ModuleResp?) {
                    // A null response becomes an error with code -1.
                    if (resp == null) {
                        Logger.e("Cgi", "[request] onSuccess, response is null")
                        it.onError(CgiException(-1, "response is null"))
                        return
                    }

                    try {
                        val item = resp.getModule(module, method)

                        // A missing module item or missing data is reported with the item's code,
                        // or -1 when the item itself is absent.
                        if (item?.data != null) {
                            val code =
                                item.code
                            val data =
                                item.data
                            val response =
                                JsonHelper.fromJsonElement(data, GsonResponse::class.java)
                            // parentCode is set through a safe call before the null check, so the
                            // code is only recorded when parsing produced an object.
                            response?.parentCode = code

                            if (response == null) {
                                it.onError(CgiException(code, "null json"))
                                return
                            }

                            // The raw element replaces the parsed data field, so later mappers
                            // such as FavoriteCountMapper read the server JSON as it arrived.
                            response.data = data

                            // Only code 1000 is treated as an error. Code 0 and every other code
                            // succeed; for example, code 5 falls through to the onSuccess below
                            // with parentCode 5.
                            when (code) {
                                // the openid is not logged in
                                1000 -> {
                                    it.onError(CgiException(code, "openid_not_login"))
                                    return
                                }
                                0 -> {
                                    Logger.i(
                                        "Cgi",
                                        "[onSuccess] data $data"
                                    )
                                    it.onSuccess(response)
                                    return
                                }
                            }

                            Logger.i(
                                "Cgi",
                                "[onSuccess] data $data"
                            )
                            it.onSuccess(response)
                            return
                        } else {
                            it.onError(
                                CgiException(
                                    item?.code ?: -1,
                                    "module item request error"
                                )
                            )
                            return
                        }
                    } catch (e: Exception) {
                        // Parse failures carry the outer response code, not the module code,
                        // together with the caught exception as the cause.
                        Logger.e("Cgi", "[request] onSuccess, exception in parsing response ")
                        it.onError(
                            CgiException(
                                resp.code,
                                "exception in parsing response",
                                e
                            )
                        )
                        return
                    }
                }

                // Transport failures arrive here with the listener's error code.
                override fun onError(errorCode: Int) {
                    it.onError(
                        CgiException(
                            errorCode,
                            "exception in request"
                        )
                    )
                }
            })
        }
    }

    /**
     * Together with FavoriteRequestErrorConsumer, relays the inner request's outcome to the outer
     * emitter in favoriteCountCoroutine.
     */
    class FavoriteRequestSuccessConsumer(val emitter: SingleEmitter<GsonResponse>) :
        Consumer<GsonResponse> {
        override fun accept(it: GsonResponse) {
            emitter.onSuccess(it)
        }
    }

    class FavoriteRequestErrorConsumer(val emitter: SingleEmitter<GsonResponse>) :
        Consumer<Throwable> {
        override fun accept(it: Throwable) {
            emitter.onError(it)
        }
    }

    /**
     * A null id or mid is sent as an empty string. The result is true only when the reply's status
     * is exactly 1; any other status gives false.
     */
    suspend fun isFavorite(songId: Long?, songMid: String?): Boolean {
        return RxExtKt.asSingle(Single.create(
            RxRequestOnSubscribe<IsFavoriteResponse>(Cgi.simple("platform.favourServer.FavourAsset" to "inFavAsset")
                .setMap(
                    mapOf(
                        "favType" to "favList",
                        "type" to 200,
                        "id" to (songId?.toString() ?: ""),
                        "mid" to (songMid ?: "")
                    )
                )
            )
        ).toObservable()).awaitOrException().status == 1

    }

    suspend fun addFavorite(song: SongInfo, from: Int): Boolean {
        return AddFavoriteRequest(song, from).start().awaitOrException()
    }

    suspend fun removeFavorite(songInfo: SongInfo, from: Int): Boolean {
        return removeFavoriteList(listOf(songInfo), from)
    }

    suspend fun addOrRemoveFavorite(
        addFavorite: Boolean, songId: Long, songMid: String, from: Int
    ): Boolean {
        return if (addFavorite) {
            AddFavoriteRequest(songId, songMid, from).start().awaitOrException()
        } else {
            removeFavoriteListWithID(listOf(songId to songMid), from)
        }

    }

    /**
     * An empty list returns false at once: no request is sent and no report is filed.
     */
    private suspend fun removeFavoriteListWithID(
        songIdMidList: List<Pair<Long, String>>, from: Int
    ): Boolean {
        if (songIdMidList.isEmpty()) {
            return false
        }
        val success = withIO { RemoveFavoriteListRequest(songIdMidList).execute().awaitOrException() }
        // 2: removed, 4: failed
        val status = if (success) 2 else 4
        // One report is filed per call, carrying only the first song's mid; removing two songs
        // successfully yields a single report with status 2 and the first mid.
        FavoriteReport(
            status, from, songIdMidList.firstOrNull()?.second
        ).report()
        return success
    }

    /**
     * 删除收藏列表
     * 返回值表示是否删除成功
     * */
    suspend fun removeFavoriteList(songList: List<SongInfo>, from: Int): Boolean {
        // Each song becomes an (id, mid) pair, which is the form removeFavoriteListWithID and
        // RemoveFavoriteListRequest take.
        val songIdList = songList.map {
            it.id to it.mid
        }
        return removeFavoriteListWithID(songIdList, from)
    }
}
