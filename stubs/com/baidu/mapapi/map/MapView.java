// Stand-in for the Baidu Map SDK's MapView: a FrameLayout whose children are the map surface
// (draws the BaiduMap's overlays), the logo, the zoom buttons and the scale bar, in that order.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final View surface;
    private final ZoomControls zoomControls;
    private final TextView scale;
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKInitializer.getContext();
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Baidu地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(-1);
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        scale = new TextView(context);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
        paused = false;
        refresh();
    }

    /** 暂停期间不重绘地图 */
    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.clear();
        paused = true;
    }

    /** 地图状态或覆盖物变化后：更新比例尺文字（100 像素代表的距离）并重绘 */
    void refresh() {
        MapStatus status = map.getMapStatus();
        double metres = 100 / BaiduMap.pixelsPerDegree(status.zoom) * 111320 * Math.cos(Math.toRadians(status.target.latitude));
        scale.setText(metres >= 1000 ? Math.round(metres / 100) / 10.0 + "公里" : Math.round(metres) + "米");
        if (!paused) {
            surface.postInvalidate();
        }
    }

    /** 视图尚未布局时按屏幕大小计算 */
    int[] viewSize() {
        if (getWidth() > 0 && getHeight() > 0) {
            return new int[]{getWidth(), getHeight()};
        }
        return new int[]{getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels};
    }

    /** 以地图中心为视图中心，按缩放级别把经纬度换算为像素后绘制覆盖物（z 值小的先画） */
    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (paused) {
                return;
            }
            if (map.mapType == BaiduMap.MAP_TYPE_NORMAL) {
                canvas.drawColor(0xFFF5F3EF);
            }
            List<Overlay> overlays = new ArrayList<>(map.getOverlays());
            Collections.sort(overlays, new Comparator<Overlay>() {
                @Override
                public int compare(Overlay a, Overlay b) {
                    return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
                }
            });
            for (Overlay overlay : overlays) {
                if (overlay instanceof Polyline) {
                    Polyline line = (Polyline) overlay;
                    Path path = new Path();
                    for (int i = 0; i < line.points.size(); i++) {
                        float[] p = toScreen(line.points.get(i));
                        if (i == 0) {
                            path.moveTo(p[0], p[1]);
                        } else {
                            path.lineTo(p[0], p[1]);
                        }
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(line.width);
                    paint.setColor(line.color);
                    canvas.drawPath(path, paint);
                } else if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    Bitmap icon = marker.icon.bitmap;
                    float[] p = toScreen(marker.position);
                    canvas.save();
                    canvas.rotate(-marker.rotate, p[0], p[1]);
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                    canvas.restore();
                }
            }
        }

        private float[] toScreen(LatLng point) {
            MapStatus status = map.getMapStatus();
            double ppd = BaiduMap.pixelsPerDegree(status.zoom);
            return new float[]{
                    (float) ((point.longitude - status.target.longitude) * ppd + getWidth() / 2.0),
                    (float) ((status.target.latitude - point.latitude) * ppd + getHeight() / 2.0)};
        }
    }
}
