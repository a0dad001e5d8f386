/*
 * Shows a two-button alert. Rate opens the store page for the app's own package; later only
 * dismisses the dialog.
 */
package com.tencent.qqmusicrecognition.bussiness.good_guide

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R

/**
 * The good-review guide [GoodGuideManager] shows once: it asks the user to rate the app in the app
 * store.
 */
class GoodGuideDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.good_guide_message)
            .setPositiveButton(R.string.good_guide_rate) { _, _ -> openStore() }
            .setNegativeButton(R.string.good_guide_later, null)
            .create()

    private fun openStore() {
        // The market link is built from the running package name, so it names whichever build is
        // installed.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName))
        try {
            // With no app that handles a market link, startActivity throws; that error is only
            // logged.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Logger.e(TAG, "[openStore] no app store", e)
        }
    }

    companion object {
        private const val TAG = "GoodGuideDialogFragment"
    }
}
