/*
 * A marker a channel list hands to its ChannelAdapter (playerListener) and that the long-press
 * path passes along with the channel: the favourites list gives kind 28.
 */
package app.store;

public final class StoreHandle {
    public StoreHandle(int kind) {
    }
}
