/*
 * Takes one bookmark through the UI using PageSupport helpers. It visits a page, stars it, finds
 * it in the favorites list, renames it on the edit page and deletes it after a confirm.
 * BookmarkManager is checked after each step. Private views are reached by field name through
 * PageSupport.field, so renaming bookmarkList, editButton, titleBar, menuButton or header breaks
 * the test.
 */
package com.tencent.mtt.bookmark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.bookmark.BookmarkManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The address bar's star adds the current page as a bookmark; page 103 lists it, its edit button
 * opens page 119 where it is renamed, and it is deleted from 103's edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBarStarTest {

	@Test
	public void starredPageIsListedRenamedAndDeletedOnPage103() throws Exception {
		String url = "http://127.0.0.1/star.html";
		TabPageView page = PageSupport.startAndVisit(url, "Star page");

		// the star, then the star menu's "add bookmark" item (110)
		PageSupport.tapStarMenuItem(page, 110);
		BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
		// The bookmark is first checked in the store, before the list shows it.
		assertNotNull(manager.findBookmarkByUrl(url));

		BookmarkDialog favorites = PageSupport.openFavorites();
		UiComponent list = (UiComponent) PageSupport.field(favorites, "bookmarkList");
		// The starred page must be the first row, so the list holds no earlier bookmark for this
		// run.
		BookmarkRowItem row = (BookmarkRowItem) list.getChildAt(0);
		assertEquals(url, row.getBookmark().getUrl());

		// a long press enters edit mode; the row's edit button opens page 119, its save button stores the new title
		PageSupport.longPress(favorites, row);
		// The row is fetched again from the list after the long press and not reused from before.
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(list.getChildAt(0), "editButton"));
		BookmarkEditPage edit = (BookmarkEditPage) AppEngine.getInstance().getPageManager().getDialogById(119);
		edit.getTitleInput().setText("Renamed star");
		PageSupport.tap(edit, (UiComponent) PageSupport.field(PageSupport.field(edit, "titleBar"), "menuButton"));
		// The rename is checked by url lookup, so the url stays as it was.
		Bookmark renamed = manager.findBookmarkByUrl(url);
		assertEquals("Renamed star", renamed.getTitle());

		// in edit mode a finger checks the row, on the bar's delete entry (2) asks, on OK (100) confirms
		PageSupport.tap(favorites, list.getChildAt(0));
		ClickableControl delete = PageSupport.itemWithAction((UiComponent) PageSupport.field(favorites, "header"), 2);
		// Delete must be enabled once a row is checked.
		assertTrue(delete.isClickableEnabled());
		PageSupport.tap(favorites, delete);
		ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
		PageSupport.tap(confirm, confirm.leftMessageView);
		// Deletion removes the bookmark from the manager and leaves the shown list empty.
		assertNull(manager.findBookmarkByUrl(url));
		assertEquals(0, list.getChildCount());
	}
}
