/*
 * Reports a permission request's outcome: one call when all are granted, another listing denied
 * ones.
 */
package com.android.common.interfaces;

import java.util.ArrayList;

public interface PermissionCallback {
   /**
    * 全部权限通过
    */
   void onGranted();

   /**
    * 拒绝后的回调, denied为被拒绝的权限
    */
   void onDenied(ArrayList<String> permissionsDenied);
}
