/*
 * Hosts a DialogContentFragment inside a frameless dialog whose window fills the screen. The
 * caller sets contentFragment, contentConfig, width and height before the fragment creates its
 * view. onCreateView reads them to set the dim background, outside-touch cancelling, container
 * size and margins and the close button, then adds the content as a child fragment. onResume pins
 * the window to the top with an offset unless the config asks for centering, and onDismiss hands a
 * result back through the content's resultSubject.
 */
package com.tencent.blackkey.frontend.adapters.portal.launchers.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.text.colorWithAlpha
import com.tencent.blackkey.frontend.text.ResourceResolverKt.resolveThemeResource
import com.tencent.blackkey.platform.R
import com.tencent.portal.Response
import io.reactivex.disposables.CompositeDisposable

class BkDialogShellFragment : DialogFragment() {

    companion object {
        const val TAG = "BkDialogShellFragment"
    }

    var contentFragment: DialogContentFragment? = null
    var contentConfig = DialogContentFragment.Config()

    /**
     * These are the values of MATCH_PARENT (-1) and WRAP_CONTENT (-2), so by default the content
     * container is full width and as tall as its content.
     */
    var width: Int = -1
    var height: Int = -2

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! requires the fragment to be attached; the dialog theme is resolved from the
        // activity's dialogTheme attribute.
        val themeResource = resolveThemeResource(R.attr.dialogTheme, activity!!, 0)
        setStyle(DialogFragment.STYLE_NO_FRAME, themeResource)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        // Without a dialog window or an attached activity there is nothing to place, so the layout
        // step is skipped.
        if (dialog == null || dialog.window == null || activity == null) {
            return
        }
        val config = contentConfig
        // The attributes are edited and then assigned back to the window so the change takes
        // effect. For example, isCentered false with topOffset 120 puts the dialog's top 120 px
        // below the window's top edge.
        dialog.window!!.attributes.apply {
            if (!config.isCentered) {
                gravity = Gravity.TOP
                y = config.topOffset
            }
        }.let {
            dialog.window?.attributes = it
        }
        // The window covers the whole screen, so the dim background fills it and the content's
        // size comes from the container's layout params.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val fragment = contentFragment
        // With no content to host, the shell dismisses itself and provides no view.
        if (fragment == null) {
            dismiss()
            return null
        }

        dialog!!.apply {
            // This runs before the dialog's content view is set, which requestWindowFeature needs.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(colorWithAlpha(Color.BLACK, contentConfig.backgroundAlpha)))
            setCanceledOnTouchOutside(contentConfig.canceledOnTouchOutside)
        }

        val view = inflater.inflate(R.layout.dialog_shell_fragment, container)
        view.findViewById<View>(R.id.fragment_container)!!.let { containerView ->
            containerView.layoutParams.width = width
            containerView.layoutParams.height = height
            (containerView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = contentConfig.marginEnd
            (containerView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = contentConfig.marginStart
        }

        view.findViewById<View>(R.id.dialog_close_btn)!!.let {
            it.visibility = if (contentConfig.showCloseButton) View.VISIBLE else View.GONE
            it.setOnClickListener {
                // The content's parentFragment is this shell only after the child transaction
                // below has committed.
                val contentFragment = this.contentFragment
                if (contentFragment != null) {
                    val parentFragment = contentFragment.parentFragment
                    if (parentFragment is BkDialogShellFragment) {
                        parentFragment.dismiss()
                    }
                }
            }
        }

        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, TAG)
            .commit()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            Logger.error(TAG, e, "dismiss failed")
        }
    }

    // 内容页尚未返回结果时, 关闭对话框即发送默认的成功结果
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val fragment = contentFragment
        // The dismissed flag is set before emitting, so repeated onDismiss calls send at most one
        // default result.
        if (fragment != null && !fragment.dismissed) {
            fragment.dismissed = true
            fragment.resultSubject.onNext(Response.builder(Response.Status.SUCCESS).setResultCode(0).build())
        }
    }
}
