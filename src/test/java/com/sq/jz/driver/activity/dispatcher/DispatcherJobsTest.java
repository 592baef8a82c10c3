/*
 * Walks the dispatcher's screens after a role-2 login: the grab list on home, grabbing from the
 * list or from a pushed order, price negotiation, the per-category order lists by status, hiding
 * orders, assigning a free driver and calling the passenger. Tests seed the backend by
 * deep-copying existing order or driver rows under new ids, then reach each screen only as a user
 * would tap to it, through home, orderType, statusList, charterDetails and driverList, each built
 * on the one before. A push is simulated by handing a payload to PushManager and running the next
 * matching SDK intent in DemoIntentService. next reads one started intent without waiting, while
 * started awaits one, so a test uses next to prove that nothing was started.
 */
package com.sq.jz.driver.activity.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;
import com.sq.jz.driver.bean.ParentOrderTab;
import com.sq.jz.driver.getui.DemoIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dispatcher's orders (jobs 10-18 and the client id of 42), from the dispatcher's login on. */
public class DispatcherJobsTest extends HostTest {

	// ---- 10. tab 抢单

	@Test
	public void grabListLoadsRefreshesAndPages() throws Exception {
		// The seeded backend yields four free orders, and row 0's pick-up address is 杭州东站.
		PullToRefreshListView list = list(home(), R.id.prlv_min_task);
		assertEquals(4, rows(list));
		assertEquals("杭州东站", text(row(list, 0), R.id.order_str_add));
		// Eight more orders make twelve free ones. The pull-down reloads a first page of ten, and
		// the pull-up appends the remaining two, for 12.
		for (int k = 0; k < 8; k++) {
			JsonObject o = backend.row("orders", "parent_order_id", 1).deepCopy();
			o.addProperty("parent_order_id", 100 + k);
			o.addProperty("add_time", "2026-12-01 0" + k + ":00");
			backend.table("orders").add(o);
		}
		pull(list, false);
		assertEquals(10, rows(list));
		pull(list, true);
		assertEquals(12, rows(list));
	}

	@Test
	public void grabListPromptAndPagingAfterARefresh() throws Exception {
		PullToRefreshListView list = list(home(), R.id.prlv_min_task);
		View prompt = ((View) list.getParent()).findViewById(R.id.tv_dispatcher_prompt);
		assertEquals(View.GONE, prompt.getVisibility());
		List<JsonObject> mine = new ArrayList<JsonObject>();
		// Every order without a dispatcher is given to dispatcher 2, not the logged-in user 1, so
		// the refresh empties the list and the prompt appears.
		for (JsonObject o : backend.table("orders")) {
			if (!o.has("dispatcher_id")) {
				o.addProperty("dispatcher_id", 2);
				mine.add(o);
			}
		}
		pull(list, false);
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, prompt.getVisibility());
		// twelve free orders again: the prompt goes, and a pull-up after a pull-down asks for page 2
		for (int k = 0; k < 12; k++) {
			JsonObject o = mine.get(0).deepCopy();
			o.remove("dispatcher_id");
			o.addProperty("parent_order_id", 100 + k);
			backend.table("orders").add(o);
		}
		// Twelve rows after the final pull-up means the second pull-down reset paging, so that
		// pull-up fetched page 2 again rather than a later, empty page.
		pull(list, false);
		pull(list, true);
		pull(list, false);
		assertEquals(View.GONE, prompt.getVisibility());
		pull(list, true);
		assertEquals(12, rows(list));
	}

	@Test
	public void grabListLosesNoPageToFailedRepliesAndListsAnOrderWithoutStartTime() throws Exception {
		// Order 1's first child loses order_start_time before the copies are made, so all nine
		// such orders lack it and must still list; with the eight copies there are twelve free
		// orders.
		backend.row("orders", "parent_order_id", 1).getAsJsonArray("childrenOrders").get(0).getAsJsonObject().remove("order_start_time");
		for (int k = 0; k < 8; k++) {
			JsonObject o = backend.row("orders", "parent_order_id", 1).deepCopy();
			o.addProperty("parent_order_id", 100 + k);
			backend.table("orders").add(o);
		}
		PullToRefreshListView list = list(home(), R.id.prlv_min_task);
		assertEquals("西湖文化广场", text(row(list, 1), R.id.order_str_add));
		// failedRepliesLoseNoPage is given the list endpoint TASKFREELIST and the full count of 12
		// free orders.
		failedRepliesLoseNoPage(list, "TASKFREELIST", 12);
	}

	// ---- 11. grab from the list

	@Test
	public void grabsAnOrderFromTheList() throws Exception {
		MainActivity main = home();
		// Row 0 opens the order card dialog. Tapping dialog_news_rob grabs order 2: the backend
		// sets its dispatcher_id to 1, and OrderDetailsActivity opens with that order as the
		// parentOrder extra.
		tapRow(list(main, R.id.prlv_min_task), 0);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("杭州东站", text(card, R.id.orders_str_address));
		assertEquals("800.00元", text(card, R.id.orders_total));
		card.findViewById(R.id.dialog_news_rob).performClick();
		Intent details = started(main);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(2L, (long) ((ParentOrderTab) details.getSerializableExtra("parentOrder")).getParent_order_id());
		assertEquals(1L, backend.row("orders", "parent_order_id", 2).get("dispatcher_id").getAsLong());
		assertEquals("电话议价", text(open(OrderDetailsActivity.class, details), R.id.tv_title));
	}

	@Test
	public void cancelledAndVoidedOrdersAreRefused() throws Exception {
		MainActivity main = home();
		PullToRefreshListView list = list(main, R.id.prlv_min_task);
		// Rows 2 and 3 are a cancelled and a voided order, so each tap only shows a toast: no card
		// with a grab button appears and no screen starts.
		tapRow(list, 2);
		assertEquals("此单用户已取消", ShadowToast.getTextOfLatestToast());
		tapRow(list, 3);
		assertEquals("此单已作废", ShadowToast.getTextOfLatestToast());
		Dialog last = ShadowDialog.getLatestDialog();
		// Passes either when no dialog was ever shown or when the latest dialog has no grab
		// button.
		assertTrue(last == null || last.findViewById(R.id.dialog_news_rob) == null);
		assertNull(next(main));
	}

	@Test
	public void aCardClosedWithBackIsBuiltAgainOnTheNextHomeScreen() throws Exception {
		// The first card is closed with back, then a new home screen is built; the card now shown
		// must belong to the new MainActivity, not to a dialog left over from the first one.
		tapRow(list(home(), R.id.prlv_min_task), 0);
		ShadowDialog.getLatestDialog().onBackPressed();
		MainActivity again = home();
		tapRow(list(again, R.id.prlv_min_task), 0);
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card.isShowing());
		// The dialog's context wraps the activity, so its base context is compared by identity.
		assertSame(again, ((ContextWrapper) card.getContext()).getBaseContext());
		card.findViewById(R.id.dialog_news_close).performClick();
	}

	// ---- 12 and 42. pushed orders, the client id

	@Test
	public void pushedOrderRingsShowsItsCardAndIsGrabbed() throws Exception {
		// ringing is installed before home, so every MediaPlayer the app creates is recorded in
		// creation order.
		final List<ShadowMediaPlayer> players = ringing();
		MainActivity main = home();
		// After the CLIENT_ID intent runs, the users row's user_cid must equal the clientid extra;
		// the upload happens asynchronously, hence the await.
		final String cid = runPushIntent(CLIENT_ID).getStringExtra("clientid");
		await(() -> backend.row("users", "user_id", 1).has("user_cid"));
		assertEquals(cid, backend.row("users", "user_id", 1).get("user_cid").getAsString());

		// Order 1's row is pushed as the message payload; the card must show its grab button while
		// the newest player is STARTED.
		PushManager.deliverPayload(app(), backend.row("orders", "parent_order_id", 1).toString().getBytes(StandardCharsets.UTF_8));
		runPushIntent(MESSAGE);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_news_rob) != null);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("西湖文化广场", text(card, R.id.orders_str_address));
		card.findViewById(R.id.dialog_news_rob).performClick();
		Intent details = started(main);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The orders extra is 0 for this grabbed push, whereas the next test expects 2 for a
		// pushed order awaiting dispatch; order 1's dispatcher_id becomes 1.
		assertEquals(0, details.getExtras().get("orders"));
		assertEquals(1L, backend.row("orders", "parent_order_id", 1).get("dispatcher_id").getAsLong());
	}

	@Test
	public void pushOfAnOrderAwaitingDispatchOpensItAndShortClientIdsStayHome() throws Exception {
		// The short id c123456789 is stored under getui_sdk before home; the users row must still
		// lack user_cid at the end, so no client id reached the backend.
		app().getSharedPreferences("getui_sdk", Context.MODE_PRIVATE).edit().putString("clientid", "c123456789").commit();
		MainActivity main = home();
		runPushIntent(CLIENT_ID);
		// Pushed order 7 awaits dispatch and opens OrderDetailsActivity directly, with orders set
		// to 2 and the title 派车调度.
		PushManager.deliverPayload(app(), backend.row("orders", "parent_order_id", 7).toString().getBytes(StandardCharsets.UTF_8));
		runPushIntent(MESSAGE);
		Intent details = started(main);
		assertEquals(2, details.getExtras().get("orders"));
		assertEquals("派车调度", text(open(OrderDetailsActivity.class, details), R.id.tv_title));
		// The sleep and idle give a late client-id upload time to land; without them the negative
		// check could pass too early.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(backend.row("users", "user_id", 1).has("user_cid"));
	}

	@Test
	public void pushesWithoutChildOrdersAreIgnoredAndEachRingReleasesItsOwnPlayer() throws Exception {
		final List<ShadowMediaPlayer> players = ringing();
		MainActivity main = home();
		runPushIntent(CLIENT_ID);
		// A copy of order 1 is pushed first with an empty childrenOrders array and then with none
		// at all; neither may show a grab card or start a screen.
		JsonObject bare = backend.row("orders", "parent_order_id", 1).deepCopy();
		bare.add("childrenOrders", new JsonArray());
		push(bare);
		bare.remove("childrenOrders");
		push(bare);
		Dialog last = ShadowDialog.getLatestDialog();
		assertTrue(last == null || last.findViewById(R.id.dialog_news_rob) == null);
		assertNull(next(main));
		// the first order rings for 2 s; a second order comes 1 s later; the first ring ends
		push(backend.row("orders", "parent_order_id", 1));
		// The last player in the list was created for this push, and the order sound was
		// registered as 2000 ms long in ringing.
		ShadowMediaPlayer first = players.get(players.size() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		push(backend.row("orders", "parent_order_id", 2));
		ShadowMediaPlayer second = players.get(players.size() - 1);
		// The clock is now 2.5 s after the first push, past its 2 s sound, so the first player
		// must be released (END). The second player is only 1.5 s in and must still be STARTED, so
		// each ring releases its own player rather than the newest one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, second.getState());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_news_close).performClick();
	}

	// ---- 13. 电话议价

	@Test
	public void negotiatesThePrice() throws Exception {
		OrderDetailsActivity details = charterDetails(0, 1); // order 6, grabbed (2)
		assertEquals("电话议价", text(details, R.id.tv_title));
		((EditText) details.findViewById(R.id.ed_input_price)).setText("1200.5");
		((EditText) details.findViewById(R.id.tv_dispatcher_remarks)).setText("含过路费");
		// Submitting returns to MainActivity. The backend stores 1200.5 as 120050.0, a factor of
		// 100, together with the remarks, and the first child order's status moves from 2 to 3.
		details.findViewById(R.id.btn_commit).performClick();
		assertEquals(MainActivity.class.getName(), started(details).getComponent().getClassName());
		JsonObject o = backend.row("orders", "parent_order_id", 6);
		assertEquals(120050.0, o.get("bargain_price").getAsDouble(), 0.001);
		assertEquals("含过路费", o.get("dispatcher_remarks").getAsString());
		assertEquals(3, o.getAsJsonArray("childrenOrders").get(0).getAsJsonObject().get("child_order_status").getAsInt());
	}

	@Test
	public void emptyTooLowOrMalformedPricesAreRefusedAndAnUnreadableReplyEndsTheWait() throws Exception {
		OrderDetailsActivity details = charterDetails(0, 1);
		// An empty price is refused with a toast before any request is sent.
		details.findViewById(R.id.btn_commit).performClick();
		assertEquals("请填写议价后的价格", ShadowToast.getTextOfLatestToast());
		// 0.5 is refused as too low and "." cannot be read as a price; both give the same toast,
		// and the toast is reset before each tap.
		for (String price : new String[]{"0.5", "."}) {
			((EditText) details.findViewById(R.id.ed_input_price)).setText(price);
			ShadowToast.reset();
			details.findViewById(R.id.btn_commit).performClick();
			assertEquals("输入的议价价格有误", ShadowToast.getTextOfLatestToast());
		}
		((EditText) details.findViewById(R.id.ed_input_price)).setText("1200");
		// With DISPATCHERUPPRICE unreadable, the tap goes through busyAfter. After a sleep and
		// idle for any late reply, no screen has started and order 6 still has no bargain_price.
		unreadable("DISPATCHERUPPRICE");
		busyAfter(() -> details.findViewById(R.id.btn_commit).performClick());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(next(details));
		assertFalse(backend.row("orders", "parent_order_id", 6).has("bargain_price"));
	}

	// ---- 14. 车辆订单 by category and status

	@Test
	public void browsesChartersByStatus() throws Exception {
		// Category 1 opens the charter list, whose pager has five status tabs; the 全部 list's first
		// page holds ten orders.
		OrderTypeActivity types = orderType(home(), 1);
		assertEquals("包车订单", text(types, R.id.tv_title));
		TabLayout tabs = (TabLayout) types.findViewById(R.id.tb_name);
		assertEquals(5, tabs.getTabCount());
		assertEquals("全部", tabs.getTabAt(0).getText().toString());
		PullToRefreshListView all = statusList(types, 0);
		assertEquals(10, rows(all));
		assertEquals("SQ202612160016", text(row(all, 0), R.id.tv_orders_id));
	}

	@Test
	public void eachStatusTabListsItsOrdersAndLineBusesAreTheirOwnType() throws Exception {
		MainActivity main = home();
		OrderTypeActivity types = orderType(main, 1);
		// expected[tab][0] is both the tab title and the status tag each row must show, and the
		// remaining entries are the order numbers in list order. Tab 0, 全部, is left empty and
		// skipped by the loop.
		String[][] expected = {{}, {"待派车", "SQ202612140007"}, {"已派车", "SQ202612140014", "SQ202612130008"},
				{"已完成", "SQ202612080013", "SQ202611300009"}, {"已作废", "SQ202612100010"}};
		for (int tab = 1; tab < 5; tab++) {
			assertEquals(expected[tab][0], ((TabLayout) types.findViewById(R.id.tb_name)).getTabAt(tab).getText().toString());
			PullToRefreshListView list = statusList(types, tab);
			assertEquals(expected[tab].length - 1, rows(list));
			for (int i = 0; i < rows(list); i++) {
				assertEquals(expected[tab][i + 1], text(row(list, i), R.id.tv_orders_id));
				assertEquals(expected[tab][0], text(row(list, i), R.id.tv_order_tag));
			}
		}
		// Category 0 lists line-bus orders on their own screen. Row 2 carries the tag 已退款, and
		// tapping row 0 starts nothing.
		OrderTypeActivity buses = orderType(main, 0);
		assertEquals("专线巴士订单", text(buses, R.id.tv_title));
		PullToRefreshListView all = statusList(buses, 0);
		assertEquals("SQ202612170028", text(row(all, 0), R.id.tv_orders_id));
		assertEquals("SQ202612200024 已退款", text(row(all, 2), R.id.tv_orders_id) + " " + text(row(all, 2), R.id.tv_order_tag));
		tapRow(all, 0);
		assertNull(next(buses));
	}

	@Test
	public void statusTabsLoseNoPageToFailedRepliesAndEmptyCleanlyWhenTheLoginExpired() throws Exception {
		// ten orders listed under 待派车, 已派车 and 已完成 alike, ten voided ones, five others hidden: every
		// tab holds 11 or 12 orders and 全部 26, so that a skipped page shows in each count
		for (int k = 0; k < 20; k++) {
			// Copies 0-9 come from order 7 and gain two extra child orders with statuses 5 and 8:
			// status starts at 5, steps by 3 and stops at 11. Each of them therefore lists under
			// three tabs. For copies 10-19, from order 10, the k < 10 condition skips the loop.
			JsonObject o = backend.row("orders", "parent_order_id", k < 10 ? 7 : 10).deepCopy();
			o.addProperty("parent_order_id", 100 + k);
			JsonArray kids = o.getAsJsonArray("childrenOrders");
			for (int status = 5; k < 10 && status <= 8; status += 3) {
				JsonObject kid = kids.get(0).getAsJsonObject().deepCopy();
				kid.addProperty("child_order_status", status);
				kids.add(kid);
			}
			backend.table("orders").add(o);
		}
		// dispatcher_visible 0 hides these five orders from every tab.
		for (int id : new int[]{6, 11, 12, 15, 16}) backend.row("orders", "parent_order_id", id).addProperty("dispatcher_visible", 0);
		OrderTypeActivity types = orderType(home(), 1);
		// Row counts expected after page 2 has loaded, from 全部 to 已作废; every first page shows
		// exactly ten, and for 全部 page 2 reaches 20 of its 26.
		int[] withPage2 = {20, 11, 12, 12, 11};
		JsonObject me = backend.row("users", "user_id", 1);
		// The token is saved once so it can be put back after each tab.
		JsonElement token = me.get("user_token");
		for (int tab = 0; tab < 5; tab++) {
			PullToRefreshListView list = statusList(types, tab);
			assertEquals(10, rows(list));
			failedRepliesLoseNoPage(list, "ORDERLIST", withPage2[tab]);
			me.add("user_token", token); // the dispatcher logs in again for the next tab
		}
	}

	// ---- 15. a charter's details follow its status

	@Test
	public void charterRowOpensItsDetails() throws Exception {
		OrderDetailsActivity details = charterDetails(0, 3); // order 7, awaiting dispatch (4)
		assertEquals("派车调度", text(details, R.id.tv_title));
		assertEquals("杭州未来科技城", text(details, R.id.tv_str_address));
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_commit_driver).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.btn_commit).getVisibility());
	}

	@Test
	public void detailsTitleAndButtonsFollowTheStatus() throws Exception {
		OrderDetailsActivity bargaining = charterDetails(0, 1); // 2
		assertEquals("电话议价", text(bargaining, R.id.tv_title));
		assertEquals(View.VISIBLE, bargaining.findViewById(R.id.btn_commit).getVisibility());
		assertEquals(View.GONE, bargaining.findViewById(R.id.btn_commit_driver).getVisibility());
		assertEquals(View.GONE, bargaining.findViewById(R.id.ll_driver_info).getVisibility());
		// Order 14 is dispatched (status 5): the title is 订单详情, the driver block shows, and
		// neither button does.
		OrderDetailsActivity dispatched = charterDetails(0, 2); // order 14, 5
		assertEquals("订单详情", text(dispatched, R.id.tv_title));
		assertEquals(View.GONE, dispatched.findViewById(R.id.btn_commit).getVisibility());
		assertEquals(View.GONE, dispatched.findViewById(R.id.btn_commit_driver).getVisibility());
		assertEquals(View.VISIBLE, dispatched.findViewById(R.id.ll_driver_info).getVisibility());
	}

	// ---- 16. hide an order

	@Test
	public void deletesADispatchedOrder() throws Exception {
		PullToRefreshListView all = statusList(orderType(home(), 1), 0);
		// While SETNOTVISIBLE answers unreadably, deleting row 2 leaves all ten rows. Once
		// readable, the same tap hides order 14 on the backend and drops it from the list, so the
		// order SQ202612140007 moves up to row 2.
		unreadable("SETNOTVISIBLE");
		busyAfter(() -> row(all, 2).findViewById(R.id.tv_delete).performClick());
		assertEquals(10, rows(all));
		readableAgain();
		row(all, 2).findViewById(R.id.tv_delete).performClick(); // order 14, dispatched (5)
		await(() -> rows(all) == 9);
		assertEquals(0, backend.row("orders", "parent_order_id", 14).get("dispatcher_visible").getAsInt());
		assertEquals("SQ202612140007", text(row(all, 2), R.id.tv_orders_id));
	}

	@Test
	public void anUnassignedOrderIsNotDeleted() throws Exception {
		PullToRefreshListView all = statusList(orderType(home(), 1), 0);
		// Order 6 is still under negotiation (status 2) with no driver, so the delete is refused
		// with a toast, no row disappears and dispatcher_visible stays 1.
		row(all, 1).findViewById(R.id.tv_delete).performClick(); // order 6, grabbed (2)
		assertEquals("此订单还未分配", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows(all));
		assertEquals(1, backend.row("orders", "parent_order_id", 6).get("dispatcher_visible").getAsInt());
	}

	// ---- 17. assign a driver

	@Test
	public void assignsAFreeDriver() throws Exception {
		// Order 7's free drivers list two rows, with 李建国 first. Confirming saves a task linking
		// order 7 to driver 1, shows the 派车成功 toast, finishes the list and returns to
		// MainActivity.
		DriverListActivity drivers = driverList();
		PullToRefreshListView list = list(drivers, R.id.prlv_driver_name);
		assertEquals(2, rows(list));
		assertEquals("李建国", text(row(list, 0), R.id.tv_driver_names));
		tapRow(list, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要将此任务分给李建国吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), started(drivers).getComponent().getClassName());
		assertEquals("派车成功", ShadowToast.getTextOfLatestToast());
		assertTrue(drivers.isFinishing());
		JsonObject task = backend.table("tasks").get(backend.table("tasks").size() - 1);
		assertEquals(7L, task.get("parent_order_id").getAsLong());
		assertEquals(1L, task.get("driver_id").getAsLong());
	}

	@Test
	public void aCarWithTooFewSeatsOrADeclinedConfirmAssignsNobody() throws Exception {
		DriverListActivity drivers = driverList();
		PullToRefreshListView list = list(drivers, R.id.prlv_driver_name);
		int tasks = backend.table("tasks").size();
		// 王秀英's car has 7 seats, fewer than the 20 named in the toast, so no confirm dialog is
		// shown.
		tapRow(list, 1); // 王秀英, 7 seats
		assertEquals("需分配20座以上", ShadowToast.getTextOfLatestToast());
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(last == null || !last.isShowing());
		tapRow(list, 0);
		// Declining must add no task; the sleep and idle give a stray request time to land before
		// the count is compared.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tasks, backend.table("tasks").size());
		assertNull(next(drivers));
	}

	@Test
	public void driverListLosesNoPageToFailedRepliesAndAnUnreadableAssignmentEndsTheWait() throws Exception {
		// Ten more drivers make twelve free ones, so the first page shows ten. An unreadable
		// TASKSAVE reply while confirming row 0 leaves the list open.
		for (int k = 0; k < 10; k++) {
			JsonObject d = backend.row("drivers", "driver_id", 1).deepCopy();
			d.addProperty("driver_id", 100 + k);
			backend.table("drivers").add(d);
		}
		DriverListActivity drivers = driverList();
		PullToRefreshListView list = list(drivers, R.id.prlv_driver_name);
		assertEquals(10, rows(list));
		tapRow(list, 0);
		unreadable("TASKSAVE");
		busyAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		assertFalse(drivers.isFinishing());
		failedRepliesLoseNoPage(list, "FREEDRIVERLIST", 12);
	}

	// ---- 18. call the passenger

	@Test
	public void callsThePassenger() throws Exception {
		OrderDetailsActivity details = charterDetails(0, 3);
		details.findViewById(R.id.btn_call).performClick();
		// The call button starts ACTION_DIAL for the passenger's number; next skips permission
		// prompts, so the dial intent is read directly.
		Intent dial = next(details);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	// ---- the dispatcher's way to each screen, as the user taps it

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs the dispatcher in and opens home, whose tab 抢单 has loaded. */
	private static MainActivity home() throws Exception {
		MainActivity main = open(MainActivity.class, logIn(2, "13800000010", "123456"));
		// The grab list's first load is settled before any test reads its rows.
		idleList(list(main, R.id.prlv_min_task));
		return main;
	}

	/** Tab 车辆订单 → the category row (0 专线巴士, 1 包车, 2 景区直通车). */
	private static OrderTypeActivity orderType(MainActivity main, int category) throws Exception {
		((TabLayout) main.findViewById(R.id.tb_main)).getTabAt(1).select();
		// Idling after selecting tab 1 lets the 车辆订单 page lay out its category list before a row
		// is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		tapRow(list(main, R.id.prlv_history_task), category);
		return open(OrderTypeActivity.class, started(main));
	}

	/** The status tab's list (0 全部 ... 4 已作废), loaded. */
	private static PullToRefreshListView statusList(OrderTypeActivity types, int tab) throws Exception {
		((TabLayout) types.findViewById(R.id.tb_name)).getTabAt(tab).select();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) types.findViewById(R.id.order_pager);
		// The tab's fragment is fetched through the adapter's getItem and its list is returned
		// once waiting() is false, meaning the load has ended.
		View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.prlv_orders_list);
		await(() -> !waiting());
		return list;
	}

	/** 车辆订单 → 包车 → status tab → the row's details. */
	private static OrderDetailsActivity charterDetails(int tab, int row) throws Exception {
		OrderTypeActivity types = orderType(home(), 1);
		tapRow(statusList(types, tab), row);
		return open(OrderDetailsActivity.class, started(types));
	}

	/** Order 7 (派车调度) → 指派 → the free drivers, loaded. */
	private static DriverListActivity driverList() throws Exception {
		// Status tab 1 (待派车), row 0, is order 7, the only order awaiting dispatch in the unseeded
		// backend.
		OrderDetailsActivity details = charterDetails(1, 0);
		details.findViewById(R.id.btn_commit_driver).performClick();
		DriverListActivity drivers = open(DriverListActivity.class, next(details));
		idleList(list(drivers, R.id.prlv_driver_name));
		return drivers;
	}

	/**
	 * Actions of the intents the push SDK sends to DemoIntentService; runPushIntent skips started
	 * services until it meets the one it asks for.
	 */
	private static final String CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID", MESSAGE = "com.igexin.sdk.action.MESSAGE_DATA";

	/** Takes the next intent of that action the push SDK sent to DemoIntentService and runs it there. */
	private static Intent runPushIntent(String action) {
		Intent intent;
		// Started services with other actions are dropped from the queue. If none matches,
		// getNextStartedService returns null and getAction throws NullPointerException.
		do {
			intent = shadowOf(app()).getNextStartedService();
		} while (!action.equals(intent.getAction()));
		assertEquals(DemoIntentService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(DemoIntentService.class, intent).create().startCommand(0, 1);
		return intent;
	}

	/** The order sound lasts 2 s; the players the app creates, in order. */
	private static List<ShadowMediaPlayer> ringing() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Registers the raw weichuli resource as 2000 ms long with no preparation delay, and
		// appends each player's shadow to the returned list as the app creates it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.sq.jz.driver/" + R.raw.weichuli),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	private static void push(JsonObject order) {
		PushManager.deliverPayload(app(), order.toString().getBytes(StandardCharsets.UTF_8));
		runPushIntent(MESSAGE);
		// Idling after the message runs lets the card or screen it triggers be posted before the
		// caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- views

	private static PullToRefreshListView list(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	private static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// The adapter count includes the ListView's header and footer views; subtracting them
		// leaves only data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The laid-out view of a data row (scrolled into sight). */
	private static View row(PullToRefreshListView list, int row) {
		ListView lv = list.getRefreshableView();
		// Data row n sits at adapter position n plus the header count. For example, with one
		// header, row 2 is position 3; if position 1 is the first visible one, the view is child
		// 2. setSelection scrolls the row into view, and 100 ms of looper time lets the list lay
		// it out.
		int position = row + lv.getHeaderViewsCount();
		lv.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	private static void tapRow(PullToRefreshListView list, int row) {
		ListView lv = list.getRefreshableView();
		View view = row(list, row);
		// performItemClick takes the adapter position with headers included, the same offset the
		// listener receives; the id passed is 0.
		lv.performItemClick(view, row + lv.getHeaderViewsCount(), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Dialog root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The next screen the activity started (the system's permission prompts aside), or null. */
	private static Intent next(Activity a) {
		Intent intent;
		do {
			intent = shadowOf(a).getNextStartedActivity();
		} while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
		return intent;
	}

	/** The next screen the activity starts, once a reply has led to it. */
	private static Intent started(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent it found. The first non-permission
		// intent is returned whatever its target, and each poll consumes one intent.
		await(() -> (next[0] = next(a)) != null);
		return next[0];
	}
}
