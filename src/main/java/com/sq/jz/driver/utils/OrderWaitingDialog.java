/*
 * Shows and hides a modal spinner dialog for one context, keeping at most one dialog per
 * OrderWaitingDialog object. Either show method does nothing while a dialog is held.
 * dismissWaitingDialog closes the dialog and drops the reference, so the next show call builds a
 * new one.
 */
package com.sq.jz.driver.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.sq.jz.driver.R;

public class OrderWaitingDialog {
    private Context context;

    public OrderWaitingDialog(Context context) {
        super();
        this.context = context;
    }

    /**
     * 等待对话框
     */
    private Dialog orderWaitingDialog;

    /**
     * 显示圆圈等待框
     */
    public void showWaitingDialog() {
        // The null check makes repeated calls harmless while a spinner exists.
        if (orderWaitingDialog == null) {
            DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            };
            // Pressing back cancels the dialog; routing that through dismissWaitingDialog clears
            // the field, and without it later show calls would be skipped.
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissWaitingDialog();
                }
            };
            // Uses the app's dialog theme with no title bar, unlike the non-cancelable variant,
            // which keeps the default dialog theme.
            orderWaitingDialog = new Dialog(context, R.style.myDialogTheme);
            orderWaitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            orderWaitingDialog.setContentView(R.layout.order_waiting_dialog);
            orderWaitingDialog.setOnShowListener(showListener);
            orderWaitingDialog.setCanceledOnTouchOutside(false);
            orderWaitingDialog.setOnCancelListener(cancelListener);
            orderWaitingDialog.show();
        }
    }
    /**
     * 显示圆圈等待框  不能返回关闭
     */
    public void showWaitingDialogForNotCancel() {
        if (orderWaitingDialog == null) {
            DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissWaitingDialog();
                }
            };
            orderWaitingDialog = new Dialog(context);
            orderWaitingDialog.setContentView(R.layout.order_waiting_dialog);
            orderWaitingDialog.setOnShowListener(showListener);
            orderWaitingDialog.setCanceledOnTouchOutside(false);
            orderWaitingDialog.setOnCancelListener(cancelListener);
            // Back presses do not close this one, so the caller must call dismissWaitingDialog to
            // remove it.
            orderWaitingDialog.setCancelable(false);
            orderWaitingDialog.show();
        }
    }

    /**
     * 隐藏圆圈等待框
     */
    public void dismissWaitingDialog() {
        // A second call after dismissal does nothing, since the field is already null.
        if (orderWaitingDialog != null) {
            if (orderWaitingDialog.isShowing()) {
                orderWaitingDialog.dismiss();
            }
            orderWaitingDialog = null;
        }

    }

}
