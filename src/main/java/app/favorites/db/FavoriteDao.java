/*
 * The favourites database's DAO (AppDatabase.favoriteDao()); room-compiler writes its
 * implementation. It inserts, lists and deletes favourite channels, and keeps the one fav_data row
 * whose columns FeedCacheWriter fills with the feed files. db is the database it belongs to, for
 * transactions and the invalidation tracker.
 */
package app.favorites.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import java.util.List;

@Dao
public abstract class FavoriteDao {
    public final RoomDatabase db;

    public FavoriteDao(RoomDatabase db) {
        this.db = db;
    }

    // INSERT OR REPLACE INTO `fav_channels` (`id`,`name`,`image`,`link`,`playlist`) VALUES (nullif(?, 0),?,?,?,?)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertChannel(FavoriteChannel channel);

    // INSERT OR IGNORE INTO `fav_data` (`id`,`events`,`eventCats`,`categories`,`sports`,`highlights`) VALUES (?,?,?,?,?,?)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertData(FavoriteData data);

    @Query("DELETE FROM fav_channels WHERE id = :id")
    public abstract void deleteChannel(int id);

    @Query("SELECT * FROM fav_data WHERE id = 1 LIMIT 1")
    public abstract FavoriteData getData();

    @Query("SELECT * FROM fav_channels")
    public abstract List<FavoriteChannel> getChannels();

    @Query("UPDATE fav_data SET events = :text WHERE id = 1")
    public abstract void updateEvents(String text);

    @Query("UPDATE fav_data SET eventCats = :text WHERE id = 1")
    public abstract void updateEventCats(String text);

    @Query("UPDATE fav_data SET categories = :text WHERE id = 1")
    public abstract void updateCategories(String text);

    @Query("UPDATE fav_data SET sports = :text WHERE id = 1")
    public abstract void updateSports(String text);

    @Query("UPDATE fav_data SET highlights = :text WHERE id = 1")
    public abstract void updateHighlights(String text);
}
