/*
 * Prepares and binds insert statements for the two favorite tables, chosen by kind: 0 targets
 * fav_channels and any other value targets fav_data. insert() picks the SQL text, bind() fills the
 * parameters in column order, and the statement is stepped once and then handed to b_2.g. Two
 * static helpers check a database name before creating a builder, and run a transaction callback
 * whose suspension marker is passed through unchanged.
 */
package app.favorites.db;

import ae.l_2;

import android.content.Context;

import u4.o_2;
import u4.t_2;

public final class FavoriteInsertAdapter {
    public final int kind;

    public FavoriteInsertAdapter(int i) {
        this.kind = i;
    }

    public static final t_2 databaseBuilder(Context context, Class cls, String str) {
        oe.g_2.e(context, "context");
        // The checks run in order: null or any name q0 rejects fails first, then the reserved
        // ':memory:' name; every other name reaches the t_2 constructor.
        if (str == null || ve.e_2.q0(str)) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        if (!oe.g_2.a(str, ":memory:")) {
            return new t_2(context, cls, str);
        }
        throw new IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }

    public static final Object runInTransaction(o_2 database, String str, ge.c_2 continuation) {
        // FavoritesReader(3) steps the statement once and returns whether it had a row. If c()
        // returns COROUTINE_SUSPENDED, that marker goes back to the caller; any other result is
        // replaced by l_2.a.
        Object c = database.c(str, new FavoritesReader(3), continuation);
        return c == fe.a_2.COROUTINE_SUSPENDED ? c : l_2.a;
    }

    // Binds the entity's fields; position 1 holds the id.
    public final void bind(b5.c_2 statement, Object obj) {
        switch (this.kind) {
            case 0:
                FavoriteChannel channel = (FavoriteChannel) obj;
                // The id always goes in position 1, and positions 2 and up follow the column order
                // of the INSERT text in insert().
                statement.j(channel.id);
                String name = channel.name;
                // A null field binds SQL NULL through b(position); note that h() takes the value
                // first and the position second.
                if (name == null) {
                    statement.b(2);
                } else {
                    statement.h(name, 2);
                }
                String image = channel.image;
                if (image == null) {
                    statement.b(3);
                } else {
                    statement.h(image, 3);
                }
                String link = channel.link;
                if (link == null) {
                    statement.b(4);
                } else {
                    statement.h(link, 4);
                }
                String playlist = channel.playlist;
                if (playlist == null) {
                    statement.b(5);
                    // This return ends the channel case after the last column, so control never
                    // falls through into the fav_data binding.
                    return;
                } else {
                    statement.h(playlist, 5);
                    return;
                }
            default:
                FavoriteData data = (FavoriteData) obj;
                statement.j(data.id);
                String events = data.events;
                if (events == null) {
                    statement.b(2);
                } else {
                    statement.h(events, 2);
                }
                String eventCats = data.eventCats;
                if (eventCats == null) {
                    statement.b(3);
                } else {
                    statement.h(eventCats, 3);
                }
                String categories = data.categories;
                if (categories == null) {
                    statement.b(4);
                } else {
                    statement.h(categories, 4);
                }
                String sports = data.sports;
                if (sports == null) {
                    statement.b(5);
                } else {
                    statement.h(sports, 5);
                }
                String highlights = data.highlights;
                if (highlights == null) {
                    statement.b(6);
                    return;
                } else {
                    statement.h(highlights, 6);
                    return;
                }
        }
    }

    public void insert(b5.a_2 connection, Object obj) {
        String str;
        oe.g_2.e(connection, "connection");
        switch (this.kind) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL. OR REPLACE overwrites any existing row
                // that conflicts with the new one.
                str = "INSERT OR REPLACE INTO `fav_channels` (`id`,`name`,`image`,`link`,`playlist`) VALUES (nullif(?, 0),?,?,?,?)";
                break;
            default:
                // OR IGNORE skips the insert when it conflicts with an existing fav_data row, so
                // the row already stored stays unchanged.
                str = "INSERT OR IGNORE INTO `fav_data` (`id`,`events`,`eventCats`,`categories`,`sports`,`highlights`) VALUES (?,?,?,?,?,?)";
                break;
        }
        b5.c_2 statement = connection.c0(str);
        try {
            bind(statement, obj);
            statement.S();
        } catch (Throwable th) {
            try {
                throw th;
            } catch (Throwable th2) {
                android.support.v4.media.session.b_2.g(statement, th);
                throw th2;
            }
        }
        // Reached only after a successful step, with null passed as the error.
        android.support.v4.media.session.b_2.g(statement, null);
    }
}
