/*
 * The views of fragment_category that CategoryFragment binds: the frame that holds an open channel
 * list, the no-category message with its text, the provider grid and the pull-to-refresh root.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CategoryViews {
    public FrameLayout channelsFrame;
    public LinearLayout noCategoryLayout;
    public TextView notAvailableText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    public CategoryViews(int kind) {
    }
}
