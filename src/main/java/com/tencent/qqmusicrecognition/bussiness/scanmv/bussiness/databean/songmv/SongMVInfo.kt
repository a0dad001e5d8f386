package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.songmv

/** A song's MV as the MV service gives it. */
data class MVInfo(val id: String, val vid: String, val cover: String, val title: String, val singers: List<MVSinger>)

data class MVSinger(val name: String)

data class SongMVInfo(val mid: String, val mvInfo: MVInfo)

data class SongMVInfoResponse(val songMVInfos: List<SongMVInfo>)
