/*
 * Shows a portal request's destination as a dialog. The destination's realPath names a
 * DialogContentFragment class, which is loaded by reflection and given the request extras as its
 * arguments. It is then wrapped in a BkDialogShellFragment that is sized to fit the screen and
 * shown on the activity found from the request context. launch returns the content fragment's
 * result stream, or a single FAILED response if loading or creating the class fails.
 */
package com.tencent.blackkey.frontend.adapters.portal.launchers.dialog

import androidx.fragment.app.FragmentActivity
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.text.DimenUtils
import com.tencent.blackkey.frontend.text.ViewActivityKt.findActivity
import com.tencent.portal.Launcher
import com.tencent.portal.PortalException
import com.tencent.portal.Request
import com.tencent.portal.Response
import io.reactivex.Observable
import kotlin.math.min

class DialogFragmentLauncherFactory : Launcher.LauncherFactory {

    override fun name() = "dialog_fragment"

    override fun createLauncher(request: Request): DialogFragmentLauncher {
        return DialogFragmentLauncher(request)
    }

    /**
     * Wraps an error as a one-item stream holding a FAILED response, so callers get failures
     * through the same Observable type as normal results.
     */
    private fun createFailedResponse(throwable: Throwable): Observable<Response> {
        return Observable.just(Response.builder(Response.Status.FAILED).setError(throwable).build())
    }

    inner class DialogFragmentLauncher(val request: Request) : Launcher {

        override fun launch(): Observable<Response> {
            val context = request.context
            // The cast throws instead of producing a FAILED response when the found activity is
            // not a FragmentActivity.
            val activity = findActivity(context) as FragmentActivity
            val bundle = request.extras
            val destination = request.destination!!
            val realPath = destination.realPath!!
            val clazz: Class<*>? = try {
                Class.forName(realPath)
            } catch (e: Exception) {
                return createFailedResponse(PortalException("error while create class from $realPath"))
            }
            if (clazz == null) {
                return createFailedResponse(PortalException("clazz == null"))
            }
            val contentFragment = try {
                clazz.newInstance() as DialogContentFragment
            } catch (e: Exception) {
                return createFailedResponse(PortalException("failed to instantiate $realPath", e))
            }
            contentFragment.arguments = bundle
            // The extras must hold a Config under "KEY_ARG_CONFIG", or the non-null assertion
            // throws after the content fragment already exists.
            val config = bundle.getParcelable<DialogContentFragment.Config>("KEY_ARG_CONFIG")!!
            val fragment = BkDialogShellFragment()
            fragment.contentFragment = contentFragment
            // Each side is capped at the screen size: a max width of 1200 on a 1080-wide screen
            // gives 1080.
            fragment.width = min(DialogContentFragment.maxSize().first.toInt(), DimenUtils.screenWidth())
            fragment.height = min(DialogContentFragment.maxSize().second.toInt(), DimenUtils.screenHeight())
            fragment.contentConfig = config

            // A finishing activity gets no dialog, but the result stream is still returned below.
            if (!activity.isFinishing) {
                try {
                    fragment.show(activity.supportFragmentManager, "BkDialogShellFragment")
                } catch (e:Exception) {
                    Logger.e("BkDialogShellFragment", e, "failed to show dialog")
                }
            }
            // The result comes from the content fragment, not the shell, so the content fragment
            // decides what the caller receives.
            return contentFragment.result
        }
    }

}
