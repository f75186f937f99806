/*
 * The app's remote config values. Firebase Remote Config's servers cannot be had, so the values
 * are the JSON object the splash fetches from the config URL that the config_url resource names.
 */
package common;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigRepo {
    public final String json;
    public final JSONObject values;

    public ConfigRepo(String json) throws JSONException {
        this.json = json;
        this.values = new JSONObject(json);
    }

    public String getString(String key, String fallback) {
        return values.optString(key, fallback);
    }
}
