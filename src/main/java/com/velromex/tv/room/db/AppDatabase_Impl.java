/*
 * Concrete Room database supplying the open helper, an invalidation tracker for the fav_channels
 * and fav_data tables, empty type-converter and auto-migration data, and a lazily built
 * FavoriteDao.
 */
package com.velromex.tv.room.db;

import app.favorites.db.FavoriteDao;

import dbhelper.OpenHelperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import database.InvalidationTracker;

import sqlite.SupportOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile FavoriteDao favoriteDao;

    @Override
    public final SupportOpenHelper createOpenHelper() {
        return new OpenHelperImpl(this);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are tracked, so only the two named tables trigger
        // invalidation.
        HashMap<String, String> shadow = new HashMap<>(0);
        HashMap<String, Set<String>> views = new HashMap<>(0);
        return new InvalidationTracker(this, shadow, views,
                "fav_channels", "fav_data");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        // FavoriteDao is listed as needing no type converters.
        map.put(FavoriteDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap specs) {
        return new ArrayList<>();
    }

    @Override
    public final FavoriteDao favoriteDao() {
        // The unlocked check returns the cached DAO cheaply; the second check inside the lock on
        // this makes sure racing threads create only one FavoriteDao.
        if (favoriteDao != null) return favoriteDao;
        synchronized (this) {
            if (favoriteDao == null) favoriteDao = new FavoriteDao(this);
            return favoriteDao;
        }
    }
}
