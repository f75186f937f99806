/*
 * The full-screen player's content (the PlayerView) and the error view that replaces it when
 * playback fails for good.
 */
package views;

import android.view.View;

public final class StateViews {
    public final View contentView;
    public final View errorView;

    public StateViews(View contentView, View errorView) {
        this.contentView = contentView;
        this.errorView = errorView;
    }
}
