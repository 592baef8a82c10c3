/*
 * Runs the login screen of the driver app: the user types a phone and password, picks a role
 * (driver or dispatcher) from a spinner, and submits to one of two login endpoints chosen by that
 * role. The spinner listener keeps spName and userType current, login_lg checks the form, and
 * onClick builds the request map and posts it asynchronously. A successful reply is copied into
 * SPUtils preferences and sets "login_status", which onResume later reads to skip straight to
 * MainActivity. mHandler shows and hides the shared waiting dialog around each request.
 */
package com.sq.jz.driver.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.min.ForgetPasswordActivity;
import com.sq.jz.driver.bean.DriverTab;
import com.sq.jz.driver.bean.UserTab;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.L;
import com.sq.jz.driver.utils.OkHttpUtils;
import com.sq.jz.driver.utils.SPUtils;
import com.sq.jz.driver.utils.T;
import com.sq.jz.driver.utils.WaitingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	
	private Context context;

	private static final String TAG = "LoginActivity";
	
	private TextView tv_title;
	private EditText login_username_edit;
	private EditText login_password_edit;
	private TextView tv_forget_key;
	private Button btn_commit_login;
	private ImageView wechat_login;
	private ImageView qq_login;
	private ImageView sina_login;

	/**
	 * Text of the currently selected spinner entry; login_lg compares it against the placeholder
	 * entry.
	 */
	private String spName;
	private Spinner sp_choose_role;
	private ArrayAdapter<String> adapter;
	private TelephonyManager telManager;
	
	private EditText ed_user_phone;
	private EditText ed_user_password;
	/**
	 * Stays 0 until the user picks a real role: 1 means driver and 2 means dispatcher. It picks
	 * the login endpoint and is sent or stored with the login.
	 */
	private int userType;
	
	private WaitingDialog waitingDialog;
	private TextView tv_choose_role;
	private LinearLayout ll_choose_role;
	private LinearLayout traceroute_rootview;
	private SimpleDraweeView logo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		context = this;
		// Created before any click can happen, because mHandler shows and dismisses this dialog.
		waitingDialog = new WaitingDialog(context);
		initView();
		// Runs after initView because it needs sp_choose_role to be looked up already.
		initData();
		
	}

	private void initView() {
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("登录");

		logo = (SimpleDraweeView) findViewById(R.id.logo);
		// setRoundAsCircle below makes the logo a circle, so this corner radius has no visible
		// effect; the border width is 0, so no border is drawn.
		RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
		roundingParams.setBorder(R.color.white, 0.0f);
		roundingParams.setRoundAsCircle(true);
		logo.getHierarchy().setRoundingParams(roundingParams);

		ed_user_phone = (EditText) findViewById(R.id.ed_user_phone);
		ed_user_password = (EditText) findViewById(R.id.ed_user_password);
		tv_choose_role = (TextView) findViewById(R.id.tv_choose_role);
		ll_choose_role = (LinearLayout) findViewById(R.id.ll_choose_role);
		traceroute_rootview = (LinearLayout) findViewById(R.id.traceroute_rootview);
		sp_choose_role = (Spinner) findViewById(R.id.sp_choose_role);
		tv_forget_key = (TextView) findViewById(R.id.tv_forget_key);
		tv_forget_key.setOnClickListener(this);
		btn_commit_login = (Button) findViewById(R.id.btn_commit_login);
		btn_commit_login.setOnClickListener(this);
		
		wechat_login = (ImageView)findViewById(R.id.wechat_login);
		qq_login = (ImageView)findViewById(R.id.qq_login);
		sina_login = (ImageView)findViewById(R.id.sina_login);
		
		wechat_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		sina_login.setOnClickListener(this);
		
		ll_choose_role.setOnClickListener(this);
		// Tapping the root layout hides the soft keyboard (see onClick).
		traceroute_rootview.setOnClickListener(this);

		//输入框文本变化监听
		ed_user_phone.addTextChangedListener(this);
		ed_user_password.addTextChangedListener(this);
	}


	private void initData() {
        // Items are shown in the sp_text view of the custom row layout; the drop-down uses its own
        // layout.
        adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,R.id.sp_text);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // Position 0 is a placeholder ("please choose a role") and is selected first, so spName
        // never starts out null once the spinner reports its first selection.
        adapter.add("请选择身份");
    	adapter.add("司机");
    	adapter.add("调度员");
    	
		sp_choose_role.setAdapter(adapter);
		
		//下拉选择事件监听
		sp_choose_role.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spName = adapter.getItem(position);//adapter.getItem()可以获得数据项
				// The placeholder sets no userType, so picking driver and then the placeholder
				// again leaves userType at 1; login_lg still blocks that case through spName.
				if(spName.equals("司机")){
					userType=1;
				}else if(spName.equals("调度员")){
					userType=2;
				}
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); //统计页面
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "login_status" is written as true only after a successful login, so a logged-in user who
		// opens this screen is sent straight on to MainActivity.
		boolean isLogin = (Boolean) SPUtils.get(getApplicationContext(), "login_status", false);
		if (isLogin) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
		}
			// The analytics page tracking still runs even when finish() was just called above.
			MobclickAgent.onPageStart(TAG); //统计页面
	        MobclickAgent.onResume(this);
	}

	/**
	 * 计算字符串的实际长度
	 */
	public static int getLength(String value) {
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < value.length(); i++) {
			// 获取一个字符
			String temp = value.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为2
				valueLength += 2;
			} else {
				// 其他字符长度为1
				valueLength += 1;
			}
		}
		// Each such ideograph counts 2 and every other UTF-16 unit counts 1, so "司机a" gives 2 + 2
		// + 1 = 5.
		return valueLength;

	}

	/**
	 * 登录验证
	 */
	public boolean login_lg() {
		// Returns true only if both fields are non-empty and a real role is chosen. Otherwise it
		// shows a toast for the first failing check and returns false. The emptiness test runs on
		// the untrimmed text.
		if((!TextUtils.isEmpty(ed_user_phone.getText().toString())) && (!TextUtils.isEmpty(ed_user_password.getText().toString())) ){
			if(spName.equals("请选择身份")){
				T.showshort(this, "请选择身份");
			}else{
				return true;
			}
		}else{
			T.showshort(this, "手机号和密码不能为空");
		}
		
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.traceroute_rootview:
			//点击空白处隐藏输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// hideSoftInputFromWindow needs the token of the focused view's window.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
			break;
		case R.id.tv_forget_key:
			startActivity(new Intent(context,ForgetPasswordActivity.class));
			break;
		case R.id.btn_commit_login:
			// With userType still 0 no request is sent; login_lg only shows what is missing.
			if(userType==1){
		    	if(login_lg()){
		    		// Message 0 shows the waiting dialog before the request starts. Each callback
		    		// path that sends message 1 hides it again.
		    		mHandler.sendEmptyMessage(0);
		    		//司机登录接口
		    		OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.DRIVERLOGIN,  requestDriverInfo(), new OkHttpUtils.RequestCallBack<DriverTab>() {
		    			
						@Override
						public void onError(Call call, Exception e) {
							mHandler.sendEmptyMessage(1);
							T.showshort(context, "服务器异常!");
							L.e("错误信息："+call.request().toString()+e.toString());
						}

						@Override
						public void onResponse(DriverTab response) {
							mHandler.sendEmptyMessage(1);
							if(response!=null){
								if(response.getCode()!=null){
									// Code "1" means success. The fields that are present are
									// saved, "login_status" is set, and MainActivity replaces this
									// screen.
									if(response.getCode().equals("1")){//1表示登录成功
										if(response.getDriver_token()!=null){
											SPUtils.put(context, "user_token", response.getDriver_token());
										}
										if(response.getDriver_id()!=null){
											SPUtils.put(context, "userId", response.getDriver_id());
										}
										
										// Drivers store the role the user picked, while the
										// dispatcher branch stores the user_type that the server
										// returns.
										SPUtils.put(context, "userType", userType);
										
										if(response.getCompany_id()!=null){
											SPUtils.put(context, "companyId", response.getCompany_id());
										}
										if(response.getPhone()!=null){
											SPUtils.put(context, "userPhone", response.getPhone());
										}
										if(response.getName()!=null){
											SPUtils.put(context, "userName", response.getName());
										}
										if(response.getGender()!=null){
											SPUtils.put(context, "userSex", response.getGender());
										}
										if(response.getHead_url()!=null){
											SPUtils.put(context, "driverHead", response.getHead_url());
										}
											// This is set only after the other keys are written,
											// so a screen that checks login_status finds the token
											// and ids already in place.
											SPUtils.put(getApplicationContext(), "login_status", true);
											Intent intent = new Intent(LoginActivity.this, MainActivity.class);
											startActivity(intent);
											finish();
									}else if(response.getCode().equals("2")){//登陆已失效
										T.showshort(context, "登录已失效或者已过期,请重新登录!");
										SPUtils.put(context, "login_status", false);
										startActivity(new Intent(context, LoginActivity.class));
									}else if(response.getCode().equals("3")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("4")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("6")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("7")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("8")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("9")){
										T.showshort(context,response.getMessage());
									}
								}
							}else {
								T.showshort(context,"网络繁忙，请稍后重试！");
							}
						}
					});
		    	}
			}else if(userType==2){
		    	if(login_lg()){
		    		mHandler.sendEmptyMessage(0);
		    		//调度员登录接口
		    		OkHttpUtils.getInstance().postForMapAsynchronization(ConfigUtils.CLIENTLOGIN,  requestMyInfo(), new OkHttpUtils.RequestCallBack<UserTab>() {

						@Override
						public void onError(Call call, Exception e) {
							mHandler.sendEmptyMessage(1);
							T.showshort(context, "服务器异常!");
							L.e("错误信息："+call.request().toString()+e.toString() );
						}

						@Override
						public void onResponse(UserTab response) {
							mHandler.sendEmptyMessage(1);
							if(response!=null){
								if(response.getCode()!=null){
									if(response.getCode().equals("1")){//1表示登录成功
										if(response.getUser_token()!=null){
											SPUtils.put(context, "user_token", response.getUser_token());
										}
										if(response.getUser_id()!=null){
											SPUtils.put(context, "userId", response.getUser_id());
										}
										// The server value overwrites "userType" only when
										// present. Otherwise the key keeps whatever it held
										// before.
										if(response.getUser_type()!=null){
											SPUtils.put(context, "userType", response.getUser_type());
										}
										if(response.getCompany_id()!=null){
											SPUtils.put(context, "companyId", response.getCompany_id());
										}
										if(response.getPhone()!=null){
											SPUtils.put(context, "userPhone", response.getPhone());
										}
										if(response.getNickname()!=null){
											SPUtils.put(context, "userName", response.getNickname());
										}
										if(response.getHead_url()!=null){
											// The avatar goes under "userHead" here but under
											// "driverHead" in the driver branch. All other keys
											// are shared by both roles.
											SPUtils.put(context, "userHead", response.getHead_url());
										}
											SPUtils.put(getApplicationContext(), "login_status", true);
											Intent intent = new Intent(LoginActivity.this, MainActivity.class);
											startActivity(intent);
										    finish();
									}else if(response.getCode().equals("2")){//登陆已失效
										T.showshort(context, "登录已失效或者已过期,请重新登录!");
										SPUtils.put(context, "login_status", false);
										startActivity(new Intent(context, LoginActivity.class));
									}else if(response.getCode().equals("3")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("4")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("6")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("7")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("8")){
										T.showshort(context,response.getMessage());
									}else if(response.getCode().equals("9")){
										T.showshort(context,response.getMessage());
									}
								}
							}else {
								T.showshort(context,"网络繁忙，请稍后重试！");
							}
						}
					});
		    	}
			}else{
				login_lg();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the driver login form with keys prefixed "driverTab.". Phone and password are trimmed
	 * before sending.
	 */
	private Map<String,Object> requestDriverInfo(){
		Map<String, Object> object = new HashMap<>();
		object.put("driverTab.phone", ed_user_phone.getText().toString().trim());
		object.put("driverTab.password", ed_user_password.getText().toString().trim());
		return object;
	}

	/**
	 * Builds the dispatcher login form under "user." keys, including user.user_type taken from the
	 * spinner choice.
	 */
	public Map<String,Object> requestMyInfo(){
		Map<String, Object> object = new HashMap<>();
		object.put("user.phone", ed_user_phone.getText().toString().trim());
		object.put("user.password", ed_user_password.getText().toString().trim());
		object.put("user.user_type", userType);
		return object;
	}
	/**
	 * Created with the no-argument constructor while the activity is built, so it runs on the main
	 * thread's looper. Dialog show and dismiss therefore happen on the UI thread whatever thread
	 * the callback uses.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				waitingDialog.showWaitingDialog();
			}else if(msg.what==1){
				waitingDialog.dismissWaitingDialog();
			}
		}
	};
	TextWatcher watcher = new TextWatcher() {
		/**
		 * 文本改变之前回调方法
		 * */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * 文本改变回调方法
		 * */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * 文本改变之后回调方法
		 * */
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * TextWatcher接口
	 * */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The activity itself is the TextWatcher registered on both input fields. The before and on
	 * callbacks are empty, so only this method reacts to edits.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		 if((!TextUtils.isEmpty(ed_user_password.getText().toString())) && (!TextUtils.isEmpty(ed_user_phone.getText().toString())) ){
			 btn_commit_login.setBackgroundResource(R.mipmap.btn_ok);
		 }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly, and the key event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			L.e(TAG,"onKeyDown");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
