package com.tencent.mtt.cardflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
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
 * place (list and stored order).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPageCardsTest {

    /** The site cards lying on the page the start page shows, with their size. */
    static java.util.List<AppIconView> shownCards(StartPageView page) {
        java.util.List<AppIconView> shown = new java.util.ArrayList<AppIconView>();
        int left = page.getScrollOffset();
        for (Object o : page.getItems()) {
            AppIconView card = (AppIconView) o;
            if (card.getItem() != null && card.isVisible() && card.getWidth() > 0 && card.getHeight() > 0
                    && card.getPosX() >= left && card.getPosX() + card.getWidth() <= left + page.getCurrentIndex()) {
                shown.add(card);
            }
        }
        return shown;
    }

    /** A finger tap on the card, through the activity's window. */
    static void tap(ActivityController<MainActivity> main, StartPageView page, AppIconView card) {
        int[] host = new int[2];
        ((View) page.getHostView()).getLocationInWindow(host);
        float x = host[0] + page.getAbsoluteX() + card.getPosX() - page.getScrollOffset() + card.getWidth() / 2;
        float y = host[1] + page.getAbsoluteY() + card.getPosY() - page.getScrollOffsetY() + card.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        LaunchSupport.runLooper(1000);
    }

    @Test
    public void startShowsCardsAndTapOpensCardSiteInCurrentTab() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();

        java.util.List<AppIconView> cards = shownCards(page);
        assertTrue(cards.size() > 1);
        // the navigation panel (page 0) shows the bundled start page's sites
        java.util.List<String> panel = new java.util.ArrayList<String>();
        collectTexts(page.getToolBar(), panel);
        assertTrue(panel.contains("Example"));
        AppIconView card = cards.get(1);
        String url = card.getItem().url;
        tap(main, page, card);

        String shown = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
                .getBrowserCore().getTitle6();
        assertEquals(url, shown);
    }

    @Test
    public void cardMovedForwardTakesTargetSlotAndCardsBetweenMoveBack() {
        LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();
        java.util.List<AppIconView> cards = shownCards(page);
        String first = cards.get(0).getItem().url, middle = cards.get(1).getItem().url, last = cards.get(2).getItem().url;
        int from = slotOf(page, first);
        int mid = slotOf(page, middle);
        int to = slotOf(page, last);
        assertTrue(from < mid && mid < to);

        // what a drag of the first card onto the third one's slot does: the move, the settle step
        // the grid runs 500 ms after the last move (flag 1: sort the list and lay it out), and
        // leaving edit mode, which commits the new order
        assertTrue(page.moveItem(from, to));
        page.canScrollBy(1);
        page.leaveEditMode();
        LaunchSupport.runLooper(500);

        assertEquals(to, slotOf(page, first));
        assertEquals(mid - 1, slotOf(page, middle));
        assertEquals(to - 1, slotOf(page, last));
        // the new order is what the site store keeps for the next start
        assertEquals(to, storedIndex(first));
        assertEquals(mid - 1, storedIndex(middle));
        assertEquals(to - 1, storedIndex(last));
    }

    private static void collectTexts(com.tencent.mtt.ui.controls.UiComponent control, java.util.List<String> texts) {
        if (control instanceof com.tencent.mtt.ui.controls.TextControl) {
            texts.add(((com.tencent.mtt.ui.controls.TextControl) control).getText());
        }
        if (control.getChildren() != null) {
            for (Object child : control.getChildren()) {
                collectTexts((com.tencent.mtt.ui.controls.UiComponent) child, texts);
            }
        }
    }

    private static int slotOf(StartPageView page, String url) {
        return page.getPageByUrl(url).getItemIndex();
    }

    private static int storedIndex(String url) {
        SnapshotManager sites = AppEngine.getInstance().getSnapshotManager();
        return sites.getRecord(sites.findByUrl(url).getUuid()).getIndex();
    }
}
