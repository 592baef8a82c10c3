/*
 * Shows one parent order's details to a dispatcher and lets them set a negotiated price, skip the
 * price change, assign a driver or dial the passenger. onCreate unpacks the serialized order and a
 * mode flag from the Intent, initView binds the widgets, and initData fills them from the order's
 * first child order and picks the title and which buttons show. The price submit and skip actions
 * post to the server through OkHttpUtils. Both use the shared mHandler to show and hide the
 * waiting dialog around the call. On a success code they open the driver list or the main screen.
 */
package com.sq.jz.driver.activity.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.TimeUtils;
import com.sq.jz.driver.utils.WaitingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/*
*
* 类型订单详情页面
* */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private LinearLayout ll_driver_info;//司机信息
    private LinearLayout ll_call_phone;//拨打司机电话
    private TextView tv_orders_total_time;
    private TextView tv_car_number;//车牌号
    private TextView tv_driver_phone;//司机手机号
    private TextView tv_driver_name;//司机姓名
    private Button btn_call;//拨打电话
    private TextView tv_order_remarks;//订单备注
    private TextView tv_user_name;//用户姓名
    private TextView ed_user_phone;//用户电话
    private TextView tv_order_id;//订单编号
    private TextView tv_str_address;//预约地点
    private TextView tv_end_address;//目的地
    private TextView tv_mach_people;//乘车人数
    private TextView tv_lease_type;//类型和订单价格
    private TextView tv_start_time;//开始时间
    private TextView tv_end_time;//结束时间
    private EditText ed_input_price;//设置议价
    private Button btn_commit;//确定修改
    private Button btn_commit_driver;//指派待司机接单
    private EditText tv_dispatcher_remarks;//调度员备注
    private TextView tv_confirm;
    /**
     * Order passed in by the caller; addresses, times, seat count, passenger and status are always
     * read from its first child order only.
     */
    private ParentOrderTab parentOrderTab;
    /**
     * 1 means priced by days, 2 by mileage or round trip; stays 0 when the order carries no
     * method, and then no price label is written.
     */
    private int charging_method;//计费类型
    /**
     * Status of the first child order; it decides the title, which buttons appear, whether the
     * inputs are editable and whether driver info is shown.
     */
    private int orderStatus;
    private Date strDate;
    private Date endDate;
    /**
     * Mode flag from the Intent: 2 turns on the status-dependent dispatcher layout, and any other
     * value only sets the bargaining title.
     */
    private int orders = 0;
    /**
     * Number dialed by the call button.
     */
    private String passenger_tel;//用户的电话
    private WaitingDialog waitingDialog;
    /**
     * Start and end times must be in this minute-precision pattern to be parsed for the day count.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before initView and initData because initData reads parentOrderTab and
        // charging_method, and initView must run before initData because initData writes into the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        context=this;
        waitingDialog=new WaitingDialog(context);
        Intent intent=getIntent();
        if(intent!=null){
            // The caller supplies the order under "parentOrder" and the mode under "orders".
            parentOrderTab= (ParentOrderTab) intent.getExtras().getSerializable("parentOrder");
            orders= (int) intent.getExtras().get("orders");
            if(parentOrderTab!=null){
                if(parentOrderTab.getCharging_method()!=null){
                    charging_method=parentOrderTab.getCharging_method();
                }
                passenger_tel=parentOrderTab.getChildrenOrders().get(0).getPassenger_tel();
            }
        }
        initView();
        initData();
    }

    private void initView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_left_title= (TextView) findViewById(R.id.tv_left_title);
        tv_right_title= (TextView) findViewById(R.id.tv_right_title);
        tv_orders_total_time= (TextView) findViewById(R.id.tv_orders_total_time);
        tv_car_number= (TextView) findViewById(R.id.tv_car_number);
        tv_driver_phone= (TextView) findViewById(R.id.tv_driver_phone);
        tv_driver_name= (TextView) findViewById(R.id.tv_driver_name);
        tv_order_remarks= (TextView) findViewById(R.id.tv_order_remarks);
        tv_user_name= (TextView) findViewById(R.id.tv_user_name);
        ed_user_phone= (TextView) findViewById(R.id.ed_user_phone);
        tv_order_id= (TextView) findViewById(R.id.tv_order_id);
        tv_str_address= (TextView) findViewById(R.id.tv_str_address);
        tv_end_address=(TextView)findViewById(R.id.tv_end_address);
        tv_mach_people= (TextView) findViewById(R.id.tv_mach_people);
        tv_lease_type= (TextView) findViewById(R.id.tv_lease_type);
        tv_start_time= (TextView) findViewById(R.id.tv_start_time);
        tv_end_time= (TextView) findViewById(R.id.tv_end_time);
        ed_input_price= (EditText) findViewById(R.id.ed_input_price);
        btn_commit= (Button) findViewById(R.id.btn_commit);
        btn_commit_driver= (Button) findViewById(R.id.btn_commit_driver);
        ll_call_phone= (LinearLayout) findViewById(R.id.ll_call_phone);
        ll_driver_info= (LinearLayout) findViewById(R.id.ll_driver_info);
        btn_call= (Button) findViewById(R.id.btn_call);
        tv_dispatcher_remarks= (EditText) findViewById(R.id.tv_dispatcher_remarks);
    }


    private void initData() {
        tv_left_title.setOnClickListener(this);
        // The right title is wired as the "skip" action that calls getSkipChangePrice, but every
        // branch of initData keeps it hidden.
        tv_right_title.setVisibility(View.GONE);
        tv_right_title.setText("跳过");
        tv_right_title.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        ll_call_phone.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_commit_driver.setOnClickListener(this);

        try {
            strDate=sdf.parse(parentOrderTab.getChildrenOrders().get(0).getOrder_start_time());
            endDate=sdf.parse(parentOrderTab.getChildrenOrders().get(0).getOrder_end_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Day count between the parsed start and end times, shown with the "天" suffix.
        tv_orders_total_time.setText(TimeUtils.daysBetween(strDate,endDate)+"天");
        if(parentOrderTab.getFuture_price()!=null){
            // Prices are stored in cents, so a future_price of 12345 is divided by 100 to 123.45
            // before formatting; a label is only written for method 1 or for method 2 with journey
            // type 1 or 2.
            if(charging_method==1){
                tv_lease_type.setText("按天数  预估价"+ APPUtils.keepTwoDecimalPlaces((double)parentOrderTab.getFuture_price()/100)+"元");
            }else if(charging_method==2){
                if(parentOrderTab.getJourney_type()==1){
                    tv_lease_type.setText("按里程  预估价为"+ APPUtils.keepTwoDecimalPlaces((double)parentOrderTab.getFuture_price()/100)+"元");
                }else if(parentOrderTab.getJourney_type()==2){
                    tv_lease_type.setText("按往返  预估价为"+ APPUtils.keepTwoDecimalPlaces((double)parentOrderTab.getFuture_price()/100)+"元");
                }
            }
        }
        if(parentOrderTab.getDeposit_out_trade_no()!=null){
            tv_order_id.setText(parentOrderTab.getDeposit_out_trade_no());
        }
        tv_str_address.setText(parentOrderTab.getChildrenOrders().get(0).getStart_addr());
        tv_end_address.setText(parentOrderTab.getChildrenOrders().get(0).getEnd_addr());
        tv_mach_people.setText(parentOrderTab.getChildrenOrders().get(0).getSeat_number()+"");
        tv_user_name.setText(parentOrderTab.getChildrenOrders().get(0).getPassenger_name());
        ed_user_phone.setText(parentOrderTab.getChildrenOrders().get(0).getPassenger_tel());
        tv_start_time.setText(parentOrderTab.getChildrenOrders().get(0).getOrder_start_time());
        tv_end_time.setText(parentOrderTab.getChildrenOrders().get(0).getOrder_end_time());
        if(parentOrderTab.getUser_remarks()!=null){
            tv_order_remarks.setText(parentOrderTab.getUser_remarks());
        }
        if(parentOrderTab.getBargain_price()!=null){
            // Converts cents to yuan for editing; 5000 becomes "50.0" and 5050 becomes "50.5".
            ed_input_price.setText(parentOrderTab.getBargain_price()/100.0+"");
        }
        if(parentOrderTab.getDtab_name()!=null){
            tv_driver_name.setText(parentOrderTab.getDtab_name());
        }
        if(parentOrderTab.getDtab_phone()!=null){
            tv_driver_phone.setText(parentOrderTab.getDtab_phone());
        }
        if(parentOrderTab.getCar_code()!=null){
            tv_car_number.setText(parentOrderTab.getCar_code());
        }
        if(parentOrderTab.getDispatcher_remarks()!=null){
            tv_dispatcher_remarks.setText(parentOrderTab.getDispatcher_remarks());
        }
        orderStatus=parentOrderTab.getChildrenOrders().get(0).getChild_order_status();

        // Dispatcher mode: status 2 allows price bargaining, status 4 means the order is
        // authorized and ready for driver assignment, and other statuses are read-only; the first
        // two also need is_delete equal to 1.
        if(orders==2){
            if(orderStatus==2&&parentOrderTab.getIs_delete()==1){
                tv_right_title.setVisibility(View.GONE);
                btn_commit.setVisibility(View.VISIBLE);
                tv_title.setText("电话议价");
                //修改授权状态下
            }else if(orderStatus==4
                    &&parentOrderTab.getIs_delete()==1){
                //状态已修改
                tv_title.setText("派车调度");
                tv_right_title.setVisibility(View.GONE);
                btn_commit.setVisibility(View.GONE);
                //设置不可编辑
                ed_input_price.setKeyListener(null);
                tv_dispatcher_remarks.setKeyListener(null);

                // Only in the authorized state is the assign-driver button made visible.
                btn_commit_driver.setVisibility(View.VISIBLE);
            }else{
                tv_title.setText("订单详情");
                tv_right_title.setVisibility(View.GONE);
                btn_commit.setVisibility(View.GONE);
                //设置不可编辑
                ed_input_price.setKeyListener(null);
                tv_dispatcher_remarks.setKeyListener(null);
            }
        }else {
            // Outside mode 2 only the title changes; the buttons and inputs keep their layout
            // settings.
            tv_title.setText("电话议价");
        }
        // Driver info shows only for status 5 and above, excluding 11 and 12; for example 6 shows
        // it, 4 hides it and 12 hides it.
        if(orderStatus<5){
            ll_driver_info.setVisibility(View.GONE);
        }else if(orderStatus==11||
                orderStatus==12){
            ll_driver_info.setVisibility(View.GONE);
        }else {
            ll_driver_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.tv_right_title:
                getSkipChangePrice();
                break;
            case R.id.btn_commit:
                // An empty price asks for input, a value under 1 yuan such as "0.5" or no number
                // such as "." is rejected, and 1 or more is submitted.
                if(!TextUtils.isEmpty(ed_input_price.getText().toString().trim())){
                    try {
                        if(Double.valueOf(ed_input_price.getText().toString().trim())>=1){
                            getDispatcherUpPrice();
                        }else {
                            T.showshort(context,"输入的议价价格有误");
                        }
                    } catch (NumberFormatException e) {
                        T.showshort(context,"输入的议价价格有误");
                    }
                }else {
                    T.showshort(context,"请填写议价后的价格");
                }
                break;
            // Opens the driver list with the order as loaded here, under the key "parentOrderTab".
            case R.id.btn_commit_driver:
                //指派待抢单的司机
                Intent intent=new Intent(context,DriverListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("parentOrderTab",parentOrderTab);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_call:
                // Dials the passenger's number taken from the first child order.
                isCallPhone();
                break;
        }
    }

    /**
     * What 0 shows and 1 dismisses is the waiting dialog; the Handler is created with the
     * activity, so these messages run on the main thread's queue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
            } else if (msg.what == 3) {
            }

        }
    };

    //修改议价
    private void getDispatcherUpPrice() {
        // Shows the dialog before the request so it covers the whole network round trip.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DISPATCHERUPPRICE, requestUpPrice(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call request, Exception e) {
                // A failed request hides the dialog and reports a server error.
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + request.request().toString()+e.toString());
            }
            @Override
            public void onResponse(ParentOrderTab response) {
                mHandler.sendEmptyMessage(1);
                if (response!=null){
                    // Only the code "1" counts as success; any other code leaves the dialog
                    // dismissed and the screen unchanged with no message.
                    if(response.getCode()!=null&&(response.getCode().equals("1"))){
                        // The status tested is the one from the order passed in, not from the
                        // server response.
                        if(parentOrderTab.getChildrenOrders().get(0).getChild_order_status()==4){
                            //如果是已授权为派车调度  继续跳转到待接单司机列表页面
                            Intent intent=new Intent(context,DriverListActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("parentOrderTab",parentOrderTab);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }else{
                            // The main screen is started without finishing this activity, so it
                            // stays on the back stack.
                            startActivity(new Intent(context, MainActivity.class));
                        }
                    }
                }else{
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    private Map<String, Object> requestUpPrice() {
        Map<String, Object> object = new HashMap<>();
        // Token saved under "user_token", sent as an empty string when none is stored.
        object.put("token", (String) SPUtils.get(context,"user_token",""));//用户TOKEN
        object.put("parentOrderTab.parent_order_id", parentOrderTab.getParent_order_id());
        if (!TextUtils.isEmpty(ed_input_price.getText().toString().trim())) {
            // Yuan entered by the user are sent as cents, so "88.5" is sent as 8850.0, a Double.
            object.put("parentOrderTab.bargain_price", Double.valueOf(ed_input_price.getText().toString().trim())*100);
        }
        if(!TextUtils.isEmpty(tv_dispatcher_remarks.getText().toString().trim())){
            // Emptiness is tested on the trimmed text, so blank-only remarks are left out, but the
            // untrimmed text is what gets sent.
            object.put("parentOrderTab.dispatcher_remarks", tv_dispatcher_remarks.getText().toString());
        }
        return object;
    }

    //跳过改价
    private void getSkipChangePrice() {
        mHandler.sendEmptyMessage(0);
        // Same flow as the price update, but only the token and order id are sent, so no price or
        // remarks go to the server.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.SKIPCHANGEPRICE, requestSkipChangePrice(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call request, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + request.request().toString()+e.toString());
            }
            @Override
            public void onResponse(ParentOrderTab response) {
                mHandler.sendEmptyMessage(1);
                if (response!=null){
                    if(response.getCode()!=null&&(response.getCode().equals("1"))){
                        if(parentOrderTab.getChildrenOrders().get(0).getChild_order_status()==4){
                            //如果是已授权为派车调度  继续跳转到待接单司机列表页面
                            Intent intent=new Intent(context,DriverListActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("parentOrderTab",parentOrderTab);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }else{
                            startActivity(new Intent(context, MainActivity.class));
                        }
                    }
                }else{
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    private Map<String, Object> requestSkipChangePrice() {
        Map<String, Object> object = new HashMap<>();
        object.put("token", (String) SPUtils.get(context,"user_token",""));//用户TOKEN
        object.put("parentOrderTab.parent_order_id", parentOrderTab.getParent_order_id());
        return object;
    }

    //拨打电话
    private void isCallPhone() {
        //用intent启动拨打电话
        Intent intent=new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Uri data=Uri.parse("tel:"+passenger_tel);
        intent.setData(data);
        startActivity(intent);
    }
}
