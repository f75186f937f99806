/*
 * Feeds stream choices and extraction results into a PlaybackController. onStreamSelected stores
 * every stream detail on the controller before playing, which lets later reload paths replay the
 * same stream. onResult loads found data or falls back to a fixed stream.
 */
package app.listeners;

import android.util.Log;

import app.extract.ResultCallback;
import app.ui.adapter.StreamSelectListener;

public final class ProApiCallback implements ResultCallback, StreamSelectListener {

    public final int type;
    public final PlaybackController controller;

    public ProApiCallback(PlaybackController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override // app.ui.adapter.StreamSelectListener
    public void onStreamSelected(String name, String url, String agent, String referer, String origin, String drm, boolean live, boolean hls, boolean resolve) {
        PlaybackController playbackController = this.controller;
        playbackController.streamUrl = url;
        playbackController.userAgent = agent;
        playbackController.referer = referer;
        playbackController.drmKey = drm;
        playbackController.origin = origin;
        playbackController.isLive = live;
        playbackController.isHls = hls;
        // With resolve set, name goes to resolveAndPlay and url is not played directly, though it
        // is still stored above.
        if (resolve) {
            playbackController.resolveAndPlay(name);
            return;
        }
        playbackController.play(url, agent, referer, origin, drm, hls);
    }

    @Override // app.extract.ResultCallback
    public void onResult(String data, boolean found) {
        // The two types differ only in that type 0 logs data first. Found data is loaded with
        // false; otherwise a fixed stream is played with no referer or origin header.
        switch (this.type) {
            case 0:
                {
                    PlaybackController playbackController = this.controller;
                    Log.e("Pro Api Data", data);
                    if (found) {
                        playbackController.load(data, false);
                    } else {
                        playbackController.play("https://pro.com", "pro", null, null, null, false);
                    }
                    return;
                }
            default:
                {
                    PlaybackController playbackController = this.controller;
                    if (found) {
                        playbackController.load(data, false);
                    } else {
                        playbackController.play("https://pro.com", "pro", null, null, null, false);
                    }
                    return;
                }
        }
    }
}
