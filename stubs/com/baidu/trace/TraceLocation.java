// Stand-in for the Baidu Trace SDK's TraceLocation: one position (latitude, longitude) with its
// coordinate type (1 = GPS/WGS84, as LocationManager reports it).
package com.baidu.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;
    private int coordType = 1;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCoordType() {
        return coordType;
    }
}
