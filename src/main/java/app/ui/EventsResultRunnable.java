/*
 * Posted by CategoryRunnable after the cached events (if any) were shown: unless a newer setup
 * took over, it loads the feed files again, so the cached list is followed by the current one.
 */
package app.ui;

import kotlin.Triple;

public final class EventsResultRunnable implements Runnable {
    public final EventsFragment fragment;
    public final int categoriesRequestId;

    public EventsResultRunnable(EventsFragment fragment, int categoriesRequestId, Triple cached, int eventsRequestBase) {
        this.fragment = fragment;
        this.categoriesRequestId = categoriesRequestId;
    }

    @Override
    public final void run() {
        EventsFragment fragment = this.fragment;
        if (fragment.binding == null || !fragment.isAdded() || categoriesRequestId != fragment.categoriesRequestId) {
            return;
        }
        fragment.loadEvents();
    }
}
