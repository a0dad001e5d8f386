package com.tencent.qqmusicrecognition.util

import com.google.gson.JsonObject
import org.json.JSONObject

/** The same object as an org.json object. */
fun JsonObject.toOrgJson(): JSONObject = JSONObject(toString())
