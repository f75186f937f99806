/*
 * Filters a ChooseState's parsed channel list off the main thread: keeps the visible channels
 * whose name contains the filter text (case-insensitive); with checkSeason only names carrying a
 * season number (S1, S01...), with checkEpisode only names carrying an episode number (E1,
 * E01...). The kept channels go to the FilterCallbacks on the main thread (tracks DispatchTask 27).
 */
package services;

import app.data.Category;
import app.dispatch.DispatchTask;
import app.ui.ChooseState;
import app.ui.FilterCallbacks;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFilterTask implements Runnable {
    public final JSONArray result;
    public final String filter;
    public final boolean checkSeason;
    public final boolean checkEpisode;
    public final FilterCallbacks callbacks;
    public final int kind;

    public JsonFilterTask(JSONArray result, String filter, boolean checkSeason, boolean checkEpisode, FilterCallbacks callbacks, int kind) {
        this.result = result;
        this.filter = filter;
        this.checkSeason = checkSeason;
        this.checkEpisode = checkEpisode;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void run() {
        ChooseState host = callbacks.host;
        String text = filter.toLowerCase(Locale.ROOT);
        ArrayList list = new ArrayList();
        for (int index = 0; index < result.length(); index++) {
            try {
                JSONObject object = result.getJSONObject(index);
                Category channel = ChooseState.toChannel(object, host.type, host.vpnRestricted);
                String name = channel.id.toLowerCase(Locale.ROOT);
                if (!object.optBoolean("visible", true) || !name.contains(text)) {
                    continue;
                }
                if (checkSeason && !name.matches(".*\\bs\\d+.*")) {
                    continue;
                }
                if (checkEpisode && !name.matches(".*e\\d+.*")) {
                    continue;
                }
                list.add(channel);
            } catch (JSONException exception) {
                // a malformed entry is skipped
            }
        }
        Category.MAIN_HANDLER.post(new DispatchTask(callbacks, list, 27));
    }
}
