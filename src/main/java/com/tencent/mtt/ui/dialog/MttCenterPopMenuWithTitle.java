/*
 * Shows a centered dialog holding a grid of icon-and-label items and lets the user pick one by
 * touch or by D-pad. Callers get the shared dialog from getInstance, add items with addItem, then
 * show it. onCreate finds the item container, and each onStart lays the items into rows and gives
 * a short vibration when ringer vibration is on. Layout also records the grid's column, row and
 * item counts and clears the selection, and onKey walks that grid through selectedIndex.
 * Dismissing empties the item list and clears the shared instance, so items must be added again
 * before each showing.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;
import java.util.Iterator;

public class MttCenterPopMenuWithTitle extends Dialog implements DialogInterface.OnKeyListener
{
    /**
     * Shared dialog; dismiss resets it to null so the next getInstance builds a fresh one.
     */
    protected static MttCenterPopMenuWithTitle instance = null;

    protected static Context context = null;
    public static byte MODE_NORMAL = 0, MODE_ALT = 1, MODE_EXTRA = 2;
    public static byte MODE_DEFAULT = 15;

    protected static byte mode = MODE_DEFAULT;

    /**
     * Vibrator pattern: wait 10 ms, then vibrate for 20 ms. onStart plays it once.
     */
    private long[] vibratePattern = { 10, 20 };
    private Vibrator vibrator;
    private ArrayList items;

    private LinearLayout itemContainer;
    /**
     * Grid state written by layoutItems and read by onKey; selectedIndex is -1 when nothing is
     * selected.
     */
    private int selectedIndex, columns, rows, itemCount;

    public MttCenterPopMenuWithTitle(Context ctx)
    {
        super(ctx, R.style.MttFuncWindowTheme);
        context = ctx;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        items = new ArrayList();

        if (vibrator == null)
            vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Builds a new dialog when none exists or a different context is passed, and otherwise reuses
     * the existing one. It then stores the requested mode and registers the dialog with the page
     * manager as the active dialog.
     */
    static public MttCenterPopMenuWithTitle getInstance(Context ctx, byte _mode)
    {
        if (instance == null || context != ctx) instance = new MttCenterPopMenuWithTitle(ctx);

        mode = _mode;

        if (instance instanceof Dialog) AppEngine.getInstance().getPageManager().setActiveDialog(instance);

        return instance;
    }

    private void removeFromParent(View view)
    {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
    }

    /**
     * The column count is about half the item count, rounded up. It is never below 2 unless there
     * are fewer than 2 items, never above 4, and exactly 3 for 3 items. For 5 items, 5/2 = 2 plus
     * 1 for the odd count gives 3 columns and 2 rows: a full row of 3, then a row of 2 items and
     * one blank cell. For 10 items, 5 is capped to 4, giving rows of 4, 4 and 2 plus two blanks.
     */
    private void layoutItems()
    {
        // addView rejects a view that still has a parent, so the items are detached first and can
        // be placed again on every start.
        detachItems();

        int total = items.size();
        int cols = total / 2;
        if (total % 2 != 0)
            cols++;
        if (cols < 2)
            cols = total;
        else if (cols > 4) cols = 4;
        if (total == 3) cols = total;

        selectedIndex = -1;

        columns = cols;
        rows = (total + cols - 1) / cols;
        itemCount = total;

        int lines = total / cols;
        int remain = total % cols;

        Resources r = getContext().getResources();
        int itemWidth = r.getDimensionPixelSize(R.dimen.center_pop_menu_item_width);
        int itemHeight = r.getDimensionPixelSize(R.dimen.center_pop_menu_item_height);
        int lrMargin = r.getDimensionPixelSize(R.dimen.center_pop_menu_item_margin);

        for (int i = 0; i < lines; i++)
        {
            LinearLayout raw = new LinearLayout(getContext());
            itemContainer.addView(raw);

            for (int j = 0; j < cols; j++)
            {
                View item = (View) items.get(i * cols + j);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                lp.leftMargin = lrMargin;
                lp.rightMargin = lrMargin;

                raw.addView(item);
            }
        }

        if (remain > 0)
        {
            LinearLayout raw = new LinearLayout(getContext());
            itemContainer.addView(raw);

            for (int i = 0; i < cols; i++)
            {
                View item = null;
                // The first remain cells take the leftover items in order; the index lines * cols
                // + i continues right after the full rows.
                if (i < remain)
                {
                    item = (View) items.get(lines * cols + i);

                    raw.addView(item);
                }
                else
                {
                    // empty placeholder keeps the last row aligned
                    item = new View(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    lp.leftMargin = lrMargin;
                    lp.rightMargin = lrMargin;

                    item.setLayoutParams(lp);
                    raw.addView(item);
                }
            }
        }
    }

    public void detachItems()
    {
        itemContainer.removeAllViews();
        for (Iterator i = items.iterator(); i.hasNext(); removeFromParent((View) i.next()))
            ;
    }

    /**
     * The tag is the value the listener receives. Passing this dialog makes the item dismiss it
     * after a click.
     */
    public void addItem(int icon, int title, MttCenterPopMenuWithTitle$CenterPopMenuWithTitleItemListener listener, int tag)
    {
        MttCenterPopMenuWithTitleItem item = new MttCenterPopMenuWithTitleItem(getContext(), icon, title, listener, tag, this);

        items.add(item);
    }

    @Override
    public void dismiss()
    {
        // After dismiss the dialog holds no items, and getInstance will build a new dialog next
        // time.
        super.dismiss();
        detachItems();

        items.clear();
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_pop_menu_with_title);
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        setCanceledOnTouchOutside(true);
        // The container exists only after setContentView, and layoutItems, run from onStart,
        // depends on it.
        itemContainer = (LinearLayout) findViewById(R.id.list_item);
        setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // D-pad keys are consumed on both press and release, but only the release acts. With no
        // items, the keys are still consumed.
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            dismiss();
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            if (event.getAction() == KeyEvent.ACTION_UP && items.size() > 0)
            {
                // Center with a selection clicks that item, which reports it and dismisses the
                // dialog. Center with no selection falls through below: for selectedIndex -1 and 3
                // columns, x is -1 and y is 0, and the switch's default case leaves the key
                // unhandled.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && selectedIndex >= 0)
                {
                    ((MttCenterPopMenuWithTitleItem) items.get(selectedIndex)).onClick(null);
                }
                else
                {
                    // With no selection, down or right goes to the first enabled item and up or
                    // left to the last. If none is enabled, selectedIndex stays -1.
                    if (selectedIndex < 0
                            && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
                    {
                        int i;
                        for (i = 0; i < items.size(); i++)
                        {
                            if (((MttCenterPopMenuWithTitleItem) items.get(i)).isEnabled())
                            {
                                ((MttCenterPopMenuWithTitleItem) items.get(i)).requestFocus();
                                break;
                            }
                        }
                        selectedIndex = i < items.size() ? i : -1;
                        return true;
                    }
                    else if (selectedIndex < 0
                            && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
                    {
                        int i;
                        for (i = items.size() - 1; i >= 0; i--)
                        {
                            if (((MttCenterPopMenuWithTitleItem) items.get(i)).isEnabled())
                            {
                                ((MttCenterPopMenuWithTitleItem) items.get(i)).requestFocus();
                                break;
                            }
                        }
                        selectedIndex = i;
                        return true;
                    }

                    // Converts the index to a grid cell. With 3 columns, index 4 is x 1, y 1, and
                    // moving up from it tries index 1.
                    int x = selectedIndex % columns;
                    int y = selectedIndex / columns;

                    switch (keyCode)
                    {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        y--;
                        int i = columns * y + x;
                        // The y check runs before the lookup, so up from the top row does nothing.
                        // A disabled target blocks the move in every direction; the selection
                        // never skips over it.
                        if (y >= 0 && ((MttCenterPopMenuWithTitleItem) items.get(i)).isEnabled())
                        {
                            selectedIndex = i;
                            ((MttCenterPopMenuWithTitleItem) items.get(i)).requestFocus();
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        y++;
                        i = columns * y + x;
                        // Stops at the bottom of the grid and at the blank cells of a short last
                        // row. With 5 items in 3 columns, down from index 2 gives index 5, which
                        // is past the items, so the selection stays.
                        if (y >= rows || i >= itemCount) break;
                        if (((MttCenterPopMenuWithTitleItem) items.get(i)).isEnabled())
                        {
                            selectedIndex = i;
                            ((MttCenterPopMenuWithTitleItem) items.get(i)).requestFocus();
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        x--;
                        i = y * columns + x;
                        // Left from the first column stops at the edge rather than wrapping to the
                        // previous row.
                        if (x < 0) break;
                        if (((MttCenterPopMenuWithTitleItem) items.get(i)).isEnabled())
                        {
                            selectedIndex = i;
                            ((MttCenterPopMenuWithTitleItem) items.get(i)).requestFocus();
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        x++;
                        i = y * columns + x;
                        // Right stops at the last column and before a blank cell in the short last
                        // row.
                        if (x >= columns || i >= itemCount) break;
                        if (((MttCenterPopMenuWithTitleItem) items.get(i)).isEnabled())
                        {
                            selectedIndex = i;
                            ((MttCenterPopMenuWithTitleItem) items.get(i)).requestFocus();
                        }
                        break;

                    default:
                        handled = false;
                        break;
                    }
                }
            }
        }
        else
        {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        return false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Items are laid out on every start, so the grid always reflects the items added since the
        // last dismiss.
        layoutItems();
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)
        {
            vibrator.vibrate(vibratePattern, -1);
        }
    }
}
