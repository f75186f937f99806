/*
 * Inserts its stored item through one of the owner's insert adapters. Kind 0 writes a FavoriteData
 * through dataInsertAdapter, and any other kind writes a FavoriteChannel through
 * channelInsertAdapter. The item must match the kind or the cast fails, and a() always returns
 * null.
 */
package app.favorites.db;

import ne.l_2;

public final class FavoriteInserter implements l_2 {
    public final int kind;
    public final FavoriteDao owner;
    public final Object item;

    public FavoriteInserter(FavoriteDao donateFeed, Object obj, int i) {
        this.kind = i;
        this.owner = donateFeed;
        this.item = obj;
    }

    @Override
    public final Object a(Object obj) {
        switch (kind) {
            case 0:
                FavoriteData data = (FavoriteData) item;
                b5.a_2 connection = (b5.a_2) obj;
                ((FavoriteInsertAdapter) owner.dataInsertAdapter).insert(connection, data);
                break;
            default:
                FavoriteChannel channel = (FavoriteChannel) item;
                b5.a_2 channelConnection = (b5.a_2) obj;
                ((FavoriteInsertAdapter) owner.channelInsertAdapter).insert(channelConnection, channel);
                break;
        }
        return null;
    }
}
