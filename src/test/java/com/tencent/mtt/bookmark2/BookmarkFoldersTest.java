package com.tencent.mtt.bookmark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.BookmarkItem;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.MenuItem;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * On page 103 (main menu, bookmarks item) in edit mode: the bar's manage button adds a folder (page
 * 125, "New folder", which takes no blank name), the folder row's edit button renames it (page 126),
 * and the header's move entry moves a checked bookmark into it; inside the folder a long press
 * enters edit mode and the bar's Open entry leaves it, opening the checked page; the back key
 * climbs out of the folder, and at the root closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFoldersTest {

	@Test
	public void folderIsAddedRenamedAndReceivesAMovedBookmark() throws Exception {
		String url = "http://127.0.0.1/folders.html";
		// a visited page kept by the main menu's "Add bookmark" item (101), then another page visited
		PageSupport.startAndVisit(url, "Folders page");
		PageSupport.tapMenuItem("downloadItem");
		PageSupport.load("http://127.0.0.1/other.html", "Other page");
		BookmarkDialog favorites = PageSupport.openFavorites();
		UiComponent list = (UiComponent) PageSupport.field(favorites, "bookmarkList");

		// long press: edit mode; the bar's manage button opens page 125 ("New folder")
		PageSupport.longPress(favorites, list.getChildAt(0));
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(favorites.listView, "toggleButton"));
		FuncPanelDialog add = (FuncPanelDialog) AppEngine.getInstance().getPageManager().getDialogById(125);
		Object bar = PageSupport.field(add, "titleBar");
		TextControl save = (TextControl) PageSupport.field(bar, "menuButton");
		assertEquals("New folder", ((TextControl) PageSupport.field(bar, "container")).getText().toString());
		assertEquals("Save", save.getText().toString());

		// the suggested name erased: Save is disabled, a tap on it adds nothing and the page stays open
		add.getListView().setText("");
		assertFalse(save.isClickableEnabled());
		PageSupport.tap(add, save);
		assertTrue(add.isShowing());
		assertEquals(1, list.getChildCount());

		// a name typed and saved adds the folder
		add.getListView().setText("Trips");
		PageSupport.tap(add, save);
		BookmarkItem folder = (BookmarkItem) list.getChildAt(0);
		assertEquals("Trips", folder.getBookmark().getTitle());

		// edit mode again: the folder row's edit button opens page 126, its save button renames it
		PageSupport.longPress(favorites, folder);
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(list.getChildAt(0), "iconControl"));
		FavoritesPage rename = (FavoritesPage) AppEngine.getInstance().getPageManager().getDialogById(126);
		rename.getList().setText("Holidays");
		PageSupport.tap(rename, (UiComponent) PageSupport.field(PageSupport.field(rename, "titleBar"), "menuButton"));
		folder = (BookmarkItem) list.getChildAt(0);
		assertEquals("Holidays", folder.getBookmark().getTitle());

		// the bookmark row checked, the header's move entry (1), the folder's row in the move menu
		PageSupport.tap(favorites, list.getChildAt(1));
		PageSupport.tap(favorites, PageSupport.itemWithAction((UiComponent) PageSupport.field(favorites, "header"), 1));
		Dialog move = ShadowDialog.getLatestDialog();
		for (Object item : ((UiComponent) PageSupport.field(move, "itemList")).getChildren()) {
			if (item instanceof MenuItem && "Holidays".equals(((MenuItem) item).getBookmark().getTitle())) {
				PageSupport.tap(move, (MenuItem) item);
			}
		}

		// the move ends edit mode; the folder row's arrow opens it, listing the bookmark
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(list.getChildAt(0), "arrowView"));
		assertEquals(url, ((BookmarkRowItem) list.getChildAt(0)).getBookmark().getUrl());

		// there a long press enters edit mode with the row checked; a finger on the bar's Open entry
		// (0) leaves edit mode and opens the checked page
		PageSupport.longPress(favorites, list.getChildAt(0));
		assertTrue(favorites.isEditing());
		PageSupport.tap(favorites, PageSupport.itemWithAction((UiComponent) PageSupport.field(favorites, "header"), 0));
		assertFalse(favorites.isEditing());
		assertEquals(url, AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getTitle6());

		// back climbs to the root, and at the root it closes the page
		back(favorites);
		assertEquals("Holidays", ((BookmarkItem) list.getChildAt(0)).getBookmark().getTitle());
		back(favorites);
		assertNull(AppEngine.getInstance().getPageManager().getDialogById(103));
	}

	private static void back(BookmarkDialog favorites) {
		favorites.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		favorites.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		PageSupport.settle(500);
	}
}
