/*
 * Holds five untyped values and, when k runs, reads them as a fetch handler, an installation-ID
 * task, an auth-token task, a Date and a HashMap of custom signals, then runs a fetch with them.
 * Both Firebase Installations tasks must have succeeded before handler.a is called.
 * PlayerControlClickListener reads the same five slots as floating-player objects, so the field
 * names fit only this path.
 */
package app.listeners;

import aa.m_2;

import java.util.Date;
import java.util.HashMap;

import t8.a_2;
import t8.n_2;

public final class ConfigFetchTask implements a_2 {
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

    @Override // t8.a_2
    public Object k(n_2 task) {
        ec.h_2 handler = (ec.h_2) this.fetchHandler;
        n_2 idTask = (n_2) this.installationIdTask;
        n_2 tokenTask = (n_2) this.authTokenTask;
        Date date = (Date) this.fetchTime;
        HashMap hashMap = (HashMap) this.customSignals;
        // The ID task is checked before the token task, so when both failed only the ID failure,
        // built with idTask.g(), is returned.
        if (!idTask.j()) {
            return com.bumptech.glide.c_2.q(new dc.c_2("Firebase Installations failed to get installation ID for fetch.", idTask.g()));
        }
        if (!tokenTask.j()) {
            return com.bumptech.glide.c_2.q(new dc.c_2("Firebase Installations failed to get installation auth token for fetch.", tokenTask.g()));
        }
        String installationId = (String) idTask.h();
        String authToken = ((ub.a_2) tokenTask.h()).a;
        try {
            ec.g_2 response = handler.a(installationId, authToken, date, hashMap);
            // A nonzero response.a returns the response at once through r; only a zero value goes
            // on to handler.e with response.b and then k with handler.c.
            return response.a != 0 ? com.bumptech.glide.c_2.r(response) : handler.e.e(response.b).k(handler.c, new m_2(23, response));
        } catch (dc.d_2 e) {
            return com.bumptech.glide.c_2.q(e);
        }
    }
}
