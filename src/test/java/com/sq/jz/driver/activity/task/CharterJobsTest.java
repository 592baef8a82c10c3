/*
 * Robolectric tests that drive the driver's task list on MainActivity, the charter trip screen
 * CharteredTaskActivity and the fare screen EndStrokeActivity, then check views, toasts, dialogs
 * and rows of the test backend. tasks() logs in and sets main and list, and tap() and prompt()
 * read those fields, so tasks() must run first in each test. charter() builds a trip screen only
 * after a first GPS fix and records its controller in screens, so that leave() can tear it down.
 * fix() feeds locations whose timestamps advance on the shared nanos counter. The tests poll the
 * static busInformation and NOWLOCATION fields of CharteredTaskActivity to learn when asynchronous
 * replies have landed.
 */
package com.sq.jz.driver.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.TaskTabVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 19–27 and the trip heartbeat (42): the driver's current tasks and charter trips. */
public class CharterJobsTest extends HostTest {
	/**
	 * Every trip or fare controller built here is added to this list; leave() tears down only
	 * these, so a screen built without being added would keep polling into the next test.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private MainActivity main;
	private ListView list;
	/**
	 * Offset in nanoseconds added to each fix's timestamp; JUnit creates a new instance for each
	 * test, so it starts at 0 every time.
	 */
	private long nanos;

	/** A phone with storage mounted that has granted the location, storage and phone permissions. */
	@Before
	public void phone() {
		// Storage is mounted by default; navigationChecksShowTheirToasts overrides this with
		// MEDIA_REMOVED to reach the navigation-not-initialised branch.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	/** The user leaves the trip screens (stops their trace polling). */
	@After
	public void leave() {
		for (ActivityController<? extends Activity> c : screens) {
			// A test may already have destroyed its screen, as reopeningATripUnderWayResumesIt
			// does with the first controller, so only live screens are torn down.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	// ---- jobs

	@Test
	public void driverSeesCurrentTasks() throws Exception {
		tasks("13800000001", 4);
		String[][] shown = {{"包车", "未上报价格", "杭州东站"}, {"专线定制", "未进行", "杭州东站"},
				{"景区直通", "未进行", "黄龙体育中心"}, {"包车", "未进行", "杭州市民中心"}};
		for (int i = 0; i < shown.length; i++) {
			// Adapter positions count the list header, so task i sits at position i + 1, the same
			// numbering that tap() uses.
			View row = list.getAdapter().getView(i + 1, null, list);
			assertEquals(shown[i][0], text(row, R.id.tv_tag));
			assertEquals(shown[i][1], text(row, R.id.tv_pay_status));
			assertEquals(shown[i][2], text(row, R.id.tv_str_address));
		}
		// The empty-list prompt stays hidden while tasks are listed.
		assertEquals(View.GONE, prompt().getVisibility());
		// a task with a route but no type shows no route line
		backend.row("tasks", "task_id", 2).remove("task_type");
		// Logging in again reloads the list, so the edited task row is fetched anew.
		tasks("13800000001", 4);
		// Position 2 is task 2, as the row-to-task order in the next test shows.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.ll_route_name).getVisibility());
	}

	@Test
	public void tappingATaskOpensTheScreenOfItsType() throws Exception {
		tasks("13800000001", 4);
		Class<?>[] screen = {EndStrokeActivity.class, OtherTaskActivity.class, OtherTaskActivity.class,
				CharteredTaskActivity.class};
		// Task ids in row order. Rows 1 and 4 are both charters (包车), yet task 4, with its price
		// unreported, opens the fare screen, while task 1 opens the trip screen.
		long[] task = {4, 2, 3, 1};
		for (int row = 1; row <= 4; row++) {
			Intent next = tap(row);
			assertEquals(screen[row - 1].getName(), next.getComponent().getClassName());
			assertEquals(task[row - 1], (long) ((TaskTabVo) next.getSerializableExtra("TaskTabVo")).getTask_id());
		}
	}

	@Test
	public void startingATripSendsTheHeartbeatOnEveryFix() throws Exception {
		final CharteredTaskActivity trip = charter("13800000001", 4);
		trip.findViewById(R.id.btn_commit_start).performClick();
		// Confirms the start dialog; the trip only starts after the positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The 去接乘客 button appearing marks the point at which the start reply has been applied.
		await(() -> trip.findViewById(R.id.btn_go_start).getVisibility() == View.VISIBLE);
		assertEquals(2, backend.row("tasks", "task_id", 1).get("task_status").getAsInt());
		assertEquals(View.GONE, trip.findViewById(R.id.btn_commit_start).getVisibility());
		// The heartbeat record is found by the id the activity keeps in its static busInformation.
		final JsonObject record = backend.row("bus_informations", "bus_information_id",
				CharteredTaskActivity.busInformation.getBus_information_id());
		assertEquals(1, record.get("task_id").getAsLong());
		fix(30.2601, 120.2189);
		// The first fix must add a latitude to the record; the second await proves that a later
		// fix overwrites it.
		await(() -> record.has("latitude") && record.get("latitude").getAsDouble() == 30.2601);
		fix(30.2701, 120.2189);
		await(() -> record.get("latitude").getAsDouble() == 30.2701);
	}

	@Test
	public void navigationLeadsToThePickupBeforeBoarding() throws Exception {
		// Row 1 of this driver is task 7, as passengersBoard checks.
		CharteredTaskActivity trip = charter("13800000002", 1);
		await(() -> CharteredTaskActivity.busInformation != null);
		trip.findViewById(R.id.btn_start_navigation).performClick();
		BNRoutePlanNode[] route = guide(trip);
		// The start node is the phone's fix given by charter(), 30.25, 120.21.
		assertEquals(30.25, route[0].getLatitude(), 1e-9);
		// Before boarding, the destination is the pickup at 30.2727, 120.0678.
		assertEquals(120.0678, route[1].getLongitude(), 1e-9);
		assertEquals(30.2727, route[1].getLatitude(), 1e-9);
	}

	@Test
	public void passengersBoard() throws Exception {
		final CharteredTaskActivity trip = charter("13800000002", 1);
		await(() -> CharteredTaskActivity.busInformation != null);
		trip.findViewById(R.id.btn_go_start).performClick();
		await(() -> trip.findViewById(R.id.btn_end_stroke).getVisibility() == View.VISIBLE);
		// Boarding moves the task to status 3 and stamps the record's real start time.
		assertEquals(3, backend.row("tasks", "task_id", 7).get("task_status").getAsInt());
		assertTrue(backend.row("bus_informations", "bus_information_id", 1).has("task_real_time"));
		// After boarding, navigation's destination moves to the drop-off, longitude 119.8123.
		assertEquals(119.8123, guide(trip)[1].getLongitude(), 1e-9);
		// until a heartbeat brings the record with its real start time, ending is refused
		trip.findViewById(R.id.btn_end_stroke).performClick();
		assertEquals("操作频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void endingTheTripReportsTheTracedMileage() throws Exception {
		// Row 1 of this driver is task 8, a trip already under way.
		final CharteredTaskActivity trip = charter("13800000003", 1);
		await(() -> CharteredTaskActivity.busInformation != null);
		// The three fixes lie on one meridian, 0.01° of latitude apart. Near 30°N each step is
		// about 1.1085 km on the ellipsoid, so the two steps give the 2.217 km that is asserted
		// below.
		fix(30.20, 120.30);
		fix(30.21, 120.30);
		fix(30.22, 120.30);
		trip.findViewById(R.id.btn_end_stroke).performClick();
		Intent next = started(trip);
		assertEquals(EndStrokeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(trip.isFinishing());
		JsonObject task = backend.row("tasks", "task_id", 8);
		assertEquals(5, task.get("task_status").getAsInt());
		// Mileage is checked to within 1 m of 2.217 km.
		assertEquals(2.217, task.get("actual_mileage").getAsDouble(), 0.001);
		EndStrokeActivity end = open(EndStrokeActivity.class, next);
		// The fare screen shows the mileage rounded to two decimals: 2.217 becomes 2.22.
		assertEquals("实际行驶了2.22公里", text(end.getWindow().getDecorView(), R.id.tv_distance));
	}

	@Test
	public void submittingTheFareWithAnExtraCost() throws Exception {
		tasks("13800000001", 4);
		final EndStrokeActivity end = open(EndStrokeActivity.class, tap(1));
		View screen = end.getWindow().getDecorView();
		// Row 1 is task 4, whose fare is 850 yuan before any extra cost.
		assertEquals("850.0元", text(screen, R.id.tv_paid_cost));
		EditText other = end.findViewById(R.id.tv_other_cost);
		other.setText("30");
		// The total follows the field as it is typed: 850 + 30 = 880, an empty field counts as 0,
		// and 20 gives 870.
		assertEquals("880.0元", text(screen, R.id.tv_need_cost));
		other.setText("");
		assertEquals("850.0元", text(screen, R.id.tv_need_cost));
		other.setText("20");
		assertEquals("870.0元", text(screen, R.id.tv_need_cost));
		end.findViewById(R.id.btn_commit_cost).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(end::isFinishing);
		// The stored total is the shown total times 100: 870.0元 becomes 87000, and the 20 yuan
		// extra becomes 2000 on the child order.
		assertEquals(87000, backend.row("orders", "parent_order_id", 13).get("total_price").getAsDouble(), 0);
		// Submitting the fare moves task 4 to status 4.
		assertEquals(4, backend.row("tasks", "task_id", 4).get("task_status").getAsInt());
		JsonObject child = backend.row("orders", "parent_order_id", 13).getAsJsonArray("childrenOrders").get(0).getAsJsonObject();
		assertEquals(2000, child.get("other_price").getAsDouble(), 0);
	}

	@Test
	public void callingThePassengerAndTheDispatcher() throws Exception {
		CharteredTaskActivity trip = charter("13800000001", 4);
		trip.findViewById(R.id.btn_call).performClick();
		Intent dial = shadowOf(trip).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call button dials the passenger's number, and the dispatcher button dials a second
		// number.
		assertEquals("tel:13900000002", dial.getDataString());
		trip.findViewById(R.id.btn_dispatcher_call).performClick();
		assertEquals("tel:13800000010", shadowOf(trip).getNextStartedActivity().getDataString());
	}

	@Test
	public void reopeningATripUnderWayResumesIt() throws Exception {
		CharteredTaskActivity first = charter("13800000003", 1);
		// The back title is pressed and the first controller destroyed before the same task is
		// reopened from the list.
		first.findViewById(R.id.tv_left_title).performClick();
		screens.get(0).pause().stop().destroy();
		// The reopened screen is added to screens so that leave() can still tear it down.
		ActivityController<CharteredTaskActivity> again = Robolectric.buildActivity(CharteredTaskActivity.class, tap(1));
		screens.add(again);
		final CharteredTaskActivity trip = again.setup().get();
		// A resumed trip shows navigation and 结束行程 but not the start button, so it skips the start
		// step.
		assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_start_navigation).getVisibility());
		assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_end_stroke).getVisibility());
		assertEquals(View.GONE, trip.findViewById(R.id.btn_commit_start).getVisibility());
		// Ending needs both the record and a location, so the test waits for both static fields.
		await(() -> CharteredTaskActivity.busInformation != null && CharteredTaskActivity.NOWLOCATION != null);
		trip.findViewById(R.id.btn_end_stroke).performClick();
		assertEquals(EndStrokeActivity.class.getName(), started(trip).getComponent().getClassName());
		assertTrue(trip.isFinishing());
	}

	// ---- rules and branches

	@Test
	public void anEmptyListShowsItsPrompt() throws Exception {
		// Task 7 is this driver's only listed task, so giving it status 4 leaves the list empty.
		backend.row("tasks", "task_id", 7).addProperty("task_status", 4);
		tasks("13800000002", 0);
		await(() -> prompt().getVisibility() == View.VISIBLE);
	}

	/** With the fare of the first charter still unreported, another charter row is refused. */
	@Test
	public void aSecondCharterWhileOneIsUnfinished() throws Exception {
		// With tasks 2 and 3 at status 4 and task 1 started, the list keeps two rows: task 4 with
		// its fare unreported, then task 1.
		backend.row("tasks", "task_id", 2).addProperty("task_status", 4);
		backend.row("tasks", "task_id", 3).addProperty("task_status", 4);
		backend.row("tasks", "task_id", 1).addProperty("task_status", 2);
		tasks("13800000001", 2);
		// Row 2 is task 1; because task 4's fare is still pending, the app shows a toast and
		// starts nothing.
		list.performItemClick(null, 2, 0);
		assertEquals("当前任务未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(EndStrokeActivity.class.getName(), tap(1).getComponent().getClassName());
	}

	@Test
	public void navigationChecksShowTheirToasts() throws Exception {
		// Removed storage makes navigation fail to initialise, which produces the first toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CharteredTaskActivity trip = charter("13800000002", 1);
		await(() -> CharteredTaskActivity.busInformation != null);
		trip.findViewById(R.id.btn_start_navigation).performClick();
		assertTrue(ShadowToast.showedToast("还未初始化!"));
		await(() -> ShadowToast.showedToast("算路失败"));
		assertNull(shadowOf(trip).getNextStartedActivity());
		// the driver refuses storage when the base permissions are asked for
		trip.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertEquals("缺少导航基本的权限!", ShadowToast.getTextOfLatestToast());
	}

	/** Before the phone's first fix, polling shows no waiting dialog, and the trip starts and boards; 开始导航 asks to wait. */
	@Test
	public void aTripBeforeThePhonesFirstFix() throws Exception {
		tasks("13800000001", 4);
		// This builds the trip for row 4 (task 1) without charter(), so no fix has been fed.
		ActivityController<CharteredTaskActivity> c = Robolectric.buildActivity(CharteredTaskActivity.class, tap(4));
		screens.add(c);
		final CharteredTaskActivity trip = c.setup().get();
		// the location polling has asked once (and sleeps): the trace has no fix
		await(() -> trip.refreshThread.getState() == Thread.State.TIMED_WAITING);
		// Drains the main looper so any result posted by that poll is applied before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(CharteredTaskActivity.NOWLOCATION);
		assertFalse(waiting());
		start(trip);
		await(() -> trip.findViewById(R.id.btn_go_start).getVisibility() == View.VISIBLE);
		trip.findViewById(R.id.btn_start_navigation).performClick();
		// Navigation needs a location, so without one it is refused with the same toast as a
		// too-early end.
		assertEquals("操作频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
		trip.findViewById(R.id.btn_go_start).performClick();
		await(() -> trip.findViewById(R.id.btn_end_stroke).getVisibility() == View.VISIBLE);
		assertFalse(waiting());
		assertNull(shadowOf(trip).getNextStartedActivity());
	}

	@Test
	public void aStartWhoseReplyCannotBeReadClosesTheWaitingDialog() throws Exception {
		unreadable("BUSSTARTE");
		CharteredTaskActivity trip = charter("13800000001", 4);
		start(trip);
		await(() -> ShadowToast.showedToast("网络繁忙，请稍后重试！"));
		assertFalse(waiting());
		// After the failure the start button stays visible, so the driver can try again.
		assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_commit_start).getVisibility());
	}

	/** A reopened trip whose record cannot be read: the waiting dialog closes, and 结束行程 asks to wait. */
	@Test
	public void aResumedTripWithoutItsRecordAsksToWaitBeforeEnding() throws Exception {
		unreadable("DRIVERGETCARLOCATION");
		CharteredTaskActivity trip = charter("13800000003", 1);
		await(() -> ShadowToast.showedToast("网络繁忙，请稍后重试！"));
		assertFalse(waiting());
		trip.findViewById(R.id.btn_end_stroke).performClick();
		assertEquals("操作频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(trip.isFinishing());
	}

	/** A partial extra cost adds nothing yet; a fare upload whose reply cannot be read closes the waiting dialog. */
	@Test
	public void aPartialExtraCostAndAnUnreadableFareReply() throws Exception {
		tasks("13800000001", 4);
		EndStrokeActivity end = open(EndStrokeActivity.class, tap(1));
		((EditText) end.findViewById(R.id.tv_other_cost)).setText(".");
		assertEquals("850.0元", text(end.getWindow().getDecorView(), R.id.tv_need_cost));
		// Waits for the screen's own loading dialog to close, so the later waiting() check
		// concerns only the fare upload.
		await(() -> !waiting());
		unreadable("UPPRICE");
		end.findViewById(R.id.btn_commit_cost).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ShadowToast.showedToast("网络繁忙，请稍后重试！"));
		assertFalse(waiting());
		assertFalse(end.isFinishing());
	}

	/** The task list as the history tab: a failed page, the page once the server is back, a refresh after the login expired. */
	@Test
	public void aFailedPageOrAnExpiredLoginLeavesTheTaskListUsable() throws Exception {
		// Eight copies of task 3, with ids 101 to 108, give this driver twelve tasks in all.
		for (int d = 1; d <= 8; d++) {
			JsonObject t = backend.row("tasks", "task_id", 3).deepCopy();
			t.addProperty("task_id", 100 + d);
			backend.table("tasks").add(t);
		}
		// At least ten rows must be listed before the paging checks run against the twelve tasks.
		tasks("13800000001", 10);
		failedRepliesLoseNoPage((PullToRefreshListView) main.findViewById(R.id.prlv_min_task), "AVAILABLETASKLIST", 12);
		assertTrue(ShadowToast.showedToast("登录已失效或者已过期,请重新登录!"));
	}

	// ---- helpers

	/** 去接乘客 and its confirmation. */
	private static void start(CharteredTaskActivity trip) {
		trip.findViewById(R.id.btn_commit_start).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Logs the driver in and waits for the 最新行程 tab to list that many tasks. */
	private void tasks(String phone, final int rows) throws Exception {
		main = open(MainActivity.class, logIn(1, phone, "123456"));
		list = ((PullToRefreshListView) main.findViewById(R.id.prlv_min_task)).getRefreshableView();
		// Header and footer views are subtracted, so only task rows are counted.
		await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows);
		await(() -> !waiting()); // the home screen's lists have all answered
	}

	/** Taps a row of the list (1 = the first task) and returns the screen it starts. */
	private Intent tap(int row) {
		// The position counts the header, so 1 is the first task; no row view is needed for the
		// click.
		list.performItemClick(null, row, 0);
		// getNextStartedActivity consumes the intent, so each tap's intent can be read only once.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Opens the charter task of that row, with the phone's first fix already known. */
	private CharteredTaskActivity charter(String phone, int row) throws Exception {
		tasks(phone, row);
		// The fix comes before the screen is built, so its location polling finds a location at
		// once.
		fix(30.25, 120.21);
		ActivityController<CharteredTaskActivity> c = Robolectric.buildActivity(CharteredTaskActivity.class, tap(row));
		screens.add(c);
		c.setup();
		await(() -> CharteredTaskActivity.NOWLOCATION != null);
		return c.get();
	}

	/** A GPS fix as LocationManager reports it (delivered), 10 s after the previous one. */
	private void fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		// Each fix is stamped 10 s after the previous one; for example, the third fix of a test is
		// 30 s ahead of the clock.
		nanos += 10_000_000_000L;
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + nanos);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		// Idling the main looper delivers the fix to the listeners before the helper returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the guide screen and returns its start and end nodes. */
	private BNRoutePlanNode[] guide(final Activity from) throws Exception {
		Intent guide = started(from);
		assertEquals(BNGuideActivity.class.getName(), guide.getComponent().getClassName());
		List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getRoutePlanNodes();
		// The start node comes from the guide intent's extra, and the end node is the last node of
		// the navigation manager's plan.
		return new BNRoutePlanNode[]{(BNRoutePlanNode) guide.getSerializableExtra("routePlanNode"), route.get(route.size() - 1)};
	}

	private static Intent started(final Activity from) throws Exception {
		// peek leaves the intent in place while waiting; the following get then consumes it.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private View prompt() {
		// The prompt is a sibling of the list inside the list's parent, not a child of the list.
		return ((View) main.findViewById(R.id.prlv_min_task).getParent()).findViewById(R.id.tv_task_prompt);
	}

	private static String text(View in, int id) {
		// Reads a TextView by id anywhere under the given view, such as an activity's decor view.
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
