// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: marker images from a bitmap (copied, as
// the SDK does, so the caller may recycle its own) or from a decoded drawable resource.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** 图片为 null 或已回收时返回 null */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null || image.isRecycled()) {
            return null;
        }
        return new BitmapDescriptor(image.copy(Bitmap.Config.ARGB_8888, false));
    }

    /** 资源无法解码为位图时返回 null */
    public static BitmapDescriptor fromResource(int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
