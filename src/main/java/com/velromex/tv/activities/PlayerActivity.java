/*
 * The full-screen player. The intent's extras name the channel ("name") and carry its link data
 * ("links": a JSON array of {"name", "link", "scheme", "api", "userAgent", "referer", "origin"},
 * a first link with a "playlist" and "channel" to look up in an M3U playlist, or a bare url). The
 * links become streams (LinkUtils.links); the first plays at once (with "auto play first URL" off
 * it waits, prepared, for the play button) and previous/next cycle through them. A "custom" link is
 * fetched first: an answer holding link data replaces the streams, any other answer plays the link
 * itself. Each stream gets a new ExoPlayer (HLS or progressive, with its own user agent, referer
 * and origin headers and its DRM licence; the lowest quality with "force low quality" on). The
 * controls go to PlayerClickListener, swipes to PlayerGestureListener, player events to
 * PlayerEventListener kind 1 (retries, error view), and the overlay button shows the
 * recommendations (MoreFragment).
 */
package com.velromex.tv.activities;

import android.app.PictureInPictureParams;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.binding.PlayerOverlayBinding;
import app.data.StreamLink;
import app.databinding.PlayerBinding;
import app.dialog.PlayerSettingsDialog;
import app.extract.LinkCallback;
import app.extract.ResultCallback;
import app.listeners.PlaybackController;
import app.listeners.PlayerEventListener;
import app.listeners.PlayerClickListener;
import app.resources.PlayerGestureListener;
import app.tasks.DispatchTask;
import app.ui.MoreFragment;
import app.util.LinkUtils;
import app.utils.Prefs;

import com.velromex.tv.R;
import com.velromex.tv.services.FloatingPlayer;

import executors.Workers;

import java.util.ArrayList;
import java.util.List;

import views.PlayerViewHolder;
import views.StateViews;

public class PlayerActivity extends AppCompatActivity implements LinkCallback {
    /**
     * The stream now playing: its index in streams, its url and the url "open externally" uses.
     */
    public static final class Channel {
        public int streamIndex;
        public String streamUrl;
        public String externalUrl;
    }

    public PlayerBinding binding;
    public PlayerViewHolder playerViewHolder;
    public StateViews stateViews;
    public PlayerOverlayBinding overlayBinding;
    public View overlayView;
    public PlayerView playerView;
    public ExoPlayer player;
    public PlayerEventListener playerListener;
    public PlayerGestureListener gestureController;
    public PlayerSettingsDialog settingsDialog;
    public final Channel channel = new Channel();
    public List<StreamLink> streams = new ArrayList<>();
    public String channelName;
    /** The first stream's url; refresh fetches and plays it again. */
    public String sourceUrl;
    public String mediaUrl;
    public String userAgent;
    public String referer;
    public String origin;
    /** The DRM licence of the stream playing (its link's "api"). */
    public String drmKey;
    /** The last argument of initPlayer: play the stream as HLS. */
    public boolean hls;
    public boolean isMuted;
    public boolean isPaused;
    public boolean isLocked;
    public boolean needsReload;
    public boolean stopRetrying;
    public boolean playbackFailed;
    public float savedVolume = 1f;
    public int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_player, null, false);
        setContentView(root);
        binding = new PlayerBinding(root);
        playerView = root.findViewById(R.id.player_view);
        playerViewHolder = new PlayerViewHolder(root.findViewById(R.id.loading));
        stateViews = new StateViews(playerView, root.findViewById(R.id.error_view));
        overlayView = root.findViewById(R.id.overlay);
        overlayBinding = new PlayerOverlayBinding(root.findViewById(R.id.seek_card),
                root.findViewById(R.id.seek_text), root.findViewById(R.id.overlay_button));
        playerListener = new PlayerEventListener(1, this);
        gestureController = new PlayerGestureListener(this, overlayBinding, playerView, null);
        playerView.setOnTouchListener(gestureController);

        binding.volumeButton.setOnClickListener(new PlayerClickListener(this, 0));
        binding.refreshButton.setOnClickListener(new PlayerClickListener(this, 1));
        binding.retryButton.setOnClickListener(new PlayerClickListener(this, 1));
        binding.rotateButton.setOnClickListener(new PlayerClickListener(this, 2));
        binding.pipButton.setOnClickListener(new PlayerClickListener(this, 3));
        binding.previousButton.setOnClickListener(new PlayerClickListener(this, 4));
        binding.nextButton.setOnClickListener(new PlayerClickListener(this, 5));
        binding.floatingButton.setOnClickListener(new PlayerClickListener(this, 6));
        binding.playButton.setOnClickListener(new PlayerClickListener(this, 7));
        binding.pauseButton.setOnClickListener(new PlayerClickListener(this, 8));
        binding.lockButton.setOnClickListener(new PlayerClickListener(this, 9));
        binding.resizeButton.setOnClickListener(new PlayerClickListener(this, 10));
        binding.settingsButton.setOnClickListener(new PlayerClickListener(this, 11));
        binding.externalButton.setOnClickListener(new PlayerClickListener(this, 12));
        binding.supportButton.setOnClickListener(new PlayerClickListener(this, 13));
        overlayBinding.overlayButton.setOnClickListener(v -> toggleMore());

        Intent intent = getIntent();
        channelName = intent.getStringExtra("name");
        binding.titleView.setText(channelName);
        if (Prefs.get(this).getBoolean("fullscreen", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        loadLinks(intent.getStringExtra("links"));
    }

    /**
     * Turns link data into streams and plays the first one.
     */
    public void loadLinks(String data) {
        ArrayList list = LinkUtils.links(data, this);
        if (list == null) {
            playerViewHolder.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        streams = list;
        if (streams.isEmpty()) {
            playbackFailed = true;
            stateViews.contentView.setVisibility(View.GONE);
            stateViews.errorView.setVisibility(View.VISIBLE);
            showError();
            return;
        }
        StreamLink stream = streams.get(0);
        channel.streamIndex = 0;
        channel.streamUrl = stream.url;
        if (sourceUrl == null) {
            sourceUrl = stream.url;
        }
        playStream(stream.url, stream.needsResolve);
    }

    @Override // app.extract.LinkCallback
    public void onLinkResolved(String result, boolean found) {
        loadLinks(result);
    }

    /**
     * Plays url with the headers and licence of the stream at channel.streamIndex; with custom set
     * the url is fetched first (see the class comment). Either way the retry count and the error
     * view start over.
     */
    public void playStream(String url, boolean custom) {
        if (channel.streamIndex < streams.size()) {
            StreamLink stream = streams.get(channel.streamIndex);
            userAgent = stream.userAgent;
            referer = stream.referer;
            origin = stream.origin;
            drmKey = stream.drm;
        }
        retryCount = 0;
        stopRetrying = false;
        playbackFailed = false;
        stateViews.errorView.setVisibility(View.GONE);
        stateViews.contentView.setVisibility(View.VISIBLE);
        if (custom) {
            playerViewHolder.loadingView.setVisibility(View.VISIBLE);
            Workers.BACKGROUND.execute(new DispatchTask(url, LinkUtils.headers(userAgent, referer, origin), (ResultCallback) (text, isSuccess) -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (isSuccess && text.trim().startsWith("[")) {
                    loadLinks(text);
                } else {
                    initPlayer(url, userAgent, referer, origin, drmKey, hls);
                }
            }, 16));
            return;
        }
        initPlayer(url, userAgent, referer, origin, drmKey, hls);
    }

    /**
     * Builds a new player for url (the old one is released) and starts it; the first player waits
     * for the play button while "auto play first URL" (auto_play) is off.
     */
    public void initPlayer(String url, String userAgent, String referer, String origin, String drmKey, boolean hls) {
        this.mediaUrl = url;
        this.userAgent = userAgent;
        this.referer = referer;
        this.origin = origin;
        this.drmKey = drmKey;
        this.hls = hls;
        int pipe = url == null ? -1 : url.indexOf('|');
        channel.externalUrl = pipe >= 0 ? url.substring(0, pipe) : url;
        boolean autoPlay = player != null || Prefs.get(this).getBoolean("auto_play", false);
        if (player != null) {
            player.removeListener(playerListener);
            player.release();
        }
        player = new ExoPlayer.Builder(this).build();
        if (Prefs.get(this).getBoolean("video_setting", false)) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setForceLowestBitrate(true).build());
        }
        player.addListener(playerListener);
        playerView.setPlayer(player);
        gestureController.player = player;
        player.setMediaSource(PlaybackController.buildSource(url, userAgent, referer, origin, drmKey, hls));
        player.setVolume(isMuted ? 0f : savedVolume);
        player.prepare();
        if (autoPlay) {
            player.play();
        }
        isPaused = !autoPlay;
        needsReload = false;
        binding.playButton.setVisibility(autoPlay ? View.GONE : View.VISIBLE);
        binding.pauseButton.setVisibility(autoPlay ? View.VISIBLE : View.GONE);
    }

    /**
     * Playback failed for good: the play button now builds the player again (needsReload).
     */
    public void showError() {
        needsReload = true;
        playerViewHolder.loadingView.setVisibility(View.GONE);
        binding.pauseButton.setVisibility(View.GONE);
        binding.playButton.setVisibility(View.VISIBLE);
    }

    public void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void enterPipMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        } catch (IllegalStateException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPicture, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPictureInPicture, newConfig);
        playerView.setUseController(!inPictureInPicture);
        overlayView.setVisibility(inPictureInPicture ? View.GONE : View.VISIBLE);
    }

    /**
     * Moves the stream to the floating player; without the overlay permission the system screen
     * that grants it opens instead.
     */
    public void openFloatingPlayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Intent intent = new Intent(getIntent());
        intent.setClass(this, FloatingPlayer.class);
        startService(intent);
        finish();
    }

    /**
     * Shows or hides the recommendations beside the player.
     */
    public void toggleMore() {
        View more = binding.moreContainer;
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            return;
        }
        more.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().findFragmentById(R.id.more_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.more_container, new MoreFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player != null && !isPaused && !playbackFailed) {
            player.play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
