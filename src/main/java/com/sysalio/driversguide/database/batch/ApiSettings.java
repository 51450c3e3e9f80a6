package com.sysalio.driversguide.database.batch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The servers a non-release build talks to, kept in the preferences file "API_SETTINGS"; a
 * value that is not set there falls back to the release servers.
 */
public class ApiSettings {

    public static final String PREFS_NAME = "API_SETTINGS";
    public static final String KEY_BASE_URL = "KEY_BASE_URL";
    public static final String KEY_LOGIN_URL = "KEY_LOGIN_URL";
    public static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
    public static final String KEY_USERNAME = "KEY_USERNAME";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_BRAND_CHECK = "KEY_BRAND_CHECK";
    public static final String KEY_ENVIRONMENT = "KEY_ENVIRONMENT";

    /**
     * The sign-in environments, each with the client credentials the token service expects.
     */
    public enum Environment {
        PRODUCTION("driversguide", "YOUR_CLIENT_SECRET"),
        INTEGRATION("driversguide-int", "YOUR_CLIENT_SECRET");

        private final String clientId;
        private final String clientSecret;

        Environment(String clientId, String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }
    }

    private final SharedPreferences preferences;

    public ApiSettings(Context context) {
        // Each getter reads the file on every call, so a changed value takes effect on the next
        // call without a new instance.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        return preferences.getString(KEY_BASE_URL, "https://manuals.example/bamobile/manual/v1.1/");
    }

    public String getLoginUrl() {
        return preferences.getString(KEY_LOGIN_URL, "https://customer.example/");
    }

    public String getVideoUrl() {
        return preferences.getString(KEY_VIDEO_URL, "http://video-cdn.example/is/content/");
    }

    public String getUsername() {
        // Empty when unset, never null, unless null was stored.
        return preferences.getString(KEY_USERNAME, "");
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    public boolean isBrandCheckEnabled() {
        // Brand checking stays on unless it was set to false.
        return preferences.getBoolean(KEY_BRAND_CHECK, true);
    }

    public Environment getEnvironment() {
        // The stored text must equal a constant's name exactly; any other value makes valueOf
        // throw IllegalArgumentException.
        return Environment.valueOf(preferences.getString(KEY_ENVIRONMENT, Environment.PRODUCTION.name()));
    }

    /**
     * @return "id:secret" of the environment in Base64, as the Basic scheme wants it.
     */
    public static String clientCredentials(Environment environment) {
        // Basic credentials split at the first colon, so the client id must not contain one.
        String credentials = environment.clientId + ":" + environment.clientSecret;
        // NO_WRAP keeps the result on one line with no trailing newline, which a header value must
        // not contain.
        return Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Release builds have no settings and use production.
     */
    public static Environment environmentOf(ApiSettings settings) {
        return settings == null ? Environment.PRODUCTION : settings.getEnvironment();
    }
}
