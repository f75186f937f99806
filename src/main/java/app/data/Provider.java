/*
 * Describes one provider entry built from JSON by fromJson, which fills every field from the
 * object; the static single-thread executor and main-thread handler are shared by all instances.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class Provider {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public String name;
    public String logo;
    public String api;
    public String type;
    public String xorKey;
    public boolean hasHeader;
    public boolean hasVpnDetection;
    public boolean customUa;

    public static Provider fromJson(JSONObject json) throws JSONException {
        // replaceFirst treats "psp_" as a pattern and removes its first occurrence anywhere in the
        // name, e.g. "psp_alpha" becomes "alpha".
        String name = json.getString("name").replaceFirst("psp_", "");
        Provider provider = new Provider();
        provider.name = name;
        provider.logo = json.getString("logo");
        provider.api = json.getString("api");
        provider.type = json.getString("type");
        // name, logo, api and type are required and throw JSONException when absent; these
        // remaining keys fall back to empty or false.
        provider.xorKey = json.optString("xorKey", "");
        provider.hasHeader = json.optBoolean("hasHeader", false);
        provider.hasVpnDetection = json.optBoolean("hasVpnDetection", false);
        provider.customUa = json.optBoolean("customUa", false);
        return provider;
    }
}
