// Stand-in for the Baidu Navi SDK's BaiduNaviManager: init readies the engine's data folder and
// reports on the main thread; launchNavigator keeps the planned node list and hands on to the
// app's RoutePlanListener, whose guide screen shows it.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 完成初始化的应用（进程）；新的进程须重新初始化 */
    private Context inited;
    private List<BNRoutePlanNode> route = Collections.emptyList();

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface TTSPlayStateListener {
        void playEnd();

        void playStart();
    }

    public static class TTSPlayMsgType {
        public static final int PLAY_START_MSG = 1;
        public static final int PLAY_END_MSG = 2;
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** 引擎数据目录为 sdcardRootPath/appFolderName，能建立（或已存在）即初始化成功 */
    public void init(final Activity activity, final String sdcardRootPath, final String appFolderName, final NaviInitListener listener,
                     BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        // Never calls onAuthResult, unlike the SDK, which reports its key check through that
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.initStart();
                File dir = sdcardRootPath == null ? null : new File(sdcardRootPath, appFolderName);
                inited = dir != null && (dir.isDirectory() || dir.mkdirs()) ? activity.getApplicationContext() : null;
                if (inited != null) {
                    listener.initSuccess();
                } else {
                    listener.initFailed();
                }
            }
        });
    }

    public boolean isNaviInited() {
        return inited != null;
    }

    /** 引擎未初始化或节点少于两个时算路失败；结果在主线程回调 */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                   final RoutePlanListener listener) {
        // Only the nodes and the initialising application are checked, and preference and isGPSNav
        // are ignored; no route is computed, unlike the SDK, which plans a route before calling
        // onJumpToNavigator.
        final boolean ok = inited == activity.getApplicationContext() && nodes != null && nodes.size() >= 2 && !nodes.contains(null);
        if (ok) {
            route = Collections.unmodifiableList(new ArrayList<>(nodes));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return ok;
    }

    /** 本替身的导航界面读取的当前路线节点（最后一个是终点） */
    public List<BNRoutePlanNode> getRoutePlanNodes() {
        return route;
    }
}
