/*
 * Shows the signed-in account's comments in a pull-to-refresh list. For userType 1 it also shows a
 * service summary: good, middle and bad counts, the total, and an average rating. getCommentList
 * posts a page number and page size of 10. The refresh flag, set by the pull listeners before each
 * request, decides whether the reply replaces or extends commentList, which the adapter shares.
 * temp remembers the last page loaded. mHandler carries message 0 to show the waiting dialog, 1
 * to hide it and 2 to end the pull indicator without a request.
 */
package com.sq.jz.driver.activity.min;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.adapter.MyCommentAdapter;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.CommentTab;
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
 * 我的评论
 */

public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

    private Context context;                //上下文
    private Intent mIntent;                 //意图
    private WaitingDialog waitingDialog;    //加载
    private int userType;

    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;

    private PullToRefreshListView prlv_my_comment;
    private MyCommentAdapter myCommentAdapter;
    private List<CommentTab> commentList;

    /**
     * 1 means the next list response replaces the contents and 2 means it is appended; it starts
     * at 1 so the first load in onCreate replaces.
     */
    private int refresh = 1;
    /**
     * Formatted once in initData, so both pull labels keep showing the time the screen was set up
     * rather than the time of the last load.
     */
    private String time;
    /**
     * Page number of the most recent load-more request; reset to 1 whenever a replacing response
     * arrives.
     */
    private int temp = 1;

    private LinearLayout ll_driver_service;
    private TextView tv_bad_service;
    private TextView tv_middle_service;
    private TextView tv_good_service;
    private TextView tv_service_num;
    private RatingBar driver_ratingbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        context = this;
        waitingDialog = new WaitingDialog(context);
        userType = (Integer) SPUtils.get(context, "userType", 0);
        initView();
        initData();
        // The first page is requested before the service info; both calls are asynchronous and
        // each sends its own show and hide messages to mHandler.
        getCommentList(1, 10);
        // The service panel is shown and its data fetched only for userType 1; for other values it
        // stays as the layout declares it.
        if (userType == 1) {
            ll_driver_service.setVisibility(View.VISIBLE);
            getServiceInfo();
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_bad_service = (TextView) findViewById(R.id.tv_bad_service);
        tv_middle_service = (TextView) findViewById(R.id.tv_middle_service);
        tv_good_service = (TextView) findViewById(R.id.tv_good_service);
        tv_service_num = (TextView) findViewById(R.id.tv_service_num);
        ll_driver_service = (LinearLayout) findViewById(R.id.ll_driver_service);
        driver_ratingbar = (RatingBar) findViewById(R.id.driver_ratingbar);
        prlv_my_comment = (PullToRefreshListView) findViewById(R.id.prlv_my_comment);
    }

    private void initData() {
        tv_title.setText("评论列表");
        tv_left_title.setOnClickListener(this);
        // The adapter keeps this same list, so later clear and addAll calls followed by
        // notifyDataSetChanged are what update the visible rows.
        commentList = new ArrayList<>();
        myCommentAdapter = new MyCommentAdapter(context, commentList);
        prlv_my_comment.setAdapter(myCommentAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page, on
        // the same list.
        prlv_my_comment.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_my_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_my_comment.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 刷新时
                prlv_my_comment.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
                prlv_my_comment.getLoadingLayoutProxy().setReleaseLabel("开始刷新");// 下来达到一定距离时，显示的提示
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Set before the request so the callback clears the list and resets temp when page
                // 1 comes back.
                refresh = 1;
                getCommentList(1, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_my_comment.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 刷新时
                prlv_my_comment.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
                prlv_my_comment.getLoadingLayoutProxy().setReleaseLabel("开始加载");// 上拉达到一定距离时，显示的提示
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                refresh = 2;
                // More pages are requested only when the list already holds at least 10 items. For
                // example, after a first page of 10, page 2 is requested and temp goes from 1 to
                // 2 when it arrives. With 7 items, message 2 closes the pull indicator and no
                // request is made.
                if (commentList.size() >= 10) {
                    getCommentList(temp + 1, 10);
                } else {
                    // Sent through the Handler, so onRefreshComplete runs after this listener
                    // callback has returned rather than inside it.
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
        }
    }

    private void getCommentList(int page, int pageNum) {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.COMMENTLIST, requestCommentList(page, pageNum), new OkHttpUtils.RequestCallBack<BaseListEntity<CommentTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                prlv_my_comment.onRefreshComplete();
            }

            @Override
            public void onResponse(BaseListEntity<CommentTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // Clearing happens only once a non-null response is in hand, so an error or
                    // null reply leaves the previously shown comments in place.
                    if (refresh == 1) {
                        temp = 1;
                        commentList.clear();
                        myCommentAdapter.notifyDataSetChanged();
                    }
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            temp = page;
                            // An empty or missing list adds nothing, but the adapter is still
                            // notified, so a pull-down that returns no items shows an empty list.
                            if (response.getList() != null && response.getList().size() > 0) {
                                commentList.addAll(response.getList());
                            }
                            myCommentAdapter.notifyDataSetChanged();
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
                        }
                    }
                } else T.showshort(context, "网络繁忙，请稍后重试！");
                // Runs for both null and non-null responses, so the pull indicator is always
                // closed after a reply.
                prlv_my_comment.onRefreshComplete();
            }
        });
    }

    /**
     * The id key depends on userType: driver_id for 1 and dispatcher_id for 2. Any other value
     * sends only the token and the paging fields.
     */
    private Map<String, Object> requestCommentList(int page, int pageNum) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", SPUtils.get(context, "user_token", ""));
        if (userType == 1) {
            object.put("commentTab.driver_id", (long) SPUtils.get(context, "userId", 0L));
        } else if (userType == 2) {
            object.put("commentTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0L));
        }
        object.put("page", page);
        // pageNum is sent as "pagesize"; every caller in this screen passes 10.
        object.put("pagesize", pageNum);
        return object;
    }

    /**
     * Fills the summary panel; only called from onCreate for userType 1, so it is not rerun on
     * pull-to-refresh.
     */
    private void getServiceInfo() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERGETSERVICEINFO, requestServiceInfo(), new OkHttpUtils.RequestCallBack<CommentTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
                // Also ends the list's pull indicator, although this request is not started from a
                // pull.
                prlv_my_comment.onRefreshComplete();
            }

            @Override
            public void onResponse(CommentTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            tv_good_service.setText(response.getGood_service() + "次");
                            tv_middle_service.setText(response.getMiddle_service() + "次");
                            tv_bad_service.setText(response.getBad_service() + "次");
                            tv_service_num.setText(response.getService_num() + "次");
                            // service_avg goes through its string form before parsing, so a value
                            // of 4.5 becomes "4.5" and then 4.5f for the rating bar.
                            driver_ratingbar.setRating(Float.valueOf(String.valueOf(response.getService_avg())));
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
                        }
                    }
                } else T.showshort(context, "网络繁忙，请稍后重试！");
            }
        });
    }

    /**
     * Same id keys as requestCommentList but without page or pagesize.
     */
    private Map<String, Object> requestServiceInfo() {
        Map<String, Object> object = new HashMap<>();
        object.put("token", SPUtils.get(context, "user_token", ""));
        if (userType == 1) {
            object.put("commentTab.driver_id", (long) SPUtils.get(context, "userId", 0L));
        } else if (userType == 2) {
            object.put("commentTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0L));
        }
        return object;
    }

    /**
     * Message 0 shows the waiting dialog, 1 dismisses it and 2 only ends the pull indicator; it
     * runs on the main thread where it was created.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                prlv_my_comment.onRefreshComplete();
            }
        }
    };
}
