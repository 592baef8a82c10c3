/*
 * Error-level logcat output under a fixed or given tag; String.valueOf turns null into "null"
 * because Log rejects a null message.
 */
package com.sq.jz.driver.utils;

import android.util.Log;

/**
 * 日志工具，msg 可以为 null。
 */
public class L {
    private static final String TAG = "ShaoQiDriver";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
