package com.velromex.tv.room.db;

import android.content.Context;

import app.favorites.db.FavoriteInsertAdapter;
import app.favorites.db.DonateFeed;

import database.DatabaseBuilder;
import database.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public abstract DonateFeed favoriteDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    DatabaseBuilder builder = FavoriteInsertAdapter.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class, "favorites_db");
                    builder.requireMigration = false;
                    builder.allowDestructiveMigrationOnDowngrade = true;
                    instance = (AppDatabase) builder.build();
                }
            }
        }
        return instance;
    }
}
