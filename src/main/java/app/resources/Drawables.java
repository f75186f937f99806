/*
 * Names drawable resources the player controls and chips load; every field reads its id from the
 * generated R.drawable.
 */
package app.resources;

import com.velromex.tv.R;

public abstract class Drawables {
    public static int check_24px = R.drawable.check_24px;
    public static int ic_lock = R.drawable.ic_lock;
    public static int ic_unlock = R.drawable.ic_unlock;
    public static int mode_crop = R.drawable.mode_crop;
    public static int mode_fill = R.drawable.mode_fill;
    public static int mode_fit = R.drawable.mode_fit;
    public static int volume_off_24px = R.drawable.volume_off_24px;
    public static int volume_up_24px = R.drawable.volume_up_24px;
}
