/*
 * Binds a list of order categories to a ListView, one row per category, using the platform
 * simple_list_item_1 layout with the name in text1. The constructor keeps the caller's list
 * reference, so changes to that list appear after notifyDataSetChanged.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sq.jz.driver.bean.OrdersTypeBean;

import java.util.List;

/**
 * 调度端订单类别列表，每行显示一个类别名称。
 */
public class CarOrdersAdapter extends BaseAdapter {
    private Context context;
    private List<OrdersTypeBean> ordersTypeList;

    public CarOrdersAdapter(Context context, List<OrdersTypeBean> ordersTypeList) {
        this.context = context;
        this.ordersTypeList = ordersTypeList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows and never calls getView.
        return ordersTypeList == null ? 0 : ordersTypeList.size();
    }

    @Override
    public Object getItem(int i) {
        return ordersTypeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Recycled rows are reused and only new ones are inflated; attachToRoot is false because
        // the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(android.R.id.text1);
        tv_name.setText(ordersTypeList.get(i).getName());
        return convertView;
    }
}
