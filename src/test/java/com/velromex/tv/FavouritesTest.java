/*
 * Robolectric tests of favourites, driven through the UI and checked in the Room database. start()
 * launches the app against the stub backend and runs one PreloadTask. longPressAndConfirm
 * long-presses a channel row and presses the dialog's positive button, which adds or removes the
 * channel. addTwoAndOpenFavourites uses it to add two News channels, then opens the Favourites
 * screen from the toolbar and waits for both to load. The database is read through AppRun.offMain,
 * because Room refuses the main thread.
 */
package com.velromex.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.activities.PlayerActivity;
import com.velromex.tv.activities.SupportActivity;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.room.db.AppDatabase;

import app.data.BackgroundTask;
import app.events.EventsCache;
import app.extract.ExtractFiles;
import app.favorites.db.FavoriteData;
import app.tasks.PreloadTask;
import app.ui.CategoryFragment;
import app.ui.ChannelsFragment;
import app.ui.FavouritesFragment;
import app.ui.SettingsClickListener;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: Room database, add and remove through the long press, offline feed cache. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = AppRun.serveSampleData();
        activity = AppRun.launch();
        new PreloadTask(EventsCache.mode, 4, activity).run();
        // No VPN unless a test sets one (the host's own interfaces must not count).
        ProApplication.instance.vpnConnected = false;
    }

    @After
    public void stop() {
        if (server != null) server.close();
    }


    /** Long-presses a channel card and taps the favourite dialog's button; returns its label. */
    private static String longPressAndConfirm(androidx.recyclerview.widget.RecyclerView list, String channel) {
        // The dialog shown before is kept, so the wait detects a new dialog rather than one still
        // marked latest.
        Dialog before = ShadowDialog.getLatestDialog();
        CategoriesTest.row(list, channel).performLongClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button's label is read before the click: "Add to Favourites" or "Remove from
        // Favourites" tells which action the press offered.
        String label = dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes after its button; waiting for that lets the database write go ahead.
        AppRun.waitFor(() -> !dialog.isShowing());
        return label;
    }

    private FavouritesFragment addTwoAndOpenFavourites() {
        ChannelsFragment news = CategoriesTest.openProvider(CategoriesTest.openSection(activity, R.id.categories_btn), "News");
        assertEquals("Add to Favourites", longPressAndConfirm(news.binding.recyclerView, "World News 24"));
        assertEquals("Add to Favourites", longPressAndConfirm(news.binding.recyclerView, "City News"));
        // Favourites opens from the toolbar menu and loads its list asynchronously, hence the wait
        // for two entries.
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.favourites_btn, 0);
        FavouritesFragment favourites = (FavouritesFragment) activity.fragmentNavigator.currentFragment;
        AppRun.waitFor(() -> favourites.favourites != null && favourites.favourites.size() == 2);
        return favourites;
    }

    @Test
    public void addedChannelsAreListedAndSearchNarrowsThem() throws Exception {
        FavouritesFragment favourites = addTwoAndOpenFavourites();
        assertEquals(Arrays.asList("World News 24", "City News"), CategoriesTest.channels(favourites.adapter.channels));
        // A favourite keeps what the player opens: its links.
        String links = ((app.data.Category) favourites.favourites.get(0)).linksText;
        // linksText is a JSON array, and the first object's link is a stream on this server.
        assertEquals(server.base() + "streams/live.m3u8", new JSONArray(links).getJSONObject(0).getString("link"));
        // The search narrows favourites by channel name.
        MainActivity.onSearchQuery(activity, "city");
        assertEquals(Arrays.asList("City News"), CategoriesTest.channels(favourites.adapter.channels));
    }

    @Test
    public void removingAFavouriteDropsItFromTheList() throws Exception {
        FavouritesFragment favourites = addTwoAndOpenFavourites();
        // A long press on a channel that is already a favourite offers removal.
        assertEquals("Remove from Favourites", longPressAndConfirm(favourites.binding.recyclerView, "City News"));
        AppRun.waitFor(() -> favourites.favourites.size() == 1);
        assertEquals(Arrays.asList("World News 24"), CategoriesTest.channels(favourites.adapter.channels));
        // The database holds one channel too, so the removal is stored and not only hidden from
        // the list.
        assertEquals(1, (int) AppRun.offMain(() -> AppDatabase.instance.favoriteDao().getChannels().size()));
    }

    @Test
    public void savedNetworkStreamPlaysItsOwnUrlWithItsLogin() throws Exception {
        PlayerTest.writeStreams(server.folder);
        String url = server.base() + "streams/b.wav";
        // The saved stream becomes the only favourite, with its URL and login.
        SettingsClickListener.savePlaylist(activity, "My stream", url, "user", "secret");
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.favourites_btn, 0);
        FavouritesFragment favourites = (FavouritesFragment) activity.fragmentNavigator.currentFragment;
        AppRun.waitFor(() -> favourites.favourites != null && favourites.favourites.size() == 1);
        CategoriesTest.row(favourites.binding.recyclerView, "My stream").performClick();
        // The tap opens SupportActivity, and its continue button starts PlayerActivity;
        // AppRun.open records both so closeOpened can destroy them.
        SupportActivity support = AppRun.open(shadowOf(activity).getNextStartedActivity());
        support.findViewById(R.id.continue_btn).performClick();
        PlayerActivity player = AppRun.open(shadowOf(support).getNextStartedActivity());
        try {
            PlayerTest.advanceUntil(() -> PlayerTest.loaded(player.player));
            assertEquals(url, PlayerTest.playing(player.player));
            // server.headers is keyed by request path; the header shows that the login saved with
            // the stream reached the stream request.
            assertEquals("Basic dXNlcjpzZWNyZXQ=", server.headers.get("/streams/b.wav").getFirst("Authorization"));
        } finally {
            // finally makes sure the player's threads stop even when an assertion fails.
            AppRun.closeOpened();
        }
    }

    @Test
    public void channelFlaggedForVpnIsNotOfferedWhileAVpnIsOn() throws Exception {
        // The provider is opened before the flag is set, because the flag is checked at the long
        // press.
        ChannelsFragment secure = CategoriesTest.openProvider(CategoriesTest.openSection(activity, R.id.categories_btn), "Secure TV");
        ProApplication.instance.vpnConnected = true;
        CategoriesTest.row(secure.binding.recyclerView, "Secure One").performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Access blocked for Secure One while a vpn connected!",
                ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        // No channel was written, so the refused long press stored nothing.
        assertEquals(0, (int) AppRun.offMain(() -> AppDatabase.getInstance(activity).favoriteDao().getChannels().size()));
    }

    @Test
    public void feedFileSavedByBackgroundTaskIsReadBack() throws Exception {
        String sports = "[{\"cat\": \"{}\"}]";
        String path = ExtractFiles.cachePath(activity, "sports.txt");
        AppRun.offMain(() -> {
            // A cached file named sports.txt is saved into the single data row with id 1, in its
            // sports column; the events column stays null.
            new BackgroundTask(path, sports, 4).run();
            return null;
        });
        FavoriteData saved = AppRun.offMain(() -> AppDatabase.instance.favoriteDao().getData());
        assertEquals(1, saved.id);
        assertEquals(sports, saved.sports);
        assertNull(saved.events);
        // A file of another name adds nothing to the row.
        AppRun.offMain(() -> {
            // other.txt matches no column, so the sports text is left as it was.
            new BackgroundTask(ExtractFiles.cachePath(activity, "other.txt"), "x", 4).run();
            return null;
        });
        assertEquals(sports, AppRun.offMain(() -> AppDatabase.instance.favoriteDao().getData()).sports);
    }
}
