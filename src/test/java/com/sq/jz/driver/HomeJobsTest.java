/*
 * Runs the home, about-us and settings screens under Robolectric against the backend server
 * HostTest starts. It checks the user header, the exit confirmation, and the update path from the
 * offer dialog to the installer. Each test logs in, opens the screen the login started, and polls
 * the main looper until replies arrive before tapping dialog buttons. startDownload starts
 * DownloadManagerService from the intent the app sent, keeps it in the service field, and returns
 * the single queued request. finishDownload then plays DownloadManager and the package manager,
 * after which installer reads what the app opened.
 */
package com.sq.jz.driver;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sq.jz.driver.activity.min.AboutUsActivity;
import com.sq.jz.driver.activity.min.MinSettingActivity;
import com.sq.jz.driver.activity.min.UserInfoActivity;
import com.sq.jz.driver.service.DownloadManagerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Issue 7: the home screen, the update offered at start and from 关于我们, leaving the app. */
public class HomeJobsTest extends HostTest {
	/**
	 * The app must set this MIME type on both the download request and the installer intent.
	 */
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	/** Robolectric puts public directories under another root than the external storage itself. */
	@Before
	public void oneExternalStorage() {
		// Runs before each test so the Download directory lies under the storage root the app's
		// file provider maps. That is what makes the expected content URI use the external root.
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
	}

	@Test
	public void homeShowsTheUserAndOpensProfileAndSettings() throws Exception {
		// The avatar path is set on the seeded user before login, so the home screen shows it as
		// the backend URL plus this path.
		backend.row("users", "user_id", 1).addProperty("head_url", "/SQCX/upload/wang.jpg");
		MainActivity main = open(MainActivity.class, logIn(2, "13800000010", "123456"));
		assertEquals("调度小王", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals(backend.url() + "/SQCX/upload/wang.jpg", imageOf(main.findViewById(R.id.sdv_user_avatar)));
		main.findViewById(R.id.sdv_user_avatar).performClick();
		// getNextStartedActivity consumes started intents in order, so the settings check below
		// sees only the intent from its own click.
		assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.img_user_set).performClick();
		assertEquals(MinSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionAtStartIsDownloadedAndInstalled() throws Exception {
		// The server reports version 2 named "1.1". The app's own version name is "1.0", as
		// checked below, so this counts as newer.
		backend.putVersion(2, "1.1", "修复若干问题");
		open(MainActivity.class, logIn(1, "13800000001", "123456"));
		// The offer is found by its message, the update notes, because a loading dialog may be
		// showing at the same time.
		await(() -> shownDialog("修复若干问题") != null);
		AlertDialog offer = shownDialog("修复若干问题");
		// The offer carries its title as a custom title view. The last test relies on this to tell
		// that no offer appeared.
		assertEquals("版本更新", ((TextView) shadowOf(offer).getCustomTitleView()).getText().toString());
		click(offer, BUTTON_POSITIVE);
		DownloadManager.Request request = startDownload();
		assertEquals(backend.url() + "/SQCX/download/app.apk", shadowOf(request).getUri().toString());
		assertEquals(APK_TYPE, shadowOf(request).getMimeType());
		// Signer "aa" matches the signature finishDownload gives the installed app, so the
		// installer is expected to open.
		finishDownload(request, "aa");
		Intent installer = installer();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The installer gets a file provider content URI rather than a file path, so it needs the
		// read grant checked next.
		assertEquals("content://com.sq.jz.driver.fileprovider/external/Download/sqcl.apk", installer.getData().toString());
		assertEquals(APK_TYPE, installer.getType());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void aboutUsOffersTheNewerVersion() throws Exception {
		backend.putVersion(2, "1.1", "修复若干问题");
		logIn(1, "13800000001", "123456");
		unreadable("VERSION"); // a check that cannot be read offers nothing
		open(AboutUsActivity.class, new Intent(app(), AboutUsActivity.class)).findViewById(R.id.rl_app_up).performClick();
		// No dialog at all may be left showing, a loading dialog included.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
		// The version endpoint is restored here so the second about screen can get the real reply.
		readableAgain();
		MinSettingActivity settings = open(MinSettingActivity.class, new Intent(app(), MinSettingActivity.class));
		settings.findViewById(R.id.rl_version_code).performClick();
		// This time about-us is opened through the intent the settings screen started, which
		// covers that route too.
		AboutUsActivity about = open(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
		TextView offer = (TextView) about.findViewById(R.id.tv_version_name);
		// The label changes only after the version reply arrives, so the test polls until it reads
		// 立即更新(1.1).
		await(() -> offer.getText().toString().equals("立即更新(1.1)"));
		about.findViewById(R.id.rl_app_up).performClick();
		click(shownDialog("修复若干问题"), BUTTON_POSITIVE);
		assertEquals(backend.url() + "/SQCX/download/app.apk", shadowOf(startDownload()).getUri().toString());
		// Once the download has started, the update row no longer takes clicks.
		assertFalse(about.findViewById(R.id.rl_app_up).isClickable());
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		MainActivity main = open(MainActivity.class, logIn(1, "13800000001", "123456"));
		// A back press on its own must not finish the activity. It only shows the confirmation,
		// where negative keeps the app and positive closes it.
		back(main);
		assertFalse(main.isFinishing());
		click(shownDialog("您确定要退出吗？"), BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		back(main);
		click(shownDialog("您确定要退出吗？"), BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/** The server's own version offers nothing; the download ends in the installer only for its own id and signer. */
	@Test
	public void sameVersionOffersNothingAndOnlyTheSameSignerIsInstalled() throws Exception {
		Intent home = logIn(1, "13800000001", "123456");
		AboutUsActivity about = open(AboutUsActivity.class, new Intent(app(), AboutUsActivity.class));
		// When the server holds the same version, the app only toasts and the update row stays
		// unclickable.
		await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(about.findViewById(R.id.rl_app_up).isClickable());
		open(MainActivity.class, home);
		// Lets the main looper run for about one second, long enough for a start-up version check
		// to have shown an offer if it were going to.
		long settled = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > settled);
		// No dialog with a custom title, which is how the offer is built, may have been shown.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof AlertDialog && shadowOf((AlertDialog) d).getCustomTitleView() != null);
		}

		backend.putVersion(2, "1.1", "修复若干问题");
		about = open(AboutUsActivity.class, new Intent(app(), AboutUsActivity.class));
		TextView offer = (TextView) about.findViewById(R.id.tv_version_name);
		await(() -> offer.getText().toString().startsWith("立即更新"));
		about.findViewById(R.id.rl_app_up).performClick();
		click(shownDialog("修复若干问题"), BUTTON_POSITIVE);
		DownloadManager.Request request = startDownload();
		// A completion broadcast for an unrelated id, here 999, must leave the service running.
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(service).isStoppedBySelf());
		// Signer "bb" differs from the installed "aa", so no installer starts, but the service
		// still stops itself.
		finishDownload(request, "bb");
		assertNull(installer());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	// ---- the user's and the system's parts

	private DownloadManagerService service;

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the handlers the click posted to the main looper before the test checks their
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(MainActivity main) {
		// Sends both key down and key up, so the activity sees a whole back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The installer the app started (other screens it started are skipped), or null. */
	private static Intent installer() {
		// Drains the queue of started activities, skipping those that are not ACTION_VIEW, and
		// returns null once the queue is empty.
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
			if (Intent.ACTION_VIEW.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	/** The image URI a SimpleDraweeView was given, as its controller's image request names it. */
	static String imageOf(android.view.View view) {
		String s = String.valueOf(((SimpleDraweeView) view).getController());
		int at = s.indexOf("uri=");
		return s.substring(at + 4, s.indexOf(',', at));
	}

	/** Starts the service the app asked for, as the system would, and returns the download it queued. */
	private DownloadManager.Request startDownload() {
		Intent intent = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadManagerService.class.getName(), intent.getComponent().getClassName());
		ServiceController<DownloadManagerService> c = Robolectric.buildService(DownloadManagerService.class, intent);
		// Runs create and then onStartCommand with flags 0 and start id 1, as the system does for
		// a started service.
		service = c.create().startCommand(0, 1).get();
		DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request must be queued, and it is looked up by the id the app saved under
		// download_ID.
		assertEquals(1, shadowOf(dm).getRequestCount());
		return shadowOf(dm).getRequest((Long) pref("download_ID", 0L));
	}

	/**
	 * The system's part: DownloadManager fetches the URI to the destination the request named and
	 * broadcasts completion. Robolectric neither parses APK files nor records the installed app's
	 * signer, so the package manager is told them: this app, signed "aa"; the file, signed as given.
	 */
	private static void finishDownload(DownloadManager.Request request, String signer) throws Exception {
		// Creates the parent directories of the destination the request named, so the copy below
		// can write the file.
		File apk = new File(shadowOf(request).getDestination().getPath());
		apk.getParentFile().mkdirs();
		// The file's bytes are fetched from the request's own URI on the backend, as
		// DownloadManager would.
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		PackageManager pm = app().getPackageManager();
		// The installed app gets signature "aa", and the downloaded archive gets the given signer,
		// so the app's comparison decides whether the installer opens.
		shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{new Signature("aa")};
		PackageInfo archive = new PackageInfo();
		archive.packageName = app().getPackageName();
		archive.signatures = new Signature[]{new Signature(signer)};
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
