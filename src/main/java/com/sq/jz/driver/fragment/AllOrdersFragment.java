/*
 * Shows the dispatcher's orders of one type in a pull-to-refresh list, loaded ten at a time from
 * the order-list endpoint. onCreateView reads the saved token and the typeName argument, builds
 * the list and adapter, attaches the pull and tap listeners, then asks for page 1. Every load goes
 * through getOrderList, which shows the waiting dialog through mHandler and posts the fields built
 * by requestDispatcherTask. Its callback clears or appends to parentOrderTab, the list the adapter
 * displays. The pull listeners and the callback share refresh and temp to choose between replacing
 * the list and adding the next page.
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
 * onCreateView must run before any listener or request, since it sets context, token, typeName and
 * the list fields they all use.
 */
@SuppressLint("ValidFragment")
public class AllOrdersFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private WaitingDialog waitingDialog;
    /**
     * temp is the last page loaded, starting at 1. refresh is 1 after a pull-down and 2 after a
     * pull-up; each response reads it to decide whether to clear the list.
     */
    private int temp = 1, refresh;
    private Context context;
    private PullToRefreshListView prlv_orders_list;
    private OrderDetailsAdapter orderDetailsAdapter;
    /**
     * token is read once and sent with every request, time is captured in initData for the
     * last-updated labels, and typeName picks both the order type sent and whether a tap opens
     * details.
     */
    private String token, time, typeName;
    private List<ChildOrderTab> childOrderList;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<ParentOrderTab> parentOrderTab;

    /**
     * The order is required: context comes before WaitingDialog and SPUtils, and initView creates
     * the list before initData attaches listeners to it. refresh is still 0 at the first request,
     * so that response appends to the empty list without the clear step.
     */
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
        initView();
        initData();
        getOrderList(1, 10);
        return rootView;
    }

    private void initView() {
        prlv_orders_list = rootView.findViewById(R.id.prlv_orders_list);
        parentOrderTab = new ArrayList<>();
        orderDetailsAdapter = new OrderDetailsAdapter(context, parentOrderTab);
        prlv_orders_list.setAdapter(orderDetailsAdapter);
    }

    private void initData() {

        prlv_orders_list.setMode(PullToRefreshBase.Mode.BOTH);
        // Formatted once here, so both labels keep showing the time the listeners were attached
        // rather than the time of the latest pull.
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE);

        prlv_orders_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 刷新时
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 可以刷新
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始刷新");// 松开刷新
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // A value of 1 makes the coming response clear the list and reset temp before page
                // 1 is added.
                refresh = 1;
                getOrderList(1, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 刷新时
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 可以刷新
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始加载");// 松开刷新
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // Pull-up loads more only when at least 10 orders are already shown. For example,
                // 7 loaded orders stop here, while 20 ask for page temp + 1.
                if (parentOrderTab.size() >= 10) {
                    // The next page is asked for; temp moves to it only when it arrives, so a
                    // failed request asks for the same page on the next pull-up.
                    getOrderList(temp + 1, 10);
                } else {
                    // No request runs on this path, so message 2 is what stops the pull-up
                    // animation.
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
        prlv_orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (typeName.equals("包车")) {
                    //跳转到详情页面
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // i - 1 turns the list position into a parentOrderTab index, because the
                    // pull-to-refresh list puts its header row before the items.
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

    /**
     * Both callbacks dismiss the dialog and end the pull animation, so neither one is left showing
     * whether the request succeeds or fails.
     */
    private void getOrderList(int page, int pageSize) {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.ORDERLIST, requestDispatcherTask(page, pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the list and temp stay as they were, so the shown orders remain and
                // the next pull-up asks for the same page again.
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                prlv_orders_list.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<ParentOrderTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // The clear waits for a response, so the old orders stay visible while page 1
                    // loads. It runs for any non-null response, whatever its code.
                    if (refresh == 1) {
                        temp = 1;
                        parentOrderTab.clear();
                        orderDetailsAdapter.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // temp becomes the page just received. For example, after page 3
                            // arrives, the next pull-up asks for page 4.
                            temp = page;
                            if (response.getList() != null && response.getList().size() > 0) {
                                parentOrderTab.addAll(response.getList());
                            }
                            orderDetailsAdapter.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            // Code 2 sets the stored login_status to false and opens
                            // LoginActivity. The list keeps what it had.
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                        } else if (response.getCode().equals("3")) {
                            // Codes 3, 4 and 6 to 9 only show the server's message. Any other code
                            // changes nothing beyond the dialog and the animation.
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
                prlv_orders_list.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the request fields: order_type 3 when typeName is "包车" and 1 otherwise, the
     * dispatcher id saved under userId, dispatcher_visible 1, and the page and page size.
     */
    private Map<String, Object> requestDispatcherTask(int page, int pageSize) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", token);
        if (typeName.equals("包车")) {
            object.put("parentOrderTab.order_type", 3);
        } else {
            object.put("parentOrderTab.order_type", 1);
        }
        // The default 0L keeps the value a Long, so the cast to long unboxes it.
        object.put("parentOrderTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("parentOrderTab.dispatcher_visible", 1);
        object.put("page", page);
        object.put("pagesize", pageSize);
        return object;
    }

    /**
     * Runs UI steps by message code: 0 shows the waiting dialog, 1 dismisses it and 2 ends the
     * pull animation. With no Looper given, it is bound to the thread that constructs the
     * fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                prlv_orders_list.onRefreshComplete();
            } else if (msg.what == 3) {
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the paging position back to the first page.
        temp = 1;
    }
}
