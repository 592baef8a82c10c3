/*
 * Checks that the app runs as ShaoQiDriverApplication and that the first MAIN/LAUNCHER activity
 * resolved for the package is LoginActivity. A freshly set-up LoginActivity must show the title 登录
 * and a role spinner of exactly three entries: the prompt 请选择身份 at position 0, then 司机 and 调度员.
 */
package com.sq.jz.driver.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Spinner;
import android.widget.TextView;

import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.R;
import com.sq.jz.driver.application.ShaoQiDriverApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StartTest extends HostTest {

	@Test
	public void launcherShowsTheLoginForm() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ShaoQiDriverApplication);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.sq.jz.driver");
		// Only the first resolved activity is checked; get(0) throws if the package declares no
		// launcher activity.
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
		Spinner roles = (Spinner) login.findViewById(R.id.sp_choose_role);
		assertEquals(3, roles.getCount());
		assertEquals("请选择身份", roles.getItemAtPosition(0));
		assertEquals("司机", roles.getItemAtPosition(1));
		assertEquals("调度员", roles.getItemAtPosition(2));
	}
}
