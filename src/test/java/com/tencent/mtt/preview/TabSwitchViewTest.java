package com.tencent.mtt.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The tab switcher (windows button): a tab closed on its thumbnail is gone from the open tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class TabSwitchViewTest {

	@Test
	public void tabClosedInTheSwitcherIsGone() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		PageManager pages = AppEngine.getInstance().getPageManager();
		pages.addPageAndShow(pages.createBlankPage(), false);
		LaunchSupport.runLooper(200);
		int open = pages.getPageList().size();

		TabSwitchView switcher = new TabSwitchView(main.get());
		switcher.loadItems();
		Field f = TabSwitchView.class.getDeclaredField("mItems");
		f.setAccessible(true);
		List items = (List) f.get(switcher);
		assertEquals(open, items.size());
		PageItem last = (PageItem) items.get(open - 1);
		int tabId = last.getPageIndex();

		switcher.onPageDeleted(last);
		LaunchSupport.runLooper(200);

		assertEquals(open - 1, pages.getPageList().size());
		assertNull(pages.getPageById(tabId));
	}
}
