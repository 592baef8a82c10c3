// Stand-in for the Baidu Map SDK's DrivingRouteLine: one driving route, as consecutive steps
// (here one straight step between each pair of successive search nodes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps = new ArrayList<>();

    DrivingRouteLine(List<LatLng> nodes) {
        for (int i = 0; i + 1 < nodes.size(); i++) {
            steps.add(new DrivingStep(Arrays.asList(nodes.get(i), nodes.get(i + 1))));
        }
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
