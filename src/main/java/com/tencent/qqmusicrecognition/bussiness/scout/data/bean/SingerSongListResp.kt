package com.tencent.qqmusicrecognition.bussiness.scout.data.bean

import com.tencent.component.song.remotesource.entity.SongInfoGson

/** The first songs of a musician, asked for the scouted song [curSongId]'s card. */
class SingerSongListResp(val curSongId: Long, val songList: List<SingerSong>?) {
    class SingerSong(val songInfo: SongInfoGson?)
}
