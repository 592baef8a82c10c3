// Stand-in for the Baidu Map SDK's Overlay: something drawn on a BaiduMap (marker, polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    /** 从地图上移除 */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
