package com.tencent.qqmusicrecognition.bussiness.report

/** The click ids of the play page's buttons. */
object PlayerReportIds {
    fun togglePlay(): Int = 1000081

    fun listenFullSong(): Int = 1000082
}
