package com.tencent.qbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.tab.HostController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start jobs through the program's own flow: splash to the main screen, a VIEW intent, exit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startReachesMainScreenWithHomePageAndToolbar() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();

        assertEquals(3, MainPresenter.getStartStage());
        WebPageLayout page = AppEngine.getInstance().getPageManager().getPageView();
        assertNotNull(page.getParent());
        assertNotNull(page.getCurrentTab());
        assertTrue(page.getCurrentTab().getBrowserCore().getTitle6().startsWith("qb://home"));
        assertTrue(page.isToolbarShown());
        assertTrue(main.get().getWindow().getDecorView().getWidth() > 0);
    }

    @Test
    public void viewIntentOpensTabWithThatUrl() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        String url = "http://127.0.0.1/start-view-intent.html";

        LaunchSupport.deliverUrl(main, url);

        HostController tab = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
        assertEquals(url, tab.getBrowserCore().getTitle6());
    }

    @Test
    public void backTwiceRunsShutdownAndFinishes() {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();

        pressBack(main.get());
        LaunchSupport.runLooper(500);
        assertEquals(-1, ShutdownManager.getCurrentStage());
        pressBack(main.get());
        LaunchSupport.runLooper(500);

        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        assertEquals(1, ShutdownManager.getCurrentStage());
    }

    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
