package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest
import io.reactivex.Single

/**
 * Takes the songs (id and mid pairs) out of the user's favourites through the favourite server's
 * delete method; true when the server removed them.
 */
class RemoveFavoriteListRequest(private val songIdMidList: List<Pair<Long, String>>) : RxBaseCgiRequest<Boolean>() {
    override fun buildRequestParams(): JsonRequest = JsonRequest()
        .putString("favType", "favList")
        .putInt("type", 200)
        .putStringList("id", songIdMidList.map { it.first.toString() })
        .putStringList("mid", songIdMidList.map { it.second })

    override fun module(): String = "platform.favourServer.FavourAsset"

    override fun method(): String = "delFavAssetV2"

    fun execute(): Single<Boolean> =
        Single.create(RequestOnSubscribe<FavoriteResponseJson>(this)).map { it.isSuccess }
}
