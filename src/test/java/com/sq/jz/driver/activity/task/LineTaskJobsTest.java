package com.sq.jz.driver.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Driver jobs on a line (专线) or scenic (景区) task screen, from the task list on the home screen. */
public class LineTaskJobsTest extends HostTest {
	private static final List<ActivityController<OtherTaskActivity>> opened = new ArrayList<ActivityController<OtherTaskActivity>>();

	@After
	public void closeTasks() {
		stopPolling();
	}

	@Test
	public void openingALineTaskShowsItsRouteStationsAndSeats() throws Exception {
		OtherTaskActivity task = openTask("杭州-绍兴专线");
		MapView map = (MapView) task.findViewById(R.id.bd_map);
		assertEquals("余28张", text(task, R.id.tv_standby_tickets));
		assertEquals("已售3张", text(task, R.id.tv_car_state));
		assertEquals("杭州东站", text(task, R.id.tv_str_add));
		// the driving route through the three stations in order, and a marker on each station
		List<LatLng> route = of(map, Polyline.class).get(0).getPoints();
		double[][] stations = {{30.297261, 120.219375}, {30.17033, 120.27251}, {30.05272, 120.59231}};
		assertEquals(3, route.size());
		for (int i = 0; i < stations.length; i++) {
			assertEquals(stations[i][0], route.get(i).latitude, 1e-9);
			assertEquals(stations[i][1], route.get(i).longitude, 1e-9);
			assertTrue(markerAt(map, stations[i][0], stations[i][1]));
		}
	}

	@Test
	public void departingStartsTheTripTheTraceAndTheHeartbeat() throws Exception {
		final OtherTaskActivity task = depart(openTask("杭州-绍兴专线"));
		assertEquals(View.GONE, task.findViewById(R.id.tv_starting).getVisibility());
		assertEquals(BNGuideActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
		final JsonObject trip = backend.row("bus_informations", "task_id", 2);
		assertEquals(2, backend.row("tasks", "task_id", 2).get("task_status").getAsInt());
		// the trace goes on: the next fix moves the car on this map and is reported as heartbeat
		fix(30.2, 120.25);
		final MapView map = (MapView) task.findViewById(R.id.bd_map);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return trip.has("latitude") && trip.get("latitude").getAsDouble() == 30.2 && markerAt(map, 30.2, 120.25);
			}
		});
		// 导航 plans the route from the car again and opens the guide
		task.findViewById(R.id.tv_navigation).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(task).getNextStartedActivity();
				return next != null && BNGuideActivity.class.getName().equals(next.getComponent().getClassName());
			}
		});
	}

	@Test
	public void sellShowsTheTicketsSoldPerStation() throws Exception {
		Dialog dialog = sell(openTask("杭州-绍兴专线"));
		assertEquals("售票情况", ((TextView) dialog.findViewById(R.id.dialog_news_title)).getText().toString());
		assertEquals("[杭州东站 2张, 萧山汽车站 1张, 绍兴北站 0张]", rows((ListView) dialog.findViewById(R.id.mlv_dialog),
				R.id.tv_station_name, R.id.tv_sell_nums).toString());
	}

	@Test
	public void endingWorkFinishesTheTripAndStopsTheTrace() throws Exception {
		OtherTaskActivity task = depart(openTask("杭州-绍兴专线"));
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		task.findViewById(R.id.tv_ending).performClick();
		await(finishing(task));
		assertEquals("收车成功", ShadowToast.getTextOfLatestToast());
		assertEquals(4, backend.row("tasks", "task_id", 2).get("task_status").getAsInt());
		assertEquals(1, backend.row("bus_informations", "task_id", 2).get("is_delete").getAsInt());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void fillTicketOpensTheForm() throws Exception {
		OtherTaskActivity task = openTask("杭州-千岛湖景区直通车");
		task.findViewById(R.id.btn_tickets).performClick();
		Activity form = open(FillTicketActivity.class, shadowOf(task).getNextStartedActivity());
		assertEquals("补票", text(form, R.id.tv_title));
	}

	@Test
	public void withoutAnyLocationFixTheTripStartsAndNavigationAsksToRetryWithoutEndlessWaiting() throws Exception {
		OtherTaskActivity.NOWLOCATION = null; // no fix since the app started (the field outlives earlier tests' screens)
		final OtherTaskActivity task = tapTask("杭州-绍兴专线");
		final MapView map = (MapView) task.findViewById(R.id.bd_map);
		await(() -> of(map, Polyline.class).size() == 1);
		// 发车 refused (the trip was started meanwhile): the refusal is shown and the wait ends
		backend.row("tasks", "task_id", 2).addProperty("task_status", 2);
		askToDepart(task);
		await(() -> "该任务已出车".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(waiting());
		// 发车 accepted: the trip starts, with no place to plan a route from; 导航 asks to try again
		backend.row("tasks", "task_id", 2).addProperty("task_status", 1);
		depart(task);
		assertNull(shadowOf(task).getNextStartedActivity());
		task.findViewById(R.id.tv_navigation).performClick();
		assertEquals("操作频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(task).getNextStartedActivity());
		// the location is polled every 5 s and still not found: no waiting dialog comes up for it
		final long polled = System.currentTimeMillis() + 6000;
		await(() -> System.currentTimeMillis() > polled);
		assertFalse(waiting());
	}

	@Test
	public void unreadableStationsOrSalesEndTheWait() throws Exception {
		unreadable("GETSCHEDULESSTATIONINFO");
		unreadable("TASKSELLINFO");
		fix(30.29, 120.21);
		OtherTaskActivity task = tapTask("杭州-绍兴专线");
		await(() -> "网络繁忙，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(waiting());
		busyAfter(() -> task.findViewById(R.id.tv_sell_ticket).performClick());
	}

	@Test
	public void endingWorkOfATripWhoseRecordDidNotArriveAsksToRetry() throws Exception {
		backend.row("tasks", "task_id", 2).addProperty("task_status", 2);
		unreadable("DRIVERGETCARLOCATION");
		OtherTaskActivity task = openTask("杭州-绍兴专线");
		await(() -> "网络繁忙，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		task.findViewById(R.id.tv_ending).performClick();
		assertEquals("操作频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.row("tasks", "task_id", 2).get("task_status").getAsInt());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void leavingByTheBackTitleStopsTheTrace() throws Exception {
		OtherTaskActivity task = openTask("杭州-绍兴专线");
		OtherTaskActivity.RefreshThread polling = task.refreshThread;
		task.findViewById(R.id.tv_left_title).performClick();
		assertTrue(task.isFinishing());
		close(task);
		assertFalse(polling.refresh);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void sellOnTheNextTaskScreenShowsItsOwnDialog() throws Exception {
		OtherTaskActivity first = openTask("杭州-绍兴专线");
		sell(first).onBackPressed();
		first.findViewById(R.id.tv_left_title).performClick();
		close(first);
		final OtherTaskActivity next = screen(first.getIntent());
		final MapView map = (MapView) next.findViewById(R.id.bd_map);
		await(() -> of(map, Polyline.class).size() == 1);
		assertSame(next, ((ContextWrapper) sell(next).getContext()).getBaseContext());
	}

	// ---- helpers

	/** Ends the task screens a test opened and their location polling: the threads would outlive its application. */
	static void stopPolling() {
		for (ActivityController<OtherTaskActivity> c : opened) {
			if (c.get().refreshThread != null) c.get().refreshThread.refresh = false;
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		opened.clear();
	}

	/** The system's part when a task screen has finished: it is paused, stopped and destroyed. */
	static void close(OtherTaskActivity task) {
		for (ActivityController<OtherTaskActivity> c : opened) if (c.get() == task) c.pause().stop().destroy();
	}

	/** 售票: the dialog of tickets sold, once shown. */
	static Dialog sell(OtherTaskActivity task) throws Exception {
		task.findViewById(R.id.tv_sell_ticket).performClick();
		await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.mlv_dialog) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	static Callable<Boolean> shows(final ListView list, final int rows) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		};
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	/** The texts of the given views in each row of the list (headers and footers left out). */
	static List<String> rows(ListView list, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
			out.add(sb.toString());
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Overlay> List<T> of(MapView map, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Overlay o : map.getMap().getOverlays()) if (type.isInstance(o)) out.add((T) o);
		return out;
	}

	private static boolean markerAt(MapView map, double lat, double lon) {
		for (Marker m : of(map, Marker.class))
			if (m.getPosition().latitude == lat && m.getPosition().longitude == lon) return true;
		return false;
	}

	/** 发车 and its confirmation; returns when the screen shows the trip started. */
	static OtherTaskActivity depart(final OtherTaskActivity task) throws Exception {
		askToDepart(task);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return task.findViewById(R.id.tv_ending).getVisibility() == View.VISIBLE;
			}
		});
		return task;
	}

	/** 发车 and its confirmation. */
	static void askToDepart(OtherTaskActivity task) {
		task.findViewById(R.id.tv_starting).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否现在出车？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** As driver 1 with a GPS fix: opens the task, and returns when its route and the car are on the map. */
	static OtherTaskActivity openTask(String route) throws Exception {
		fix(30.29, 120.21);
		final OtherTaskActivity task = tapTask(route);
		final MapView map = (MapView) task.findViewById(R.id.bd_map);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return of(map, Polyline.class).size() == 1 && markerAt(map, 30.29, 120.21);
			}
		});
		return task;
	}

	/** Logs in as driver 1, and taps the task's row in 最新行程 on the home screen: the task screen it opens. */
	static OtherTaskActivity tapTask(String route) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = open(MainActivity.class, logIn(1, "13800000001", "123456"));
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.prlv_min_task)).getRefreshableView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 2;
			}
		});
		await(() -> !waiting()); // the home screen's lists have all answered
		int row = 1;
		while (!rows(list, R.id.tv_orders_route).get(row - 1).equals(route)) row++;
		shadowOf(list).performItemClick(row);
		return screen(shadowOf(main).getNextStartedActivity());
	}

	/** Opens the task screen an intent names, as the system would. */
	static OtherTaskActivity screen(Intent intent) {
		ActivityController<OtherTaskActivity> c = Robolectric.buildActivity(OtherTaskActivity.class, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** A GPS fix, as the device's location provider reports it. */
	static void fix(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
	}
}
