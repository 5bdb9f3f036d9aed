package com.tencent.mtt.engine.clipboard;

import static org.junit.Assert.assertEquals;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clipboard history: copied links and text are kept and listed newest first, once each. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardHistoryTest {
	private ClipboardManagerImpl clipboard;

	@Before
	public void setUp() throws Exception {
		// a fresh engine per test (Robolectric keeps statics between tests; each test has new files)
		Field instance = AppEngine.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
		// as MainPresenter does at start: the background queue that records copied text
		EngineManager.getInstance().startSubsystems();
		clipboard = AppEngine.getInstance().getClipboardManager();
	}

	@Test
	public void copiedLinkIsInTheHistory() throws Exception {
		clipboard.setText("http://127.0.0.1/copied.html");

		ArrayList history = clipboard.getHistory();
		long end = System.currentTimeMillis() + 5000L;
		while (history.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20L);
			history = clipboard.getHistory();
		}
		assertEquals("http://127.0.0.1/copied.html", ((ClipItem) history.get(0)).content);
	}

	@Test
	public void copyingTheSameTextAgainKeepsOneEntry() {
		clipboard.recordOrInsert("same text");
		clipboard.recordOrInsert("same text");
		clipboard.recordOrInsert("other text");
		clipboard.recordOrInsert("other text");

		ArrayList history = clipboard.getHistory();
		assertEquals(2, history.size());
		String first = ((ClipItem) history.get(0)).content;
		String second = ((ClipItem) history.get(1)).content;
		assertEquals(true, !first.equals(second));
		assertEquals(true, first.equals("same text") || first.equals("other text"));
		assertEquals(true, second.equals("same text") || second.equals("other text"));
	}
}
