/*
 * EventsFragment's pull to refresh: loads the feed files again.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class EventsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final EventsFragment fragment;

    public EventsRefreshListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.onReady();
    }
}
