/*
 * Adds no behavior: it is an OrderWaitingDialog built from the given context.
 */
package com.sq.jz.driver.utils;

import android.content.Context;

/**
 * 加载中的等待框，即 OrderWaitingDialog 的圆圈等待框。
 */
public class WaitingDialog extends OrderWaitingDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}
