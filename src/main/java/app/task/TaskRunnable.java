/*
 * A long press on a channel card (ChannelLongClickListener). Off the main thread it looks the
 * channel up among the favourites (fav_channels, by name), then runs itself again on the main
 * thread and offers, in a dialog named after the channel, to add it or, when it is saved, to
 * remove it. The dialog's button runs the change through BackgroundTaskClickListener.
 */
package app.task;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.callback.CallbackHolder;
import app.data.Category;
import app.dialog.BackgroundTaskClickListener;
import app.favorites.db.FavoriteDao;
import app.favorites.db.FavoriteChannel;
import app.store.StoreHandle;

import com.velromex.tv.room.db.AppDatabase;

public final class TaskRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final Category category;
    public final String selectedUrl;
    public final StoreHandle playerListener;
    public FavoriteDao dao;
    /**
     * The channel's saved row, found by the lookup; null when it is no favourite.
     */
    public FavoriteChannel saved;
    public boolean lookedUp;

    public TaskRunnable(AppCompatActivity activity, Category category, String selectedUrl, StoreHandle playerListener) {
        this.activity = activity;
        this.category = category;
        this.selectedUrl = selectedUrl;
        this.playerListener = playerListener;
    }

    @Override
    public void run() {
        if (!lookedUp) {
            dao = AppDatabase.getInstance(activity).favoriteDao();
            for (FavoriteChannel row : dao.getChannels()) {
                if (row.name != null && row.name.equals(category.name)) {
                    saved = row;
                    break;
                }
            }
            lookedUp = true;
            activity.runOnUiThread(this);
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A new favourite keeps what the player needs: the links, and the playlist it came from.
        FavoriteChannel favorite = saved != null ? saved : new FavoriteChannel(category.name, category.logo, category.linksText, selectedUrl);
        String label = saved != null ? "Remove from Favourites" : "Add to Favourites";
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(category.name).setPositiveButton(label, null).setNegativeButton("Cancel", null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new BackgroundTaskClickListener(favorite, dao, label, category, selectedUrl, playerListener, new CallbackHolder(dialog)));
    }
}
