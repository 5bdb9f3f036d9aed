/*
 * Persists the browser's assorted user and app-state flags in one private SharedPreferences file.
 * Each value sits under its own literal key with a per-getter default. Setters commit one key at a
 * time, and getters read the preferences directly on every call. Construction first migrates an
 * older copy of the file from the user data directory, then opens the preferences and registers
 * itself for change notices. The chosen search engine is stored per category under a key built
 * from the category name's hash, and is checked and repaired against SearchEngineList's engines.
 */
package com.tencent.mtt.engine.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.userdata.UserSettingManager;

import java.io.File;

public class SettingsStore implements SharedPreferences.OnSharedPreferenceChangeListener, Loadable, Shutdownable {
    /**
     * Base name for both the old file in the user data directory and the new name.xml preferences
     * file. It is read only in the constructor, so changing it affects only instances created
     * afterwards.
     */
    public static String settingsFileName = "public_settings";

    private SharedPreferences prefs;
    private String homePageUrlKey;
    private String hotWordsTitleKey;

    private String engineIdKey;
    /**
     * Typed null used as the default, so getHotWordsTitle returns null when no title is stored.
     */
    private final static String nullString = null;
    /**
     * Set by onSharedPreferenceChanged for any key and cleared only by shutdown.
     */
    private boolean changed = false;

    /**
     * These fields are snapshots filled by load(), which uses each field's initial value as its
     * fallback. Those initial values are not always the getters' defaults. For example, skinIndex
     * starts at 0 while getSkinIndex defaults to 10, and skinNewVersion41 starts true while
     * isSkinNewVersion41 defaults to false.
     */
    private boolean firstUserGuideAccount = false; // 是否首次登录帐号
    private boolean armv7 = false;
    private boolean newVersion = false; // 是否更新为新版本
    private boolean skinNewVersion41 = true;
    private boolean qab = false;
    private boolean qabCreated = false;
    private boolean firstRunFlag = false;
    private boolean createCheckStartpageFor35 = false;
    private boolean firstExLoad = true; // 是否首次从外部打开网址

    private int firstStartFlag = 0;
    private boolean needClearSkinConfigCache = true;

    private int skinIndex = 0; // 手机当前的换肤索引
    private int startTimes = 0;
    private int startExternalTimes = 0;
    /**
     * Background type starts at 2 here, matching the default in both skin background getters.
     */
    private int skinBgType = 2;
    private int lastSkinIndex = 0; // 手机上次换肤索引
    private int lastSkinBgType = 2;
    private int currentTheme = R.style.theme_style;
    private boolean lightOpened = true;
    private boolean firstIncognitoNotification = true; // 是否第一次展示无痕
    private boolean firstAddBookmarkRootFolder = true;
    private boolean createEmptryBookmarkTable = true;
    private boolean haveReadBuildinApks = false;
    private boolean embededTitlebarEnabled = false;
    /**
     * load() fills this from key_test_environment, while isTestEnvironment and setTestEnvironment
     * use test_environment, so the two values do not track each other.
     */
    private boolean testEnvironmentFlag = false;
    /**
     * load() leaves defaultFolderUuid, defaultFolderName and themeSeed at their initial values.
     */
    private int defaultFolderUuid = 0;
    private int readComposingVersion = 0;

    private String defaultFolderName = "\u9ed8\u8ba4\u6587\u4ef6\u5939";
    private int themeSeed = 819087957;
    /**
     * Default returned by getDefaultItemSyncedNum while no count is stored.
     */
    private int defaultSyncedNum = 0;

    public SettingsStore(Context context) {
        // 迁移旧的SharedPreferences
        File userDataDir = UserSettingManager.getUserDataDir(context);
        File oldSettingsFile = new File(userDataDir, settingsFileName);
        File newSettingsFile = FileUtils.getSharedPrefsFile(context, settingsFileName + ".xml");
        // Migration runs only when the new-format file is absent and the old one exists. It
        // happens before getSharedPreferences so that the opened preferences load the migrated
        // values rather than an empty file.
        if (!newSettingsFile.exists() && oldSettingsFile.exists())
            FileUtils.migrateSharedPrefs(context, oldSettingsFile, newSettingsFile);

        this.prefs = context.getSharedPreferences(settingsFileName, Context.MODE_PRIVATE);

        // Once registered, every later commit to this file, including this store's own, sets
        // changed.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Keys for the home page URL and hot-words title come from string resources; changing
        // those resources changes where the values are read and written.
        homePageUrlKey = context.getString(R.string.home_page_url_key);
        hotWordsTitleKey = context.getString(R.string.hot_words_title_key);
    }

    public int getSearchEngineId() {
        // Returns 2 when nothing is stored under engineIdKey.
        return prefs.getInt(engineIdKey, 2);
    }

    /**
     * Returns the engine id saved for the category at index, or 0 when that category has no name.
     * A stored id is kept only if some engine in the search list's selected category has it.
     * getCurrentEngineName passes selectedIndex, so there the check covers the category being
     * read.
     */
    public int getSearchEngine(int index) {
        SearchEngine[] engines;
        String engineName = AppEngine.getInstance().getSearchEngineManager().getEngineNameAt(index);
        if (engineName == null || TextUtils.isEmpty(engineName))
            return 0;
        // The key is newsearchengine plus the category name's String.hashCode(), so names with
        // equal hashes share one entry; -1 is the marker for nothing stored.
        int id = prefs.getInt("newsearchengine" + engineName.hashCode(), -1);
        engines = AppEngine.getInstance().getSearchEngineManager().getEngines();
        // 存储的搜索引擎id无效时做一次错误恢复，这样得到的数据可能不准确，但是比为空要好
        if (!isSearchEngineValid(id)) {
            // Recovery treats the legacy value as a position in the engine array, not as an id.
            // Trace: nothing stored gives -1, which is invalid; with legacy position 3 and two
            // engines, 3 is not below 2, so the first engine's id is saved. The category needs at
            // least one engine, and a negative legacy value throws ArrayIndexOutOfBoundsException.
            int oldId = prefs.getInt("searchengine" + engineName.hashCode(), 0);
            if (oldId < engines.length) {
                setSearchEngine(index, engines[oldId].getSearchTypeId());
            } else {
                setSearchEngine(index, engines[0].getSearchTypeId());
            }
        }
        // Re-read so that a repaired id is returned.
        return prefs.getInt("newsearchengine" + engineName.hashCode(), 0);
    }

    public String getHomePageUrl() {
        return prefs.getString(homePageUrlKey, "");
    }

    public void resetSkinConfig() {
        // Removing the four skin keys makes the getters fall back to their defaults: index 10 and
        // background type 2. The method then turns lights on and stores engine id 0 for the first
        // category.
        prefs.edit().remove("key_skin_index").remove("key_skin_bg_type").remove("key_last_skin_index").remove("key_last_skin_bg_type").commit();
        setLightOpened(true);

        setSearchEngine(0, 0);
    }

    public void setFirstStartFlag(int flag) {
        // Each setter commits synchronously and ignores commit's success result. This key string
        // is shared with getFirstStartFlag and load(), so all three must change together.
        prefs.edit().putInt("key_first_start_flag_0125", flag).commit();
    }

    /**
     * Does nothing when the index has no category name; otherwise stores engineId under the same
     * hashed key that getSearchEngine reads.
     */
    public void setSearchEngine(int engineIndex, int engineId) {
        String engineName = AppEngine.getInstance().getSearchEngineManager().getEngineNameAt(engineIndex);
        if (engineName == null || TextUtils.isEmpty(engineName))
            return;
        prefs.edit().putInt("newsearchengine" + engineName.hashCode(), engineId).commit();
    }

    public void setHomePageUrl(String homePageUrl) {
        // 主页链接
        prefs.edit().putString(homePageUrlKey, homePageUrl).commit();
    }

    public void setArmv7(boolean flag) {
        prefs.edit().putBoolean("key_is_armv7", flag).commit();
    }

    public boolean isArmv7() {
        return prefs.getBoolean("key_is_armv7", false);
    }

    /**
     * 检查搜索引擎id是否合法
     * 
     * @param engineId
     * @return 合法返回true，否则返回false
     */
    boolean isSearchEngineValid(int engineId) {
        // Linear scan of the selected category's engines from the search list; an empty category
        // makes every id invalid.
        boolean valid = false;
        SearchEngine[] engines = AppEngine.getInstance().getSearchEngineManager().getEngines();
        for (int i = 0; i < engines.length; i++) {
            if (engines[i].getSearchTypeId() == engineId) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    public int getFirstStartFlag() {
        return prefs.getInt("key_first_start_flag_0125", 0);
    }

    /**
     * The start page's default apps are laid out on a start until the first start is done: the
     * launcher helper's first-start step sets bit 4 of the first-start flag.
     */
    public boolean needRequestDefaultApps() {
        // Tests only the bit worth 4: flag 5 has it set and returns false, while flag 3 and the
        // default 0 lack it and return true.
        return (getFirstStartFlag() & 4) == 0;
    }

    public String getHotWordsTitle() {
        return prefs.getString(hotWordsTitleKey, nullString);
    }

    public void setSkinIndex(int skinIndex) {
        prefs.edit().putInt("key_skin_index", skinIndex).commit();
    }

    public void setHotWordsTitle(String title) {
        prefs.edit().putString(hotWordsTitleKey, title).commit();
    }

    public void setNewVersion(boolean newVersion) {
        prefs.edit().putBoolean("key_is_new_version", newVersion).commit();
    }

    public boolean isNewVersion() {
        return prefs.getBoolean("key_is_new_version", false);
    }

    public int getSkinIndex() {
        // 10 is used when no skin index is stored, including after resetSkinConfig removes it.
        return prefs.getInt("key_skin_index", 10);
    }

    public String getStartTime() {
        return prefs.getString("key_start_time", "");
    }

    public void setStartTimes(int times) {
        prefs.edit().putInt("key_start_times", times).commit();
    }

    public void setHotWordUrl(String url) {
        prefs.edit().putString("key_hot_word_url", url).commit();
    }

    public void setSkinNewVersion41(boolean oldversion) {
        // Stores the argument unchanged, so passing true makes isSkinNewVersion41 return true.
        prefs.edit().putBoolean("key_is_skin_new_version_4_1", oldversion).commit();
    }

    public boolean isSkinNewVersion41() {
        return prefs.getBoolean("key_is_skin_new_version_4_1", false);
    }

    public int getStartTimes() {
        return prefs.getInt("key_start_times", 0);
    }

    public void setStartExternalTimes(int times) {
        prefs.edit().putInt("key_start_external_times", times).commit();
    }

    public void setDownloadRecommandUrl(String url) {
        prefs.edit().putString("download_recommand_url", url).commit();
    }

    public void setQab(boolean flag) {
        prefs.edit().putBoolean("key_is_qab", flag).commit();
    }

    public boolean isQabCreated() {
        return prefs.getBoolean("key_is_qab_created", false);
    }

    public int getStartExternalTimes() {
        return prefs.getInt("key_start_external_times", 0);
    }

    public void setSkinBgType(int type) {
        prefs.edit().putInt("key_skin_bg_type", type).commit();
    }

    public void setDefaultFolderName(String defaultFolderName) {
        prefs.edit().putString("key_default_folder_name", defaultFolderName).commit();
    }

    public void setQabCreated(boolean created) {
        prefs.edit().putBoolean("key_is_qab_created", created).commit();
    }

    public boolean isCreateCheckStartpageFor35() {
        return prefs.getBoolean("key_create_check_startpage_for_35", true);
    }

    public int getSkinBgType() {
        return prefs.getInt("key_skin_bg_type", 2);
    }

    public void setLastSkinIndex(int skinIndex) {
        prefs.edit().putInt("key_last_skin_index", skinIndex).commit();
    }

    public void setStartTime(String startTime) {
        prefs.edit().putString("key_start_time", startTime).commit();
    }

    public void setCreateCheckStartpageFor35(boolean create) {
        prefs.edit().putBoolean("key_create_check_startpage_for_35", create).commit();
    }

    public boolean isNeedClearSkinConfigCache() {
        return prefs.getBoolean("key_is_need_clear_skin_config_cache_v5", true);
    }

    public int getLastSkinIndex() {
        return prefs.getInt("key_last_skin_index", 10);
    }

    public void setLastSkinBgType(int type) {
        prefs.edit().putInt("key_last_skin_bg_type", type).commit();
    }

    public void setNeedClearSkinConfigCache(boolean needClearSkinConfigCache) {
        prefs.edit().putBoolean("key_is_need_clear_skin_config_cache_v5", needClearSkinConfigCache).commit();
    }

    /**
     * The only accessors synchronized on this store are the lights and theme getters and setters;
     * the rest rely on SharedPreferences alone.
     */
    public synchronized boolean isLightOpened() {
        return prefs.getBoolean("isLightOpened", true);
    }

    public int getLastSkinBgType() {
        return prefs.getInt("key_last_skin_bg_type", 2);
    }

    public void setHotWordsPeriod(int period) {
        prefs.edit().putInt("key_hot_words_period", period).commit();
    }

    public synchronized void setLightOpened(boolean isLightOpen) {
        prefs.edit().putBoolean("isLightOpened", isLightOpen).commit();
    }

    public boolean isFirstIncognitoNotification() {
        return prefs.getBoolean("key_first_incongnito_notification", true);
    }

    synchronized public int getCurrentTheme() {
        // Falls back to the theme_style resource id when no theme is stored.
        return prefs.getInt("key_current_theme", R.style.theme_style);
    }

    synchronized public void setCurrentTheme(int theme) {
        prefs.edit().putInt("key_current_theme", theme).commit();
    }

    public void setFirstIncognitoNotification(boolean isTrue) {
        prefs.edit().putBoolean("key_first_incongnito_notification", isTrue).commit();
    }

    public boolean isFirstAddBookmarkRootFolder() {
        // The version-like suffixes are part of the literal key, so editing them leaves values
        // already saved under the old key unread.
        return prefs.getBoolean("key_first_add_bookmark_root_folder_v2.7", true);
    }

    public int getDefaultItemSyncedNum() {
        return prefs.getInt("key_default_item_synced_num", defaultSyncedNum);
    }

    public void setDefaultFolderUuid(int id) {
        prefs.edit().putInt("key_default_folder_uuid", id).commit();
    }

    public void setFirstAddBookmarkRootFolder(boolean isTrue) {
        prefs.edit().putBoolean("key_first_add_bookmark_root_folder_v2.7", isTrue).commit();
    }

    public boolean isCreateEmptryBookmarkTable() {
        return prefs.getBoolean("key_create_emptry_bookmark_table_for_v2.6", true);
    }

    public int getLastTimeSoftUpdateNum() {
        // -1 means no count has been stored yet.
        return prefs.getInt("key_last_time_soft_update_num", -1);
    }

    public void setDefaultItemSyncedNum(int num) {
        prefs.edit().putInt("key_default_item_synced_num", num).commit();
    }

    public void setCreateEmptryBookmarkTable(boolean isTrue) {
        prefs.edit().putBoolean("key_create_emptry_bookmark_table_for_v2.6", isTrue).commit();
    }

    public boolean isHaveReadBuildinApks() {
        return prefs.getBoolean("key_have_read_buildin_apks", false);
    }

    public int getStatUploadTime() {
        return prefs.getInt("key_stat_upload_time", 0);
    }

    public void setStatUploadTime(int time) {
        prefs.edit().putInt("key_stat_upload_time", time).commit();
    }

    public void setHaveReadBuildinApks(boolean isHaveRead) {
        prefs.edit().putBoolean("key_have_read_buildin_apks", isHaveRead).commit();
    }

    public boolean isHasCopyToolIcon() {
        return prefs.getBoolean("key_has_copy_tool_icon", false);
    }

    @Override
    public void load() {
        // Each value falls back to the field's current value. Calling load() again therefore keeps
        // the earlier reading for any key removed in between.
        firstUserGuideAccount = prefs.getBoolean("key_first_user_guide_account_v3.4", firstUserGuideAccount);
        armv7 = prefs.getBoolean("key_is_armv7", armv7);
        newVersion = prefs.getBoolean("key_is_new_version", newVersion);
        skinNewVersion41 = prefs.getBoolean("key_is_skin_new_version_4_1", skinNewVersion41);
        qab = prefs.getBoolean("key_is_qab", qab);
        qabCreated = prefs.getBoolean("key_is_qab_created", qabCreated);
        createCheckStartpageFor35 = prefs.getBoolean("key_create_check_startpage_for_35", createCheckStartpageFor35);
        firstExLoad = prefs.getBoolean("key_is_first_ex_load", firstExLoad);
        firstStartFlag = prefs.getInt("key_first_start_flag_0125", firstStartFlag);
        needClearSkinConfigCache = prefs.getBoolean("key_is_need_clear_skin_config_cache_v5", needClearSkinConfigCache);
        skinIndex = prefs.getInt("key_skin_index", skinIndex);
        startTimes = prefs.getInt("key_start_times", startTimes);
        startExternalTimes = prefs.getInt("key_start_external_times", startExternalTimes);
        skinBgType = prefs.getInt("key_skin_bg_type", skinBgType);
        lastSkinIndex = prefs.getInt("key_last_skin_index", lastSkinIndex);
        lastSkinBgType = prefs.getInt("key_last_skin_bg_type", lastSkinBgType);
        currentTheme = prefs.getInt("key_current_theme", currentTheme);
        lightOpened = prefs.getBoolean("isLightOpened", lightOpened);
        firstIncognitoNotification = prefs.getBoolean("key_first_incongnito_notification", firstIncognitoNotification);
        firstAddBookmarkRootFolder = prefs.getBoolean("key_first_add_bookmark_root_folder_v2.7", firstAddBookmarkRootFolder);
        createEmptryBookmarkTable = prefs.getBoolean("key_create_emptry_bookmark_table_for_v2.6", createEmptryBookmarkTable);
        haveReadBuildinApks = prefs.getBoolean("key_have_read_buildin_apks", haveReadBuildinApks);
        embededTitlebarEnabled = prefs.getBoolean("key_embeded_titlebar_enabled", embededTitlebarEnabled);
        testEnvironmentFlag = prefs.getBoolean("key_test_environment", testEnvironmentFlag);
        readComposingVersion = prefs.getInt("key_read_composing_version", readComposingVersion);
    }

    public void setHasCopyToolIcon(boolean isTrue) {
        prefs.edit().putBoolean("key_has_copy_tool_icon", isTrue).commit();
    }

    public boolean isTestEnvironment() {
        // 连接到测试服务器请求
        return prefs.getBoolean("test_environment", false);
    }

    public void setTestEnvironment(boolean isTest) {
        prefs.edit().putBoolean("test_environment", isTest).commit();
    }

    public boolean isWupExperienceEnvironment() {
        return prefs.getBoolean("wup_experience_environment", false);

    }

    public void setWupExperienceEnvironment(boolean isWupExperience) {
       prefs.edit().putBoolean("wup_experience_environment", isWupExperience).commit(); 
    }
    
    public boolean isPluginDevelop() {
        return prefs.getBoolean("key_is_plugin_develop", false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key) {
        changed = true;
    }

    public void setPluginDevelop(boolean isDevelop) {
        prefs.edit().putBoolean("key_is_plugin_develop", isDevelop).commit();
    }

    public boolean isReadmodeTest() {
        return prefs.getBoolean("key_is_readmode_test", false);
    }

    public void setReadmodeTest(boolean isDevelop) {
        prefs.edit().putBoolean("key_is_readmode_test", isDevelop).commit();
    }

    public boolean isCheckJsdomain() {
        return prefs.getBoolean("key_is_check_jsdomain", true);
    }

    public void setCheckJsdomain(boolean check) {
        prefs.edit().putBoolean("key_is_check_jsdomain", check).commit();
    }

    public boolean isResetDbTablePlugin() {
        return prefs.getBoolean("key_reset_db_table_plugin", true);
    }

    public void setResetDbTablePlugin(boolean reset) {
        prefs.edit().putBoolean("key_reset_db_table_plugin", reset).commit();
    }

    public boolean isFirstShowSafeIcon() {
        // 默认应该显示安全提醒的
        return prefs.getBoolean("key_is_first_show_safe_icon", true);
    }

    @Override
    public void shutdown() {
        // Commits an editor with no edits, which adds no new values, and clears the flag. The
        // download cache flag is then written false on every shutdown.
        if (changed) {
            prefs.edit().commit();
            changed = false;
        }

        setPageLoadFromCache(false);
    }

    public void setPageLoadFromCache(boolean set) {
        prefs.edit().putBoolean("download_page_load_from_cache", set).commit();
    }

    public boolean isShowHomeBeginnerEnabled() {
        return prefs.getBoolean("show_home_beginner_enabled", true);
    }

    public void setFirstShowSafeIcon(boolean isFirst) {
        prefs.edit().putBoolean("key_is_first_show_safe_icon", isFirst).commit();
    }

    public boolean isDefaultItemCanUse() {
        return prefs.getBoolean("key_default_item_is_can_use", false);
    }

    public void setShowHomeBeginnerEnabled(boolean close) {
        // Stores the argument as is, so passing true makes isShowHomeBeginnerEnabled return true.
        prefs.edit().putBoolean("show_home_beginner_enabled", close).commit();
    }

    public boolean isFrequentNeedAlertColumn() {
        return prefs.getBoolean("key_frequent_is_need_alert_colum", true);
    }

    public void setDefaultItemCanUse(boolean isCanUse) {
        prefs.edit().putBoolean("key_default_item_is_can_use", isCanUse).commit();
    }

    public boolean isSitesafePayPopwindow() {
        return prefs.getBoolean("key_sitesafe_pay_is_popwindow", true);
    }

    public void setFrequentNeedAlertColumn(boolean needAlertColum) {
        prefs.edit().putBoolean("key_frequent_is_need_alert_colum", needAlertColum).commit();
    }

    public boolean isNewUser() {
        return prefs.getBoolean("key_is_new_user", false);
    }

    public void setNewUser(boolean isNewUser) {
        prefs.edit().putBoolean("key_is_new_user", isNewUser).commit();
    }

    public boolean isPluginExtracted() {
        return prefs.getBoolean("key_plugin_extracted", false);
    }

    public void setPluginExtracted(boolean extracted) {
        prefs.edit().putBoolean("key_plugin_extracted", extracted).commit();
    }

    public boolean isRecentTableUpgradeNeeded() {
        // Defaults to true, so the upgrade reads as needed until false is committed.
        return prefs.getBoolean("key_recent_table_upgrade_needed", true);
    }

    public void setRecentTableUpgradeNeeded(boolean needed) {
        prefs.edit().putBoolean("key_recent_table_upgrade_needed", needed).commit();
    }
}
