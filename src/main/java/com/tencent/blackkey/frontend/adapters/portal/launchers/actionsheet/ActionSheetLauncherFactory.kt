/*
 * Builds the portal launcher for the "actionsheet" destination. On launch it loads the class named
 * by the destination's realPath, constructs it with the host Activity and the request extras, and
 * shows it in an ActionSheet. Failures while preparing the sheet come back as a single FAILED
 * Response, not as an error signal. The result comes from the sheet itself when it implements
 * IResponsible, and is a plain SUCCESS otherwise.
 */
package com.tencent.blackkey.frontend.adapters.portal.launchers.actionsheet

import android.app.Activity
import android.os.Bundle
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.adapters.portal.launchers.IResponsible
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCells
import com.tencent.blackkey.frontend.text.ViewActivityKt.findActivity
import com.tencent.portal.Launcher
import com.tencent.portal.PortalException
import com.tencent.portal.Request
import com.tencent.portal.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ActionSheetLauncherFactory : Launcher.LauncherFactory {

    private val TAG = "ActionSheetLauncherFactory"

    override fun name(): String {
        return "actionsheet"
    }

    /**
     * Nothing is checked or loaded here; the request is captured and all work happens when launch
     * is called.
     */
    override fun createLauncher(request: Request): Launcher {
        return object : Launcher {
            override fun launch(): Observable<Response> {
                if (request.extras == null) {
                    return createFailedResponse(PortalException("param is required!"))
                }

                // The destination must be set, because the !! throws directly from launch instead
                // of yielding a FAILED Response.
                val config = request.destination!!

                val clazzPath = config.realPath
                val clazz: Class<*>? = try {
                    Class.forName(clazzPath)
                } catch (e: Exception) {
                    return createFailedResponse(PortalException("error while create class from $clazzPath"))
                }
                clazz ?: return createFailedResponse(PortalException("clazz == null"))

                val actionSheet = try {
                    // The target class must declare an (Activity, Bundle) constructor and be an
                    // ActionSheetCells; a missing constructor, a failed construction or a failed
                    // cast all end in the catch below.
                    val constructor = clazz.getDeclaredConstructor(Activity::class.java, Bundle::class.java)
                    constructor.newInstance(findActivity(request.context), request.extras) as ActionSheetCells
                } catch (e: Exception) {
                    Logger.error(TAG, e, "failed to instantiate $clazzPath")
                    return createFailedResponse(PortalException("failed to instantiate $clazzPath", e))
                }

                // The sheet is shown only on subscription, on the main thread. If the sheet
                // implements IResponsible, it supplies the result. Otherwise SUCCESS is
                // emitted as soon as show returns.
                return Observable.fromCallable {
                    ActionSheet(request.context, actionSheet).show()
                }.flatMap {
                    if (actionSheet is IResponsible) {
                        actionSheet.response
                    } else {
                        Observable.fromCallable { Response.builder(Response.Status.SUCCESS).build() }
                    }
                }.subscribeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * The failure is emitted as a normal value through just, so subscribers get one FAILED
     * Response followed by completion, with no onError.
     */
    private fun createFailedResponse(e: Throwable): Observable<Response> {
        return Observable.just(Response.builder(Response.Status.FAILED)
            .setError(e).build())
    }
}
