/*
 * Main screen after login: a two-page tab pager of FirstFragment and SecondFragment whose titles
 * depend on the stored userType, plus the user's name and avatar, a server check that offers a
 * newer version, and a back-key exit dialog. For userType 2 the push client is started. Push
 * messages reach myHandler through the static DemoIntentService.MASSAGELISTENER. A what 0 message
 * carries an order: it either opens OrderDetailsActivity or plays a sound and offers the order in
 * a dialog whose confirm posts RECEIVEORDER. A what 1 message carries a client id posted to
 * PUSHCID. The offered order is stored in parentOrder and childOrderList, so a claim only works
 * after a what 0 message has set them.
 */
package com.sq.jz.driver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.dispatcher.OrderDetailsActivity;
import com.sq.jz.driver.activity.min.MinSettingActivity;
import com.sq.jz.driver.activity.min.UserInfoActivity;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.ChildOrderTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.bean.UserTab;
import com.sq.jz.driver.bean.VersionTab;
import com.sq.jz.driver.fragment.FirstFragment;
import com.sq.jz.driver.fragment.SecondFragment;
import com.sq.jz.driver.getui.DemoIntentService;
import com.sq.jz.driver.getui.GetuiUtils;
import com.sq.jz.driver.overrideview.NoSlideViewPager;
import com.sq.jz.driver.service.DownloadManagerService;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.NewsOrderDialog;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.OrderWaitingDialog;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.TextDialogUtil;
import com.sq.jz.driver.utils.WaitingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "MainActivity";
    private int index = 0;
    private int currentTabIndex = 0;
    private ImageView[] tabbarImageView;
    private TextView[] tabbarTextView;
    private RelativeLayout layout_public_pay;
    private RelativeLayout layout_discussion;
    private RelativeLayout layout_teacher_live_radio;
    private RelativeLayout layout_open_courses;
    private FrameLayout frameMenu_center;
    private FrameLayout frame_content;
    private ImageView plus_btn;
    private Intent mIntent;
    /**
     * Static reference to this activity, assigned in onCreate. The dialogs, toasts, intents and
     * preference reads below all use it.
     */
    public static Context context;
    /**
     * Read once in onCreate with default 0. Values 1 and 2 choose the tab titles and the avatar
     * preference key. Only 2 starts the push client.
     */
    private int userType;//用户类型
    private String token;//标识符
    private WaitingDialog waitingDialog;
    private OrderWaitingDialog orderWaitingDialog;

    private List<ChildOrderTab> childOrderList;
    private ImageView img_user_set;//用户设置
    protected TextView tv_title;

    private SimpleDraweeView sdv_user_avatar;

    /**
     * Client id from the last what 1 push message. requestMyInfo sends it, and it is null until
     * such a message arrives.
     */
    public String cid;

    private TextView tv_user_name;
    private String userName;

    private String upDate;//版本更新
    /**
     * Static, so it holds the download URL of the newer version for the life of the process. It
     * stays empty unless the version check finds a higher version code.
     */
    public static String DOWN_APK_URL = "";

    /**
     * Request code for the permission request made in onStart. The annotated success and fail
     * methods below are matched to it by this value.
     */
    private static final int youmengRequestPermissionsCode = 100;

    //新的接单弹框
    private String strAdd;
    /**
     * The dialog text fields are overwritten for each offered order, except popNum, which keeps
     * its earlier value when the first child order has no seat number.
     */
    private String endAdd;
    private String strTime;
    private String endTime;
    private String totalFee;
    private String popNum;//预计乘车人数
    private String remark;//特殊要求
    /**
     * Last order parsed in myHandler case 0. It is passed to OrderDetailsActivity, and
     * requestRodOrder reads its id.
     */
    private ParentOrderTab parentOrder;
    private TabLayout tb_main;//标签布局
    private NoSlideViewPager vp_main;

    ViewPagerAdapter fradapter;
    private String[] titles;

    /**
     * Two fragments whose list index is the pager position. Index 0 and 1 line up with titles[0]
     * and titles[1].
     */
    List<Fragment> fragment;

    private ParentOrderTab parentOrderTab;


    /**
     * context is assigned before the two dialogs and the version request that use it. userType is
     * read before initData, because initData picks the titles from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        waitingDialog = new WaitingDialog(context);
        orderWaitingDialog = new OrderWaitingDialog(context);

        // Starts the version check with the installed version code. The reply arrives
        // asynchronously and may show the update dialog.
        initVersion(APPUtils.getVersionCodes(getApplicationContext()));

        userType = (int) SPUtils.get(context, "userType", 0);
        token = (String) SPUtils.get(context, "user_token", "");

        // Loads the new-order sound once here. Each offered order later creates its own player and
        // overwrites this field.
        mediaPlayer = MediaPlayer.create(context, R.raw.weichuli);

        // initView must run first, because initData uses vp_main, tb_main, sdv_user_avatar and
        // img_user_set, which are bound there.
        initView();
        initData();
        if (userType == 2) {
            initGeTui();//个推

        }

    }

    public void initView() {
        // Both tab-bar arrays hold four slots, index 0 to 3, in the same order as the four
        // clickable layouts below.
        tabbarImageView = new ImageView[4];
        tabbarImageView[0] = (ImageView) findViewById(R.id.image_public_pay);
        tabbarImageView[1] = (ImageView) findViewById(R.id.image_discussion);
        tabbarImageView[2] = (ImageView) findViewById(R.id.image_teacher_live_radio);
        tabbarImageView[3] = (ImageView) findViewById(R.id.image_open_courses);

        tabbarTextView = new TextView[4];
        tabbarTextView[0] = (TextView) findViewById(R.id.tv_public_pay);
        tabbarTextView[1] = (TextView) findViewById(R.id.tv_discussion);
        tabbarTextView[2] = (TextView) findViewById(R.id.tv_teacher_live_radio);
        tabbarTextView[3] = (TextView) findViewById(R.id.tv_open_courses);

        layout_public_pay = (RelativeLayout) findViewById(R.id.layout_public_pay);
        layout_public_pay.setOnClickListener(this);
        layout_discussion = (RelativeLayout) findViewById(R.id.layout_discussion);
        layout_discussion.setOnClickListener(this);
        layout_teacher_live_radio = (RelativeLayout) findViewById(R.id.layout_teacher_live_radio);
        layout_teacher_live_radio.setOnClickListener(this);
        layout_open_courses = (RelativeLayout) findViewById(R.id.layout_open_courses);
        layout_open_courses.setOnClickListener(this);
        frameMenu_center = (FrameLayout) findViewById(R.id.frameMenu_center);
        frameMenu_center.setOnClickListener(this);
        plus_btn = (ImageView) findViewById(R.id.plus_btn);

        vp_main = (NoSlideViewPager) findViewById(R.id.vp_main);
        tb_main = (TabLayout) findViewById(R.id.tb_main);

        sdv_user_avatar = (SimpleDraweeView) findViewById(R.id.sdv_user_avatar);
        img_user_set = (ImageView) findViewById(R.id.img_user_set);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        //设置圆角
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(R.color.white, 0.0f);
        roundingParams.setRoundAsCircle(true);
        sdv_user_avatar.getHierarchy().setRoundingParams(roundingParams);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("首页");

    }

    private void initData() {
        // Only userType 1 and 2 assign titles. getPageTitle expects one title for each of the two
        // fragments.
        if (userType == 1) {
            titles = new String[]{"最新行程", "历史任务"};
        } else if (userType == 2) {
            titles = new String[]{"抢单", "车辆订单"};
        }

        fragment = new ArrayList<Fragment>();
        fragment.add(new FirstFragment());
        fragment.add(new SecondFragment());

        // The page-change listener moves the tab indicator as pages change. setupWithViewPager
        // then builds the tabs from the adapter's page titles.
        vp_main.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tb_main));
        //在适配器中指定了标题
        fradapter = new ViewPagerAdapter(getSupportFragmentManager());
        vp_main.setAdapter(fradapter);

        tb_main.setupWithViewPager(vp_main);

        sdv_user_avatar.setOnClickListener(this);
        img_user_set.setOnClickListener(this);

        //非对话获取订单（个推接收推送）
        DemoIntentService.MASSAGELISTENER = new DemoIntentService.GeTuiMessageListener() {
            @Override
            public void getGeTuiMassage(Message msg) {
                myHandler.sendMessage(msg);
            }
        };
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only the avatar and settings icon are handled. Clicks on the tab-bar layouts and the center
     * frame, which also register this listener, match no case and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdv_user_avatar:
                Intent userIntent = new Intent(context, UserInfoActivity.class);
                startActivity(userIntent);
                break;
            case R.id.img_user_set:
                Intent mIntent = new Intent(context, MinSettingActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Back shows the exit dialog and consumes the key, so only the dialog's 确定 closes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(TAG, "onKeyDown");
            TextDialogUtil.getInstance(context).showIKnowDialog(context, 1, selectCall, "提示", true, 18, "您确定要退出吗？", null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    TextDialogUtil.SelectCallBack selectCall = new TextDialogUtil.SelectCallBack() {
        @Override
        public void selectYes() {
            MainActivity.this.finish();
        }

        @Override
        public void selectNo() {
        }

        @Override
        public void selectNormal() {

        }
    };

    /**
     * Name and avatar are read from preferences on every resume, so values stored while another
     * screen was open show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        userName = (String) SPUtils.get(context, "userName", "");
        tv_user_name.setText(userName);
        // The avatar key depends on userType: userHead for 2, driverHead for 1. Any other type
        // leaves the avatar unchanged.
        if (userType == 2) {
            String headUrl = (String) SPUtils.get(context, "userHead", "");
            if (headUrl != null) {
                sdv_user_avatar.setImageURI(Uri.parse(headUrl));
            }
        } else if (userType == 1) {
            String driverHead = (String) SPUtils.get(context, "driverHead", "");
            if (driverHead != null) {
                sdv_user_avatar.setImageURI(Uri.parse(driverHead));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Permissions are requested on every onStart, not just the first. The outcome goes to the
        // handlers annotated with code 100.
        APPUtils.youmengRequestPermissions(context, youmengRequestPermissionsCode);//友盟权限申请
    }

    @Override
    protected void onDestroy() {
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * PermissionGen calls these methods by request code. The success handlers here do nothing, and
     * the fail handlers only show a short toast.
     */
    @PermissionSuccess(requestCode = youmengRequestPermissionsCode)
    public void getLocationPermissionSuccess() {

    }

    @PermissionFail(requestCode = youmengRequestPermissionsCode)
    private void getLocationPermissionFail() {
        Toast.makeText(MainActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs only for userType 2. It parses the manifest entries, requests permissions under
     * GETUIPERMISSIONSCODE, then starts the push client.
     */
    public void initGeTui() {
        //个推
        GetuiUtils.parseManifests(this);//个推服务
        GetuiUtils.getuiRequestPermissions(this, GetuiUtils.GETUIPERMISSIONSCODE);//个推
        GetuiUtils.init(context);//个推（开启）
    }

    @PermissionSuccess(requestCode = GetuiUtils.GETUIPERMISSIONSCODE)
    public void getPermissionSuccess() {

    }

    @PermissionFail(requestCode = GetuiUtils.GETUIPERMISSIONSCODE)
    private void getPermissionFail() {
        Toast.makeText(MainActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles results for the read/write request code defined by DownloadManagerService, in the
     * same way as the other permission handlers.
     */
    @PermissionSuccess(requestCode = DownloadManagerService.WRITEANDREADPERMISSIONCODE)
    public void getReadPermissionSuccess() {

    }

    @PermissionFail(requestCode = DownloadManagerService.WRITEANDREADPERMISSIONCODE)
    private void getReadPermissionFail() {
        Toast.makeText(MainActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the client id to PUSHCID. A reply whose code is missing or not "1" shows the server's
     * message. A null reply shows a busy toast, and a network error is only logged.
     */
    public void pushCIDToService() {
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.PUSHCID, requestMyInfo(), new OkHttpUtils.RequestCallBack<UserTab>() {
            @Override
            public void onError(Call request, Exception e) {
                L.e("错误信息：" + request.request().toString() + e.toString());
            }

            @Override
            public void onResponse(UserTab response) {
                if (response != null) {
                    if (response.getCode() == null || !response.getCode().equals("1")) {
                        T.showshort(context, response.getMessage());
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /**
     * Uses the server's dotted field names. The user id is read as a long with default 0L and the
     * token with default empty string. cid is whatever the last what 1 message left, possibly
     * null.
     */
    public Map<String, Object> requestMyInfo() {
        Map<String, Object> object = new HashMap<>();
        object.put("user.user_id", (long) SPUtils.get(getApplicationContext(), "userId", 0l));
        object.put("user.user_cid", cid);
        object.put("token", SPUtils.get(getApplicationContext(), "user_token", ""));
        return object;
    }

    MediaPlayer mediaPlayer = null;

    /**
     * 获取抢单
     */
    private void getRodOrder() {
        // Sends what 2 to show the order waiting dialog. Both callbacks send what 3 first, so the
        // dialog closes however the call ends.
        mHandler.sendEmptyMessage(2);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.RECEIVEORDER, requestRodOrder(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call request, Exception e) {
                mHandler.sendEmptyMessage(3);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + request.request().toString() + e.toString());
            }

            @Override
            public void onResponse(ParentOrderTab response) {
                mHandler.sendEmptyMessage(3);
                if (response != null) {
                    if (response.getCode() != null) {
                        // Only code "1" counts as a claimed order. It opens the details with
                        // orders = 0. Other codes close the waiting dialog and show nothing more.
                        if (response.getCode().equals("1")) {
                            mIntent = new Intent(context, OrderDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parentOrder", parentOrder);
                            bundle.putSerializable("orders", 0);
                            mIntent.putExtras(bundle);
                            startActivity(mIntent);
                        }
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /**
     * Precondition: parentOrder and childOrderList must be set by a what 0 message with at least
     * one child order. The dispatcher id is the stored userId, default 0L.
     */
    private Map<String, Object> requestRodOrder() {
        Map<String, Object> object = new HashMap<>();
        object.put("token", token);
        object.put("parentOrderTab.parent_order_id", parentOrder.getParent_order_id());
        object.put("parentOrderTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0l));
        object.put("parentOrderTab.cotab_child_order_id", childOrderList.get(0).getChild_order_id());
        return object;
    }

    /**
     * 版本更新
     */
    private void initVersion(int versionCodes) {
        // On a non-empty list, the first entry alone is checked. If its version code is higher,
        // its URL is stored, its description is kept (null becomes ""), and the update dialog is
        // shown.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.VERSION, requestVersion(versionCodes), new OkHttpUtils.RequestCallBack<BaseListEntity<VersionTab>>() {
            @Override
            public void onError(Call request, Exception e) {
                T.showshort(context, "服务器异常!");
                L.e("错误信息：" + request.request().toString() + e.toString());

            }

            @Override
            public void onResponse(BaseListEntity<VersionTab> response) {
                if (response != null) {
                    if (response.getList() != null && response.getList().size() > 0) {
                        // Compares against the installed version code read again here. For
                        // example, installed 12 against server 13 shows the dialog, while server
                        // 12 or lower does nothing.
                        int apkVersion = APPUtils.getVersionCodes(getApplicationContext());
                        if (apkVersion < response.getList().get(0).getVersion_code()) {
                            //有新版本，更新
                            DOWN_APK_URL = response.getList().get(0).getVersion_url();
                            if (response.getList().get(0).getVersion_descripte() != null) {
                                upDate = response.getList().get(0).getVersion_descripte();
                            } else {
                                upDate = "";
                            }
                            dialog(upDate);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the update description as the message. The confirm button starts
     * DownloadManagerService through selectCallBack.
     */
    private void dialog(String string) {
        TextDialogUtil.getInstance(context).showIKnowDialog(context, 1, selectCallBack, "版本更新", true, 18, string, null);

    }

    TextDialogUtil.SelectCallBack selectCallBack = new TextDialogUtil.SelectCallBack() {
        @Override
        public void selectYes() {
            Intent intent = new Intent(context, DownloadManagerService.class);
            startService(intent);
        }

        @Override
        public void selectNo() {
        }

        @Override
        public void selectNormal() {

        }
    };

    /**
     * Sends the installed version code and token, plus fixed platform and app-type values, so the
     * server returns the matching version list.
     */
    private Map<String, Object> requestVersion(int versionCodes) {
        Map<String, Object> object = new HashMap<>();
        object.put("token", (String) SPUtils.get(context, "user_token", ""));
        object.put("versionTab.version_code", versionCodes);
        object.put("versionTab.version_client", 1);//应用平台（安卓） 1
        object.put("versionTab.version_type", 2);//应用类型（代驾） 2
        return object;
    }

    /**
     * Handles push messages on the main thread: what 0 is an order JSON string and what 1 is a
     * client id. Other what values are ignored.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Gson gson = new Gson();
                    // msg.obj must be a String for what 0, because it is cast before Gson parses
                    // it into a ParentOrderTab.
                    parentOrder = gson.fromJson((String) msg.obj, ParentOrderTab.class);
                    // An order without child orders is ignored, as the first child is read below.
                    if (parentOrder != null && parentOrder.getChildrenOrders() != null && parentOrder.getChildrenOrders().size() > 0) {
                        // Status 4 opens the details directly with orders = 2 instead of offering
                        // the order.
                        if (parentOrder.getChildrenOrders().get(0).getChild_order_status() == 4) {
                            mIntent = new Intent(context, OrderDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parentOrder", parentOrder);
                            bundle.putSerializable("orders", 2);
                            mIntent.putExtras(bundle);
                            startActivity(mIntent);
                        } else {
                            // Kept so that requestRodOrder can read the first child's order id
                            // when the user confirms.
                            childOrderList = parentOrder.getChildrenOrders();
                            //新订单弹框赋值
                            if (childOrderList != null && childOrderList.size() > 0) {
                                strAdd = childOrderList.get(0).getStart_addr();
                                endAdd = (childOrderList.get(0).getEnd_addr());
                                strTime = childOrderList.get(0).getOrder_start_time();
                                endTime = childOrderList.get(0).getOrder_end_time();
                                endTime = childOrderList.get(0).getOrder_end_time();
                                // Divides the future price by 100.0 before formatting and appends
                                // 元. For example, 2550 becomes 25.5 before keepTwoDecimalPlaces.
                                totalFee = APPUtils.keepTwoDecimalPlaces(parentOrder.getFuture_price() / 100.0) + "元";
                                if (parentOrder.getUser_remarks() != null) {
                                    remark = parentOrder.getUser_remarks();
                                } else {
                                    remark = "无";
                                }
                                if (childOrderList.get(0).getSeat_number() != null) {
                                    popNum = String.valueOf(childOrderList.get(0).getSeat_number());
                                }
                            }

                            // Each offered order gets a fresh player that overwrites the field, so
                            // sounds from earlier orders keep their own completion listeners.
                            mediaPlayer = MediaPlayer.create(context, R.raw.weichuli);
                            try {
                                // A freshly created player is not playing, so it starts whenever
                                // create succeeded. An IllegalStateException is swallowed, so the
                                // dialog below still appears.
                                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.start();
                                    // The listener releases the player that finished, and clears
                                    // the field only if a newer order has not replaced it.
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                            if (mediaPlayer == mp) mediaPlayer = null;
                                        }
                                    });
                                }
                            } catch (IllegalStateException e) {
                            }
                            //弹框
                            if (parentOrder != null && childOrderList != null && childOrderList.size() > 0) {
                                // The dialog's confirm goes through callBack to getRodOrder, which
                                // claims the order now held in parentOrder.
                                NewsOrderDialog.getInstance(context).showIKnowDialog(context, 1, callBack, "最新订单", true, 16, strAdd, endAdd, strTime, endTime, totalFee, popNum, remark, null);
                            }
                        }
                    }


                    break;

                case 1:
                    // Appending "" turns a null obj into "null", whose length is 4, so it is not
                    // sent. Only ids longer than 10 characters reach pushCIDToService.
                    cid = msg.obj + "";
                    if (cid.length() > 10) {
                        pushCIDToService();
                    }
                    break;
            }
        }
    };
    /**
     * Confirm claims the offered order. Cancel and the neutral choice leave it unclaimed with no
     * request.
     */
    NewsOrderDialog.SelectCallBack callBack = new NewsOrderDialog.SelectCallBack() {
        @Override
        public void selectYes() {
            getRodOrder();
        }

        @Override
        public void selectNo() {
        }

        @Override
        public void selectNormal() {

        }
    };


    /**
     * Codes 0 and 1 show and hide the general waiting dialog, and 2 and 3 the order waiting
     * dialog. Within this class only 2 and 3 are sent.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {
                //新订单
                orderWaitingDialog.showWaitingDialog();
            } else if (msg.what == 3) {
                //新订单
                orderWaitingDialog.dismissWaitingDialog();
            }
        }
    };

    /**
     * 自定义Pager适配器
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int num) {
            // Returns the same Fragment instances held in the list rather than creating new ones
            // per call.
            return fragment.get(num);
        }

        @Override
        public int getCount() {
            return fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position)

        {
            // position is 0 or 1 here. toUpperCase leaves these Chinese titles unchanged and only
            // affects Latin letters.
            return titles[position].toUpperCase();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

    }

}
