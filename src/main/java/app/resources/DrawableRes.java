/*
 * Names drawable resources the code loads; every field reads its id from the generated R.drawable.
 */
package app.resources;

import com.velromex.tv.R;

public abstract class DrawableRes {
    public static int assignment_turned_in_24px = R.drawable.assignment_turned_in_24px;
    public static int check_24px = R.drawable.check_24px;
    public static int ic_calender = R.drawable.ic_calender;
    public static int ic_infinity = R.drawable.ic_infinity;
    public static int ic_live = R.drawable.ic_live;
    public static int ic_time = R.drawable.ic_time;
    public static int icon = R.drawable.icon;
}
