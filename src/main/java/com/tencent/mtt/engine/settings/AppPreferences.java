/*
 * Keeps the browser's settings for the current user in a SharedPreferences store named after that
 * user, and exposes typed getters and setters over it. The constructor opens the store through
 * initPreferences, which copies the legacy "setting" file into the user's file when only the
 * legacy one exists. It then fills most key fields from string resources; other settings use
 * literal keys. Each setter opens a new editor and calls commit, so the value is written before
 * the call returns. When the account changes, reloadSettings reopens the store for the new user,
 * and applySettings then pushes the loaded values out to the page manager, toolbar and display
 * mode.
 */
package com.tencent.mtt.engine.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.ConfigFlags;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.userdata.UserSettingManager;

import java.io.File;

public class AppPreferences implements SharedPreferences.OnSharedPreferenceChangeListener, Loadable,
		com.tencent.mtt.userdata.Loadable {
	private static final String unusedKeyA = null;
	private static final String unusedKeyB = null;
	private static final String unusedKeyC = null;
	private static final String unusedKeyD = null;
	private static final String unusedKeyE = null;
	private static String autoSyncEnabledKey = "auto_sync_enabled";
	/**
	 * Default for getLastPageOffset. The constructor sets it to -1, so an offset that was never
	 * stored, or was removed by clearPreferences, reads as -1.
	 */
	private int fallbackIndex;

	private int pendingCount;
	/**
	 * Replaced each time initPreferences runs, so after reloadSettings every accessor reads and
	 * writes the new user's store. The key fields keep their resource values, since the keys do
	 * not depend on the user.
	 */
	private SharedPreferences preferences;
	private Context context;
	private String bottomBarKey;
	private String bottomBarPreKey;
	private String viewModeKey;
	private String startupKey;
	private String wifiOnlyKey;
	private String swipeKey;
	private String clearKey;
	private String trafficKey;
	private String imageLoadKey;
	private String lastSearchKey;
	private String messageFlagKey;
	private String adBlockKey;
	private String lastPageOffsetKey;
	private String lastSearchTextKey;
	private String searchEngineKey;
	private String syncEnabledKey;
	private String oftenVisitedKey;
	private String historyKey;
	private String preloadKey;
	private String autoSyncKey;
	private String updateCountKey;
	private String volumeKey;
	private String wifiKey;
	private String lastHomeKey;
	private String legacyModeKey;
	private String nightModeKey;
	private String columnCountKey;
	// never assigned, so lookups with it fall back to their default value
	private String syncKey;
	private String homeUrlKey;
	private String nightKeyB;
	private String currentIndexKey;
	private String unusedKeyI;
	private String unusedKeyJ;
	private String unusedKeyK;
	private String unusedKeyL;
	private String unusedKeyM;
	private String autoRemoveAdsKey;
	private String pageCountKey;
	private String unusedKeyP;
	private String unusedKeyQ;
	private String unusedKeyR;
	private String startPageKey;
	private boolean dirty;
	private boolean pendingRefresh;
	private boolean defaultEnabled;

	public AppPreferences(Context context) {
		this.fallbackIndex = -1;
		this.pendingCount = 0;
		this.defaultEnabled = true;
		this.pendingRefresh = false;
		this.dirty = false;

		// Kept so setStatusBarShown can read the current orientation from this context's
		// resources.
		this.context = context;
		initPreferences(context, false);

		// Key names come from string resources, so a stored value is found again only while the
		// resource text stays the same. Changing a resource string leaves whatever was saved under
		// the old text unreachable.
		this.nightModeKey = context.getString(R.string.settings_night_key);
		this.currentIndexKey = context.getString(R.string.settings_currentindex_key);
		this.viewModeKey = context.getString(R.string.settings_viewmode_key);
		this.autoSyncKey = context.getString(R.string.settings_autosync_key);
		this.startupKey = context.getString(R.string.settings_startup_key);
		this.messageFlagKey = context.getString(R.string.settings_messageflag_key);
		this.lastPageOffsetKey = context.getString(R.string.settings_lastpageoffset_key);
		this.lastSearchKey = context.getString(R.string.default_last_search_text);
		this.homeUrlKey = context.getString(R.string.settings_homeurl_key);
		this.preloadKey = context.getString(R.string.settings_preload_key);
		this.volumeKey = context.getString(R.string.settings_volume_key);
		this.imageLoadKey = context.getString(R.string.settings_imageload_key);
		this.legacyModeKey = context.getString(R.string.settings_legacymode_key);
		this.swipeKey = context.getString(R.string.settings_swipe_key);
		this.wifiKey = context.getString(R.string.settings_wifi_key);
		this.lastHomeKey = context.getString(R.string.settings_last_home_page_index);
		this.columnCountKey = context.getString(R.string.settings_columncount_key);
		this.nightKeyB = context.getString(R.string.settings_night_key_b);
		this.adBlockKey = context.getString(R.string.settings_adblock);
		this.trafficKey = context.getString(R.string.settings_trafficsaving);
		this.clearKey = context.getString(R.string.settings_clear_history);
		this.bottomBarKey = context.getString(R.string.key_hide_bottom_bar);
		this.bottomBarPreKey = context.getString(R.string.key_hide_bottom_bar_pre);
		this.historyKey = context.getString(R.string.settings_history_key);
		this.wifiOnlyKey = context.getString(R.string.settings_wifiOnly_key);
		this.startPageKey = context.getString(R.string.settings_startup_page_key);
		this.autoRemoveAdsKey = context.getString(R.string.qb_settings_autoremove_ads);
		this.updateCountKey = context.getString(R.string.settings_update_key);
		this.oftenVisitedKey = context.getString(R.string.settings_offenvisited_key);
		this.searchEngineKey = context.getString(R.string.qb_settings_searchenginesetting);
		this.lastSearchTextKey = context.getString(R.string.qb_settings_last_search_text);
		this.unusedKeyI = context.getString(R.string.settings_shows_switch);
		this.unusedKeyJ = context.getString(R.string.settings_scan_switch);
		this.unusedKeyK = context.getString(R.string.settings_XW_switch);
		this.unusedKeyL = context.getString(R.string.settings_volume_switch);
		this.unusedKeyM = context.getString(R.string.settings_ADBlock_switch);
		this.unusedKeyP = context.getString(R.string.qb_settings_last_search_engine_setting);
		this.unusedKeyQ = context.getString(R.string.pref_unused_key_q);
		this.unusedKeyR = context.getString(R.string.pref_unused_key_r);
		this.pageCountKey = context.getString(R.string.settings_pagecount_key);
		this.syncEnabledKey = context.getString(R.string.setting_sync_enabled_key);
	}

	/**
	 * Picks the store for the user that UserSettingManager reports as current. The existence check
	 * looks for user + ".xml", the same name later passed to getSharedPreferences. Migration
	 * therefore happens only when a user's file is missing and the shared legacy "setting" file
	 * exists. Once the user file exists, the legacy file is not read again here.
	 */
	private void initPreferences(Context context, boolean migrate) {
		String user = UserSettingManager.getCurrentUser(context);
		File legacyFile = FileUtils.getSharedPrefsXmlFile(context, "setting");
		File prefsFile = FileUtils.getSharedPrefsFile(context, user + ".xml");
		if (!prefsFile.exists() && legacyFile.exists()) {
			FileUtils.migrateSharedPrefs(context, legacyFile, prefsFile);
		}
		// Opened after any migration, so the first read already sees the copied values.
		// MODE_PRIVATE limits the file to this app.
		this.preferences = context.getSharedPreferences(user, Context.MODE_PRIVATE);
	}

	/**
	 * Runs last in reloadSettings, after the new store is open, so the values it reads belong to
	 * the new user. setVisible always receives false, because isLegacyMode returns a constant.
	 */
	private void updateStatistics() {
		// the flags object is filled in but not passed on
		ConfigFlags flags = new ConfigFlags();
		flags.setVisible(isLegacyMode());
		flags.setAutoPlay(isPreloadEnabled());
		flags.setLocked(isAutoSyncEnabled());
		flags.setEnabled(isSwipeEnabled());
		flags.setPriority(getLastPageOffset());
	}

	private void flushAppContext() {
	}

	/**
	 * Clears the static HistoryManager.historyChanged flag; applySettings also clears it directly
	 * before applyMode.
	 */
	private void disableHistory() {
		HistoryManager.historyChanged = false;
	}

	private void applyLocalSync(boolean enable) {
	}

	/**
	 * Reads oftenVisitedKey from resources. This is a different key from the literal
	 * "key_open_offen_visited" that isOftenVisitedEnabled and setOftenVisitedEnabled use, and both
	 * default to true.
	 */
	public boolean isOftenVisitedKeyEnabled() {
		return this.preferences.getBoolean(this.oftenVisitedKey, true);
	}

	/**
	 * Two keys decide the result: the availability flag under autoRemoveAdsKey (default false)
	 * gates the literal "key_autoremove_ads" flag (default true). With neither stored, the result
	 * is false. Once availability is stored as true, the result is true until "key_autoremove_ads"
	 * is stored as false. clearPreferences removes the availability key, which turns the result
	 * back to false.
	 */
	public boolean isAutoRemoveAdsEnabled() {
		if (!isAutoRemoveAdsAvailable()) {
			return false;
		}
		return this.preferences.getBoolean("key_autoremove_ads", true);
	}

	/**
	 * -1 when no index has been stored, or after clearPreferences removed it.
	 */
	public int getCurrentIndex() {
		return this.preferences.getInt(this.currentIndexKey, -1);
	}

	/**
	 * isVertical false reads the "hor" keys and true reads the "ver" keys, the same mapping
	 * saveToolbarPosition uses for its landscape flag. The local named prefix holds the y
	 * coordinate. Each missing coordinate reads as -1, so a position never saved, or reset, comes
	 * back as (-1, -1).
	 */
	public Point2 getToolbarPosition(boolean isVertical) {
		int prefix = -1;
		int startX = -1;
		if (!isVertical) {
			startX = this.preferences.getInt("key_fullscreen_toolbar_postion_hor_x", -1);
			prefix = this.preferences.getInt("key_fullscreen_toolbar_postion_hor_y", -1);
		} else {
			startX = this.preferences.getInt("key_fullscreen_toolbar_postion_ver_x", -1);
			prefix = this.preferences.getInt("key_fullscreen_toolbar_postion_ver_y", -1);
		}
		return new Point2(startX, prefix);
	}

	public String getHomeUrl() {
		// Reads the homeUrlKey value, defaulting to an empty string.
		return this.preferences.getString(this.homeUrlKey, "");
	}

	/**
	 * Removes settings one key at a time, so each getter falls back to its own default afterwards.
	 * Keys not listed here keep their values, such as the privacy flags, the toolbar positions,
	 * the page count and the file chooser path. Removing a key that was never stored has no
	 * effect.
	 */
	public void clearPreferences() {
		this.preferences.edit().remove(this.volumeKey).remove(this.lastPageOffsetKey).remove(this.nightModeKey)
				.remove(this.imageLoadKey).remove(this.homeUrlKey).remove(this.preloadKey).remove(this.autoSyncKey)
				.remove(this.legacyModeKey).remove(this.swipeKey).remove(this.wifiKey).remove(this.columnCountKey)
				.remove(this.nightKeyB).remove(this.adBlockKey).remove(this.viewModeKey).remove(this.trafficKey)
				.remove(this.currentIndexKey).remove(this.clearKey).remove(this.bottomBarKey)
				.remove(this.bottomBarPreKey).remove("key_volume_turn_page_setted").remove("key_volume_turn_page")
				.remove(this.lastHomeKey).remove(this.startPageKey).remove(this.historyKey)
				.remove("key_hide_bottom").remove("key_hide_bottom_pre").remove("mKey4clearHistoryChecked")
				.remove("mKey4browsingHistoryChecked").remove("mKey4offenvisitedChecked").remove("mKey4passwordChecked")
				.remove("mKey4bufferChecked").remove("mKey4cookieChecked").remove("mKey4lbsInfoChecked")
				.remove("mKey4offlineReadDataClearChecked").remove("key_open_offen_visited")
				.remove("key_report_ga_data").remove(this.lastSearchKey).remove(this.messageFlagKey).commit();
		// Each of these removals uses its own editor and commit, so each is written independently
		// of the first batch and of the others.
		this.preferences.edit().remove(this.autoRemoveAdsKey).commit();
		this.preferences.edit().remove(this.updateCountKey).commit();
		this.preferences.edit().remove(this.oftenVisitedKey).commit();
		this.preferences.edit().remove(this.syncEnabledKey).commit();
		this.preferences.edit().remove(this.searchEngineKey).commit();
		this.preferences.edit().remove(this.lastSearchTextKey).commit();
		this.preferences.edit().remove("Key4EnableLogCatLog").commit();
		this.preferences.edit().remove("Key4EnableX5QHead").commit();
		this.preferences.edit().remove(this.startupKey).commit();
		this.preferences.edit().remove("key_font_size").remove("key_orientation_mode").remove("key_zoom_buttons")
				.remove("key_read_mode").remove("key_auto_download").remove("key_auto_play").remove("key_page_dialog")
				.commit();
	}

	public boolean isSyncEnabled() {
		return this.preferences.getBoolean(this.syncKey, true);
	}

	public void setCurrentIndex(int index) {
		this.preferences.edit().putInt(this.currentIndexKey, index).commit();
	}

	/**
	 * The landscape flag selects the key set with the same mapping that getToolbarPosition and
	 * isStatusBarShown use for isVertical: false writes the "hor" keys and true writes the "ver"
	 * keys. Callers must pass the same value when reading to get the position back. Each of the
	 * three values is committed separately.
	 */
	public void saveToolbarPosition(int x, int y, boolean landscape, boolean statusBarShown) {
		if (!landscape) {
			this.preferences.edit().putInt("key_fullscreen_toolbar_postion_hor_x", x).commit();
			this.preferences.edit().putInt("key_fullscreen_toolbar_postion_hor_y", y).commit();
			this.preferences.edit().putBoolean("key_fullscreen_toolbar_satusbar_hor", statusBarShown).commit();
		} else {
			this.preferences.edit().putInt("key_fullscreen_toolbar_postion_ver_x", x).commit();
			this.preferences.edit().putInt("key_fullscreen_toolbar_postion_ver_y", y).commit();
			this.preferences.edit().putBoolean("key_fullscreen_toolbar_satusbar_ver", statusBarShown).commit();
		}
	}

	/**
	 * Ignores both account names. reloadSettings asks UserSettingManager for the current user, so
	 * it picks up the new account only if that manager already reports it.
	 */
	@Override
	public void onUserChanged(String oldAccount, String newAccount) {
		reloadSettings();
	}

	@Override
	public void onSyncBegin() {
	}

	@Override
	public void onSyncSuccess(int code) {
	}

	@Override
	public void onSyncPaused(int code) {
	}

	@Override
	public void onDataReloaded() {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	public void setOftenVisitedEnabled(boolean enableOfenVisited) {
		this.preferences.edit().putBoolean("key_open_offen_visited", enableOfenVisited).commit();
	}

	/**
	 * Does not touch the store; it is the negation of FileUtils.hasEnoughSpace.
	 */
	public boolean isStorageLow() {
		return !FileUtils.hasEnoughSpace();
	}

	/**
	 * Reads the flag that saveToolbarPosition and setStatusBarShown write. Returns false when
	 * nothing was stored, or after resetToolbarPositions.
	 */
	public boolean isStatusBarShown(boolean isVertical) {
		if (!isVertical) {
			return this.preferences.getBoolean("key_fullscreen_toolbar_satusbar_hor", false);
		}
		return this.preferences.getBoolean("key_fullscreen_toolbar_satusbar_ver", false);
	}

	public int getViewMode() {
		return this.preferences.getInt(this.viewModeKey, 1);
	}

	public String getLastSearchText() {
		return this.preferences.getString(this.lastSearchTextKey, "");
	}

	/**
	 * Order matters. The store is reopened first, using the engine's context rather than the one
	 * kept at construction, so that applySettings and updateStatistics read the new user's values.
	 * Running them before the reopen would push the previous user's settings.
	 */
	public void reloadSettings() {
		initPreferences(AppEngine.getInstance().getContext(), true);
		applySettings();
		updateStatistics();
	}

	public void setViewMode(int viewMode) {
		this.preferences.edit().putInt(this.viewModeKey, viewMode).commit();
	}

	public void setReportGaData(boolean enableGreative) {
		this.preferences.edit().putBoolean("key_report_ga_data", enableGreative).commit();
	}

	public boolean isOftenVisitedEnabled() {
		return this.preferences.getBoolean("key_open_offen_visited", true);
	}

	public int getLastPageOffset() {
		return this.preferences.getInt(this.lastPageOffsetKey, this.fallbackIndex);
	}

	/**
	 * Pushes the stored settings into live UI state. It refreshes page 108 when the page manager
	 * has a dialog for it, restores the full-screen toolbar, and tells the current page view its
	 * tab is ready. It then refreshes the pages and applies the display mode from the stored page
	 * offset. Each use of pageManager is null-checked, but the full-screen controller and the
	 * display mode manager are called unconditionally.
	 */
	public void applySettings() {
		PageManager pageManager = AppEngine.getInstance().getPageManager();
		// Page 108 is cast to SettingsPage to refresh its items, and to BaseDialog to send message
		// 123 to its handler. Both casts depend on getOrCreatePage returning one object that is
		// both types.
		if ((pageManager != null) && (pageManager.getDialogById(108) != null)) {
			((SettingsPage) pageManager.getOrCreatePage(108)).refreshItems();
			((BaseDialog) pageManager.getOrCreatePage(108)).getHandler().sendEmptyMessage(123);
		}
		AppEngine.getInstance().getFullScreenController().restoreToolbar(true, -1);
		if (pageManager != null) {
			WebPageLayout pageView = pageManager.getPageView();
			if (pageView != null) {
				pageView.notifyTabReady();
			}
		}

		// Both offset arguments of applyMode come from getLastPageOffset, one read before
		// refreshPages and one after. With no offset stored, both are -1 from fallbackIndex, which
		// gives applyMode(-1, -1, false).
		int standardPage = getLastPageOffset();
		if (pageManager != null) {
			pageManager.refreshPages(false, true);
		}
		// Cleared before applyMode runs; disableHistory clears the same flag again afterwards.
		HistoryManager.historyChanged = false;
		AppEngine.getInstance().getDisplayModeManager().applyMode(standardPage,
				getLastPageOffset(), false);
		flushAppContext();
		disableHistory();
		applyLocalSync(isSwipeEnabled());
	}

	public void setLastPageOffset(int p) {
		this.preferences.edit().putInt(this.lastPageOffsetKey, p).commit();
	}

	public void setAutoSyncEnabled(boolean isChecked) {
		this.preferences.edit().putBoolean(this.autoSyncKey, isChecked).commit();
	}

	public boolean isReportGaData() {
		return this.preferences.getBoolean("key_report_ga_data", true);
	}

	/**
	 * Returns 4 columns until setColumnCount stores another value, and again after
	 * clearPreferences removes it.
	 */
	public int getColumnCount() {
		return this.preferences.getInt(this.columnCountKey, 4);
	}

	/**
	 * Writes -1 coordinates and false status-bar flags for both orientations. These match the
	 * getters' defaults, so afterwards getToolbarPosition returns (-1, -1) for either orientation.
	 * Each value is committed separately.
	 */
	public void resetToolbarPositions() {
		this.preferences.edit().putInt("key_fullscreen_toolbar_postion_hor_x", -1).commit();
		this.preferences.edit().putInt("key_fullscreen_toolbar_postion_hor_y", -1).commit();
		this.preferences.edit().putInt("key_fullscreen_toolbar_postion_ver_x", -1).commit();

		this.preferences.edit().putInt("key_fullscreen_toolbar_postion_ver_y", -1).commit();

		this.preferences.edit().putBoolean("key_fullscreen_toolbar_satusbar_hor", false).commit();
		this.preferences.edit().putBoolean("key_fullscreen_toolbar_satusbar_ver", false).commit();
	}

	public void setColumnCount(int columnCount) {
		this.preferences.edit().putInt(this.columnCountKey, columnCount).commit();
	}

	/**
	 * Constant false, independent of legacyModeKey; updateStatistics passes this value on.
	 */
	public boolean isLegacyMode() {
		return false;
	}

	/**
	 * Writes startupKey, the key isStartupEnabled reads (default true); ToolbarSwitchListener
	 * calls this with the switch state.
	 */
	public void setNotifyEnabled(boolean isChecked) {
		this.preferences.edit().putBoolean(this.startupKey, isChecked).commit();
	}

	public boolean isAutoSyncEnabled() {
		return this.preferences.getBoolean(this.autoSyncKey, true);
	}

	public int getLastHomePageIndex() {
		return this.preferences.getInt("key_last_home_page_index", 1);
	}

	public void setLastHomePageIndex(int index) {
		this.preferences.edit().putInt("key_last_home_page_index", index).commit();
	}

	public void setMessageFlag(boolean flag) {
		this.preferences.edit().putBoolean(this.messageFlagKey, flag).commit();
	}

	public boolean isStartupEnabled() {
		return this.preferences.getBoolean(this.startupKey, true);
	}

	public int getUpdateCount() {
		return this.preferences.getInt(this.updateCountKey, 0);
	}

	public void setUpdateCount(int times) {
		this.preferences.edit().putInt(this.updateCountKey, times).commit();
	}

	/**
	 * Marks the setting as chosen before storing its value, so markVolumeTurnPageSetted returns
	 * true from then on, whichever value was stored.
	 */
	public void setVolumeTurnPage(boolean set) {
		markVolumeTurnPageSetted();
		this.preferences.edit().putBoolean("key_volume_turn_page", set).commit();
	}

	public boolean isMessageFlag() {
		return this.preferences.getBoolean(this.messageFlagKey, false);
	}

	/**
	 * Also defaults to 4, but clearPreferences does not remove pageCountKey, so a stored count
	 * survives it.
	 */
	public int getPageCount() {
		return this.preferences.getInt(this.pageCountKey, 4);
	}

	public void setOftenVisitedChecked(boolean isChecked) {
		this.preferences.edit().putBoolean("mKey4offenvisitedChecked", isChecked).commit();
	}

	public boolean isNightMode() {
		return this.preferences.getBoolean(this.nightModeKey, false);
	}

	@Override
	public void load() {
	}

	public void unload() {
	}

	public void setClearHistoryChecked(boolean checked) {
		this.preferences.edit().putBoolean("mKey4clearHistoryChecked", checked).commit();
	}

	/**
	 * Returns the flag's value from before this call and then sets it. On a fresh store the first
	 * call returns false and writes true; each later call returns true without writing.
	 * clearPreferences removes the flag, which starts the cycle again.
	 */
	public boolean markVolumeTurnPageSetted() {
		boolean isSet = this.preferences.getBoolean("key_volume_turn_page_setted", false);
		if (!isSet) {
			this.preferences.edit().putBoolean("key_volume_turn_page_setted", true).commit();
		}
		return isSet;
	}

	public void setBrowsingHistoryChecked(boolean checked) {
		this.preferences.edit().putBoolean("mKey4browsingHistoryChecked", checked).commit();
	}

	public boolean isVolumeTurnPage() {
		return this.preferences.getBoolean("key_volume_turn_page", false);
	}

	public void setPasswordChecked(boolean checked) {
		this.preferences.edit().putBoolean("mKey4passwordChecked", checked).commit();
	}

	/**
	 * The clear-data checkbox flags have their own defaults. Clear history, browsing history and
	 * buffer start checked; often-visited, password and cookie start unchecked. clearPreferences
	 * resets them to these defaults.
	 */
	public boolean isClearHistoryChecked() {
		return this.preferences.getBoolean("mKey4clearHistoryChecked", true);
	}

	public void setBufferChecked(boolean checked) {
		this.preferences.edit().putBoolean("mKey4bufferChecked", checked).commit();
	}

	public boolean isOftenVisitedChecked() {
		return this.preferences.getBoolean("mKey4offenvisitedChecked", false);
	}

	public void setCookieChecked(boolean checked) {
		this.preferences.edit().putBoolean("mKey4cookieChecked", checked).commit();
	}

	public boolean isBrowsingHistoryChecked() {
		return this.preferences.getBoolean("mKey4browsingHistoryChecked", true);
	}

	public void setShowNewAppCenter(boolean isShow) {
		this.preferences.edit().putBoolean("mKey4ShowNewAppCenter", isShow).commit();
	}

	public boolean isPasswordChecked() {
		return this.preferences.getBoolean("mKey4passwordChecked", false);
	}

	public void setPreloadEnabled(boolean preload) {
		this.preferences.edit().putBoolean(this.preloadKey, preload).commit();
	}

	public boolean isBufferChecked() {
		return this.preferences.getBoolean("mKey4bufferChecked", true);
	}

	public void setImageLoadEnabled(boolean isImg) {
		this.preferences.edit().putBoolean(this.imageLoadKey, isImg).commit();
	}

	public boolean isCookieChecked() {
		return this.preferences.getBoolean("mKey4cookieChecked", false);
	}

	/**
	 * Marks the toolbar dirty, then writes the same value to both "key_hide_bottom_pre" and
	 * "key_hide_bottom". setHideBottomFlag writes only the second, so after it the two flags can
	 * differ.
	 */
	public void setBottomBarHidden(boolean isHide) {
		AppEngine.getInstance().getToolBar().markDirty();
		setHideBottomPre(isHide);
		this.preferences.edit().putBoolean("key_hide_bottom", isHide).commit();
	}

	public boolean isShowNewAppCenter() {
		return this.preferences.getBoolean("mKey4ShowNewAppCenter", false);
	}

	public void setHideBottomFlag(boolean isHide) {
		this.preferences.edit().putBoolean("key_hide_bottom", isHide).commit();
	}

	public void setHideBottomPre(boolean isHide) {
		this.preferences.edit().putBoolean("key_hide_bottom_pre", isHide).commit();
	}

	public boolean isPreloadEnabled() {
		return this.preferences.getBoolean(this.preloadKey, true);
	}

	public void setSwipeEnabled(boolean isChecked) {
		this.preferences.edit().putBoolean(this.swipeKey, isChecked).commit();
	}

	public boolean isImageLoadEnabled() {
		return this.preferences.getBoolean(this.imageLoadKey, false);
	}

	public void setWifiOnly(boolean isWifiOnly) {
		this.preferences.edit().putBoolean(this.wifiOnlyKey, isWifiOnly).commit();
	}

	/**
	 * Defaults to false; applySettings forwards this value to applyLocalSync.
	 */
	public boolean isSwipeEnabled() {
		return this.preferences.getBoolean(this.swipeKey, false);
	}

	public boolean isBottomBarHidden() {
		return this.preferences.getBoolean("key_hide_bottom", false);
	}

	public boolean isHideBottomPre() {
		return this.preferences.getBoolean("key_hide_bottom_pre", false);
	}

	public boolean isTrafficSaving() {
		// Backed by trafficKey, defaulting to true.
		return this.preferences.getBoolean(this.trafficKey, true);
	}

	public boolean isWifiOnly() {
		return this.preferences.getBoolean(this.wifiOnlyKey, false);
	}

	public boolean isAutoRemoveAdsAvailable() {
		return this.preferences.getBoolean(this.autoRemoveAdsKey, false);
	}

	public void release() {
	}

	public String getCurrentPath() {
		return this.preferences.getString("key_file_chooser_path", "");
	}

	public void setCurrentPath(String path) {
		this.preferences.edit().putString("key_file_chooser_path", path).commit();
	}

	public boolean isDoubleLineEnabled() {
		return this.preferences.getBoolean("key_double_line", true);
	}

	public boolean isDeleteFiles() {
		return this.preferences.getBoolean("key_delete_files", false);
	}

	public void setDeleteFiles(boolean deleteFiles) {
		this.preferences.edit().putBoolean("key_delete_files", deleteFiles).commit();
	}

	public int getProgressValue() {
		return this.preferences.getInt("key_sync_progress", 30);
	}

	public void setProgressValue(int value) {
		this.preferences.edit().putInt("key_sync_progress", value).commit();
	}

	public int getFontSize() {
		return this.preferences.getInt("key_font_size", 1);
	}

	public void setFontSize(int fontSize) {
		this.preferences.edit().putInt("key_font_size", fontSize).commit();
	}

	public boolean isAutoPlay() {
		return this.preferences.getBoolean("key_auto_play", true);
	}

	public void setAutoPlay(boolean autoPlay) {
		this.preferences.edit().putBoolean("key_auto_play", autoPlay).commit();
	}

	public boolean isAutoDownload() {
		return this.preferences.getBoolean("key_auto_download", false);
	}

	public void setAutoDownload(boolean autoDownload) {
		this.preferences.edit().putBoolean("key_auto_download", autoDownload).commit();
	}

	/**
	 * Text page mode is the switch shown on the settings page; the stored read mode is its
	 * opposite (setReadMode(!checked)).
	 */
	public boolean isTextPageMode() {
		// With nothing stored, read mode is false, so this returns true. Storing true through
		// setReadMode makes it return false.
		return !this.preferences.getBoolean("key_read_mode", false);
	}

	public void setReadMode(boolean readMode) {
		this.preferences.edit().putBoolean("key_read_mode", readMode).commit();
	}

	public boolean isPageDialogEnabled() {
		return this.preferences.getBoolean("key_page_dialog", true);
	}

	public void setPageDialogEnabled(boolean enabled) {
		this.preferences.edit().putBoolean("key_page_dialog", enabled).commit();
	}

	public boolean isClickBack() {
		return this.preferences.getBoolean("key_click_back", false);
	}

	public void setClickBack(boolean clickBack) {
		this.preferences.edit().putBoolean("key_click_back", clickBack).commit();
	}

	public boolean isPrivacyBrowsing() {
		return this.preferences.getBoolean("key_privacy_browsing", true);
	}

	public void setPrivacyBrowsing(boolean checked) {
		this.preferences.edit().putBoolean("key_privacy_browsing", checked).commit();
	}

	/** No-trace browsing (the menu's switch): searches and typed input are not recorded. Off by default. */
	public boolean isNoTraceEnabled() {
		return this.preferences.getBoolean("key_no_trace", false);
	}

	public void setNoTraceEnabled(boolean enabled) {
		this.preferences.edit().putBoolean("key_no_trace", enabled).commit();
	}

	public boolean isPrivacyNoImage() {
		return this.preferences.getBoolean("key_privacy_no_image", false);
	}

	public void setPrivacyNoImage(boolean checked) {
		this.preferences.edit().putBoolean("key_privacy_no_image", checked).commit();
	}

	public boolean isPrivacyNotify() {
		return this.preferences.getBoolean("key_privacy_notify", false);
	}

	public void setPrivacyNotify(boolean checked) {
		this.preferences.edit().putBoolean("key_privacy_notify", checked).commit();
	}

	public boolean isPrivacySafe() {
		return this.preferences.getBoolean("key_privacy_safe", false);
	}

	public void setPrivacySafe(boolean checked) {
		this.preferences.edit().putBoolean("key_privacy_safe", checked).commit();
	}

	public boolean isPrivacyPrivate() {
		return this.preferences.getBoolean("key_privacy_private", false);
	}

	public void setPrivacyPrivate(boolean checked) {
		this.preferences.edit().putBoolean("key_privacy_private", checked).commit();
	}

	public boolean isPrivacyWifi() {
		return this.preferences.getBoolean("key_privacy_wifi", false);
	}

	public void setPrivacyWifi(boolean checked) {
		this.preferences.edit().putBoolean("key_privacy_wifi", checked).commit();
	}

	public boolean isStartupStatsDone() {
		return this.preferences.getBoolean("key_startup_stats_done", false);
	}

	public void setStartupStatsDone(boolean done) {
		this.preferences.edit().putBoolean("key_startup_stats_done", done).commit();
	}
	public void setNightMode(boolean nightMode) {
		this.preferences.edit().putBoolean(this.nightModeKey, nightMode).commit();
	}

	public boolean isZoomButtonsEnabled() {
		return this.preferences.getBoolean("key_zoom_buttons", true);
	}

	public void setZoomButtonsEnabled(boolean enabled) {
		this.preferences.edit().putBoolean("key_zoom_buttons", enabled).commit();
	}
	/**
	 * 1 follows the sensor, 2 keeps portrait, 3 keeps landscape (see OrientationManager).
	 */
	public int getOrientationMode() {
		return this.preferences.getInt("key_orientation_mode", 1);
	}

	public void setOrientationMode(int mode) {
		this.preferences.edit().putInt("key_orientation_mode", mode).commit();
	}
	/**
	 * The update-reminder counter, stored as "<date>:<count>" by UpdateHandler.
	 */
	public String getValue() {
		return this.preferences.getString("key_update_remind", "");
	}

	public void setValue(String value) {
		this.preferences.edit().putString("key_update_remind", value).commit();
	}

	public boolean useHardwareAcceleration() {
		return this.preferences.getBoolean("key_hardware_acceleration", true);
	}

	/**
	 * Stores the flag that isStatusBarShown(isVertical) reads, for the current orientation.
	 */
	public void setStatusBarShown(boolean shown) {
		// Portrait selects the "ver" key. Any other orientation value, landscape or undefined,
		// selects the "hor" key, which isStatusBarShown(false) reads.
		boolean isVertical = this.context.getResources().getConfiguration().orientation
				== android.content.res.Configuration.ORIENTATION_PORTRAIT;
		this.preferences.edit().putBoolean(isVertical ? "key_fullscreen_toolbar_satusbar_ver"
				: "key_fullscreen_toolbar_satusbar_hor", shown).commit();
	}

	public boolean isOfflineMode() {
		return this.preferences.getBoolean("key_offline_mode", false);
	}

	/**
	 * 3 means passwords are never saved.
	 */
	public int getSavePasswordMode() {
		return this.preferences.getInt("key_save_password_mode", 1);
	}

	public boolean isRememberScale() {
		return this.preferences.getBoolean("key_remember_scale", false);
	}

	public boolean isUnderline() {
		return this.preferences.getBoolean("key_underline_links", false);
	}

	/** Whether app-centre tabs show their "new" badge; switched off once the new tab was shown. */
	public boolean isBadgeEnabled() {
		return this.preferences.getBoolean("key_show_new_mark", true);
	}

	public void setBadgeEnabled(boolean enabled) {
		this.preferences.edit().putBoolean("key_show_new_mark", enabled).commit();
	}
}
