/*
 * Reads M3U playlists for the link lookup (app.tasks.DispatchTask default case). parse keeps one
 * LinkEntry per #EXTINF with the request values of the #EXTVLCOPT lines and the DRM values of the
 * #KODIPROP lines that follow it; buildLink appends those request values to the url after a '|'
 * ("url|User-Agent=..&Referer=.."), the form the players split again. resolve fetches a playlist
 * (or takes its text as given) and runs the lookup for one channel name. links and headers build
 * the streams of link data and a stream's request headers for both players.
 */
package app.util;

import android.text.TextUtils;

import app.data.LinkEntry;
import app.data.StreamLink;
import app.extract.LinkCallback;
import app.extract.ResultCallback;
import app.tasks.DispatchTask;

import executors.Workers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LinkUtils {
    /** A url's start: where urlStart looks for the url stuck to a directive. */
    private static final Pattern ADDRESS = Pattern.compile("(https?|rtmp|rtsp)://");

    public final ArrayList entries = new ArrayList();

    private LinkUtils() {
    }

    /**
     * Accepts a playlist with one directive per line, and also one whose lines were joined (the
     * app's GET joins the body's lines): every M3U directive (#EXT..., #KODIPROP) starts a new
     * line, a '#' elsewhere (in a name or a value) does not, and a url stuck to the end of a
     * directive is split off.
     */
    public static LinkUtils parse(String source) {
        LinkUtils result = new LinkUtils();
        if (source == null) {
            return result;
        }
        ArrayList lines = new ArrayList();
        for (String raw : source.replace("\r", "\n").replaceAll("#(EXT|KODIPROP)", "\n#$1").split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            int split = line.startsWith("#") ? urlStart(line) : -1;
            if (split > 0) {
                lines.add(line.substring(0, split).trim());
                lines.add(line.substring(split).trim());
            } else {
                lines.add(line);
            }
        }
        LinkEntry entry = null;
        for (Object item : lines) {
            String line = (String) item;
            if (line.startsWith("#EXTINF")) {
                entry = new LinkEntry();
                int comma = line.lastIndexOf(',');
                entry.name = comma >= 0 ? line.substring(comma + 1).trim() : null;
            } else if (line.startsWith("#")) {
                if (entry == null) {
                    continue;
                }
                String lower = line.toLowerCase();
                String value = line.substring(line.indexOf('=') + 1).trim();
                if (lower.startsWith("#extvlcopt:http-user-agent=")) {
                    entry.userAgent = value;
                } else if (lower.startsWith("#extvlcopt:http-referrer=") || lower.startsWith("#extvlcopt:http-referer=")) {
                    entry.referer = value;
                } else if (lower.startsWith("#extvlcopt:http-origin=")) {
                    entry.origin = value;
                } else if (lower.startsWith("#extvlcopt:http-cookie=")) {
                    entry.cookie = value;
                } else if (lower.startsWith("#kodiprop:inputstream.adaptive.license_type=")) {
                    entry.drmScheme = value;
                } else if (lower.startsWith("#kodiprop:inputstream.adaptive.license_key=")) {
                    entry.licenseKey = value;
                }
            } else if (entry != null) {
                entry.url = line;
                result.entries.add(entry);
                entry = null;
            }
        }
        return result;
    }

    /**
     * Index where a url stuck to the end of a directive starts, or -1: the first "scheme://" in the
     * line that starts after the directive's own value (or #EXTINF's name) began, so an address in
     * the url's own '|' headers stays with the url.
     */
    private static int urlStart(String line) {
        Matcher address = ADDRESS.matcher(line);
        while (address.find()) {
            int start = address.start();
            // The name of #EXTINF starts after the comma before the url; other directives' values
            // start after their first '='.
            int valueStart = line.startsWith("#EXTINF") ? line.lastIndexOf(',', start) + 1 : line.indexOf('=') + 1;
            if (valueStart > 0 && start > valueStart) {
                return start;
            }
        }
        return -1;
    }

    public static String buildLink(String url, String userAgent, String referer, String origin, String cookie) {
        StringBuilder headers = new StringBuilder();
        appendHeader(headers, "User-Agent", userAgent);
        appendHeader(headers, "Referer", referer);
        appendHeader(headers, "Origin", origin);
        appendHeader(headers, "Cookie", cookie);
        if (headers.length() == 0) {
            return url;
        }
        return url + "|" + headers;
    }

    private static void appendHeader(StringBuilder headers, String name, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        if (headers.length() > 0) {
            headers.append('&');
        }
        headers.append(name).append('=').append(value);
    }

    /**
     * Looks the channel called name up in a playlist: an http(s) playlist is fetched first, any
     * other text is the playlist itself. The link JSON reaches callback on the main thread.
     */
    public static void resolve(String playlist, String name, LinkCallback callback) {
        if (playlist != null && playlist.startsWith("http")) {
            Workers.BACKGROUND.execute(new DispatchTask(playlist, new HashMap(), (ResultCallback) (text, isSuccess) ->
                    Workers.BACKGROUND.execute(new DispatchTask(isSuccess ? text : "", name, callback, 18)), 16));
        } else {
            Workers.BACKGROUND.execute(new DispatchTask(playlist, name, callback, 18));
        }
    }

    /**
     * The streams (StreamLink) of link data: a JSON array of links, or any other non-empty text as
     * one bare url. A first link with a "playlist" is looked up by its "channel" name instead
     * (resolve): null is returned and the link JSON found reaches callback.
     */
    public static ArrayList links(String data, LinkCallback callback) {
        JSONArray array;
        try {
            array = new JSONArray(data);
        } catch (JSONException | NullPointerException e) {
            array = new JSONArray();
            if (!TextUtils.isEmpty(data)) {
                try {
                    array.put(new JSONObject().put("link", data));
                } catch (JSONException ignored) {
                }
            }
        }
        JSONObject first = array.optJSONObject(0);
        if (first != null && first.has("playlist")) {
            resolve(first.optString("playlist"), first.optString("channel", null), callback);
            return null;
        }
        ArrayList links = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                links.add(StreamLink.fromJson(object, i));
            }
        }
        return links;
    }

    /**
     * The headers a stream's address is fetched with: its non-empty user agent, referer and origin.
     */
    public static HashMap headers(String userAgent, String referer, String origin) {
        HashMap headers = new HashMap();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (!TextUtils.isEmpty(origin)) {
            headers.put("Origin", origin);
        }
        return headers;
    }
}
