/*
 * Checks three app utilities: OkHttpUtils' asynchronous post against a local HTTP server,
 * TimeUtils.getFormData's date reformatting, and SPUtils' typed preference round trip. The post
 * test starts a JDK HttpServer on a free loopback port. The server records each request's
 * Content-Type and always answers with an HTML page. The test then posts the same map twice, first
 * with only a Long value and then after a File has been added. Each post waits for its own
 * callback before the next one starts, so the recorded types and replies line up by index 0 and 1.
 */
package com.sq.jz.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sq.jz.driver.HostTest;
import com.sq.jz.driver.bean.BaseEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;

public class UtilsRulesTest extends HostTest {

	@Test
	public void postIsAFormUnlessAValueIsAFileAndAnUnreadableReplyArrivesAsNull() throws Exception {
		final List<String> types = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back through getAddress to
		// build the URL; a backlog of 0 takes the system default.
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				types.add(ex.getRequestHeaders().getFirst("Content-Type"));
				// The reply is HTML rather than a BaseEntity body, so the client can't read it
				// into the entity.
				byte[] body = "<html>busy</html>".getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		html.start();
		try {
			String url = "http://127.0.0.1:" + html.getAddress().getPort() + "/x.action";
			Map<String, Object> form = new HashMap<String, Object>();
			// A form holding only non-file values should go out URL-encoded.
			form.put("user.user_id", 1L);
			final List<Object> replies = new ArrayList<Object>();
			post(url, form, replies);
			File avatar = File.createTempFile("avatar", ".jpg");
			// Adding a File value to the same map should switch the second post to multipart.
			form.put("user.avatar", avatar);
			post(url, form, replies);
			// A null entry means onResponse was called with null; onError would have added the
			// exception instead.
			assertNull(replies.get(0));
			assertNull(replies.get(1));
			// The header itself is passed as the message, so a failure shows what was actually
			// sent.
			assertTrue(types.get(0), types.get(0).startsWith("application/x-www-form-urlencoded"));
			assertTrue(types.get(1), types.get(1).startsWith("multipart/form-data"));
		} finally {
			html.stop(0);
		}
	}

	private static void post(String url, Map<String, Object> params, final List<Object> replies) throws Exception {
		// The size before the call lets the wait end only once this post's own callback has added
		// its entry.
		final int before = replies.size();
		OkHttpUtils.getInstance().postForMapAsynchronization(url, params, new OkHttpUtils.RequestCallBack<BaseEntity>() {
			public void onError(Call call, Exception e) {
				replies.add(e);
			}

			public void onResponse(BaseEntity response) {
				replies.add(response);
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return replies.size() > before;
			}
		});
	}

	@Test
	public void aDateIsReformattedAndOneInAnotherFormatGivesNull() {
		// A string in the first pattern is parsed and rendered again in the second pattern, which
		// drops the year.
		assertEquals("12-18 08:30", TimeUtils.getFormData("2026-12-18 08:30", "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
		// A string that doesn't match the input pattern gives null rather than an exception.
		assertNull(TimeUtils.getFormData("2026/12/18", "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
	}

	@Test
	public void prefsAreStoredByTheValuesTypeAndReadByTheDefaultsType() {
		Context c = RuntimeEnvironment.getApplication();
		SPUtils.put(c, "userId", 7L);
		SPUtils.put(c, "userType", 2);
		SPUtils.put(c, "login_status", true);
		SPUtils.put(c, "user_token", "t");
		assertEquals(7L, SPUtils.get(c, "userId", 0L));
		assertEquals(2, SPUtils.get(c, "userType", 0));
		assertEquals(true, SPUtils.get(c, "login_status", false));
		assertEquals("t", SPUtils.get(c, "user_token", ""));
		// Keys that were never stored give back the supplied default, typed like that default.
		assertEquals(0L, SPUtils.get(c, "companyId", 0L));
		assertEquals("", SPUtils.get(c, "userName", ""));
	}
}
