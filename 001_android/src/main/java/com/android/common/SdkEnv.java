package com.android.common;

import android.os.Handler;
import android.os.Looper;

public class SdkEnv {

    /**
     * Runs the runnable on the main thread, after whatever is already queued there.
     */
    public static void post(Runnable runnable) {
        // Never runs inline, even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
