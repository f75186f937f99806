/*
 * The floating player: every start adds one small player window over other apps, playing the
 * stream of the intent's extras ("name", "links": the same extras PlayerActivity reads); past the
 * floating options' count ("floatings") the oldest window closes. A window
 * can be dragged (FloatingPlayerTouchListener), a tap shows its controls (TapGestureListener),
 * its buttons go to PlayerControlClickListener (resize switches the window size, settings shows
 * the quality choice); close (MultiClickListener case 0) removes it
 * and the service stops with its last window. floatingViews and controllers keep the windows and
 * their PlaybackControllers in the same order. For the landscape player the clicked window's parts
 * are kept in the landscape* fields while LandscapeActivity shows them, and restoreFloatingViews
 * puts every window back.
 */
package com.velromex.tv.services;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.media3.common.C;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.PlayerUiHolder;
import app.binding.FloatingPlayerBinding;
import app.listeners.FloatingWindowParts;
import app.listeners.FloatingPlayerTouchListener;
import app.listeners.MultiClickListener;
import app.listeners.PlaybackController;
import app.listeners.PlayerControlClickListener;
import app.listeners.ProApiCallback;
import app.ui.adapter.LinkAdapter;
import app.utils.Prefs;

import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;

import java.util.ArrayList;

public class FloatingPlayer extends Service {
    /** The running service, for LandscapeActivity. */
    public static FloatingPlayer instance;

    public final ArrayList floatingViews = new ArrayList();
    public final ArrayList controllers = new ArrayList();
    public WindowManager windowManager;
    /** The application; its activity field holds the open LandscapeActivity. */
    public ProApplication app;
    public PlaybackController landscapeController;
    public View landscapeView;
    public PlayerUiHolder landscapeUi;
    public FloatingPlayerBinding landscapeBinding;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        app = (ProApplication) getApplication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            addWindow(intent);
        }
        return START_NOT_STICKY;
    }

    public void addWindow(Intent intent) {
        // The windows' views (material chips among them) need the app's theme, which a service lacks.
        Context themed = new ContextThemeWrapper(this, R.style.AppTheme);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(themed).inflate(R.layout.floating_player, null, false);
        FloatingPlayerBinding binding = new FloatingPlayerBinding(root);
        PlayerUiHolder uiHolder = new PlayerUiHolder(binding.playerView, binding.progressBar);
        PlaybackController controller = new PlaybackController(this);
        controller.binding = binding;
        controller.uiHolder = uiHolder;
        controller.gestureOverlay = uiHolder;
        controller.linksView = binding.linksView;
        controller.eventListener = new ProApiCallback(controller, 1);
        controller.floatingState = new FloatingWindowParts(this, controller, root, uiHolder, binding);
        controller.linkAdapter = new LinkAdapter(themed, controller.links, controller.eventListener);
        binding.linksView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.linksView.setAdapter(controller.linkAdapter);
        String name = intent.getStringExtra("name");
        binding.titleBar.setText(name == null ? "" : name);

        binding.lockButton.setOnClickListener(new PlayerControlClickListener(controller, 1));
        binding.muteButton.setOnClickListener(new PlayerControlClickListener(controller, 2));
        binding.refreshButton.setOnClickListener(new PlayerControlClickListener(controller, 3));
        binding.hideBarsButton.setOnClickListener(new PlayerControlClickListener(controller, 5));
        binding.showControlsButton.setOnClickListener(new PlayerControlClickListener(controller, 6));
        binding.miniMuteButton.setOnClickListener(new PlayerControlClickListener(controller, 7));
        binding.expandButton.setOnClickListener(new PlayerControlClickListener(controller, 8));
        binding.landscapeLabel.setOnClickListener(new PlayerControlClickListener(controller, 8));
        binding.playButton.setOnClickListener(new PlayerControlClickListener(controller, 10));
        binding.pauseButton.setOnClickListener(new PlayerControlClickListener(controller, 11));
        binding.closeButton.setOnClickListener(new MultiClickListener(this, controller, root, 0));
        binding.resizeButton.setOnClickListener(v -> resizeWindow(binding));
        binding.settingsButton.setOnClickListener(v -> showSettings(controller));

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        float density = getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) (320 * density), (int) (180 * density), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = (int) (100 * density) + 24 * floatingViews.size();
        binding.layoutParams = params;
        binding.playerView.setOnTouchListener(new FloatingPlayerTouchListener(this, params, root, uiHolder));

        windowManager.addView(root, params);
        floatingViews.add(root);
        controllers.add(controller);
        controller.load(intent.getStringExtra("links"), false);
        // "floatings" is 0 while the floating options are off, else the most windows kept open.
        int count = Prefs.get(this).getInt("floatings", 0);
        while (count > 0 && floatingViews.size() > count) {
            new MultiClickListener(this, controllers.get(0), floatingViews.get(0), 0).onClick(null);
        }
    }

    /**
     * Switches a window between its small and its large size.
     */
    public void resizeWindow(FloatingPlayerBinding binding) {
        WindowManager.LayoutParams params = binding.layoutParams;
        float density = getResources().getDisplayMetrics().density;
        boolean small = params.width <= (int) (320 * density);
        params.width = (int) ((small ? 480 : 320) * density);
        params.height = (int) ((small ? 270 : 180) * density);
        windowManager.updateViewLayout(binding.root, params);
    }

    /**
     * The quality choice of a window's stream, as an overlay dialog (a service has no activity
     * to show PlayerSettingsDialog in).
     */
    public void showSettings(PlaybackController controller) {
        if (controller.player == null) {
            return;
        }
        Dialog dialog = new TrackSelectionDialogBuilder(new ContextThemeWrapper(this, R.style.AppTheme),
                getString(R.string.player_quality), controller.player, C.TRACK_TYPE_VIDEO).build();
        if (dialog.getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }

    /**
     * Puts every window back on screen after the landscape player: a window that is still inside
     * another parent is moved back into the window manager.
     */
    public void restoreFloatingViews() {
        for (int index = 0; index < floatingViews.size(); index++) {
            View view = (View) floatingViews.get(index);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getParent() == null) {
                FloatingPlayerBinding binding = ((PlaybackController) controllers.get(index)).binding;
                windowManager.addView(view, binding.layoutParams);
            }
            view.setVisibility(View.VISIBLE);
        }
        landscapeController = null;
        landscapeView = null;
        landscapeUi = null;
        landscapeBinding = null;
    }

    @Override
    public void onDestroy() {
        for (Object item : controllers) {
            PlaybackController controller = (PlaybackController) item;
            if (controller.player != null) {
                controller.player.release();
                controller.player = null;
            }
        }
        for (Object item : floatingViews) {
            View view = (View) item;
            if (view.getParent() != null && !(view.getParent() instanceof ViewGroup)) {
                windowManager.removeView(view);
            }
        }
        floatingViews.clear();
        controllers.clear();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
