/*
 * Static Glide helpers: load puts a URL into an ImageView, with the request tied to the view's
 * lifecycle; display crops to fill first; loadWithDefault shows a resource drawable while waiting
 * and on failure. The static block runs once, when the class is first used, before any request is
 * made.
 */
package common.library.app.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ViewTarget;
import com.ralreza.news.dssz.R;

/**
 * Loads images by URL into views, through Glide.
 */
public final class ImageLoader {

    static {
        // The views carry their click data in the plain tag, so Glide keeps its own under an id.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * Fills the view, cropping what does not fit.
     */
    public static void display(ImageView view, String url) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        load(view, url);
    }

    /**
     * The default shows while loading and when the load fails.
     */
    public static void loadWithDefault(ImageView view, String url, int defaultRes, RequestListener<Drawable> listener) {
        // The resource is read once and the same drawable serves as both the placeholder and the
        // error image.
        Drawable defaultDrawable = ContextCompat.getDrawable(view.getContext(), defaultRes);
        Glide.with(view).load(url).placeholder(defaultDrawable).error(defaultDrawable).listener(listener).into(view);
    }
}
