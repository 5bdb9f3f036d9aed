/*
 * Checks that a tap on the add page's title field reaches the field itself: after the tap the
 * field has an editor view, and text committed through that editor's input connection becomes the
 * field's text. The add page is opened by a touch on the start page's add card, using the same
 * coordinate sum as the add-link tests. The page's frame is then read from the dialog content's
 * private controls list.
 */
package com.tencent.mtt.ui.addlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.tencent.mtt.cardflow.AppIconView;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A tap on an edit field reaches the field, not its hint label: on the add-quick-link page (155)
 * the tapped title field opens its editor and takes the keyboard's text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickLinkFieldTapTest {

    @Test
    public void tappedTitleFieldOpensItsEditorAndTakesTheText() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        StartPageView page = StartPageView.getInstance();
        // The add card is the start-page item whose isEmpty is true; the last such item wins.
        AppIconView addCard = null;
        for (Object o : page.getItems()) {
            if (((AppIconView) o).isEmpty()) {
                addCard = (AppIconView) o;
            }
        }
        int[] host = new int[2];
        ((View) page.getControlHost()).getLocationInWindow(host);
        // Window coordinates of the card's centre are the host's window location, plus the page's
        // absolute offset, plus the card's position and half its size, minus the scroll offset.
        float x = host[0] + page.getAbsoluteX() + addCard.getPosX() + addCard.getWidth() / 2 - page.getScrollOffset();
        float y = host[1] + page.getAbsoluteY() + addCard.getPosY() + addCard.getHeight() / 2 - page.getScrollOffsetY();
        long t = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        // The release comes 100 ms after the press, so the add card gets a plain tap.
        main.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        LaunchSupport.runLooper(1000);
        AddFastLinkDialog dialog = (AddFastLinkDialog) AppEngine.getInstance().getPageManager().getDialogById(155);
        Field controls = MttCtrlNormalView.class.getDeclaredField("controls");
        controls.setAccessible(true);
        // The frame is the first entry of the content view's private controls list, read by
        // reflection.
        AddFastLinkFrame frame = (AddFastLinkFrame) ((List<?>) controls.get(dialog.contentView)).get(0);

        // The tap is sent through the dialog at the field, so what is checked is that the touch
        // lands on the field and not on its hint label.
        AddressInput.tap(dialog, frame.titleInput);

        // An editor view exists only if the tap opened the field for editing.
        assertNotNull(frame.titleInput.getEditorView());
        // Text is committed through an InputConnection as a keyboard would send it; a cursor
        // position of 1 puts the cursor after the inserted text.
        frame.titleInput.getEditorView().onCreateInputConnection(new EditorInfo()).commitText("Quick", 1);
        // The looper runs before the read so the editor's text can reach the field.
        LaunchSupport.runLooper(500);
        assertEquals("Quick", frame.titleInput.getText());
    }
}
