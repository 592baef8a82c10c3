/*
 * Reacts to three broadcasts. Screen off acquires each task screen's static wake lock when it
 * exists and is not held. Screen on releases each lock that is held. A trace GPS status broadcast
 * forwards its statusMessage text to the Application's handler. Unrelated actions are ignored.
 */
package com.sq.jz.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import com.sq.jz.driver.activity.task.CharteredTaskActivity;
import com.sq.jz.driver.activity.task.OtherTaskActivity;
import com.sq.jz.driver.application.ShaoQiDriverApplication;

/**
 * 轨迹广播接收器，由任务界面在开启轨迹时注册到 Application 上：
 * 灭屏时持有任务界面建好的 "track upload" 唤醒锁，让后台继续采集轨迹，亮屏时释放；
 * 轨迹服务广播 GPS 状态（com.baidu.trace.action.GPS_STATUS）时，用 Application 的 Handler 把状态提示给司机。
 */
public class TrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Each screen's lock is handled separately, and a lock that was never created (null)
            // is skipped.
            acquire(OtherTaskActivity.wakeLock);
            acquire(CharteredTaskActivity.wakeLock);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            release(OtherTaskActivity.wakeLock);
            release(CharteredTaskActivity.wakeLock);
        } else if ("com.baidu.trace.action.GPS_STATUS".equals(action)) {
            String message = intent.getStringExtra("statusMessage");
            // TrackHandler 是 Application 的包内类，这里按 Handler 使用
            Handler handler = ((ShaoQiDriverApplication) context.getApplicationContext()).getmHandler();
            if (message != null && handler != null) {
                // The message uses what 0 with the status text as obj; the handler's own
                // handleMessage decides how it is shown.
                handler.obtainMessage(0, message).sendToTarget();
            }
        }
    }

    private static void acquire(PowerManager.WakeLock wakeLock) {
        // The isHeld check makes repeated screen-off broadcasts acquire at most once.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private static void release(PowerManager.WakeLock wakeLock) {
        // Releasing only a held lock avoids the RuntimeException that releasing an unheld
        // reference-counted wake lock throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
