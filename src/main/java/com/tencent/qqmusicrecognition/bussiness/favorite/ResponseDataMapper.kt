/*
 * Turns a successful GsonResponse's raw data into an org.json JSONObject through
 * AppComponents.toJSONObject.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.JsonObject
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.extensions.AppComponents
import io.reactivex.functions.Function
import org.json.JSONObject

internal object ResponseDataMapper : Function<Any, JSONObject> {
    override fun apply(o: Any): JSONObject {
        val gsonResponse = o as GsonResponse
        // Throws if data is null; the emitters always set data before they emit success.
        val data: JsonObject = gsonResponse.data!!
        return AppComponents.toJSONObject(data)
    }

}
