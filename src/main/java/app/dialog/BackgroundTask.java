/*
 * The favourite change a long-press dialog asked for (BackgroundTaskClickListener): a saved
 * channel (its id set) is deleted, a new one inserted, through the favourites DAO, whose writes
 * update the favourites list (Room LiveData). Then the dialog is closed on the main thread.
 */
package app.dialog;

import app.callback.CallbackHolder;
import app.data.Category;
import app.favorites.db.FavoriteDao;
import app.favorites.db.FavoriteChannel;
import app.store.StoreHandle;

public final class BackgroundTask implements Runnable {
    public final FavoriteChannel channel;
    public final FavoriteDao dao;
    public final CallbackHolder callback;

    public BackgroundTask(FavoriteChannel channel, FavoriteDao dao, String label, Category source, String key, StoreHandle store, CallbackHolder callback) {
        this.channel = channel;
        this.dao = dao;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (channel.id != 0) {
            dao.deleteChannel(channel.id);
        } else {
            dao.insertChannel(channel);
        }
        Category.MAIN_HANDLER.post(callback);
    }
}
