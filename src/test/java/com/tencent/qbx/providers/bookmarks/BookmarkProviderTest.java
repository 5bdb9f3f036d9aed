/*
 * Tests the bookmark content provider under Robolectric, covering insertion from another package,
 * the refusal of an unknown package, the fresh root folder, the order update, and the selection
 * checker. Before each test the program is started to its main screen and the application's
 * resolver is kept. callFromPackage registers a package for a uid and makes that uid the Binder
 * caller, so the provider's calls arrive as that package.
 */
package com.tencent.qbx.providers.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import android.os.Process;

import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.bookmark2.BookmarkDialog;
import com.tencent.mtt.bookmark2.PageSupport;
import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class BookmarkProviderTest {
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// Each test starts the program anew before taking the resolver, so tests share no screens.
		LaunchSupport.startToMain();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Test
	public void bookmarkAddedByATrustedPackageShowsOnPage103() throws Exception {
		callFromPackage("com.tencent.qqpim", 10123);
		ContentValues values = new ContentValues();
		values.put("title", "Other app");
		values.put("url", "http://127.0.0.1/other");
		values.put("parent_uuid", 819087957);
		assertNotNull(resolver.insert(BookmarkUris.BOOKMARK_URI, values));
		// The calling uid goes back to the test process's own uid, so the page's later reads are
		// made as the program rather than as the other package.
		ShadowBinder.setCallingUid(Process.myUid());

		// the main menu's bookmarks item opens page 103
		BookmarkDialog page = PageSupport.openFavorites();
		// bookmarkList is private and is read by reflection; its first child must be the row just
		// inserted under the root folder's uuid.
		Field f = BookmarkDialog.class.getDeclaredField("bookmarkList");
		f.setAccessible(true);
		BookmarkRowItem row = (BookmarkRowItem) ((UiComponent) f.get(page)).getChildAt(0);
		assertEquals("Other app", row.getBookmark().getTitle());
		assertEquals("http://127.0.0.1/other", row.getBookmark().getUrl());
	}

	@Test
	public void unknownPackageIsRefused() {
		// The uid 10124 has an installed package but is still refused: the query must throw
		// SecurityException, or fail() is reached.
		callFromPackage("com.example.stranger", 10124);
		try {
			resolver.query(BookmarkUris.BOOKMARK_URI, null, null, null, null);
			fail();
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void freshDatabaseHasTheRootFolder() {
		Cursor c = resolver.query(BookmarkUris.BOOKMARK_URI, null, "title = 'root'", null, null);
		assertTrue(c.moveToFirst());
		assertEquals(819087957, c.getInt(c.getColumnIndexOrThrow("uuid")));
		// The root row has uuid 819087957, parent 0 and folder 1, and it is the only row titled
		// 'root'.
		assertEquals(0, c.getInt(c.getColumnIndexOrThrow("parent_uuid")));
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow("folder")));
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void updateAllOrderRaisesTheOrderOfTheRowsItsSelectionMatches() {
		ContentValues values = new ContentValues();
		values.put("title", "Sibling");
		values.put("url", "http://127.0.0.1/sibling");
		values.put("parent_uuid", 819087957);
		values.put("order_index", 4);
		resolver.insert(BookmarkUris.BOOKMARK_URI, values);

		// The values are null; only the selection and its argument choose rows. For example, the
		// sibling inserted with order_index 4 must read 5 afterwards, so each matched row rises by
		// one.
		resolver.update(BookmarkUris.updateAllOrderUri, null, "parent_uuid = ?", new String[] { "819087957" });
		Cursor c = resolver.query(BookmarkUris.BOOKMARK_URI, null, "title = 'Sibling'", null, null);
		assertTrue(c.moveToFirst());
		assertEquals(5, c.getInt(c.getColumnIndexOrThrow("order_index")));
		c.close();
	}

	@Test
	public void selectionsAreCheckedAgainstTheAllowedColumns() {
		Set columns = new HashSet();
		columns.add("uuid");
		columns.add("url");
		columns.add("folder");
		// The checker accepts quoted literals, placeholders, parentheses, IS NULL and <>. It
		// refuses an unlisted column, an unquoted number, an unbalanced parenthesis and a second
		// statement after a semicolon.
		SelectionParser.checkSelection("uuid = '1' AND (folder = ? OR url IS NULL)", columns);
		SelectionParser.checkSelection("uuid <> '819087957'", columns);
		assertRefused("password = 'x'", columns);
		assertRefused("uuid = 1", columns);
		assertRefused("(uuid = '1'", columns);
		assertRefused("uuid = '1'; DROP TABLE mtt_bookmarks", columns);
	}

	/**
	 * The check passes only if checkSelection throws IllegalArgumentException; fail(selection)
	 * names any selection that was accepted.
	 */
	private static void assertRefused(String selection, Set columns) {
		try {
			SelectionParser.checkSelection(selection, columns);
			fail(selection);
		} catch (IllegalArgumentException expected) {
		}
	}

	private static void callFromPackage(String packageName, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.uid = uid;
		// The package manager shadow then maps the uid to the package name, which lets the
		// provider identify the caller.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ShadowBinder.setCallingUid(uid);
	}
}
