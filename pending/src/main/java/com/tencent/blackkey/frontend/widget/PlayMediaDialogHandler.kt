/*
 * Click handler for the debug button of the song error dialog; it ignores the dialog it receives
 * and forwards its stored URI, song and error to PlayErrorDialog.showStackDialog.
 */
package com.tencent.blackkey.frontend.widget

import android.app.Activity
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.tencent.component.song.SongInfo

internal class PlayMediaDialogHandler(
    private val activity: Activity,
    private val uri: Uri?,
    private val song: SongInfo,
    private val throwable: Throwable
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        PlayErrorDialog.showStackDialog(uri, song, throwable)
    }
}
