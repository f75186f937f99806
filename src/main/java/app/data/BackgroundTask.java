/*
 * One Runnable whose kind picks the job run() performs. Kind 0 parses a JSON array of highlights
 * into ScoredEvent objects and posts a kind 1 task to the main-thread handler; kind 1 reorders
 * those events and hands them to the callback. Any other kind writes a text file's content into
 * the database cache chosen by its path.
 */
package app.data;

import android.util.Log;

import com.velromex.tv.app.ProApplication;
import com.velromex.tv.room.db.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.room.RoomDatabase;

import app.compare.Comparators;
import app.ui.HighlightsCallbacks;
import app.favorites.db.FavoriteDao;
import app.favorites.db.FavoriteData;
import app.favorites.db.FeedCacheWriter;

public final class BackgroundTask implements Runnable {
    public final int kind;

    /**
     * The meaning of first and second depends on kind; run() casts them, so a mismatched pair
     * fails with ClassCastException.
     */
    public final Object first;
    public final Object second;

    public BackgroundTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the kind 1 task; the argument order is reversed relative to storage, with events
     * going into first and the callback into second.
     */
    public BackgroundTask(HighlightsCallbacks callback, ArrayList events) {
        this.kind = 1;
        this.second = callback;
        this.first = events;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                JSONArray array = (JSONArray) first;
                HighlightsCallbacks callback = (HighlightsCallbacks) second;
                ArrayList result = new ArrayList();
                int index = 0;
                while (index < array.length()) {
                    // A missing required key or malformed string drops only that element; the loop
                    // continues with the next index.
                    try {
                        // Each element stores its data as a JSON string under "highlight", which
                        // is parsed in a second step.
                        JSONObject json = new JSONObject(array.getJSONObject(index).getString("highlight"));
                        if (json.getBoolean("visible")) {
                            ScoredEvent event = new ScoredEvent();
                            event.priority = json.optInt("priority", -1);
                            event.category = json.getString("category");
                            event.eventName = json.getString("eventName");
                            event.teamAName = json.getString("teamAName");
                            event.teamBName = json.getString("teamBName");
                            event.teamAFlag = json.getString("teamAFlag");
                            event.teamBFlag = json.getString("teamBFlag");
                            event.teamAGoals = json.getString("teamAGoals");
                            event.teamBGoals = json.getString("teamBGoals");
                            event.eventLogo = json.optString("eventLogo");
                            event.links = json.getString("links");
                            event.date = json.getString("date");
                            event.dateParsed = false;
                            event.time = json.getString("time");
                            event.dateParsed = false;
                            event.linkNames = json.optJSONArray("link_names");
                            result.add(event);
                        }
                    } catch (JSONException e) {
                    }
                    index++;
                }
                // Results are delivered on the main thread through kind 1, even when none were
                // found.
                Event.MAIN_HANDLER.post(new BackgroundTask(callback, result));
                return;
            }

            case 1: {
                ArrayList events = (ArrayList) first;
                HighlightsCallbacks callback = (HighlightsCallbacks) second;
                // With fewer than two events no reordering is needed and the list is passed on
                // unchanged.
                if (events.size() >= 2) {
                    // Events with priority 1 keep their position; the rest are sorted into the free slots
                    HashMap pinned = new HashMap();
                    ArrayList highlightEvents = new ArrayList();
                    for (int index = 0; index < events.size(); index++) {
                        ScoredEvent event = (ScoredEvent) events.get(index);
                        int priority = event.priority;
                        if (priority == 1) {
                            pinned.put(index, event);
                        } else {
                            highlightEvents.add(event);
                        }
                    }
                    Collections.sort(highlightEvents, new Comparators(24));
                    ArrayList ordered = new ArrayList();
                    int nextIndex = 0;
                    // Worked example: priorities [-1, 1, -1] pin index 1, and the two sorted
                    // priority -1 events fill positions 0 and 2 in their sorted order.
                    for (int position = 0; position < events.size(); position++) {
                        if (pinned.containsKey(position)) {
                            ordered.add((ScoredEvent) pinned.get(Integer.valueOf(position)));
                        } else {
                            ordered.add((ScoredEvent) highlightEvents.get(nextIndex));
                            nextIndex++;
                        }
                    }
                    events = ordered;
                }
                callback.onLoaded(events);
                return;
            }

            default: {
                String path = (String) first;
                String content = (String) second;
                try {
                    // Any failure in opening the database or queuing a write is caught and logged,
                    // so exceptions do not escape run().
                    FavoriteDao favoriteDao = AppDatabase.getInstance(ProApplication.instance.getApplicationContext()).favoriteDao();
                    FavoriteData emptyData = new FavoriteData(null, null, null, null, null);
                    RoomDatabase database = favoriteDao.db;
                    // An empty FavoriteData is queued through insertData before the content
                    // write, for every path.
                    favoriteDao.insertData(emptyData);
                    // The path suffix selects the FeedCacheWriter mode (1 events, 0 event
                    // categories, 3 categories, 2 highlights); any other path writes nothing
                    // beyond the empty entity but still logs success.
                    if (path.endsWith("/events.txt")) {
                        database.runInTransaction(new FeedCacheWriter(content, 1));
                    } else if (path.endsWith("/event_cats.txt")) {
                        database.runInTransaction(new FeedCacheWriter(content, 0));
                    } else if (path.endsWith("/categories.txt")) {
                        database.runInTransaction(new FeedCacheWriter(content, 3));
                    } else if (path.endsWith("/sports.txt")) {
                        database.runInTransaction(new FeedCacheWriter(content, 4));
                    } else if (path.endsWith("/highlights.txt")) {
                        database.runInTransaction(new FeedCacheWriter(content, 2));
                    }

                    Log.i("EVENT_CACHE", "Saved cache: " + path.substring(path.lastIndexOf('/') + 1));
                } catch (Exception e) {
                    Log.e("EVENT_CACHE", "Cache save failed", e);
                    return;
                }
                return;
            }
        }
    }
}
