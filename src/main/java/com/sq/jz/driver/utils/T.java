/*
 * Shows a short toast from any thread. Off the main thread it posts the same call to the main
 * looper. A null context or message shows nothing.
 */
package com.sq.jz.driver.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，可以在任意线程调用（非主线程时转到主线程显示）。message 为 null 时不显示。
 */
public class T {

    public static void showshort(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // A new Handler is built on the main looper for each call, so the toast is made later
            // on the UI thread with the captured context and message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
