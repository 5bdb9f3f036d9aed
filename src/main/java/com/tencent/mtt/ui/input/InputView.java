/*
 * Input panel with an edit field, a filtered result list, a favorites view and one OK/Cancel
 * button, reporting the outcome to an InputListener. setAdapter takes an adapter that must also be
 * Filterable and keeps its filter; performFiltering sends text to that filter and, in mode 4, to
 * the favorites view as well. Picking a list row or favorite copies its text and title into the
 * field, and picking text that is already entered submits it. The mode (0 to 4) decides which list
 * is visible, the IME action and the button label. onSubmit packs any remembered title into a
 * Bundle for the listener.
 */
package com.tencent.mtt.ui.input;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.StringUtils;
import com.tencent.mtt.ui.FavoriteView;
import com.tencent.mtt.ui.UrlAutoCompleteAdapter;
import com.tencent.mtt.ui.home.InputEditText;

public class InputView extends RelativeLayout
        implements android.view.View.OnClickListener, android.widget.AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener, android.widget.Filter.FilterListener, com.tencent.mtt.ui.FavoriteView.FavoriteListListener
{
    /**
     * Receives the panel's outcome: the entered text plus an optional bundle with a "title"
     * string, or a cancel.
     */
    public static interface InputListener
    {
        public abstract void onCancel();

        public abstract void onSubmit(String s, Bundle bundle);
    }


    public InputView(Context context)
    {
        super(context);
        mode = 0;
        init(context, null);
    }

    public InputView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        mode = 0;
        init(context, null);
    }

    public InputView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        mode = 0;
        init(context, null);
    }

    /**
     * Every constructor passes null for the adapter, so the result list stays empty until
     * setAdapter is called.
     */
    private void init(Context context, AddressAdapter addressadapter)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.input_view, this);
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        favoriteView = (FavoriteView) view.findViewById(R.id.favoriteList);
        favoriteView.setListListener(this);
        editText = (InputEditText) view.findViewById(R.id.inputEditText);
        editText.addTextChangedListener(new InputTextWatcher(this));
        editText.setOnEditorActionListener(new InputEditorActionListener(this));
        resultList = (ListView) view.findViewById(R.id.resultList);
        ListView listview = resultList;
        android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(R.drawable.favorite_divider_line);
        listview.setDivider(drawable);
        resultList.setDividerHeight(2);
        resultList.setOnItemClickListener(this);
        resultList.setOnScrollListener(this);
        if (addressadapter != null)
        {
            resultList.setAdapter(addressadapter);
        }
        okCancelButton = (Button) view.findViewById(R.id.okCancel);
        okCancelButton.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        view.findViewById(R.id.background).setOnClickListener(this);
        // The title row starts hidden.
        setTitleVisible(false);
    }

    /**
     * A negative position takes the list's current selection. Titles come only from history items,
     * so after picking any other item an earlier title is kept and sent with the next submit.
     */
    private void selectItem(View view, int i, long l)
    {
        Object obj = null;
        if (i < 0)
        {
            obj = resultList.getSelectedItem();
        } else
        {
            obj = adapter.getItem(i);
        }
        if (obj == null)
        {
            return;
        }
        setInputText(convertSelectionToString(obj));
        if (obj instanceof UrlAutoCompleteAdapter.InputHistory)
        {
            title = ((UrlAutoCompleteAdapter.InputHistory) obj).title;
        }
    }

    /**
     * Shows Cancel while the field is empty; otherwise modes 0 and 3 show the load label, modes 1
     * and 4 show OK, and mode 2 shows the search label. Any other mode leaves the label as it is.
     */
    final void updateButtonText()
    {
    	if(TextUtils.isEmpty(editText.getText()))
    	{
    		okCancelButton.setText(R.string.cancel);
    	}
    	else if(mode == 0)
    	{
    		okCancelButton.setText(R.string.load_url);
    	}
    	else if(mode == 1)
    	{
    		okCancelButton.setText(R.string.ok);
    	}
    	else if(mode == 3)
    	{
    		okCancelButton.setText(R.string.load_url);
    	}
    	else if(mode == 4)
    	{
    		okCancelButton.setText(R.string.ok);
    	}
    	else if(mode == 2)
    	{
    		okCancelButton.setText(R.string.serarchhit);
    	}
    }

    final void hideKeyboard()
    {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public EditText getEditText()
    {
        return editText;
    }

    /**
     * Returns null with no filter, which setInputText then writes into the field.
     */
    protected CharSequence convertSelectionToString(Object obj)
    {
        if (filter != null)
        {
            return filter.convertResultToString(obj);
        } else
        {
            return null;
        }
    }

    @Override
    public void onTabSelected(int i)
    {
        // Only the favorites mode refilters on a tab switch, passing null instead of empty text.
        if (mode == 4)
        {
            Editable editable = editText.getText();
            if (!TextUtils.isEmpty(editable))
                editable = editText.getText();
            else
                editable = null;
            favoriteView.applyFilter(editable, 0);
        }
    }

    /**
     * The adapter must be both a BaseAdapter and Filterable, or the casts throw; null clears the
     * filter as well.
     */
    public void setAdapter(ListAdapter listadapter)
    {
        adapter = (BaseAdapter) listadapter;
        if (adapter != null)
        {
            filter = ((Filterable) adapter).getFilter();
        } else
        {
            filter = null;
        }
        resultList.setAdapter(adapter);
    }

    public void setInputListener(InputListener inputlistener)
    {
        listener = inputlistener;
    }

    /**
     * String.equals is true only for a String argument, so a non-String CharSequence with the same
     * characters is written again rather than submitted.
     */
    protected void setInputText(CharSequence charsequence)
    {
        String s = editText.getText().toString();
        // Choosing the text that is already entered submits it
        if (!StringUtils.isEmpty(s) && s.equals(charsequence))
        {
            onSubmit();
        } else
        {
            editText.setText(charsequence);
            Editable editable = editText.getText();
            if (editable != null)
            {
                Selection.setSelection(editable, editable.length());
            }
        }
    }

    protected void performFiltering(CharSequence charsequence, int i)
    {
        if (filter != null)
        {
            filter.filter(charsequence, this);
        }
        if (mode == 4)
        {
            favoriteView.applyFilter(charsequence, i);
        }
    }

    @Override
    public void onFilterComplete(int i)
    {
    }

    public void setHint(String s)
    {
        editText.setHint(s);
    }

    /**
     * Called from the favorites list; setText may submit straight away when the chosen text is
     * already in the field.
     */
    @Override
    public void onAction(String s, Bundle bundle)
    {
        setText(s);
        if (bundle != null)
        {
            title = bundle.getString("title");
        }
    }

    public void setTitleVisible(boolean flag)
    {
        // 0 is VISIBLE, 8 is GONE.
        TextView textview = (TextView) findViewById(R.id.title);
        byte byte0;
        if (flag)
        {
            byte0 = 0;
        } else
        {
            byte0 = 8;
        }
        textview.setVisibility(byte0);
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * Sets the IME action with the view: modes 0 and 3 use 2 (GO), modes 1 and 4 use 6 (DONE), and
     * mode 2 uses 3 (SEARCH) plus the engine mode on the field. Modes 3 and 4 show favorites
     * instead of results, and mode 4 also moves focus off the field. Unknown values keep GO and
     * leave the visibility as it was.
     */
    public void setMode(int i)
    {
        mode = i;
        byte byte0 = 2;
        if (i == 0)
        {
            resultList.setVisibility(0);
            favoriteView.setVisibility(8);
            byte0 = 2;
        } else
        if (i == 1)
        {
            byte0 = 6;
            resultList.setVisibility(0);
            favoriteView.setVisibility(8);
        } else
        if (i == 2)
        {
            editText.setEngineMode(true, true);
            resultList.setVisibility(0);
            favoriteView.setVisibility(8);
            byte0 = 3;
        } else
        if (i == 3)
        {
            byte0 = 2;
            resultList.setVisibility(8);
            favoriteView.setVisibility(0);
        } else
        if (i == 4)
        {
            byte0 = 6;
            resultList.setVisibility(8);
            favoriteView.setVisibility(0);
            favoriteView.requestFocus();
            editText.clearFocus();
        }
        editText.setImeOptions(byte0);
    }

    public void setText(String s)
    {
        setInputText(s);
    }

    /**
     * In mode 4 the favorites view is refreshed after the listener has run, both here and in
     * onCancel.
     */
    protected void onSubmit()
    {
        if (listener != null)
        {
            String s = editText.getText().toString();
            Bundle bundle = null;
            if (!TextUtils.isEmpty(title))
            {
                bundle = new Bundle();
                bundle.putString("title", title);
            }
            listener.onSubmit(s, bundle);
        }
        if (mode == 4)
        {
            favoriteView.refreshAll();
        }
    }

    public void setHintResource(int i)
    {
        editText.setHint(i);
    }

    protected void onCancel()
    {
        if (listener != null)
        {
            listener.onCancel();
        }
        if (mode == 4)
        {
            favoriteView.refreshAll();
        }
    }

    public void selectAllText()
    {
        editText.selectAll();
    }

    @Override
    public void onClick(View view)
    {
        // An empty field makes the button cancel. A tap on the background cancels in every mode
        // except 4, and a non-empty field makes the button submit.
        if (view == okCancelButton && TextUtils.isEmpty(editText.getText()) || view.getId() == R.id.background && mode != 4)
        {
            onCancel();
        } else
        if (view == okCancelButton && !TextUtils.isEmpty(editText.getText()))
        {
            onSubmit();
            return;
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        selectItem(view, i, l);
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // State 1 (SCROLL_STATE_TOUCH_SCROLL) hides the keyboard as soon as the user drags the
        // list.
        if (i == 1)
        {
            hideKeyboard();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean flag)
    {
        super.onWindowFocusChanged(flag);
        // In favorites mode, regaining window focus hands focus to the favorites and keeps the
        // keyboard hidden.
        if (flag && mode == 4)
        {
            favoriteView.requestFocus();
            editText.clearFocus();
            hideKeyboard();
        }
    }

    /**
     * Set by selectItem or onAction and sent with the next submit only when non-empty.
     */
    String title;
    InputEditText editText;
    private ListView resultList;
    private Button okCancelButton;
    InputMethodManager inputMethodManager;
    private BaseAdapter adapter;
    private Filter filter;
    InputListener listener;
    private int mode;
    private FavoriteView favoriteView;
}
