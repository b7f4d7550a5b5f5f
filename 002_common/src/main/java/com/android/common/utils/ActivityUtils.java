/*
 * Keeps a weak reference to the most recently resumed activity, updated by a lifecycle callback
 * that init registers on the application. getActivity returns null until init has run and some
 * activity has resumed, and again after that activity is collected.
 */
package com.android.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front; CommonInit.init registers it.
 */
public class ActivityUtils {

    /**
     * Weak, so a finished activity is not kept reachable.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * The activity most recently resumed, or null before any.
     */
    public static Activity getActivity() {
        return activity.get();
    }

    /**
     * Registers on the application context, so any context can be passed; each call adds one more
     * callback, and every callback writes the same field.
     */
    static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Only a resume replaces the reference, so a paused or destroyed activity stays in
                // place until another one resumes or it is collected.
                activity = new WeakReference<>(resumed);
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });
    }
}
