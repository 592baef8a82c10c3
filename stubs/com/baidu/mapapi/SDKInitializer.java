// Stand-in for the Baidu Map SDK's SDKInitializer: keeps the application context that MapView and
// BitmapDescriptorFactory need; a MapView made before initialize throws, as in the SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** 供本替身内部使用：initialize 传入的应用 Context，未初始化时抛出异常 */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("you have not supplyed the global app context info from SDKInitializer.initialize(Context) function.");
        }
        return context;
    }
}
