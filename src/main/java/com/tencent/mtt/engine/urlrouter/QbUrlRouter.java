package com.tencent.mtt.engine.urlrouter;

import MTT.AppBasicInfo;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.device.NumUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.extension.QbUrlUtility;

public class QbUrlRouter {
    /**
     * One listener serves every app-detail request, since it has no fields of its own.
     */
    private static TaskListener taskListener = new AppDetailListener();

    // actions are dispatched by this hash of their lower-cased name
    private static int hash(String str) {
        // Starts at 0, which is also the result for null or empty input.
        int hash = 0;
        if (str != null) {
            str = str.toLowerCase();
            for (int i = 0; i < str.length(); i++) {
                // Each step equals hash * 65599 + c, because (hash << 6) + (hash << 16) - hash is
                // hash times 64 + 65536 - 1. Int overflow wraps silently. For "ab", 'a' gives 97,
                // then 98 + 97 * 65599 = 6363201. "AB" gives the same value.
                hash = str.charAt(i) + (hash << 6) + (hash << 16) - hash;
            }
        }

        return hash;
    }

    /**
     * Looks in the app request manager's cache first, then falls back to the snapshot manager's
     * icon record. Returns null when neither has the id.
     */
    public static AppBasicInfo getAppInfo(int appId) {
        AppBasicInfo info = AppEngine.getInstance().getAppRequestManager().getCache().findAppById(appId);
        if (info != null) {
            return info;
        }

        SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
        if (snapshotManager == null) {
            return null;
        }

        IconItem iconItem = snapshotManager.getRecord(appId);
        if (iconItem == null) {
            return null;
        }

        // Builds basic info from the icon record, storing the icon's priority as the app subtype.
        info = new AppBasicInfo();
        info.setAppType(iconItem.getType());
        info.setAppSubType(iconItem.getPriority());
        info.setPackageName(iconItem.getPackageName());
        info.setUrl(iconItem.getUrl());
        return info;
    }

    private static void openAppById(int appId) {
        // Negative ids are ignored, including the -1 that routeQbUrl passes for an unparsable
        // parameter.
        if (appId < 0) {
            return;
        }

        AppBasicInfo info = getAppInfo(appId);
        if (info != null) {
            String pkgname = info.getPackageName();
            int appType = info.getAppType();
            int appSubType = info.getAppSubType();
            String url = info.getUrl();
            if (!TextUtils2.isBlank(pkgname)) {
                if (appType == 1) {
                    url = "qb://app/" + pkgname;
                } else if (appType == 2) {
                    if (appSubType == 6) {
                        url = "qb://addon/" + pkgname;
                    } else if (appSubType == 7) {
                        url = "qb://player/" + pkgname;
                    }
                }

                openPluginUrl(url);
            } else if (appType == 0) {
                if (TextUtils2.isBlank(url)) {
                    AppEngine.getInstance().getAppRequestManager().requestAppDetail(0, appId, taskListener);
                } else {
                    String host = QbUrlUtility.getHost(url);
                    if (host.equalsIgnoreCase("ext")) {
                        if (handleExtUrl(url, info.name, info.appId)) {
                            ;
                        }
                    } else {
                        AppEngine.getInstance().openUrl(url, (byte) 10, 33);
                    }
                }
            } else if (appType == 2) {
                // Type 2 without a package treats the URL's action as a tool toggle with no
                // parameter.
                handleToolAction(QbUrlUtility.getAction(url), null);
            }
        } else {
            // Unknown ids are looked up asynchronously. taskListener opens the URL if the reply
            // has app type 1 or 2.
            AppEngine.getInstance().getAppRequestManager().requestAppDetail(0, appId, taskListener);
        }
    }

    private static void openPluginUrl(String url) {
        // Both the URL and its action must be non-blank, otherwise nothing is launched.
        String openPara = QbUrlUtility.getAction(url);
        if (!TextUtils2.isBlank(url) && !TextUtils2.isBlank(openPara)) {
            launchPlugin(url, openPara);
        }
    }

    public static void launchPlugin(String url, String openPara) {
        // An installed plugin runs the URL directly. If the plugin is not installed, the flash
        // type still runs the URL, and every other type goes to processPlayerPlugin. openPara must
        // be non-null in that case.
        if (AppEngine.getInstance().getPluginEngine().isPluginInstall(openPara) && url != null) {
            AppEngine.getInstance().getPluginEngine().runApk(url, openPara);
        } else {
            if (openPara.equalsIgnoreCase("x-shockwave-flash")) {
                AppEngine.getInstance().getPluginEngine().runApk(url, openPara);
            } else {
                AppEngine.getInstance().getPluginEngine().processPlayerPlugin(openPara);
            }
        }
    }

    /**
     * Returns true when the URL was recognized and acted on. Returns false for blank input, input
     * with no qb form, a blank host or an unrecognized action.
     */
    public static boolean routeQbUrl(String url) {
        if (TextUtils2.isBlank(url)) {
            return false;
        }

        // check if is a qb://
        url = QbUrlUtility.getQbUrl(url);
        if (TextUtils2.isBlank(url)) {
            return false;
        }

        String host = QbUrlUtility.getHost(url);
        String action = QbUrlUtility.getAction(url);
        String para = QbUrlUtility.getPara(url);
        if (TextUtils2.isBlank(host)) {
            return false;
        }

        if (host.equalsIgnoreCase("app")) {
            if (TextUtils2.isBlank(action)) {
                return false;
            }

            // Any action other than id is itself treated as the plugin name. The id action needs a
            // parameter, parsed as an int with -1 for bad input. A non-numeric id therefore still
            // returns true but opens nothing, because openAppById ignores -1.
            if (!action.equalsIgnoreCase("id")) {
                openPluginUrl(url);
                return true;
            } else if (!TextUtils2.isBlank(para)) {
                openAppById(NumUtils.parseIntOrDefault(para, -1));
                return true;
            }
        } else if (host.equalsIgnoreCase("addon") || host.equalsIgnoreCase("player")) {
            if (!TextUtils2.isBlank(action)) {
                openPluginUrl(url);
                return true;
            }
        } else if (host.equalsIgnoreCase("ext")) {
            return handleExtUrl(url, "", -1);
        } else if (host.equalsIgnoreCase("plugin")) {
            return handleToolAction(action, para);
        } else if (url.startsWith("qb://sys-network-setting")) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If starting the activity fails, the error is logged and true is still returned.
            try {
                AppEngine.getInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else if (host.equals("setting")) {
            // The page is fetched or created before the action is checked. An unknown action
            // therefore returns false after the page already exists.
            SettingsPage settingsPage = (SettingsPage) AppEngine.getInstance().getPageManager().getOrCreatePage(108);
            if (TextUtils2.isBlank(action)) {
                AppEngine.getInstance().getPageManager().getPageOrDialog(108);
                return true;
            } else if (action.equalsIgnoreCase("account")) {
                settingsPage.switchSubView(0, -1, -1);
                return true;
            } else if (action.equalsIgnoreCase("skin")) {
                if (TextUtils2.isBlank(para)) {
                    // The second sub-view index is 1 when a skin parameter is given, otherwise 0.
                    settingsPage.switchSubView(1, 0, -1);
                } else {
                    settingsPage.switchSubView(1, 1, -1);
                }
                return true;
            } else if (action.equalsIgnoreCase("plugin")) {
                settingsPage.switchSubView(2, -1, -1);
                return true;
            } else if (action.equalsIgnoreCase("about")) {
                settingsPage.switchSubView(3, -1, -1);
                return true;
            }
        } else {
            // Other hosts become host/action, or just host when the action is blank, and are
            // matched by hash in handleViewAction. For example, host a with action b becomes a/b.
            String viewUrl = host;
            if (!TextUtils2.isBlank(action)) {
                viewUrl += ("/" + action);
            }
            return handleViewAction(viewUrl);
        }

        return false;
    }

    private static boolean handleToolAction(String action, String para) {
        if (TextUtils2.isBlank(action)) {
            return false;
        }

        // Each case is the hash value of an action name. The toggles read the current setting and
        // store its negation. Unmatched hashes return false.
        switch (hash(action)) {
            case 768427697: {
                final boolean isShowAddressBar = AppEngine.getInstance().getSettings().isBottomBarHidden();
                // The toolbar is restored only when a page view exists.
                AppEngine.getInstance().getSettings().setBottomBarHidden(!isShowAddressBar);
                if (AppEngine.getInstance().getPageManager().getPageView() != null) {
                    AppEngine.getInstance().getFullScreenController().restoreToolbar(true, -1);
                }
                return true;
            }
            case -1686198795:
                return true;

            case -1842494725:
            {
                final boolean isNightMode = AppEngine.getInstance().getSettings().isNightMode();
                AppEngine.getInstance().getSettings().setNightMode(!isNightMode);
                // The new mode goes to both the stored setting and the page manager.
                AppEngine.getInstance().getPageManager().setNightMode(!isNightMode);
            }
            return true;
            case 893095637: {
                BrowserCore browserCore = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
                // Selection mode is entered only for a TabPageView that reports a web page. In
                // every other case the action is still reported as handled.
                if (browserCore instanceof TabPageView && browserCore.isWebPage()) {
                    TabPageView tabPageView = (TabPageView) browserCore;
                    tabPageView.enterSelectionMode();
                }
                return true;
            }
            case -1735453989:

                return true;
            case 1392222180:
            {
                final boolean isLoadImage = AppEngine.getInstance().getSettings().isImageLoadEnabled();
                AppEngine.getInstance().getSettings().setImageLoadEnabled(!isLoadImage);
                // The toast shows the new state: a previous value of true means images are now
                // off.
                if (isLoadImage) {
                    ToastUtils.show(R.string.images_off, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(R.string.images_on, Toast.LENGTH_SHORT);
                }
            }
            return true;

            case -177369348:
                return true;
            case -1708558497:
                BrowserCore browserCore = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
                // Sharing needs a secure page that has share parameters. Otherwise nothing
                // happens, but true is still returned.
                if (browserCore != null && browserCore.isSecure() && browserCore.getShareParams() != null) {
                    AppEngine.getInstance().share(browserCore.getShareParams());
                }
                return true;
            case 2134210586:
            {
                final boolean isPreloadConnect = AppEngine.getInstance().getSettings().isPreloadEnabled();
                AppEngine.getInstance().getSettings().setPreloadEnabled(!isPreloadConnect);
                // A toast appears only when preload is switched off.
                if (isPreloadConnect) {
                    ToastUtils.show(R.string.preload_off, Toast.LENGTH_SHORT);
                }
            }
            return true;
            case -1500291986:
            {
                final boolean isSwipeEnable = AppEngine.getInstance().getSettings().isSwipeEnabled();
                AppEngine.getInstance().getSettings().setSwipeEnabled(!isSwipeEnable);
                // Pages are refreshed after the flip. A toast then reports the new state, off when
                // it was previously on.
                AppEngine.getInstance().refreshPages(true, false);
                if (isSwipeEnable) {
                    ToastUtils.show(R.string.swipe_off, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(R.string.swipe_on, Toast.LENGTH_SHORT);
                }
            }
            return true;
            case 1049973168:
                if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().isPrivate()) {
                }
                return true;
        }

        return false;
    }

    /**
     * Only the qrcode and search actions are handled. Any other action returns false.
     */
    private static boolean handleExtUrl(String url, String name, int appId) {
        if (TextUtils2.isBlank(url)) {
            return false;
        }

        String viewUrl = QbUrlUtility.getAction(url);
        if (viewUrl.equalsIgnoreCase("qrcode")) {
            AppEngine.getInstance().getIntentHandler().launchScanner();
        } else if (viewUrl.equalsIgnoreCase("search")) {
            AppEngine.getInstance().getPageManager().getPageOrDialog(105);
        } else {
            return false;
        }

        return true;
    }

    private static boolean handleViewAction(String viewUrl) {
        if (TextUtils2.isBlank(viewUrl)) {
            return false;
        }

        // Each case opens a page or menu and records a behavior count. Unmatched hashes return
        // false.
        switch (hash(viewUrl)) {
            case 880035944:
                AppEngine.getInstance().getBookmarkManager().showMenu(7);
                EngineManager.getInstance().getStatCollector().countBehavior(15);
                return true;
            case -773706716:
                // While the current tab has video, this toolbar mode switch is blocked with a
                // toast but still reported as handled.
                if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().hasVideo()) {
                    ToastUtils.show(R.string.video_playing_action_blocked, Toast.LENGTH_SHORT);
                    return true;
                }

                AppEngine.getInstance().getPageManager().getPageView().setToolbarMode((byte) 1);
                EngineManager.getInstance().getStatCollector().countBehavior(29);
                return true;
            // Favorites and downloads open as pages with a bundle that names the type and the tab
            // index. The paired cases differ only in that index.
            case -385556300:
            {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "FAVORITE");
                bundle.putInt("FAVORITE_TAB_TYPE", 1);
                AppEngine.getInstance().getPageManager().createPageWithBundle(103, bundle);
                EngineManager.getInstance().getStatCollector().countBehavior(11);
                return true;
            }
            case -442318584:
            {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "DOWNLOAD");
                bundle.putInt("DOWNLOAD_TAB_TYPE", 0);
                AppEngine.getInstance().getPageManager().createPageWithBundle(106, bundle);
                EngineManager.getInstance().getStatCollector().countBehavior(18);
                return true;
            }
            case -1186732725:
            {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "DOWNLOAD");
                bundle.putInt("DOWNLOAD_TAB_TYPE", 1);
                AppEngine.getInstance().getPageManager().createPageWithBundle(106, bundle);
                EngineManager.getInstance().getStatCollector().countBehavior(18);
                return true;
            }
            case 85957680:
                AppEngine.getInstance().getPageManager().getPageOrDialog(108);
                EngineManager.getInstance().getStatCollector().countBehavior(17);
                return true;
            case 1242182262:
            {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "FAVORITE");
                bundle.putInt("FAVORITE_TAB_TYPE", 0);
                AppEngine.getInstance().getPageManager().createPageWithBundle(103, bundle);
                EngineManager.getInstance().getStatCollector().countBehavior(11);
                return true;
            }
            // Same video check as above, then toolbar mode 3 instead of 1.
            case -1285666136:
                if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().hasVideo()) {
                    ToastUtils.show(R.string.video_playing_action_blocked, Toast.LENGTH_SHORT);
                    return true;
                }
                AppEngine.getInstance().getPageManager().getPageView().setToolbarMode((byte) 3);
                EngineManager.getInstance().getStatCollector().countBehavior(28);
                return true;
        }

        return false;
    }
}
