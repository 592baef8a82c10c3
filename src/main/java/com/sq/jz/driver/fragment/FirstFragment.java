/*
 * Shows a pull-to-refresh list whose content depends on the stored user type. Type 1 loads the
 * driver's task list, and type 2 loads a dispatcher's list of free parent orders. Pull-down asks
 * for page 1 and replaces the rows. Pull-up asks for the page after temp, but only once a full
 * page of 10 is loaded. The fields refresh, temp and clickNum carry state from the refresh
 * listener and row clicks to the network callbacks. Tapping an open dispatcher row shows a dialog
 * whose confirm sends a grab request for that row and opens its details on success.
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
import android.view.Gravity;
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
import com.sq.jz.driver.activity.dispatcher.OrderDetailsActivity;
import com.sq.jz.driver.activity.task.CharteredTaskActivity;
import com.sq.jz.driver.activity.task.EndStrokeActivity;
import com.sq.jz.driver.activity.task.OtherTaskActivity;
import com.sq.jz.driver.adapter.CharteredTaskAdapter;
import com.sq.jz.driver.adapter.DispacherAdapter;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.ChildOrderTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.NewsOrderDialog;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Only user types 1 and 2 get an adapter and a load path. For any other stored type both lists
 * stay null and neither pull direction sends a request.
 */
public class FirstFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "FirstFragment";
    /**
     * Read from preferences under "userType" with default 0. Every branch in initData, the refresh
     * listener and the item click tests it against 1 and 2.
     */
    private int userType;
    private WaitingDialog waitingDialog;
    protected Context mContext;
    private TextView tv_title;
    /**
     * Read once from preferences under "user_token" with an empty default, then sent with every
     * request this class builds.
     */
    private String token;
    protected View rootView;

    /**
     * When false, a chartered task (type 3) opens only from the first row. Any other chartered row
     * shows a toast instead.
     */
    public static boolean isClick = true;
    private PullToRefreshListView prlv_min_task;
    private CharteredTaskAdapter charteredTaskAdapter;
    private DispacherAdapter dispacherAdapter;
    /**
     * Filled only when userType is 1. Otherwise it stays null.
     */
    private List<TaskTabVo> taskList;
    /**
     * Filled only when userType is 2. The dispatcher loader keeps only parents that have at least
     * one child order.
     */
    private List<ParentOrderTab> parentOrderList;
    private ParentOrderTab parentOrderTab;
    /**
     * Set by a dispatcher row click and handed to the order dialog. popNum and totalFee are only
     * overwritten when the row has a seat number or price, so a row without one keeps the value
     * from the previous click.
     */
    private String strAdd,endAdd,strTime,endTime,popNum,remark,totalFee;


    /**
     * Page number of the last successful load. A pull-down response resets it to 1 before applying
     * the page, and onDestroy also resets it.
     */
    private int temp = 1;
    /**
     * 0 before any pull, 1 after a pull-down and 2 after a pull-up. The callbacks read it when the
     * response arrives to decide whether to clear the list first.
     */
    private int refresh =0;
    private Intent mIntent;
    private TextView tv_left_title, tv_right_title;
    private TextView tv_task_prompt;
    private TextView tv_dispatcher_prompt;
    /**
     * Formatted once in initData, so the "last updated" labels show setup time, not the time of
     * the latest load.
     */
    private String time;
    /**
     * The list position of the last tapped dispatcher row, which is one past its index in
     * parentOrderList. getRodOrder and requestRodOrder read it later, as clickNum-1, after the
     * dialog is confirmed.
     */
    private int clickNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.first_fragment, container, false);
        // The host activity serves as the context for dialogs, preferences, toasts and intents.
        mContext = getActivity();

        waitingDialog = new WaitingDialog(mContext);
        // Preferences are read before initData runs, because initData branches on userType and the
        // requests need the token.
        token = (String) SPUtils.get(mContext, "user_token", "");
        userType = (int) SPUtils.get(mContext, "userType", 0);

        // Views must be bound before initData, which sets titles, adapters and listeners on them.
        initView();

        initData();

        return rootView;
    }

    /**
     * 初始化View
     */
    public void initView() {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_left_title = (TextView) rootView.findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) rootView.findViewById(R.id.tv_right_title);

        tv_task_prompt = (TextView) rootView.findViewById(R.id.tv_task_prompt);
        tv_dispatcher_prompt = (TextView) rootView.findViewById(R.id.tv_dispatcher_prompt);
        prlv_min_task = (PullToRefreshListView) rootView.findViewById(R.id.prlv_min_task);
    }

    /**
     * 初始化数据
     */
    public void initData() {
            // Only types 1 and 2 get a title. Any other type keeps the layout's text.
            if (userType == 1) {
                tv_title.setText("任务列表");
            } else if (userType == 2) {
                tv_title.setText("抢单");
            }
            tv_left_title.setOnClickListener(this);

        if (userType == 1) {
            taskList = new ArrayList<>();
            charteredTaskAdapter = new CharteredTaskAdapter(mContext, taskList);
            prlv_min_task.setAdapter(charteredTaskAdapter);
        } else if (userType == 2) {
            parentOrderList = new ArrayList<>();
            dispacherAdapter = new DispacherAdapter(mContext, parentOrderList);
            prlv_min_task.setAdapter(dispacherAdapter);
        }

            // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
            // onPullUpToRefresh below.
            prlv_min_task.setMode(PullToRefreshBase.Mode.BOTH);

            // Abbreviated date plus time, e.g. a short month, day and hour:minute in the device
            // locale.
            time = DateUtils.formatDateTime(getContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            //刷新数据
            prlv_min_task.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The labels are set again on each pull because both directions write
                    // different text through the same proxy.
                    prlv_min_task.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    prlv_min_task.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    prlv_min_task.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);

                    // Set before the request so that its response clears the old rows.
                    refresh = 1;

                    //获取列表
                    if (userType == 1) {
                        // A pull-down always starts again from page 1 with 10 rows per page.
                        getDiverTaskList(1, 10);
                    } else if (userType == 2) {
                        getDispatcherTaskList(1, 10);
                    }

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    prlv_min_task.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    prlv_min_task.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    prlv_min_task.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);

                    // Set before any request so a pull-up response is appended without clearing.
                    refresh = 2;

                    //获取列表
                    if (userType == 1) {
                        // 10 matches the page size, so fewer loaded rows mean the last page has
                        // already arrived. For example, with 7 rows no request is sent and message
                        // 2 just ends the refresh indicator.
                        if (taskList.size() >= 10) {
                            // The page after temp is asked for, so the first pull-up after a refresh
                            // asks for page 2; temp moves to a page only when it arrives.
                            getDiverTaskList(temp + 1, 10);
                        }else {
                            // Ends the pull-up indicator through the handler without touching the
                            // list.
                            mHandler.sendEmptyMessage(2);
                        }
                    } else if (userType == 2) {
                        // Same full-page test as the driver branch, applied to the dispatcher
                        // rows.
                        if (parentOrderList.size() >= 10) {
                            getDispatcherTaskList(temp + 1, 10);
                        }else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }

                }
            });

            prlv_min_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The code treats i as one past the data index, so every lookup uses i-1.
                    if (userType == 1) {
                        // Chartered tasks with status 5 open EndStrokeActivity, and any other
                        // status opens CharteredTaskActivity. The row travels as the "TaskTabVo"
                        // extra, so TaskTabVo must implement Serializable or the cast throws.
                        if (taskList.get(i - 1).getTask_type() == 3) {//包车
                            if (isClick) {
                                if (taskList.get(i - 1).getTask_status() == 5) {
                                    mIntent = new Intent(mContext, EndStrokeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TaskTabVo", (Serializable) taskList.get(i - 1));
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                } else {
                                    mIntent = new Intent(mContext, CharteredTaskActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TaskTabVo", (Serializable) taskList.get(i - 1));
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                }
                            } else if (!isClick && i==1){
                                if (taskList.get(i - 1).getTask_status() == 5) {
                                    mIntent = new Intent(mContext, EndStrokeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TaskTabVo", (Serializable) taskList.get(i - 1));
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                } else {
                                    mIntent = new Intent(mContext, CharteredTaskActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TaskTabVo", (Serializable) taskList.get(i - 1));
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                }
                            }else {
                                T.showshort(mContext,"当前任务未完成");
                            }
                        } else if (taskList.get(i - 1).getTask_type() == 1 || taskList.get(i - 1).getTask_type() == 2) {
                            mIntent = new Intent(mContext, OtherTaskActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("TaskTabVo", (Serializable) taskList.get(i - 1));
                            mIntent.putExtras(bundle);
                            startActivity(mIntent);

                        }
                    } else if (userType == 2) {
                        // Only the first child order decides cancellation and supplies the dialog
                        // fields, so every listed parent must have at least one child; the loader
                        // drops parents whose child list is null or empty.
                        if (parentOrderList.get(i - 1).getChildrenOrders().get(0).getChild_order_status() != 12) {
                            // Only an is_delete value of 1 opens the order dialog. Any other value
                            // shows the void-order toast.
                            if (parentOrderList.get(i - 1).getIs_delete() == 1) {
                                // Saved because the dialog's confirm callback runs later and must
                                // find the same row.
                                clickNum = i;
                                strAdd = parentOrderList.get(i-1).getChildrenOrders().get(0).getStart_addr();
                                endAdd = parentOrderList.get(i-1).getChildrenOrders().get(0).getEnd_addr();
                                strTime = parentOrderList.get(i-1).getChildrenOrders().get(0).getOrder_start_time();
                                endTime = parentOrderList.get(i-1).getChildrenOrders().get(0).getOrder_end_time();

                                endTime = parentOrderList.get(i-1).getChildrenOrders().get(0).getOrder_end_time();
                                if (parentOrderList.get(i-1).getChildrenOrders().get(0).getSeat_number() != null) {
                                    popNum = String.valueOf(parentOrderList.get(i-1).getChildrenOrders().get(0).getSeat_number());
                                }
                                if (parentOrderList.get(i-1).getUser_remarks() != null) {
                                    remark = parentOrderList.get(i-1).getUser_remarks();
                                } else {
                                    remark = "无";
                                }
                                if (parentOrderList.get(i-1).getFuture_price() != null) {
                                    // The price is divided by 100.0 so the fraction survives, then
                                    // formatted and given the currency suffix. For example, 12345
                                    // becomes 123.45 before formatting.
                                    totalFee = APPUtils.keepTwoDecimalPlaces(parentOrderList.get(i-1).getFuture_price()/100.0) + "元";
                                }
                                // Confirming the dialog reaches callBack.selectYes, which sends
                                // the grab request for clickNum.
                                NewsOrderDialog.getInstance(mContext).showIKnowDialog(mContext, 1, callBack, "最新订单",
                                        true, Gravity.CENTER_VERTICAL,strAdd,endAdd,strTime,endTime,totalFee,popNum,remark,null);
                            }else {
                                T.showshort(mContext,"此单已作废");
                            }
                        } else {
                            T.showshort(mContext,"此单用户已取消");
                        }
                    }
                }
            });
    }

    /**
     * 获取司机的任务列表
     * @param page 第几页
     * @param pageSize 每页数量
     */
    private void getDiverTaskList(int page, int pageSize) {
        // Message 0 shows the waiting dialog. Both callbacks send message 1 first to dismiss it.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.AVAILABLETASKLIST, requestDiverTask(page, pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<TaskTabVo>>() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the list, temp and refresh stay as they were. Only the dialog and
                // refresh indicator are closed.
                mHandler.sendEmptyMessage(1);
                T.showshort(mContext, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                prlv_min_task.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<TaskTabVo> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // Clearing happens for any non-null response after a pull-down, before the
                    // code is checked. So an error code still leaves the list empty.
                    if (refresh == 1) {
                        temp = 1;
                        taskList.clear();
                        charteredTaskAdapter.notifyDataSetChanged();
                    }

                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // temp advances only on success code "1", so a failed pull-up asks for
                            // the same page again next time.
                            temp = page;
                            if (response.getList() != null) {
                                // The empty prompt shows only when page 1 comes back empty. An
                                // empty later page hides it and leaves the loaded rows in place.
                                if (response.getList().size() == 0 && page == 1) {
                                    tv_task_prompt.setVisibility(View.VISIBLE);
                                } else {
                                    tv_task_prompt.setVisibility(View.GONE);

                                }

                                if (response.getList().size() > 0) {
                                    taskList.addAll(response.getList());
                                }
                            }
                            charteredTaskAdapter.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            // Code "2" marks the session as logged out in preferences and opens
                            // LoginActivity. The fragment itself stays.
                            T.showshort(mContext, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(mContext, "login_status",false);
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else if (response.getCode().equals("3")) {
                            // Codes 3, 4 and 6 to 9 show the server's message. Any other code,
                            // such as "5", gives no feedback.
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("4")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("6")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("7")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("8")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("9")) {
                            T.showshort(mContext, response.getMessage());
                        }
                    }

                } else {
                    T.showshort(mContext, "网络繁忙，请稍后重试！");
                }
                // Runs on every response path, including a null response, so the pull indicator
                // always stops.
                prlv_min_task.onRefreshComplete();
            }
        });
    }

    /**
     * 请求获取司机任务
     *
     * @param page     第几页
     * @param pageSize 每页数量
     * @return Map
     */

    private Map<String, Object> requestDiverTask(int page, int pageSize) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", token);
        // SPUtils.get returns an Object here. The stored userId must be a Long, because the cast
        // unboxes it.
        object.put("taskTab.driver_id", (long) SPUtils.get(mContext, "userId", 0L));
        object.put("page", page);
        // The server keys are "page" and "pagesize". pageSize is always 10 from the callers here.
        object.put("pagesize", pageSize);
        return object;
    }

    /**
     * 获取调度员的任务列表
     * @param page 第几页
     * @param pageSize 每页数量
     */
    private void getDispatcherTaskList(int page, int pageSize) {
        // Follows the same dialog, clear and code handling as getDiverTaskList, but for parent
        // orders.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.TASKFREELIST, requestDispatcherTask(page, pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                // Unlike the driver loader, the toast shows the request's description instead of a
                // fixed message.
                T.showshort(mContext, call.request().toString());
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                prlv_min_task.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<ParentOrderTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // A pull-down restarts paging and replaces the rows; a pull-up page is appended.
                    if (refresh == 1) {
                        // Same reset as the driver path: any non-null pull-down response empties
                        // the rows before the code is read.
                        temp = 1;
                        parentOrderList.clear();
                        dispacherAdapter.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // Recorded only on success, so the next pull-up asks for page+1 of
                            // what actually arrived.
                            temp = page;
                            // The prompt is shown for an empty first page and hidden otherwise.
                            if ((response.getList() == null || response.getList().size() == 0) && page == 1) {
                                tv_dispatcher_prompt.setVisibility(View.VISIBLE);
                            } else {
                                tv_dispatcher_prompt.setVisibility(View.GONE);
                            }
                            if (response.getList() != null) {
                                if (response.getList().size() > 0) {
                                    for (int i = 0; i < response.getList().size(); i++) {
                                        // Parents without a child order are skipped because the
                                        // item click reads the first child of each parent.
                                        if (response.getList().get(i).getChildrenOrders() != null && response.getList().get(i).getChildrenOrders().size() > 0) {
                                            parentOrderList.add(response.getList().get(i));
                                        }
                                    }
                                }
                            }
                            // Called even when nothing was added, so the view matches the possibly
                            // cleared list.
                            dispacherAdapter.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            // Same session-expiry handling as the driver loader.
                            T.showshort(mContext, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(mContext, "login_status",false);
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else if (response.getCode().equals("3")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("4")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("6")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("7")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("8")) {
                            T.showshort(mContext, response.getMessage());
                        } else if (response.getCode().equals("9")) {
                            T.showshort(mContext, response.getMessage());
                        }
                    }

                } else {
                    // A null response leaves the rows as they were, apart from any earlier clear.
                    T.showshort(mContext, "网络繁忙，请稍后重试！");
                }
                prlv_min_task.onRefreshComplete();
            }
        });
    }

    /**
     * 请求获取调度员任务
     *
     * @param page     第几页
     * @param pageSize 每页数量
     * @return Map
     */

    private Map<String, Object> requestDispatcherTask(int page, int pageSize) {
        Map<String, Object> object = new HashMap<>();
        // Unlike the driver request, no user id is sent. The server is given only the token and
        // paging.
        object.put("token", token);
        object.put("page", page);
        object.put("pagesize", pageSize);
        return object;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Puts the list into the refreshing state on every start. This class has no other trigger
        // for the initial load, so loading relies on the refresh listener.
        prlv_min_task.setRefreshing();
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, using TAG as the page name.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Returns paging to the first page for this instance.
        temp = 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Codes: 0 shows the
     * waiting dialog, 1 dismisses it, 2 ends the list refresh, and 3 does nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            }else if (msg.what == 2) {
                // Lets the pull-up path end the indicator when it decides not to send a request.
                prlv_min_task.onRefreshComplete();
            }else if (msg.what == 3) {

            }
        }
    };

    /**
     * Only selectYes acts. Declining or closing the dialog leaves everything unchanged.
     */
    NewsOrderDialog.SelectCallBack callBack =new NewsOrderDialog.SelectCallBack() {
        @Override
        public void selectYes() {
            getRodOrder();
        }

        @Override
        public void selectNo() {

        }

        @Override
        public void selectNormal() {

        }
    };

    /**
     * Sends message 2 rather than 0, so no waiting dialog appears for this request. The later
     * message 3 has no effect.
     */
    private void getRodOrder() {
        mHandler.sendEmptyMessage(2);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.RECEIVEORDER, requestRodOrder(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure only shows a toast. No navigation happens and the list is unchanged.
                mHandler.sendEmptyMessage(3);
                T.showshort(mContext, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(ParentOrderTab response) {

                if (response != null) {
                    mHandler.sendEmptyMessage(3);
                    if (response.getCode() != null) {
                            // Only code "1" opens OrderDetailsActivity. Other codes give no
                            // feedback.
                            if (response.getCode().equals("1")) {
                                mIntent = new Intent(mContext, OrderDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                // Passes the grabbed row from clickNum-1 under "parentOrder", and
                                // the boxed integer 0 under "orders".
                                bundle.putSerializable("parentOrder", (Serializable) parentOrderList.get(clickNum-1));
                                bundle.putSerializable("orders", 0);
                                mIntent.putExtras(bundle);
                                startActivity(mIntent);
                            }
                        }
                } else {
                    // A null response gets a busy toast. A non-null response with a null code is
                    // silently ignored.
                    T.showshort(mContext, "网络繁忙，请稍后重试！");
                }

            }
        });
    }

    /**
     * 请求抢单
     *
     * @return Map
     */
    private Map<String, Object> requestRodOrder() {
        Map<String, Object> object = new HashMap<>();
        object.put("token", token);
        // The grabbed row is found through clickNum-1. Its parent id and first child id go with
        // the dispatcher id read from the stored userId.
        object.put("parentOrderTab.parent_order_id", parentOrderList.get(clickNum-1).getParent_order_id());
        object.put("parentOrderTab.dispatcher_id", (long) SPUtils.get(mContext, "userId", 0L));
        object.put("parentOrderTab.cotab_child_order_id",parentOrderList.get(clickNum-1).getChildrenOrders().get(0).getChild_order_id());
        return object;
    }

}
