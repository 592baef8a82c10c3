package com.sq.jz.driver.activity.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.MainActivity;
import com.sq.jz.driver.R;

import org.junit.Test;

public class LoginJobsTest extends HostTest {

	@Test
	public void driverLogsInAndSeesTheDriverTabs() throws Exception {
		Intent next = logIn(1, "13800000001", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, pref("userType", 0));
		MainActivity main = open(MainActivity.class, next);
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tb_main);
		assertEquals("最新行程", tabs.getTabAt(0).getText().toString());
		assertEquals("历史任务", tabs.getTabAt(1).getText().toString());
		assertEquals("李建国", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
	}
}
