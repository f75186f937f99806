/*
 * Plain data record for one category with no behaviour of its own; like the other data classes it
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
    public String id;
    public String name;
    public String slug;
    public String description;
    public String logo;
    public JSONArray links;
    public boolean isDefault;
    public boolean visible;
    public boolean featured;
    public boolean hasLive;

}
