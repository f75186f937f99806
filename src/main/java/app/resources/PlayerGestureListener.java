/*
 * Turns single-finger touches on a video player view into classified gestures and tidies the seek
 * overlay when the finger lifts. onTouch stores a copy of the down event in a GestureState,
 * classifies the first move that travels far enough, and on release hides the overlay card, resets
 * its text and restores the player controls if they had been shown. Every event, multi-touch included,
 * is then forwarded to the detector wrapped by gestureDetector, which was built with the same
 * GestureState. scheduleSeek and SeekOverlayHider share the public seek fields with this class.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.binding.PlayerOverlayBinding;

import java.util.Formatter;
import java.util.Locale;

import app.dispatch.ControllerVisibilityHandler;

public final class PlayerGestureListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final AppCompatActivity activity;
    /**
     * Holds the down event and gesture type read by onTouch; as a field initializer it exists
     * before the constructor body passes it to the detector.
     */
    public final GestureState gestureTracker = new GestureState(this);
    public final PlayerOverlayBinding overlayBinding;
    public final PlayerView playerView;
    /**
     * Captured once at construction; the fields are final, so later size changes are not
     * reflected.
     */
    public final int screenWidth;
    public final int screenHeight;
    /**
     * formatter writes into stringBuilder, so text formatted through it accumulates in that one
     * builder.
     */
    public final Formatter formatter;
    public final StringBuilder stringBuilder;
    public ExoPlayer player;
    /**
     * -1 marks no recorded touch and ACTION_UP restores it; classification reads the down point
     * from gestureTracker.downEvent instead, and swipeStartVolume holds a volume swipe's first volume.
     */
    public float downX;
    public float swipeStartVolume;
    /**
     * -1 when no seek is pending; its value when scheduleSeek is called becomes the hider's token.
     */
    public int pendingSeekIndex;
    public long seekOffsetMs;
    public boolean controlsWereShown;
    public boolean seekSkipped;

    public boolean isScrolling;
    /**
     * While set, ACTION_UP skips the overlay cleanup; SeekOverlayHider clears it when its token
     * still matches.
     */
    public boolean ignoreGesture;
    /**
     * Set while the player screen is locked; GestureState then ignores swipes.
     */
    public boolean locked;

    @SuppressLint("ClickableViewAccessibility")
    public PlayerGestureListener(AppCompatActivity activity, PlayerOverlayBinding overlayBinding, PlayerView playerView, ExoPlayer player) {
        this.activity = activity;
        this.overlayBinding = overlayBinding;
        this.playerView = playerView;
        this.gestureDetector = new GestureDetector(activity, gestureTracker);
        this.player = player;
        this.stringBuilder = new StringBuilder();
        this.formatter = new Formatter(stringBuilder, Locale.getDefault());
        // API 30 and up use the current window bounds; older versions fall back to the default
        // display size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect rect = metrics.getBounds();
            screenWidth = rect.width();
            screenHeight = rect.height();

        } else {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            defaultDisplay.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }
        downX = -1;
        swipeStartVolume = -1;
        pendingSeekIndex = -1;
        seekOffsetMs = 0;
        controlsWereShown = false;
        seekSkipped = false;
        isScrolling = false;
        ignoreGesture = false;


        playerView.setControllerVisibilityListener(new ControllerVisibilityHandler(this));

    }

    /**
     * Each call creates a new Handler and posts a fresh hider; earlier posts are never removed,
     * they just find a changed pendingSeekIndex and do nothing. Set pendingSeekIndex before
     * calling, since the token is read here.
     */
    public void scheduleSeek(long positionMs) {
        // The runnable only acts if pendingSeekIndex still holds this token after one second.
        int token = pendingSeekIndex;

        new Handler(Looper.getMainLooper()).postDelayed(
                new SeekOverlayHider(this, token, positionMs),
                1000
        );
    }

    /**
     * Bounds are in the parent's coordinates; the classifier uses only right and bottom and
     * measures its strips from 0 against the event's view-local coordinates.
     */
    public Rect getPlayerBounds() {
        return new Rect(
                playerView.getLeft(),
                playerView.getTop(),
                playerView.getRight(),
                playerView.getBottom()
        );
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null event is not consumed; every other event returns true, so this listener always
        // consumes touches and the view's own onTouchEvent never sees them.
        if (event == null) return false;

        PlayerGestureListener owner = gestureTracker.owner;

        // Multi-touch events skip classification and release handling but still reach the detector
        // below.
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A copy is kept because the framework reuses the original event object after
                    // dispatch; the copy of an earlier touch goes back to the pool.
                    if (gestureTracker.downEvent != null) gestureTracker.downEvent.recycle();
                    gestureTracker.downEvent = MotionEvent.obtain(event);


                    break;

                case MotionEvent.ACTION_MOVE:
                    // Classify the gesture once: 2 left half vertical, 3 right half vertical,
                    // 4 horizontal, 5 leftward from the right edge, 6 upward from the bottom edge.
                    if (gestureTracker.gestureType == 1) {
                        // Classification needs a recorded down event and 50 px of travel; until
                        // then gestureType stays 1 and each move retries.
                        if (gestureTracker.downEvent != null) {
                            float downX = gestureTracker.downEvent.getX();
                            float downY = gestureTracker.downEvent.getY();
                            float currentX = event.getX();
                            float currentY = event.getY();
                            float deltaY = downY - currentY; // Moved up (+), moved down (-)
                            float deltaX = downX - currentX; // To left (+), to the right (-)

                            int type = 1;

                            // Horizontal wins only when horizontal travel is at least 50 and
                            // strictly exceeds vertical travel; a 60 by 60 diagonal falls to the
                            // vertical branch.
                            if (Math.abs(currentX - downX) >= 50 && Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
                                // The right-edge strip is 20% of the smaller of right and bottom.
                                // Example: right 1080, bottom 1920 gives 1080 - 216 = 864, so a
                                // leftward swipe starting at x 1000 is type 5 and one starting at
                                // x 500 is type 4.
                                Rect rightEdge = new Rect((int) (owner.getPlayerBounds().right - Integer.min(owner.getPlayerBounds().bottom, owner.getPlayerBounds().right) * 0.20), 0, owner.getPlayerBounds().right, owner.getPlayerBounds().bottom);

                                if (rightEdge.contains((int) downX, (int) downY) && deltaX > 0)
                                    type = 5;
                                else
                                    type = 4;

                            } else if (Math.abs(currentY - downY) >= 50) {
                                // Same 20% band along the bottom: with those bounds it spans y
                                // 1704 to 1920, and only an upward swipe starting there is type 6;
                                // otherwise the down point's half picks 3 or 2, and a point in
                                // neither half leaves the type at 1.
                                Rect bottomEdge = new Rect(0, (int) (owner.getPlayerBounds().bottom - Integer.min(owner.getPlayerBounds().bottom, owner.getPlayerBounds().right) * 0.20), owner.getPlayerBounds().right, owner.getPlayerBounds().bottom);
                                Rect rightHalf = new Rect(owner.getPlayerBounds().right / 2, 0, owner.getPlayerBounds().right, owner.getPlayerBounds().bottom);
                                Rect leftHalf = new Rect(0, 0, owner.getPlayerBounds().right / 2, owner.getPlayerBounds().bottom);

                                if (bottomEdge.contains((int) downX, (int) downY) && deltaY > 0)
                                    type = 6;
                                else if (rightHalf.contains((int) downX, (int) downY))
                                    type = 3;
                                else if (leftHalf.contains((int) downX, (int) downY))
                                    type = 2;
                            }

                            gestureTracker.gestureType = type;
                        }
                    }
                    break;

                // A cancelled touch (a parent took the gesture) ends as a release does.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (!owner.ignoreGesture) {
                        owner.isScrolling = false;
                        owner.downX = -1;
                        owner.swipeStartVolume = -1;

                        ((CardView) owner.overlayBinding.seekCard).setVisibility(View.GONE);
                        ((TextView) owner.overlayBinding.seekText).setText("00:00");

                        // Restores the UI only if controlsWereShown is set and seekSkipped is not;
                        // neither flag is changed here.
                        if (owner.controlsWereShown && !owner.seekSkipped) {
                            owner.playerView.showController();
                        }
                    }

                    // These resets run even when ignoreGesture is set, so the next touch always
                    // starts unclassified.
                    gestureTracker.gestureType = 1;
                    if (gestureTracker.downEvent != null) gestureTracker.downEvent.recycle();
                    gestureTracker.downEvent = null;
                    break;
            }
        }
        owner.gestureDetector.onTouchEvent(event);

        return true;
    }
}
