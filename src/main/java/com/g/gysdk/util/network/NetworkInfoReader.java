/*
 * Describes the active network as JSON for callers that want a reason rather than a boolean.
 */
package com.g.gysdk.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

public final class NetworkInfoReader {

    /**
     * {"networkType": ConnectivityManager type of the active network}, or {"errorDes": why not}.
     */
    public static JSONObject getNetworkInfo(Context context) throws Exception {
        JSONObject info = new JSONObject();
        NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network, or one that is not connected, gives only errorDes. Otherwise the
        // object has only networkType, the integer type from ConnectivityManager.
        if (active == null || !active.isConnected()) {
            info.put("errorDes", "no active network");
        } else {
            info.put("networkType", active.getType());
        }
        return info;
    }
}
