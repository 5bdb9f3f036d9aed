/*
 * The program is started to its main screen and the start stage is printed. Ten frames are then
 * drawn, with looper time between them, before the screen's texts are printed and a screenshot is
 * written. With a non-empty url system property, that URL is delivered to the running activity,
 * and the draw, print and screenshot steps are repeated into a second file. All output goes to
 * standard output.
 */
package com.tencent.qbx;

import android.view.View;

import com.tencent.mtt.MainPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (not a test; the default test run skips it):
 * {@code mvn -q test -Dtest=Launch [-Durl=http://...]}. Starts the browser through Robolectric,
 * prints the texts on the main screen and writes target/launch-main.png; given -Durl it then
 * delivers a VIEW intent for that URL to the running activity and writes target/launch-url.png.
 * The program's servers are http://127.0.0.1:28000 and :14000 (the stand-ins), or those given by
 * {@code -Dserver=…} and {@code -Dpush_server=…} (LaunchSupport.pointAtLocalServers).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        View screen = main.get().getWindow().getDecorView();
        System.out.println("start stage: " + MainPresenter.getStartStage());
        drawFrames(screen);
        print(screen);
        File shot = LaunchSupport.screenshot(screen, "launch-main.png");
        System.out.println("screenshot: " + shot.getAbsolutePath());

        String url = System.getProperty("url");
        // A missing or empty property skips the second half.
        if (url != null && url.length() > 0) {
            LaunchSupport.deliverUrl(main, url);
            System.out.println("opened: " + url);
            drawFrames(screen);
            print(screen);
            shot = LaunchSupport.screenshot(screen, "launch-url.png");
            System.out.println("screenshot: " + shot.getAbsolutePath());
        }
    }

    /** A device draws the window every frame; the controls' fade-ins advance per drawn frame. */
    private static void drawFrames(View screen) {
        // Ten draws, each followed by 100 ms of looper time: about one second of the looper's
        // clock in all.
        for (int i = 0; i < 10; i++) {
            LaunchSupport.drawToBitmap(screen);
            LaunchSupport.runLooper(100);
        }
    }

    private static void print(View screen) {
        for (String text : LaunchSupport.textsOnScreen(screen)) {
            System.out.println("text: " + text);
        }
    }
}
