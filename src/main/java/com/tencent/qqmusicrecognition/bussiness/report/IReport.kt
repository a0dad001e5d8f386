package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.platform.AppContext

/**
 * A report of the app: an event of the app's tracker ([report]), which can also go to the
 * tracker's dau channel ([toSuperSet]), or to both ([toAll]).
 */
interface IReport : ITracker.Event {

    fun report() {
        AppContext.get().tracker.report(this)
    }

    fun toSuperSet() {
        AppContext.get().tracker.onDauAction(id, data ?: emptyMap())
    }

    fun toAll() {
        report()
        toSuperSet()
    }

    companion object {
        @JvmStatic
        fun report(report: IReport) = report.report()

        @JvmStatic
        fun toAll(report: IReport) = report.toAll()
    }
}
