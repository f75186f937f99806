/*
 * Loads a logo or flag from its address into an image view with Glide; an empty address leaves
 * the view empty.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}
