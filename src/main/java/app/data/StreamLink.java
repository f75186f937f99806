/*
 * One playable link of a channel or event, as the players keep it (LinkAdapter shows it in a
 * chip). fromJson reads one object of the link data ({"name", "link", "scheme", "api", and an
 * event's "userAgent", "referer", "origin"}).
 */
package app.data;

import org.json.JSONObject;

public final class StreamLink {
    public String name;
    public String url;
    public String userAgent;
    public String referer;
    public String origin;
    /** The DRM licence ("api"): a licence server url, or a ClearKey key. */
    public String drm;
    /** No link data carries these two; they stay false. */
    public boolean useHeader;
    public boolean hls;
    /**
     * Set when the link's address must be fetched first (scheme "custom"); ProApiCallback then
     * hands the name to PlaybackController.resolveAndPlay instead of playing the url.
     */
    public boolean needsResolve;

    /**
     * A link without a name is called "Link n", n counting from 1.
     */
    public static StreamLink fromJson(JSONObject json, int index) {
        StreamLink link = new StreamLink();
        link.name = json.optString("name", "Link " + (index + 1));
        link.url = json.optString("link", json.optString("url"));
        link.userAgent = json.optString("userAgent", null);
        link.referer = json.optString("referer", null);
        link.origin = json.optString("origin", null);
        link.drm = json.optString("api", null);
        link.needsResolve = "custom".equals(json.optString("scheme"));
        return link;
    }
}
