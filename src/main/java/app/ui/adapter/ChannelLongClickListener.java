/*
 * Handles a long press on a channel card. If the category has vpnRestricted set and the app reports
 * vpnConnected, it shows the adapter's blocked dialog for the category name. Otherwise it runs a
 * TaskRunnable on a new single-thread executor, using the adapter's activity, selectedUrl and
 * playerListener.
 */
package app.ui.adapter;

import android.view.View;

import app.data.Category;
import app.task.TaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChannelLongClickListener implements View.OnLongClickListener {

    public final ChannelAdapter adapter;

    public final Category category;

    public ChannelLongClickListener(ChannelAdapter channelAdapter, Category category) {
        this.adapter = channelAdapter;
        this.category = category;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChannelAdapter channelAdapter = this.adapter;
        Category category = this.category;
        if (category.vpnRestricted && channelAdapter.app.vpnConnected) {
            channelAdapter.showVpnBlockedDialog(category.name);
        } else {
            // The executor is shut down once the task is queued, so its thread ends with the task.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new TaskRunnable(channelAdapter.activity, category, channelAdapter.selectedUrl, channelAdapter.playerListener));
            executor.shutdown();
        }
        // Returning true consumes the press, so the card's normal click does not fire as well.
        return true;
    }
}
