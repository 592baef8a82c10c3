/*
 * Shows a pull-to-refresh list whose content depends on the stored user type. Type 1 gets a paged
 * task history fetched from the server. Type 2 gets three fixed order categories built locally.
 * onCreateView reads the type and token from SPUtils, then initView finds the views before
 * initData binds the adapter and listeners. The gesture listeners record which gesture started a
 * request in refresh, and onResponse reads it to choose between replacing and appending. Requests
 * and gestures post what-codes to mHandler to show or dismiss the waiting dialog and to end the
 * refresh animation.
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
import com.sq.jz.driver.activity.dispatcher.OrderTypeActivity;
import com.sq.jz.driver.activity.task.HistoryTaskActivity;
import com.sq.jz.driver.activity.task.TaskDetailsActivity;
import com.sq.jz.driver.adapter.CarOrdersAdapter;
import com.sq.jz.driver.adapter.HistoryTaskAdapter;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.OrdersTypeBean;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SecondFragment extends Fragment {
    private static final String TAG = "SecondFragment";
    private View rootView;
    protected Context mContext;
    /**
     * Only 1 (task history) and 2 (order categories) are handled; the value comes from SPUtils
     * with a default of 0.
     */
    private int userType;//角色类型
    private PullToRefreshListView prlv_history_task;
    private HistoryTaskAdapter historyTaskAdapter;
    private CarOrdersAdapter carOrdersAdapter;
    /**
     * Created only for user type 1 and shared with historyTaskAdapter, so changing it and then
     * calling notifyDataSetChanged redraws the rows.
     */
    private List<TaskTabVo> taskList;
    private List<OrdersTypeBean> ordersTypeList;
    private WaitingDialog waitingDialog;
    private Intent mIntent;
    private TextView tv_task_prompt;
    private String token;//身份标识
    /**
     * Page number of the last page loaded. It starts at 1, moves to a load-more page when that page
     * arrives, and goes back to 1 on a pull-down refresh response and in onDestroy.
     */
    private int temp = 1;
    /**
     * Set to 1 by a pull-down and 2 by a pull-up before the request goes out. It stays 0 for the
     * first load in onCreateView, so that response appends without clearing.
     */
    private int refresh;
    /**
     * Formatted once in initData, so both "last updated" labels show when the fragment was set up,
     * not when the list last loaded.
     */
    private String time;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.second_fragment, container, false);
        mContext = getActivity();
        waitingDialog = new WaitingDialog(mContext);
        userType = (int) SPUtils.get(mContext, "userType", 0);
        token = (String) SPUtils.get(mContext, "user_token", "");
        // initView must run first because initData calls methods on prlv_history_task, which
        // initView looks up.
        initView();
        initData();
        // Only type 1 loads from the server at creation; the type 2 list is already complete after
        // initData.
        if (userType == 1) {
            getDiverTaskList(1, 10);
        }
        return rootView;
    }

    /**
     * 初始化view
     */
    public void initView() {
        prlv_history_task = rootView.findViewById(R.id.prlv_history_task);
        tv_task_prompt = rootView.findViewById(R.id.tv_task_prompt);

    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The adapter and its backing list are chosen by userType; every other value leaves the
        // list without an adapter.
        if (userType == 2) {
            ordersTypeList=new ArrayList<>();
            ordersTypeList.add(new OrdersTypeBean("专线巴士"));
            ordersTypeList.add(new OrdersTypeBean("包车"));
            ordersTypeList.add(new OrdersTypeBean("景区直通车"));
            carOrdersAdapter = new CarOrdersAdapter(mContext, ordersTypeList);

            prlv_history_task.setAdapter(carOrdersAdapter);
        } else if (userType == 1) {
            taskList = new ArrayList<>();
            historyTaskAdapter = new HistoryTaskAdapter(mContext, taskList);


            prlv_history_task.setAdapter(historyTaskAdapter);

        }

        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        prlv_history_task.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_history_task.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_history_task.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_history_task.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_history_task.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                refresh = 1;
                if (userType == 1) {
                    getDiverTaskList(1, 10);
                } else if (userType == 2) {
                    // Type 2 has nothing to reload, so message 2 only ends the refresh animation.
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_history_task.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_history_task.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_history_task.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                if (userType == 1) {
                    // A request is made only when at least one full page of 10 is loaded. With 7
                    // items the animation just stops; with 10 items and temp 1, page 2 is
                    // requested.
                    if (taskList.size() >= 10) {
                        // The page after temp, so the first load-more asks for page 2.
                        getDiverTaskList(temp + 1, 10);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } else if (userType == 2) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
        prlv_history_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (userType == 1) {
                    // Row position i maps to list index i - 1. Task types 1 and 2 open
                    // TaskDetailsActivity under the key "taskVo"; other types open
                    // HistoryTaskActivity under "TaskTabVo", so each screen must read its own key.
                    if (taskList.get(i - 1).getTask_type() == 1 || taskList.get(i - 1).getTask_type() == 2) {
                        mIntent = new Intent(mContext, TaskDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("taskVo", taskList.get(i - 1));
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                    } else {
                        mIntent = new Intent(mContext, HistoryTaskActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TaskTabVo", taskList.get(i - 1));
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                    }

                } else if (userType == 2) {
                    mIntent = new Intent(mContext, OrderTypeActivity.class);
                  // Only the category name string is passed, under "orderType".
                  mIntent.putExtra("orderType",ordersTypeList.get(i-1).getName());
                  startActivity(mIntent);
                }
            }
        });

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
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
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
        temp = 1;
    }

    /**
     * Message codes: 0 shows the waiting dialog, 1 dismisses it, 2 ends the pull-to-refresh
     * animation, 3 does nothing. The no-argument Handler uses the Looper of the thread that
     * creates the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                prlv_history_task.onRefreshComplete();
            } else if (msg.what == 3) {

            }
        }
    };

    /**
     * 获取历史任务列表
     */
    private void getDiverTaskList(int currentPage, int pageSize) {
        // The dialog is shown for every page request, including load-more, and is dismissed in
        // onError and on any response.
        mHandler.sendEmptyMessage(0);
        // The callback is typed to BaseListEntity<TaskTabVo>, so the list items it delivers are
        // appended straight into taskList.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERHISTORYLIST, requestDiverTask(currentPage, pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<TaskTabVo>>() {


            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(mContext, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                // Called directly rather than through message 2, so the spinner stops even when
                // the request fails.
                prlv_history_task.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<TaskTabVo> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // The clear runs before the code is checked. A refresh whose response carries
                    // code 2 still empties the list.
                    if (refresh == 1) {
                        temp = 1;
                        taskList.clear();
                        historyTaskAdapter.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // temp advances only on code "1". If page 3 fails while temp is 2, the
                            // next pull-up asks for page 3 again.
                            temp = currentPage;
                            if (response.getList() != null) {
                                // The empty prompt appears only for an empty first page. An empty
                                // later page hides it, and the rows already loaded stay.
                                if (response.getList().size() == 0 && currentPage == 1) {
                                    tv_task_prompt.setVisibility(View.VISIBLE);
                                } else {
                                    tv_task_prompt.setVisibility(View.GONE);
                                }
                                if (response.getList().size() > 0) {
                                    taskList.addAll(response.getList());
                                }

                            }
                            historyTaskAdapter.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            T.showshort(mContext, "登录已失效或者已过期,请重新登录!");
                            // Marks the user logged out before opening LoginActivity; this
                            // fragment's activity stays on the back stack.
                            SPUtils.put(mContext, "login_status", false);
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
                    T.showshort(mContext, "网络繁忙，请稍后重试！");
                }
                // Reached on every non-exception path, including a null response and unhandled
                // codes.
                prlv_history_task.onRefreshComplete();
            }
        });

    }

    /**
     * Builds the form fields for the history request: the token read in onCreateView, the driver
     * id from "userId" (default 0L, cast to long), and the page and pageSize values.
     */
    private Map<String, Object> requestDiverTask(int currentPage, int pageSize) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", token);
        object.put("taskTab.driver_id", (long) SPUtils.get(mContext, "userId", 0l));
        object.put("page", currentPage);
        object.put("pageSize", pageSize);
        return object;
    }
}
