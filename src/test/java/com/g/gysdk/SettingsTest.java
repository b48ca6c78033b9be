/*
 * Checks how the setters on GYManager change init: channel, debug logging, only-ELogin and strict
 * mode. Settings that are still in force reach the register request, the GYSDK log tag, whether
 * the core starts, and where the device id comes from.
 */
package com.g.gysdk;

import static org.junit.Assert.*;

import android.provider.Settings;

import com.g.gysdk.base.AppContextProvider;
import com.getui.gtc.GtcManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SdkTestBase {

    @After
    public void restore() throws Exception {
        // GYManager is a singleton, so every setting is put back after each test to keep it out of
        // the next one.
        gy.setDebug(false);
        gy.setOnlyUseELogin(false);
        gy.setChannel(null);
        set(AppContextProvider.class, "strictMode", false);
    }

    /**
     * Writes a static field, which is why the target passed to set is null.
     */
    private static void set(Class<?> c, String name, Object v) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    @Test
    public void settingsChangeWhatInitDoes() throws Exception {
        set(GtcManager.class, "sdk", null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        gy.setDebug(true);
        gy.setOnlyUseELogin(true);
        gy.setChannel("store-1");
        initSdk();
        assertEquals("store-1", server.lastRequest("register").getString("channel"));
        assertFalse(ShadowLog.getLogsForTag("GYSDK").isEmpty());
        // With only-ELogin on, init leaves the core unstarted.
        assertFalse("only-ELogin starts no core", GtcManager.isInitialized());
        assertEquals(APP_ID, gy.getAppid());
        assertEquals("GY-1.6.0.2", gy.getVersion());
        assertEquals("aid1", AppContextProvider.getDeviceId());

        gy.setDebug(false);
        gy.setOnlyUseELogin(false);
        ShadowLog.clear();
        // Marks the SDK as not initialized so that the next init runs again with the reset
        // settings.
        AppContextProvider.setInitialized(false);
        gy.init(app);
        // Nothing is awaited here, so both checks rely on init logging and starting the core
        // before it returns.
        assertTrue(ShadowLog.getLogsForTag("GYSDK").isEmpty());
        assertTrue(GtcManager.isInitialized());
    }

    @Test
    public void strictModeKeepsAMadeIdInsteadOfAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        gy.useStrictModel();
        // Strict mode by itself already stops the core from starting, even before init.
        assertFalse(AppContextProvider.shouldInitCore());
        initSdk();
        String id = AppContextProvider.getDeviceId();
        assertNotEquals("aid1", id);
        // The generated id is stored under device_id in the gy_sdk preferences.
        assertEquals(id, app.getSharedPreferences("gy_sdk", 0).getString("device_id", null));
        AppContextProvider.setInitialized(false);
        gy.init(app);
        // A second init reads the stored id back instead of making a new one.
        assertEquals(id, AppContextProvider.getDeviceId());
    }
}
