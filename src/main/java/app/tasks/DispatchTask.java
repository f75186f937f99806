/*
 * The app's part of app.DispatchTask (which stays out of the build with its library cases): packs
 * three untyped values and a kind into one Runnable. Kind 16 makes a blocking HTTP GET and reports
 * the body or an error text to a ResultCallback; kind 17 delivers a response on the main thread;
 * kind 13 gives focus back to the Settings list after a page shown inside it is closed.
 * Every other kind runs the link lookup: pick a named channel from an M3U playlist and build the
 * link JSON for a LinkCallback.
 */
package app.tasks;

import android.util.Log;
import android.view.View;

import app.databinding.FragmentSettingsBinding;
import app.data.LinkEntry;
import app.extract.Callbacks;
import app.extract.LinkCallback;
import app.extract.ResultCallback;
import app.util.LinkUtils;
import app.ui.SettingsFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchTask(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 13: {
                SettingsFragment settingsFragment = (SettingsFragment) this.first;
                FragmentSettingsBinding fragmentSettingsBinding = (FragmentSettingsBinding) this.second;
                View view = (View) this.third;
                // Fall back to the default view when the requested one cannot take focus.
                if (settingsFragment.binding == fragmentSettingsBinding) {
                    if (settingsFragment.isAdded()) {
                        if (view != null) {
                            // defaultFocusView takes focus when the view is null, detached, not
                            // shown, not focusable, or refuses requestFocus. Only an attached,
                            // visible, focusable view that accepts focus keeps it.
                            if (!view.isAttachedToWindow()) {
                                fragmentSettingsBinding.defaultFocusView.requestFocus();
                            } else if (!view.isShown()) {
                                fragmentSettingsBinding.defaultFocusView.requestFocus();
                            } else if (view.isFocusable()) {
                                if (!view.requestFocus()) {
                                    fragmentSettingsBinding.defaultFocusView.requestFocus();
                                }
                            } else {
                                fragmentSettingsBinding.defaultFocusView.requestFocus();
                            }
                        } else {
                            fragmentSettingsBinding.defaultFocusView.requestFocus();
                        }
                    }
                }
                return;
            }
            case 16: {
                String url = (String) this.first;
                HashMap headers = (HashMap) this.second;
                ResultCallback callback = (ResultCallback) this.third;
                // Case 16 makes a blocking GET and reports either the joined body or an error text
                // to the callback.
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    boolean userAgentSet = false;
                    // Only the user-agent header name is matched case-insensitively. A literal
                    // "null" value is sent as an empty User-Agent, while every other header is set
                    // exactly as given.
                    if (!headers.isEmpty()) {
                        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                            String name = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            if ("user-agent".equalsIgnoreCase(name)) {
                                if ("null".equals(value)) {
                                    value = "";
                                }
                                connection.setRequestProperty("User-Agent", value);
                                userAgentSet = true;
                            } else {
                                connection.setRequestProperty(name, value);
                            }
                        }
                    }
                    // When the caller supplied no user agent, the system http.agent property is
                    // sent instead.
                    if (!userAgentSet) {
                        connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                    }
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder body = new StringBuilder();
                        while (true) {
                            // readLine strips line endings, so the lines are joined without
                            // separators and a multi-line body arrives as one line.
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            body.append(line);
                        }
                        bufferedReader.close();
                        Callbacks.respond(body.toString(), callback);
                    } else {
                        StringBuilder message = new StringBuilder();
                        message.append("http://Error response code: ");
                        message.append(responseCode);
                        Callbacks.fail(message.toString(), callback);
                    }
                } catch (IOException e) {
                    // MalformedURLException is an IOException, so a bad URL is reported here too,
                    // as its message with the same prefix.
                    Callbacks.fail("http://" + e.getMessage(), callback);
                } finally {
                    // disconnect runs on every path, and the null check covers a failure before
                    // any connection was opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 17: {
                // Case 17 logs the response at error level, then passes it to the callback. A null
                // or empty extras map counts as a success.
                String response = (String) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                Map extras = (Map) this.third;
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(response);
                Log.e("Pro sendResponse", logMessage.toString());
                callback.onResult(response, extras == null || extras.isEmpty());
                return;
            }
            default: {
                // The default case parses source and takes the first entry whose name equals the
                // requested name and whose url is non-null; entries with that name but no url are
                // skipped. The result is a one-element JSON array holding "Link 1", the built
                // link, the scheme and the api, with a null api sent as empty.
                String source = (String) this.first;
                String name = (String) this.second;
                LinkCallback callback = (LinkCallback) this.third;
                // This fallback is what gets delivered when no entry matches or the JSON cannot be
                // built.
                String result = "https://error.m3u8";
                Iterator it = LinkUtils.parse(source).entries.iterator();
                // Use the first entry with the requested name that has a URL.
                while (true) {
                    if (it.hasNext()) {
                        LinkEntry entry = (LinkEntry) it.next();
                        String entryName = entry.name;
                        // The comparison runs on entryName, so a null requested name never
                        // matches.
                        if (entryName != null && entryName.equals(name)) {
                            String entryUrl = entry.url;
                            if (entryUrl != null) {
                                String link = LinkUtils.buildLink(entryUrl, entry.userAgent, entry.referer, entry.origin, entry.cookie);
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "Link 1");
                                    jsonObject.put("link", link);
                                    jsonObject.put("scheme", entry.drmScheme);
                                    String api = entry.licenseKey;
                                    if (api == null) {
                                        api = "";
                                    }
                                    jsonObject.put("api", api);
                                    jsonArray.put(jsonObject);
                                    // result is replaced only after the whole array is built, so a
                                    // JSONException leaves the fallback in place.
                                    result = jsonArray.toString();
                                } catch (JSONException ignored) {
                                }
                                // The search stops at the first usable entry even if building its
                                // JSON failed.
                                break;
                            } else {
                                continue;
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The true flag is passed on every path, whether or not a link was found.
                Callbacks.deliver(callback, true, result);
                return;
            }
        }
    }
}
