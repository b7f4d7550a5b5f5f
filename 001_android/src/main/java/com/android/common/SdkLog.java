/*
 * Holds a process-wide logging switch set from an Activity, and writes messages at error level
 * under the tag "SdkLog" only while the switch is on.
 */
package com.android.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class SdkLog {

    private static boolean LOG = false;

    public static void setDebug(Activity activity) {
        // A debuggable app always turns logging on. Otherwise the launching intent's boolean extra
        // "debug" decides, defaulting to false. If reading it throws, the previous value is kept.
        if (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            LOG = true;
        } else {
            try {
                LOG = activity.getIntent().getBooleanExtra("debug", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void log(String msg) {
        if (LOG) {
            Log.e("SdkLog", msg);
        }
    }

    public static boolean debug() {
        return LOG;
    }
}
