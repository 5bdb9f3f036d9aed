package com.tencent.qbx;

import android.content.SharedPreferences;
import android.view.View;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.engine.tasks.WupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (not a test; the default test run skips it):
 * {@code mvn -q test -Dtest=Launch [-Durl=http://...]}. Starts the browser through Robolectric,
 * prints the texts on the main screen and writes target/launch-main.png; given -Durl it then
 * delivers a VIEW intent for that URL to the running activity and writes target/launch-url.png.
 * {@code -Dserver=http://127.0.0.1:28000} and {@code -Dpush_server=http://127.0.0.1:14000} point the
 * program at the stand-in servers (its "wup_settings" preferences) before the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        SharedPreferences.Editor settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit();
        for (String key : new String[] { WupManager.SETTING_SERVER, WupManager.SETTING_PUSH_SERVER }) {
            if (System.getProperty(key) != null) {
                settings.putString(key, System.getProperty(key));
            }
        }
        settings.commit();
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        View screen = main.get().getWindow().getDecorView();
        System.out.println("start stage: " + MainPresenter.getStartStage());
        print(screen);
        File shot = LaunchSupport.screenshot(screen, "launch-main.png");
        System.out.println("screenshot: " + shot.getAbsolutePath());

        String url = System.getProperty("url");
        if (url != null && url.length() > 0) {
            LaunchSupport.deliverUrl(main, url);
            System.out.println("opened: " + url);
            print(screen);
            shot = LaunchSupport.screenshot(screen, "launch-url.png");
            System.out.println("screenshot: " + shot.getAbsolutePath());
        }
    }

    private static void print(View screen) {
        for (String text : LaunchSupport.textsOnScreen(screen)) {
            System.out.println("text: " + text);
        }
    }
}
