/*
 * Static helpers used across the app: number and time formatting, phone number checks,
 * PermissionGen permission requests, camera, gallery and crop intents, version lookup, order
 * status labels, ID masking and a device identifier. All image intents share FileProvider URIs and
 * one launch path, startForResult, which turns a missing handler app into a toast. All version
 * lookups go through getPackageInfo, which returns null instead of throwing.
 */
package com.sq.jz.driver.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.application.ShaoQiDriverApplication;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 应用通用工具：格式化、时间、权限申请、拍照/相册/裁剪、版本号、订单状态、设备号。
 */
public class APPUtils {
    /** 与 manifest 中 FileProvider 的 authorities 一致 */
    public static final String FILE_PROVIDER_AUTHORITY = "com.sq.jz.driver.fileprovider";

    /**
     * 保留两位小数，例如 123.4 -> "123.40"。
     */
    public static String keepTwoDecimalPlaces(double value) {
        // Locale.US symbols keep a dot as the decimal separator in any device language; HALF_UP
        // rounds 0.125 to "0.13", where the default HALF_EVEN would give "0.12".
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 秒级时间戳转为 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getDate(int seconds) {
        // Multiplying by 1000L makes the product long, so values above about 2.1 million seconds
        // do not overflow int.
        return TimeUtils.getFormData(new Date(seconds * 1000L), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前时间戳（秒）。
     */
    public static Long getTimeStamp() {
        // Integer division drops the milliseconds, so 1999 ms gives 1; the result is autoboxed to
        // Long.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 退出登录时调用：MainActivity 还在运行就关闭它，返回是否关闭了。
     */
    public static boolean checkMainActivityHasRunning(Context context) {
        // MainActivity.context is a static field; it is acted on only when it is an Activity other
        // than the caller, so a caller never finishes itself here.
        Context main = MainActivity.context;
        if (main instanceof Activity && main != context) {
            Activity activity = (Activity) main;
            // An activity that is already finishing or destroyed is left alone and reported as not
            // closed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位。
     */
    public static boolean isMobileNO(String mobiles) {
        // "13812345678" matches; "12812345678" fails on the second digit, and 10 or 12 digits fail
        // the length.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 申请相机和存储权限，结果回到 Activity 的 @PermissionSuccess/@PermissionFail(requestCode)。
     */
    public static void getCameraAndPhotoPermission(Context context, int requestCode) {
        // The cast needs an Activity context; any other context throws ClassCastException.
        PermissionGen.needPermission((Activity) context, requestCode, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * 友盟等 SDK 需要的权限（存储、定位、手机状态），结果回到 @PermissionSuccess/@PermissionFail(requestCode)。
     */
    public static void youmengRequestPermissions(Context context, int requestCode) {
        PermissionGen.needPermission((Activity) context, requestCode, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * 调用系统裁剪，裁剪结果写到 outPath。
     */
    public static void cropImage(Activity activity, Uri uri, String outPath, int outputX, int outputY,
                                 int requestCode, boolean returnData) {
        // A file-scheme URI is rewritten as a FileProvider content URI so the crop app can open
        // it; content URIs pass through unchanged.
        if ("file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(uri.getPath()));
        }
        // getUriForFile throws IllegalArgumentException when outPath lies outside the paths
        // configured for this FileProvider authority.
        Uri outUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(outPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio is the output size itself, so 300 by 300 gives a square crop.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", returnData);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Putting the output URI into ClipData makes the read and write grant flags below cover it
        // as well as the input URI.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(activity, intent, requestCode);
    }

    /**
     * 调用相机拍照，照片写到 path。
     */
    public static void requestTakePhoto(Activity activity, int requestCode, String path) {
        File file = new File(path);
        // The parent directory is created so the camera app has somewhere to write the photo.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A content URI with read and write grants lets the camera app write into this app's
        // storage.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(activity, intent, requestCode);
    }

    /**
     * 从相册选择图片，结果的 data.getData() 是图片的 Uri。
     */
    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(activity, intent, requestCode);
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        // Devices without an app for the intent throw ActivityNotFoundException; it is logged and
        // a toast is shown instead of crashing.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            L.e("APPUtils", e.toString());
            T.showshort(activity, "没有找到可以处理图片的应用");
        }
    }

    /**
     * 当前安装的 versionCode。
     */
    public static int getVersionCodes(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Uses the statically held Application context, so the Application must be created before this
     * is called; returns "" when the lookup fails.
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo(ShaoQiDriverApplication.applicationContext);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        return getVersionCodes(ShaoQiDriverApplication.applicationContext);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package; NameNotFoundException becomes null for the callers
            // to map to defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            L.e("APPUtils", e.toString());
            return null;
        }
    }

    /**
     * 子订单状态（child_order_status）的显示文字。
     */
    public static String QureyOrderStates(Integer status) {
        // The Integer is unboxed for the switch, so a non-null status is required; codes 9, 10 and
        // any unlisted value get the unknown label.
        switch (status) {
            case 1:
                return "待抢单";
            case 2:
                return "电话议价";
            case 3:
                return "等待确认";
            case 4:
                return "待派车";
            case 5:
                return "已派车";
            case 6:
                return "司机已出发";
            case 7:
                return "乘客已上车";
            case 8:
                return "已完成";
            case 11:
                return "已取消";
            case 12:
                return "用户已取消";
            case 13:
                return "已退款";
            default:
                return "未知状态";
        }
    }

    /**
     * 身份证号脱敏显示：保留前 6 位和后 4 位（短号码保留前后各 2 位），中间用 * 代替。
     */
    public static String idCard(String card) {
        // Null and strings under 6 characters come back unchanged.
        if (card == null || card.length() < 6) {
            return card;
        }
        // An 18-character ID keeps 6 and 4 characters with 8 stars between them; a 10-character
        // one keeps 2 and 2 with 6 stars.
        int keepHead = card.length() >= 15 ? 6 : 2;
        int keepTail = card.length() >= 15 ? 4 : 2;
        StringBuilder sb = new StringBuilder(card.substring(0, keepHead));
        for (int i = keepHead; i < card.length() - keepTail; i++) {
            sb.append('*');
        }
        return sb.append(card.substring(card.length() - keepTail)).toString();
    }

    /**
     * 设备 IMEI；没有 READ_PHONE_STATE 权限或取不到时用 ANDROID_ID，都没有时返回 ""。不会抛异常。
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId throws SecurityException without READ_PHONE_STATE; the catch below
                // turns that into the ANDROID_ID fallback.
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            L.e("APPUtils", "getImei: " + e.getMessage());
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
