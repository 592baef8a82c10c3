/*
 * Shows the ticket-checking screen for one bus task. It reads the TaskTabVo passed in the
 * launching intent under "busTaskVo" and fills the route and time header from it. It then pages
 * between two fragments, one for unchecked and one for checked tickets, and both get the same
 * task. initView builds the fragment list before initData attaches the pager adapter to it, so
 * those two calls must stay in that order. CheckingTicketsService runs for as long as the activity
 * does: it starts at the end of initData and stops in onDestroy. The Handler lets other code show
 * or hide the waiting dialog by message code.
 */
package com.sq.jz.driver.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.adapter.TheTicketAdapter;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.fragment.TecketedFragment;
import com.sq.jz.driver.fragment.TecketsFragment;
import com.sq.jz.driver.overrideview.NoSlideViewPager;
import com.sq.jz.driver.service.CheckingTicketsService;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 检票
 */

public class TheTicketActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_left_title, tv_right_title, tv_task_date;
    private Context context;
    private TextView tv_str_add, tv_end_add, tv_end_city, tv_str_city;
    private PullToRefreshListView prlv_the_ticket;
    private TheTicketAdapter theTicketAdapter;
    private TaskTabVo busTaskVo;
    private TabLayout tabLayout;
    private NoSlideViewPager pager;
    private TextView tv_ticket_name;
    private Button btn_commit, btn_all;
    private List<ParentOrderTab> parentOrderList;
    private int refresh = 0;
    private int temp = 1;
    private Intent mIntent;
    List<Fragment> fragment;
    ViewPagerAdapter fradapter;
    private String[] titles = new String[]{"未检票", "已检票"};
    private WaitingDialog waitingDialog;
    private int index;
    private List<String> pId;
    private String[] id;
    private int checkNum;
    String ids;
    private String time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);
        context = TheTicketActivity.this;
        waitingDialog = new WaitingDialog(context);
        Intent intent = getIntent();
        if (intent != null) {
            // busTaskVo has to be read here, before initView, because initView puts it into the
            // arguments of both fragments.
            busTaskVo = (TaskTabVo) intent.getExtras().getSerializable("busTaskVo");
        }
        initView();
        initData();
    }




    /**
     * 初始化控件
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_task_date = (TextView) findViewById(R.id.tv_task_date);
        tv_str_add = (TextView) findViewById(R.id.tv_str_add);
        tv_end_add = (TextView) findViewById(R.id.tv_end_add);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
        tv_str_city = (TextView) findViewById(R.id.tv_str_city);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (NoSlideViewPager) findViewById(R.id.pager);

        fragment = new ArrayList<>();
        TecketsFragment tecketsFragment = new TecketsFragment();
        // Both fragments are given this single Bundle, so each receives the same busTaskVo under
        // the same key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("busTaskVo", busTaskVo);
        tecketsFragment.setArguments(bundle);

        TecketedFragment tecketedFragment = new TecketedFragment();
        tecketedFragment.setArguments(bundle);
        fragment.add(tecketsFragment);
        fragment.add(tecketedFragment);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText("检票");
        tv_left_title.setOnClickListener(this);
        // Each header field is written only when its value is non-null, so a missing value leaves
        // the text the layout started with.
        if (busTaskVo.getRoute_start_station() != null) {
            tv_str_add.setText(busTaskVo.getRoute_start_station());
        }
        if (busTaskVo.getStart_city() != null) {
            tv_str_city.setText(busTaskVo.getStart_city());
        }
        if (busTaskVo.getEnd_city() != null) {
            tv_end_city.setText(busTaskVo.getEnd_city());
        }
        if (busTaskVo.getRoute_end_station() != null) {
            tv_end_add.setText(busTaskVo.getRoute_end_station());
        }

        // The range is shown only when both ends are present; a start of "A" and an end of "B"
        // display as "A~B".
        if (busTaskVo.getTask_start_time() != null && busTaskVo.getTask_end_time() != null) {
            tv_task_date.setText(busTaskVo.getTask_start_time() + "~" + busTaskVo.getTask_end_time());
        }

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The adapter serves the fragment list built in initView. setupWithViewPager then builds
        // the tabs from the adapter's page titles.
        fradapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fradapter);
        tabLayout.setupWithViewPager(pager);
        // The service is tied to this screen's lifetime and is stopped again in onDestroy.
        startService(new Intent(context, CheckingTicketsService.class));
    }




    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Only tv_left_title registers this listener, so the only action is closing the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
        }
    }

    /**
     * getItem returns the instances created in initView rather than new ones. Position 0 is
     * TecketsFragment titled "未检票", and position 1 is TecketedFragment titled "已检票". The titles
     * array and the fragment list must keep the same length and order.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int num) {
            return fragment.get(num);
        }

        @Override
        public int getCount() {
            return fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position].toUpperCase();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }
    }

    /**
     * Message code 0 shows the waiting dialog and 1 dismisses it. Codes 2 and 3 are accepted but
     * do nothing, and any other code is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                //显示等待框
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                //隐藏等待框
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {

            } else if (msg.what == 3) {

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service that initData started, so it does not outlive the screen.
        stopService(new Intent(context, CheckingTicketsService.class));

    }
}
