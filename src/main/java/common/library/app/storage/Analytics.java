/*
 * Wraps a private SharedPreferences file named analytics, for long values that survive restarts.
 */
package common.library.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across starts.
 */
public class Analytics {

    private final SharedPreferences preferences;

    public Analytics(Context context) {
        preferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply() writes to disk in the background, while reads in this process see the new value
        // at once.
        preferences.edit().putLong(key, value).apply();
    }
}
