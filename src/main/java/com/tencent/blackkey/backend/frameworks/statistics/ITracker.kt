package com.tencent.blackkey.backend.frameworks.statistics

import com.tencent.blackkey.backend.frameworks.application.IAppLifeCycleManager
import java.io.IOException

/**
 * The app's event tracker: events go to consumers (held back until the session is known when they
 * need the uid), scenes are tracked as entered and left, and it watches the app's foreground state.
 */
interface ITracker {

    val hook: com.tencent.blackkey.common.utils.Event<Hook>

    val sceneTransitionHook: com.tencent.blackkey.common.utils.Event<SceneTransitionHook>

    val dauManager: IDauManager

    val appLifeCycleManager: IAppLifeCycleManager

    fun onEvent(event: Event, succeed: Boolean, now: Boolean)

    /**
     * Tracks an event; by default as a success, sent with the next batch.
     */
    fun report(event: Event, succeed: Boolean = true, now: Boolean = false) {
        onEvent(event, succeed, now)
    }

    fun sendPendingEvents()

    @Throws(IOException::class)
    fun flush()

    fun sendNow()

    fun onSceneEntered(scene: Scene)

    fun onSceneLeft(scene: Scene)

    fun trackScene(scene: Scene, event: SceneEvent)

    fun onDauAction(action: String, data: Map<String, String>)

    /**
     * One tracked event: afterUid holds it back until the session is known, critical sends it at
     * once.
     */
    interface Event {
        val id: String
        val afterUid: Boolean
        val critical: Boolean
        val data: Map<String, String>?
        val extra: Map<String, String>?
    }

    interface Hook {
        fun beforeEvent(event: Event, succeed: Boolean, now: Boolean)
        fun afterEvent(event: Event, succeed: Boolean, now: Boolean)
    }

    interface SceneTransitionHook {
        fun onSceneTransition(scene: Scene, event: SceneEvent)
    }

    /**
     * A screen the tracker follows (activities that implement it are tracked on resume and pause).
     */
    interface Scene

    enum class SceneEvent {
        Entered,
        Left
    }
}
