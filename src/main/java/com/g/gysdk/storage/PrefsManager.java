/*
 * Reads and writes the SDK's string and long values in one private SharedPreferences file named
 * "gy_sdk", which it opens through the app context.
 */
package com.g.gysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.g.gysdk.base.AppContextProvider;

/**
 * The SDK's own preferences, in the host app's private storage.
 */
public final class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public Preferences getPreferences() {
        // Each call wraps the same file in a new Preferences object, so callers may keep the
        // wrapper or ask again without losing state.
        return new Preferences(AppContextProvider.getContext()
                .getSharedPreferences("gy_sdk", Context.MODE_PRIVATE));
    }

    public static final class Preferences {
        private final SharedPreferences sp;

        Preferences(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key, String def) {
            return sp.getString(key, def);
        }

        public void putString(String key, String value) {
            // apply() updates memory at once and writes to disk later, so a getString right after
            // this sees the new value.
            sp.edit().putString(key, value).apply();
        }

        public long getLong(String key, long def) {
            return sp.getLong(key, def);
        }

        public void putLong(String key, long value) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
