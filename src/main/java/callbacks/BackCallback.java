/*
 * Back handling of the web screen (kind 5): the page history first, then the screen closes.
 */
package callbacks;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.velromex.tv.activities.WebActivity;

public final class BackCallback extends OnBackPressedCallback {
    public final WebActivity activity;

    public BackCallback(WebActivity activity, int kind) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = (WebView) activity.binding.webView;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
