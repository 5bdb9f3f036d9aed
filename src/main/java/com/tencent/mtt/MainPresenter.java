/*
 * Drives the main activity's startup and routes incoming intents. attachActivity must run first,
 * because it fills the activity, engine and handler fields that every later step reads. onStart
 * calls startMain, which sets the static start stage to 1, builds the content view and home page
 * and then calls startApp; startApp loads settings, registers receivers, starts InitDataThread and
 * sets the stage to 2. restartIfNeeded moves the stage to 3 and runs finishStartup. Intents wait
 * in pendingIntent or newIntent until dispatchPendingIntent takes one, classifies it into
 * resultCode through handleIntentAction and hands it to the engine.
 */
package com.tencent.mtt;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.device.StartupStatsLoader;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.engine.AppBroadcastReceiver;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.lifecycle.LoadRegistry;
import com.tencent.mtt.engine.push.pushchannel.PushChannelListener;
import com.tencent.mtt.extension.QbUrlUtility;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.fullscreen.OrientationManager;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.FirstStartManager;
import com.tencent.mtt.ui.splash.SplashView;
import com.tencent.qbx.MainActivity;

public class MainPresenter {

	private MainActivity activity;
	AppEngine appCore;

	/**
	 * Stays -1 until startup begins; startMain sets it to 1, startApp to 2 and restartIfNeeded to
	 * 3, and onNewIntent dispatches at once only at stage 3.
	 */
	private static int startStage = -1;
	public static int launchCount = 0;

	private static boolean startupFlag = false;
	private static boolean ready = false;
	/**
	 * When true, shouldForceStart returns true whatever startupFlag holds, so InitDataThread waits
	 * for the engine instead of marking loading done.
	 */
	static boolean skipInit = false;

	private SplashView startupDialog;
	private Handler handler;
	private LoadRegistry serviceRegistry;

	private boolean showFirstStart = false;

	/**
	 * Holds the result of the last handleIntentAction classification; it starts at 9, and
	 * resetState sets it to 0.
	 */
	private int resultCode = 9;
	/**
	 * pendingIntent is set from outside through setPendingIntent and newIntent by onNewIntent;
	 * dispatchPendingIntent prefers newIntent and clears both.
	 */
	private Intent pendingIntent = null;
	private Intent newIntent = null;

	private boolean loadingDone = false;
	private boolean resumed = false;

	public static int getStartStage() {
		return startStage;
	}

	public static void setStartStage(int startStage) {
		MainPresenter.startStage = startStage;
	}

	public static void setStartupFlag(boolean flag) {
		startupFlag = flag;
	}

	public static boolean shouldForceStart() {
		if (skipInit) return true;
		else return startupFlag;
	}

	/**
	 * True for types 9, 12, 3 and 17.
	 */
	public static boolean isSpecialStatus(byte type) {
		return isTypeNineOrTwelve(type) || isTypeThreeOrSeventeen(type);
	}

	// Compares the launch flags against the combinations used for a relaunched single-task activity
	public static boolean hasSingleTaskFlags(Intent intent) {
		boolean flag = false;
		// Both combinations are compared for exact equality, so an intent with any extra flag bit
		// fails the check; the second combination depends on whether the SDK version is 14 or
		// above.
		int expectedFlags = DeviceInfo.getSdkVersion() >= 14 ? 0x10104000 : 0x10500000;
		if (intent.getFlags() == 0x10100000 || intent.getFlags() == expectedFlags) flag = true;

		return flag;
	}

    /**
     * Matches the six actions exactly and case-sensitively; a null action gives false, because
     * equals is called on the literals.
     */
    private boolean isBrowserAction(String action) {
        boolean result = false;
        if ("android.intent.action.VIEW".equals(action)
                || "com.tencent.OneBrowser.action.SHORTCUT".equals(action)
                || "com.tencent.action.ibibo.SHORTCUT".equals(action)
                || "com.tencent.qbx5.action.SHORTCUT".equals(action)
                || "com.tencent.QQBrowser.action.VIEW_IN_CURRENT".equals(action)
                || "com.tencent.QQBrowser.action.SEARCH".equals(action)) {
            result = true;
        }
        return result;
    }

	public static void setReady(boolean b) {
		ready = b;
	}

	public static boolean isReady() {
		return ready;
	}

	public static boolean isTypeNineOrTwelve(byte type) {
		if (type != (byte) 9) {
			if (type != (byte) 12)
				return false;
		}

		return true;
	}

	public static boolean isMainIntent(Intent intent) {
		// A null intent, a null action or a MAIN action counts as a main launch; any other action
		// counts only if its data is local content (the first commit's isWebUrl exists nowhere):
		// a page address, one of the program's own addresses (qb://) or no data is an intent to
		// handle.
		if (intent != null && intent.getAction() != null && !"android.intent.action.MAIN".equalsIgnoreCase(intent.getAction())) {
			if (UrlUtils.isLocalUrl(intent.getDataString())) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns 2 only when pendingIntent has a non-blank data string whose QbUrlUtility action is
	 * "search" in any case, and 0 otherwise. startMain reads it before startApp's dispatch clears
	 * pendingIntent, so that order must hold.
	 */
	private int getSearchMode() {
		int searchMode = 0;

		if (pendingIntent != null) {
			String url = pendingIntent.getDataString();
			String action = QbUrlUtility.getAction(url);
			if (!TextUtils2.isBlank(url) && "search".equalsIgnoreCase(action)) {
				searchMode = 2;
			}
		}

		return searchMode;
	}

	public static boolean isTypeThreeOrSeventeen(byte type) {
		if (type != (byte) 3) {
			if (type != (byte) 17)
				return false;
		}
		return true;
	}

	private void setResumed(boolean resumed) {
		this.resumed = resumed;
	}

	public static boolean isTypeEighteen(byte type) {
		if (type != (byte) 18)
			return false;

		return true;
	}

	/**
	 * True for types 2, 3, 4, 5, 6 and 7.
	 */
	public static boolean isTypeMediaSet(byte type) {
		if (type != (byte) 5 && type != (byte) 7) {
			if (type != (byte) 4 && type != (byte) 2) {
				if (type != (byte) 3 && type != (byte) 6) {
					return false;
				}
			}
		}
		return true;
	}

	private void dispatchPendingIntent() {
		boolean handled = false;

		// Clearing both fields here means each stored intent is dispatched at most once.
		final Intent intent = (newIntent == null) ? pendingIntent : newIntent;
		newIntent = null;
		pendingIntent = null;

		if (intent != null) {
			// An intent without the exact single-task combinations is always handled; one with
			// them is handled only while no tab is open. Otherwise it falls to the branch below,
			// which resets resultCode to 0.
			if (!hasSingleTaskFlags(intent)) {
				handleIntentAction(intent);
				appCore.handleIntent(intent);
				handled = true;
			} else if (appCore.getPageManager().getPageView().getCurrentTab() == null) {
				handleIntentAction(intent);
				appCore.handleIntent(intent);
				handled = true;
			}
		}

		// Also runs when intent is null, so appCore.handleIntent must accept null.
		if (!handled) {
			setResultCode(0);
			appCore.handleIntent(intent);
		}

		// Both messages are sent on every dispatch, whether or not the intent was handled.
		handler.sendEmptyMessage(55);
		handler.sendEmptyMessage(131);
	}

	/**
	 * Maps the action to resultCode, where the first matching branch wins, and returns the new
	 * code. For the SEARCH action the content comes from the "quary" extra instead of the data
	 * string. For example, the VIEW action with a non-blank data string passes isBrowserAction and
	 * gives 4, while the same action with blank data falls through to 0. The QQBrowser VIEW branch
	 * is reached only when the browser-action test fails.
	 */
	public int handleIntentAction(Intent intent) {
		String searchContent = intent.getDataString();
		String action = intent.getAction();
		if ("com.tencent.QQBrowser.action.SEARCH".equals(action)) {
			searchContent = intent.getStringExtra("quary");
		}

		if ("com.tencent.OneBrowserX5.action.SHOWDOWNLOAD".equals(action)) {
			// The download action gives 1, plus a stats count, when the intent was not launched
			// from history, and 0 when it was.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
				setResultCode(1);
				EngineManager.getInstance().getStatCollector().countBehavior(190);
			} else setResultCode(0);
		} else if ("com.tencent.qbx.action.UPDATE".equals(action)) {
			setResultCode(5);
		} else if (!TextUtils2.isBlank(searchContent) && isBrowserAction(action)) {
				setResultCode(4);
		} else if (!TextUtils2.isBlank(searchContent) && "com.tencent.QQBrowser.action.VIEW".equals(action)) {
                setResultCode(3);
		} else if ("com.tencent.QQBrowser.action.SHOW_OFFLINE_READ".equals(action)) {
			setResultCode(10);
		} else if ("com.tencent.QQBrowser.action.SHARE".equals(action)) {
			setResultCode(11);
		} else {
			setResultCode(0);
		}

		return getResultCode();
	}

	/**
	 * Registers eleven loadables in this order and keeps the registry in the field; finishStartup
	 * posts it to the routine daemon. appCore is read here, so attachActivity must have run.
	 */
	public LoadRegistry createServiceRegistry() {
		serviceRegistry = new LoadRegistry();
		serviceRegistry.register(BaseDatabase.getLegacyInstance());
		serviceRegistry.register(BaseDatabase.getInstance());
		serviceRegistry.register(appCore.getPluginEngine());
		serviceRegistry.register(appCore.getPluginEngine().getPluginManager());
		serviceRegistry.register(EngineManager.getInstance().getWupManager());
		serviceRegistry.register(EngineManager.getInstance().getRoutineDaemon());
		serviceRegistry.register(EngineManager.getInstance().getStatCollector());
		serviceRegistry.register(EngineManager.getInstance().getPushChannelManager());
		serviceRegistry.register(EngineManager.getInstance());
		serviceRegistry.register(StartupStatsLoader.getInstance());
		serviceRegistry.register(appCore.getImageCache());
		return serviceRegistry;
	}

	public SplashView getStartupDialog() {
		return startupDialog;
	}

	/**
	 * ShutdownManager.unregisterReceivers removes these same three receivers, so the two methods
	 * must change together.
	 */
	public void registerReceivers() {
		AppBroadcastReceiver appReceiver = appCore.getBroadcastReceiver();

		activity.registerReceiver(appReceiver, appReceiver.createPackageFilter());
		activity.registerReceiver(appReceiver.getPackageObserver(), appReceiver.createConnectivityFilter());
		activity.registerReceiver(appReceiver.getPhoneStateObserver(), appReceiver.createPhoneStateFilter());

		appReceiver.addSecondaryListener(new PushChannelListener());
	}

	/**
	 * An intent carrying set_default_browser is never stored: it only shows a toast, and only when
	 * the app is neither the default browser nor in the home default-browser setting. Any other
	 * intent goes to newIntent. Before stage 3 it waits there for a later dispatch. At stage 3 a
	 * REFRESH action resends message 55 and ensures the home page, leaving newIntent set, while
	 * any other action dismisses the splash and dispatches at once.
	 */
	public void onNewIntent(Intent intent) {
		if (intent.getBooleanExtra("set_default_browser", false)) {
			if (!PackageInfoHelper.isDefaultBrowserCurrentApp() && !AppEngine.getInstance().getActivity().isHomeDefaultBrowserSetting())
				ToastUtils.show(R.string.default_browser_not_set_toast, 0);
			return;
		}

		if (startStage != 3) {
			newIntent = intent;
		} else {
			newIntent = intent;
			if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.tencent.QQBrowser.action.REFRESH")) {
				handler.sendEmptyMessage(55);
				appCore.ensureHomePage();
			} else {
				if (startupDialog != null) startupDialog.dismiss();
				dispatchPendingIntent();
			}
		}
	}

	/**
	 * Must run before any other instance method. First start is read here from flag 4 while that
	 * flag is still clear.
	 */
	public void attachActivity(MainActivity activity) {
		this.appCore = AppEngine.getInstance();
		this.activity = activity;
		this.handler = appCore.getHandler();
		showFirstStart = FirstStartManager.isFlagClear(4);
	}

	public int getResultCode() {
		return resultCode;
	}

	public void showStartupDialog() {
		SplashView dialog = new SplashView(activity, true);
		dialog.show();
		startupDialog = dialog;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setPendingIntent(Intent intent) {
		pendingIntent = intent;
	}

	public void startMain() {
		setStartStage(1);

		// The engine's services (the resource loader the home page listens to among them) must
		// exist before the home page is built below or in initData.
		EngineManager.getInstance().init();

		setupContentView();

		appCore.getPageManager().attachView();
		// Without a splash dialog the home page is scrolled and resumed directly; with one,
		// resumeLoading starts the main page later.
		if (startupDialog == null) {
			HomePage.getInstance().scrollTo(getSearchMode());
			HomePage.getInstance().onResume();
		}

		// Reloads only a home page that exists and is already resumed.
		if (HomePage.hasInstance() && HomePage.getInstance().isResumed()) {
			HomePage.getInstance().reloadPage();
		}

		startApp();
	}

	/**
	 * Passing false shows a five-second wait toast and asks the engine to start after 5000 ms;
	 * passing true only records the flag.
	 */
	public void setLoadingDone(boolean loadingDone) {
		this.loadingDone = loadingDone;
		if (!this.loadingDone) {
			ToastUtils.show(R.string.start_loading_wait, 5000);
		    appCore.startDelayed(5000L);
		}
	}

	public boolean isFirstStart() {
		return showFirstStart;
	}

	/**
	 * Starts the main page at most once per presenter, because resumed is only ever set to true,
	 * and only while a splash dialog exists.
	 */
	public void resumeLoading() {
		if ((startupDialog != null) && (!resumed)) {
			setResumed(true);
			appCore.startMainPage();
		}
	}

	public boolean isResumedAndDone() {
		return loadingDone && resumed;
	}

	private void setupContentView() {
		activity.setContentView(R.layout.main_content);

		FrameLayout layout = (FrameLayout) activity.findViewById(R.id.mainpanel);
		ViewGroup containerLayout = (ViewGroup) activity.findViewById(R.id.containerlayout);

		appCore.setContainer(containerLayout);
		appCore.setAnchorView(layout);
	}

	/**
	 * Preloading and bookmark loading run on the calling thread, so both finish before
	 * InitDataThread starts.
	 */
	public void initData() {
		HomePage.preload();
		
		appCore.getBookmarkManager().load();

		new InitDataThread(this, "init data in thread").start();
	}

	/**
	 * Called from restartIfNeeded when moving to stage 3. Subsystems start before the service
	 * registry is posted and before recovery is checked.
	 */
	public void finishStartup() {
		EngineManager.getInstance().startSubsystems();
		appCore.setPendingUrl(null);
		HomePage.getInstance().refreshSkin();

        RecoveryManager recovery = RecoveryManager.getInstance();
        // The startup helper (the launcher helper's first-start step, which sets flag 4 once the
        // splash has read it) is skipped while a recovery or a pending clean is in progress.
        if (!(recovery.isRecovering() || recovery.isCleanPending())) {
            appCore.installDefaultShortcuts();
        }
        
		EngineManager.getInstance().getRoutineDaemon().postTask(createServiceRegistry());

		RecoveryManager.getInstance().checkRecovery();

		if (showFirstStart) {
			appCore.getNetworkMonitor();
		}
		
		appCore.getPageManager().getPageView().resetPage();
	}

	public void shutdownServices() {
		OrientationManager.setDeferChanges(false);
		FullScreenController.setLegacyMode(false);
		
		appCore.getFullScreenController().restoreToolbar(true, -1);

	}

	public void resetState() {
		resultCode = 0;
	}

	/**
	 * Settings load before the activity properties, receivers and data init that follow.
	 */
	public void startApp() {
		AppEngine.getInstance().getSettings().load();
		activity.initAppProperty();
		registerReceivers();
		initData();
		setStartStage(2);

		// When ready is set, recovery is requested and the stored intent is not dispatched; it
		// stays stored for a later dispatch.
		if (isReady()) {
			RecoveryManager.getInstance().requestRecovery();
		} else {
			dispatchPendingIntent();
		}

		// Message 55 is sent again 1500 ms later on both paths.
		handler.sendEmptyMessageDelayed(55, 1500L);
	}

	public void onStart() {
		startMain();
	}

	/**
	 * The stage is static, so finishStartup runs at most once while the stage stays at 3 or above.
	 */
	public void restartIfNeeded() {
		if (getStartStage() < 3) {
			setStartStage(3);
			finishStartup();
		}
	}

	/**
	 * After this, resumeLoading does nothing, because it needs a dialog.
	 */
	public void clearStartupDialog() {
		startupDialog = null;
	}
}
