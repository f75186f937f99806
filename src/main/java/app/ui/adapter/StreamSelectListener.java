/*
 * Gets a chosen stream's name, cleaned URL, request headers, DRM licence and playback flags from
 * ChipClickListener.
 */
package app.ui.adapter;

public interface StreamSelectListener {
    void onStreamSelected(String name, String url, String userAgent, String referer, String origin, String drm, boolean useHeader, boolean hls, boolean custom);
}
