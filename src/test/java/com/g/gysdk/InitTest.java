/*
 * Checks what init reports through result broadcasts: two broadcasts for a successful init, none
 * for a repeated one, and a failure broadcast when the manifest has no app id.
 */
package com.g.gysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.g.gysdk.core.ResultDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestBase {

    @Test
    public void initBroadcastsSuccessThenTheServersGyUid() {
        initSdk();
        // initSdk has already waited for the gy uid, so both init broadcasts have been sent by
        // now.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(ResultDispatcher.ACTION_RESULT, sent.get(0).getAction());
        // The broadcast is limited to the host's own package.
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals(GYManager.MSG.SDK_INIT_SUCCESS, sent.get(0).getIntExtra(ResultDispatcher.EXTRA_CODE, 0));
        assertEquals(GYManager.MSG.GYUID_RECEIVED, sent.get(1).getIntExtra(ResultDispatcher.EXTRA_CODE, 0));
        assertEquals(gy.getGyUid(), sent.get(1).getStringExtra(ResultDispatcher.EXTRA_MSG));
        // The default is false, so passing shows the extra was set to true.
        assertTrue(sent.get(1).getBooleanExtra(ResultDispatcher.EXTRA_SUCCESS, false));

        gy.init(app);
        // Drains the main looper so any broadcast a repeated init posted would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a second init dispatches nothing", 2, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void initWithoutAppIdBroadcasts10014() {
        // Leaves the server URL in place and removes only the app id from the meta-data.
        setMetaData(null, server.url());
        gy.init(app);
        await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(GYManager.MSG.APPID_EMPTY_ERROR, sent.getIntExtra(ResultDispatcher.EXTRA_CODE, 0));
        // The default is true, so passing shows the failure flag was set to false.
        assertFalse(sent.getBooleanExtra(ResultDispatcher.EXTRA_SUCCESS, true));
    }
}
