/*
 * Binds ParentOrderTab entries to adapter_dispacher rows, taking the times and addresses from each
 * entry's first child order. The rows reuse views through a ViewHolder tag. The day count parses
 * both times with the "yyyy-MM-dd HH:mm" format into the strDate and endDate fields, then shows
 * TimeUtils.daysBetween of the two followed by "天".
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 调度
 */

public class DispacherAdapter extends BaseAdapter {


    /**
     * The order times must match this pattern down to the minute for the day count to be computed
     * from them.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Context context;
    private List<ParentOrderTab> parentOrderList;
    private Date strDate;
    private Date endDate;

    public DispacherAdapter(Context context, List<ParentOrderTab> parentOrderList) {
        this.context = context;
        this.parentOrderList = parentOrderList;
    }

    @Override
    public int getCount() {
        return parentOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_dispacher, null);
            viewHolder.order_str_time = (TextView) view.findViewById(R.id.order_str_time);
            viewHolder.order_str_add = (TextView) view.findViewById(R.id.order_str_add);
            viewHolder.order_total_day = (TextView) view.findViewById(R.id.order_total_day);
            viewHolder.order_end_time = (TextView) view.findViewById(R.id.order_end_time);
            viewHolder.order_end_add = (TextView) view.findViewById(R.id.order_end_add);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ParentOrderTab parentOrder = parentOrderList.get(i);
        if (parentOrder != null) {
            // Only the first child order is used. A parent with no children sets none of the row's
            // views, so a recycled row keeps its old text.
            if (parentOrder.getChildrenOrders() != null && parentOrder.getChildrenOrders().size() > 0) {
                if (parentOrder.getChildrenOrders().get(0).getOrder_start_time() != null) {
                    // Concatenating with "" turns the value into a String before it reaches
                    // setText.
                    viewHolder.order_str_time.setText("" + parentOrder.getChildrenOrders().get(0).getOrder_start_time());
                }
                if (parentOrder.getChildrenOrders().get(0).getStart_addr() != null) {
                    viewHolder.order_str_add.setText("" + parentOrder.getChildrenOrders().get(0).getStart_addr());
                }
                if (parentOrder.getChildrenOrders().get(0).getOrder_end_time() != null) {
                    viewHolder.order_end_time.setText("" + parentOrder.getChildrenOrders().get(0).getOrder_end_time());
                }
                if (parentOrder.getChildrenOrders().get(0).getEnd_addr() != null) {
                    viewHolder.order_end_add.setText("" + parentOrder.getChildrenOrders().get(0).getEnd_addr());
                }
                // The day count needs both times. On a ParseException the stack trace is printed,
                // and the code still goes on to the day count with strDate and endDate as they
                // stand.
                if (parentOrder.getChildrenOrders().get(0).getOrder_start_time() != null && parentOrder.getChildrenOrders().get(0).getOrder_end_time() != null) {
                    try {
                        strDate = sdf.parse(parentOrder.getChildrenOrders().get(0).getOrder_start_time());
                        endDate = sdf.parse(parentOrder.getChildrenOrders().get(0).getOrder_end_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    viewHolder.order_total_day.setText(TimeUtils.daysBetween(strDate, endDate)+"天");
                }
            }

        }
        return view;
    }

    public class ViewHolder {

        private TextView order_str_time;
        private TextView order_str_add;
        private TextView order_total_day;
        private TextView order_end_time;
        private TextView order_end_add;
    }
}
