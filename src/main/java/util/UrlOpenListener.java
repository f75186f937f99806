/*
 * Opens what a tapped card stands for. Kinds 1 (a channel of a ChannelAdapter), 2 (an event row)
 * and 4 (a highlight row) remember the tapped links as the app's currentLink and the list they came
 * from as the recommendation source (MoreFragment), then open the support screen with the stream's
 * extras ("name", "links"; "isPlayerActivity" is false when the floatings setting is on, which
 * sends the stream to the floating player). Kind 6 opens a web address in another app.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.data.Category;
import app.data.Event;
import app.data.ScoredEvent;
import app.ui.adapter.ChannelAdapter;
import app.ui.adapter.EventViewHolder;
import app.ui.adapter.HighlightViewHolder;
import app.utils.Prefs;

import com.velromex.tv.activities.SupportActivity;
import com.velromex.tv.app.ProApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UrlOpenListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public UrlOpenListener(Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ProApplication app = ProApplication.instance;
        Context context = view.getContext();
        switch (this.kind) {
            case 1: {
                ChannelAdapter adapter = (ChannelAdapter) this.owner;
                Category category = (Category) this.item;
                // Favourite rows are marked favorite; they recommend favourites, the rest channels.
                if (category.favorite) {
                    app.sourceFavourites = withoutNulls(adapter.channels);
                } else {
                    app.sourceChannels = withoutNulls(adapter.channels);
                }
                app.currentLink = category.linksText;
                openPlayer(context, category.name, category.linksText);
                return;
            }
            case 2: {
                EventViewHolder holder = (EventViewHolder) this.owner;
                Event event = (Event) this.item;
                app.sourceEvents = withoutNulls(holder.adapter.items);
                app.currentLink = event.links;
                openPlayer(context, event.eventName, event.links);
                return;
            }
            case 4: {
                HighlightViewHolder holder = (HighlightViewHolder) this.owner;
                ScoredEvent highlight = (ScoredEvent) this.item;
                app.sourceHighlights = withoutNulls(holder.adapter.items);
                app.currentLink = highlight.links;
                openPlayer(context, highlight.eventName, highlight.links);
                return;
            }
            case 6: {
                String url = (String) this.item;
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * The adapters keep a null slot for their banner row.
     */
    public static List withoutNulls(List items) {
        ArrayList list = new ArrayList(items);
        list.removeAll(Collections.singleton(null));
        return list;
    }

    public static void openPlayer(Context context, String name, String links) {
        Intent intent = new Intent(context, SupportActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("links", links);
        intent.putExtra("isPlayerActivity", Prefs.get(context).getInt("floatings", 0) == 0);
        context.startActivity(intent);
    }
}
