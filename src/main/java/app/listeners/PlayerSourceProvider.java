/*
 * Wraps one h2.f_2 source behind the h2.o_2 interface; i ignores its mediaItem argument and the
 * type field.
 */
package app.listeners;

import h2.n_2;
import h2.o_2;

import s1.l0_2;

public final class PlayerSourceProvider implements o_2 {

    public final int type;
    public final h2.f_2 source;

    public PlayerSourceProvider(h2.f_2 source, int id) {
        this.type = id;
        this.source = source;
    }

    // Every media item is served by the same prepared source
    @Override // h2.o_2
    public final n_2 i(l0_2 mediaItem) {
        return source;
    }
}
