/*
 * Resets a driver's or dispatcher's password using an SMS captcha. The role chosen in the spinner
 * sets spName and userType (1 driver, 2 dispatcher), and userType picks the endpoint for both the
 * captcha request and the reset. Each network call shows a waiting dialog through mHandler message
 * 0 and hides it with message 1. A successful captcha request starts a one-second Timer whose task
 * runs off the main thread, so it posts messages 2 and 3 to update the captcha label on the main
 * thread. A successful reset opens LoginActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.DriverTab;
import com.sq.jz.driver.bean.UserTab;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private TextView tv_captcha;
    private EditText ed_register_phone;
    private EditText ed_register_passwords;
    private EditText ed_register_key;
    private Button but_commit_register;
    private Spinner sp_choose_type;
    private WaitingDialog waitingDialog;
    /**
     * Seconds left in the captcha countdown; the timer thread decrements it and the handler shows
     * it.
     */
    private int count=60;
    /**
     * A new Timer and task are built for every countdown, because a cancelled Timer or TimerTask
     * cannot be scheduled again.
     */
    private Timer mTimer;
    private TimerTask timerTask;
    private ArrayAdapter<String> adapter;
    private String spName;
    /**
     * Stays 0 until a role is picked; the click handlers send nothing unless it is 1 or 2.
     */
    private int userType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        context=this;
        waitingDialog = new WaitingDialog(context);
        initView();
        initData();
    }

    private void initView() {
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_left_title=(TextView)findViewById(R.id.tv_left_title);
        tv_right_title=(TextView)findViewById(R.id.tv_right_title);
        tv_captcha=(TextView)findViewById(R.id.tv_captcha);
        ed_register_phone=(EditText)findViewById(R.id.ed_register_phone);
        ed_register_passwords=(EditText)findViewById(R.id.ed_register_passwords);
        ed_register_key=(EditText)findViewById(R.id.ed_register_key);
        but_commit_register=(Button)findViewById(R.id.but_commit_register);
        sp_choose_type=(Spinner)findViewById(R.id.sp_choose_type);
    }

    /**
     * Resets count to 60 and builds a fresh timer and task, which the caller schedules with no
     * delay and a 1000 ms period. The first run makes count 59 and shows "59s后重试"; the 60th run
     * reaches 0; the 61st run cancels the timer and sends message 3 to restore the label.
     */
    public void initTimerData(){
        // A countdown still running is stopped first, so only the new one counts.
        if (mTimer != null) {
            mTimer.cancel();
        }
        count = 60;
        mTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (count >= 1) {
                    count--;
                    mHandler.sendEmptyMessage(2);
                } else {

                    // Cancels and clears the timer from inside its own task; message 3 repeats
                    // this with null checks because these fields are already null by then.
                    mTimer.cancel();
                    timerTask.cancel();
                    timerTask = null;
                    mTimer = null;
                    mHandler.sendEmptyMessage(3);
                }
            }
        };
    }
    private void initData() {
        tv_title.setText("重置密码");

        tv_left_title.setOnClickListener(this);
        but_commit_register.setOnClickListener(this);
        tv_captcha.setOnClickListener(this);
        // Position 0 is a placeholder prompt; both validators reject it by comparing spName with
        // it.
        adapter=new ArrayAdapter<>(this,R.layout.simple_spinner_item,R.id.sp_text);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        adapter.add("请选择身份");
        adapter.add("司机");
        adapter.add("调度员");
        sp_choose_type.setAdapter(adapter);
        sp_choose_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder leaves userType unchanged, so a previously chosen role
                // value stays set; validation still blocks because spName is the placeholder
                // again.
                spName=adapter.getItem(position);
                if (spName.equals("司机")){
                    userType=1;
                }else if (spName.equals("调度员")){
                    userType=2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_commit_register:
                // Validation runs first; on failure a toast explains why and no request is sent.
                if (verificationRegistInfo()){
                    if (userType==1){
                        getDriverForgetPassword();
                    } else if (userType==2) {
                        getForgetPassword();
                    }
                }
                break;
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.tv_captcha:
                // Captcha requests only need a valid phone number and a chosen role.
                if (verificationGetRegistCode()){
                    if (userType==1){
                        getCaptcha();
                    }else if (userType==2){
                        getDispatcherCaptcha();
                    }
                }
                break;
        }
    }

    /**
     * Requests a dispatcher captcha; requestCaptcha sets captcha_type to 3 for userType 2.
     */
    private void getDispatcherCaptcha() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DISPATCHERCODE, requestCaptcha(), new OkHttpUtils.RequestCallBack<UserTab>() {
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
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        // The countdown starts only when the code is "1"; any other code just
                        // dismisses the dialog with no message.
                        initTimerData();
                        if(mTimer!=null&& timerTask!=null) {
                            mTimer.schedule(timerTask, 0, 1000);
                        }
                    }
                }else {
                    // The network-busy toast appears only when the response object itself is null.
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }

            }
        });
    }
    /**
     * Resets a driver's password. On success it opens LoginActivity without finishing this
     * activity, so it stays on the back stack.
     */
    private void getDriverForgetPassword() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERFORGETPASSWORD, requestDriverForgetPassword(), new OkHttpUtils.RequestCallBack<DriverTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(DriverTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                }else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }

            }
        });
    }
    /**
     * The phone number is sent as typed, while the captcha and password are trimmed.
     */
    private Map<String, Object> requestDriverForgetPassword() {
        Map<String, Object> object = new HashMap<>();

        object.put("driverTab.phone",ed_register_phone.getText().toString());
        object.put("driverTab.captcha",ed_register_key.getText().toString().trim());
        object.put("driverTab.password",ed_register_passwords.getText().toString().trim());

        return object;
    }
    private void getForgetPassword() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DISPATCHERFORGETPASSWORD, requestForgetPassword(), new OkHttpUtils.RequestCallBack<UserTab>() {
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
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                }else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }

            }
        });
    }
    /**
     * Dispatcher reset request; user_type is always 2 here, because this path only runs for the
     * dispatcher role.
     */
    private Map<String, Object> requestForgetPassword() {
        Map<String, Object> object = new HashMap<>();

        object.put("user.phone",ed_register_phone.getText().toString());
        object.put("user.captcha",ed_register_key.getText().toString().trim());
        object.put("user.password",ed_register_passwords.getText().toString().trim());
        object.put("user.user_type",2);

        return object;
    }
    /**
     * Requests a driver captcha; requestCaptcha sets captcha_type to 4 for userType 1.
     */
    private void getCaptcha() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERGETSMSCODE, requestCaptcha(), new OkHttpUtils.RequestCallBack<DriverTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(DriverTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        initTimerData();
                        if(mTimer!=null&&timerTask!=null) {
                            mTimer.schedule(timerTask, 0, 1000);
                        }
                    }
                }else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }

            }
        });
    }
    /**
     * Requires a phone number that APPUtils.isMobileNO accepts, a non-empty captcha, a non-empty
     * password and a real role. It shows one toast per failure and returns whether the reset may
     * be sent.
     */
    public boolean verificationRegistInfo(){
        boolean verification=false;
        if (APPUtils.isMobileNO(ed_register_phone.getText().toString())&&!TextUtils.isEmpty(ed_register_key.getText().toString())&&
                !TextUtils.isEmpty(ed_register_passwords.getText().toString())){
            if (spName.equals("请选择身份")){
                T.showshort(context,"请选择身份");
            }else {
                verification=true;
            }
        }else {
            T.showshort(context,"输入有误，请重试");

        }
        return verification;
    }
    /**
     * Checks the phone number first, then the role, and toasts the first problem found.
     */
    public boolean verificationGetRegistCode(){
        boolean verification=false;
        if (!APPUtils.isMobileNO(ed_register_phone.getText().toString())){
            T.showshort(context,"手机号有误请核对");
        }else if (spName.equals("请选择身份")) {
            T.showshort(context,"请选择身份");
        }else{
            verification=true;
        }
        return verification;
    }
    /**
     * Created during construction on the main thread, so its messages run there: 0 shows and 1
     * hides the waiting dialog, 2 shows the seconds left, and 3 stops the countdown and restores
     * the label.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what==2) {
                tv_captcha.setText(count + "s后重试");
            }else if(msg.what==3){
                if (timerTask != null) {
                    timerTask.cancel();
                }
                if (mTimer!=null){
                    mTimer.cancel();
                }

                timerTask=null;
                mTimer=null;
                tv_captcha.setText("验证码");
            }
        }
    };
    /**
     * Sends the phone number plus a captcha_type chosen by role; if userType is neither 1 nor 2,
     * only the phone number is sent.
     */
    public Map<String, Object> requestCaptcha(){
        Map<String, Object> object=new HashMap<>();
        object.put("captcha.phone",ed_register_phone.getText().toString());
        if (userType==1) {
            object.put("captcha.captcha_type", 4);
        }else if (userType==2){
            object.put("captcha.captcha_type",3);
        }
        return object;
    }
}
