/*
 * Runs one of three deferred jobs chosen by kind, each reading a target, an argument and a boolean
 * flag from its fields. Kind 2 reloads events in a fragment, and kind 3 moves
 * an indicator view. Any other kind reports a result to a callback. The two constructors differ
 * only in the order of the flag and argument parameters.
 */
package app;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.DispatchTask;

public final class DeferredAction implements Runnable {
    public final Object argument;
    public final boolean flag;
    public final int kind;
    public final Object target;

    public DeferredAction(Object target, Object argument, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                app.ui.EventsFragment eventsFragment = (app.ui.EventsFragment) this.target;
                String configJson = (String) this.argument;
                app.databinding.EventsBinding binding = eventsFragment.binding;
                // With no binding the job does nothing, not even stopping the refresh indicator.
                if (binding != null) {
                    // A false flag skips parsing and only stops the refresh indicator.
                    if (!this.flag) {
                        binding.swipeRefresh.setRefreshing(false);
                        return;
                    }
                    try {
                        // The argument string is parsed as the category config; malformed JSON
                        // lands in the catch, which stops the refresh indicator.
                        eventsFragment.categoryConfig = new JSONObject(configJson);
                        JSONArray events = eventsFragment.viewModel.events;
                        // Loading starts only once the view model holds the events; otherwise the
                        // parsed config is kept and nothing else happens.
                        if (events != null) {
                            // Each load bumps eventsRequestBase and hands the new value, with
                            // categoriesRequestId, to the loader; for example a base of 3 becomes
                            // 4 for this load.
                            eventsFragment.eventsRequestBase++;
                            int categoriesRequestId = eventsFragment.categoriesRequestId;
                            app.ui.EventsLoader loader = new app.ui.EventsLoader(eventsFragment, categoriesRequestId, eventsFragment.eventsRequestBase, events, eventsFragment.categoryConfig);
                            app.data.Event.EXECUTOR.execute(new DispatchTask(events, loader, 28));
                            return;
                        }
                        return;
                    } catch (JSONException unused) {
                        eventsFragment.binding.swipeRefresh.setRefreshing(false);
                        return;
                    }
                }
                return;
            case 3:
                fb.IndicatorHolder indicatorHolder = (fb.IndicatorHolder) this.target;
                LinearLayout linearLayout = (LinearLayout) this.argument;
                // The indicator copies the layout's width and x position.
                int width = linearLayout.getWidth();
                float translationX = linearLayout.getX();
                View indicator = (View) indicatorHolder.indicator;
                ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
                // Layout params are reset only when the width changed, avoiding a new layout pass
                // when it already matches.
                if (layoutParams.width != width) {
                    layoutParams.width = width;
                    indicator.setLayoutParams(layoutParams);
                }
                // A false flag jumps straight to the position; true animates there over 220 ms
                // with deceleration.
                if (!this.flag) {
                    indicator.setTranslationX(translationX);
                    return;
                } else {
                    indicator.animate().translationX(translationX).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
            default:
                ((app.extract.ResultCallback) this.target).onResult((String) this.argument, this.flag);
                return;
        }
    }

    public DeferredAction(Object target, boolean flag, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
    }
}
