// Stand-in for the Baidu Map SDK's DrivingStep: one leg of a driving route, with its points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingStep {
    private final List<LatLng> wayPoints;

    DrivingStep(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    /** 本段经过的点，首尾为本段的起点和终点 */
    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
