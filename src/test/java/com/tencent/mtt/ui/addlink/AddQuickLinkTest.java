/*
 * Drives the add-quick-link flow through the launched main activity with real touch events rather
 * than direct method calls. Each test starts the program with LaunchSupport.startToMain and then
 * reads the StartPageView and AppEngine singletons, so those lookups only work after launch.
 * addLink calls openAddPage to reach page 155, then frameOf to reach the page's frame, then
 * tapControl on the control found by findByText. Start-page cards are pressed through touch, which
 * turns content coordinates into window coordinates. Results are checked on the start page's cards
 * and in the engine's SnapshotManager.
 */
package com.tencent.mtt.ui.addlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.cardflow.AppIconView;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.appcenter.view.LinkItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.tip.TipDialog;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.adapter.ServedPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Add quick link (page 155) from the running program: the start page's add card opens the page, a
 * title and address entered there and confirmed appear as a card on the start page, and in edit
 * mode (long press) the card's delete corner removes it from the page and from the site store. A
 * blank field asks for both; a site card shows the snapshot of its page once that has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddQuickLinkTest {

    @Test
    public void linkAddedOnPage155ShowsAsCardAndIsRemovedInEditMode() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();
        String url = "http://127.0.0.1/quick-link.html";

        // The returned dialog is kept so each test can see whether Done closed it (accepted) or
        // left it open (rejected).
        AddFastLinkDialog dialog = addLink(main, page, "Quick", url);

        assertFalse(dialog.isShowing());
        // getPageByUrl looks the card up by its address; the same call returning null later shows
        // the card was removed.
        AppIconView card = page.getPageByUrl(url);
        assertNotNull(card);
        assertEquals("Quick", card.getItem().getTitle());
        // A positive width shows the card was laid out, not just added to the item list.
        assertTrue(card.isVisible() && card.getWidth() > 0);

        // a long press enters edit mode; a tap on the card's delete corner removes it
        touch(main.get(), page, card.getPosX() + card.getWidth() / 2, card.getPosY() + card.getHeight() / 2, 1500);
        assertTrue(page.isEditable());
        // The delete corner is the card's top-right point (posX + width, posY); the 50 ms hold
        // makes this a plain tap, not another long press.
        touch(main.get(), page, card.getPosX() + card.getWidth(), card.getPosY(), 50);
        // A full back press, down then up, is what leaves edit mode; isEditable is checked again
        // after the looper has run.
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LaunchSupport.runLooper(1000);
        assertFalse(page.isEditable());

        assertNull(page.getPageByUrl(url));
        // the site store drops it on the start page's save thread
        for (int i = 0; i < 50 && AppEngine.getInstance().getSnapshotManager().findByUrl(url) != null; i++) {
            // Polls at most 50 times at 100 ms each, so the store gets up to about 5 s; the loop
            // ends early as soon as findByUrl returns null.
            LaunchSupport.runLooper(100);
        }
        // If the store still held the address after the polling, the test fails here rather than
        // inside the loop.
        assertNull(AppEngine.getInstance().getSnapshotManager().findByUrl(url));
    }

    @Test
    public void blankAddressAsksForATitleAndAnAddress() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();

        // a space enables Done (the bar waits for text in both fields); the submit finds the address blank
        AddFastLinkDialog dialog = addLink(main, page, "Quick", " ");

        // The page staying open shows the submit was refused rather than saved.
        assertTrue(dialog.isShowing());
        // The last showing TipDialog found wins; if none is showing, tip stays null and the text
        // lookup below throws instead of asserting.
        TipDialog tip = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TipDialog && d.isShowing()) {
                tip = (TipDialog) d;
            }
        }
        // Only the first text found in the tip's window is compared, so the message must be the
        // tip's first text.
        assertEquals("Enter a title and an address",
                LaunchSupport.textsOnScreen(tip.getWindow().getDecorView()).get(0));

    }

    @Test
    public void bookmarkPickedUnderTheBookmarksTabFillsTheFields() throws Exception {
        String url = "http://127.0.0.1/lentil-soup.html";
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        // The bookmark is stored after launch and before the add page opens, so the Bookmarks tab
        // can list it.
        AppEngine.getInstance().getBookmarkManager().addBookmark(new Bookmark("Lentil soup", url));
        AddFastLinkDialog dialog = openAddPage(main, StartPageView.getInstance());
        AddFastLinkFrame frame = frameOf(dialog);

        // a finger on the tab that reads "Bookmarks" lists the bookmark; a finger on its row fills both fields
        tapControl(dialog, findByText(frame, "Bookmarks"));
        // Only EmptyStateList controls that are direct children of the frame are searched, one
        // level deep; if several rows match the address, the last one is used.
        LinkItem row = null;
        for (Object child : frame.getChildren()) {
            if (child instanceof EmptyStateList) {
                for (Object item : ((EmptyStateList) child).getChildren()) {
                    if (item instanceof LinkItem && url.equals(((LinkItem) item).getUrl())) {
                        row = (LinkItem) item;
                    }
                }
            }
        }
        assertNotNull(row);
        tapControl(dialog, row);
        // titleInput and urlInput are read as fields of the frame, which frameOf reaches through
        // reflection.
        assertEquals("Lentil soup", frame.titleInput.getText());
        assertEquals(url, frame.urlInput.getText());
    }

    @Test
    public void siteCardShowsTheSnapshotOfItsPageOnceLoaded() throws Exception {
        // The served pages are stopped in the finally block, so a failed assertion does not leave
        // them running for later tests.
        ServedPages served = new ServedPages();
        try {
            // add returns the address that loads the page just registered, and that address is
            // used for the card.
            String url = served.add("/site.html", "Site", "<p>A site</p>");
            ActivityController<MainActivity> main = LaunchSupport.startToMain();
            StartPageView page = StartPageView.getInstance();
            addLink(main, page, "Site", url);
            AppIconView card = page.getPageByUrl(url);
            // Before the page has loaded, the card shows either nothing or its default art.
            assertTrue(card.getMainBitmap() == null || card.getMainBitmap() == card.getDefaultBitmap());

            // a tap on the card opens its page in this tab; the page loads; Home shows the start page
            // (the card is the tile the add tap went to, and a tile takes no second tap within 200 ms)
            Thread.sleep(250);
            touch(main.get(), page, card.getPosX() + card.getWidth() / 2, card.getPosY() + card.getHeight() / 2, 100);
            // The shadow web view's last loaded URL shows the tap opened the card's own page.
            assertEquals(url, shadowOf(ServedPages.currentWebView()).getLastLoadedUrl());
            ServedPages.finishLoad(ServedPages.currentWebView());
            // The toolbar's private homeButton field is read by reflection, and notifyClick fires
            // its click without a touch; renaming that field breaks this test.
            Field home = AppEngine.getInstance().getToolBar().getClass().getDeclaredField("homeButton");
            home.setAccessible(true);
            ((ClickableControl) home.get(AppEngine.getInstance().getToolBar())).notifyClick();
            LaunchSupport.runLooper(1000);

            // the card shows the snapshot taken of its page (kept by the site store), not the default art
            card = page.getPageByUrl(url);
            SnapshotManager sites = AppEngine.getInstance().getSnapshotManager();
            IconItem item = sites.findByUrl(url);
            // hasCachedThumb confirms the site store kept a snapshot for the item before its
            // bitmap is compared.
            assertTrue(sites.hasCachedThumb(item));
            Bitmap snapshot = sites.getThumbnail(item);
            Bitmap shown = card.getMainBitmap();
            assertTrue(shown != null && shown != card.getDefaultBitmap());
            // Each bitmap is sampled at its own centre, so the check still works if the shown
            // bitmap and the snapshot differ in size.
            assertEquals(snapshot.getPixel(snapshot.getWidth() / 2, snapshot.getHeight() / 2),
                    shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        } finally {
            served.stop();
        }
    }

    /**
     * The start page's add card opens page 155; the title and address are entered and Done tapped.
     */
    private static AddFastLinkDialog addLink(ActivityController<MainActivity> main, StartPageView page, String title,
            String url) throws Exception {
        // The page is reached the way a user would reach it, by a finger on the add card.
        AddFastLinkDialog dialog = openAddPage(main, page);
        AddFastLinkFrame frame = frameOf(dialog);
        frame.titleInput.setText(title);
        frame.urlInput.setText(url);
        // Done is found by its string resource text, so the lookup follows the app's strings; if
        // no control carries that text, findByText returns null and tapControl throws.
        tapControl(dialog, findByText(frame, dialog.getContext().getString(com.tencent.mtt.R.string.add_link_done)));
        return dialog;
    }

    /** A finger on the start page's add card opens page 155. */
    private static AddFastLinkDialog openAddPage(ActivityController<MainActivity> main, StartPageView page) {
        // The add card is the item whose isEmpty is true; the last such item wins, and if there is
        // none the touch below throws on null.
        AppIconView addCard = null;
        for (Object o : page.getItems()) {
            if (((AppIconView) o).isEmpty()) {
                addCard = (AppIconView) o;
            }
        }
        touch(main.get(), page, addCard.getPosX() + addCard.getWidth() / 2, addCard.getPosY() + addCard.getHeight() / 2, 100);
        // The page manager is asked for dialog 155 after the tap, and it must already be showing.
        AddFastLinkDialog dialog = (AddFastLinkDialog) AppEngine.getInstance().getPageManager().getDialogById(155);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static AddFastLinkFrame frameOf(AddFastLinkDialog dialog) throws Exception {
        // controls is a private field of MttCtrlNormalView; the frame is taken as its first entry,
        // so reordering the content's controls breaks every test here.
        Field controls = MttCtrlNormalView.class.getDeclaredField("controls");
        controls.setAccessible(true);
        return (AddFastLinkFrame) ((List<?>) controls.get(dialog.contentView)).get(0);
    }

    /** A finger down at a point of the start page's content, held for the given time, then up. */
    private static void touch(MainActivity activity, StartPageView page, int contentX, int contentY, long hold) {
        // The window position is the host view's window location, plus the page's absolute offset,
        // plus the content point, minus the scroll offsets. For example, a host at (0, 100), a
        // page at (0, 0), the point (60, 40) and no scroll give (60, 140).
        int[] host = new int[2];
        ((View) page.getControlHost()).getLocationInWindow(host);
        float x = host[0] + page.getAbsoluteX() + contentX - page.getScrollOffset();
        float y = host[1] + page.getAbsoluteY() + contentY - page.getScrollOffsetY();
        // Both events share the down time t, and the release is stamped t + hold, so the gesture's
        // length matches the time the looper ran between them.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(hold);
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP, x, y, 0));
        // The second looper run lets the click or long-press handling finish before the caller
        // asserts.
        LaunchSupport.runLooper(1000);
    }

    /**
     * Taps the centre of a control inside a dialog; unlike touch it subtracts no scroll offset,
     * and the events go to the dialog because the dialog has its own window.
     */
    private static void tapControl(Dialog dialog, UiComponent control) {
        int[] host = new int[2];
        ((View) control.getControlHost()).getLocationInWindow(host);
        float x = host[0] + control.getAbsoluteX() + control.getWidth() / 2;
        float y = host[1] + control.getAbsoluteY() + control.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        LaunchSupport.runLooper(1000);
    }

    /**
     * Depth-first and pre-order: a node is checked before its children, and the first exact text
     * match is returned; a node with null children counts as a leaf, and every child is cast to
     * UiComponent.
     */
    private static UiComponent findByText(UiComponent root, String text) {
        if (root instanceof TextControl && text.equals(((TextControl) root).getText())) {
            return root;
        }
        List<?> children = root.getChildren();
        if (children != null) {
            for (Object child : children) {
                UiComponent found = findByText((UiComponent) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
