/*
 * Receives a list that a background step (tracks DispatchTask kind 26) prepared, on the main thread.
 */
package app.events;

public interface EventsListener {
    void onEventsReceived(Object events);
}
