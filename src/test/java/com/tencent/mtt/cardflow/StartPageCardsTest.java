package com.tencent.mtt.cardflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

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

    private static final String URL_A = "http://127.0.0.1/card-a.html";
    private static final String URL_B = "http://127.0.0.1/card-b.html";
    private static final String URL_C = "http://127.0.0.1/card-c.html";

    /** Starts the program and adds three site cards; returns the start page showing them. */
    private static StartPageView startWithThreeCards() {
        LaunchSupport.startToMain();
        SnapshotManager sites = AppEngine.getInstance().getSnapshotManager();
        assertEquals(0, sites.addUrlEntry("A", URL_A, null, null));
        assertEquals(0, sites.addUrlEntry("B", URL_B, null, null));
        assertEquals(0, sites.addUrlEntry("C", URL_C, null, null));
        // the start page hears of each new entry through its snapshot listener (handler message)
        LaunchSupport.runLooper(1000);
        StartPageView page = StartPageView.getInstance();
        assertNotNull(page.getPageByUrl(URL_A));
        assertNotNull(page.getPageByUrl(URL_B));
        assertNotNull(page.getPageByUrl(URL_C));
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
    public void cardMovedForwardTakesTargetSlotAndOthersMoveBack() {
        StartPageView page = startWithThreeCards();
        ArrayList items = page.getItems();
        int a = items.indexOf(page.getPageByUrl(URL_A));
        int b = items.indexOf(page.getPageByUrl(URL_B));
        int c = items.indexOf(page.getPageByUrl(URL_C));
        // added one after the other, so they sit in three neighbouring slots
        assertEquals(a + 1, b);
        assertEquals(b + 1, c);

        // what a drag of A onto C's slot does, then leaving edit mode commits the order
        assertTrue(page.moveItem(a, c));
        page.leaveEditMode();
        LaunchSupport.runLooper(500);

        assertEquals(c, slotOf(page, URL_A));
        assertEquals(a, slotOf(page, URL_B));
        assertEquals(b, slotOf(page, URL_C));
        // the new order is what the snapshot store keeps for the next start
        assertEquals(c, storedIndex(URL_A));
        assertEquals(a, storedIndex(URL_B));
        assertEquals(b, storedIndex(URL_C));
    }

    @Test
    public void tapOnCardOpensItsSiteInCurrentTab() {
        StartPageView page = startWithThreeCards();

        page.getPageByUrl(URL_B).onUpdate();
        LaunchSupport.runLooper(1000);

        String shown = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
                .getBrowserCore().getTitle6();
        assertEquals(URL_B, shown);
    }
}
