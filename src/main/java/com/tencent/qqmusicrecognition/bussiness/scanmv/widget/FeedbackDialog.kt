package com.tencent.qqmusicrecognition.bussiness.scanmv.widget

import com.tencent.qqmusicrecognition.bussiness.scanmv.feedback.FeedbackCache

/**
 * The user's verdict on an MV scan result, asked now and then after a result closes: right,
 * wrong (the frames, features and result of the scan are kept for the feedback upload) or no answer.
 */
class FeedbackDialog {
    interface IDialogListener {
        fun onSubmit()
        fun onCancel()
        fun onDismiss()
        fun onCloseClick()
        fun onOutsideTouch()

        /** The dialog was not asked this time: as if it were dismissed. */
        fun onDialogNotShown() = onDismiss()
    }

    var dialogListener: IDialogListener? = null

    fun onConfirmClicked() {
        dialogListener?.onSubmit()
    }

    fun onErrorClicked() {
        FeedbackCache.INSTANCE.saveToFile()
        dialogListener?.onSubmit()
    }

    fun onCancelClicked() {
        dialogListener?.onCancel()
    }
}
