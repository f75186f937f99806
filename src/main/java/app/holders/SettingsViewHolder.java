/*
 * Views of fragment_web as WebFragment keeps them: the SwipeRefreshLayout root, which is also the
 * refresh layout, and the WebView. kind records which layout filled the holder (6: fragment_web).
 */
package app.holders;

public final class SettingsViewHolder {
    public final Object root;
    public final Object refreshLayout;
    public final Object webView;
    public final int kind;

    public SettingsViewHolder(Object root, Object refreshLayout, Object webView, int kind) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
        this.kind = kind;
    }
}
