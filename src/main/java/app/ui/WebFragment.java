/*
 * Shows a web page whose URL and title come from the fragment arguments. onCreate reads the "url" and
 * "title" arguments, and onCreateView inflates a SwipeRefreshLayout around a WebView that must be present. onViewCreated
 * configures the WebView (JavaScript, DOM storage, no file access, mixed-content compatibility, a
 * fixed mobile user agent) and starts loading with the refresh spinner on. onReady reloads the
 * page, and onBackPressed walks the WebView history before resetting to a blank page.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.holders.WebFragmentBinding;
import app.listeners.ChromeClient;
import app.resources.LayoutRes;
import app.resources.ViewIds;

public class WebFragment extends OrientationFragment implements BackHandler {
    public String titleArgument, url;
    public WebFragmentBinding binding;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when they exist; without them url and titleArgument stay null.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            titleArgument = getArguments().getString("title");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the SwipeRefreshLayout root also serves as the holder's
        // refresh layout.
        var v = inflater.inflate(LayoutRes.fragment_web, null, false);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) v;
        int webViewId = ViewIds.web_view;
        WebView webView = (WebView) v.findViewById(webViewId);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(webViewId)));
        }
        binding = new WebFragmentBinding(layout, layout, webView, 6);
        return layout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Copies the argument title into the inherited title field.
        title = titleArgument;

        ((WebView) binding.webView).getSettings().setJavaScriptEnabled(true);
        ((WebView) binding.webView).getSettings().setDomStorageEnabled(true);
        ((WebView) binding.webView).getSettings().setLoadsImagesAutomatically(true);
        ((WebView) binding.webView).setWebViewClient(new WebViewClient());
        ((WebView) binding.webView).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) binding.webView).getSettings().setAllowContentAccess(true);
        ((WebView) binding.webView).getSettings().setAllowFileAccess(false);
        ((WebView) binding.webView).getSettings().setDisplayZoomControls(false);
        ((WebView) binding.webView).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        ((WebView) binding.webView).getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 13; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
        ((WebView) binding.webView).setWebChromeClient(new ChromeClient(2, this));

        // The literal "no" turns loading off and leaves the WebView empty, with no spinner
        // started.
        if (!"no".equals(url)) {
            ((SwipeRefreshLayout) binding.refreshLayout).setRefreshing(true);
            ((WebView) binding.webView).loadUrl(url);
        }
    }

    @Override
    public final void onReady() {
        ((WebView) binding.webView).reload();
    }

    @Override
    public final boolean onBackPressed() {
        // Worked cases: history [about:blank, A] at index 1 has a blank previous entry, so history
        // is cleared, about:blank is loaded and true is returned; history [A, B] at index 1 goes
        // back to A and returns false; a single page with no back step is reset the same way and
        // returns true.
        var currentHistory = ((WebView) binding.webView).copyBackForwardList();
        var currentIndex = currentHistory.getCurrentIndex();
        // A blank previous entry means there is no real page to go back to
        if (currentIndex > 0 && "about:blank".equals(currentHistory.getItemAtIndex(currentIndex - 1).getUrl())) {
            ((WebView) binding.webView).stopLoading();
            ((WebView) binding.webView).clearHistory();
            ((WebView) binding.webView).loadUrl("about:blank");
            return true;
        } else if (((WebView) binding.webView).canGoBack()) {
            ((WebView) binding.webView).goBack();
        } else {
            ((WebView) binding.webView).stopLoading();
            ((WebView) binding.webView).clearHistory();
            ((WebView) binding.webView).loadUrl("about:blank");
            return true;
        }
        return false;
    }
}
