/*
 * Sets up the app process: on creation it starts image loading, crash reporting, the map SDK,
 * analytics and share-platform keys, then builds a trace client and a Trace whose entity name is
 * "SQCX" plus the device IMEI. The client, the Trace, the service id, the trace type and a toast
 * Handler are kept on the instance for other code to fetch through getters. The setters only
 * replace the stored value and start nothing again. applicationContext and entityName are static
 * and shared across the process, and they hold their final values only after onCreate has run.
 */
package com.sq.jz.driver.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.Trace;
import com.bugtags.library.Bugtags;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sq.jz.driver.utils.APPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.lang.ref.WeakReference;

public class ShaoQiDriverApplication extends Application {

	/**
	 * Static copy of the application context, assigned in onCreate and null before then;
	 * TrackHandler reads it to show its toasts.
	 */
	public static Context applicationContext;
	private static ShaoQiDriverApplication instance;
	private Trace trace = null;
	private LBSTraceClient client = null;
	/**
	 * serviceId and traceType are passed to the Trace constructor only once, in onCreate, so
	 * changing them later through the setters does not rebuild trace.
	 */
	private int serviceId = 137326;
	/**
	 * Static and mutable: onCreate appends the IMEI to it, and setEntityName replaces it for every
	 * reader in the process. For example, if getImei returns "861234" the name becomes
	 * "SQCX861234"; a null result appends the text "null".
	 */
	public static String entityName = "SQCX";
	private int traceType = 2;
	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this); 
		// Assigned before the analytics and trace calls below, which take applicationContext
		// rather than this.
		applicationContext = this;
		// 启动BugTags
		Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);

		// 百度地图启动
		SDKInitializer.initialize(this);

		/**
		 * 该参数为日志/统计服务发送策略：E_UM_NORMAL：应用运行时，自动发送；E_UM_BATCH：批处理策略。
		 */
		MobclickAgent.setScenarioType(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		// 初始化轨迹服务客户端
		client = new LBSTraceClient(applicationContext);

		// This must run before the Trace is built on the next step, because Trace takes the entity
		// name when it is constructed.
		entityName += APPUtils.getImei(this);
		// 初始化轨迹服务
		trace = new Trace(applicationContext, serviceId, entityName, traceType);

		// 设置定位模式
		client.setLocationMode(LocationMode.High_Accuracy);

		// Created in onCreate, which runs on the main thread, so the Handler binds to the main
		// looper and its toasts appear on the UI thread.
		mHandler = new TrackHandler(this);

		
	}

	public Trace getTrace() {
		return trace;
	}

	public void setTrace(Trace trace) {
		this.trace = trace;
	}

	public LBSTraceClient getClient() {
		return client;
	}

	public void setClient(LBSTraceClient client) {
		this.client = client;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		ShaoQiDriverApplication.entityName = entityName;
	}

	/**
	 * A static nested class holding only a weak reference, so queued messages do not keep a strong
	 * reference to the application.
	 */
	static class TrackHandler extends Handler {
		WeakReference<ShaoQiDriverApplication> trackApp;

		TrackHandler(ShaoQiDriverApplication trackApplication) {
			trackApp = new WeakReference<>(trackApplication);
		}

		@Override
		public void handleMessage(Message msg) {
			ShaoQiDriverApplication trackApplication = trackApp.get();
			// msg.obj is cast straight to String, so senders must put a String there; any other
			// type throws ClassCastException.
			Toast.makeText(ShaoQiDriverApplication.applicationContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}

	public int getTraceType() {
		return traceType;
	}

	public void setTraceType(int traceType) {
		this.traceType = traceType;
	}
	/**
	 * Returns null if called before onCreate has created the handler.
	 */
	public TrackHandler getmHandler() {
		return mHandler;
	}

	public void setmHandler(TrackHandler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Set to null at construction, before onCreate runs; onCreate then replaces it, even though
	 * the field is declared last.
	 */
	private TrackHandler mHandler = null;
}
