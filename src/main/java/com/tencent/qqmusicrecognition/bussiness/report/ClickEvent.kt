package com.tencent.qqmusicrecognition.bussiness.report

/**
 * A click report: the element [clickId] was clicked, with optional extra values [ext].
 */
class ClickEvent @JvmOverloads constructor(
    val clickId: Int,
    private val ext: Map<String, String>? = null
) : BaseReport("click") {
    override val data: Map<String, String>
        get() = (ext ?: emptyMap()) + ("id" to clickId.toString())
}
