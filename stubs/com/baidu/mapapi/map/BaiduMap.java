// Stand-in for the Baidu Map SDK's BaiduMap: the map model behind a MapView, holding its overlays
// (in the order added) and its status (centre, zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** 普通地图 */
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);

    BaiduMap() {
    }

    /** 替身只有一种底图，也没有路况与定位图层 */
    public void setMapType(int mapType) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
        }
    }

    /** 清空地图上所有覆盖物 */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** 地图上当前的覆盖物，按添加顺序 */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** 中心移到 bounds 的中心 */
    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.bounds.getCenter(), status.zoom);
    }
}
