package com.tencent.blackkey.backend.frameworks.application

import com.tencent.blackkey.common.utils.Event

/**
 * Whether the app runs in the foreground, and an event for each change.
 */
interface IAppLifeCycleManager {
    val appStateEvent: Event<(AppState) -> Unit>

    val appState: AppState
}
