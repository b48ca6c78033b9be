/*
 * Gives a device id. It uses ANDROID_ID unless strict mode is on or that id is empty, and
 * otherwise uses a random id stored in the SDK's preferences.
 */
package com.g.gysdk.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.storage.PrefsManager;

import java.util.UUID;

public final class DeviceInfo {

    /**
     * ANDROID_ID, or in strict mode (or without one) an id made once and kept in the SDK's
     * preferences.
     */
    public static String getDeviceId() {
        if (!AppContextProvider.isStrictMode()) {
            String androidId = Settings.Secure.getString(
                    AppContextProvider.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        }
        PrefsManager.Preferences prefs = PrefsManager.getInstance().getPreferences();
        // A stored id is reused, so after the first call the fallback id stays the same on later
        // calls.
        String id = prefs.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            // A UUID without its four dashes is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.putString("device_id", id);
        }
        return id;
    }
}
