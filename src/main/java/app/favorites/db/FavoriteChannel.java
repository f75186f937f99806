/*
 * One favourite channel (table fav_channels): its shown name, image, links (what the player opens)
 * and, for a channel of a playlist, that playlist. The id is given by the database.
 */
package app.favorites.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "fav_channels")
public final class FavoriteChannel {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String image;
    public String link;
    public String playlist;

    public FavoriteChannel(String name, String image, String link, String playlist) {
        this.name = name;
        this.image = image;
        this.link = link;
        this.playlist = playlist;
    }
}
