/*
 * Reads a song id list from a JSONObject: a positive "number" means its "items" array is parsed by
 * Gson into SongIdInfo objects.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import io.reactivex.functions.Function
import org.json.JSONObject

internal object SongIdListMapper : Function<Any, List<SongIdInfo>> {
    override fun apply(o: Any): List<SongIdInfo> {
        val response = o as JSONObject
        // optInt returns 0 when "number" is missing or not numeric, which leads to the empty list
        // below.
        val number = response.optInt("number")
        // Example: number 3 parses the items array, while number 0 or -1 returns emptyList()
        // without reading items.
        if (number > 0) {
            val itemsArray = response.optJSONArray("items")
            val array = itemsArray?.toString()
            // A parameterized list type is needed because a plain class token cannot carry the
            // SongIdInfo element type through erasure.
            val type = TypeToken.getParameterized(MutableList::class.java, SongIdInfo::class.java)
            return GsonUtils.fromJson<List<SongIdInfo>>(array, type.type)
        }
        return emptyList()
    }

}
