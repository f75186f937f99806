/*
 * One channel of a parsed M3U playlist: its name, stream url, the four request values the playlist
 * gives for it (user agent, referer, origin, cookie) and its DRM scheme and key.
 */
package app.data;

public final class LinkEntry {
    public String name;
    public String url;
    /** User agent (#EXTVLCOPT:http-user-agent). */
    public String userAgent;
    /** Referer (#EXTVLCOPT:http-referrer). */
    public String referer;
    /** Origin (#EXTVLCOPT:http-origin). */
    public String origin;
    /** Cookie (#EXTVLCOPT:http-cookie). */
    public String cookie;
    /** DRM license type (#KODIPROP:inputstream.adaptive.license_type). */
    public String drmScheme;
    /** DRM license key or url (#KODIPROP:inputstream.adaptive.license_key). */
    public String licenseKey;
}
