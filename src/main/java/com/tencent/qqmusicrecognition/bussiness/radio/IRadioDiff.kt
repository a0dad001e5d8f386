package com.tencent.qqmusicrecognition.bussiness.radio

/** What differs between the radios that share the radio page: the manager that fetches and plays. */
interface IRadioDiff {
    val manager: IRadioManager
}
