/*
 * Reads the API base URL from resources once, at construction, and hands it out unchanged.
 */
package common.lib.app.settings;

import android.content.Context;

import com.ralreza.news.dssz.R;

/**
 * Where the API is: the api_base_url setting.
 */
public class ApiSettings {

    private final String baseUrl;

    public ApiSettings(Context context) {
        baseUrl = context.getString(R.string.api_base_url);
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
