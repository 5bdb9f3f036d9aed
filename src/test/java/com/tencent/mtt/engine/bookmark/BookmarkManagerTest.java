/*
 * Tests BookmarkManager against a real BookmarkProvider registered under the ob_bookmarks
 * authority, after the program has started; the manager is taken from the engine and loaded. Items
 * are saved, listed, updated, moved and deleted under the fixed ROOT parent. Results are read back
 * from the manager's cache and, in one case, after an insert through the content resolver. Folders
 * are Bookmarks with a null URL and setFolder(1), and their uuid is read after addBookmark to
 * serve as a parent.
 */
package com.tencent.mtt.engine.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.providers.bookmarks.BookmarkProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {
	/**
	 * Parent uuid under which every top-level item in these tests is filed.
	 */
	private static final int ROOT = 819087957;
	private BookmarkManager manager;

	@Before
	public void setUp() {
		// the running program (its saves report with a toast on the main activity)
		LaunchSupport.startToMain();
		// The provider is registered before load, so the manager's first read goes to it.
		Robolectric.setupContentProvider(BookmarkProvider.class, "ob_bookmarks");
		manager = AppEngine.getInstance().getBookmarkManager();
		manager.load();
	}

	@Test
	public void bookmarkIsAddedRenamedAndDeleted() {
		assertTrue(manager.saveBookmark("Example", "http://127.0.0.1/a", ROOT, false));
		Bookmark added = manager.findBookmarkInCache("http://127.0.0.1/a", ROOT);
		assertNotNull(added);
		assertEquals("Example", added.getTitle());

		added.setTitle("Renamed");
		// updateBookmark gets the same object whose title was changed, and the cache must then
		// return the new title.
		assertTrue(manager.updateBookmark(added));
		assertEquals("Renamed", manager.findBookmarkInCache("http://127.0.0.1/a", ROOT).getTitle());

		List<Bookmark> gone = new ArrayList<Bookmark>();
		gone.add(added);
		assertTrue(manager.deleteBookmarks(gone));
		// The same listing returns both the folder and the bookmarks in the next test, so an empty
		// list means nothing is left under ROOT after the delete.
		assertTrue(manager.listChildren(ROOT, true, true).isEmpty());
	}

	@Test
	public void foldersComeFirstAndNewItemsLeadTheirKind() {
		manager.saveBookmark("A", "http://127.0.0.1/a", ROOT, false);
		manager.saveBookmark("B", "http://127.0.0.1/b", ROOT, false);
		Bookmark folder = new Bookmark("Folder", null, ROOT);
		folder.setFolder(1);
		manager.addBookmark(folder);

		// The folder comes first though it was added last. Bookmarks follow newest first, so B,
		// saved after A, leads.
		List<Bookmark> children = manager.listChildren(ROOT, true, true);
		assertEquals(3, children.size());
		assertEquals("Folder", children.get(0).getTitle());
		assertEquals("B", children.get(1).getTitle());
		assertEquals("A", children.get(2).getTitle());
	}

	@Test
	public void folderTreeIsListedDepthFirst() {
		Bookmark outer = addFolder("Outer", ROOT);
		addFolder("Inner", outer.getUuid());
		addFolder("Second", ROOT);

		// Given an empty list, it returns the folders from every level, three here, and no
		// bookmarks.
		List<Bookmark> folders = manager.filterBookmarks(new ArrayList<Bookmark>());
		assertEquals(3, folders.size());
		// newest folder first at each level, each folder followed by its own subfolders
		assertEquals("Second", folders.get(0).getTitle());
		assertEquals("Outer", folders.get(1).getTitle());
		assertEquals("Inner", folders.get(2).getTitle());
	}

	@Test
	public void bookmarkInsertedThroughTheProviderIsListed() {
		ContentValues values = new ContentValues();
		values.put("title", "From provider");
		values.put("url", "http://127.0.0.1/p");
		values.put("parent_uuid", ROOT);
		assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(BookmarkUris.BOOKMARK_URI, values));

		// The bookmark was inserted through the resolver, not the manager, yet the lookup must
		// still find it. An unknown URL gives null.
		Bookmark found = manager.findBookmarkByUrl("http://127.0.0.1/p");
		assertNotNull(found);
		assertEquals("From provider", found.getTitle());
		assertNull(manager.findBookmarkByUrl("http://127.0.0.1/none"));
	}

	@Test
	public void moveIsRefusedWhenTheFolderAlreadyHoldsTheUrl() {
		Bookmark folder = addFolder("Folder", ROOT);
		manager.saveBookmark("Inside", "http://127.0.0.1/a", folder.getUuid(), false);
		// Saving one URL under two parents is accepted, but it makes moving the outer copy into
		// the folder a duplicate.
		manager.saveBookmark("Outside", "http://127.0.0.1/a", ROOT, false);
		ArrayList<Bookmark> moved = new ArrayList<Bookmark>();
		moved.add(manager.findBookmarkInCache("http://127.0.0.1/a", ROOT));

		// The move is refused as a whole: false is returned, and the outer bookmark stays under
		// ROOT with its title.
		assertFalse(manager.moveBookmarks(moved, folder.getUuid()));
		assertEquals("Outside", manager.findBookmarkInCache("http://127.0.0.1/a", ROOT).getTitle());
	}

	/**
	 * The folder's uuid is taken after addBookmark, so callers can use it as the parent for nested
	 * items.
	 */
	private Bookmark addFolder(String title, int parent) {
		Bookmark folder = new Bookmark(title, null, parent);
		folder.setFolder(1);
		manager.addBookmark(folder);
		return folder;
	}
}
