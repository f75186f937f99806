/*
 * Plain data record for one channel with no behaviour of its own; like the other data classes it
 * exposes a static single-thread executor and a handler bound to the main looper.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public final class Category {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public int sortOrder;
    public String name;
    public String logo;
    public String type;
    public String group;
    public String linksText;
    public JSONArray links;
    public boolean isDefault;
    public boolean visible;
    public boolean favorite;
    public boolean vpnRestricted;

}
