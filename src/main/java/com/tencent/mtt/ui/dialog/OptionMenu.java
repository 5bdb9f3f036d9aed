/*
 * Runs the main option menu: a full-size dialog with a toolbar, an address bar for browser windows
 * or a home address bar for the home window, and a table of items laid out four per row.
 * showForWindow attaches the menu to a window, updates the bars once the views exist, and shows
 * the dialog. onStart builds the table for the current orientation when needed, restores focus,
 * and slides the table up and the address bar down. hideMenu only hides the dialog, while dismiss
 * animates the table down and the bar up and leaves the rest to dismissListener.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.AppLaunchInfo;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.BrowserAddressBar;
import com.tencent.mtt.ui.CustomAnimationTableLayout;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.ui.home.Home;
import com.tencent.mtt.ui.input.HomeWindowAddressBar;
import com.tencent.mtt.ui.window.BrowserWindow;
import com.tencent.mtt.ui.window.MttBrowserWindow;
import com.tencent.mtt.ui.window.MttWindow;

import java.util.ArrayList;
import java.util.Iterator;

public class OptionMenu extends MttDialog
{
    private ToolBar toolBar;
    /**
     * shown is what isShowing reports, in place of the Dialog's own state. pendingWindowUpdate,
     * set by showForWindow, makes onStart also animate the address bar.
     */
    private boolean shown = false, pendingWindowUpdate;
    private CustomAnimationTableLayout tableLayout;
    /**
     * The item that had focus when the items were detached; onStart gives focus back to it and
     * then clears it.
     */
    private View focusedView;
    private BrowserAddressBar addressBar;
    private HomeWindowAddressBar homeAddressBar;
    private Animation.AnimationListener dismissListener = new OptionMenuDismissListener(this);
    private ArrayList items = new ArrayList();

    private boolean created = false, started = false;
    protected boolean animateDismiss = false;

    /**
     * The window the menu was shown for, or null when show() was used. Type 100 is handled as a
     * Home window and types above 100 as a BrowserWindow.
     */
    protected MttWindow window;

    public OptionMenu(Context context)
    {
        super(context);
    }

    private void removeFromParent(View view)
    {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
    }

    private void setHomeBarVisible(boolean isShowing)
    {
        if (homeAddressBar != null) homeAddressBar.setShowing(isShowing);
    }

    private void checkExternalIntent()
    {
        Intent intent = AppEngine.getInstance().getLaunchIntent();

        if (intent != null)
        {
            AppLaunchInfo info = new AppLaunchInfo();

            info.parse(intent);
            Drawable toolBtnDrawable = getContext().getResources().getDrawable(R.drawable.browser_title_external_back);
            if ("com.tencent.qq".equalsIgnoreCase(info.getPackageName()))
            {
            }
        }
    }

    /**
     * Above 100 shows the browser bar with the window's URL, or an empty string when it has none,
     * and hides the home bar. Type 100 shows the home bar instead. Any other type, or null, only
     * hides the browser bar and leaves the home bar as it was.
     */
    private void updateAddressBar()
    {
        toolBar.setWindow(window);
        if (window != null && window.getWindowType() > 100)
        {
            BrowserWindow w = (BrowserWindow) window;

            homeAddressBar.setHome(null);
            homeAddressBar.setVisibility(View.GONE);
            addressBar.setWindow(w);

            String url = w.getCurrentUrl();
            if (url == null)
            {
                addressBar.setUrl("");
            }
            else
            {
                addressBar.setUrl(url);
            }

            addressBar.setVisibility(View.VISIBLE);
        }
        else if (window != null && window.getWindowType() == 100)
        {
            addressBar.setWindow(null);
            addressBar.setVisibility(View.GONE);

            Home w = (Home) window;

            homeAddressBar.setHome(w);
            homeAddressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            addressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Cell width is window width / 4. Cell height equals the width in portrait (width < height)
     * and is height / 4 otherwise. Pixels left over from the division go one each to the first
     * cells of a row: at width 1082, cells are 270 wide with 2 pixels left, so the first two cells
     * of every row are 271.
     */
    private void layoutItems()
    {
        detachItems();
        TableLayout optionMenu = tableLayout;
        int total = items.size();
        if (total <= 0) return;

        int width = getWindow().getAttributes().width, height = getWindow().getAttributes().height;
        int lines = total / 4, remain = total % 4;

        int itemWidth = width / 4, itemHeight = (width < height ? itemWidth : (height / 4));
        // pixels left over after dividing the width, spread one per item
        int widthRemain = width - itemWidth * 4;

        for (int i = 0; i < lines; i++)
        {
            TableRow raw = new TableRow(getContext());
            optionMenu.addView(raw, TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

            // Each full row starts again from the whole leftover, so every full row spans the same
            // width.
            int widthRemain1 = widthRemain;

            for (int j = 0; j < 4; j++)
            {
                int w = itemWidth;

                if (widthRemain1 > 0)
                {
                    widthRemain1--;
                    w++;
                }

                View item = (View) items.get(i * 4 + j);

                raw.addView(item, w, itemHeight);
            }
        }

        if (remain > 0)
        {
            TableRow raw = new TableRow(getContext());
            optionMenu.addView(raw, TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < remain; i++)
            {
                int w = itemWidth;
                // The partial last row uses widthRemain itself, which no full row consumed, so it
                // is widened the same way.
                if (widthRemain > 0)
                {
                    widthRemain--;
                    w++;
                }

                View item = (View) items.get(lines * 4 + i);

                raw.addView(item, w, itemHeight);
            }
        }
    }

    /**
     * Records the focused item before removing it, so focus can be restored after the table is
     * rebuilt.
     */
    private void detachItems()
    {
        tableLayout.removeAllViews();

        for (Iterator i = items.iterator(); i.hasNext();)
        {
            OptionMenuItem item = (OptionMenuItem) i.next();
            if (item.hasFocus()) focusedView = item;
            removeFromParent(item);
        }

    }

    /**
     * Added items appear only at the next layout: after rebuild, or at an onStart for an
     * orientation not yet built.
     */
    public OptionMenuItem addItem(int icon, int title, View.OnClickListener listener)
    {
        OptionMenuItem item = new OptionMenuItem(getContext(), icon, title, listener);
        items.add(item);
        return item;
    }

    public OptionMenuItem addItemView(OptionMenuItem menuItem)
    {
        items.add(menuItem);
        return menuItem;
    }

    /**
     * While showing, the table and bars are rebuilt at once, and the address bar entry animation
     * is cancelled for the next onStart.
     */
    public void rebuild()
    {
        setHomeBarVisible(false);

        if (isShowing())
        {
            detachItems();
            pendingWindowUpdate = false;
            updateOrientation();
            layoutItems();
            updateAddressBar();
        }
        else
        {
            updateOrientation();
            // While hidden, both build flags are cleared, so the next onStart rebuilds the table in
            // whichever orientation it shows.
            portraitBuilt = false;
            landscapeBuilt = false;
        }

    }

    @Override
    public void show()
    {
        showForWindow(null);
    }

    public void showForWindow(MttWindow window)
    {
        this.window = window;
        pendingWindowUpdate = true;
        // The bars exist only after onCreate; before the first show, onCreate makes its own
        // updateAddressBar call.
        if (created)
        {
            updateAddressBar();
        }

        // Once the menu has started before, onStart is called directly, so the layout check, focus
        // restore and entry animations run again for this showing.
        if (started)
        {
            setHomeBarVisible(true);

            onStart();
        }

        if (!isShowing())
        {
            super.show();
            shown = true;
        }
    }

    public void setToolBarDrawable(boolean show, Drawable drawable)
    {
        toolBar.setExternalBack(show, drawable);
    }

    private boolean portraitBuilt = false, landscapeBuilt = false;

    /**
     * Hides without dismissing, so the views and the built table are kept for the next
     * showForWindow. The page manager no longer holds the menu as its active dialog.
     */
    public void hideMenu()
    {
        AppEngine.getInstance().getPageManager().clearActiveDialog();
        setHomeBarVisible(false);

        shown = false;
        hide();
    }

    public void dismissDialog()
    {
        super.dismiss();
    }

    public void resetAddressBars()
    {
        if (addressBar != null)
        {
            addressBar.setVisibility(View.INVISIBLE);
            homeAddressBar.updateHints();
        }
    }

    /**
     * Does not close the dialog itself. It marks the menu hidden, then over 150 ms slides the
     * table down by its own height and the address bar up by its own height. The end of the
     * animation goes to dismissListener. In both branches the address bar animates only when the
     * window is null or not of type 100.
     */
    @Override
    public void dismiss()
    {
        shown = false;

        TranslateAnimation dismissAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        dismissAnimation.setDuration(150);
        dismissAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissAnimation.setAnimationListener(dismissListener);

        TranslateAnimation tbAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        tbAnimation.setDuration(150);
        tbAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        if (!animateDismiss && AppEngine.getInstance().getSettings().isFullScreen())
        {
            if (window == null || (window.getWindowType() != 100))
            {
                addressBar.startAnimation(tbAnimation);
            }
        }
        else if (window == null || (window.getWindowType() != 100))
        {
            addressBar.startAnimation(tbAnimation);
        }

        tableLayout.startAnimation(dismissAnimation);
    }

    @Override
    public void applyWindowLayout()
    {
        super.applyWindowLayout();
        // Pins the window to the top edge; the address bar is shown unless the window is the home
        // type 100.
        getWindow().getAttributes().gravity = Gravity.TOP;
        getWindow().getAttributes().y = 0;

        if (window == null || window.getWindowType() != 100)
        {
            addressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            addressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowing()
    {
        return shown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window animations are turned off; the menu animates its own views in onStart and
        // dismiss.
        getWindow().setWindowAnimations(0);

        setContentView(R.layout.option_menu);

        View layoutParent = findViewById(R.id.option_menu_root);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layoutParent.getLayoutParams();
        param.width = RelativeLayout.LayoutParams.FILL_PARENT;
        param.height = RelativeLayout.LayoutParams.FILL_PARENT;
        layoutParent.setLayoutParams(param);

        ((LinearLayout) findViewById(R.id.bottom_space)).setOnClickListener(new OptionMenuBottomClickListener(this));

        toolBar = (ToolBar) findViewById(R.id.toolbar);

        homeAddressBar = (HomeWindowAddressBar) findViewById(R.id.homeAddressbar);
        addressBar = (BrowserAddressBar) findViewById(R.id.addressbar);

        // Must come after the three findViewById calls above, since updateAddressBar uses the
        // toolbar and both bars.
        updateAddressBar();

        created = true;

        setCanceledOnTouchOutside(true);
        tableLayout = (CustomAnimationTableLayout) findViewById(R.id.option_menu);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        checkExternalIntent();

        // The toolbar is sized to the dialog window's layout width and height. The current page
        // window is then cast to MttBrowserWindow to receive the toolbar, so it must be one.
        toolBar.setSize(getWindow().getAttributes().width, getWindow().getAttributes().height);
        toolBar.setOptionMenu(this);

        ((MttBrowserWindow) AppEngine.getInstance().getPageManager().getCurrentWindow()).setToolBar(toolBar);

        // Building one orientation clears the other's flag. Rotating between showings therefore
        // forces a new layout, while reopening in the same orientation reuses the table.
        if (portrait && !portraitBuilt)
        {
            setHomeBarVisible(false);
            layoutItems();
            portraitBuilt = true;
            landscapeBuilt = false;
        }
        else if (!portrait && !landscapeBuilt)
        {
            setHomeBarVisible(false);
            layoutItems();
            landscapeBuilt = true;
            portraitBuilt = false;
        }

        if (focusedView != null)
        {
            focusedView.requestFocus();
            focusedView = null;
        }

        // The table slides up into place from one own height below, over 100 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(100);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());

        tableLayout.playAnimation(ta);

        if (!started) started = true;

        // pendingWindowUpdate is not cleared here. After showForWindow, the address bar slides in
        // on every start until rebuild runs while the menu is showing.
        if (pendingWindowUpdate)
        {
            TranslateAnimation aba = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            aba.setDuration(100);
            aba.setInterpolator(new AccelerateDecelerateInterpolator());

            addressBar.playAnimation(aba);
        }
    }

}
