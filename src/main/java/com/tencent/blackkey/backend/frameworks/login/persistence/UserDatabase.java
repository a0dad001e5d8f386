package com.tencent.blackkey.backend.frameworks.login.persistence;

import androidx.room.RoomDatabase;

/**
 * The logged-in user's Room database ("user"), built lazily by AppContext.
 */
public abstract class UserDatabase extends RoomDatabase {
    public abstract BaseDao getUserDao();
}
