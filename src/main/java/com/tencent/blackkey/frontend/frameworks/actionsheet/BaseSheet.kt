package com.tencent.blackkey.frontend.frameworks.actionsheet

import android.content.Context
import android.view.View
import android.view.WindowInsets
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet dialog of the given height (a pixel size, MATCH_PARENT or WRAP_CONTENT).
 */
open class BaseSheet(context: Context, val sheetHeight: Int) : BottomSheetDialog(context) {

    /**
     * Keeps the sheet's layout above the navigation bar: pads its bottom by the window's bottom
     * inset, then lets the window handle the insets as usual.
     */
    class WindowInsetsListener(private val layout: View) : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, insets.systemWindowInsetBottom)
            return v.onApplyWindowInsets(insets)
        }
    }
}
