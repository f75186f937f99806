/*
 * Click on a highlights-screen view (kind 14: the refresh layout, its retry): the section loads
 * its feed again.
 */
package app.actions;

import android.view.View;

import app.ui.OrientationFragment;

public final class ClickAction implements View.OnClickListener {
    public final OrientationFragment fragment;

    public ClickAction(int kind, OrientationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onReady();
    }
}
