/*
 * Shows the fare for a finished charter task and sends the final price to the server. onCreate
 * reads the TaskTabVo extra, and the other methods depend on it. initData fills the route, mileage
 * and already-quoted price, and keeps that price in jCost. Typing in the extra-cost field adds it
 * to jCost for the amount due. Pressing commit opens a confirmation dialog; its yes callback runs
 * getUpPrice, which posts the task ids and totals and then acts on the response code. Network
 * calls show and hide the waiting dialog by sending messages 0 and 1 to mHandler.
 */
package com.sq.jz.driver.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.BusInformationTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.DialogUtil;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 结束行程收费
 */
public class EndStrokeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private Context context;
    private TextView tv_lease_types;
    private TextView tv_estimate_mileage;
    private TextView tv_start_add;
    private TextView tv_end_add;
    private TextView tv_distance;
    private TextView tv_distance_cost;
    private EditText tv_other_cost;
    private TextView tv_paid_cost;
    private TextView tv_need_cost;
    private TextView tv_fee_type;
    private Button btn_commit_cost;
    /**
     * Task passed in by the caller; initData and requestUpPrice dereference it directly, so it
     * must be set before they run.
     */
    private TaskTabVo taskVo;
    private Double rangeTotal;
    private Double dayTotal;
    private TextView tv_reserve_days;
    private TextView tv_travel_days;
    private WaitingDialog waitingDialog;
    /**
     * Toggle state for the extra-cost row; it starts true, and each tap flips it and swaps the
     * arrow icon.
     */
    private boolean isOK = true;
    private Double distance ;
    private String distance_str = "";
    private Intent mItent;
    private LinearLayout ll_other_cost;
    private ImageView img_switch, img_prompt;
    /**
     * Stays 0 unless the task carries a charging method; only the value 2 fills the mileage views
     * in initData.
     */
    private int charging_method;
    Date strDate;
    Date endDate;
    /**
     * Quoted price as text with the trailing unit character removed, for example "123.45";
     * afterTextChanged adds the extra cost to this base.
     */
    String jCost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_stroke);
        context = this;
        waitingDialog = new WaitingDialog(context);
        Intent intent = getIntent();
        if (intent != null) {
            // The caller must put a Serializable TaskTabVo under this key; initData has no null
            // guard for it.
            taskVo = (TaskTabVo) intent.getExtras().getSerializable("TaskTabVo");
            if (taskVo.getActual_mileage() != null) {
                distance = taskVo.getActual_mileage();
                // The "#.0" pattern keeps one decimal place, so 12.34 formats as "12.3"; the
                // result is only written to the log.
                DecimalFormat df = new DecimalFormat("#.0");
                distance_str = df.format(distance);
            }
            L.e("里程 : " + distance_str + "米");
            if (taskVo.getCharging_method()!=null){
               charging_method=  taskVo.getCharging_method();
            }

        }
        initView();
        initData();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_lease_types = (TextView) findViewById(R.id.tv_lease_types);
        tv_estimate_mileage = (TextView) findViewById(R.id.tv_estimate_mileage);
        tv_start_add = (TextView) findViewById(R.id.tv_start_add);
        tv_end_add = (TextView) findViewById(R.id.tv_end_add);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_distance_cost = (TextView) findViewById(R.id.tv_distance_cost);
        tv_other_cost = (EditText) findViewById(R.id.tv_other_cost);
        tv_paid_cost = (TextView) findViewById(R.id.tv_paid_cost);
        tv_need_cost = (TextView) findViewById(R.id.tv_need_cost);
        tv_fee_type = (TextView) findViewById(R.id.tv_fee_type);
        btn_commit_cost = (Button) findViewById(R.id.btn_commit_cost);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_prompt = (ImageView) findViewById(R.id.img_prompt);
        ll_other_cost = (LinearLayout) findViewById(R.id.ll_other_cost);
    }

    private void initData() {
        tv_title.setText("提交费用");
        tv_left_title.setOnClickListener(this);
        img_prompt.setOnClickListener(this);
        ll_other_cost.setOnClickListener(this);
        btn_commit_cost.setOnClickListener(this);
        tv_other_cost.addTextChangedListener(this);
        // Parse failures only print a stack trace, and strDate or endDate is then left null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            strDate = sdf.parse(taskVo.getTask_start_time());
            endDate = sdf.parse(taskVo.getTask_end_time());
        }catch (ParseException e){
            e.printStackTrace();
        }
        // Mileage-based tasks get their lease-type label from journey_type: 1 shows the one-way
        // text and 2 the round-trip text. Any other method leaves these views with their layout
        // defaults.
        if (charging_method==2){
                    if (taskVo.getJourney_type().intValue() == 1){
                          tv_lease_types.setText("按里程(单程)");
                          tv_distance.setText("实际行驶了"+APPUtils.keepTwoDecimalPlaces(taskVo.getActual_mileage())+"公里");
                        tv_estimate_mileage.setText("预计行驶了"+taskVo.getEstimate_mileage()+"公里");
                    }else if (taskVo.getJourney_type().intValue() == 2){
                        tv_lease_types.setText("按里程(往返)");
                        tv_distance.setText("实际行驶了"+APPUtils.keepTwoDecimalPlaces(taskVo.getActual_mileage())+"公里");
                        tv_estimate_mileage.setText("预计行驶了"+taskVo.getEstimate_mileage()+"公里");
                    }
        }
        tv_start_add.setText(taskVo.getRoute_start_station());
        tv_end_add.setText(taskVo.getRoute_end_station());
        // Prices are divided by 100.0 to show yuan, so 12345 displays as "123.45元". The bargain
        // price wins over the future price when both are set.
        if (taskVo.getBargain_price()!=null){
            tv_paid_cost.setText(taskVo.getBargain_price()/100.0+"元");
        }else if (taskVo.getFuture_price()!=null){
            tv_paid_cost.setText(taskVo.getFuture_price()/100.0+"元");
        }
        // Reads the price back from the view and drops the last character, the "元" suffix, leaving
        // just the number for later sums.
        jCost = tv_paid_cost.getText().toString().trim();
        jCost = jCost.substring(0, jCost.length() - 1);
        if (jCost != null) {
            tv_need_cost.setText(jCost + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_other_cost:
                if (isOK) {
                    img_switch.setImageResource(R.mipmap.icon_up);
                    isOK = false;
                } else {
                    img_switch.setImageResource(R.mipmap.unselect_combo);
                    isOK = true;
                }
                break;
            case R.id.btn_commit_cost:
                // The commit button only opens the confirmation dialog; the upload starts from
                // selectCallBack.selectYes.
                DialogUtil.getInstance(context).showIKnowDialog(context, 1, selectCallBack, "", true, 16, "确定收费无误,误收费存在被投诉的风险!", null);
                break;
            case R.id.tv_left_title:
                finish();
                break;
        }
    }

    private void getArriveStation() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.ARRIVESTATION,
                requestBusStarte(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        mHandler.sendEmptyMessage(1);
                        T.showshort(context, "服务器异常!");
                        L.e("chartered错误信息：" + request.request().toString() + e.toString());
                    }

                    @Override
                    public void onResponse(BusInformationTab response) {
                        mHandler.sendEmptyMessage(1);
                        if (response != null) {
                            if (response.getCode() != null) {
                                if (response.getCode().equals("1")) {
                                }
                            }
                        } else {
                            T.showshort(context, "网络繁忙，请稍后重试！");
                        }
                    }
                });

    }


    private Map<String, Object> requestBusStarte() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", (String) SPUtils.get(context, "user_token", ""));
        map.put("busInformationTab.bus_information_id", "");
        map.put("busInformationTab.next_arrive_station_id", "");
        map.put("busInformationTab.already_arrive_station_id", "");
        return map;
    }

    /**
     * Created while the activity is built, so its messages are handled on the main thread. Network
     * callbacks show or dismiss the waiting dialog through it with what 0 and 1.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what==0){
                waitingDialog.showWaitingDialog();
            } else if (msg.what==1){
                waitingDialog.dismissWaitingDialog();
            }else if (msg.what==2){

            }else if (msg.what==3){

            }
        };
    };

    /**
     * Posts the final price and acts on the server code. 1 closes this screen. 2 marks the login
     * as invalid and opens LoginActivity. 3, 4 and 6 to 9 show the server's message. Any other
     * code gives no feedback.
     */
    private void getUpPrice() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.UPPRICE,
                requestUpPrice(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        mHandler.sendEmptyMessage(1);
                        T.showshort(context, "服务器异常!");
                        L.e("chartered错误信息：" + request.request().toString() + e.toString());
                    }

                    @Override
                    public void onResponse(BusInformationTab response) {
                        mHandler.sendEmptyMessage(1);
                        if (response != null) {
                            if (response.getCode() != null) {
                                if (response.getCode().equals("1")) {
                                    finish();
                                } else if (response.getCode().equals("2")) {
                                    T.showshort(context, "登录已失效或者已过期,请重新登录!");
                                    // login_status is set to false before the login screen opens,
                                    // so the saved state already shows logged out when that screen
                                    // starts.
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
                        } else {
                            T.showshort(context, "网络繁忙，请稍后重试！");
                        }
                    }
                });

    }


    /**
     * total_price is the shown amount due with its unit character removed, multiplied by 100;
     * "150.0元" becomes 15000.0. This matches the division by 100.0 used for display.
     */
    private Map<String, Object> requestUpPrice() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", (String) SPUtils.get(context, "user_token", ""));
        map.put("busInformationTab.parent_order_id", taskVo.getParent_order_id());
        map.put("busInformationTab.task_id", taskVo.getTask_id());
        map.put("busInformationTab.total_price", Double.valueOf((tv_need_cost.getText().toString().trim().substring(0, tv_need_cost.getText().toString().trim().length() - 1))) * 100);
        // trim() never returns null, so other_price is always sent as the raw field text, and this
        // can be an empty string.
        if (tv_other_cost.getText().toString().trim() != null) {
            map.put("busInformationTab.other_price", tv_other_cost.getText().toString().trim());
        }
        map.put("busInformationTab.child_order_id", taskVo.getChild_order_id());
        return map;
    }



    DialogUtil.SelectCallBack selectCallBack = new DialogUtil.SelectCallBack() {
        @Override
        public void selectNormal() {

        }

        @Override
        public void selectYes() {
            // This test is always true and its body is empty; every confirmation goes straight to
            // getUpPrice.
            if (tv_need_cost.getText().toString().trim() != null) {
            }
            getUpPrice();
        }

        @Override
        public void selectNo() {

        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each non-empty edit sets the amount due to jCost plus the typed value, so "123.45" plus "20"
     * shows "143.45元". Clearing the field shows jCost alone again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String other_cost = tv_other_cost.getText().toString().trim();
        if (other_cost != null && !"".equals(other_cost)) {
            try {
                tv_need_cost.setText((Double.valueOf(jCost) + Double.valueOf(other_cost)) + "元");
            } catch (NumberFormatException e) {
                // A partial amount such as "." adds nothing yet.
                tv_need_cost.setText(jCost + "元");
            }
        } else {
            tv_need_cost.setText(jCost + "元");
        }
    }
}
