/*
 * One channel of a parsed M3U playlist: its name, stream url, the four request values the playlist
 * gives for it (user agent, referer, origin, cookie) and its DRM scheme and key.
 */
package app.data;

public final class LinkEntry {
    public String name;
    public String url;
    /** User agent (#EXTVLCOPT:http-user-agent). */
    public String linkParam1;
    /** Referer (#EXTVLCOPT:http-referrer). */
    public String linkParam2;
    /** Origin (#EXTVLCOPT:http-origin). */
    public String linkParam3;
    /** Cookie (#EXTVLCOPT:http-cookie). */
    public String linkParam4;
    /** DRM license type (#KODIPROP:inputstream.adaptive.license_type). */
    public String scheme;
    /** DRM license key or url (#KODIPROP:inputstream.adaptive.license_key). */
    public String api;
}
