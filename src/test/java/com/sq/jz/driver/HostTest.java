package com.sq.jz.driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Does the host's part for every test, as a device and the company's server would: Fresco's
 * native loader in test mode, the backend replacement on 127.0.0.1, and HostIP pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	protected static BackendServer backend;

	@BeforeClass
	public static void host() throws Exception {
		SoLoader.setInTestMode();
		int port = Integer.getInteger("backend.port", 3030);
		System.setProperty("HostIP", "http://127.0.0.1:" + port);
		if (backend == null) {
			backend = BackendServer.start(port);
		}
	}

	@Before
	public void seed() {
		backend.reset();
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
