/*
 * Declares a serializable callback that receives a string result with an int code.
 */
package com.android.common.interfaces;

import java.io.Serializable;

public interface CommonCallback extends Serializable {
    void result(String result, int code);
}
