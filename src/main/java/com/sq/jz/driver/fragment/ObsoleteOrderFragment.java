/*
 * Shows a paged, pull-to-refresh list of one dispatcher's parent orders of one kind, fetched from
 * the server ten at a time. onCreateView reads the token and the "typeName" argument, builds the
 * list and its listeners, then asks for page 1. A pull-down asks for page 1 again and replaces the
 * list. A pull-up asks for the page after temp and appends it. Each answer goes into the shared
 * parentOrderTab list, which the adapter displays. Dialog and refresh-indicator changes are posted
 * to mHandler as message codes 0, 1 and 2.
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
import com.sq.jz.driver.bean.ChildOrderTab;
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

/**
 * 已废弃的订单
 */
@SuppressLint("ValidFragment")
public class ObsoleteOrderFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private Context context;

    private WaitingDialog waitingDialog;

    private String token;

    // 用來說明某一fragment 是貨運還是包車
    private String typeName;

    private PullToRefreshListView prlv_orders_list;

    private OrderDetailsAdapter orderDetailsAdapter;

    /**
     * The adapter is built on this same list instance, so clear and addAll followed by
     * notifyDataSetChanged are what update the screen.
     */
    private List<ParentOrderTab> parentOrderTab;
    private List<ChildOrderTab> childOrderList;

    /**
     * Formatted once in initData, then shown in both the pull-down and the pull-up last-updated
     * labels.
     */
    private String time;//更新时间

    /**
     * 0 before any pull, 1 after a pull-down, 2 after a pull-up; onResponse clears the list only
     * when it is 1.
     */
    private int refresh;
    /**
     * Number of the last page that was answered with code "1"; pull-ups ask for the page after it.
     */
    private int temp = 1;

    /**
     * Message codes: 0 shows the waiting dialog, 1 dismisses it, 2 stops the pull-to-refresh
     * indicator; 3 does nothing.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                waitingDialog.showWaitingDialog();
            }else if (msg.what == 1){
                waitingDialog.dismissWaitingDialog();
            }else if (msg.what == 2){
                prlv_orders_list.onRefreshComplete();
            }else if (msg.what == 3){

            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_orders_list, container, false);
        context = getActivity();
        waitingDialog = new WaitingDialog(context);
        // Falls back to an empty token when none is stored, and the request is still sent with it.
        token = (String) SPUtils.get(context, "user_token", "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeName = bundle.getString("typeName");
        }
        initView();
        initData();
        // refresh is still 0 here, so this first answer is appended without clearing the list.
        getOrderList(1, 10);
        return rootView;
    }

    private void initView() {
        //get id
        prlv_orders_list = (PullToRefreshListView) rootView.findViewById(R.id.prlv_orders_list);

        parentOrderTab = new ArrayList<>();
        orderDetailsAdapter = new OrderDetailsAdapter(context, parentOrderTab);
        prlv_orders_list.setAdapter(orderDetailsAdapter);
    }

    private void initData() {
        // BOTH enables pull-down (refresh) and pull-up (load more) gestures.
        prlv_orders_list.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        //为列表设置刷新事件
        prlv_orders_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                refresh = 1;
                getOrderList(1, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // A list shorter than one page of 10 is taken as having no further pages, so the
                // indicator is just stopped. Example: after pages 1 and 2 loaded, temp is 2 and
                // the size is 20, so page 3 is asked for.
                if (parentOrderTab.size() >= 10) {
                    // The page after temp is asked for; temp moves to it only when it arrives, so
                    // a failed request asks for the same page on the next pull-up.
                    getOrderList(temp + 1, 10);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });

        prlv_orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //包车类型的订单跳转到订单详情页面
                if (typeName.equals("包车")) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The row position is shifted by one against parentOrderTab, so row i shows
                    // element i - 1.
                    bundle.putSerializable("parentOrder", (Serializable) parentOrderTab.get(i - 1));
                    bundle.putSerializable("orders", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void getOrderList(int index, int count) {
        // Every request shows the waiting dialog; it is dismissed in onError and in onResponse.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.ORDERLIST, requestDispatcherTask(index, count), new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {

            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息："+call.request().toString() + e.toString());
                prlv_orders_list.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<ParentOrderTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (refresh == 1) {
                        // Resetting the page counter here keeps the next pull-up asking for page 2
                        // after a refresh, since onPullUpToRefresh asks for temp + 1.
                        temp = 1;
                        // The clear happens before the code is checked, so a refresh answered with
                        // a code other than "1" leaves the list empty.
                        parentOrderTab.clear();
                        orderDetailsAdapter.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // Example: a pull-up for page 3 succeeds, so temp becomes 3 and the
                            // next pull-up asks for page 4.
                            temp = index;
                            // An empty or absent page adds nothing but still counts as loaded in
                            // temp.
                            if (response.getList() != null && response.getList().size() > 0) {
                                parentOrderTab.addAll(response.getList());
                            }
                            orderDetailsAdapter.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            // The stored login flag is cleared before the login screen is opened.
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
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
                        }
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
                // Runs for every answer, including a null one, so the indicator never stays
                // spinning after a response.
                prlv_orders_list.onRefreshComplete();
            }
        });
    }

    /**
     * 这个是用来查询要得是那一种类型得货运还是包车
     */
    private   Map<String,Object> requestDispatcherTask(int index,int count){
        // Filter keys carry the "parentOrderTab." prefix; together with paging they select which
        // orders the server returns.
        Map<String,Object> object = new HashMap<>();
        object.put("token",token);
        // "包车" selects order_type 3; any other typeName selects 1, and a null typeName throws
        // here.
        if(typeName.equals("包车")) {
            object.put("parentOrderTab.order_type", 3);
        }else {
            object.put("parentOrderTab.order_type",1);
        }
        object.put("parentOrderTab.is_delete",2);
        // The stored userId must be a Long for this cast; 0L is sent when none is stored.
        object.put("parentOrderTab.dispatcher_id",(long) SPUtils.get(context, "userId", 0L));
        object.put("parentOrderTab.dispatcher_visible",1);
        //page page index
        object.put("page",index);//第几页
        //pagesize
        object.put("pagesize",count);//数据个数
        return object;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the page counter back to 1 when the fragment is destroyed.
        temp = 1;
    }
}
