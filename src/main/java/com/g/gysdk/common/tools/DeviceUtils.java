/*
 * Reads the active network's type name from ConnectivityManager.
 */
package com.g.gysdk.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {

    /**
     * Name of the active network ("WIFI", "MOBILE", ...), or "NONE".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is present but not connected also returns "NONE", the same as having no
        // network.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
