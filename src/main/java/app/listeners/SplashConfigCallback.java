/*
 * Handles the two network results of the splash startup, chosen by the action code. Action 0
 * parses the first config response, builds the activity's apiUrl and starts fetchData. Any other
 * code parses the data response into settings and finishes loading. The raw config in configJson
 * is saved as a backup on success and is passed to loadBackupConfig when the data step fails.
 * Failures either show the retry panel or fall back to that backup config.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;

import app.extract.ResultCallback;
import app.utils.Prefs;

import com.velromex.tv.activities.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashConfigCallback implements ResultCallback {
    public final int action;
    public final SplashActivity activity;
    /**
     * Config text carried over from the earlier step; it is stored under backup_remote_config and
     * reused by loadBackupConfig.
     */
    public final String configJson;

    public SplashConfigCallback(SplashActivity activity, String configJson, int action) {
        this.action = action;
        this.activity = activity;
        this.configJson = configJson;
    }

    @Override
    public final void onResult(String result, boolean isSuccess) {
        switch (this.action) {
            case 0:
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing success key counts as true; only an explicit false leads to
                        // the retry panel.
                        if (jsonObject.optBoolean("success", true)) {
                            // getString throws when api_url is absent, and the empty catch turns
                            // that into the retry path below.
                            final String apiHost = jsonObject.getString("api_url");
                            // apiUrl puts the optional proxy_url in front: proxy "p/" with api_url
                            // "h" gives "p/h", and with no proxy it is just "h". The stored
                            // api_host and the fetchData call both get the api_url without the
                            // proxy.
                            this.activity.apiUrl = jsonObject.optString("proxy_url", "") + apiHost;
                            final String telegramUrl = this.activity.appConfig.telegramUrl;
                            final String websiteUrl = this.activity.appConfig.websiteUrl;
                            this.activity.appConfig.telegramUrl = telegramUrl;
                            this.activity.appConfig.websiteUrl = websiteUrl;
                            Prefs.get(this.activity).edit().putString("backup_remote_config", this.configJson).apply();
                            Prefs.get(this.activity).edit().putString("api_host", apiHost).apply();
                            this.activity.fetchData(apiHost);
                            // Returning here skips the retry panel, which every failure reaches:
                            // an unsuccessful result, a parse error, or success set to false.
                            return;
                        }
                    }
                    catch (JSONException | IndexOutOfBoundsException throwable) { }
                }
                ((LinearLayout) this.activity.binding.retryLayout).setVisibility(View.VISIBLE);
                // canRetry true marks this failure as retryable, unlike the marker case further
                // down.
                this.activity.canRetry = true;
                break;
            default:
                if (isSuccess) {
                    try {
                        // Only the first element of a JSON array is read; an empty array or a body
                        // that is not an array goes to the catch.
                        final JSONObject settingsJson = new JSONArray(result).getJSONObject(0);
                        this.activity.settings = Prefs.parseSettings(this.activity, this.activity.remoteConfig, settingsJson);
                        // app_versions defaults to "3" when the key is absent.
                        this.activity.appVersions = settingsJson.optString("app_versions", "3");
                        // When the backup host is in use, its apiUrl is saved as api_host;
                        // otherwise the api_timer key for the current hostIndex is set to -1.
                        if (this.activity.useBackupHost) {
                            Prefs.get(this.activity).edit().putString("api_host", this.activity.apiUrl).apply();
                        }
                        else {
                            Prefs.get(this.activity).edit().putLong("api_timer" + this.activity.hostIndex, -1L).apply();
                        }
                        this.activity.onConfigLoaded();
                        break;
                    }
                    catch (JSONException | IndexOutOfBoundsException t) {
                        // Data that cannot be parsed falls back to the saved config instead of
                        // showing the retry panel.
                        this.activity.loadBackupConfig(this.configJson);
                        break;
                    }
                }
                // Reached only on failure, because every success path breaks above. A result equal
                // to this fixed marker string stops retrying and shows the panel with canRetry
                // false; any other failure tries the backup config.
                if (!"cHJvX2lzX3Bybw==".equals(result)) {
                    this.activity.loadBackupConfig(this.configJson);
                    break;
                }
                this.activity.canRetry = false;
                ((LinearLayout) this.activity.binding.retryLayout).setVisibility(View.VISIBLE);
                break;
        }
    }
}
