package com.tencent.blackkey.backend.frameworks.statistics.exposure;

/**
 * The scene exposure durations the tracker reports (EventId.SceneExposure).
 */
public final class SceneExposureDurationTracker {
    private SceneExposureDurationTracker() {
    }

    /**
     * One exposed content: the scene it was shown in, its id and its type.
     */
    public static final class ID {
        public final int sceneId;
        public final long id;
        public final int type;

        public ID(int sceneId, long id, int type) {
            this.sceneId = sceneId;
            this.id = id;
            this.type = type;
        }
    }
}
