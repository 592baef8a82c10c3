/*
 * Settings screen that opens the password change, feedback and about pages, clears the app cache
 * after a confirmation dialog, and logs out. initView binds the views and initData then attaches
 * the listeners, so initView must run first. Logging out writes login_status false, starts
 * LoginActivity, calls APPUtils.checkMainActivityHasRunning and finishes. When userType is 2, it
 * first fires pushCIDToService.
 */
package com.sq.jz.driver.activity.min;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.UserTab;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.DataCleanManager;
import com.sq.jz.driver.utils.DialogUtil;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的——设置
 */
public class MinSettingActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Intent mIntent;
    private int userType;//用户类型
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private TextView tv_cache;
    private RelativeLayout rl_word_key;
    private RelativeLayout rl_version_code;
    private RelativeLayout rl_clean_cache;
    private RelativeLayout rl_about_us;
    private Button btn_exit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_setting);
        context = this;
        // Read once here and used only by the logout branch.
        userType = (int) SPUtils.get(context, "userType", 0);
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_cache = (TextView) findViewById(R.id.tv_cache);

        rl_word_key = (RelativeLayout) findViewById(R.id.rl_word_key);
        rl_version_code = (RelativeLayout) findViewById(R.id.rl_version_code);
        rl_clean_cache = (RelativeLayout) findViewById(R.id.rl_clean_cache);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);

        btn_exit = (Button) findViewById(R.id.btn_exit);
    }

    private void initData() {
        tv_title.setText("设置");
        tv_left_title.setOnClickListener(this);
        rl_clean_cache.setOnClickListener(this);
        rl_version_code.setOnClickListener(this);
        rl_word_key.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_word_key:// 修改登录密码
                mIntent = new Intent(context, ModifyPasswordActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_about_us:// 意见反馈
                // The row with id rl_about_us opens MyCommentActivity, while rl_version_code below
                // opens AboutUsActivity.
                mIntent = new Intent(context, MyCommentActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_clean_cache:
                // The user's answer comes back through selectCallBack, and only selectYes does
                // anything.
                DialogUtil.getInstance(context).showIKnowDialog(context, 1, selectCallBack,
                        "", true, 16, "确认清理缓存？", null);

                break;
            case R.id.rl_version_code:// 关于我们
                mIntent = new Intent(context, AboutUsActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_exit: // 退出当前账号，返回登陆界面
                if (userType == 1) {
                } else if (userType == 2) {
                    // The request is asynchronous and not awaited, so logout carries on at once
                    // and the response may arrive after this screen has finished.
                    pushCIDToService();
                }
                // Writes through the application context so the preference write doesn't depend on
                // this activity.
                SPUtils.put(context.getApplicationContext(), "login_status", false);
                startActivity(new Intent(context, LoginActivity.class));

                APPUtils.checkMainActivityHasRunning(context);

                finish();
                break;
            case R.id.tv_left_title: //返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 清除缓存的确认内容
     */
    DialogUtil.SelectCallBack selectCallBack = new DialogUtil.SelectCallBack() {
        @Override
        public void selectYes() {
            try {
                DataCleanManager.clearAllCache(context);
                tv_cache.setText(DataCleanManager.getTotalCacheSize(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void selectNo() {

        }

        @Override
        public void selectNormal() {

        }
    };

    /**
     * Posts to PUSHCID with no waiting dialog, and a failed request is only logged. A response
     * with code "1" is silent. A null code or any other code shows the server message, and a null
     * response shows a generic busy notice.
     */
    public void pushCIDToService() {

        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.PUSHCID, requestMyInfo(),
                new OkHttpUtils.RequestCallBack<UserTab>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        L.e("错误信息：" + call.request().toString() + e.toString());
                    }

                    @Override
                    public void onResponse(UserTab response) {
                        if (response != null) {
                            if (response.getCode() == null) {
                                T.showshort(context, response.getMessage());
                            } else if (response.getCode().equals("1")) {

                            } else {
                                T.showshort(context, response.getMessage());
                            }
                        } else {
                            T.showshort(context, "网络繁忙，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * Sends the stored userId (0 if absent), a fixed user_cid of "1", and the saved token (an
     * empty string if absent).
     */
    public Map<String, Object> requestMyInfo() {
        Map<String, Object> object = new HashMap<>();
        object.put("user.user_id", (long) SPUtils.get(context, "userId", 0L));// 传递用户ID
        object.put("user.user_cid", "1");
        object.put("token", SPUtils.get(context, "user_token", ""));
        return object;
    }
}
