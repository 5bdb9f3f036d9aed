/*
 * Hosts the browser UI and passes its lifecycle, key, touch and activity-result events to the
 * AppEngine, EngineManager and MainPresenter singletons. Most handlers first check
 * MainPresenter.getStartStage(): the first onResume moves it from -1 to 0 and starts the startup
 * dialog or the main flow, and most other paths act only once it reads 3. A default-browser flow
 * opens dialogs whose listeners launch system screens, and their results return through
 * onActivityResult together with the pendingDefaultBrowserSetup and clearListener fields. A web
 * page's full-screen custom view is laid over the decor view with a timed loading animation and is
 * removed on back or pause. onDestroy advances ShutdownManager's stage and ends by killing the
 * process or scheduling its kill.
 */
package com.tencent.qbx;

import MTT.UserBehaviorPV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.device.CameraLauncher;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UriBitmapLoader;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.settings.PackageCheckCallback;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.x5webview.WebConstants;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.fullscreen.OrientationManager;
import com.tencent.mtt.preview.TabSwitchDialog;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.FilePicker;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;

import java.io.File;

public class MainActivity extends Activity {
	/**
	 * One shared MATCH_PARENT params object is used both for the custom view inside its container
	 * and for the container inside the decor view.
	 */
	protected static final FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Each showCustomView call creates these, LoadingStartTask and LoadingStopTask drive them, and
	 * the stop task sets both to null.
	 */
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	/**
	 * These are request codes. onActivityResult branches on DEFAULT_BROWSER_SETTING and
	 * INTENT_CHOOSER, while its file and camera branches use the literals 101 to 104.
	 */
	public static final int FILE_SELECTED = 1;
	public static final int BARCODE_CAPTURE = 2;
	public static final int DEFAULT_BROWSER_SETTING = 3;
	public static final int INTENT_CHOOSER = 4;
	/**
	 * The first saveSessionState that triggers the new-user WupManager refresh clears this, so
	 * that refresh runs at most once per activity instance.
	 */
	private boolean firstLaunch = true;



	/**
	 * These hold the last orientation and hard-keyboard state, seeded in onCreate.
	 * onConfigurationChanged acts only when the new configuration differs from them.
	 */
	private int lastOrientation;
	private int lastKeyboardHidden;

	/**
	 * DefaultBrowserDialogListener sets this. The DEFAULT_BROWSER_SETTING result clears it after
	 * it has been used to reopen the chooser once.
	 */
	boolean pendingDefaultBrowserSetup = false;
	private boolean initialized = false;

	/**
	 * When this is set, default-browser results go to this callback instead of the activity's own
	 * toasts and dialogs.
	 */
	private PackageCheckCallback clearListener;

	/**
	 * onKeyDown sets this so that onKeyUp opens the menu only for a press whose down event reached
	 * this activity.
	 */
	private boolean menuPressed = false;

	public MainActivity() {
	}

	/**
	 * Builds a message dialog with an arrow image and two button styles, with
	 * DefaultBrowserDialogListener handling its clicks. It is shown when another app's package is
	 * the default browser.
	 */
	private void showDefaultBrowserPrompt() {
		Context context = AppEngine.getInstance().getContext();
		String title = null;
		String message = ResourceUtils.getString(R.string.set_default_browser_dialog_content);
		String left_button = ResourceUtils.getString(R.string.set_default_browser_dialog_ok);


		ActionDialog promptDlg = new ActionDialog(context, title, message, ButtonStyle.GREEN, left_button,
				ButtonStyle.GREY);

		Drawable imageDrawable = ResourceUtils.getDrawable(R.drawable.tips_arrow);
		ImageControl image = new ImageControl();
		image.setDrawable(imageDrawable);
		image.setImageSize(imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());

		promptDlg.addToList(image);


		promptDlg.setButtonListener(new DefaultBrowserDialogListener(this, promptDlg));
		promptDlg.show();
	}

	/**
	 * Copies the stored start time into UserBehaviorPV, then stores it again with "|" and the
	 * current time in whole seconds appended. For example, a stored "100" at a clock of 205000 ms
	 * becomes "100|205".
	 */
	private void recordUserBehavior(Context context) {
		SettingsStore conf = AppEngine.getInstance().getSettingsStore();
		String startTime = conf.getStartTime();
		if (startTime != null)
			UserBehaviorPV.startTime = startTime;
		String endTime = String.valueOf(System.currentTimeMillis() / 1000L);
		startTime = startTime + "|" + endTime;
		conf.setStartTime(startTime);
	}

	/**
	 * Shows a BackKeyDialog with a guide image, using one drawable below SDK 16 and another from
	 * 16 on, and with no message or cancel style. SetDefaultBrowserListener handles its clicks. It
	 * is used when no default browser package is found.
	 */
	private void showDefaultBrowserChooser() {
		Context context = AppEngine.getInstance().getContext();
		String subtitle = ResourceUtils.getString(R.string.set_default_browser_dialog_title);
		String title = ResourceUtils.getString(R.string.set_default_browser_dialog_subtitle);


		ActionDialog promptDlg = new BackKeyDialog(this, context, subtitle, title, ButtonStyle.GREEN, null, null);


		Drawable imageDrawable;

		if (DeviceInfo.getSdkVersion() < 16) {
			imageDrawable = ResourceUtils.getDrawable(R.drawable.set_default_browser_tips);
		} else {
			imageDrawable = ResourceUtils.getDrawable(R.drawable.set_default_browser_tips_jb);
		}

		ImageControl image = new ImageControl();
		image.setDrawable(imageDrawable);
		image.setImageSize(imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());

		promptDlg.addToList(image);


		promptDlg.setButtonListener(new SetDefaultBrowserListener(this, promptDlg));
		promptDlg.show();
	}

	/**
	 * The status-bar height is the top of the window's visible frame. When that is 0 or less, the
	 * default_status_bar_height dimension rounded to whole pixels is used instead. The result is
	 * stored in PageManager.defaultPageId, which onWindowFocusChanged checks for 0.
	 */
	private void updateStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int defaultSBHeight = frame.top;
		if (defaultSBHeight <= 0) {
			defaultSBHeight = Math.round(getResources().getDimension(R.dimen.default_status_bar_height));
		}

		PageManager.defaultPageId = defaultSBHeight;
	}

	/**
	 * Only non-first resumes call this, and it acts only at start stage 3. It resets the home
	 * page, stops EngineManager services, resumes the page manager and marks recovery state clean,
	 * undoing the markRecovered done in saveSessionState.
	 */
	private void releaseEngineResources() {
		if (MainPresenter.getStartStage() != 3) {
			return;
		}

		if (HomePage.hasInstance()) {
			HomePage.getInstance().reset();
		}

		EngineManager.getInstance().stopServices();

		// Because of the double negation, the current dialog is dismissed only when hardware
		// acceleration is on.
		boolean notUseHardwareAcceleration = !AppEngine.getInstance().getSettings().useHardwareAcceleration();

		if (!notUseHardwareAcceleration) {
			AppEngine.getInstance().getPageManager().dismissCurrentDialog();
		}

		AppEngine.getInstance().getPageManager().onResume();

		RecoveryManager.getInstance().markClean();
	}

	/**
	 * Called from onPause after super.onPause. The home-page work, meaning the collapse, the
	 * recovery data save, the stats flush and the one-time new-user refresh, runs at any start
	 * stage. The page pause, the recovery mark and the hiding of the menu and tab-switch dialogs
	 * run only at stage 3.
	 */
	private void saveSessionState() {
		if (HomePage.hasInstance()) {
			HomePage.getInstance().collapseIfOpen();

			RecoveryManager.getInstance().saveCommonData();
			StatCollector stat = EngineManager.getInstance().getStatCollector();
			if (stat != null) {
				stat.flush(true);
			}

			if (AppEngine.getInstance().getMainPresenter().isFirstStart() && firstLaunch
					&& AppEngine.getInstance().getSettingsStore().isNewUser()) {
				firstLaunch = false;

				WupManager resLoader = EngineManager.getInstance().getWupManager();
				resLoader.refresh(false);
			}
		}

		if (MainPresenter.getStartStage() != 3) {
			return;
		}

		AppEngine.getInstance().getPageManager().onPause();

		AppEngine.getInstance().getPageManager().getPageView().onPagePause();

		RecoveryManager.getInstance().markRecovered();

		if (MenuDialog.hasInstance() == true) {
			MenuDialog.getInstance().hide();
		}
		if (TabSwitchDialog.hasInstance()) {
			TabSwitchDialog.getInstance().hide();
		}
	}

	/**
	 * Build.VERSION.SDK is the API level as a string, so parseInt turns "7" into 7. Keep-alive is
	 * switched off through the system property only below level 8.
	 */
	private void configureHttpKeepAlive() {
		int sdkVer = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVer < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * onCreate calls this after AppEngine.setContext, so both calls run with the activity already
	 * set as the engine's context.
	 */
	private void startCoreServices() {
		AppEngine.getInstance().initFields();
		AppEngine.getInstance().initServices();

	}

	/**
	 * Counts behavior 491, then chooses a flow from the current default browser. If none is found,
	 * the chooser is shown. If another package is the default, the prompt is shown. If this app's
	 * own package is the default, compared without case, nothing is shown.
	 */
	public void clickDefaultBrowserSetting() {
		EngineManager.getInstance().getStatCollector().countBehavior(491);
		String pkg = PackageInfoHelper.findDefaultBrowserPackage();

		if (TextUtils2.isBlank(pkg) == false) {
			if (pkg.equalsIgnoreCase(getPackageName()) == false) {
				showDefaultBrowserPrompt();
			}
		} else {
			showDefaultBrowserChooser();
		}
	}


	/**
	 * Before start stage 3 every key is swallowed by returning true without dispatching. At stage
	 * 3, volume key-downs go first to the nav bar and stop if it handles them. With
	 * volume-turn-page on, both volume keys skip normal dispatch in both directions, and true is
	 * still returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bRet = true;
		if (MainPresenter.getStartStage() == 3) {
			int keyCode = event.getKeyCode();
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
				AppEngine.getInstance().getNavBar().scheduleUpdate();
				if (AppEngine.getInstance().getNavBar().handleVolumeKey(event))
					return true;
			}
			boolean consumed = false;

			if (AppEngine.getInstance().getSettings().isVolumeTurnPage()) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					consumed = true;
				}
			}

			if (consumed == false) {
				bRet = super.dispatchKeyEvent(event);
			}
		}
		return bRet;
	}


	/**
	 * Touches are swallowed before start stage 3. At stage 3 the full-screen controller sees each
	 * event first, and normal dispatch happens only when it returns false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (MainPresenter.getStartStage() == 3) {
			if (AppEngine.getInstance().getFullScreenController().onTouchEvent(ev) == false) {
				return super.dispatchTouchEvent(ev);
			}
		}

		return true;
	}

	/**
	 * The work is guarded by the ShutdownManager stage: it proceeds only below 1 and sets the
	 * stage to 1 before doing anything else. After the shutdown registry runs, a new user's first
	 * start enables or refreshes WupManager and schedules a kill with 10 * 1000 rather than 5000.
	 * Every other path schedules a kill with 5000 and then kills its own process immediately.
	 */
	public void doOnDestroy() {
		if (ShutdownManager.getCurrentStage() < 1) {
			ShutdownManager.setCurrentStage(1);

			AppEngine.getInstance().getShutdownManager().createShutdownRegistry().run();

			if (AppEngine.getInstance().getMainPresenter().isFirstStart()
					&& AppEngine.getInstance().getSettingsStore().isNewUser()) {
				WupManager resLoader = EngineManager.getInstance().getWupManager();
				if (resLoader.isForceUpdate()) {
					resLoader.setEnabled(true);
				} else {
					EngineManager.getInstance().getWupManager().refresh(true);
				}

				AppEngine.getInstance().scheduleProcessKill(10 * 1000);

				AppEngine.getInstance().getShutdownManager().unregisterReceivers();
			} else {
				AppEngine.getInstance().scheduleProcessKill(5000);

				AppEngine.getInstance().getShutdownManager().unregisterReceivers();

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	/**
	 * Reflection reaches calls outside the public API: setPersistent(true) on this activity, plus
	 * a 0.75 target heap utilization and a 6 * 1024 * 1024 = 6291456-byte minimum heap on
	 * dalvik.system.VMRuntime. If any lookup or call throws, the catch prints the exception and
	 * skips the remaining calls. Keep-alive is configured either way.
	 */
	public void initAppProperty() {
		try {
			this.getClass().getMethod("setPersistent", new Class[] { boolean.class }).invoke(this, true);

			Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
			Object runtime = vmRuntime.getMethod("getRuntime", (Class<?>[]) null).invoke(vmRuntime, (Object[]) null);
			vmRuntime.getMethod("setTargetHeapUtilization", float.class).invoke(runtime, 0.75f);
			vmRuntime.getMethod("setMinimumHeapSize", long.class).invoke(runtime, 6 * 1024 * 1024);
		} catch (Exception e) {
			e.printStackTrace();
		}

		configureHttpKeepAlive();

	}

	public boolean isCustomViewShowing() {
		return customView != null;
	}

	/**
	 * Returns true only when no clearListener is set, which means default-browser results use this
	 * activity's own handling.
	 */
	public boolean isHomeDefaultBrowserSetting() {
		if (clearListener == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Results are ignored before start stage 3. Codes 101 and 102 hand the FilePicker the returned
	 * data string, or null when there is no intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (MainPresenter.getStartStage() < 3) {
			return;
		}

		FilePicker filePicker = AppEngine.getInstance().getFilePicker();

		if (requestCode == 101 || requestCode == 102) {
			if (intent == null) {
				filePicker.notifyResult((String) null);
			} else {
				filePicker.notifyResult(intent.getDataString());
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 104) {
			// Code 104 with RESULT_OK acts only when no URI comes back. The file at
			// WebConstants.sharedValue is then compressed, announced to the media scanner and
			// returned, but only if the file exists and compression succeeds.
			Uri uri = null;
			if (intent != null && resultCode == Activity.RESULT_OK) {
				uri = intent.getData();
			}
			if (uri == null || (intent == null && resultCode == Activity.RESULT_OK)) {
				File file = new File(WebConstants.sharedValue);
				if (file.exists()) {
					boolean success = FileUtils.compressImageFile(this, file.getAbsolutePath());
					if (success) {
						Uri fileUri = Uri.fromFile(file);
						((Activity) AppEngine.getInstance().getContext()).sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
						filePicker.notifyResult(WebConstants.sharedValue);
					}
				}
			}
		} else if (requestCode == 103) {
			// Code 103 is handled whatever the result code is. A null CameraLauncher.imageName is
			// reloaded from the SNAPED_URI preferences, and the URI is rebuilt under dcimDir. An
			// existing captured file wins over the intent's data. The chosen image is loaded
			// downscaled, its PNG size goes to CameraLauncher.requestCode, the bitmap becomes the
			// thumbnail, and its path is returned.
			if (CameraLauncher.imageName == null) {
				SharedPreferences p = getSharedPreferences("SNAPED_URI", Context.MODE_PRIVATE);
				CameraLauncher.imageName = p.getString("URI", null);
				CameraLauncher.imageUri = Uri.fromFile(new File(CameraLauncher.dcimDir + "/"
						+ CameraLauncher.imageName));
			}
			boolean hasCameraImage = (CameraLauncher.imageUri != null && CameraLauncher.imageUri.getPath() != null && (new File(
					CameraLauncher.imageUri.getPath())).exists());
			boolean hasData = (intent != null && intent.getData() != null);
			if (hasCameraImage || hasData) {
				Uri uri = null;
				if ((new File(CameraLauncher.imageUri.getPath())).exists()) {
					uri = CameraLauncher.imageUri;
				} else {
					uri = intent.getData();
				}

				Bitmap b = UriBitmapLoader.loadDownscaled(this, uri);

				CameraLauncher.requestCode = UriBitmapLoader.pngSize(b);
				CameraLauncher.thumbnail = b;

				filePicker.notifyResult(uri.getPath());
			} else {
				filePicker.notifyResult((String) null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode == 104) {
			// A cancelled 104 result hands the picker null. Other non-OK result codes for 104
			// match no branch.
			filePicker.notifyResult((String) null);
		} else if (requestCode == MainActivity.DEFAULT_BROWSER_SETTING) {
			if (clearListener != null) {
				clearListener.onAccept();
			} else {
				String pkg = PackageInfoHelper.findDefaultBrowserPackage();
				if (TextUtils2.isBlank(pkg)) {
					ToastUtils.show(R.string.qbr2_default_browser_settings_failed, Toast.LENGTH_SHORT);

					if (pendingDefaultBrowserSetup) {
						pendingDefaultBrowserSetup = false;
						showDefaultBrowserChooser();
					}
				} else if (pkg.equalsIgnoreCase(getPackageName()) == false) {
					ToastUtils.show(R.string.qbr5_default_browser_not_set, Toast.LENGTH_SHORT);
					showDefaultBrowserPrompt();
				}
			}
		} else if (requestCode == MainActivity.INTENT_CHOOSER) {
			// clearListener receives onReject whatever the chooser outcome. Success is then
			// counted as behavior 492 and confirmed with a toast. On failure, the page view shows
			// a tip only when no clearListener is set.
			if (clearListener != null) {
				clearListener.onReject();
			}

			boolean isCurrentDefaultBrowser = PackageInfoHelper.isDefaultBrowserCurrentApp();
			if (isCurrentDefaultBrowser) {
				EngineManager.getInstance().getStatCollector().countBehavior(492);
				ToastUtils.show(R.string.qbr5_default_browser_set_success, Toast.LENGTH_SHORT);
			} else if (clearListener == null) {
				PageManager pageMgr = AppEngine.getInstance().getPageManager();
				pageMgr.getPageView().showTip();
			}

		}
	}

	/**
	 * Before start stage 3 the activity is held in portrait and only the orientation is recorded.
	 * Later, a hard-keyboard change notifies the keyboard watcher, and an orientation change
	 * resizes the page manager to the engine's screen size before calling its onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		super.onConfigurationChanged(_newConfig);

		if (MainPresenter.getStartStage() < 3) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			lastOrientation = getResources().getConfiguration().orientation;
			return;
		}

		if (_newConfig.hardKeyboardHidden != lastKeyboardHidden) {
			lastKeyboardHidden = _newConfig.hardKeyboardHidden;
			if (_newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
				AppEngine.getInstance().getKeyboardWatcher().notifyKeyboardShown();
			} else if (_newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
				AppEngine.getInstance().getKeyboardWatcher().notifyHidden();
			}
		}

		if (_newConfig.orientation != lastOrientation) {
			lastOrientation = _newConfig.orientation;

			int w = AppEngine.getInstance().getScreenWidth();
			int h = AppEngine.getInstance().getScreenHeight();

			PageManager mgr = AppEngine.getInstance().getPageManager();
			mgr.onSizeChanged(w, h);

			mgr.onCreate();
		}

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		EasyTracker.getInstance().setContext(this);

		if (DeviceInfo.getSdkVersion() >= 14) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// Any shutdown stage of 0 or more finishes this instance before engine setup.
		// SplashActivity uses the same below-0 test.
		if (ShutdownManager.getCurrentStage() >= 0) {
			finish();
			return;
		}

		if (DeviceInfo.isM040) {
			FullScreenController.addFullScreenFlag(getWindow());
		}

		// The context is set before recordUserBehavior and startCoreServices run.
		AppEngine.getInstance().setContext(this);
		recordUserBehavior(this);
		startCoreServices();

		// A BACKBOOT launch sets the engine's X5 flag and moves the task to the back at once,
		// while the rest of onCreate still runs.
		if (getIntent() != null && getIntent().getAction() != null &&
				getIntent().getAction().equals("com.tencent.OneBrowser.action.BACKBOOT")) {
			AppEngine.getInstance().setX5Flag(true);
			this.moveTaskToBack(true);
		}

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		updateStatusBarHeight();

		AppEngine.getInstance().getMainPresenter().attachActivity(this);

		AppEngine.getInstance().getMainPresenter().setPendingIntent(getIntent());

		// Startup flags depend on the launch. A recovering launch sets ready to true. The
		// SHOWDOWNLOAD action sets the SDK flag. A main or single-task intent keeps ready false.
		// Any other launch clears the startup flag.
		if (RecoveryManager.getInstance().isRecovering()) {
			MainPresenter.setStartupFlag(true);
			MainPresenter.setReady(true);

		} else if ((getIntent() != null && getIntent().getAction() != null) &&
				(getIntent().getAction().equalsIgnoreCase("com.tencent.OneBrowserX5.action.SHOWDOWNLOAD"))) {
			AppEngine.getInstance().setSdkFlag(true);
			MainPresenter.setStartupFlag(true);
			MainPresenter.setReady(false);

		} else if (MainPresenter.isMainIntent(getIntent()) || MainPresenter.hasSingleTaskFlags(getIntent())) {
			MainPresenter.setStartupFlag(true);
			MainPresenter.setReady(false);
			// Intent.setAction changes the launch intent itself and returns it, so the pending
			// intent set above becomes ACTION_MAIN too.
			Intent mainIntent = getIntent().setAction(Intent.ACTION_MAIN);
			AppEngine.getInstance().getMainPresenter().setPendingIntent(mainIntent);

		} else {
			MainPresenter.setStartupFlag(false);
			MainPresenter.setReady(false);
		}

		// These seed the values that onConfigurationChanged compares against.
		lastOrientation = getResources().getConfiguration().orientation;
		lastKeyboardHidden = getResources().getConfiguration().hardKeyboardHidden;
		StatsReporter.getInstance().setEnabled(AppEngine.getInstance().getSettings().isReportGaData());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		doOnDestroy();

	}

	/**
	 * Undoes showCustomView and does nothing when no view is showing. The fields are cleared
	 * before the callback runs, so isCustomViewShowing already reads false during it, and the
	 * orientation saved by showCustomView is restored last.
	 */
	public void onHideCustomView() {
		if (customView == null) {
			return;
		}
		setFullscreen(false);
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		decor.removeView(customViewContainer);

		customViewContainer = null;
		customView = null;
		
		customViewCallback.onCustomViewHidden();
		setRequestedOrientation(savedOrientation);
	}

	/**
	 * Before stage 3 every key is swallowed. Back is also swallowed while a custom view shows,
	 * leaving onKeyUp to close it. The engine sees each key first. An unhandled back goes to
	 * ShutdownManager and counts behavior 168, menu only sets menuPressed, search requests page or
	 * dialog 102, and any other key goes to Activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (MainPresenter.getStartStage() != 3) {
			return true;
		}


		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && isCustomViewShowing()) {
			return true;
		}

		if (AppEngine.getInstance().dispatchKeyDown(keyCode, event)) {
			return ret;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppEngine.getInstance().getShutdownManager().onBackKey();
			EngineManager.getInstance().getStatCollector().countBehavior(168);

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuPressed = true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			AppEngine.getInstance().getPageManager().getPageOrDialog(102);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Back with a custom view showing closes it before any stats are reported. Back and menu
	 * releases are reported even before stage 3. Menu opens the page view's menu only after a
	 * matching onKeyDown and only with a page manager, and menuPressed stays set otherwise.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && isCustomViewShowing()) {
			onHideCustomView();
			return true;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			StatsReporter.getInstance().report("手机物理按键", "点击物理返回", "", 0l);
			break;
		case KeyEvent.KEYCODE_MENU:
			StatsReporter.getInstance().report("手机物理按键", "点击物理Menu", "", 0l);
			break;
		default:
			break;
		}

		if (MainPresenter.getStartStage() != 3) {
			return true;
		}


		if (AppEngine.getInstance().dispatchKeyUp(keyCode, event)) {
			return ret;
		}


		if ((keyCode == KeyEvent.KEYCODE_MENU) && menuPressed) {
			if (AppEngine.getInstance().getPageManager() != null) {
				AppEngine.getInstance().getPageManager().getPageView().showMenu(true);
				EngineManager.getInstance().getStatCollector().countBehavior(170);
				menuPressed = false;
			}
		} else {
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppEngine.getInstance().releaseMemory(0);
	}

	/**
	 * BACKBOOT intents are dropped without even calling super. At start stage -1, single-task
	 * flags set ready to true. Otherwise, if the engine allows startup, the intent becomes pending
	 * with ready false. Failing both, a non-main intent becomes pending with the startup flag
	 * cleared, and a main intent changes nothing. At later stages, non-main intents go to
	 * MainPresenter.onNewIntent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if ("com.tencent.OneBrowser.action.BACKBOOT".equals(intent.getAction()) == false) {
			super.onNewIntent(intent);

			if (MainPresenter.getStartStage() == -1) {
				if (MainPresenter.hasSingleTaskFlags(intent)) {
					MainPresenter.setStartupFlag(true);
					MainPresenter.setReady(true);

				} else if (AppEngine.getInstance().isStartupAllowed()) {
					MainPresenter.setStartupFlag(true);
					MainPresenter.setReady(false);
					AppEngine.getInstance().getMainPresenter().setPendingIntent(intent);

				} else if (MainPresenter.isMainIntent(intent) == false) {
					MainPresenter.setStartupFlag(false);
					MainPresenter.setReady(false);
					AppEngine.getInstance().getMainPresenter().setPendingIntent(intent);

				}

			} else {
				if (MainPresenter.isMainIntent(intent) == false) {
					AppEngine.getInstance().getMainPresenter().onNewIntent(intent);
				}
			}
		}
	}

	/**
	 * The current tab pauses and any custom view closes before super.onPause. Session state is
	 * saved after it.
	 */
	@Override
	protected void onPause() {
		HostController controller = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
		if (controller != null) {
			controller.onPause();
		}
		if (isCustomViewShowing()) {
			onHideCustomView();
		}
		super.onPause();
		saveSessionState();	
	}

	/**
	 * Stats timing restarts on every resume. The first resume, at stage -1, sets stage 0 and then
	 * either shows the startup dialog in portrait with deferred orientation changes and legacy
	 * full-screen mode on, or starts the main flow with both off. Later resumes resume the current
	 * tab and call releaseEngineResources.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		StatCollector stat = EngineManager.getInstance().getStatCollector();
		if (stat != null) {
			stat.markStart();
		}

		if (MainPresenter.getStartStage() == -1) {
			MainPresenter.setStartStage(0);
			if (MainPresenter.shouldForceStart()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				OrientationManager.setDeferChanges(true);
				FullScreenController.setLegacyMode(true);

				AppEngine.getInstance().getMainPresenter().showStartupDialog();
			} else {
				OrientationManager.setDeferChanges(false);
				FullScreenController.setLegacyMode(false);
				AppEngine.getInstance().getMainPresenter().startMain();
			}

		} else {
			HostController controller = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
			if (controller != null) {
				controller.onResume();
			}
			releaseEngineResources();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();


	}

	@Override
	protected void onStop() {
		super.onStop();

		StatsReporter.activityStop(this);
	}

	/**
	 * At stage 3, gaining focus redraws the page view. The status-bar height is measured again
	 * while the stored value is still 0.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (MainPresenter.getStartStage() != 3) {
			return;
		}

		if (hasFocus && AppEngine.getInstance().getContext() != null) {
			AppEngine.getInstance().getPageManager().getPageView().invalidate();
		}

		if (PageManager.defaultPageId == 0) {
			updateStatusBarHeight();
		}
	}

	public void openFileChooser(ValueCallback cb) {
	}
	
	public void openFileChooser(ValueCallback cb, String s) {
	}

	
	/**
	 * Passing null returns default-browser results to the activity's own toasts and dialogs.
	 */
	public void setClearListener(PackageCheckCallback clearListener) {
		this.clearListener = clearListener;
	}

	/**
	 * Sets or clears FLAG_FULLSCREEN and reapplies the attributes through setAttributes. Leaving
	 * full screen also makes any custom view visible.
	 */
	public void setFullscreen(boolean fullscreen) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if (fullscreen) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

			final View view = customView;
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}

		win.setAttributes(winParams);
	}

	/**
	 * A non-null customView means one is showing. savedOrientation holds the requested orientation
	 * that onHideCustomView restores.
	 */
	private View customView = null;
	protected FrameLayout customViewContainer;
	private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
	private int savedOrientation;

	/**
	 * Only one custom view can show at a time, and a second request is refused by calling its
	 * callback's onCustomViewHidden at once. The view is wrapped in a TouchBlockingLayout with a
	 * hidden loading image, added over the decor view, then shown full screen in landscape.
	 */
	public void showCustomView(View view, int type, IX5WebChromeClient.CustomViewCallback callback) {
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		savedOrientation = this.getRequestedOrientation();
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		customViewContainer = new TouchBlockingLayout(this);
		customViewContainer.addView(view, fullScreenLayoutParams);
		loadingImage = new ImageView(this);
		loadingImage.setImageResource(R.drawable.loading);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingImage.setLayoutParams(params);
		loadingImage.setVisibility(View.GONE);
		// R.drawable.loading must be an AnimationDrawable, or this cast throws ClassCastException.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		customViewContainer.addView(loadingImage);
		decor.addView(customViewContainer, fullScreenLayoutParams);

		// A no-argument Handler binds to the current thread's looper, so both tasks run on this UI
		// thread, at 500 ms and at 5000 ms.
		new Handler().postDelayed(new LoadingStartTask(this), 500);
		new Handler().postDelayed(new LoadingStopTask(this), 1000 * 5);

		customView = view;
		setFullscreen(true);
		customViewCallback = callback;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

}
