/*
 * Routes player callbacks from the z0_2 interface to one of several screens, picked by the kind
 * passed in with the target: 0 drives a PlaybackController, 1 a PlayerActivity and 2 a
 * VideoFragment, while any other value matters only in C, which treats the target as an h7.h_2.
 * Only D, C and j do work; every other callback is a no-op for all kinds. D and j share per-target
 * state: j counts retries of error 2004 in retryCount and sets playbackFailed, while D clears
 * retryCount and stopRetrying once state 3 arrives. As a result, the retry limit applies to each
 * run of failures. RetryTask reads the same stopRetrying flag on a PlaybackController.
 */
package app.listeners;

import app.PlayerUiHolder;

import android.view.View;
import android.widget.ProgressBar;

import c2.i0_2;

import com.velromex.tv.activities.PlayerActivity;

import java.util.List;

import views.PlayerViewHolder;

import app.ui.VideoFragment;

import s1.a1_2;
import s1.k1_2;
import s1.l0_2;
import s1.o0_2;
import s1.q0_2;
import s1.q1_2;
import s1.s1_2;
import s1.u0_2;
import s1.v0_2;
import s1.w1_2;
import s1.x0_2;
import s1.y0_2;
import s1.z0_2;

import v1.a0_2;
import v1.b0_2;
import v1.c0_2;
import v1.d0_2;

public final class PlayerEventListener implements z0_2 {
    /**
     * Cast to the type chosen by kind inside each handler; a target of another type throws
     * ClassCastException when a handler reaches its cast.
     */
    public final Object target;
    /**
     * Values 0, 1 and 2 select a handler branch; any other value leaves D and j doing nothing and
     * sends C to its default branch.
     */
    public final int kind;

    /**
     * Both arguments are stored as given; nothing here checks that kind and target are paired to
     * match.
     */
    public PlayerEventListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reacts to playback state numbers: for kinds 0 and 1, state 3 resets the retry bookkeeping
     * and state 2 shows a loader; kind 2 reacts to states 4 and 2 instead. Other kinds match no
     * case.
     */
    @Override
    public final void D(int playbackState) {
        switch (kind) {
            case 0: {
                PlaybackController controller = (PlaybackController)target;
                // Reaching state 3 ends a failure run, so the next 2004 error in j starts again at
                // retryCount 0 and gets its three retries back.
                if (playbackState == 3) {
                    controller.retryCount = 0;
                    controller.stopRetrying = false;
                }
                // The bar is visible only in state 2 and hidden in every other state, including 3;
                // setVisibility(0) and setVisibility(8) are View.VISIBLE and View.GONE. A null
                // uiHolder skips the update, but the retry reset above still happens.
                PlayerUiHolder ui = controller.uiHolder;
                if (ui != null) {
                    if (playbackState == 2) {
                        ((ProgressBar)ui.progressBar).setVisibility(0);
                    } else {
                        ((ProgressBar)ui.progressBar).setVisibility(8);
                    }
                }
                break;
            }
            case 1: {

                PlayerActivity activity = (PlayerActivity)target;

                // Reset the retry state once playback is ready
                if (playbackState == 3) {
                    activity.retryCount = 0;
                    activity.stopRetrying = false;
                }

                // Show the loader only while buffering
                PlayerViewHolder view = activity.playerViewHolder;
                // Same toggle as kind 0, applied to the activity's loadingView; a null holder
                // skips it without affecting the reset above.
                if (view != null) {
                    view.loadingView.setVisibility(
                            playbackState == 2
                                    ? View.VISIBLE : View.GONE
                    );
                }

                break;
            }
            case 2: {
                VideoFragment fragment = (VideoFragment)target;
                // State 4 makes the fragment's player run n1 with e0()'s result, 0L and false,
                // then Y(); the return skips the state 2 check.
                if (playbackState == 4) {
                    i0_2 engine = fragment.player;
                    engine.n1(engine.e0(), 0L, false);
                    fragment.player.Y();
                    return;
                }
                // removeCallbacksAndMessages(null) drops every pending callback and message on the
                // fragment's handler, not only those of one token.
                if (playbackState == 2) {
                    fragment.handler.removeCallbacksAndMessages(null);
                    return;
                }
                break;
            }
        }
    }

    /**
     * No kind reacts here; each case goes straight to break, and a kind outside 0 to 2 matches no
     * case.
     */
    @Override
    public final void z(o0_2 playbackState) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {
                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void A(float volume) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }
    /**
     * The only callback with a default branch: kinds 0 to 2 ignore it, and any other kind casts
     * target to h7.h_2.
     */
    @Override
    public final void C(y0_2 event) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
            default: {
                // Calls a() on the holder's g, h, i and j fields in that order, each cast to its
                // own type; a field of another type throws ClassCastException before the later
                // calls run.
                h7.h_2 holder = (h7.h_2)target;

                ((a0_2)holder.g).a();
                ((b0_2)holder.h).a();
                ((c0_2)holder.i).a();
                ((d0_2)holder.j).a();

                break;
            }
        }
    }

    @Override
    public final void E(int repeatMode, l0_2 override) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void F(o0_2 playbackState) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Position changes are ignored for every kind.
     */
    @Override
    public final void G(a1_2 oldPos, a1_2 newPos, int reason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void H(v0_2 mediaItem) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Although it receives the same u0_2 type as j, this callback does nothing for any kind;
     * retries and error screens are driven only from j.
     */
    @Override
    public final void I(u0_2 error) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void J(boolean isPlaying) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void K(k1_2 timeline, int reason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void L(int width, int height) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void Q(boolean shuffleEnabled) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Loading changes are ignored; the loaders are toggled only by state 2 in D.
     */
    @Override
    public final void a(boolean loading) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void c(int mediaItemIndex) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void d(int index) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void e(w1_2 videoSize) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void f(int rotation) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void g(boolean muted) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void h(int lastMediaItemIndex) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void i(s1.d_2 cueGroup) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Handles a player error by its code in error.u: 1002 retries at once, and 2004 retries up to
     * three times per failure run. Anything else, or a 2004 past the limit or with stopRetrying
     * set, ends in the error screen. Kind 2 leaves the whole decision to the fragment.
     */
    @Override
    public final void j(u0_2 error) {
        switch (kind) {

            // ================= PlaybackController =================
            case 0: {
                PlaybackController controller = (PlaybackController) target;
                int code = error.u;

                // Code 1002 neither checks stopRetrying nor counts toward retryCount, so it is
                // retried each time it arrives.
                if (code == 1002) {

                    controller.player.a0();

                    // Retry immediately
                    controller.player.e();
                    controller.player.Y();

                }
                else if (code == 2004 && !controller.stopRetrying && controller.retryCount < 3) {

                    // Retry with a limit so a failing stream does not loop forever
                    controller.player.a0();
                    controller.player.e();
                    controller.player.Y();

                    // Trace: retryCount goes 0, 1, 2, 3 over three 2004 errors; the fourth fails
                    // the retryCount < 3 test and falls to the else branch, unless D saw state 3
                    // in between and reset it.
                    controller.retryCount++;
                }
                else {
                    // Final failure: show the error
                    controller.playbackFailed = true;

                    ((ProgressBar) controller.uiHolder.progressBar).setVisibility(View.GONE);
                    // playbackFailed is set and the progress bar hidden before showError runs, so
                    // the loader is already gone when the error appears.
                    controller.showError();
                }

                break;
            }

            // ================= PlayerActivity =================
            case 1: {
                PlayerActivity activity = (PlayerActivity) target;
                PlayerViewHolder view = activity.playerViewHolder;

                // Without a view holder the error is dropped entirely: no retry, no count and no
                // error views.
                if (view == null) break;

                int code = error.u;

                if (code == 1002) {

                    activity.player.a0();

                    // Retry immediately
                    activity.player.e();
                    activity.player.Y();
                }
                else if (code == 2004 && !activity.stopRetrying && activity.retryCount < 3) {

                    // Same retry sequence and three-try limit as kind 0, counted on the activity's
                    // own retryCount.
                    activity.player.a0();
                    activity.player.e();
                    activity.player.Y();
                    activity.retryCount++;
                }
                else {
                        activity.playbackFailed = true;
                        view.loadingView.setVisibility(android.view.View.GONE);


                        // The content view is hidden and the error view shown here, before
                        // showError is called.
                        activity.stateViews.contentView.setVisibility(android.view.View.GONE);
                        activity.stateViews.errorView.setVisibility(android.view.View.VISIBLE);


                        activity.showError();

                }

                break;
            }

            // ================= VideoFragment =================
            case 2: {
                VideoFragment frag = (VideoFragment) target;

                // All retry and error handling for the fragment lives in handlePlaybackError; this
                // listener keeps no count for it.
                frag.handlePlaybackError();

                break;
            }
        }
    }

    /**
     * Ignored for every kind.
     */
    @Override
    public final void n(boolean canMove) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void o() {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void p(u1.c_2 metadata) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void q(s1_2 change) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void r(x0_2 info) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Receives a q0_2 error, but no kind acts on it.
     */
    @Override
    public final void s(q0_2 error) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void t(List cues) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Nothing happens here; state changes reach the screens only through D.
     */
    @Override
    public final void v(int state, boolean playsWhenReady) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void x(int visibility, boolean visible) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Track changes are ignored for every kind, like the other empty callbacks above.
     */
    @Override
    public final void y(q1_2 tracks) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }
}
