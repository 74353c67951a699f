package au.com.synotix.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value preferences store over one private SharedPreferences file. Reading a key that was
 * never written gives the default of its getter: null for getString, -1 for getLong and false for
 * getBoolean. A LastSyncTimestamp of -1 therefore means the seed data was never synced.
 */
public class Cache {

    private static final String PREFERENCES_NAME = "rt_preferences";

    private final SharedPreferences preferences;

    public Cache(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key was never written.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Returns -1 when the key was never written.
     */
    public long getLong(String key) {
        return preferences.getLong(key, -1L);
    }

    /**
     * Returns false when the key was never written.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
