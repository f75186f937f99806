/*
 * Receives the parsed events by section (All, Live, Upcoming, the dates, Ended), on the main
 * thread.
 */
package callbacks;

import java.util.LinkedHashMap;

public interface EventsCallback {
    void onEventsReceived(LinkedHashMap sections);
}
