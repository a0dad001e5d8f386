/*
 * Whether the app is still starting, in the foreground or in the background.
 */
package com.tencent.blackkey.backend.frameworks.application

enum class AppState {
    Initiating,
    ForegroundRunning,
    BackgroundRunning
}
