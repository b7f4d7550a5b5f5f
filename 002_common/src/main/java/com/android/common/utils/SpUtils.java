/*
 * One shared instance wraps the app-private "common_sp" preferences; sp stays null until initSp
 * has been called with a context.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's SharedPreferences; CommonInit.init readies it.
 */
public class SpUtils {

    private static final String SP_NAME = "common_sp";

    private static final SpUtils INSTANCE = new SpUtils();

    private SharedPreferences sp;

    public static SpUtils getInstence() {
        return INSTANCE;
    }

    public void initSp(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
