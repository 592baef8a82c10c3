/*
 * Draws one driving route on a Baidu map as a polyline with start and end markers, and fits the
 * camera to it. setData stores the route. getPoints flattens the waypoints of all steps into one
 * list, dropping consecutive duplicates. addToMap and zoomToSpan rebuild that list from the
 * current route on every call, so setData must come first; a null route yields no points and both
 * do nothing. Added overlays are kept so the next addToMap removes them.
 */
package com.sq.jz.driver.overrideview;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingStep;
import com.sq.jz.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：把一条驾车路线画到地图上（路线折线加起点、终点标记），并把地图缩放到能看到整条路线。
 */
public class DrivingRouteOverlay {

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    /** 本图层加到地图上的覆盖物，再次 addToMap 时先移除 */
    private final List<Overlay> overlays = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * 路线各段的点依次连成折线（相邻段首尾相同的点只取一次），起点和终点各加一个标记；少于两个点时不画。
     */
    public void addToMap() {
        // Removing the previous overlays first stops repeated calls from stacking copies of the
        // route.
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        List<LatLng> points = getPoints();
        // A polyline needs at least two points; with fewer, the old overlays are already cleared
        // and nothing new is drawn.
        if (points.size() < 2) {
            return;
        }
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(0xAA3A8CFF)));
        BitmapDescriptor start = BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_start);
        BitmapDescriptor end = BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_end);
        // The start marker sits on the first flattened point and the end marker on the last;
        // zIndex 10 orders them above lower-indexed overlays.
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(start).zIndex(10)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(end).zIndex(10)));
    }

    /**
     * 地图中心移到路线范围的中心，并缩放到能放下全部路线点。
     */
    public void zoomToSpan() {
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // newLatLngBounds fits the bounding box of all points, so a single point gives a zero-size
        // box centred on it.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine == null) {
            return points;
        }
        for (DrivingStep step : routeLine.getAllStep()) {
            for (LatLng point : step.getWayPoints()) {
                LatLng last = points.isEmpty() ? null : points.get(points.size() - 1);
                // Each point is compared only with the last kept point. Steps [A,B] and [B,C]
                // therefore give [A,B,C], while a repeat that is not adjacent is kept.
                if (last == null || last.latitude != point.latitude || last.longitude != point.longitude) {
                    points.add(point);
                }
            }
        }
        return points;
    }
}
