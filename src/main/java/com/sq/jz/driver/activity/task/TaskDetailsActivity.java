/*
 * Shows a summary of one sold-ticket task: the route, time span and seats bought come from the
 * TaskTabVo passed in as "taskVo". The ticket counts come from a server call. onCreate binds views
 * and fills the local fields, then getSellInfo posts the saved token and task id. It shows a
 * waiting dialog through the Handler while the request runs. The response code decides the
 * outcome: the counts are filled in, the user is sent to login, or the server message is shown as
 * a toast.
 */
package com.sq.jz.driver.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.SellTicketTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private TextView tv_tickets_sold; //总售票数
    private TextView tv_checked_in; //已检票
    private TextView tv_ticket_checking; //已验票
    private TextView tv_returned_ticket; //已退票
    private TextView tv_task_city; //任务路线
    private TextView tv_task_time; //任务时间
    private TextView tv_task_name; //任务名称
    private TextView tv_cancel_ticket; //取消订单张数
    private TextView tv_no_pay; //未支付张数

    /**
     * Read once in onCreate; initData and requestSellInfo both dereference it, so the "taskVo"
     * extra must be present.
     */
    private TaskTabVo taskTabVo;

    private WaitingDialog waitingDialog;
    /**
     * Codes 0 and 1 show and hide the waiting dialog around the network call; codes 2 and 3 are
     * accepted but do nothing.
     */
    Handler mHandler = new Handler(){
        public  void  handleMessage(Message msg){
            if(msg.what==0){
                waitingDialog.showWaitingDialog();
            }else if(msg.what==1){
                waitingDialog.dismissWaitingDialog();
            }else if (msg.what ==2){
            }else if (msg.what == 3){
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        context = this;
        waitingDialog = new WaitingDialog(context);
        Intent intent = getIntent();
        Bundle bundle;
        if (intent != null) {
            bundle = intent.getExtras();
            taskTabVo = (TaskTabVo) bundle.getSerializable("taskVo");
        }
        initView();
        initData();
        // Runs after initData, so the route, time and seat fields are already shown while the
        // ticket counts load.
        getSellInfo();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView)findViewById(R.id.tv_right_title);
        tv_tickets_sold = (TextView)findViewById(R.id.tv_tickets_sold);
        tv_checked_in = (TextView)findViewById(R.id.tv_checked_in);
        tv_ticket_checking = (TextView)findViewById(R.id.tv_ticket_checking);
        tv_returned_ticket = (TextView)findViewById(R.id.tv_returned_ticket);
        tv_task_city = (TextView)findViewById(R.id.tv_task_city);
        tv_task_time = (TextView)findViewById(R.id.tv_task_time);
        tv_task_name = (TextView)findViewById(R.id.tv_task_name);
        tv_cancel_ticket = (TextView)findViewById(R.id.tv_cancel_ticket);
        tv_no_pay = (TextView)findViewById(R.id.tv_no_pay);
    }

    private void initData(){
        tv_title.setText("任务详情");
        tv_left_title.setOnClickListener(this);
        // Each field is set only when its data is present, so missing values keep the layout's
        // default text instead of showing "null".
        if (taskTabVo.getRtab_route_name() != null){
            tv_task_name.setText(taskTabVo.getRtab_route_name());
        }
        if (taskTabVo.getTask_start_time() != null&&taskTabVo.getTask_end_time() != null){
            // Joined with "~", so a start "08:00" and end "18:00" display as "08:00~18:00".
            tv_task_time.setText(taskTabVo.getTask_start_time()+"~"+taskTabVo.getTask_end_time());
        }

        if (taskTabVo.getStart_city() != null&&taskTabVo.getEnd_city() != null){
            tv_task_city.setText(taskTabVo.getStart_city()+"~"+taskTabVo.getEnd_city());
        }
        if (taskTabVo.getBuied_seat_count() != null){
            tv_tickets_sold.setText(taskTabVo.getBuied_seat_count()+"张");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left_title:
                finish();
                break;
        }
    }

    private void getSellInfo(){
        // Code 0 shows the waiting dialog before the request; both the error path and a non-null
        // response send 1 to hide it.
        mHandler.sendEmptyMessage(0);
        // The request is posted to ConfigUtils.TASKTOTALSELLINFO using the map from
        // requestSellInfo, and the JSON reply is handed back as a SellTicketTab.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.TASKTOTALSELLINFO, requestSellInfo(), new OkHttpUtils.RequestCallBack<SellTicketTab>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request hides the dialog, shows a generic server-error toast, and logs
                // the request and the exception.
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(SellTicketTab sellTicketTab) {
                mHandler.sendEmptyMessage(1);
                if (sellTicketTab != null){
                    if (sellTicketTab.getCode() != null) {
                        // Code "1" means success; each count is written only when the server sent
                        // it, followed by the 张 suffix.
                        if (sellTicketTab.getCode().equals("1")) {
                            if (sellTicketTab.getUsed_tickets() != null) {//已检票
                                tv_checked_in.setText(sellTicketTab.getUsed_tickets()+"张");
                            }
                            if (sellTicketTab.getRefund_tickets() != null) {//已退票
                                tv_returned_ticket.setText(sellTicketTab.getRefund_tickets()+"张");
                            }
                            // The paid count fills the view commented as already-checked tickets,
                            // tv_ticket_checking.
                            if (sellTicketTab.getPay_tickets() != null) {//已验票
                                tv_ticket_checking.setText(sellTicketTab.getPay_tickets()+"张");
                            }
                            if (sellTicketTab.getNot_pay_tickets() != null) {//未支付张数
                                tv_no_pay.setText(sellTicketTab.getNot_pay_tickets()+"张");
                            }
                            if (sellTicketTab.getUser_cancel_tickets() != null) {//取消订单张数
                                tv_cancel_ticket.setText(sellTicketTab.getUser_cancel_tickets()+"张");
                            }
                        } else if (sellTicketTab.getCode().equals("2")) { //登录失效
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context,"login_status",false);
                            startActivity(new Intent(context,LoginActivity.class));
                        } else if (sellTicketTab.getCode().equals("3")) {
                            // Codes 3, 4 and 6 to 9 all just show the server's message; "5" and
                            // any other code are ignored without a toast.
                            T.showshort(context,sellTicketTab.getMessage());
                        } else if (sellTicketTab.getCode().equals("4")) {
                            T.showshort(context,sellTicketTab.getMessage());
                        } else if (sellTicketTab.getCode().equals("6")) {
                            T.showshort(context,sellTicketTab.getMessage());
                        } else if (sellTicketTab.getCode().equals("7")) {
                            T.showshort(context,sellTicketTab.getMessage());
                        } else if (sellTicketTab.getCode().equals("8")) {
                            T.showshort(context,sellTicketTab.getMessage());
                        } else if (sellTicketTab.getCode().equals("9")) {
                            T.showshort(context,sellTicketTab.getMessage());
                        }
                    }
                }else{
                    // A null parsed body is reported as the network being busy.
                    T.showshort(context,"网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /**
     * Builds the form fields: the stored user_token and the task id under the dotted key
     * "taskTab.task_id"; HashMap means field order is not fixed.
     */
    private Map<String,Object> requestSellInfo(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", SPUtils.get(context,"user_token",""));
        map.put("taskTab.task_id",taskTabVo.getTask_id());
        return map;
    }
}
