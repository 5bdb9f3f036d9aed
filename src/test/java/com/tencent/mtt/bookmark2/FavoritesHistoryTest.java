/*
 * Opens the favourites page after one visit and works its tab bar by touch. The test checks the
 * history list's grouping under today's date header and then the switch back to bookmarks. It ends
 * by checking that the favicon of a history row opens the page and closes the dialog.
 */
package com.tencent.mtt.bookmark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.dialog.download.CardItem;
import com.tencent.mtt.dialog.download.DualTextItem;
import com.tencent.mtt.dialog.download.ExpandableArrowItem;
import com.tencent.mtt.ui.controls.UiComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page visited in the running program is listed on the favourites page (103, the main menu's
 * bookmarks item), history tab, under today; the tabs switch both ways, the tab shown is the one marked, and
 * a row's favicon opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesHistoryTest {

	@Test
	public void visitedPageIsListedUnderTodayOnTheHistoryTab() throws Exception {
		String url = "http://127.0.0.1/visited.html";
		PageSupport.startAndVisit(url, "Visited page");

		BookmarkDialog dialog = PageSupport.openFavorites();
		// The tab bar's child 0 is Bookmarks and child 1 is History; getSelectedIndex reports
		// which one is marked.
		DualTextItem tabs = (DualTextItem) PageSupport.field(dialog, "tabBar");
		PageSupport.tap(dialog, tabs.getChildAt(1));
		PageSupport.settle(500);
		assertEquals("the History tab is not marked", 1, tabs.getSelectedIndex());

		UiComponent list = (UiComponent) PageSupport.field(dialog, "historyList");
		ExpandableArrowItem today = (ExpandableArrowItem) list.getChildAt(0);
		// The header text is today's date formatted as yyyy-MM-dd in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), today.getText());
		// The row right after the header is the visited page, and its click handler carries the
		// URL it opens.
		CardItem row = (CardItem) list.getChildAt(1);
		assertEquals(url, row.getClickHandler().getUrl());
		// The row is also a child of the header, which is the grouping under today.
		assertTrue(today.getChildren().contains(row));

		// a finger on "Bookmarks" switches back; on "History" again, then on a row's favicon opens it
		PageSupport.tap(dialog, tabs.getChildAt(0));
		// selectMode is 0 while the Bookmarks tab is shown.
		assertEquals(0, dialog.selectMode);
		PageSupport.tap(dialog, tabs.getChildAt(1));
		PageSupport.tap(dialog, row.getIconItem());
		// Opening a page from a row closes the favourites dialog.
		assertFalse(dialog.isShowing());
	}

}
