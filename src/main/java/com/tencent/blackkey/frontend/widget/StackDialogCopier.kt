/*
 * Click handler for the stack dialog's neutral button that puts the prepared detail text on the
 * system clipboard as plain text. The clip is labelled with the throwable's message, which becomes
 * the string "null" when that message is null.
 */
package com.tencent.blackkey.frontend.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

internal class StackDialogCopier(
    private val copied: String,
    private val throwable: Throwable
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val clipboard = dialog.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(throwable.message.toString(), copied))
    }
}
