/*
 * Click on an events-screen view (kind 13: the message card): the section loads its feed again.
 */
package app.handlers;

import android.view.View;

import app.ui.OrientationFragment;

public final class ClickHandler implements View.OnClickListener {
    public final OrientationFragment fragment;

    public ClickHandler(int kind, OrientationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onReady();
    }
}
