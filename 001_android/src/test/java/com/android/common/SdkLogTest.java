/*
 * Checks that logging follows the "debug" extra of the activity given to setDebug. With the extra
 * set to true, log writes one error-level entry under the "SdkLog" tag. Without it, debug() turns
 * false and log writes nothing.
 */
package com.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkLogTest {

    @Test
    public void logsOnlyWhenLaunchedWithDebugExtra() {
        SdkLog.setDebug(Robolectric.buildActivity(Activity.class, new Intent().putExtra("debug", true)).setup().get());
        assertTrue(SdkLog.debug());
        SdkLog.log("x");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkLog");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("x", logs.get(0).msg);

        SdkLog.setDebug(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(SdkLog.debug());
        SdkLog.log("y");
        // The count stays 1 because "y" was dropped, and "x" from earlier in this test is still
        // recorded.
        assertEquals(1, ShadowLog.getLogsForTag("SdkLog").size());
    }
}
