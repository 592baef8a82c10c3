/*
 * Shows each SellTicketTab in a list dialog as a row holding the station name and its ticket
 * count. Each row's two text views are cached in a ViewHolder kept in the view's tag.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.SellTicketTab;

import java.util.List;

public class ListviewDialogAdapter extends BaseAdapter {

    private List<SellTicketTab> sellTicketTabList;
    private Context context;

    public ListviewDialogAdapter(Context context, List<SellTicketTab> sellTicketTabList) {
        this.context = context;
        this.sellTicketTabList = sellTicketTabList;
    }

    @Override
    public int getCount() {
        // The count tracks the passed-in list directly, so changes to that list show after the
        // adapter is notified.
        return sellTicketTabList.size();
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
        ViewHolder holder=null;
        // Only a new row inflates the layout and looks up its views; a recycled row reuses its
        // tagged holder.
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.adapter_listview_dialog, null);
            holder.tv_sell_nums= (TextView) view.findViewById(R.id.tv_sell_nums);
            holder.tv_station_name= (TextView) view.findViewById(R.id.tv_station_name);
            view.setTag(holder);
        }else{
          holder=(ViewHolder) view.getTag();
        }
        SellTicketTab sellTicketTab = sellTicketTabList.get(i);
        // A null item or null field leaves the recycled row's previous text in place.
        if (sellTicketTab!=null){
            //站点名称
            if (sellTicketTab.getStation_name()!=null){
                holder.tv_station_name.setText(sellTicketTab.getStation_name());
            }
           //售票数量
            if (sellTicketTab.getTicket_count()!=null){
                // The count is followed by 张; for example, a count of 3 shows as 3张.
                holder.tv_sell_nums.setText(sellTicketTab.getTicket_count()+"张");
            }
        }
        return view;
    }

    private class ViewHolder{
        private TextView tv_station_name;
        private TextView tv_sell_nums;
    }
}
