// Stand-in for the Bugtags SDK's entry point: start() keeps the app key and, as its crash collection,
// logs every uncaught exception before handing it to the previous handler (no bubble or shake UI).
package com.bugtags.library;

import android.app.Application;
import android.util.Log;

public class Bugtags {
    private static String appKey;
    private static boolean started;

    public static synchronized void start(String key, Application application, int invocationEvent) {
        appKey = key;
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("Bugtags", "crash in " + t.getName() + " (app key " + appKey + ")", e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
