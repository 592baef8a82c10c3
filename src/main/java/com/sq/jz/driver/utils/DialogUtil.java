/*
 * Shows one modal alert at a time through a static AlertDialog shared by all callers, including
 * TextDialogUtil through the package-private show. Each show dismisses any dialog still on screen
 * and builds a new one that back and outside touches cannot close. Its buttons route to the given
 * SelectCallBack. The singleton instance holds no state of its own.
 */
package com.sq.jz.driver.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 确认对话框。dialogType 为 1 时有“确定”和“取消”两个按钮，其他值只有一个按钮（我知道了）。
 * 确定 -> selectYes()，取消 -> selectNo()。
 */
public class DialogUtil {
    private static DialogUtil instance = null;
    /**
     * Static so each new dialog replaces the previous one whoever shows it; it also keeps the last
     * dialog and its context referenced.
     */
    private static AlertDialog dialog;

    private DialogUtil() {
    }

    /**
     * Synchronized lazy creation returns the same instance on every call.
     */
    public static synchronized DialogUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public void showIKnowDialog(Context mContext, int dialogType, final SelectCallBack callback, String title, boolean isTitle,
                                int titleSize, String message, String btnText) {
        show(mContext, dialogType, callback, title, isTitle, titleSize, message, btnText);
    }

    /**
     * DialogUtil 和 TextDialogUtil 共用的对话框。
     */
    static synchronized void show(Context mContext, int dialogType, final SelectCallBack callback, String title, boolean isTitle,
                                  int titleSize, String message, String btnText) {
        // A finishing activity can no longer add a window, so the call returns silently and no
        // callback method runs.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // The replaced dialog is dismissed without any callback method running.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // A custom title appears only when isTitle is set and title is non-empty; titleSize is in
        // sp, with 16dp padding on every side but the bottom.
        if (isTitle && !TextUtils.isEmpty(title)) {
            TextView tv_title = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    mContext.getResources().getDisplayMetrics());
            tv_title.setPadding(padding, padding, padding, 0);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            tv_title.setText(title);
            builder.setCustomTitle(tv_title);
        }
        builder.setMessage(message);
        // Together with setCanceledOnTouchOutside(false), a button press is the only way to close
        // the dialog.
        builder.setCancelable(false);
        // The label is btnText when it is non-empty; otherwise type 1 gets the confirm label and
        // other types get the acknowledge label.
        builder.setPositiveButton(TextUtils.isEmpty(btnText) ? (dialogType == 1 ? "确定" : "我知道了") : btnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // callback is used without a null check, so callers must pass one.
                        callback.selectYes();
                    }
                });
        if (dialogType == 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    callback.selectNo();
                }
            });
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface SelectCallBack {
        public void selectYes();

        /**
         * show calls only selectYes and selectNo, but implementations must still provide this
         * method.
         */
        public void selectNormal();

        public void selectNo();
    }
}
