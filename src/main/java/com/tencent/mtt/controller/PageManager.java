/*
 * Keeps the browser's tabs and the dialog pages shown over them for one Activity. Tabs
 * (HostController) sit in pageList in display order and in pageMap by tab id, currentPageId marks
 * the one in front, and the WebPageLayout pageView hosts them. Dialog pages are built on demand by
 * createPage, cached in dialogMap by page id, and pageIdStack records the order they were shown.
 * The openUrl family decides whether a URL opens a new tab or replaces the current tab's page, and
 * the load itself is posted to a Handler. init() must run after the constructor and before any tab
 * or dialog call, because it creates pageMap, pageView and dialogMap.
 */
package com.tencent.mtt.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
import com.tencent.mtt.barcode.QrCodeDialog;
import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.bookmark2.BookmarkDialog;
import com.tencent.mtt.bookmark2.BookmarkEditPage;
import com.tencent.mtt.bookmark2.FavoritesPage;
import com.tencent.mtt.bookmark2.FuncPanelDialog;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.dialog.BeginnerGuideDialog;
import com.tencent.mtt.dialog2.DialogCallback;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.ConfigFlags;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PackageRemoveListener;
import com.tencent.mtt.engine.clipboard.ClipboardManagerImpl;
import com.tencent.mtt.engine.entrystat.EntryPvManager;
import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.skin.SkinManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.extension.QbUrlUtility;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.hosts.HostWhitelist;
import com.tencent.mtt.hotword.HotWordDialog;
import com.tencent.mtt.plugin.grid.PluginMenuDialog;
import com.tencent.mtt.preview.TabSwitchDialog;
import com.tencent.mtt.suggest.SourceSelectDialog;
import com.tencent.mtt.suggest.SuggestDialog;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.home.TransitionDialog;
import com.tencent.mtt.ui.addlink.AddFastLinkDialog;
import com.tencent.mtt.ui.debug.DebugWindow;
import com.tencent.mtt.ui.dialog.MttDialog;
import com.tencent.mtt.ui.download.BatchDownloadSelectWindow;
import com.tencent.mtt.ui.download.DownloadManagerDialog;
import com.tencent.mtt.ui.download.DownloadSelectWindow;
import com.tencent.mtt.ui.download.FileInfoDialog;
import com.tencent.mtt.ui.download.SoftAnalyseDialog2;
import com.tencent.mtt.ui.download.SoftAnalyseDialog;
import com.tencent.mtt.view.dialog.EditDialog;
import com.tencent.mtt.view.dialog.TextInputDialog;
import com.tencent.mtt.view.dialog2.ActionSheetDialog;
import com.tencent.mtt.view.dialog2.BaseDialog;
import com.tencent.mtt.view.dialog2.ManagedDialog;
import com.tencent.mtt.view.dialog2.MenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PageManager implements Shutdownable, PackageRemoveListener
{
    public static int     pageIdBase = 1001;
    public static int     defaultPageId = 0;
    /**
     * Tab id of the tab in front. It is set when a tab is opened in the foreground, switched to or
     * shown by addPageAndShow, and closePage moves it to a neighbouring tab when the current one
     * closes.
     */
    int currentPageId;
    /**
     * Tabs in display order. Its size feeds isPageLimitReached and the toolbar count, and
     * getPageList may move the current tab inside it.
     */
    protected Vector      pageList;
    /**
     * Created in init(). attachView adds it to the app container only when the first tab is added.
     */
    WebPageLayout pageView;

    private Activity activity;

    /**
     * BaseDialogs registered through addDialog, with no duplicates and the most recently added
     * last. onSizeChanged calls onPrepare on them from newest to oldest.
     */
    private ArrayList dialogList;

    /**
     * Maps a dialog page id to its cached SyncListener. An entry is removed by closePage or
     * onDialogDismissed, so the next showPage builds a fresh instance.
     */
    private Map dialogMap;

    /**
     * Integer page ids of the dialog pages shown, oldest first, so the last entry is the top page.
     * Removals use Integer.valueOf so that List.remove(Object) runs and not remove(int index).
     */
    private ArrayList pageIdStack;



    /**
     * Registered on the bookmark URI in the constructor and unregistered in shutdown().
     */
    private ContentObserver contentObserver;
    /**
     * Bound to the thread that built this object; tab loads and tab switches are posted to it so
     * they run after the current call returns.
     */
    private Handler handler;

    /**
     * When non-null, floatDialog, currentDialog and popupDialog are laid out again by
     * onSizeChanged; currentDialog is set through setDialog.
     */
    private MttDialog floatDialog;
    private MttDialog currentDialog;
    private MttDialog popupDialog;


    /**
     * Last size passed to onSizeChanged. Both fields start at 0, so the first non-zero size always
     * counts as a change.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Builds the lists and listeners only; pageMap, pageView and dialogMap stay null until init()
     * runs.
     */
    public PageManager(Activity activity)
    {
        dialogList = new ArrayList();


        pageIdStack = new ArrayList();
        this.activity = activity;



        handler = new Handler();

        contentObserver = new SettingsObserver(this, new Handler());

        pageList = new Vector();

        // With notifyForDescendants set to true, changes under any URI below the bookmark URI also
        // reach the observer.
        AppEngine.getInstance().getContext().getContentResolver().registerContentObserver(
            BookmarkUris.BOOKMARK_URI, true, contentObserver);

        // Registers this object with the engine's broadcast receiver; accepts() below handles the
        // phone-state intent.
        AppEngine.getInstance().getBroadcastReceiver().addConnectionListener(this);
    }


    /**
     * Chooses the HomePage mode for a new tab from the URL's action and the open type, and the
     * order of the tests decides ties. For example, type 19 with a "search" action returns
     * MODE_HOME because the type-19 test comes before the search test. A search URL under a type
     * that isTypeEighteen accepts gives MODE_NAV, and anything that matches no test falls through
     * to MODE_NAV.
     */
    private byte resolveUrlType(final String url, final byte type)
    {
        boolean isSearch = false;
        // The literal goes first, so a null action compares as false instead of throwing.
        if ("search".equalsIgnoreCase(QbUrlUtility.getAction(url)))
        {
            isSearch = true;
        }
        if (MainPresenter.isTypeEighteen(type) && !isSearch)
        {
            return HomePage.MODE_HOME;
        }
        if (type == 19)
        {
            return HomePage.MODE_HOME;
        }
        if (isSearch)
        {
            return HomePage.MODE_NAV;
        }
        if (MainPresenter.isSpecialStatus(type))
        {
            return HomePage.MODE_QUICK_LINK;
        }
        return HomePage.MODE_NAV;
    }

    /**
     * 创建新页面
     */
    private SyncListener createPage(int pageId, Bundle bundle, Object id)
    {
        // Reuses the instance cached in dialogMap, or builds and caches one for the ids listed
        // below. An id with no case and no cache entry returns null, and showPage then shows
        // nothing.
        SyncListener bundleProcessor = (SyncListener) dialogMap.get(pageId);

        switch (pageId)
        {
        case 105:
            if (bundleProcessor == null)
            {
                bundleProcessor = new HotWordDialog(this.activity);
                dialogMap.put(105, bundleProcessor);
            }
            break;

        case 102: // 到达搜索界面
            if (bundleProcessor == null)
            {
                bundleProcessor = new SuggestDialog(this.activity);
                dialogMap.put(102, bundleProcessor);
            }
            break;

        case 103: // 用户数据的界面
            // The stat here, and in the other reporting cases, is sent on every call for this id,
            // whether or not the cached dialog is reused.
            StatsReporter.getInstance().report("Bookmark页");
            if (bundleProcessor == null)
            {
                bundleProcessor = new BookmarkDialog(this.activity);
                dialogMap.put(103, bundleProcessor);
            }
            break;

        case 106:
            StatsReporter.getInstance().report("下载管理 Downloads -〉Downloads");
            if (bundleProcessor == null)
            {
                bundleProcessor = new DownloadManagerDialog(this.activity);
                dialogMap.put(106, bundleProcessor);
            }
            break;

        case 107:
            StatsReporter.getInstance().report("下载发起界面");
            if (bundleProcessor == null)
            {
                bundleProcessor = new DownloadSelectWindow(this.activity);
                dialogMap.put(107, bundleProcessor);
            }
            break;

        case 108:
            StatsReporter.getInstance().report("setting界面");
            if (bundleProcessor == null)
            {
                bundleProcessor = new SettingsPage(this.activity);

                dialogMap.put(108, bundleProcessor);
            }

            break;

        case 119:
            if (bundleProcessor == null)
            {
                bundleProcessor = new BookmarkEditPage(this.activity);

                dialogMap.put(119, bundleProcessor);
            }
            break;
        case 109:
            if (bundleProcessor == null)
            {
                // Fully qualified because a different class named MenuDialog is imported from
                // view.dialog2.
                bundleProcessor = new com.tencent.mtt.ui.download.MenuDialog(this.activity);

                dialogMap.put(109, bundleProcessor);
            }
            break;
        case 126:
            if (bundleProcessor == null)
            {
                bundleProcessor = new FavoritesPage(this.activity);

                dialogMap.put(126, bundleProcessor);
            }
            break;

        case 125:
            if (bundleProcessor == null)
            {
                bundleProcessor = new FuncPanelDialog(this.activity);

                dialogMap.put(125, bundleProcessor);
            }
            break;

        case 112:
            if (bundleProcessor == null)
            {
                bundleProcessor = new SoftAnalyseDialog2(this.activity);

                dialogMap.put(112, bundleProcessor);
            }
            break;

        case 153:
            if (bundleProcessor == null)
            {
                // Another MenuDialog class, from the dialog package, also kept apart from the
                // imported one by its full name.
                bundleProcessor = new com.tencent.mtt.dialog.MenuDialog(this.activity, null);

                dialogMap.put(153, bundleProcessor);
            }
            break;

        case 154:
            if (bundleProcessor == null)
            {
            	bundleProcessor = new DebugWindow(this.activity);
                dialogMap.put(154, bundleProcessor);

            }
            break;

        case 121:
            if (bundleProcessor == null)
            {
            	bundleProcessor = new SoftAnalyseDialog(this.activity);
            	dialogMap.put(121, bundleProcessor);
            }
            break;
        case 120:
            if (bundleProcessor == null)
            {
                bundleProcessor = new FileInfoDialog(this.activity);
                dialogMap.put(120, bundleProcessor);

            }
            break;
        case 122:
            if (bundleProcessor == null)
            {
                bundleProcessor = new BatchDownloadSelectWindow(this.activity);
                dialogMap.put(122, bundleProcessor);

            }
            break;
        case 115:
            if (bundleProcessor == null)
            {
                bundleProcessor = new TextInputDialog(this.activity);
                dialogMap.put(115, bundleProcessor);

            }
            break;
        case 117:
            if (bundleProcessor == null)
            {
                bundleProcessor = new QrCodeDialog(this.activity);
                dialogMap.put(117, bundleProcessor);
            }
            break;
        case 124:
            if (bundleProcessor == null)
            {
                bundleProcessor = new SourceSelectDialog(this.activity);
                dialogMap.put(124, bundleProcessor);
            }
            break;
        case 127:
            if (bundleProcessor == null)
            {
                bundleProcessor = new ActionSheetDialog(this.activity);
                dialogMap.put(127, bundleProcessor);
            }
            break;

        case 3000:
            if (bundleProcessor == null)
            {
                bundleProcessor = new EditDialog(this.activity);
                dialogMap.put(3000, bundleProcessor);
            }
            break;
        case 152:
            if (bundleProcessor == null)
            {
                bundleProcessor = new BeginnerGuideDialog(this.activity);
                dialogMap.put(152, bundleProcessor);
            }
            break;

        case 155:
            StatsReporter.getInstance().report("添加快链页面");
            if (bundleProcessor == null)
            {
                bundleProcessor = new AddFastLinkDialog(this.activity);
                dialogMap.put(155, bundleProcessor);
            }
            break;
            
        }

        return bundleProcessor;
    }

    private void postLoad(final String url, final byte type,final HostController workspace)
    {
        // Posting defers the load to a later turn of the message loop, so the caller finishes
        // adding and showing the tab before it starts. SaveRunnable gets this manager, the tab,
        // the URL and the type.
        this.handler.post(new SaveRunnable(this, workspace, url, type));
    }

    /**
     * Reloads the tab's current URL with type 0, and only when reload is true. A null tab, a
     * missing BrowserCore or a blank URL leaves the tab untouched.
     */
    private void refreshPage(boolean reload, HostController workspace) {

        if (workspace != null) {
            BrowserCore view = workspace.getBrowserCore();
            if (view!=null) {
                String realUrl = view.getUrl();
                if (!TextUtils2.isBlank(realUrl))
                    if (reload) {
                        workspace.loadUrl(realUrl, (byte) 0x0, false);
                    }
            }
        }
    }
    /**
     * Every BaseDialog in the array is asked to refocus. Those that are showing, except
     * SettingsPage, also get the current theme and an invalidated decor view so they redraw.
     * Objects of other types are skipped.
     */
    private void invalidateDialogs(Object[] dialogs)
    {
        for (Object o : dialogs)
        {
            if (o instanceof BaseDialog)
            {
                BaseDialog dialog = (BaseDialog) o;
                dialog.requestRefocus();

                if (!(dialog instanceof SettingsPage) && dialog.isShowing())
                {
                    dialog.onSkinChanged(
                        AppEngine.getInstance().getSettingsStore().getCurrentTheme());
                    dialog.getWindow().getDecorView().invalidate();
                }
            }
        }
    }

    private SyncListener getPage(int pageId, Bundle bundle)
    {
        return this.createPage(pageId, bundle, null);
    }

    private void updatePageCount()
    {
        // Called after each add and remove, so the toolbar figure follows pageList.size().
        this.pageView.setToolbarProgress(this.pageList.size());
    }

    public int getCurrentPageIndex()
    {
        // Returns -1 when the current tab is not in pageList.
        return this.pageList.indexOf(this.pageMap.get(this.currentPageId));
    }

    public int openUrl(String url, byte type, boolean isPost, boolean unused)
    {
        // Same as openUrlWithSource with an empty source.
        return openUrlWithSource(url, type, isPost, unused, "");
    }

    /**
     * Returns the id of the tab that received the URL, or -1 after a toast when the tab limit is
     * reached. A new tab is made when pageList is empty, when there is no current tab, or when the
     * current tab isSelectable(). In every other case the URL goes into the current tab through
     * openUrlWithType. Because && binds tighter than ||, the first condition reads as (pageList !=
     * null && size == 0).
     */
    public int openUrlWithSource(String url, byte type, boolean isPost, boolean unused, String source)
    {
        int tabId;
        if (isPageLimitReached())
        {
            ToastUtils.show(R.string.tab_limit_reached, 0);
            tabId = -1;
        }
        else
        {
            // With isPost false the open is a foreground one, so open dialogs and dropdowns close
            // first; plugin dialogs close in both cases.
            if (!isPost)
            {
                closeAllDialogs();
                hideDropdowns();
            }

            closeAllPluginDialogs();

            HostController tab = null;
            if (this.pageList != null
                && this.pageList.size() == 0
                || pageView.getCurrentTab() == null
                || pageView.getCurrentTab() != null && pageView.getCurrentTab().isSelectable())
            {
                tab = createPageOfType(resolveUrlType(url, type));
                tab.setPageType(type);

                // A tab for a URL that UrlUtils.isQbUrl accepts is not passed to addPage, so it
                // stays out of pageList and pageMap and does not count toward the 12-tab limit.
                if (!UrlUtils.isQbUrl(url))
                {
                    addPage(tab);
                }

                // For type 18 the parent is read before the new tab is put in front, so it is the
                // tab that was showing.
                if (type == 18)
                {
                    HostController currWorkspace = getPageView().getCurrentTab();
                    if (currWorkspace != null)
                    {
                        tab.setParentTabId(currWorkspace.getTabId());
                    }
                }

                EngineManager.getInstance().getStatCollector().recordByType(url, type);
                EntryPvManager.getInstance().recordPv(type, source, url);

                if (!isPost)
                {
                    // currentPageId points at the new tab before its load is posted and before
                    // pageView shows it.
                    currentPageId = tab.getTabId();
                    postLoad(url, type, tab);
                    final HostController cur =
                        pageView.getCurrentTab();

                    // When a BrowserTab is showing, its page animation is stopped and the switch
                    // is posted as an ApplyRunnable. With any other tab type the new tab is put in
                    // front at once.
                    if (cur instanceof BrowserTab)
                    {
                        ((BrowserTab) cur).stopPageAnimation();
                        final HostController t = tab;

                        this.handler.post(new ApplyRunnable(this, t));

                    }
                    else
                        {
                            pageView.setCurrentTab(tab);
                        }

                }
                else
                {
                    // Background open: the tab loads but is not shown, and the page_open_failed
                    // toast appears unless the type is 19.
                    postLoad(url, type, tab);

                    if (type != 19)
                    {
                        ToastUtils.show(R.string.page_open_failed,0);
                    }
                }

                tabId = tab.getTabId();

            }
            else
            {
                // The current tab is not null on this path, so openUrlWithType either loads in
                // place or, by openUrlWithAppId's rules, calls openUrl again. The id returned is
                // that of whichever tab is current afterwards.
                openUrlWithType(url, type);
                tabId = getPageView().getCurrentTab().getTabId();
            }
        }

        return tabId;
    }

    /**
     * Opens a NAV-mode BrowserTab and feeds it the URL and RequestBody through loadHtmlContent. A
     * foreground open shows the tab at once, and a background one only registers it. Returns -1 at
     * the tab limit.
     */
    public int openWithCallback(String url, RequestBody callback, boolean isPost, boolean unused)
    {
        int tabId;
        if (isPageLimitReached())
        {
            ToastUtils.show(R.string.tab_limit_reached, 0);
            tabId = -1;
        }
        else
        {
        	BrowserTab tab = new BrowserTab(this.activity,getPageView(), HomePage.MODE_NAV);

            if (!isPost)
            {
                addPageAndShow(tab, false);
            }
            else
                {
                    addPage(tab);
                }

            tab.loadHtmlContent(url, callback);

            tabId = tab.getTabId();
        }

        return tabId;
    }

    /**
     * Tab id to HostController, created in init(). closePage treats ids of 1000 and above as keys
     * of this map.
     */
    private Map pageMap;

    /**
     * The HOME-mode tab is not registered; callers pass it to addPage or addPageAndShow.
     */
    public HostController createBlankPage()
    {
        return new BrowserTab(this.activity, getPageView(),HomePage.MODE_HOME);
    }

    /**
     * The one caller in this class passes a HomePage mode from resolveUrlType. The tab is not
     * registered until addPage.
     */
    public HostController createPageOfType(final byte type)
    {    	
            return new BrowserTab(this.activity, getPageView(),type);
    }

    /**
     * 根据页面ID得到页面实例
     */
    public HostController getPageById(int id)
    {
        // Returns null for an id with no tab, including dialog page ids.
        return (HostController)pageMap.get(id);
    }

    public WebPageLayout getPageView()
    {
        return pageView;
    }

    public SyncListener getPageOrDialog(int pageId)
    {
        // Shows the dialog page with no saved state and no callback.
        return createPageWithBundle(pageId, null);
    }

    public SyncListener createPageWithBundle(int pageId, Bundle bundle)
    {
        return showPage(pageId, bundle, null, null);
    }

    public SyncListener createPageWithListener(int pageId, Bundle bundle, DialogCallback listener)
    {
        return showPage(pageId, bundle, listener, null);
    }


    /**
     * If the id is already on the stack and is the top page, the cached page comes back without
     * being pushed or shown again. If it is lower down, closePage dismisses it and drops it from
     * dialogMap, so a new instance is built and pushed on top. Example: stack [103, 108] and
     * showPage(103) gives [108], then a new BookmarkDialog, then [108, 103].
     */
    public SyncListener showPage(int pageId, Bundle bundle, DialogCallback listener, Object id)
    {
        SyncListener page;

        if (pageIdStack.contains(pageId))
        {
            if (pageId == getTopPageId())
            {
                return createPage(pageId, bundle, id);
            }
            else
                {
                    closePageById(pageId);
                }
        }

        page = createPage(pageId, bundle, id);
        if (page != null)
        {
            // Every page that createPage() returns must be a com.tencent.mtt.dialog2.BaseDialog, or this cast fails.
            com.tencent.mtt.dialog2.BaseDialog sp = (com.tencent.mtt.dialog2.BaseDialog)page;
            pageIdStack.add(pageId);

            // Before the search page (102) or the hot-word page (105) is shown, the MenuDialog
            // singleton is closed and the soft keyboard is hidden from pageView's window.
            if (pageId == 102
                || pageId == 105)
            {
                MenuDialog menuDialog = MenuDialog.getInstance();
                if (menuDialog.isShowing())
                {
                    menuDialog.dismissWithCleanup();
                }

                if (this.pageView != null)
                {
                    InputMethodManager imm =
                        (InputMethodManager) this.pageView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.pageView.getWindowToken(), 0);
                }
            }

            // The saved state and callback are set after onBeforeShow and before showDialog, so
            // both are in place when the dialog appears. A null bundle or listener is passed
            // through as it is.
            page.onBeforeShow();
            sp.setSavedState(bundle);
            sp.setCallback(listener);
            sp.showDialog();
        }

        return page;
    }

    public MttDialog getDialog()
    {
        return currentDialog;
    }

    /**
     * Applies a move requested by setPendingMoveIndex: the current tab is moved to that index once
     * and the request is cleared. Example: tabs [A, B, C], current C, pending 0 gives [C, A, B].
     * An index at or past the list size leaves the request pending for a later call.
     */
    public Vector getPageList()
    {
        if (pendingMoveIndex >= 0
            && pageList != null
            && pendingMoveIndex < pageList.size())
        {
            HostController workspace = (HostController)pageMap.get(currentPageId);
            pageList.remove(workspace);
            pageList.add(pendingMoveIndex, workspace);
            pendingMoveIndex = -1;
        }

        return pageList;
    }

    public void onCreate()
    {

    }

    public void setOrientation(int orientation)
    {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Acts only when the size differs from the last recorded one, but records the new size every
     * time. Cached dialog pages that are showing get the new size, tracked dialogs lay out again,
     * and transient popups such as the tab switcher, MenuDialog and the plugin menu are closed and
     * not laid out again.
     */
    public void onSizeChanged(int width, int height)
    {
        if (screenWidth != width || screenHeight != height)
        {
            if (this.pageView != null)
            {
                this.pageView.onBeforeSwitch(width, height);
            }

            if (this.dialogMap.size() > 0)
            {
                Iterator it = this.dialogMap.values().iterator();
                while (it.hasNext())
                {
                    SyncListener dialog = (SyncListener)it.next();

                    // Every value in dialogMap is cast to dialog2.BaseDialog here, as in showPage.
                    com.tencent.mtt.dialog2.BaseDialog sp = (com.tencent.mtt.dialog2.BaseDialog)dialog;

                    if (sp.isShowing())
                    {
                        sp.updateDisplaySize(width, height);
                    }
                }
            }

            if (currentDialog != null)
            {
                currentDialog.initLayout();
            }

            if (floatDialog != null)
            {
                floatDialog.initLayout();
            }

            if (TabSwitchDialog.hasInstance() && TabSwitchDialog.getInstance().isShowing())
            {
                TabSwitchDialog.getInstance().closeAll();
            }

            if (MenuDialog.hasInstance())
            {
                MenuDialog.getInstance().dismissWithCleanup();
            }

            if (PluginMenuDialog.hasInstance() && PluginMenuDialog.getInstance().isShowing())
            {
                // The plugin menu's dismiss animation is turned off before it is closed during the
                // size change.
                PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                PluginMenuDialog.getInstance().dismiss();
            }

            if (popupDialog != null)
            {
                popupDialog.initLayout();
            }

            Dialog dialog;

            int i = 0;
            // Registered dialogs are prepared newest first, then the open ManagedDialogs that are
            // BaseDialogs, also from the end of the list.
            for (i = dialogList.size() - 1; i >= 0;i--)
            {
                ((BaseDialog)dialogList.get(i)).onPrepare();
            }

            for (i = ManagedDialog.getOpenDialogs().size() - 1; i >= 0; i--)
            {
                dialog = (Dialog)ManagedDialog.getOpenDialogs().get(i);
                if (dialog instanceof BaseDialog)
                {
                    ((BaseDialog)dialog).onPrepare();
                }
            }
        }

        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Ids of 1000 and above close a tab; any other id closes a cached dialog page, and an id not
     * in dialogMap does nothing on that branch. The shown-page stat is reported first in either
     * case.
     */
    public void closePage(int pageId, Bundle bundle)
    {
        if (HomePage.hasInstance() && HomePage.getInstance().isResumed())
        {
            HomePage.getInstance().reportPageShown();
        }
        else
        {
            StatsReporter.getInstance().report("浏览页面");
        }

        // 1000 及以上为标签页 ID，其余为对话框页面 ID
        if (pageId >= 1000)
        {
            int tabOffset;
            int defaultOffest = 0;
            HostController tempWorkspace = (HostController)this.pageMap.remove(pageId);
            this.pageView.removeView((View) tempWorkspace);
            // The index is taken before removePage, because removePage takes the tab out of
            // pageList.
            tabOffset = this.pageList.indexOf(tempWorkspace);
            this.removePage(tempWorkspace);

            // When the current tab closes, the tab just before it comes to the front; index 0 is
            // used when the closed tab was first or not found. Example: [A, B, C] closing current
            // B (index 1) selects A; closing current A selects the old B, now at index 0. When no
            // tab is left, currentPageId keeps the closed id.
            if (pageId == currentPageId)
            {
                if (tabOffset > 0)
                {
                    defaultOffest = tabOffset - 1;
                }

                if (defaultOffest < this.pageList.size()
                    && defaultOffest >= 0)
                {
                    currentPageId = ((HostController)this.pageList.get(defaultOffest)).getTabId();
                    switchToPage(currentPageId);
                }
            }
        }
        else
        {
            com.tencent.mtt.dialog2.BaseDialog baseDialog = (com.tencent.mtt.dialog2.BaseDialog) this.dialogMap.remove(pageId);
            if (baseDialog != null)
            {
                // The page is taken off the stack and dismissed after onBeforeClose, then the
                // current tab is shown again.
                this.pageIdStack.remove(Integer.valueOf(pageId));

                baseDialog.onBeforeClose();
                baseDialog.dismiss();
                switchToPage(currentPageId);
            }
        }

    }

    /**
     * A negative pageId opens a new tab through openWithCallback. Any other value targets the
     * current tab, which gets the content only when its getMode() is 0.
     */
    public void openUrlInPage(int pageId, String url, RequestBody callback, boolean isPost)
    {
        closeAllDialogs();
        hideDropdowns();

        if (pageId < 0)
        {
            openWithCallback(url, callback, isPost, false);
        }
        else
        {
            HostController workspace = getPageView().getCurrentTab();

            if (workspace != null && workspace.getMode() == 0)
            {
                ((BrowserTab)workspace).loadHtmlContent(url,callback);
            }
        }
    }

    /**
     * attachView runs first, so pageView is in the container before the first tab goes into it.
     * The tab is then listed, mapped by id and counted.
     */
    public void addPage(final HostController page)
    {
        this.attachView();
        pageList.add(page);
        pageMap.put(page.getTabId(), page);
        this.updatePageCount();
    }

    /**
     * Shows a TransitionDialog whose SaveCallback holds this manager, the tab, the URL, the type
     * and the dialog itself.
     */
    public void loadPageWithUrl(HostController page, String url,byte type)
    {

        TransitionDialog transDlg = new TransitionDialog(AppEngine.getInstance().getContext());

        transDlg.setCallback(new SaveCallback(this, page, url, type, transDlg));

        transDlg.showDialog();

    }

    /**
     * Loads the URL into the given tab, as the end of a transition; an empty URL (a new blank tab)
     * loads nothing, so the tab keeps its start page.
     */
    void loadPageWithUrl(String url, byte type, HostController page)
    {
        if (!TextUtils2.isBlank(url))
        {
            page.loadUrl(url, type, false);
        }
    }

    public void setDialog(MttDialog dialog)
    {
        currentDialog = dialog;
    }


    public void addDialog(BaseDialog dialog)
    {
        if (dialog == null)
        {
            return;
        }

        // Removing first moves a known dialog to the end, so each dialog is listed once and the
        // newest sits last. A null dialog is ignored.
        dialogList.remove(dialog);
        dialogList.add(dialog);
    }

    public void openUrlWithType(String url, byte type)
    {
        // Same as openUrlWithAppId with an empty appid.
        this.openUrlWithAppId(url, type, "");
    }


    /**
     * Type 19 restores the bundle into the current tab, first making and showing a HOME-mode blank
     * tab when there is none; a current tab that is not a BrowserTab gets no restore. Other types
     * pass the bundle's "appid" on when it is not blank, and otherwise open as openUrlWithType.
     */
    public void openUrlWithBundle(final String url, final byte type, final Bundle bundle)
    {
        if (type == 19)
        {
            HostController workspace = getPageView().getCurrentTab();
            if (workspace == null)
            {
                workspace = createBlankPage();
                addPageAndShow(workspace, false);
                HomePage.setMode(HomePage.MODE_HOME);
            }

            if (workspace instanceof BrowserTab)
            {
				((BrowserTab) workspace).restoreState(bundle);
            }

            EngineManager.getInstance().getStatCollector().recordByType(url, type);
        }
        else
        {
            if (bundle != null)
            {
                String appid = bundle.getString("appid");
                if (!TextUtils2.isBlank(appid))
                {
                    this.openUrlWithAppId(url, type, appid);
                    return;
                }
            }

            this.openUrlWithType(url, type);

        }
    }

    /**
     * With no current tab the URL opens in a new tab. Otherwise the current tab's X5 flag, its
     * video state and the type decide. A whitelisted host opens a new tab on an X5 view with no
     * video for types 2, 3, 4, 9 or 0. Any other host opens a new tab on a non-X5 view with no
     * video for types 2, 3, 4 or 9. Every other case loads in place. Example: type 0 on a host
     * that is not whitelisted always loads in place.
     */
    public void openUrlWithAppId(String url, byte type, String appid)
    {
        //检查url的类型，如果是页面跳转相关的type（4、3、2、9），在满足条件时按照新窗口启动的模式打开，
        //否则在当前页面中按照直接替换的方式加载
        HostController workspace = this.getPageView().getCurrentTab();

        if (workspace == null)
        {
            this.openUrl(url, type, false, false);
        }
        else
            {
                boolean isX5Webview = ((TabPageView) ((BrowserTab) workspace).getBrowserCore()).isX5WebView();
                // mainView holds hasVideo() for the current tab's core.
                boolean mainView = ((BrowserTab) workspace).getBrowserCore().hasVideo();
                boolean isXType;

                if ((4 == type)
                    || (3 == type)
                    || (2 == type)
                    || (9 == type))
                {
                    isXType = true;
                }
                else
                {
                    isXType = false;
                }

                if ((HostWhitelist.isListed(url)))
                {
                    if (isX5Webview && !mainView && (isXType || type == 0))
                    {
                        // openUrl records its own stats and page view, with an empty source and
                        // not the appid.
                        openUrl(url, type, false, false);
                        return;
                    }
                }
                else
                {
                    if (!isX5Webview && !mainView && isXType)
                    {
                        openUrl(url, type, false, false);
                        return;
                    }
                }

                // In-place load: dialogs, plugin dialogs and dropdowns are closed before the tab
                // loads, then the stat and the page view are recorded with the appid.
                closeAllDialogs();
                closeAllPluginDialogs();
                hideDropdowns();
                workspace.loadUrl(url, type, false);

                EngineManager.getInstance().getStatCollector().recordByType(url, type);

                EntryPvManager.getInstance().recordPv(type, appid, url);
            }
    }

    /**
     * A non-blank "appid" in the bundle becomes the source passed to openUrlWithSource; otherwise
     * openUrl runs with an empty source.
     */
    public void openUrlWithBundleAndFlags(String url, byte type, boolean isPost, boolean unused, Bundle bundle)
    {
        if (bundle != null)
        {
            String appid = bundle.getString("appid");
            if (!TextUtils2.isBlank(appid))
            {
                this.openUrlWithSource(url, type, isPost, unused, appid);
                return;
            }
        }

        this.openUrl(url, type, isPost, unused);
    }

    /**
     * Night mode passes the fullscreen style, which setSystemUiTheme answers with
     * applyCurrentSettings; day mode passes Theme_Browser, which reapplies the current skin id.
     */
    public void setNightMode(boolean isNightMode)
    {
        if (isNightMode)
        {
            this.setSystemUiTheme(R.style.Theme_Browser_Fullscreen);
        }
        else
        {
            this.setSystemUiTheme(R.style.Theme_Browser);
        }
    }

    /**
     * With all set, every tab is refreshed through getPageList(), which also applies any pending
     * move. Otherwise only the current tab is refreshed. Nothing reloads unless reload is true.
     */
    public void refreshPages(boolean reload, boolean all)
    {
        if (all)
        {
            Iterator it = getPageList().iterator();
            while (it.hasNext())
            {
                HostController workspace = (HostController)it.next();
                refreshPage(reload,workspace);
            }
        }
        else
        {
            WebPageLayout pageView = getPageView();
            if (pageView != null)
            {
                HostController workspace = pageView.getCurrentTab();
                refreshPage(reload,workspace);
            }
        }
    }

    public boolean isPageLimitReached()
	{
		// Example: with 12 tabs in pageList, openUrl and openWithCallback return -1 after the
		// limit toast.
		return pageList.size() >= 12;
	}

	@Override
	public boolean accepts(Intent intent)
    {
        // Only PHONE_STATE intents are accepted. An idle call state calls onShow, a ringing one
        // calls onHide, and any other state changes nothing, though the intent still counts as
        // accepted.
        boolean isAccept = false;
        String action =  intent.getAction();
        if (action.equals("android.intent.action.PHONE_STATE"))
        {
            TelephonyManager tm = (TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE);
            switch(tm.getCallState())
            {
                case TelephonyManager.CALL_STATE_IDLE:
                    onShow();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    onHide();
                    break;
                default :
                    break;
            }
            isAccept = true;
        }

        return isAccept;
    }

    /**
     * Registers the tab and makes it current. A background open (isPost) runs loadPageWithUrl with
     * a null URL and type 4 through the transition dialog; a foreground one shows the tab
     * directly. Returns false only for a null tab.
     */
    public boolean addPageAndShow(final HostController page, boolean isPost)
    {
        boolean isOpen = false;

        if (page != null)
        {
            addPage(page);

            currentPageId = page.getTabId();

            if (isPost)
            {
                loadPageWithUrl(page, null, (byte)4);
            }
            else
            {
                pageView.setCurrentTab(page);
            }

            isOpen = true;
        }

        return isOpen;
    }

    public int getTopPageId()
    {
        // Returns the id pushed last, or -1 when no dialog page is on the stack.
        Integer topPageId = null;

        if (pageIdStack.size() > 0)
        {
            topPageId = (Integer) pageIdStack.get(pageIdStack.size() - 1);
        }

        return topPageId != null ? topPageId : -1;
    }

    public SyncListener getDialogById(int pageId)
    {
        // Reads the cache only; unlike getOrCreatePage it never builds a page.
        return (SyncListener) this.dialogMap.get(pageId);
    }

    /**
     * Calling this again replaces pageMap, pageView and dialogMap, so tab lookups and cached
     * dialog pages from before are no longer reachable here.
     */
    public void init()
    {
        this.pageMap = new HashMap();
        pageView = new WebPageLayout(AppEngine.getInstance().getContext());
        pageView.initSettings();
        dialogMap = new HashMap(5);
    }


    /**
     * Index in pageList where getPageList moves the current tab; -1 means no move is pending.
     */
    private int pendingMoveIndex = -1;

    public void setPendingMoveIndex(int index)
    {
        pendingMoveIndex = index;
    }

    /**
     * Takes the tab out of pageList and updates the count, releases it from pageView if it is
     * showing, then destroys it. pageMap is left as it is; closePage removes that entry itself.
     * For a BrowserTab, a clear of its clipboard rows is then scheduled.
     */
    public void removePage(HostController page)
    {
        if (page != null)
        {
            pageList.remove(page);
            updatePageCount();

            HostController topPage = this.getPageView().getCurrentTab();
            if (page == topPage)
            {
                getPageView().releaseTab();
            }
            page.destroy();

            if (page instanceof BrowserTab)
            {
                BrowserCore view = page.getBrowserCore();
                // The page's input history (type-2 clipboard rows) is keyed by the last segment of
                // the view's string form.
                String url = view != null
                    ? view.toString()
                        : null;
                // The core is read after destroy(), so the key comes from whatever core the tab
                // still returns then; a null core gives a null string to lastSegment.
                url = ClipboardManagerImpl.lastSegment(url);
                AppEngine.getInstance().getClipboardManager().scheduleExtendClear(url);
            }
        }
    }

    public void removeDialog(BaseDialog p)
    {
        if (p != null)
        {
            dialogList.remove(p);
        }
    }

    /**
     * Stores the setting, applies the fullscreen style when the bar is hidden, and makes the
     * current tab auto-hide exactly when the bar is hidden.
     */
    public void setStatusBarVisible(boolean isShow)
    {
        AppEngine.getInstance().getSettings().setStatusBarShown(isShow);

        if (!isShow)
        {
            this.applyTheme(R.style.Theme_Browser_Fullscreen);
        }
        else
            {
                this.applyTheme(R.style.Theme_Browser);
            }

        if (getPageView().getCurrentTab() != null)
        {
            getPageView().getCurrentTab().setAutoHide(isShow ? false : true);
        }
    }

    /**
     * Only cached dialog pages are checked; dialogs in dialogList or ManagedDialog's open list are
     * not.
     */
    public boolean isAnyDialogShowing()
    {
        Iterator it;

        if (dialogMap.size() > 0)
        {
            it = dialogMap.values().iterator();

            while (it.hasNext())
            {
                SyncListener sl = (SyncListener)it.next();
                if (((com.tencent.mtt.dialog2.BaseDialog)sl).isShowing())
                {
                    return true;
                }
            }
        }

        return false;
    }

    public int getStatusBarVisibility()
    {
        // The setting is read for the portrait flag, computed as !isLandscape(); a hidden bar maps
        // to View.GONE.
        boolean isStatusBarHid = !AppEngine.getInstance().getSettings().isStatusBarShown(!AppEngine.getInstance().isLandscape());
        return isStatusBarHid ? View.GONE : View.VISIBLE;
    }

    public SyncListener getOrCreatePage(int pageId)
    {
        return getPage(pageId, null);
    }

    public void attachView()
    {
        // pageView is added to the container only once; once it has a parent, later calls do
        // nothing.
        if (pageView.getParent() == null)
        {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            AppEngine.getInstance().getContainer().addView(pageView, lp);
        }
    }

    public void switchToPage(int pageId)
    {
        // Ids below 1000 and ids with no tab are ignored, so closing a dialog page leaves the tab
        // view as it is.
        if (pageId >= 1000)
        {
            HostController workspace = (HostController)this.pageMap.get(pageId);
            if (workspace != null)
            {
                currentPageId = workspace.getTabId();
                this.pageView.setCurrentTab(workspace);
            }

        }
    }

    public void hideDropdowns()
    {
        ManagedDialog.dismissAll();
    }


    public void closePageById(int pageId)
    {
        closePage(pageId, null);
    }

    /**
     * A dialog page that dismissed itself is forgotten, so the next showPage() builds it again.
     */
    public void onDialogDismissed(int pageId)
    {
        this.dialogMap.remove(pageId);
        this.pageIdStack.remove(Integer.valueOf(pageId));
    }

    public void closeAllDialogs()
    {
        if (this.dialogMap.size() > 0)
        {
            // The values are copied to an array because closePage removes from dialogMap during
            // the loop, and removing while iterating the live values view would throw
            // ConcurrentModificationException.
            Object[] dialogObjects = this.dialogMap.values().toArray();

            int i;
            com.tencent.mtt.dialog2.BaseDialog dialog;
            int length = dialogObjects.length;

            for (i = length - 1; i >= 0; i--)
            {
                dialog = (com.tencent.mtt.dialog2.BaseDialog) dialogObjects[i];
                // Each dialog is closed by its own getDialogId(), so that id has to match its
                // dialogMap key for the entry to be removed.
                this.closePageById(dialog.getDialogId());
            }
        }
    }

    public void setSystemUiTheme(int theme)
    {
        SkinManager skinManager = AppEngine.getInstance().getSkinManager();
        // Only Theme_Browser reapplies the current skin id with argument 2; any other theme value
        // calls applyCurrentSettings.
        if (theme == R.style.Theme_Browser)
        {
            int currSkinId = skinManager.getCurrentSkinId();
            skinManager.applySkin(currSkinId, 2);
        }
        else
            {
                skinManager.applyCurrentSettings();
            }
    }

    public void closeAllPluginDialogs()
    {

        AppEngine.getInstance().getPluginEngine().closeAllPluginDialog();
    }

    /**
     * Sets the theme on the application context and stores it as the current theme, which
     * invalidateDialogs later passes to showing dialogs.
     */
    public void applyTheme(int theme)
    {
        Context context = AppEngine.getInstance().getContext();
        context.setTheme(theme);
        AppEngine.getInstance().getSettingsStore().setCurrentTheme(theme);
        ConfigFlags flags = new ConfigFlags();
        flags.setRetryCount(theme);
    }

    @Override
    public void shutdown()
    {
        // Unregisters the bookmark observer and destroys each BrowserTab in pageList, then cancels
        // the toolbar update. The lists and maps keep their entries.
        AppEngine.getInstance().getContext().getContentResolver().unregisterContentObserver(contentObserver);
        if (pageList != null)
        {
            Iterator it = pageList.iterator();
            while (it.hasNext())
            {
                HostController page = (HostController) it.next();
                if ((page == null) || !(page instanceof BrowserTab))
                {
                    continue;
                }
                page.destroy();
            }
            this.pageView.cancelToolbarUpdate();
        }
    }

    public void onStart()
    {

    }

    public void onResume()
    {
        if (pageView != null)
        {
            pageView.onPageResume();
        }
    }

    public void onPause()
    {
        if (pageView != null)
        {
            pageView.onPagePause();
        }

        // In full-screen mode a cached search page (id 102) that is a SuggestDialog is shown again
        // after the tabs pause.
        SyncListener dialog = getDialogById(102);
        if (FullScreenController.getInstance().isFullScreen()
            && dialog != null
            && dialog instanceof SuggestDialog)
        {
            ((SuggestDialog) dialog).show();
        }
    }

    /**
     * Runs from accepts() when the phone rings; onShow runs when the call state returns to idle.
     */
    public void onHide()
    {
        if (this.pageView != null)
        {
            this.pageView.scanTabs();
        }
    }

    public void onShow()
    {
        if (this.pageView != null)
        {
            pageView.scanWindows();
        }
    }


    public void dismissCurrentDialog()
    {
        // currentDialog is cleared only when it was showing; a dialog that is not showing stays
        // set.
        if (currentDialog != null && currentDialog.isShowing())
        {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Open ManagedDialogs are refreshed first, then cached dialog pages. A dialog in both
     * collections is refreshed twice.
     */
    public void refreshDialogs()
    {
        Object[] dialogs = ManagedDialog.getOpenDialogs().toArray();
        invalidateDialogs(dialogs);

        if (dialogMap.size() > 0)
        {
            dialogs = dialogMap.values().toArray();
            invalidateDialogs(dialogs);
        }
    }


}
