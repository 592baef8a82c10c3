/*
 * Shows a read-only detail view of one finished task, passed in as a serialized TaskTabVo under
 * the "TaskTabVo" extra. onCreate stores the task, then initView binds the widgets, and initData
 * fills them and hides every action button except the end-trip button. initData also parses the
 * scheduled start and end times to show the task length in days. The end-trip click reads the
 * static busInformation and compares the current time with the parsed start, turning off the
 * shared keepHeart flag. The Handler shows or hides one of two waiting dialogs, chosen by message
 * code.
 */
package com.sq.jz.driver.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.bean.BusInformationTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.OrderWaitingDialog;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.TimeUtils;
import com.sq.jz.driver.utils.WaitingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryTaskActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private Intent mIntent;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private TextView tv_order_remarks;  //用户备注
    private TextView tv_dispatcher_name; //联系人名称
    private TextView tv_dispatcher_phone; //联系人电话
    private TextView tv_order_id; //订单编号
    private TextView tv_str_address; //出发地点
    private TextView tv_start_time; //开始时间
    private TextView tv_end_time; //结束时间
    private TextView tv_end_address; //结束地址
    private TextView tv_mach_people; //乘车人数
    private TextView tv_user_name; //乘车人
    private TextView tv_proposal_rob; //建议报价
    private TextView tv_orders_total_time; //接单总时长
    private TextView tv_dispatcher_bng; //调度员赏
    private TextView tv_dispatcher_remarks; //调度员备注
    private TextView tv_lease_type; //租赁类型 1:按天；2:按里程

    private Button btn_go_start; //开去乘客上车点
    private Button btn_call; //联系乘客
    private Button btn_dispatcher_call; //联系调度员

    private Button btn_commit_start; //乘客已到达
    private Button btn_start_navigation; //开始导航
    private Button btn_end_stroke; //结束行程

    private TextView ed_user_phone; //乘车人电话

    private LinearLayout ll_dispatcher_rob; //调度员抢单布局

    private int userType;
    private WaitingDialog waitingDialog;
    private OrderWaitingDialog orderWaitingDialog;

    /**
     * Static, like taskVo below, so the value is shared by every instance of this screen and
     * outlives the activity.
     */
    private static ParentOrderTab parentOrderTab;
    private long parentId;//父单id

    private String token;

    /**
     * onCreate overwrites this on every launch, so it always holds the task from the most recent
     * intent.
     */
    private static TaskTabVo taskVo;

    private Long taskId;
    private Long informationId;

    /**
     * Public and static, and never assigned in this class, so other code must set it before the
     * end-trip button is handled; onClick dereferences it directly.
     */
    public static BusInformationTab busInformation;

    /**
     * A public static flag, so any class can read it; it starts true and is set to false only by a
     * successful end-trip click.
     */
    public static boolean keepHeart = true;

    //是否跳转电子围栏活动
    public boolean passengerIsUpCar = false;

    /**
     * Created in initData with the "yyyy-MM-dd HH:mm" pattern and used to parse the task start and
     * end times.
     */
    SimpleDateFormat sdf;

    /**
     * strDate is the parsed scheduled start and endDate the parsed scheduled end; the end-trip
     * click later replaces endDate with the current time.
     */
    Date strDate;
    Date endDate;
    Date strDates;

    /**
     * Whole days from the scheduled start to the moment the end-trip button was handled.
     */
    private int days;

    public BNRoutePlanNode sNode = null;
    public BNRoutePlanNode eNode = null;
    /**
     * Stays 0 when the task carries no charging method, so neither lease-type label is applied.
     */
    private int charging_method; //1:按天 2:按里程


    /**
     * Message codes: 0 shows and 1 hides the plain waiting dialog, 2 shows and 3 hides the order
     * waiting dialog; any other code is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what ==2){
                orderWaitingDialog.showWaitingDialog();
            } else if (msg.what ==3){
                orderWaitingDialog.dismissWaitingDialog();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartered_task);
        context = this;
        // The plain waiting dialog is built on MainActivity's static context, while the order
        // dialog uses this activity.
        waitingDialog = new WaitingDialog(MainActivity.context);
        orderWaitingDialog = new OrderWaitingDialog(context);
        userType = (int) SPUtils.get(context, "userType", 0);
        token = (String) SPUtils.get(context, "user_token", "");
        Intent intent = getIntent();
        Bundle bundle;
        if (intent != null) {
            bundle = intent.getExtras();
            // The key "TaskTabVo" must match the one the caller used; TaskDetailsActivity reads
            // its task under a different key, "taskVo".
            taskVo = (TaskTabVo) bundle.getSerializable("TaskTabVo");
            // The getter can return null; unboxing it directly would throw, so a missing value
            // leaves charging_method at 0.
            if (taskVo.getCharging_method() != null){
                charging_method = taskVo.getCharging_method();
            }
        }
        // initView must run first, because initData calls methods on every view it looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_order_remarks = (TextView)findViewById(R.id.tv_order_remarks);
        tv_dispatcher_name = (TextView)findViewById(R.id.tv_dispatcher_name);
        tv_dispatcher_phone = (TextView)findViewById(R.id.tv_dispatcher_phone);
        tv_orders_total_time = (TextView)findViewById(R.id.tv_orders_total_time);
        tv_lease_type = (TextView)findViewById(R.id.tv_lease_type);
        tv_order_id = (TextView)findViewById(R.id.tv_order_id);
        tv_str_address = (TextView)findViewById(R.id.tv_str_address);
        tv_start_time = (TextView)findViewById(R.id.tv_start_time);
        tv_end_time = (TextView)findViewById(R.id.tv_end_time);
        tv_end_address = (TextView)findViewById(R.id.tv_end_address);
        tv_mach_people = (TextView)findViewById(R.id.tv_mach_people);
        tv_user_name = (TextView)findViewById(R.id.tv_user_name);
        ed_user_phone = (TextView) findViewById(R.id.ed_user_phone);
        tv_proposal_rob = (TextView)findViewById(R.id.tv_proposal_rob);
        tv_dispatcher_bng = (TextView)findViewById(R.id.tv_dispatcher_bng);
        tv_dispatcher_remarks = (TextView)findViewById(R.id.tv_dispatcher_remarks);
        btn_commit_start = (Button)findViewById(R.id.btn_commit_start);

        btn_end_stroke = (Button)findViewById(R.id.btn_end_stroke);
        btn_start_navigation = (Button)findViewById(R.id.btn_start_navigation);
        btn_go_start = (Button)findViewById(R.id.btn_go_start);
        btn_call = (Button)findViewById(R.id.btn_call);
        btn_dispatcher_call = (Button)findViewById(R.id.btn_dispatcher_call);

        ll_dispatcher_rob = (LinearLayout)findViewById(R.id.ll_dispatcher_rob);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData(){
        tv_title.setText("订单详情");
        tv_left_title.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        btn_commit_start.setOnClickListener(this);
        btn_end_stroke.setOnClickListener(this);
        btn_start_navigation.setOnClickListener(this);
        btn_go_start.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_dispatcher_call.setOnClickListener(this);
        // Navigation, pickup and call buttons are hidden for a past task; btn_end_stroke keeps its
        // layout visibility and is the only action left wired to a working branch.
        btn_commit_start.setVisibility(View.GONE);
        btn_start_navigation.setVisibility(View.GONE);
        btn_go_start.setVisibility(View.GONE);
        btn_call.setVisibility(View.GONE);
        btn_dispatcher_call.setVisibility(View.GONE);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tv_dispatcher_bng.setVisibility(View.GONE);
        ll_dispatcher_rob.setVisibility(View.GONE);
        btn_commit_start.setText("去接乘客");
        // 1 shows the by-days label and 2 shows the by-mileage label; any other value leaves the
        // layout's default text.
        if (charging_method == 1){
            tv_lease_type.setText("按天数");
        }else if (charging_method == 2){
            tv_lease_type.setText("按里程");
        }
        // The label prefix is always shown, so a missing remark shows the prefix with nothing
        // after it rather than the text "null".
        if (taskVo.getUser_remarks() != null){
            tv_order_remarks.setText("用户备注:"+taskVo.getUser_remarks());
        }else{
            tv_order_remarks.setText("用户备注:");
        }



        tv_order_id.setText(taskVo.getDeposit_out_trade_no());
        tv_str_address.setText(taskVo.getRoute_start_station());
        tv_end_address.setText(taskVo.getRoute_end_station());
        // Adding "" makes a String, so the text overload of setText is called; passing the number
        // alone would select setText(int) and look it up as a resource id.
        tv_mach_people.setText(taskVo.getSeat_number()+"");
        tv_user_name.setText(taskVo.getPassenger_name());
        ed_user_phone.setText(taskVo.getPassenger_tel());
        tv_start_time.setText(taskVo.getTask_start_time());
        tv_end_time.setText(taskVo.getTask_end_time());
        tv_dispatcher_phone.setText(taskVo.getPhone());
        tv_dispatcher_name.setText(taskVo.getNickname());
        if (taskVo.getDispatcher_remarks() != null){
            tv_dispatcher_remarks.setText("调度员备注:"+taskVo.getDispatcher_remarks());
        }else{
            tv_dispatcher_remarks.setText("调度员备注:");
        }
        // If either time does not match the pattern, the stack trace is printed and the Date
        // fields keep their earlier values (null on first use), and those values are still passed
        // to daysBetween.
        try {
            strDate = sdf.parse(taskVo.getTask_start_time());
            endDate = sdf.parse(taskVo.getTask_end_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Days between the scheduled start and end, followed by the 天 suffix.
        tv_orders_total_time.setText(TimeUtils.daysBetween(strDate,endDate)+"天");

    }

    private void isCallPhone(){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.btn_go_start:
                // The current timestamp is stored as an int; the value is only recorded here and
                // nothing else happens.
                strTimes = APPUtils.getTimeStamp().intValue();
                break;
            case R.id.btn_end_stroke:
                    endTimes = APPUtils.getTimeStamp().intValue();
                    // With no real start time on record, a "too frequent, try later" toast is
                    // shown and nothing else changes.
                    if (busInformation.getTask_real_time() == null){
                        T.showshort(context,"操作频繁，请稍后再试");
                    }else{
                        // The stored real start time is multiplied by 1000, treated as seconds and
                        // turned into milliseconds for Date.
                        strDates = new Date(busInformation.getTask_real_time() * 1000);
                        // Long.valueOf widens before the multiply. 3,000,000 seconds times 1000 is
                        // 3,000,000,000, which is past the int limit of 2,147,483,647 and would
                        // wrap if done in int.
                        endDate = new Date(Long.valueOf(endTimes) * 1000);
                        // Counted from strDate, the scheduled start parsed in initData, to the
                        // current time now in endDate.
                        days = TimeUtils.daysBetween(strDate,endDate);
                        keepHeart = false;
                    }
                break;
        }
    }

    /**
     * Seconds timestamps truncated to int, set in onClick from APPUtils.getTimeStamp.
     */
    private int endTimes;
    private int strTimes;

}
