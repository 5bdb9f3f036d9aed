/*
 * Reads and sets per-app flags in the app_status table of the legacy database, one row per appid
 * with extend_int and extend_text columns. Each setter first checks for a row, then updates it or
 * inserts a new one, so an existing row is reused. Ids below 1 are ignored. Every database error
 * is printed and swallowed, leaving callers with false or no change. ensureTable creates the table
 * from AppStatusTable when it is missing.
 */
package com.tencent.mtt.engine.snapshot;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mtt.database.AppStatusTable;
import com.tencent.mtt.database.BookmarkDatabase;
import com.tencent.mtt.database.BaseDatabase;

public class AppStatusDao {
	/**
	 * A null cursor or any error yields false, which sends the setters to the insert branch.
	 */
	private boolean hasRecord(int i) {
		String where = "appid=" + i;
		Cursor cursor = null;
		try {
			cursor = BaseDatabase.getLegacyInstance().query("app_status", null, where, null, null);
			if (cursor != null) {
				return cursor.getCount() > 0;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void ensureTable() {
		try {
			BaseDatabase dbh = BaseDatabase.getLegacyInstance();
			boolean exists = dbh.tableExists("app_status");
			if (!exists) {
				dbh.execSql(AppStatusTable.createSql());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setExtendInt(int appid) {
		if (appid >= 1) {
			boolean hasRecord = hasRecord(appid);
			String updateSql;
			ContentValues cv;
			if (hasRecord) {
				updateSql = " WHERE appid='" + appid + "'";
				// The update writes extend_int as the text '1', while the insert stores the
				// integer 1; isExtendIntSet compares with the number 1.
				updateSql = " UPDATE app_status SET extend_int='1'" + updateSql;
				try {
					BaseDatabase.getLegacyInstance().execSql(updateSql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cv = new ContentValues();
				cv.put("appid", appid);
				cv.put("extend_int", 1);
				try {
					BaseDatabase.getLegacyInstance().insert("app_status", cv);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true once the delete call returns without an exception, even if no row matched; ids
	 * below 1 return false.
	 */
	public boolean deleteRecord(int appid) {
		boolean isSucess = false;
		if (appid >= 1) {
			String where = "appid='" + appid + "'";
			try {
				BaseDatabase.getLegacyInstance().delete("app_status", where);
				isSucess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSucess;
	}

	public void setExtendText(int appid) {
		if (appid >= 1) {
			boolean hasRecord = hasRecord(appid);
			String updateSql;
			if (hasRecord) {
				updateSql = " WHERE appid='" + appid + "'";
				updateSql = " UPDATE app_status SET extend_text='1'" + updateSql;
				try {
					BaseDatabase.getLegacyInstance().execSql(updateSql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ContentValues cv = new ContentValues();
				cv.put("appid", appid);
				// The text flag is inserted as the string "1", the value isExtendTextSet matches.
				cv.put("extend_text", "1");
				try {
					BaseDatabase.getLegacyInstance().insert("app_status", cv);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Matches extend_int against the number 1, while isExtendTextSet matches extend_text against
	 * the string '1'; ids below 1 return false.
	 */
	public boolean isExtendIntSet(int appid) {
		boolean isSet = false;
		Cursor cursor = null;
		if (appid >= 1) {
			String where = "appid=" + appid + " AND extend_int=1";
			try {
				cursor = BaseDatabase.getLegacyInstance().query("app_status", null, where, null, null);
				if (cursor != null) {
					isSet = cursor.getCount() > 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return isSet;
	}

	public boolean isExtendTextSet(int appid) {
		boolean isCheck = false;
		Cursor cursor = null;
		if (appid >= 1) {
			String where = "appid=" + appid + " AND extend_text='1'";
			try {
				cursor = BaseDatabase.getLegacyInstance().query("app_status", null, where, null, null);
				if (cursor != null) {
					isCheck = cursor.getCount() > 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return isCheck;
	}
}
