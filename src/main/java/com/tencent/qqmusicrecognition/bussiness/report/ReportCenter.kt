package com.tencent.qqmusicrecognition.bussiness.report

/** The app's session reports. */
object ReportCenter {
    val sessionReporter = SessionReporter()

    class SessionReporter {
        /** The play page was shown. */
        fun reportPlayerPage() {
            (ExposureConfigs.`PLAYER_EXPOSURE$delegate`.value as ExposureInfo).report()
        }
    }
}
