package com.tencent.qqmusicrecognition.bussiness.radio

import com.tencent.qqmusicrecognition.bussiness.radio.sspai.SSPaiRadioManager

/** The SSPai radio's part of the radio page. */
class DefaultRadioDiff2 : IRadioDiff {
    override val manager: IRadioManager = SSPaiRadioManager()
}
