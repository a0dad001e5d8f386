package com.tencent.blackkey.backend.frameworks.lyric.load;

import com.tencent.blackkey.storage.Storage;

/**
 * Supplies the Storage the lyric repository keeps its lyric files in.
 */
public interface ILyricRepoConfig {
    Storage getLyricStorage();
}
