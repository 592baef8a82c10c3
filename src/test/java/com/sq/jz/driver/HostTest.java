package com.sq.jz.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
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

	/** A finger drags the list down from its top (refresh) or up from its end (next page), then the reply arrives. */
	protected static void pull(PullToRefreshListView list, boolean up) throws Exception {
		ListView lv = list.getRefreshableView();
		lv.setSelection(up ? lv.getCount() - 1 - lv.getFooterViewsCount() : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, step = up ? -30 : 30;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
		idleList(list);
	}

	protected static void idleList(final PullToRefreshListView list) throws Exception {
		await(() -> !list.isRefreshing());
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** The step's reply cannot be read: the app says the network is busy, and its waiting dialog goes. */
	protected static void busyAfter(Step step) throws Exception {
		ShadowToast.reset();
		step.run();
		await(() -> "网络繁忙，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(waiting());
	}

	/**
	 * On a list of a full first page: a pull-up whose reply cannot be read ends its wait, and the next
	 * pull-up still brings page 2 (the list then holds withPage2 rows); a pull-down while the login has
	 * expired empties the list, and the list view is told so at once (one still counting the old rows
	 * throws when it lays them out without measuring first, as on a change to touch mode).
	 */
	protected static void failedRepliesLoseNoPage(PullToRefreshListView list, String endpoint, int withPage2) throws Exception {
		ListView lv = list.getRefreshableView();
		await(() -> !waiting());
		unreadable(endpoint);
		busyAfter(() -> pull(list, true));
		readableAgain();
		pull(list, true);
		assertEquals(withPage2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		expireLogins();
		pull(list, false);
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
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
