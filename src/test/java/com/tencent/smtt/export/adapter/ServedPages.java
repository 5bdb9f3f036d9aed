/*
 * Runs a local HttpServer on a free port that answers from two maps keyed by request path. A path
 * that is not in the maps gets a 404 with "not found" as HTML. add and addFile fill the maps and
 * return the full URL. The static helpers finish a load the program asked of the current tab's
 * WebView. finishLoad first pushes a history entry for the last loaded URL, while finishStep uses
 * the entry that back or forward already made current. Both then call report, which fetches the
 * page, extracts its title, calls the WebView's clients and runs the looper, so the program has
 * reacted before the caller asserts.
 */
package com.tencent.smtt.export.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.qbx.LaunchSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowWebView;

/**
 * Pages served by an HTTP server on 127.0.0.1, and the page-loading half of the web engine that
 * the host's WebView does not have: the platform WebView here only records what it is asked for,
 * so a load is finished by fetching the page from the server and reporting it to the WebView's
 * clients in the engine's order (started, history updated, title, finished).
 */
public final class ServedPages {

	private final HttpServer server;
	/**
	 * Keys are request paths such as "/a.html"; types holds the content type for the same path.
	 */
	private final Map<String, byte[]> pages = new HashMap<String, byte[]>();
	private final Map<String, String> types = new HashMap<String, String>();

	public ServedPages() throws IOException {
		// Port 0 lets the system pick a free port; addFile reads it back to build addresses.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// A path that is not in pages gets the "not found" body, the default HTML type and
				// a 404 below.
				byte[] body = pages.containsKey(path) ? pages.get(path) : "not found".getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", types.containsKey(path) ? types.get(path) : "text/html; charset=utf-8");
				// The content length is the body's exact size.
				exchange.sendResponseHeaders(pages.containsKey(path) ? 200 : 404, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	/** Serves a page with that title and body under path; returns its address. */
	public String add(String path, String title, String body) throws IOException {
		// The title and body are inserted unescaped; add("/a", "A", "hi") serves
		// "<html><head><title>A</title></head><body>hi</body></html>", and report reads "A" back.
		return addFile(path, "text/html; charset=utf-8",
				("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>").getBytes("UTF-8"));
	}

	/** Serves those bytes as that content type under path; returns its address. */
	public String addFile(String path, String type, byte[] body) {
		// Adding the same path again replaces both its bytes and its type.
		pages.put(path, body);
		types.put(path, type);
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** The platform WebView of the current tab. */
	public static WebView currentWebView() {
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		return (WebView) page.getWebView().getWebViewInstance();
	}

	/** Finishes the load the program last asked of the web view: a new history entry. */
	public static void finishLoad(WebView platform) throws IOException {
		// The last URL the program loaded becomes the newest history entry, and so the current
		// one.
		String url = shadowOf(platform).getLastLoadedUrl();
		shadowOf(platform).pushEntryToHistory(url);
		report(platform, url);
	}

	/** Shows the entry the web view stepped to (back / forward). */
	public static void finishStep(WebView platform) throws IOException {
		// No entry is pushed, because back or forward has already moved the history; getUrl()
		// gives the entry now current.
		report(platform, platform.getUrl());
	}

	private static void report(WebView platform, String url) throws IOException {
		// The page is fetched over real HTTP; for a status of 400 or more, getInputStream()
		// throws, so the error stream is read instead.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream html = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read() returns -1 at the end of the stream; with a 4096-byte buffer it never returns 0,
		// so the loop stops only at the end.
		for (int n; (n = in.read(buf)) > 0;) {
			html.write(buf, 0, n);
		}
		in.close();
		// The non-greedy match takes the first title; with no DOTALL flag, a title that spans
		// lines is not found, and the URL is reported as the title instead.
		Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html.toString("UTF-8"));
		ShadowWebView shadow = shadowOf(platform);
		// The favicon is null and the history update is not marked as a reload.
		shadow.getWebViewClient().onPageStarted(platform, url, null);
		shadow.getWebViewClient().doUpdateVisitedHistory(platform, url, false);
		shadow.getWebChromeClient().onReceivedTitle(platform, title.find() ? title.group(1) : url);
		shadow.getWebViewClient().onPageFinished(platform, url);
		// Runs the program's posted work so that its reaction to these callbacks is done before
		// the caller checks it.
		LaunchSupport.runLooper(300);
	}
}
