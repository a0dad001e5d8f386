package com.tencent.qqmusicrecognition.bussiness.settings.model

/** A partner video app: its shown name, its package and the name of its icon's drawable. */
data class VideoPartner(
    @JvmField val name: String,
    @JvmField val packageName: String,
    @JvmField val iconName: String
)
