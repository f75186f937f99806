/*
 * The full-screen player's PlayerView and the loading bar shown over it while it buffers.
 */
package views;

import android.view.View;

public final class PlayerViewHolder {
    public final View playerView;
    public final View loadingView;

    public PlayerViewHolder(View playerView, View loadingView) {
        this.playerView = playerView;
        this.loadingView = loadingView;
    }
}
