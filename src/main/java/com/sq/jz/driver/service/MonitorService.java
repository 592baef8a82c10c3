/*
 * Keeps the app's trace running by retrying startTrace on a repeating main-thread timer.
 * onStartCommand marks the service running and schedules check. check reposts itself every 15
 * seconds until onDestroy removes it. Each run calls startTrace only while the static isCheck flag
 * is true; startListener logs the result code and pushed messages.
 */
package com.sq.jz.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.trace.OnStartTraceListener;
import com.sq.jz.driver.application.ShaoQiDriverApplication;
import com.sq.jz.driver.utils.L;

/**
 * 轨迹监听服务：任务界面开启轨迹时启动、停止轨迹时停止。运行期间每个检查周期里，只要 isCheck 为 true，
 * 就再次开启应用的轨迹服务：已在运行时轨迹客户端只回报 "服务已开启"，被中断（例如开启时缺少定位权限）时重新开启。
 * isCheck 和 isRunning 由任务界面设置；本服务在启动时把 isRunning 置为 true，销毁时置为 false。
 */
public class MonitorService extends Service {

    /**
     * Static so the task screens can read and toggle them directly without binding to the service.
     */
    public static boolean isCheck = false;
    public static boolean isRunning = false;
    /** 检查周期（毫秒），与轨迹的打包周期相同 */
    private static final long CHECK_INTERVAL = 15 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isCheck) {
                ShaoQiDriverApplication trackApp = (ShaoQiDriverApplication) getApplicationContext();
                trackApp.getClient().startTrace(trackApp.getTrace(), startListener);
            }
            // The repost happens whatever isCheck is, so clearing the flag pauses restarts but
            // keeps the timer alive.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };
    private final OnStartTraceListener startListener = new OnStartTraceListener() {
        @Override
        public void onTraceCallback(int code, String message) {
            // Only result code 0 is logged; other codes pass without a log line.
            if (code == 0) {
                L.e("轨迹监听服务：轨迹服务已重新开启");
            }
        }

        @Override
        public void onTracePushCallback(byte type, String message) {
            L.e("轨迹服务推送消息 [" + type + "]: " + message);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        // Removing first keeps a second start of a running service from creating a parallel chain
        // of checks.
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_INTERVAL);
        // START_STICKY lets the system recreate the service after it is killed, which schedules
        // the timer again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
