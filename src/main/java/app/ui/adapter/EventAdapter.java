/*
 * Lists Event items with BannerAdapter's optional banner row and picks one of three displays for
 * each event. With ended set, the row shows static date and time and "Ended". Once started, it
 * shows the live animation with a timer counting from the start. Before the start, it shows a
 * countdown whose mode depends on how far away the start is. Each bind appends the timer it starts
 * to liveTimers or countdownTimers.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Event;
import app.resources.ColorRes;
import app.resources.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.velromex.tv.app.ProApplication;

import app.utils.Prefs;

import image.ImageLoader;
import util.EventCountdownTimer;
import util.UrlOpenListener;

import java.text.ParseException;
import java.util.ArrayList;

public final class EventAdapter extends BannerAdapter {
    public final AppCompatActivity activity;
    /**
     * Gets the timers started for events that have already begun.
     */
    public final ArrayList liveTimers;
    /**
     * Gets the timers for upcoming events, including null after a date parse error.
     */
    public final ArrayList countdownTimers;
    public final ProApplication app;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            this.helper.bindBanner(((BannerViewHolder) holder).binding);
            return;
        }
        Event event = (Event) this.items.get(position);
        if (event != null && holder instanceof EventViewHolder) {
            // Colors follow the order of states: primary_color when focused, white when checked,
            // and otherwise event.strokeColor used directly as an ARGB color.
            int[] colors = new int[3];
            EventViewHolder eventViewHolder = (EventViewHolder) holder;
            LottieAnimationView anim = eventViewHolder.liveAnim;
            View timeView = eventViewHolder.timeText;
            View dateView = eventViewHolder.dateText;
            TextView teamB = eventViewHolder.teamBName;
            TextView teamA = eventViewHolder.teamAName;
            TextView eventText = eventViewHolder.eventText;
            TextView statusText = eventViewHolder.statusText;
            eventViewHolder.boundPosition = position;
            int strokeColor = event.strokeColor;
            EventAdapter adapter = eventViewHolder.adapter;
            Context context = adapter.context;
            AppCompatActivity activity = adapter.activity;
            colors[0] = context.getColor(ColorRes.primary_color);
            colors[1] = context.getColor(ColorRes.white);
            colors[2] = strokeColor;
            int[] otherState = new int[0];
            // ColorStateList uses the first matching state set, and the empty set matches
            // anything, so it has to come last.
            int[][] states = {{android.R.attr.state_focused}, {android.R.attr.state_checked}, otherState};
            MaterialCardView card = eventViewHolder.card;
            card.setStrokeColor(new ColorStateList(states, colors));
            // The label is visible when isHot is set and gone otherwise.
            eventViewHolder.hotLabel.setVisibility(event.isHot ? View.VISIBLE : View.GONE);
            eventText.setText(event.category + " || " + event.eventName);
            eventText.setSelected(true);
            teamA.setText(event.teamAName);
            teamB.setText(event.teamBName);
            teamA.setSelected(true);
            teamB.setSelected(true);
            if (event.ended) {
                eventViewHolder.showDateTime(event);
                statusText.setText("Ended");
            } else {
                // Compares the event's date and time with now.
                boolean started = Prefs.hasStarted(event.date, event.time);
                if (started) {
                    dateView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    anim.setVisibility(View.VISIBLE);
                    anim.playAnimation();
                    try {
                        ArrayList timers = adapter.liveTimers;
                        // If parsing fails, the status text is cleared but the live animation
                        // started above keeps playing.
                        long startMillis = Prefs.parseMillis(event.date, event.time);
                        dateView.setVisibility(View.GONE);
                        timeView.setVisibility(View.GONE);
                        anim.setVisibility(View.VISIBLE);
                        anim.playAnimation();
                        timers.add(new EventCountdownTimer(eventViewHolder, startMillis).start());
                    } catch (ParseException e) {
                        statusText.setText("");
                    }
                } else {
                    ArrayList timers = adapter.countdownTimers;
                    String date = event.date;
                    String time = event.time;
                    CountDownTimer timer;
                    // Runs for every upcoming event before the timer is chosen, so an event that
                    // turns out to have just started keeps its live display.
                    eventViewHolder.showDateTime(event);
                    try {
                        long startMillis = Prefs.parseMillis(date, time);
                        // For example, a start 90 minutes away gives 5,400,000 ms, at least
                        // 3,600,000, so mode 0 is used; 20 minutes gives 1,200,000 and mode 1.
                        long remaining = startMillis - System.currentTimeMillis();
                        if (remaining > 0L) {
                            // Events more than an hour away count down in a different mode.
                            if (remaining >= 3600000L) {
                                // Fills in the countdown text at once, so it shows before the
                                // first tick.
                                Prefs.updateCountdown(eventViewHolder, remaining);
                                timer = new EventCountdownTimer(remaining, eventViewHolder, startMillis, 0).start();
                            } else {
                                // The remaining time is worked out again here instead of reusing
                                // remaining.
                                timer = new EventCountdownTimer(startMillis - System.currentTimeMillis(), eventViewHolder, startMillis, 1).start();
                            }
                        } else {
                            // The start passed between the hasStarted check and now, so this
                            // switches to the live display and its timer.
                            dateView.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);
                            anim.setVisibility(View.VISIBLE);
                            anim.playAnimation();
                            timer = new EventCountdownTimer(eventViewHolder, startMillis).start();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        statusText.setText("Date Error");
                        timer = null;
                    }
                    // Added even when it is null after a parse error.
                    timers.add(timer);
                }
            }
            ImageLoader.load(activity, event.eventLogo, eventViewHolder.eventLogo);
            ImageLoader.load(activity, event.teamAFlag, eventViewHolder.teamAFlag);
            ImageLoader.load(activity, event.teamBFlag, eventViewHolder.teamBFlag);
            // Rebuilt on each bind for the current event, with the value 2.
            card.setOnClickListener(new UrlOpenListener(eventViewHolder, event, 2));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 2 is the banner row from BannerAdapter.getItemViewType.
        return viewType == 2 ? BannerAdapter.createBannerHolder(viewGroup) : new EventViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_event, viewGroup, false));
    }

    public EventAdapter(AppCompatActivity activity, ArrayList<Event> events, String adId1, String adId2) {
        super(activity, adId1, adId2);
        this.activity = activity;
        this.liveTimers = new ArrayList();
        this.countdownTimers = new ArrayList();
        this.app = ProApplication.instance;
        // Runs after the timer lists exist, because submitList builds the banner slot that binding
        // relies on.
        submitList(events);
    }
}
