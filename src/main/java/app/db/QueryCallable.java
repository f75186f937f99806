/*
 * A favourites-database query for Room's LiveData (InvalidationTracker.createLiveData), chosen by
 * kind: 1 lists the favourite channels, any other kind reads the fav_data row.
 */
package app.db;

import com.velromex.tv.room.db.AppDatabase;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final int kind;

    public QueryCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 1) {
            return AppDatabase.instance.favoriteDao().getChannels();
        }
        return AppDatabase.instance.favoriteDao().getData();
    }
}
