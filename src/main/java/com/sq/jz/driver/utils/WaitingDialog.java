package com.sq.jz.driver.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的等待框。重复 show 只显示一个，没有显示时 dismiss 不做任何事。
 */
public class WaitingDialog {
    private Context context;
    private ProgressDialog waitingDialog;

    public WaitingDialog(Context context) {
        this.context = context;
    }

    public void showWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        waitingDialog = new ProgressDialog(context);
        waitingDialog.setMessage("加载中...");
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                try {
                    waitingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 窗口所在的 Activity 已经销毁
                    L.e("WaitingDialog", e.toString());
                }
            }
            waitingDialog = null;
        }
    }
}
