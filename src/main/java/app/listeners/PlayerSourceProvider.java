/*
 * Hands out one DRM session manager for every item; get ignores its mediaItem argument and the
 * type field.
 */
package app.listeners;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

public final class PlayerSourceProvider implements DrmSessionManagerProvider {

    public final int type;
    public final DefaultDrmSessionManager drmSessionManager;

    public PlayerSourceProvider(DefaultDrmSessionManager drmSessionManager, int type) {
        this.type = type;
        this.drmSessionManager = drmSessionManager;
    }

    // Every media item is served by the same session manager
    @Override // DrmSessionManagerProvider
    public final DrmSessionManager get(MediaItem mediaItem) {
        return drmSessionManager;
    }
}
