/*
 * startToMain is the entry point for every start. It clears program statics through
 * resetProcessState, writes server settings through pointAtLocalServers, and sets up
 * SplashActivity. It then builds MainActivity from the intent the splash started and runs the main
 * looper until the start stage reaches 3. The other helpers work on that running program:
 * runLooper advances the looper's clock in steps, tap dispatches touches to a dialog, drawToBitmap
 * and screenshot render a view, and textsOnScreen walks views and their controls by reflection.
 * The class keeps no state of its own.
 */
package com.tencent.qbx;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.suggest.AddressInput;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The host's part of a start under Robolectric, shared by the start command (Launch) and the tests:
 * start SplashActivity, follow the intent it starts to MainActivity, run the main looper until the
 * start stages are done, read the texts on screen and draw the screen into a PNG.
 */
public final class LaunchSupport {

    /**
     * A wall-clock limit of 30 seconds for runUntilStarted; the looper's own clock advances
     * separately, 100 ms per pass.
     */
    public static final long STARTUP_TIMEOUT_MS = 30000;

    private LaunchSupport() {
    }

    /**
     * Robolectric keeps static fields between tests in one run; the program's own start state
     * lives in statics (start and shutdown stages, the engine and page singletons), so each start
     * begins from a fresh process state.
     */
    public static void resetProcessState() {
        // -1 is below 3, so the wait in runUntilStarted cannot end on a stage left over from an
        // earlier start.
        MainPresenter.setStartStage(-1);
        ShutdownManager.setCurrentStage(-1);
        // Each listed class is expected to keep its singleton in a static field named instance,
        // which is set to null; a class lacking that field falls into the catch below and is
        // passed over.
        String[] singletons = { "com.tencent.mtt.engine.AppEngine", "com.tencent.mtt.home.HomePage",
                "com.tencent.mtt.cardflow.StartPageView", "com.tencent.mtt.view.dialog2.MenuDialog",
                "com.tencent.mtt.preview.TabSwitchDialog", "com.tencent.mtt.fullscreen.FullScreenController",
                "com.tencent.mtt.engine.abnormalrecovery.RecoveryManager", "com.tencent.mtt.fullscreen.NavBar",
                "com.tencent.mtt.fullscreen.DisplayModeManager", "com.tencent.mtt.engine.PushChannelManager" };
        for (String name : singletons) {
            try {
                // Loaded with initialize set to false, so looking the class up does not run its
                // static initializer.
                Class<?> c = Class.forName(name, false, LaunchSupport.class.getClassLoader());
                // A class not initialized yet has no state to drop (and must not be initialized
                // here, before the program has its context).
                if (isInitialized(c)) {
                    Field f = c.getDeclaredField("instance");
                    f.setAccessible(true);
                    f.set(null, null);
                }
            } catch (Exception e) {
                // a class without such a field keeps its state
            }
        }
        try {
            // the engine manager (created with its class, kept) caches the push-channel manager
            Class<?> engine = Class.forName("com.tencent.mtt.engine.EngineManager", false, LaunchSupport.class.getClassLoader());
            if (isInitialized(engine)) {
                // The settings field of the EngineManager singleton is cleared; getInstance is
                // called by reflection only once the class is already initialized.
                Field f = engine.getDeclaredField("settings");
                f.setAccessible(true);
                f.set(engine.getMethod("getInstance").invoke(null), null);
            }
        } catch (Exception e) {
            // nothing cached
        }
    }

    /**
     * The program reaches its servers through its "wup_settings" preferences; a start points them at
     * this machine (the stand-in servers) unless a test already set them or -Dserver / -Dpush_server / -Dx5core_server
     * give others.
     */
    public static void pointAtLocalServers() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences(WupManager.SETTINGS_FILE, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Each pair is a preference key, which is also the system property name, and its default.
        // A set property always overwrites; otherwise a stored value is kept; otherwise the
        // default is written. For example, with only the server property set and nothing stored,
        // the server key takes the property and the other two keys take their defaults.
        String[][] defaults = { { WupManager.SETTING_SERVER, "http://127.0.0.1:28000" },
                { WupManager.SETTING_PUSH_SERVER, "http://127.0.0.1:14000" },
                { WupManager.SETTING_X5_CORE_SERVER, "http://127.0.0.1:28000" } };
        for (String[] d : defaults) {
            if (System.getProperty(d[0]) != null) {
                editor.putString(d[0], System.getProperty(d[0]));
            } else if (!settings.contains(d[0])) {
                editor.putString(d[0], d[1]);
            }
        }
        // commit writes synchronously, so the values are stored before the splash activity is set
        // up.
        editor.commit();
    }

    private static boolean isInitialized(Class<?> c) throws Exception {
        // Unsafe's shouldBeInitialized answers true for a class whose static initializer has not
        // yet run; its negation therefore tells whether the class is initialized. Any reflective
        // failure propagates to the caller's catch.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        Method shouldBeInitialized = unsafe.getClass().getMethod("shouldBeInitialized", Class.class);
        return !((Boolean) shouldBeInitialized.invoke(unsafe, c));
    }

    public static ActivityController<MainActivity> startToMain() {
        resetProcessState();
        pointAtLocalServers();
        // setup takes the splash activity through create, start and resume.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Without a started intent the start fails at once, instead of waiting out the timeout.
        Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("SplashActivity started no activity");
        }
        // MainActivity is built from the intent the splash started, so that intent's action and
        // extras reach it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        runUntilStarted();
        return main;
    }

    /**
     * Runs the main looper (with its clock) until the start stage reaches 3 or the time is up. The
     * splash dialog starts the main flow on its first draw, so showing dialogs are drawn as a
     * device would draw them.
     */
    public static void runUntilStarted() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + STARTUP_TIMEOUT_MS;
        // Each pass draws the newest showing dialog, advances the looper's clock by 100 ms, and
        // sleeps 20 ms of real time so that work on other threads can progress; the loop ends at
        // stage 3 or at the wall-clock limit.
        while (MainPresenter.getStartStage() < 3 && System.currentTimeMillis() < end) {
            drawShowingDialog();
            looper.idleFor(Duration.ofMillis(100));
            sleep(20);
        }
        // A further second of looper time runs after the stage reaches 3 or the limit passes; a
        // timeout is not reported here, so callers see it only through later assertions.
        runLooper(1000);
    }

    /** Runs the main looper for the given time of its clock. */
    public static void runLooper(long millis) {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // Steps of 100 ms: 300 runs three steps, 250 also three (at 0, 100 and 200), and 0 runs
        // none. The final idle then runs whatever is due at the resulting clock.
        for (long t = 0; t < millis; t += 100) {
            looper.idleFor(Duration.ofMillis(100));
            // A few milliseconds of real time per step, for work on other threads.
            sleep(5);
        }
        looper.idle();
    }

    public static void deliverUrl(ActivityController<MainActivity> main, String url) {
        // newIntent hands the VIEW intent to the running activity rather than starting a new one;
        // 2000 ms of looper time follows so the page can open.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        runLooper(2000);
    }

    private static void drawShowingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is drawn, and only while it is showing and has a window.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            drawToBitmap(dialog.getWindow().getDecorView());
        }
    }

    public static Bitmap drawToBitmap(View view) {
        // A view not yet laid out has size 0; the minimum of 1 keeps createBitmap from rejecting
        // it, at the cost of a 1 by 1 image.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File screenshot(View view, String name) throws IOException {
        // The path is relative to the working directory; mkdirs creates target when it is missing.
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawToBitmap(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger down and up at the middle of a view of the dialog, frames drawn between. */
    public static void tap(Dialog dialog, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // These are the window coordinates of the view's centre: a view at (40, 300) sized 100 by
        // 48 is tapped at (90.0, 324.0). Dividing by 2f keeps the half pixel of odd sizes, unlike
        // MainMenuTest.tap.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events are dispatched to the dialog, whose window routes them to the view under the
        // point.
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AddressInput.frames(100);
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Frames run after the up, shorter than MainMenuTest.tap's 1000.
        AddressInput.frames(300);
    }

    /** The texts of the visible TextViews and of the drawn controls (text fields) under root. */
    public static List<String> textsOnScreen(View root) {
        List<String> texts = new ArrayList<String>();
        collectViewTexts(root, texts);
        return texts;
    }

    private static void collectViewTexts(View view, List<String> texts) {
        // An invisible or gone view skips its whole subtree, including its controls.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            addText(texts, ((TextView) view).getText());
        }
        // Controls are found as fields of the view whose declared type is UiComponent or a
        // subclass of it; each is then walked through its own children.
        for (Object control : fieldsOf(view, "com.tencent.mtt.ui.controls.UiComponent")) {
            collectControlTexts(control, texts, 0);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViewTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void collectControlTexts(Object control, List<String> texts, int depth) {
        // The depth limit of 40 stops the recursion on a cyclic or very deep control tree;
        // controls below that depth are not read.
        if (control == null || depth > 40) {
            return;
        }
        Object visible = call(control, "isVisible");
        // Only an explicit false hides a control; a missing isVisible method makes call return
        // null, and the control is read.
        if (Boolean.FALSE.equals(visible)) {
            return;
        }
        // The text comes from a field named text on the control's class or any superclass; a value
        // that is not a CharSequence is ignored.
        Object text = fieldValue(control, "text");
        if (text instanceof CharSequence) {
            addText(texts, (CharSequence) text);
        }
        Object children = call(control, "getChildren");
        if (children instanceof Collection) {
            // The children are copied into a new list, and the walk runs over that copy.
            for (Object child : new ArrayList<Object>((Collection<?>) children)) {
                collectControlTexts(child, texts, depth + 1);
            }
        }
    }

    private static void addText(List<String> texts, CharSequence text) {
        // Blank texts are dropped and kept texts are trimmed, so "  Home " is added as "Home".
        if (text != null && text.toString().trim().length() > 0) {
            texts.add(text.toString().trim());
        }
    }

    private static List<Object> fieldsOf(Object owner, String typeName) {
        List<Object> values = new ArrayList<Object>();
        // Walks the view's class and its superclasses, stopping before android.view.View, whose
        // own fields are never read.
        for (Class<?> c = owner.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Matched by declared type; a null field value is still added, and
                // collectControlTexts returns at once for it.
                if (isA(f.getType(), typeName)) {
                    f.setAccessible(true);
                    try {
                        values.add(f.get(owner));
                    } catch (IllegalAccessException e) {
                        // not readable: skipped
                    }
                }
            }
        }
        return values;
    }

    private static boolean isA(Class<?> type, String name) {
        // Names are compared along the superclass chain only; interfaces are not checked.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Object fieldValue(Object owner, String name) {
        // The first class in the chain that declares the name wins, so a subclass field hides one
        // of the same name above it.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An unreadable field ends the search with null instead of trying the superclass.
                return null;
            }
        }
        return null;
    }

    private static Object call(Object owner, String name) {
        try {
            // getMethod finds only public methods, inherited ones included; any failure, including
            // an exception thrown by the method, gives null.
            Method m = owner.getClass().getMethod(name);
            return m.invoke(owner);
        } catch (Exception e) {
            return null;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the sleep is simply cut
            // short.
            Thread.currentThread().interrupt();
        }
    }
}
