/*
 * Binds a list of TaskTabVo tasks to rows of the adapter_chartered_task layout, reusing row views
 * through a ViewHolder kept as the view's tag. Each row shows the task's time span, a type label,
 * the start and end stations, a status label and, for route-based types, the route name. While
 * binding, it also writes the static FirstFragment.isClick flag from each task's status. The flag
 * therefore reflects the last row bound with a status from 1 to 5, not any chosen task.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.fragment.FirstFragment;

import java.util.List;

/**
 * 包车适配器
 */

public class CharteredTaskAdapter extends BaseAdapter {


    private Context context;
    private List<TaskTabVo> taskList;

    /**
     * The list is kept by reference, not copied, so later changes to it show once the adapter is
     * told its data changed.
     */
    public CharteredTaskAdapter(Context context, List<TaskTabVo> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed through getItem or getItemId. A position has to be resolved against
        // the list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated only when the list offers no recycled view; otherwise its holder comes
        // back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_chartered_task, null);
            viewHolder.tv_str_dates = (TextView) view.findViewById(R.id.tv_str_dates);
            viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            viewHolder.tv_str_address = (TextView) view.findViewById(R.id.tv_str_address);
            viewHolder.tv_ticket_price = (TextView) view.findViewById(R.id.tv_ticket_price);
            viewHolder.tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
            viewHolder.tv_standby_ticket = (TextView) view.findViewById(R.id.tv_standby_ticket);
            viewHolder.tv_pay_status = (TextView) view.findViewById(R.id.tv_pay_status);
            viewHolder.tv_orders_route = (TextView) view.findViewById(R.id.tv_orders_route);
            viewHolder.ll_route_name = (LinearLayout) view.findViewById(R.id.ll_route_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TaskTabVo task = taskList.get(i);
        if (task != null) {
            if (task.getTask_start_time() != null) {
                // Only the start time is checked. String concatenation turns a null end time into
                // the text "null" after the tilde.
                viewHolder.tv_str_dates.setText(task.getTask_start_time() + "~" + task.getTask_end_time());

            }
            // Type codes map as 1 to "专线定制", 2 to "景区直通" and 3 to "包车". Any other value sets
            // nothing, so a recycled row keeps its previous label.
            if (task.getTask_type() != null) {
                if (task.getTask_type() == 1) {
                    viewHolder.tv_tag.setText("专线定制");
                } else if (task.getTask_type() == 2) {
                    viewHolder.tv_tag.setText("景区直通");
                } else if (task.getTask_type() == 3) {
                    viewHolder.tv_tag.setText("包车");
                }
            }
            if (task.getRoute_start_station() != null) {
                viewHolder.tv_str_address.setText(task.getRoute_start_station());
            }
            if (task.getRoute_end_station() != null) {
                viewHolder.tv_end_address.setText(task.getRoute_end_station());
            }

            // Status codes 1 to 5 each pick one label. isClick is set true only for status 1, for
            // example "未进行", and false for 2 to 5.
            if (task.getTask_status() != null) {
                if (task.getTask_status() == 1) {
                    FirstFragment.isClick=true;
                    viewHolder.tv_pay_status.setText("未进行");
                }
                if (task.getTask_status() == 2) {
                    FirstFragment.isClick=false;
                    viewHolder.tv_pay_status.setText("进行中");
                }
                if (task.getTask_status() == 3) {
                    FirstFragment.isClick=false;
                    viewHolder.tv_pay_status.setText("未完成");
                }
                if (task.getTask_status() == 4) {
                    FirstFragment.isClick=false;
                    viewHolder.tv_pay_status.setText("已完成");
                }
                if (task.getTask_status() == 5) {
                    FirstFragment.isClick=false;
                    viewHolder.tv_pay_status.setText("未上报价格");
                }
            }

            // When a route name exists, the route row is visible for types 1 and 2 and hidden for
            // every other type, or none. When the name is null, visibility is left as the recycled
            // row had it.
            if (task.getRtab_route_name() != null) {
                if (task.getTask_type() != null && (task.getTask_type() == 1 || task.getTask_type() == 2)) {
                    viewHolder.ll_route_name.setVisibility(View.VISIBLE);
                    viewHolder.tv_orders_route.setText(task.getRtab_route_name());
                } else {
                    viewHolder.ll_route_name.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    public class ViewHolder {

        private TextView tv_str_dates;//开始时间，结束时间
        private TextView tv_tag;//订单类型
        private TextView tv_str_address;
        private TextView tv_ticket_price;
        private TextView tv_end_address;
        private TextView tv_standby_ticket;
        private TextView tv_pay_status;
        private TextView tv_orders_route;
        private LinearLayout ll_route_name;//路线名称
    }
}
