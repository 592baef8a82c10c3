/*
 * Shows one row per ticket order with the passenger's name, the ID card text from APPUtils.idCard,
 * the price, the boarding point and an adult or child label, plus a checkbox. The type given at
 * construction decides whether the checkbox is shown. Each order's selected flag holds its
 * checkbox state across recycling: the checkbox listener writes it, and each bind restores it.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.utils.APPUtils;

import java.util.List;

public class TheTicketAdapter extends BaseAdapter {

    private Context context;
    private List<ParentOrderTab> parentOrderList;
    /**
     * 1 shows the selection checkbox and 2 hides it; any other value leaves the layout's default
     * visibility.
     */
    private int type;

    public TheTicketAdapter(Context context, List<ParentOrderTab> parentOrderList, int type) {
        this.context = context;
        this.parentOrderList = parentOrderList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return parentOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return parentOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_the_ticket, null);
            viewHolder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            viewHolder.tv_ticket_types = (TextView) convertView.findViewById(R.id.tv_ticket_types);
            viewHolder.tv_ticket_cost = (TextView) convertView.findViewById(R.id.tv_ticket_cost);
            viewHolder.tv_customer_id = (TextView) convertView.findViewById(R.id.tv_customer_id);
            viewHolder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
            viewHolder.tv_go_str = (TextView) convertView.findViewById(R.id.tv_go_str);
            // Visibility is set only when a row is inflated; type is fixed per adapter, so
            // recycled rows already carry the right setting.
            if (type == 1) {
                viewHolder.cb_choose.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                viewHolder.cb_choose.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced before setChecked below, so the checked state restored from the
        // order is written back into this row's order, not the row this view last showed.
        viewHolder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Reads the order from the list at this row's position each time, not a copy
                // captured at bind time.
                parentOrderList.get(i).setSelected(isChecked);
            }
        });
        final ParentOrderTab parentOrderTab = parentOrderList.get(i);
        if (parentOrderTab != null) {
            if (parentOrderTab.getCotab_passenger_name() != null) { //乘车人姓名
                viewHolder.tv_customer_name.setText(parentOrderTab.getCotab_passenger_name());
            }
            if (parentOrderTab.getCotab_passenger_card() != null) { //身份证
                viewHolder.tv_customer_id.setText(APPUtils.idCard(parentOrderTab.getCotab_passenger_card()));
            }

            if (parentOrderTab.getCotab_ticket_price() != null) { //票价
                // Divided by 100 as a double and printed without formatting; e.g. 1550 shows as
                // 15.5元.
                viewHolder.tv_ticket_cost.setText(((double) parentOrderTab.getCotab_ticket_price() / 100) + "元");
            }
            if (parentOrderTab.getCotab_start_addr() != null) {
                viewHolder.tv_go_str.setText("上车点:" + parentOrderTab.getCotab_start_addr());
            }
            if (parentOrderTab.getCotab_ticket_type() != null) {
                // Type 1 shows the adult label, and any other non-null type shows the child label.
                if (parentOrderTab.getCotab_ticket_type() == 1) {
                    viewHolder.tv_ticket_types.setText("成人票");
                } else {
                    viewHolder.tv_ticket_types.setText("儿童票");
                }
            }
        }
        // The checkbox is restored from the order's own selected flag, which row clicks and
        // select-all write and commit reads.
        viewHolder.cb_choose.setChecked(parentOrderList.get(i).isSelected());
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; cb_choose is public and can be reached
     * from outside the adapter.
     */
    public static class ViewHolder {
        public CheckBox cb_choose;
        TextView tv_ticket_types;
        TextView tv_ticket_cost;
        TextView tv_customer_id;
        TextView tv_customer_name;
        TextView tv_go_str;
    }
}
