/*
 * Runnable MoreFragment posts one second after its view is created; kind 16 fills the
 * recommendations.
 */
package app.listeners;

import app.ui.MoreFragment;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16:
                ((MoreFragment) target).showRecommendations();
                break;
        }
    }
}
