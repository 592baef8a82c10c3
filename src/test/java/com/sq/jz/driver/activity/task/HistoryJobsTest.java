package com.sq.jz.driver.activity.task;

import static com.sq.jz.driver.activity.task.LineTaskJobsTest.rows;
import static com.sq.jz.driver.activity.task.LineTaskJobsTest.shows;
import static com.sq.jz.driver.activity.task.LineTaskJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The driver's past tasks: tab 历史任务 on the home screen. */
public class HistoryJobsTest extends HostTest {

	@Test
	public void pastTasksAreListedTenAPage() throws Exception {
		morePastTasks(9);
		MainActivity main = home();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.prlv_history_task);
		ListView list = pull.getRefreshableView();
		await(shows(list, 10));
		assertEquals("[景区直通车 黄龙体育中心, 专线定制 杭州东站, 包车 杭州东站]",
				rows(list, R.id.tv_history_tag, R.id.tv_address_str).subList(0, 3).toString());
		pullUp(pull);
		await(shows(list, 12));
	}

	@Test
	public void aPastLineTaskShowsItsTotalsAndAPastCharterItsOrder() throws Exception {
		MainActivity main = home();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.prlv_history_task)).getRefreshableView();
		await(shows(list, 3));
		shadowOf(list).performItemClick(2);
		final Activity details = open(TaskDetailsActivity.class, shadowOf(main).getNextStartedActivity());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(details, R.id.tv_checked_in).equals("2张");
			}
		});
		assertEquals("杭州-绍兴专线 2026-12-10 07:30~2026-12-10 09:00 杭州~绍兴 2张 0张 0张 0张 0张",
				texts(details, R.id.tv_task_name, R.id.tv_task_time, R.id.tv_task_city, R.id.tv_tickets_sold,
						R.id.tv_returned_ticket, R.id.tv_ticket_checking, R.id.tv_no_pay, R.id.tv_cancel_ticket));
		shadowOf(list).performItemClick(3);
		Intent charter = shadowOf(main).getNextStartedActivity();
		assertEquals(HistoryTaskActivity.class.getName(), charter.getComponent().getClassName());
		assertEquals("订单详情", text(open(HistoryTaskActivity.class, charter), R.id.tv_title));
	}

	@Test
	public void deletingAPastTaskHidesIt() throws Exception {
		MainActivity main = home();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.prlv_history_task)).getRefreshableView();
		await(shows(list, 3));
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.tv_delete).performClick();
		await(shows(list, 2));
		assertEquals(0, backend.row("tasks", "task_id", 10).get("driver_visible").getAsInt());
		assertEquals("[杭州东站, 杭州东站]", rows(list, R.id.tv_address_str).toString());
	}

	/** A page whose reply cannot be read, then the same page once the server is back, then a refresh after the login expired. */
	@Test
	public void aFailedPageOrAnExpiredLoginLeavesTheListUsable() throws Exception {
		morePastTasks(9);
		PullToRefreshListView pull = (PullToRefreshListView) home().findViewById(R.id.prlv_history_task);
		await(shows(pull.getRefreshableView(), 10));
		failedRepliesLoseNoPage(pull, "DRIVERHISTORYLIST", 12);
		assertTrue(ShadowToast.showedToast("登录已失效或者已过期,请重新登录!"));
	}

	/** The driver backs out of a slow delete's waiting dialog, deletes two rows at once, and a reply cannot be read. */
	@Test
	public void deletingPastTasksWhileTheServerIsSlowOrUnreadable() throws Exception {
		morePastTasks(1);
		ListView list = ((PullToRefreshListView) home().findViewById(R.id.prlv_history_task)).getRefreshableView();
		await(shows(list, 4));
		await(() -> !waiting());
		// the server is busy while the test holds it
		synchronized (backend) {
			delete(list, 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(waiting());
			ShadowDialog.getLatestDialog().onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(waiting());
		}
		await(shows(list, 3));
		// two rows tapped before the screen shows anything; the first one's reply comes in before the second one's
		delete(list, 1);
		for (long end = System.currentTimeMillis() + 30000; backend.row("tasks", "task_id", 6).get("driver_visible").getAsInt() != 0; Thread.sleep(10))
			assertTrue(System.currentTimeMillis() < end);
		synchronized (backend) { // the first one served, the second one waits
			delete(list, 2);
			await(shows(list, 2));
		}
		await(shows(list, 1));
		assertEquals("[2026-11-01 07:30]", rows(list, R.id.tv_task_str_times).toString());
		// the next delete shows the waiting dialog again, and closes it when the reply cannot be read
		unreadable("SETCANNOTVISIBLE");
		synchronized (backend) {
			delete(list, 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(waiting());
		}
		await(() -> ShadowToast.showedToast("网络繁忙，请稍后重试！"));
		assertFalse(waiting());
	}

	@Test
	public void aPastLineTaskWhoseTotalsCannotBeReadClosesTheWaitingDialog() throws Exception {
		MainActivity main = home();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.prlv_history_task)).getRefreshableView();
		await(shows(list, 3));
		await(() -> !waiting());
		unreadable("TASKTOTALSELLINFO");
		shadowOf(list).performItemClick(2);
		Activity details = open(TaskDetailsActivity.class, shadowOf(main).getNextStartedActivity());
		await(() -> ShadowToast.showedToast("网络繁忙，请稍后重试！"));
		assertFalse(waiting());
		assertEquals("2张", text(details, R.id.tv_tickets_sold));
	}

	// ---- helpers

	/** Past line tasks of driver 1 that started in November, one a day. */
	private static void morePastTasks(int n) {
		for (int d = 1; d <= n; d++) {
			JsonObject t = backend.row("tasks", "task_id", 6).deepCopy();
			t.addProperty("task_id", 100 + d);
			t.addProperty("task_start_time", "2026-11-0" + d + " 07:30");
			backend.table("tasks").add(t);
		}
	}

	/** Taps 删除 on that row of the list (1 = the first task). */
	private static void delete(ListView list, int row) {
		list.getAdapter().getView(row, null, list).findViewById(R.id.tv_delete).performClick();
	}

	/** Driver 1 logs in and opens the tab 历史任务. */
	private static MainActivity home() throws Exception {
		MainActivity main = open(MainActivity.class, logIn(1, "13800000001", "123456"));
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tb_main);
		tabs.getTabAt(1).select();
		return main;
	}

	private static String texts(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
		return sb.toString();
	}

	/** The driver's pull-up gesture at the end of the list. */
	static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(100);
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 1;
		for (int dy = 0; dy <= 600; dy += 20)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y - dy, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 600, 0));
	}
}
