/*
 * Views of activity_splash: the retry panel with its three buttons.
 */
package app.databinding;

import android.view.View;

/**
 * Holds the splash retry views without looking anything up. The caller picks each view, and a null
 * argument is stored as it is.
 */
public final class SplashBinding {
    public final View retryLayout;
    public final View retryButton;
    public final View telegramButton;
    public final View clearDataButton;

    public SplashBinding(View retryLayout, View retryButton, View telegramButton, View clearDataButton) {
        this.retryLayout = retryLayout;
        this.retryButton = retryButton;
        this.telegramButton = telegramButton;
        this.clearDataButton = clearDataButton;
    }
}
