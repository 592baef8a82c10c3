/*
 * Resolves the photo directory from the static Application context, so the Application must exist
 * first. It tries external private storage first, falls back to internal storage, creates the
 * directory if missing, and adds a trailing separator so callers can append a file name directly.
 */
package com.sq.jz.driver.utils;

import android.content.Context;
import android.os.Environment;

import com.sq.jz.driver.application.ShaoQiDriverApplication;

import java.io.File;

/**
 * 拍照/裁剪用的图片目录：应用外部私有目录 Pictures/（Android/data/com.sq.jz.driver/files/Pictures/），
 * 没有外部存储时用内部 files/Pictures/。FileProvider（com.sq.jz.driver.fileprovider）的路径需覆盖这两处。
 */
public class FilePathUtil {

    /**
     * 返回以分隔符结尾的目录路径，目录已创建。
     */
    public static String getPhotoFile() {
        Context context = ShaoQiDriverApplication.applicationContext;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
