/*
 * Keeps the start page's icon entries in the "snapshot" table of the legacy bookmark database: url
 * entries, apps, plugins and folders, with their order, soft deletion, thumbnails and plugin
 * downloads. Rows become IconItem objects through readRecord and readAll and go back to rows
 * through toContentValues and the two SQL builders, while fromFastLink and toFastLink convert to
 * the sync format. New rows pass checkAddable inside saveSnapshot; existing rows are rewritten and
 * undeleted by insertSnapshot through restoreRecord. Bits 0x1 and 0x2 of a flags byte choose
 * whether the observers list, the dbObservers list or both hear about a change. initialize creates
 * or upgrades the table and seeds rows, and must run before thumbnails are made; three
 * StringBuilder fields are shared by the SQL-building methods.
 */
package com.tencent.mtt.engine.snapshot;

import MTT.FastLink;
import MTT.PluginStatInfo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.tencent.mtt.R;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.BookmarkDatabase;
import com.tencent.mtt.database.SnapshotTable;
import com.tencent.mtt.device.AssetUtils;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PackageAddListener;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.push.pushchannel.PushAppInfoManager;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.intent.ShortcutHelper;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.extension.MttPluginEngine;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.cardflow.SwapRecord;
import com.tencent.mtt.userdata.Loadable;
import com.tencent.mtt.userdata.UserSettingManager;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SnapshotManager implements Shutdownable, PackageAddListener, Loadable {
	/**
	 * Both sizes stay -1 until initialize sets them to the same pixel value; makeThumbnail reads
	 * them, so initialize has to run before any thumbnail is drawn.
	 */
	public static int thumbWidth = -1;
	public static int thumbHeight = -1;
	/**
	 * The uuids that markPresetUnaccessed flags as unaccessed when the matching user setting asks
	 * for it.
	 */
	private static int[] presetUuids = new int[] { 9396, 11072, 9529 };
	/**
	 * Filled from the preset url array; only its length is read, as the base after which insertNew
	 * and importLegacyDb number the rows they add.
	 */
	private static String[] presetTitles = ResourceUtils.getStringArray(R.array.preset_site_urls);
	/**
	 * Matched case-insensitively by isBlocked after one trailing slash is removed; a url listed
	 * here is skipped by insertNew and importLegacyDb.
	 */
	private static String[] blockedUrls = { "http://bit.ly/partner_link_01",
			"http://bit.ly/partner_link_02", "http://bit.ly/partner_link_03", "http://www.google.co.in",
			"http://bit.ly/partner_link_05", "http://bit.ly/partner_link_06",
			"http://bit.ly/partner_link_07", "http://bit.ly/partner_link_08", "http://bit.ly/partner_link_09",
			"http://m2.portal.example/news.php", "http://bit.ly/partner_link_11",
			"http://bit.ly/partner_link_12", "http://m.portal.example/sportsLink",
			"http://bit.ly/partner_link_14", "http://m.wallpapers.example",
			"http://wap.mobileshop.example/free/mobile/list/videos", "http://m.portal.example/mygames",
			"http://t.ringtones.example/ringtones/0-2-1", "http://m.chat.portal.example",
			"http://203.0.113.10/mediaone/home_new.php?affiliate_id=607", "http://gamesplat.portal.example/astro",
			"http://wap.mobileshop.example/free/mobile/list/pictures" };

	private static HashMap pendingMap = null;

	/**
	 * False while initialize runs and set to true at its end; isReady reports it.
	 */
	private boolean ready = false;

	/**
	 * Listeners told about added, replaced, updated and removed items; the constructor registers
	 * the cache first, and notifyListeners can skip it. Guarded by synchronizing on the list
	 * itself.
	 */
	private ArrayList observers = new ArrayList();
	/**
	 * Second listener list, reached through bit 0x2 of the flags byte and by the notify methods
	 * that name the database; guarded by synchronizing on the list.
	 */
	private ArrayList dbObservers = new ArrayList();
	private SnapshotStore cache = null;
	private ThumbnailManager thumbnailManager = null;
	private LoadQueue writer = null;
	/**
	 * Created on first use by getQueue, which also makes sure its table exists.
	 */
	private AppStatusDao queue = null;
	/**
	 * Reused by resetSqlBuffer for every raw SQL string; a caller must call toString before any
	 * other method resets it.
	 */
	private StringBuilder sqlBuilder = new StringBuilder();
	/**
	 * SET and WHERE parts rebuilt on each updateFields call.
	 */
	private StringBuilder setClause = new StringBuilder();
	private StringBuilder whereClause = new StringBuilder();

	ArrayList pendingItems = null;
	private PackageRemovedListener helper = new PackageRemovedListener(this);

	/**
	 * Wires up the thumbnail and write helpers with this manager and registers the cache as the
	 * first observer, so the cache hears about changes before any later listener. The media
	 * listener lets onMediaIntent react to storage mounts.
	 */
	public SnapshotManager() {
		thumbnailManager = new ThumbnailManager(this);
		writer = new LoadQueue(this);
		cache = new SnapshotStore();
		addListener(cache);

		AppEngine.getInstance().getBroadcastReceiver().addMediaListener(this);
	}

	/**
	 * Maps a link kind to the stored type code: kind 0 keeps the given type, kind 1 gives -1, kind
	 * 2 gives 1001 and any other kind gives -2. For example resolveType(2, 5) returns 1001 and
	 * resolveType(0, 5) returns 5.
	 */
	public static int resolveType(int kind, int type) {
		if (kind == 0) {
			return type;
		}
		if (kind == 1) {
			return -1;
		}
		if (kind == 2) {
			return 1001;
		}
		return -2;
	}

	/**
	 * Returns 0 when saveSnapshot may go on, 1 when the entry is refused as a duplicate and -1 for
	 * an untitled type 1001 entry. A type -1 entry is refused when its url is blank, when a
	 * non-blank extendText names a live uuid, or when there is no extendText and the url is
	 * already stored; extendText must then be numeric for parseInt. Other types may be refused for
	 * an existing uuid or a known package.
	 */
	private int checkAddable(int uuid, int type, String title, String url,
			String packageName, String extendText) {
		int rejected = 1;
		int result = 0;
		if ((type == -1)
				&& ((TextUtils2.isBlank(url))
						|| ((!(TextUtils2.isBlank(extendText)))
								&& (existsInDb(Integer.parseInt(extendText))))
						|| ((TextUtils2.isBlank(extendText)) && (urlExists(url)))))
			result = rejected;
		else if ((type == 1001) && (TextUtils2.isBlank(title))) {
			result = -1;
		} else {
			// getRecord also returns soft-deleted rows, so any row with this uuid counts here. A
			// downloadable one is removed outright so the insert can reuse the uuid; any other one
			// refuses the add.
			if (uuid > 0) {
				IconItem existing = getRecord(uuid);
				if (existing != null) {
					if (!existing.isDownloadable()) {
						result = rejected;
						return result;
					}
					deleteRow(uuid, false);
				}
			}
			// Type 1 rows are keyed by package, so a second live row with the same package is
			// refused.
			if ((type == 1) && (hasPackageCheck(packageName))) {
				result = rejected;
				return result;
			}
			result = 0;
		}
		return result;
	}

	/**
	 * Picks the id that a sync link carries: link types 1 and 2 use urlHash when it is not blank,
	 * every other case uses appId. For example type 2 with urlHash "42" gives 42, and type 2 with
	 * a blank urlHash falls through to appId. Null links and blank or non-numeric text give -1.
	 */
	public static int parseLinkId(FastLink link) {
		int i = -1;
		if (link == null) {
			return i;
		}
		switch (link.type) {
		case 1:
		case 2:
			if (!(TextUtils2.isBlank(link.urlHash)))
				return parseIntSafe(link.urlHash);
			break;
		// Type 0 and any unknown type take the appId path below.
		case 0:
		}
		return parseIntSafe(link.appId);
	}

	/**
	 * Returns the result of the bookmark database insert, or -1 when it throws; saveSnapshot
	 * counts any value of 0 or more as stored.
	 */
	private int insertValues(ContentValues values) {
		int result = -1;
		try {
			BaseDatabase bookmarkDb = BookmarkDatabase.getLegacyInstance();
			result = bookmarkDb.insert("snapshot", values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same count as countWhere, kept under a second name for callers.
	 */
	public static int countRows(SQLiteDatabase db, String where) {
		return countWhere(db, where);
	}

	/**
	 * Chooses the order index for a new row as the count of rows already in its group, so the row
	 * lands at the end. A row inside a parent counts that parent's children, a type 2 row with
	 * priority 7 always takes slot 0, other type 2 rows count folder rows, and the rest count
	 * top-level rows. With 5 top-level rows a new url entry gets index 5. Each count turns into -1
	 * at 200, which saveSnapshot reports as full.
	 */
	private int computeOrderIndex(IconItem item) {
		int slot = -1;
		if (item == null) {
			return slot;
		}
		int type = item.type;
		if (item.position > 0) {
			slot = clampOrder(item.position);
		} else if (type == 2) {
			if (item.priority == 7) {
				slot = 0;
			} else {
				slot = countFolders();
			}
		} else {
			slot = countTopLevel();
		}
		return slot;
	}

	/**
	 * Returns -1 both for blank or non-numeric text and for the text "-1", so callers cannot tell
	 * the two apart.
	 */
	public static int parseIntSafe(String text) {
		int i = -1;
		if (TextUtils2.isBlank(text))
			return i;
		try {
			i = Integer.parseInt(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Reverse of fromFastLink: type -1 becomes link type 1 and type 1001 link type 2, both with
	 * the uuid in urlHash. Every other type becomes link type 0 with the type in appType, the uuid
	 * in appId and localPath in urlHash. The parent id comes from position and the order from
	 * index; appSubType is set only for type 2.
	 */
	public static FastLink toFastLink(IconItem item) {
		FastLink link = null;
		if (item == null)
			return link;
		link = new FastLink();
		int id = item.getUuid();
		int type = item.getType();
		if (type == -1) {
			link.setType(1);
			link.setUrlHash(String.valueOf(id));
		} else if (type == 1001) {
			link.setType(2);
			link.setUrlHash(String.valueOf(id));
		} else {
			link.setType(0);
			link.setAppType(type);
			link.setAppId(String.valueOf(id));
			link.setUrlHash(item.getLocalPath());
		}
		link.setTitle(item.getTitle());
		link.setUrl(item.getUrl());
		link.setOrder(item.getIndex());
		link.setPackageName(item.getPackageName());
		link.setVersion(item.getVersion());
		link.setParentId(item.getPosition());
		link.setCtrlBits(item.getFlags());
		if (type == 2) {
			link.setAppSubType(item.getPriority());
		}
		return link;
	}

	/**
	 * Builds the column values for an insert or update. The deleted column is left out, so callers
	 * add it. Blank icon url, local path and version are left out, so an update keeps the stored
	 * value; package_name is always written, as "" when blank. unaccessed is the inverse of
	 * accessed and folder_types is 1 or 0.
	 */
	private static ContentValues toContentValues(IconItem item) {
		ContentValues values = null;
		if (item == null)
			return values;
		values = new ContentValues();
		values.put("uuid", Integer.valueOf(item.uuid));
		values.put("type", Integer.valueOf(item.type));
		values.put("title", item.title);
		values.put("url", item.url);
		values.put("order_index", Integer.valueOf(item.index));
		if (!TextUtils2.isBlank(item.iconUrl)) {
			values.put("icon_url", item.iconUrl);
		}
		if (!TextUtils2.isBlank(item.packageName)) {
			values.put("package_name", item.packageName);
		} else {
			values.put("package_name", "");
		}
		if (!TextUtils2.isBlank(item.localPath)) {
			values.put("extend_text", item.localPath);
		}
		values.put("extend_int", Integer.valueOf(item.priority));
		if (!TextUtils2.isBlank(item.version)) {
			values.put("version", item.version);
		}
		values.put("folder_types", Integer.valueOf(item.isFolder() ? 1 : 0));
		values.put("parent_uuid", Integer.valueOf(item.position));
		values.put("property", Integer.valueOf(item.flags));
		values.put("unaccessed", Integer.valueOf(item.accessed ? 0 : 1));
		return values;
	}

	/**
	 * Draws the framed thumbnail: the add-button drawable fills the canvas, then the source bitmap
	 * is scaled into a rounded rectangle inset by the drawable's padding. Returns null for a null
	 * or recycled bitmap, or when allocating the bitmap or loading the drawable runs out of
	 * memory.
	 */
	public static Bitmap makeThumbnail(Bitmap bitmap) {
		if ((bitmap == null) || (bitmap.isRecycled()))
			return null;
		int width = thumbWidth;
		int height = thumbHeight;
		Bitmap thumb;
		Drawable drawable;
		try {
			thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable = AppEngine.getInstance().getContext().getResources()
					.getDrawable(R.drawable.theme_home_fastlink_btn_add_fg_normal);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			return null;
		}
		Canvas canvas = new Canvas(thumb);
		Paint paint = new Paint();
		Rect padding = new Rect();
		drawable.getPadding(padding);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The bottom edge is pulled up by 1 pixel to match the frame bounds, which are drawn at
		// height - 1.
		RectF rectF = new RectF(padding.left, padding.top, width - padding.right, height
				- padding.bottom - 1);
		float cornerRadius = ResourceUtils.getFloatDimension(R.dimen.sprite_item_corner_radius);
		paint.setAntiAlias(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The frame is drawn first so the clipped bitmap ends up on top of it.
		drawable.setBounds(0, 0, width, height - 1);
		drawable.draw(canvas);
		paint.setColor(-12434878);
		// The offscreen layer holds only the rounded rectangle, so SRC_IN below keeps bitmap
		// pixels inside that shape alone and not over the frame.
		int m = canvas.saveLayer(rectF, null, 31);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		// SRC_IN keeps the source bitmap only where the rounded rectangle was painted, which cuts
		// the image to the rounded corners.
		paint.setXfermode(xfermode);
		canvas.drawBitmap(bitmap, src, rectF, paint);
		// Restoring the layer composites the clipped image onto the frame.
		canvas.restoreToCount(m);
		return thumb;
	}

	/**
	 * Builds an IconItem from a sync link. Link type 1 becomes type -1 with its uuid from urlHash;
	 * link type 2 becomes type 1001 with its uuid from appId, else urlHash, else a hash of the
	 * title, else -1. Every other link keeps its appType and appId. A blank version becomes "1",
	 * and urlHash is always copied to localPath, matching toFastLink, which puts localPath there
	 * for app types.
	 */
	public static IconItem fromFastLink(FastLink fastLink) {
		IconItem item = null;
		if (fastLink == null) {
			return item;
		}
		int type = fastLink.getType(); // urlType，当前其取值有两个，1表示url，2表示folder
		int uuid = -1;
		if (type == 1) {
			uuid = parseIntSafe(fastLink.urlHash);
			type = -1;
		} else if (type == 2) {
			if (!(TextUtils2.isBlank(fastLink.appId))) {
				type = 1001;
				uuid = parseIntSafe(fastLink.appId);
			} else if (!(TextUtils2.isBlank(fastLink.urlHash))) {
				type = 1001;
				uuid = parseIntSafe(fastLink.urlHash);
			} else if (!(TextUtils2.isBlank(fastLink.title))) {
				type = 1001;
				uuid = hashFolderUuid(fastLink.title);
			} else {
				type = 1001;
			}
		} else {
			type = fastLink.getAppType();
			uuid = parseIntSafe(fastLink.getAppId());
		}
		item = new IconItem();
		item.setUuid(uuid);
		item.setType(type);
		item.setTitle(fastLink.title);
		item.setUrl(fastLink.url);
		item.setIconUrl(fastLink.icon);
		item.setPackageName(fastLink.packageName);
		item.setPriority(fastLink.appSubType);
		item.setVersion(TextUtils2.isBlank(fastLink.version) ? "1" : fastLink.version);
		item.setPosition(fastLink.parentId);
		item.setFlags(fastLink.ctrlBits);
		item.setLocalPath(fastLink.urlHash);
		return item;
	}

	/**
	 * Reads the row at the given position; returns null for a null cursor or a position past the
	 * end. Deleted rows are read too, with their deleted flag set.
	 */
	private static IconItem readRecord(Cursor cursor, int index) {
		IconItem item = null;
		if ((cursor == null) || (index >= cursor.getCount()) || (!(cursor.moveToPosition(index))))
			return item;
		item = new IconItem();
		item.setUuid(cursor.getInt(cursor.getColumnIndex("uuid")));
		item.setPosition(cursor.getInt(cursor.getColumnIndex("parent_uuid")));
		item.setType(cursor.getInt(cursor.getColumnIndex("type")));
		item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		item.setIndex(cursor.getInt(cursor.getColumnIndex("order_index")));
		item.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
		item.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
		int i = cursor.getInt(cursor.getColumnIndex("deleted"));
		boolean b = i == 1;
		item.setDeleted(b);
		int extInt = cursor.getInt(cursor.getColumnIndex("extend_int"));
		item.setPriority(extInt);
		String extText = cursor.getString(cursor.getColumnIndex("extend_text"));
		item.setLocalPath(extText);
		String version = cursor.getString(cursor.getColumnIndex("version"));
		item.setVersion(version);
		int property = cursor.getInt(cursor.getColumnIndex("property"));
		item.setFlags(property);
		int unaccessed = cursor.getInt(cursor.getColumnIndex("unaccessed"));
		boolean bAcc = unaccessed != 1;
		item.setAccessed(bAcc);
		return item;
	}

	/**
	 * Opens the database file at the given path on its own connection, returns the first live
	 * snapshot row whose column equals the value, and closes both cursor and database. The column
	 * name goes straight into the selection while the value is bound. Null when any argument is
	 * blank, no row matches or anything throws.
	 */
	private IconItem queryInDb(String dbName, String column, String value) {
		IconItem item = null;
		if ((!(TextUtils2.isBlank(dbName))) && (!(TextUtils2.isBlank(column)))
				&& (!(TextUtils2.isBlank(value)))) {
			SQLiteDatabase dbx = null;
			Cursor cursor = null;
			try {
				dbx = BaseDatabase.openDatabase(dbName);
				if (dbx != null) {
					String selection = column + "=? AND deleted<>1";
					String[] selectionArgs = { value };
					cursor = dbx.query("snapshot", null, selection, selectionArgs,
							null, null, null);
					if ((cursor != null) && (cursor.getCount() > 0))
						item = readRecord(cursor, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				if (dbx != null) {
					dbx.close();
					dbx = null;
				}
			}
		}
		return item;
	}

	/**
	 * Searches the snapshot tables of every user's database file, in the order built below, and
	 * returns the first hit. Without getIcon the stored row is returned. With getIcon only a hit
	 * whose icon file under that user's snapshot directory decodes counts, and a new item carrying
	 * just title, url and bitmap is returned; other hits are passed over. Null when col or value
	 * is blank or nothing fits.
	 */
	private IconItem findAcrossUsers(String col, String value, boolean includeLocal,
			boolean getIcon) {
		if ((!(TextUtils2.isBlank(col))) && (!(TextUtils2.isBlank(value)))) {
			AppEngine appEngine = AppEngine.getInstance();
			UserSettingManager userSettingManager = appEngine.getUserManager();
			String defaultId = "default_user";
			String currentUser = userSettingManager.getCurrentUserId();
			// the current user's database is searched first, then the default one, then the rest
			ArrayList userIds = new ArrayList();
			// Users [u1, u2] with current u1 give the order u1, default_user, u2.
			if (!(defaultId.equals(currentUser)))
				userIds.add(currentUser);
			userIds.add(defaultId);

			ArrayList allUserIds = userSettingManager.getUserIds();
			if (allUserIds != null) {
				Iterator iterator = allUserIds.iterator();
				while (iterator.hasNext()) {
					String userId = (String) iterator.next();
					if (currentUser.equals(userId))
						continue;
					userIds.add(userId);
				}
			}
			// The current user was added at most once above, so removing one occurrence takes it
			// out of the search.
			if (!includeLocal) {
				userIds.remove(currentUser);
			}

			Context context = appEngine.getContext();
			Iterator dbIterator = userIds.iterator();
			while (dbIterator.hasNext()) {
				String userIdStr = (String) dbIterator.next();
				// Users with no database file are skipped.
				File ufile = context.getDatabasePath(userIdStr + ".db");
				if ((ufile == null) || (!(ufile.exists())))
					continue;
				IconItem tempItem = queryInDb(ufile.getAbsolutePath(), col, value);
				if (tempItem == null)
					continue;
				if (!(getIcon)) {
					return tempItem;
				}
				File iconDir = new File(new File(userSettingManager.getUserDir(), userIdStr), "snapshot");
				File iconFile = new File(iconDir, tempItem.getFileName());
				if (iconFile.exists()) {
					Bitmap iconBitmap = FileUtils.decodeBitmapFile(iconFile);
					if (iconBitmap != null) {
						IconItem foundItem = new IconItem();
						foundItem.setTitle(tempItem.getTitle());
						foundItem.setUrl(tempItem.getUrl());
						foundItem.setBitmap(iconBitmap);
						return foundItem;
					}
				}
			}
			return null;
		}
		return null;
	}

	// doubles single quotes so that text values cannot break out of an SQL literal
	private static String escapeSql(String value) {
		// A null value comes back as null, which the SQL builders append as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds a literal INSERT that quotes every value, numbers included; columns with integer
	 * affinity in SQLite store such text as integers. Text passes through escapeSql, and a blank
	 * package name or icon url is written as an empty string. initDefaults uses this builder for
	 * new preset rows.
	 */
	private static String buildInsertSql(IconItem item) {
		String packageName = TextUtils2.isBlank(item.packageName) ? "" : item.packageName;
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("INSERT INTO snapshot(uuid, parent_uuid, type, title, url, order_index, deleted, package_name, property, unaccessed, icon_url) VALUES (");
		sqlBuilder.append("'").append(item.uuid).append("'").append(", ").append("'")
				.append(item.position).append("'").append(", ").append("'").append(item.type).append("'")
				.append(", ").append("'").append(escapeSql(item.title)).append("'").append(", ").append("'")
				.append(escapeSql(item.url)).append("'").append(", ").append("'").append(item.index).append("'")
				.append(", ").append("'").append(item.deleted ? 1 : 0).append("'").append(", ")
				.append("'").append(escapeSql(packageName)).append("'").append(", ").append("'")
				.append(item.flags).append("'").append(", ").append("'")
				.append(item.accessed ? 0 : 1).append("'");
		String iconUrl = TextUtils2.isBlank(item.iconUrl) ? "" : item.iconUrl;
		sqlBuilder.append(", ").append("'").append(escapeSql(iconUrl)).append("'").append(")");
		return sqlBuilder.toString();
	}

	/**
	 * Expands a fixed set of reader urls into longer urls with extra query parameters; any other
	 * non-blank url is returned as is and a blank url gives null.
	 */
	private String mapSpecialUrl(String url) {
		String mapped = null;
		if (TextUtils2.isBlank(url))
			mapped = null;
		else if ("qb://ext/read?cid=topnews".equals(url))
			mapped = "qb://ext/read?cid=topnews&type=0&mtttitle=%e6%96%b0%e9%97%bb%e5%a4%b4%e6%9d%a1&mttappid=11072";
		else if ("qb://ext/read?cid=9102".equals(url))
			mapped = "qb://ext/read?cid=9102&type=0&mtttitle=%e5%8d%97%e6%96%b9%e5%91%a8%e6%9c%ab&mttappid=9494";
		else if ("qb://ext/read?cid=enttopnews".equals(url))
			mapped = "qb://ext/read?cid=enttopnews&type=0&mtttitle=%e5%a8%b1%e4%b9%90%e5%a4%b4%e6%9d%a1&mttappid=11073";
		else if ("qb://ext/read?cid=huaban_beauty".equals(url))
			mapped = "qb://ext/read?cid=huaban_beauty&type=1&mtttitle=%e8%8a%b1%e7%93%a3%e7%be%8e%e5%a5%b3&mttappid=9529";
		else if ("qb://ext/read?cid=10500".equals(url))
			mapped = "qb://ext/read?cid=10500&type=0&mtttitle=%e5%86%9b%e6%83%85%e8%a7%82%e5%af%9f%e5%ae%a4&mttappid=11237";
		else if ("qb://ext/read?cid=10569".equals(url))
			mapped = "qb://ext/read?cid=10569&type=0&mtttitle=%e5%86%85%e6%b6%b5%e7%ac%91%e8%af%9d&mttappid=13634";
		else
			mapped = url;
		return mapped;
	}

	/**
	 * Clears the shared builder and returns it.
	 */
	private StringBuilder resetSqlBuffer() {
		this.sqlBuilder.delete(0, this.sqlBuilder.length());
		return this.sqlBuilder;
	}

	/**
	 * Reads every row of the cursor into IconItems, looking column positions up once. A null
	 * cursor gives null and an empty one an empty list; if reading throws partway, the items read
	 * so far are returned.
	 */
	public static ArrayList readAll(Cursor cursor) {
		ArrayList list = null;
		if (cursor == null)
			return list;
		list = new ArrayList();
		try {
			if (!(cursor.moveToFirst())) {
				return list;
			}
			int columnType = cursor.getColumnIndex("type");
			int columnUuid = cursor.getColumnIndex("uuid");
			int columnParentUuid = cursor.getColumnIndex("parent_uuid");
			int columnTitle = cursor.getColumnIndex("title");
			int columnUrl = cursor.getColumnIndex("url");
			int columnOrderidx = cursor.getColumnIndex("order_index");
			int columnPackageName = cursor.getColumnIndex("package_name");
			int columnIconUrl = cursor.getColumnIndex("icon_url");
			int columnDelete = cursor.getColumnIndex("deleted");
			int columnExtInt = cursor.getColumnIndex("extend_int");
			int columnExtText = cursor.getColumnIndex("extend_text");
			int columnVersion = cursor.getColumnIndex("version");
			int columnProperty = cursor.getColumnIndex("property");
			int columnUnaccessed = cursor.getColumnIndex("unaccessed");
			int count = cursor.getCount();
			for (int pos = 0; pos < count; pos++) {
				IconItem item = null;
				if (cursor.moveToPosition(pos)) {
					item = new IconItem();
					int type = cursor.getInt(columnType);
					item.setUuid(cursor.getInt(columnUuid));
					item.setPosition(cursor.getInt(columnParentUuid));
					item.setType(type);
					item.setTitle(cursor.getString(columnTitle));
					item.setUrl(cursor.getString(columnUrl));
					item.setIndex(cursor.getInt(columnOrderidx));
					item.setPackageName(cursor.getString(columnPackageName));
					item.setIconUrl(cursor.getString(columnIconUrl));
					int i_del = cursor.getInt(columnDelete);
					boolean bDel = i_del == 1;
					item.setDeleted(bDel);
					item.setPriority(cursor.getInt(columnExtInt));
					item.setLocalPath(cursor.getString(columnExtText));
					item.setVersion(cursor.getString(columnVersion));
					item.setFlags(cursor.getInt(columnProperty));
					int unaccessed = cursor.getInt(columnUnaccessed);
					boolean bAcc = unaccessed != 1;
					item.setAccessed(bAcc);
				}
				if (item != null) {
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Converts each link in order; a null or empty input gives null rather than an empty list, and
	 * a null link puts a null item in the result.
	 */
	public static ArrayList fromFastLinks(ArrayList fastLinks) {
		ArrayList items = null;
		int linkCount = 0;
		if ((fastLinks != null) && (fastLinks.size() >= 1)) {
			linkCount = fastLinks.size();
			items = new ArrayList(linkCount);
			int pos = 0;
			while (pos < linkCount) {
				FastLink fastLink = (FastLink) fastLinks.get(pos);
				IconItem item = fromFastLink(fastLink);

				items.add(item);
				pos += 1;
			}
		}
		return items;
	}

	/**
	 * Rewrites an existing row only when the title or url differs or an icon resource is given; -1
	 * means no resource. Every other field is taken from the stored row, and the flags byte 0
	 * means no observer is told.
	 */
	private void updateIcon(int uuid, String title, String url, int imageRes) {
		if ((TextUtils2.isBlank(title)) || (TextUtils2.isBlank(url)))
			return;
		IconItem item = getRecord(uuid);
		if (item == null) {
			return;
		}
		Bitmap icon = null;
		if (imageRes != -1) {
			icon = ResourceUtils.getBitmap(imageRes);
		}
		if ((!(title.equals(item.getTitle()))) || (!(url.equals(item.getUrl()))) || (icon != null)) {
			int type = item.type;
			int i_index = item.index;
			String iconUrl = item.iconUrl;
			String pkgName = item.packageName;
			int props = item.flags;
			insertSnapshot(uuid, type, title, url, i_index, item.position, icon, iconUrl, pkgName,
					(byte) 0, item.localPath, item.priority, null, props, item.accessed);
		}
	}

	/**
	 * Adds the property, unaccessed and version columns to a raw database when they are missing.
	 * Each ALTER has its own try, so one failure does not stop the next, and failures are ignored.
	 */
	private static void upgradeSchema(SQLiteDatabase db) {
		try {
			if (!(BaseDatabase.columnExists(db, "snapshot", "property")))
				db.execSQL("ALTER TABLE snapshot ADD property INTEGER DEFAULT 0");
		} catch (Exception e) {
		}
		try {
			if (!(BaseDatabase.columnExists(db, "snapshot", "unaccessed")))
				db.execSQL("ALTER TABLE snapshot ADD unaccessed INTEGER DEFAULT 0");
		} catch (Exception e) {
		}
		try {
			if (!(BaseDatabase.columnExists(db, "snapshot", "version")))
				db.execSQL("ALTER TABLE snapshot ADD version TEXT DEFAULT 1");
		} catch (Exception e) {
		}
	}

	/**
	 * Calls onItemReplaced on each observer while the list's lock is held.
	 */
	private void notifyUpdated(IconItem oldItem, IconItem newItem) {
		synchronized (this.observers) {
			Iterator it = this.observers.iterator();
			while (it.hasNext()) {
				IconCallback observer = (IconCallback) it.next();
				observer.onItemReplaced(oldItem, newItem);
			}
			return;
		}
	}

	/**
	 * Tells each db observer that the item was removed; when needNotify is set any download for it
	 * is cancelled, and a uuid flagged in the status queue gets a push control request.
	 */
	private void notifyChanged(IconItem item, boolean needNotify) {
		if (item != null) {
			synchronized (this.dbObservers) {
				Iterator it = this.dbObservers.iterator();
				while (it.hasNext()) {
					IconCallback observer = (IconCallback) it.next();
					observer.onItemRemoved(item);
				}
			}
			if (needNotify) {
				releaseDownload(item);
			}
			int uuid = item.getUuid();
			if (isQueued(uuid)) {
				PushAppInfoManager.getInstance().requestAppPushCtl(uuid, 2);
			}
		}
	}

	/**
	 * Tells the observers that the item was removed, skipping any SnapshotStore (the cache
	 * registered in the constructor) unless needNotify is set. needFieldNotify cancels any
	 * download for the item.
	 */
	private void notifyListeners(IconItem item, boolean needNotify, boolean needFieldNotify) {
		if (item != null) {
			synchronized (this.observers) {
				Iterator iterator = this.observers.iterator();
				while (iterator.hasNext()) {
					IconCallback ob = (IconCallback) iterator.next();
					if ((ob instanceof SnapshotStore) && (!(needNotify))) {
						continue;
					}
					ob.onItemRemoved(item);
				}
			}
			if (needFieldNotify) {
				releaseDownload(item);
			}
		}
		return;
	}

	/**
	 * Adds each missing column only while its user setting flag is still set. The flag is cleared
	 * only after the ALTER succeeds, so a failed upgrade is tried again on the next initialize.
	 */
	private void upgradeColumns(BaseDatabase database, Context ctx) {
		if ((UserSettingManager.isAddVersionColumn(ctx))
				&& (!(database.columnExists("snapshot", "version")))) {
			try {
				database.execSql("ALTER TABLE snapshot ADD version TEXT DEFAULT 1");
				UserSettingManager.setAddVersionColumn(ctx, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((UserSettingManager.isAddPropertyColumn(ctx))
				&& (!(database.columnExists("snapshot", "property")))) {
			try {
				database.execSql("ALTER TABLE snapshot ADD property INTEGER DEFAULT 0");
				UserSettingManager.setAddPropertyColumn(ctx, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((UserSettingManager.isAddAccessedColumn(ctx))
				&& (!(database.columnExists("snapshot", "unaccessed")))) {
			try {
				database.execSql("ALTER TABLE snapshot ADD unaccessed INTEGER DEFAULT 0");
				UserSettingManager.setAddAccessedColumn(ctx, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties the builder so it can be reused.
	 */
	private void clearBuilder(StringBuilder sb) {
		sb.delete(0, sb.length());
	}

	/**
	 * Sorts items into top-level rows, apps (type 2 with priority other than 7) and fixed apps
	 * (type 2 with priority 7, index 0), and makes an empty child list for each type 1001 row.
	 * Rows whose position is above 1 are children and are numbered within their parent afterwards.
	 * With resetOrder each group is numbered from 0; without it every top-level index becomes 0.
	 * For [url A, folder F, child B of F, app C] A gets 0, F 1, C 0 and B 0 in F's list.
	 */
	private void assignIndexes(ArrayList all, ArrayList roots, SparseArray folderMap,
			ArrayList apps, ArrayList fixedApps, boolean resetOrder) {
		if ((all == null) || (all.size() < 0))
			return;
		ArrayList validList = new ArrayList();
		int allCount = all.size();
		int rootIndex = 0;
		int appIndex = 0;
		for (int pos = 0; pos < allCount; pos++) {
			IconItem item = (IconItem) all.get(pos);
			int type = item.getType();
			if (item.position > 1) {
				validList.add(item);
			} else {
				int newIndex = 0;
				if (type == 2) {
					if (item.priority != 7) {
						if (resetOrder) {
							newIndex = appIndex;
						}
						appIndex++;
						item.setIndex(newIndex);
						apps.add(item);
					} else {
						item.setIndex(0);
						fixedApps.add(item);
					}
				} else {
					if (resetOrder) {
						newIndex = rootIndex;
					}
					item.setIndex(newIndex);
					roots.add(item);
					if (type == 1001) {
						folderMap.put(item.uuid, new ArrayList());
					}
					rootIndex++;
				}
				validList.add(item);
			}
		}
		// children are indexed in the order in which they appear inside their folder
		if ((folderMap.size() > 0) && (validList.size() > 0)) {
			Iterator validIterator = validList.iterator();
			while (validIterator.hasNext()) {
				IconItem child = (IconItem) validIterator.next();
				ArrayList childList = (ArrayList) folderMap.get(child.position);
				if (childList == null)
					continue;
				child.setIndex(childList.size());
				childList.add(child);
			}
		}
	}

	/**
	 * True when a live row with this uuid exists in the given database; false on error.
	 */
	public static boolean existsUuid(SQLiteDatabase db, int uuid) {
		boolean ret = false;

		Cursor cursor = null;

		String[] selectionArgs = new String[1];
		selectionArgs[0] = "" + uuid;

		String selection = "uuid=? AND deleted<>1";

		try {
			cursor = db.query("snapshot", null, selection, selectionArgs, null, null,
					null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return ret;
	}

	/**
	 * Copies snapshot rows from one database into another in one transaction. With a positive
	 * limit only that many top-level rows that are not type 2 are taken; otherwise all live rows
	 * are read. Start page rows other than 9396, type 1001 rows other than the reader folder, type
	 * 2 rows and rows already in the target by url (type -1) or uuid are skipped. Returns true
	 * only when the copy ran and the transaction ended without error.
	 */
	public static boolean copyRecords(SQLiteDatabase db, SQLiteDatabase db_dest, int limitCount) {
		if ((db == null) || (db_dest == null))
			return false;

		boolean ret = false;
		boolean ended = false;
		Cursor srcCursor = null;

		// The returned time is not kept.
		System.currentTimeMillis();
		String whereClause = null;
		String limit = null;
		if (limitCount > 0) {
			whereClause = "deleted<>1 AND type<>2 AND parent_uuid=0";
			limit = "" + limitCount;
		} else {
			whereClause = "deleted<>1";
		}

		try {
			srcCursor = db.query("snapshot", null, whereClause, null, null, null,
					"order_index ASC", limit);
			if ((srcCursor != null) && (srcCursor.moveToFirst()) && (srcCursor.getCount() > 0)) {
				int colType = srcCursor.getColumnIndex("type");
				int colUuid = srcCursor.getColumnIndex("uuid");
				int colParentUuid = srcCursor.getColumnIndex("parent_uuid");
				int colTitle = srcCursor.getColumnIndex("title");
				int colUrl = srcCursor.getColumnIndex("url");
				int colPackageName = srcCursor.getColumnIndex("package_name");
				srcCursor.getColumnIndex("icon_url");
				int colExtInt = srcCursor.getColumnIndex("extend_int");
				int colExtText = srcCursor.getColumnIndex("extend_text");
				int colVersion = srcCursor.getColumnIndex("version");
				int colProperty = srcCursor.getColumnIndex("property");
				int i_index = 0;
				int i_news_index = 0;

				// A new table starts both counters at 0; an existing one is upgraded first and
				// numbering continues after its rows.
				if (!(BaseDatabase.tableExists(db_dest, "snapshot"))) {
					String createSql = SnapshotTable.createSql();
					try {
						db_dest.execSQL(createSql);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					upgradeSchema(db_dest);
					// With 3 top-level rows and 1 reader row already in the target, the next
					// copied url entry gets index 3 and the next reader entry index 1.
					i_index = countRows(db_dest, "deleted<>1 AND type<>2 AND parent_uuid=0");
					i_news_index = countRows(db_dest, "url LIKE 'qb://ext/read%'");
				}

				try {
					db_dest.beginTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// One item is refilled for every row; toContentValues copies its fields, so
				// reusing it is enough.
				IconItem item = new IconItem();
				ContentValues values = null;
				String str_url = null;
				int count = srcCursor.getCount();

				for (int i = 0; i < count; i++) {
					if (srcCursor.moveToPosition(i)) {
						int i_type = srcCursor.getInt(colType);
						int i_uuid = srcCursor.getInt(colUuid);
						str_url = srcCursor.getString(colUrl);
						// Row 9206 takes its title from a string resource instead of the source
						// row.
						String str_title = i_uuid == 9206 ? ResourceUtils.getString(R.string.snapshot_reader_title)
								: srcCursor.getString(colTitle);

						boolean bIsStartPage = "qb://appcenter/startpage".equals(str_url);

						if (((!bIsStartPage) || (9396 == i_uuid))
								&& ((i_type != 1001) || (i_uuid == 837840911))
								&& (i_type != 2)
								&& ((i_type == -1) ? (!(existsUrl(db_dest, str_url)))
										: (!(existsUuid(db_dest, i_uuid))))) {
							// reader entries are numbered separately from the other top level entries
							int cl_index;
							if ((!(TextUtils2.isBlank(str_url))) && (str_url.startsWith("qb://ext/read"))) {
								cl_index = i_news_index;
								i_news_index++;
							} else {
								cl_index = i_index;
								i_index++;
							}

							item.setUuid(i_uuid);
							item.setPosition(srcCursor.getInt(colParentUuid));
							item.setUrl(str_url);
							item.setType(i_type);
							item.setTitle(str_title);
							item.setIndex(cl_index);
							item.setPackageName(srcCursor.getString(colPackageName));
							item.setPriority(srcCursor.getInt(colExtInt));
							item.setLocalPath(srcCursor.getString(colExtText));
							item.setVersion(srcCursor.getString(colVersion));
							item.setFlags(srcCursor.getInt(colProperty));
							item.setAccessed(!isPinned(i_uuid));

							values = toContentValues(item);

							try {
								db_dest.insert("snapshot", "Null", values);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				try {
					db_dest.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ret = true;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (srcCursor != null)
				srcCursor.close();
			try {
				// With no source rows no transaction was begun, so this call throws, is caught and
				// leaves the result false.
				db_dest.endTransaction();
				ended = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret && ended;
	}

	/**
	 * True when a live row has exactly this url; a null url is searched as the text "null".
	 */
	public static boolean existsUrl(SQLiteDatabase db, String url) {
		boolean ret = false;
		Cursor cursor = null;
		String[] selectionArgs = new String[1];
		selectionArgs[0] = "" + url;

		String selection = "url=? AND deleted<>1";

		try {
			cursor = db.query("snapshot", null, selection, selectionArgs, null, null,
					null);
			if ((cursor != null) && (cursor.getCount() > 0))
				ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return ret;
	}

	/**
	 * Compares two folder maps: the same number of folders, and for every folder uuid in the
	 * first, a child list in the second with the same uuids and indexes in the same order. A
	 * folder missing from the second map makes the result false.
	 */
	private boolean sameSnapshots(SparseArray sna1, SparseArray sna2) {

		int size1 = 0;
		int size2 = 0;

		if (sna1 != null) {
			size1 = sna1.size();
		}
		if (sna2 != null) {
			size2 = sna2.size();
		}
		if (size1 != size2) {
			return false;
		}

		ArrayList list1 = null;
		ArrayList list2 = null;

		int index = 0;
		while (index < size1) {
			int uuid = sna1.keyAt(index);
			list1 = (ArrayList) sna1.get(uuid);
			list2 = (ArrayList) sna2.get(uuid);
			if (!(sameEntries(list1, list2))) {
				return false;
			}
			index++;
		}

		return true;
	}

	/**
	 * Inserts the rows given, skipping blocked or preset urls, and numbers them after the preset
	 * titles. Each row has its own transaction. A row whose insert throws is skipped and the rest
	 * are still inserted, and the method returns true for any non-empty list.
	 */
	private boolean insertNew(ArrayList items) {
		if ((items == null) || (items.size() == 0)) {
			return false;
		}
		try {
			SQLiteDatabase db = BookmarkDatabase.getLegacyInstance().getOpenHelper()
					.getWritableDatabase();
			// With 10 preset urls the first inserted row gets index 11.
			int n = presetTitles.length;
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				IconItem item = (IconItem) iterator.next();
				// isBlocked also treats every preset url as blocked, so presets already seeded are
				// not added twice.
				boolean isBlocked = isBlocked(item.url);
				if (isBlocked) {
					continue;
				}
				// Re-inserted rows count as already seen, which stores unaccessed as 0.
				item.accessed = true;
				db.beginTransaction();
				try {
					n++;
					item.index = n;
					String sql = buildInsertSqlExtend(item);
					db.execSQL(sql);
					db.setTransactionSuccessful();
				} catch (Exception rowException) {
					rowException.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Counts snapshot rows matching the raw where text, or all rows when it is blank; 0 for a null
	 * database or any error.
	 */
	public static int countWhere(SQLiteDatabase db, String where) {
		int i = 0;
		Cursor cursor = null;
		if (db != null)
			try {
				StringBuilder builder = new StringBuilder("select count(1) from ").append("snapshot");
				if (!(TextUtils2.isBlank(where)))
					builder.append(" where ").append(where).append(";");
				cursor = db.rawQuery(builder.toString(), null);
				if (cursor.moveToFirst())
					i = cursor.getInt(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		return i;
	}

	/**
	 * Writes all of the item's values over the row with its uuid and sets deleted to 0, which
	 * brings a soft-deleted row back. Returns what the update returns, or -1 when it throws;
	 * insertSnapshot treats anything except -1 as success.
	 */
	private int restoreRecord(IconItem item) {
		int ret = -1;
		if (item == null) {
			return ret;
		}

		ContentValues values = toContentValues(item);
		values.put("deleted", Integer.valueOf(0));

		try {
			String whereClause = "uuid='" + item.getUuid() + "'";
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			ret = db.update("snapshot", values, whereClause);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Hashes the url with a "+0" suffix, takes the absolute value and moves up one at a time past
	 * every uuid already in the table, deleted rows included. If the hash gives 500 and 500 and
	 * 501 are taken, the result is 502. Math.abs of the smallest int stays negative, and
	 * saveSnapshot then refuses the entry. -1 for a blank url.
	 */
	private int allocateUuid(String url) {
		int ret = -1;
		if (TextUtils2.isBlank(url)) {
			return ret;
		}
		// probe upwards from the hash until a free uuid is found
		int uuid = Math.abs(CommonUtils.hashString(url + "+0"));
		while (BaseDatabase.getLegacyInstance().hasUuid("snapshot", uuid)) {
			uuid++;
		}
		ret = uuid;
		return ret;
	}

	/**
	 * Like getRecord but skips soft-deleted rows.
	 */
	private IconItem loadRecord(int uuid) {
		IconItem ret = null;
		Cursor cursor = null;
		try {
			String whereClause = "uuid='" + uuid + "' AND deleted<>1";
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			cursor = db.query("snapshot", null, whereClause, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				ret = readRecord(cursor, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return ret;
	}

	/**
	 * Copies the bundled asset plugin/<name>.apk into the apk directory and returns the copy; null
	 * for a blank name, unmounted external storage or a failed copy.
	 */
	private File extractPluginApk(String plugin) {

		File file = null;
		if ((TextUtils2.isBlank(plugin)) || (!FileUtils.isExternalStorageMounted())) {
			return file;
		}
		String assetName = "plugin/" + plugin + ".apk";

		InputStream inputStream = null;
		try {
			inputStream = AssetUtils.getAssets().open(assetName);
			File destFile = FileUtils.getApkFileByName(plugin + ".apk");
			file = FileUtils.copyStreamToFile(inputStream, destFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Builds a literal INSERT like buildInsertSql, but writes extend_int as 0 instead of icon_url,
	 * so icon_url, extend_text and version keep their column defaults. Every value is quoted and
	 * text passes through escapeSql.
	 */
	private static String buildInsertSqlExtend(IconItem item) {
		String packageName = TextUtils2.isBlank(item.packageName) ? "" : item.packageName;
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO snapshot(uuid, parent_uuid, type, title, url, order_index, deleted, package_name, property, unaccessed, extend_int) VALUES (");
		builder.append("'").append(item.uuid).append("'").append(", ")
				.append("'").append(item.position).append("'").append(", ").append("'")
				.append(item.type).append("'").append(", ").append("'")
				.append(escapeSql(item.title)).append("'").append(", ").append("'")
				.append(escapeSql(item.url)).append("'").append(", ").append("'")
				.append(item.index).append("'").append(", ").append("'")
				.append(item.deleted ? 1 : 0).append("'").append(", ").append("'")
				.append(escapeSql(packageName)).append("'").append(", ").append("'")
				.append(item.flags).append("'").append(", ").append("'")
				.append(item.accessed ? 0 : 1).append("'").append(", ").append("'")
				.append(0).append("'");
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Calls onItemReplaced on each db observer while that list's lock is held.
	 */
	private void notifyDbUpdated(IconItem oldItem, IconItem newItem) {
		synchronized (this.dbObservers) {
			Iterator it = this.dbObservers.iterator();
			while (it.hasNext()) {
				IconCallback observer = (IconCallback) it.next();
				observer.onItemReplaced(oldItem, newItem);
			}
			return;
		}
	}

	/**
	 * Hard-deletes rows matching the raw where text; blank text deletes nothing.
	 */
	private void deleteWhere(String whereClause) {
		if (TextUtils2.isBlank(whereClause))
			return;

		try {
			BaseDatabase.getLegacyInstance().delete("snapshot", whereClause);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Fills the map from uuid to item; a later item with the same uuid replaces an earlier one.
	 * Returns false and adds nothing for a null or empty list or a null map.
	 */
	private boolean indexByUuid(ArrayList list, SparseArray array) {

		boolean ret = true;

		if ((list == null) || (list.size() < 1) || (array == null)) {
			ret = false;
			return ret;
		}

		IconItem item = null;

		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			item = (IconItem) iterator.next();
			array.put(item.uuid, item);
		}

		return ret;
	}

	/**
	 * Copies the live rows of the user's old per-user database file into the snapshot table in one
	 * transaction, in their old order. For the default user, urls known to SiteUrlRegistry become
	 * type 0 apps keyed by the registry's id, and each id is taken once; all other rows stay type
	 * -1 with their old uuid. Blocked urls and rows already stored are skipped. Returns true only
	 * when rows were read and the transaction committed.
	 */
	private boolean importLegacyDb(boolean unused) {
		boolean imported = false;
		Context context = AppEngine.getInstance().getContext();
		String userId = UserSettingManager.getCurrentUser(context);
		// The default user is known under either id, and its file is looked up under "default".
		boolean isDefaultUser = ("default_user".equals(userId)) || ("default".equals(userId));

		File userDir = null;
		if (isDefaultUser) {
			userId = "default";
		}
		userDir = context.getDatabasePath(userId);
		if ((userDir != null) && (userDir.exists())) {

			Cursor cursor = null;
			SQLiteDatabase userDb = null;
			SiteUrlRegistry registry = new SiteUrlRegistry();
			HashMap map = new HashMap();

			SnapshotStore cache = this.cache;
			try {
				userDb = BaseDatabase.openDatabase(userDir.getAbsolutePath());
				if (userDb != null) {
					cursor = userDb.query("snapshot", null, "deleted<>1",
							null, null, null, "order_index ASC");
					if ((cursor != null) && (cursor.moveToFirst())) {
						SQLiteDatabase db = BookmarkDatabase.getLegacyInstance().getOpenHelper()
								.getWritableDatabase();
						// This transaction is ended in the finally block below, and is rolled
						// back if an insert throws.
						db.beginTransaction();
						try {

						int col_uuid = cursor.getColumnIndex("uuid");
						int col_url = cursor.getColumnIndex("url");
						int col_title = cursor.getColumnIndex("title");
						int colDeleted = cursor.getColumnIndex("deleted");
						int colModified = cursor.getColumnIndex("modified");
						int n = presetTitles.length;

						String presetKey = SnapshotStore.makeKey(6, 0);
						int count = cursor.getCount();
						for (int pos = 0; pos < count; pos++) {
							if (cursor.moveToPosition(pos)) {
								String url = cursor.getString(col_url);
								int uuid = cursor.getInt(col_uuid);
								String title = cursor.getString(col_title);
								int colDel_value = cursor.getInt(colDeleted);
								int colModified_value = cursor.getInt(colModified);
								if (isBlocked(url)) {
									continue;
								}
								int url_port = -1;
								if (isDefaultUser) {
									url_port = registry.getPortForUrl(url);
									// A second old row that maps to the same registry id is
									// dropped.
									if ((url_port != -1) && (map.containsKey(url_port))) {
										continue;
									}
								}

								// entries known to the registry become apps, the rest stay bookmarks
								int i;
								if (url_port == -1) {
									i = -1;
									url_port = uuid;
								} else {
									i = 0;
								}

								// Checked only after the uuid is chosen, so an app already stored
								// under its registry id is not added twice.
								if ((existsInDb(url_port)) || (urlExists(url))) {
									continue;
								}

								if ((!(url.startsWith("http://"))) && (!(url.startsWith("https://")))) {
									url = "http://" + url;
								}

								n++;
								IconItem item = new IconItem();
								item.setUuid(url_port);
								item.setType(i);
								item.setTitle(title);
								item.setUrl(url);
								item.setIndex(n);
								item.setBitmap((Bitmap) null);
								item.setIconUrl(null);
								item.setPackageName(null);
								item.setLocalPath(i == -1 ? "" + uuid : "" + url_port);
								item.setDeleted(colDel_value == 1);

								db.execSQL(buildInsertSqlExtend(item));

								// The cache is told which rows were removed or changed, keyed by
								// the uuid the row now has, under the preset key made from 6 and
								// 0.
								if (colDel_value == 1) {
									cache.recordRemove(i == -1 ? uuid : url_port, presetKey);
								} else if (colModified_value == 1) {
									cache.recordAction(i == -1 ? uuid : url_port, presetKey);
								}

								if (i == 0) {
									// Maps the new registry id to the old uuid, for the app info
									// request made after the import.
									map.put(url_port, uuid);
								}
							}
						}
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
						imported = true;
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
				imported = false;
			} catch (Exception e) {
				e.printStackTrace();
				imported = false;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				if (userDb != null) {
					userDb.close();
					userDb = null;
				}
			}

			if ((map != null) && (map.size() >= 1)) {
				// Runs only after the import, outside the transaction and after the old database
				// is closed.
				registry.requestAppInfo(map);
			}

		}

		return imported;
	}

	/**
	 * Next order index inside a parent: the number of its live children, or -1 when there are 200
	 * or more.
	 */
	private int clampOrder(int parentUuid) {
		int i = countChildren(parentUuid);
		if ((i < 0) || (i >= 200)) {
			i = -1;
		}
		return i;
	}

	/**
	 * Rewrites type, title and url, plus icon url, package name and local path when they are not
	 * blank, and extend_int for type 2 rows; order, parent and deleted are left alone. Uses the
	 * shared SET, WHERE and SQL builders. Returns 0 when the statement ran and -1 when it threw.
	 */
	private int updateFields(IconItem item) {
		int ret = -1;
		if (item == null) {
			return ret;
		}

		StringBuilder values = this.setClause;
		StringBuilder condition = this.whereClause;
		clearBuilder(values);
		clearBuilder(condition);
		values.append("type").append("='").append(item.type).append("'");
		values.append(", ").append("title").append("='").append(escapeSql(item.title))
				.append("'");
		values.append(", ").append("url").append("='").append(escapeSql(item.url))
				.append("'");
		if (!(TextUtils2.isBlank(item.iconUrl)))
			values.append(", ").append("icon_url").append("='")
					.append(escapeSql(item.iconUrl)).append("'");
		if (!(TextUtils2.isBlank(item.packageName)))
			values.append(", ").append("package_name").append("='")
					.append(escapeSql(item.packageName)).append("'");
		if (!(TextUtils2.isBlank(item.localPath)))
			values.append(", ").append("extend_text").append("='").append(escapeSql(item.localPath))
					.append("'");
		if (item.type == 2)
			values.append(", ").append("extend_int").append("='")
					.append(item.priority).append("'");
		condition.append(" WHERE ").append("uuid").append("='").append(item.uuid)
				.append("'");
		StringBuilder buffer = resetSqlBuffer();
		buffer.append("UPDATE ").append("snapshot").append(" SET ").append(values)
				.append(condition);

		try {
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			db.execSql(buffer.toString());
			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Hashes "FOLDER+" and the name, so the same folder title gives the same uuid on every sync;
	 * -1 for a blank name.
	 */
	private static int hashFolderUuid(String name) {
		int ret = -1;
		if (TextUtils2.isBlank(name)) {
			return ret;
		}
		ret = CommonUtils.hashString("FOLDER+" + name);
		return ret;
	}

	private void markUnaccessed(int uuid) {
		this.updateColumn(uuid, "unaccessed", "1");
	}

	/**
	 * Seeds or refreshes the preset rows from four parallel resource arrays, using only as many
	 * entries as the shortest array holds. Type 2 presets, reader urls and other presets are each
	 * numbered from 0 in resource order; reader urls are placed in the reader folder. A uuid
	 * already in the table, deleted or not, is rewritten through insertSnapshot with its stored
	 * index and parent, which also undeletes it. With resetArg only type 2 presets are handled.
	 */
	private void initDefaults(boolean resetArg) {
		System.currentTimeMillis();
		int[] uuids = ResourceUtils.getIntArray(R.array.preset_site_uuids);
		int[] types = ResourceUtils.getIntArray(R.array.preset_site_types);
		String[] titles = ResourceUtils.getStringArray(R.array.preset_site_titles);
		String[] urls = ResourceUtils.getStringArray(R.array.preset_site_urls);
		int count = Math.min(Math.min(Math.min(titles.length, urls.length), uuids.length),
				types.length);
		String sql = null;
		SQLiteDatabase db;
		try {
			db = BookmarkDatabase.getLegacyInstance().getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Ends the transaction only if this call began it, so a caller's outer transaction is left
		// open.
		boolean isTransactionFlag = beginTransaction();

		FeatureSwitch featureSwitch = null;

		int topCnt = -1;
		int folderCnt = -1;
		int newsCnt = -1;

		for (int i = 0; i < count; i++) {
			int uuid = uuids[i];
			int type = types[i];
			if ((!resetArg || (type == 2)) && ((featureSwitch == null) || (!(featureSwitch.isEnabled(uuid))))) {
				String str_url = urls[i];
				int parentUuid = 0;
				int topVal;

				// folders, reader entries and other entries each get their own numbering
				if (type == 2) {
					// Types [0, 2, 0] with plain urls give indexes 0, 0 and 1, since the type 2
					// row has its own counter.
					topVal = folderCnt + 1;
					folderCnt = topVal;
				} else if (str_url.startsWith("qb://ext/read")) {
					topVal = newsCnt + 1;
					parentUuid = 837840911;
					newsCnt = topVal;
				} else {
					topVal = topCnt + 1;
					topCnt = topVal;
				}

				// The resource urls are XML-escaped, so &amp; is turned back into &.
				str_url = mapSpecialUrl(str_url).replace("&amp;", "&");
				boolean accessed = !(isPinned(uuid));
				if (hasUuid(uuid)) {
					IconItem item = getRecord(uuid);
					if (item != null) {
						insertSnapshot(uuid, type, titles[i], str_url, item.index, item.position, null,
								item.iconUrl, item.packageName, (byte) 0, null, item.getPriority(), null,
								item.flags, accessed);
					}
				} else {
					IconItem item = new IconItem();
					item.setUuid(uuid);
					item.setType(type);
					item.setTitle(titles[i]);
					item.setUrl(str_url);
					item.setIndex(topVal);
					item.setBitmap((Bitmap) null);
					item.setIconUrl(null);
					item.setPackageName(null);
					item.setLocalPath((String) null);
					item.setDeleted(false);
					item.setPosition(parentUuid);
					item.setAccessed(accessed);

					sql = buildInsertSql(item);
					try {
						db.execSQL(sql);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (isTransactionFlag)
			endTransaction();
	}

	/**
	 * For each incoming item that also has a stored row, rewrites that row when the two differ,
	 * keeping the stored index and accessed flag and falling back to the stored title or url when
	 * the incoming one is blank. Items without a stored row are ignored. All rewrites run in one
	 * transaction, and the result is always true.
	 */
	private boolean syncSnapshots(ArrayList fast, SparseArray map) {
		if ((fast == null) || (map == null)) {
			return true;
		}
		int size = fast.size();
		boolean bTran = beginTransaction();

		IconItem lnk = null;
		IconItem snt = null;
		int i = 0;
		while (i < size) {
			lnk = (IconItem) fast.get(i);
			snt = (IconItem) map.get(lnk.uuid);
			if ((lnk != null) && (snt != null)) {
				// Item 9206 always gets this url, whatever the link carried.
				if (lnk.uuid == 9206)
					lnk.url = "qb://market/startpage";
				if (!(lnk.isSameItem(snt))) {
					String title = TextUtils2.isBlank(lnk.title) ? snt.title : lnk.title;
					String url = TextUtils2.isBlank(lnk.url) ? snt.url : lnk.url;
					insertSnapshot(lnk.uuid, lnk.type, title, url, snt.index, lnk.position, null, lnk.iconUrl,
							lnk.packageName, (byte) 0, lnk.localPath, lnk.priority, null, lnk.flags, snt.accessed);
				}
			}
			i++;
		}

		if (bTran) {
			endTransaction();
		}

		return true;
	}

	/**
	 * Hard-deletes every row with this uuid.
	 */
	private void deleteByUuid(int uuid) {
		deleteWhere("uuid='" + uuid + "'");
	}

	/**
	 * Returns false for every uuid, so callers that set accessed to the opposite of this get true.
	 */
	private static boolean isPinned(int uuid) {
		return false;
	}

	private boolean isPresetUrl(String url) {
		String[] urls = null;
		String str_url = null;
		if ((url == null) || (url == ""))
			return false;
		urls = ResourceUtils.getStringArray(R.array.preset_site_urls);
		str_url = url.toLowerCase();
		if (str_url.startsWith("http://"))
			str_url = str_url.substring(7);
		if (url.startsWith("https://")) {
			str_url = str_url.substring(8);
		}
		for (String s : urls) {
			if ((s == null) || (s.equals("")))
				continue;
			String url_1 = s.toLowerCase();
			if (url_1.startsWith("http://"))
				url_1 = url_1.substring(7);
			if (s.startsWith("https://")) {
				url_1 = url_1.substring(8);
			}
			if (url_1.equalsIgnoreCase(str_url))
				return true;
		}
		return false;
	}

	private void fixMarketEntry() {
		IconItem item = findByPackage("com.tencent.qqmarket.forbrowserplugin");
		if (item != null) {
			item.setUrl("qb://market/startpage");
			item.setPackageName(null);
			item.setType(0);
			restoreRecord(item);
		} else {
			item = findByPackage("com.tencent.qqmarket.forbrowserplugin.main");
			if (item != null) {
				item.setUrl("qb://market/startpage");
				item.setPackageName(null);
				item.setType(0);
				restoreRecord(item);
			}
		}
	}

	/**
	 * Removes one trailing slash, then treats preset urls and the fixed list as blocked.
	 */
	private boolean isBlocked(String url) {
		if (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		if (isPresetUrl(url))
			return true;
		for (int i = 0; i < blockedUrls.length; i++) {
			if (blockedUrls[i].equalsIgnoreCase(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the add-failed message as a short toast.
	 */
	private void showErrorToast() {
		ToastUtils.show(
				ResourceUtils.getString(R.string.snapshot_add_failed), 0);
	}

	/**
	 * Marks each preset uuid as unaccessed inside one transaction when none is already open.
	 */
	private void markPresetUnaccessed() {
		System.currentTimeMillis();
		int i = presetUuids.length;
		boolean bTran = beginTransaction();
		for (int j = 0; j < i; j++) {
			markUnaccessed(presetUuids[j]);
		}
		if (bTran)
			endTransaction();
	}

	/**
	 * Removes row 1653129851, then creates the reader folder row when no live one exists. Any
	 * soft-deleted copy is purged first, because checkAddable refuses a type 1001 uuid that still
	 * has a row. Flags byte 1 tells the observers. Returns true only when the folder was added.
	 */
	private boolean ensureReaderFolder() {
		deleteByUuid(1653129851);
		boolean exists = existsInDb(837840911);
		boolean updated = false;
		if (!exists) {
			boolean loadThumbnail = false;
			boolean requestLoad = false;
			String extendText = null;
			int extendInt = 0;
			String extra = null;

			purgeDeleted(837840911, false);
			updated = addSnapshot(837840911, 1001, "精品阅读", "qb://folder", -1, 0, null, null, null, 0L, (byte) 1,
					loadThumbnail, requestLoad, extendText, extendInt, extra, null, 0, true) == 0;
		}

		return updated;
	}

	/**
	 * Calls onItemAdded on each observer while the list's lock is held.
	 */
	public void notifyAdded(IconItem item) {
		synchronized (this.observers) {
			Iterator it = this.observers.iterator();
			while (it.hasNext()) {
				IconCallback observer = (IconCallback) it.next();
				observer.onItemAdded(item);
			}
		}
	}

	/**
	 * Number of top-level rows, or -1 at 200 or more.
	 */
	public int countTopLevel() {
		int count = countTopLevelRows();
		if ((count < 0) || (count >= 200)) {
			count = -1;
		}

		return count;
	}

	/**
	 * Counts live rows under the parent; 0 on error.
	 */
	public int countChildren(int parentUuid) {
		int cnt = 0;
		Cursor cursor = null;

		try {
			StringBuilder sql = resetSqlBuffer().append("select count(1) from ");
			sql.append("snapshot").append(" where ").append("parent_uuid").append("=")
					.append(parentUuid).append(" AND ").append("deleted<>1").append(";");
			cursor = BaseDatabase.getLegacyInstance().rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return cnt;
	}

	/**
	 * Rewrites an existing row through restoreRecord rather than inserting, and undeletes it.
	 * Returns 3 for a uuid below 1, -1 when a url entry has no url or a type 1 entry has no
	 * package, and otherwise 0 unless restoreRecord returned -1. A given icon replaces the stored
	 * thumbnail. Flags bit 0x1 tells observers and bit 0x2 db observers, so flags 3 tells both.
	 */
	public int insertSnapshot(int uuid, int type, String title, String url, int index,
			int position, Bitmap icon, String iconUrl, String packageName, byte flags, String extendText,
			int extendInt, String version, int property, boolean accessed) {
		if (uuid < 1)
			return 3;
		if ((type == 0) || (type == -1)) {
			if (TextUtils2.isBlank(url))
				return -1;
		}
		if ((type == 1) && (TextUtils2.isBlank(packageName))) {
			return -1;
		}
		if ((type != -1) && (uuid < 1)) {
			return -1;
		}

		IconItem lnk = new IconItem();
		lnk.setUuid(uuid);
		lnk.setType(type);
		lnk.setTitle(title);
		lnk.setUrl(url);
		lnk.setIndex(index);
		lnk.setBitmap(icon);
		lnk.setIconUrl(iconUrl);
		lnk.setPackageName(packageName);
		lnk.setLocalPath(extendText);
		lnk.setVersion(version);
		lnk.setPosition(position);
		lnk.setFlags(property);
		lnk.setAccessed(accessed);
		lnk.setPriority(extendInt);

		int exist = restoreRecord(lnk);
		if (icon != null) {
			evictThumbnail(lnk);
			saveThumbnail(lnk, icon);
		}

		if (exist != -1) {
			if ((flags & 0x1) != 0)
				notifyUpdated(lnk, null);
			if ((flags & 0x2) != 0) {
				notifyDbUpdated(lnk, null);
			}
			return 0;
		}

		return -1;
	}

	/**
	 * Same as saveSnapshot with no tag.
	 */
	public synchronized int addSnapshot(int uuid, int type, String title, String url, int index,
			int position, Bitmap icon, String iconUrl, String packageName, long bits, byte flags,
			boolean loadThumbnail, boolean requestLoad, String extendText, int extendInt,
			String extra, String version, int property, boolean accessed) {
		int ret = saveSnapshot(uuid, type, title, url, index, position, icon, iconUrl, packageName,
				bits, flags, loadThumbnail, requestLoad, extendText, extendInt, extra, version,
				property, accessed, null);
		return ret;
	}

	/**
	 * Adds a new row. Returns 0 when stored, 1 when checkAddable refuses it as a duplicate, 2 when
	 * the group is full and -1 for invalid input or a failed insert. After the insert, observers
	 * are told according to the flags bits, and the download or thumbnail steps run only when
	 * ensureSaved finds the thumbnail file in place.
	 */
	public synchronized int saveSnapshot(int uuid, int type, String title, String url, int index,
			int position, Bitmap icon, String iconUrl, String packageName, long bits, byte flags,
			boolean loadThumbnail, boolean requestLoad, String extendText, int extendInt,
			String extra, String version, int property, boolean accessed, String tag) {

		int ret = checkAddable(uuid, type, title, url, packageName, extendText);

		if (ret != 0) {
			return ret;
		}

		// Url entries arriving without a uuid get one from allocateUuid.
		if ((type == -1) && (uuid < 1)) {
			uuid = allocateUuid(url);
		}

		// Type 1001 is accepted only for the reader folder uuid.
		if ((type == 1001) && (uuid != 837840911)) {
			return -1;
		}

		if (uuid < 0) {
			return -1;
		}

		// reader entries always live in the reader folder
		if ((!(TextUtils2.isBlank(url))) && (url.startsWith("qb://ext/read"))
				&& (position != 837840911)) {
			position = 837840911;
		}

		IconItem item = new IconItem();
		item.setUuid(uuid);
		item.setType(type);
		item.setTitle(title);
		item.setUrl(url);
		item.setBitmap(icon);
		item.setIconUrl(iconUrl);
		item.setPackageName(packageName);
		item.setLocalPath(extendText);
		item.setPriority(extendInt);
		item.extraInfo = extra;
		item.version = version;
		item.position = position;
		item.flags = property;
		item.accessed = accessed;
		item.summary = tag;

		// A negative index asks for the end of the item's group; -1 from computeOrderIndex means
		// 200 rows, so the full dialog is shown and 2 returned.
		if (index < 0) {
			index = computeOrderIndex(item);
			if (index < 0) {
				showFullDialog();
				return 2;
			}
		}
		item.setIndex(index);

		// (an untitled url item used to clear the url's cached icon here; no icon cache holds that: left-out-qr.md)

		ContentValues values = toContentValues(item);
		// toContentValues leaves deleted out, so it is set here.
		values.put("deleted", Integer.valueOf(0));

		int inserted = insertValues(values);

		if (inserted >= 0) {
			if ((flags & 0x1) != 0)
				notifyAdded(item);
			if ((flags & 0x2) != 0) {
				notifyDbAdded(item);
			}
		}

		// ensureSaved returns false and queues the item for the writer when its thumbnail file is
		// missing, and then the download and thumbnail steps are skipped.
		if ((inserted >= 0) && (ensureSaved(item))) {
			if (item.isDownloadable()) {
				if (requestLoad)
					startDownload(item);
			}

			if ((icon == null) && (loadThumbnail)) {
				loadThumbnailAsync(item, HomePage.hasInstance() ? StartPageView.getInstance() : null);
			} else if (icon != null) {
				saveThumbnail(item, icon);
			}
		}

		// Reloads the parent's icon when the new item is one of its first four children (index 0
		// to 3).
		if ((loadThumbnail) && (position > 0) && (index < 4)) {
			loadIcon(position, HomePage.hasInstance() ? StartPageView.getInstance() : null);
		}
		if (inserted >= 0) {
			ret = 0;
		} else {
			ret = -1;
		}

		return ret;
	}

	/**
	 * Writes one column, given as text, for every row with the uuid; returns what the update
	 * returns, -1 for a blank column name or when it throws.
	 */
	public int updateColumn(int uuid, String col, String value) {
		int ret = -1;
		if (TextUtils2.isBlank(col))
			return ret;
		ContentValues values = new ContentValues();
		values.put(col, value);
		try {
			String whereClause = "uuid='" + uuid + "'";
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			ret = db.update("snapshot", values, whereClause);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Adds a url entry without an icon.
	 */
	public int addUrlEntry(String title, String url, String extra, String version) {
		return addUrlEntryWithIcon(title, url, extra, version, null);

	}

	/**
	 * Adds a url entry with a new uuid at the end of the top level, telling both observer lists
	 * (flags 3). The url is normalized first and kept raw when normalizing gives nothing. Returns
	 * 2 after showing the full dialog, otherwise saveSnapshot's code; a toast with the title
	 * follows success.
	 */
	public int addUrlEntryWithIcon(String title, String url, String extra, String version,
			Bitmap icon) {
		int ret = 0;
		if (isFull()) {
			showFullDialog();
			ret = 2;
		} else {
			String url_1 = UrlUtils.normalizeUrl(url);
			String url_2 = TextUtils2.isBlank(url_1) ? url : url_1;
			ret = addSnapshot(-1, -1, title, url_2, -1, 0, icon, null, null, 0L,
					(byte) 3, false, false, null, 0, extra, version, 0, false);
			if (ret == 0) {
				String suffix = ResourceUtils.getString(R.string.snapshot_added_suffix);
				String msg = null;
				if (!(TextUtils2.isBlank(title)))
					msg = title + suffix;
				else
					msg = suffix;
				ToastUtils.show(msg, 0);
			}
		}
		return ret;
	}

	/**
	 * Records each swap record's action, item and target in the cache; with clearExisting, records
	 * whose action is 1 also soft-delete their item. Returns the number of records, 0 for a null
	 * list.
	 */
	public int importEntries(ArrayList entries, boolean clearExisting) {
		SwapRecord lnk = null;
		int i = 0;
		int ret = 0;

		SnapshotStore cache = getCache();
		int count = entries != null ? entries.size() : 0;

		while (i < count) {
			lnk = (SwapRecord) entries.get(i);
			cache.addActionPair(lnk.action, lnk.itemId, lnk.targetId);
			if ((clearExisting) && (lnk.action == 1)) {
				deleteEntry(lnk.itemId, false);
			}
			i++;
		}
		ret = count;
		return ret;
	}

	public Bitmap getThumbnail(IconItem item) {
		Bitmap ret = null;
		ret = this.thumbnailManager.getThumbnail(item);
		return ret;
	}

	/**
	 * Collects the uuids of live unaccessed rows, each mapped to true; null when there are none or
	 * on error.
	 */
	public SparseArray getUnaccessedUuids() {
		SparseArray aryUuid = null;

		Cursor cursor = null;
		try {
			String columns[] = new String[1];
			columns[0] = "uuid";
			String whereClause = "deleted<>1 AND unaccessed=1";
			String orderBy = "order_index ASC";

			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			cursor = db.query("snapshot", columns, whereClause, null, orderBy);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				aryUuid = new SparseArray();
				int col_uuid = cursor.getColumnIndex("uuid");
				int count = cursor.getCount();
				for (int pos = 0; pos < count; pos++) {
					if (cursor.moveToPosition(pos)) {
						int uuid = cursor.getInt(col_uuid);
						aryUuid.put(uuid, true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return aryUuid;
	}

	public SnapshotStore getCache() {
		return this.cache;
	}

	/**
	 * Returns the row with the uuid even when it is soft-deleted; null when missing or on error.
	 */
	public IconItem getRecord(int uuid) {
		IconItem ret = null;
		Cursor cursor = null;

		try {
			String selection = "uuid='" + uuid + "'";
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			cursor = db.query("snapshot", null, selection, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				ret = readRecord(cursor, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return ret;
	}

	/**
	 * First live type -1 row with exactly this url, or null.
	 */
	public IconItem findBookmarkByUrl(String url) {
		IconItem ret = null;

		Cursor cursor = null;
		if (!(TextUtils2.isBlank(url))) {
			try {
				String selection = "url=? AND type=-1 AND deleted<>1";
				String[] selectionArgs = new String[1];
				selectionArgs[0] = url;

				BaseDatabase db = BookmarkDatabase.getLegacyInstance();
				cursor = db.query("snapshot", null, selection, selectionArgs, null);
				ret = readRecord(cursor, 0);

			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return ret;
	}

	public AppStatusDao getQueue() {
		if (this.queue == null) {
			this.queue = new AppStatusDao();
			this.queue.ensureTable();
		}
		return this.queue;
	}

	public DownloadTask startDownload(IconItem item) {
		DownloadTask downloadTask = null;
		if (item != null) {
			downloadTask = startDownloadTask(item.getUrl(),
					item.getPackageName(), false, false);
		}
		return downloadTask;
	}

	public DownloadTask startDownloadByName(String url, String name) {
		return startDownloadTask(url, name, false, true);
	}

	/**
	 * Starts or resumes a plugin download and returns the task, or null. Null for blank input,
	 * unmounted storage (with a toast) or a plugin already installed unless isInstallOnSuc. A
	 * known task in status 1, 2, 4, 5 or 6 is resumed and returned. A valid local apk is opened
	 * for install and null returned. Otherwise a fresh task saving to the doc directory under the
	 * package name is started and a download or update stat is recorded.
	 */
	public DownloadTask startDownloadTask(String url, String packagename, boolean isInstallOnSuc, boolean bUnInstall) {
		DownloadTask task = null;
		if (TextUtils2.isBlank(url) || TextUtils2.isBlank(packagename)) {
			return task;
		}
		if (!(checkStorage())) {
			return task;
		}
		if ((!(isInstallOnSuc)) && (isPluginInstalled(packagename))) {
			return task;
		}

		DownloadManager downloadMgr = AppEngine.getInstance().getDownloadManager();
		DownloadTask existing = downloadMgr.findTaskByUrl(url);
		if (existing != null) {
			switch (existing.status) {
			case 5:
			case 4:
			case 6:
			case 1:
			case 2:
				downloadMgr.resumeTask(existing);
				return existing;
			}
		}

		File apk = locatePluginApk(packagename);
		if (apk != null) {
			FileUtils.openLocalFile(AppEngine.getInstance().getContext(), apk.getParent(), apk.getName());
		} else {
			DownloadTask downloadTask = downloadMgr.findTaskByUrl(url);
			if (downloadTask != null) {
				// Any other task for this url is removed before the new one is added.
				downloadMgr.removeTask(downloadTask.getTaskId(), true);
			}
			String savePath = FileUtils.getDocDir().getAbsolutePath() + File.separator + packagename;

			DownloadTask newTask = new DownloadTask(url, null, savePath);
			task = downloadMgr.addTask(newTask, false);
			if (task != null) {
				downloadMgr.resumeTask(task);
			}

			IconItem iconItm = findByPackage(packagename);
			PluginStatInfo pluginStatInfo = new PluginStatInfo();
			// The stat id is the row's uuid when the package has a row, else the package name.
			if (iconItm != null)
				pluginStatInfo.setId("" + iconItm.getUuid());
			else {
				pluginStatInfo.setId("" + packagename);
			}

			if (isInstallOnSuc) {
				pluginStatInfo.setUpdate(1);
			} else
				pluginStatInfo.setDownload(1);
			EngineManager.getInstance().getStatCollector().recordPlugin(pluginStatInfo);

		}
		return task;
	}

	/**
	 * Returns a stored apk whose archive package name matches, or null. Type 2 rows with priority
	 * 6 never use a local apk, and an apk still being downloaded is not returned. An apk with the
	 * wrong package is deleted with its temporary download file. When no apk exists, the bundled
	 * copy is extracted for one package only.
	 */
	public File locatePluginApk(String pluginPkgName) {
		File apk = null;
		if (TextUtils2.isBlank(pluginPkgName)) {
			return apk;
		}

		SnapshotManager sm = AppEngine.getInstance().getSnapshotManager();
		IconItem pi = sm.findByPackage(pluginPkgName);
		if ((pi != null) && (pi.getType() == 2) && (pi.getPriority() == 6)) {
			return apk;
		}

		String name = pluginPkgName + ".apk";
		File apkFile = FileUtils.getApkFileByName(name);
		if ((apkFile != null) && (apkFile.exists())) {
			DownloadTask task = AppEngine.getInstance().getDownloadManager().findTaskByFileName(name);
			if (task != null) {
				byte status = task.status;
				// the apk is still being written by a running download
				if ((status == 1) || (status == 2) || (status == 6) || (status == 5) || (status == 4)) {
					return apk;
				}
			}
			PackageInfo info = FileUtils.getPackageArchiveInfo(apkFile.getAbsolutePath());
			if ((info != null) && (!(TextUtils2.isBlank(info.packageName)))
					&& (info.packageName.equals(pluginPkgName))) {
				apk = apkFile;
			} else {
				apkFile.delete();
				File tmpFile = FileUtils.getApkFileByName("." + pluginPkgName + ".apk.dltmp");
				if ((tmpFile != null) && (tmpFile.exists())) {
					tmpFile.delete();
				}
			}
		} else {
			SettingsStore st = AppEngine.getInstance().getSettingsStore();
			if (!(st.isPluginExtracted())) {
				// The flag is set before extracting, so extraction is tried at most once,
				// whichever package asked first.
				st.setPluginExtracted(true);
				if ("com.tencent.qqmarket.forbrowserplugin.main".equals(pluginPkgName)) {
					apk = this.extractPluginApk(pluginPkgName);
				}
			}
		}
		return apk;
	}

	/**
	 * Lists live top-level rows that are not type 2; for each folder it fills in the child count
	 * and marks it accessed only when no child is unaccessed.
	 */
	public ArrayList listRootEntries() {
		ArrayList entries = queryEntries("deleted<>1 AND type<>2 AND parent_uuid=0", null);
		if (entries != null) {
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				IconItem item = (IconItem) iterator.next();
				if (!(item.isFolder()))
					continue;
				int childCount = countChildren(item.uuid);
				item.setChildCount(childCount);
				int unaccessedCount = countUnaccessedChildren(item.uuid);
				item.setAccessed(unaccessedCount < 1);
			}
		}
		return entries;
	}

	public ArrayList listChildren(int parentUuid) {
		return listChildrenLimit(parentUuid, -1);
	}

	/**
	 * Lists live children of the parent in order; a limit of -1 means no limit. Null on error.
	 */
	public ArrayList listChildrenLimit(int uuid, int limit) {
		ArrayList list = null;

		Cursor cursor = null;
		String selection = "parent_uuid=" + uuid + " AND deleted<>1";
		try {
			String orderby = "order_index ASC";

			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			if (limit != -1) {
				cursor = db.query(false, "snapshot", selection, null, null,
						orderby, "" + limit);
			} else {
				cursor = db.query("snapshot", null, selection, null, orderby);
			}
			list = readAll(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}

	/**
	 * Runs the raw selection over the table, ordered by order_index unless another order is given;
	 * null on error.
	 */
	public ArrayList queryEntries(String selection, String orderBy) {
		ArrayList list = null;

		Cursor cursor = null;
		try {
			System.currentTimeMillis();
			String where = (orderBy == null ? "order_index ASC" : orderBy);
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			cursor = db.query("snapshot", null, selection, null, where);
			list = readAll(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return list;
	}

	/**
	 * Maps uuid to installed version code for live rows with a package name that are not type 2.
	 * Null when no rows match or the plugin engine has not finished refreshing. Empty package
	 * names, which toContentValues stores, are skipped as not installed, and version codes of 0 or
	 * less are left out.
	 */
	public HashMap getPluginVersions() {
		HashMap map = null;
		ArrayList entries = queryEntries("package_name IS NOT NULL  AND type<>2 AND deleted<>1", null);
		if ((entries == null) || (entries.size() < 1)) {
			return map;
		}
		MttPluginEngine pluginEngine = AppEngine.getInstance().getPluginEngine();
		if (!(pluginEngine.getPluginRefrushComplete())) {
			return map;
		}
		map = new HashMap();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			IconItem item = (IconItem) iterator.next();
			if (!(isPluginInstalled(item.getPackageName())))
				continue;
			Integer uuid = Integer.valueOf(item.getUuid());
			int versionCode = pluginEngine.getPluginVersionCode(item.getPackageName());
			if (versionCode > 0) {
				map.put(uuid, String.valueOf(versionCode));
			}
		}
		return map;
	}

	/**
	 * Maps uuid to version for live rows that are not url entries or folders, skipping the app
	 * center start page row and uuid 9206. Rows without a package name report their stored
	 * version; rows with one report the engine's version code when installed, or always when
	 * getUninstall is set. Null when no rows match.
	 */
	public HashMap getInstalledVersions(boolean getUninstall) {
		HashMap map = null;
		ArrayList entries = queryEntries("type<>-1 AND type<>1001 AND deleted<>1", null);
		if ((entries == null) || (entries.size() < 1)) {
			return map;
		}
		MttPluginEngine pluginEngine = AppEngine.getInstance().getPluginEngine();
		map = new HashMap();

		Iterator iterator = entries.iterator();
		Integer uuid = null;
		String pkg_name = null;

		while (iterator.hasNext()) {
			IconItem item = (IconItem) iterator.next();

			if ("qb://appcenter/startpage".equals(item.getUrl())) {
				continue;
			}
			uuid = Integer.valueOf(item.getUuid());
			if (uuid.intValue() == 9206)
				continue;
			pkg_name = item.getPackageName();
			if (TextUtils2.isBlank(pkg_name)) {
				map.put(uuid, item.getVersion());
				continue;
			}
			if ((!(isPluginInstalled(pkg_name))) && (!(getUninstall)))
				continue;
			int ver_code = pluginEngine.getPluginVersionCode(item.getPackageName());

			map.put(uuid, String.valueOf(ver_code));
		}
		return map;
	}

	/**
	 * Replaces each url entry whose url the registry knows with a type 0 row keyed by the registry
	 * id, keeping title, url, index and accessed. The old row is deleted with its thumbnail before
	 * the add, and flags byte 0 tells no observer. The new-to-old id map is then sent to the
	 * registry.
	 */
	public void migrateLegacyShortcuts() {
		ArrayList entries = listActive();
		if ((entries == null) || (entries.size() < 1))
			return;
		SiteUrlRegistry registry = new SiteUrlRegistry();
		HashMap map = new HashMap();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			IconItem item = (IconItem) iterator.next();
			if (item.getType() != -1)
				continue;
			int port = registry.getPortForUrl(item.getUrl());
			if (port == -1)
				continue;
			int oldUuid = item.getUuid();
			deleteRow(oldUuid, true);
			addSnapshot(port, 0, item.getTitle(), item.getUrl(),
					item.getIndex(), 0, null, null, null, 0L,
					(byte) 0, false, false, null, 0, null, null,
					0, item.accessed);
			map.put(port, oldUuid);
		}
		if ((map != null) && (map.size() >= 1)) {
			registry.requestAppInfo(map);
		}
	}

	public void removeFromQueue(int uuid) {
		getQueue().setExtendText(uuid);
	}

	public void loadIcon(int uuid, IconLoadCallback callback) {
		IconItem item = getRecord(uuid);
		loadThumbnailDeferred(item, callback);
	}

	/**
	 * Goes through updateEntry, so an existing uuid shows the failure toast and a new one is added
	 * with the value as its extra text.
	 */
	public void renameEntry(int uuid, String value) {
		updateEntry(uuid, value, true);
	}

	/**
	 * For a uuid that already has a live row, shows the failure toast; otherwise adds a type 0 row
	 * with just that uuid and extra text through addEntryNotify. Negative uuids are ignored.
	 */
	public void updateEntry(int uuid, String extra, boolean notify) {
		if (uuid < 0)
			return;
		if (existsInDb(uuid)) {
			showErrorToast();
		} else {
			addEntryNotify(null, null, null, null, uuid, extra, null, null, notify);
		}
	}

	/**
	 * Writes the unaccessed column, then tells the db observers with the updated item.
	 */
	public void setAccessed(int uuid, boolean accessed) {
		IconItem item = getRecord(uuid);
		if (item != null) {
			updateColumn(uuid, "unaccessed", accessed ? "0" : "1");
			item.setAccessed(accessed);
			notifyDbUpdated(item, null);
		}
	}

	public void writeEntry(IconItem item) {
		this.writer.enqueue(item);
	}

	public void saveThumbnail(IconItem item, Bitmap bitmap) {
		this.thumbnailManager.saveBitmap(item, bitmap);
	}

	public void saveThumbnailAsync(IconItem item, Bitmap bitmap,
			IconLoadCallback callback) {
		this.thumbnailManager.deliverThumbnail(item, bitmap, callback);
	}

	public void loadThumbnailAsync(IconItem item, IconLoadCallback callback) {
		if (item != null)
			this.thumbnailManager.requestThumbnail(item, callback);
	}

	public void installApk(File file) {
		if (file != null) {
			FileUtils.openLocalFile(AppEngine.getInstance().getContext(), file.getParent(), file.getName());
		}
	}

	public void deleteApkFile(String pkgName) {
		if (!(TextUtils2.isBlank(pkgName))) {
			File apk = FileUtils.getApkFileByName(pkgName + ".apk");
			if ((apk != null) && (apk.exists())) {
				apk.delete();
			}
		}
	}

	/**
	 * Opens the url and records the launch in the cache under the uuid and package name; blank
	 * urls do nothing.
	 */
	public void launchPlugin(String url, int uuid, String packageName) {
		if (!(TextUtils2.isBlank(url))) {
			AppEngine.getInstance().openUrl(url, (byte) 15, 33);
			AppEngine.getInstance().getSnapshotManager().getCache()
					.recordAction(uuid, packageName);
		}
	}

	/**
	 * App center links get an f parameter built from source and subSource: "&f=s_b" for both,
	 * "&f=s" for source only, "&f=_b" for subSource only. Other links are opened unchanged and,
	 * when i is positive, recorded in the cache with their source.
	 */
	public void openUrlWithSource(String url, int i, String source, String subSource) {
		if (!(TextUtils2.isBlank(url))) {
			String appCenterPrefix = "http://p.appcenter.example/h?d=7&b=appcenter&u=";
			// app center links carry the source as an extra parameter
			if (url.startsWith(appCenterPrefix)) {
				if (!(TextUtils2.isBlank(source))) {
					url = url + "&f=" + source;
					if (!(TextUtils2.isBlank(subSource))) {
						url = url + "_" + subSource;
					}
				} else if (!(TextUtils2.isBlank(subSource))) {
					url = url + "&f=_" + subSource;
				}
			}

			AppEngine.getInstance().openUrl(url, (byte) 15, 33);
			if ((!(url.startsWith(appCenterPrefix))) && (i > 0)) {
				this.cache.recordEvent(i, source, subSource);
			}
		}
	}

	/**
	 * Reinitializes the table for the new user and refreshes the start page with its dots reset.
	 */
	@Override
	public void onUserChanged(String oldUser, String newUser) {
		initialize(true);
		notifyUiRefresh(true);
	}

	/**
	 * Refreshes the start page only when the home page exists.
	 */
	public void notifyUiRefresh(boolean updateDots) {
		if (HomePage.hasInstance()) {
			StartPageView pageView = StartPageView.getInstance();
			if (pageView != null) {
				pageView.updatePageCount();
				if (updateDots) {
					pageView.markUnsettled();
				}
			}
		}
	}

	public boolean isReady() {
		return this.ready;
	}

	/**
	 * True when a live row has this uuid; false on error.
	 */
	public boolean existsInDb(int uuid) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String selection = "uuid='" + uuid + "' AND deleted<>1";
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			cursor = db.query("snapshot", null, selection, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}

	/**
	 * Installs a home screen shortcut for the stored row, using the given bitmap or else the
	 * cached thumbnail; false only when no row has the uuid.
	 */
	public boolean updateThumbnail(int uuid, Bitmap bmp) {
		boolean ret = true;

		IconItem item = getRecord(uuid);
		if (item == null) {
			ret = false;
		} else {
			Bitmap icon = bmp;
			if (icon == null) {
				icon = getThumbnail(item);
			}
			ShortcutHelper.installShortcut(item.getUrl(), item.getTitle(), icon, uuid, true);
		}

		return ret;
	}

	/**
	 * Soft-deletes the row by setting deleted to 1, then drops its thumbnail, tells observers (the
	 * cache only when notifyCache is set), cancels its download, tells db observers and removes
	 * its status record. A row already soft-deleted is found by getRecord and goes through the
	 * same steps. False when no row exists or a step throws.
	 */
	public boolean deleteEntry(int uuid, boolean notifyCache) {
		boolean deleted = false;
		try {
			IconItem item = getRecord(uuid);
			if (item != null) {
				String sql = resetSqlBuffer().append("update ").append("snapshot").append(" set ")
						.append("deleted").append("=1").append(" where ").append("uuid").append("=")
						.append(uuid).toString();
				BaseDatabase.getLegacyInstance().getOpenHelper().getWritableDatabase().execSQL(sql);
				evictThumbnail(item);
				notifyListeners(item, notifyCache, true);
				notifyChanged(item, true);
				getQueue().deleteRecord(uuid);

				deleted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleted;
	}

	/**
	 * Mount and unmount broadcasts make the start page count its visible items again; the result
	 * is always true.
	 */
	@Override
	public boolean onMediaIntent(Intent intent) {
		boolean accepted = true;
		String action = intent.getAction();
		if (("android.intent.action.MEDIA_UNMOUNTED".equals(action))
				|| ("android.intent.action.MEDIA_MOUNTED".equals(action))) {
			onStorageChanged();
		}
		return accepted;
	}

	/**
	 * Url entries and folders need no thumbnail file and count as saved, as does a null item. For
	 * other rows a missing file queues the item with the writer and gives false.
	 */
	public boolean ensureSaved(IconItem item) {
		boolean saved = true;
		if ((item == null) || (item.type == -1)
				|| (item.isFolder())) {
			return saved;
		}
		saved = this.thumbnailManager.hasThumbnailFile(item);
		if (!(saved))
			this.writer.enqueue(item);
		return saved;
	}

	/**
	 * Replaces a url entry with a type 0 row under newUuid, keeping title, url, index and parent.
	 * The old row is soft-deleted, the new one added with the extra key made from 10 and flags 1,
	 * db observers are told of the replacement and the copy is queued for writing. False for
	 * non-url items, a blank url, newUuid of 0 or less, or a uuid already live.
	 */
	protected boolean moveToFolder(IconItem item, int newUuid) {
		boolean ret = false;
		if ((item == null) || (item.type != -1))
			return ret;
		if (TextUtils2.isBlank(item.url))
			return ret;
		if ((newUuid <= 0) || (existsInDb(newUuid))) {
			return ret;
		}
		deleteEntry(item.uuid, true);
		IconItem copy = item.copy();
		copy.setUuid(newUuid);
		copy.setType(0);
		String presetKey = SnapshotStore.keyOf(10);
		addSnapshot(newUuid, 0, item.title, item.url, item.index, item.position, null,
				item.iconUrl, null, 0L, (byte) 1, false, false, null,
				0, presetKey, null, 0, item.accessed);
		notifyDbUpdated(item, copy);
		writeEntry(copy);
		ret = true;
		return ret;
	}

	/**
	 * Registers the listener once; null or repeated listeners are ignored and give false.
	 */
	public boolean addListener(IconCallback listener) {

		boolean ret = false;

		synchronized (this.observers) {
			if ((listener != null) && (this.observers.contains(listener) == false)) {
				ret = this.observers.add(listener);
			}
		}

		return ret;
	}

	public boolean urlExists(String url) {
		boolean ret = false;

		if (TextUtils2.isBlank(url)) {
			return ret;
		}
		Cursor cursor = null;

		// match the url with and without a trailing slash
		String[] selectionArgs = null;
		if (url.endsWith("/") && (url.length() > 1)) {
			selectionArgs = new String[2];
			selectionArgs[0] = url;
			selectionArgs[1] = url.substring(0, url.length() - 1);
		} else {
			selectionArgs = new String[2];
			selectionArgs[0] = url;
			selectionArgs[1] = (url + "/");
		}

		String selection = "(url=? OR url=?) AND deleted<>1";

		try {
			cursor = BookmarkDatabase.getLegacyInstance().query("snapshot", null, selection,
					selectionArgs, null);
			if (cursor != null) {
				int cnt = cursor.getCount();
				if (cnt > 0) {
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return ret;
	}

	/**
	 * Adds a type 2 row at the end of its group, telling both observer lists, loading its
	 * thumbnail and asking for its download; true when saveSnapshot returns 0.
	 */
	public boolean addBookmark(String title, String url, Bitmap icon, String iconUrl, int uuid,
			String packageName, int position, int extendInt, String extra, String version) {
		return addSnapshot(uuid, 2, title, url, -1, 0, icon, iconUrl, packageName, 0L, (byte) 3,
				true, true, null, extendInt, extra, version, 0, true) == 0;
	}

	/**
	 * Adds a type 1 plugin row after the full check. A player tool is only downloaded, and true is
	 * returned without adding a row. The success toast shows only when storage is mounted;
	 * checkStorage shows its own message otherwise.
	 */
	public boolean addToolEntry(String title, String url, Bitmap icon, String iconUrl, int uuid,
			String packageName, long bits, int property, int position, String extra) {
		boolean ret = false;

		if (isFull()) {
			showFullDialog();
			return ret;
		}

		MttPluginEngine pluginEngine = AppEngine.getInstance().getPluginEngine();
		if (pluginEngine.getIsPlayerTool(property, position)) {
			startDownloadByName(url, packageName);
			return true;
		}
		if (addSnapshot(uuid, 1, title, url, -1, 0, icon, iconUrl, packageName, bits, (byte) 3,
				true, true, null, 0, extra, null, 0, false) == 0) {
			if (checkStorage()) {
				String suffix = ResourceUtils.getString(R.string.snapshot_added_suffix);
				ToastUtils.show(!(TextUtils2.isBlank(title)) ? title + suffix : suffix, 0);
			}
			ret = true;
		}
		return ret;
	}

	public boolean addEntry(String title, String url, Bitmap icon, String iconUrl, int uuid,
			String extra, String version, String tag) {
		return addEntryNotify(title, url, icon, iconUrl, uuid, extra, version, tag, true);
	}

	/**
	 * Adds a type 0 row at the end of the top level after the full check, with a toast when notify
	 * is set. The result is true whenever the list is not full, whether or not saveSnapshot stored
	 * the row; only the toast depends on success.
	 */
	public boolean addEntryNotify(String title, String url, Bitmap icon, String iconUrl, int uuid,
			String extra, String version, String tag, boolean notify) {
		boolean ret = false;

		if (isFull()) {
			showFullDialog();
			return ret;
		}

		if (saveSnapshot(uuid, 0, title, url, -1, 0, icon, iconUrl, null, 0L, (byte) 3,
				true, false, null, 0, extra, version, 0, false, tag) == 0) {
			if (notify) {
				String suffix;
				if ((!(TextUtils2.isBlank(url))) && (url.startsWith("qb://ext/read")))
					suffix = ResourceUtils.getString(R.string.snapshot_added_reader_suffix);
				else
					suffix = ResourceUtils.getString(R.string.snapshot_added_suffix);
				ToastUtils.show(!(TextUtils2.isBlank(title)) ? title + suffix : suffix, 0);
			}
			ret = true;
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Compares the incoming links with the stored rows after numbering both with assignIndexes,
	 * and returns false at the first group whose uuids or indexes differ: top-level rows, folder
	 * contents, apps, then fixed apps sorted with RecordComparator. Only when the layout matches
	 * are changed fields written through syncSnapshots. itemsByUuid is filled with the stored rows
	 * as a side effect.
	 */
	public boolean syncAll(ArrayList fastLinks, SparseArray itemsByUuid) {
		ArrayList incomingRoots = new ArrayList();
		ArrayList incomingApps = new ArrayList();
		ArrayList incomingFixedApps = new ArrayList();
		SparseArray incomingFolders = new SparseArray();

		ArrayList incoming = fromFastLinks(fastLinks);

		assignIndexes(incoming, incomingRoots, incomingFolders, incomingApps, incomingFixedApps, true);

		ArrayList storedRoots = new ArrayList();
		ArrayList storedApps = new ArrayList();
		ArrayList storedFixedApps = new ArrayList();

		SparseArray storedFolders = new SparseArray();
		ArrayList stored = listActive();
		indexByUuid(stored, itemsByUuid);
		assignIndexes(stored, storedRoots, storedFolders, storedApps, storedFixedApps, true);

		if (!(sameEntries(incomingRoots, storedRoots))) {
			return false;
		}
		if (!(sameSnapshots(incomingFolders, storedFolders))) {
			return false;
		}
		if (!(sameEntries(incomingApps, storedApps))) {
			return false;
		}
		if (incomingFixedApps.size() > 0) {
			Collections.sort(incomingFixedApps, new RecordComparator());
		}
		if (storedFixedApps.size() > 0) {
			Collections.sort(storedFixedApps, new RecordComparator());
		}
		if (!(sameEntries(incomingFixedApps, storedFixedApps))) {
			return false;
		}
		boolean ret = syncSnapshots(incoming, itemsByUuid);

		return ret;
	}

	/**
	 * Equal when both are null, or when both have the same size and each position holds the same
	 * uuid and index.
	 */
	public boolean sameEntries(ArrayList first, ArrayList second) {
		if ((first == null) && (second == null))
			return true;
		if ((first == null) || (second == null))
			return false;
		int firstSize = first.size();
		int secondSize = second.size();
		if (firstSize != secondSize)
			return false;
		for (int i = 0; i < firstSize; i++) {
			IconItem a = (IconItem) first.get(i);
			IconItem b = (IconItem) second.get(i);
			if ((a.getUuid() != b.getUuid())
					|| (a.getIndex() != b.getIndex()))
				return false;
		}
		return true;
	}

	/**
	 * Prepares the table: sets the thumbnail size once, creates the table or upgrades its columns,
	 * seeds or imports rows, applies the unaccessed flags and removes one outdated plugin row.
	 * Returns true when presets were seeded into a new table on a first run or that plugin row was
	 * deleted, and then refreshes the start page. ready is false for the whole run.
	 */
	public boolean initialize(boolean isFirstRun) {
		System.currentTimeMillis();
		cache.initTable();

		ready = false;

		Context ctx = AppEngine.getInstance().getContext();

		if (thumbHeight == -1) {
			thumbHeight = ctx.getResources().getDimensionPixelSize(R.dimen.card_flow_view_item_min_width);
			thumbWidth = thumbHeight;
		}

		BaseDatabase database = BookmarkDatabase.getLegacyInstance();
		boolean tableExist = true;

		try {
			tableExist = database.tableExists("snapshot");
			if (!tableExist) {
				String createSql = SnapshotTable.createSql();
				database.execSql(createSql);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (tableExist) {
			upgradeColumns(database, ctx);
			// Keeps the current rows, clears the table and thumbnails, seeds the presets and
			// re-adds the kept rows after them; blocked and preset urls among them are dropped.
			if (AppEngine.getInstance().getStartupConfig().needRequestDefaultApps()) {
				ArrayList entries = listActive();
				resetSnapshots(true);
				initDefaults(false);
				insertNew(entries);
			}
		} else {
			System.currentTimeMillis();
			// A missing table means older data may sit in the per-user database file.
			importLegacyDb(false);
		}
		boolean isUpgrade;
		if ((!(tableExist)) && (isFirstRun)) {
			initDefaults(false);
			isUpgrade = true;
		} else {
			isUpgrade = false;
		}

		// The general flag also clears the app center flag; the app center flag alone marks only
		// row 9396.
		if (UserSettingManager.isUnaccessedApps(ctx)) {
			markPresetUnaccessed();
			UserSettingManager.setUnaccessedApps(ctx, false);
			UserSettingManager.setAppCenterUnaccessedApps(ctx, false);
		} else if (UserSettingManager.isAppCenterUnaccessedApps(ctx)) {
			markUnaccessed(9396);
			UserSettingManager.setAppCenterUnaccessedApps(ctx, false);
		}

		IconItem pi = loadRecord(9214);
		// Row 9214 is soft-deleted only when it still holds this package.
		if ((pi != null) && ("com.tencent.pluginshare".equalsIgnoreCase(pi.getPackageName()))) {
			isUpgrade |= deleteEntry(pi.getUuid(), true);
		}
		ready = true;
		if (isUpgrade) {
			notifyUiRefresh(false);
		}

		return isUpgrade;
	}

	/**
	 * Number of type 2 rows other than priority 7, or -1 at 200 or more.
	 */
	public int countFolders() {
		int ret = countFolderRows();
		if ((ret < 0) || (ret >= 200)) {
			ret = -1;
		}
		return ret;
	}

	/**
	 * Counts live unaccessed children of the parent; 0 on error.
	 */
	public int countUnaccessedChildren(int parentUuid) {
		int cnt = 0;
		Cursor cursor = null;

		try {
			StringBuilder sql = resetSqlBuffer().append("select count(1) from ");
			sql.append("snapshot").append(" where ").append("parent_uuid").append('=')
					.append(parentUuid).append(" AND ").append("unaccessed").append("=1")
					.append(" AND ").append("deleted<>1").append(";");
			cursor = BaseDatabase.getLegacyInstance().rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return cnt;
	}

	/**
	 * First live row of any type with exactly this url, or null.
	 */
	public IconItem findByUrl(String url) {
		IconItem ret = null;
		Cursor cursor = null;

		if (!(TextUtils2.isBlank(url))) {
			try {
				String selection = "url=? AND deleted<>1";

				String[] selectionArgs = new String[1];
				selectionArgs[0] = url;

				BaseDatabase db = BookmarkDatabase.getLegacyInstance();
				cursor = db.query("snapshot", null, selection, selectionArgs, null);
				ret = readRecord(cursor, 0);
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return ret;
	}

	/**
	 * All live rows except type 2.
	 */
	public ArrayList listBookmarks() {
		return queryEntries("deleted<>1 AND type<>2", null);
	}

	/**
	 * The first flag clears both flags, repairs the plugin row and rewrites row 9178's title and
	 * url; the second flag alone only repairs the plugin row and clears itself.
	 */
	public void applyFullScreenSetting() {
		Context ctx = AppEngine.getInstance().getContext();
		if (!(UserSettingManager.isCheckSnapshotX5(ctx))) {
			if (UserSettingManager.isCheckSnapshot35(ctx)) {
				fixMarketEntry();
				UserSettingManager.setCheckSnapshot35(ctx, false);
			}
		} else {
			UserSettingManager.setCheckSnapshotX5(ctx, false);
			UserSettingManager.setCheckSnapshot35(ctx, false);
			fixMarketEntry();
			updateIcon(9178, "全屏模式", "qb://plugin/hidebar", -1);
		}
	}

	/**
	 * Asks for basic app info for one uuid that has no live row yet, handing the answer to an
	 * AppInfoResponseListener; negative or stored uuids are ignored.
	 */
	public void requestIcon(int uuid) {
		if (uuid < 0) {
			return;
		}

		if (existsInDb(uuid)) {
			return;
		}

		AppInfoResponseListener listener = new AppInfoResponseListener(this);
		ArrayList uuids = new ArrayList();
		uuids.add(Integer.valueOf(uuid));

		AppEngine.getInstance().getAppRequestManager().requestBatchAppBasic(0, uuids, listener);
	}

	/**
	 * Same path as updateEntry with no extra text.
	 */
	public void removeEntry(int uuid, boolean notify) {
		updateEntry(uuid, null, notify);
	}

	public void evictThumbnail(IconItem item) {
		this.thumbnailManager.deleteThumbnail(item);
	}

	public void loadThumbnailDeferred(IconItem item, IconLoadCallback callback) {
		this.thumbnailManager.requestThumbnailAsync(item, callback);
	}

	/**
	 * Drops thumbnails of live rows when asked, hard-deletes every row and clears the cache.
	 */
	public void resetSnapshots(boolean cleanThumbs) {
		if (cleanThumbs) {
			List list = listActive();
			if ((list != null) && (list.size() > 0)) {
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					IconItem item = (IconItem) iter.next();
					evictThumbnail(item);
				}
			}
		}

		try {
			BaseDatabase.getLegacyInstance().deleteAll("snapshot");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		cache.clearAll();
	}

	/**
	 * Full at 200 live rows that are not type 2.
	 */
	public boolean isFull() {
		int n = countBookmarks();
		return n >= 200;
	}

	/**
	 * True when any row has the uuid, soft-deleted rows included.
	 */
	public boolean hasUuid(int uuid) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String[] selectionArgs = new String[1];
			selectionArgs[0] = "" + uuid;
			String selection = "uuid=?";
			BaseDatabase db = BookmarkDatabase.getLegacyInstance();
			cursor = db.query("snapshot", null, selection, selectionArgs, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}

	/**
	 * Hard-deletes the row only when it is soft-deleted. With isOffline a live row gives false at
	 * once and a deleted row also loses its thumbnail. Returns true when the delete ran without
	 * error, even if nothing matched; uuids below 1 give false.
	 */
	public boolean purgeDeleted(int uuid, boolean isOffline) {
		boolean purged = false;
		if (uuid >= 1) {
			if (isOffline) {
				IconItem item = getRecord(uuid);
				if (item != null) {
					boolean deleted = item.deleted;
					if (!(deleted))
						return purged;
					evictThumbnail(item);
				}
			}
			String where = "uuid='" + uuid + "' AND deleted=1";
			try {
				BaseDatabase db = BookmarkDatabase.getLegacyInstance();
				db.delete("snapshot", where);
				purged = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return purged;
	}

	public boolean hasCachedThumb(IconItem item) {
		return this.thumbnailManager.hasThumbnailFile(item);
	}

	/**
	 * Writes the new order index and updates the item; false for a null item, a uuid below 1, an
	 * unchanged index or an error.
	 */
	public boolean updateOrderIndex(IconItem item, int index) {
		boolean succeed = true;
		if ((item == null) || (item.getUuid() < 1) || (item.getIndex() == index)) {
			succeed = false;
			return succeed;
		}
		try {
			String sql = resetSqlBuffer().append("update ").append("snapshot").append(" set ")
					.append("order_index").append('=').append(index).append(" where ")
					.append("uuid").append("=").append(item.getUuid()).toString();
			BaseDatabase.getLegacyInstance().getOpenHelper().getWritableDatabase().execSQL(sql);
			item.setIndex(index);
		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		}
		return succeed;
	}

	public boolean addDbObserver(IconCallback callback) {
		boolean ret = false;
		synchronized (this.dbObservers) {
			if ((callback != null) && (this.dbObservers.contains(callback) == false))
				ret = this.dbObservers.add(callback);
		}
		return ret;
	}

	/**
	 * True when a live row has this package name.
	 */
	public boolean hasPackageCheck(String packageName) {
		boolean exists = false;
		if (TextUtils2.isBlank(packageName))
			return exists;

		Cursor cursor = null;
		try {
			String[] selectionArgs = new String[1];
			selectionArgs[0] = packageName;

			String selection = "package_name=? AND deleted<>1";

			cursor = BookmarkDatabase.getLegacyInstance().query("snapshot", null,
					selection, selectionArgs, null);

			if (cursor != null) {
				int cnt = cursor.getCount();
				if (cnt > 0) {
					exists = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			exists = false;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return exists;
	}

	/**
	 * Counts live top-level rows that are not type 2; 0 on error.
	 */
	public int countTopLevelRows() {

		int cnt = 0;
		Cursor cursor = null;
		String sql = null;

		try {
			StringBuilder sb = resetSqlBuffer().append("select count(1) from ");
			sb.append("snapshot").append(" where ")
					.append("deleted<>1 AND type<>2 AND parent_uuid=0");
			sb.append(";");
			sql = sb.toString();
			cursor = BaseDatabase.getLegacyInstance().rawQuery(sql);
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return cnt;
	}

	/**
	 * Finds the first live row whose url contains the text; % and _ in it act as LIKE wildcards.
	 */
	public IconItem findByUrlLike(String url) {
		IconItem ret = null;

		Cursor cursor = null;
		if (!TextUtils2.isBlank(url)) {
			try {
				String[] selectionArgs = new String[1];
				selectionArgs[0] = "%" + url + "%";

				String selection = "url like ? AND deleted<>1";

				cursor = BookmarkDatabase.getLegacyInstance().query("snapshot", null, selection,
						selectionArgs, null);
				ret = readRecord(cursor, 0);
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}

		return ret;
	}

	/**
	 * Live type 2 rows other than priority 7, in order, the same set countFolderRows counts.
	 */
	public ArrayList listFolders() {
		return queryEntries("deleted<>1 AND type=2 AND extend_int<>7", null);

	}

	public void onStorageChanged() {
		if (HomePage.hasInstance())
			StartPageView.getInstance().countVisibleItems();
	}

	public void notifyDbAdded(IconItem item) {
		synchronized (this.dbObservers) {
			Iterator iterator = this.dbObservers.iterator();
			while (iterator.hasNext()) {
				IconCallback observer = (IconCallback) iterator.next();
				observer.onItemAdded(item);
			}
			return;
		}
	}

	/**
	 * Shows the storage message and returns false when external storage is not mounted.
	 */
	public boolean checkStorage() {
		boolean ready = true;
		boolean storageReady = FileUtils.isExternalStorageMounted();
		if (!(storageReady)) {
			ready = false;
			ToastUtils.show(R.string.storage_full, 1);
		}
		return ready;
	}

	/**
	 * True when the status table has extend text set for the uuid.
	 */
	public boolean isQueued(int uuid) {
		AppStatusDao statusDao = getQueue();
		return statusDao.isExtendTextSet(uuid);
	}

	/**
	 * Hard-deletes the row. When asked, the thumbnail is dropped first, since the row is needed to
	 * find its file. Uuids below 1 give false.
	 */
	public boolean deleteRow(int uuid, boolean evictThumbnail) {
		boolean updated = false;
		if (uuid < 1) {
			return updated;
		}
		if (evictThumbnail) {
			IconItem item = getRecord(uuid);
			if (item != null) {
				evictThumbnail(item);
			}
		}
		String where = "uuid='" + uuid + "'";
		try {
			BaseDatabase bookmarkDb = BookmarkDatabase.getLegacyInstance();
			bookmarkDb.delete("snapshot", where);
			updated = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updated;
	}

	/**
	 * Removes the callback; false when it was null or not registered.
	 */
	public boolean removeDbObserver(IconCallback callback) {
		boolean removed = false;
		synchronized (this.dbObservers) {
			if ((callback != null) && (this.dbObservers.contains(callback) == true))
				removed = this.dbObservers.remove(callback);
		}
		return removed;
	}

	/**
	 * Searches the other users' databases only (includeLocal false) for a live row with this
	 * package.
	 */
	public boolean hasPackageName(String packageName) {
		boolean exists = false;
		if (TextUtils2.isBlank(packageName))
			return exists;

		IconItem item = findAcrossUsers("package_name", packageName, false, false);
		exists = item != null;

		return exists;
	}

	/**
	 * Counts live rows that are not type 2, the number isFull compares with 200.
	 */
	public int countBookmarks() {
		int cnt = 0;
		Cursor cursor = null;
		String sql = null;

		try {
			StringBuilder sb = resetSqlBuffer().append("select count(1) from ");
			sb.append("snapshot").append(" where ")
					.append("deleted<>1 AND type<>2");
			sb.append(";");
			sql = sb.toString();
			cursor = BaseDatabase.getLegacyInstance().rawQuery(sql);
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return cnt;
	}

	/**
	 * First row with the package name, soft-deleted rows included; null when none.
	 */
	public IconItem findByPackage(String packageName) {
		IconItem ret = null;

		Cursor cursor = null;
		if (!TextUtils2.isBlank(packageName)) {
			try {

				String[] selectionArgs = new String[1];

				String selection = "package_name=?";

				selectionArgs[0] = packageName;

				cursor = BookmarkDatabase.getLegacyInstance().query("snapshot",
						null, selection, selectionArgs, null);

				if ((cursor != null) && (cursor.getCount() > 0))
					ret = readRecord(cursor, 0);
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return ret;
	}

	/**
	 * All live rows except url entries.
	 */
	public ArrayList listAll() {
		return queryEntries("type<>-1 AND deleted<>1", null);

	}

	/**
	 * Shows the reset confirmation dialog with a single green OK button.
	 */
	public void showFullDialog() {
		Context ctx = AppEngine.getInstance().getContext();

		DialogBuilder builder = new DialogBuilder(ctx);

		String msg = ResourceUtils.getString(R.string.snapshot_reset_confirm);
		builder.setSubtext(msg);
		builder.setCaption((String) null);
		builder.setTitleRes(R.string.button_ok_text, ButtonStyle.GREEN);
		builder.build().show();
		return;
	}

	/**
	 * Calls onItemUpdated on both observer lists in turn.
	 */
	protected void deleteByUuidNotify(IconItem item) {
		synchronized (this.observers) {
			Iterator iterator = this.observers.iterator();
			while (iterator.hasNext()) {
				IconCallback observer = (IconCallback) iterator.next();
				observer.onItemUpdated(item);
			}
		}
		synchronized (this.dbObservers) {
			Iterator dbIterator = this.dbObservers.iterator();
			while (dbIterator.hasNext()) {
				IconCallback observer = (IconCallback) dbIterator.next();
				observer.onItemUpdated(item);
			}
			return;
		}
	}

	/**
	 * Begins a transaction only when none is open and returns whether it did; callers call
	 * endTransaction only on true, since endTransaction always marks it successful.
	 */
	public boolean beginTransaction() {
		boolean tranFlag = false;
		try {
			SQLiteDatabase db = BookmarkDatabase.getLegacyInstance().getWritableDatabase();
			boolean inTran = db.inTransaction();
			if (!(inTran)) {
				db.beginTransaction();
				tranFlag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tranFlag;
	}

	public boolean isPluginInstalled(String packageName) {
		boolean installed = false;
		if (TextUtils2.isBlank(packageName))
			return installed;

		MttPluginEngine pluginEngine = AppEngine.getInstance().getPluginEngine();
		installed = pluginEngine.isPluginInstall(packageName);
		return installed;
	}

	/**
	 * Counts live type 2 rows other than priority 7; 0 on error.
	 */
	public int countFolderRows() {
		int cnt = 0;
		Cursor cursor = null;
		String sql = null;

		try {
			StringBuilder sb = resetSqlBuffer().append("select count(1) from ");
			sb.append("snapshot").append(" where ")
					.append("deleted<>1 AND type=2 AND extend_int<>7");
			sb.append(";");
			sql = sb.toString();
			cursor = BaseDatabase.getLegacyInstance().rawQuery(sql);
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return cnt;
	}

	public ArrayList listActive() {
		return queryEntries("deleted<>1", null);

	}

	public void flushThumbnails() {
		this.thumbnailManager.clearQueues();
	}

	/**
	 * Rewrites the row's fields, then tells both lists the item was removed.
	 */
	protected void reindex(IconItem item) {
		updateFields(item);
		notifyRemoved(item);
	}

	/**
	 * Makes sure the reader folder exists, then moves every live reader url row that sits
	 * elsewhere to the end of it, inside one transaction. clampOrder counts again for each row, so
	 * with 3 children already there two moved rows get indexes 3 and 4. Flags byte 1 tells the
	 * observers. Returns true when the folder was created or any row moved.
	 */
	public boolean fixReaderEntries() {
		System.currentTimeMillis();
		boolean needUpdate = ensureReaderFolder();
		ArrayList list = queryEntries("deleted<>1 AND url LIKE 'qb://ext/read%' AND parent_uuid<>837840911", null);
		int count = 0;
		if (list != null) {
			count = list.size();
		}

		if (count < 1) {
			return needUpdate;
		}

		boolean hadPendingChanges = beginTransaction();
		IconItem item = null;
		String url = null;
		int index = 0;
		for (int i = 0; i < count; i++) {
			item = (IconItem) list.get(i);
			url = item.url;
			if ((url != null) && (url.startsWith("qb://ext/read"))
					&& (item.position != 837840911)) {
				index = clampOrder(837840911);
				insertSnapshot(item.uuid, item.type, item.title, item.url, index,
						837840911, null, item.iconUrl, item.packageName, (byte) 1,
						item.localPath, item.priority, item.version, item.flags, item.accessed);
				needUpdate = true;
			}
		}
		if (hadPendingChanges)
			endTransaction();

		return needUpdate;
	}

	public boolean uninstallPlugin(String plugin) {
		MttPluginEngine pluginEngine = AppEngine.getInstance().getPluginEngine();
		return pluginEngine.unInstall(plugin);
	}

	/**
	 * Marks the open transaction successful and ends it; pair it only with a true result from
	 * beginTransaction.
	 */
	public void endTransaction() {
		SQLiteDatabase bookmarkDb = null;
		try {
			bookmarkDb = BookmarkDatabase.getLegacyInstance().getWritableDatabase();
			bookmarkDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bookmarkDb.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return;
	}

	public void notifyItemModified(IconItem item) {
		notifyModified(item);
	}

	/**
	 * True when the conf_snapshot table is missing or empty; false on error.
	 */
	public boolean isFirstRun() {
		boolean ret = true;
		try {
			BaseDatabase database = BookmarkDatabase.getLegacyInstance();
			if ((database.tableExists("conf_snapshot")) && (database.countRows("conf_snapshot") > 0)) {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Tells both observer lists the item was removed, each under its own lock.
	 */
	protected void notifyRemoved(IconItem item) {
		synchronized (this.observers) {
			Iterator iterator = this.observers.iterator();
			while (iterator.hasNext()) {
				IconCallback observer = (IconCallback) iterator.next();
				observer.onItemRemoved(item);
			}
		}
		synchronized (this.dbObservers) {
			Iterator dbIterator = this.dbObservers.iterator();
			while (dbIterator.hasNext()) {
				IconCallback observer = (IconCallback) dbIterator.next();
				observer.onItemRemoved(item);
			}
			return;
		}
	}

	/**
	 * Renumbers live top-level rows 0, 1, 2 and so on in their stored order, inside one
	 * transaction; indexes [0, 2, 5] become [0, 1, 2] and the result is true.
	 */
	public boolean reorderRoots() {
		boolean changed = false;
		System.currentTimeMillis();
		ArrayList topLevel = listRootEntries();
		if ((topLevel == null) || (topLevel.size() < 1)) {
			return changed;
		}

		boolean inTransaction = beginTransaction();

		int offset = 0;
		int size = topLevel.size();
		for (int i = 0; i < size; i++) {
			IconItem item = (IconItem) topLevel.get(i);
			int currentPosition = item.getIndex();
			if (currentPosition != offset) {
				updateOrderIndex(item, offset);
				changed = true;
			}
			offset++;
		}

		if (inTransaction)
			endTransaction();

		return changed;
	}

	/**
	 * Tells both observer lists the item was updated.
	 */
	protected void notifyModified(IconItem item) {
		synchronized (this.observers) {
			Iterator iterator = this.observers.iterator();
			while (iterator.hasNext()) {
				IconCallback observer = (IconCallback) iterator.next();
				observer.onItemUpdated(item);
			}
		}
		synchronized (this.dbObservers) {
			Iterator dbIterator = this.dbObservers.iterator();
			while (dbIterator.hasNext()) {
				IconCallback observer = (IconCallback) dbIterator.next();
				observer.onItemUpdated(item);
			}
			return;
		}
	}

	/**
	 * Renumbers the folder rows from listFolders the same way, without a transaction; true when
	 * any index changed.
	 */
	public boolean reorderFolders() {
		boolean reordered = false;
		List folders = listFolders();
		if ((folders == null) || (folders.size() < 1)) {
			return reordered;
		}

		int folderCount = folders.size();
		int offset = 0;
		for (int i = 0; i < folderCount; i++) {
			IconItem item = (IconItem) folders.get(i);
			int pos = item.getIndex();
			if (pos != offset) {
				updateOrderIndex(item, offset);
				reordered = true;
			}
			offset++;
		}
		return reordered;
	}

	/**
	 * Cancels the download for a type 1 or type 2 row with a url; other rows are ignored.
	 */
	public void releaseDownload(IconItem item) {
		if (item == null)
			return;

		boolean isPlugin = (item.getType() == 1) || (item.getType() == 2);
		if (!(isPlugin))
			return;

		String url = item.getUrl();
		if (TextUtils2.isBlank(url))
			return;

		DownloadManager downloadMgr = AppEngine.getInstance().getDownloadManager();
		DownloadTask task = downloadMgr.findTaskByUrl(url);
		if (task != null) {
			downloadMgr.removeTask(task.getTaskId(), true);
		}

		return;
	}

	@Override
	public void onSyncBegin() {
		return;
	}

	@Override
	public void onSyncPaused(int code) {
		return;
	}

	@Override
	public void onSyncSuccess(int code) {
		return;
	}

	@Override
	public void onDataReloaded() {
		return;
	}

	/**
	 * Drops the pending work of the thumbnail helper and the writer.
	 */
	@Override
	public void shutdown() {
		this.thumbnailManager.clearQueues();
		this.writer.clearQueues();
		return;
	}

}
