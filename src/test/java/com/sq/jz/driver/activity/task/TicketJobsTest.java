/*
 * Tests the ticket-checking screen of a line task by driving it as a driver would. Each test opens
 * the task with openTask, takes the intent that 查看车票 starts, opens TheTicketActivity and waits for
 * its unchecked and checked lists to fill. Passengers are then checked by ticking rows and
 * pressing 确定, or by swiping an ID card through the reader service. The results are read back from
 * the shared backend's child order statuses of order 20. Tests change that backend's orders and
 * the ticket lists in place, so each assertion counts rows from what that test has added.
 */
package com.sq.jz.driver.activity.task;

import static com.sq.jz.driver.activity.task.LineTaskJobsTest.finishing;
import static com.sq.jz.driver.activity.task.LineTaskJobsTest.openTask;
import static com.sq.jz.driver.activity.task.LineTaskJobsTest.rows;
import static com.sq.jz.driver.activity.task.LineTaskJobsTest.shows;
import static com.sq.jz.driver.activity.task.LineTaskJobsTest.stopPolling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.ToneGenerator;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.R;
import com.sq.jz.driver.activity.base.LoginActivity;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.fragment.TecketsFragment;
import com.sq.jz.driver.service.CheckingTicketsService;
import com.telvetor.UsbBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import usbreader.IdCardReader;

/** The ticket screen (检票) of a line task: the passengers, checked by hand or with the ID-card reader. */
public class TicketJobsTest extends HostTest {

	@After
	public void closeTasks() {
		// Every test here opens a task screen through openTask, which records it in
		// LineTaskJobsTest's shared list. Ending those screens here stops one test's location
		// polling from running on into the next test.
		stopPolling();
	}

	@Test
	public void tickedPassengersAreCheckedAndMoveToChecked() throws Exception {
		// The same intent is reused further down to open a fresh screen, whose lists reload from
		// the backend.
		Intent tickets = ticketsOf(openTask("杭州-绍兴专线"));
		TheTicketActivity screen = open(TheTicketActivity.class, tickets);
		ListView unchecked = list(screen, R.id.prlv_the_ticket);
		await(shows(unchecked, 2));
		assertEquals("[张三 330102********1231 成人票 45.0元 上车点:杭州东站, 张小明 330102********5679 儿童票 22.5元 上车点:杭州东站]",
				rows(unchecked, R.id.tv_customer_name, R.id.tv_customer_id, R.id.tv_ticket_types, R.id.tv_ticket_cost,
						R.id.tv_go_str).toString());
		// Position 1 is the first row after the list's header, 张三. The later assertions show him
		// moving to the checked list.
		shadowOf(unchecked).performItemClick(1);
		screen.findViewById(R.id.btn_commit).performClick();
		// 确定 finishes the screen before the reply is known, so the toast is awaited on its own.
		await(finishing(screen));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "检票成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		screen = open(TheTicketActivity.class, tickets);
		unchecked = list(screen, R.id.prlv_the_ticket);
		ListView checked = list(screen, R.id.prlv_orders_list);
		await(shows(unchecked, 1));
		await(shows(checked, 2));
		assertEquals("[张小明]", rows(unchecked, R.id.tv_customer_name).toString());
		// 李四 was already checked before the test began; 张三 is added after him.
		assertEquals("[张三, 李四]", rows(checked, R.id.tv_customer_name).toString());
	}

	@Test
	public void aSwipedIdCardOfAPassengerBeepsAndChecksHisTicket() throws Exception {
		TheTicketActivity screen = open(TheTicketActivity.class, ticketsOf(openTask("杭州-绍兴专线")));
		ListView unchecked = list(screen, R.id.prlv_the_ticket), checked = list(screen, R.id.prlv_orders_list);
		await(shows(unchecked, 2));
		await(shows(checked, 1));
		// Robolectric does not run started services by itself, so the service the screen asked for
		// is built and started by hand.
		ServiceController<CheckingTicketsService> service = startReader(screen);
		try {
			IdCardReader.attach(screen);
			// The card number matches 张三's masked number, 330102********1231.
			IdCardReader.swipe(new IdCardReader.Card("张三", "1", "01", "19880512", "浙江省杭州市上城区解放路1号",
					"330102198805121231", "杭州市公安局上城分局", "20150601", "20350601"));
			await(shows(checked, 2));
		} finally {
			// Destroying the service in finally keeps it from outliving a failed wait.
			service.destroy();
		}
		assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals("[张小明]", rows(unchecked, R.id.tv_customer_name).toString());
		assertEquals("[李四, 张三]", rows(checked, R.id.tv_customer_name).toString());
		// Order 20 holds 张三 and 张小明: 张三's child order is now 7 (checked) and 张小明's is still 5
		// (paid).
		assertEquals("[7, 5]", statuses(20).toString());
	}

	@Test
	public void confirmSendsWhatIsTickedOrSelectedAllAndAsksWhenNothingIs() throws Exception {
		Intent tickets = ticketsOf(openTask("杭州-绍兴专线"));
		TheTicketActivity screen = open(TheTicketActivity.class, tickets);
		await(shows(list(screen, R.id.prlv_the_ticket), 2));
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// With nothing ticked, 确定 only shows the toast; no status on the backend changes.
		assertEquals("[5, 5]", statuses(20).toString());
		// 全选 on more tickets than the screen shows: rows never drawn are checked too
		moreTickets(6, 5);
		screen = open(TheTicketActivity.class, tickets);
		ListView unchecked = list(screen, R.id.prlv_the_ticket);
		await(shows(unchecked, 8));
		// Idling lets the list lay out, so only the rows that fit are drawn. That is why fewer
		// than 8 child views exist before 全选 is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(unchecked.getChildCount() < 8);
		screen.findViewById(R.id.btn_all).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		screen.findViewById(R.id.btn_commit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// All 8 child orders of order 20 must reach status 7, the 6 undrawn-row additions
				// included.
				return "[7, 7, 7, 7, 7, 7, 7, 7]".equals(statuses(20).toString());
			}
		});
	}

	@Test
	public void aCardMatchesTheUncheckedTicketsWithItsNumber() throws Exception {
		TheTicketActivity screen = open(TheTicketActivity.class, ticketsOf(openTask("杭州-绍兴专线")));
		ListView unchecked = list(screen, R.id.prlv_the_ticket), checked = list(screen, R.id.prlv_orders_list);
		await(shows(unchecked, 2));
		await(shows(checked, 1));
		ServiceController<CheckingTicketsService> service = startReader(screen);
		try {
			// 王五 has a ticket on this trip, but not paid: the card only beeps
			IdCardReader.attach(screen);
			IdCardReader.swipe(new IdCardReader.Card("王五", "1", "01", "19751120", "浙江省杭州市富阳区", "330182197511203458",
					"杭州市公安局富阳分局", "20160301", "20360301"));
			await(new Callable<Boolean>() {
				public Boolean call() {
					return !ShadowToneGenerator.getPlayedTones().isEmpty();
				}
			});
		} finally {
			service.destroy();
		}
		assertEquals("[张三, 张小明]", rows(unchecked, R.id.tv_customer_name).toString());
		assertTrue(shows(checked, 1).call());
		// The service instance can still be called directly after destroy, and its ids field holds
		// the comma-joined child order ids of the last lookup.
		CheckingTicketsService reader = service.get();
		// 张小明's card matches only the second unchecked row, so index 1 comes back with id 202.
		assertEquals(1, reader.getIdForCard("330102201506015679"));
		assertEquals("202", reader.ids);
		// every unchecked ticket of the card is sent, the last one's row is the one to move; rows without a number are passed over
		TecketsFragment.PARENTORDERLIST_NOTCHECK.add(ticket(204L, null));
		TecketsFragment.PARENTORDERLIST_NOTCHECK.add(ticket(203L, "330102198805121231"));
		// The list is now [张三 201, 张小明 202, 204 without a number, 203 with 张三's number]. That card
		// matches indexes 0 and 3, so 3 is returned with ids "201,203".
		assertEquals(3, reader.getIdForCard("330102198805121231"));
		assertEquals("201,203", reader.ids);
		// 王五's ticket is not among the unchecked rows: -1 comes back and ids is emptied.
		assertEquals(-1, reader.getIdForCard("330182197511203458"));
		assertEquals("", reader.ids);
	}

	@Test
	public void moreThanAPageOfTicketsComesOnPullUpAndATickSurvivesScrolling() throws Exception {
		Intent tickets = ticketsOf(openTask("杭州-绍兴专线"));
		moreTickets(10, 5);
		// Order 20 now has 12 paid and 11 checked children. Each list's first page shows 10, so a
		// pull-up is needed to load the remaining 2 and 1.
		moreTickets(10, 7);
		TheTicketActivity screen = open(TheTicketActivity.class, tickets);
		ListView unchecked = list(screen, R.id.prlv_the_ticket), checked = list(screen, R.id.prlv_orders_list);
		await(shows(unchecked, 10));
		await(shows(checked, 10));
		// the first ticket ticked, then the list pulled up at its end and scrolled back
		shadowOf(unchecked).performItemClick(1);
		HistoryJobsTest.pullUp((PullToRefreshListView) screen.findViewById(R.id.prlv_the_ticket));
		await(shows(unchecked, 12));
		// The list is scrolled back to the top so that row 1 is drawn again, from a recycled view.
		for (int i = 0; i < 100 && unchecked.getFirstVisiblePosition() > 0; i++) unchecked.scrollListBy(-100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(((CheckBox) unchecked.getChildAt(1 - unchecked.getFirstVisiblePosition()).findViewById(R.id.cb_choose)).isChecked());
		((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
		HistoryJobsTest.pullUp((PullToRefreshListView) screen.findViewById(R.id.prlv_orders_list));
		await(shows(checked, 11));
		screen.findViewById(R.id.btn_commit).performClick();
		await(() -> statuses(20).get(0) == 7);
		// Of the first 12 children, only 张三's became 7. 张小明 and the 10 added paid tickets stay at
		// 5.
		assertEquals("[7, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5]", statuses(20).subList(0, 12).toString());
	}

	@Test
	public void unreadableTicketListsEndTheWait() throws Exception {
		Intent tickets = ticketsOf(openTask("杭州-绍兴专线"));
		unreadable("PASSENGERLIST");
		// Toasts are counted from those already shown, so the two raised by opening this screen
		// are told apart from earlier ones.
		final int toasts = ShadowToast.shownToastCount();
		open(TheTicketActivity.class, tickets);
		await(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("网络繁忙，请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(waiting());
	}

	@Test
	public void checkingAfterTheLoginExpiredOpensTheLoginScreen() throws Exception {
		// The controller is built here, not through open, so the test itself can pause, stop and
		// destroy the screen.
		ActivityController<TheTicketActivity> opened = Robolectric.buildActivity(TheTicketActivity.class,
				ticketsOf(openTask("杭州-绍兴专线"))).setup();
		TheTicketActivity screen = opened.get();
		ListView unchecked = list(screen, R.id.prlv_the_ticket);
		await(shows(unchecked, 2));
		expireLogins();
		// a swiped card of a passenger with an unchecked ticket
		ServiceController<CheckingTicketsService> service = startReader(screen);
		try {
			IdCardReader.attach(screen);
			IdCardReader.swipe(new IdCardReader.Card("张三", "1", "01", "19880512", "浙江省杭州市上城区解放路1号",
					"330102198805121231", "杭州市公安局上城分局", "20150601", "20350601"));
			await(opensLogin());
		} finally {
			service.destroy();
		}
		// a ticked ticket on 确定: the screen closes at once, and is gone when the reply comes
		shadowOf(unchecked).performItemClick(1);
		screen.findViewById(R.id.btn_commit).performClick();
		// The screen finishes at once on 确定. It is destroyed before the reply arrives, and the
		// login screen must still open.
		assertTrue(screen.isFinishing());
		opened.pause().stop().destroy();
		await(opensLogin());
	}

	@Test
	public void returningAfterTheLoginExpiredOpensTheLoginAndShowsNoStaleTickets() throws Exception {
		ActivityController<TheTicketActivity> opened = Robolectric.buildActivity(TheTicketActivity.class,
				ticketsOf(openTask("杭州-绍兴专线"))).setup();
		ListView unchecked = list(opened.get(), R.id.prlv_the_ticket);
		await(shows(unchecked, 2));
		expireLogins();
		// back on the screen (e.g. from the home key), the lists reload and get the expired login
		opened.pause().stop().restart().resume();
		await(opensLogin());
		// After the expired reply, the unchecked list is emptied instead of keeping the earlier
		// two rows.
		await(shows(unchecked, 0));
	}

	@Test
	public void aReaderNotYetAllowedIsAskedForOnceAndReportedMissing() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		UsbDevice reader = IdCardReader.attach(app);
		shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).revokePermission(reader, app.getPackageName());
		// checkUsbDev runs on its own daemon thread, so a call that keeps waiting cannot hold the
		// test run. get fails after 10 seconds if it never returns.
		FutureTask<Integer> check = new FutureTask<Integer>(() -> UsbBase.checkUsbDev(app));
		Thread t = new Thread(check);
		t.setDaemon(true);
		t.start();
		assertEquals(-1, (int) check.get(10, TimeUnit.SECONDS));
	}

	// ---- helpers

	/** n more tickets like the first of order 20, in child status 5 (paid) or 7 (checked). */
	private static void moreTickets(int n, int status) {
		JsonArray kids = backend.row("orders", "parent_order_id", 20).getAsJsonArray("childrenOrders");
		for (int i = 0; i < n; i++) {
			JsonObject k = kids.get(0).getAsJsonObject().deepCopy();
			// The id is 300 plus the current count: with 2 children the first copy gets 302, the
			// next 303, so every added id differs.
			k.addProperty("child_order_id", 300 + kids.size());
			k.addProperty("child_order_status", status);
			kids.add(k);
		}
	}

	/** The login screen is opened (from any screen or service of the app). */
	private static Callable<Boolean> opensLogin() {
		return () -> {
			// Each started intent is taken off the application's queue as it is read. A later call
			// therefore sees only activities started after this one.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
				if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) return true;
			return false;
		};
	}

	/**
	 * A bare ticket carrying only a child order id and a card number, the two fields the reader's
	 * lookup compares.
	 */
	private static ParentOrderTab ticket(Long childOrderId, String card) {
		ParentOrderTab t = new ParentOrderTab();
		t.setCotab_child_order_id(childOrderId);
		t.setCotab_passenger_card(card);
		return t;
	}

	/** The child order statuses of an order, on the backend. */
	static List<Integer> statuses(long orderId) {
		List<Integer> out = new ArrayList<Integer>();
		for (JsonElement k : backend.row("orders", "parent_order_id", orderId).getAsJsonArray("childrenOrders"))
			out.add(k.getAsJsonObject().get("child_order_status").getAsInt());
		return out;
	}

	/** The reader service the ticket screen starts, started as the system would. */
	static ServiceController<CheckingTicketsService> startReader(TheTicketActivity screen) {
		Intent intent;
		// Started services are taken off the screen's queue until the reader's intent is found;
		// any service started before it is passed over.
		do {
			intent = shadowOf(screen).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(CheckingTicketsService.class.getName()));
		// Creates the service and delivers one start command with no flags and start id 1.
		return Robolectric.buildService(CheckingTicketsService.class, intent).create().startCommand(0, 1);
	}

	static ListView list(TheTicketActivity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** 查看车票 on the task screen: the intent it starts. */
	static Intent ticketsOf(OtherTaskActivity task) {
		task.findViewById(R.id.tv_see_ticket).performClick();
		// The ticket screen's intent as the task screen started it; the test opens the screen from
		// it.
		return shadowOf(task).getNextStartedActivity();
	}
}
