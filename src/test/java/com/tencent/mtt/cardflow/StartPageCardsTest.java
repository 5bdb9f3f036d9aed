/*
 * Exercises the start page's card grid through touch and key events sent to MainActivity.
 * shownCards keeps the cards lying wholly on the visible page. tap and the drag helper turn a
 * card's page coordinates into window coordinates and dispatch MotionEvents, running the looper
 * between events so that press timers and animations proceed. slotOf reads a card's index in the
 * page and storedIndex the index kept by the SnapshotManager. The drag tests compare both, before
 * and after a restart. The navigation-panel test swipes to page 0, finds a site by its text in the
 * control tree and taps it. runFrames advances the clock frame by frame for snap scrolls that
 * repost themselves.
 */
package com.tencent.mtt.cardflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home page's site cards after the program has started: they are laid out on the page shown,
 * a tap on one opens its site in the current tab, and a card moved to another slot keeps its new
 * place (list and stored order), also after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPageCardsTest {

    /** The site cards lying on the page the start page shows, with their size. */
    static java.util.List<AppIconView> shownCards(StartPageView page) {
        // A card counts only if it has an item, is visible, has a non-zero size and lies wholly
        // between the scroll offset and the offset plus the page width. For example, with an
        // offset of 480 and a page width of 480, a card at x 900 that is 80 wide ends at 980, past
        // 960, and is left out.
        java.util.List<AppIconView> shown = new java.util.ArrayList<AppIconView>();
        int left = page.getScrollOffset();
        for (Object o : page.getItems()) {
            AppIconView card = (AppIconView) o;
            if (card.getItem() != null && card.isVisible() && card.getWidth() > 0 && card.getHeight() > 0
                    && card.getPosX() >= left && card.getPosX() + card.getWidth() <= left + page.getWidth()) {
                shown.add(card);
            }
        }
        return shown;
    }

    /** A finger tap on the card, through the activity's window. */
    static void tap(ActivityController<MainActivity> main, StartPageView page, AppIconView card) {
        int[] host = new int[2];
        ((View) page.getControlHost()).getLocationInWindow(host);
        // Window x is the host view's window left, plus the page's absolute x, plus the card's x,
        // minus the horizontal scroll, plus half the card width (integer division). This puts the
        // tap on the card's centre as it is currently scrolled; y is worked out the same way.
        float x = host[0] + page.getAbsoluteX() + card.getPosX() - page.getScrollOffset() + card.getWidth() / 2;
        float y = host[1] + page.getAbsoluteY() + card.getPosY() - page.getScrollOffsetY() + card.getHeight() / 2;
        // Down and up share the down time t and are 100 ms apart, far shorter than the 1500 ms
        // hold the drag helper uses to enter edit mode. The final 1000 ms of looper lets the site
        // start loading.
        long t = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        LaunchSupport.runLooper(1000);
    }

    @Test
    public void autoScrollWithAnItemDraggedGoesOnWhileContentLiesBelow() {
        LaunchSupport.startToMain();
        // The grid is built without a context or host; only its size, content height and scroll
        // position take part in the step.
        ReorderableGrid grid = new ReorderableGrid(null, null);
        grid.setSize(400, 300);
        // With a 300-high viewport scrolled to 600, the view ends at 900. That is short of the
        // content height of 1000, so content still lies below.
        grid.contentHeight = 1000;
        grid.scrollByAndRefresh(600, false, false);
        grid.draggedItem = new AppIconView(null);
        // A dragged item is set first, because the test name makes the step scroll only while an
        // item is being dragged.
        ScrollRunnable step = new ScrollRunnable(grid);
        step.offsetY = 15;

        step.run();

        // The expected 615 is the 600 already scrolled plus the step's offsetY of 15.
        assertEquals(615, grid.getPageCount());
    }

    @Test
    public void startShowsCardsAndTapOpensCardSiteInCurrentTab() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();

        java.util.List<AppIconView> cards = shownCards(page);
        // At least two cards are needed because the second one is tapped.
        assertTrue(cards.size() > 1);
        AppIconView card = cards.get(1);
        String url = card.getItem().url;
        tap(main, page, card);

        String shown = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
                .getBrowserCore().getUrl();
        assertEquals(url, shown);
    }

    @Test
    public void cardDraggedForwardTakesTargetSlotAndBackLeavesEditMode() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();
        java.util.List<AppIconView> cards = shownCards(page);
        String first = cards.get(0).getItem().url, middle = cards.get(1).getItem().url, last = cards.get(2).getItem().url;
        int from = slotOf(page, first);
        int mid = slotOf(page, middle);
        int to = slotOf(page, last);
        // The three slots must be strictly increasing for the expected shift. Moving the first
        // card onto the last one's slot moves each card in between back by one. With slots 0, 1
        // and 2, first ends at 2, middle at 0 and last at 1.
        assertTrue(from < mid && mid < to);

        dragFirstOntoThirdAndLeaveEditMode(main, page, cards);

        assertEquals(to, slotOf(page, first));
        assertEquals(mid - 1, slotOf(page, middle));
        assertEquals(to - 1, slotOf(page, last));
        // the new order is what the site store keeps for the next start
        assertEquals(to, storedIndex(first));
        // The stored indexes must match the slots on screen, since the next start rebuilds the
        // grid from the store.
        assertEquals(mid - 1, storedIndex(middle));
        assertEquals(to - 1, storedIndex(last));
    }

    @Test
    public void movedCardKeepsItsSlotAfterRestart() throws Exception {
        // the site table's database is a static the test run keeps from an earlier test (opened on
        // that test's files): this install opens its own
        java.lang.reflect.Field database = com.tencent.mtt.database.BaseDatabase.class.getDeclaredField("sLegacyInstance");
        database.setAccessible(true);
        database.set(null, null);
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();
        java.util.List<AppIconView> cards = shownCards(page);
        String first = cards.get(0).getItem().url, middle = cards.get(1).getItem().url, last = cards.get(2).getItem().url;
        int mid = slotOf(page, middle);
        int to = slotOf(page, last);
        // The active snapshot records are counted before the drag. After the restart, the same
        // count shows that reordering neither added nor dropped a record.
        int count = AppEngine.getInstance().getSnapshotManager().listActive().size();
        dragFirstOntoThirdAndLeaveEditMode(main, page, cards);

        com.tencent.mtt.engine.settings.SettingsSupport.restart(main);
        // StartPageView.getInstance is read again after the restart instead of reusing the earlier
        // reference.
        page = StartPageView.getInstance();
        assertEquals(to, slotOf(page, first));
        assertEquals(mid - 1, slotOf(page, middle));
        assertEquals(to - 1, slotOf(page, last));
        assertEquals(count, AppEngine.getInstance().getSnapshotManager().listActive().size());
    }

    /**
     * A long press on the first card picks it up (edit mode); the finger drags it onto the third
     * card's slot and lets go, and Back leaves edit mode.
     */
    private static void dragFirstOntoThirdAndLeaveEditMode(ActivityController<MainActivity> main, StartPageView page,
            java.util.List<AppIconView> cards) {
        int[] host = new int[2];
        ((View) page.getControlHost()).getLocationInWindow(host);
        // The down point is the first card's centre in window coordinates, worked out the same way
        // as in tap.
        float x = host[0] + page.getAbsoluteX() + cards.get(0).getPosX() - page.getScrollOffset() + cards.get(0).getWidth() / 2;
        float y = host[1] + page.getAbsoluteY() + cards.get(0).getPosY() - page.getScrollOffsetY() + cards.get(0).getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down for 1500 ms of looper time. Mode 1 then confirms that the long
        // press picked the card up before any move is sent.
        LaunchSupport.runLooper(1500);
        assertEquals(1, page.getMode());
        // the cards as laid out in edit mode
        float x2 = x + cards.get(2).getPosX() - cards.get(0).getPosX();
        float y2 = y + cards.get(2).getPosY() - cards.get(0).getPosY();
        // Eleven moves, i from 0 to 10, interpolate linearly. With x 60 and x2 260, i of 5 gives
        // 160. Each move keeps down time t and takes the current uptime as its event time.
        for (int i = 0; i <= 10; i++) {
            main.get().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (x2 - x) * i / 10, y + (y2 - y) * i / 10, 0));
            LaunchSupport.runLooper(100);
        }
        // the finger rests over the target while the cards in between settle
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x2 + 1, y2, 0));
        LaunchSupport.runLooper(1000);
        // The up event is sent at the target itself after the one-pixel rest move.
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        LaunchSupport.runLooper(1000);
        // Back right after the drop leaves edit mode (no other tap first), which commits the new order
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LaunchSupport.runLooper(1000);
        // Mode 0 confirms that Back left edit mode, which is what commits the new order.
        assertEquals(0, page.getMode());
    }

    @Test
    public void swipeToNavigationPanelShowsBundledSitesAndTapOpensOne() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();
        // The start page opens on page 1, the card page.
        assertEquals(1, page.getCurrentPage());

        // a finger swipe to the right over the cards brings the navigation panel (page 0) in
        int[] host = new int[2];
        ((View) page.getControlHost()).getLocationInWindow(host);
        // The swipe starts 200 px below the page's top at x 40. Eight moves 30 px apart, each 10
        // ms later, reach 280, and the up comes at t + 90. That is 240 px in 90 ms.
        float y = host[1] + page.getAbsoluteY() + 200;
        long t = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int i = 1; i <= 8; i++) {
            main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 40 + i * 30, y, 0));
        }
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 280, y, 0));
        // The snap to the other page is driven frame by frame before the current page is checked.
        runFrames();
        assertEquals(0, page.getCurrentPage());

        // the bundled start page's "Sites" group starts collapsed: a tap on its header opens it
        com.tencent.mtt.ui.controls.UiComponent site = findText(page.getToolBar(), "News");
        // The loop climbs parents from the site's text to the enclosing site group, whose title
        // bar is the header to tap.
        com.tencent.mtt.ui.controls.UiComponent group = site;
        while (!(group instanceof com.tencent.mtt.ads.carousel.SiteGroupView)) {
            group = group.getParent();
        }
        com.tencent.mtt.ads.carousel.GroupHeaderView header = ((com.tencent.mtt.ads.carousel.SiteGroupView) group).getTitleBar();
        assertEquals("Sites", header.getTitleBar());
        assertTrue(!header.isExpanded());
        // The group starts collapsed, so the site gets a visible, non-zero size only after the
        // header tap.
        tapControl(main, header);
        assertTrue(site.isVisible() && site.getWidth() > 0 && site.getHeight() > 0);
        // The site lies on the panel, so its centre is taken from its absolute position and the
        // host's window offset, with no card scroll subtracted.
        float x = host[0] + site.getAbsoluteX() + site.getWidth() / 2;
        y = host[1] + site.getAbsoluteY() + site.getHeight() / 2;
        View decor = main.get().getWindow().getDecorView();
        LaunchSupport.screenshot(decor, "start-page-navigation-panel.png");
        // A pixel 2 px inside the site's left edge is compared with one 150 px below its centre,
        // where the page background shows.
        android.graphics.Bitmap shot = LaunchSupport.drawToBitmap(decor);
        // the site's cell is painted over the page background (which shows below the panel)
        assertTrue(shot.getPixel(host[0] + site.getAbsoluteX() + 2, (int) y) != shot.getPixel((int) x, (int) y + 150));

        t = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        LaunchSupport.runLooper(1000);
        assertEquals("http://news.example.com/", AppEngine.getInstance().getPageManager().getPageView()
                .getCurrentTab().getBrowserCore().getUrl());
    }

    /** The page snap reposts itself at once until its clock-driven scroller ends: run it frame by frame. */
    private static void runFrames() {
        // Up to 60 frames are run. Each runs at most 20 queued tasks, then moves the system clock
        // 16 ms, about one second of simulated time in all. The task cap stops a task that reposts
        // itself at once from spinning forever within one frame.
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        for (int frame = 0; frame < 60; frame++) {
            for (int task = 0; task < 20 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
        }
        LaunchSupport.runLooper(500);
    }

    private static void tapControl(ActivityController<MainActivity> main, com.tencent.mtt.ui.controls.UiComponent control) {
        int[] host = new int[2];
        ((View) control.getControlHost()).getLocationInWindow(host);
        float x = host[0] + control.getAbsoluteX() + control.getWidth() / 2;
        float y = host[1] + control.getAbsoluteY() + control.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        runFrames();
    }

    private static com.tencent.mtt.ui.controls.UiComponent findText(com.tencent.mtt.ui.controls.UiComponent control, String text) {
        // The search is a depth-first walk in pre-order. It returns the first text control whose
        // text equals the argument, or null if there is none.
        if (control instanceof com.tencent.mtt.ui.controls.TextControl
                && text.equals(((com.tencent.mtt.ui.controls.TextControl) control).getText())) {
            return control;
        }
        // A control with null children is treated as a leaf.
        if (control.getChildren() != null) {
            for (Object child : control.getChildren()) {
                com.tencent.mtt.ui.controls.UiComponent found = findText((com.tencent.mtt.ui.controls.UiComponent) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int slotOf(StartPageView page, String url) {
        // The card is looked up by its URL, and its item index is its slot in the grid.
        return page.getPageByUrl(url).getItemIndex();
    }

    private static int storedIndex(String url) {
        SnapshotManager sites = AppEngine.getInstance().getSnapshotManager();
        // The URL is resolved to a record through its uuid, and the index stored in that record is
        // returned.
        return sites.getRecord(sites.findByUrl(url).getUuid()).getIndex();
    }
}
