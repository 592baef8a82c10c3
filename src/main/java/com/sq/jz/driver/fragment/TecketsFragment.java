/*
 * Shows the orders of one bus task that are not yet checked, loads them page by page from the
 * server, lets the driver mark some or all of them, and sends their child order ids as one
 * check-ticket request. onCreateView reads the task from the arguments, then builds the views.
 * Each onStart starts a pull-down refresh, whose listener calls getPassengerList. Results land in
 * the static PARENTORDERLIST_NOTCHECK, which the static adapter draws. mHandler turns messages 0,
 * 1 and 2 into showing the waiting dialog, hiding it and ending the refresh animation. The commit
 * button joins the selected ids into ids, calls getCheckTickets and finishes the host activity.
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
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * 未检票
 */
public class TecketsFragment extends Fragment implements View.OnClickListener {



    private View rootView;

    private TextView tv_title;

    private TextView tv_left_title;

    private TextView tv_right_title;

    private PullToRefreshListView prlv_the_ticket;

    /**
     * The same list object is handed to the adapter, so adding to or clearing it and then calling
     * notifyDataSetChanged is how rows change; initView assigns a new list each time it runs.
     */
    public static List<ParentOrderTab> PARENTORDERLIST_NOTCHECK;

    public static TheTicketAdapter THETICKETADAPTER;

    private Context context;

    /**
     * Set to 1 by pull-down and 2 by pull-up; onResponse reads only the value 1, to decide whether
     * to clear the list first.
     */
    private int refresh = 0;

    /**
     * Last page the server answered with code "1"; a refresh resets it to 1 and pull-up asks for
     * temp + 1.
     */
    private int temp = 1;

    /**
     * Formatted once when the views are built, so both "last" labels show that moment rather than
     * the time of the latest load.
     */
    private String time;

    /**
     * Child order ids gathered by the commit button; each press appends the selected orders to
     * what is already here.
     */
    private List<String> pId;

    /**
     * Array copy of pId, rebuilt after each added id; it stays null until a commit finds a
     * selected order, which decides between sending and the "please choose" toast.
     */
    private String[] id;

    private Button btn_all, btn_commit;

    private TextView tv_ticket_name;

    private LinearLayout ll_btn;


    private Intent mIntent;

    private WaitingDialog waitingDialog;

    private TaskTabVo busTaskVo;

    /**
     * Count of checked rows, changed by row taps and set to the list size by select-all.
     */
    private int checkNum;

    private int index;

    /**
     * Comma-joined ids sent as parentOrderTab.child_order_ids by requestBusStarte.
     */
    String ids;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView =  inflater.inflate(R.layout.fragment_the_ticket, container, false);

        // The host activity; toasts and the login intent in the callbacks use it, including after
        // finish.
        context = getActivity();

        waitingDialog = new WaitingDialog(context);

        //解析
        Bundle bundle = getArguments();
        // requestDiverTask calls getTask_id on busTaskVo, so the fragment needs the "busTaskVo"
        // argument before its first load.
        if (bundle != null) {
            busTaskVo = (TaskTabVo) bundle.getSerializable("busTaskVo");
        }

        // initView must come first because initData uses the views it looks up.
        initView();
        initData();
        return this.rootView;
    }

    private void initView() {

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);

        tv_left_title = (TextView) rootView.findViewById(R.id.tv_left_title);

        tv_right_title = (TextView) rootView.findViewById(R.id.tv_right_title);

        tv_ticket_name = (TextView) rootView.findViewById(R.id.tv_ticket_name);

        ll_btn = (LinearLayout) rootView.findViewById(R.id.ll_btn);

        prlv_the_ticket = (PullToRefreshListView) rootView.findViewById(R.id.prlv_the_ticket);
        btn_all = (Button) rootView.findViewById(R.id.btn_all);
        btn_commit = (Button) rootView.findViewById(R.id.btn_commit);

        PARENTORDERLIST_NOTCHECK = new ArrayList<>();
        pId = new ArrayList<>();
        THETICKETADAPTER = new TheTicketAdapter(context, PARENTORDERLIST_NOTCHECK,1);
        prlv_the_ticket.setAdapter(THETICKETADAPTER);
        // BOTH turns on pull-down to reload page 1 and pull-up to load the next page.
        prlv_the_ticket.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_the_ticket.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both directions write their labels to the same loading proxy, so each gesture
                // sets its own text again.
                prlv_the_ticket.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_the_ticket.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_the_ticket.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                refresh = 1;
                // Asks for page 1 with 10 rows; onResponse clears the list because refresh is now
                // 1.
                getPassengerList(1,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_the_ticket.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_the_ticket.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_the_ticket.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // Fewer than 10 rows means page 1 was not full, so there is nothing more to fetch
                // and only the animation is stopped. With 20 rows from two pages and temp 2, this
                // asks for page 3.
                if (PARENTORDERLIST_NOTCHECK.size() >= 10) {
                    // The page counter moves to the next page only when it arrives, so a failed
                    // load asks for the same page on the next pull-up.
                    getPassengerList(temp + 1, 10);
                } else {
                    mHandler.sendEmptyMessage(2);
                }


            }
        });

        prlv_the_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's check box is toggled, which marks its order through the
                // adapter's listener, with checkNum as a running count of checked rows.
                index=i;
                // The adapter stores a ViewHolder as each row's tag, which is how the tap reaches
                // the row's check box.
                TheTicketAdapter.ViewHolder holder = (TheTicketAdapter.ViewHolder) view.getTag();
                holder.cb_choose.toggle();
                if (holder.cb_choose.isChecked()) {
                    checkNum++;
                } else {
                    checkNum--;
                }
            }
        });
    }

    private void initData() {
        tv_title.setText("检票");
        tv_left_title.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_all.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        // setRefreshing shows the header and fires onPullDownToRefresh, so each time the screen
        // starts again page 1 is reloaded.
        prlv_the_ticket.setRefreshing();
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Ids are taken from each order's own isSelected flag, which the row check boxes
                // and select-all write to.
                for(int i=0;i<PARENTORDERLIST_NOTCHECK.size();i++){
                    // Reads the flag that row check boxes and select-all set, not checkNum.
                    if (PARENTORDERLIST_NOTCHECK.get(i).isSelected()){
                        pId.add(String.valueOf(PARENTORDERLIST_NOTCHECK.get(i).getCotab_child_order_id()));
                        id = new String[pId.size()];
                        for(int j=0;j<pId.size();j++){
                            id[j] = pId.get(j);
                        }
                    }
                }
                // Null when no selected order has been found by any commit press so far.
                if (id != null){
                    StringBuffer sb = new StringBuffer();
                    for (int k=0;k< id.length;k++){
                        // The first id goes in bare and each later one gets a leading comma, so
                        // ids 12 and 15 give "12,15".
                        if (k==0){
                            sb.append(id[k]);
                        }else {
                            sb.append("," + id[k]);
                        }
                    }
                    ids = sb.toString();
                    // The request is queued before the activity finishes; its callback still runs
                    // and shows its toast through context.
                    getCheckTickets();
                    getActivity().finish();
                }else {
                    T.showshort(context, "请选择");
                }
                break;
            case R.id.btn_all:
                for(int i=0;i<PARENTORDERLIST_NOTCHECK.size();i++){
                    // Marks each order for commit; the refresh below redraws the check boxes from it.
                    PARENTORDERLIST_NOTCHECK.get(i).setSelected(true);
                }

                // After select-all the count equals the number of loaded orders, e.g. 10 after one
                // full page.
                checkNum = PARENTORDERLIST_NOTCHECK.size();

                THETICKETADAPTER.notifyDataSetChanged();

                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 shows and 1 hides the waiting dialog; 2 ends the pull animation, which pull-up
            // uses when it skips the request.
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                prlv_the_ticket.onRefreshComplete();
            } else if (msg.what == 3) {
            }
        }
    };

    /**
     * 获取乘客列表
     */
    private void getPassengerList(int page,int pageSize) {
        // The dialog is shown before the request and hidden by message 1 in both callbacks.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.PASSENGERLIST, requestDiverTask(page,pageSize), new OkHttpUtils.RequestCallBack<BaseListEntity<ParentOrderTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                // Ends the refresh on failure too, so the header does not keep spinning.
                prlv_the_ticket.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<ParentOrderTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // Only a refresh clears the list; a page-2 load is added to page 1.
                    if (refresh == 1) {
                        // A reload starts the page counter again, and the list is cleared before
                        // the code is checked, so a failed reload leaves it empty.
                        temp = 1;
                        PARENTORDERLIST_NOTCHECK.clear();
                        THETICKETADAPTER.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            // The counter moves only on code "1", so pull-up after an error asks
                            // for the same page again.
                            temp = page;
                            if (response.getList() != null && response.getList().size() > 0) {
                                if (response.getList().size() > 0) {
                                    // The route of the first order is written into tv_ticket_name,
                                    // but the label is hidden while orders are shown.
                                    tv_ticket_name.setVisibility(View.GONE);
                                    ll_btn.setVisibility(View.VISIBLE);
                                    tv_ticket_name.setText(response.getList().get(0).getCotab_start_addr() + "-" + response.getList().get(0).getCotab_end_addr());
                                    PARENTORDERLIST_NOTCHECK.addAll(response.getList());
                                }
                            } else if (page == 1) {
                                tv_ticket_name.setVisibility(View.VISIBLE);
                                tv_ticket_name.setText("暂无数据");
                                ll_btn.setVisibility(View.GONE);
                            }

                            THETICKETADAPTER.notifyDataSetChanged();
                        } else if (response.getCode().equals("2")) {
                            // Code 2 marks the stored login as false and opens the login screen;
                            // codes 0, 3, 4 and 6 to 9 only show the server message.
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
                        } else if(response.getCode().equals("0")){
                            T.showshort(context, response.getMessage());
                        }
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
                // Ends the pull animation after every response, whatever its code.
                prlv_the_ticket.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the passenger list form: the saved token (empty string if none), the task id, a fixed
     * queryType of 3 and the paging values.
     */
    private Map<String, Object> requestDiverTask(int page, int pageSize) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", SPUtils.get(context, "user_token", ""));
        object.put("parentOrderTab.task_id", busTaskVo.getTask_id());
        object.put("parentOrderTab.queryType",3);
        object.put("page", page);
        object.put("pagesize", pageSize);
        return object;
    }

    /**
     * 检票
     */
    private void getCheckTickets() {
        // Shows the waiting dialog while the ids are sent.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.CHECKTICKETS, requestBusStarte(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(ParentOrderTab response) {
                // 关闭加载提示
                mHandler.sendEmptyMessage(1);
                // A null body gets the busy-network toast; code 1 shows the server's own message
                // as the result.
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            T.showshort(context, response.getMessage());
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            // The screen has already finished, so the activity's context opens the
                            // login screen rather than the detached fragment.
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
                        }else if(response.getCode().equals("0")){
                            T.showshort(context, response.getMessage());
                        }
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /**
     * 检票请求参数
     */
    private Map<String, Object> requestBusStarte() {
        // Only the token and the joined ids are sent; ids must be set by the commit button before
        // this runs.
        Map<String, Object> object = new HashMap<>();
        object.put("token", (String) SPUtils.get(context, "user_token", ""));
        object.put("parentOrderTab.child_order_ids", ids);
        return object;
    }
}
