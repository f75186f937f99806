/*
 * The app's part of app.tracks.DispatchTask (which stays out of the build with its library
 * cases), with the same kind numbers: a Runnable carrying a target and an argument whose types
 * depend on the kind. Kind 9 shows an update-dialog message as a toast; kind 10 runs a dialog
 * view update only while the dialog can still take it. Kind 28 parses events.txt into sections for
 * an events callback, which kind 29 (the default) hands them to on the main thread.
 */
package app.dispatch;

import android.widget.Toast;

// channels: kinds 7, 8, 23-26
import android.text.TextUtils;
import android.view.View;

import app.data.Category;
import app.data.Provider;
import app.favorites.db.FavoriteChannel;
import app.ui.CategoryCallback;
import app.ui.ChannelsFragment;
import app.ui.EventListObserver;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.UpdateDialog;

// events: kinds 28, 29
import android.graphics.Color;
import android.util.Log;

import app.compare.Comparators;
import app.data.Event;
import app.utils.Prefs;

import callbacks.EventsCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;

   public DispatchTask(Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 7: {
            ChannelsFragment channelsFragment = (ChannelsFragment) target;
            StringBuilder text = (StringBuilder) argument;
            // getClass throws a NullPointerException right away when channelsFragment is null.
            channelsFragment.getClass();
            channelsFragment.showFileText(text.toString());
            return;
         }
         case 8: {
            ChannelsFragment channelsFragment = (ChannelsFragment) target;
            View chip = (Chip) argument;
            channelsFragment.binding.chipScroll.smoothScrollTo(chip.getLeft(), 0);
            return;
         }
         case 23: {
            JSONArray categories = (JSONArray) target;
            CategoryCallback callback = (CategoryCallback) argument;
            ArrayList list = new ArrayList<>();
            for (int index = 0; index < categories.length(); index++) {
               try {
                  // Each element stores its object as a JSON string under cat, so it is parsed a
                  // second time. Entries with visible false are dropped, and a missing or
                  // malformed field skips only that entry.
                  JSONObject object = new JSONObject(categories.getJSONObject(index).getString("cat"));
                  if (object.getBoolean("visible")) {
                     list.add(Provider.fromJson(object));
                  }
               } catch (JSONException exception) {
                  // malformed entries are skipped
               }
            }
            // The list is handed back through the main handler as kind 24, so the callback runs on
            // that handler's thread.
            Provider.MAIN_HANDLER.post(new DispatchTask(callback, list, 24));
            return;
         }
         case 24:
            ((CategoryCallback) target).onLoaded((ArrayList) argument);
            return;
         case 25: {
            List favorites = (List) target;
            EventListObserver observer = (EventListObserver) argument;
            ArrayList list = new ArrayList<>();
            // A null favourites list still posts an empty list.
            if (favorites != null) {
               for (FavoriteChannel favorite : (List<FavoriteChannel>) favorites) {
                  Category category = new Category();
                  String playlist = favorite.playlist;
                  String channel = favorite.name;
                  boolean empty = TextUtils.isEmpty(playlist);
                  String data = favorite.link;
                  // With a playlist, the first object of data gets channel and playlist added, and
                  // data becomes a one-element array holding it. If any step throws, data stays as
                  // stored.
                  if (!empty) {
                     try {
                        JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
                        jsonObject.put("channel", channel);
                        jsonObject.put("playlist", favorite.playlist);
                        data = new JSONArray().put(jsonObject).toString();
                     } catch (JSONException | ArrayIndexOutOfBoundsException exception) {
                        // keep the original data when it cannot be rewritten
                     }
                  }
                  category.name = channel;
                  category.logo = favorite.image;
                  category.linksText = data;
                  // The type records which path was taken: m3u when a playlist exists, custom
                  // otherwise.
                  category.type = !empty ? "m3u" : "custom";
                  category.favorite = true;
                  list.add(category);
               }
            }
            Category.MAIN_HANDLER.post(new DispatchTask(observer, list, 26));
            return;
         }
         case 26:
            ((EventListObserver) target).onChanged((ArrayList) argument);
            return;
         case 9: {
            androidx.fragment.app.Fragment dialog = (UpdateDialog) target;
            String message = (String) argument;
            // When getActivity returns null no toast is shown.
            androidx.fragment.app.FragmentActivity activity = dialog.getActivity();
            if (activity != null) {
               Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            return;
         }
         case 10: {
            UpdateDialog dialog = (UpdateDialog) target;
            Runnable runnable = (Runnable) argument;
            // The runnable is dropped, not deferred, when the binding is gone or isReady returns
            // false.
            if (dialog.binding != null && dialog.isReady()) {
               runnable.run();
            }
            return;
         }
         // events: kinds 28, 29
         case 28: {
            JSONArray events = (JSONArray) target;
            EventsCallback callback = (EventsCallback) argument;
            LinkedHashMap map = new LinkedHashMap<>();
            ArrayList all = new ArrayList<>();
            ArrayList live = new ArrayList<>();
            ArrayList upcoming = new ArrayList<>();
            ArrayList ended = new ArrayList<>();
            // Insertion order fixes the order of the sections: All, Live and Upcoming first, then
            // date sections in the order they first appear, and Ended last because it is put after
            // the loop.
            map.put("All", all);
            map.put("Live", live);
            map.put("Upcoming", upcoming);
            int hidden = 0;
            int invalid = 0;
            if (events != null) {
               for (int index = 0; index < events.length(); index++) {
                  try {
                     JSONObject object = new JSONObject(events.getJSONObject(index).getString("event"));
                     // Hidden events are only counted. A missing required field throws before the
                     // event reaches any list and is counted as invalid, with its index logged.
                     if (!object.getBoolean("visible")) {
                        hidden++;
                        continue;
                     }
                     String teamAName = object.getString("teamAName");
                     String teamBName = object.getString("teamBName");
                     Event event = new Event();
                     event.priority = object.optInt("priority", -1);
                     event.isHot = object.optBoolean("isHot", false);
                     event.category = object.getString("category");
                     event.eventName = object.getString("eventName").trim();
                     event.teamAName = teamAName;
                     event.teamBName = teamBName;
                     event.teamAFlag = object.getString("teamAFlag");
                     event.teamBFlag = object.getString("teamBFlag");
                     event.eventLogo = object.optString("eventLogo");
                     event.links = object.getString("links");
                     event.date = object.getString("date");
                     event.dateParsed = false;
                     event.time = object.getString("time");
                     event.dateParsed = false;
                     event.endDate = object.optString("end_date", null);
                     event.endTime = object.optString("end_time", null);
                     event.linkNames = object.optJSONArray("link_names");
                     event.hasVpnDetection = object.optBoolean("hasVpnDetection", false);
                     // An unparsable strokeColor falls back to the same default used when the
                     // field is missing.
                     String strokeColor = object.optString("strokeColor", "#33ffffff");
                     int color;
                     try {
                        color = Color.parseColor(strokeColor);
                     } catch (Exception exception) {
                        color = Color.parseColor("#33ffffff");
                     }
                     event.strokeColor = color;
                     // Every visible, fully parsed event enters All and then exactly one of Ended,
                     // Live or a date section, tested in that order. An event that is both ended
                     // and live therefore goes only to Ended.
                     all.add(event);
                     if (Prefs.isEnded(event.endDate, event.endTime)) {
                        event.tag = "Ended";
                        event.ended = true;
                        ended.add(event);
                        continue;
                     }
                     if (Prefs.isLive(event.date, event.time)) {
                        event.tag = "Live";
                        live.add(event);
                        continue;
                     }
                     // An event whose section is not Upcoming is also copied into Upcoming and
                     // flagged isUpcoming. For example, a section named Tomorrow gets the event,
                     // and so does Upcoming. When the section is Upcoming itself, the event is
                     // added only once. A section name seen for the first time creates its list.
                     String section = Prefs.sectionOf(event.getDateTime());
                     event.tag = section;
                     List sectionList = (List) map.get(section);
                     if (upcoming != sectionList) {
                        event.isUpcoming = true;
                        upcoming.add(event);
                     }
                     if (sectionList == null) {
                        sectionList = new ArrayList<>();
                        map.put(section, sectionList);
                     }
                     sectionList.add(event);
                  } catch (JSONException | RuntimeException exception) {
                     invalid++;
                     Log.w("EVENT_CACHE",
                           new StringBuilder("Event parse failed at index ").append(index).append(" (")
                           .append(exception.getClass().getSimpleName()).append(")").toString());
                  }
               }
            }
            map.put("Ended", ended);
            // pinned events keep their position, the rest are sorted around them
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
               List value = (List) entry.getValue();
               // Lists of zero or one event are kept as they are.
               if (value != null && value.size() >= 2) {
                  HashMap pinned = new HashMap<>();
                  ArrayList active = new ArrayList<>();
                  ArrayList finished = new ArrayList<>();
                  for (int position = 0; position < value.size(); position++) {
                     Event event = (Event) value.get(position);
                     // Priority 1 pins an event to its index unless ended is set, which this
                     // method sets for every Ended event. Events with a stream sort after the
                     // active ones, each group with its own comparator.
                     if (event.priority == 1 && !event.ended) {
                        pinned.put(position, event);
                     } else if (event.ended) {
                        finished.add(event);
                     } else {
                        active.add(event);
                     }
                  }
                  Collections.sort(active, new Comparators(22));
                  Collections.sort(finished, new Comparators(23));
                  ArrayList merged = new ArrayList<>();
                  merged.addAll(active);
                  merged.addAll(finished);
                  ArrayList sorted = new ArrayList<>(value.size());
                  int next = 0;
                  // merged holds exactly the unpinned events, so next never runs past its end.
                  // Example: five events with a pin at index 1 give slot 1 the pinned event, while
                  // slots 0, 2, 3 and 4 take merged entries 0 to 3 in order.
                  for (int position = 0; position < value.size(); position++) {
                     if (pinned.containsKey(position)) {
                        sorted.add((Event) pinned.get(Integer.valueOf(position)));
                     } else {
                        sorted.add((Event) merged.get(next));
                        next++;
                     }
                  }
                  value = sorted;
               }
               entry.setValue(value);
            }
            Log.i("EVENT_CACHE",
                  new StringBuilder("Parse complete: input=").append(events == null ? 0 : events.length())
                  .append(", models=").append(all.size()).append(", hidden=").append(hidden).append(", invalid=")
                  .append(invalid).toString());
            // The map is delivered on the main handler as kind 29, which reaches the default
            // branch.
            Event.MAIN_HANDLER.post(new DispatchTask(callback, map, 29));
            return;
         }
         // Kind 29 and any other unlisted kind land here and expect an EventsCallback target and a
         // LinkedHashMap argument.
         default:
            ((EventsCallback) target).onEventsReceived((LinkedHashMap) argument);
            return;
      }
   }
}
