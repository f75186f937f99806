/*
 * Adapts a payload and a boolean flag to three callback interfaces, each reading the payload as a
 * different type. As a value consumer it passes a media item and the flag to a controller
 * listener. As a completion listener it stores the flag as a preference. As a controller task it
 * converts bundles into media entries and replaces a session's items. The kind field only selects
 * the branch inside dispatch.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import fa.FixedArrayList;

import j4.ControllerListener;
import j4.ControllerTask;

import java.util.List;

public final class SessionCallbackAdapter implements t8.CompletionListener, ControllerTask, v1.ValueConsumer {
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public SessionCallbackAdapter(Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void accept(Object controller) {
        s1.MediaData mediaItem = (s1.MediaData) this.payload;
        boolean reset = this.flag;
        ((ControllerListener) controller).update(mediaItem, reset);
    }

    @Override
    public void onComplete(Object result) {
        Context context = (Context) this.payload;
        // The flag is written on completion whatever the result object is, since the result is
        // ignored.
        SharedPreferences.Editor edit = g8.ViewFinder.getPreferences(context).edit();
        edit.putBoolean("proxy_retention", this.flag);
        edit.apply();
    }

    @Override
    public Object dispatch(j4.PlaybackSession controller, j4.ClientInfo client, int requestId) {
        Bundle bundle;
        int type;
        // Kind 1 reads one Bundle; every other kind reads an IBinder carrying a list of bundles.
        switch (this.kind) {
            case 1:
                bundle = (Bundle) this.payload;
                s1.MediaEntry mediaItem;
                try {
                    // Parsing uses the client's version; a RuntimeException is logged and returned
                    // as a failed future instead of propagating.
                    mediaItem = s1.MediaEntry.fromBundle(client.clientVersion, bundle);
                } catch (RuntimeException e) {
                    v1.Logger.warn("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
                    return e8.FutureHelper.failedFuture(e);
                }
                FixedArrayList items = fa.FixedList.of(mediaItem);
                // A true flag uses index -1 and a fixed position value rather than the player's
                // current index and position; false keeps the current ones, each read after
                // checkAccess.
                if (this.flag) {
                    type = -1;
                } else {
                    controller.checkAccess();
                    type = controller.player.getCurrentIndex();
                }
                long position;
                if (this.flag) {
                    position = -9223372036854775807L;
                } else {
                    controller.checkAccess();
                    position = controller.player.getCurrentPosition();
                }
                return controller.setItems(client, items, type, position);
            default:
                IBinder binder = (IBinder) this.payload;
                FixedArrayList builtItems;
                try {
                    List bundles = s1.BundleLists.fromBinder(binder);
                    fa.FixedListBuilder builder = fa.FixedList.builder();
                    for (int j = 0; j < bundles.size(); j++) {
                        Bundle bundle2 = (Bundle) bundles.get(j);
                        // getClass forces a NullPointerException on a null entry, which the catch
                        // below turns into a failed future like any malformed bundle.
                        bundle2.getClass();
                        builder.add(s1.MediaEntry.fromBundle(client.clientVersion, bundle2));
                    }
                    builtItems = builder.build();
                } catch (RuntimeException e) {
                    v1.Logger.warn("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
                    return e8.FutureHelper.failedFuture(e);
                }
                // Same flag rule as the single-item branch: true means index -1 and the fixed
                // position.
                if (this.flag) {
                    type = -1;
                } else {
                    controller.checkAccess();
                    type = controller.player.getCurrentIndex();
                }
                long position2;
                if (this.flag) {
                    position2 = -9223372036854775807L;
                } else {
                    controller.checkAccess();
                    position2 = controller.player.getCurrentPosition();
                }
                return controller.setItems(client, builtItems, type, position2);
        }
    }
}
