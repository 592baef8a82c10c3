/*
 * Downloads an update APK through the system DownloadManager and installs it when the download
 * finishes. onCreate cancels any download whose id was saved in preferences, enqueues a new one
 * from MainActivity.DOWN_APK_URL into the public Downloads directory as sqcl.apk, saves its id,
 * and registers DownloadFinish for completion broadcasts. DownloadFinish acts only on that id and
 * uses isSameAppArchive to check that the file has this app's package name and signatures. It then
 * either hands the file to the installer through install or stops the service, and onDestroy
 * unregisters the receiver.
 */
package com.sq.jz.driver.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.utils.SPUtils;

import java.io.File;
import java.util.Arrays;

public class DownloadManagerService extends Service {
    /**
     * Serves both as the directory type for setDestinationInExternalPublicDir and for locating the
     * finished file, so the two paths agree.
     */
    public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS; //保存安装包的文件夹名称 (API 29+ 只接受标准公共目录)
    public static final int WRITEANDREADPERMISSIONCODE = 122;
    public static final String DOWNLOAD_FILE_NAME = "sqcl.apk";            //保存安装包的文件名称
    private DownloadManager downloadManager;
    /**
     * Stays 0 when no URL was set and nothing was enqueued.
     */
    private long downloadId;
    private DownloadFinish downloadFinish;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG", "onCreate() 启动服务");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 0 is the default when no id is saved; a nonzero id belongs to an earlier start, and
        // DownloadManager.remove cancels that download and deletes its file.
        long download_ID = (long) SPUtils.get(DownloadManagerService.this, "download_ID", 0L);
        if (download_ID != 0) {
            downloadManager.remove(download_ID);
        }
        initData();
        downloadFinish = new DownloadFinish();
        registerReceiver(downloadFinish, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 提前初始化数据
     */
    private void initData() {
        Log.e("TAG", "initData() 执行了~");
        //创建文件夹
        File fileDir = new File(DOWNLOAD_FOLDER_NAME);
        if (!(fileDir.exists() && fileDir.isDirectory())) {
            fileDir.mkdirs();
        }
        // Nothing is downloaded when the URL is null or empty, and the saved download_ID is then
        // left as it was.
        if (MainActivity.DOWN_APK_URL != null && !MainActivity.DOWN_APK_URL.equals("")) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(MainActivity.DOWN_APK_URL));
            request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME); //保存文件地址
            //指定下载的网络类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //设置通知栏内容
            request.setTitle("示例车辆APP正在更新安装包");
            request.setDescription("正在下载...");
            //根据记录状态显示
            Boolean wifi_download_switch = (Boolean) SPUtils.get(this, "wifi_download_switch", false);
            // With the switch on, the notification appears only once the download completes;
            // otherwise it shows during the download and stays after it.
            if (wifi_download_switch) {
                Log.e("TAG", "下载完才显示");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
            } else {
                Log.e("TAG", "正在下载时显示");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            //指定在系统下载UI页面中不可见
            request.setVisibleInDownloadsUi(false);
            //指定下载文件的MIME类型
            request.setMimeType("application/vnd.android.package-archive");

            // 进行下载
            downloadId = downloadManager.enqueue(request);

            //保存下载ID
            SPUtils.put(this, "download_ID", downloadId);
        }
    }


    /**
     * 安装应用
     *
     * @param file    安装文件
     */
    private void install(Context context, File file) {
        Log.e("TAG", "install() 安装");
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, "com.sq.jz.driver.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        // The service stops itself once the installer is launched, and its onDestroy then
        // unregisters the receiver.
        stopSelf();
    }

    /**
     * 校验安装包与当前应用的包名和签名一致
     */
    private boolean isSameAppArchive(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as a
        // package, and that counts as a mismatch.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element and in order; an
            // installed app with no signatures never matches.
            return installedInfo.signatures != null && installedInfo.signatures.length > 0
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        Log.e("TAG", "onDestroy()");
        super.onDestroy();
        if (downloadFinish != null)
            unregisterReceiver(downloadFinish);
    }

    class DownloadFinish extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "DownloadFinish 广播接受完毕");
            // Broadcasts for other downloads carry other ids and are ignored.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == completeDownloadId) {
                Log.e("TAG", "DownloadFinish downloadId == completeDownloadId");
                // Rebuilds the path the request wrote to from the same public directory type and
                // file name.
                File apkFile = new File(Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME), DOWNLOAD_FILE_NAME);
                if (isSameAppArchive(context, apkFile)) {
                    install(context, apkFile);
                } else {
                    Log.e("TAG", "DownloadFinish 安装包校验失败");
                    // A failed check stops the service without installing and leaves the
                    // downloaded file in place.
                    stopSelf();
                }
            }
        }
    }

}
