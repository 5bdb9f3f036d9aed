/*
 * Edit field that shows completions from a list adapter in a popup drop-down and also offers them
 * to the input method. Typing is expected to reach refreshDropDown, which runs the filter;
 * onFilterComplete then shows the popup, posts a message to its handler when the view lacks focus,
 * or dismisses it when nothing matched. showDropDown builds the DropDownList lazily through
 * updateDropDown, and dismissDropDown throws it away, so each new showing rebuilds the list and
 * attaches the adapter again. Picking a row, whether by tap, keyboard or input-method completion,
 * replaces the text with updatingText set, so the view's own edit does not filter again, and then
 * notifies itemClickListener. Key handlers pass arrows and Enter to the list only while the popup
 * is open and a row is selected.
 */
package com.tencent.mtt.ui.input;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.CustomEditText;

public class AutoCompleteEditText
        extends CustomEditText
        implements android.widget.Filter.FilterListener
{

    ListAdapter adapter;
    private Filter filter;
    /**
     * True only while the view writes a completion into itself; saveShowingState and
     * refreshDropDown ignore text changes while it is set.
     */
    private boolean updatingText;
    PopupWindow popupWindow;
    InputMethodManager inputMethodManager;
    /**
     * Whether the popup was open before the latest user edit, so refreshDropDown can tell that the
     * edit closed it.
     */
    private boolean showingBeforeTextChange;
    /**
     * Holds the key code only for the duration of super.onKeyDown and is reset to 0 straight
     * after.
     */
    private int lastKeyCode;
    int verticalOffset;
    int horizontalOffset;
    /**
     * Null whenever the popup is dismissed; rebuilt by updateDropDown on the next show.
     */
    private DropDownList dropDown;
    private AdapterView.OnItemClickListener itemClickListener;
    private Handler handler;
    private final DropDownItemClickListener dropDownListener = new DropDownItemClickListener(this);

    public AutoCompleteEditText(Context context)
    {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, android.R.attr.autoCompleteTextViewStyle);
    }

    /**
     * The popup takes the same attributes and style as the field, and the text watcher added last
     * starts the filter cycle on each edit.
     */
    public AutoCompleteEditText(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        lastKeyCode = 0;
        verticalOffset = getContext().getResources().getDimensionPixelSize(R.dimen.url_complete_xoffsety);
        horizontalOffset = 0;
        handler = new DropDownHandler(this);
        popupWindow = new PopupWindow(context, attributeset, i);
        setFocusable(true);
        addTextChangedListener(new TextChangeWatcher(this));
    }

    /**
     * A negative position means "use the list's current selection", which is how
     * performCurrentCompletion calls it with -1. The popup is dismissed afterwards even when
     * nothing was picked.
     */
    final void performCompletion(View view, int i, long l)
    {
        if (isPopupShowing())
        {
            Object obj = null;
            if (i < 0)
            {
                obj = dropDown.getSelectedItem();
            } else
            {
                obj = adapter.getItem(i);
            }
            if (obj == null)
            {
                return;
            }
            updatingText = true;
            replaceText(convertSelectionToString(obj));
            updatingText = false;
            if (itemClickListener != null)
            {
                DropDownList dropdownlist = dropDown;
                View view1 = view;
                int j = i;
                long l1 = l;
                // Without an explicit row, report the list's current selection
                if (view == null || i < 0)
                {
                    view1 = dropdownlist.getSelectedView();
                    j = dropdownlist.getSelectedItemPosition();
                    l1 = dropdownlist.getSelectedItemId();
                }
                itemClickListener.onItemClick(dropdownlist, view1, j, l1);
            }
        }
        dismissDropDown();
    }

    /**
     * Sends up to 30 completions to the input method, creates the drop-down list the first time
     * after a dismiss, and returns the popup height. The returned height is always -2
     * (WRAP_CONTENT).
     */
    private int updateDropDown()
    {
        if (adapter != null)
        {
            InputMethodManager inputmethodmanager = (InputMethodManager) getContext().getSystemService("input_method");
            if (inputmethodmanager != null)
            {
                int j = adapter.getCount();
                int i = j;
                // Offer at most 30 completions to the input method
                if (j > 30)
                {
                    i = 30;
                }
                CompletionInfo acompletioninfo[] = new CompletionInfo[i];
                for (j = 0; j < i; j++)
                {
                    Object obj = adapter.getItem(j);
                    long l = adapter.getItemId(j);
                    acompletioninfo[j] = new CompletionInfo(l, j, convertSelectionToString(obj));
                }

                inputmethodmanager.displayCompletions(this, acompletioninfo);
            }
        }
        if (dropDown == null)
        {
            Context context = getContext();
            dropDown = new DropDownList(this, context);
            dropDown.setAdapter(adapter);
            dropDown.setVerticalFadingEdgeEnabled(true);
            dropDown.setOnItemClickListener(dropDownListener);
            dropDown.setOnScrollListener(new DropDownScrollListener(this));
            dropDown.setFocusable(true);
            dropDown.setFocusableInTouchMode(true);
            TypedValue typedvalue = new TypedValue();
            // Resolves the theme's list selector so the drop-down's highlighted rows match the
            // platform list style.
            getContext().getTheme().resolveAttribute(android.R.attr.listSelector, typedvalue, true);
            dropDown.setSelector(typedvalue.resourceId);
            dropDown.setDivider(getContext().getResources().getDrawable(android.R.drawable.divider_horizontal_bright));
            popupWindow.setContentView(dropDown);
        } else
        {
            ViewGroup viewgroup = (ViewGroup) popupWindow.getContentView();
        }
        popupWindow.getMaxAvailableHeight(this, verticalOffset);
        int i = -2;
        return i;
    }

    /**
     * Uses the item's own string form when no filter has been set, since filter is never assigned
     * in this class.
     */
    protected CharSequence convertSelectionToString(Object obj)
    {
        if (filter == null)
        {
            return String.valueOf(obj);
        }
        return filter.convertResultToString(obj);
    }

    /**
     * Skipped during the view's own text replacement so that a completion does not overwrite the
     * recorded state.
     */
    void saveShowingState()
    {
        if (!updatingText)
        {
            showingBeforeTextChange = isPopupShowing();
        }
    }

    /**
     * Moves the cursor to the end so further typing extends the completed text.
     */
    protected void replaceText(CharSequence charsequence)
    {
        setText(charsequence);
        Editable editable = getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * Calls the filter without a null check; refreshDropDown checks filter before calling it.
     * Results arrive in onFilterComplete.
     */
    protected void performFiltering(CharSequence charsequence, int i)
    {
        filter.filter(charsequence, this);
    }

    void refreshDropDown()
    {
        // Stops if the popup was open before the edit but is closed now, so an edit that dismissed
        // it does not reopen it.
        if (!updatingText && (!showingBeforeTextChange || isPopupShowing()))
        {
            if (enoughToFilter())
            {
                if (filter != null)
                {
                    performFiltering(getText(), 0);
                    return;
                }
            } else
            {
                dismissDropDown();
                if (filter != null)
                {
                    filter.filter(null);
                    return;
                }
            }
        }
    }

    /**
     * Hook for subclasses; returning true here means every edit filters, even an empty text.
     */
    public boolean enoughToFilter()
    {
        return true;
    }

    public void layoutDropDown()
    {
        if (dropDown != null)
        {
            dropDown.requestLayout();
        }
    }

    public boolean isPopupShowing()
    {
        return popupWindow.isShowing();
    }

    /**
     * Clears the input method's completion list as well, so it never keeps entries from a closed
     * popup. Does nothing when no list exists.
     */
    public void dismissDropDown()
    {
        if (dropDown != null)
        {
            InputMethodManager inputmethodmanager = (InputMethodManager) getContext().getSystemService("input_method");
            if (inputmethodmanager != null)
            {
                inputmethodmanager.displayCompletions(this, null);
            }
            popupWindow.dismiss();
            popupWindow.setContentView(null);
            dropDown = null;
        }
    }

    /**
     * A popup that is already open is only moved and resized; otherwise its background is picked
     * by theme, with a separate drawable for the night theme.
     */
    public void showDropDown()
    {
        int i = updateDropDown();
        if (popupWindow.isShowing())
        {
            popupWindow.update(horizontalOffset, verticalOffset, -1, i);
            return;
        }
        // Width -1 makes the popup match the screen width.
        popupWindow.setWindowLayoutMode(-1, 0);
        if (AppEngine.getInstance().getSettings().getThemeId() == R.style.BrowserThemeNight)
        {
            popupWindow.setBackgroundDrawable(AppEngine.getInstance().getDrawable(R.drawable.autocomplete_bk_night));
        } else
        {
            popupWindow.setBackgroundDrawable(AppEngine.getInstance().getDrawable(R.drawable.autocomplete_bk));
        }
        popupWindow.setHeight(i);
        // Mode 1 (INPUT_METHOD_NEEDED) keeps the soft keyboard usable while the popup is open.
        popupWindow.setInputMethodMode(1);
        popupWindow.setOutsideTouchable(true);
        // Anchored 6 pixels below the field, then moved at once by the update to the configured
        // vertical offset.
        popupWindow.showAsDropDown(this, horizontalOffset, 6);
        popupWindow.update(horizontalOffset, verticalOffset, -1, i);
        // Starts with no row selected, so Enter and the centre key go to the text field until the
        // user moves into the list.
        dropDown.setSelection(-1);
        dropDown.requestFocus();
    }

    public void performCurrentCompletion()
    {
        performCompletion(null, -1, -1L);
    }

    /**
     * Handles a completion picked in the input method's own strip; its position and id are
     * reported to itemClickListener. Unlike performCompletion, it leaves the popup open.
     */
    @Override
    public void onCommitCompletion(CompletionInfo completioninfo)
    {
        if (isPopupShowing())
        {
            updatingText = true;
            replaceText(completioninfo.getText());
            updatingText = false;
            if (itemClickListener != null)
            {
                DropDownList dropdownlist = dropDown;
                itemClickListener.onItemClick(dropdownlist, dropdownlist.getSelectedView(), completioninfo.getPosition(), completioninfo.getId());
            }
        }
    }

    @Override
    public void onFilterComplete(int i)
    {
        // A positive count opens the popup only when both the view and its window have focus;
        // otherwise message 0 goes to the handler.
        if (i > 0 && enoughToFilter())
        {
            if (hasFocus() && hasWindowFocus())
            {
                invalidate();
                showDropDown();
                return;
            } else
            {
                handler.sendEmptyMessage(0);
                return;
            }
        } else
        {
            dismissDropDown();
            return;
        }
    }

    @Override
    protected void onFocusChanged(boolean flag, int i, Rect rect)
    {
        super.onFocusChanged(flag, i, rect);
        if (!flag)
        {
            dismissDropDown();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key codes 62 (space), or 66 (Enter) and 23 (centre) with no row selected, go to the text
        // field, as does every key while the popup is closed. After the text changes, the open
        // list is laid out again.
        if (!isPopupShowing() || i == 62 || dropDown.getSelectedItemPosition() < 0 && (i == 66 || i == 23))
        {
            lastKeyCode = i;
            boolean flag = super.onKeyDown(i, keyevent);
            lastKeyCode = 0;
            if (flag && isPopupShowing() && dropDown != null)
            {
                layoutDropDown();
            }
            return flag;
        }
        int j = dropDown.getSelectedItemPosition();
        boolean flag1;
        // True when the popup hangs below the field, so Down at the last row and Up at the first
        // row are the edges that must not move focus away.
        if (!popupWindow.isAboveAnchor())
        {
            flag1 = true;
        } else
        {
            flag1 = false;
        }
        // Arrow, centre and Enter keys the list consumed stop here; other keys it consumed still
        // reach the text field.
        if (dropDown.onKeyDown(i, keyevent))
        {
            dropDown.requestFocusFromTouch();
            switch (i)
            {
                case 19:
                case 20:
                case 23:
                case 66:
                    return true;
            }
        } else
        if (flag1 && i == 20)
        {
            Adapter listadapter = dropDown.getAdapter();
            if (listadapter != null && j == listadapter.getCount() - 1)
            {
                return true;
            }
        } else
        if (!flag1 && i == 19 && j == 0)
        {
            return true;
        }
        lastKeyCode = i;
        boolean flag2 = super.onKeyDown(i, keyevent);
        lastKeyCode = 0;
        if (flag2 && isPopupShowing() && dropDown != null)
        {
            layoutDropDown();
        }
        return flag2;
    }

    @Override
    public boolean onKeyPreIme(int i, KeyEvent keyevent)
    {
        // Back (4) is caught before the input method sees it, so it closes the popup without
        // hiding the keyboard.
        if (isPopupShowing() && i == 4)
        {
            dismissDropDown();
            return true;
        } else
        {
            return super.onKeyPreIme(i, keyevent);
        }
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        // Enter or centre released over a selected row commits that row through the selection
        // path.
        if (isPopupShowing() && dropDown.getSelectedItemPosition() >= 0 && dropDown.onKeyUp(i, keyevent))
        {
            switch (i)
            {
                case 23:
                case 66:
                    performCurrentCompletion();
                    return true;
            }
        }
        return super.onKeyUp(i, keyevent);
    }

    @Override
    public void onWindowFocusChanged(boolean flag)
    {
        super.onWindowFocusChanged(flag);
        // Losing window focus closes the popup, just as losing view focus does above.
        if (!flag)
        {
            dismissDropDown();
        }
    }

    @Override
    public boolean performClick()
    {
        // A tap reopens the drop-down when the adapter still holds results.
        if (adapter != null && adapter.getCount() > 0)
        {
            showDropDown();
        }
        return super.performClick();
    }


}
