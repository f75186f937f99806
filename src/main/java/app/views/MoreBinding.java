/*
 * Views of fragment_more, as MoreFragment binds them: the empty message, the progress bar and the
 * list.
 */
package app.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MoreBinding {
    public final View messageView;
    public final View progressView;
    public final View itemsView;

    public MoreBinding(LinearLayout root, TextView messageView, ProgressBar progressView, RecyclerView itemsView) {
        this.messageView = messageView;
        this.progressView = progressView;
        this.itemsView = itemsView;
    }
}
