/*
 * Lets the user drag a floating player window and passes every touch to a gesture detector for tap
 * handling. On ACTION_DOWN it records the window position and the finger's raw screen position.
 * Each ACTION_MOVE places the window at the start position plus the finger's travel and pushes the
 * layout to the window manager. Dragging is skipped while a landscape activity is open, but
 * gesture handling always runs.
 */
package app.listeners;

import app.PlayerUiHolder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velromex.tv.services.FloatingPlayer;

public final class FloatingPlayerTouchListener implements View.OnTouchListener {

    public final PlayerUiHolder uiHolder;
    public final WindowManager.LayoutParams layoutParams;
    public final View layout;
    public final FloatingPlayer player;
    public final GestureDetector gestureDetector;

    /**
     * Raw screen coordinates are used because coordinates relative to the view would shift as the
     * window moves under the finger.
     */
    public float downRawX;
    public float downRawY;
    public int startWindowX;
    public int startWindowY;

    public FloatingPlayerTouchListener(FloatingPlayer player, WindowManager.LayoutParams layoutParams, RelativeLayout layout, PlayerUiHolder uiHolder) {
        this.player = player;
        this.layoutParams = layoutParams;
        this.layout = layout;
        this.uiHolder = uiHolder;
        this.gestureDetector = new GestureDetector(player.getApplicationContext(), new TapGestureListener(this));
    }

    public final boolean handleGesture(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        FloatingPlayer player = this.player;
        // The window can only be dragged while no landscape activity is open
        if (player.app.activity == null) {
            int action = event.getAction();
            WindowManager.LayoutParams lp = this.layoutParams;
            if (action != MotionEvent.ACTION_DOWN) {

                if (action == MotionEvent.ACTION_MOVE) {
                    // If the window started at x=100, the finger went down at 500 and is now at
                    // 560, then dx is 60 and lp.x becomes 160. The int cast truncates fractions
                    // toward zero.
                    int dx = (int) (event.getRawX() - downRawX);
                    int dy = (int) (event.getRawY() - downRawY);
                    lp.x = startWindowX + dx;
                    lp.y = startWindowY + dy;
                    player.windowManager.updateViewLayout(this.layout, lp);
                }

            } else {
                startWindowX = lp.x;
                startWindowY = lp.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
            }
        }
        return handleGesture(view, event);
    }
}
