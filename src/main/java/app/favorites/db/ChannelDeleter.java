/*
 * Deletes a single favorite channel row, binding channelId as the only parameter, and always
 * returns null.
 */
package app.favorites.db;

import ne.l_2;

public final class ChannelDeleter implements l_2 {
    public final int channelId;

    public ChannelDeleter(int i) {
        this.channelId = i;
    }

    @Override
    public final Object a(Object obj) {
        b5.a_2 db = (b5.a_2) obj;
        b5.c_2 statement = db.c0("DELETE FROM fav_channels WHERE id = ?");
        try {
            statement.j(channelId);
            // Stepping once runs the DELETE; an id with no matching row deletes nothing.
            statement.S();
        } finally {
            statement.close();
        }
        return null;
    }
}
