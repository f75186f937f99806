/*
 * What the events screen keeps in the activity's ViewModelStore: the notice its message card
 * shows, the two ad ids its banner row uses (both taken from the app config when first made), and
 * the events array of the last events.txt read, which a new view parses again with a new
 * category config.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.data.AppConfig;

import com.velromex.tv.app.ProApplication;

import org.json.JSONArray;

public final class EventsViewModel extends ViewModel {
    public String messageNotice;
    public String adId1;
    public String adId2;
    public JSONArray events;

    public EventsViewModel() {
        AppConfig config = ProApplication.instance.config;
        messageNotice = config.infoMessage;
        adId1 = config.showAds;
        adId2 = config.forceUpdate;
    }
}
