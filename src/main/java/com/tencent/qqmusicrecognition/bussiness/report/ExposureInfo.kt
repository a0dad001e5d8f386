package com.tencent.qqmusicrecognition.bussiness.report

/**
 * An exposure report: the element [exposureId] was shown to the user, with an optional extra
 * value [ext].
 */
class ExposureInfo @JvmOverloads constructor(
    val exposureId: Int,
    val ext: String? = null
) : BaseReport("exposure") {
    override val data: Map<String, String>
        get() = ext?.let { mapOf("id" to exposureId.toString(), "ext" to it) }
            ?: mapOf("id" to exposureId.toString())
}
