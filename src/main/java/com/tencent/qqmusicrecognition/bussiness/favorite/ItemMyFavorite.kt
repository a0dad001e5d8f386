package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.component.song.SongInfo

/** A row of the my-favourites list: one favourite song. */
class ItemMyFavorite(val songInfo: SongInfo)
