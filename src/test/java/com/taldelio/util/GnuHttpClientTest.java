/*
 * Runs GnuHttpClient against a local HttpServer that records each request as path plus body. The
 * server answers /ok with "Result: OK\nbye" and every other path with "try later". The send helper
 * posts score=10, then idles the main looper until the response handler is called. The expected
 * "Result: OKbye" shows that the handler gets the body's lines joined without their line breaks.
 */
package com.taldelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** U1: the body reaches the handler when the pattern matches, failures go to the backup, non-http URLs are dropped. */
@RunWith(RobolectricTestRunner.class)
public class GnuHttpClientTest {
	private HttpServer server;
	/**
	 * Synchronized because the server's handler thread adds to it while the test thread reads it.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				byte[] body = (path.equals("/ok") ? "Result: OK\nbye" : "try later").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void handlerGetsTheBodyWhenThePatternMatches() throws Exception {
		// With pattern "ok", the /ok answer reaches the handler from the first URL alone, in one
		// request.
		assertEquals("Result: OKbye", send(url("/ok"), null, "ok"));
		assertEquals(Arrays.asList("/ok score=10"), requests);
	}

	@Test
	public void missingPatternOrDeadUrlGoesToTheBackup() throws Exception {
		// /busy answers "try later", which lacks the pattern, so the same body is sent again to
		// the backup /ok.
		assertEquals("Result: OKbye", send(url("/busy"), url("/ok"), "ok"));
		// Binding and then closing a socket leaves a local port with no listener, so the
		// connection is refused. With a null pattern, the backup's answer still reaches the
		// handler.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		assertEquals("Result: OKbye", send("http://127.0.0.1:" + closed.getLocalPort() + "/ok", url("/ok"), null));
		assertEquals(Arrays.asList("/busy score=10", "/ok score=10", "/ok score=10"), requests);
	}

	@Test
	public void nonHttpUrlIsDroppedWithoutACall() throws Exception {
		List<String> dropped = new ArrayList<String>();
		client(dropped).sendHttpRequest("ftp://127.0.0.1:" + server.getAddress().getPort() + "/ok", "score=10", url("/ok"), null);
		// Tasks run one after another, so a task started for the ftp URL would have reached its backup first.
		assertEquals("try later", send(url("/busy"), null, null));
		// Only /busy was hit, so neither the ftp URL nor its backup /ok was tried.
		assertEquals(Arrays.asList("/busy score=10"), requests);
		assertTrue(dropped.isEmpty());
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static GnuHttpClient client(final List<String> handled) {
		GnuHttpClient client = new GnuHttpClient();
		client.setResponseHandler(new GnuResponseHandler() {
			@Override
			public void handle(String result) {
				handled.add(result);
			}
		});
		return client;
	}

	/** Sends score=10 and waits, running the main thread, until the handler is called (null after 10 s). */
	private static String send(String url, String backupUrl, String pattern) throws InterruptedException {
		List<String> handled = new ArrayList<String>();
		client(handled).sendHttpRequest(url, "score=10", backupUrl, pattern);
		long deadline = System.currentTimeMillis() + 10000;
		// Sleeping 10 ms between idles gives the request thread time to answer without spinning.
		while (handled.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// null means the handler was not called within 10 s; later results, if any, are ignored.
		return handled.isEmpty() ? null : handled.get(0);
	}
}
