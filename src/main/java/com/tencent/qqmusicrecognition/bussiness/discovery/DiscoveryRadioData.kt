package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.qqmusicrecognition.bussiness.player.item.model.CellItemData

/** The radio strip of the discovery screen. */
class DiscoveryRadioData(var radioList: List<CellItemData>? = null)
