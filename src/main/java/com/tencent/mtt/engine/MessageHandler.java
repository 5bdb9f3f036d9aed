/*
 * Handler that maps each message code to a browser action: opening URLs in pages, showing the tab
 * switcher, menus and full screen, pushing settings to every TabPageView, showing dialogs, toasts
 * and push tips, sending SMS, and shutting down. Each case reads msg.obj, arg1, arg2 or the data
 * bundle in its own way, so a sender must supply the types its case casts to, or the cast fails.
 * Codes with no case are ignored.
 */
package com.tencent.mtt.engine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.http.FormField;
import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.engine.push.pushchannel.PushHeader;
import com.tencent.mtt.engine.push.pushchannel.PushMessageReceiver;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.download.DownloadManagerDialog;
import com.tencent.mtt.ui.tip.TipHelper;
import com.tencent.mtt.ui.dialog.OldVersionChecker;
import com.tencent.mtt.ui.dialog.SidInvaidDialog;
import com.tencent.mtt.userdata.SidEntry;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog2.BaseDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class MessageHandler extends Handler {
    final AppEngine engine;

    MessageHandler(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msgContent) {
        switch (msgContent.what) {
        case 116:
            String action = (( Intent ) msgContent.obj).getAction();
            if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                break;
            }
            if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
                break;
            }
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                break;
            }
            break;
        // obj is the URL string; it opens with type 0.
        case 49:
            String urlStr = (String) msgContent.obj;
            engine.getPageManager().openUrlWithType(urlStr, (byte) 0);
            break;
        case 6:
            engine.showTabSwitcher();
            break;
        case 7:
            engine.refreshHost();
            break;
        case 51:
            String filePath = (String) msgContent.obj;
            FileUtils.scanMediaFile(new File(filePath), false);
            break;
        case 202:
            engine.getFullScreenController().restoreToolbar(true, -1);
            break;
        // obj is the URL, arg1 is the page type cut to a byte, and arg2 equal to 1 marks a
        // bookmark; both calls pass false as the third argument.
        case 2:
            String url1 = (String) msgContent.obj;
            byte type1 = (byte) msgContent.arg1;
            boolean isBookmark = (msgContent.arg2 == 1);
            PageManager pageManager1 = engine.getPageManager();
            Bundle bundle1 = msgContent.getData();
            if (bundle1 != null)
                pageManager1.openUrlWithBundleAndFlags(url1, type1, false, isBookmark, bundle1);
            else
                pageManager1.openUrl(url1, type1, false, isBookmark);
            break;
        // Like case 2 but without the bookmark flag; the data bundle is handed on as it is.
        case 1:
    		String url2 = (String) msgContent.obj;
    		byte type2 = (byte) msgContent.arg1;
    		PageManager pageManager2 = engine.getPageManager();
    		Bundle bundle2 = msgContent.getData();
    		pageManager2.openUrlWithBundle(url2, type2, bundle2);
    		break;
        // Opens by type alone when no bundle is attached, otherwise with the bundle.
        case 33:
            String url3 = (String) msgContent.obj;
            byte type3 = (byte) msgContent.arg1;
            PageManager pageManager3 = engine.getPageManager();
            Bundle bundle3 = msgContent.getData();
            if (bundle3 == null) {
                pageManager3.openUrlWithType(url3, type3);
            } else {
                pageManager3.openUrlWithBundle(url3, type3, bundle3);
            }
            break;
        // Type 19 restores a tab: a blank page is created and added, a BrowserTab reloads its
        // state from the bundle, and the URL is counted by type in statistics. Any other type
        // opens the URL with both flags true.
        case 15:
            String url4 = (String) msgContent.obj;
            byte type4 = (byte) msgContent.arg1;
            PageManager pageManager4 = engine.getPageManager();
            Bundle bundle4 = msgContent.getData();
            if (type4 == 19) {
                HostController host = pageManager4.createBlankPage();
                pageManager4.addPage(host);
                if (host instanceof BrowserTab) {
                    (( BrowserTab ) host).restoreState(bundle4);
                }
                EngineManager.getInstance().getStatCollector().recordByType(url4, type4);
            } else {
                pageManager4.openUrlWithBundleAndFlags(url4, type4, true, true, bundle4);
            }
            break;
        case 9:
            engine.openToolbarMenu();
            break;
        case 8:
            engine.reloadCurrentTab();
            break;
        // obj is the text shown as the alert's only item, with the OK string as the button label;
        // the listener gets this handler and the dialog.
        case 38:
            String message = (String) msgContent.obj;
            ActionDialog alert = new ActionDialog(engine.getActivity(), null,
                    ResourceUtils.getString(R.string.button_ok_text), ButtonStyle.GREEN, null, ButtonStyle.GREY);
            alert.addTextItem(message);
            // The dialog is set up and then shown here.
            alert.setButtonListener(new DismissClickListener(this, alert));
            alert.show();
            break;
        // obj must be a HashMap with title, url, refererUrl and source entries.
        case 117:
            @SuppressWarnings("unchecked")
            HashMap<String, String> params = (HashMap<String, String>) msgContent.obj;
            String title = params.get("title");
            String url = params.get("url");
            String refererUrl = params.get("refererUrl");
            // Integer.valueOf throws NumberFormatException when source is missing or is not a
            // decimal integer, and the rest of the case is then skipped.
            int source = Integer.valueOf(params.get("source"));
            SidEntry current = engine.getUserManager().getCurrentUserInfo();
            // The favorite is sent and confirmed with a toast only for a logged-in user with
            // current info; the snapshot steps below run either way.
            if ((engine.getUserManager().isLoggedIn()) && (current != null)) {
                EngineManager.getInstance().getWupManager()
                        .addFavorite(title, url, refererUrl, current.sid, source);
                ToastUtils.show(ResourceUtils.getString(R.string.favorite_added), 0);
            }
            SnapshotManager snapMgr = engine.getSnapshotManager();
            if (!snapMgr.existsInDb(9560)) {
                snapMgr.removeEntry(9560, false);
            }
            snapMgr.requestIcon(9563);
            break;
        // Code 133 turns full screen on and code 118 turns it off.
        case 133:
            engine.applyFullScreen(true);
            break;
        case 118:
            engine.applyFullScreen(false);
            break;
        // Enables zoom on the current tab and disables it on every other page; the current tab is
        // fetched again on each pass.
        case 233:
            HostController coreHost = null;
            List<HostController> hosts = engine.getPageManager().getPageList();
            for (int iHost = 0; iHost < hosts.size(); iHost++) {
                HostController h = hosts.get(iHost);
                coreHost = engine.getPageManager().getPageView().getCurrentTab();
                if (h == coreHost) {
                    h.setZoomEnabled(true);
                } else {
                    h.setZoomEnabled(false);
                }
            }
            break;
        case 37:
            DownloadManagerDialog dialog = ( DownloadManagerDialog )engine.getPageManager()
                    .getPageOrDialog(106);
            break;
        // Queued downloads start only at start stage 2; at any other stage the method returns at
        // once.
        case 56:
            int stage = MainPresenter.getStartStage();
            if (stage != 2) {
                return;
            }
            engine.getDownloadManager().startQueued();
            break;
        // obj is the URL that is copied to the clipboard.
        case 54:
            String currentUrl = (String) msgContent.obj;
            engine.getClipboardManager().setText(currentUrl);
            break;
        case 55:
            break;
        // obj is an SMS URL; when UrlUtils finds a body, it goes in the sms_body extra. Only a
        // non-null URL is sent, and if no app handles ACTION_SENDTO, a toast is shown and the
        // exception goes no further.
        case 40:
            String smsUrl = (String) msgContent.obj;
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            Uri uri = UrlUtils.toUri(smsUrl);
            if (smsUrl != null) {
                smsIntent.setData(uri);
                String smsBody = UrlUtils.getSmsBody(smsUrl);
                if (smsBody != null) {
                    smsIntent.putExtra("sms_body", smsBody);
                }
                try {
                    engine.getContext().startActivity(smsIntent);
                } catch (ActivityNotFoundException exception) {
                    ToastUtils.show(R.string.no_app_for_action, 1);
                }
            }
            break;
        // Resets the user state before showing SidInvaidDialog.
        case 50:
            engine.getUserManager().reset();
            SidInvaidDialog.show(engine.getActivity());
            break;
        // Pushes the password-saving setting to each page whose core is a TabPageView; other cores
        // are skipped.
        case 113:
            List<HostController> pages113 = engine.getPageManager().getPageList();
            for (int iPage = 0; iPage < pages113.size(); iPage++) {
                BrowserCore tabView = pages113.get(iPage).getBrowserCore();
                if (tabView instanceof TabPageView) {
                    int savePasswordMode = engine.getSettings().getSavePasswordMode();
                    // Mode 3 turns saving off; any other mode, such as 0 or 1, turns it on.
                    boolean isSavePassword = (savePasswordMode != 3) ? true : false;
                    (( TabPageView ) tabView).setSavePassword(isSavePassword);
                }
            }
            break;
        // Applies the view-mode setting as the user agent of each TabPageView page.
        case 114:
            List<HostController> pages114 = engine.getPageManager().getPageList();
            for (int iPage = 0; iPage < pages114.size(); iPage++) {
                BrowserCore tab = pages114.get(iPage).getBrowserCore();
                if (tab instanceof TabPageView) {
                    int mode = engine.getSettings().getViewMode();
                    (( TabPageView ) tab).applyUserAgent(mode);
                }
            }
            break;
        case 115:
            engine.getSkinManager().applyCurrentSettings();
            break;
        // Cases 53, 22 and 19 follow the same pattern: read one setting and apply it to each page
        // whose core is a TabPageView.
        case 53:
            List<HostController> pages53 = engine.getPageManager().getPageList();
            for (int iPage = 0; iPage < pages53.size(); iPage++) {
                BrowserCore tab = pages53.get(iPage).getBrowserCore();
                boolean isRemember = engine.getSettings().isRememberScale();
                if (tab instanceof TabPageView) {
                    (( TabPageView ) tab).setRememberScale(isRemember);
                }
            }
            break;
        case 22:
            List<HostController> pages22 = engine.getPageManager().getPageList();
            for (int iPage = 0; iPage < pages22.size(); iPage++) {
                BrowserCore tab = pages22.get(iPage).getBrowserCore();
                boolean isUnderline = engine.getSettings().isUnderline();
                if (tab instanceof TabPageView) {
                    (( TabPageView ) tab).setUnderline(isUnderline);
                }
            }
            break;
        case 19:
            List<HostController> pages19 = engine.getPageManager().getPageList();
            for (int iPage = 0; iPage < pages19.size(); iPage++) {
                BrowserCore tab = pages19.get(iPage).getBrowserCore();
                if (tab instanceof TabPageView) {
                    (( TabPageView ) tab).onUrlChanged(engine.getSettings().getHomeUrl());
                }
            }
            break;
        case 5:
            engine.setMenuVisible(false);
            break;
        // obj must be a boxed Byte; a null obj throws on unboxing.
        case 4:
            byte state = (Byte) msgContent.obj;
            engine.applyPageMode(state);
            break;
        // obj is a FormField: name is the URL, body is the request data, index is the target page
        // id, and isFile becomes the last flag of openUrlInPage.
        case 3:
            FormField field = (FormField) msgContent.obj;
            String strUrl = field.name;
            RequestBody data = field.body;
            int mainPageId = field.index;
            boolean bPassiveMessage = field.isFile;
            engine.getPageManager().openUrlInPage(mainPageId, strUrl, data, bPassiveMessage);
            break;
        case 13:
            if (engine.getPageManager() != null) {
                engine.getPageManager().getPageOrDialog(105);
            }
            break;
        case 39:
            ConfigFlags cf = new ConfigFlags();
            if (msgContent.arg1 == 0) {
                cf.setEnabled(false);
            }
            if (msgContent.arg1 == 1) {
                cf.setEnabled(true);
            }
            break;
        // An arg1 of 0 means enabled; any other value, for example 1, passes false.
        case 21:
            boolean enabled = (msgContent.arg1 == 0) ? true : false;
            engine.getViewRefreshManager().refreshViews(enabled);
            break;
        // Shutdown order: dismiss dialogs, then try to clear the temporary share directory
        // (failures are only logged), then finish the activity, then stop the download service.
        case 999:
            BaseDialog.dismissAll();
            try {
                FileUtils.clearDirectory(FileUtils.getTempShareDir());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            ((Activity) engine.getActivity()).finish();
            engine.stopDownloadService(null);
            break;
        case 131:
            OldVersionChecker.checkOldVersions();
            break;
        case 132:
            engine.getSettings().applySettings();
            break;
        // Same effect as case 233: only the current tab keeps zoom enabled.
        case 130:
            List<HostController> hos = engine.getPageManager().getPageList();
            for (int i = 0; i < hos.size(); i++) {
                HostController h = hos.get(i);
                boolean isActive = false;
                isActive = (h == engine.getPageManager().getPageView().getCurrentTab()) ? true : false;
                h.setZoomEnabled(isActive);
            }
            break;
        case 345:
            // A push message came in: the tips the push receiver queued are shown.
            for (CustomActionListener listener : engine.getBroadcastReceiver().stateListeners) {
                if (listener instanceof PushMessageReceiver) {
                    // pollTip is called until it returns null, and each tip it returns is shown
                    // with its name, label and index.
                    for (PushHeader tip = ((PushMessageReceiver) listener).pollTip(); tip != null; tip = ((PushMessageReceiver) listener).pollTip()) {
                        TipHelper.showPushTip(tip.name, tip.label, tip.index);
                    }
                }
            }
            break;
        // Ends the app's own process at once, without the cleanup that code 999 does.
        case 997:
            android.os.Process.killProcess(android.os.Process.myPid());
            break;
        default:
            break;
        }
    }
}
