// Stand-in for the Baidu Map SDK's BaiduMap: the map model behind a MapView, holding its overlays
// (in the order added) and its status (centre, zoom); every change redraws the MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    /** 普通地图 */
    public static final int MAP_TYPE_NORMAL = 1;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.refresh();
    }

    /** 本替身没有路况数据，开启后也不绘制路况 */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** 定位图层只显示 setMyLocationData 给出的位置，本替身未提供该数据 */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            view.refresh();
        }
    }

    /** 清空地图上所有覆盖物 */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.refresh();
    }

    /** 地图上当前的覆盖物，按添加顺序（本替身用于绘制和检查） */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds == null) {
            return;
        }
        double dLat = update.bounds.northeast.latitude - update.bounds.southwest.latitude;
        double dLng = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
        int[] size = view.viewSize();
        // 在两个方向上都放得下的最大缩放级别
        double ppd = Math.min(size[0] / Math.max(dLng, 1e-9), size[1] / Math.max(dLat, 1e-9));
        float zoom = (float) (Math.log(ppd * 360 / 256) / Math.log(2));
        status = new MapStatus(update.bounds.getCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        view.refresh();
    }

    void zoomBy(float delta) {
        status = new MapStatus(status.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom + delta)));
        view.refresh();
    }

    /** 当前缩放级别下每经度（纬度）度的像素数 */
    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }
}
