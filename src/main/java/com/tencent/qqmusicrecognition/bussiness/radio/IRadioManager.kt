package com.tencent.qqmusicrecognition.bussiness.radio

/** A radio: its id (the one its songs are asked by) and how its songs are played. */
interface IRadioManager {
    val id: Int

    fun playRadio(songs: List<RadioSongInfo>, strategy: Int)
}
