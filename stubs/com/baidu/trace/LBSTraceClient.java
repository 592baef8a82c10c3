// Stand-in for the Baidu Trace (鹰眼) SDK's LBSTraceClient: while a trace runs it records the fixes
// Android's LocationManager reports and answers the entity/track queries from those records.
package com.baidu.trace;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks, entity columns and the latest fix live only in this object's maps and fields, so another
 * client or a restarted process finds none, unlike the Trace SDK, which uploads points to Baidu's
 * server and answers queries from there.
 */
public class LBSTraceClient {
    /** 轨迹服务广播 GPS 状态的 action，附带 statusCode / statusMessage */
    static final String GPS_STATUS_ACTION = "com.baidu.trace.action.GPS_STATUS";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationMode locationMode = LocationMode.High_Accuracy;
    private int gatherInterval = 5;
    /** 正在采集的轨迹，null 表示未开启 */
    private Trace running;
    /** 最新定位点 */
    private Location latest;
    /** 已上传的轨迹点，按 "serviceId/entityName" 保存 */
    private final Map<String, List<Location>> tracks = new HashMap<>();
    /** updateEntity 设置的自定义列 */
    private final Map<String, String> columns = new HashMap<>();

    private final LocationListener gatherer = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            record(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            sendGpsStatus(1, "GPS已开启");
        }

        @Override
        public void onProviderDisabled(String provider) {
            sendGpsStatus(0, "GPS已关闭，请开启GPS");
        }
    };

    public LBSTraceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** gatherInterval：采集周期（秒）；packInterval：打包上传周期，本地记录时无需打包 */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    /** 0 = http，1 = https；本地记录不经网络 */
    public void setProtocolType(int type) {
    }

    public void updateEntity(long serviceId, String entityName, String columnKey, final OnEntityListener listener) {
        synchronized (this) {
            columns.put(serviceId + "/" + entityName, columnKey);
        }
        final String reply = status(0, "成功").toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateEntityCallback(reply);
            }
        });
    }

    public void startTrace(final Trace trace, final OnStartTraceListener listener) {
        int code = 0;
        String message = "success";
        synchronized (this) {
            if (running != null) {
                code = 10006;
                message = "服务已开启";
            } else {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    lm.requestLocationUpdates(locationMode.provider, gatherInterval * 1000L, 0f, gatherer, Looper.getMainLooper());
                    running = trace;
                    if (!lm.isProviderEnabled(locationMode.provider)) {
                        sendGpsStatus(0, "GPS已关闭，请开启GPS");
                    }
                } catch (SecurityException e) {
                    code = 10001;
                    message = "服务开启失败：没有定位权限";
                }
            }
        }
        final int c = code;
        final String m = message;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTraceCallback(c, m);
                }
            });
        }
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean stopped = halt();
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stopped) {
                        listener.onStopTraceSuccess();
                    } else {
                        listener.onStopTraceFailed(11002, "服务未开启");
                    }
                }
            });
        }
    }

    /** 释放定位；已记录的轨迹仍可查询，客户端可再次 startTrace */
    public void onDestroy() {
        halt();
    }

    /** 实时位置：最新采集点，没有时取 GPS 最后已知位置 */
    public void queryRealtimeLoc(long serviceId, final OnEntityListener listener) {
        Location fix;
        synchronized (this) {
            fix = latest;
        }
        if (fix == null) {
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                fix = lm.getLastKnownLocation(locationMode.provider);
            } catch (SecurityException e) {
                fix = null;
            }
        }
        final Location f = fix;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (f == null) {
                    listener.onRequestFailedCallback(status(3003, "暂无定位").toString());
                } else {
                    TraceLocation location = new TraceLocation();
                    location.setLatitude(f.getLatitude());
                    location.setLongitude(f.getLongitude());
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** entityNames 逗号分隔；只列出 activeTime（秒）之后有轨迹点的 entity */
    public void queryEntityList(long serviceId, String entityNames, String columnKey, int returnType, int activeTime,
                                int pageSize, int pageIndex, final OnEntityListener listener) {
        JSONObject reply = status(0, "成功");
        try {
            JSONArray entities = new JSONArray();
            int total = 0;
            synchronized (this) {
                for (String name : entityNames.split(",")) {
                    String key = serviceId + "/" + name.trim();
                    List<Location> points = tracks.get(key);
                    if (points == null || points.isEmpty() || seconds(points.get(points.size() - 1)) < activeTime) {
                        continue;
                    }
                    total++;
                    if (total <= (pageIndex - 1) * pageSize || total > pageIndex * pageSize) {
                        continue;
                    }
                    Location last = points.get(points.size() - 1);
                    JSONObject point = new JSONObject();
                    point.put("location", new JSONArray().put(last.getLongitude()).put(last.getLatitude()));
                    point.put("loc_time", seconds(last));
                    JSONObject entity = new JSONObject();
                    entity.put("entity_name", name.trim());
                    entity.put("realtime_point", point);
                    String cols = columns.get(key);
                    if (cols != null) {
                        for (String pair : cols.split(",")) {
                            int eq = pair.indexOf('=');
                            if (eq > 0) {
                                entity.put(pair.substring(0, eq), pair.substring(eq + 1));
                            }
                        }
                    }
                    entities.put(entity);
                }
            }
            reply.put("total", total);
            reply.put("size", entities.length());
            reply.put("entities", entities);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String r = reply.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryEntityListCallback(r);
            }
        });
    }

    /** 里程（米）：startTime..endTime（秒）内记录的相邻轨迹点间距离之和 */
    public void queryDistance(long serviceId, String entityName, int isProcessed, String processOption,
                              String supplementMode, int startTime, int endTime, final OnTrackListener listener) {
        JSONObject reply;
        if (startTime > endTime) {
            reply = status(2, "参数错误：start_time 大于 end_time");
        } else {
            // isProcessed, processOption and supplementMode are ignored, so the distance sums
            // straight-line gaps between raw recorded points, whereas the Trace service can
            // denoise the track, match it to roads and fill gaps before measuring.
            double distance = 0;
            synchronized (this) {
                List<Location> points = tracks.get(serviceId + "/" + entityName);
                Location prev = null;
                float[] result = new float[1];
                for (Location p : points == null ? new ArrayList<Location>() : points) {
                    long t = seconds(p);
                    if (t < startTime || t > endTime) {
                        continue;
                    }
                    if (prev != null) {
                        Location.distanceBetween(prev.getLatitude(), prev.getLongitude(), p.getLatitude(), p.getLongitude(), result);
                        distance += result[0];
                    }
                    prev = p;
                }
            }
            reply = status(0, "成功");
            try {
                reply.put("entity_name", entityName);
                reply.put("distance", distance);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final String r = reply.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryDistanceCallback(r);
            }
        });
    }

    private synchronized void record(Location location) {
        latest = new Location(location);
        if (running != null && running.traceType == 2) {
            String key = running.serviceId + "/" + running.entityName;
            List<Location> points = tracks.get(key);
            if (points == null) {
                points = new ArrayList<>();
                tracks.put(key, points);
            }
            Location p = new Location(location);
            if (p.getTime() <= 0) {
                p.setTime(System.currentTimeMillis());
            }
            points.add(p);
        }
    }

    private synchronized boolean halt() {
        if (running == null) {
            return false;
        }
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gatherer);
        running = null;
        return true;
    }

    private void sendGpsStatus(int code, String message) {
        Intent intent = new Intent(GPS_STATUS_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("statusCode", code);
        intent.putExtra("statusMessage", message);
        context.sendBroadcast(intent);
    }

    private static long seconds(Location location) {
        return location.getTime() / 1000;
    }

    private static JSONObject status(int status, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
