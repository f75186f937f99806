/*
 * Web chrome client of the in-app web pages: when a page has loaded, the refresh spinner stops
 * (kind 1: WebActivity; kind 2: WebFragment, a page shown inside Settings).
 */
package app.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velromex.tv.activities.WebActivity;

import app.ui.WebFragment;

public final class ChromeClient extends WebChromeClient {
    public final int kind;
    public final Object owner;

    public ChromeClient(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress < 100) return;
        switch (kind) {
            case 1:
                ((SwipeRefreshLayout) ((WebActivity) owner).binding.refreshLayout).setRefreshing(false);
                break;
            case 2:
                ((SwipeRefreshLayout) ((WebFragment) owner).binding.refreshLayout).setRefreshing(false);
                break;
        }
    }
}
