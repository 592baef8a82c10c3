/*
 * Lets a dispatcher assign an order to a driver with a car that has enough seats, from a paged,
 * pull-to-refresh driver list. onCreate reads the order from the intent, builds the views and
 * starts the first load. Pull-down reloads page 1 and pull-up appends the next page, both through
 * getDriverList. A tap checks seats and opens a confirm dialog, and Yes posts the task through
 * getTaskSave. The fields temp, refresh and drvierId carry state between the refresh listener, the
 * network callbacks and the dialog callback, and mHandler turns small message codes into UI
 * actions.
 */
package com.sq.jz.driver.activity.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.adapter.DriverListAdapter;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.ChildOrderTab;
import com.sq.jz.driver.bean.DriverTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.bean.TaskTab;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.TextDialogUtil;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DriverListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_left_title, tv_right_title;
    private PullToRefreshListView prlv_driver_name;
    private Intent mIntent;
    private Context context;
    /**
     * temp holds the last page number requested. refresh records which gesture started the current
     * load (1 for pull-down, 2 for pull-up), and onResponse reads it to choose between replacing
     * and appending rows.
     */
    private int temp = 1, refresh;
    private DriverListAdapter driverListAdapter;
    private List<DriverTab> driverList;
    private String time;
    /**
     * needSeat is the seat count of the first child order and actualSeat is the seat count of the
     * tapped driver's car.
     */
    private int needSeat, actualSeat;
    /**
     * Set on every list tap before the confirm dialog opens and read later by requestTaskSave, so
     * a save always names the most recently tapped driver.
     */
    private Long drvierId;
    private ParentOrderTab parentOrderTab;
    private List<ChildOrderTab> childOrderList;
    private WaitingDialog waitingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_list);

        this.context = this;

        waitingDialog = new WaitingDialog(context);
        mIntent = getIntent();
        if (mIntent != null) {
            // The order must carry at least one child order, because the seat requirement and
            // every request's times, stations and ids come from element 0.
            parentOrderTab = (ParentOrderTab) mIntent.getExtras().getSerializable("parentOrderTab");
            childOrderList = parentOrderTab.getChildrenOrders();
            needSeat = parentOrderTab.getChildrenOrders().get(0).getSeat_number();
        }

        initView();

        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        prlv_driver_name = (PullToRefreshListView) findViewById(R.id.prlv_driver_name);
    }

    private void initData() {
        tv_title.setText("车辆司机列表");

        tv_left_title.setOnClickListener(this);

        driverList = new ArrayList<>();
        driverListAdapter = new DriverListAdapter(context, driverList);
        prlv_driver_name.setAdapter(driverListAdapter);

        prlv_driver_name.setMode(PullToRefreshBase.Mode.BOTH);
        // Captured once when the screen is built, so every later pull shows this same time in its
        // label, not the time of that load.
        time = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_driver_name.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_driver_name.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_driver_name.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_driver_name.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                refresh = 1;
                getDriverList(1, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_driver_name.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_driver_name.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_driver_name.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // With fewer than ten rows loaded in total, no request is sent and message 2 only
                // ends the spinner. For example, 7 rows stops here, while 10 rows requests page 2
                // and temp becomes 2 when it arrives.
                if (driverList.size() >= 10) {
                    getDriverList(temp + 1, 10);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
        // Shows the list as refreshing and fires the refresh listener, which triggers the first
        // page load without any gesture.
        prlv_driver_name.setRefreshing(true);

        prlv_driver_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position includes the pull-to-refresh header row
                drvierId = driverList.get(position - 1).getDriver_id();
                actualSeat = driverList.get(position - 1).getCar_seat_number();
                // For example, when needSeat is 7, a 5-seat car only shows a toast asking for 7
                // seats or more. A 7- or 9-seat car opens the confirm dialog, whose Yes leads to
                // getTaskSave.
                if (actualSeat >= needSeat) {
                    TextDialogUtil.getInstance(context).showIKnowDialog(context, 1, selectCallBack, "提示", true, 18, "您确定要将此任务分给" + driverList.get(position - 1).getName() + "吗？", null);
                } else {
                    T.showshort(context, "需分配" + needSeat + "座以上");
                }
            }
        });
    }


    /**
     * Message codes: 0 shows the waiting dialog, 1 dismisses it, and 2 ends the pull-to-refresh
     * animation. The no-argument Handler is bound to the thread that builds the activity, so these
     * run on that looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                prlv_driver_name.onRefreshComplete();
            }
        }
    };

    /**
     * Only Yes acts. No and the neutral choice send nothing and leave drvierId as set by the last
     * tap.
     */
    TextDialogUtil.SelectCallBack selectCallBack = new TextDialogUtil.SelectCallBack() {
        @Override
        public void selectYes() {
            getTaskSave();
        }

        @Override
        public void selectNo() {

        }

        @Override
        public void selectNormal() {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
        }
    }


    private void getDriverList(int page, int pageSize) {
        // The waiting dialog is shown first. Every callback branch below ends the list's refresh
        // state, so the spinner stops whether the call fails, returns null or succeeds.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.FREEDRIVERLIST, requestDriverList(page, pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<DriverTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                prlv_driver_name.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<DriverTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // On a pull-down the old rows are dropped and the page counter goes back to 1
                    // only when the reply arrives, so the old list stays visible until then. On a
                    // pull-up the new rows are appended to the existing ones.
                    if (refresh == 1) {
                        temp = 1;
                        driverList.clear();
                        driverListAdapter.notifyDataSetChanged();
                    }
                    // Only code "1" counts as success. Any other code leaves the list as it is,
                    // already emptied after a pull-down, and shows no message.
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        temp = page;
                        if (response.getList() != null && response.getList().size() > 0) {
                            driverList.addAll(response.getList());
                        }
                        driverListAdapter.notifyDataSetChanged();
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
                prlv_driver_name.onRefreshComplete();
            }
        });
    }

    /**
     * Uses the token and company id stored through SPUtils, with defaults "" and 0L, the first
     * child order's start and end times, and the page and page size passed in.
     */
    private Map<String, Object> requestDriverList(int page, int pageSize) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", SPUtils.get(context, "user_token", ""));
        map.put("driverTab.company_id", (Long) SPUtils.get(context, "companyId", 0l));
        map.put("driverTab.task_start_time", childOrderList.get(0).getOrder_start_time());
        map.put("driverTab.task_end_time", childOrderList.get(0).getOrder_end_time());
        map.put("page", page);
        map.put("pagesize", pageSize);
        return map;
    }

    private void getTaskSave() {
        mHandler.sendEmptyMessage(0);
        // Sends message 0 to show the waiting dialog before posting. A failure shows a toast and
        // logs the request and the exception.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.TASKSAVE, requestTaskSave(), new OkHttpUtils.RequestCallBack<TaskTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(TaskTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // On code "1" this screen opens MainActivity and closes itself. Other codes
                    // only dismiss the dialog, with no message.
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                        T.showshort(context, "派车成功");
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /**
     * Assembles the assignment from the order's parent id and user id, the first child order's
     * times, stations and id, the tapped driver, and the stored userId as dispatcher, defaulting
     * to 0L.
     */
    private Map<String, Object> requestTaskSave() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("token", SPUtils.get(context, "user_token", ""));

        map.put("taskTab.task_type", 3);
        map.put("taskTab.parent_order_id", parentOrderTab.getParent_order_id());
        map.put("taskTab.task_start_time", childOrderList.get(0).getOrder_start_time());
        map.put("taskTab.task_end_time", childOrderList.get(0).getOrder_end_time());
        map.put("taskTab.driver_id", drvierId);
        map.put("taskTab.route_start_station", childOrderList.get(0).getStart_addr());
        map.put("taskTab.route_end_station", childOrderList.get(0).getEnd_addr());
        map.put("taskTab.dispatcher_id", (Long) SPUtils.get(context, "userId", 0l));
        map.put("taskTab.user_id", parentOrderTab.getUser_id());
        map.put("taskTab.child_order_id", childOrderList.get(0).getChild_order_id());
        return map;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the page counter back to 1 as the activity is destroyed.
        temp = 1;
    }
}
