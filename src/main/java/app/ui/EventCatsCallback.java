/*
 * Receives the text of event_cats.txt for an EventsFragment and hands it to DeferredAction kind 2
 * on the fragment's main handler, which parses it as the category config.
 */
package app.ui;

import app.DeferredAction;
import app.extract.ResultCallback;

public final class EventCatsCallback implements ResultCallback {
    public final EventsFragment fragment;

    public EventCatsCallback(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result, boolean isSuccess) {
        fragment.mainHandler.post(new DeferredAction(fragment, result, isSuccess, 2));
    }
}
