/*
 * Holds shared int result codes: zero for success, minus one for error.
 */
package com.android.common.constant;

public class CommonConstant {

    /**
     * function success
     */
    public static final int COMMON_CONSTANT_SUCCESS = 0;

    /**
     * function error
     */
    public static final int COMMON_CONSTANT_ERROR = -1;

}
