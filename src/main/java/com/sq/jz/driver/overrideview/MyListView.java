/*
 * ListView subclass with only the XML inflation constructor; it adds no behaviour of its own.
 */
package com.sq.jz.driver.overrideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 弹框（dialog_listview）里使用的列表。
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
