/*
 * Drives the bookmarks page (103) with real key and touch events through PageSupport, which finds
 * controls by reading private fields and runs the looper after every input. Before each test the
 * two database singletons are cleared, so the start in that test opens its own files. The first
 * test follows one folder from creation through rename, a bookmark moved into it, opening it and
 * backing out to the root. The second builds an older app's bookmarks database and serves it under
 * a content URI before the start, so the program copies it in; a bookmark is then moved into the
 * nested folder. The list control is read once per test and its children are read again after each
 * action, because rows are added, moved and renamed under it.
 */
package com.tencent.mtt.bookmark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.BookmarkItem;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.MenuItem;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/**
	 * The databases are singletons holding the files of the start that opened them; a test starts
	 * as a fresh process, so they are dropped (LaunchSupport's reset list lacks them).
	 */
	@Before
	public void dropDatabases() throws Exception {
		// Both static fields are cleared whether or not an earlier test filled them.
		for (String name : new String[] { "sInstance", "sLegacyInstance" }) {
			Field f = BaseDatabase.class.getDeclaredField(name);
			f.setAccessible(true);
			// The fields are static, so the owner passed is null, and the stored value is null as
			// well.
			f.set(null, null);
		}
	}

	@Test
	public void folderIsAddedRenamedAndReceivesAMovedBookmark() throws Exception {
		// The same address is checked later as the moved bookmark's URL and as the page opened
		// from inside the folder.
		String url = "http://127.0.0.1/folders.html";
		// a visited page kept by the main menu's "Add bookmark" item (101), then another page visited
		PageSupport.startAndVisit(url, "Folders page");
		PageSupport.tapMenuItem("downloadItem");
		PageSupport.load("http://127.0.0.1/other.html", "Other page");
		// The other page is loaded first, so that at the end the current tab showing url proves
		// that the bookmark opened it and not the last visit.
		BookmarkDialog favorites = PageSupport.openFavorites();
		// The rows are the children of this control, and its row order is what the index lookups
		// below rely on.
		UiComponent list = (UiComponent) PageSupport.field(favorites, "bookmarkList");

		// long press: edit mode; the bar's manage button opens page 125 ("New folder")
		PageSupport.longPress(favorites, list.getChildAt(0));
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(favorites.listView, "toggleButton"));
		// Page 125 is looked up by id in the page manager after the tap, so it must already be
		// registered by the time the tap has settled.
		FuncPanelDialog add = (FuncPanelDialog) AppEngine.getInstance().getPageManager().getDialogById(125);
		Object bar = PageSupport.field(add, "titleBar");
		TextControl save = (TextControl) PageSupport.field(bar, "menuButton");
		// The title bar keeps its title text in its "container" field and its action button in
		// "menuButton".
		assertEquals("New folder", ((TextControl) PageSupport.field(bar, "container")).getText().toString());
		assertEquals("Save", save.getText().toString());

		// the suggested name erased: Save is disabled, a tap on it adds nothing and the page stays open
		add.getListView().setText("");
		assertFalse(save.isClickableEnabled());
		PageSupport.tap(add, save);
		assertTrue(add.isShowing());
		// One child means only the bookmark row is listed, so the blocked save added no folder.
		assertEquals(1, list.getChildCount());

		// a name typed and saved adds the folder
		add.getListView().setText("Trips");
		PageSupport.tap(add, save);
		// The new folder takes index 0, ahead of the bookmark, which is now at index 1.
		BookmarkItem folder = (BookmarkItem) list.getChildAt(0);
		assertEquals("Trips", folder.getBookmark().getTitle());

		// edit mode again: the folder row's edit button opens page 126, its save button renames it
		PageSupport.longPress(favorites, folder);
		// On a folder row in edit mode, the control held in "iconControl" is the one that opens
		// the rename page.
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(list.getChildAt(0), "iconControl"));
		FavoritesPage rename = (FavoritesPage) AppEngine.getInstance().getPageManager().getDialogById(126);
		rename.getList().setText("Holidays");
		PageSupport.tap(rename, (UiComponent) PageSupport.field(PageSupport.field(rename, "titleBar"), "menuButton"));
		// The row is read again so that the title is taken from the row as it stands after the
		// rename.
		folder = (BookmarkItem) list.getChildAt(0);
		assertEquals("Holidays", folder.getBookmark().getTitle());

		// the bookmark row checked, the header's move entry (1), the folder's row in the move menu
		PageSupport.tap(favorites, list.getChildAt(1));
		// itemWithAction searches the header's control tree depth-first and returns the first
		// control whose action id is 1.
		PageSupport.tap(favorites, PageSupport.itemWithAction((UiComponent) PageSupport.field(favorites, "header"), 1));
		// The move menu is the last dialog shown, so the shadow's latest dialog is that menu.
		Dialog move = ShadowDialog.getLatestDialog();
		// Every menu item titled "Holidays" is tapped; if none matches, the loop taps nothing and
		// the failure only shows in the assertions below.
		for (Object item : ((UiComponent) PageSupport.field(move, "itemList")).getChildren()) {
			if (item instanceof MenuItem && "Holidays".equals(((MenuItem) item).getBookmark().getTitle())) {
				PageSupport.tap(move, (MenuItem) item);
			}
		}

		// the move ends edit mode; the folder row's arrow opens it, listing the bookmark
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(list.getChildAt(0), "arrowView"));
		// Once the folder is open the list shows the folder's contents, so index 0 is the moved
		// bookmark's row.
		assertEquals(url, ((BookmarkRowItem) list.getChildAt(0)).getBookmark().getUrl());

		// there a long press enters edit mode with the row checked; a finger on the bar's Open entry
		// (0) leaves edit mode and opens the checked page
		PageSupport.longPress(favorites, list.getChildAt(0));
		assertTrue(favorites.isEditing());
		PageSupport.tap(favorites, PageSupport.itemWithAction((UiComponent) PageSupport.field(favorites, "header"), 0));
		assertFalse(favorites.isEditing());
		// The URL is read from the current tab's browser core, the same path the address bar's
		// loads use.
		assertEquals(url, AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getUrl());

		// back climbs to the root, and at the root it closes the page
		back(favorites);
		assertEquals("Holidays", ((BookmarkItem) list.getChildAt(0)).getBookmark().getTitle());
		back(favorites);
		// A null lookup means page 103 is no longer registered, so it closed.
		assertNull(AppEngine.getInstance().getPageManager().getDialogById(103));
	}

	/**
	 * The older app's folder Holidays holding a folder Beach, copied at the first start: after a
	 * folder is added the move menu lists Beach before Holidays, and still opens and moves a
	 * checked bookmark into Beach.
	 */
	@Test
	public void moveMenuListsAnOlderAppsNestedFolder() throws Exception {
		// The database file is written into the app's cache directory, where the stream supplier
		// below reads it.
		File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old_default_user.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
		// The table mirrors the columns the program reads when it copies the older app's
		// bookmarks.
		db.execSQL("CREATE TABLE mtt_bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, folder INTEGER,"
				+ " deleted INTEGER, order_index INTEGER, parent_uuid INTEGER, uuid INTEGER)");
		db.execSQL("INSERT INTO mtt_bookmarks VALUES (1, 'Holidays', '', 1, 0, 0, 819087957, 4242)");
		// Beach's parent_uuid 4242 equals Holidays' uuid, which nests Beach inside Holidays.
		db.execSQL("INSERT INTO mtt_bookmarks VALUES (2, 'Beach', '', 1, 0, 0, 4242, 4343)");
		// The database is closed before any read, so the file is complete when it is streamed.
		db.close();
		// Each open of this content URI gets a fresh stream over the file, so repeated reads all
		// start at its beginning.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
				Uri.parse("content://mtt_bookmarks/databases/default_user.db"), () -> {
					try {
						return new FileInputStream(old);
					} catch (FileNotFoundException e) {
						// The supplier cannot throw a checked exception, so a missing file fails
						// the test as an AssertionError.
						throw new AssertionError(e);
					}
				});
		// The start comes after the supplier is registered, so that the first start finds the
		// older database to copy.
		PageSupport.startAndVisit("http://127.0.0.1/folders.html", "Folders page");
		PageSupport.tapMenuItem("downloadItem");
		BookmarkDialog favorites = PageSupport.openFavorites();
		UiComponent list = (UiComponent) PageSupport.field(favorites, "bookmarkList");
		// a folder added at the top of the list (page 125) moves Holidays down a place, below Beach's
		// place in its folder
		PageSupport.longPress(favorites, list.getChildAt(0));
		PageSupport.tap(favorites, (UiComponent) PageSupport.field(favorites.listView, "toggleButton"));
		FuncPanelDialog add = (FuncPanelDialog) AppEngine.getInstance().getPageManager().getDialogById(125);
		add.getListView().setText("Trips");
		PageSupport.tap(add, (TextControl) PageSupport.field(PageSupport.field(add, "titleBar"), "menuButton"));

		// the bookmark checked, the header's move entry (1), Beach's row in the move menu
		PageSupport.longPress(favorites, list.getChildAt(0));
		// After the folder is added, the root lists Trips, then Holidays, then the bookmark, so
		// the last child is the bookmark row.
		PageSupport.tap(favorites, list.getChildAt(list.getChildCount() - 1));
		PageSupport.tap(favorites, PageSupport.itemWithAction((UiComponent) PageSupport.field(favorites, "header"), 1));
		Dialog move = ShadowDialog.getLatestDialog();
		// The move menu must be showing, or the loop below would search a stale dialog.
		assertTrue(move.isShowing());
		for (Object item : ((UiComponent) PageSupport.field(move, "itemList")).getChildren()) {
			if (item instanceof MenuItem && "Beach".equals(((MenuItem) item).getBookmark().getTitle())) {
				PageSupport.tap(move, (MenuItem) item);
			}
		}
		// A tap on a folder row closes the move menu.
		assertFalse(move.isShowing());

		// the bookmark left the list for Beach
		assertEquals(2, list.getChildCount());
		// The bookmark's parent uuid is 4343, Beach's uuid, so it was moved into the nested folder
		// and not into Holidays.
		assertEquals(4343, AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl("http://127.0.0.1/folders.html").getParentUuid());
	}

	/**
	 * Sends a full back press (down, then up) to the page and settles for 500 ms, so the folder
	 * transition or the close finishes before the caller reads rows.
	 */
	private static void back(BookmarkDialog favorites) {
		favorites.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		favorites.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		PageSupport.settle(500);
	}
}
