/*
 * PlayerControlClickListener reads the five parts of one floating-player window, to toggle landscape
 * (case 8): the FloatingPlayer service, the window's PlaybackController, the window view,
 * its PlayerUiHolder and its FloatingPlayerBinding.
 */
package app.listeners;

public final class FloatingWindowParts {
    public final Object floatingPlayer;
    public final Object windowView;
    public final Object binding;
    public final Object uiHolder;
    public final Object controller;

    public FloatingWindowParts(Object floatingPlayer, Object controller, Object windowView, Object uiHolder, Object binding) {
        this.floatingPlayer = floatingPlayer;
        this.controller = controller;
        this.windowView = windowView;
        this.uiHolder = uiHolder;
        this.binding = binding;
    }
}
