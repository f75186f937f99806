/*
 * A one-method callback whose behaviour is fixed by the kind given at construction, with a()
 * casting its argument to whatever that branch expects. Kinds 0 and 1 run queries on a b5.a_2
 * connection and map rows into FavoriteData or FavoriteChannel objects. Kind 2 reads the night
 * flag from Resources, kinds 3 and 4 step a statement the caller supplies, and any other kind
 * narrows an element to p_2. Pairing a kind with the wrong argument type fails with
 * ClassCastException.
 */
package app.favorites.db;

import android.content.res.Resources;

import ce.j_2;

import java.util.ArrayList;

import ne.l_2;

import xe.p_2;

// Database and helper callbacks, selected by kind.
public final class FavoritesReader implements l_2 {
    /**
     * Chooses the branch in a(); any value other than 0 to 4 takes the default branch.
     */
    public final int kind;

    public FavoritesReader(int i) {
        this.kind = i;
    }

    @Override
    public final Object a(Object obj) {
        switch (this.kind) {
            case 0: {
                b5.a_2 connection = (b5.a_2) obj;
                // Only the row with id 1 is read, and LIMIT 1 keeps the result to at most one row.
                b5.c_2 statement = connection.c0("SELECT * FROM fav_data WHERE id = 1 LIMIT 1");
                try {
                    // Each column index is looked up by its name before any row is stepped, so the
                    // column order of SELECT * does not matter to the reads below.
                    int idIndex = w9.a_2.k(statement, "id");
                    int eventsIndex = w9.a_2.k(statement, "events");
                    int eventCatsIndex = w9.a_2.k(statement, "eventCats");
                    int categoriesIndex = w9.a_2.k(statement, "categories");
                    int sportsIndex = w9.a_2.k(statement, "sports");
                    int highlightsIndex = w9.a_2.k(statement, "highlights");
                    // Stays null when the table has no row with id 1, so the caller gets null
                    // rather than an empty object.
                    FavoriteData data = null;
                    if (statement.S()) {
                        // A NULL column is turned into a null string instead of being read as
                        // text.
                        String events = statement.isNull(eventsIndex) ? null : statement.i(eventsIndex);
                        String eventCats = statement.isNull(eventCatsIndex) ? null : statement.i(eventCatsIndex);
                        String categories = statement.isNull(categoriesIndex) ? null : statement.i(categoriesIndex);
                        String sports = statement.isNull(sportsIndex) ? null : statement.i(sportsIndex);
                        String highlights = statement.isNull(highlightsIndex) ? null : statement.i(highlightsIndex);
                        data = new FavoriteData(events, eventCats, categories, sports, highlights);
                        // The id is set after construction and narrowed from long to int.
                        data.id = (int) statement.getLong(idIndex);
                    }
                    return data;
                } finally {
                    // The finally block closes the statement even when a column read throws.
                    statement.close();
                }
            }
            case 1: {
                b5.a_2 connection = (b5.a_2) obj;
                b5.c_2 statement = connection.c0("SELECT * FROM fav_channels");
                try {
                    int idIndex = w9.a_2.k(statement, "id");
                    int nameIndex = w9.a_2.k(statement, "name");
                    int imageIndex = w9.a_2.k(statement, "image");
                    int linkIndex = w9.a_2.k(statement, "link");
                    int playlistIndex = w9.a_2.k(statement, "playlist");
                    // Stays empty when fav_channels has no rows; rows are added in the order the
                    // query returns them.
                    ArrayList arrayList = new ArrayList();
                    while (statement.S()) {
                        String name = statement.isNull(nameIndex) ? null : statement.i(nameIndex);
                        String image = statement.isNull(imageIndex) ? null : statement.i(imageIndex);
                        String link = statement.isNull(linkIndex) ? null : statement.i(linkIndex);
                        FavoriteChannel channel = new FavoriteChannel(name, image, link, statement.isNull(playlistIndex) ? null : statement.i(playlistIndex));
                        channel.id = (int) statement.getLong(idIndex);
                        arrayList.add(channel);
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            }
            case 2: {
                Resources resources = (Resources) obj;
                oe.g_2.e(resources, "resources");
                // True when the night UI mode is active.
                return Boolean.valueOf((resources.getConfiguration().uiMode & 48) == 32);
            }
            case 3: {
                b5.c_2 statement = (b5.c_2) obj;
                oe.g_2.e(statement, "it");
                // Steps once and reports whether a row was produced; this branch never closes the
                // statement, so the caller still owns it.
                return Boolean.valueOf(statement.S());
            }
            case 4: {
                b5.c_2 statement = (b5.c_2) obj;
                oe.g_2.e(statement, "statement");
                j_2 ids = new j_2();
                while (statement.S()) {
                    // Only the first column of each row is used, narrowed from long to int.
                    ids.add(Integer.valueOf((int) statement.getLong(0)));
                }
                return com.bumptech.glide.d_2.d(ids);
            }
            default: {
                ee.f_2 element = (ee.f_2) obj;
                // Yields null for any element that is not a p_2, including a null element, because
                // instanceof is false for null.
                return element instanceof p_2 ? (p_2) element : null;
            }
        }
    }
}
