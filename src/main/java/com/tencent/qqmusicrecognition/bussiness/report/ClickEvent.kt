package com.tencent.qqmusicrecognition.bussiness.report

/**
 * A click report: the user clicked the element [clickId], with an optional extra value [ext].
 */
class ClickEvent @JvmOverloads constructor(
    val clickId: Int,
    val ext: String? = null
) : BaseReport("click") {
    override val data: Map<String, String>
        get() = ext?.let { mapOf("id" to clickId.toString(), "ext" to it) }
            ?: mapOf("id" to clickId.toString())
}
