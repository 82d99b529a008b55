/*
 * Shows toasts from any context: success messages use the short duration and errors the long one,
 * so failures stay on screen longer.
 */
package common.library.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public final class Toaster {

    public static void showSuccess(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
