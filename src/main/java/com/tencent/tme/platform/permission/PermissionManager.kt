/*
 * Checks the runtime permissions of a group and asks for each missing one in turn, finishing the
 * returned Completable only when all end up granted. Each ask runs through an InnerRequester,
 * which adds a headless RouterFragment to the activity and stores the Single's emitter in
 * pendingEmitters under a request code. When the fragment reports a result, the emitter is removed
 * and resolved by checking again the permission that permissionMapping holds for that code.
 * onCreate must run before any request, because the requests and callbacks read the lateinit
 * context.
 */
package com.tencent.tme.platform.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.moduler.Export
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.utils.Event
import com.tencent.blackkey.common.utils.RouterFragment
import com.tencent.tme.platform.permission.contracts.IPermissionManagerConfig
import com.tencent.tme.platform.permission.util.ContextConfigKt
import java.util.concurrent.atomic.AtomicInteger

@Export(config = IPermissionManagerConfig::class)
class PermissionManager : IManager {

    /**
     * Emitters waiting for a fragment result, keyed by request code. Each entry is removed when
     * its callback fires, so a later callback with the same code does nothing.
     */
    private val pendingEmitters = mutableMapOf<Int, SingleEmitter<Boolean>>()
    private val requestCodeGenerator = AtomicInteger(1)
    /**
     * The callbacks read this with !!, so an entry must be written before the request it belongs
     * to is issued.
     */
    private val permissionMapping = mutableMapOf<Int, IPermission>()

    override fun onCreate(context: IModularContext) {
        this.context = context
        permissionConfig = context.getConfig(IPermissionManagerConfig::class.java)
    }

    /**
     * Builds one Completable for each permission not yet granted. Completable.concat subscribes to
     * them one after another, and the first error stops the rest. Example: if A is granted and B
     * and C are not, B is asked first and C only after B completes.
     */
    fun request(activity: FragmentActivity, permissionGroup: PermissionGroup): Completable {
        val notGranted = permissionGroup.permissions
                .filter { !it.granted(context.rootContext) }

        if (notGranted.isEmpty()) {
            return Completable.complete()
        }

        // 请求码不能为负值
        var startCode = requestCodeGenerator.getAndIncrement()
        // getAndIncrement turns negative after Int.MAX_VALUE. It is then reset to 1, so this call
        // uses 1 and the next call gets 2.
        if (startCode < 0) {
            requestCodeGenerator.set(1)
            startCode = 1
        }

        // Single.just(...).flatMap delays both the mapping write and the request until
        // subscription, which concat makes only after the previous permission has finished.
        val requests = notGranted
                .map { permission ->
                    Single.just(permission).flatMap {
                        // Every permission of one call shares startCode; they are asked one after
                        // another, so the entry holds the permission being asked.
                        permissionMapping[startCode] = it
                        it.request(activity, InnerRequester(activity, startCode))
                    }.doOnError { e ->
                        if (e is PermissionForbiddenException) {
                            permission.onPermissionForbidden(activity, e)
                        }
                    }.flatMapCompletable { granted ->
                        // A permission the user denied ends the request with an error.
                        if (granted) Completable.complete()
                        else Completable.error(SecurityException("permission denied: " + permission.name))
                    }
                }

        return Completable.concat(requests)
    }

    override fun onDestroy(context: IModularContext) {
    }

    /**
     * Groups one or more raw permission strings and counts them as granted only when every one is
     * granted.
     */
    class Simple(vararg val permissions: String) : IPermission {

        /**
         * A value of 1 means PermissionGroup keeps this permission on every API level.
         */
        override val requireApi: Int = 1

        override val name = permissions.joinToString(",")

        override fun granted(context: Context): Boolean = permissions.all {
            PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(it)
        }

        /**
         * Below M, permissions are granted at install, so the result is true without asking.
         */
        override fun request(activity: Activity, requester: Requester): Single<Boolean> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requester.request(*permissions)
                    .doOnSuccess(Consumer {
                        val to = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            permissions.filter { activity.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_DENIED && !activity.shouldShowRequestPermissionRationale(it) }
                                    .toTypedArray()
                        } else {
                            emptyArray()
                        }
                        if (to.isNotEmpty())
                            throw PermissionForbiddenException("权限被禁用", to.toList())
                    })
        } else {
            Single.just(true)
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? = null

        /**
         * The permission labels are joined with newlines for the configured notifier. If it emits
         * true, this app's details page in Settings is opened. Errors are dropped by the empty
         * consumer.
         */
        override fun onPermissionForbidden(activity: Activity, e: PermissionForbiddenException) {
            ContextConfigKt.getConfig(activity).notifyPermissionForbidden(activity, e, e.permissions.map { it.getPermissionLabel(activity.packageManager) }
                    .joinToString("\n"))
                    .subscribe(Consumer { goSettings ->
                        if (goSettings) {
                            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.packageName, null)))
                        }
                    }, Consumer { })
        }

        /**
         * Returns null for an unknown permission name, and joinToString then writes that as
         * "null".
         */
        private fun String.getPermissionLabel(manager: PackageManager) = try {
            manager.getPermissionInfo(this, 0).loadLabel(manager)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error("", e, "failed to get permission label")
            null
        }
    }

    /**
     * Permissions whose requireApi is above the running SDK are dropped, so they are never checked
     * or asked.
     */
    class PermissionGroup(private val displayName: String, vararg permissions: IPermission) {
        val permissions: List<IPermission>

        init {
            this.permissions = permissions.filter { Build.VERSION.SDK_INT >= it.requireApi }
        }
    }

    /**
     * One instance is made per permission ask. It owns a new RouterFragment registered for
     * callbacks, adds it on subscribe and removes it in doFinally.
     */
    private inner class InnerRequester(private val activity: FragmentActivity, private val requestCode: Int) : RouterFragment.Callback, Requester {

        val fragment = RouterFragment()

        private var added = false

        init {
            fragment.callbacks.register(this)
        }

        /**
         * The emitter is stored before the activity is started so the result callback can find it.
         * A throw while starting is reported through tryOnError.
         */
        override fun requestIntent(intent: Intent): Single<Boolean> = Single
                .create<Boolean> {
                    pendingEmitters[requestCode] = it
                    try {
                        fragment.startActivityForResult(intent, requestCode)
                    } catch (e: Throwable) {
                        it.tryOnError(e)
                    }
                }
                .doOnSubscribe(Consumer { registerFragment() })
                .doFinally(Action { activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss() })

        /**
         * Below M the fragment is still added and removed, but no permission call is made.
         */
        override fun request(vararg permissions: String): Single<Boolean> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Single.create<Boolean> {
                pendingEmitters[requestCode] = it
                try {
                    fragment.requestPermissions(permissions, requestCode)
                } catch (e: Throwable) {
                    it.tryOnError(e)
                }
            }
        } else {
            Single.just(true)
        }.doOnSubscribe(Consumer { registerFragment() })
                .doFinally(Action { activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss() })


        /**
         * The value passed to onSuccess comes from checking the mapped permission again, not from
         * the activity result.
         */
        override fun onRequestResult(requestCode: Int) {
            pendingEmitters.remove(requestCode)?.run {
                val permission = permissionMapping[requestCode]!!
                onSuccess(permission.granted(context.rootContext))
            }
        }

        /**
         * grantResults is ignored here, and granted is checked again on the root context.
         */
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            pendingEmitters.remove(requestCode)?.run {
                val permission = permissionMapping[requestCode]!!
                onSuccess(permission.granted(context.rootContext))
            }
        }

        /**
         * doOnSubscribe runs before the create lambda. executePendingTransactions therefore
         * attaches the fragment before requestPermissions or startActivityForResult is called on
         * it. The added flag keeps a second subscription from adding the same fragment twice.
         */
        private fun registerFragment() {
            if (!added) {
                activity.supportFragmentManager.beginTransaction()
                        .add(fragment, "PermissionFragment_" + requestCode)
                        .commitAllowingStateLoss()
                activity.supportFragmentManager.executePendingTransactions()
                added = true
            }
        }
    }

    interface PermissionEvent

    /**
     * Set in onCreate, and read by request and by both result callbacks.
     */
    private lateinit var context: IModularContext
    private lateinit var permissionConfig: IPermissionManagerConfig

    internal val permissionEvent = Event<PermissionEvent>()
}
