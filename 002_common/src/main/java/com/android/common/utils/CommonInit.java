package com.android.common.utils;

import android.content.Context;

public class CommonInit {
    /**
     * Must run before SpUtils is used, since it hands the context to the shared SpUtils instance.
     */
    public static void init(Context context) {
        SpUtils.getInstence().initSp(context);
    }


}
