package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.component.song.SongInfo

/**
 * What the discovery screen keeps in memory: the radio strip, each rank's songs by top id and
 * each rank's favorite positions by top id.
 */
class DiscoveryData @JvmOverloads constructor(
    @JvmField var discovery: DiscoveryRadioData? = null,
    @JvmField var map: MutableMap<Int, List<SongInfo>>? = HashMap(),
    @JvmField var favoritePositions: MutableMap<Int, List<Int>>? = HashMap()
)
