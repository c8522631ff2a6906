/*
 * Checks MainActivity.sendGAEvent in two phases on one launched activity. While "stat_url" is
 * unset, a call must leave exactly one "EasyTracker" log entry holding the screen, category,
 * action and label as the &cd, &ec, &ea and &el fields. Once "stat_url" points at a local
 * HttpServer, the next call must POST the action, the form-encoded label and the package name
 * there.
 */
package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A9 and U2: one analytics hit per event, and the stat POSTed to "stat_url" only when it is set. */
@RunWith(RobolectricTestRunner.class)
public class SendGAEventTest {
	@Test
	public void eventLogsOneHitAndPostsTheStatOnlyToASetStatUrl() throws Exception {
		final BlockingQueue<String> posted = new LinkedBlockingQueue<String>();
		// Port 0 lets the system pick a free port, which getAddress reads back when the URL is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/stat", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				posted.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			MainActivity activity = AppTest.launch().get();
			// Drops the log entries left by launching, so the count below sees only this event's
			// hit.
			ShadowLog.clear();
			MainActivity.sendGAEvent("Title", "ui_action", "tap start", "stage 1");
			List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("EasyTracker");
			assertEquals(1, hits.size());
			for (String field : new String[] {"&cd=Title", "&ec=ui_action", "&ea=tap start", "&el=stage 1"}) {
				assertTrue(hits.get(0).msg, hits.get(0).msg.contains(field));
			}

			activity.writeSharePreferenceString("stat_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/stat");
			MainActivity.sendGAEvent("Title", "ui_action", "share", "stage 1&2");
			// poll waits up to 10 s because the handler runs on the server's thread. The space and
			// & in "stage 1&2" must arrive form-encoded as + and %26.
			assertEquals("POST action=share&label=stage+1%262&package=com.taldelio.fuwapacainwonderland", posted.poll(10, TimeUnit.SECONDS));
			// The event sent before "stat_url" was set sent nothing.
			assertTrue(posted.isEmpty());
		} finally {
			server.stop(0);
		}
	}
}
