/*
 * Runs HTTP tasks from HttpTaskFactory.create(1, 0) against an in-process server with three paths:
 * a 302 with a Location, a gzip-encoded text body and a 404 with a body. Each test makes a task,
 * sends a GET through get() with cookies off, reads the body with read() when there is one, and
 * releases the task. setUp runs the program's start before it starts the server.
 */
package com.tencent.mtt.engine.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qbx.LaunchSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpTaskFactory.create(1, 0) (what every task uses) against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

	private HttpServer server;
	private String base;

	/**
	 * Sends the status and the exact body length, then closing the body stream ends the exchange;
	 * with an empty body the length 0 makes the server send a chunked body.
	 */
	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	@Before
	public void setUp() throws IOException {
		// The program's start creates the engine services (the WUP manager supplies the Q-* headers).
		LaunchSupport.startToMain();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/moved", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// base is read when a request arrives, by which time setUp has set it.
				exchange.getResponseHeaders().add("Location", base + "/page");
				reply(exchange, 302, new byte[0]);
			}
		});
		server.createContext("/gzip", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(zipped);
				gzip.write("hello, page".getBytes("UTF-8"));
				// Closing the gzip stream writes its trailer, so the compressed bytes are complete
				// before toByteArray.
				gzip.close();
				exchange.getResponseHeaders().add("Content-Encoding", "gzip");
				exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
				reply(exchange, 200, zipped.toByteArray());
			}
		});
		server.createContext("/missing", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 404, "no such page".getBytes("UTF-8"));
			}
		});
		server.start();
		// base holds the scheme, host and the port the system chose.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Reads 256 bytes at a time until read returns 0 or -1, then decodes as UTF-8.
	 */
	private static String read(CountingInputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		int n;
		while ((n = in.read(buffer, 0, buffer.length)) > 0)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	private HttpResponse2 get(HttpTask task, String path) throws Exception {
		HttpRequest request = new HttpRequest();
		request.setUrl(base + path);
		task.setCookieEnabled(false);
		return task.execute(request);
	}

	@Test
	public void gzipBodyIsInflated() throws Exception {
		HttpTask task = HttpTaskFactory.create(1, 0);
		HttpResponse2 response = get(task, "/gzip");

		assertEquals(200, response.getStatusCode().intValue());
		// The body arrives inflated, so the task decodes the gzip Content-Encoding itself.
		assertEquals("hello, page", read(response.getBody()));
		task.release();
	}

	@Test
	public void redirectIsHandedBackNotFollowed() throws Exception {
		HttpTask task = HttpTaskFactory.create(1, 0);
		HttpResponse2 response = get(task, "/moved");

		assertEquals(302, response.getStatusCode().intValue());
		// The task returns the 302 with its Location rather than the content of /page.
		assertEquals(base + "/page", response.getLocation());
		task.release();
	}

	@Test
	public void errorStatusKeepsTheErrorBody() throws Exception {
		HttpTask task = HttpTaskFactory.create(1, 0);
		HttpResponse2 response = get(task, "/missing");

		assertEquals(404, response.getStatusCode().intValue());
		// A response without a Location header reports null.
		assertNull(response.getLocation());
		// The body of an error status is still readable through getBody().
		assertTrue(read(response.getBody()).contains("no such page"));
		task.release();
	}
}
