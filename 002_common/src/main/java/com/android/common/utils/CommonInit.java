package com.android.common.utils;

import android.content.Context;

public class CommonInit {
    /**
     * Must run before SpUtils is used, since it hands the context to the shared SpUtils instance.
     * It also registers ActivityUtils' tracking of the activity in front.
     */
    public static void init(Context context) {
        SpUtils.getInstence().initSp(context);
        ActivityUtils.init(context);
    }


}
