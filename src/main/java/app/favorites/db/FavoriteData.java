/*
 * The feed files kept for a later start (table fav_data, one row with id 1): events, event
 * categories, categories, sports and highlights, each the file's text.
 */
package app.favorites.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "fav_data")
public final class FavoriteData {
    @PrimaryKey
    public int id = 1;
    public String events;
    public String eventCats;
    public String categories;
    public String sports;
    public String highlights;

    public FavoriteData(String events, String eventCats, String categories, String sports, String highlights) {
        this.events = events;
        this.eventCats = eventCats;
        this.categories = categories;
        this.sports = sports;
        this.highlights = highlights;
    }
}
