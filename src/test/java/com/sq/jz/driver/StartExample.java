/*
 * Runs the app's launcher screen under Robolectric and prints what it shows. host() runs once
 * before the test: it puts SoLoader in test mode and sets the HostIP system property to a local
 * address whose port comes from backend.port, defaulting to 3030. start() then resolves the
 * package's launch intent, builds that activity through setup, and walks its view tree with print.
 */
package com.sq.jz.driver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part (Fresco's loader in test mode, HostIP pointed at the backend
 * replacement), opens the launcher activity as a launcher would, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@BeforeClass
	public static void host() {
		SoLoader.setInTestMode();
		System.setProperty("HostIP", "http://127.0.0.1:" + Integer.getInteger("backend.port", 3030));
	}

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launch intent only names the class, so the class is loaded by name; asSubclass
		// throws ClassCastException if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Depth-first walk. Any view that is not VISIBLE (INVISIBLE or GONE) prunes its whole subtree,
	 * and non-empty TextView text is printed. An AdapterView prints each adapter item's toString
	 * in brackets instead of descending into its children. indent is passed on unchanged, so every
	 * printed line gets the same prefix.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println(indent + "[" + list.getItemAtPosition(i) + "]");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
