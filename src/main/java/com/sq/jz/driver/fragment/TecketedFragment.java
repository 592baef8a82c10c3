/*
 * Shows the passenger orders for one task, passed in the arguments under "busTaskVo", in a
 * pull-to-refresh list that loads 10 rows per page. onStart calls setRefreshing on the list, which
 * fires the pull-down listener, so the first page is loaded there rather than in onCreateView.
 * Pull-down reloads page 1 and replaces the rows; pull-up requests the next page only after a full
 * page has been loaded. The row list and its adapter are public static fields that each initView
 * call replaces. Responses update both the list and the adapter, and post what-codes to mHandler
 * for the waiting dialog.
 */
package com.sq.jz.driver.fragment;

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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.adapter.TheTicketAdapter;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TecketedFragment extends Fragment implements View.OnClickListener {
    /**
     * requestDiverTask calls getTask_id on this on every load, so the arguments must carry it
     * before the first refresh runs.
     */
    private TaskTabVo busTaskVo;//线路任务基本信息

    private PullToRefreshListView prlv_orders_list;

    private Context context;

    private View rootView;
    private WaitingDialog waitingDialog;
    private String token;//登录标识
    /**
     * 1 for pull-down and 2 for pull-up. onResponse clears the rows only for 1.
     */
    private int refresh;
    private String time;
    private  TextView tv_ticket_name;
    /**
     * Public static, so other classes reach the loaded rows through the class itself. A new
     * fragment's initView replaces both this list and the adapter.
     */
    public static List<ParentOrderTab> PARENTORDERLIST_CHECKED;//选中集合
    /**
     * Built over PARENTORDERLIST_CHECKED; it must be notified after every change to that list.
     */
    public  static TheTicketAdapter THETICKETADAPTER;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_orders_list, container, false);
        context = getActivity();
        waitingDialog = new WaitingDialog(context);
        token = (String) SPUtils.get(context, "user_token", "");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            busTaskVo = (TaskTabVo) bundle.getSerializable("busTaskVo");

        }
        initView();
        initData();
        return rootView;
    }
    @Override
    public void onStart() {
        // Starts a manual refresh, which triggers onPullDownToRefresh with refresh = 1 and page 1.
        // This happens again on each start, so returning to the screen reloads the first page.
        prlv_orders_list.setRefreshing();
        super.onStart();
    }
    /**
     * 初始化View
     */
    private void initView() {
        prlv_orders_list = rootView.findViewById(R.id.prlv_orders_list);
        tv_ticket_name=rootView.findViewById(R.id.tv_ticket_name);
        // The list and its adapter are created here, before initData attaches the listeners that
        // fill them.
        PARENTORDERLIST_CHECKED=new ArrayList<>();
        THETICKETADAPTER = new TheTicketAdapter(context,PARENTORDERLIST_CHECKED, 2);
        prlv_orders_list.setAdapter(THETICKETADAPTER);

    }

    /**
     * 初始化点击事件
     */
    private void initData() {
        prlv_orders_list.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_orders_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                refresh = 1;
                getPassengerList(1, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_orders_list.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_orders_list.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_orders_list.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // Same rule as the history list: with fewer than 10 rows there is no request, and
                // the animation is simply stopped.
                if (PARENTORDERLIST_CHECKED.size() >= 10) {
                    getPassengerList(temp + 1, 10);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
        prlv_orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

        }
    }

    /**
     * Last page loaded. Moves to a load-more page when it arrives; reset on refresh responses and
     * in onDestroy.
     */
    private int temp = 1;
    /**
     * The codes match SecondFragment: 0 shows the dialog, 1 hides it, 2 ends the refresh, and 3 is
     * a no-op.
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

    /**
     * 获取乘客列表
     */
    private void getPassengerList(int currentPage, int pageSize) {
        mHandler.sendEmptyMessage(0);
        // Posts to PASSENGERLIST with the map from requestDiverTask. The callback is typed to
        // ParentOrderTab rows.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.PASSENGERLIST, requestDiverTask(currentPage, pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {


            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                // Called directly so that a failed request still releases the pull gesture.
                prlv_orders_list.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<ParentOrderTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // Only a refresh clears the list; load-more appends the new page.
                    if (refresh == 1) {
                        // temp drops back to 1 together with the clear, so the next pull-up asks
                        // for page 2.
                        temp = 1;
                        PARENTORDERLIST_CHECKED.clear();
                        THETICKETADAPTER.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // temp advances only when the server returns code "1". A failed
                            // load-more leaves it unchanged, so the same page is asked for again.
                            temp = currentPage;
                            // Any non-empty page hides the prompt. An empty or null first page
                            // shows "暂无数据".
                            if (response.getList() != null&&response.getList().size()>0) {
                                if (response.getList().size() > 0) {
                                    tv_ticket_name.setVisibility(View.GONE);
                                    PARENTORDERLIST_CHECKED.addAll(response.getList());
                                }

                            } else if (currentPage == 1) {
                                tv_ticket_name.setVisibility(View.VISIBLE);
                                tv_ticket_name.setText("暂无数据");
                            }
                            THETICKETADAPTER.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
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
                        } else if (response.getCode().equals("0")) {
                            T.showshort(context, response.getMessage());
                        }
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
                // Runs on every non-exception path, so the list never stays stuck in the
                // refreshing state after a response.
                prlv_orders_list.onRefreshComplete();
            }
        });

    }

    /**
     * Reads the token from SPUtils again on each call. It sends the task id and queryType 2, and
     * sends the page size under the lowercase key "pagesize".
     */
    private Map<String, Object> requestDiverTask(int currentPage, int pageSize) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", SPUtils.get(context, "user_token", ""));
        object.put("parentOrderTab.task_id", busTaskVo.getTask_id());
        object.put("parentOrderTab.queryType", 2);
        object.put("page", currentPage);
        object.put("pagesize", pageSize);
        return object;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the page counter when the fragment is destroyed; a later instance starts with its
        // own field at 1 anyway.
        temp = 1;
    }
}
