package com.sq.jz.driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.utils.ConfigUtils;
import com.sq.jz.driver.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Does the host's part for every test, as a device and the company's server would: Fresco's
 * native loader in test mode, the backend replacement on 127.0.0.1, and HostIP pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	protected static BackendServer backend;

	@BeforeClass
	public static void host() throws Exception {
		SoLoader.setInTestMode();
		int port = Integer.getInteger("backend.port", 3030);
		System.setProperty("HostIP", "http://127.0.0.1:" + port);
		if (backend == null) {
			backend = BackendServer.start(port);
		}
	}

	private static final Map<Field, Object> brokenEndpoints = new HashMap<Field, Object>();

	@Before
	public void seed() throws Exception {
		backend.reset();
		// FileProvider keeps the roots it first saw in a static cache; each test has new directories.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** The endpoints made unreadable answer again (after each test, or when a test brings the server back). */
	@After
	public void mendEndpoints() throws Exception {
		readableAgain();
	}

	protected static void readableAgain() throws Exception {
		for (Map.Entry<Field, Object> e : brokenEndpoints.entrySet()) e.getKey().set(null, e.getValue());
		brokenEndpoints.clear();
	}

	/** From now on the server answers this ConfigUtils endpoint with a 404 page the app cannot read. */
	protected static void unreadable(String endpoint) throws Exception {
		Field f = ConfigUtils.class.getField(endpoint);
		if (!brokenEndpoints.containsKey(f)) brokenEndpoints.put(f, f.get(null));
		f.set(null, backend.url() + "/SQCX/app/missing.action");
	}

	/** The server forgets every login, as when the session expires: the next request gets code "2". */
	protected static void expireLogins() {
		for (JsonObject d : backend.table("drivers")) d.remove("driver_token");
		for (JsonObject u : backend.table("users")) u.remove("user_token");
	}

	/** A waiting dialog (a request under way, its round ProgressBar first) is on screen. */
	protected static boolean waiting() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View content = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
			if (d.isShowing() && content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof ProgressBar) {
				return true;
			}
		}
		return false;
	}

	/** Logs in through the login screen (role 1 司机, 2 调度员) and returns the screen it opens. */
	protected static Intent logIn(int role, String phone, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((Spinner) login.findViewById(R.id.sp_choose_role)).setSelection(role);
		((EditText) login.findViewById(R.id.ed_user_phone)).setText(phone);
		((EditText) login.findViewById(R.id.ed_user_password)).setText(password);
		shadowOf(Looper.getMainLooper()).idle();
		login.findViewById(R.id.btn_commit_login).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return shadowOf(login).getNextStartedActivity();
	}

	/** Opens the activity that an intent of the app names, as the system would. */
	protected static <A extends Activity> A open(Class<A> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Object pref(String key, Object defaultValue) {
		return SPUtils.get(RuntimeEnvironment.getApplication(), key, defaultValue);
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The showing AlertDialog with this message (the latest dialog may be a loading one), or null. */
	protected static AlertDialog shownDialog(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}
}
