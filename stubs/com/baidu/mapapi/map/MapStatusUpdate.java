// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change BaiduMap.setMapStatus applies (here:
// centre the map on a LatLngBounds).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLngBounds bounds;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
