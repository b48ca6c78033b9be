package com.g.gysdk.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.g.gysdk.GYManager;
import com.g.gysdk.auth.AuthManager;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.util.Logger;
import com.getui.gtc.GtcManager;

import org.json.JSONObject;

/**
 * Start-up of the SDK: environment check, the host's settings, the core library and the device's
 * registration with the server.
 */
public final class SdkCore {
    /**
     * Meta-data keys of the host app's manifest.
     */
    public static final String KEY_APP_ID = "GY_APP_ID";
    public static final String KEY_SERVER_URL = "GY_SERVER_URL";
    private static final String CORE_LIBRARY_CLASS = "com.getui.gtc.GtcManager";
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE};
    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * True when every permission the SDK needs is granted to the host app.
     */
    public boolean checkEnvironment(Context context) {
        for (String permission : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Logger.log("缺少权限:" + permission);
                return false;
            }
        }
        return true;
    }

    /**
     * The host manifest's meta-data (app id and server URL).
     */
    public Bundle getConfig() throws PackageManager.NameNotFoundException {
        Context context = AppContextProvider.getContext();
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return metaData == null ? new Bundle() : metaData;
    }

    public boolean hasCoreLibrary() {
        try {
            Class.forName(CORE_LIBRARY_CLASS);
            return true;
        } catch (Throwable e) {
            Logger.log("缺少核心依赖库");
            return false;
        }
    }

    public void initCore(Context context) {
        GtcManager.initialize(context, new GYManager.SdkInfo());
    }

    public void setDebug(boolean debug) {
        Logger.logEnabled = debug;
    }

    public String getAppid() {
        return AppContextProvider.getAppId();
    }

    /**
     * Registers the device with the server, keeps the gy uid it answers and reports 29003.
     */
    public class InitThread extends Thread {
        @Override
        public void run() {
            try {
                JSONObject body = new JSONObject().put("model", AppContextProvider.getDeviceModel());
                JSONObject answer = new JSONObject(AuthManager.getInstance().post("register", body));
                AppContextProvider.setGyUid(answer.getJSONObject("data").getString("gyuid"));
                Reporter.report(String.valueOf(GYManager.MSG.GYUID_RECEIVED));
            } catch (Throwable e) {
                Logger.log("register:" + e);
            }
        }
    }
}
