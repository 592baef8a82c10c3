package com.sq.jz.driver.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The user push service the push SDK is initialised with (GetuiUtils.init); it offers no binding.
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
