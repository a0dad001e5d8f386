package com.tencent.qqmusicrecognition.bussiness.report

/** The app's session reports. */
object ReportCenter {
    val sessionReporter = SessionReporter()

    fun post(report: IReport) = IReport.report(report)

    class SessionReporter {
        /** The play page was shown. */
        fun reportPlayerPage() {
            (ExposureConfigs.`PLAYER_EXPOSURE$delegate`.value as ExposureInfo).report()
        }
    }
}
