/*
 * Views of fragment_web as WebFragment keeps them: the SwipeRefreshLayout root, which is also the
 * refresh layout, and the WebView (WebFragment passes the root twice and kind 6: fragment_web).
 */
package app.holders;

public final class WebFragmentBinding {
    public final Object refreshLayout;
    public final Object webView;

    public WebFragmentBinding(Object root, Object refreshLayout, Object webView, int kind) {
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }
}
