/*
 * Lets the signed-in account change its password. When the Save title is tapped, the three fields
 * are checked, then the old and new passwords are posted with the stored userId and token. The
 * stored userType picks the request: 1 uses the driver endpoint with driverTab keys, and 2 uses
 * the other endpoint with user keys. Both requests show a waiting dialog by sending message 0 to
 * mHandler and hide it with message 1 in every callback. A response code of "1" clears
 * login_status, opens LoginActivity and closes this screen, and "2" clears login_status before
 * opening LoginActivity.
 */
package com.sq.jz.driver.activity.min;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.DriverTab;
import com.sq.jz.driver.bean.UserTab;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 密码修改修改
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Context context;                //上下文
    private WaitingDialog waitingDialog;        //加载
    /**
     * Read once in onCreate; 1 routes Save to getDriverModifyPassword, 2 to getModifyPassword, and
     * any other value makes Save do nothing after validation passes.
     */
    private int userType;

    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;

    /**
     * Only the old and new values are sent; the third field is used solely for the match check in
     * verificationRegistInfo.
     */
    private EditText ed_old_password;           //旧密码
    private EditText ed_new_password;            //新密码
    private EditText ed_two_password;           //再次输入密码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        context = this;
        waitingDialog = new WaitingDialog(context);
        // The stored value is cast to Integer, with 0 passed as the default when nothing has been
        // saved under "userType".
        userType = (Integer) SPUtils.get(context, "userType", 0);
        // initView must run first because initData calls methods on the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        ed_old_password = (EditText) findViewById(R.id.ed_old_password);
        ed_new_password = (EditText) findViewById(R.id.ed_new_password);
        ed_two_password = (EditText) findViewById(R.id.ed_two_password);
    }

    private void initData() {
        tv_title.setText("修改密码");
        // The right-hand title bar text is reused as the Save button, so it is made visible and
        // given this activity as its click listener.
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("保存");
        tv_right_title.setOnClickListener(this);
        tv_left_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.tv_right_title:
                // No request is built unless all three fields pass validation, so the request maps
                // always carry non-empty passwords.
                if (verificationRegistInfo()) {
                    if (userType == 1) {
                        getDriverModifyPassword();
                    } else if (userType == 2) {
                        getModifyPassword();
                    }
                }
                break;
        }
    }

    private void getModifyPassword() {
        // Message 0 shows the waiting dialog; both callbacks below send message 1 first so the
        // dialog is closed whatever the outcome.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.MODIFYPASSWORD, requestModifyPassword(), new OkHttpUtils.RequestCallBack<UserTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(UserTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            SPUtils.put(context, "login_status", false);
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            // login_status is set to false before LoginActivity is started, so the
                            // stored state already says signed out when that screen opens.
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
                    } else T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    private Map<String, Object> requestModifyPassword() {
        Map<String, Object> object = new HashMap<>();
        // The stored id comes back as an Object and is unboxed with a long cast; 0L is passed as
        // the default when none is stored.
        object.put("user.user_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("user.password", ed_old_password.getText().toString());
        object.put("user.newPassword", ed_new_password.getText().toString());
        // The token read from the same preferences goes with every request, and the server's code
        // "2" reply is what triggers the sign-out path.
        object.put("token", SPUtils.get(context, "user_token", ""));
        return object;
    }

    private void getDriverModifyPassword() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERMODIFYPASSWORD, requestDriverModifyPassword(), new OkHttpUtils.RequestCallBack<DriverTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, call.request().toString());
                L.e("错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(DriverTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            SPUtils.put(context, "login_status", false);
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                        } else if (response.getCode().equals("3")) {
                        } else if (response.getCode().equals("4")) {
                        } else if (response.getCode().equals("6")) {
                        } else if (response.getCode().equals("7")) {
                        } else if (response.getCode().equals("8")) {
                        } else if (response.getCode().equals("9")) {
                        }
                        // The branches above for "3" through "9" are empty, so in this driver path
                        // the server message is shown for every non-null code, including "1" and
                        // "2", after their own actions run.
                        T.showshort(context, response.getMessage());
                    } else T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    private Map<String, Object> requestDriverModifyPassword() {
        Map<String, Object> object = new HashMap<>();
        // Same stored userId as the other request, sent under the driverTab prefix that the driver
        // endpoint receives.
        object.put("driverTab.driver_id", (long) SPUtils.get(context, "userId", 0L));
        object.put("driverTab.password", ed_old_password.getText().toString());
        object.put("driverTab.newPassword", ed_new_password.getText().toString());
        object.put("token", SPUtils.get(context, "user_token", ""));
        return object;
    }

    public boolean verificationRegistInfo() {
        // Only the confirmation field is trimmed before the empty check, so a new password of "  "
        // passes this test while a confirmation of "  " fails it.
        if (TextUtils.isEmpty(ed_old_password.getText().toString())
                || TextUtils.isEmpty(ed_new_password.getText().toString())
                || TextUtils.isEmpty(ed_two_password.getText().toString().trim())) {
            T.showshort(context, "输入有误，请重试");
            return false;
        } else if (!ed_new_password.getText().toString().equals(ed_two_password.getText().toString())) {
            T.showshort(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Created on the activity's main thread, so the dialog is shown and dismissed there even when
     * a callback arrives on another thread; messages 2 and 3 do nothing.
     */
    Handler mHandler = new Handler() {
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
}
