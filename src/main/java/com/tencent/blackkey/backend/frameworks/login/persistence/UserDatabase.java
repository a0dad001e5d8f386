package com.tencent.blackkey.backend.frameworks.login.persistence;

import androidx.room.RoomDatabase;

/**
 * The logged-in user's Room database ("user"), built lazily by AppContext. Its generated
 * UserDatabase_Impl and the user DAO come with the login work.
 */
public abstract class UserDatabase extends RoomDatabase {
}
