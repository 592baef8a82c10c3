/*
 * Lists the dispatcher's orders of one type whose child order status is 5, in a pull-to-refresh
 * list that loads ten per page. When its view is created it reads the saved token and the typeName
 * argument, builds the adapter over parentOrderTab, attaches the pull and tap listeners and asks
 * for page 1. getOrderList shows a waiting dialog through mHandler, posts the fields from
 * requestDispatcherTask and, in its callback, replaces or extends the shown list. Pull-down and
 * pull-up tell the callback which case applies through the shared refresh field, and temp holds
 * the last page that arrived.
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
 * Its listeners and requests all use fields set in onCreateView, so none of them may run before
 * that method.
 */
@SuppressLint("ValidFragment")
public class FinishOrdersFragment extends Fragment implements View.OnClickListener {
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
     * token goes into every request, time feeds both last-updated labels, and typeName chooses the
     * order type sent and whether tapping a row opens details.
     */
    private String token, time, typeName;
    private List<ChildOrderTab> childOrderList;
    /**
     * The adapter holds this exact list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<ParentOrderTab> parentOrderTab;

    /**
     * context must be set before WaitingDialog and SPUtils use it, and initView must create the
     * list before initData attaches to it. The first request goes out while refresh is still 0, so
     * its orders are appended without clearing.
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
        // The time is taken once, so later pulls show the moment the listeners were attached, not
        // the moment of the pull.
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
                // Marking a pull-down makes the response empty the list and reset temp before
                // adding the new first page.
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
                // More is asked for only when 10 or more orders are shown. With 4 shown, the
                // pull-up ends without a request; with 10, page temp + 1 is requested.
                if (parentOrderTab.size() >= 10) {
                    // The next page is asked for; temp moves to it only when it arrives, so a
                    // failed request asks for the same page on the next pull-up.
                    getOrderList(temp + 1, 10);
                } else {
                    // Message 2 ends the pull-up animation, since no request will come back to end
                    // it.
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
                    // Row positions count the header the pull-to-refresh list places first, so
                    // position 1 maps to index 0.
                    bundle.putSerializable("parentOrder", (Serializable) parentOrderTab.get(i - 1));
                    // The integer 2 is stored under "orders" for OrderDetailsActivity to read.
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
     * The dialog is shown before the post, and both callbacks hide it and end the pull animation.
     */
    private void getOrderList(int page, int pageSize) {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.ORDERLIST, requestDispatcherTask(page, pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error leaves the list and temp unchanged, so the next pull-up asks for the
                // same page again.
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
                    // The list is emptied only once a non-null response arrives, and on any code,
                    // so the earlier orders stay visible during the reload.
                    if (refresh == 1) {
                        temp = 1;
                        parentOrderTab.clear();
                        orderDetailsAdapter.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // temp becomes the page just received, even when it is empty. For
                            // example, after page 2 arrives, the next pull-up asks for page 3.
                            temp = page;
                            if (response.getList() != null && response.getList().size() > 0) {
                                parentOrderTab.addAll(response.getList());
                            }
                            orderDetailsAdapter.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            // Code 2 stores login_status as false and opens LoginActivity, leaving
                            // the list as it was.
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                        } else if (response.getCode().equals("3")) {
                            // Codes 3, 4 and 6 to 9 only show the server's message. Other codes
                            // change nothing but the dialog and the animation.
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
     * Builds the request fields: order_type 3 for typeName "包车" and 1 for anything else, a child
     * order status filter of 5, the dispatcher id saved under userId, dispatcher_visible 1, and
     * the page and page size.
     */
    private Map<String, Object> requestDispatcherTask(int page, int pageSize) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", token);
        if (typeName.equals("包车")) {
            object.put("parentOrderTab.order_type", 3);
        } else {
            object.put("parentOrderTab.order_type", 1);
        }
        // The status filter 5 is what narrows this list compared with the same request without it.
        object.put("parentOrderTab.childOrderTab.child_order_status", 5);
        // The default 0L keeps the stored value a Long so the cast to long can unbox it.
        object.put("parentOrderTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("parentOrderTab.dispatcher_visible", 1);
        object.put("page", page);
        object.put("pagesize", pageSize);
        return object;
    }

    /**
     * Message codes: 0 shows the waiting dialog, 1 dismisses it and 2 ends the pull animation. The
     * Handler is bound to the thread that constructs the fragment, because no Looper is given.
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
        // Paging goes back to the first page.
        temp = 1;
    }
}
