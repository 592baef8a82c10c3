/*
 * Exercises the profile and settings screens end to end: renaming and gender, the dispatcher's
 * nickname rules, avatars taken by camera or album through crop and upload, the paged comment list
 * with its rating summary, and cache clearing. Helpers play the user and the system. tap and
 * started follow the intents a click starts, and crop and write act as the crop and camera apps by
 * writing bytes to the URIs the app supplied. fetch reads the uploaded file back from the server.
 * Results are checked on three sides: the backend rows, the preferences read through pref, and the
 * views after a lifecycle cycle.
 */
package com.sq.jz.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sq.jz.driver.activity.min.HeadSetActivity;
import com.sq.jz.driver.activity.min.MinSettingActivity;
import com.sq.jz.driver.activity.min.MyCommentActivity;
import com.sq.jz.driver.activity.min.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Issue 10: profile (name, gender, avatar) and settings (意见反馈, 清理缓存). */
public class ProfileJobsTest extends HostTest {
	/**
	 * Bytes the test writes as the camera's photo. The checks after an upload expect the server to
	 * hold CROPPED, not these.
	 */
	private static final byte[] PHOTO = "photo from the camera".getBytes(StandardCharsets.UTF_8);
	/**
	 * Bytes written as the crop app's output. An upload passes when fetching the saved avatar URL
	 * returns exactly these.
	 */
	private static final byte[] CROPPED = "the cropped 500x500 avatar".getBytes(StandardCharsets.UTF_8);

	@Test
	public void driverRenamesAndSetsGenderAndHomeShowsTheName() throws Exception {
		// Logs in as role 1, the driver, and keeps the controller so the home screen can be
		// stopped and restarted later.
		ActivityController<MainActivity> home = home(1, "13800000001");
		UserInfoActivity info = tap(home.get(), R.id.sdv_user_avatar, UserInfoActivity.class);
		Spinner gender = (Spinner) info.findViewById(R.id.tv_input_sex);
		// The seeded driver starts as 男.
		assertEquals("男", gender.getSelectedItem());
		((EditText) info.findViewById(R.id.ed_input_name)).setText("李建军");
		// Position 2 is the entry the app saves as 女, as the row and preference checks below
		// confirm.
		gender.setSelection(2);
		// Idling delivers the spinner's selection callback before the save is tapped.
		idle();
		info.findViewById(R.id.tv_right_title).performClick();
		// The screen closes only after the server's reply, so the test polls until it finishes.
		await(info::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JsonObject row = backend.row("drivers", "driver_id", 1);
		assertEquals("李建军", row.get("name").getAsString());
		assertEquals("女", row.get("gender").getAsString());
		assertEquals("女", pref("userSex", ""));
		// A full stop, restart and resume of the home screen must show the new name, read again as
		// the screen comes back.
		home.pause().stop().restart().start().resume();
		assertEquals("李建军", ((TextView) home.get().findViewById(R.id.tv_user_name)).getText().toString());
	}

	/** An empty nickname is refused on the spot; the dispatcher edits the nickname only, through USERUPDATAINFO. */
	@Test
	public void nicknameRules() throws Exception {
		logIn(2, "13800000010", "123456");
		UserInfoActivity info = open(UserInfoActivity.class, new Intent(app(), UserInfoActivity.class));
		((EditText) info.findViewById(R.id.ed_input_name)).setText("   ");
		info.findViewById(R.id.tv_right_title).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
		// The dispatcher's screen hides the gender spinner.
		assertEquals(View.GONE, info.findViewById(R.id.tv_input_sex).getVisibility());
		((EditText) info.findViewById(R.id.ed_input_name)).setText("调度老王");
		info.findViewById(R.id.tv_right_title).performClick();
		await(info::isFinishing);
		// The nickname lands in the users row and in the userName preference.
		assertEquals("调度老王", backend.row("users", "user_id", 1).get("nickname").getAsString());
		assertEquals("调度老王", pref("userName", ""));
	}

	@Test
	public void cameraPhotoIsCroppedAndUploaded() throws Exception {
		ActivityController<MainActivity> home = home(1, "13800000001");
		// The profile screen is kept as a controller so it can be paused and resumed after the
		// upload.
		ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class,
				started(home.get(), R.id.sdv_user_avatar, UserInfoActivity.class)).setup();
		HeadSetActivity head = tap(info.get(), R.id.sdv_users_avatar, HeadSetActivity.class);
		// Permissions are granted before the tap, so the app starts the camera at once instead of
		// asking.
		grantCameraAndStorage();
		head.findViewById(R.id.bt_zhaoxiang).performClick();
		Intent camera = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The output URI the app chose. The test writes the photo there as a camera app would.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(photo, PHOTO);
		// The result has no data because the photo already sits at the output URI.
		shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
		// crop also checks that the crop intent names the photo URI as its input.
		crop(head, photo);
		await(head::isFinishing);

		// head_url holds a server path. With the backend URL in front it must equal the driverHead
		// preference.
		String url = backend.url() + backend.row("drivers", "driver_id", 1).get("head_url").getAsString();
		assertEquals(url, pref("driverHead", ""));
		// The server holds the cropped bytes, not the raw photo.
		assertArrayEquals(CROPPED, fetch(url));
		// Pausing and resuming the profile screen makes it show the new avatar URL.
		info.pause().resume();
		assertEquals(url, HomeJobsTest.imageOf(info.get().findViewById(R.id.sdv_users_avatar)));
		home.pause().stop().restart().start().resume();
		assertEquals(url, HomeJobsTest.imageOf(home.get().findViewById(R.id.sdv_user_avatar)));
	}

	/** A refused camera permission opens nothing; the dispatcher's album pick is cropped and uploaded through USERUPDATAINFO. */
	@Test
	public void refusedCameraAndDispatcherAlbum() throws Exception {
		logIn(2, "13800000010", "123456");
		HeadSetActivity head = open(HeadSetActivity.class, new Intent(app(), HeadSetActivity.class));
		head.findViewById(R.id.bt_zhaoxiang).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(head).getLastRequestedPermission();
		// The first of the three answers is a refusal and the other two are grants. The app then
		// toasts the camera failure.
		head.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
				PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals("相机权限获取失败", ShadowToast.getTextOfLatestToast());
		// Drains every started activity, and none of them may be a camera capture.
		for (Intent i; (i = shadowOf(head).getNextStartedActivity()) != null; ) {
			assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
		}

		grantCameraAndStorage();
		head.findViewById(R.id.bt_select_icon).performClick();
		Intent gallery = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The picked URI goes to the crop step unchanged, which crop verifies.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop(head, picked);
		await(head::isFinishing);
		// The dispatcher's avatar lands in the users row and in the userHead preference.
		String url = backend.url() + backend.row("users", "user_id", 1).get("head_url").getAsString();
		assertEquals(url, pref("userHead", ""));
		assertArrayEquals(CROPPED, fetch(url));
	}

	/** A cancelled camera or crop uploads nothing; an upload whose reply cannot be read ends the wait. */
	@Test
	public void cancelledPicturesAndAnUnreadableUpload() throws Exception {
		logIn(1, "13800000001", "123456");
		HeadSetActivity head = open(HeadSetActivity.class, new Intent(app(), HeadSetActivity.class));
		grantCameraAndStorage();
		head.findViewById(R.id.bt_zhaoxiang).performClick();
		Intent camera = shadowOf(head).getNextStartedActivityForResult().intent;
		shadowOf(head).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// After a cancelled camera, either nothing more was started or what was started is not a
		// crop.
		ShadowActivity.IntentForResult next = shadowOf(head).getNextStartedActivityForResult();
		assertFalse(next != null && "com.android.camera.action.CROP".equals(next.intent.getAction()));
		head.findViewById(R.id.bt_select_icon).performClick();
		Intent gallery = shadowOf(head).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(head).getNextStartedActivityForResult().intent;
		// A cancelled crop uploads nothing: no waiting dialog shows and the screen stays open.
		shadowOf(head).receiveResult(crop, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(waiting());
		assertFalse(head.isFinishing());

		// The driver's upload endpoint now answers with an unreadable page. busyAfter then expects
		// the busy toast and no waiting dialog.
		unreadable("DRIVERUPDATA");
		head.findViewById(R.id.bt_select_icon).performClick();
		gallery = shadowOf(head).getNextStartedActivityForResult().intent;
		shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		busyAfter(() -> crop(head, picked));
		assertFalse(head.isFinishing());
		// A failed upload leaves the driver row without a head_url.
		assertFalse(backend.row("drivers", "driver_id", 1).has("head_url"));
	}

	@Test
	public void commentsAreListedAndPagedWithTheDriversRating() throws Exception {
		// Adds nine comments for driver 1 to those the backend already holds. The list then shows
		// 10 on its first page and 12 after the next page.
		for (int i = 0; i < 9; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("comment_id", 100 + i);
			c.addProperty("parent_order_id", 9);
			c.addProperty("driver_id", 1);
			c.addProperty("user_id", 11);
			c.addProperty("comment_level", 5.0);
			c.addProperty("comment_content", "好评" + i);
			c.addProperty("add_time", "2026-11-0" + (i + 1) + " 10:00");
			backend.table("comments").add(c);
		}
		MinSettingActivity settings = tap(home(1, "13800000001").get(), R.id.img_user_set, MinSettingActivity.class);
		MyCommentActivity comments = tap(settings, R.id.rl_about_us, MyCommentActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) comments.findViewById(R.id.prlv_my_comment);
		ListView rows = list.getRefreshableView();
		// shown counts only the comment rows, leaving out the header and footer PullToRefresh
		// adds.
		await(() -> shown(rows).getCount() == 10);
		View first = shown(rows).getView(0, null, rows);
		// The first row comes from the backend's own data, not from the nine added above.
		assertEquals("准时到达，车内干净", ((TextView) first.findViewById(R.id.tv_comment)).getText().toString());
		assertEquals(View.VISIBLE, comments.findViewById(R.id.ll_driver_service).getVisibility());
		// The summary counts come from the server's reply for this driver, 12 comments in all,
		// with a rating of 4.5.
		assertEquals("11次", ((TextView) comments.findViewById(R.id.tv_good_service)).getText().toString());
		assertEquals("0次", ((TextView) comments.findViewById(R.id.tv_middle_service)).getText().toString());
		assertEquals("1次", ((TextView) comments.findViewById(R.id.tv_bad_service)).getText().toString());
		assertEquals("12次", ((TextView) comments.findViewById(R.id.tv_service_num)).getText().toString());
		assertEquals(4.5f, ((RatingBar) comments.findViewById(R.id.driver_ratingbar)).getRating(), 0.01f);
		// a page that cannot be read ends the wait and is asked for again on the next pull-up
		unreadable("COMMENTLIST");
		// pullUp is used instead of HostTest.pull: it keeps dragging from near the bottom until
		// the footer refresh starts.
		busyAfter(() -> pullUp(list));
		readableAgain();
		pullUp(list);
		// The page that failed is asked for again, and it brings the remaining 2 rows.
		await(() -> shown(rows).getCount() == 12);
	}

	@Test
	public void cacheIsClearedOnlyOnConfirm() throws Exception {
		File cached = new File(app().getCacheDir(), "image_cache.0");
		// A 2048-byte file in the cache directory, so the clear has something to delete.
		Files.write(cached.toPath(), new byte[2048]);
		MinSettingActivity settings = tap(home(1, "13800000001").get(), R.id.img_user_set, MinSettingActivity.class);
		settings.findViewById(R.id.rl_clean_cache).performClick();
		// Cancelling the confirmation must leave the file in place.
		click(shownDialog("确认清理缓存？"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cached.exists());
		settings.findViewById(R.id.rl_clean_cache).performClick();
		click(shownDialog("确认清理缓存？"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(cached.exists());
		// After the clear the size label shows a zero size.
		assertEquals("0.0Byte", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
	}

	// ---- the user's and the system's parts

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private static ActivityController<MainActivity> home(int role, String phone) throws Exception {
		// Every account in these tests uses the password 123456.
		return Robolectric.buildActivity(MainActivity.class, logIn(role, phone, "123456")).setup();
	}

	/** Clicks a view and opens the screen of this class that its activity then started. */
	private static <A extends Activity> A tap(Activity from, int view, Class<A> type) {
		return open(type, started(from, view, type));
	}

	private static Intent started(Activity from, int view, Class<?> type) {
		from.findViewById(view).performClick();
		// Drains started intents until one targets the wanted class, skipping others, and fails if
		// none does.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	private static void grantCameraAndStorage() {
		// Granting through the shadow application makes the app's permission checks pass without a
		// request dialog.
		shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** The crop app: takes the picture it was given and writes the cropped one where the intent asks. */
	private static void crop(HeadSetActivity head, Uri picture) throws Exception {
		// The crop intent is the next activity the head screen started for a result.
		Intent crop = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		// The cropped bytes go to the output URI the app chose, since that file is what the app
		// uploads.
		write((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), CROPPED);
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, null);
	}

	private static void write(Uri uri, byte[] data) throws Exception {
		// The content resolver opens the app's URI for writing, as the camera or crop app would.
		try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
			out.write(data);
		}
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies until read reports the end of the stream, then returns all bytes read.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** The list's own rows (PullToRefresh adds its loading views around them). */
	private static android.widget.ListAdapter shown(ListView rows) {
		// Assumes the ListView wraps its adapter in a HeaderViewListAdapter, as it does once
		// header or footer views are added.
		return ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
	}

	/** The user drags the list up until it reaches its end and the footer is pulled out. */
	private static void pullUp(PullToRefreshListView list) {
		boolean pulled = false;
		// Tries up to six drags and stops as soon as one starts a refresh.
		for (int drag = 0; drag < 6 && !pulled; drag++) {
			// Each drag starts 10 pixels above the bottom and moves up 600 pixels in 60 steps of
			// 10 ms.
			float x = list.getWidth() / 2f, y = list.getHeight() - 10;
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 60; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 600, 0));
			// Refreshing is read before idling, because idling can let the reply arrive and end
			// the refresh.
			pulled = list.isRefreshing();
			// Idling one second lets the scroll settle and the page reply arrive before the next
			// drag or check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}
}
