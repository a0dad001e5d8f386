package com.tencent.qqmusicrecognition.bussiness.radio

/**
 * A radio of the server's radio list (the discovery strip's) that has no manager of its own: its
 * songs are asked for by the id the radio page opens it with and played as the base manager plays.
 */
class ListRadioViewModel : DefaultRadioViewModel() {
    var radioId: Int = -1

    override val diff: IRadioDiff = object : IRadioDiff {
        override val manager: IRadioManager = object : BaseRadioManager() {
            override val id: Int get() = radioId
        }
    }
}
