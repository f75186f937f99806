/*
 * Builds the list of groups for a set of events: buildGroups creates an "All" group, routes each
 * event into groups keyed by its trimmed category and, when its name has its own logo entry, by
 * its event name, and tallies tags per group through incrementCount. Each group's counts map is
 * then padded with "Live" and "Ended" and reordered, and the groups are sorted with "All" first
 * and then the logo keys' order.
 */
package app.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.compare.Comparators;
import app.sorting.OrderComparator;

import org.json.JSONObject;

public final class CategoryGroup {

    /**
     * Tag name to event count; a LinkedHashMap so the sorted order written back in buildGroups
     * survives iteration.
     */
    public final LinkedHashMap counts = new LinkedHashMap<>();
    public String name;
    public String logo;
    public int count;

    /**
     * Looks the group up by name and creates it on first use, taking its logo from logos or empty
     * when absent; every call bumps count and the group's "All" tally, passing false so "All"
     * never raises "Upcoming".
     */
    public static void addToGroup(HashMap map, String name, Event event, JSONObject logos) {
        CategoryGroup categoryGroup = (CategoryGroup) map.get(name);
        if (categoryGroup == null) {
            categoryGroup = new CategoryGroup();
            categoryGroup.count = 0;
            categoryGroup.name = name;
            categoryGroup.logo = logos.optString(name, "");
            map.put(name, categoryGroup);
        }
        LinkedHashMap counts = categoryGroup.counts;
        categoryGroup.count++;
        incrementCount("All", counts, false);
        String tag = event.tag;
        if (tag != null && !tag.trim().isEmpty()) {
            incrementCount(tag.trim(), counts, event.isUpcoming);
        }
    }

    public static ArrayList buildGroups(List events, JSONObject logos) {
        HashMap current;
        ArrayList result = new ArrayList();
        // A null list or null logos yields an empty result rather than an exception.
        if (events != null && logos != null) {
            // The "All" group counts every list element, including null events and ones without a
            // category, and its logo is left null.
            CategoryGroup allGroup = new CategoryGroup();
            allGroup.count = events.size();
            allGroup.name = "All";
            Integer total = events.size();
            Map allCounts = allGroup.counts;
            allCounts.put("All", total);
            result.add(allGroup);
            HashMap groups = new HashMap();
            Iterator it = events.iterator();
            while (it.hasNext()) {
                Event event = (Event) it.next();
                if (event == null || event.category == null) {
                    current = groups;
                } else {
                    String category = event.category.trim();
                    if (category.isEmpty()) {
                        current = groups;
                    } else {
                        String eventName = event.eventName != null ? event.eventName.trim() : "";
                        current = groups;
                        addToGroup(groups, category, event, logos);
                        // An event also counts toward a second group when its name has its own logo entry
                        if (!eventName.isEmpty() && logos.has(eventName) && !logos.isNull(eventName) && !eventName.equalsIgnoreCase(category)) {
                            addToGroup(current, eventName, event, logos);
                        }
                        String tag = event.tag;
                        // Tags are also tallied in the "All" group's map, so it holds per-tag
                        // totals across all categorised events.
                        if (tag != null && !tag.trim().isEmpty()) {
                            incrementCount(tag.trim(), allCounts, event.isUpcoming);
                        }
                    }
                }
                groups = current;
            }
            result.addAll(groups.values());
            Iterator groupIterator = result.iterator();
            while (groupIterator.hasNext()) {
                CategoryGroup group = (CategoryGroup) groupIterator.next();
                LinkedHashMap counts = group.counts;
                if (!counts.containsKey("Live")) {
                    counts.put("Live", 0);
                }
                if (!counts.containsKey("Ended")) {
                    counts.put("Ended", 0);
                }
                // Every group now has "Live" and "Ended" keys; clearing and re-inserting the
                // sorted entries fixes the iteration order, since a LinkedHashMap keeps insertion
                // order.
                ArrayList entries = new ArrayList(counts.entrySet());
                Collections.sort(entries, new Comparators(21));
                counts.clear();
                Iterator entryIterator = entries.iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    counts.put((String) entry.getKey(), (Integer) entry.getValue());
                }
            }
            // The order list is "All" followed by every logo key in the JSON object's iteration
            // order, skipping any key equal to "All" ignoring case; OrderComparator(1, order)
            // sorts the groups against it.
            ArrayList order = new ArrayList();
            order.add("All");
            Iterator<String> keys = logos.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.equalsIgnoreCase("All")) {
                    order.add(key);
                }
            }
            Collections.sort(result, new OrderComparator(1, order));
        }
        return result;
    }

    /**
     * Adds one to key; when upcoming is set and key is not "Upcoming" itself, "Upcoming" also
     * rises by one, e.g. on an empty map incrementCount("Cricket", map, true) leaves Cricket=1 and
     * Upcoming=1, while passing "Upcoming" raises only that key.
     */
    public static void incrementCount(String key, Map map, boolean upcoming) {
        Integer current = (Integer) map.get(key);
        int upcomingCount = 0;
        int count = (current != null ? current.intValue() : 0) + 1;
        map.put(key, Integer.valueOf(count));
        if (upcoming && !"Upcoming".equalsIgnoreCase(key)) {
            Integer upcomingValue = (Integer) map.get("Upcoming");
            if (upcomingValue != null) {
                upcomingCount = upcomingValue.intValue();
            }
            map.put("Upcoming", Integer.valueOf(upcomingCount + 1));
        }
    }
}
