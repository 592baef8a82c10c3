/*
 * Runs one chartered-bus order screen in two modes chosen by the stored userType. Mode 1 takes a
 * task through start, passenger boarding and trip end; mode 2 shows a parent order and posts a
 * grab request. Each button posts a form map through OkHttpUtils, and the reply's code string
 * drives the UI. In mode 1, onStart starts tracing, MonitorService and a RefreshThread that polls
 * location, and each fix sends a heartbeat once busInformation holds an id. Ending the trip stops
 * tracing and queries the distance, and only that distance callback posts the finish request.
 */
package com.sq.jz.driver.activity.task;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.TraceLocation;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.activity.dispatcher.AllocatingTaskActivity;
import com.sq.jz.driver.application.ShaoQiDriverApplication;
import com.sq.jz.driver.bean.BusInformationTab;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.service.MonitorService;
import com.sq.jz.driver.service.TrackReceiver;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.DialogUtil;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.OrderWaitingDialog;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.TimeUtils;
import com.sq.jz.driver.utils.WaitingDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/********************************************************************************************************
 * class desc    包车任务
 *
 *
 *********************************************************************************************************/
public class CharteredTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate from SPUtils key "userType" with default 0. A value of 1 takes the
     * task branch and 2 the parent-order branch in onCreate and initData. Only 1 sets up
     * navigation and tracing in onStart and tears tracing down in onDestroy. Any other value skips
     * both branches.
     */
    private int userType;//1代表司机
    private String token;
    /**
     * Taken in onCreate from the task or the parent order, and left at 0 when the task's value is
     * null. requestFinishBus sends actual_days for 1 and actual_mileage for 2, and sends neither
     * for any other value.
     */
    private int charging_method;//计费方式，1：按天，2：按公里
    private Context context;
    /**
     * Static so the entity listener can publish the latest fix. It is null until the first
     * onReceiveLocation. The navigation button, the start-trip reply and the boarding reply all
     * start navigation from its longitude and latitude, so each of them waits for a fix.
     */
    public static TraceLocation NOWLOCATION;
    /**
     * Set from the start-trip, car-location and heartbeat replies. Its bus_information_id gates
     * heartbeats and is sent with boarding and finish. Its task_real_time, refreshed by every
     * successful heartbeat reply, is the start second used when the driver ends the trip.
     */
    public static BusInformationTab busInformation;//任务信息
    /**
     * Filled in onCreate only for userType 1. It is then read by startTrace, the request builders
     * and the finish flow. It is set to null after a successful finish and again in onDestroy.
     */
    private static TaskTabVo taskVo;//根据不同的intent传递过来的值来区分,设为静态，防止内存被回收
    private static ParentOrderTab parentOrderTab;//父订单信息
    private TextView tv_title, tv_left_title, tv_right_title;//title
    private TextView tv_order_remarks;//用户备注
    private TextView tv_dispatcher_name;//调剂名字
    private TextView tv_dispatcher_phone;//调剂电话
    private TextView tv_orders_total_time;//包车总天数
    private TextView tv_lease_type;//租赁类型
    private TextView tv_order_id;//订单号
    private TextView tv_str_address, tv_end_address;//出发地,目的地
    private TextView tv_start_time, tv_end_time;//出发时间,结束时间
    private TextView tv_mach_people;//车辆类型
    private TextView tv_user_name;//用户名
    private TextView ed_user_phone;//用户电话
    private TextView tv_proposal_rob;//建议抢单
    private TextView tv_dispatcher_bng;//调度抬头
    private TextView tv_dispatcher_remarks;//调剂员备注
    private LinearLayout ll_dispatcher_rob;//抢单区域
    private Button btn_commit_start;//去接乘客
    private Button btn_end_stroke;//结束行程
    private Button btn_start_navigation;//开始导航
    private Button btn_go_start;//乘客上车
    private Button btn_call;//电话
    private Button btn_dispatcher_call;//调度员电话
    private OrderWaitingDialog orderWaitingDialog;
    private WaitingDialog waitingDialog;
    private Intent mIntent;
    private Long taskId;
    /**
     * Assigned from the start-trip reply. The requests in this class read the id from
     * busInformation instead of from this field.
     */
    private Long informationId;//bus_information_id,某个司机某次执行任务的id,确保任务标识的唯一性
    private long parentId;//父订单id
    /**
     * Static switch for heartbeats: onReceiveLocation only posts one while it is true. It is
     * turned on in onStart and after each successful start, boarding or car-location reply. It is
     * turned off when the driver ends the trip and in onDestroy.
     */
    public static boolean keepHeart = true;
    /**
     * Static guard so trackReceiver is registered with the application context at most once per
     * process, even when startTrace runs several times. stopTrace clears it only when
     * unregistering succeeds.
     */
    private static boolean isRegister = false;
    /**
     * Filled lazily in startTrace from the application context and kept static. Later instances
     * therefore reuse the same PowerManager and the same partial wake lock tagged "track upload".
     */
    public static PowerManager pm = null;
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * initListener builds each listener once per instance. Their anonymous bodies call mHandler,
     * trackApp, startRefreshThread and the finish request of this instance, so a reopened task
     * talks to its own screen.
     */
    protected OnStartTraceListener startTraceListener = null;//开启轨迹服务监听器
    protected OnStopTraceListener stopTraceListener = null;//停止轨迹服务监听器
    private OnEntityListener entityListener = null;//entity标识监听器
    protected OnTrackListener trackListener = null;//查询历史轨迹、里程监听器
    private ShaoQiDriverApplication trackApp = null;
    private Intent serviceIntent = null;
    /**
     * One receiver object per instance. startTrace registers it for screen on/off and the trace
     * GPS status action, and stopTrace unregisters it.
     */
    private TrackReceiver trackReceiver = new TrackReceiver();
    private int startTime = 0;//开始时间
    private int endTime = 0;//结束时间
    private String distance_str = "";//查询里程展示内容
    /**
     * Unix seconds held as int. strTimes is stamped when the passenger boards and sent as
     * task_real_time. endTimes is stamped on end trip and becomes the upper bound of the distance
     * query.
     */
    private int strTimes, endTimes;//秒单位时间,出发时间,结束时间
    /**
     * strDate is the planned start parsed in initData. endDate is first the planned end and is
     * overwritten with the actual end on end trip. strDates holds the actual start taken from
     * busInformation.
     */
    Date strDate, strDates, endDate;//开始时间,结束时间,
    /**
     * Filled on end trip by TimeUtils.daysBetween from the planned start to the actual end. It is
     * sent as actual_days when charging_method is 1.
     */
    private int days;//包车总天数
    /**
     * Built in initData with pattern "yyyy-MM-dd HH:mm", so the task's start and end strings must
     * match that shape down to the minute or parsing fails.
     */
    SimpleDateFormat sdf;
    /**
     * 设置鹰眼服务所有设置的间隔时间,默认为5秒
     **/
    private int gatherInterval = 5;
    /**
     * 打包周期,默认为15秒
     **/
    private int packInterval = 15;
    /**
     * 轨迹服务是否开启标识
     **/
    private boolean isTraceStarted = false;
    /**
     * 轨迹刷新线程
     **/
    protected RefreshThread refreshThread = null;
    /**
     * These request codes tell the two permission flows apart in onRequestPermissionsResult: code
     * 1 re-runs initNavi, and code 2 re-runs route planning.
     */
    private static final int authBaseRequestCode = 1;//导航请求码
    private static final int authComRequestCode = 2;//其他权限请求码
    /**
     * On Android 6.0 and later, both permissions must be granted before initNavi starts the
     * navigation engine. The engine's data folder is made under the external storage root.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };//基础权限字符串数组
    /**
     * Checked only before route planning. A missing permission triggers a single request, after
     * which planning goes ahead without it.
     */
    private static final String[] authComArr = {Manifest.permission.READ_PHONE_STATE};//其他权限字符串数组
    /**
     * initDirs creates this folder under the external storage root, and initNavi passes both to
     * the navigation engine init.
     */
    private static final String APP_FOLDER_NAME = "Shaoqidriver";//导航数据目录名
    private double distance = 0;//路程
    /**
     * Set only by the engine's initSuccess callback. When it is false, routeplanToNavi shows a
     * toast but still tries to plan.
     */
    private boolean hasInitSuccess = false;//是否有初始化
    /**
     * Keeps the phone-state permission request to once per instance. Later route plans without
     * that permission show a toast and proceed.
     */
    private boolean hasRequestComAuth = false;//是否有其它权限请求
    private String mSDCardPath = null;//
    /**
     * Holds the text of the last key-check result from the navigation init callback. Only the
     * failure text is shown to the user.
     */
    String authinfo = null;//msg包裹
    /**
     * Bundle keys for the guide screen. Only ROUTE_PLAN_NODE is written in this class, by
     * DemoRoutePlanListener.
     */
    public final static String VOID_MODE = "voidMode";
    public final static String SHOW_CUSTOM_ITEM = "showCustomItem";
    public final static String RESET_END_NODE = "resetEndNode";
    public final static String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Passed to the navigation engine init as its TTS handler. The switch has only a default
     * branch, so every message is dropped.
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                default:
                    break;
            }
        }
    };
    /**
     * Each callback only logs under the tag "test_TTS". playTTSText and getTTSState return 1
     * without playing or tracking any speech.
     */
    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {
        @Override
        public void stopTTS() {
            Log.e("test_TTS", "stopTTS");
        }

        @Override
        public void resumeTTS() {
            Log.e("test_TTS", "resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {
            Log.e("test_TTS", "releaseTTSPlayer");
        }

        @Override
        public int playTTSText(String speech, int bPreempt) {
            Log.e("test_TTS", "playTTSText_" + speech + "_" + bPreempt);

            return 1;
        }

        @Override
        public void phoneHangUp() {
            Log.e("test_TTS", "phoneHangUp");
        }

        @Override
        public void phoneCalling() {
            Log.e("test_TTS", "phoneCalling");
        }

        @Override
        public void pauseTTS() {
            Log.e("test_TTS", "pauseTTS");
        }

        @Override
        public void initTTSPlayer() {
            Log.e("test_TTS", "initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            Log.e("test_TTS", "getTTSState");
            return 1;
        }
    };
    /**
     * Passed to the navigation engine init. Each play event shows a short toast through the
     * context field, which onCreate sets before onStart can start the engine.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
            T.showshort(CharteredTaskActivity.this.context.getApplicationContext(), "TTSPlayStateListener : TTS play start");
        }

        @Override
        public void playStart() {
            T.showshort(CharteredTaskActivity.this.context.getApplicationContext(), "TTSPlayStateListener : TTS play start");
        }
    };
    /**
     * Picks the navigation target. When false, the route goes from the current fix to sNode, the
     * pickup point; when true, it goes to eNode, the destination. It is set by a successful
     * boarding reply and by a successful car-location reply.
     */
    public boolean passengerIsUpCar = false;//供一开始使用的标志位。
    /**
     * Built in onCreate for userType 1 from the task's start and end coordinates in BD09LL. Both
     * stay null for userType 2, and routeplanToNavi skips launching when either node is null.
     */
    public BNRoutePlanNode sNode = null;
    public BNRoutePlanNode eNode = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartered_task);
        context = this;
        // The general waiting dialog is built on MainActivity.context, while the order dialog uses
        // this activity.
        waitingDialog = new WaitingDialog(MainActivity.context);
        orderWaitingDialog = new OrderWaitingDialog(context);
        // Session values come from SPUtils. The token field is sent by the grab, start, boarding
        // and car-location requests; the finish and heartbeat requests read the token again from
        // SPUtils.
        userType = (Integer) SPUtils.get(context, "userType", 0);
        token = (String) SPUtils.get(context, "user_token", "");
        Intent intent = getIntent();
        if (intent != null) {
            // Mode 1 expects a serializable "TaskTabVo" extra and mode 2 a "parentOrder" extra.
            // getExtras() is dereferenced directly, so the starting intent must carry extras.
            if (userType == 1) {
                taskVo = (TaskTabVo) intent.getExtras().getSerializable("TaskTabVo");
                if (taskVo.getCharging_method() != null) {
                    charging_method = taskVo.getCharging_method();
                }
                // Nodes take longitude first, then latitude, in BD09LL. sNode is the pickup point
                // and eNode the destination.
                sNode = new BNRoutePlanNode(taskVo.getStart_longitude(), taskVo.getStart_latitude(), "", null, BNRoutePlanNode.CoordinateType.BD09LL);
                eNode = new BNRoutePlanNode(taskVo.getEnd_longitude(), taskVo.getEnd_latitude(), "", null, BNRoutePlanNode.CoordinateType.BD09LL);
            } else if (userType == 2) {
                // When the extra is missing, parentOrderTab stays null and parentId and
                // charging_method keep their default 0.
                parentOrderTab = (ParentOrderTab) intent.getExtras().getSerializable("parentOrder");
                if (parentOrderTab != null) {
                    parentId = parentOrderTab.getParent_order_id();
                    charging_method = parentOrderTab.getCharging_method();
                }
            }
        }
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_order_remarks = (TextView) findViewById(R.id.tv_order_remarks);
        tv_dispatcher_name = (TextView) findViewById(R.id.tv_dispatcher_name);
        tv_dispatcher_phone = (TextView) findViewById(R.id.tv_dispatcher_phone);
        tv_orders_total_time = (TextView) findViewById(R.id.tv_orders_total_time);
        tv_lease_type = (TextView) findViewById(R.id.tv_lease_type);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_str_address = (TextView) findViewById(R.id.tv_str_address);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_mach_people = (TextView) findViewById(R.id.tv_mach_people);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        ed_user_phone = (TextView) findViewById(R.id.ed_user_phone);
        tv_proposal_rob = (TextView) findViewById(R.id.tv_proposal_rob);
        tv_dispatcher_bng = (TextView) findViewById(R.id.tv_dispatcher_bng);
        tv_dispatcher_remarks = (TextView) findViewById(R.id.tv_dispatcher_remarks);
        btn_commit_start = (Button) findViewById(R.id.btn_commit_start);
        btn_end_stroke = (Button) findViewById(R.id.btn_end_stroke);
        btn_start_navigation = (Button) findViewById(R.id.btn_start_navigation);
        btn_go_start = (Button) findViewById(R.id.btn_go_start);
        btn_call = (Button) findViewById(R.id.btn_call);
        btn_dispatcher_call = (Button) findViewById(R.id.btn_dispatcher_call);
        ll_dispatcher_rob = (LinearLayout) findViewById(R.id.ll_dispatcher_rob);
    }

    @Override
    protected void onStart() {
        // Navigation and tracing exist only for userType 1. The navigation engine is set up only
        // when the storage folder can be made. Tracing restarts on every onStart, and
        // startRefreshThread(true) reuses the existing thread object if the field still holds one.
        if (userType == 1) {
            if (initDirs()) {
                initNavi();
            }
            keepHeart = true;
            initYinYan();
            startTrace();
            startRefreshThread(true);
        }
        super.onStart();
    }

    private void initData() {
        tv_title.setText("订单详情");
        tv_left_title.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        btn_commit_start.setOnClickListener(this);
        btn_end_stroke.setOnClickListener(this);
        btn_start_navigation.setOnClickListener(this);
        btn_go_start.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_dispatcher_call.setOnClickListener(this);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Mode 2 shows the dispatcher area, hides the end-trip and navigation buttons, and reuses
        // the start button as the grab button. Every detail comes from the first child order, so
        // the list must hold at least one entry.
        if (userType == 2) {
            tv_dispatcher_bng.setVisibility(View.VISIBLE);//调剂员显示，司机隐藏
            ll_dispatcher_rob.setVisibility(View.VISIBLE);
            btn_end_stroke.setVisibility(View.GONE);
            btn_start_navigation.setVisibility(View.GONE);
            btn_commit_start.setText("抢单");
            if (charging_method == 1) {
                // total_price is stored in hundredths, so it is divided by 100 and kept to two
                // decimals; for example, 123456 shows as 1234.56.
                tv_lease_type.setText("按天数,预估价约" + APPUtils.keepTwoDecimalPlaces((double) parentOrderTab.getTotal_price() / 100) + "元");
            } else if (charging_method == 2) {
                tv_lease_type.setText("按里程,预估价约" + APPUtils.keepTwoDecimalPlaces((double) parentOrderTab.getTotal_price() / 100) + "元");
            }
            tv_order_id.setText(parentOrderTab.getDeposit_out_trade_no());
            tv_str_address.setText(parentOrderTab.getChildrenOrders().get(0).getStart_addr());
            tv_end_address.setText(parentOrderTab.getChildrenOrders().get(0).getEnd_addr());
            tv_mach_people.setText("" + parentOrderTab.getChildrenOrders().get(0).getSeat_number());
            tv_user_name.setText(parentOrderTab.getChildrenOrders().get(0).getPassenger_name());
            ed_user_phone.setText(parentOrderTab.getChildrenOrders().get(0).getPassenger_tel());
            tv_start_time.setText(parentOrderTab.getChildrenOrders().get(0).getOrder_start_time());
            tv_end_time.setText(parentOrderTab.getChildrenOrders().get(0).getOrder_end_time());
        } else if (userType == 1) {
            tv_dispatcher_bng.setVisibility(View.GONE);
            ll_dispatcher_rob.setVisibility(View.GONE);
            btn_commit_start.setText("去接乘客");
            if (charging_method == 1) {
                tv_lease_type.setText("按天数");
            } else if (charging_method == 2) {
                tv_lease_type.setText("按里程");
            }
            if (taskVo.getUser_remarks() != null) {
                tv_order_remarks.setText("用户备注:" + taskVo.getUser_remarks());
            } else {
                tv_order_remarks.setText("用户备注:");
            }
            tv_order_id.setText(taskVo.getDeposit_out_trade_no());
            tv_str_address.setText(taskVo.getRoute_start_station());
            tv_end_address.setText(taskVo.getRoute_end_station());
            tv_mach_people.setText("" + taskVo.getSeat_number());
            tv_user_name.setText(taskVo.getPassenger_name());
            ed_user_phone.setText(taskVo.getPassenger_tel());
            tv_start_time.setText(taskVo.getTask_start_time());
            tv_end_time.setText(taskVo.getTask_end_time());
            tv_dispatcher_phone.setText(taskVo.getPhone());
            tv_dispatcher_name.setText(taskVo.getNickname());
            if (taskVo.getDispatcher_remarks() != null) {
                tv_dispatcher_remarks.setText("调度员备注:" + taskVo.getDispatcher_remarks());
            } else {
                tv_dispatcher_remarks.setText("调度员备注:");
            }
            // Status 2 (heading to pickup) or 3 (passenger aboard) means the trip was started
            // earlier. The buttons for that stage are shown, and the current bus information is
            // fetched so heartbeats and end trip can work again. Status 1, null or any other value
            // keeps the layout defaults.
            if (taskVo.getTask_status() != null) {
                if (taskVo.getTask_status() != 1) {
                    if (taskVo.getTask_status() == 2) {//去接乘客，到出发时候
                        btn_start_navigation.setVisibility(View.VISIBLE);
                        btn_go_start.setVisibility(View.VISIBLE);
                        btn_commit_start.setVisibility(View.GONE);
                        getDriverGetCarLocation();
                    } else if (taskVo.getTask_status() == 3) {//乘客已上车
                        btn_start_navigation.setVisibility(View.VISIBLE);
                        btn_end_stroke.setVisibility(View.VISIBLE);
                        btn_go_start.setVisibility(View.GONE);
                        btn_commit_start.setVisibility(View.GONE);
                        getDriverGetCarLocation();
                    }
                }
            }
        }
        //计算包车总天数
        try {
            // Both strings are parsed with sdf, from the task for a driver and from the first child
            // order for a dispatcher. On a ParseException the earlier values of strDate and
            // endDate stay in place, and the day count uses those values.
            strDate = sdf.parse(userType == 1 ? taskVo.getTask_start_time() : parentOrderTab.getChildrenOrders().get(0).getOrder_start_time());
            endDate = sdf.parse(userType == 1 ? taskVo.getTask_end_time() : parentOrderTab.getChildrenOrders().get(0).getOrder_end_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the planned length as the whole-day count from TimeUtils.daysBetween, followed by
        // "天".
        tv_orders_total_time.setText((TimeUtils.daysBetween(strDate, endDate)) + "天");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
            // In mode 1 the tap only opens a confirm dialog, and its yes branch in selectCallBack
            // calls getBusStarte. In mode 2 the grab request is posted at once.
            case R.id.btn_commit_start://去接乘客订单
                if (userType == 1) {
                    DialogUtil.getInstance(context).showIKnowDialog(context, 1, selectCallBack, "", true,
                            16, "确定全部人员已上车,并且现在出发？", null);
                } else if (userType == 2) {
                    getRodOrder();//抢单接口
                }
                break;
            case R.id.btn_start_navigation://开始导航
                // DemoRoutePlanListener closes this waiting dialog when planning succeeds or
                // fails. The route starts at NOWLOCATION, so until a location fix has arrived the
                // driver is asked to try again later.
                if (NOWLOCATION == null) {
                    T.showshort(context, "操作频繁，请稍后再试");
                    break;
                }
                mHandler.sendEmptyMessage(0);
                BNRoutePlanNode fNode = new BNRoutePlanNode(NOWLOCATION.getLongitude(), NOWLOCATION.getLatitude(), "", null,
                        BNRoutePlanNode.CoordinateType.BD09LL);
                if (!passengerIsUpCar) {//乘客未上车时导航到出发地,否则导航到目的地
                    routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, fNode, sNode);
                } else {
                    routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, fNode, eNode);
                }
                break;
            case R.id.btn_go_start://乘客上车
                // The boarding time is stamped before the request because requestPassengerUpCar
                // sends strTimes as the actual start time.
                strTimes = APPUtils.getTimeStamp().intValue();
                getPassengerUpCar();
                break;
            case R.id.btn_end_stroke://结束行程
                // End trip needs busInformation to hold a task_real_time, which comes back after
                // boarding. Without it, the tap only asks the driver to try again later.
                endTimes = APPUtils.getTimeStamp().intValue();
                if (busInformation == null || busInformation.getTask_real_time() == null) {
                    T.showshort(context, "操作频繁，请稍后再试");
                } else {
                    strDates = new Date(busInformation.getTask_real_time().longValue() * 1000);
                    endDate = new Date(Long.valueOf(endTimes) * 1000);
                    // days is counted from strDate, the planned start parsed in initData, to the
                    // actual end. strDates is computed from task_real_time but does not enter this
                    // count.
                    days = TimeUtils.daysBetween(strDate, endDate);
                    // Order matters here. Heartbeats are switched off and tracing is stopped
                    // before the distance query is made. The finish request is sent only from
                    // onQueryDistanceCallback, once the reply has status 0. For example, a
                    // task_real_time of 1000 and an endTimes of 4600 query 3600 seconds of track.
                    keepHeart = false;
                    stopTrace();
                    queryDistance(0, null, busInformation.getTask_real_time().intValue(), endTimes);
                }
                break;
            case R.id.btn_call:
                isCallPhone();
                break;
            case R.id.btn_dispatcher_call://联系调度员
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                Uri data1 = Uri.parse("tel:" + taskVo.getPhone());
                intent1.setData(data1);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Callback for the confirm dialog opened by the start button. Only the yes branch acts, and it
     * starts the trip.
     */
    DialogUtil.SelectCallBack selectCallBack = new DialogUtil.SelectCallBack() {

        @Override
        public void selectYes() {
            getBusStarte();//开始行程接口
        }

        @Override
        public void selectNo() {

        }

        @Override
        public void selectNormal() {

        }
    };

    /**
     * Opens the dialer prefilled with the passenger's number from the task. ACTION_DIAL leaves the
     * final call to the user.
     */
    private void isCallPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + taskVo.getPassenger_tel());
        intent.setData(data);
        startActivity(intent);
    }

    /***************************************************************************************************
     *
     * message    抢单
     *
     *************************************************************************************************/
    private void getRodOrder() {
        // The grab flow uses the order dialog (what 2 and 3) rather than the general waiting
        // dialog (what 0 and 1). On code "1" it opens AllocatingTaskActivity with the parent
        // order. Codes 3, 4 and 6 to 9 only toast the server message, and any other code gets no
        // branch.
        mHandler.sendEmptyMessage(2);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.RECEIVEORDER, requestRodOrder(), new OkHttpUtils.RequestCallBack<ParentOrderTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(3);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(ParentOrderTab response) {
                mHandler.sendEmptyMessage(3);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            mIntent = new Intent(context, AllocatingTaskActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parentOrderTab", parentOrderTab);
                            mIntent.putExtras(bundle);
                            startActivity(mIntent);
                        } else if (response.getCode().equals("2")) {
                            // Code "2" sets login_status to false in SPUtils, opens LoginActivity
                            // and closes this screen. The same branch is repeated in every request
                            // handler in this class.
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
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

    /*
    |抢单接口数据请求
    */
    private Map<String, Object> requestRodOrder() {
        // The dispatcher id comes from SPUtils "userId" with default 0L. The child order sent is
        // always the first one in the list.
        Map<String, Object> obj = new HashMap<>();
        obj.put("token", token);
        obj.put("parentOrderTab.parent_order_id", parentOrderTab.getParent_order_id());
        obj.put("parentOrderTab.dispatcher_id", (long) SPUtils.get(context, "userId", 0L));
        obj.put("parentOrderTab.cotab_child_order_id", parentOrderTab.getChildrenOrders().get(0).getChild_order_id());
        return obj;
    }

    /***************************************************************************************************
     *
     * message    开始行程的接口
     *
     *************************************************************************************************/
    private void getBusStarte() {
        // On code "1" the reply becomes busInformation, and tracing is started again so the
        // entity's columns carry this task. Heartbeats resume, and navigation is launched from the
        // current fix to the pickup node.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.BUSSTARTE, requestBusStarte(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            busInformation = response;
                            startTrace();
                            btn_start_navigation.setVisibility(View.VISIBLE);
                            btn_go_start.setVisibility(View.VISIBLE);
                            btn_commit_start.setVisibility(View.GONE);
                            keepHeart = true;
                            informationId = response.getBus_information_id();//bus_information_id
                            taskId = response.getTask_id();//taskId
                            // Navigation starts from the current fix, so it is launched only once
                            // one has arrived.
                            if (NOWLOCATION != null) {
                                BNRoutePlanNode fNode = new BNRoutePlanNode(NOWLOCATION.getLongitude(), NOWLOCATION.getLatitude(), "", null,
                                        BNRoutePlanNode.CoordinateType.BD09LL);
                                routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, fNode, sNode);
                            }
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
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

    /*
    |开始行程接口
    */
    private Map<String, Object> requestBusStarte() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("token", token);
        // driver_id is read from SPUtils "userId" as a long with default 0L. The other fields come
        // from the task passed in the intent.
        obj.put("busInformationTab.parent_order_id", taskVo.getParent_order_id());
        obj.put("busInformationTab.driver_id", (long) SPUtils.get(context, "userId", 0L));
        obj.put("busInformationTab.task_id", taskVo.getTask_id());
        obj.put("busInformationTab.car_id", taskVo.getCar_id());
        obj.put("busInformationTab.task_type", taskVo.getTask_type());
        obj.put("busInformationTab.child_order_id", taskVo.getChild_order_id());
        return obj;
    }

    /***************************************************************************************************
     *
     * message    乘客上车
     *
     *************************************************************************************************/
    private void getPassengerUpCar() {
        // A successful boarding sets passengerIsUpCar and swaps the boarding button for end trip.
        // It then launches navigation from the current fix to eNode.
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.PASSENGERUPCAR, requestPassengerUpCar(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            btn_go_start.setVisibility(View.GONE);
                            btn_start_navigation.setVisibility(View.VISIBLE);
                            btn_end_stroke.setVisibility(View.VISIBLE);
                            keepHeart = true;
                            passengerIsUpCar = true;//用户上车了
                            if (NOWLOCATION != null) {
                                BNRoutePlanNode fNode = new BNRoutePlanNode(NOWLOCATION.getLongitude(), NOWLOCATION.getLatitude(), "", null,
                                        BNRoutePlanNode.CoordinateType.BD09LL);
                                routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, fNode, eNode);
                            }
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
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

    /*
    |乘客上车数据请求
    */
    private Map<String, Object> requestPassengerUpCar() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("token", token);
        obj.put("busInformationTab.task_type", taskVo.getTask_type());
        obj.put("busInformationTab.child_order_id", taskVo.getChild_order_id());
        obj.put("busInformationTab.task_id", taskVo.getTask_id());
        // bus_information_id comes from busInformation, so the start-trip or car-location reply
        // must have arrived before the passenger can board.
        obj.put("busInformationTab.bus_information_id", busInformation.getBus_information_id());
        obj.put("busInformationTab.task_real_time", strTimes);//实际出发时间
        return obj;
    }

    /***************************************************************************************************
     *
     * message    进入出发状态后的第一个定位坐标
     *
     *************************************************************************************************/
    private void getDriverGetCarLocation() {
        // Called from initData when a task in status 2 or 3 is reopened. A successful reply
        // restores busInformation, which the heartbeat and end-trip code need. It also sets
        // passengerIsUpCar from the task status, so the navigation button then routes to sNode
        // (status 2) or eNode (status 3).
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERGETCARLOCATION, requestDriverGet(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            busInformation = response;
                            keepHeart = true;
                            passengerIsUpCar = taskVo.getTask_status() == 3;//用户上车了
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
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
                        } else if (response.getCode().equals("0")) {
                            T.showshort(context, response.getMessage());
                        }
                    }
                } else {
                    T.showshort(context, "网络繁忙，请稍后重试！");
                }
            }
        });
    }

    /*
   |司机行程信息数据请求
   */
    private Map<String, Object> requestDriverGet() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("token", token);
        obj.put("busInformationTab.driver_id", taskVo.getDriver_id());
        return obj;
    }

    @Override
    protected void onDestroy() {
        // The trace client is destroyed only for userType 1, because only that mode fills trackApp
        // in onStart. All static task, location and trip fields are cleared so a later instance
        // starts empty, and heartbeats stop.
        if (userType == 1) {
            stopTrace();
            trackApp.getClient().onDestroy();
        }
        NOWLOCATION = null;
        refreshThread = null;
        busInformation = null;
        parentOrderTab = null;
        taskVo = null;
        keepHeart = false;
        System.gc();
        System.runFinalization();
        System.gc();
        super.onDestroy();
    }

    /***************************************************************************************************
     *
     * message    结束行程接口
     *
     *************************************************************************************************/
    private void getFinishThebus() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.FINISHTHEBUS, requestFinishBus(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context, "服务器异常!");
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                mHandler.sendEmptyMessage(1);
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            mIntent = new Intent(context, EndStrokeActivity.class);
                            Bundle bundle = new Bundle();
                            // A new TaskTabVo is built with the measured distance as actual
                            // mileage, plus copies of the planned times, charging method, prices,
                            // stations and ids. taskVo is cleared before finish so the static no
                            // longer points at the ended task.
                            TaskTabVo v = new TaskTabVo();
                            v.setActual_mileage(distance);
                            v.setTask_start_time(taskVo.getTask_start_time());
                            v.setTask_end_time(taskVo.getTask_end_time());
                            v.setCharging_method(taskVo.getCharging_method());
                            v.setJourney_type(taskVo.getJourney_type());
                            v.setEstimate_mileage(taskVo.getEstimate_mileage());
                            v.setRoute_start_station(taskVo.getRoute_start_station());
                            v.setRoute_end_station(taskVo.getRoute_end_station());
                            v.setBargain_price(taskVo.getBargain_price());
                            v.setFuture_price(taskVo.getFuture_price());
                            v.setParent_order_id(taskVo.getParent_order_id());
                            v.setChild_order_id(taskVo.getChild_order_id());
                            v.setTask_id(taskVo.getTask_id());
                            bundle.putSerializable("TaskTabVo", v);
                            mIntent.putExtras(bundle);
                            startActivity(mIntent);
                            taskVo = null;
                            finish();
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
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

    /*
    |结束行程数据请求
    */
    private Map<String, Object> requestFinishBus() {
        Map<String, Object> obj = new HashMap<>();
        // The token is read again from SPUtils here instead of being taken from the token field.
        obj.put("token", (String) SPUtils.get(context, "user_token", ""));
        obj.put("busInformationTab.bus_information_id", busInformation.getBus_information_id());
        obj.put("busInformationTab.task_id", busInformation.getTask_id());
        obj.put("busInformationTab.child_order_id", taskVo.getChild_order_id());
        // The billed quantity depends on charging_method: 1 sends the day count and 2 sends the
        // distance from the trace query. Any other value sends neither.
        if (charging_method == 1) {
            obj.put("busInformationTab.actual_days", days);
        } else if (charging_method == 2) {
            obj.put("busInformationTab.actual_mileage", distance);
        }
        return obj;
    }

    /***************************************************************************************************
     *
     * message    心跳请求
     *
     *************************************************************************************************/
    private void getKeepHeartBeat(final double lat, final double lon) {
        // No dialog is shown, because this runs on location fixes. A code "1" reply replaces
        // busInformation, which keeps its task_real_time current for end trip.
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.KEEPHEARTBEAT, requestKeepHeart(lat, lon), new OkHttpUtils.RequestCallBack<BusInformationTab>() {

            @Override
            public void onError(Call call, Exception e) {
                T.showshort(context, "服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息：" + call.request().toString() + e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                if (response != null) {
                    if (response.getCode() != null) {
                        if (response.getCode().equals("1")) {
                            busInformation = response;
                        } else if (response.getCode().equals("2")) {
                            T.showshort(context, "登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context, "login_status", false);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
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

    /*
    |心跳数据请求
    */
    private Map<String, Object> requestKeepHeart(final double lat, final double lon) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("token", (String) SPUtils.get(context, "user_token", ""));
        // Called only when busInformation has an id. It also reads taskVo's task id, so the task
        // must still be set. Latitude and longitude arrive in that order and are stored under
        // their own keys.
        obj.put("busInformationTab.bus_information_id", busInformation.getBus_information_id());
        obj.put("busInformationTab.task_id", taskVo.getTask_id());
        obj.put("busInformationTab.longitude", lon);
        obj.put("busInformationTab.latitude", lat);
        obj.put("busInformationTab.entity_name", ShaoQiDriverApplication.entityName);
        return obj;
    }

    /***************************************************************************************************
     *
     * class    鹰眼轨迹
     *
     *************************************************************************************************/
    public void initYinYan() {
        // Must run before startTrace in onStart. It builds the listeners, sets the gather
        // and pack periods (5 and 15 seconds) and sets the protocol type on the shared trace
        // client.
        trackApp = (ShaoQiDriverApplication) getApplicationContext();
        initListener();
        setInterval();
        setRequestType();

    }

    /**
     * 开启轨迹服务
     */
    public void startTrace() {
        trackApp = (ShaoQiDriverApplication) getApplicationContext();
        //在已经存在的设备下再次修改信息
        trackApp.getClient().updateEntity(137326L, trackApp.getEntityName(), "task_id=" + taskVo.getTask_id() + ",task_type=" + taskVo.getTask_type(), new OnEntityListener() {
            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String message) {
                L.e(message);
            }
            @Override
            public void onUpdateEntityCallback(String s) {//成功回调
                super.onUpdateEntityCallback(s);
                L.e(s);
            }
        });
        // 通过轨迹客户端开启轨迹服务
        trackApp.getClient().startTrace(trackApp.getTrace(), startTraceListener);
        // 开启服务
        if (!MonitorService.isRunning) {
            MonitorService.isCheck = true;
            MonitorService.isRunning = true;
            startMonitorService();
        }
        // 注册屏幕及GPS状态广播
        if (!isRegister) {
            if (null == pm) {
                pm = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
            }

            if (null == wakeLock) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }

            // Screen on/off and GPS status broadcasts are registered on the application context,
            // so they keep arriving after this screen goes to the background until stopTrace
            // unregisters them.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            trackApp.registerReceiver(trackReceiver, filter);

            isRegister = true;
        }
    }

    /**
     * 停止轨迹服务
     */
    private void stopTrace() {
        // Clears MonitorService's static flags first, so a later startTrace starts the service
        // again. It then stops the trace, ends the polling loop and stops the service if this
        // instance started it. Last, it unregisters the receiver; a failed unregister is swallowed
        // and isRegister stays true.
        MonitorService.isCheck = false;
        MonitorService.isRunning = false;
        // 通过轨迹客户端停止轨迹服务
        trackApp.getClient().stopTrace(trackApp.getTrace(), stopTraceListener);
        if (null != refreshThread) {
            refreshThread.refresh = false;
        }
        if (null != serviceIntent) {
            trackApp.stopService(serviceIntent);
        }
        if (isRegister) {
            try {
                trackApp.unregisterReceiver(trackReceiver);
                isRegister = false;
            } catch (Exception e) {
            }
        }
    }

    // 查询里程
    private void queryDistance(int processed, String processOption, int startTime, int endTime) {
        String entityName = trackApp.getEntityName();
        int isProcessed = processed;
        String supplementMode = "driving";

        // Asks for raw distance (processed 0, no process option) with the "driving" supplement,
        // between startTime and endTime in seconds. The result comes back in
        // trackListener.onQueryDistanceCallback, not as a return value.
        trackApp.getClient().queryDistance(trackApp.getServiceId(), entityName, isProcessed, processOption, supplementMode, startTime, endTime, trackListener);
    }

    // 初始化监听器
    private void initListener() {
        // 初始化开启轨迹服务监听器
        if (null == startTraceListener) {
            initOnStartTraceListener();
        }

        // 初始化停止轨迹服务监听器
        if (null == stopTraceListener) {
            initOnStopTraceListener();
        }

        // 初始化Entity监听器
        if (null == entityListener) {
            initOnEntityListener();
        }

        // 初始化查询里程服务监听器
        if (null == trackListener) {
            initOnTrackListener();
        }
    }

    // 设置周期
    private void setInterval() {
        // 采集周期(单位 : 秒)
        trackApp.getClient().setInterval(gatherInterval, packInterval);
    }

    /**
     * 设置协议类型
     */
    protected void setRequestType() {
        // Protocol type 0 is passed to the trace client as is.
        trackApp.getClient().setProtocolType(0);
    }

    // 查询实时位置，初始化Entity监听器可以获取查询回调的结果不同，根据不同的需求进行解析
    private void queryRealtimeLoc() {
        // The answer comes back through entityListener.onReceiveLocation, which updates
        // NOWLOCATION and may send a heartbeat.
        trackApp.getClient().queryRealtimeLoc(trackApp.getServiceId(), entityListener);
    }

    // 查询entity列表，初始化Entity监听器可以获取查询回调的结果不同，根据不同的需求进行解析
    private void queryEntityList() {
        String entityNames = trackApp.getEntityName();
        String columnKey = "";
        int returnType = 0;
        // 设置活跃时间
        int activeTime = (int) (System.currentTimeMillis() / 1000 - packInterval);
        int pageSize = 10;
        int pageIndex = 1;
        trackApp.getClient().queryEntityList(trackApp.getServiceId(), entityNames, columnKey, returnType, activeTime, pageSize, pageIndex, entityListener);
    }

    // 初始化开启轨迹服务监听器
    private void initOnStartTraceListener() {
        // 初始化开启轨迹服务监听器
        startTraceListener = new OnStartTraceListener() {
            @Override
            public void onTraceCallback(int i, String s) {
                L.e("开启轨迹服务回调接口消息 [消息编码 : " + i + "，消息内容 : " + s + "]");
            }

            @Override
            public void onTracePushCallback(byte i, String s) {
                // 消息类型
                // 3 -- 轨迹服务围栏报警推送消息
                // 4 -- 轨迹服务围栏延迟报警推送消息
                if (3 == i || 4 == i) {
                    try {
                        JSONObject dataJson = new JSONObject(s);
                        if (null != dataJson) {
                            // 监控对象
                            String monitoredPerson = dataJson.getString("monitored_person");
                            // 动作类型
                            String actionValue = dataJson.getInt("action") == 1 ? "进入" : "离开";
                            // 报警时间
                            String alarmTime = APPUtils.getDate(dataJson.getInt("time"));
                            // 围栏ID
                            long fenceId = dataJson.getLong("fence_id");
                            mHandler.obtainMessage(-1, "监控对象[" + monitoredPerson + "]于" + alarmTime + " [" + actionValue + "][" + fenceId + "号]围栏").sendToTarget();
                        }
                    } catch (JSONException e) {
                        mHandler.obtainMessage(-1, "轨迹服务推送接口消息 [消息类型 : " + i + "，消息内容 : " + s + "]").sendToTarget();
                    }
                } else {
                    mHandler.obtainMessage(-1, "轨迹服务推送接口消息 [消息类型 : " + i + "，消息内容 : " + s + "]").sendToTarget();
                }
            }
        };
    }

    /***************************************************************************************************
     *
     * class    鹰眼
     *
     *************************************************************************************************/
    // 初始化停止服务监听器
    private void initOnStopTraceListener() {
        // 初始化停止轨迹服务监听器
        stopTraceListener = new OnStopTraceListener() {

            // 轨迹服务停止成功
            @Override
            public void onStopTraceSuccess() {
                // Here what 1 closes the general waiting dialog. After a successful stop, polling
                // stops and the shared client is destroyed; after a failed stop, only polling
                // stops.
                mHandler.obtainMessage(1, "停止轨迹服务成功").sendToTarget();
                startRefreshThread(false);
                trackApp.getClient().onDestroy();

            }

            // 轨迹服务停止失败
            @Override
            public void onStopTraceFailed(int i, String s) {
                mHandler.obtainMessage(-1, "停止轨迹服务接口消息 [错误编码 : " + i + "，消息内容 : " + s + "]").sendToTarget();
                startRefreshThread(false);
            }
        };
    }

    // 初始化Entity监听器(查询entityList时使用)
    private void initOnEntityListener() {
        // 初始化Entity监听器
        entityListener = new OnEntityListener() {

            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String message) {
                mHandler.obtainMessage(-1, "entity请求失败回调接口消息 : " + message).sendToTarget();
            }

            @Override
            public void onAddEntityCallback(String result) {
                // 创建Entity回调信息
                mHandler.obtainMessage(-1, "添加entity回调接口消息 : " + result).sendToTarget();
            }

            // 查询entity客户端回调信息
            @Override
            public void onQueryEntityListCallback(String result) {
                // Reads the first entity's realtime_point.location into a local TraceLocation; the
                // first array element is longitude and the second latitude. The location is not
                // passed out of this method.
                TraceLocation traceLocation = new TraceLocation();
                try {
                    // 解析Entity返回消息
                    JSONObject dataJson = new JSONObject(result);
                    if (null != dataJson && dataJson.has("status") && dataJson.getInt("status") == 0) {
                        if (dataJson.has("size") && dataJson.getInt("size") > 0) {
                            JSONArray array = dataJson.getJSONArray("entities");
                            JSONArray jsonArray = array.getJSONObject(0).getJSONObject("realtime_point").getJSONArray("location");
                            traceLocation.setLongitude(jsonArray.getDouble(0));
                            traceLocation.setLatitude(jsonArray.getDouble(1));
                        }
                    }
                } catch (JSONException e) {
                    mHandler.obtainMessage(-1, "解析entityList回调消息失败").sendToTarget();
                }
            }

            // 实时定位回调
            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Every fix updates the static NOWLOCATION, even when heartbeats are off. A
                // heartbeat is sent only while keepHeart is true and busInformation has an id,
                // which covers the span from trip start until the driver ends the trip.
                NOWLOCATION = location;
                if (keepHeart) {
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    if (busInformation != null && busInformation.getBus_information_id() != null) {//在任务开始的时候
                        getKeepHeartBeat(latitude, longitude);
                    }
                }
            }
        };
    }

    // 初始化查询服务的监听器,在这里可以获取时间里程信息
// 监听器作用 : 通过轨迹客户端查询完历史轨迹、里程后，通过此监听器返回实时轨迹、里程、停留信息
    private void initOnTrackListener() {
        trackListener = new OnTrackListener() {

            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String message) {
                L.e("track请求失败回调接口消息 : " + message);
            }

            // 查询历史轨迹回调接口
            @Override
            public void onQueryHistoryTrackCallback(String message) {
                super.onQueryHistoryTrackCallback(message);
                L.e("查询历史轨迹回调接口消息 : " + message);
            }

            // 查询里程回调接口
            @Override
            public void onQueryDistanceCallback(String message) {
                try {
                    // 解析返回信息
                    JSONObject dataJson = new JSONObject(message);
                    if (null != dataJson && dataJson.has("status") && dataJson.getInt("status") == 0) {
                        // Status 0 means the query succeeded. The trace answers in metres; the
                        // distance is stored in kilometres before getFinishThebus runs, because the
                        // finish request and EndStrokeActivity read it as actual mileage in km. Any
                        // other status, or a parse error, is only logged, and the finish request is
                        // not sent.
                        distance = dataJson.getDouble("distance") / 1000;
                        L.e("总数据 : " + message);
                        getFinishThebus();//调用结束行程接口
                    }
                } catch (JSONException e) {
                    L.e("queryDistance回调消息 : " + message);
                }
            }

            @Override
            public Map<String, String> onTrackAttrCallback() {
                L.e("onTrackAttrCallback");
                // Returns null, so no extra attributes are supplied for the track.
                return null;
            }
        };
    }

    // 开启服务
    public void startMonitorService() {
        // Starts the service on the application context, so it is not tied to this screen. The
        // intent is kept so stopTrace can stop the service.
        serviceIntent = new Intent(trackApp, MonitorService.class);
        trackApp.startService(serviceIntent);
    }

    /**
     * 设置采集和上传的启动状态
     *
     * @param isStart 是否开启采集和上传
     */
    protected void startRefreshThread(boolean isStart) {
        // A thread object is created only when the field is null. Passing false clears the loop
        // flag and drops the reference, so the next call with true builds a new thread; a Java
        // Thread can be started only once. For example, onStart passes true to begin polling, and
        // a successful trace stop passes false.
        if (null == refreshThread) {
            refreshThread = new RefreshThread();
        }
        refreshThread.refresh = isStart;
        if (isStart) {
            if (!refreshThread.isAlive()) {
                refreshThread.start();
            }
        } else {
            refreshThread = null;
        }
    }

    /**
     * 将当前的点绘制到路线上
     *
     * @param location 定位信息
     */
    protected void showRealtimeTrack(TraceLocation location) {
        // Does nothing unless a refresh thread exists and is looping. A point within 0.000001 of
        // (0, 0) counts as no fix and is sent to mHandler as what -1.
        if (null == refreshThread || !refreshThread.refresh) {
            return;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            mHandler.obtainMessage(-1, "当前查询无轨迹点").sendToTarget();
        } else {
            LatLng currentLatLng = new LatLng(latitude, longitude);
            // A point with coordType 1 is treated as GPS and run through CoordinateConverter with
            // GPS as the source.
            if (1 == location.getCoordType()) {
                // gps坐标，进行在线转换
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(currentLatLng);
                converter.convert();
            }
        }
    }

    /**
     * 轨迹刷新线程
     */
    protected class RefreshThread extends Thread {

        protected boolean refresh = true;

        @Override
        public void run() {
            // Loops until refresh becomes false. isTraceStarted starts false and this class never
            // sets it, so each pass queries the realtime location and then sleeps gatherInterval
            // seconds (5 × 1000 = 5000 ms). An interrupt only prints a line, and the loop
            // continues.
            while (refresh) {
                if (isTraceStarted) {
                    queryEntityList();
                } else {
                    queryRealtimeLoc();
                }
                try {
                    Thread.sleep(gatherInterval * 1000);
                } catch (InterruptedException e) {
                    System.out.println("线程休眠失败");
                }
            }
        }

    }

    /***************************************************************************************************
     *
     * class    初始化百度导航
     *
     *************************************************************************************************/
    private boolean initDirs() {
        // Returns false when external storage is not mounted or creating the folder throws, and
        // onStart then skips navigation set-up. A folder that already exists counts as success.
        mSDCardPath = getSdcardDir();//拿到sd_card根目录
        if (mSDCardPath == null) {//没拿到根目录就返回false
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // Only the exact mounted state counts. Any other state, including read-only, returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();//获取SD卡根目录
        }
        return null;
    }

    private void initNavi() {
        //Android6.0及以上缺少基础权限时先申请权限,否则直接初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasBasePhoneAuth()) {
            this.requestPermissions(authBaseArr, authBaseRequestCode);
        } else {
            BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
                @Override
                public void onAuthResult(int status, String msg) {
                    // Status 0 means the key check passed. Only a failure is shown to the user.
                    if (0 == status) {
                        authinfo = "key校验成功!";
                    } else {
                        authinfo = "key校验失败, " + msg;
                        T.showshort(context.getApplicationContext(), authinfo);
                    }
                }

                public void initSuccess() {
                    // The flag is set first so route plans made after this see the engine as
                    // ready; the navigation settings are applied next.
                    hasInitSuccess = true;
                    initSetting();
                }

                public void initStart() {
                }

                public void initFailed() {
                    T.showshort(context.getApplicationContext(), "百度导航引擎初始化失败");
                }
            }, null, ttsHandler, ttsPlayStateListener);
        }
    }

    private void initSetting() {
        // Each display and voice setting is passed the value 1. The TTS app id bundle is handed to
        // the SDK unchanged.
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setRealRoadCondition(1);
        Bundle bundle = new Bundle();
        bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
        BNaviSettingManager.setNaviSdkParam(bundle);
    }

    private BNRoutePlanNode.CoordinateType mCoordinateType = null;

    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType, BNRoutePlanNode sNode, BNRoutePlanNode eNode) {
        // The coordinate type is stored so the retry after the phone-state permission result can
        // use it. That retry passes the fields sNode and eNode, not the nodes given to this call.
        mCoordinateType = coType;
        if (!hasInitSuccess) {
            T.showshort(context.getApplicationContext(), "还未初始化!");
        }
        // 权限申请,保证导航功能完备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCompletePhoneAuth()) {
            if (!hasRequestComAuth) {
                hasRequestComAuth = true;
                this.requestPermissions(authComArr, authComRequestCode);
                return;
            } else {
                T.showshort(context.getApplicationContext(), "没有完备的权限!");
            }
        }
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The node list is start, then end. The listener is given the start node, which it
            // passes on to BNGuideActivity.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }

    private boolean hasBasePhoneAuth() {
        // Returns false at the first permission that is not granted, and true when every one is
        // granted.
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean hasCompletePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authComArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the base permissions, any denial shows a toast and stops; otherwise initNavi runs
        // again with the permissions now present. For phone state, route planning runs again
        // whatever the grant results are.
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    T.showshort(this.context.getApplicationContext(), "缺少导航基本的权限!");
                    return;
                }
            }
            initNavi();
        } else if (requestCode == authComRequestCode) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
            }
            routeplanToNavi(mCoordinateType, sNode, eNode);
        }
    }

    /**
     * Reports route planning back to this screen. Both outcomes close the general waiting dialog,
     * and success opens BNGuideActivity with the stored node under ROUTE_PLAN_NODE.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;


        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            mHandler.sendEmptyMessage(1);
            Intent intent = new Intent(context.getApplicationContext(), BNGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            mHandler.sendEmptyMessage(1);
            T.showshort(context.getApplicationContext(), "算路失败");
        }
    }

    //处理网络等信息
    Handler mHandler = new Handler() {
        // Only what 0 to 3 are handled: 0 and 1 show and hide the general waiting dialog, and 2
        // and 3 the order dialog. The trace listeners also post -1, which matches no branch and is
        // ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//开启
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1) {//关闭
                waitingDialog.dismissWaitingDialog();
            } else if (msg.what == 2) {//开启
                orderWaitingDialog.showWaitingDialog();
            } else if (msg.what == 3) {//关闭
                orderWaitingDialog.dismissWaitingDialog();
            }
        }
    };
}
