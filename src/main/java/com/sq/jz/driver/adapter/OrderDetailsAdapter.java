/*
 * Binds each parent order in a shared list to a row showing its order number, status label, route,
 * times and total price, taken from the order and its child orders, and lets the driver void the
 * order from that row. A tap on the void view checks the first child's status, then delete posts
 * the order id, the stored token and visibility type 2 built by requestDiverTask. mHandler shows
 * the waiting dialog on message 0 before the request and hides it on message 1 when either
 * callback runs. On code "1" the order leaves the list and the rows redraw; on code "2" the login
 * flag is cleared and the login screen opens.
 */
package com.sq.jz.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.ChildOrderTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept, not copied, so a successful void removes the order from the
     * caller's list too.
     */
    private List<ParentOrderTab> parentOrderTabList;
    private WaitingDialog waitingDialog;
    /**
     * Holds the status text most recently computed in getView; it is shared by all rows.
     */
    private String strStarte;

    public OrderDetailsAdapter(Context context, List<ParentOrderTab> parentOrderTabList) {
        this.context = context;
        this.parentOrderTabList = parentOrderTabList;
    }

    @Override
    public int getCount() {
        // One row per parent order, including null entries, which bind no data.
        return parentOrderTabList.size();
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row's size comes from the ListView's default
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_details, null);
            viewHolder.tv_orders_id = (TextView) convertView.findViewById(R.id.tv_orders_id);
            viewHolder.tv_order_tag = (TextView) convertView.findViewById(R.id.tv_order_tag);
            viewHolder.orders_add_str = (TextView) convertView.findViewById(R.id.orders_add_str);
            viewHolder.orders_add_end = (TextView) convertView.findViewById(R.id.orders_add_end);
            viewHolder.orders_time_str = (TextView) convertView.findViewById(R.id.orders_time_str);
            viewHolder.orders_time_end = (TextView) convertView.findViewById(R.id.orders_time_end);
            viewHolder.tv_driver_names = (TextView) convertView.findViewById(R.id.tv_driver_names);
            viewHolder.tv_order_total = (TextView) convertView.findViewById(R.id.tv_order_total);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.sdv_car_avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_car_avatar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ParentOrderTab parentOrder = parentOrderTabList.get(i);
        if (parentOrder != null) {
            List<ChildOrderTab> childOrderTabs = parentOrder.getChildrenOrders();
            if (childOrderTabs != null) {
                // Price precedence is bargain, then future, then zero; e.g. a bargain price of
                // 12345 becomes 123.45 before APPUtils.keepTwoDecimalPlaces formats it.
                if (parentOrder.getBargain_price() != null) {
                    viewHolder.tv_order_total.setText("¥" + APPUtils.keepTwoDecimalPlaces((double) parentOrder.getBargain_price() / 100));
                } else if (parentOrder.getFuture_price() != null) {
                    viewHolder.tv_order_total.setText("¥" + APPUtils.keepTwoDecimalPlaces((double) parentOrder.getFuture_price() / 100));
                } else {
                    viewHolder.tv_order_total.setText("¥" + "0.00");
                }
                // Every child order writes into the same row views, so for each field the last
                // child with a non-null value is what the row shows.
                for (int j = 0; j < childOrderTabs.size(); j++) {
                    ChildOrderTab childOrderTab = childOrderTabs.get(j);
                    if (childOrderTabs != null) {
                        if (parentOrder.getDeposit_out_trade_no() != null) {
                            viewHolder.tv_orders_id.setText(parentOrder.getDeposit_out_trade_no());
                        }
                        // Only an is_delete value of 1 shows the child's status text from
                        // APPUtils.QureyOrderStates; null or any other value shows the voided
                        // label.
                        if (parentOrder.getIs_delete() != null&&parentOrder.getIs_delete()==1) {
                            if (childOrderTab.getChild_order_status() != null) {
                                strStarte = APPUtils.QureyOrderStates(childOrderTab.getChild_order_status());
                                viewHolder.tv_order_tag.setText(strStarte);
                            }
                        } else {
                            viewHolder.tv_order_tag.setText("已作废");
                        }

                        if (childOrderTab.getStart_addr() != null) {
                            viewHolder.orders_add_str.setText(childOrderTab.getStart_addr());
                        }
                        if (childOrderTab.getEnd_addr() != null) {
                            viewHolder.orders_add_end.setText(childOrderTab.getEnd_addr());
                        }

                        if (childOrderTab.getOrder_start_time() != null) {
                            viewHolder.orders_time_str.setText(childOrderTab.getOrder_start_time());
                        }
                        if (childOrderTab.getOrder_end_time() != null) {
                            viewHolder.orders_time_end.setText(childOrderTab.getOrder_end_time());
                        }
                    }
                }
            }
        }

        // The listener is replaced on every bind, so it captures this row's position and order
        // rather than those of the row the recycled view showed before.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first child order's status decides: 5 or above allows the void.
                if (parentOrder.getChildrenOrders().get(0).getChild_order_status() != null && parentOrder.getChildrenOrders().get(0).getChild_order_status() >= 5) {
                    // One dialog serves every request, as mHandler reads waitingDialog when it
                    // handles messages 0 and 1.
                    if (waitingDialog == null) {
                        waitingDialog = new WaitingDialog(context);
                    }
                    delete(i);
                } else {
                    // Shown when the first child's status is null or below 5.
                    T.showshort(context, "此订单还未分配");
                }
            }
        });

        return convertView;
    }

    /**
     * 订单作废
     */
    private void delete(final int i) {
        // Message 0 is sent before the request starts, so the dialog is up while the call runs.
        mHandler.sendEmptyMessage(0);
        final ParentOrderTab order = parentOrderTabList.get(i);
        // The request runs asynchronously, and the response body is parsed into a ParentOrderTab
        // that carries the code and message.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.SETNOTVISIBLE, requestDiverTask(i), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call call, Exception e) {
                // The dialog is dismissed on failure too, otherwise it would stay on screen.
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(ParentOrderTab response) {
                // The dialog is dismissed before the code is checked, so every outcome below
                // closes it.
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // The order itself is removed, as the list may have changed while the
                            // request was in flight.
                            parentOrderTabList.remove(order);
                            notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            // The login flag is stored as false before the login screen opens, so
                            // the session is treated as ended.
                            SPUtils.put(context, "login_status", false);
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else if (response.getCode().equals("3")) {
                            T.showshort(context, response.getMessage());
                        } else if (response.getCode().equals("4")) {
                            T.showshort(context, response.getMessage());
                        } else if (response.getCode().equals("6")) {
                            T.showshort(context, response.getMessage());
                        } else if (response.getCode().equals("7")) {
                            T.showshort(context, response.getMessage());
                        } else if (response.getCode().equals("8")) {
                            T.showshort(context, response.getMessage());
                        } else if (response.getCode().equals("9")) {
                            T.showshort(context, response.getMessage());
                        } else if (response.getCode().equals("0")) {
                            T.showshort(context, response.getMessage());
                        }
                    }
                } else {
                    // A null parsed response is reported as a busy network rather than a server
                    // error.
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /**
     * Reads the order at position i when the call is made, so the id matches the order captured in
     * delete.
     */
    private Map<String, Object> requestDiverTask(int i) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SPUtils.get(context, "user_token", ""));
        params.put("parentOrderTab.parent_order_ids", parentOrderTabList.get(i).getParent_order_id());
        // Sends visibility type 2 with the order's id.
        params.put("parentOrderTab.visibleType", 2);
        return params;
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that created the
     * adapter. Messages 0 and 1 need waitingDialog set, which the void click does before it calls
     * delete.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            }
            if (msg.what == 2) {

            } else if (msg.what == 3) {

            }
        }
    };

    /**
     * Holds the views looked up once per inflated row, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        private TextView tv_orders_id; //父订单编号
        private TextView tv_order_tag;
        private TextView orders_add_str;
        private TextView orders_add_end;
        private TextView orders_time_str;
        private TextView orders_time_end;
        private TextView tv_driver_names;
        private SimpleDraweeView sdv_car_avatar;
        private TextView tv_order_total;
        private TextView tv_delete; //删除
    }
}
