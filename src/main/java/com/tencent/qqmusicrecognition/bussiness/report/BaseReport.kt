package com.tencent.qqmusicrecognition.bussiness.report

/**
 * The base of the app's reports: [id] names the report, [data] holds its fields; [afterUid] holds
 * it back until the user is known.
 */
abstract class BaseReport @JvmOverloads constructor(
    override val id: String,
    override val afterUid: Boolean = false
) : IReport {
    override val critical: Boolean
        get() = false

    override val extra: Map<String, String>?
        get() = null

    abstract override val data: Map<String, String>
}
