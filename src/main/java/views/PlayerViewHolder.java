/*
 * The loading bar shown over the full-screen player while it buffers.
 */
package views;

import android.view.View;

public final class PlayerViewHolder {
    public final View loadingView;

    public PlayerViewHolder(View loadingView) {
        this.loadingView = loadingView;
    }
}
