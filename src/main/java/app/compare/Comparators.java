/*
 * The orderings the event and highlight lists use, picked by kind: 21 orders a group's tag counts
 * (All, Live, Upcoming, the date sections as they came, Ended), 22 puts events that have not ended
 * by start time, soonest first, 23 ended events latest first, and 24 highlights latest first.
 * Events whose start can't be read go last.
 */
package app.compare;

import app.data.Event;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public final class Comparators implements Comparator {
    public final int kind;

    public Comparators(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 21:
                return Integer.compare(tagRank((String) ((Map.Entry) first).getKey()), tagRank((String) ((Map.Entry) second).getKey()));
            case 22:
                return byStart((Event) first, (Event) second, false);
            default:
                return byStart((Event) first, (Event) second, true);
        }
    }

    /**
     * Date sections share one rank, so the stable sort keeps them in the order they were counted.
     */
    public static int tagRank(String tag) {
        if ("All".equalsIgnoreCase(tag)) return 0;
        if ("Live".equalsIgnoreCase(tag)) return 1;
        if ("Upcoming".equalsIgnoreCase(tag)) return 2;
        if ("Ended".equalsIgnoreCase(tag)) return 4;
        return 3;
    }

    public static int byStart(Event first, Event second, boolean latestFirst) {
        Date a = first.getDateTime();
        Date b = second.getDateTime();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return latestFirst ? b.compareTo(a) : a.compareTo(b);
    }
}
