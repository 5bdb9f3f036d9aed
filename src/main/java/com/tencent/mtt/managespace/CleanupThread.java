/*
 * Runs the selected cleanups in the background. Each step is guarded by one of the activity's
 * flags. When MainPresenter.getStartStage() returns 3 a step uses the running engine's managers,
 * and otherwise it clears the stored tables or files directly. A step sets mIsCheckedSomething
 * only if it did not throw. Afterwards the thread shows a toast if any step succeeded and asks
 * exitHandler to close the screen two seconds later.
 */
package com.tencent.mtt.managespace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.share.WeiboPrefs;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;

import java.io.File;

class CleanupThread extends Thread {
	final CleanClickListener parent;

	CleanupThread(CleanClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		// Looper.prepare here and Looper.loop at the end give this worker thread a message queue,
		// which Toast needs when it is shown from a non-UI thread.
		Looper.prepare();
		if (this.parent.activity.clearInputHistory) {
			try {
				if (MainPresenter.getStartStage() == 3) {
					AppEngine.getInstance().getHistoryManager().clearInputHistory();
				} else {
					BaseDatabase.getInstance(this.parent.activity).deleteAll("inputhistory");
				}

				this.parent.activity.mIsCheckedSomething = true;
			} catch (Exception e) {
				// Failures are swallowed so that one failing step does not stop the later ones;
				// only the success flag is left unset.
				;
			}
		}

		if (this.parent.activity.clearHistory) {
			try {
				if (MainPresenter.getStartStage() == 3) {
					AppEngine.getInstance().getHistoryManager().clearHistory();
				} else {
					BaseDatabase.getInstance(this.parent.activity).deleteAll("history");
				}

				this.parent.activity.mIsCheckedSomething = true;
			} catch (Exception e) {
				;
			}
		}

		if (this.parent.activity.clearAccounts) {
			try {
				if (MainPresenter.getStartStage() == 3) {
					WeiboPrefs.clear(AppEngine.getInstance().getContext());
				} else {
					// Removes the data/accounts subdirectory of the app's files directory before
					// it clears the account preferences and the stored password and HTTP auth
					// tables.
					FileUtils.deleteFileOrDir(FileUtils.getOrCreateSubDir(FileUtils.getOrCreateSubDir(this.parent.activity.getFilesDir(), "data"), "accounts"));
					Context context = AppEngine.getInstance().getContext();
					WeiboPrefs.clear(AppEngine.getInstance().getContext());
					File databasePath = context.getDatabasePath("webview_x5.db");
					SQLiteDatabase database = null;

					try {
						// This inner try keeps a database failure from skipping the success flag
						// below, and finally closes the handle whenever it was opened.
						database = BaseDatabase.openDatabase(databasePath.getAbsolutePath());
						database.delete("password", null, null);
						database.delete("httpauth", null, null);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (database != null) {
							try {
								database.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}

				this.parent.activity.mIsCheckedSomething = true;
			} catch (Exception e) {
				;
			}
		}

		if (this.parent.activity.clearImageCache) {
			try {
				if (MainPresenter.getStartStage() == 3) {
					AppEngine.getInstance().getImageCache().clear();
				} else {
					(new CacheHandle("qimage")).clear();
				}

				this.parent.activity.mIsCheckedSomething = true;
			} catch (Exception e) {
				;
			}
		}

		if (this.parent.activity.clearOther) {
			try {
				this.parent.activity.mIsCheckedSomething = true;
			} catch (Exception e) {
				;
			}
		}

		if (this.parent.activity.clearRecent) {
			try {
				if (MainPresenter.getStartStage() == 3) {
					AppEngine.getInstance().getHistoryManager().clearRecent();
					// Re-enables every start page item after the recent list is cleared, but only
					// when a home page instance exists.
					if (HomePage.hasInstance()) {
						StartPageView.getInstance().enableAllItems();
					}
				} else {
					BaseDatabase.getInstance(this.parent.activity).deleteAll("recent");
				}

				this.parent.activity.mIsCheckedSomething = true;
			} catch (Exception e) {
				;
			}
		}

		if (this.parent.activity.mIsCheckedSomething) {
			Toast.makeText(this.parent.activity.getApplicationContext(), this.parent.activity.getResources().getString(R.string.ms_clear_tips), Toast.LENGTH_SHORT).show();
		}

		// exitHandler was created with the activity on the main thread, so the exit runs there
		// 2000 ms later, which leaves time for the toast.
		this.parent.activity.exitHandler.sendEmptyMessageDelayed(0, 2000L);
		Looper.loop();
	}
}
