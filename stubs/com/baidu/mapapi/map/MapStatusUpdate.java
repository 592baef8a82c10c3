// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change BaiduMap.setMapStatus applies (here:
// fit a LatLngBounds into the map view).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLngBounds bounds;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
