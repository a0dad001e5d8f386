package com.tencent.qqmusicrecognition.modular.song.util

import com.tencent.component.song.remotesource.entity.SongInfoGson

/** A song the server described: an id and a title. */
fun SongInfoGson.isValid(): Boolean = id > 0 && !title.isNullOrEmpty()
