package com.tencent.mtt.cardflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's site cards after the program has started: a card moved to another slot keeps
 * its new place (list and stored order), and a tap on a card opens its site in the current tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageCardsTest {

    private static String urlA;
    private static String urlB;
    private static String urlC;

    /** Starts the program and adds three site cards; returns the start page showing them. */
    private static StartPageView startWithThreeCards() {
        LaunchSupport.startToMain();
        SnapshotManager sites = AppEngine.getInstance().getSnapshotManager();
        // the site store may outlive one test, so each test adds sites of its own
        String run = Long.toString(System.nanoTime(), 36);
        urlA = "http://127.0.0.1/card-a-" + run + ".html";
        urlB = "http://127.0.0.1/card-b-" + run + ".html";
        urlC = "http://127.0.0.1/card-c-" + run + ".html";
        assertEquals(0, sites.addUrlEntry("A", urlA, null, null));
        assertEquals(0, sites.addUrlEntry("B", urlB, null, null));
        assertEquals(0, sites.addUrlEntry("C", urlC, null, null));
        // the start page hears of each new entry through its snapshot listener (handler message)
        LaunchSupport.runLooper(1000);
        StartPageView page = StartPageView.getInstance();
        assertNotNull(page.getPageByUrl(urlA));
        assertNotNull(page.getPageByUrl(urlB));
        assertNotNull(page.getPageByUrl(urlC));
        // the grid's slots come from its size: lay it out at the screen size if no host has yet
        if (page.width <= 0 || page.getPageSize() == 0) {
            page.setSize(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight());
            page.onScrollStart();
        }
        assertTrue(page.getPageSize() > 0);
        return page;
    }

    private static int slotOf(StartPageView page, String url) {
        return page.getPageByUrl(url).getItemIndex();
    }

    private static int storedIndex(String url) {
        SnapshotManager sites = AppEngine.getInstance().getSnapshotManager();
        return sites.getRecord(sites.findByUrl(url).getUuid()).getIndex();
    }

    @Test
    public void cardMovedForwardTakesTargetSlotAndCardsBetweenMoveBack() {
        StartPageView page = startWithThreeCards();
        // the three new cards by slot: first, middle, last
        String[] urls = { urlA, urlB, urlC };
        java.util.Arrays.sort(urls, (x, y) -> slotOf(page, x) - slotOf(page, y));
        String first = urls[0], middle = urls[1], last = urls[2];
        int from = slotOf(page, first);
        int mid = slotOf(page, middle);
        int to = slotOf(page, last);
        assertTrue(from < mid && mid < to);

        // what a drag of the first card onto the last one's slot does: the move, the settle step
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

    @Test
    public void tapOnCardOpensItsSiteInCurrentTab() {
        StartPageView page = startWithThreeCards();

        page.getPageByUrl(urlB).onUpdate();
        LaunchSupport.runLooper(1000);

        String shown = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
                .getBrowserCore().getTitle6();
        assertEquals(urlB, shown);
    }
}
