/*
 * An SQLite file is created with one bookmark row in the older app's table layout. A
 * content-resolver stream is registered for the old provider's database URI; it returns that file
 * and counts each open. The program is then started twice. After the first start the test polls
 * the bookmark manager until the row's URL appears. After the second start it checks that the open
 * count is still one.
 */
package com.tencent.mtt.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * At its first start the program copies the older app's bookmarks (its provider "mtt_bookmarks"
 * serves databases/default_user.db; a registered stream stands for it) into the current user's
 * database; later starts do not read it again.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAppImportTest {
	/**
	 * Static so the supplier lambda can reach the file and raise the count each time the program
	 * opens the provider's stream.
	 */
	static File oldDatabase;
	static int databaseReads;

	@Test
	public void oldAppBookmarkIsImportedOnceAtStart() throws Exception {
		String url = "http://127.0.0.1/old-app.html";
		oldDatabase = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old_default_user.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(oldDatabase, null);
		db.execSQL("CREATE TABLE mtt_bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, folder INTEGER,"
				+ " deleted INTEGER, order_index INTEGER, parent_uuid INTEGER, uuid INTEGER)");
		// One row that is neither a folder nor deleted; its URL is bound through the ?
		// placeholder.
		db.execSQL("INSERT INTO mtt_bookmarks VALUES (1, 'Old app page', ?, 0, 0, 0, 819087957, 4242)", new Object[] { url });
		db.close();
		// the older app's provider serving its database file (read counted)
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
				Uri.parse("content://mtt_bookmarks/databases/default_user.db"), () -> {
					databaseReads++;
					try {
						return new FileInputStream(oldDatabase);
					} catch (FileNotFoundException e) {
						// A missing file fails the test at the moment of the read, instead of
						// handing the program some other stream.
						throw new AssertionError(e);
					}
				});

		LaunchSupport.startToMain();
		// Polls up to 100 times, 50 ms apart (about 5 seconds of real time); the test does not
		// assume the import has finished when startToMain returns.
		for (int i = 0; i < 100 && AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(url) == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(url));
		assertEquals(1, databaseReads);

		// A second start resets the process statics but keeps the stored data, so reading the old
		// database again would raise the count to 2.
		LaunchSupport.startToMain();
		// The user manager is requested, and half a second is waited, so a deferred import would
		// have time to run before the count is checked.
		AppEngine.getInstance().getUserManager();
		Thread.sleep(500);
		assertEquals(1, databaseReads);
	}
}
