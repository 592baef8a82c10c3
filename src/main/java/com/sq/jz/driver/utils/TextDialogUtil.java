/*
 * A lazily created singleton that hands every titled dialog straight to DialogUtil.show with the
 * same arguments. The Context given to getInstance is not kept. Callers implement its
 * SelectCallBack, which is DialogUtil's callback type.
 */
package com.sq.jz.driver.utils;

import android.content.Context;

/**
 * 带标题的文字确认对话框（退出、版本更新、指派司机），与 DialogUtil 共用同一个对话框实现。
 */
public class TextDialogUtil {
    private static TextDialogUtil instance = null;

    private TextDialogUtil() {
    }

    public static synchronized TextDialogUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TextDialogUtil();
        }
        return instance;
    }

    public void showIKnowDialog(Context mContext, int dialogType, final SelectCallBack callback, String title, boolean isTitle,
                                int titleSize, String message, String btnText) {
        DialogUtil.show(mContext, dialogType, callback, title, isTitle, titleSize, message, btnText);
    }

    /**
     * Declares nothing of its own, so any instance can be passed as DialogUtil's callback without
     * conversion.
     */
    public interface SelectCallBack extends DialogUtil.SelectCallBack {
    }
}
