package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for android-gif-drawable, whose native library can't load on this JVM: shows the GIF
 * file's first frame and keeps the started state.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;

    public GifDrawable(File file) throws IOException {
        super(Resources.getSystem(), BitmapFactory.decodeFile(file.getPath()));
        if (getBitmap() == null) {
            throw new IOException("not an image: " + file);
        }
    }

    @Override
    public void start() {
        // This only sets the flag. The library's GifDrawable would also play the frames, but this
        // one stays on the first frame.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
