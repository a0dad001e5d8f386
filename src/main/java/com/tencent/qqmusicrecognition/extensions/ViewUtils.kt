package com.tencent.qqmusicrecognition.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.modular.MusicApplication

fun View.showKeyboard() {
        // The body runs 200 ms later, so focus and the window token are read at that point, not at
        // call time.
        postDelayed({
                val imm = MusicApplication.get().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (isFocused) {
                        Logger.i("ViewExt", "[showKeyboard] already focused")
                        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
                } else {
                        Logger.i("ViewExt", "[showKeyboard] not focus yet")
                        // The forced toggle is sent only when focus is actually taken; if
                        // requestFocus fails, no keyboard is shown.
                        if (requestFocus()) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                }
        }, 200)
}

fun View.hideKeyboard() {
        postDelayed({
                val imm = MusicApplication.get().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
        }, 200)
}

fun View.show() {
        visibility = View.VISIBLE
}

fun View.hide() {
        visibility = View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike hide(), which uses GONE.
 */
fun View.tempHide() {
        visibility = View.INVISIBLE
}

fun View.showOrHide(value: Boolean) {
        if (value) show() else hide()
}

fun View.showOrTempHide(value: Boolean) {
        if (value) show() else tempHide()
}

fun View.setVisible(value: Boolean) {
        showOrHide(value)
}

// Walks up from this view through every parent view and turns off child and padding clipping.
fun View?.disableClipOnParents() {
        if (this == null)
                return

        var c: View? = this

        while (c != null) {
                if (c is ViewGroup) {
                        c.clipChildren = false
                        c.clipToPadding = false
                }
                // A parent that is not a View ends the walk at the hierarchy root.
                c = c.parent as? View
        }
}
