/*
 * Drives the floating player service under Robolectric against a stub HTTP server that serves a 30
 * s silent WAV. Setup goes through the support screen and checks that it starts the service and
 * finishes. It then starts that same intent as a service by hand and waits until the first
 * controller's player has loaded. Each test acts on that first controller and its window view.
 * Teardown destroys the service, closes the server and clears the service's static instance, so no
 * test sees the previous test's service.
 */
package com.velromex.tv;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velromex.tv.activities.LandscapeActivity;
import com.velromex.tv.activities.SupportActivity;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.services.FloatingPlayer;

import app.listeners.PlaybackController;
import app.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating player and the landscape player, playing a stream the stub server serves. */
@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerTest {
    /**
     * Port 0 lets the server take a free port; base() then gives the URL prefix the links are
     * built from.
     */
    private BackendServer server;
    /**
     * Kept so teardown can destroy the service this setup started.
     */
    private ServiceController<FloatingPlayer> running;
    private FloatingPlayer service;
    private PlaybackController controller;
    private View window;

    @Before
    public void start() throws Exception {
        server = new BackendServer(Files.createTempDirectory("floating").toFile(), 0);
        // The stream sits under streams/, so its URL is base() + "streams/a.wav".
        new File(server.folder, "streams").mkdirs();
        PlayerTest.writeWav(new File(server.folder, "streams/a.wav"), 30);

        // The support screen with the floating setting on continues to the service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)
                .putExtra("name", "Test channel")
                .putExtra("links", PlayerTest.links(server.base() + "streams/a.wav").toString())
                .putExtra("isPlayerActivity", false);
        // setup() runs the activity through create to resume, so the continue button is laid out
        // and clickable.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        support.findViewById(R.id.continue_btn).performClick();
        // With isPlayerActivity false, continue starts a service rather than an activity, as the
        // next two assertions check; that intent is reused below to start the service.
        Intent started = shadowOf(support).getNextStartedService();
        assertEquals(FloatingPlayer.class.getName(), started.getComponent().getClassName());
        assertTrue(support.isFinishing());

        // Flags 0 and start id 1, the first start of the service.
        running = Robolectric.buildService(FloatingPlayer.class, started).create().startCommand(0, 1);
        service = running.get();
        // floatingViews and controllers are read at the same index, so index 0 of each belongs to
        // the window this start added.
        controller = (PlaybackController) service.controllers.get(0);
        window = (View) service.floatingViews.get(0);
        // Waits for loaded rather than ready, since a short stream can play to its end within a
        // few clock steps.
        PlayerTest.advanceUntil(() -> PlayerTest.loaded(controller.player));
    }

    @After
    public void stop() {
        // The service is shut down before the server it streams from, and clearing the static
        // instance keeps the next test from reaching this service through it.
        running.destroy();
        server.close();
        FloatingPlayer.instance = null;
    }

    /**
     * Lists the views currently added through the window manager's shadow, so tests can check
     * whether the floating view is on screen.
     */
    private List<View> windows() {
        WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    /**
     * Down time and event time are the same; x and y are in the view's own coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void startAddsAWindowThatPlaysTheStream() {
        assertTrue(windows().contains(window));
        assertEquals("Test channel", controller.binding.titleBar.getText().toString());
        assertEquals(server.base() + "streams/a.wav", PlayerTest.playing(controller.player));
        assertTrue(controller.player.getPlayWhenReady());
    }

    @Test
    public void aStreamPastTheSavedCountReplacesTheOldestWindow() throws Exception {
        // With the saved limit at 1, the second start exceeds it, so the first window is dropped
        // and the new one is left alone at index 0.
        Prefs.edit(service).putInt("floatings", 1).apply();
        // onStartCommand is called directly on the running service, with start id 2.
        service.onStartCommand(new Intent(service, FloatingPlayer.class).putExtra("name", "Second")
                .putExtra("links", PlayerTest.links(server.base() + "streams/a.wav").toString()), 0, 2);
        assertEquals(1, service.floatingViews.size());
        assertFalse(windows().contains(window));
        assertEquals("Second", ((PlaybackController) service.controllers.get(0)).binding.titleBar.getText().toString());
    }

    @Test
    public void draggingMovesTheWindowUnlessLandscapeIsOpen() {
        // The window's live layout params, read again after the drag to see the move.
        WindowManager.LayoutParams params = controller.binding.layoutParams;
        int x = params.x;
        int y = params.y;
        // A free spot of the video (the bars take touches for themselves).
        View video = controller.binding.playerView;
        touch(video, MotionEvent.ACTION_DOWN, 20, 70);
        touch(video, MotionEvent.ACTION_MOVE, 80, 100);
        touch(video, MotionEvent.ACTION_UP, 80, 100);
        // The drag went from (20, 70) to (80, 100), so the window moves by the same deltas: 60 in
        // x and 30 in y.
        assertEquals(x + 60, params.x);
        assertEquals(y + 30, params.y);

        // With a landscape activity recorded on the application, a second drag of (100, 100)
        // leaves x where the first drag put it.
        ProApplication.instance.activity = Robolectric.buildActivity(LandscapeActivity.class).get();
        touch(video, MotionEvent.ACTION_DOWN, 20, 70);
        touch(video, MotionEvent.ACTION_MOVE, 120, 170);
        assertEquals(x + 60, params.x);
        // Reset, so later tests do not see an open landscape screen.
        ProApplication.instance.activity = null;
    }

    @Test
    public void aTapShowsTheControlsAndAnotherHidesThem() {
        // Starts from hidden controls, so the first tap has to show them.
        controller.binding.playerView.hideController();
        View video = controller.binding.playerView;
        touch(video, MotionEvent.ACTION_DOWN, 20, 70);
        touch(video, MotionEvent.ACTION_UP, 20, 70);
        // Idling a second lets posted work run before the controls' visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.binding.playerView.isControllerFullyVisible());
        touch(video, MotionEvent.ACTION_DOWN, 20, 70);
        touch(video, MotionEvent.ACTION_UP, 20, 70);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(controller.binding.playerView.isControllerFullyVisible());
    }

    @Test
    public void pauseShowsPlayAndPlayShowsPause() {
        // Pause and play toggle playWhenReady and swap which of the two buttons is visible.
        controller.binding.pauseButton.performClick();
        assertFalse(controller.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, controller.binding.playButton.getVisibility());
        assertEquals(View.GONE, controller.binding.pauseButton.getVisibility());

        controller.binding.playButton.performClick();
        assertTrue(controller.player.getPlayWhenReady());
        assertEquals(View.GONE, controller.binding.playButton.getVisibility());
        assertEquals(View.VISIBLE, controller.binding.pauseButton.getVisibility());
    }

    @Test
    public void closeRemovesTheWindowAndStopsTheService() {
        // Closing the only window empties both lists, clears the controller's player and makes the
        // service stop itself.
        controller.binding.closeButton.performClick();
        assertFalse(windows().contains(window));
        assertTrue(service.floatingViews.isEmpty());
        assertTrue(service.controllers.isEmpty());
        assertNull(controller.player);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void landscapeShowsTheWindowFullScreenAndGivesItBack() {
        // Expand hides the floating view and starts the landscape activity; the view is not moved
        // until that activity is created.
        controller.binding.expandButton.performClick();
        assertTrue(controller.landscape);
        assertEquals(View.GONE, window.getVisibility());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LandscapeActivity.class.getName(), intent.getComponent().getClassName());

        // Creating the activity records it on the application and moves the floating view out of
        // the window manager into the activity's decor view. The close button then hides and the
        // landscape label shows in its place.
        LandscapeActivity landscape = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
        assertSame(landscape, ProApplication.instance.activity);
        assertFalse(windows().contains(window));
        assertEquals(View.VISIBLE, window.getVisibility());
        assertSame(landscape.getWindow().getDecorView(), window.getRootView());
        assertEquals(View.GONE, controller.binding.closeButton.getVisibility());
        assertEquals(View.VISIBLE, controller.binding.landscapeLabel.getVisibility());

        // Tapping the label ends landscape: the activity finishes, the view returns to the window
        // manager, the two controls swap back and landscapeView is cleared.
        controller.binding.landscapeLabel.performClick();
        assertFalse(controller.landscape);
        assertTrue(landscape.isFinishing());
        assertTrue(windows().contains(window));
        assertEquals(View.VISIBLE, controller.binding.closeButton.getVisibility());
        assertEquals(View.GONE, controller.binding.landscapeLabel.getVisibility());
        assertNull(service.landscapeView);
    }
}
