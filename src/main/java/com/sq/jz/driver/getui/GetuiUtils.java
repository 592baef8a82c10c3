/*
 * Reads the push SDK's credentials from manifest meta-data into static fields, asks for storage
 * and phone-state permissions, and registers the push service and intent service with PushManager
 * on the application context. init also logs whether libgetuiext2.so sits in the app's native
 * library directory. startApp reopens a given activity in a new task only when isRunning finds no
 * task that the package owns at both ends.
 */
package com.sq.jz.driver.getui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class GetuiUtils {
    /**
     * These stay empty until parseManifests runs, and become null for any meta-data key that is
     * missing.
     */
    public static String APPKEY = "";
    public static String APPSECRET = "";
    public static String APPID = "";
    //要动态申请的权限的请求码
    public static final int GETUIPERMISSIONSCODE = 900;

    //从manifest里解析数据
    public static void parseManifests(Context context) {
        String pkg = context.getPackageName();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg,
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // The keys cross over: APPKEY takes the PUSH_APPID entry and APPID takes the
                // PUSH_APPKEY entry.
                APPKEY = appInfo.metaData.getString("PUSH_APPID");
                APPSECRET = appInfo.metaData.getString("PUSH_APPSECRET");
                APPID = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //申请必要权限
    public static void getuiRequestPermissions(Context context, int requestcode) {
        String[] mPermissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // The context is cast to Activity, so the cast fails for any other kind of context.
        PermissionGen.needPermission((Activity) context, requestcode, mPermissionList);
    }

    //getui初始化
    public static void init(Context context) {
        Class userPushService = DemoPushService.class;
        PushManager.getInstance().initialize(context.getApplicationContext(), userPushService);
        // 注册 DemoIntentService, sdk 会使用它传递数据
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), DemoIntentService.class);

        //判断libgetuiext2.so是否存在
        File file = new File(context.getApplicationInfo().nativeLibraryDir
                + File.separator + "libgetuiext2.so");
        Log.e("ShaoQiApplication", "libgetuiext2.so exist = " + file.exists());
    }

    public static boolean isRunning(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are examined, and a package counts as running only when a single task
        // has it as both its top and its base activity.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            if (task.topActivity.getPackageName().equals(pkg) && task.baseActivity.getPackageName().equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    //应用未运行时唤回应用
    public static void startApp(Context context, Intent intent, String pkg, String cls) {
        if (!isRunning(context, pkg)) {
            //防止重复打开应用
            intent.setComponent(new ComponentName(pkg, cls));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
