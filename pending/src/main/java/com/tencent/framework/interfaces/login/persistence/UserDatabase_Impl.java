/*
 * Backs UserDatabase with a concrete implementation. Method a builds an open callback whose hooks
 * create, drop and check the User table and notify each callback in the inherited list h, then
 * passes that callback to the configuration's factory. Method d deletes every User row, then
 * checkpoints and compacts the file, and userDao lazily builds one shared UserDao_Impl.
 */
package com.tencent.framework.interfaces.login.persistence;

import j.y.c0;
import j.y.e0;
import j.y.t_2;
import j.y.v0.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UserDatabase_Impl extends UserDatabase {
    /**
     * Volatile so that the unlocked read in userDao sees a fully constructed UserDao_Impl
     * published by another thread.
     */
    public volatile UserDao userDao;

    @Override
    public j.b0.a.d a(j.y.d configuration) {
        // The 2 given here equals the version in UserDatabase's annotation, and the first hash
        // string passed after this callback is the same one that the create hook stores in
        // room_master_table.
        e0 _openCallback = new e0(configuration, new e0.a(2) {
            @Override
            public void a(j.b0.a.c _db) {
                // A fresh install gets all 17 columns at once, including the four vip columns that
                // UserDatabase's 1-to-2 migration adds to older tables, and this list must agree
                // with the map built in g.
                _db.b("CREATE TABLE IF NOT EXISTS `User` (`wxOpendId` TEXT NOT NULL, `wxMusicId` TEXT NOT NULL, `wxUnionId` TEXT NOT NULL, `wxRefreshToken` TEXT NOT NULL, `musicKey` TEXT NOT NULL, `encryptUin` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `personality` TEXT NOT NULL, `gender` INTEGER NOT NULL, `birth` INTEGER NOT NULL, `vip_flag` INTEGER NOT NULL, `vip_level` INTEGER NOT NULL, `vip_start_time` TEXT NOT NULL, `vip_end_time` TEXT NOT NULL, `uin` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`uin`))");
                _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e902367b515587720ad616d57fe026ca')");
            }

            @Override
            public void b(j.b0.a.c _db) {
                List list;
                // The table is dropped before each registered callback's b runs, and the null
                // check covers a list h that was never set.
                _db.b("DROP TABLE IF EXISTS `User`");
                list = UserDatabase_Impl.this.h;
                if (list != null) {
                    int size = UserDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((c0.b) UserDatabase_Impl.this.h.get(i)).b(_db);
                    }
                }
            }

            @Override
            public void c(j.b0.a.c _db) {
                List list;
                list = UserDatabase_Impl.this.h;
                if (list != null) {
                    int size = UserDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((c0.b) UserDatabase_Impl.this.h.get(i)).a(_db);
                    }
                }
            }

            @Override
            public void d(j.b0.a.c _db) {
                List list;
                // Keeps the opened handle in a_4 before passing it to a and to each callback's c.
                UserDatabase_Impl.this.a_4 = _db;
                UserDatabase_Impl.this.a(_db);
                list = UserDatabase_Impl.this.h;
                if (list != null) {
                    int size = UserDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((c0.b) UserDatabase_Impl.this.h.get(i)).c(_db);
                    }
                }
            }

            @Override
            public void f(j.b0.a.c _db) {
                j.y.v0.c.a(_db);
            }

            @Override
            public void e(j.b0.a.c _db) {
            }

            @Override
            public e0.b g(j.b0.a.c _db) {
                // Each entry gives a column's name, its type and true for NOT NULL, and only uin
                // carries 1 in the fourth argument, mirroring PRIMARY KEY(`uin`) in the CREATE
                // statement.
                HashMap<String, h_2.a> _columnsUser = new HashMap<>(17);
                _columnsUser.put("wxOpendId", new h_2.a("wxOpendId", "TEXT", true, 0, null, 1));
                _columnsUser.put("wxMusicId", new h_2.a("wxMusicId", "TEXT", true, 0, null, 1));
                _columnsUser.put("wxUnionId", new h_2.a("wxUnionId", "TEXT", true, 0, null, 1));
                _columnsUser.put("wxRefreshToken", new h_2.a("wxRefreshToken", "TEXT", true, 0, null, 1));
                _columnsUser.put("musicKey", new h_2.a("musicKey", "TEXT", true, 0, null, 1));
                _columnsUser.put("encryptUin", new h_2.a("encryptUin", "TEXT", true, 0, null, 1));
                _columnsUser.put("name", new h_2.a("name", "TEXT", true, 0, null, 1));
                _columnsUser.put("avatar", new h_2.a("avatar", "TEXT", true, 0, null, 1));
                _columnsUser.put("personality", new h_2.a("personality", "TEXT", true, 0, null, 1));
                _columnsUser.put("gender", new h_2.a("gender", "INTEGER", true, 0, null, 1));
                _columnsUser.put("birth", new h_2.a("birth", "INTEGER", true, 0, null, 1));
                _columnsUser.put("vip_flag", new h_2.a("vip_flag", "INTEGER", true, 0, null, 1));
                _columnsUser.put("vip_level", new h_2.a("vip_level", "INTEGER", true, 0, null, 1));
                _columnsUser.put("vip_start_time", new h_2.a("vip_start_time", "TEXT", true, 0, null, 1));
                _columnsUser.put("vip_end_time", new h_2.a("vip_end_time", "TEXT", true, 0, null, 1));
                _columnsUser.put("uin", new h_2.a("uin", "TEXT", true, 1, null, 1));
                _columnsUser.put("type", new h_2.a("type", "INTEGER", true, 0, null, 1));
                h_2 _infoUser = new h_2("User", _columnsUser, new HashSet(0), new HashSet(0));
                h_2 _existingUser = h_2.a(_db, "User");
                // Any difference between the expected description and the one read from _db yields
                // a false result whose message prints both, so a renamed or retyped column shows
                // up side by side.
                if (!_infoUser.equals(_existingUser)) {
                    return new e0.b(false, "User(com.tencent.framework.interfaces.login.user.User).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
                return new e0.b(true, null);
            }
        }, "e902367b515587720ad616d57fe026ca", "829c4ec86b464b2546145fbb55f90d0e");
        j.b0.a.d.b builder = j.b0.a.d.b.a(configuration.b).a(configuration.c).a(_openCallback).a();
        return configuration.a.a(builder);
    }

    @Override
    public t_2 f() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new t_2(this, _shadowTablesMap, _viewTables, "User");
    }

    @Override
    public void d() {
        super.a();
        j.b0.a.c _db = super.k().b();
        try {
            // The DELETE runs between c and q, and g sits in finally, so g runs even when the
            // DELETE throws.
            super.c();
            _db.b("DELETE FROM `User`");
            super.q();
        } finally {
            super.g();
            // A FULL checkpoint moves write-ahead log content into the main file, and the object
            // returned by d is closed at once because only the side effect is needed; VACUUM then
            // rebuilds the file unless Q returns true.
            _db.d("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.Q()) {
                _db.b("VACUUM");
            }
        }
    }

    @Override
    public UserDao userDao() {
        UserDao dao;
        // The fast path skips the lock once the field is set, and the second check inside the lock
        // stops two threads from each building a UserDao_Impl.
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDao_Impl(this);
            }
            dao = this.userDao;
        }
        return dao;
    }
}
