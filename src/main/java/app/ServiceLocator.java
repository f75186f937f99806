/*
 * Builds the static ServiceRegistry once, at class initialization, mapping three classes to their
 * singleton factories and passing copies of both maps plus a default factory.
 */
package app;

import j4.ServiceRegistry;

import java.util.HashMap;

public abstract class ServiceLocator {
    public static final ServiceRegistry components;

    static {
        HashMap serviceFactories = new HashMap();
        HashMap classProviderContainerFactories = new HashMap();
        // Each registered type is dropped from the second map so it is handled by one factory only.
        serviceFactories.put(ServiceLocator.class, ServiceLocatorFactory.INSTANCE);
        classProviderContainerFactories.remove(ServiceLocator.class);
        serviceFactories.put(app.push.types.EventRecord.class, EventRecordFactory.INSTANCE);
        classProviderContainerFactories.remove(app.push.types.EventRecord.class);
        serviceFactories.put(app.push.types.EventEnvelope.class, EventEnvelopeFactory.INSTANCE);
        classProviderContainerFactories.remove(app.push.types.EventEnvelope.class);
        // Both maps are copied here, so the registry does not see later changes to the local maps.
        components = new ServiceRegistry(new HashMap(serviceFactories), new HashMap(classProviderContainerFactories), pb.DefaultFactory.INSTANCE, 12);
    }
}
