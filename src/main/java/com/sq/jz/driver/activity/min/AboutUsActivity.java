/*
 * Shows the installed app version, asks the server whether a newer version exists, and lets the
 * user start the update download. onCreate binds the views and shows the local version name, then
 * calls initVersion with the local version code. The asynchronous response fills upDate and the
 * static MainActivity.DOWN_APK_URL, and relabels the update row. Tapping that row opens a dialog
 * showing upDate, and confirming it starts DownloadManagerService.
 */
package com.sq.jz.driver.activity.min;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.VersionTab;
import com.sq.jz.driver.service.DownloadManagerService;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.TextDialogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {


    private Context context;
    private TextView tv_title;
    private TextView tv_left_title;
    private TextView tv_version_name;
    private TextView tv_version_con;
    private TextView tv_version_code;
    private TextView tv_right_title;
    private TextView tv_cache;
    private RelativeLayout rl_app_up;
    /**
     * Update description from the server, passed to the dialog; null until a newer version is
     * reported, and an empty string when the server sends no description.
     */
    private String upDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        context=this;
        initView();
        initData();
        // Sends the local version code so the server can report what is newer.
        initVersion(APPUtils.getVersionCodes(getApplicationContext()));
    }

    private void initView() {
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_left_title=(TextView)findViewById(R.id.tv_left_title);
        tv_right_title=(TextView)findViewById(R.id.tv_right_title);
        tv_version_code=(TextView)findViewById(R.id.tv_version_code);
        tv_version_con=(TextView)findViewById(R.id.tv_version_con);
        tv_version_name=(TextView)findViewById(R.id.tv_version_name);
        rl_app_up=(RelativeLayout)findViewById(R.id.rl_app_up);
    }

    private void initData() {
        tv_title.setText("关于我们");
        tv_left_title.setOnClickListener(this);
        rl_app_up.setOnClickListener(this);
        String appVersion=APPUtils.getAppVersionName();
        APPUtils.getVersionCode();
        tv_version_code.setText(""+appVersion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.rl_app_up:
                // upDate is set only once the check has reported a newer version.
                if (upDate != null) {
                    dialog(upDate);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts the version check asynchronously. The callback acts only when the code is "1": an
     * empty or missing list disables the row, and otherwise only the first list entry is compared
     * with the installed code.
     */
    private void initVersion(int versionCode){
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.VERSION, requestVersion(versionCode), new OkHttpUtils.RequestCallBack<BaseListEntity<VersionTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                T.showshort(context, "服务器异常!");
                L.e("错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(BaseListEntity<VersionTab> response) {

                if (response != null) {
                    if (response.getCode() != null && response.getCode().equals("1")) {
                        if (response.getList()!=null&&response.getList().size()>0) {
                            // For example, installed 5 and server 7 takes the update branch;
                            // installed 7 and server 7 shows the toast and disables the row.
                            if (APPUtils.getVersionCodes(getApplicationContext()) < response.getList().get(0).getVersion_code()) {
                                // Stored in a static field so the URL is available outside this
                                // activity.
                                MainActivity.DOWN_APK_URL = response.getList().get(0).getVersion_url();
                                if (response.getList().get(0).getVersion_descripte() != null) {
                                    upDate = response.getList().get(0).getVersion_descripte();
                                } else {
                                    upDate = "";
                                }
                                tv_version_name.setText("立即更新(" + response.getList().get(0).getVersion_num() + ")");
                            } else {
                                T.showshort(context, "当前已是最新版本");
                                // Without a newer version, the row is made unclickable so the
                                // update dialog cannot open.
                                rl_app_up.setClickable(false);
                            }
                        }else {
                            rl_app_up.setClickable(false);
                        }
                    }
                }

            }
        });
    }
    /**
     * Builds the check request: the saved user token (empty string if none is stored), the local
     * version code, and two fixed values sent with every check.
     */
    private Map<String, Object> requestVersion(int versionCode) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", (String) SPUtils.get(context, "user_token", ""));
        object.put("versionTab.version_code", versionCode);
        object.put("versionTab.version_client", 1);
        object.put("versionTab.version_type", 2);
        return object;
    }
    /**
     * 确认更新后启动下载服务
     */
    TextDialogUtil.SelectCallBack selectCallBack = new TextDialogUtil.SelectCallBack() {
        @Override
        public void selectYes() {
            startService(new Intent(context, DownloadManagerService.class));
           // The row becomes unclickable so a second tap cannot start the download service again.
           rl_app_up.setClickable(false);
        }

        @Override
        public void selectNo() {

        }

        @Override
        public void selectNormal() {

        }
    };
    /**
     * Shows the description of the newer version that the check reported.
     */
    private void dialog(String upDate) {
        TextDialogUtil.getInstance(context).showIKnowDialog(context, 1,
                selectCallBack, "版本更新", true, 18, upDate, null);
    }



}
