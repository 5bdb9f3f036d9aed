/*
 * Keeps the device's list of signed-in accounts and the current account, and keeps the start-page
 * link snapshots in step with link lists that come back from the app request manager. Account
 * records live in two binary files in the app's "userdata" directory ("usersetting" and
 * "usersetting_ex"), with each string length-prefixed and passed through CommonUtils encryption.
 * Icon URLs, per-user flags, the current user id and sync hashes live in the "usersetting_pref"
 * shared preferences. init() must run before any instance method that reads userPrefs or
 * userDataDir. Server replies arrive through onAppPage, onAppMap, onAppList and onFailed, which
 * rebuild snapshots, store the new hash and move the busy/suspended/pendingSync flags that
 * flushSync and notifyPaused read before telling observers and listeners.
 */
package com.tencent.mtt.userdata;

import MTT.FastLink;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.tencent.mtt.app.data.AppCenterTask;
import com.tencent.mtt.app.data.AppRequestCallback;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.BookmarkDatabase;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.bookmark.BookmarkManager;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.snapshot.SnapshotStore;
import com.tencent.mtt.engine.snapshot.ActionRecord;
import com.tencent.mtt.engine.snapshot.AppStatusDao;
import com.tencent.mtt.engine.snapshot.FeatureSwitch;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserSettingManager implements AppRequestCallback, Shutdownable {
	/**
	 * Shared by every caller, static and instance alike; once it is filled, getPrefs skips the
	 * restore-from-backup check for the rest of the process.
	 */
	private static SharedPreferences prefCache;
	/**
	 * The top "userdata" directory, not the per-user folder; getUserDir() returns this, so the
	 * account files are device-wide rather than per user.
	 */
	private File userDataDir;
	/**
	 * The per-user subfolder userdata/<currentUser>, replaced by ensureUserDir whenever the
	 * current user changes.
	 */
	private File userDir;
	/**
	 * Loadables told about user changes, data reloads and sync success; addListener drops
	 * duplicates.
	 */
	private List listeners = new ArrayList();
	/**
	 * "default_user" is the signed-out placeholder; init() overwrites it with the stored
	 * "current_user" value.
	 */
	private String currentUser = "default_user";
	private SharedPreferences userPrefs;
	/**
	 * Lazy cache of the account file; null means not yet loaded or the last load failed, and
	 * getUserList reloads it in both cases.
	 */
	private ArrayList userList = null;
	private UserStateObserver userObserver = new UserStateObserver(this);

	private boolean initialized = false;
	private boolean needSync = false;
	/**
	 * Set by markBusy while a fast-link request is outstanding, and cleared by markIdle or
	 * markIdleAndPause when a reply or failure arrives.
	 */
	private boolean busy = false;
	boolean suspended = false;
	/**
	 * Chooses what flushSync reports: true gives success notices, false gives a paused notice;
	 * notifyPaused clears it and startObservers sets it.
	 */
	private boolean pendingSync = true;
	private AppCenterTask syncTask = null;
	private AppCenterTask bookmarkSyncTask = null;
	/**
	 * Ids of queued action records still waiting for server results; removing the last one
	 * triggers scheduleSync.
	 */
	private ArrayList pendingIds = null;
	/**
	 * Keyed by Integer action id; removeCachedItems locks on this map, and while it is null
	 * nothing is removed.
	 */
	private HashMap cacheMap = null;
	private SyncHandler handler = new SyncHandler(this);
	private boolean shuttingDown = false;

	boolean dirty = false;
	private boolean bookmarkDirty = false;
	boolean forceSync = false;
	/**
	 * Sync-progress observers, separate from listeners; they receive begin, success and paused
	 * notices, and reset() also sends them onUserChanged(null, null).
	 */
	private ArrayList observers = new ArrayList();

	/**
	 * Returns the "usersetting_pref" preferences, created on first use and reused afterwards.
	 */
	private static SharedPreferences getPrefs(Context context) {
		if (prefCache == null) {
			File oldPref = new File(getUserDataDir(context), "usersetting_pref");
			File xml = FileUtils.getSharedPrefsFile(context, "usersetting_pref.xml");
			// The copy that shutdown() writes into the userdata directory is restored only when
			// the live XML is missing, so an existing XML is kept as is.
			if ((!xml.exists()) && (oldPref.exists())) {
				FileUtils.migrateSharedPrefs(context, oldPref, xml);
			}
			prefCache = context.getSharedPreferences("usersetting_pref", Context.MODE_PRIVATE);
		}
		return prefCache;
	}

	public static File getUserDataDir(Context context) {
		return context.getDir("userdata", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null for a null context or a blank user; for user "abc" it returns the platform
	 * database path for "abc.db".
	 */
	protected static File getDatabaseFile(Context context, String user) {
		if ((context != null) && (!TextUtils2.isBlank(user))) {
			return context.getDatabasePath(user + ".db");
		}
		return null;
	}

	/**
	 * Runs the migration on every call so a leftover "default" placeholder is rewritten before the
	 * value is read; returns "default_user" when nothing is stored.
	 */
	public static String getCurrentUser(Context context) {
		SharedPreferences pref = getPrefs(context);
		migrateFromOldPrefs(context);
		return pref.getString("current_user", "default_user");
	}

	/**
	 * Null for blank ids and the signed-out placeholder; "" when the user has no "<id>_iconurl"
	 * key.
	 */
	private static String getIconUrl(Context context, String userId) {
		if ((TextUtils2.isBlank(userId)) || ("default_user".equals(userId))) {
			return null;
		}
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(userId + "_iconurl", "");
	}

	/**
	 * Reads a file written by saveUsers: an int count, then for each entry a length plus encrypted
	 * userId, a length plus encrypted nickname, then UTF sid, UTF note and a boolean. A missing or
	 * empty file gives an empty list, and a truncated file throws EOFException to the caller. Icon
	 * URL and wxWebInfo come from preferences, not from the file.
	 */
	protected static ArrayList loadUsers(Context context, File targetFile)
			throws IOException {
		ArrayList ret = new ArrayList();
		if ((targetFile != null) && (targetFile.exists())) {
			DataInputStream in = null;
			FileInputStream fis = null;
			try {
				fis = FileUtils.openFileForRead(targetFile);
				if (fis == null) {
					return ret;
				}
				in = new DataInputStream(fis);
				// An empty file counts as "no users" instead of failing on the first readInt.
				if (in.available() == 0) {
					return ret;
				}
				int nCount = in.readInt();
				for (int i = 0; i < nCount; i++) {
					SidEntry entry = new SidEntry();
					int byteCount = in.readInt();
					byte[] temp = new byte[byteCount];
					in.readFully(temp, 0, byteCount);
					temp = CommonUtils.decryptData(temp);
					// Decoded with the platform default charset, matching the plain getBytes()
					// used when saving.
					entry.userId = new String(temp);

					byteCount = in.readInt();
					temp = new byte[byteCount];
					in.readFully(temp, 0, byteCount);
					temp = CommonUtils.decryptData(temp);
					entry.nickname = new String(temp);
					entry.sid = in.readUTF();
					entry.note = in.readUTF();
					entry.selected = in.readBoolean();

					entry.iconUrl = getIconUrl(context, entry.userId);
					entry.wxWebInfo = getWxWebInfo(context, entry.userId);

					ret.add(entry);
				}
			} finally {
				if (fis != null)
					fis.close();
				if (in != null)
					in.close();

			}
			// Only extraText1 and extraText2 are copied from the companion file, matched by
			// userId; entries with no match keep null extras.
			if ((ret != null) && (ret.size() > 0)) {
				HashMap map = loadExtras(context);
				if (map != null) {
					for (Iterator iterator = ret.iterator(); iterator
							.hasNext();) {
						SidEntry entry = (SidEntry) iterator.next();
						if (!TextUtils2.isBlank(entry.userId)) {
							SidEntry exEntry = (SidEntry) map
									.get(entry.userId);
							if (exEntry != null) {
								entry.extraText1 = exEntry.extraText1;
								entry.extraText2 = exEntry.extraText2;
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * For each type-0 link with an icon, looks up the old IconItem by appId and, if its category
	 * differs, sets the category to the link's icon and collects the item. For example, link appId
	 * "12" with icon "B" and old item 12 with category "A" becomes category "B" and is returned.
	 * The result is null when the inputs are empty or nothing differs.
	 */
	private ArrayList collectRenamedLinks(ArrayList items,
			SparseArray oldIconMap) {
		ArrayList arrayList = null;
		int size = items != null ? items.size() : 0;
		if ((size < 1) || (oldIconMap == null) || (oldIconMap.size() < 1)) {
			return arrayList;
		}
		for (int i = 0; i < size; i++) {
			FastLink link = (FastLink) items.get(i);
			if ((link.type == 0) && (!TextUtils2.isBlank(link.icon))) {
				IconItem old = (IconItem) oldIconMap
						.get(SnapshotManager.parseIntSafe(link.appId));
				if (old != null) {
					String oldTitle = old.category;
					if ((!TextUtils2.isBlank(link.icon))
							&& (!link.icon.equals(oldTitle))) {
						if (arrayList == null) {
							arrayList = new ArrayList();
						}
						old.setCategory(link.icon);
						arrayList.add(old);
					}
				}
			}
		}
		return arrayList;
	}

	/**
	 * Reads "usersetting_ex". Each entry holds: a length plus encrypted userId, a boolean flag,
	 * UTF iconUrl, UTF wxWebInfo, two length-prefixed encrypted texts, two reserved UTF strings
	 * and two reserved length-prefixed blocks. The layout must match saveExtras field for field.
	 * Entries with a blank userId are dropped, and a later duplicate id replaces an earlier one.
	 */
	private static HashMap loadExtras(Context context) throws IOException {
		HashMap map = new HashMap();
		File targetFile = new File(getUserDataDir(context), "usersetting_ex");
		if ((targetFile != null) && (targetFile.exists())) {
			DataInputStream in = null;
			FileInputStream fis = null;
			try {
				fis = FileUtils.openFileForRead(targetFile);
				if (fis == null) {
					return map;
				}
				in = new DataInputStream(fis);
				if (in.available() == 0) {
					return map;
				}
				int nCount = in.readInt();
				for (int i = 0; i < nCount; i++) {
					SidEntry entry = new SidEntry();
					int byteCount = in.readInt();
					byte[] temp = new byte[byteCount];
					in.readFully(temp, 0, byteCount);
					temp = CommonUtils.decryptData(temp);
					entry.userId = new String(temp);
					entry.flagged = in.readBoolean();
					entry.iconUrl = in.readUTF();
					entry.wxWebInfo = in.readUTF();
					byteCount = in.readInt();
					temp = new byte[byteCount];
					in.readFully(temp, 0, byteCount);
					temp = CommonUtils.decryptData(temp);
					entry.extraText1 = new String(temp);

					byteCount = in.readInt();
					temp = new byte[byteCount];
					in.readFully(temp, 0, byteCount);
					temp = CommonUtils.decryptData(temp);
					entry.extraText2 = new String(temp);

					// Two reserved strings and two reserved byte blocks are skipped
					in.readUTF();
					in.readUTF();

					byteCount = in.readInt();
					temp = new byte[byteCount];
					// saveExtras writes these blocks with zero length, so in practice only their
					// length ints are consumed.
					in.read(temp, 0, byteCount);

					byteCount = in.readInt();
					temp = new byte[byteCount];
					in.read(temp, 0, byteCount);

					if (!TextUtils2.isBlank(entry.userId))
						map.put(entry.userId, entry);
				}
			} finally {
				if (fis != null)
					fis.close();
				if (in != null)
					in.close();
			}
		}
		return map;
	}

	/**
	 * Unlike the instance getUserDir(), this returns the per-user subfolder userdata/<current
	 * user> and creates it when it is absent.
	 */
	public static File getUserDir(Context context) {
		File userDataDir = context.getDir("userdata", Context.MODE_PRIVATE);
		String user = getCurrentUser(context);
		File userDir = new File(userDataDir, user);
		if (!userDir.exists()) {
			userDir.mkdir();
		}
		return userDir;
	}

	/**
	 * Needs init() to have set userPrefs.
	 */
	public SharedPreferences.Editor getEditor() {
		return userPrefs.edit();
	}

	/**
	 * Returns null unless isLoggedIn() reports a signed-in user; otherwise it looks up the current
	 * id in the account list.
	 */
	public SidEntry getCurrentUserInfo() {
		if (!isLoggedIn())
			return null;
		return findUser(currentUser);
	}

	/**
	 * Linear search where the first matching userId wins; returns null for a blank id or when the
	 * account file cannot be loaded.
	 */
	public SidEntry findUser(String user) {
		if (TextUtils2.isBlank(user)) {
			return null;
		}
		ArrayList list = getUserList();
		if (list == null) {
			return null;
		}
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			SidEntry entry = (SidEntry) iterator.next();
			if (user.equals(entry.userId)) {
				return entry;
			}
		}
		return null;
	}

	public File getUserDir() {
		return userDataDir;
	}

	public String getCurrentUserId() {
		return currentUser;
	}

	/**
	 * The Integer is boxed explicitly so List.remove(Object) runs instead of remove(int index).
	 * Only the removal that empties the list schedules the next sync, because ids not in the list
	 * are ignored.
	 */
	private void removePendingId(int id) {
		if ((pendingIds != null) && (pendingIds.contains(id))) {
			pendingIds.remove(new Integer(id));
			if (pendingIds.size() == 0) {
				scheduleSync();
			}
		}
	}

	/**
	 * First, a stored "default" placeholder is rewritten to "default_user". Then, once, if the
	 * user is still the placeholder and UserDataManager reports another account, that single entry
	 * is written to userdata/usersetting and made current.
	 */
	private static void migrateFromOldPrefs(Context context) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		String user = prefs.getString("current_user", "default");
		if ("default".equals(user)) {
			user = "default_user";
			editor.putString("current_user", user);
			editor.commit();
		}
		String key = "key_get_login_info_from_3X";
		boolean value = prefs.getBoolean(key, true);
		if (value) {
			if ("default_user".equals(user)) {
				String oldUser = UserDataManager.getCurrentUser(context);
				if (!"default_user".equals(oldUser)) {
					SidEntry sid = UserDataManager
							.findUserSetting(context, oldUser);
					if (sid != null) {
						ArrayList list = new ArrayList();
						list.add(sid);
						File targetFile = new File(getUserDataDir(context),
								"usersetting");
						try {
							saveUsers(context, targetFile, list);
							editor.putString("current_user", oldUser);
							editor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Cleared after the import attempt whether or not saveUsers succeeded, so the import
			// is tried only while this flag is still true.
			editor.putBoolean(key, false);
			editor.commit();
		}
	}

	/**
	 * Synchronized on the class so concurrent writers do not interleave. A null or empty list
	 * deletes both the main file and the extras file. Otherwise the whole file is built in memory
	 * before writeBytesToFile. Null fields are written as "", and each entry's icon URL and
	 * wxWebInfo also go to preferences.
	 */
	private static synchronized void saveUsers(Context context, File targetFile,
			ArrayList userList) throws IOException {
		if ((userList == null) || (userList.size() == 0)) {
			if ((targetFile != null) && (targetFile.exists())) {
				targetFile.delete();
			}
			saveExtras(context, userList);
			return;
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		int nCount = userList.size();
		out.writeInt(nCount);
		for (int i = 0; i < nCount; i++) {
			SidEntry entry = (SidEntry) userList.get(i);
			String userId = entry.userId != null ? entry.userId : "";
			byte[] temp = userId.getBytes();
			temp = CommonUtils.encryptData(temp);
			int byteCount = temp.length;
			out.writeInt(byteCount);
			out.write(temp, 0, byteCount);

			String nickname = entry.nickname != null ? entry.nickname : "";
			temp = nickname.getBytes();
			temp = CommonUtils.encryptData(temp);
			byteCount = temp.length;
			out.writeInt(byteCount);
			out.write(temp, 0, byteCount);
			out.writeUTF(entry.sid != null ? entry.sid : "");
			out.writeUTF(entry.note != null ? entry.note : "");
			out.writeBoolean(entry.selected);

			saveIconUrl(context, entry.userId, entry.iconUrl);
			saveWxWebInfo(context, entry.userId, entry.wxWebInfo);
		}
		out.flush();
		out.close();
		byte[] data = bao.toByteArray();

		if (data != null) {
			// A null target falls back to userdata/usersetting, the same path that saveUserList
			// and the migration use.
			if (targetFile == null) {
				targetFile = new File(getUserDataDir(context), "usersetting");
			}
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			FileUtils.writeBytesToFile(targetFile, data);
		}
		saveExtras(context, userList);
	}

	/**
	 * Skipped for blank ids and the signed-out placeholder; a blank URL is stored as "" so any
	 * earlier value is overwritten.
	 */
	private static void saveIconUrl(Context context, String userId,
			String iconUrl) {
		if ((TextUtils2.isBlank(userId)) || ("default_user".equals(userId)))
			return;
		if (TextUtils2.isBlank(iconUrl)) {
			iconUrl = "";
		}
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString(userId + "_iconurl", iconUrl);
		edt.commit();
	}

	/**
	 * An empty or null list deletes the companion file, which keeps it from outliving the main
	 * file.
	 */
	private static void saveExtras(Context context, ArrayList list)
			throws IOException {
		File userFile = new File(getUserDataDir(context), "usersetting_ex");
		byte[] data;
		if ((list == null) || (list.size() == 0)) {
			if ((userFile != null) && (userFile.exists())) {
				userFile.delete();
			}
			return;
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		int nCount = list.size();
		out.writeInt(nCount);
		for (int i = 0; i < nCount; i++) {
			SidEntry entry = (SidEntry) list.get(i);
			String userId = entry.userId != null ? entry.userId : "";
			data = userId.getBytes();
			data = CommonUtils.encryptData(data);
			out.writeInt(data.length);
			out.write(data, 0, data.length);
			out.writeBoolean(entry.flagged);
			out.writeUTF(entry.iconUrl != null ? entry.iconUrl : "");
			out.writeUTF(entry.wxWebInfo != null ? entry.wxWebInfo : "");

			String extraText1 = entry.extraText1 != null ? entry.extraText1
					: "";
			data = extraText1.getBytes();
			data = CommonUtils.encryptData(data);
			out.writeInt(data.length);
			out.write(data, 0, data.length);

			String extraText2 = entry.extraText2 != null ? entry.extraText2
					: "";
			data = extraText2.getBytes();
			data = CommonUtils.encryptData(data);
			out.writeInt(data.length);
			out.write(data, 0, data.length);
			// Reserved fields are written empty so that loadExtras can skip them in the same
			// positions.
			out.writeUTF("");
			out.writeUTF("");
			data = "".getBytes();
			out.writeInt(data.length);
			out.write(data, 0, data.length);
			data = "".getBytes();
			out.writeInt(data.length);
			out.write(data, 0, data.length);
		}
		out.flush();
		out.close();
		data = bao.toByteArray();
		if (data != null) {
			if (!userFile.exists()) {
				userFile.createNewFile();
			}
			FileUtils.writeBytesToFile(userFile, data);
		}
	}

	/**
	 * Per-user flag under "<user>_key_import_old_bookmark_for_v3.3", for example
	 * "u1_key_import_old_bookmark_for_v3.3"; the getter below defaults to true.
	 */
	public static void setImportOldBookmark(Context context, boolean bImport) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_import_old_bookmark_for_v3.3";
		prefs.edit().putBoolean(key, bImport).commit();
	}

	public static boolean isImportOldBookmark(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_import_old_bookmark_for_v3.3";
		return prefs.getBoolean(key, true);
	}

	/**
	 * Rebuilds snapshots from a server link list and returns false if any link fails or the user
	 * changes midway. Work runs inside a bookmark-database transaction. Type-1001 links have their
	 * icons loaded only after commit and UI refresh.
	 */
	private boolean syncLinks(ArrayList linkList, boolean compatible, String user) {
		long startTime = System.currentTimeMillis();
		int size = linkList != null ? linkList.size() : 0;
		if (size < 1)
			return true;
		boolean ret = true;
		SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
		// In compatible mode, links that FeatureSwitch enables are skipped; onAppPage passes
		// false, so it gets no filter.
		FeatureSwitch filter = compatible ? new FeatureSwitch() : null;
		ArrayList arrayList = null;
		boolean ownTx = false;
		SQLiteDatabase db = null;
		try {
			db = BookmarkDatabase.getInstance().getWritableDatabase();
			// A transaction is opened only when none is active, so a caller's transaction is left
			// for the caller to end; ownTx records which case applies.
			if (!db.inTransaction()) {
				db.beginTransaction();
				ownTx = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			db = null;
		}
		// Taken before resetSnapshots so that the unaccessed marks reflect the state before the
		// rebuild.
		SparseArray iconMap = manager.getUnaccessedUuids();
		manager.resetSnapshots(false);

		for (int i = 0; i < size; i++) {
			// Stop as soon as the user has been switched meanwhile
			if (!TextUtils2.isBlank(user)) {
				String currentUserId = getCurrentUserId();
				if (!user.equals(currentUserId)) {
					// onAppPage then returns at once, leaving the hash unsaved and busy set, while
					// the reorder and commit below still run.
					ret = false;
					break;
				}
			}

			FastLink link = (FastLink) linkList.get(i);
			int linkId = SnapshotManager.parseLinkId(link);
			if ((linkId == 9214)
					&& (link != null)
					&& ("com.tencent.pluginshare"
							.equalsIgnoreCase(link.packageName))) {
				AppEngine.getInstance().getSnapshotManager().getCache()
						.recordStop(linkId, null);
			} else {
				if ((filter != null) && (filter.isEnabled(linkId)))
					continue;
				int type = link.type;
				String url = link.url;
				String title = link.title;
				type = SnapshotManager.resolveType(type, link.appType);
				int subType = link.appSubType;
				// A link counts as unaccessed when no map was returned or its id is absent from
				// the map.
				boolean bUnaccessed = (iconMap == null)
						|| (iconMap.get(linkId) == null);

				// An unparsable id marks the whole sync as failed, but the remaining links are
				// still processed.
				if (linkId == -1) {
					ret = false;
					continue;
				}
				String packageName = link.packageName;
				String iconUrl = link.icon;
				String version = link.version;
				String imgMd5 = link.urlHash;
				int parentId = link.parentId;
				// Link id 9206 is turned into a plain start-page link with no package.
				if (linkId == 9206) {
					url = "qb://market/startpage";
					type = 0;
					packageName = null;
				}
				if ("com.tencent.qqmarket.forbrowserplugin"
						.equals(packageName)) {
					packageName = "com.tencent.qqmarket.forbrowserplugin.main";
					url = "qb://market/startpage";
				}
				int r = manager.addSnapshot(linkId, type, title, url, -1, parentId, null,
						iconUrl, packageName, 0L, (byte) 0, false, false, imgMd5, subType, null,
						version, link.ctrlBits, bUnaccessed);
				// Reader-extension links outside parent 837840911 are added and then queued for
				// removal in the snapshot cache.
				if ((url != null) && (url.startsWith("qb://ext/read"))
						&& (parentId != 837840911)) {
					manager.getCache().recordRemove(linkId, null);
				}
				if (r != 0) {
					ret = false;
				}
				// Only links that resolve to type 1001 are remembered for icon loading.
				if (type != 1001)
					continue;
				if (arrayList == null) {
					arrayList = new ArrayList();
				}
				arrayList.add(Integer.valueOf(linkId));
			}
		}

		// Ordering and reader fix-ups run before the commit so that they land in the same
		// transaction.
		manager.reorderRoots();
		manager.reorderFolders();
		manager.fixReaderEntries();
		if (ownTx) {
			try {
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			} finally {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					ret = false;
				}
			}
		}
		// The UI is refreshed after the commit and before icons load, so icon loading runs against
		// the committed rows.
		manager.notifyUiRefresh(true);
		if (arrayList != null) {
			StartPageView startpage = HomePage.hasInstance() ? StartPageView
					.getInstance() : null;
			int uuid;
			// The update clause calls loadIcon after the body has read the next id, so each
			// collected id is loaded once.
			for (Iterator uuidIterator = arrayList.iterator(); uuidIterator
					.hasNext(); manager.loadIcon(uuid, startpage))
				uuid = ((Integer) uuidIterator.next()).intValue();
		}
		return ret;
	}

	/**
	 * Same rules as getIconUrl, read from the "<id>_stWxWeb" key.
	 */
	private static String getWxWebInfo(Context context, String userId) {
		if ((TextUtils2.isBlank(userId)) || ("default_user".equals(userId))) {
			return null;
		}
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(userId + "_stWxWeb", "");
	}

	/**
	 * Blank values are stored as "" so that stale data is overwritten; ids that are blank or the
	 * placeholder are ignored.
	 */
	private static void saveWxWebInfo(Context context,
			String userId, String wxWebInfo) {
		if ((TextUtils2.isBlank(userId)) || ("default_user".equals(userId)))
			return;
		if (TextUtils2.isBlank(wxWebInfo)) {
			wxWebInfo = "";
		}
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString(userId + "_stWxWeb", wxWebInfo);
		edt.commit();
	}

	public static void setCheckSnapshotX5(Context context, boolean bCheck) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_check_snapshot_update_x5_40B2";
		prefs.edit().putBoolean(key, bCheck).commit();
	}

	/**
	 * Cancels both outstanding tasks first. It then notifies the database, snapshot manager and
	 * settings directly and posts a ForwardTask to the handler. Remaining listeners are notified
	 * in place, skipping the directly handled types and BookmarkManager. An exception stops the
	 * rest of the fan-out.
	 */
	private void notifyUserChanged(String oldUser, String newUser) {
		cancelSyncTask();
		cancelBookmarkTask();
		try {
			AppEngine engine = AppEngine.getInstance();
			BaseDatabase.getInstance().onUserChanged(oldUser, newUser);
			engine.getSnapshotManager().onUserChanged(oldUser, newUser);
			engine.getSettings().onUserChanged(oldUser, newUser);

			handler.post(new ForwardTask(this, engine, oldUser, newUser));

			// The components above have already been notified directly
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				Loadable loadable = (Loadable) iterator.next();
				if ((loadable instanceof BaseDatabase))
					continue;
				if ((loadable instanceof SnapshotManager))
					continue;
				if ((loadable instanceof AppPreferences))
					continue;
				if ((loadable instanceof BookmarkManager))
					continue;
				loadable.onUserChanged(oldUser, newUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Back on the signed-out placeholder, the default link list is requested if the preference
		// still asks for it.
		if ("default_user".equals(newUser)) {
			if (needRequestDefaultApps()) {
				requestDefaultApps();
			}
		}
	}

	public static boolean isCheckSnapshotX5(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_check_snapshot_update_x5_40B2";
		return prefs.getBoolean(key, true);
	}

	/**
	 * Writes the file and then reloads it, so the cache holds freshly decoded entries with icon
	 * data read back from preferences.
	 */
	private void saveUserList(ArrayList list) throws IOException {
		Context appContext = AppEngine.getInstance().getContext();
		File file = new File(getUserDir(), "usersetting");
		saveUsers(appContext, file, list);
		loadUserList();
	}

	private void removeCachedItems(ArrayList actions) {
		if ((actions == null) || (actions.size() < 1))
			return;
		if (cacheMap == null)
			return;
		synchronized (cacheMap) {
			for (Iterator iterator = actions.iterator(); iterator
					.hasNext();) {
				ActionRecord record = (ActionRecord) iterator.next();
				cacheMap.remove(Integer.valueOf(record.id));
			}
		}
	}

	/**
	 * Cancels any earlier request so that only one fast-link request is outstanding. It marks busy
	 * before sending and sends the stored hash, which is "" after a reset. It does nothing unless
	 * a user is signed in.
	 */
	private void refreshSyncTask(boolean updateIds) {
		if (isLoggedIn()) {
			cancelSyncTask();
			markBusy();
			String md5 = getSyncMd5();
			syncTask = AppEngine.getInstance().getAppRequestManager().requestFastLinks(md5, NetworkState.isWifiConnected());
		}
	}

	public static boolean isCheckSnapshot35(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_check_snapshot_update_for_35";
		return prefs.getBoolean(key, true);
	}

	public static void setCheckSnapshot35(Context context, boolean verify) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_check_snapshot_update_for_35";
		prefs.edit().putBoolean(key, verify).commit();
	}

	/**
	 * Folders are type 2. Any other link whose nonzero parentId matches no folder id in the list
	 * is moved to the root. For example, parent 5 with folders {7} becomes 0.
	 */
	private void clearVersionLinks(ArrayList linkList) {
		if ((linkList == null) || (linkList.size() < 1)) {
			return;
		}
		ArrayList dirList = new ArrayList();
		for (Iterator iterator = linkList.iterator(); iterator
				.hasNext();) {
			FastLink link = (FastLink) iterator.next();
			if (link.type == 2) {
				dirList.add(link);
			}
		}

		// Links whose parent folder is not in the list are moved to the root
		for (Iterator iterator = linkList.iterator(); iterator
				.hasNext();) {
			FastLink link = (FastLink) iterator.next();
			if (link.type != 2) {
				if (link.parentId != 0) {
					boolean bMatch = false;
					for (Iterator dirIterator = dirList.iterator(); dirIterator
							.hasNext();) {
						FastLink dir = (FastLink) dirIterator.next();
						int dirId = SnapshotManager.parseLinkId(dir);
						if (link.parentId == dirId) {
							bMatch = true;
							break;
						}
					}
					if (!bMatch) {
						link.parentId = 0;
					}
				}
			}
		}
	}

	public static boolean isAddVersionColumn(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_version_column";
		return prefs.getBoolean(key, true);
	}

	public static void setAddVersionColumn(Context context, boolean verify) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_version_column";
		prefs.edit().putBoolean(key, verify).commit();
	}

	/**
	 * Drops every folder except id 837840911, then reparents the links left without a folder. It
	 * iterates the separate dirList while removing from linkList, and the caller sees the pruned
	 * list.
	 */
	private void removeLegacyLinks(ArrayList linkList) {
		if ((linkList == null) || (linkList.size() < 1)) {
			return;
		}
		ArrayList dirList = new ArrayList();
		for (Iterator iterator = linkList.iterator(); iterator
				.hasNext();) {
			FastLink link = (FastLink) iterator.next();
			if (link.type == 2) {
				dirList.add(link);
			}
		}
		if (dirList.size() > 0) {
			for (Iterator iterator = dirList.iterator(); iterator
					.hasNext();) {
				FastLink link = (FastLink) iterator.next();
				int dirId = SnapshotManager.parseLinkId(link);
				if (dirId != 837840911) {
					linkList.remove(link);
				}
			}
		}
		clearVersionLinks(linkList);
	}

	public static boolean isAddAccessedColumn(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_accessed_column";
		return prefs.getBoolean(key, true);
	}

	public static void setAddAccessedColumn(Context context, boolean verify) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_accessed_column";
		prefs.edit().putBoolean(key, verify).commit();
	}

	private void inspectLinks(ArrayList linkList) {
		if ((linkList == null) || (linkList.size() < 1)) {
			return;
		}
		for (Iterator iterator = linkList.iterator(); iterator
				.hasNext();) {
			FastLink link = (FastLink) iterator.next();
			int order = link.order;
			String id = link.appId;
			int parentId = link.parentId;
			int ctrlBits = link.ctrlBits;
			String title = link.title;
			String url = link.url;
			String imgMd5 = link.urlHash;
		}
	}

	public static boolean isAddPropertyColumn(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_property_column";
		return prefs.getBoolean(key, true);
	}

	public static void setAddPropertyColumn(Context context, boolean verify) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_property_column";
		prefs.edit().putBoolean(key, verify).commit();
	}

	/**
	 * Loads thumbnails asynchronously for renamed items whose uuid is not flagged in the app
	 * status queue; startpage is null when no home page exists.
	 */
	private void restoreWindows(ArrayList icons) {
		if ((icons == null) || (icons.size() < 1)) {
			return;
		}
		StartPageView startpage = HomePage.hasInstance() ? StartPageView
				.getInstance() : null;
		SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
		AppStatusDao queue = manager.getQueue();
		for (Iterator iterator = icons.iterator(); iterator
				.hasNext();) {
			IconItem item = (IconItem) iterator.next();
			if (!queue.isExtendIntSet(item.uuid))
				manager.loadThumbnailAsync(item, startpage);
		}
	}

	public static boolean isAddPositionColumn(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_position_column";
		return prefs.getBoolean(key, true);
	}

	public static void setAddPositionColumn(Context context, boolean verify) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_add_position_column";
		prefs.edit().putBoolean(key, verify).commit();
	}

	/**
	 * Unlike the other per-user flags, this one defaults to false.
	 */
	public static void setUnaccessedApps(Context context,
			boolean fixedUnaccessedApps) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_set_unaccessed_apps";
		prefs.edit().putBoolean(key, fixedUnaccessedApps).commit();
	}

	public static boolean isUnaccessedApps(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String user = getCurrentUser(context);
		String key = user + "_" + "key_set_unaccessed_apps";
		return prefs.getBoolean(key, false);
	}

	/**
	 * Device-wide flag with no user prefix, so it is shared by every account.
	 */
	public static void setAppCenterUnaccessedApps(Context context,
			boolean fixedUnaccessedApps) {
		SharedPreferences prefs = getPrefs(context);
		String key = "key_set_appcenter_unaccessed_apps";
		prefs.edit().putBoolean(key, fixedUnaccessedApps).commit();
	}

	public static boolean isAppCenterUnaccessedApps(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String key = "key_set_appcenter_unaccessed_apps";
		return prefs.getBoolean(key, true);
	}

	/**
	 * Order matters: the migration runs before "current_user" is read so that a rewritten value is
	 * picked up, and the user folder is created before anything uses it. The one-time import,
	 * WupManager observer and request callback are registered last.
	 */
	public void init() {
		Context context = AppEngine.getInstance().getContext();
		userDataDir = context.getDir("userdata", Context.MODE_PRIVATE);
		userPrefs = getPrefs(context);

		migrateFromOldPrefs(context);
		String key = "current_user";
		currentUser = userPrefs.getString(key, "default_user");
		ensureUserDir();

		key = "key_get_app_from_3X";
		boolean fromOld = userPrefs.getBoolean(key, true);
		if (fromOld) {
			// The flag is cleared before the import starts, so an interrupted import is not
			// retried.
			userPrefs.edit().putBoolean(key, false).commit();
			ImportStateListener listener = new ImportStateListener(this);
			new UserDataManager(this, listener).startImport();
		}
		EngineManager manager = EngineManager.getInstance();
		if (manager != null) {
			WupManager wm = manager.getWupManager();
			if (wm != null)
				wm.addResultListener(userObserver);
		}
		AppEngine.getInstance().getAppRequestManager().addCallback(this);
	}

	private void ensureUserDir() {
		File file = new File(userDataDir, currentUser);
		if (!file.exists()) {
			file.mkdir();
		}
		userDir = file;
	}

	/**
	 * On IOException the cache stays null, so the next getUserList call retries the load.
	 */
	private void loadUserList() {
		Context appContext = AppEngine.getInstance().getContext();
		File file = new File(getUserDir(), "usersetting");
		try {
			userList = loadUsers(appContext, file);
		} catch (IOException e) {
			e.printStackTrace();
			userList = null;
		}
	}

	/**
	 * Repeated calls are ignored until markIdle clears the flag.
	 */
	private void markBusy() {
		if (busy) {
			return;
		}
		busy = true;
		startObservers();
	}

	private void markIdle() {
		busy = false;
		flushSync();
	}

	private void markIdleAndPause() {
		busy = false;
		notifyPaused();
	}

	private void startObservers() {
		// Sync-begin notices go out only when the manager is both suspended and busy.
		if (!(suspended && busy)) {
			return;
		}
		pendingSync = true;
		for (Loadable observer : (ArrayList<Loadable>) observers)
			observer.onSyncBegin();
	}

	/**
	 * Does nothing while suspended or busy. Otherwise it records the time and sends success to
	 * observers and listeners if a sync was pending, or a paused notice if not. pendingSync stays
	 * true after success.
	 */
	final void flushSync() {
		if (suspended || busy) {
			return;
		}
		saveLastSyncTime(System.currentTimeMillis());
		if (!pendingSync) {
			notifyPaused();
		} else {
			for (Loadable observer : (ArrayList<Loadable>) observers)
				observer.onSyncSuccess(0);
			for (Loadable listener : (List<Loadable>) listeners)
				listener.onSyncSuccess(0);

		}
	}

	/**
	 * pendingSync is cleared even when the notice is withheld, so a later flushSync reports paused
	 * rather than success.
	 */
	final void notifyPaused() {
		pendingSync = false;
		if (suspended || busy)
			return;
		for (Loadable observer : (ArrayList<Loadable>) observers) {
			observer.onSyncPaused(0);
		}
	}

	@Override
	public void onFailed() {
		if (isLoggedIn()) {
			markIdleAndPause();
		}
	}

	/**
	 * The listed actions are dropped from cacheMap whether or not a user is signed in.
	 */
	@Override
	public void onAppList(ArrayList actions) {
		removeCachedItems(actions);
		if (isLoggedIn()) {
			markIdleAndPause();
		}
	}

	/**
	 * A reply is used only when a user is signed in, the hash is non-blank and the reply is for
	 * the current user; any other signed-in reply just marks idle. If syncAll fails, the stored
	 * hash is cleared, snapshots are reset and everything is rebuilt through syncLinks. A user
	 * switch during that rebuild returns without marking idle.
	 */
	@Override
	public void onAppPage(ArrayList linkList, String md5, boolean fullList, String user) {
		inspectLinks(linkList);
		if ((isLoggedIn()) && (!TextUtils2.isBlank(md5))
				&& (getCurrentUserId().equals(user))) {
			removeLegacyLinks(linkList);
			String oldMd5 = getSyncMd5();
			SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
			if ((linkList != null) && (linkList.size() >= 1)) {
				SparseArray oldIconMap = new SparseArray();
				if (!manager.syncAll(linkList, oldIconMap)) {
					onSyncStart();
					manager.resetSnapshots(true);
					// Clearing the hash first means an interrupted rebuild leaves no hash, so the
					// next request does not reuse a hash for data that was never fully written.
					saveSyncMd5("");
					if (!syncLinks(linkList, false, getCurrentUserId())) {
						return;
					}
					if (listeners != null) {
						for (Loadable listener : (List<Loadable>) listeners)
							listener.onDataReloaded();
					}
				}
				ArrayList renamed = collectRenamedLinks(linkList, oldIconMap);
				if ((renamed != null) && (renamed.size() > 0)) {
					restoreWindows(renamed);
				}
				// The new hash is stored only after the rebuild and icon refresh finish.
				if (!md5.equals(oldMd5)) {
					saveSyncMd5(md5);
				}
				markIdle();
			} else {
				if (!md5.equals(oldMd5)) {
					saveSyncMd5(md5);
				} else {
					// An empty list with an unchanged hash counts as nothing new, so the finished
					// hook runs instead of a save.
					onSyncFinished();
				}
				markIdle();
			}
		} else if (isLoggedIn()) {
			markIdle();
		}
	}

	/**
	 * Handles results for queued actions. Each matched record is deleted from the snapshot cache
	 * and from pendingIds, where removing the last id schedules the next sync. Any failed result
	 * for an action whose cache flag is 1 clears the stored hash so the next sync starts over.
	 */
	@Override
	public void onAppMap(ArrayList actions, Map results) {
		if (isLoggedIn()) {
		}
		int actionCount = actions == null ? 0 : actions.size();
		int resultCount = results == null ? 0 : results.size();
		if ((actionCount >= 1) && (resultCount >= 1)) {
			removeCachedItems(actions);
			SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
			SnapshotStore cache = manager.getCache();
			boolean hadPendingChanges = manager.beginTransaction();
			int index = 0;
			boolean allSucceeded = true;
			// Results are matched to the actions by their position
			for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
				// The pairing holds only if results iterates in the same order as actions and has
				// no more entries than actions.
				int result = (Integer) entry.getValue();
				ActionRecord record = (ActionRecord) actions.get(index);
				FastLink link = record.action.from;
				int actionType = record.action.operation;
				cache.deleteById(record.id);
				removePendingId(record.id);
				if (cache.flagOf(actionType) == 1) {
					if (result != 0) {
						allSucceeded = false;
					}
					int linkId = SnapshotManager.parseLinkId(link);
					if ((linkId != -1) && (actionType == 1)) {
						// dropped (SnapshotManager has no "updated" mark; see left-out-dlbm.md): manager.markUpdated(linkId, true);
					}
				}
				index++;
			}
			// The transaction is ended only when beginTransaction reported that this call opened
			// it.
			if (hadPendingChanges) {
				manager.endTransaction();
			}
			if (!allSucceeded) {
				saveSyncMd5("");
			}
		}
	}

	/**
	 * Copies each non-blank field of the given entry onto the first entry with the same userId and
	 * saves only if at least one field was copied. Blank fields keep their stored values, and an
	 * unknown id changes nothing.
	 */
	public void updateUser(SidEntry user) {
		if ((user != null) && (!TextUtils2.isBlank(user.userId)))
			try {
				ArrayList userList = getUserList();
				if ((userList == null) || (userList.size() < 1)) {
					return;
				}
				boolean found = false;
				String findKey = user.userId;
				for (Iterator iterator = userList.iterator(); iterator
						.hasNext();) {
					SidEntry entry = (SidEntry) iterator.next();
					if (!findKey.equals(entry.userId)) {
						continue;
					}
					if (!TextUtils2.isBlank(user.iconUrl)) {
						entry.iconUrl = user.iconUrl;
						found = true;
					}
					if (!TextUtils2.isBlank(user.wxWebInfo)) {
						entry.wxWebInfo = user.wxWebInfo;
						found = true;
					}
					if (!TextUtils2.isBlank(user.extraText1)) {
						entry.extraText1 = user.extraText1;
						found = true;
					}
					if (!TextUtils2.isBlank(user.extraText2)) {
						entry.extraText2 = user.extraText2;
						found = true;
					}
					if (!TextUtils2.isBlank(user.sid)) {
						entry.sid = user.sid;
						found = true;
					}
					if (!TextUtils2.isBlank(user.nickname)) {
						entry.nickname = user.nickname;
						found = true;
					}
					if (!TextUtils2.isBlank(user.note)) {
						entry.note = user.note;
						found = true;
					}
					break;
				}
				if (found)
					saveUserList(userList);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void removeObserver(Loadable observer) {
		if ((observer != null) && (observers.contains(observer)))
			observers.remove(observer);
	}

	public void addObserver(Loadable observer) {
		if ((observer != null) && (!observers.contains(observer)))
			observers.add(observer);
	}

	public void addListener(Loadable loadable) {
		if ((loadable != null) && (!listeners.contains(loadable)))
			listeners.add(loadable);
	}

	/**
	 * Returns false when the loadable was not registered.
	 */
	public boolean removeListener(Loadable loadable) {
		if ((loadable != null) && (listeners.contains(loadable)))
			return listeners.remove(loadable);
		return false;
	}

	/**
	 * Stored under one device-wide key, not per user.
	 */
	public void saveLastSyncTime(long time) {
		getEditor().putLong("last_sync_time", time).commit();
	}

	/**
	 * Blank ids and the current id are ignored. The new id is committed to preferences before the
	 * in-memory switch and the notices, so a crash afterwards still starts with the new user.
	 */
	public void switchUser(String newUser) {
		if ((TextUtils2.isBlank(newUser)) || (newUser.equals(currentUser)))
			return;
		SharedPreferences.Editor editor = getEditor();
		editor.putString("current_user", newUser);
		editor.commit();
		String oldUser = currentUser;
		currentUser = newUser;
		ensureUserDir();
		notifyUserChanged(oldUser, newUser);
	}

	public String getUserNote() {
		SidEntry entry = getCurrentUserInfo();
		if (entry != null) {
			return entry.note;
		}
		return "";
	}

	public void saveSyncMd5(String md5) {
		SharedPreferences.Editor editor = getEditor();
		// Per-user key, for example "u1_sync_md5"; getSyncMd5 returns "" when it is absent.
		String key = currentUser + "_" + "sync_md5";
		editor.putString(key, md5);
		editor.commit();
	}

	public void saveBookmarkMd5(String md5) {
		SharedPreferences.Editor editor = getEditor();
		String key = currentUser + "_" + "bookmark_sync_md5";
		editor.putString(key, md5);
		editor.commit();
	}

	public String getSyncMd5() {
		String key = currentUser + "_" + "sync_md5";
		return userPrefs.getString(key, "");
	}

	public String getBookmarkMd5() {
		String key = currentUser + "_" + "bookmark_sync_md5";
		return userPrefs.getString(key, "");
	}

	/**
	 * reset() calls this before switchUser, so the note and hashes cleared are those of the user
	 * being signed out.
	 */
	private void resetSyncMd5() {
		setUserNote(currentUser, "");
		saveSyncMd5("");
		saveBookmarkMd5("");
	}

	/**
	 * A null note is stored as ""; an unknown id or an empty account list leaves the file
	 * untouched.
	 */
	public void setUserNote(String userId, String note) {
		if (TextUtils2.isBlank(userId))
			return;
		try {
			ArrayList userList = getUserList();
			if ((userList == null) || (userList.size() < 1)) {
				return;
			}
			boolean bFound = false;
			for (Iterator iterator = userList.iterator(); iterator.hasNext();) {
				SidEntry entry = (SidEntry) iterator.next();
				if (!userId.equals(entry.userId))
					continue;
				entry.note = (note == null ? "" : note);
				bFound = true;
				break;
			}
			if (bFound)
				saveUserList(userList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the default list when it is still needed; otherwise it reloads the pending queue
	 * and, while no user is signed in, asks for the full link list.
	 */
	final void syncFromServer() {
		if (needRequestDefaultApps())
			requestDefaultApps();
		else {
			refreshPendingIds();
			if (!isLoggedIn())
				requestCompatibleSync();
		}
	}

	/**
	 * With an empty queue the next sync is scheduled at once. Otherwise the ids wait here until
	 * onAppMap confirms each one, and the last confirmation schedules the sync.
	 */
	private void refreshPendingIds() {
		if (pendingIds != null)
			pendingIds.clear();
		ArrayList list = AppEngine.getInstance().getSnapshotManager().getCache()
				.loadAll();
		if ((list == null) || (list.size() < 1)) {
			scheduleSync();
		} else {
			if (pendingIds == null) {
				pendingIds = new ArrayList();
			}
			for (ActionRecord record : (ArrayList<ActionRecord>) list)
				pendingIds.add(Integer.valueOf(record.id));
			onSyncStart();
		}
	}

	/**
	 * Signed in, it requests at once; otherwise it posts an AppUpdateTask after 5 s. A pending
	 * legacy-shortcut migration then runs and its flag is cleared so that it runs only once.
	 */
	private void scheduleSync() {
		if (isLoggedIn()) {
			startSync();
		} else {
			postDelayedSync();
		}
		if (needCompatibleSync()) {
			AppEngine.getInstance().getSnapshotManager().migrateLegacyShortcuts();
			setCompatibleForV34(false);
		}
	}

	private void requestDefaultApps() {
		String md5 = getSyncMd5();
		AppEngine.getInstance().getAppRequestManager().requestDefaultFastLinks(md5, NetworkState.isWifiConnected());
	}

	private void requestCompatibleSync() {
		String md5 = getSyncMd5();
		AppEngine.getInstance().getAppRequestManager().requestFastLinks(md5, NetworkState.isWifiConnected());
	}

	final void onSyncStart() {
	}

	/**
	 * Nothing is sent when there are no installed versions to report.
	 */
	final void pushCompatibleMap() {
		HashMap map = AppEngine.getInstance().getSnapshotManager()
				.getInstalledVersions(false);
		if ((map == null) || (map.size() < 1))
			return;
		AppEngine.getInstance().getAppRequestManager().requestAppUpdate(map);
	}

	/**
	 * Returns false while signed in; otherwise it reads the stored flag, which defaults to true.
	 */
	public boolean needRequestDefaultApps() {
		if (!isLoggedIn()) {
			return userPrefs.getBoolean("need_request_default_applist", true);
		}
		return false;
	}

	public boolean needCompatibleSync() {
		if (!isLoggedIn()) {
			return userPrefs.getBoolean("key_check_compatible_for_v34", true);
		}
		return false;
	}

	public void setCompatibleForV34(boolean compatible) {
		userPrefs.edit().putBoolean("key_check_compatible_for_v34", compatible)
				.commit();
	}

	public boolean isBusy() {
		return (suspended) || (busy);
	}

	public void startSync() {
		refreshSyncTask(false);
	}

	public void cancelSyncTask() {
		if (syncTask != null)
			syncTask.cancel();
	}

	public void cancelBookmarkTask() {
		if (bookmarkSyncTask != null)
			bookmarkSyncTask.cancel();
	}

	/**
	 * 2 s when signed in on Wi-Fi or fast mobile; 30 s in every other case.
	 */
	public long getSyncIntervalMs() {
		if ((isLoggedIn()) && ((NetworkState.isWifiConnected()) || (NetworkState.isFastMobile()))) {
			return 2000L;
		}
		return 30000L;
	}

	public void onSyncFinished() {
	}

	/**
	 * Returns ids in reverse file order: [a, b, c] gives [c, b, a]. It returns an empty list when
	 * the file is absent or unreadable.
	 */
	public ArrayList getUserIds() {
		ArrayList ret = new ArrayList();
		ArrayList userList = getUserList();
		if ((userList != null) && (userList.size() > 0)) {
			for (int i = userList.size() - 1; i >= 0; i--) {
				SidEntry sid = (SidEntry) userList.get(i);
				ret.add(sid.userId);
			}
		}
		return ret;
	}

	public ArrayList getUserList() {
		if (userList == null) {
			loadUserList();
		}
		return userList;
	}

	public boolean isLoggedIn() {
		return false;
	}

	/**
	 * Each call posts another task, so repeated calls queue repeated runs.
	 */
	public void postDelayedSync() {
		handler.postDelayed(new AppUpdateTask(this), 5000L);
	}

	/**
	 * Any pending what=1 message is removed first, so only one timer is queued.
	 */
	public void resetHandlerTimer() {
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		long interval = getSyncIntervalMs();
		handler.sendEmptyMessageDelayed(1, interval);
	}

	public boolean isDirty() {
		return bookmarkDirty;
	}

	public void clearDirty() {
		bookmarkDirty = false;
	}

	/**
	 * Acts only while signed in. It clears the departing user's hashes and note, switches to the
	 * placeholder, clears both activity flags and tells observers with null ids. It then syncs
	 * from the server when the snapshot manager reports a first run.
	 */
	public void reset() {
		if (isLoggedIn()) {
			resetSyncMd5();
			switchUser("default_user");
			suspended = false;
			busy = false;
			if (observers.size() > 0) {
				for (Loadable observer : (ArrayList<Loadable>) observers)
					observer.onUserChanged(null, null);
			}
			if (AppEngine.getInstance().getSnapshotManager().isFirstRun())
				syncFromServer();
		}
	}

	/**
	 * Copies three preference XML files as backups: the account preferences into userdata (the
	 * file getPrefs restores from), the settings file into userdata, and the current user's file
	 * over the "setting" preferences. An exception stops the remaining copies.
	 */
	@Override
	public void shutdown() {
		long startTime = System.currentTimeMillis();
		File xml = null;
		File newFile = null;

		if (HomePage.hasInstance()) {
			StartPageView startPage = StartPageView.getInstance();
			int height = startPage.getContentHeight();
		}

		Context context = AppEngine.getInstance().getContext();
		try {
			// Back up the preference files into the user data directory
			xml = FileUtils.getSharedPrefsFile(context, "usersetting_pref.xml");
			if (xml.exists()) {
				newFile = new File(getUserDataDir(context), "usersetting_pref");
				FileUtils.copyFile(xml.getAbsolutePath(),
						newFile.getAbsolutePath());
			}

			xml = FileUtils.getSharedPrefsFile(context, SettingsStore.settingsFileName + ".xml");
			if (xml.exists()) {
				newFile = new File(getUserDataDir(context), SettingsStore.settingsFileName);
				FileUtils.copyFile(xml.getAbsolutePath(),
						newFile.getAbsolutePath());
			}
			xml = FileUtils.getSharedPrefsFile(context, getCurrentUser(context)
					+ ".xml");
			if (xml.exists()) {
				newFile = FileUtils.getSharedPrefsXmlFile(context, "setting");
				FileUtils.copyFile(xml.getAbsolutePath(),
						newFile.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
