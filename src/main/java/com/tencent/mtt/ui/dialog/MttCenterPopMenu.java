/*
 * Shows a single shared pop-up grid of icon menu items. Callers get the menu from show(), add
 * items with addItem() and may disable them with setItemEnabled(); onStart then arranges the items
 * into rows of at most three cells, picks a background from the theme and may give a short
 * vibration. D-pad keys move a focus index through the grid, landing only on enabled items, and
 * the menu key or dismiss() closes the menu, clearing the items and the shared instance so the
 * next show() builds a new one.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.setting.ScreenSettings;
import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;

public class MttCenterPopMenu extends Dialog implements DialogInterface.OnKeyListener {

    /**
     * Reused by show() until dismiss() clears it or a different context is passed.
     */
    protected static MttCenterPopMenu instance = null;
    /**
     * Context of the most recently constructed menu; show() compares it by identity to decide on
     * reuse.
     */
    protected static Context appContext;
    public static byte STYLE_NONE = 0;
    public static byte STYLE_LIGHT = 1;
    public static byte STYLE_DARK = 2;
    public static byte STYLE_DEFAULT = 15;
    /**
     * Set by every show() call; the byte constants above are the values passed in.
     */
    protected static byte currentStyle = STYLE_DEFAULT;
    private Vibrator vibrator;
    /**
     * Vibrator patterns alternate off and on times in milliseconds starting with off, so this
     * waits 10 ms and then vibrates for 20 ms.
     */
    private long[] vibratePattern = new long[] { 10, 20 };
    /**
     * Items in the order added; that index is the one used by setItemEnabled and by focus
     * navigation.
     */
    private ArrayList items;
    /**
     * Found in onCreate; methods that lay out or remove item views rely on onCreate having run.
     */
    private LinearLayout listContainer;
    /**
     * -1 means no item has D-pad focus; every layout resets it to -1.
     */
    private int focusedIndex;
    /**
     * columns, rows and itemCount hold the grid shape from the last layout, used by onKey to turn
     * focusedIndex into a row and column.
     */
    private int columns;
    private int rows;
    private int itemCount;

    public MttCenterPopMenu(Context context) {
        super(context, R.style.MttFuncWindowTheme);
        appContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        items = new ArrayList();

        if (vibrator == null)
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The existing menu is reused only when it was built for the same context; either way the
     * style is updated and the menu is registered with the page manager.
     */
    public static MttCenterPopMenu show(Context context, byte style) {
        if (instance == null || appContext != context) {
            instance = new MttCenterPopMenu(context);
        }

        currentStyle = style;

        if (instance instanceof Dialog)
            AppEngine.getInstance().getPageManager().addDialog(instance);

        return instance;
    }

    /**
     * Items sit inside row layouts rather than directly in listContainer, so each is detached from
     * whatever row holds it.
     */
    private void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);
    }

    /**
     * Rebuilds the grid from items: drops old rows, computes the grid shape, fills whole rows,
     * pads a partial last row with blank cells and sets the container background.
     */
    private void layoutItems() {

        removeItemViews();
        int size = items.size();

        // Columns are half the item count rounded up, then clamped: below 2 the whole list forms
        // one row, above 3 it becomes 3, and exactly 3 items form one row of 3. So 1 item gives 1
        // column, 2 give 2, 4 give 2 by 2, 5 give 3 columns in 2 rows and 7 give 3 columns in 3
        // rows.
        int col = size / 2;
        if (size % 2 != 0)
            col++;

        if (col < 2)
            col = size;
        else if (col > 3)
            col = 3;

        if (size == 3)
            col = 3;

        focusedIndex = -1;

        columns = col;
        // Ceiling division: 5 items in 3 columns give (5 + 2) / 3 = 2 rows.
        rows = (size + col - 1) / col;
        itemCount = size;

        // fullRow counts complete rows and fullCol the items on the partial last row; 5 items in 3
        // columns give 1 full row and 2 leftovers.
        int fullRow = size / col;
        int fullCol = size % col;

        int cellWidth = getContext().getResources().getDimensionPixelSize(
                R.dimen.center_pop_menu_item_width);

        int cellHeitht = getContext().getResources().getDimensionPixelSize(
                R.dimen.center_pop_menu_item_height);

        int marginWidth = getContext().getResources().getDimensionPixelSize(
                R.dimen.center_pop_menu_item_margin);

        for (int i = 0; i < fullRow; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            listContainer.addView(rowLayout);
            // Items are placed row by row, so row i, column j holds item i * col + j.
            for (int j = 0; j < col; j++) {
                View v = (View) items.get(i * col + j);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth, cellHeitht);
                lp.leftMargin = marginWidth;
                lp.rightMargin = marginWidth;
                rowLayout.addView(v);
            }
        } // end fullRow

        if (fullCol > 0) {

            LinearLayout rowLayout = new LinearLayout(getContext());
            listContainer.addView(rowLayout);

            for (int j = 0; j < col; j++) {

                if (j < fullCol) {
                    View v = (View) items.get(fullRow * col + j);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth,
                            cellHeitht);
                    lp.leftMargin = marginWidth;
                    lp.rightMargin = marginWidth;
                    rowLayout.addView(v);
                } else {
                    // Blank views sized like a cell, margins included, keep the partial row
                    // aligned with the columns above; with 5 items the second row gets 2 items and
                    // 1 blank cell.
                    View v = new View(appContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth,
                            cellHeitht);
                    lp.leftMargin = marginWidth;
                    lp.rightMargin = marginWidth;
                    v.setLayoutParams(lp);
                    rowLayout.addView(v);
                }
            }
        }

        // The multi-line background is chosen when there is more than one row; it is resolved
        // through a theme attribute so each theme supplies its own drawable.
        int resId = fullRow > 1 || fullCol > 0 ? R.attr.center_menu_multifid_line_bg
                : R.attr.center_menu_bg;
        TypedValue resname = new TypedValue();
        getContext().getTheme().resolveAttribute(resId, resname, true);
        listContainer.setBackgroundResource(resname.resourceId);

    }

    public void removeItemViews() {
        listContainer.removeAllViews();
        // removeAllViews drops only the rows while items stay children of those rows, so each item
        // is detached here so it can join a new row on the next layout.
        for (MttCenterPopMenuItem item : (ArrayList<MttCenterPopMenuItem>) items) {
            removeFromParent(item);
        }
    }

    /**
     * The item is appended with a reference to this menu; it appears only at the next layout,
     * which runs in onStart.
     */
    public void addItem(int id, int iconId, MttCenterPopMenu$CenterPopMenuItemListener listener,
            int data) {
        MttCenterPopMenuItem item = new MttCenterPopMenuItem(getContext(), id, iconId, listener,
                data, this);
        items.add(item);
    }

    /**
     * item is an index into items in add order. Disabled icons get alpha 38 under the night theme,
     * from round(38.25), and 128 otherwise, since round(127.5) rounds half up; disabled text uses
     * a single color while enabled text uses a state list.
     */
    public void setItemEnabled(int item, boolean enable) {
        MttCenterPopMenuItem v = (MttCenterPopMenuItem) items.get(item);
        if (v != null) {
            if (!enable) {
                if (ScreenSettings.themeId == R.style.BrowserThemeNight)
                    v.setIconAlpha(Math.round(38.25f));
                else
                    v.setIconAlpha(Math.round(127.5f));

                TypedValue resname = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.center_pop_menu_word_disable_color,
                        resname, true);

                v.setTextColor(v.getResources().getColor(resname.resourceId));
            } else {

                TypedValue resname = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.center_pop_menu_word_color,
                        resname, true);

                v.setTextColor(v.getResources().getColorStateList(resname.resourceId));
            }

            // Focusability follows the enabled flag; onKey also checks isEnabled before moving
            // focus.
            v.setEnabled(enable);
            v.setFocusable(enable);
        }
    }

    public void dismiss() {

        // After the window closes the views are detached and the list cleared, and clearing
        // instance makes the next show() build a fresh menu, so items have to be added again.
        super.dismiss();
        removeItemViews();
        items.clear();
        instance = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_pop_menu);
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        // A touch outside the window cancels the menu.
        setCanceledOnTouchOutside(true);

        listContainer = (LinearLayout) findViewById(R.id.list_item);
        // This menu's own onKey handles the menu and D-pad keys.
        setOnKeyListener(this);
    }

    /**
     * Returning true stops further handling of the key by the dialog.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            isConsume = true;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Only key-up events act; key-down of these keys is consumed without effect,
                    // also when there are no items.
                    if (event.getAction() == KeyEvent.ACTION_UP && items.size() > 0) {

                            // Center clicks the focused item directly by calling its onClick with
                            // a null view.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && focusedIndex >= 0) {
                                ((MttCenterPopMenuItem) items.get(focusedIndex))
                                        .onClick(null);
                                isConsume = true;
                                break;
                            }
                            // With no focus yet, down or right focuses the first enabled item and
                            // up or left the last one.
                            if (focusedIndex < 0) {
                                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                    int id = 0;
                                    for (id = 0; id < items.size(); id++) {
                                        if (((MttCenterPopMenuItem) items.get(id)).isEnabled()) {
                                            ((MttCenterPopMenuItem) items.get(id)).requestFocus();
                                            break;
                                        }
                                    }
                                    // id equals items.size() when no enabled item was found, which
                                    // maps to -1.
                                    focusedIndex = id < items.size() ? id : -1;
                                    return true;

                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                                    int id = 0;
                                    for (id = items.size() - 1; id >= 0; id--) {
                                        if (((MttCenterPopMenuItem) items.get(id)).isEnabled()) {
                                            ((MttCenterPopMenuItem) items.get(id)).requestFocus();
                                            break;
                                        }
                                    }
                                    // The loop ends at -1 when no item is enabled, which matches
                                    // the no-focus value.
                                    focusedIndex = id;
                                    return true;

                                }

                            }

                            // Row-major position: with 3 columns, index 4 is row 1, column 1. The
                            // center key reaches here with focusedIndex -1, matches no case below
                            // and is left unconsumed.
                            int currentCol = focusedIndex % columns;
                            int currentRow = focusedIndex / columns;

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Moves one cell left within the row; a disabled neighbour
                                    // blocks the move rather than being skipped, and the key is
                                    // consumed even when focus stays.
                                    if (--currentCol >= 0) {
                                        int t = currentRow * columns + currentCol;
                                        if (((MttCenterPopMenuItem) items.get(t)).isEnabled()) {
                                            focusedIndex = t;
                                            ((MttCenterPopMenuItem) items.get(t)).requestFocus();
                                        }
                                    }

                                    isConsume = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:

                                    if (++currentCol < columns) {
                                        int t = currentRow * columns + currentCol;
                                        // The last row may be partial, so the target is checked
                                        // against itemCount: with 5 items in 3 columns, right from
                                        // index 4 gives 5 and focus stays.
                                        if (t < itemCount
                                                && ((MttCenterPopMenuItem) items.get(t)).isEnabled()) {
                                            focusedIndex = t;
                                            ((MttCenterPopMenuItem) items.get(t)).requestFocus();
                                        }
                                    }

                                    isConsume = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_UP: {

                                    if (--currentRow >= 0) {
                                        // Moving up keeps the column, and only the last row can be
                                        // partial, so the row above always has an item there.
                                        int t = currentRow * columns + currentCol;
                                        if (((MttCenterPopMenuItem) items.get(t)).isEnabled()) {
                                            focusedIndex = t;
                                            ((MttCenterPopMenuItem) items.get(t)).requestFocus();
                                        }
                                    }
                                }

                                    isConsume = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:

                                    if (++currentRow < rows) {
                                        // With 5 items in 3 columns, down from index 2 targets 5,
                                        // which is past the end, so focus stays.
                                        int t = currentRow * columns + currentCol;
                                        if (t < itemCount
                                                && ((MttCenterPopMenuItem) items.get(t)).isEnabled()) {
                                            focusedIndex = t;
                                            ((MttCenterPopMenuItem) items.get(t)).requestFocus();

                                        }

                                    }

                                    isConsume = true;
                                    break;

                            }

                    } else {
                        isConsume = true;
                    }
                    break;

            }
        }
        return isConsume;
    }

    protected void onStart() {

        super.onStart();

        // Items are laid out each time the menu starts, which picks up items added since show().
        layoutItems();

        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Vibrates once (repeat -1), and only when the ringer's vibrate setting is on.
        if (am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)
            vibrator.vibrate(vibratePattern, -1);
    }

    /**
     * Returning false leaves trackball events unhandled by this menu.
     */
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

}
