package com.tencent.framework.interfaces.login.persistence;

import com.tencent.framework.interfaces.login.user.User;
import com.tencent.framework.interfaces.login.user.UserColumnConverters;
import com.tencent.framework.interfaces.login.user.UserConverters;

import j.y.c0;
import j.y.q0;

import o.o2.t.i0;
import o.o2.t.v_2;
import o.y;

@y(bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b'\u0018\0 \u00052\u00020\u0001:\u0001\u0005B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H&\u00a8\u0006\u0006", d2 = {"Lcom/tencent/framework/interfaces/login/persistence/UserDatabase;",
        "Landroidx/room/RoomDatabase;", "()V", "userDao",
        "Lcom/tencent/framework/interfaces/login/persistence/UserDao;", "Companion", "framework_release"}, k = 1, mv = {1,
        1, 15})
@j.y.c(entities = {User.class}, version = 2)
@q0({UserConverters.class, UserColumnConverters.class})
public abstract class UserDatabase extends c0 {
    public static final Companion companion = new Companion(null);
    @u.d.a.d
    public static final j.y.s0.a[] MIGRATIONS = {new j.y.s0.a(1, 2) {
        @Override
        public void a(@u.d.a.d j.b0.a.c database) {
            i0.f(database, "database");
            database.b("ALTER TABLE User ADD COLUMN vip_flag INTEGER NOT NULL DEFAULT 0");
            database.b("ALTER TABLE User ADD COLUMN vip_level INTEGER NOT NULL DEFAULT 0");
            database.b("ALTER TABLE User ADD COLUMN vip_start_time TEXT NOT NULL DEFAULT ''");
            database.b("ALTER TABLE User ADD COLUMN vip_end_time TEXT NOT NULL DEFAULT ''");
        }
    }};

    @u.d.a.d
    public abstract UserDao userDao();

    public static final class Companion {
        public Companion() {
        }

        public Companion(v_2 marker) {
            this();
        }

        @u.d.a.d
        public final j.y.s0.a[] getMIGRATIONS() {
            return UserDatabase.MIGRATIONS;
        }
    }
}
