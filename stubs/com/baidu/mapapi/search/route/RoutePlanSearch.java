// Stand-in for the Baidu Map SDK's RoutePlanSearch: a driving search answers its listener on the
// main thread with one route through the request's own nodes (from, pass-by in order, to).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** 返回 false 表示检索未发起（已 destroy 或未设置监听） */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("BDMapSDKException: option or from or to can not be null");
        }
        if (destroyed || listener == null) {
            return false;
        }
        // The real SDK sends the search to Baidu's route service and returns routes that follow
        // roads; this stub makes no request and answers with straight steps joining the given
        // nodes in order.
        List<LatLng> nodes = new ArrayList<>();
        nodes.add(option.from.getLocation());
        for (PlanNode node : option.passBy) {
            nodes.add(node.getLocation());
        }
        nodes.add(option.to.getLocation());
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(nodes)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** 释放检索：不再回调尚未送达的结果 */
    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
