/*
 * Static helpers that hand work to system services; here, copying text.
 */
package common.library.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Hands things to the system.
 */
public final class AppLauncher {

    public static void copyText(Context context, String label, String text) {
        // The new clip replaces whatever the clipboard held before.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
