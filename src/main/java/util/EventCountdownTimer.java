/*
 * The running clock of an event row. Mode 0 counts down to a start more than an hour away, a tick
 * a minute; mode 1 the last hour, a tick a second; mode 2 (the two-argument constructor) counts the
 * time since a live event's start. A tick only writes into its row while the row still shows the
 * position it had when the timer started. When an hour is left, or the start comes, the row is
 * bound again, which starts the next kind of timer.
 */
package util;

import android.os.CountDownTimer;

import app.ui.adapter.EventViewHolder;
import app.utils.Prefs;

import java.util.Locale;

public final class EventCountdownTimer extends CountDownTimer {
    public final EventViewHolder holder;
    public final long startMillis;
    public final int mode;
    public final int position;

    /**
     * Counts the time since the start; it runs until the list cancels it.
     */
    public EventCountdownTimer(EventViewHolder holder, long startMillis) {
        super(Long.MAX_VALUE / 2, 1000L);
        this.holder = holder;
        this.startMillis = startMillis;
        this.mode = 2;
        this.position = holder.boundPosition;
    }

    public EventCountdownTimer(long remaining, EventViewHolder holder, long startMillis, int mode) {
        super(remaining, mode == 0 ? 60000L : 1000L);
        this.holder = holder;
        this.startMillis = startMillis;
        this.mode = mode;
        this.position = holder.boundPosition;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (holder.boundPosition != position) {
            return;
        }
        if (mode == 2) {
            long seconds = Math.max(System.currentTimeMillis() - startMillis, 0L) / 1000L;
            holder.statusText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L));
            return;
        }
        if (mode == 0 && millisUntilFinished < 3600000L) {
            cancel();
            holder.adapter.notifyItemChanged(position);
            return;
        }
        Prefs.updateCountdown(holder, millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        if (mode != 2 && holder.boundPosition == position) {
            holder.adapter.notifyItemChanged(position);
        }
    }
}
