/*
 * Drives the login, forgotten-password, password-change and logout flows through the real
 * activities against the backend field of HostTest, checking toasts, stored preferences, started
 * screens and backend rows. Each test builds activities with Robolectric, fills fields with type
 * and taps with click or performClick. Server replies arrive later, so outcomes go through await
 * with Callables such as toastIs and startedFrom. started drains an activity's queue of started
 * intents, so a second call on the same activity finds nothing. submit builds a fresh
 * LoginActivity for every attempt and never waits for the reply.
 */
package com.sq.jz.driver.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.min.ForgetPasswordActivity;
import com.sq.jz.driver.activity.min.MinSettingActivity;
import com.sq.jz.driver.activity.min.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class LoginJobsTest extends HostTest {
	/**
	 * The toast shown once the server no longer accepts the stored token; toastIs compares it by
	 * exact equality, so every character, punctuation included, must match.
	 */
	static final String EXPIRED = "登录已失效或者已过期,请重新登录!";

	@Test
	public void driverLogsInAndSeesTheDriverTabs() throws Exception {
		// The driver row is edited before logging in, and driverHead is expected to be
		// backend.url() plus this relative path, so the test depends on the login reply carrying
		// the edited head_url.
		JsonObject row = backend.row("drivers", "driver_id", 1);
		row.addProperty("head_url", "/SQCX/upload/d1.jpg");
		Intent next = logIn(1, "13800000001", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Role 1 stores userType 1 and the drivers row's driver_token; the dispatcher test stores
		// userType 2 and the users row's user_token instead.
		assertEquals(1, pref("userType", 0));
		assertEquals(row.get("driver_token").getAsString(), pref("user_token", ""));
		assertEquals(1L, pref("userId", 0L));
		assertEquals(1L, pref("companyId", 0L));
		assertEquals(backend.url() + "/SQCX/upload/d1.jpg", pref("driverHead", ""));
		MainActivity main = open(MainActivity.class, next);
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tb_main);
		assertEquals("最新行程", tabs.getTabAt(0).getText().toString());
		assertEquals("历史任务", tabs.getTabAt(1).getText().toString());
		assertEquals("李建国", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
	}

	@Test
	public void dispatcherLogsInAndSeesTheDispatcherTabs() throws Exception {
		Intent next = logIn(2, "13800000010", "123456");
		assertEquals(2, pref("userType", 0));
		assertEquals(backend.row("users", "user_id", 1).get("user_token").getAsString(), pref("user_token", ""));
		assertEquals(1L, pref("userId", 0L));
		MainActivity main = open(MainActivity.class, next);
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tb_main);
		assertEquals("抢单", tabs.getTabAt(0).getText().toString());
		assertEquals("车辆订单", tabs.getTabAt(1).getText().toString());
		assertEquals("调度小王", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
	}

	@Test
	public void loggedInUserSkipsTheFormUntilTheServerForgetsTheToken() throws Exception {
		logIn(1, "13800000001", "123456");
		// With a login already stored, LoginActivity finishes at once and starts MainActivity
		// instead of showing the form.
		LoginActivity again = open(LoginActivity.class, null);
		assertTrue(again.isFinishing());
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		backend.reset(); // the server no longer knows the token: the task list answers code "2"
		MainActivity main = open(MainActivity.class, next);
		// After the reset, the app shows EXPIRED, sets login_status false and starts
		// LoginActivity, which now stays open because no login is stored.
		await(toastIs(EXPIRED));
		assertEquals(false, pref("login_status", true));
		assertNotNull(started(main, LoginActivity.class));
		assertFalse(open(LoginActivity.class, null).isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.tv_forget_key).performClick();
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, started(login, ForgetPasswordActivity.class));
		((Spinner) forget.findViewById(R.id.sp_choose_type)).setSelection(1);
		type(forget, R.id.ed_register_phone, "13800000002");
		forget.findViewById(R.id.tv_captcha).performClick();
		// The SMS request completes asynchronously, so the test waits until the backend has
		// recorded a code for this phone before typing it into the form.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return backend.lastSmsCode("13800000002") != null;
			}
		});
		type(forget, R.id.ed_register_key, backend.lastSmsCode("13800000002"));
		type(forget, R.id.ed_register_passwords, "654321");
		forget.findViewById(R.id.but_commit_register).performClick();
		await(startedFrom(forget, LoginActivity.class));

		// a second code during the countdown restarts it; only one countdown runs
		int codes = backend.table("captchas").size();
		forget.findViewById(R.id.tv_captcha).performClick();
		await(() -> backend.table("captchas").size() > codes);
		// After 3.5 s of real time, the label, with its 's后重试' suffix stripped, must still read at
		// least 55. A second countdown running alongside the first would drive the number lower.
		// The label text is the assertion message, so a failure shows it.
		long restarted = System.currentTimeMillis();
		await(() -> System.currentTimeMillis() - restarted > 3500);
		TextView label = (TextView) forget.findViewById(R.id.tv_captcha);
		assertTrue(label.getText().toString(), Integer.parseInt(label.getText().toString().replace("s后重试", "")) >= 55);

		// The old password now fails with 密码错误 while the new one logs in, so the reset reached the
		// backend.
		submit(1, "13800000002", "123456");
		await(toastIs("密码错误"));
		assertEquals(MainActivity.class.getName(), logIn(1, "13800000002", "654321").getComponent().getClassName());
	}

	@Test
	public void passwordIsChangedInTheSettingsAndTheLoginFormStays() throws Exception {
		// Role 1 uses the driver's phone and role 2 the dispatcher's, so each pass changes a
		// different backend row; both rows are checked after the loop.
		for (int role = 1; role <= 2; role++) {
			String phone = role == 1 ? "13800000001" : "13800000010";
			MainActivity main = open(MainActivity.class, logIn(role, phone, "123456"));
			main.findViewById(R.id.img_user_set).performClick();
			MinSettingActivity settings = open(MinSettingActivity.class, started(main, MinSettingActivity.class));
			settings.findViewById(R.id.rl_word_key).performClick();
			ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, started(settings, ModifyPasswordActivity.class));
			changePassword(modify, "123456", "abcdef", "abcdef");
			// The change is asynchronous, so the test waits for the screen to finish. The
			// LoginActivity it then starts must stay open, which shows that the stored login was
			// cleared.
			await(modify::isFinishing);
			assertFalse(open(LoginActivity.class, started(modify, LoginActivity.class)).isFinishing());
			assertEquals(MainActivity.class.getName(), logIn(role, phone, "abcdef").getComponent().getClassName());
		}
		assertEquals("abcdef", backend.row("drivers", "driver_id", 1).get("password").getAsString());
		assertEquals("abcdef", backend.row("users", "user_id", 1).get("password").getAsString());
	}

	@Test
	public void dispatcherLogsOutFromTheSettings() throws Exception {
		MainActivity main = open(MainActivity.class, logIn(2, "13800000010", "123456"));
		main.findViewById(R.id.img_user_set).performClick();
		MinSettingActivity settings = open(MinSettingActivity.class, started(main, MinSettingActivity.class));
		settings.findViewById(R.id.btn_exit).performClick();
		// The logout is confirmed on the backend: user_cid becomes "1". has() is checked first
		// because the row may carry no user_cid before logout.
		await(new Callable<Boolean>() {
			public Boolean call() {
				JsonObject u = backend.row("users", "user_id", 1);
				return u.has("user_cid") && "1".equals(u.get("user_cid").getAsString());
			}
		});
		assertNotNull(started(settings, LoginActivity.class));
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		assertFalse(open(LoginActivity.class, null).isFinishing());
	}

	@Test
	public void loginFormChecksAndServerRefusal() throws Exception {
		// An empty phone is refused with a toast during the tap itself, so the latest toast is
		// read with no await, and the button keeps its not-ready background.
		LoginActivity login = submit(1, "", "123456");
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ready(login));
		// With both fields filled, the button counts as ready even while the role is still 0, so
		// readiness reflects only the two text fields.
		assertTrue(ready(submit(0, "13800000001", "123456")));
		login = submit(0, "13800000001", "123456");
		assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
		((Spinner) login.findViewById(R.id.sp_choose_role)).setSelection(1);
		// The looper is idled between choosing role 1 and returning to 0 so that both selections
		// are delivered. The next tap must again refuse with 请选择身份, and the toast is reset first
		// so the assertion sees only a new toast.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) login.findViewById(R.id.sp_choose_role)).setSelection(0);
		ShadowToast.reset();
		click(login, R.id.btn_commit_login);
		assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
		login = submit(2, "13800000010", "000000");
		await(toastIs("密码错误"));
		assertFalse(login.isFinishing());
		// pref's default is false here, so the assertion also holds when login_status was never
		// written.
		assertEquals(false, pref("login_status", false));
	}

	@Test
	public void passwordFormChecks() throws Exception {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
		((Spinner) forget.findViewById(R.id.sp_choose_type)).setSelection(1);
		// Ten digits, one fewer than the other phones, so the captcha request is refused with a
		// toast and the backend records no code.
		type(forget, R.id.ed_register_phone, "1380000000");
		click(forget, R.id.tv_captcha);
		assertEquals("手机号有误请核对", ShadowToast.getTextOfLatestToast());
		assertNull(backend.lastSmsCode("1380000000"));

		logIn(1, "13800000001", "123456");
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, null);
		changePassword(modify, "123456", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// A wrong old password is refused by the server, which is why its toast is awaited; the
		// screen stays open and the driver's stored password stays 123456.
		changePassword(modify, "000000", "abcdef", "abcdef");
		await(toastIs("原密码错误"));
		assertFalse(modify.isFinishing());
		assertEquals("123456", backend.row("drivers", "driver_id", 1).get("password").getAsString());
	}

	@Test
	public void anUnreadableLoginReplyEndsTheWait() throws Exception {
		// Both login endpoints, DRIVERLOGIN for role 1 and CLIENTLOGIN for role 2, answer
		// unreadably. Each attempt must end with the network-busy toast, waiting() false and the
		// form still open.
		unreadable("DRIVERLOGIN");
		unreadable("CLIENTLOGIN");
		for (int role = 1; role <= 2; role++) {
			LoginActivity login = submit(role, role == 1 ? "13800000001" : "13800000010", "123456");
			await(toastIs("网络繁忙，请稍后重试！"));
			assertFalse(waiting());
			assertFalse(login.isFinishing());
		}
	}

	/** 登录 shows the ready background (both fields filled). */
	static boolean ready(LoginActivity login) {
		// Robolectric's shadow records the resource a drawable was created from, so readiness is
		// checked against R.mipmap.btn_ok rather than by looking at pixels.
		return shadowOf(login.findViewById(R.id.btn_commit_login).getBackground()).getCreatedFromResId() == R.mipmap.btn_ok;
	}

	/** Fills the login form (role 0 leaves 请选择身份) and taps 登录 without waiting for a reply. */
	static LoginActivity submit(int role, String phone, String password) {
		// A new activity on each call, so typing and selections from another attempt do not carry
		// over; setup runs the lifecycle through resume.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((Spinner) login.findViewById(R.id.sp_choose_role)).setSelection(role);
		type(login, R.id.ed_user_phone, phone);
		type(login, R.id.ed_user_password, password);
		// Cleared just before the tap, so a toast from setup or an earlier attempt cannot satisfy
		// the caller's check.
		ShadowToast.reset();
		click(login, R.id.btn_commit_login);
		return login;
	}

	/**
	 * Fills the old, new and repeated passwords and taps tv_right_title, which submits the change;
	 * like submit, it does not wait for the reply.
	 */
	static void changePassword(ModifyPasswordActivity modify, String old, String pwd, String again) {
		type(modify, R.id.ed_old_password, old);
		type(modify, R.id.ed_new_password, pwd);
		type(modify, R.id.ed_two_password, again);
		ShadowToast.reset();
		click(modify, R.id.tv_right_title);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The main looper is drained before the tap so that pending work such as spinner selection
	 * callbacks runs first, and again after it so that synchronous results such as validation
	 * toasts exist when the caller asserts.
	 */
	static void click(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen of that type the app started from a (other started intents are dropped), or null. */
	static Intent started(Activity a, Class<?> type) {
		// The whole started-activity queue is consumed and the last match is kept; intents for
		// other screens, and intents without a component, are discarded for good.
		Intent found = null;
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
			if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found = i;
		return found;
	}

	/**
	 * Only the most recent toast counts, so a matching toast that was followed by a different one
	 * fails the check.
	 */
	static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * Each poll drains the queue through started, so a non-matching intent seen while waiting is
	 * lost.
	 */
	static Callable<Boolean> startedFrom(final Activity a, final Class<?> type) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return started(a, type) != null;
			}
		};
	}
}
