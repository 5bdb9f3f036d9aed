package com.tencent.mtt.extension;

import MTT.AppDetail;
import MTT.AppRsp;
import MTT.PluginStatInfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.R;
import com.tencent.mtt.app.data.AppCenterTask;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.download.DownloadProgressListener;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.CustomActionListener;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PackageChangeListener;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.urlrouter.QbUrlRouter;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.plugin.PluginInfo;
import com.tencent.mtt.plugin.PluginManager;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.tip.TipHelper;
import com.tencent.mtt.view.dialog.ActionDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MttPluginEngine
		implements
			Loadable,
			CustomActionListener,
			PackageChangeListener,
			TaskListener,
			IPluginCallback,
			PluginPackageChangedObserver {
	public static String TAG = "MttPluginEngine";
	/**
	 * Hex string whose only use in this class is building the first entry of SIGNATURES.
	 */
	public static final String SIGNATURE_1 = "3082023f308201a8a00302010202044c46914a300d06092a864886f70d01010505003064310b30090603550406130238363110300e060355040813074265696a696e673110300e060355040713074265696a696e673110300e060355040a130754656e63656e74310c300a060355040b13035753443111300f0603550403130873616d75656c6d6f301e170d3130303732313036313835305a170d3430303731333036313835305a3064310b30090603550406130238363110300e060355040813074265696a696e673110300e060355040713074265696a696e673110300e060355040a130754656e63656e74310c300a060355040b13035753443111300f0603550403130873616d75656c6d6f30819f300d06092a864886f70d010101050003818d0030818902818100c209077044bd0d63ea00ede5b839914cabcc912a87f0f8b390877e0f7a2583f0d5933443c40431c35a4433bc4c965800141961adc44c9625b1d321385221fd097e5bdc2f44a1840d643ab59dc070cf6c4b4b4d98bed5cbb8046e0a7078ae134da107cdf2bfc9b440fe5cb2f7549b44b73202cc6f7c2c55b8cfb0d333a021f01f0203010001300d06092a864886f70d010105050003818100b007db9922774ef4ccfee81ba514a8d57c410257e7a2eba64bfa17c9e690da08106d32f637ac41fbc9f205176c71bde238c872c3ee2f8313502bee44c80288ea4ef377a6f2cdfe4d3653c145c4acfedbfbadea23b559d41980cc3cdd35d79a68240693739aabf5c5ed26148756cf88264226de394c8a24ac35b712b120d4d23a";
    public static final String SIGNATURE_UnionPay="30820267308201d0a00302010202044ecb7d98300d06092a864886f70d01010505003078310b30090603550406130238363111300f060355040813085368616e676861693111300f060355040713085368616e6768616931173015060355040a130e4368696e6120556e696f6e50617931173015060355040b130e4368696e6120556e696f6e5061793111300f06035504031308556e696f6e506179301e170d3131313132323130343634385a170d3336313131353130343634385a3078310b30090603550406130238363111300f060355040813085368616e676861693111300f060355040713085368616e6768616931173015060355040a130e4368696e6120556e696f6e50617931173015060355040b130e4368696e6120556e696f6e5061793111300f06035504031308556e696f6e50617930819f300d06092a864886f70d010101050003818d0030818902818100c42e6236d5054ffccaaa430ecd929d562b1ff56cef0e21c87260c63ce3ca868bf5974c14d9255940da7b6cd07483f4b4243fd1825b270508eb9b5c67474d027fa03ce35109b11604083ab6bb4df2c46240f879f8cc1d6ed5e1b2cc00489215aec3fc2eac008e767b0215981cb5ee94ddc285669ec06b8a405dd4341eac4ea7030203010001300d06092a864886f70d0101050500038181001a3e74c601e3beb1b7ae4f9ab2872a0aaf1dbc2cba89c7528cd54aa526e7a37d8ba2311a1d3d2ab79b3fbeaf3ebb9e7da9e7cdd9be1ae5a53595f47b1fdf62b0f540fca5458b063af9354925a6c3505a18ff164b6b195f6e517eaee1fb78364c2f89fdffa16729c9779f99562bc189d2ce4722ba0faedb11aa22d0d9db228fda";
	private PrivateHandler mHandler;
	/**
	 * Built from the two strings above, in declaration order: SIGNATURE_1 first, then
	 * SIGNATURE_UnionPay.
	 */
	public static final Signature[] SIGNATURES = new Signature[]{new Signature(SIGNATURE_1),new Signature(SIGNATURE_UnionPay)};
	/**
	 * Message codes for PrivateHandler; onTaskCompleted sends the success code with an AppDetail
	 * as obj, and onTaskFailed sends the fail code empty.
	 */
	private final int MSG_REQUSET_APPDETAIL_SUCCESS = 0;
	private final int MSG_REQUSET_APPDETAIL_FAIL = 1;
	private PlayerController mPlayerController;
	/**
	 * Read once when the class is initialised, so AppEngine and its settings store must already
	 * exist by then.
	 */
	public static final boolean PLUGIN_DEVELOP_MODE = AppEngine
			.getInstance().getSettingsStore().isPluginDevelop();

	private MttPackageManager mPackageManager;
	private PluginManager mPluginManager;
	/**
	 * False until load() refreshes the package lists; while false, both invoke methods do nothing
	 * and isPluginInstall answers true for any name.
	 */
	private boolean mRefrushComplete = false;
	/**
	 * Created in processPlayerPlugin and dismissed and nulled by whichever reply message
	 * PrivateHandler receives first.
	 */
	ProgressDialog mWaitProgressDialog;
	private Context mContext;

	/**
	 * Registers this object with the shared broadcast receiver for package changes and custom
	 * actions, so OnPackageAdd, OnPackageRemove and OnCustomActionReceiver are driven from there.
	 */
	public MttPluginEngine() {
		mContext = AppEngine.getInstance().getContext();
		// A Handler built without a Looper binds to the constructing thread's looper, so the
		// constructor must run on a thread that has one; all reply messages are handled there.
		mHandler = new PrivateHandler();
		mPackageManager = new MttPackageManager();
		mPluginManager = new PluginManager();
		mPlayerController = new PlayerController(mContext, mPackageManager);
		AppEngine.getInstance().getBroadcastReceiver().addPackageListener(
				(PackageChangeListener) this);
		AppEngine.getInstance().getBroadcastReceiver().addStateListener(
				(CustomActionListener) this);
	}

	/**
	 * Turns the outcome of an app-detail request into UI: an error toast on failure or a download
	 * prompt on success.
	 */
	class PrivateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REQUSET_APPDETAIL_FAIL :
					if (mWaitProgressDialog != null) {
						mWaitProgressDialog.dismiss();
						mWaitProgressDialog = null;
					}
					ToastUtils.show(ResourceUtils
							.getString(R.string.plugin_conn_err),
							1);

					break;
				case MSG_REQUSET_APPDETAIL_SUCCESS :
					if (mWaitProgressDialog != null) {
						mWaitProgressDialog.dismiss();
						mWaitProgressDialog = null;
					}
					AppDetail appDetail = (AppDetail) msg.obj;
					// The size is shown in kilobytes, e.g. a size of 512 becomes "512KB", and the
					// package name becomes the base of the saved file name.
					showDownloadDialog(appDetail.getUrl(), appDetail.getSize()
							+ "KB", appDetail.getPackageName(), appDetail
							.getName());
					break;
			}
		}
	}

	/**
	 * Builds the saved name as fileName + ".apk"; wrapping it in File and taking getName keeps
	 * only the last path segment, e.g. "com.x.player" gives "com.x.player.apk".
	 */
	final void showDownloadDialog(final String url,
			final String downloadSize, final String fileName,
			final String showFileName) {
		final String filearchpath = fileName + ".apk";
		final ActionDialog dialog = new ActionDialog(mContext,
				ResourceUtils.getString(R.string.download),
				ResourceUtils.getString(R.string.no),
				ResourceUtils.getString(R.string.yes));
		dialog.addTextItem(ResourceUtils.getString(R.string.player_download_1)
				+ showFileName
				+ ResourceUtils.getString(R.string.player_download_2)
				+ downloadSize
				+ ResourceUtils.getString(R.string.player_download_3));
		dialog.setButtonListener(new ClickListener() {
			@Override
			public void onClick(ClickableControl sender) {
				switch (sender.actionId) {
					// Action id 100 starts a visible download into the APK folder with size 0
					// (unknown) and no progress listener; 101 only closes the dialog.
					case 100 :
						dialog.dismiss();
						AppEngine.getInstance().getDownloadManager()
								.startDownload(downloadInfo(url, new File(filearchpath).getName(), 0), null);
						break;
					case 101 :
						dialog.dismiss();
						break;
					default :
						break;
				}

			}
		});
		dialog.show();
	}

	/**
	 * Blank names are ignored. If an APK named after the package is already in the APK folder and
	 * its archive reports the same package name, it is opened directly; otherwise the file and its
	 * hidden partial download are deleted and app details are requested from the server.
	 */
	public void processPlayerPlugin(final String packageName) {
		if (!TextUtils2.isBlank(packageName)) {
			boolean needDownload = true;
			File apkPath = new File(FileUtils.getApkDir(), packageName + ".apk");
			if (apkPath != null && apkPath.exists()) {
				String archPath = apkPath.getAbsolutePath();
				PackageInfo packageInfo = FileUtils.getPackageArchiveInfo(
						archPath);
				if (packageInfo != null
						&& !TextUtils2.isBlank(packageInfo.packageName)
						&& packageInfo.packageName.equals(packageName)) {
					needDownload = false;
					FileUtils.openLocalFile(mContext,
							apkPath.getParent(), apkPath.getName());
				} else {
					// A missing, unreadable or mismatched archive is treated as stale, so it and
					// its ".<package>.apk.dltmp" partial file are removed before a fresh download.
					apkPath.delete();
					File tmpfile = new File(FileUtils.getApkDir(),
							"." + packageName + ".apk.dltmp");
					if (tmpfile != null && tmpfile.exists()) {
						tmpfile.delete();
					}
				}
			}
			if (needDownload) {
				mWaitProgressDialog = new ProgressDialog(mContext);
				mWaitProgressDialog.setTitle(R.string.waiting);
				mWaitProgressDialog.show();
				// Request type 0 for this package, with this object as listener; the answer comes
				// back through onTaskCompleted or onTaskFailed, which close the wait dialog via
				// PrivateHandler.
				AppEngine.getInstance().getAppRequestManager().request(
						0, packageName, this);
			}
		}
	}

	/**
	 * Always returns true, handing the URL to the router together with a fixed plugin package id.
	 */
	public boolean doHandleUpPayUrl(String url){
		QbUrlRouter.launchPlugin(url, "com.unionpay.uppay");
		return true;
	}

	@Override
	public void openUrl(String url, boolean newTab) {
		if (newTab) {
			AppEngine.getInstance().getPageManager().openUrl(url,
					(byte) 9, false, true);
		} else {
			AppEngine.getInstance().getPageManager().openUrlWithType(
					url, (byte) 0);
		}
	}

	@Override
	public void doShareImage(Bitmap bm) {
		if (bm != null) {
			String sharepath = "ScreenCapture" + System.currentTimeMillis();
			final String title = AppEngine.getInstance().getPageManager()
					.getPageView().getCurrentTab().getBrowserCore()
					.getTitle();

			ShareParams shareData = new ShareParams(1);
			shareData.setThumbnail(bm).setTitle(title)
					.setImageUrl(sharepath).setSummary("local");
			AppEngine.getInstance().share(shareData);
		}
	}

	@Override
	public void showToaster(String s) {
		ToastUtils.show(s, 1);
	}

	/**
	 * Dispatches by substring: addon URLs go to runWidget with task id -1 and no event target, and
	 * player URLs need both a MIME type and a data bundle parsed from the URL. Any other URL, or a
	 * player URL missing either part, returns false.
	 */
	public boolean runApk(String UrlPath, String option) {
		if (UrlPath.contains("qb://addon/")) {
			runWidget(UrlPath, -1, null);
			return true;
		} else if (UrlPath.contains("qb://player/")) {
			String action = QbUrlUtility.getPluginMimeTypeByUrl(UrlPath);
			Bundle data = QbUrlUtility.getPluginDataByUrl(UrlPath);
			if (action != null && data != null) {
				invokePlayerByAction(action, data);
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns false for a null URL, a URL with no action, or a package that isPluginInstall
	 * rejects; otherwise the result of openPlugin. The Bundle carries the current page's URL and
	 * title, a per-package data folder, the launcher URL, any event target fields, the task id and
	 * a night-mode flag.
	 */
	public boolean runWidget(String url, int taskID,
			PluginPojo.PluginEventTarget eventTarget) {
		if (null == url) {
			return false;
		}
		String packageName = QbUrlUtility.getAction(url);
		if (null == packageName) {
			return false;
		}
		boolean bRet = false;
		Bundle param = new Bundle();
		HostController cur = AppEngine.getInstance().getPageManager()
				.getPageView().getCurrentTab();
		if (cur != null && cur.getBrowserCore() != null) {
			param.putString("PageUrl", cur
					.getBrowserCore().getUrl());
			param.putString("PageTitle", cur
					.getBrowserCore().getTitle());
		}

		// The folder is the doc dir plus the package name with a trailing separator; if creating
		// it throws, DataPath is left out and the launch still proceeds.
		String dataPath = FileUtils.getDocDir().getAbsolutePath()
				+ File.separator + packageName + File.separator;
		try {
			FileUtils.ensureDirectoryPath(dataPath);
			param.putString("DataPath", dataPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (url != null) {
			param.putString("LauncherUrl", url);
		}
		if (eventTarget != null) {
			param.putString("EventTargetUrl", eventTarget.mUrl);
			param.putString("EventTargetTitle", eventTarget.mTitle);
			param.putString("EventTargetText", eventTarget.mText);
		}
		// The task id is passed through unchanged; runApk passes -1.
		param.putInt("ResourceType", taskID);
		// Night mode is sent as an int, 1 when on and 0 when off.
		if (AppEngine.getInstance().getSettings().isNightMode())
			param.putInt("IsNightMode", 1);
		else
			param.putInt("IsNightMode", 0);
		// Because isPluginInstall answers true before load(), openPlugin is attempted for any
		// package until the refresh has run.
		if (isPluginInstall(packageName)) {
			bRet = mPluginManager.openPlugin(packageName, param);
		}
		return bRet;
	}

	public void closeAllPluginDialog() {
	}

	/**
	 * Calls made before load() are dropped silently, with no queueing.
	 */
	public void invokePlayerByAction(String action, Bundle bundle) {
		if (mRefrushComplete) {
			mPlayerController.doPlay(action, bundle);
		}
	}

	@Override
	public void updateBrowserTitle() {
	}

	/**
	 * Runs the package refresh at most once; later calls do nothing.
	 */
	@Override
	public void load() {
		if (!mRefrushComplete) {
			mPackageManager.refreshPluginPackage();
			mRefrushComplete = true;
		}
	}

	@Override
	public void requestClose(boolean bAutoClose) {
	}

	@Override
	public void showFilePathToaster(String msg, String subMsg, String filePath,
			boolean showBarByDefault) {

		TipHelper.showTip(msg, subMsg, filePath, showBarByDefault);
	}

	/**
	 * Type 2 returns the current tab's screenshot and type 3 its thumbnail; type 1 composes a new
	 * bitmap of the whole page view. Any other type, or a missing browser core for type 2 or 3,
	 * returns null.
	 */
	@Override
	public Bitmap getPageSnapshot(int type) {
		Bitmap bitmap = null;
		// The current tab's browser core is fetched before the switch, for every type.
		BrowserCore browserCore = AppEngine.getInstance()
				.getPageManager().getPageView().getCurrentTab()
				.getBrowserCore();
		WebPageLayout pageview;
		Canvas canvas;
		Paint paint;
		switch (type) {
			case 2 :
				if (browserCore != null) {
					return browserCore.getScreenshot();
				}
				break;

			case 1 :
				// The default display is only checked for null; its size is not used, since the
				// bitmap is sized from the page view.
				WindowManager w = (WindowManager) getContext()
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = w.getDefaultDisplay();
				if (display == null) {
					return bitmap;
				}

				paint = new Paint();
				pageview = AppEngine.getInstance().getPageManager()
						.getPageView();
				// The composed bitmap uses RGB_565 at the page view's current size, so it has no
				// alpha channel.
				bitmap = Bitmap.createBitmap(pageview.getWidth(),
						pageview.getHeight(), Bitmap.Config.RGB_565);

				if (bitmap == null)
					return bitmap;

				canvas = new Canvas(bitmap);
				// The canvas is first filled with the skin's text colour value, then the page view
				// draws itself over it.
				canvas.drawColor(AppEngine.getInstance().getSkinManager()
						.getTextColorValue());
				canvas.save();

				pageview.onDraw(canvas);
				canvas.save();

				// Offset is the toolbar's height when it is shown, and the web screenshot is drawn
				// below it. Example: a 100 px toolbar and an 800 px screenshot put the screenshot
				// at y 100 to 900, then the canvas is shifted to y 900 for the component layer.
				int offset = 0;

				AnimatedToolbarView animatedView = pageview.getWebViewForJs();
				if (animatedView != null && animatedView.isShown()) {
					offset = animatedView.getHeight();
					animatedView.onDraw(canvas);
					canvas.save();
				}

				Bitmap webBitmap = pageview.getCurrentTab().getBrowserCore()
						.getScreenshot();
				Rect screenRect = new Rect();
				if (null != webBitmap && !webBitmap.isRecycled()) {
					screenRect.set(0, offset, webBitmap.getWidth(),
							webBitmap.getHeight() + offset);
					canvas.drawBitmap(webBitmap, null, screenRect, paint);
					canvas.save();
					canvas.translate(0, offset + webBitmap.getHeight());
					// A separate ARGB_8888 bitmap the size of the screen receives the page view's
					// drawing and is painted at the shifted origin.
					Bitmap componentBitmap = Bitmap.createBitmap(AppEngine
							.getInstance().getScreenWidth(), AppEngine
							.getInstance().getScreenHeight(),
							Bitmap.Config.ARGB_8888);
					pageview.drawToBitmap(componentBitmap);
					if (componentBitmap != null) {
						canvas.drawBitmap(componentBitmap, 0, 0, paint);
					}
					// This restore pops only the most recent save; the earlier saves stay on the
					// canvas stack, which is discarded with the canvas.
					canvas.restore();
				}

				break;

			case 3 :
				if (browserCore != null) {
					return browserCore.getThumbnail();
				}
				break;
		}
		return bitmap;
	}

	/**
	 * Requires load() to have run and a non-null bundle; a package unknown to the package manager
	 * is ignored. Otherwise the player is started by its package and activity name.
	 */
	public void invokePlayerByPkgName(String pkgName, Bundle para) {
		if (mRefrushComplete && para != null) {
			MttPackageManager packageManager = getPackageManager();
			PackagePlayer pkg = packageManager.getPlayer(pkgName);
			if (pkg == null) {
				return;
			}
			mPlayerController.doPlayByAppInfo(pkg.getPackageName(), pkg
					.getPlayerActivityName(), para);
		}
	}

	public boolean getPluginRefrushComplete() {
		return mRefrushComplete;
	}

	/**
	 * Class 2 counts only with subclass 7, and class 5 counts with any subclass. For example, (2,
	 * 7) and (5, 0) give true, while (2, 3) and (4, 7) give false.
	 */
	public boolean getIsPlayerTool(int nClass, int subClass) {
		if (2 == nClass) {
			return 7 == subClass;
		}
		return 5 == nClass;
	}

	/**
	 * Case-insensitive lookup in this order: the plugin list first, returning that entry's
	 * className field, then the package manager's apps, then its players, returning their version
	 * name. Null if the name is null or found nowhere.
	 */
	public String GetPluginVersion(String pkgName) {
		if (pkgName != null) {
			ArrayList<PluginInfo> ret2 = AppEngine.getInstance()
					.getPluginEngine().getPluginManager().getPluginList();
			Iterator<PluginInfo> iter = ret2.iterator();
			while (iter.hasNext()) {
				PluginInfo pi = iter.next();
				if (pi == null || pi.packageName == null) {
					continue;
				}
				if (pi.packageName.equalsIgnoreCase(pkgName)) {
					return pi.className;
				}
			}

			List<PackageApp> pkgApps = getPackageManager().getApps();
			if (pkgApps != null) {
				for (int pos = 0; pos < pkgApps.size(); pos++) {
					PackageApp pkg = pkgApps.get(pos);
					if (pkg == null) {
						continue;
					}
					if (pkgName.equalsIgnoreCase(pkg.getPackageName())) {
						String version = pkg.getVersionName();
						return version;
					}
				}
			}

			List<PackagePlayer> pkgPlayers = getPackageManager().getPlayers();
			if (pkgPlayers != null) {
				for (int pos = 0; pos < pkgPlayers.size(); pos++) {
					PackagePlayer pkg = pkgPlayers.get(pos);
					if (pkg == null) {
						continue;
					}
					if (pkgName.equalsIgnoreCase(pkg.getPackageName())) {
						String version = pkg.getVersionName();
						return version;
					}
				}
			}

		}
		return null;
	}

	/**
	 * Starts at -1, takes the app's version code, then lets a matching player overwrite it, and
	 * finally raises it to the plugin list's priority if that is at least as large. Example: app
	 * version 12 with plugin priority 15 gives 15; with priority 10 it stays 12.
	 */
	public int getPluginVersionCode(String pkgName) {
		if (pkgName != null) {
			int versionCode = -1;
			List<PackageApp> pkgApps = getPackageManager().getApps();
			if (pkgApps != null) {
				for (int pos = 0; pos < pkgApps.size(); pos++) {
					PackageApp pkg = pkgApps.get(pos);
					if (pkg == null) {
						continue;
					}
					if (pkgName.equalsIgnoreCase(pkg.getPackageName())) {
						versionCode = pkg.getVersionCode();
						break;
					}
				}
			}
			List<PackagePlayer> pkgPlayers = getPackageManager().getPlayers();
			if (pkgPlayers != null) {
				for (int pos = 0; pos < pkgPlayers.size(); pos++) {
					PackagePlayer pkg = pkgPlayers.get(pos);
					if (pkg == null) {
						continue;
					}
					if (pkgName.equalsIgnoreCase(pkg.getPackageName())) {
						versionCode = pkg.getVersionCode();
						break;
					}
				}
			}
			ArrayList<PluginInfo> ret2 = AppEngine.getInstance()
					.getPluginEngine().getPluginManager().getPluginList();
			Iterator<PluginInfo> iter = ret2.iterator();
			while (iter.hasNext()) {
				PluginInfo pi = iter.next();
				if (pi == null || pi.packageName == null) {
					continue;
				}
				if (pi.packageName.equalsIgnoreCase(pkgName)) {
					if (versionCode <= pi.priority) {
						versionCode = pi.priority;
					}
					break;
				}
			}
			return versionCode;
		}
		return -1;
	}

	/**
	 * Before load() every name counts as installed. After it, a case-insensitive match among apps
	 * or players gives true, and otherwise the plugin manager decides; a null name gives false.
	 */
	public boolean isPluginInstall(String pkgName) {
		if (!mRefrushComplete) {
			return true;
		}
		if (pkgName != null) {
			List<PackageApp> pkgApps = getPackageManager().getApps();
			if (pkgApps != null) {
				for (int pos = 0; pos < pkgApps.size(); pos++) {
					PackageApp pkg = pkgApps.get(pos);
					if (pkgName.equalsIgnoreCase(pkg.getPackageName())) {
						return true;
					}
				}
			}
			List<PackagePlayer> pkgPlayers = getPackageManager().getPlayers();
			if (pkgPlayers != null) {
				for (int pos = 0; pos < pkgPlayers.size(); pos++) {
					PackagePlayer pkg = pkgPlayers.get(pos);
					if (pkgName.equalsIgnoreCase(pkg.getPackageName())) {
						return true;
					}
				}
			}
			if (mPluginManager != null) {
				return mPluginManager.isInstalled(pkgName);
			}
		}
		return false;
	}

	/**
	 * Asks the system for all installed packages on every call and compares names
	 * case-insensitively; a blank name gives false.
	 */
	public boolean hasPackage(String packagename) {
		boolean ret = false;
		if (!TextUtils2.isBlank(packagename)) {

			List<PackageInfo> packageinfolist = AppEngine.getInstance()
					.getContext().getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packageinfolist.size(); i++) {
				if (packageinfolist.get(i).packageName
						.equalsIgnoreCase(packagename))
					return true;
			}
		}

		return ret;
	}

	/**
	 * A package the plugin manager marks as required returns true without any action. Otherwise,
	 * if isPluginInstall accepts it, the system uninstall screen is started and true only means
	 * the request was launched, not that removal finished.
	 */
	public boolean unInstall(String pkgName) {
		boolean ret = false;
		if (!TextUtils2.isBlank(pkgName)) {
			if (mPluginManager.isRequired(pkgName)) {
				ret = true;
			} else {
				if (isPluginInstall(pkgName)) {
					Uri uri = Uri.parse("package:" + pkgName);
					Intent intent = new Intent(
							Intent.ACTION_DELETE, uri);
					AppEngine.getInstance().getContext()
							.startActivity(intent);
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Recreates the controller from the application context if the field has been cleared.
	 */
	public PlayerController getPlayerController() {
		if (mPlayerController == null) {
			mPlayerController = new PlayerController(AppEngine
					.getInstance().getContext(), mPackageManager);
		}
		return mPlayerController;
	}

	@Override
	public int getNotificationIconID() {
		return R.drawable.notification_download_complete;
	}

	public Context getContext() {
		return mContext;
	}

	/** A download of url into the APK folder under name (size may be 0 when unknown). */
	private static DownloadInfo downloadInfo(String url, String name, long size) {
		// The save path is read from FileUtils on each call, so every download lands in the
		// current APK folder.
		DownloadInfo info = new DownloadInfo();
		info.url = url;
		info.fileName = name;
		info.totalSize = size;
		info.savePath = FileUtils.getApkDir().getPath();
		info.visible = true;
		return info;
	}

	/** Tells the plugin's download client the progress of its download. */
	private static DownloadProgressListener progressOf(final String url, final IDownloadClient client) {
		return client == null ? null : new DownloadProgressListener() {
			@Override
			public void onProgress(int percent) {
				// Progress is reported against a fixed total of 100, and the done flag turns true
				// once percent reaches 100.
				client.onDownloadNotify(url, null, percent >= 100, percent, 100);
			}
		};
	}

	public PluginManager getPluginManager() {
		return mPluginManager;
	}

	public MttPackageManager getPackageManager() {
		return mPackageManager;
	}

	/**
	 * A null or empty list does nothing. Each non-null entry starts its own download with its own
	 * size and a listener that reports to the shared client; the single-entry branch does the same
	 * for its one entry.
	 */
	@Override
	public void downloadUrl(ArrayList<PluginPojo.DownFileInfo> fileList,
			IDownloadClient client) {
		if (fileList != null && fileList.size() > 0) {
			if (fileList.size() == 1) {
				PluginPojo.DownFileInfo downInfo = fileList.get(0);
				if (downInfo != null) {
					long length = downInfo.mSize;
					AppEngine
							.getInstance()
							.getDownloadManager()
							.startDownload(downloadInfo(downInfo.mUrl, downInfo.mName,
									length), progressOf(downInfo.mUrl, client));
				}
			} else {
				for (int i = 0; i < fileList.size(); i++) {
					PluginPojo.DownFileInfo info = fileList.get(i);
					if (info != null) {
						AppEngine.getInstance().getDownloadManager()
								.startDownload(downloadInfo(info.mUrl, info.mName, info.mSize), progressOf(info.mUrl, client));
					}
				}
			}
		}

	}

	@Override
	public Context getBrowserAppContext() {
		return AppEngine.getInstance().getContext();
	}

	/**
	 * Keys are matched case-insensitively, and each recognised key reads one source; a null or
	 * unrecognised key gives null. VERSION returns a fixed literal after fetching the WUP manager.
	 */
	@Override
	public String getBrowserInfo(String name) {
		String result = null;
		if (name != null) {
			if (name.equalsIgnoreCase("UA")) {
				result = HttpRequest.getUserAgent();
			} else if (name.equalsIgnoreCase("QUA")) {
				result = EngineManager.getInstance().getWupManager()
						.getUserAgent();
			} else if (name.equalsIgnoreCase("GUID")) {
				result = EngineManager.getInstance().getWupManager()
						.getLanguage();
			} else if (name.equalsIgnoreCase("VERSION")) {
				EngineManager.getInstance().getWupManager();
				result = "4.2.0";
			} else if (name.equalsIgnoreCase("LC")) {
				result = EngineManager.getInstance().getWupManager()
						.getLcid();
			} else if (name.equalsIgnoreCase("QAUTH")) {
				result = EngineManager.getInstance().getWupManager()
						.getLanguageId();
			}
		}
		return result;
	}

	/**
	 * Only the one custom action checked here is handled: a non-blank ResultURL extra is opened
	 * with type 9. The method always returns false, and the intent must carry an action and, for
	 * that action, extras.
	 */
	@Override
	public boolean OnCustomActionReceiver(Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				"com.tencent.QQBrowser.action.qqbrowser.uppay")) {
			String strResult = intent.getExtras().getString("ResultURL");
			if (!TextUtils2.isBlank(strResult)) {
				AppEngine.getInstance().getPageManager()
						.openUrlWithType(strResult,
								(byte) 9);
			}
		}
		return false;
	}

	/**
	 * The data string has the form scheme:package, so cutting scheme length + 1 characters removes
	 * the prefix, e.g. "package:com.example.app" with scheme "package" gives substring(8) =
	 * "com.example.app". Always returns true.
	 */
	@Override
	public boolean OnPackageAdd(Intent intent) {
		String action = intent.getAction();
		String packageName = intent.getDataString();
		String scheme = intent.getScheme();
		if (scheme != null) {
			int pos = scheme.length() + 1;
			packageName = packageName.substring(pos);
		}
		if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
			onPluginPackageAdded(packageName);
		}
		return true;
	}

	/**
	 * Strips the scheme the same way as OnPackageAdd, and forwards only ACTION_PACKAGE_REMOVED;
	 * always returns true.
	 */
	@Override
	public boolean OnPackageRemove(Intent intent) {
		String action = intent.getAction();
		String packageName = intent.getDataString();
		String scheme = intent.getScheme();
		if (scheme != null) {
			int pos = scheme.length() + 1;
			packageName = packageName.substring(pos);
		}
		if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
			onPluginPackageRemoved(packageName);

		}
		return true;
	}

	/**
	 * Same folder that runWidget passes as DataPath, but without the trailing separator; a blank
	 * name gives null.
	 */
	@Override
	public String getPluginDataPath(String pkgname) {
		if (!TextUtils2.isBlank(pkgname)) {
			String pluginpath = FileUtils.getDocDir().getAbsolutePath()
					+ File.separator + pkgname;
			return pluginpath;
		}

		return null;
	}

	/**
	 * Counts plugins whose file exists and that match the given content type; null entries and
	 * missing files are skipped.
	 */
	public int requireContextMenuCount(byte nType) {
		ArrayList<PluginInfo> ret2 = AppEngine.getInstance()
				.getPluginEngine().getPluginManager().getPluginList();
		Iterator<PluginInfo> iter = ret2.iterator();
		int nCount = 0;
		while (iter.hasNext()) {
			PluginInfo pi = iter.next();
			if (pi == null || !pi.fileExists()) {
				continue;
			}

			if (pi.matchesContentType(nType)) {
				nCount++;
			}
		}
		return nCount;
	}

	/**
	 * Only AppCenterTask results are handled. The body is decoded as a UTF-8 UniPacket; a decode
	 * failure, a missing or non-zero result code, or an empty detail list all go to onTaskFailed,
	 * while the first AppDetail is posted to the handler.
	 */
	@Override
	public void onTaskCompleted(BaseTask baseTask) {
		boolean bSuccess = false;
		if (baseTask instanceof AppCenterTask) {
			byte[] body = ((AppCenterTask) baseTask).getResponseBody();

			UniPacket unipacket = new UniPacket();
			try {
				unipacket.setEncodeName("UTF-8");
				unipacket.decode(body);
			} catch (OutOfMemoryError e) {
				ToastUtils.show(R.string.no_sdcard_space, 0);
				e.printStackTrace();
				onTaskFailed(baseTask);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				onTaskFailed(baseTask);
				return;
			}

			// The result code is stored under the empty key; a null entry leaves bSuccess false
			// and ends in the failure path.
			Integer nId = (Integer) unipacket.get("");
			if (nId != null) {
				int nRet = nId.intValue();
				if (nRet == 0) {
					AppRsp appRsp = (AppRsp) unipacket.get("stAppRsp");
					if (appRsp.appDetails != null && appRsp.appDetails.size() > 0) {
						AppDetail appDetail = (AppDetail) appRsp.appDetails.get(0);
						if (appDetail != null) {
							bSuccess = true;
							Message msg = mHandler
									.obtainMessage(MSG_REQUSET_APPDETAIL_SUCCESS);
							msg.obj = appDetail;
							mHandler.sendMessage(msg);
						}
					}
				}
			}
			if (!bSuccess) {
				onTaskFailed(baseTask);
			}
		}
	}

	@Override
	public void onTaskCreated(BaseTask baseTask) {

	}

	public void onTaskExtEvent(BaseTask baseTask) {

	}

	/**
	 * Only posts the fail message; PrivateHandler then dismisses the wait dialog and shows the
	 * connection-error toast.
	 */
	@Override
	public void onTaskFailed(BaseTask baseTask) {
		mHandler.sendEmptyMessage(MSG_REQUSET_APPDETAIL_FAIL);
	}

	@Override
	public void onTaskProgress(BaseTask baseTask) {

	}

	@Override
	public void onTaskStarted(BaseTask baseTask) {

	}

	/**
	 * Nothing happens unless the package manager exists and the package passes its signature
	 * check. The stat id is the package's snapshot icon uuid when one is found, otherwise the
	 * package name itself.
	 */
	@Override
	public void onPluginPackageAdded(String pkgName) {
		if (mPackageManager != null) {
			//签名检测
			if (mPackageManager.checkPackageSign(pkgName)) {
				String uuid = "";
				IconItem item = AppEngine.getInstance().getSnapshotManager()
						.findByPackage(pkgName);
				//获得iconid
				if (item != null) {
					uuid += item.getUuid();
				} else {
					uuid += pkgName;
				}
				//上报一个新安装的插件
				if (!TextUtils2.isBlank(uuid)) {
					StatCollector handler = EngineManager.getInstance().getStatCollector();
					
					PluginStatInfo info = new PluginStatInfo();
					info.setId(uuid);
					info.setInstallSuc(1);
					
					handler.recordPlugin(info);

				}
				// The stat is recorded before the package manager and player controller learn of
				// the new package.
				mPackageManager.onPluginPackageAdded(pkgName);
				mPlayerController.onPluginPackageAdded(pkgName);
			}

		}
	}

	/**
	 * Records an uninstall stat, deletes the package's data folder and then notifies the package
	 * manager and player controller. The stat check calls isPluginInstall before
	 * onPluginPackageRemoved runs at the end, so the package lists can still contain the package
	 * being removed.
	 */
	@Override
	public void onPluginPackageRemoved(String pkgName) {
		String uuid = "";
		IconItem item = AppEngine.getInstance().getSnapshotManager()
				.findByPackage(pkgName);
		//获取iconid
		if (item != null) {
			uuid += item.getUuid();
		} else {
			uuid += pkgName;
		}
		//上报卸载的插件
		if (!TextUtils2.isBlank(uuid) && isPluginInstall(pkgName)) {
			
			StatCollector handler = EngineManager.getInstance().getStatCollector();
			
			PluginStatInfo info = new PluginStatInfo();
			info.setId(uuid);
			info.setUninstall(1);
			
			handler.recordPlugin(info);
		}
		//alipay的数据目录不删除
		if(TextUtils2.isBlank(pkgName)||!pkgName.equalsIgnoreCase("com.alipay.android.app")){
			String dirpath = FileUtils.getDocDir().getAbsolutePath()
					+ File.separator + pkgName + File.separator;
			try{
				File dir = new File(dirpath);
				if (dir.exists()) {
					FileUtils.deleteDirectory(dir);
				}
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		// The package manager and player controller are updated last, after the stat and folder
		// steps that may still consult them.
		mPackageManager.onPluginPackageRemoved(pkgName);
		mPlayerController.onPluginPackageRemoved(pkgName);
	}

	@Override
	public void onTtsReadFinish(boolean bRead) {
		
	}

}
