@file:JvmName("ImageLoader")

package com.tencent.qqmusicrecognition.extensions

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils

/** Loads the picture at [url] into this view. */
fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** Loads the picture at [url] into this view, for the lifetime of [context]. */
fun ImageView.load(context: Context, url: String?) {
    Glide.with(context).load(url).into(this)
}

/** Loads the picture at [url] into this view, showing [placeholder] (a drawable, 0 for none) until it arrives. */
@JvmOverloads
fun ImageView.loadImage(url: String?, placeholder: Int = 0) {
    Glide.with(this).load(url).placeholder(placeholder).into(this)
}

/** Loads the cover of [song] at [size] from the server into this view, for the lifetime of [activity]. */
fun ImageView.loadSongCover(activity: Activity, song: SongInfo, size: CoverUtils.PictureSize) {
    Glide.with(activity).load(CoverUtils.getSongPicture(song, size)).into(this)
}
