/*
 * Builds one of three services from a component container, choosing by the int type fixed at
 * construction. Types 0 and 1 delegate to the messaging and remote config registrars. Any other
 * type constructs an rb.RemoteConfigClient directly, pulling its dependencies and a qualified
 * Executor from the container.
 */
package app;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class ComponentRegistrarFactory implements ta.ComponentFactory {
    public final ta.QualifiedType executorKey;
    public final int type;

    public ComponentRegistrarFactory(ta.QualifiedType executorKey, int type) {
        this.type = type;
        this.executorKey = executorKey;
    }

    @Override
    public final Object create(kd.CategoryViews view) {
        Object service;
        // Any type other than 0 or 1, negative values included, falls through to the default
        // branch.
        switch (this.type) {
            case 0:
                service = FirebaseMessagingRegistrar.a(this.executorKey, view);
                return service;
            case 1:
                service = RemoteConfigRegistrar.a(this.executorKey, view);
                return service;
            default:
                Context context = (Context) view.get(Context.class);
                return new rb.RemoteConfigClient(context, ((ma.g_2) view.get(ma.g_2.class)).d(), view.getProvider(rb.RemoteConfigInterop.class), view.getDeferred(cc.b_2.class), (Executor) view.getQualified(this.executorKey));
        }
    }
}
