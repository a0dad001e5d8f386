package com.tencent.blackkey.backend.frameworks.media;

import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.media.persistence.MediaPlayDatabase;

/**
 * What the app gives the media stack: the database of play lists and play media.
 */
@Import
public interface MediaConfig {
    MediaPlayDatabase getDatabase();
}
