// Stand-in for the Bugtags SDK's entry point (a crash and feedback service, not rebuilt): start()
// only keeps the app key.
package com.bugtags.library;

import android.app.Application;

public class Bugtags {
    private static String appKey;

    public static void start(String key, Application application, int invocationEvent) {
        appKey = key;
    }
}
