/*
 * Views of activity_splash: the loading progress and the retry panel with its three buttons.
 */
package app.databinding;

import android.view.View;

public final class SplashBinding {
    public final View root;
    public final View progress;
    public final View retryLayout;
    public final View retryButton;
    public final View telegramButton;
    public final View clearDataButton;

    public SplashBinding(View root, View progress, View retryLayout, View retryButton, View telegramButton, View clearDataButton) {
        this.root = root;
        this.progress = progress;
        this.retryLayout = retryLayout;
        this.retryButton = retryButton;
        this.telegramButton = telegramButton;
        this.clearDataButton = clearDataButton;
    }
}
