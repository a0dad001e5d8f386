/*
 * Wraps the system clipboard: it writes plain text as the primary clip, replaces the clip with a
 * blank one, and reads back the first item as text.
 */
package com.tencent.qqmusicrecognition.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.tencent.qqmusicrecognition.modular.MusicContext

/**
 * 进行复制剪切板
 */
object ClipBoardHelper {

    /**
     * The manager is fetched on first use, so MusicContext must be ready before any method here
     * runs.
     */
    private val clipboardManagerLazy = lazy {
        MusicContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val cm: ClipboardManager
        get() = clipboardManagerLazy.value

    //复制到剪切板
    fun copyToClipBoard(content: String) {
        val clip = ClipData.newPlainText("Label", content)
        cm.setPrimaryClip(clip)
    }

    //清除剪切板
    fun clearLastData() {
        val clip = ClipData.newPlainText("", "")
        cm.setPrimaryClip(clip)
    }

    //获取剪切板内的内容
    fun getContent(): String? {
        if (cm.hasPrimaryClip()) {
            if ((cm.primaryClip?.itemCount ?: 0) > 0) {
                // Only the first item is read, and an item without text also yields null.
                return cm.primaryClip?.getItemAt(0)?.text?.toString()
            }
        }
        return null
    }
}
