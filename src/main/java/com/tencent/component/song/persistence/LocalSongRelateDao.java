package com.tencent.component.song.persistence;

import com.tencent.component.song.Song;

import java.util.List;

/**
 * The songs of this device, in the order given by their LocalSongRelate rows.
 */
public abstract class LocalSongRelateDao extends EntityDaoBase<LocalSongRelate> {
    public LocalSongRelateDao(SongDatabase db) {
    }

    public abstract List<Song> queryLocalSongs();
}
