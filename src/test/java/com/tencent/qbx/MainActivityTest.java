/*
 * Drives the whole app under Robolectric with native graphics, as a user would. Each test first
 * starts it to the main screen with LaunchSupport.startToMain. It then acts through intents, touch
 * and key events dispatched to the activity, or clicks on the app's own controls. Finally it
 * checks the state that AppEngine's page manager, toolbar, dialogs and ShutdownManager end up in.
 * Private fields of the app's controls are read by reflection through field, and
 * LaunchSupport.runLooper runs after each action so that posted work has settled before any
 * assertion.
 */
package com.tencent.qbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.cardflow.AppIconView;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.server.WupServer;
import com.tencent.mtt.view.dialog2.MainMenuTest;
import com.tencent.mtt.view.dialog2.MenuDialog;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start jobs through the program's own flow: splash to the main screen, a VIEW intent and the
 * address bar, the toolbar's home button, a download notification tap, exit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Walks from the runtime class up through each superclass and returns the first field with
     * this name, so a subclass field hides a superclass field of the same name; setAccessible lets
     * private fields be read.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(name);
    }

    /**
     * Returns whatever getCurrentTab gives, with no null check, so callers chaining on it fail
     * with a NullPointerException when no tab is current.
     */
    private static HostController currentTab() {
        return AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
    }

    /** The text the current tab's address bar shows. */
    private static String shownAddress() throws Exception {
        // The cast fails with ClassCastException if the current tab's core is not a TabPageView.
        TabPageView page = (TabPageView) currentTab().getBrowserCore();
        // This reads the text the controller's urlText control displays, not the core's URL, so
        // tests can check that the two agree.
        return ((TextControl) field(page.getToolbar().getController(), "urlText")).getText().toString();
    }

    /**
     * button is the name of a field on the engine's toolbar, such as "homeButton"; notifyClick
     * fires the control's click directly, without dispatching a touch.
     */
    private static void tapToolbar(String button) throws Exception {
        ((ClickableControl) field(AppEngine.getInstance().getToolBar(), button)).notifyClick();
        LaunchSupport.runLooper(1000);
    }

    @Test
    public void startReachesMainScreenWithHomePageAndToolbar() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();

        // Stage 3 is the value MainPresenter reports once the start has run through; the same
        // check guards the login test.
        assertEquals(3, MainPresenter.getStartStage());
        WebPageLayout page = AppEngine.getInstance().getPageManager().getPageView();
        // A non-null parent shows that the page view was attached to the view tree, not only
        // created.
        assertNotNull(page.getParent());
        assertNotNull(page.getCurrentTab());
        assertTrue(page.getCurrentTab().getBrowserCore().getUrl().startsWith("qb://home"));
        assertTrue(page.isToolbarShown());
        // A non-zero decor width shows that a real layout pass ran under native graphics mode.
        assertTrue(main.get().getWindow().getDecorView().getWidth() > 0);
    }

    @Test
    public void startSendsLoginVerifyToTheServer() throws Exception {
        // Port 0 is passed in, and the port actually used is read back with getPort when the
        // address is built.
        WupServer server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
        server.start();
        try {
            // The server address must be written before startToMain so that the start reads it;
            // commit writes synchronously, unlike apply.
            RuntimeEnvironment.getApplication().getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
                    .putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + server.getPort()).commit();

            LaunchSupport.startToMain();

            assertEquals(3, MainPresenter.getStartStage());
            // The request list is the failure message, so a miss shows what was sent instead.
            assertTrue(server.requests.toString(), server.requests.contains("login.verify"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void viewIntentAndLinkLoadsShowTheirAddressInTheAddressBar() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        String url = "http://127.0.0.1/start-view-intent.html";

        LaunchSupport.deliverUrl(main, url);
        assertEquals(url, currentTab().getBrowserCore().getUrl());
        assertEquals(url, shownAddress());

        // a link on that page: the web view reports the next page's load
        String link = "http://127.0.0.1/start-link.html";
        // The shadow WebView does not run page loads itself, so the test calls the client the tab
        // registered, in a real load's order: started, then finished.
        WebView platform = (WebView) ((TabPageView) currentTab().getBrowserCore()).getWebView().getWebViewInstance();
        ShadowWebView shadow = Shadows.shadowOf(platform);
        shadow.getWebViewClient().onPageStarted(platform, link, null);
        shadow.getWebViewClient().onPageFinished(platform, link);
        // The address bar update is posted from the client callbacks and is only visible after the
        // looper runs.
        LaunchSupport.runLooper(1000);
        assertEquals(link, shownAddress());
    }

    @Test
    public void homeButtonAfterOpeningACardShowsTheStartPage() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        // a finger tap on the first site card lying on the start page opens its site in this tab
        StartPageView start = StartPageView.getInstance();
        AppIconView card = null;
        // Keeps the first card that has an item, is visible, has width and whose right edge lies
        // inside the scrolled view; for example, with scroll 0 and width 480, a card at 400 with
        // width 100 ends at 500 and is skipped. If none matches, card stays null and the
        // coordinate line fails.
        for (Object o : start.getItems()) {
            AppIconView c = (AppIconView) o;
            if (card == null && c.getItem() != null && c.isVisible() && c.getWidth() > 0
                    && c.getPosX() + c.getWidth() <= start.getScrollOffset() + start.getWidth()) {
                card = c;
            }
        }
        // Window coordinates of the card's centre: the host view's window position, plus the start
        // page's offset in the host, plus the card position minus the scroll, plus half the size.
        // For example, host [0, 50], absolute 0, posX 120, scroll 0 and width 100 give x = 170.
        // The half size is an integer division.
        int[] host = new int[2];
        ((View) start.getControlHost()).getLocationInWindow(host);
        float x = host[0] + start.getAbsoluteX() + card.getPosX() - start.getScrollOffset() + card.getWidth() / 2;
        float y = host[1] + start.getAbsoluteY() + card.getPosY() - start.getScrollOffsetY() + card.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t so they form one gesture; the looper runs between them as
        // it would during a finger's press.
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        LaunchSupport.runLooper(1000);
        // The tab now holds the card item's own URL.
        assertEquals(card.getItem().url, currentTab().getBrowserCore().getUrl());

        tapToolbar("homeButton");

        assertNotNull(currentTab());
        assertTrue(currentTab().getBrowserCore().getUrl().startsWith("qb://home"));
        // The home page must be shown in a tab that the page manager still lists.
        assertTrue(AppEngine.getInstance().getPageManager().getPageList().contains(currentTab()));
    }

    @Test
    public void downloadNotificationTapWhileRunningOpensDownloads() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();

        // the notification's intent, as DownloadNotifier builds it
        Intent intent = new Intent(main.get(), MainActivity.class);
        // Flags, action and the noti_type extra must match what the notification sends, or
        // onNewIntent may take another path.
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setAction("com.tencent.OneBrowserX5.action.SHOWDOWNLOAD");
        intent.putExtra("noti_type", 1);
        // newIntent delivers the intent to the already running activity instead of starting it
        // anew.
        main.newIntent(intent);
        LaunchSupport.runLooper(2000);

        // The check is only on the page manager's top page id.
        assertEquals(106, AppEngine.getInstance().getPageManager().getTopPageId());
    }

    @Test
    public void exitConfirmationCancelsOnCancelAndExitsOnExit() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        // A web page is loaded first, so the exit flow runs from a page rather than the start
        // page.
        LaunchSupport.deliverUrl(main, "http://127.0.0.1/start-exit.html");
        ActionDialog confirm = openExitConfirmation();
        assertEquals("Exit", confirm.leftMessageView.getText().toString());
        assertEquals("Cancel", confirm.rightMessageView.getText().toString());

        // Cancel only dismisses the dialog: the activity keeps running.
        AddressInput.tap(confirm, confirm.rightMessageView);
        assertFalse(confirm.isShowing());
        assertFalse(main.get().isFinishing());

        // a finger on the middle of the "clear history" box ticks it: Exit clears the history
        AppEngine.getInstance().getHistoryManager().addHistory("Start", "http://127.0.0.1/start-exit.html");
        confirm = openExitConfirmation();
        // Every CheckBoxControl in the scroll container is tapped; each tap toggles, so the
        // empty-history check depends on the box starting unticked.
        for (Object item : confirm.scrollContainer.getChildren()) {
            if (item instanceof CheckBoxControl) {
                AddressInput.tap(confirm, (CheckBoxControl) item);
            }
        }
        AddressInput.tap(confirm, confirm.leftMessageView);
        // Exit finishes the activity in the same step as clearing the history.
        assertTrue(main.get().isFinishing());
        assertTrue(AppEngine.getInstance().getHistoryManager().getHistoryList().isEmpty());
    }

    /** A finger on the toolbar's menu button, then on the menu's exit item (401). */
    private static ActionDialog openExitConfirmation() throws Exception {
        MainMenuTest.tap(AppEngine.getInstance().getActivity().getWindow().getDecorView(),
                (UiComponent) field(AppEngine.getInstance().getToolBar(), "menuButton"));
        MenuDialog menu = MenuDialog.getInstance();
        // Reads the singleton MenuDialog's private menuView.items list; every item must be a
        // ClickableControl, and each item with actionId 401 is tapped.
        for (Object item : (java.util.List<?>) field(field(menu, "menuView"), "items")) {
            if (((ClickableControl) item).actionId == 401) {
                MainMenuTest.tap(menu.getWindow().getDecorView(), (UiComponent) item);
            }
        }
        // The newest dialog must be the confirmation; if another kind of dialog opened last, the
        // cast fails.
        ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        return confirm;
    }

    @Test
    public void backTwiceRunsShutdownAndFinishes() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();

        // After one back press the shutdown stage stays -1, so shutdown has not started.
        pressBack(main.get());
        LaunchSupport.runLooper(500);
        assertEquals(-1, ShutdownManager.getCurrentStage());
        pressBack(main.get());
        LaunchSupport.runLooper(500);

        assertTrue(main.get().isFinishing());
        // The activity must go through pause, stop and destroy before the stage reaches 1;
        // finishing alone does not get there.
        main.pause().stop().destroy();
        assertEquals(1, ShutdownManager.getCurrentStage());
    }

    /**
     * Sends a full press, down then up, as the hardware key would.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
