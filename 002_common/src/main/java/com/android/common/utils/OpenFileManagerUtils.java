/*
 * Launches the system content picker for a MIME type from the activity returned by
 * ActivityUtils.getActivity(), using a fixed request code. The caller's activity result handler
 * then passes requestCode and data to selectFileResult. That method reports whether the result
 * belongs to this picker and shows the chosen URI in a toast.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 打开文件管理器工具类
 */
public class OpenFileManagerUtils  {

    public static String FILE_TYPE_IMG = "image/*";
    public static String FILE_TYPE_AUDIO = "audio/*";
    public static String FILE_TYPE_VIDIO = "video/*";
    /**
     * Several types in one string; openFileManager hands them to the picker as EXTRA_MIME_TYPES.
     */
    public static String FILE_TYPE_VIDIO_IMG = "video/*;image/*";
    public static String FILE_TYPE_ALL = "*/*";

    private static int REQUEST_CODE = 63;

    /**
     * 打开文件管理器
     * @param fileType  文件格式
     */
    public static void openFileManager(String fileType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (fileType.contains(";")) {
            intent.setType(FILE_TYPE_ALL);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, fileType.split(";"));
        } else {
            intent.setType(fileType);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ActivityUtils.getActivity().startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 判断返回requstcode是否为本地请求
     *
     * @return 是本地请求时返回true
     */
    public static boolean selectFileResult(Context context, int requestCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Null data still counts as this picker's result, so true is returned without a toast.
            if (data == null) {
                return true;
            }
            Uri url = data.getData();
            Toast.makeText(context, "文件uri：" + url, Toast.LENGTH_SHORT).show();

            return true;
        } else {
            return false;
        }
    }

}
