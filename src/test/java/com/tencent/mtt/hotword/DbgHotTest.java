package com.tencent.mtt.hotword;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.WupServer;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hot words from the running program: fetched from the stand-in server on 127.0.0.1, shown on the
 * hot-word page (105), and a clicked hot word opens a search in the current tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DbgHotTest {
	private WupServer server;

	@Before
	public void setUp() throws Exception {
		this.server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
	}

	@After
	public void tearDown() {
		this.server.stop();
	}

	@Test
	public void hotWordsShownOnPage105AndOneOpensASearch() throws Exception {
		LaunchSupport.startToMain();
		long end = System.currentTimeMillis() + 15000;
		while (AppEngine.getInstance().getHotWordStore().getHotWords(1).size() < 3 && System.currentTimeMillis() < end) {
			LaunchSupport.runLooper(200);
		}

		Object rsp = com.tencent.mtt.engine.EngineManager.getInstance().getResourceLoader().getSearchTypeRsp();
		System.out.println("DBG0 rsp=" + rsp + (rsp == null ? "" : " infos=" + ((MTT.SearchTypeRsp) rsp).getSearchTypeInfos()) + " store1=" + AppEngine.getInstance().getHotWordStore().getHotWords(1).size() + " reqs=" + server.requests + " sel=" + AppEngine.getInstance().getSearchEngineManager().getSelectedIndex());
		HotWordDialog dialog = (HotWordDialog) AppEngine.getInstance().getPageManager().showPage(105, null, null, null);
		LaunchSupport.runLooper(500);
		MessageItemView row = null;
		Field f = HotWordDialog.class.getDeclaredField("itemViews");
		f.setAccessible(true);
		List rows = new ArrayList((List) f.get(dialog));
		for (Object o : rows) {
			if ("weather tomorrow".equals(((MessageItemView) o).getText())) {
				row = (MessageItemView) o;
			}
		}
		StringBuilder sb = new StringBuilder("DBG store1=" + AppEngine.getInstance().getHotWordStore().getHotWords(1).size() + " store2=" + AppEngine.getInstance().getHotWordStore().getHotWords(2).size() + " reqs=" + server.requests + " sel=" + AppEngine.getInstance().getSearchEngineManager().getSelectedIndex() + " type=" + AppEngine.getInstance().getSearchEngineManager().getEngineTypeAt(AppEngine.getInstance().getSearchEngineManager().getSelectedIndex()) + " dialog=" + dialog + " rows=");
		for (Object o : rows) sb.append(((MessageItemView) o).getText()).append("|");
		System.out.println(sb);
		assertNotNull("hot word not shown", row);

		// the first click puts the word into the input, the second one searches it
		row.notifyClick();
		row.notifyClick();
		LaunchSupport.runLooper(2000);

		String url = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getTitle6();
		assertTrue(url, url.contains("weather+tomorrow") || url.contains("weather%20tomorrow"));
	}
}
