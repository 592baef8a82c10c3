/*
 * Builds, once at class load, the full URL of every server action the app calls. A host is read
 * from the HostIP system property, falling back to the built-in default, and joined with a fixed
 * service path. Each endpoint then appends its own action path to that base. All values are plain
 * static strings read by other code, and nothing here rebuilds them, so the URLs always reflect
 * what HostIP and SERVICETYPE held when the class was first initialized.
 */
package com.sq.jz.driver.utils;

/**
 * Every member is static, so callers read the URLs straight from the class without creating it.
 */
public class ConfigUtils {
    /**
     * System.getProperty returns the second argument when the property is absent, so setting
     * HostIP before this class loads moves every endpoint to another server at once; assigning
     * HostIP afterwards changes none of them.
     */
    public static String HostIP = System.getProperty("HostIP", "http://203.0.113.10:3030");

    /**
     * volatile makes a new value visible across threads, but within this class only DEFAULTHOST
     * reads it, and only once during static initialization, so assigning it later leaves
     * DEFAULTHOST and every endpoint string unchanged.
     */
    public static volatile String SERVICETYPE = "/SQCX/app";

    /**
     * Must stay declared after HostIP and SERVICETYPE, since static initializers run in source
     * order and every endpoint below concatenates this value; for example CLIENTLOGIN becomes
     * HostIP followed by /SQCX/app/usertab!clientLogin.action. Some constants resolve to the same
     * URL, such as GETONEORDER and DRIVERGETONEORDER.
     */
    public static volatile String DEFAULTHOST = HostIP + SERVICETYPE;
    //登录
    public static String CLIENTLOGIN = DEFAULTHOST+"/usertab!clientLogin.action";
    //获取版本
    public static String VERSION = DEFAULTHOST+"/version-tab-app!list.action";
    //抢单顶部条数信息
    public static String GETONEORDER = DEFAULTHOST+"/parent-order-tab-app!getOneOrder.action";
    //抢单
    public static String RECEIVEORDER = DEFAULTHOST+"/parent-order-tab-app!receiveOrder.action";
    //查询司机
    public static String DRIVERLIST = DEFAULTHOST+"/driver-tab-app!list.action";
    //在线空闲司机
    public static String FREEDRIVERLIST = DEFAULTHOST+"/driver-tab-app!freeList.action";
    //调时/调价指令
    public static String TASKSAVE = DEFAULTHOST+"/task-tab-app!save.action";
    //自由可调班查询接口
    public static String TASKFREELIST = DEFAULTHOST+"/parent-order-tab-app!freeList.action";
    //调度员订单列表查特
    public static String ORDERLIST = DEFAULTHOST+"/parent-order-tab-app!list.action";
    //调度员取消订单
    public static String CANCELORDER = DEFAULTHOST+"/parent-order-tab-app!cancelOrder.action";
    //调度员修改密码
    public static String MODIFYPASSWORD = DEFAULTHOST+"/usertab!modifyPassword.action";
    //调度员获取验证码
    public static String DISPATCHERCODE = DEFAULTHOST+"/usertab!getSmsCode.action";
    //调度员忘记密码
    public static String DISPATCHERFORGETPASSWORD = DEFAULTHOST+"/usertab!forgetPassword.action";
    //调度员修改价格
    public static String DISPATCHERUPPRICE = DEFAULTHOST+"/parent-order-tab-app!updata.action";
    //调度员调班
    public static String SKIPCHANGEPRICE = DEFAULTHOST+"/parent-order-tab-app!skipChangePrice.action";
    //改为不显示
    public static String SETNOTVISIBLE = DEFAULTHOST+"/parent-order-tab-app!setCanNotVisible.action";
    //调度员修改个人信息
    public static String USERUPDATAINFO = DEFAULTHOST+"/usertab!updataInfo.action";
    //调度员评论列表
    public static String COMMENTLIST = DEFAULTHOST+"/comment-tab-app!driverOrDispatcherGetList.action";
    //检查账号
    public static String CHECKUSEREXISTS = DEFAULTHOST+"/user!checkUserExists.action";
    //注册
    public static String REGISTER = DEFAULTHOST+"/user!register.action";
    //获取新token
    public static String GETNEWTOKEN = DEFAULTHOST+"/user!getNewToken.action";
    //判断token是否有效
    public static String CHECKTOKENVALID = DEFAULTHOST+"/user!checkTokenValid.action";
    //司机推送信息取得CID
    public static String PUSHCID = DEFAULTHOST+"/usertab!pushCid.action";
    //司机登录
    public static String DRIVERLOGIN = DEFAULTHOST+"/driver-tab-app!driverLogin.action";
    //司机修改信息
    public static String DRIVERUPDATA = DEFAULTHOST+"/driver-tab-app!updata.action";
    //司机修改密码
    public static String DRIVERMODIFYPASSWORD = DEFAULTHOST+"/driver-tab-app!modifyPassword.action";
    //司机发送验证码
    public static String DRIVERGETSMSCODE = DEFAULTHOST+"/driver-tab-app!getSmsCode.action";
    //司机忘记密码
    public static String DRIVERFORGETPASSWORD = DEFAULTHOST+"/driver-tab-app!forgetPassword.action";
    //司机可调班价格表
    public static String AVAILABLETASKLIST = DEFAULTHOST+"/task-tab-app!availableTaskList.action";
    //司机历史订单
    public static String DRIVERHISTORYLIST = DEFAULTHOST+"/task-tab-app!historyList.action";
    //司机抢单条指令
    public static String DRIVERGETONEORDER = DEFAULTHOST+"/parent-order-tab-app!getOneOrder.action";
    //司机发车
    public static String BUSSTARTE = DEFAULTHOST+"/bus-information-tab-app!save.action";
    //司机收车
    public static String FINISHTHEBUS = DEFAULTHOST+"/bus-information-tab-app!delete.action";
    //到站接口
    public static String ARRIVESTATION = DEFAULTHOST+"/bus-information-tab-app!updata.action";
    //心跳
    public static String KEEPHEARTBEAT = DEFAULTHOST+"/bus-information-tab-app!keepHeartBeat.action";
    //改变当前上下车点的价格
    public static String UPPRICE = DEFAULTHOST+"/bus-information-tab-app!upPrice.action";
    //乘客有无上车
    public static String PASSENGERUPCAR =  DEFAULTHOST+"/bus-information-tab-app!passengerUpCar.action";
    //订单发车后车在哪
    public static String DRIVERGETCARLOCATION =  DEFAULTHOST+"/bus-information-tab-app!driverGetCarLocation.action";
    //评论
    public static String DRIVERGETSERVICEINFO =  DEFAULTHOST+"/comment-tab-app!getServiceInfo.action";
    //乘客列表
    public static String PASSENGERLIST =  DEFAULTHOST+"/parent-order-tab-app!getPassengerList.action";
    //司机拉票
    public static String CHECKTICKETS =  DEFAULTHOST+"/parent-order-tab-app!checkTickets.action";
    //订单详情页面获取每个站点信息
    public static String GETSCHEDULESSTATIONINFO =  DEFAULTHOST+"/schedules-station-tab-app!getSchedulesStationInfo.action";
    //每张票的售票信息
    public static String  TASKSELLINFO=  DEFAULTHOST+"/task-tab-app!taskSellInfo.action";
    //每票详情总的售票信息
    public static String  TASKTOTALSELLINFO=  DEFAULTHOST+"/task-tab-app!taskTotalSellInfo.action";
    //取消订单
    public static String  SETCANNOTVISIBLE =  DEFAULTHOST+"/task-tab-app!setCanNotVisible.action";

}
