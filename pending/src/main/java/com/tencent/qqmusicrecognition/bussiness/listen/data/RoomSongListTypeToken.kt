/*
 * Gson TypeToken subclass that keeps the full List<ListenSongInfo> type at runtime, for reading a
 * JSON array into that list.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo

class RoomSongListTypeToken : TypeToken<List<ListenSongInfo>>()
