/*
 * Plays the stream of one floating player window. load reads the link data (a JSON array of links,
 * a playlist entry to look up, or a bare url), shows the links as chips and plays the selected one
 * through the chips' ProApiCallback; play builds the media source (HLS or progressive, with the
 * link's headers and DRM licence) on the window's ExoPlayer. PlayerEventListener kind 0 reports
 * buffering, retries and failures back here, and PlayerControlClickListener works on the public
 * fields.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.PlayerUiHolder;
import app.binding.FloatingPlayerBinding;
import app.data.StreamLink;
import app.extract.LinkCallback;
import app.tasks.DispatchTask;
import app.ui.adapter.LinkAdapter;
import app.util.LinkUtils;

import executors.Workers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public final class PlaybackController implements LinkCallback {
    public final Context context;
    public ExoPlayer player;
    public PlayerEventListener playerListener;
    /** Receives the chips' choices (ProApiCallback kind 1). */
    public ProApiCallback eventListener;
    public FloatingPlayerBinding binding;
    /** The floating window has no overlay layer, so this stays null. */
    public View overlayView;
    public PlayerUiHolder uiHolder;
    public PlayerUiHolder gestureOverlay;
    /** FloatingPlayer, this controller, the window view, uiHolder and binding (PlayerControlClickListener case 8). */
    public FloatingWindowParts floatingState;
    /** The chip list. */
    public RecyclerView linksView;
    public LinkAdapter linkAdapter;
    public final ArrayList links = new ArrayList();

    /** The link data last loaded; refresh loads it again. */
    public String source;
    public String streamUrl;
    /** Second argument of play: the user agent (ProApiCallback's third). */
    public String userAgent;
    public String referer;
    /** Fourth argument of play: the origin (ProApiCallback's fifth). */
    public String origin;
    /** Fifth argument of play: the link's DRM licence. */
    public String drmKey;
    public boolean isLive;
    public boolean isHls;

    /** Flipped by the play/pause toggle (case 0): set while that toggle has paused. */
    public boolean pausedByToggle;
    public boolean needsReload;
    public boolean locked;
    public boolean muted;
    public float savedVolume = 1f;
    public boolean landscape;
    public int retryCount;
    public boolean stopRetrying;
    public boolean playbackFailed;

    public PlaybackController(Context context) {
        this.context = context;
    }

    /**
     * Builds the media source of a link: the part of url after '|' holds request headers
     * ("User-Agent=..&Referer=.."), and non-empty userAgent, referer and origin arguments win over
     * them. HLS is used when hls is set or the url looks like HLS; a DRM key that is a url is a
     * Widevine license server, any other key is a ClearKey license.
     */
    public static MediaSource buildSource(String url, String userAgent, String referer, String origin, String drmKey, boolean hls) {
        HashMap headers = new HashMap();
        String mediaUrl = url == null ? "" : url.trim();
        int pipe = mediaUrl.indexOf('|');
        if (pipe >= 0) {
            for (String pair : mediaUrl.substring(pipe + 1).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    headers.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
                }
            }
            mediaUrl = mediaUrl.substring(0, pipe).trim();
        }
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (!TextUtils.isEmpty(origin)) {
            headers.put("Origin", origin);
        }
        String agent = (String) headers.remove("User-Agent");
        if (!TextUtils.isEmpty(userAgent)) {
            agent = userAgent;
        }
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(headers);
        if (!TextUtils.isEmpty(agent)) {
            dataSourceFactory.setUserAgent(agent);
        }
        MediaSource.Factory factory;
        if (hls || Util.inferContentType(Uri.parse(mediaUrl)) == C.CONTENT_TYPE_HLS) {
            factory = new HlsMediaSource.Factory(dataSourceFactory);
        } else {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }
        if (!TextUtils.isEmpty(drmKey)) {
            DefaultDrmSessionManager drm;
            if (drmKey.startsWith("http")) {
                drm = new DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                        .build(new HttpMediaDrmCallback(drmKey, dataSourceFactory));
            } else {
                drm = new DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                        .build(new LocalMediaDrmCallback(drmKey.getBytes(StandardCharsets.UTF_8)));
            }
            factory.setDrmSessionManagerProvider(new PlayerSourceProvider(drm, 0));
        }
        return factory.createMediaSource(MediaItem.fromUri(mediaUrl));
    }

    /**
     * Shows the links of data as chips and plays the selected one; refresh keeps the selected
     * chip. A first link with a "playlist" is looked up by its "channel" name first; data that is
     * not a JSON array is one bare url.
     */
    public void load(String data, boolean refresh) {
        this.source = data;
        ArrayList list = LinkUtils.links(data, this);
        if (list == null) {
            return;
        }
        int selected = refresh && linkAdapter != null ? linkAdapter.selectedPosition : 0;
        links.clear();
        links.addAll(list);
        if (links.isEmpty()) {
            showError();
            return;
        }
        if (selected >= links.size()) {
            selected = 0;
        }
        if (linkAdapter != null) {
            linkAdapter.selectedPosition = selected;
            linkAdapter.notifyDataSetChanged();
        }
        if (linksView != null && !refresh) {
            linksView.post(new RetryTask(this, 0));
        }
        StreamLink link = (StreamLink) links.get(selected);
        eventListener.onStreamSelected(link.name, link.url, link.userAgent, link.referer, link.origin, link.drm, link.useHeader, link.hls, link.needsResolve);
    }

    @Override // app.extract.LinkCallback
    public void onLinkResolved(String result, boolean found) {
        load(result, false);
    }

    public void play(String url, String userAgent, String referer, String origin, String drmKey, boolean hls) {
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
            playerListener = new PlayerEventListener(0, this);
            player.addListener(playerListener);
            ((PlayerView) uiHolder.playerView).setPlayer(player);
        }
        needsReload = false;
        player.setMediaSource(buildSource(url, userAgent, referer, origin, drmKey, hls));
        player.prepare();
        player.setVolume(muted ? 0f : savedVolume);
        player.play();
        if (binding != null) {
            binding.playButton.setVisibility(View.GONE);
            binding.pauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the stream address with its headers; ProApiCallback kind 0 then loads the answer as
     * link data, or plays the fallback stream.
     */
    public void resolveAndPlay(String name) {
        if (binding != null && name != null) {
            binding.titleBar.setText(name);
        }
        Workers.BACKGROUND.execute(new DispatchTask(streamUrl, LinkUtils.headers(userAgent, referer, origin), new ProApiCallback(this, 0), 16));
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The stream failed for good: the play button now rebuilds the stream (needsReload).
     */
    public void showError() {
        needsReload = true;
        if (uiHolder != null) {
            uiHolder.progressBar.setVisibility(View.GONE);
        }
        if (binding != null) {
            binding.pauseButton.setVisibility(View.GONE);
            binding.playButton.setVisibility(View.VISIBLE);
        }
        Toast.makeText(context, "Stream not available", Toast.LENGTH_SHORT).show();
    }
}
