package com.tencent.qqmusicrecognition.bussiness.radio

import com.tencent.qqmusicrecognition.bussiness.radio.kadian.KaDianRadioManager

/** The ka-dian radio's part of the radio page. */
class RadioDiff : IRadioDiff {
    override val manager: IRadioManager = KaDianRadioManager()
}
