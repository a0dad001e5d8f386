package com.tencent.qqmusicrecognition.view.dialog

import android.app.Dialog
import android.os.Bundle

/** The loading dialog over a page while it works, with its message; cancelling it calls [onCancel]. */
class PAGLoadingDialog : BaseDialogFragment() {
    @JvmField
    var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(): Dialog =
        Loading.LoadingDialog(requireContext(), arguments?.getString(KEY_MESSAGE) ?: "", { onCancel?.invoke(); Unit }, true)

    companion object {
        private const val KEY_MESSAGE = "message"

        fun newInstance(message: String) = PAGLoadingDialog().apply {
            arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
        }
    }
}
