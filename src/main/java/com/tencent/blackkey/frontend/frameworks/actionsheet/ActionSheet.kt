/*
 * Shows an ActionSheetCells item as a bottom-anchored sheet dialog. onCreate inflates the cell's
 * layout and binds the cell to it as BR.item. It pins the window to the bottom at full width and
 * at sheetHeight, then connects the cell's close button and dismiss hooks back to this dialog.
 */
package com.tencent.blackkey.frontend.frameworks.actionsheet

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.blackkey.frontend.text.DimenUtils
import com.tencent.blackkey.platform.BR
import com.tencent.blackkey.platform.R

class ActionSheet(context: Context, val cell: ActionSheetCells) : BaseSheet(context, cell.layoutHeight) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cell.layout)

        // Clears the sheet container's background so only the cell layout's own background is
        // visible.
        window!!.findViewById<View>(R.id.design_bottom_sheet)!!.setBackgroundResource(android.R.color.transparent)

        val actionSheetLayout = findViewById<View>(R.id.actionsheet_layout)!!
        val binding = DataBindingUtil.bind<ViewDataBinding>(actionSheetLayout)

        window!!.setGravity(Gravity.BOTTOM)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = sheetHeight
        window!!.attributes = params

        val bottomSheet = window!!.decorView.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setFitsSystemWindows(true)

        val behavior = BottomSheetBehavior.from(bottomSheet)
        // A peek height equal to the full screen height means the collapsed state already shows
        // the whole sheet.
        behavior.peekHeight = DimenUtils.screenHeight()

        // For a full-height sheet, the content layout also needs an explicit screen height, or it
        // would wrap its content inside the full-height window.
        if (sheetHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            val layoutParams = actionSheetLayout.layoutParams
            layoutParams.height = DimenUtils.screenHeight()
            actionSheetLayout.layoutParams = layoutParams
        }

        window!!.decorView.setOnApplyWindowInsetsListener(BaseSheet.WindowInsetsListener(actionSheetLayout))

        // Lets the cell close the dialog itself, for example from cell.close(), which the close
        // button calls below.
        cell.dismissCallback = {
            dismiss()
        }

        actionSheetLayout.findViewById<View>(R.id.actionsheet_close)!!.setOnClickListener { cell.close() }
        // The binding is non-null only when the cell's layout is a data-binding layout.
        binding!!.setVariable(BR.item, cell)

        // The cell's listener runs on every dismissal, whether it comes from the close button, the
        // cell, or the user.
        setOnDismissListener(cell.dismissListener)
    }
}
