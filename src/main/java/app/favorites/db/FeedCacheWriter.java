/*
 * Writes one feed file's text into its fav_data column, chosen by mode: 0 event categories,
 * 1 events, 2 highlights, 3 categories, 4 sports. Run in a transaction of the favourites database
 * (BackgroundTask's default kind).
 */
package app.favorites.db;

import com.velromex.tv.room.db.AppDatabase;

public final class FeedCacheWriter implements Runnable {
    public final String content;
    public final int mode;

    public FeedCacheWriter(String content, int mode) {
        this.content = content;
        this.mode = mode;
    }

    @Override
    public final void run() {
        FavoriteDao dao = AppDatabase.instance.favoriteDao();
        switch (mode) {
            case 0:
                dao.updateEventCats(content);
                break;
            case 1:
                dao.updateEvents(content);
                break;
            case 2:
                dao.updateHighlights(content);
                break;
            case 3:
                dao.updateCategories(content);
                break;
            default:
                dao.updateSports(content);
                break;
        }
    }
}
