package com.tencent.mtt.ui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.bookmark2.PageSupport;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog2.MainMenuTest;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

/**
 * Downloads a user starts from a page served on 127.0.0.1: each goes through the save dialog (107)
 * and is handled on the downloads page (106) with its own controls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageDownloadsTest {
	private static final int SIZE = 300000;
	private final byte[] video = new byte[SIZE];
	private volatile long chunkDelay = 60;
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws IOException {
		new Random(3).nextBytes(video);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page.html", new Body("text/html", "<a href=\"notes.txt\">notes</a>".getBytes()));
		server.createContext("/notes.txt", new Body("text/plain", "a downloaded text\n".getBytes()));
		server.createContext("/lost.pdf", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		});
		server.createContext("/trailer.mp4", new RangeHandler());
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void downloadsFromAPageAreListedPausedResumedAndRenamed() throws Exception {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), base + "/page.html");
		TabPageView tab = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		ShadowWebView web = shadowOf((WebView) tab.getWebView().getWebViewInstance());

		DownloadTask notes = download(web, "/notes.txt", "text/plain", 18);
		waitFor(notes, 3);
		DownloadTask lost = download(web, "/lost.pdf", "application/pdf", -1);
		waitFor(lost, 5);
		DownloadTask trailer = download(web, "/trailer.mp4", "video/mp4", SIZE);
		waitForBytes(trailer);
		// the periodic check (a timer, once a second) posts the running download's progress
		Thread.sleep(1500);
		LaunchSupport.runLooper(300);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull("progress notification", shadowOf(notifications).getNotification(trailer.getTaskId()));

		// the main menu's downloads item opens 106: the finished row is listed beside the failed
		// and the running ones
		MainMenuTest.tap(AppEngine.getInstance().getActivity().getWindow().getDecorView(),
				(UiComponent) field(AppEngine.getInstance().getToolBar(), "menuButton"));
		UiComponent menuPanel = ((UiComponent) field(MenuDialog.getInstance(), "pluginGroupItem")).getParent();
		MainMenuTest.tap(MenuDialog.getInstance().getWindow().getDecorView(), itemWithAction(menuPanel, 200));
		DownloadManagerDialog page = (DownloadManagerDialog) AppEngine.getInstance().getPageManager().getDialogById(106);
		assertTrue(page.isShowing());
		assertNotNull(rowOf(page, lost));
		assertNotNull(rowOf(page, trailer));
		assertNotNull("finished row", rowOf(page, notes));

		// a tap on the running row pauses it, a second one resumes it to the end
		PageSupport.tap(page, rowOf(page, trailer));
		assertEquals(6, trailer.getStatus());
		chunkDelay = 0;
		PageSupport.tap(page, rowOf(page, trailer));
		waitFor(trailer, 3);
		assertArrayEquals(video, Files.readAllBytes(new File(trailer.getSaveDir(), "trailer.mp4").toPath()));
		// two passes of the periodic check later, the finished download has no progress file
		Thread.sleep(2500);
		assertFalse(new File(trailer.getSaveDir(), ".trailer.mp4.dltmp").exists());
		LaunchSupport.runLooper(1500);
		assertNotNull("finished row", rowOf(page, notes));
		assertNotNull("finished row", rowOf(page, trailer));

		// the files tab: a long press enters edit mode, a row's details icon opens its info (120),
		// whose rename item asks for the new name
		PageSupport.tap(page, ((UiComponent) field(page, "tabView")).getChildAt(1));
		fileRow(page, "notes.txt").invokeAction();
		drawFrames(page, 1000);
		PageSupport.tap(page, (UiComponent) field(fileRow(page, "notes.txt"), "listView"));
		FileInfoDialog info = (FileInfoDialog) AppEngine.getInstance().getPageManager().getDialogById(120);
		PageSupport.tap(info, (UiComponent) field(info, "renameItem"));
		ActionDialog rename = (ActionDialog) ShadowDialog.getLatestDialog();
		((EditField) field(rename, "pendingInputView")).setText("kept-notes.txt");
		PageSupport.tap(rename, rename.leftMessageView);
		assertTrue(new File(notes.getSaveDir(), "kept-notes.txt").exists());
		assertFalse(new File(notes.getSaveDir(), "notes.txt").exists());
		// the rename closes the dialog, and the row shows the new name
		assertFalse(rename.isShowing());
		assertNotNull(fileRow(page, "kept-notes.txt"));
	}

	/**
	 * The page's link to path ends in a download: the engine hands it to the tab's listener, and
	 * the save dialog's download button starts it.
	 */
	private DownloadTask download(ShadowWebView web, String path, String mime, long length) throws Exception {
		web.getDownloadListener().onDownloadStart(base + path, "test", null, mime, length);
		LaunchSupport.runLooper(500);
		DownloadSelectWindow save = (DownloadSelectWindow) AppEngine.getInstance().getPageManager().getDialogById(107);
		assertTrue(save.isShowing());
		TextControl button = (TextControl) field(save, "downloadBtn");
		assertEquals("Download", button.getText());
		PageSupport.tap(save, button);
		DownloadTask task = AppEngine.getInstance().getDownloadManager().findTaskByUrl(base + path);
		assertNotNull(task);
		return task;
	}

	private static void waitFor(DownloadTask task, int status) {
		long until = System.currentTimeMillis() + 30000;
		while (task.getStatus() != status && System.currentTimeMillis() < until) {
			LaunchSupport.runLooper(100);
		}
		assertEquals(status, task.getStatus());
	}

	private static void waitForBytes(DownloadTask task) {
		long until = System.currentTimeMillis() + 30000;
		while ((task.getStatus() != 2 || task.getDownloadedBytes() < 20000) && System.currentTimeMillis() < until) {
			LaunchSupport.runLooper(100);
		}
		assertEquals(2, task.getStatus());
	}

	private static AppCenterItem rowOf(DownloadManagerDialog page, DownloadTask task) {
		for (int i = 0; i < page.downloadList.getChildCount(); i++) {
			UiComponent child = page.downloadList.getChildAt(i);
			if (child instanceof AppCenterItem && ((AppCenterItem) child).getInfo() == task) {
				return (AppCenterItem) child;
			}
		}
		return null;
	}

	private static DownloadPanelView fileRow(DownloadManagerDialog page, String name) throws Exception {
		for (Object c : ((UiComponent) field(page, "fileList")).getChildren()) {
			if (c instanceof DownloadPanelView && ((DownloadPanelView) c).getSelectedFile() != null
					&& name.equals(((DownloadPanelView) c).getSelectedFile().getName())) {
				return (DownloadPanelView) c;
			}
		}
		return null;
	}

	/** The first control with that action id in the tree under parent. */
	private static ClickableControl itemWithAction(UiComponent parent, int actionId) {
		for (Object child : parent.getChildren()) {
			if (child instanceof ClickableControl && ((ClickableControl) child).actionId == actionId) {
				return (ClickableControl) child;
			}
			if (child instanceof UiComponent && ((UiComponent) child).getChildren() != null) {
				ClickableControl found = itemWithAction((UiComponent) child, actionId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Lets 10 ms pass after each frame's tasks (the page's animations repost themselves and read
	 * the clock), drawing the page as a device draws it.
	 */
	private static void drawFrames(android.app.Dialog page, int millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int t = 0; t < millis; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			for (int n = 0; n < 200 && !looper.isIdle(); n++) {
				looper.runOneTask();
			}
			if (t % 100 == 0) {
				LaunchSupport.drawToBitmap(page.getWindow().getDecorView());
			}
		}
	}

	private static class Body implements HttpHandler {
		private final String type;
		private final byte[] body;

		Body(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		public void handle(HttpExchange ex) throws IOException {
			ex.getResponseHeaders().add("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Serves the video in ranges, slowly while chunkDelay is set. */
	private class RangeHandler implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			String range = ex.getRequestHeaders().getFirst("Range");
			int start = 0;
			int end = SIZE - 1;
			if (range != null) {
				Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
				if (m.find()) {
					start = Integer.parseInt(m.group(1));
					if (m.group(2).length() > 0) {
						end = Math.min(SIZE - 1, Integer.parseInt(m.group(2)));
					}
				}
			}
			ex.getResponseHeaders().add("Content-Type", "video/mp4");
			ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + SIZE);
			ex.sendResponseHeaders(206, end - start + 1);
			OutputStream out = ex.getResponseBody();
			try {
				for (int pos = start; pos <= end;) {
					// past the middle, a slow download trickles on, so it is still running however
					// long the test takes to reach its row
					int n = Math.min(chunkDelay > 0 && pos >= SIZE / 2 ? 64 : 4096, end + 1 - pos);
					out.write(video, pos, n);
					out.flush();
					pos += n;
					if (chunkDelay > 0) {
						Thread.sleep(chunkDelay);
					}
				}
			} catch (Exception e) {
				// the client stopped reading (pause)
			} finally {
				ex.close();
			}
		}
	}
}
