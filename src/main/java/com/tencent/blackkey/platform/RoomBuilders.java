package com.tencent.blackkey.platform;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

/**
 * Room's builder calls for the Kotlin code of this package. In this build the Kotlin compiler
 * can't resolve RoomDatabase.Builder where a library class file returns it (Room.databaseBuilder,
 * the builder's own setters: "Cannot access class"); declared here in Java source, it can.
 */
final class RoomBuilders {
    private RoomBuilders() {
    }

    static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> clazz, String name) {
        return Room.databaseBuilder(context, clazz, name);
    }

    static <T extends RoomDatabase> RoomDatabase.Builder<T> inMemoryDatabaseBuilder(Context context, Class<T> clazz) {
        return Room.inMemoryDatabaseBuilder(context, clazz);
    }

    static <T extends RoomDatabase> RoomDatabase.Builder<T> fallbackToDestructiveMigration(RoomDatabase.Builder<T> builder) {
        return builder.fallbackToDestructiveMigration();
    }

    static <T extends RoomDatabase> RoomDatabase.Builder<T> setJournalMode(RoomDatabase.Builder<T> builder, RoomDatabase.JournalMode mode) {
        return builder.setJournalMode(mode);
    }

    static <T extends RoomDatabase> RoomDatabase.Builder<T> addMigrations(RoomDatabase.Builder<T> builder, Migration... migrations) {
        return builder.addMigrations(migrations);
    }
}
