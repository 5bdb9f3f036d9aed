package com.tencent.mtt.engine.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.qbx.LaunchSupport;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Downloads from a server on 127.0.0.1 that honours Range requests.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * SIZE divides by three exactly, so each of three segments spans 100000 bytes.
	 */
	private static final int SIZE = 300000;
	private final byte[] content = new byte[SIZE];
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * chunkDelay is volatile because the test thread sets it while server threads read it between
	 * chunks.
	 */
	private volatile long chunkDelay = 0;
	private HttpServer server;
	private File dir;
	private DownloadManager manager;

	@Before
	public void setUp() throws IOException {
		// The fixed seed gives the same content on every run.
		new Random(7).nextBytes(content);
		// Port 0 lets the system choose a free port; info reads it back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file.bin", new RangeHandler(null));
		server.createContext("/report", new RangeHandler("attachment; filename=\"report.pdf\""));
		// a redirect answer that names no new address
		server.createContext("/moved", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(302, -1);
				ex.close();
			}
		});
		// the file changes on the server after the first answer: later answers carry another ETag,
		// and those for the second and third ranges come a little later
		server.createContext("/changed.bin", new RangeHandler(null) {
			public void handle(HttpExchange ex) throws IOException {
				String range = ex.getRequestHeaders().getFirst("Range");
				// first is read before super.handle records this request's range. So only the very
				// first request of the test is answered with v1.
				boolean first = ranges.isEmpty();
				// Requests that do not start at byte 0 are held for 2 seconds, so the later
				// segments are answered with v2 after the first answer.
				if (range != null && !range.startsWith("bytes=0-")) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}
				ex.getResponseHeaders().add("ETag", first ? "\"v1\"" : "\"v2\"");
				super.handle(ex);
			}
		});
		// Without an executor, the JDK server handles exchanges on its single dispatcher thread.
		// The cached pool lets the segments be served at the same time.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// the program's start creates the engine services (the WUP manager gives the request headers)
		LaunchSupport.startToMain();
		// a Wi-Fi link, so the download may use several connections
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
		dir.mkdirs();
		manager = AppEngine.getInstance().getDownloadManager();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void segmentsRequestEqualRanges() throws Exception {
		// With three segments, the file splits into bytes 0 to 99999, 100000 to 199999 and 200000
		// to 299999.
		DownloadTask task = manager.addTask(info("/file.bin", "file.bin"));
		waitFor(task, 3);

		// the first request probes the whole file; the other two segments follow the split
		assertEquals(3, task.getSegmentCount());
		// The first request is the open-ended probe from byte 0. The first segment goes on from
		// it, so only the other two ranges appear as separate requests.
		assertEquals("bytes=0-", ranges.get(0));
		assertTrue(ranges.contains("bytes=100000-199999"));
		assertTrue(ranges.contains("bytes=200000-299999"));
	}

	@Test
	public void pausedDownloadResumesFromItsOffsets() throws Exception {
		// A 40 ms pause after each 8192-byte chunk slows every connection enough for the pause to
		// land partway through. The test waits until at least 60000 bytes are in.
		chunkDelay = 40;
		DownloadTask task = manager.addTask(info("/file.bin", "file.bin"));
		long until = System.currentTimeMillis() + 30000;
		while (task.getDownloadedBytes() < 60000 && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		manager.pauseTask(task.getTaskId());
		// A second's wait lets the segment threads stop before the paused status, 6, is checked.
		Thread.sleep(1000);
		assertEquals(6, task.getStatus());
		task.saveProgress();
		// The progress file holds a long with the bytes done, followed by three SegmentInfo
		// records.
		File progress = new File(dir, ".file.bin.dltmp");
		List<String> expected = new ArrayList<String>();
		DataInputStream in = new DataInputStream(new FileInputStream(progress));
		long done = in.readLong();
		for (int i = 0; i < 3; i++) {
			SegmentInfo segment = new SegmentInfo();
			segment.readFrom(in);
			// A segment whose position has passed its end is finished and asks for nothing on
			// resume. Position 130000 with end 199999 gives bytes=130000-199999.
			if (segment.position <= segment.end) {
				expected.add("bytes=" + segment.position + "-" + segment.end);
			}
		}
		in.close();
		assertTrue(done > 0 && done < SIZE);

		chunkDelay = 0;
		ranges.clear();
		manager.resumeTask(task);
		waitFor(task, 3);

		// The resumed file must equal the served bytes exactly, which shows that no range was
		// skipped or written twice.
		assertArrayEquals(content, Files.readAllBytes(new File(dir, "file.bin").toPath()));
		// each unfinished segment asks for the rest of its range, from its saved position
		Collections.sort(expected);
		// Both lists are sorted because the segments request their ranges in parallel and in no
		// fixed order.
		List<String> asked = new ArrayList<String>(ranges);
		Collections.sort(asked);
		assertEquals(expected, asked);
		// The progress file is removed once the download completes.
		assertTrue(!new File(dir, ".file.bin.dltmp").exists());
	}

	@Test
	public void fileNameComesFromContentDisposition() throws Exception {
		DownloadTask task = manager.addTask(info("/report", null));
		waitFor(task, 3);

		assertEquals("report.pdf", task.getFileName());
		assertTrue(new File(dir, "report.pdf").exists());
	}

	@Test
	public void redirectWithoutLocationFails() throws Exception {
		DownloadTask task = manager.addTask(info("/moved", "moved.bin"));
		// The 302 carries no Location header and a length of -1 (no body). The test passes only if
		// the task reaches status 5 within 30 seconds.
		waitFor(task, 5);
	}

	@Test
	public void fileChangedOnTheServerIsFetchedAgainWhole() throws Exception {
		DownloadTask task = manager.addTask(info("/changed.bin", "changed.bin"));
		waitFor(task, 3);

		// the download starts again from the first byte, in one piece
		assertArrayEquals(content, Files.readAllBytes(new File(dir, task.getFileName()).toPath()));
	}

	private DownloadInfo info(String path, String name) {
		DownloadInfo info = new DownloadInfo();
		info.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		// A null name leaves the file name to the server's Content-Disposition header.
		info.fileName = name;
		info.savePath = dir.getAbsolutePath();
		return info;
	}

	private static void waitFor(DownloadTask task, int status) throws InterruptedException {
		long until = System.currentTimeMillis() + 30000;
		// The status is polled every 20 ms. If it never matches, the assertion after the loop
		// reports the last status seen.
		while (task.getStatus() != status && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		assertEquals(status, task.getStatus());
	}

	private class RangeHandler implements HttpHandler {
		private final String disposition;

		RangeHandler(String disposition) {
			this.disposition = disposition;
		}

		public void handle(HttpExchange ex) throws IOException {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// With no Range header, or one the pattern does not match, the whole file is served.
			int start = 0;
			int end = SIZE - 1;
			if (range != null) {
				// The pattern accepts both bytes=start-end and the open form bytes=start-. A
				// missing end keeps SIZE - 1.
				Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
				if (m.find()) {
					start = Integer.parseInt(m.group(1));
					if (m.group(2).length() > 0) {
						// The end is capped at the last byte, so a range that runs past the file
						// is cut short.
						end = Math.min(SIZE - 1, Integer.parseInt(m.group(2)));
					}
				}
			}
			if (disposition != null) {
				ex.getResponseHeaders().add("Content-Disposition", disposition);
			}
			ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
			ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + SIZE);
			// Every answer is a 206 whose length is end - start + 1. For bytes=200000-299999 that
			// is 100000 bytes.
			ex.sendResponseHeaders(206, end - start + 1);
			OutputStream out = ex.getResponseBody();
			try {
				// Bytes go out in 8192-byte chunks, with the last one shorter. 100000 bytes make
				// 12 full chunks, 98304 bytes, and one of 1696.
				for (int pos = start; pos <= end; pos += 8192) {
					out.write(content, pos, Math.min(8192, end + 1 - pos));
					out.flush();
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
