/*
 * Calls MainPresenter's two static intent checks and its handleIntentAction directly on built
 * intents, with no activity involved. Robolectric supplies working Intent and Uri objects off the
 * device. Each test asserts the boolean or integer code returned for a given action, data and flag
 * word.
 */
package com.tencent.mtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The intent rules the start and VIEW jobs rest on: which launches are a plain start, which
 * relaunch flags count as single-task, and the result code each intent gets.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    @Test
    public void intentsCarryingAPageOrNoDataAreNotAPlainStart() {
        assertTrue(MainPresenter.isMainIntent(new Intent(Intent.ACTION_MAIN)));
        // A VIEW intent is never a plain start, whatever the scheme: http and qb alike.
        assertFalse(MainPresenter.isMainIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/a.html"))));
        assertFalse(MainPresenter.isMainIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://addon/com.example.plugin"))));
        // An action other than MAIN fails even without data.
        assertFalse(MainPresenter.isMainIntent(new Intent("com.tencent.QQBrowser.action.SEARCH")));
    }

    @Test
    public void onlyTheExactRelaunchFlagWordIsSingleTask() {
        Intent relaunch = new Intent(Intent.ACTION_MAIN).setFlags(0x10100000);
        // Adding one bit to the accepted word makes the check fail, so it compares the whole flag
        // word and does not test single bits.
        Intent extraBit = new Intent(Intent.ACTION_MAIN).setFlags(0x10100000 | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        assertTrue(MainPresenter.hasSingleTaskFlags(relaunch));
        assertFalse(MainPresenter.hasSingleTaskFlags(extraBit));
    }

    @Test
    public void intentsGetTheirResultCodes() {
        MainPresenter presenter = new MainPresenter();

        // The same kind of page url gets 4 under the platform VIEW action but 3 under the app's
        // own VIEW action.
        assertEquals(4, presenter.handleIntentAction(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/a.html"))));
        assertEquals(3, presenter.handleIntentAction(new Intent("com.tencent.QQBrowser.action.VIEW", Uri.parse("http://127.0.0.1/b.html"))));
        assertEquals(5, presenter.handleIntentAction(new Intent("com.tencent.qbx.action.UPDATE")));
        assertEquals(0, presenter.handleIntentAction(new Intent(Intent.ACTION_MAIN)));
    }
}
