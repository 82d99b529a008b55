package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable, whose native library can't load on this JVM: the view that
 * shows a GifDrawable.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
