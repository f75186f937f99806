/*
 * Views of activity_web: the root, the pull-to-refresh layout, the toolbar, its title and the web
 * view.
 */
package app;

import android.view.View;

public final class WebBinding {
    public final View root;
    public final View refreshLayout;
    public final View toolbar;
    public final View titleView;
    public final View webView;

    public WebBinding(View root, View refreshLayout, View toolbar, View titleView, View webView) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.webView = webView;
    }
}
