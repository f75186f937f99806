/*
 * Horizontal layout of a category strip placed above a list: moving focus down from the strip goes
 * to the list below it.
 */
package com.velromex.tv.manager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class CustomLinearLayoutManager extends LinearLayoutManager {
    public final RecyclerView below;

    public CustomLinearLayoutManager(RecyclerView below) {
        super(below.getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.below = below;
    }

    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        if (direction == View.FOCUS_DOWN && below.getVisibility() == View.VISIBLE && below.getChildCount() > 0) {
            return below.getChildAt(0);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
