/*
 * Exercises the support screen, the full-screen player activity and the floating service's link
 * chips against a stub server serving generated media: two silent WAV files and a one-segment HLS
 * stream. Its static helpers write that media, step the clock until a condition holds, read a
 * player's state or current URL, and build link arrays; the floating player test uses them too.
 * Each test resets the process state, starts a server on a free port and writes the streams.
 * Teardown closes opened activities, destroys any floating service started here, closes the server
 * and clears the service's static instance.
 */
package com.velromex.tv;

import android.content.Intent;
import android.media.MediaDrm;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.activities.PlayerActivity;
import com.velromex.tv.activities.SupportActivity;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.services.FloatingPlayer;

import app.data.Event;
import app.events.EventsCache;
import app.listeners.PlaybackController;
import app.tasks.PreloadTask;
import app.ui.CategoryFragment;
import app.ui.ChannelsFragment;
import app.ui.MoreFragment;
import java.util.Arrays;
import app.ui.adapter.ChannelAdapter;
import app.data.Category;
import app.ui.adapter.ChipViewHolder;
import app.utils.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The support screen and the full-screen player, playing streams the stub server serves. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private BackendServer server;
    /**
     * Set only by the chip test, which runs the floating service; teardown destroys it when it is
     * present.
     */
    private ServiceController<FloatingPlayer> floating;

    @Before
    public void serve() throws Exception {
        AppRun.freshProcess();
        // Only the channel test starts the app (config_url's port); the others take a free port.
        server = new BackendServer(Files.createTempDirectory("player").toFile(), 0);
        // Every test gets the same three streams: a.wav, b.wav, and live.m3u8 with its segment.
        writeStreams(server.folder);
    }

    @After
    public void stop() {
        // Activities and the service are shut down before the server they stream from.
        AppRun.closeOpened();
        if (floating != null) floating.destroy();
        server.close();
        FloatingPlayer.instance = null;
    }

    static void writeStreams(File folder) throws IOException {
        File streams = new File(folder, "streams");
        streams.mkdirs();
        writeHls(streams);
        // Shorter than the player's 50 s buffer, so each stream loads in one go.
        writeWav(new File(streams, "a.wav"), 40);
        writeWav(new File(streams, "b.wav"), 2);
    }

    /** Silent 16-bit mono PCM at 8 kHz. */
    static void writeWav(File file, int seconds) throws IOException {
        // Two bytes per sample at 8000 samples a second, so 40 s gives 640000 data bytes and 2 s
        // gives 32000.
        int size = 8000 * 2 * seconds;
        // Little-endian, as the RIFF fields are; the first 44 bytes are the header written below,
        // and the rest stays zero, which is the silence.
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: the RIFF length (36 + size, the file minus its first 8 bytes), a
        // 16-byte fmt chunk, PCM format, one channel, 8000 samples/s, 16000 bytes/s (8000 × 2), a
        // 2-byte block, 16 bits per sample, then the data chunk with its size.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        Files.write(file.toPath(), wav.array());
    }

    /** live.m3u8: one second of ADTS AAC frames (LC, 44.1 kHz, stereo) in one segment. */
    static void writeHls(File folder) throws IOException {
        // Each frame is a 7-byte header plus 16 zero bytes of payload, 23 bytes in all; 43 frames
        // make a 989-byte segment.
        int frameLength = 7 + 16;
        ByteBuffer segment = ByteBuffer.allocate(43 * frameLength);
        for (int i = 0; i < 43; i++) {
            // frameLength is packed into the fourth to sixth header bytes by the shifts shown, so
            // a different payload size only needs frameLength changed.
            segment.put(new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) 0x50, (byte) (0x80 | (frameLength >> 11)),
                    (byte) ((frameLength >> 3) & 0xFF), (byte) (((frameLength & 7) << 5) | 0x1F), (byte) 0xFC});
            segment.put(new byte[16]);
        }
        Files.write(new File(folder, "seg0.aac").toPath(), segment.array());
        // The playlist ends with ENDLIST, so it is a finished one-segment list rather than a live
        // one that gets reloaded.
        String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:1.0,\nseg0.aac\n#EXT-X-ENDLIST\n";
        Files.write(new File(folder, "live.m3u8").toPath(), playlist.getBytes(StandardCharsets.UTF_8));
    }

    /** Advances the clock in small steps (media3 needs it) until the condition holds, for at most 20 s. */
    static void advanceUntil(BooleanSupplier condition) {
        advanceUntil(condition, 10);
    }

    static void advanceUntil(BooleanSupplier condition, long stepMs) {
        // The timeout is wall time, not the shadow clock, so a condition that never holds fails
        // after 20 real seconds and reports how far the clock got.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out at clock " + SystemClock.uptimeMillis());
            // Each pass moves the main looper's clock stepMs ahead (10 ms by default), and the 1
            // ms sleep gives other threads real time between steps.
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static boolean ready(ExoPlayer player) {
        return player != null && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * Ready, or already ended: Robolectric's audio track takes the samples at once, so a playing
     * stream can run to its end within a few steps of the clock.
     */
    static boolean loaded(ExoPlayer player) {
        return ready(player) || (player != null && player.getPlaybackState() == Player.STATE_ENDED);
    }

    static String playing(ExoPlayer player) {
        // Neither the current item nor its local configuration is null-checked, so this needs a
        // player whose current item has a URI.
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static int icon(ImageButton button) {
        // Returns the resource id the button's drawable was created from, which the mute and lock
        // tests compare with drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each URL becomes one link object, named Link 1, Link 2 and so on in order, with an empty
     * scheme and api; for example links(a, b) yields two links. Tests add fields such as userAgent
     * to these objects afterwards.
     */
    static JSONArray links(String... urls) throws Exception {
        JSONArray links = new JSONArray();
        for (int i = 0; i < urls.length; i++) {
            links.put(new JSONObject().put("name", "Link " + (i + 1)).put("link", urls[i]).put("scheme", "").put("api", ""));
        }
        return links;
    }

    private PlayerActivity openPlayer(String links) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("name", "Test channel").putExtra("links", links);
        return AppRun.open(intent);
    }

    /** The player on a 40 s stream, ready, paused at the start. */
    private PlayerActivity playWav() throws Exception {
        PlayerActivity player = openPlayer(links(server.base() + "streams/a.wav").toString());
        advanceUntil(() -> loaded(player.player));
        // A loaded stream may already have played to its end, so it is paused, sent back to 0 and
        // waited on until ready; the caller gets a ready player at the start.
        player.player.pause();
        player.player.seekTo(0);
        advanceUntil(() -> ready(player.player));
        return player;
    }

    /** A horizontal swipe over the player, from 25% to 50% of its width. */
    private static void swipe(View view) {
        float y = view.getHeight() / 2f;
        drag(view, MotionEvent.ACTION_UP, new float[] {view.getWidth() * 0.25f, view.getWidth() * 0.35f, view.getWidth() * 0.45f, view.getWidth() * 0.5f}, new float[] {y, y, y, y});
    }

    /** A touch over the player through four points, ended by endAction. */
    private static void drag(View view, int endAction, float[] xs, float[] ys) {
        // Moves are 20 ms apart and the end comes at 100 ms, all sharing the same down time; the
        // end repeats the fourth point, so xs and ys need at least four entries.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], ys[0], 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, MotionEvent.ACTION_MOVE, xs[i], ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, endAction, xs[3], ys[3], 0));
    }

    @Test
    public void channelTapGoesThroughSupportToThePlayerWhichPlays() throws Exception {
        // This test replaces the free-port server with serveSampleData's, because the app is
        // started here; the streams are then written again into the new folder.
        server.close();
        server = AppRun.serveSampleData();
        writeStreams(server.folder);
        // Goes through the splash screen to the main screen, then runs the preload directly so the
        // category lists are filled.
        MainActivity main = AppRun.open(AppRun.startSplash());
        new PreloadTask(EventsCache.mode, 4, main).run();
        main.binding.bottomNav.setSelectedItemId(R.id.categories_btn);
        CategoryFragment categories = (CategoryFragment) main.fragmentNavigator.currentFragment;
        AppRun.waitFor(() -> categories.categories != null);
        // News in the categories list opens a channels child fragment; the wait lasts until that
        // child is bound and done refreshing.
        CategoriesTest.row(categories.binding.recyclerView, "News").performClick();
        AppRun.waitFor(() -> categories.childFragment != null && categories.childFragment.binding != null
                && !categories.childFragment.binding.refreshLayout.isRefreshing());
        ChannelsFragment news = categories.childFragment;
        CategoriesTest.row(news.binding.recyclerView, "World News 24").performClick();

        Intent support = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
        assertEquals("World News 24", support.getStringExtra("name"));
        // The tapped list's channels are handed to the application as sourceChannels, the list the
        // More panel reads in moreRecommendsTheChannelsNotPlaying.
        assertEquals(news.adapter.channels.size(), ProApplication.instance.sourceChannels.size());
        SupportActivity screen = AppRun.open(support);
        screen.findViewById(R.id.continue_btn).performClick();
        assertTrue(screen.isFinishing());

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        PlayerActivity player = AppRun.open(next);
        advanceUntil(() -> loaded(player.player));
        // The channel's link is live.m3u8, and the request for seg0.aac shows the segment was
        // fetched, not only the playlist.
        assertEquals(server.base() + "streams/live.m3u8", playing(player.player));
        assertTrue(server.requests.contains("/streams/seg0.aac"));
        assertEquals(View.GONE, player.playerViewHolder.loadingView.getVisibility());

    }

    @Test
    public void muteSilencesAndUnmuteRestoresTheVolumeWithTheIcon() throws Exception {
        PlayerActivity player = playWav();
        // A volume other than 1 shows that unmute restores the earlier level rather than full
        // volume.
        player.player.setVolume(0.6f);
        player.binding.volumeButton.performClick();
        assertTrue(player.isMuted);
        assertEquals(0f, player.player.getVolume(), 0f);
        assertEquals(R.drawable.volume_off_24px, icon(player.binding.volumeButton));

        player.binding.volumeButton.performClick();
        assertFalse(player.isMuted);
        assertEquals(0.6f, player.player.getVolume(), 0f);
        assertEquals(R.drawable.volume_up_24px, icon(player.binding.volumeButton));
    }

    @Test
    public void lockHidesTheControlsAndSwipesUntilUnlocked() throws Exception {
        PlayerActivity player = playWav();
        // Locking sets the flag on the activity and on the gesture controller, shows the lock
        // icon, and hides the top controls, the volume button and the overlay.
        player.binding.lockButton.performClick();
        assertTrue(player.isLocked);
        assertTrue(player.gestureController.locked);
        assertEquals(R.drawable.ic_lock, icon(player.binding.lockButton));
        assertEquals(View.GONE, player.binding.topControls.getVisibility());
        assertEquals(View.GONE, player.binding.volumeButton.getVisibility());
        assertEquals(View.GONE, player.overlayView.getVisibility());

        // A swipe while locked shows no seek card and, after a second, leaves the position under 1
        // s.
        swipe(player.playerView);
        assertEquals(View.GONE, player.overlayBinding.seekCard.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.player.getCurrentPosition() < 1000);

        player.binding.lockButton.performClick();
        assertFalse(player.gestureController.locked);
        assertEquals(R.drawable.ic_unlock, icon(player.binding.lockButton));
        // Unlocking shows the bottom controls and the overlay again.
        assertEquals(View.VISIBLE, player.binding.bottomControls.getVisibility());
        assertEquals(View.VISIBLE, player.overlayView.getVisibility());
    }

    @Test
    public void horizontalSwipeShowsTheTargetThenSeeksThere() throws Exception {
        PlayerActivity player = playWav();
        // A drag up the right half (volume) that a parent cancels leaves no gesture behind.
        float x = player.playerView.getWidth() * 0.75f, h = player.playerView.getHeight();
        drag(player.playerView, MotionEvent.ACTION_CANCEL, new float[] {x, x, x, x}, new float[] {h * 0.6f, h * 0.5f, h * 0.4f, h * 0.3f});
        swipe(player.playerView);
        // A quarter of the width is half a minute: the card shows the target and the offset.
        assertEquals(View.VISIBLE, player.overlayBinding.seekCard.getVisibility());
        assertEquals("00:30  +00:30", ((TextView) player.overlayBinding.seekText).getText().toString());
        // While the card shows, the position is still under 1 s; the seek is applied only after
        // the looper idles a second, landing within 500 ms of 30000.
        assertTrue(player.player.getCurrentPosition() < 1000);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.overlayBinding.seekCard.getVisibility());
        assertEquals(30_000, player.player.getCurrentPosition(), 500);
    }

    @Test
    public void error2004IsRetriedThreeTimesThenTheErrorViewShows() throws Exception {
        // missing.wav is never written, so every request for it fails.
        PlayerActivity player = openPlayer(links(server.base() + "streams/missing.wav").toString());
        // Each run is four failed requests (the loader's own retries), a few seconds of clock.
        advanceUntil(() -> player.playbackFailed, 100);
        // Three retries ran before playbackFailed was set; the error view replaces the content,
        // play shows, and needsReload is left set.
        assertEquals(3, player.retryCount);
        assertEquals(View.VISIBLE, player.stateViews.errorView.getVisibility());
        assertEquals(View.GONE, player.stateViews.contentView.getVisibility());
        assertEquals(View.VISIBLE, player.binding.playButton.getVisibility());
        assertTrue(player.needsReload);

        // Retry starts a new run: the stream is back, and it plays.
        Files.copy(new File(server.folder, "streams/b.wav").toPath(), new File(server.folder, "streams/missing.wav").toPath());
        player.binding.retryButton.performClick();
        advanceUntil(() -> loaded(player.player));
        assertEquals(View.GONE, player.stateViews.errorView.getVisibility());
        assertEquals(0, player.retryCount);
    }

    @Test
    public void previousAndNextWrapAroundTheStreams() throws Exception {
        String a = server.base() + "streams/a.wav";
        String b = server.base() + "streams/b.wav";
        String hls = server.base() + "streams/live.m3u8";
        // With three links, previous from index 0 wraps to 2 (the HLS link) and next from 2 wraps
        // back to 0; the channel name follows the link's name, Link 1.
        PlayerActivity player = openPlayer(links(a, b, hls).toString());
        player.binding.previousButton.performClick();
        assertEquals(2, player.channel.streamIndex);
        assertEquals(hls, playing(player.player));
        player.binding.nextButton.performClick();
        assertEquals(0, player.channel.streamIndex);
        assertEquals(a, playing(player.player));
        assertEquals("Link 1", player.channelName);
    }

    @Test
    public void playlistLinkPlaysTheNamedChannelWithItsHeaders() throws Exception {
        // Three entries: One, Lighthouse #2 with its headers given as EXTVLCOPT lines, and Quay
        // Piped with its headers after a pipe in the URL; both user agents contain a #.
        String playlist = "#EXTM3U\n#EXTINF:-1 tvg-logo=\"{base}img/x.png\",One\n{base}streams/a.wav\n"
                + "#EXTINF:-1,Lighthouse #2\n#EXTVLCOPT:http-user-agent=Test#Agent\n#EXTVLCOPT:http-referrer=http://ref.example/\n"
                + "{base}streams/b.wav\n#EXTINF:-1 group-title=\"Replay\",Quay Piped\n"
                + "{base}streams/a.wav|User-Agent=QuayBox/7#r2&Referer=http://quay.example/\n";
        Files.write(new File(server.folder, "list.m3u8").toPath(), playlist.getBytes(StandardCharsets.UTF_8));
        // The link names a channel and a playlist URL instead of a stream, and the entry with that
        // name is the one played.
        JSONArray links = new JSONArray().put(new JSONObject().put("channel", "Lighthouse #2").put("playlist", server.base() + "list.m3u8"));
        PlayerActivity player = openPlayer(links.toString());
        advanceUntil(() -> loaded(player.player));
        // mediaUrl carries the EXTVLCOPT values in the piped form, while the player and
        // externalUrl get the bare URL.
        assertEquals(server.base() + "streams/b.wav|User-Agent=Test#Agent&Referer=http://ref.example/", player.mediaUrl);
        assertEquals(server.base() + "streams/b.wav", playing(player.player));
        assertEquals(server.base() + "streams/b.wav", player.channel.externalUrl);
        links.getJSONObject(0).put("channel", "Quay Piped");
        PlayerActivity quay = openPlayer(links.toString());
        // For the piped entry the headers are checked on the request the server received.
        advanceUntil(() -> server.headers.containsKey("/streams/a.wav"));
        assertEquals("QuayBox/7#r2", server.headers.get("/streams/a.wav").getFirst("User-Agent"));
        assertEquals("http://quay.example/", server.headers.get("/streams/a.wav").getFirst("Referer"));
        assertEquals(server.base() + "streams/a.wav", quay.channel.externalUrl);
    }

    @Test
    public void eachLinkIsFetchedWithItsOwnUserAgent() throws Exception {
        // Each link's userAgent goes with the request for that link: after next, b.wav is fetched
        // with Agent B.
        JSONArray links = links(server.base() + "streams/a.wav", server.base() + "streams/b.wav");
        links.getJSONObject(0).put("userAgent", "Agent A");
        links.getJSONObject(1).put("userAgent", "Agent B");
        PlayerActivity player = openPlayer(links.toString());
        player.binding.nextButton.performClick();
        advanceUntil(() -> loaded(player.player));
        assertEquals("Agent B", server.headers.get("/streams/b.wav").getFirst("User-Agent"));
    }

    /** MediaDrm is native, which the host lacks: a session and an empty key request stand in. */
    @Implements(MediaDrm.class)
    public static class ShadowMediaDrm {
        @Implementation
        protected byte[] openSessionNative(int level) {
            return new byte[]{1};
        }

        @Implementation
        protected MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType, int keyType, HashMap<String, String> parameters) {
            // KeyRequest is built by reflection, and its data and default URL fields are set to a
            // one-byte array and an empty string.
            MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
            ReflectionHelpers.setField(request, "mData", new byte[1]);
            ReflectionHelpers.setField(request, "mDefaultUrl", "");
            return request;
        }
    }

    @Test
    @Config(shadows = ShadowMediaDrm.class)
    public void drmLinkRequestsItsLicenceUrl() throws Exception {
        // The playlist carries a SAMPLE-AES key line with a key format; the link supplies the DRM
        // scheme and a licence URL on the stub server, and the test passes once the server sees a
        // request to /licence.
        String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-KEY:METHOD=SAMPLE-AES,URI=\"data:text/plain;base64,AAAA\","
                + "KEYFORMAT=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"\n#EXTINF:1.0,\nseg0.aac\n#EXT-X-ENDLIST\n";
        Files.write(new File(server.folder, "streams/drm.m3u8").toPath(), playlist.getBytes(StandardCharsets.UTF_8));
        JSONArray links = new JSONArray().put(new JSONObject().put("link", server.base() + "streams/drm.m3u8")
                .put("scheme", "com.widevine.alpha").put("api", server.base() + "licence"));
        openPlayer(links.toString());
        advanceUntil(() -> server.requests.contains("/licence"));
    }

    @Test
    public void forceLowQualityTakesTheLowestAndWithoutAutoPlayThePlayerWaits() throws Exception {
        // With video_setting on, the player forces the lowest bitrate and leaves playWhenReady
        // false until play is tapped.
        Prefs.edit(RuntimeEnvironment.getApplication()).putBoolean("video_setting", true).apply();
        PlayerActivity player = openPlayer(links(server.base() + "streams/b.wav").toString());
        advanceUntil(() -> ready(player.player));
        assertTrue(player.player.getTrackSelectionParameters().forceLowestBitrate);
        assertFalse(player.player.getPlayWhenReady());
        player.binding.playButton.performClick();
        assertTrue(player.player.getPlayWhenReady());
    }

    @Test
    public void streamLinkChipSwitchesTheUrl() throws Exception {
        String a = server.base() + "streams/a.wav";
        String b = server.base() + "streams/b.wav";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingPlayer.class)
                .putExtra("name", "Test channel").putExtra("links", links(a, b).toString());
        // Kept in the floating field so teardown destroys the service.
        floating = Robolectric.buildService(FloatingPlayer.class, intent).create().startCommand(0, 1);
        FloatingPlayer service = floating.get();
        PlaybackController controller = (PlaybackController) service.controllers.get(0);
        advanceUntil(() -> loaded(controller.player));
        assertEquals(a, playing(controller.player));

        RecyclerView chips = controller.binding.linksView;
        // Idling lays out the chips, so positions 0 and 1 have view holders.
        ShadowLooper.idleMainLooper();
        Chip first = ((ChipViewHolder) chips.findViewHolderForAdapterPosition(0)).chip;
        Chip second = ((ChipViewHolder) chips.findViewHolderForAdapterPosition(1)).chip;
        assertTrue(first.isChecked());
        // Tapping the second chip moves the checked state, sets selectedPosition to 1 and switches
        // the player to b.wav; the final wait lets the new stream load before teardown.
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        assertEquals(1, controller.linkAdapter.selectedPosition);
        assertEquals(b, playing(controller.player));
        advanceUntil(() -> loaded(controller.player));
    }

    @Test
    public void moreRecommendsTheChannelsNotPlaying() throws Exception {
        PlayerActivity player = openPlayer(links(server.base() + "streams/b.wav").toString());
        // Both channels come from JSON through the same converter; currentLink set to the first
        // one's linksText marks it as the one playing.
        Category playing = ChannelsFragment.toChannel(new JSONObject("{\"name\": \"Playing\", \"links\": [{\"link\": \"a\"}]}"), "", false);
        Category other = ChannelsFragment.toChannel(new JSONObject("{\"name\": \"Other\", \"links\": [{\"link\": \"b\"}]}"), "", false);
        ProApplication.instance.currentLink = playing.linksText;
        ProApplication.instance.sourceChannels = new ArrayList(Arrays.asList(playing, other));
        // The overlay button opens the More panel, and two seconds of idling lets it build its
        // list.
        player.overlayBinding.overlayButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MoreFragment more = (MoreFragment) player.getSupportFragmentManager().findFragmentById(R.id.more_container);
        RecyclerView items = (RecyclerView) more.binding.itemsView;
        assertEquals(Arrays.asList("Other"), CategoriesTest.channels(((ChannelAdapter) items.getAdapter()).channels));
    }

    @Test
    public void moreSkipsThePlayingEventAndSaysSoWhenNothingIsLeft() throws Exception {
        PlayerActivity player = openPlayer(links(server.base() + "streams/b.wav").toString());
        ProApplication app = ProApplication.instance;
        Event playing = new Event();
        playing.links = "now";
        app.currentLink = "now";
        // The only event's links equal currentLink, so nothing is left to recommend: the panel
        // shows its message with no list or progress, and sourceEvents ends up null.
        app.sourceEvents = new ArrayList(Collections.singletonList(playing));
        player.overlayBinding.overlayButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MoreFragment more = (MoreFragment) player.getSupportFragmentManager().findFragmentById(R.id.more_container);
        assertEquals(View.VISIBLE, player.binding.moreContainer.getVisibility());
        assertEquals(View.VISIBLE, more.binding.messageView.getVisibility());
        assertEquals(View.GONE, more.binding.itemsView.getVisibility());
        assertEquals(View.GONE, more.binding.progressView.getVisibility());
        assertEquals(null, app.sourceEvents);
    }
}
