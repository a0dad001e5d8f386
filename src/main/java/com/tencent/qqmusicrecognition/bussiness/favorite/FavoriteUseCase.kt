/*
 * Bundles a song, an integer code, an activity and an error callback into a callable action that
 * launches a coroutine on the main dispatcher when invoked.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import androidx.appcompat.app.AppCompatActivity
import com.tencent.component.song.SongInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteUseCase {
    private inner class SongLaunchAction(
        val songHandle: SongInfo,
        val code: Int,
        val activity: AppCompatActivity,
        val errorHandler: (Throwable) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            // Failures inside the coroutine are swallowed by a handler of its own
            val coroutineErrorHandler = CoroutineExceptionHandler { _, _ -> }
            // Each invoke builds a fresh scope with its own job, so the launched coroutine is tied
            // to no outer lifecycle, and nothing here cancels it.
            CoroutineScope(Dispatchers.Main + coroutineErrorHandler).launch {
            }
        }
    }
}
