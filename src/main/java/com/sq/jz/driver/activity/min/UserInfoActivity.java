/*
 * Shows a screen for editing the logged-in account's nickname, avatar and, for one account type,
 * gender. onCreate reads the cached values from SPUtils, and initView and initData fill the
 * widgets from them. On Save the typed data is posted to a user or a driver update endpoint,
 * chosen by userType. A success response is written back to SPUtils and the screen closes. Every
 * request is wrapped in mHandler messages 0 and 1, which show and dismiss the waiting dialog, and
 * onResume reloads the avatar each time the screen returns to the front.
 */
package com.sq.jz.driver.activity.min;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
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
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private SimpleDraweeView sdv_users_avatar;
    private TextView tv_title,tv_left_title,tv_right_title;
    private TextView tv_input_sex;
    private ImageView img_email_delete,img_phone_delete,img_number_delete;
    private EditText ed_input_email,ed_input_phone,ed_input_number,ed_input_name;
    /**
     * Only 1 and 2 have an effect. 1 shows the gender spinner, loads "driverHead" and saves
     * through the driver endpoint. 2 hides the spinner, loads "userHead" and saves through the
     * user endpoint. Any other value leaves the layout defaults, shows no avatar and makes Save do
     * nothing.
     */
    private int userType;
    private String userPhone;
    private String userName;
    /**
     * Cached gender text, matched against the spinner labels in initData to preselect an item.
     */
    private String userSex;

    /**
     * Set by the spinner listener: 1 for "男", 2 for "女". Selecting the placeholder leaves the
     * previous value.
     */
    private int sexType;
    /**
     * Label last reported by the spinner listener, which can be the placeholder. Stays null until
     * the listener first fires.
     */
    private String spName;
    private Spinner sp_choose_sex;
    private ArrayAdapter<String> adapter;
    /**
     * Shown and dismissed only through mHandler messages, never directly.
     */
    private WaitingDialog waitingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // context must be set before the WaitingDialog and the SPUtils reads below, which all take
        // it.
        context = this;
        waitingDialog = new WaitingDialog(context);

        //获取当前用户类型
        userType = (int) SPUtils.get(context,"userType",0);
        userPhone = (String)SPUtils.get(context,"userPhone","");
        userName = (String)SPUtils.get(context,"userName","");
        userSex = (String)SPUtils.get(context,"userSex","");

        // The cached values are read first because initView and initData use them to fill fields
        // and choose which views are visible.
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        img_email_delete = (ImageView) findViewById(R.id.img_email_delete);
        img_phone_delete = (ImageView) findViewById(R.id.img_phone_delete);
        img_number_delete = (ImageView) findViewById(R.id.img_number_delete);
        sp_choose_sex = (Spinner) findViewById(R.id.tv_input_sex);
        ed_input_email = (EditText) findViewById(R.id.ed_input_email);
        ed_input_phone = (EditText) findViewById(R.id.ed_input_phone);
        ed_input_number = (EditText) findViewById(R.id.ed_input_number);
        ed_input_name = (EditText) findViewById(R.id.ed_input_name);
        sdv_users_avatar = (SimpleDraweeView) findViewById(R.id.sdv_users_avatar);

        // setRoundAsCircle(true) makes the avatar a circle whatever corner radius was given first.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(R.color.white, 0);
        roundingParams.setRoundAsCircle(true);
        sdv_users_avatar.getHierarchy().setRoundingParams(roundingParams);
        //设置数据
        if(userName!=null){
            ed_input_name.setText(userName);
        }
        if(userPhone!=null){
            ed_input_phone.setText(userPhone);
        }
    }

    private void initData(){
        tv_title.setText("个人信息");
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("保存");
        tv_right_title.setOnClickListener(this);
        tv_left_title.setOnClickListener(this);
        img_email_delete.setOnClickListener(this);
        img_phone_delete.setOnClickListener(this);
        img_number_delete.setOnClickListener(this);
        sdv_users_avatar.setOnClickListener(this);

        //选择性别
        adapter = new ArrayAdapter<>(this,
                R.layout.simple_spinner_item,R.id.sp_text);
        // The items are added in a fixed order, so position 0 is the placeholder, 1 is "男" and 2
        // is "女". Each item is rendered in the sp_text view of the custom item layout.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        adapter.add("请选择性别");
        adapter.add("男");
        adapter.add("女");
        sp_choose_sex.setAdapter(adapter);
        sp_choose_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: choosing position 2 gives spName "女" and sexType 2. Choosing position 0
                // changes spName only.
                spName = adapter.getItem(i);
                //1男2女
                if(spName.equals("男")){
                   sexType = 1;
                }else if(spName.equals("女")){
                    sexType = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The clear buttons are hidden for both account types, so their click cases are not
        // reachable while hidden.
        if(userType==1){
            img_email_delete.setVisibility(View.INVISIBLE);
            img_phone_delete.setVisibility(View.INVISIBLE);
            img_number_delete.setVisibility(View.INVISIBLE);
            sp_choose_sex.setVisibility(View.VISIBLE);
        }else if(userType==2){
            img_email_delete.setVisibility(View.INVISIBLE);
            img_phone_delete.setVisibility(View.INVISIBLE);
            img_number_delete.setVisibility(View.INVISIBLE);
            sp_choose_sex.setVisibility(View.GONE);
        }
        // Restores the stored gender by comparing userSex with each label. For example, "女"
        // matches index 2 and setSelection(2, true) selects it. With no match the spinner stays on
        // the placeholder. This also runs for type 2, where the spinner is gone.
        SpinnerAdapter apsAdapter= sp_choose_sex.getAdapter();
        int k= apsAdapter.getCount();
        if(userSex!=null){
            for(int i=0;i<k;i++){
                if(userSex.equals(apsAdapter.getItem(i).toString())){
                    sp_choose_sex.setSelection(i,true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Read on every resume, not just once, so an avatar changed in HeadSetActivity appears on
        // return.
        super.onResume();
        if(userType==2){
            String userHead = (String) SPUtils.get(context,"userHead","");
            if(userHead!=null){
                sdv_users_avatar.setImageURI(Uri.parse(userHead));
            }
        }else if(userType==1){
            String driverHead = (String) SPUtils.get(context,"driverHead","");
            if(driverHead!=null){
                sdv_users_avatar.setImageURI(Uri.parse(driverHead));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the avatar, the three clear icons, back and save, dispatched by view
        // id.
        switch (view.getId()){
            case R.id.sdv_users_avatar:
                startActivity(new Intent(context,HeadSetActivity.class));
                break;
            case R.id.img_number_delete:
                ed_input_number.setText("");
                break;
            case R.id.img_phone_delete:
                ed_input_phone.setText("");
                break;
            case R.id.img_email_delete:
                ed_input_email.setText("");
                break;
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.tv_right_title:
                // The nickname is trimmed first, so input of only spaces counts as empty and no
                // request is sent.
                if(!TextUtils.isEmpty(ed_input_name.getText().toString().trim())){
                    if(userType==1){
                        getDriverInfo();
                    }else if(userType==2){
                        getUserInfo();
                    }
                }else{
                    T.showshort(context,"昵称不能为空");
                }
                break;
        }
    }

    private void getUserInfo(){
        // Message 0 shows the dialog before the asynchronous post. Every branch of the callback
        // sends 1 to dismiss it.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.USERUPDATAINFO, requestUserInfo(), new OkHttpUtils.RequestCallBack<UserTab>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network or server failure the screen stays open and the request is logged.
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                L.e("chartered错误信息：" + call.request().toString()+e.toString());
            }

            @Override
            public void onResponse(UserTab response) {
                if(response!=null){
                    mHandler.sendEmptyMessage(1);
                    // Only code "1" counts as success. Any other code dismisses the dialog but
                    // shows no message and keeps the screen open.
                    if(response.getCode()!=null&&response.getCode().equals("1")){
                        String userNames = response.getNickname();
                        // Caches the nickname returned in the response rather than the typed text,
                        // so the next opening shows the server's value.
                        SPUtils.remove(context,"userName");
                        SPUtils.put(context,"userName",userNames);
                        T.showshort(context,response.getMessage());
                        finish();
                    }
                }else{
                    mHandler.sendEmptyMessage(1);
                    T.showshort(context,"网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /**
     * Builds form fields with the "user." prefix the user endpoint reads. userId defaults to 0 and
     * token defaults to an empty string when nothing is cached.
     */
    private Map<String ,Object> requestUserInfo(){
        Map<String, Object> object = new HashMap<>();
        //用户id
        long uId = (long)SPUtils.get(context,"userId",0L);
        object.put("user.user_id",uId);
        // 登录令牌
        String user_token =(String) SPUtils.get(context,"user_token","");
        object.put("token", user_token);

        //用户名
        object.put("user.nickname", ed_input_name.getText().toString().trim());
        return object;
    }


    /**
     * Same flow as getUserInfo but against the driver endpoint, and on success it also caches the
     * returned gender.
     */
    private void getDriverInfo(){
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERUPDATA, requestDriverInfo(), new OkHttpUtils.RequestCallBack<DriverTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                L.e("chartered错误信息：" + call.request().toString()+e.toString());
            }

            @Override
            public void onResponse(DriverTab response) {
                if(response!=null){
                    mHandler.sendEmptyMessage(1);
                    if(response.getCode()!=null&&response.getCode().equals("1")){

                        String userNames = response.getName();
                        SPUtils.remove(context,"userName");
                        SPUtils.put(context,"userName",userNames);

                        // Storing the returned gender text lets initData reselect the matching
                        // spinner label the next time the screen opens.
                        String driverSex = response.getGender();
                        SPUtils.remove(context,"userSex");
                        SPUtils.put(context,"userSex",driverSex);

                        T.showshort(context,response.getMessage());
                        finish();
                    }
                }else{
                    mHandler.sendEmptyMessage(1);
                    T.showshort(context,"网络繁忙，请稍后重试！");
                }
            }
        });
    }


    /**
     * The driver id is taken from the same "userId" key the user request uses.
     */
    private Map<String ,Object> requestDriverInfo(){
        Map<String, Object> object = new HashMap<>();
        //用户id
        long uId = (long)SPUtils.get(context,"userId",0L);
        object.put("driverTab.driver_id",uId);
        // 登录令牌
        String user_token =(String) SPUtils.get(context,"user_token","");
        object.put("token", user_token);

        //用户名
        object.put("driverTab.name", ed_input_name.getText().toString().trim());
        //性别
        object.put("driverTab.gender", "请选择性别".equals(spName) ? null : spName);
        // gender carries the spinner label text held in spName, such as "男", not the numeric
        // sexType. It is not sent while the placeholder is selected or if the listener never
        // fired.
        return object;
    }

    /**
     * 进度框的Handler
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 0 shows and 1 dismisses the dialog, and other codes are ignored. The no-argument
            // Handler binds to the thread that builds the activity, so these dialog calls run on
            // that thread.
            if(msg.what == 0){
                waitingDialog.showWaitingDialog();
            }else if(msg.what == 1){
                waitingDialog.dismissWaitingDialog();
            }
        }
    };

}
