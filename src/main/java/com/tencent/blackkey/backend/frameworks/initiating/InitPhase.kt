package com.tencent.blackkey.backend.frameworks.initiating

/**
 * The points of the app's life at which Init runs the chains that match them.
 */
enum class InitPhase {
    ProcessCreated,
    RequiredPermissionGranted,
    MainInterfaceCreated,
    PlayerServiceCreated
}
