/*
 * The player views of one floating window: its PlayerView and loading bar, and whether the
 * window's controls are locked.
 */
package app;

import android.view.View;

public final class PlayerUiHolder {
    public final View playerView;
    public final View progressBar;
    public boolean controlsLocked;

    public PlayerUiHolder(View playerView, View progressBar) {
        this.playerView = playerView;
        this.progressBar = progressBar;
    }
}
