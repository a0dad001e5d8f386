package com.tencent.blackkey.media.persistence;

import androidx.room.RoomDatabase;

import com.tencent.blackkey.media.persistence.dao.BasePlayMediaDao;

/**
 * The in-memory Room database of play lists, play media and play sessions, built lazily by
 * AppContext. Its DAOs and generated implementation come with the media stack.
 */
public abstract class MediaPlayDatabase extends RoomDatabase {
    public abstract BasePlayMediaDao getPlayMediaDao();
}
