package com.tencent.mtt.plugin.grid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.extension.AbstractAddOn;
import com.tencent.mtt.extension.MttPackageManager;
import com.tencent.mtt.extension.MttPluginEngine;
import com.tencent.mtt.plugin.PluginManager;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The plugin menu of the main menu: a plugin package installed on the device (plugin permission,
 * host signature, plugin class) is listed on the menu's Tools page after the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginMenuTest {

    /** The installed package's plugin class. */
    public static class NoteAddOn extends AbstractAddOn {
        public NoteAddOn(Context base) {
            super(base);
        }
    }

    @Test
    public void mainMenuToolsPageListsInstalledPluginPackage() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.requestedPermissions = new String[] { MttPackageManager.PLUGIN_PERMISSION_APP };
        info.signatures = new Signature[] { new Signature(MttPluginEngine.SIGNATURE_1) };
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Quick Notes";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("mtt.plugin.class", NoteAddOn.class.getName());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);

        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        // the start's service registry scans the packages on its background daemon
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord("com.example.notes") == null;) {
            LaunchSupport.runLooper(100);
        }

        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        LaunchSupport.runLooper(1000);
        MenuDialog menu = MenuDialog.getInstance();
        assertTrue(menu.isShowing());
        View screen = menu.getWindow().getDecorView();
        PluginManager plugins = AppEngine.getInstance().getPluginEngine().getPluginManager();
        PluginMenuItem item = ItemCache.getInstance().getItem(plugins.toPluginProfile(plugins.getRecord("com.example.notes")));
        tap(menu, findInView(screen, "Tools"));

        assertTrue(LaunchSupport.textsOnScreen(screen).contains("Quick Notes"));
        // the Tools page is the one in view
        assertTrue(item.getAbsoluteX() >= 0 && item.getAbsoluteX() < screen.getWidth());
    }

    /** The control showing the text, in the control hosts under view. */
    private static UiComponent findInView(View view, String text) {
        if (view instanceof MttCtrlNormalView) {
            try {
                Field controls = MttCtrlNormalView.class.getDeclaredField("controls");
                controls.setAccessible(true);
                for (Object control : (java.util.List<?>) controls.get(view)) {
                    UiComponent found = findByText((UiComponent) control, text);
                    if (found != null) {
                        return found;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                UiComponent found = findInView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(android.app.Dialog dialog, UiComponent control) {
        int[] host = new int[2];
        ((View) control.getHostView()).getLocationInWindow(host);
        float x = host[0] + control.getAbsoluteX() + control.getCurrentIndex() / 2;
        float y = host[1] + control.getAbsoluteY() + control.getHeaderHeight() / 2;
        long t = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        LaunchSupport.runLooper(100);
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // the page scroll reposts itself at once until its clock-driven scroller ends: run it frame by frame
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame < 120; frame++) {
            for (int task = 0; task < 20 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    private static UiComponent findByText(UiComponent root, String text) {
        if (root instanceof TextControl && text.equals(((TextControl) root).getText())) {
            return root;
        }
        java.util.List<?> children = root.getChildren();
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
