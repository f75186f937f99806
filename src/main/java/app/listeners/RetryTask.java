/*
 * Runnable whose mode picks the action: mode 0 scrolls owner.linksView to the top, and any other
 * mode calls owner.showError() only while owner.stopRetrying is set.
 */
package app.listeners;

public final class RetryTask implements Runnable {
    public final PlaybackController owner;
    public final int mode;

    public RetryTask(PlaybackController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.linksView.scrollToPosition(0);
                break;
            default:
                if (owner.stopRetrying) {
                    owner.showError();
                    break;
                }
                break;
        }
    }
}
