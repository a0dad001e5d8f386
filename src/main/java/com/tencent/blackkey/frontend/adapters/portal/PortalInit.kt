package com.tencent.blackkey.frontend.adapters.portal

import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.frontend.adapters.portal.launchers.actionsheet.ActionSheetLauncherFactory
import com.tencent.blackkey.frontend.adapters.portal.launchers.dialog.DialogFragmentLauncherFactory
import com.tencent.portal.Portal
import com.tencent.portal.PortalClient

/**
 * Sets the router up for the main process: the frontend's action sheet and dialog launchers, then the app's
 * own portal settings (its host) through PortalConfig.initPortal.
 */
class PortalInit(private val context: IModularContext) : () -> Unit {
    override fun invoke() {
        val builder = PortalClient.Builder().addLauncherFactory(ActionSheetLauncherFactory())
                .addLauncherFactory(DialogFragmentLauncherFactory())
        context.getConfig(PortalConfig::class.java).initPortal(builder)
        Portal.init(builder.build())
    }
}
