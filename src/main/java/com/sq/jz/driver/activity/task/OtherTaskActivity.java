/*
 * Drives one chartered-bus task screen for a driver: it reads the task from the launching intent,
 * loads the ordered station list, draws the stations and a driving route on the map, and lets the
 * driver start the trip, view or sell tickets, navigate and finish. The task, the bus record, the
 * heartbeat flag and the last location are static fields shared with the trace listeners. The task
 * must be read before anything else, and the station list must arrive before starting or
 * navigating. The bus record, set by starting or by the location query, must exist before
 * heartbeats or finishing.
 */
package com.sq.jz.driver.activity.task;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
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
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.BaseActivity;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.application.ShaoQiDriverApplication;
import com.sq.jz.driver.bean.BaseListEntity;
import com.sq.jz.driver.bean.BusInformationTab;
import com.sq.jz.driver.bean.SchedulesStationTab;
import com.sq.jz.driver.bean.SellTicketTab;
import com.sq.jz.driver.bean.TaskTabVo;
import com.sq.jz.driver.overrideview.DrivingRouteOverlay;
import com.sq.jz.driver.service.MonitorService;
import com.sq.jz.driver.service.TrackReceiver;
import com.sq.jz.driver.utils.APPUtils;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.DialogUtil;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.ListviewDialog;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 包车 
*/ 
public class OtherTaskActivity extends BaseActivity implements View.OnClickListener,OnGetRoutePlanResultListener{
    /**
     * Map view; its lifecycle is forwarded from onResume, onPause and onDestroy, and the field is
     * set to null in onDestroy.
     */
    private MapView mMap;
    private BaiduMap baiduMap;
    private TextView tv_str_city,tv_end_city,tv_end_add,tv_str_add,tv_title,tv_left_title,tv_right_title,tv_starting,tv_ending,tv_car_state,
            tv_standby_tickets,tv_navigation,tv_task_date;
    private Button tv_see_ticket,tv_sell_ticket,btn_tickets;
    private Intent mIntent;
    private Context context;
    /** 车票列表信息 */
    private List<SellTicketTab> sellTicketTabList;
    /** 出发地与目的地站点 */
    private List<SchedulesStationTab> schedulesStationList;
    /**
     * Shown and dismissed only through mHandler messages 0 and 1, so every request start and end
     * goes through the handler rather than calling the dialog directly.
     */
    private  WaitingDialog waitingDialog;
    /** 路线规划 */
    RoutePlanSearch mSearch = null;
    /** 参数 */
    private String seqIds;
    /** 百度定位 */
    public LocationClient mLocationClient = null;
    /**
     * pointStr and pointEnd hold the first and last station positions, set in the station callback
     * and used to place the start and end markers.
     */
    private LatLng pointStr, pointEnd,pointHwy,point;
    /**
     * Start and end nodes for the map route search, filled by isRoute from the first and last
     * stations.
     */
    PlanNode stNode, edNode;
    /**
     * Intermediate stations for the route search; created empty in initData and only ever appended
     * to by isRoute.
     */
    List<PlanNode> passByPlanNodes;
    Date strDate,strDates,endDate;
    private int strTimes, endTimes;
    private  double lon,lat,longitude,latitude;
    List<String> sequences = new ArrayList<>();
    /** 导航 */
    public BNRoutePlanNode sNode = null;
    public BNRoutePlanNode eNode = null;
    /** 导航路线规划常量 */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";

    /** 判断是否接客上车 */
    public boolean passengerUpCar = false;
    private int refresh = 0;
    private int temp = 1;
    /** 报站点ID */
    private String[] seqId;

    /** 得到的数据 */
    public static TaskTabVo busTaskVo;
    /**
     * Static so the trace listeners read the same record; it is replaced by starting the
     * trip, by the car location query and by each successful heartbeat, and cleared in onDestroy.
     * Finish and heartbeat requests read its id, and routeplanToNavi reads its arrived station
     * ids.
     */
    public static BusInformationTab busInformation;
    /** 是否上报出车心跳 */
    public static boolean heartBeating = true;
    public static int ceshi = 0;
    /**
     * The order matters: the task must be read before initData, which dereferences it, and
     * getSchedulesStationInfo runs last because its callback draws on the map set up by initView
     * and fills lists created by initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_task);
        context = this;
        waitingDialog = new WaitingDialog(context);
        // 获取传入的任务信息
        Intent intent = getIntent();
        if (intent != null ){
            // The task arrives as a Serializable extra under the key "TaskTabVo" and is kept in
            // the static field read by every request builder and by startTrace.
            busTaskVo = (TaskTabVo) intent.getExtras().getSerializable("TaskTabVo");
        }
        initView();
        initData();
        getSchedulesStationInfo();
    }


    /**
     * Binds the views, configures the map, and creates the route search with this activity as its
     * listener, so the result of the search started in isRoute comes back through
     * onGetDrivingRouteResult.
     */
    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        // 发车
        tv_starting = (TextView) findViewById(R.id.tv_starting);
        // 售票
        tv_sell_ticket = (Button) findViewById(R.id.tv_sell_ticket);
        // 查看车票
        tv_see_ticket = (Button) findViewById(R.id.tv_see_ticket);
        // 余票
        tv_standby_tickets = (TextView) findViewById(R.id.tv_standby_tickets);
        // 已售车票
        tv_car_state = (TextView) findViewById(R.id.tv_car_state);
        // 目的地城市
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
        // 起点城市
        tv_str_city = (TextView) findViewById(R.id.tv_str_city);
        // 收工
        tv_ending = (TextView) findViewById(R.id.tv_ending);
        // 导航
        tv_navigation = (TextView) findViewById(R.id.tv_navigation);
        // 服务日期
        tv_task_date = (TextView) findViewById(R.id.tv_task_date);

        // 起点地址
        tv_str_add = (TextView) findViewById(R.id.tv_str_add);
        // 目的地地址
        tv_end_add = (TextView) findViewById(R.id.tv_end_add);
        // 添加票
        btn_tickets = (Button) findViewById(R.id.btn_tickets);
        // 地图
        mMap = (MapView) findViewById(R.id.bd_map);

        baiduMap = mMap.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);     //设置普通地图
        mMap.showScaleControl(false);//是否显示地图标尺
        mMap.showZoomControls(false);//是否显示缩放按钮
        mMap.removeViewAt(1);//移除百度logo
        //关闭百度地图内置实时路况
        baiduMap.setTrafficEnabled(false);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // Created here and destroyed in onDestroy; it has to exist before the station callback
        // calls isRoute, which skips the search when it is null.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Wires the click handlers and fills the header from the task, setting each text only when its
     * field is non-null so missing fields keep the layout defaults.
     */
    private void initData() {
        tv_left_title.setOnClickListener(this);
        tv_right_title.setOnClickListener(this);
        btn_tickets.setOnClickListener(this);
        tv_sell_ticket.setOnClickListener(this);
        tv_starting.setOnClickListener(this);
        tv_ending.setOnClickListener(this);
        tv_see_ticket.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);

        if (busTaskVo.getRtab_route_name() != null  ){
            tv_title.setText(busTaskVo.getRtab_route_name());
        }
        if (busTaskVo.getRoute_start_station() != null){
            tv_str_add.setText(busTaskVo.getRoute_start_station());
        }
        if (busTaskVo.getStart_city() != null){
            tv_str_city.setText(busTaskVo.getStart_city());
        }
        if (busTaskVo.getEnd_city() != null){
            tv_end_city.setText(busTaskVo.getEnd_city());
        }
        if (busTaskVo.getRoute_end_station() != null){
            tv_end_add.setText(busTaskVo.getRoute_end_station());
        }
        if (busTaskVo.getTask_start_time() != null && busTaskVo.getTask_end_time() != null){
            tv_task_date.setText(busTaskVo.getTask_start_time()+"~"+busTaskVo.getTask_end_time());
        }
        if ( busTaskVo.getBuied_seat_count() != null && busTaskVo.getDisable_seat_count() != null && busTaskVo.getTotal_seat() != null ){
            // Remaining seats are total minus sold minus disabled, shown only when all three
            // counts are present; for example total 45, sold 30 and disabled 2 show "余13张". A
            // negative result is shown as it is.
            tv_standby_tickets.setText("余"+ (busTaskVo.getTotal_seat() - busTaskVo.getBuied_seat_count() - busTaskVo.getDisable_seat_count()) +"张");
        }
        if(  busTaskVo.getBuied_seat_count() != null ){
            tv_car_state.setText("已售"+busTaskVo.getBuied_seat_count()+"张");
        }
        // The lists are created here because getSchedulesStationInfo runs after initData and its
        // callback appends to them.
        sellTicketTabList = new ArrayList<>();
        passByPlanNodes = new ArrayList<>();
        schedulesStationList = new ArrayList<>();
        // Any known status other than 1 is treated as a trip already under way: the bus record is
        // fetched so heartbeats and finishing have an id, and the buttons switch to navigate and
        // finish. A null status leaves the start button showing.
        if ( busTaskVo.getTask_status() != null && busTaskVo.getTask_status() != 1){
            getDriverGetCarLocation();
            tv_navigation.setVisibility(View.VISIBLE);
            tv_ending.setVisibility(View.VISIBLE);
            tv_starting.setVisibility(View.GONE);
        }

    }

    /**
     * Runs every time the screen becomes visible, so navigation init, heartbeat enabling, trace
     * start and the refresh thread are repeated on each return; navigation init is attempted only
     * when the storage folder could be prepared.
     */
    @Override
    protected void onStart(){
        if (initDirs()){
            // 目录就绪后初始化导航
            initNavi();
        }
        heartBeating = true;
        initYinYan();
        startTrace();
        startRefreshThread(true);
        super.onStart();
    }

    /**
     * Dispatches the screen's buttons; the right title has a listener but no case here, so its
     * clicks do nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // 查看车票
            case R.id.tv_see_ticket:
                mIntent = new Intent(context, TheTicketActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("busTaskVo",busTaskVo);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
            // 添加车票
            case R.id.btn_tickets:
                mIntent = new Intent(context,FillTicketActivity.class);
                startActivity(mIntent);
                break;
            // 售票
            case R.id.tv_sell_ticket:
                getSellInfo();
                break;
            // 发车
            case R.id.tv_starting:
                // Only asks for confirmation; the trip is started by selectCallBack.selectYes,
                // which calls getBusStarte.
                DialogUtil.getInstance(context).showIKnowDialog(context,1,selectCallBack,"",true,16,"是否现在出车？",null);
                break;
            // 收工
            case R.id.tv_ending:
                // The finish request needs the current bus record; without one the driver is asked
                // to try again later.
                if (busInformation == null) {
                    T.showshort(context, "操作频繁，请稍后再试");
                    break;
                }
                // Heartbeats are turned off first so location callbacks stop moving the marker and
                // posting heartbeats, then tracing stops, and only then is the finish request sent
                // using the current bus record.
                heartBeating = false;
                stopTrace();
                getFinishThebus();
                break;
            // 导航
            case R.id.tv_navigation:
                // The route starts at the last real-time location and follows the bus record's
                // arrived stations, so both must have arrived.
                if (NOWLOCATION == null || busInformation == null) {
                    T.showshort(context, "操作频繁，请稍后再试");
                    break;
                }
                // Shows the waiting dialog; DemoRoutePlanListener dismisses it when route planning
                // jumps to guidance or fails, and routeplanToNavi dismisses it when the terminal
                // has been reached.
                mHandler.sendEmptyMessage(0);
                // The current position comes from the last real-time location stored by the entity
                // listener.
                BNRoutePlanNode nodest = new BNRoutePlanNode(NOWLOCATION.getLongitude(),NOWLOCATION.getLatitude(),"",null, BNRoutePlanNode.CoordinateType.BD09LL);
                /** 接客上车 */
                if(passengerUpCar){
                    double lon = 106.498045;
                    double lat = 29.623648;
                    BNRoutePlanNode nodeHwy = new BNRoutePlanNode(lon,lat,"",null, BNRoutePlanNode.CoordinateType.BD09LL);
                    routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, nodeHwy, eNode);
                    /** 送客下车 */
                }else {
                    routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, nodest, sNode);
                }


                break;
            case R.id.tv_left_title:
                finish();
                break;
        }
    }


    /** 获取售票信息 */
    private void getSellInfo() {
            mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.TASKSELLINFO, requestSellInfo(), new OkHttpUtils.RequestCallBack<BaseListEntity<SellTicketTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息："+call.request().toString()+e.toString());
            }
            @Override
            public void onResponse(BaseListEntity<SellTicketTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response == null){
                    T.showshort(context,"网络繁忙，请稍后重试！");
                    return;
                }
                if (response != null){
                    if (response.getCode() != null){
                        // An empty or missing list on success shows nothing, and the previous
                        // ticket list is kept.
                        if (response.getCode().equals("1")){
                            if (response.getList() != null && response.getList().size() > 0){
                                sellTicketTabList.clear();
                                sellTicketTabList.addAll(response.getList());
                                    ListviewDialog.getInstance(context).showIKnowDialog(context,lvSelectCallBack,"售票情况",true,sellTicketTabList);
                            }
                        }else if (response.getCode().equals("2")) {
                            T.showshort(context,"登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context,"login_status",false);
                            startActivity(new Intent(context,LoginActivity.class));
                            finish();
                        }else if (response.getCode().equals("3")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Every button of the ticket dialog is a no-op, so the dialog only displays the list.
     */
    ListviewDialog.ListviewSelectCallBack lvSelectCallBack = new ListviewDialog.ListviewSelectCallBack() {
        @Override
        public void selectYes() {

        }

        @Override
        public void selectNo() {

        }

        @Override
        public void selectNormal() {

        }

    };


    /**
     * The token is read from preferences with an empty default, so a missing login still sends the
     * request with an empty token.
     */
    private Map<String ,Object> requestSellInfo() {
            Map<String ,Object> map = new HashMap<>();
            map.put("token", SPUtils.get(context,"user_token","") );
            map.put("taskTab.task_id",busTaskVo.getTask_id());
        return map;
    }


    /** 获取行程站点信息 */
    private void getSchedulesStationInfo() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.GETSCHEDULESSTATIONINFO, requestDiverTask(), new OkHttpUtils.RequestCallBack<BaseListEntity<SchedulesStationTab>>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息："+call.request().toString()+e.toString());
            }

            @Override
            public void onResponse(BaseListEntity<SchedulesStationTab> response) {
                mHandler.sendEmptyMessage(1);
                if (response == null){
                    T.showshort(context,"网络繁忙，请稍后重试！");
                    return;
                }
                if (response != null){
                    if (response.getCode() != null){
                        if (response.getCode().equals("1")){
                            if (response.getList() != null && response.getList().size() > 0){
                                // At least two stations are assumed from here on, since index 1 is
                                // read for eNode.
                                schedulesStationList.addAll(response.getList());

                                // Navigation nodes take longitude first, while the map LatLng
                                // below takes latitude first.
                                sNode = new BNRoutePlanNode(schedulesStationList.get(0).getStation_longitude(),schedulesStationList.get(0).getStation_latitude(),"",null, BNRoutePlanNode.CoordinateType.BD09LL);
                                eNode = new BNRoutePlanNode(schedulesStationList.get(1).getStation_longitude(),schedulesStationList.get(1).getStation_latitude(),"",null, BNRoutePlanNode.CoordinateType.BD09LL);
                                pointStr = new LatLng(schedulesStationList.get(0).getStation_latitude(), schedulesStationList.get(0).getStation_longitude());
                                pointEnd = new LatLng(schedulesStationList.get(schedulesStationList.size()-1).getStation_latitude(), schedulesStationList.get(schedulesStationList.size()-1).getStation_longitude());
                                // Each step needs the filled list: isRoute starts the driving
                                // search, addStartAndEndMarker clears the map and draws station
                                // markers, and getSeqIds builds the id string sent with every
                                // heartbeat.
                                isRoute();
                                addStartAndEndMarker();
                                getSeqIds();

                            }
                        }else if (response.getCode().equals("2")) {
                            T.showshort(context,"登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context,"login_status",false);
                            startActivity(new Intent(context,LoginActivity.class));
                            finish();
                        }else if (response.getCode().equals("3")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Stations are requested by the task's schedule id.
     */
    private Map<String ,Object> requestDiverTask() {
            Map<String ,Object>  map = new HashMap<>();
            map.put("token", SPUtils.get(context,"user_token","") );
            map.put("schedulesStationTab.schedules_id",busTaskVo.getSchedules_id());
        return map;
    }


    /**
     * Only the confirming button acts; declining or the neutral choice leaves the task unstarted.
     */
    DialogUtil.SelectCallBack selectCallBack = new DialogUtil.SelectCallBack() {
        @Override
        public void selectYes() {
            getBusStarte();
        }

        @Override
        public void selectNo() {

        }

        @Override
        public void selectNormal() {

        }
    };

    /** 出车 */
    private void getBusStarte() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.BUSSTARTE, requestBusStarte(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                L.e("chartered错误信息："+call.request().toString()+e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                mHandler.sendEmptyMessage(1);
                if (response == null){
                    T.showshort(context,"网络繁忙，请稍后重试！");
                    return;
                }
                if (response != null){
                    if (response.getCode() != null){
                        if (response.getCode().equals("1")){
                            busInformation = response;
                            tv_navigation.setVisibility(View.VISIBLE);
                            tv_ending.setVisibility(View.VISIBLE);
                            tv_starting.setVisibility(View.GONE);
                            heartBeating = true;
                            passengerUpCar = true;
                            // The start node is the location from the entity listener, so navigation
                            // is launched only once one has arrived.
                            if (NOWLOCATION != null) {
                                BNRoutePlanNode nodest = new BNRoutePlanNode(NOWLOCATION.getLongitude(),NOWLOCATION.getLatitude(),"",null, BNRoutePlanNode.CoordinateType.BD09LL);
                                routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL, nodest, sNode);
                            }
                        }else if (response.getCode().equals("2")) {
                            T.showshort(context,"登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context,"login_status",false);
                            startActivity(new Intent(context,LoginActivity.class));
                            finish();
                        }else if (response.getCode().equals("3")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }
            }
        });
    }


    /**
     * Reports the first station as arrived and the second as next, so the station list must be
     * loaded with at least two entries before the start button is confirmed. The driver id comes
     * from preferences as a long with a default of 0.
     */
    private Map<String ,Object> requestBusStarte() {
            Map<String ,Object> map = new HashMap<>();
            map.put("token", SPUtils.get(context,"user_token","") );
            map.put("busInformationTab.parent_order_id",busTaskVo.getParent_order_id());
            map.put("busInformationTab.driver_id",(long) SPUtils.get(context,"userId",0l));
            map.put("busInformationTab.task_id",busTaskVo.getTask_id());
            map.put("busInformationTab.car_id",busTaskVo.getCar_id());
            map.put("busInformationTab.task_type",busTaskVo.getTask_type());
            map.put("busInformationTab.child_order_id",busTaskVo.getChild_order_id());
            map.put("busInformationTab.arrive_station_ids",schedulesStationList.get(0).getStation_id());
            map.put("busInformationTab.next_arrive_station_id",schedulesStationList.get(1).getStation_id());
        return map;
    }

    /**
     * Used for a task already under way: it fetches the driver's current bus record so heartbeats
     * and finishing have a bus information id. Unlike the other requests it also toasts code "0".
     */
    private void getDriverGetCarLocation() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERGETCARLOCATION, requestDriverGet(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                L.e("chartered错误信息："+call.request().toString()+e.toString());
            }
            @Override
            public void onResponse(BusInformationTab response) {
                mHandler.sendEmptyMessage(1);
                if (response == null){
                    T.showshort(context,"网络繁忙，请稍后重试！");
                    return;
                }
                if (response != null){
                    if (response.getCode() != null){
                        if (response.getCode().equals("1")){
                            busInformation = response;
                            heartBeating = true;
                            passengerUpCar = true;
                        }else if (response.getCode().equals("2")) {
                            T.showshort(context,"登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context,"login_status",false);
                            startActivity(new Intent(context,LoginActivity.class));
                            finish();
                        }else if (response.getCode().equals("3")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("0")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }
            }
        });
    }


    /**
     * Keys the lookup by the task's driver id, not the id stored in preferences.
     */
    private Map<String ,Object> requestDriverGet() {
            Map<String ,Object> map = new HashMap<>();
            map.put("token", SPUtils.get(context,"user_token","") );
            map.put("busInformationTab.driver_id",busTaskVo.getDriver_id());
        return map;
    }

    /** 包车收工 */
    private void getFinishThebus() {
        mHandler.sendEmptyMessage(0);
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.FINISHTHEBUS, requestFinishBus(), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(1);
                T.showshort(context,"服务器异常!");
                L.e("chartered错误信息："+call.request().toString()+e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                mHandler.sendEmptyMessage(1);
                if (response == null){
                    T.showshort(context,"网络繁忙，请稍后重试！");
                    return;
                }
                if (response != null){
                    if (response.getCode() != null){
                        if (response.getCode().equals("1")){
                            T.showshort(context,response.getMessage());
                            finish();
                        }else if (response.getCode().equals("2")) {
                            T.showshort(context,"登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context,"login_status",false);
                            startActivity(new Intent(context,LoginActivity.class));
                            finish();
                        }else if (response.getCode().equals("3")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("0")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }
            }
        });
    }


    /**
     * Needs busInformation, so a bus record must have come from starting the trip or from the car
     * location query.
     */
    private Map<String ,Object> requestFinishBus() {
        Map<String ,Object> map = new HashMap<>();
        map.put("token",(String) SPUtils.get(context,"user_token","") );
        map.put("busInformationTab.bus_information_id",busInformation.getBus_information_id());
        map.put("busInformationTab.task_id",busInformation.getTask_id());
        map.put("busInformationTab.child_order_id",busTaskVo.getChild_order_id());
        map.put("busInformationTab.parent_order_id",busTaskVo.getParent_order_id());
        return map;
    }

    /**
     * Joins station ids in list order with commas and no trailing separator; for ids 11, 12 and 13
     * the loop appends "11," and "12," and then "13", giving "11,12,13". An empty list leaves
     * seqIds at its previous value, which is null at first.
     */
    private void getSeqIds() {
        if ( schedulesStationList.size() > 0 && schedulesStationList != null){
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < schedulesStationList.size(); i ++){
                if ( i == schedulesStationList.size()-1){
                    sb.append(schedulesStationList.get(i).getStation_id());
                }else {
                    sb.append(schedulesStationList.get(i).getStation_id()).append(",");
                }
            }
            seqIds = sb.toString();
        }
    }

    /** 出车心跳 */
    private void getKeepHeartBeat( double lat,double lon) {
        OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.KEEPHEARTBEAT, requestKeepHeart(lat,lon), new OkHttpUtils.RequestCallBack<BusInformationTab>() {
            @Override
            public void onError(Call call, Exception e) {
                T.showshort(context,"服务器异常!");
                e.printStackTrace();
                L.e("chartered错误信息："+call.request().toString()+e.toString());
            }

            @Override
            public void onResponse(BusInformationTab response) {
                if (response == null){
                    T.showshort(context,"网络繁忙，请稍后重试！");
                    return;
                }
                if (response != null){
                    if (response.getCode() != null){
                        if (response.getCode().equals("1")){
                            busInformation = response;
                        }else if (response.getCode().equals("2")) {
                            T.showshort(context,"登录已失效或者已过期,请重新登录!");
                            SPUtils.put(context,"login_status",false);
                            startActivity(new Intent(context,LoginActivity.class));
                            finish();
                        }else if (response.getCode().equals("3")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("4")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("6")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("7")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("8")){
                            T.showshort(context,response.getMessage());
                        }else if (response.getCode().equals("9")){
                            T.showshort(context,response.getMessage());
                        }
                    }
                }
            }
        });
    }


    /**
     * The parameters arrive latitude first; each heartbeat carries the bus record id, the
     * position, the trace entity name and the full comma-joined station id string.
     */
    private Map<String ,Object> requestKeepHeart(double lat, double lon) {
            Map<String ,Object> map = new HashMap<>();
            map.put("token",(String) SPUtils.get(context,"user_token","") );
            map.put("busInformationTab.bus_information_id",busInformation.getBus_information_id());
            map.put("busInformationTab.task_id",busTaskVo.getTask_id());
            map.put("busInformationTab.task_type",1);
            map.put("busInformationTab.longitude",lon);
            map.put("busInformationTab.latitude",lat);
            map.put("busInformationTab.entity_name",ShaoQiDriverApplication.entityName);
            map.put("busInformationTab.station_sequences",seqIds);
        return map;
    }


    /**
     * Releases the map and the route search and clears the statics, because static fields outlive
     * the activity; turning heartBeating off stops the location callback from drawing or posting
     * for this task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMap.onDestroy();
        /** 销毁路线规划 */
        mSearch.destroy();
        heartBeating = false;
        // Leaving by the back title stops the polling thread, the monitor service and the
        // receiver, as 收工 does.
        stopTrace();

        busInformation = null;
        busTaskVo = null;
        mMap = null;
        ceshi = 0;
    }

    /**
     * The map view needs its own onResume and onPause calls to follow the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }



    /**
     * Only driving searches are issued here, so the walking, transit, mass transit, indoor and
     * biking results are left empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * On success it draws the first returned route line and zooms the map to fit it; any error
     * leaves only the station markers on the map.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult routeResult) {
        if (routeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            overlay.setData(routeResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * The first station is the start, the last is the end, and all stations in between become
     * pass-by points; with four stations, indices 1 and 2 are pass-by, and with two stations the
     * loop adds nothing.
     */
    private void isRoute() {
        stNode = PlanNode.withLocation(new LatLng(schedulesStationList.get(0).getStation_latitude(), schedulesStationList.get(0).getStation_longitude()));
        edNode = PlanNode.withLocation(new LatLng(schedulesStationList.get(schedulesStationList.size()-1).getStation_latitude(), schedulesStationList.get(schedulesStationList.size() - 1).getStation_longitude()));

        for (int i = 1;i < schedulesStationList.size() - 1; i++){
            passByPlanNodes.add(PlanNode.withLocation(
                    new LatLng(schedulesStationList.get(i).getStation_latitude(), schedulesStationList.get(i).getStation_longitude())));
        }
        if (mSearch != null){
            mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode)
                    .passBy(passByPlanNodes)
                    .to(edNode));
        }
    }

    /**
     * A view inflated without a parent has no size, so it is measured with UNSPECIFIED specs to
     * take its natural size and laid out at that size before its drawing cache is read as a
     * bitmap. Destroying the cache first makes a reused view render its current text and icon
     * rather than an earlier bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }
    /**
     * Clears all overlays, then adds a start marker, one marker per intermediate station and an
     * end marker, each built by rendering the inflated overlay layout with the station name and
     * icon into a bitmap.
     */
    public void addStartAndEndMarker(){
        baiduMap.clear();
        View bview = LayoutInflater.from(context).inflate(R.layout.v2_overlay_view, null);
        TextView bAddress_tv = (TextView) bview.findViewById(R.id.address_tv);
        bAddress_tv.setText(schedulesStationList.get(0).getStation_name());
        ImageView bAddress_icon = (ImageView) bview.findViewById(R.id.address_icon);
        bAddress_icon.setImageResource(R.mipmap.icon_nav_start);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(bview));

        OverlayOptions  option = new MarkerOptions().position(pointStr).icon(bitmap);
        //在图层在添加marker
        baiduMap.addOverlay(option);

        // Each intermediate marker is rendered from bview relabelled with that station's name and
        // the pass icon; getBitmapFromView drops the previous cache, so each marker gets a fresh
        // render.
        for (int i = 1;i < schedulesStationList.size()-1; i++){
            LatLng ppoint = new LatLng(schedulesStationList.get(i).getStation_latitude(), schedulesStationList.get(i).getStation_longitude());
            View pview = LayoutInflater.from(context).inflate(R.layout.v2_overlay_view, null);
            TextView  view1 = (TextView) bview.findViewById( R.id.address_tv);
            bAddress_tv.setText(schedulesStationList.get(i).getStation_name());
            ImageView  view2 = (ImageView) bview.findViewById(R.id.address_icon);
            bAddress_icon.setImageResource(R.mipmap.icon_nav_pass);

            BitmapDescriptor pbitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(bview));

            OverlayOptions  poption = new MarkerOptions().position(ppoint).icon(pbitmap);
            //在图层在添加marker

            baiduMap.addOverlay(poption);

        }
         View eview = LayoutInflater.from(context).inflate(R.layout.v2_overlay_view, null);
        TextView eAddress_tv = (TextView) eview.findViewById(R.id.address_tv);
        eAddress_tv.setText(schedulesStationList.get(schedulesStationList.size() - 1).getStation_name());
        ImageView eAddress_icon = (ImageView) eview.findViewById(R.id.address_icon);
        eAddress_icon.setImageResource(R.mipmap.icon_nav_end);

        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(eview));

         OverlayOptions  option2 = new MarkerOptions().position(pointEnd).icon(bitmap2);
        //在图层在添加marker
        baiduMap.addOverlay(option2);
    }
    /** 车图表 */
    private Marker carMarker = null;
    /**
     * 描点
     */
    public void makeMarker(double lon, double lat) {
        // Removes the previous car icon before adding a new one, so at most one car marker is
        // tracked; the parameters come longitude first while LatLng takes latitude first.
        if (carMarker != null)
            carMarker.remove();
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_icon);


        LatLng point = new LatLng(lat,lon);

        //构建Marker图标
        OverlayOptions option = new MarkerOptions()
                .position(point).rotate(35f)
                .zIndex(9).icon(bitmap);
        carMarker = (Marker) (baiduMap.addOverlay(option));

    }


    // 鹰眼轨迹
    private ShaoQiDriverApplication trackApp = null;
    // service Intent
    private Intent serviceIntent = null;
    /**
     * Registered on the application context in startTrace and unregistered in stopTrace, with the
     * static isRegister flag preventing a second registration.
     */
    private TrackReceiver trackReceiver = new TrackReceiver();
    // 开启轨迹服务监听器
    protected OnStartTraceListener startTraceListener = null;
    // 停止轨迹服务监听器
    protected OnStopTraceListener stopTraceListener = null;
    // 实时定位数据监听器
    private OnEntityListener entityListener = null;
    // 历史轨迹数据监听器
    protected OnTrackListener trackListener = null;
    // 打包周期（s）
    private  int packInterval = 15;
    /**
     * Never set to true in this class, so RefreshThread always takes its queryRealtimeLoc branch.
     */
    private boolean isTraceStarted = false;
    // 采集周期（s）
    private int gatherInterval = 5;
    protected RefreshThread refreshThread = null;
    /**
     * Power manager and wake lock are static and created lazily once per process in startTrace.
     */
    public static PowerManager pm = null;
    public static PowerManager.WakeLock wakeLock = null;
    private static boolean isRegister = false;
    private  int startTime = 0;
    private int endTime = 0;
    /**
     * Latest real-time location from the entity listener; it is updated even while heartbeats are
     * off and read by the navigation button and by getBusStarte.
     */
    public static TraceLocation NOWLOCATION;

    private  String distance_str = "";
    private  double distance = 0;

    /**
     * Must run before startTrace, because startTrace passes startTraceListener, which initListener
     * creates; it then sets the collection intervals and protocol on the trace client.
     */
    public void initYinYan() {
        // 获取鹰眼实例
        trackApp = (ShaoQiDriverApplication) getApplicationContext();
        // 初始化轨迹服务监听器
        initListener();

        // 设置定位周期
        setInterval();

        // 设置http请求 https 还是 http
        setRequestType();

    }

    // 启动轨迹服务
    public void startTrace() {

        // 鹰眼轨迹信息
        trackApp = (ShaoQiDriverApplication) getApplicationContext();

        // 设置entity属性，便于运营监控筛选
        trackApp.getClient().updateEntity(137326L, trackApp.getEntityName(),
                "task_id=" + busTaskVo.getTask_id() + ",task_type="+busTaskVo.getTask_type(), new OnEntityListener() {
                    @Override
                    public void onRequestFailedCallback(String arg0) {
                        L.e(arg0);
                    }

                    @Override
                    public void onUpdateEntityCallback(String arg0) {
                        super.onUpdateEntityCallback(arg0);
                        L.e(arg0);
                    }
                });


        // 开启服务
        trackApp.getClient().startTrace(trackApp.getTrace(), startTraceListener);

        // 开启轨迹监听服务
        if (!MonitorService.isRunning) {
            // The flags are set before the service starts so that a later call to startTrace does
            // not start it again.
            MonitorService.isCheck = true;
            MonitorService.isRunning = true;
            startMonitorService();
        }

        // 后台持续定位控制唤醒策略
        if (!isRegister) {
            // 获取电源管理器对象
            if (pm == null) {
                pm = (PowerManager) trackApp
                        .getSystemService(Context.POWER_SERVICE);
            }
            // 获取PowerManager.WakeLock对象,最后的是LogCat里用的Tag
            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "track upload");
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            trackApp.registerReceiver(trackReceiver, filter);
            isRegister = true;
        }
    }


    /**
     * Undoes startTrace in reverse: monitor flags off, trace stopped, refresh flag cleared,
     * monitor service stopped and receiver unregistered. A failed unregister is swallowed and
     * leaves isRegister true.
     */
    private void stopTrace() {
        // 轨迹监听服务关闭
        MonitorService.isCheck = false;
        MonitorService.isRunning = false;

        // 停止服务
        trackApp.getClient().stopTrace(trackApp.getTrace(), stopTraceListener);

        // 刷新线程
        if (null != refreshThread) {
            // Clearing the flag ends the thread's loop after its current sleep, so polling may
            // continue for up to one gather interval.
            refreshThread.refresh = false;
        }

        // 轨迹监听服务关闭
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

    /**
     * 查询里程
     */
    private void queryDistance(int processed, String processOption,  int startTime, int endTime) {
        // Asks the trace client for the distance with "driving" as the supplement mode; the result
        // arrives in trackListener and is stored in distance.
        String entityName = trackApp.getEntityName();
        int isProcessed = processed;
        String supplementMode = "driving";
        trackApp.getClient().queryDistance(trackApp.getServiceId(), entityName, isProcessed, processOption, supplementMode, startTime, endTime, trackListener);

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 初始化开启轨迹服务监听器
        if (null == startTraceListener) {
            initOnStartTraceListener();
        }

        // 初始化停止轨迹服务监听器
        if (null == stopTraceListener) {
            initOnStopTraceListener();
        }

        // 初始化实时定位服务监听器
        if (null == entityListener) {
            initOnEntityListener();
        }

        // 初始化历史轨迹服务监听器
        if (null == trackListener) {
            initOnTrackListener();
        }
    }

    /**
     * 设置采集和打包周期
     */
    private void setInterval() {
        // 设置定位和打包周期
        trackApp.getClient().setInterval(gatherInterval, packInterval);
    }

    /**
     * 设置协议类型
     */
    protected void setRequestType() {
        // 设置http请求协议类型
        trackApp.getClient().setProtocolType(0);
    }

    /**
     * 查询实时位置
     */
    private void queryRealtimeLoc() {
        trackApp.getClient().queryRealtimeLoc(trackApp.getServiceId(), entityListener);
    }

    /**
     * 查询entity列表
     */
    private void queryEntityList() {
        String entityNames =  trackApp.getEntityName();
        String columnKey = "";
        int returnType = 0;
        // Only entities active within the last pack interval are requested; at a current time of
        // 1,000,000 seconds this gives 999,985.
        int activeTime = (int) (System.currentTimeMillis() / 1000 - packInterval);
        int pageSize = 10;
        int pageIndex = 1;

        trackApp.getClient().queryEntityList(trackApp.getServiceId(), entityNames, columnKey,
                returnType, activeTime, pageSize, pageIndex, entityListener);
    }

    /**
     * 初始化开启轨迹服务监听器
     */
    private void initOnStartTraceListener() {
        // Logs the start result; pushed messages are turned into text and posted to mHandler as
        // what -1, which mHandler ignores.
        startTraceListener = new OnStartTraceListener() {

            // 开启轨迹服务回调接口（arg0 : 消息编码，arg1 : 消息内容）
            @Override
            public void onTraceCallback(int arg0, String arg1) {
                L.e("开启轨迹服务回调接口消息 [消息编码 : " + arg0 + "，消息内容 : " + arg1 + "]");
            }

            // 轨迹服务推送接口（用于接收服务端推送消息，arg0 : 消息类型，arg1 : 消息内容）
            @Override
            public void onTracePushCallback(byte arg0, String arg1) {
                // Types 3 and 4 are read as fence events with person, action, time and fence id; a
                // parse failure or any other type falls back to posting the raw type and content.
                if (3 == arg0 || 4 == arg0) {
                    try {
                        JSONObject dataJson = new JSONObject(arg1);
                        if (null != dataJson) {
                            String mPerson = dataJson.getString("monitored_person");
                            // Action 1 means entering; every other action value is reported as
                            // leaving.
                            String sMsg = dataJson.getInt("action") == 1 ? "进入" : "离开";
                            String time = APPUtils.getDate(dataJson.getInt("time"));
                            long fenceId = dataJson.getLong("fence_id");
                            mHandler.obtainMessage(-1,
                                    "监控对象[" + mPerson + "]" + "于" + time + " [" + sMsg + "][" + fenceId + "号]围栏").sendToTarget();
                        }
                    } catch (JSONException e) {
                        mHandler.obtainMessage(-1, "轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                    }
                } else {
                    mHandler.obtainMessage(-1, "轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                }
            }
        };
    }

    /**
     * 初始化停止轨迹服务监听器
     */
    private void initOnStopTraceListener() {

        // 初始化停止轨迹服务监听器
        stopTraceListener = new OnStopTraceListener() {
            // 轨迹服务停止成功
            @Override
            public void onStopTraceSuccess() {
                // Message 1 dismisses the waiting dialog, whose text argument mHandler ignores;
                // the refresh thread is then stopped and the trace client destroyed.
                mHandler.obtainMessage(1,"停止轨迹服务成功").sendToTarget();
                startRefreshThread(false);
                trackApp.getClient().onDestroy();
            }

            // 轨迹服务停止失败（arg0 : 错误编码，arg1 : 消息内容）
            @Override
            public void onStopTraceFailed(int arg0, String arg1) {
                // 错误内容
                mHandler.obtainMessage(-1, "停止轨迹服务接口消息 [错误编码 : " + arg0 + "，消息内容 : " + arg1 + "]").sendToTarget();
                // Failure only stops the refresh thread; the what -1 error text is ignored by
                // mHandler.
                startRefreshThread(false);
            }
        };
    }

    /**
     * 初始化实时定位回调监听器
     */
    private void initOnEntityListener() {

        // 初始化entity监听器
        entityListener = new OnEntityListener() {

            // 请求失败
            @Override
            public void onRequestFailedCallback(String arg0) {
                // 错误内容
                mHandler.obtainMessage(-1, "entity请求失败回调接口消息 : " + arg0).sendToTarget();
            }

            // 添加entity回调
            @Override
            public void onAddEntityCallback(String arg0) {
                mHandler.obtainMessage(-1, "添加entity回调接口消息 : " + arg0).sendToTarget();
            }

            // 查询entity列表回调
            @Override
            public void onQueryEntityListCallback(String message) {
                TraceLocation entityLocation = new TraceLocation();
                try {
                    JSONObject dataJson = new JSONObject(message);
                    // A usable reply needs status 0 and a positive size; the first entity's
                    // realtime_point location array holds longitude at index 0 and latitude at
                    // index 1.
                    if (null != dataJson && dataJson.has("status") && dataJson.getInt("status") == 0
                            && dataJson.has("size") && dataJson.getInt("size") > 0) {
                        JSONArray dataArray = dataJson.getJSONArray("entities");
                        JSONObject entityJson = dataArray.getJSONObject(0);
                        JSONObject point = entityJson.getJSONObject("realtime_point");
                        JSONArray locationArray = point.getJSONArray("location");
                        entityLocation.setLongitude(locationArray.getDouble(0));
                        entityLocation.setLatitude(locationArray.getDouble(1));
                    }
                } catch (JSONException e) {
                    mHandler.obtainMessage(-1, "解析entityList回调消息失败").sendToTarget();
                }
            }

            // 实时位置回调
            @Override
            public void onReceiveLocation(TraceLocation location) {
                // 当前定位实时地理位置点回调
                NOWLOCATION = location;
                // The car marker and heartbeat run only while heartBeating is true, and the
                // heartbeat also needs a bus record with an id.
                if (heartBeating){

                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    makeMarker(longitude,latitude);

                    if ( busInformation != null && busInformation.getBus_information_id() != null ){
                        // 出车心跳
                        getKeepHeartBeat(latitude,longitude);
                    }

                }



            }

        };
    }

    /**
     * 初始化历史轨迹回调监听器
     */
    private void initOnTrackListener() {
        // 初始化track监听器
        trackListener = new OnTrackListener() {

            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String arg0) {
                L.e("track请求失败回调接口消息 : " + arg0);
            }

            // 查询历史轨迹回调接口
            @Override
            public void onQueryHistoryTrackCallback(String arg0) {
                super.onQueryHistoryTrackCallback(arg0);

                L.e("查询历史轨迹回调接口消息 : " + arg0);
            }

            // 查询里程回调接口
            @Override
            public void onQueryDistanceCallback(String arg0) {

                try {
                    JSONObject dataJson = new JSONObject(arg0);
                    // The distance is kept only when status is 0; unparsable replies are just
                    // logged.
                    if (null != dataJson && dataJson.has("status") && dataJson.getInt("status") == 0) {
                        distance = dataJson.getDouble("distance");
                        L.e("总数据 : " + arg0);
                    }
                } catch (JSONException e) {
                    L.e("queryDistance回调消息 : " + arg0);
                }
            }

            // 轨迹属性回调接口
            @Override
            public Map<String, String> onTrackAttrCallback() {
                L.e("onTrackAttrCallback");
                // Returning null adds no custom attributes to the track points.
                return null;
            }
        };
    }

    /**
     * 开启轨迹服务监听服务
     */
    public void startMonitorService() {
        // The intent is kept so stopTrace can stop the same service.
        serviceIntent = new Intent(trackApp, MonitorService.class);
        trackApp.startService(serviceIntent);
    }

    /**
     * 实时刷新线程
     */
    protected void startRefreshThread(boolean isStart) {

        // A Thread can run only once, so a stopped thread is dropped and the next start builds a
        // new one. For example, onStart creates and starts one, a successful trace stop clears its
        // flag and drops it, and the next onStart starts a fresh thread.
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
     * 刷新线程
     */
    protected class RefreshThread extends Thread {

        /**
         * Checked at the top of each loop; clearing it ends the loop after the current sleep.
         */
        protected boolean refresh = true;

        @Override
        public void run() {
            while (refresh) {
                if (isTraceStarted) {
                    queryEntityList();
                } else {
                    queryRealtimeLoc();
                }
                try {
                    // Sleeps gatherInterval seconds, so 5 seconds between polls; an interrupt is
                    // printed and the loop continues.
                    Thread.sleep(gatherInterval * 1000);
                } catch (InterruptedException e) {
                    System.out.println("线程休眠失败");
                }
            }
        }

    }

    /**
     * 地图写入轨迹点
     */
    protected void showRealtimeTrack(TraceLocation location) {
        // Nothing is drawn unless the refresh thread is running.
        if (null == refreshThread || !refreshThread.refresh) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // A location within 0.000001 of (0, 0) on both axes counts as no track point.
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            mHandler.obtainMessage(-1, "当前查询无轨迹点").sendToTarget();
        } else {

            LatLng  latLng = new LatLng(latitude, longitude);
            //GPS坐标
            if (1 == location.getCoordType()) {
                CoordinateConverter converter= new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(latLng);
                converter.convert();
            }

        }
    }

    /**
     * 创建导航所需的SD卡目录
     */
    private boolean initDirs() {
        // Returns false when external storage is not mounted or the folder cannot be created,
        // which keeps onStart from initialising navigation.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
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
        // A path is returned only when external storage is mounted; otherwise the result is null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    // 百度导航权限检查
    private boolean hasBasePhoneAuth() {
        // True only when every permission in authBaseArr is granted.
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean hasCompletePhoneAuth() {
        // True only when every permission in authComArr is granted.
        PackageManager pm = this.getPackageManager();
        for (String auth : authComArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 初始化导航
    private String mSDCardPath = null;
    String authinfo = null;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the base request, any result other than PERMISSION_GRANTED toasts and stops;
        // only when all are granted is initNavi retried.
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    T.showshort(context.getApplicationContext(),"缺少导航基本的权限!");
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
            // The complete-permission request always ends by retrying route planning with the
            // stored coordinate type and the first two station nodes; hasRequestComAuth is already
            // true, so it does not ask again.
            routeplanToNavi(mCoordinateType,sNode,eNode);
        }

    }

    /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler() {
        // Passed to navigation init; it takes no action for either play message or any other type.
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case BaiduNaviManager.TTSPlayMsgType.PLAY_START_MSG: {
                    break;
                }
                case BaiduNaviManager.TTSPlayMsgType.PLAY_END_MSG: {
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 内部TTS播报状态回调接口
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
            T.showshort(context.getApplicationContext(),"TTSPlayStateListener : TTS play start");
        }

        @Override
        public void playStart() {
            T.showshort(context.getApplicationContext(),"TTSPlayStateListener : TTS play start");

        }
    };


    /**
     * Runs only from initSuccess; it applies the navigation display and voice settings and passes
     * the TTS app id through the SDK parameter bundle.
     */
    private void initSetting() {
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setRealRoadCondition(1);
        Bundle bundle = new Bundle();
        // 设置TTS的APPID
        bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
        BNaviSettingManager.setNaviSdkParam(bundle);
    }
    /**
     * 外部TTS播报回调接口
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
     * Folder created under external storage by initDirs and passed to navigation init.
     */
    private static final String APP_FOLDER_NAME = "Shaoqidriver";
    /**
     * Set only by initSuccess; routeplanToNavi only warns when it is false and still goes on.
     */
    private boolean hasInitSuccess = false;
    /**
     * The two request codes let onRequestPermissionsResult tell the base and complete permission
     * requests apart.
     */
    private static final int authBaseRequestCode = 1;
    private static final int authComRequestCode = 2;
    private static final String[] authBaseArr = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] authComArr = {"android.permission.READ_PHONE_STATE"};
    /**
     * Ensures the phone-state permission is requested at most once per instance; after that, a
     * missing permission only shows a toast before planning continues.
     */
    private boolean hasRequestComAuth = false;
    /**
     * On API 23 and later it requests the base permissions and returns, and
     * onRequestPermissionsResult calls it again once they are granted. Only then is the navigation
     * engine initialised with the storage folder, the TTS handler and the play-state listener.
     */
    private void initNavi() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                    T.showshort(context.getApplicationContext(),authinfo);
                }
            }

            @Override
            public void initStart() {

            }

            @Override
            public void initSuccess() {
                hasInitSuccess = true;
                // 初始化导航设置
                initSetting();
            }

            @Override
            public void initFailed() {
                T.showshort(context.getApplicationContext(),"百度导航引擎初始化失败");
            }
        }, null, ttsHandler, ttsPlayStateListener);

    }
    /**
     * Remembered so that the permission callback can retry route planning with the same coordinate
     * type.
     */
    private BNRoutePlanNode.CoordinateType mCoordinateType = null;
    /**
     * 开始算路
     *
     * @param coType    算路的坐标类型
     * @param startNode 起点
     * @param endNode   终点
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType, BNRoutePlanNode startNode, BNRoutePlanNode endNode) {
        mCoordinateType = coType;
        if (!hasInitSuccess) {
            T.showshort(context.getApplicationContext(),"还未初始化!");
        }
        // 权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 保证导航功能完备
            if (!hasCompletePhoneAuth()) {
                if (!hasRequestComAuth) {
                    hasRequestComAuth = true;
                    requestPermissions(authComArr, authComRequestCode);
                    return;
                } else {
                    T.showshort(context.getApplicationContext(),"没有完备的权限!");
                }
            }

        }

        // endNode takes part only in this check; null nodes mean the station list has not arrived
        // yet.
        if (startNode == null || endNode == null){
            return;
        }
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();

        // busInformation must be set; with no arrived station ids nothing is launched and the
        // waiting dialog stays.
        if (busInformation.getArrive_station_ids() != null){

            // 从最后一个已到达站点开始规划剩余路线
            if (busInformation.getArrive_station_ids().split(",").length != schedulesStationList.size() ){
                for (int i = busInformation.getArrive_station_ids().split(",").length -1 ; i < schedulesStationList.size(); i++){
                    list.add(new BNRoutePlanNode(schedulesStationList.get(i).getStation_longitude(),schedulesStationList.get(i).getStation_latitude(),"",null, BNRoutePlanNode.CoordinateType.BD09LL));
                }
                BaiduNaviManager.getInstance().launchNavigator(this,list,1,true,new DemoRoutePlanListener(startNode));

            }else {
                T.showshort(context,"已经到达终点站");
                mHandler.sendEmptyMessage(1);
                return;
            }
        }




    }

    /**
     * Ends the waiting dialog either way: on success it opens BNGuideActivity with the start node
     * under ROUTE_PLAN_NODE, and on failure it shows a toast.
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
            T.showshort(context.getApplicationContext(),"算路失败");
        }
    }





    /** 进度控制 */
    Handler mHandler = new Handler(){
        // Created on the main thread when the activity is built, so network callbacks and the
        // refresh thread can post dialog changes through it. 0 shows and 1 dismisses the waiting
        // dialog; 2, 3 and any other value such as -1 do nothing.
        @Override
        public void handleMessage(Message msg) {
            if ( msg.what == 0){
                waitingDialog.showWaitingDialog();
            } else if (msg.what == 1){
                waitingDialog.dismissWaitingDialog();
            }else if (msg.what == 2){


            }else if (msg.what == 3){

            }
        }
    };



}
