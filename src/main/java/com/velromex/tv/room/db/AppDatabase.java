/*
 * Room database for favourites over two entity tables, built lazily as one shared instance per
 * process.
 */
package com.velromex.tv.room.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import app.favorites.db.FavoriteDao;
import app.favorites.db.FavoriteChannel;
import app.favorites.db.FavoriteData;

import androidx.room.RoomDatabase;

@Database(entities = {FavoriteChannel.class, FavoriteData.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public abstract FavoriteDao favoriteDao();

    // Double-checked locking on the volatile field builds the database once; using the application
    // context keeps no activity alive. With destructive fallback, a version change with no
    // migration path drops and recreates the tables, losing stored favourites.
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder builder = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class, "favorites_db");
                    builder.fallbackToDestructiveMigration();
                    instance = (AppDatabase) builder.build();
                }
            }
        }
        return instance;
    }
}
