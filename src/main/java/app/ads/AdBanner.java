/*
 * Stand-in for the ad network's banner (outside code the build does not have): the banner-row
 * helper of the lists (BannerAdapter) holds the two ad ids of the app config. The row is shown only
 * when an ad id is set (the config's "no" means none); a bound banner row stays an empty card.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import databinding.BannerBinding;

public final class AdBanner {
    public final String adId1;
    public final String adId2;

    public AdBanner(Context context, String adId1, String adId2, int size) {
        this.adId1 = adId1;
        this.adId2 = adId2;
    }

    public final boolean isEnabled() {
        return isSet(adId1) || isSet(adId2);
    }

    public final void bindBanner(BannerBinding binding) {
        binding.root.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
    }

    private static boolean isSet(String id) {
        return id != null && !id.trim().isEmpty() && !"no".equalsIgnoreCase(id.trim());
    }
}
