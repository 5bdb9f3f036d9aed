/*
 * A borderless pop menu dialog in the program's context, placed at a stored screen position, with
 * no dimming and a transparent background. Its content is a shared static view group, which
 * dismiss empties. onStart moves the window to the stored point, vibrates briefly when ringer
 * vibration is on, counts the menu as visible and records it as the current instance. The static
 * helpers use that instance to check or dismiss the open menu, and onStop lowers the count.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.window.WindowManager;

public class MttPopMenu extends Dialog
{
    private static MttPopMenu instance = null;
    private static ViewGroup menuParent;

    private static Point position;
    private static int windowMode = WindowManager.sWindowCount;

    public static byte MODE_NORMAL = 0, MODE_ALT = 1, MODE_EXTRA = 2;
    public static byte MODE_DEFAULT = 15;

    private static byte currentMode = MODE_DEFAULT;
    public static boolean isNormalMode()
    {
        return currentMode == MODE_NORMAL;
    }

    public static int visibleCount = 0;

    public static boolean isAnyShowing()
    {
        // False when no menu has started since the last dismiss.
        return instance != null ? instance.isShowing() : false;
    }

    public static void dismissCurrent()
    {
        if (instance != null) instance.dismiss();
    }

    private long[] vibratePattern = new long[] { 10, 20 };
    private Vibrator vibrator;

    protected MttPopMenu()
    {
        // The program's context is passed to Dialog.
        super(AppEngine.getInstance().getContext());
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        if (menuParent != null) menuParent.removeAllViews();

        // Only dismiss clears the reference; onStop lowers visibleCount but leaves instance set.
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(menuParent);
        menuParent = (ViewGroup) findViewById(R.id.menuparent);
        getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        getWindow().getAttributes().dimAmount = 0;
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The search key is consumed so it has no effect while the menu is open.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart()
    {
        // The coordinates count from the top-left corner because onCreate sets TOP | LEFT gravity.
        getWindow().getAttributes().x = position.x;
        getWindow().getAttributes().y = position.y;

        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)
        {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(vibratePattern, -1);
        }

        visibleCount++;
        instance = this;
    }

    @Override
    protected void onStop()
    {
        visibleCount--;
    }
}
