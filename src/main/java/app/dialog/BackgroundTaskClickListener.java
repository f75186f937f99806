/*
 * Click listener that hands its seven captured values to a new BackgroundTask and runs it off the
 * main thread.
 */
package app.dialog;

import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback.CallbackHolder;
import app.data.Category;
import app.favorites.db.FavoriteDao;
import app.favorites.db.FavoriteChannel;
import app.store.StoreHandle;

public final class BackgroundTaskClickListener implements View.OnClickListener {

    public final FavoriteChannel channel;
    public final FavoriteDao dao;
    public final String label;
    public final Category source;
    public final String key;
    public final StoreHandle store;
    public final CallbackHolder callback;

    public BackgroundTaskClickListener(FavoriteChannel channel, FavoriteDao dao, String label, Category source, String key, StoreHandle store, CallbackHolder callback) {
        this.channel = channel;
        this.dao = dao;
        this.label = label;
        this.source = source;
        this.key = key;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Each click creates its own single-thread executor, so rapid repeated clicks can start
        // several tasks that run at the same time, each with the same captured arguments. Each
        // executor is shut down once its task is queued, so its thread ends with the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new BackgroundTask(channel, dao, label, source, key, store, callback));
        executor.shutdown();
    }
}
