/*
 * Wraps one h2.f_2 source behind the h2.o_2 interface; i ignores its mediaItem argument and the
 * type field.
 */
package app.listeners;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

public final class PlayerSourceProvider implements DrmSessionManagerProvider {

    public final int type;
    public final DefaultDrmSessionManager source;

    public PlayerSourceProvider(DefaultDrmSessionManager source, int id) {
        this.type = id;
        this.source = source;
    }

    // Every media item is served by the same prepared source
    @Override // DrmSessionManagerProvider
    public final DrmSessionManager get(MediaItem mediaItem) {
        return source;
    }
}
