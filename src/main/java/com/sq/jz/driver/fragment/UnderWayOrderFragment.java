/*
 * Lists the dispatcher's orders with child order status 8 in a pull-to-refresh list, ten per page,
 * by posting to the order list endpoint. When the view is created, the fragment reads the stored
 * token and the "typeName" argument, installs the adapter and the pull listeners, and requests
 * page 1. A pull-down asks for page 1 and its response replaces the entries. A pull-up asks for
 * page temp + 1 and its response appends. The request callbacks share parentOrderTab with the
 * adapter and send messages to mHandler to show or hide the waiting dialog.
 */
package com.sq.jz.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.activity.dispatcher.OrderDetailsActivity;
import com.sq.jz.driver.adapter.OrderDetailsAdapter;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class UnderWayOrderFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private View rootView;
    private String typeName;
    private WaitingDialog waitingDialog;
    /**
     * The same list object is handed to the adapter; responses add to it or clear it and then
     * notify the adapter.
     */
    private List<ParentOrderTab> parentOrderTab;
    private PullToRefreshListView prlv_orders_list;
    /**
     * 1 marks a pull-down and 2 a pull-up, and it starts at 0. The response handler reads the
     * current value, so the kind of the most recent pull decides whether the list is cleared.
     */
    private int refresh;
    /**
     * Set once in initData; both the update and the load labels reuse this single timestamp.
     */
    private String time;
    /**
     * Token from preferences, or an empty string when none is stored; it goes into every request
     * map.
     */
    private String token;
    /**
     * Last page loaded. It moves to a pulled-up page when that page arrives and returns to 1 on a
     * refresh response or on destroy.
     */
    private int temp = 1;
    private OrderDetailsAdapter orderDetailsAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_orders_list, container, false);
        context = getActivity();
        waitingDialog = new WaitingDialog(context);
        token = (String) SPUtils.get(context, "user_token", "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeName = bundle.getString("typeName");
        }
        // Order matters: initData needs the list view found by initView, and the first request's
        // callback uses the adapter initView sets.
        initView();
        initData();
        getOrderList(1, 10);//查询进行中的订单
        return rootView;
    }

    private void initView() {
        prlv_orders_list = (PullToRefreshListView) rootView.findViewById(R.id.prlv_orders_list);
        parentOrderTab = new ArrayList<>();
        orderDetailsAdapter = new OrderDetailsAdapter(context, parentOrderTab);
        prlv_orders_list.setAdapter(orderDetailsAdapter);
    }

    private void initData() {
        // Mode BOTH makes the list deliver both onPullDownToRefresh and onPullUpToRefresh.
        prlv_orders_list.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_orders_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // With refresh set to 1, the response resets temp to 1 and clears the old entries
                // before adding the new page.
                refresh = 1;
                getOrderList(1,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // More pages are requested only while the list holds at least one full page of
                // ten. Example: 10 entries with temp 1 ask for page 2; 6 entries send no request
                // and just end the animation through message 2. A failed page leaves temp
                // unchanged, so the next pull-up asks for it again.
                if (parentOrderTab.size()>=10){
                    getOrderList(temp + 1,10);
                }else {
                    mHandler.sendEmptyMessage(2);
                }

            }
        });
        /**
         * listView的点击事件
         */
        prlv_orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only 包车 orders open details. The list's loading header takes position 0, so i -
                // 1 is the entry index: a tap at position 3 opens entry 2.
                if (typeName.equals("包车")){
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parentOrder", (Serializable) parentOrderTab.get(i-1));
                    // putSerializable takes the int 2 boxed as an Integer.
                    bundle.putSerializable("orders", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    /**
     * 获取订单列表
     * @param page
     * @param pageSize
     */
    private void getOrderList(int page, final int pageSize) {
        // The waiting dialog stays visible until message 1 arrives, which every callback sends.
        mHandler.sendEmptyMessage(0);
        // The parameter map for this page is built now, before the asynchronous post.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.ORDERLIST, requestDispatcherTask(page,pageSize),  new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors leave the entries and temp as they were; the handler dismisses the
                // dialog, a toast and a log line follow, and the pull animation ends.
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                prlv_orders_list.onRefreshComplete();
            }
            @Override
            public void onResponse(BaseListEntity<ParentOrderTab> response) {
                mHandler.sendEmptyMessage(1);
                if(response!=null){
                    // This runs before the code check, so a refresh whose code is not "1" ends
                    // with an empty list.
                    if (refresh == 1) {
                        temp = 1;
                        parentOrderTab.clear();
                        orderDetailsAdapter.notifyDataSetChanged();
                    }
                    if(response.getCode()!=null){
                        if(response.getCode().equals("1")){
                            // Only a code "1" response moves temp; a pull-up that succeeds for
                            // page 3 sets temp to 3.
                            temp = page;
                            if(response.getList()!=null){
                                // Nothing is added for a null or empty list, yet
                                // notifyDataSetChanged still runs and shows any clear done above.
                                if(response.getList().size()>0)
                                    parentOrderTab.addAll(response.getList());
                            }
                            orderDetailsAdapter.notifyDataSetChanged();
                        }else if(response.getCode().equals("2")){
                            // Login expired: login_status is stored as false and LoginActivity
                            // starts; the list is not changed.
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                        }else if(response.getCode().equals("3")){
                            // Codes 3, 4, 6, 7, 8 and 9 just show the server's message; any other
                            // code, including 5, shows nothing.
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if(response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }else {
                    // A null response skips the refresh branch, so the previous entries remain.
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
                // Every response path ends the pull animation, whatever the code.
                prlv_orders_list.onRefreshComplete();
            }
        });

    }

    /**
     * 设置派单信息
     * @param page
     * @param pageSize
     * @return
     */
    private Map<String, Object> requestDispatcherTask(int page,int pageSize) {
        // Builds one page's parameters. Type name 包车 sends order_type 3 and every other name sends
        // 1; child_order_status 8 selects the orders this fragment shows.
        Map<String, Object> object = new HashMap<>();
        object.put("token",token);
        if(typeName.equals("包车")){
            object.put("parentOrderTab.order_type", 3);
        }else {
            object.put("parentOrderTab.order_type", 1);
        }
        object.put("parentOrderTab.childOrderTab.child_order_status", 8);
        // The user id defaults to 0L. The cast to long unboxes the stored value, which must be a
        // Long.
        object.put("parentOrderTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("parentOrderTab.dispatcher_visible", 1);
        object.put("page", page);
        object.put("pagesize", pageSize);
        return object;
    }

    /**
     * 显示/关闭等待框，结束刷新
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    waitingDialog.showWaitingDialog();
                    break;
                case 1:
                    waitingDialog.dismissWaitingDialog();
                    break;
                case 2:
                    prlv_orders_list.onRefreshComplete();
                    break;
                case 3:
                    break;
            }
        };
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only temp is put back to 1; refresh and the entries keep their values.
        temp = 1;
    }
}
