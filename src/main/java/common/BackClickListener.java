/*
 * The toolbar's up arrow (kind 10): does what the back key does on that screen.
 */
package common;

import android.view.View;

import androidx.activity.ComponentActivity;

public final class BackClickListener implements View.OnClickListener {
    public final ComponentActivity activity;

    public BackClickListener(int kind, ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
