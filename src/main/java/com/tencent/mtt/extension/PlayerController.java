/*
 * Launches an installed player app for a MIME type, or offers to install, download or update the
 * plugin that handles it. doPlay looks up the advertised PlayerSupportItem through
 * getCanSupportItem and scans the installed players from MttPackageManager. A matching player gets
 * an Intent built from its action. Otherwise a job posted to the engine handler either installs a
 * package already on disk or shows the download dialog. Before installing or downloading, the MIME
 * and bundle are saved as a pending play, which onPluginPackageAdded replays against the refreshed
 * player list and then clears. The ignore-update flag and the download dialog are static, so all
 * instances share them.
 */
package com.tencent.mtt.extension;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PlayerController implements PluginPackageChangedObserver {

	public static final String TAG = "PlayerController";
	
	Context mContext;
	private MttPackageManager mPackageManager;

	/**
	 * This field and mPendingPlayData form one pending play. setPendingPlay writes both, and
	 * onPluginPackageAdded only acts when both are non-null.
	 */
	private String mPendingPlayMime;
	private Bundle mPendingPlayData;
	/**
	 * Set as soon as an update prompt is posted and not reset in this class. After that, later
	 * doPlay calls start an outdated player directly.
	 */
	private boolean mIsUpdateDialogShown;
	private int mLatestWindowId;
	private static boolean m_isIgnoreHenoUpdate = false;
	/**
	 * Static, so a dialog still showing from any instance makes showDownloadConfirmDialog return
	 * without prompting again.
	 */
	private static ActionDialog mDownloadDlg;

	/**
	 * The flag only applies to "application/x-shockwave-flash-npapi", matched without regard to
	 * case; any other MIME gives false. A null argument throws NullPointerException.
	 */
	public static boolean isIgnoreHenoUpdate(String des) {
		if (des.equalsIgnoreCase("application/x-shockwave-flash-npapi")) {
			return m_isIgnoreHenoUpdate;
		} else {
			return false;
		}
	}

	/**
	 * Returns true only when the component version is numerically greater than the plugin version.
	 * For example, "v1.5" against "1.2" compares 1.5 with 1.2 and gives true. Both are parsed as
	 * floats, so "v1.10" against "v1.9" compares 1.1 with 1.9 and gives false. Blank input or an
	 * unparsable number gives false.
	 */
	public static boolean isNeedUpdate(String componentVersion,
			String pluginVersion) {
		boolean res = false;

		if (!TextUtils2.isBlank(componentVersion) && !TextUtils2.isBlank(pluginVersion)) {
			// A component version with no 'v' leaves substr1 null, so the result stays false.
			// Everything up to and including the first 'v' is dropped.
			int index = componentVersion.indexOf('v');
			String substr1 = null;
			if (index != -1) {
				substr1 = componentVersion.substring(index + 1);
			}

			// without a 'v' prefix the plugin version is compared as it is
			String substr2 = pluginVersion;
			index = pluginVersion.indexOf('v');
			if (index != -1) {
				substr2 = pluginVersion.substring(index + 1);
			}

			if ((substr1 != null) && (substr2 != null)) {
				try {
					float f1 = Float.parseFloat(substr1);
					float f2 = Float.parseFloat(substr2);

					if (f1 > f2) {
						res = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

	/**
	 * Calls for any MIME other than the npapi one are ignored.
	 */
	public static void setIgnoreHenoUpdate(String mime, boolean bIgnore) {
		if (mime.equalsIgnoreCase("application/x-shockwave-flash-npapi")) {
			m_isIgnoreHenoUpdate = bIgnore;
		}
	}

	public PlayerController(Context context, MttPackageManager packageManager) {
		mContext = context;
		mPackageManager = packageManager;
		mPendingPlayData = null;
		mPendingPlayMime = null;
		mIsUpdateDialogShown = false;
	}

	/**
	 * A later call replaces any earlier pending play.
	 */
	final void setPendingPlay(String mime, Bundle bundle) {
		mPendingPlayMime = mime;
		mPendingPlayData = bundle;
	}

	/**
	 * Builds and shows the plugin download prompt. In update mode the text is the item's
	 * description; otherwise it is the unsupported-plugin string.
	 */
	final void showDownloadConfirmDialog(final boolean bIsUpdate,
			final PlayerSupportItem item, final String mime,
			final String action, final Bundle pluginData) {

		if (null != mDownloadDlg && mDownloadDlg.isShowing())
			return;

		DialogBuilder builder = new DialogBuilder(mContext);
		String text = null;

		if (bIsUpdate) {
			text = item.mDescription;
			builder.setCaption((String) null);
		} else {
			text = ResourceUtils.getString(R.string.str_err_plugin_unsupport);
			builder.setCaption((String) null);
		}
       
		builder.setTitleRes(R.string.str_ipuru_status_download, ButtonStyle.GREEN);
		builder.setMessageResOnly(R.string.cancel);
		builder.setListener(new ClickListener() {
			@Override
			public void onClick(final ClickableControl control) {
				// Action id 100 records the pending play, so the new package is launched once it
				// is installed, and then opens the downloader's dialog. Action id 101, only in
				// update mode, launches the outdated player that is already installed.
				switch (control.actionId) {
				case 100:
				{
					setPendingPlay(mime, pluginData);
					MttPluginDownloader downloader = new MttPluginDownloader(
							mContext, item.mDownloadURL, mime);
					downloader.showDownloadDialog(bIsUpdate);
				}
					break;
				case 101: {
					if (bIsUpdate && action != null && pluginData != null) {
						startPlayer(action, pluginData);
					}
				}
				default:
					break;
				}
			}
		});

		// The dialog is built anew for each prompt, so it carries this call's text, listener and
		// context.
		mDownloadDlg = builder.build();
		mDownloadDlg.addTextItemWithFlag(text, false);

		if (!mDownloadDlg.isShowing()) {
			mDownloadDlg.show();
		}
	}

	/**
	 * Sends an implicit Intent for the player's action with the bundle as extras. Null arguments
	 * do nothing, and a missing activity is only printed.
	 */
	final void startPlayer(final String action, final Bundle bundle) {
		if (action != null && bundle != null) {
			Intent intent = new Intent(action);
			intent.putExtras(bundle);
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scans players for one whose package name matches. A null link app id stops the scan, and a
	 * non-numeric id returns.
	 */
	public void addSnapshotByApkMetadata(String packagename) {
		List gamePlayers = mPackageManager.getPlayers();
		Iterator it = gamePlayers.iterator();

		while (it.hasNext()) {
			PackagePlayer player = (PackagePlayer) it.next();
			String pckName = player.getPackageName();

			if (pckName.equalsIgnoreCase(packagename)) {
				String appId = player.getLinkAppID();
				if (appId == null)
					break;

				int id = -1;

				try {
					id = Integer.parseInt(appId);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}

				if (id >= 0) {
				}
			}
		}
	}

	/**
	 * A null MIME returns at once. The MIME is lowercased before matching.
	 */
	public void doPlay(String mime, final Bundle pluginData) {
		if (mime == null)
			return;

		mime = mime.toLowerCase();
		if ((mime.equalsIgnoreCase("application/x-shockwave-flash-npapi")
				&& QbUrlUtility.getCurrentRealMime().equalsIgnoreCase("application/x-shockwave-flash-video"))
				|| mime.equalsIgnoreCase("application/x-shockwave-flash-video")) {
		}

		List gamePlayers = mPackageManager.getPlayers();

		final String mimeapp = mime;
		// May be null when the MIME has no advertised entry; both the update check and the
		// fallback below depend on it.
		final PlayerSupportItem item = getCanSupportItem(mime);
		Iterator it = gamePlayers.iterator();
		boolean bIsSupportMimeVideo = false;

		while (it.hasNext()) {
			final PackagePlayer player = (PackagePlayer) it.next();
			String type = player.getPlayerSupportMime();
			final String action = player.getPlayerAction();
			final String versionName = player.getVersionName();

			if (type == null || action == null)
				continue;

			// Only the first player whose MIME matches is used, because of the break below.
			if (type.equalsIgnoreCase(mime)) {
				bIsSupportMimeVideo = true;
				if (item != null && item.mVersionName != null
						&& isNeedUpdate(item.mVersionName, versionName)
						&& !mIsUpdateDialogShown) {
					AppEngine.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (MttPluginDownloader.isPlugInExist(item.mDownloadURL)) {
								setPendingPlay(mimeapp, pluginData);
								MttPluginDownloader downloader = new MttPluginDownloader(
										mContext, item.mDownloadURL,
										mimeapp);
								downloader
										.installExistedPackage(item.mDownloadURL);
							} else {
								showDownloadConfirmDialog(true, item,
										mimeapp, action, pluginData);
							}
						}
					});
					// Set when the job is posted rather than when it runs, so repeated doPlay
					// calls before it runs do not post a second prompt.
					mIsUpdateDialogShown = true;
				} else {
					startPlayer(action, pluginData);
				}
				break;
			}
		}
		
		// No installed player matched. With an advertised item, the same install-or-download path
		// runs in non-update mode with a null action.
		if(!bIsSupportMimeVideo){
			if(item != null){
				AppEngine.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (MttPluginDownloader.isPlugInExist(item.mDownloadURL)){
							setPendingPlay(mimeapp, pluginData);
							MttPluginDownloader downloader = new MttPluginDownloader(
									mContext, item.mDownloadURL,
									mimeapp);
							downloader
							.installExistedPackage(item.mDownloadURL);
						}
						else{
							showDownloadConfirmDialog(false, item, mimeapp, null, pluginData);
						}
					}
				});
			} else {
				if(mime != null && mime.indexOf("application/x-shockwave-flash") != -1){
					ToastUtils.show(R.string.string_error_plugin_unsupport, 0);
				}	else {
					String softqburl = "qb://appcenter/softdetail?id="+mime;
					AppEngine.getInstance().openUrl(softqburl, (byte)0x0b, 0x21);
				}
			}
		}
	}

	/**
	 * Starts an explicit activity by package and class name. A null class name is replaced by a
	 * fixed default, so only a null package or bundle stops the launch.
	 */
	public void doPlayByAppInfo(String pckName, String actionName,
			Bundle pluginData) {
		if (actionName == null) {
			actionName = "com.unionpay.uppay.PayActivity";
		}

		if (pckName != null && actionName != null && pluginData != null) {
			Intent intent = new Intent();
			intent.putExtras(pluginData);
			intent.setClassName(pckName, actionName);

			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares keys in a linear scan without regard to case and returns the first match. A null
	 * MIME never matches and gives null.
	 */
	public PlayerSupportItem getCanSupportItem(String mime) {
		PlayerSupportMap supportMap = PlayerSupportMap.getInstance();
		Hashtable supportTable = supportMap.getPlayerSupport();
		Enumeration en = supportTable.keys();

		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			if (key.equalsIgnoreCase(mime)) {
				return (PlayerSupportItem) supportTable.get(key);
			}
		}

		return null;
	}

	/**
	 * Any added package triggers the check, whatever its name. The first player with the pending
	 * MIME is launched and the pending play is cleared, so it runs once. If nothing matches, it
	 * stays pending for the next install.
	 */
	@Override
	public void onPluginPackageAdded(String pkgName) {
		if (mPendingPlayMime != null && mPendingPlayData != null) {
			List gamePlayers = mPackageManager.getPlayers();
			Iterator it = gamePlayers.iterator();

			while (it.hasNext()) {
				PackagePlayer player = (PackagePlayer) it.next();
				String type = player.getPlayerSupportMime();
				String action = player.getPlayerAction();
				if (type == null || action == null)
					continue;

				type = type.toLowerCase();
				if (type.equalsIgnoreCase(mPendingPlayMime)) {
					startPlayer(action, mPendingPlayData);
					mPendingPlayData = null;
					mPendingPlayMime = null;
					break;
				}
			}
		}
		addSnapshotByApkMetadata(pkgName);
	}

	@Override
	public void onPluginPackageRemoved(String pkgName) {

	}

	public void setLatestWindowId(int id) {
		mLatestWindowId = id;
	}
}
