/*
 * Home-page address bar with two non-focusable buttons, one for search and one for URL entry,
 * which act only as launchers. A click refreshes the attached Home, if there is one, then asks the
 * window manager to open window 5 for search or window 6 for URL input. Window 6 gets a bundle
 * whose "action" is 101. updateHints and applyTheme restyle the buttons and background from
 * attributes of the current theme.
 */
package com.tencent.mtt.ui.input;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.CustomAnimationLinearLayout;
import com.tencent.mtt.ui.home.Home;
import com.tencent.mtt.ui.window.BrowserWindow;
import com.tencent.mtt.ui.window.MttWindowEventListener;

public class HomeWindowAddressBar extends CustomAnimationLinearLayout
        implements android.view.View.OnClickListener, BrowserWindow.IFullScreenListener, MttWindowEventListener
{

    private Button searchButton;
    private Button urlButton;
    private Home home;

    public HomeWindowAddressBar(Context context)
    {
        this(context, null);
    }

    public HomeWindowAddressBar(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        home = null;
        ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.startpage_address, this);
        // Full width and content height; gravity 16 centres the buttons vertically.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        setGravity(16);
        setBackgroundResource(R.drawable.home_addressbar_bg);
        searchButton = (Button) viewgroup.findViewById(R.id.searchinput);
        searchButton.setOnClickListener(this);
        // Both buttons stay unfocusable, so a tap becomes a click straight away and never places a
        // cursor.
        searchButton.setFocusable(false);
        urlButton = (Button) viewgroup.findViewById(R.id.urlinput);
        urlButton.setOnClickListener(this);
        urlButton.setFocusable(false);
    }

    public void updateHints()
    {
        searchButton.setText(R.string.serarchhit);
        urlButton.setText(R.string.addresshint);
        TypedValue typedvalue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.hint_text_color, typedvalue, true);
        // The resolved color value is taken from the attribute data.
        urlButton.setTextColor(typedvalue.data);
        searchButton.setTextColor(typedvalue.data);
    }

    @Override
    public void onFullScreenChanged(int i)
    {
    }

    @Override
    public void onWindowEvent(int i, Bundle bundle)
    {
    }

    /**
     * May stay null; onClick checks it before calling refreshUi.
     */
    public void setHome(Home home1)
    {
        home = home1;
    }

    /**
     * Refreshes the window manager's skin first, then reloads the button and bar backgrounds, hint
     * colors and left padding from the theme; the argument is not read.
     */
    public void applyTheme(int i)
    {
        AppEngine.getInstance().getWindowManager().refreshSkin();
        TypedValue typedvalue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.home_addressBar_editText_BG, typedvalue, true);
        urlButton.setBackgroundResource(typedvalue.resourceId);
        searchButton.setBackgroundResource(typedvalue.resourceId);
        int j = getResources().getDimensionPixelSize(R.dimen.inputbox_drawable_leftmargin);
        urlButton.setPadding(j, 0, 0, 0);
        searchButton.setPadding(j, 0, 0, 0);
        getContext().getTheme().resolveAttribute(R.attr.hint_text_color, typedvalue, true);
        urlButton.setHintTextColor(typedvalue.resourceId);
        searchButton.setHintTextColor(typedvalue.resourceId);
        getContext().getTheme().resolveAttribute(R.attr.home_addressBar_BG, typedvalue, true);
        setBackgroundResource(typedvalue.resourceId);
    }

    /**
     * Direction 66 (FOCUS_RIGHT) from the URL button and 17 (FOCUS_LEFT) from the search button
     * return null, so focus does not move past the bar's edges.
     */
    @Override
    public View focusSearch(View view, int i)
    {
        if (urlButton.isFocused() && i == 66)
        {
            return null;
        }
        if (searchButton.isFocused() && i == 17)
        {
            return null;
        } else
        {
            return super.focusSearch(view, i);
        }
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if (home != null)
        {
            home.refreshUi();
        }
        switch (i)
        {
        default:
            return;

        case R.id.searchinput:
            AppEngine.getInstance().getWindowManager().openWindow(5, this);
            return;

        // Window 6 is the id InputWindow gives itself, and action 101 tells it what the window was
        // opened for.
        case R.id.urlinput:
            Bundle bundle = new Bundle();
            bundle.putInt("action", 101);
            AppEngine.getInstance().getWindowManager().openWindow(6, this, bundle);
            break;
        }
    }
}
