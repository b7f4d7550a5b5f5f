/*
 * Checks that openFileManager starts a content picker for result from the activity in front, using
 * request code 63. It also checks that selectFileResult claims only that request code.
 */
package com.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenFileManagerUtilsTest {

    @Test
    public void opensPickerFromActivityInFront() {
        // init must run before the activity is built, so the lifecycle callback sees it resume and
        // tracks it as the activity in front.
        CommonInit.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        OpenFileManagerUtils.openFileManager(OpenFileManagerUtils.FILE_TYPE_IMG);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertTrue(started.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals(63, started.requestCode);
    }

    @Test
    public void claimsOnlyItsRequestCode() {
        Context context = RuntimeEnvironment.getApplication();
        // For code 63 with data, the call is expected to return true and show a toast ending in
        // the picked uri.
        assertTrue(OpenFileManagerUtils.selectFileResult(context, 63, new Intent().setData(Uri.parse("content://x/1"))));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("content://x/1"));

        // A different code is left to the caller and returns false.
        assertFalse(OpenFileManagerUtils.selectFileResult(context, 1, new Intent()));
        // Code 63 with null data still returns true, so the request code alone decides the return
        // value.
        assertTrue(OpenFileManagerUtils.selectFileResult(context, 63, null));
    }
}
