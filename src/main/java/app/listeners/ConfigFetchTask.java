/*
 * Holds five untyped values and, when k runs, reads them as a fetch handler, an installation-ID
 * task, an auth-token task, a Date and a HashMap of custom signals, then runs a fetch with them.
 * Both Firebase Installations tasks must have succeeded before handler.a is called.
 * PlayerControlClickListener reads the same five slots as floating-player objects, so the field
 * names fit only this path.
 */
package app.listeners;

public final class ConfigFetchTask {
    public final Object fetchHandler;
    public final Object authTokenTask;
    public final Object customSignals;
    public final Object fetchTime;
    public final Object installationIdTask;

    public ConfigFetchTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.fetchHandler = obj;
        this.installationIdTask = obj2;
        this.authTokenTask = obj3;
        this.fetchTime = obj4;
        this.customSignals = obj5;
    }
}
