/*
 * Handles leaving the browser. It builds the registry of components to shut down, turns a double
 * Back press into an exit and shows the exit confirmation. It also undoes the receiver
 * registration done at startup, then closes both databases. The Back logic keeps its only state in
 * lastBackKeyTime; the stage is a static value shared through its getter and setter.
 */
package com.tencent.mtt;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppBroadcastReceiver;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.lifecycle.ShutdownRegistry;
import com.tencent.mtt.view.dialog.ConfirmDialog;
import com.tencent.qbx.MainActivity;

public class ShutdownManager {

	private String tag = "ShutManager";

	private ShutdownRegistry shutdownRegistry;

	private static int currentStage = -1;

	/**
	 * Time of the last Back press that asked for a second one; 0 means none yet.
	 */
	private long lastBackKeyTime = 0;

	public static int getCurrentStage() {
		return currentStage;
	}

	public static void setCurrentStage(int currentStage) {
		ShutdownManager.currentStage = currentStage;
	}

	public ShutdownManager() {

	}

	/**
	 * Registers thirteen components in this order and keeps the registry in the field; it reads
	 * the AppEngine and EngineManager singletons, so both must already exist.
	 */
	public ShutdownRegistry createShutdownRegistry() {
		shutdownRegistry = new ShutdownRegistry();

		shutdownRegistry.register(EngineManager.getInstance().getRoutineDaemon());
		shutdownRegistry.register(EngineManager.getInstance().getPushChannelManager());
		shutdownRegistry.register(AppEngine.getInstance().getBookmarkManager());
		shutdownRegistry.register(AppEngine.getInstance().getUserManager());
		shutdownRegistry.register(RecoveryManager.getInstance());
		shutdownRegistry.register(AppEngine.getInstance().getSnapshotManager());
		shutdownRegistry.register(AppEngine.getInstance().getPluginEngine().getPluginManager());
		shutdownRegistry.register(AppEngine.getInstance().getNetworkMonitor());
		shutdownRegistry.register(AppEngine.getInstance().getSettingsStore());
		shutdownRegistry.register(AppEngine.getInstance().getPackageManager());
		shutdownRegistry.register(EngineManager.getInstance());
		shutdownRegistry.register(AppEngine.getInstance().getPageManager());
		shutdownRegistry.register(AppEngine.getInstance().getClipboardManager());
		return shutdownRegistry;
	}

	/**
	 * Back on the main screen: a second press within two seconds exits the browser, the first
	 * only says so.
	 */
	public void onBackKey() {
		// With the initial 0 the gap is huge, so a first press never exits. Example: a press at
		// 10000 stores 10000 and shows the toast. A press at 11500 is 1500 ms later, under 2000,
		// so the time resets to 0 and the app exits. A press at 12500 instead would only store the
		// new time.
		long now = System.currentTimeMillis();
		if (now - lastBackKeyTime < 2000) {
			lastBackKeyTime = 0;
			AppEngine.getInstance().exit();
		} else {
			lastBackKeyTime = now;
			ToastUtils.show(R.string.exit_press_back_again, 0);
		}
	}

  public void showShutdownDialog() {
    new ConfirmDialog().show();
  }

	/**
	 * Listeners are cleared before the three receivers that registerReceivers added are
	 * unregistered; the two database helpers are closed last.
	 */
	public void unregisterReceivers() {
		MainActivity activity = AppEngine.getInstance().getActivity();
		AppBroadcastReceiver appReceiver = AppEngine.getInstance().getBroadcastReceiver();

		appReceiver.clearListeners();

		activity.unregisterReceiver(appReceiver);
		activity.unregisterReceiver(appReceiver.getPackageObserver());
		activity.unregisterReceiver(appReceiver.getPhoneStateObserver());
		BaseDatabase.getLegacyInstance().closeHelper();
		BaseDatabase.getInstance().closeHelper();
	}
}
