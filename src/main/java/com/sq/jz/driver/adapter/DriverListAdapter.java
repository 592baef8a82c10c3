/*
 * Binds DriverTab entries to adapter_driver_list rows, showing each driver's name, car code and
 * seat count. Row views are reused through a ViewHolder stored as the view's tag. Each field is
 * written only when its value is non-null.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.DriverTab;

import java.util.List;

/**
 * 司机列表
 */

public class DriverListAdapter extends BaseAdapter {


    private Context context;
    private List<DriverTab> driverList;

    /**
     * The driver list is kept by reference, so getCount always reflects its current size.
     */
    public DriverListAdapter(Context context, List<DriverTab> driverList) {
        this.context = context;
        this.driverList = driverList;
    }

    @Override
    public int getCount() {
        return driverList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId expose nothing, so callers must index driverList by position
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is passed in, and the lookups are cached in
        // the holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_driver_list, null);
            viewHolder.tv_driver_names = (TextView) view.findViewById(R.id.tv_driver_names);
            viewHolder.tv_car_seat = (TextView) view.findViewById(R.id.tv_car_seat);
            viewHolder.tv_car_id = (TextView) view.findViewById(R.id.tv_car_id);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        DriverTab driver = driverList.get(i);
        if (driver != null) {
            if (driver.getName() != null) {
                viewHolder.tv_driver_names.setText(driver.getName());
            }
            if (driver.getCar_code() != null) {
                viewHolder.tv_car_id.setText(driver.getCar_code());
            }
            if (driver.getCar_seat_number() != null) {
                // Concatenating with "" turns the seat number into text, so setText gets a string
                // rather than a number.
                viewHolder.tv_car_seat.setText(driver.getCar_seat_number() + "");
            }
        }
        return view;
    }

    public class ViewHolder {

        private TextView tv_driver_names;//司机名称
        private TextView tv_car_seat;
        private TextView tv_car_id;
    }
}
