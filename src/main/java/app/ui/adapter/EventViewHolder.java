/*
 * Holds the views of one event row, plus boundPosition, the last position EventAdapter bound into
 * it. showDateTime is the "not live" display: it writes the formatted date and time into their
 * text views and halts the Lottie animation. This is the reverse of EventAdapter's live branch,
 * which hides those text views and plays the animation.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Event;
import app.resources.ViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import app.utils.Prefs;

public final class EventViewHolder extends RecyclerView.ViewHolder {

    public final EventAdapter adapter;

    public final ImageView teamAFlag;

    public final ImageView teamBFlag;

    public final ImageView eventLogo;

    public final TextView eventText;

    public final TextView teamAName;

    public final TextView teamBName;

    public final TextView dateText;

    public final TextView timeText;

    public final TextView statusText;

    public final LottieAnimationView liveAnim;
    public final TextView hotLabel;

    public final MaterialCardView card;

    /**
     * Set by EventAdapter on every bind.
     */
    public int boundPosition;

    public EventViewHolder(EventAdapter eventAdapter, View view) {
        super(view);
        this.adapter = eventAdapter;
        this.card = (MaterialCardView) view.findViewById(ViewIds.event_card);
        this.teamAName = (TextView) view.findViewById(ViewIds.teamAName);
        this.teamBName = (TextView) view.findViewById(ViewIds.teamBName);
        this.teamAFlag = (ImageView) view.findViewById(ViewIds.teamAFlag);
        this.teamBFlag = (ImageView) view.findViewById(ViewIds.teamBFlag);
        this.eventLogo = (ImageView) view.findViewById(ViewIds.event_logo);
        this.eventText = (TextView) view.findViewById(ViewIds.event_text);
        this.dateText = (TextView) view.findViewById(ViewIds.date_text);
        this.timeText = (TextView) view.findViewById(ViewIds.time_text);
        this.statusText = (TextView) view.findViewById(ViewIds.status_text);
        this.hotLabel = (TextView) view.findViewById(ViewIds.hotLabel);
        this.liveAnim = (LottieAnimationView) view.findViewById(ViewIds.live_anim_view);
    }

    // Shows the event's date and time and stops and hides the live animation.
    public final void showDateTime(Event event) {
        // Date and time are joined with '|' for formatting and split back apart.
        String[] parts = Prefs.formatDateTime(event.date + "|" + event.time).split("\\|");
        int length = parts.length;
        TextView timeView = this.timeText;
        TextView dateView = this.dateText;
        // If the formatted text has no separator, both texts are cleared, so a recycled row keeps
        // no former event's date.
        if (length >= 2) {
            dateView.setText(parts[0]);
            timeView.setText(Prefs.formatTime(parts[1]));
        } else {
            dateView.setText("");
            timeView.setText("");
        }
        dateView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);
        LottieAnimationView anim = this.liveAnim;
        // Stops the animation: autoplay is turned off, PLAY_OPTION is recorded, pending tasks are
        // cleared and the animator is cancelled.
        anim.cancelAnimation();
        anim.setVisibility(View.GONE);
    }
}
