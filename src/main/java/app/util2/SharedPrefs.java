/*
 * Lazily creates one instance wrapping a private SharedPreferences file called "SharedPreferences"
 * from the application context. Its getters fall back to false, an empty string, or a
 * caller-supplied default when a key is missing. Every setter and remove write through apply.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlenia.quelian.AppContext;

public class SharedPrefs {
    private SharedPreferences prefs;
    private static SharedPrefs instance;

    private SharedPrefs() {
        this.prefs = AppContext.getContext().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return this.prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanWithDefault(key, defaultValue);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    /**
     * The stored primitive is returned boxed as a Long.
     */
    public Long getLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return this.prefs.getString(key, "");
    }

    public void remove(String... keys) {
        // All removals share one editor and one apply call, so they take effect together.
        SharedPreferences.Editor editor = this.prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // returning a result.
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
