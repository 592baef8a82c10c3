// Stand-in for the Baidu Trace SDK's OnTrackListener: LBSTraceClient answers track queries here
// as JSON strings; only the failure callback is abstract.
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {
    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String message) {
    }

    public void onQueryDistanceCallback(String message) {
    }

    /** 每个轨迹点附带的自定义属性，null 表示没有 */
    public Map<String, String> onTrackAttrCallback() {
        return null;
    }
}
