/*
 * Shows the result screen after a driver grabs an order, working from a ParentOrderTab passed as a
 * serializable extra under "parentOrderTab". onCreate reads the saved token and the first child
 * order's passenger phone, then wires the clicks. One button forwards the same ParentOrderTab to
 * DriverListActivity, one cancels the order over HTTP, one opens the dialer with the passenger
 * number, and the left title closes the screen. The cancel request shows and hides the waiting
 * dialog through mHandler messages 0 and 1, and returns to MainActivity when the server answers
 * with code "1".
 */
package com.sq.jz.driver.activity.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.bean.ChildOrderTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.OrderWaitingDialog;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//司机抢单结果
public class AllocatingTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself; it is set in onCreate before both dialogs are built with it.
     */
    private Context context;
    private TextView tv_title, tv_right_title, tv_left_title;
    private Button btn_allocating_task, btn_task_cancel, btn_bargaining_price;
    private Intent mIntent;
    private WaitingDialog waitingDialog;
    private OrderWaitingDialog orderWaitingDialog;
    /**
     * token is read through SPUtils under "user_token" with an empty-string default; passenger_tel
     * is the phone number of the first child order.
     */
    private String token, passenger_tel;
    /**
     * These are only set when the launching intent is non-null, and the cancel request and dial
     * both rely on them.
     */
    private List<ChildOrderTab> childOrderList;
    private ParentOrderTab parentOrderTab;
    private long parentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allocating_task);
        context = this;
        waitingDialog = new WaitingDialog(context);
        orderWaitingDialog = new OrderWaitingDialog(context);
        token = (String) SPUtils.get(context, "user_token", "");
        Intent intent = getIntent();
        if (intent != null) {
            // Precondition: the extras must hold "parentOrderTab" with at least one child order,
            // since element 0 is read directly.
            parentOrderTab = (ParentOrderTab) intent.getExtras().getSerializable("parentOrderTab");
            childOrderList = parentOrderTab.getChildrenOrders();
            passenger_tel = parentOrderTab.getChildrenOrders().get(0).getPassenger_tel();
        }
        // initView must run before initData, because initData sets text and listeners on the views
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // 标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);

        btn_allocating_task = (Button) findViewById(R.id.btn_allocating_task);
        btn_task_cancel = (Button) findViewById(R.id.btn_task_cancel);
        btn_bargaining_price = (Button) findViewById(R.id.btn_bargaining_price);
    }

    private void initData() {
        tv_title.setText("抢单结果");
        tv_left_title.setOnClickListener(this);
        btn_allocating_task.setOnClickListener(this);
        btn_task_cancel.setOnClickListener(this);
        btn_bargaining_price.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the same ParentOrderTab under the same "parentOrderTab" key that this screen
            // reads in onCreate.
            case R.id.btn_allocating_task:
                /**
                 * 抢单待分配页面
                 */
                mIntent = new Intent(context, DriverListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parentOrderTab", parentOrderTab);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
            case R.id.btn_task_cancel:
                /**
                 * 取消订单
                 */
                getCancelOrder();
                break;
            case R.id.btn_bargaining_price:
                /**
                 * 协商价格
                 */
                isCallPhone();
                break;
            case R.id.tv_left_title:
                /**
                 * 返回
                 */
                finish();
                break;
        }
    }

    /**
     * 协商价格电话通话
     */
    private void isCallPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + passenger_tel);
        intent.setData(data);
        startActivity(intent);

    }

    /**
     * 取消订单
     */
    private void getCancelOrder() {
        // Message 0 shows the waiting dialog before the request starts. Both onError and a
        // non-null onResponse send message 1 to dismiss it.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.CANCELORDER, requestCancelOrder(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, call.request().toString());
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(ParentOrderTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    // Only code "1" counts as success and opens MainActivity, but the server's
                    // message is shown as a toast either way. Checking for null first keeps equals
                    // from failing when the code is absent.
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        mIntent = new Intent(context, MainActivity.class);
                        startActivity(mIntent);
                    }
                    T.showshort(context, response.getMessage());
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }

        });
    }

    /**
     * Builds the form fields with "parentOrderTab."-prefixed keys, and cancelType is always 2.
     * Only the first child order's ID is sent, so with three child orders only
     * childOrderList.get(0) is named in the request.
     */
    private Map<String, Object> requestCancelOrder() {
        Map<String, Object> object = new HashMap<>();
        object.put("token", token);
        object.put("parentOrderTab.parent_order_id", parentOrderTab.getParent_order_id());
        object.put("parentOrderTab.cancelType", 2);//cancelType字段 取消类型 
        object.put("parentOrderTab.cotab_child_order_id", childOrderList.get(0).getChild_order_id());//第一个子订单ID
        return object;
    }

    /**
     * Messages 0 and 1 show and hide waitingDialog, and messages 2 and 3 do the same for
     * orderWaitingDialog; this screen only sends 0 and 1. The Handler is built while the activity
     * is constructed on the main thread, so these dialog calls run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                orderWaitingDialog.showWaitingDialog();
            } else if (msg.what == 3) {
                orderWaitingDialog.dismissWaitingDialog();
            }
        }

    };
}
