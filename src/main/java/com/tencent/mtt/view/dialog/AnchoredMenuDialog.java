/*
 * Shows a popup menu of search engines just below an anchor control so the user can choose the
 * engine for the search slot the search engine manager has selected. showAt hides the soft
 * keyboard and calls buildMenuItems, which rebuilds one row per engine and works out menuWidth and
 * menuHeight. It then sizes the container from those values, places the window relative to the
 * anchor's bottom-left corner and shows it. A click on a row stores that engine's search type id
 * in the settings store, notifies the OptionListener, dismisses the dialog and records a
 * statistic. onSkinChanged reapplies theme resources to the container and to the text and divider
 * controls kept from the last build.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SearchEngine;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog2.ManagedDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * The dialog registers itself as the click listener of every menu row, so all row clicks arrive in
 * onClick.
 */
public class AnchoredMenuDialog extends ManagedDialog implements ClickListener{
    
    private MttCtrlNormalView container;
    private TouchScrollContainer contentLayout;
    private UiComponent anchorView;
    private OptionListener callback;
    /**
     * Both sizes are set by buildMenuItems and read by showAt, so they only hold meaningful values
     * once a build has run.
     */
    private int menuWidth;
    private int menuHeight;
    /**
     * Both lists stay null until buildMenuItems runs; each build replaces them with fresh lists
     * that onSkinChanged iterates.
     */
    private ArrayList dividers =null;
    private ArrayList textItems = null;
        
    public AnchoredMenuDialog(Context context,UiComponent view) {
        super(context, R.style.BrowserDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=getWindow();
        window.setWindowAnimations(R.style.MenuPopupAnimation);
        anchorView = view;
        container = new MttCtrlNormalView(context);
        container.setDefaultBackground();
        setContentView(container);
        setCanceledOnTouchOutside(true);
        container.setBackgroundRes(R.drawable.theme_adrbar_input_select_engine_bkg_normal);
        Resources res=context.getResources();
        int top=res.getDimensionPixelSize(R.dimen.option_menu_dialog_j);
        int bottom=res.getDimensionPixelSize(R.dimen.option_menu_dialog_k_2);
        contentLayout = new TouchScrollContainer(container);
        contentLayout.setSize(2147483646, 2147483646);
        // The top and bottom margins are the same dimensions that buildMenuItems adds to
        // menuHeight as padding.
        contentLayout.setMargins(12,top,12,bottom);
        container.addControl(contentLayout);
        // Night mode draws the container at full alpha (255); other modes use 200 of 255.
        if(AppEngine.getInstance().getSettings().isNightMode())
            container.setAlphaAll(255);
        else
            container.setAlphaAll(200);


    }
    
    private void buildMenuItems() {

        // Clearing first keeps repeated showAt calls from stacking a second set of rows.
        contentLayout.removeAllChildren();

        // This is the screen y of the anchor's bottom edge, where the menu starts, and it is used
        // to test how much height fits.
        int anchorHeight = anchorView.getAbsoluteY() + anchorView.getHeight();
        int screenHeight = AppEngine.getInstance().getScreenHeight();
        Resources res=AppEngine.getInstance().getContext().getResources();
        int searchTypeIndex = AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
        // The stored search type id for the slot; the row whose engine has this id gets a check
        // mark.
        int selectedType = AppEngine.getInstance().getSettingsStore().getSearchEngine(searchTypeIndex);
        SearchEngine[] engines=AppEngine.getInstance().getSearchEngineManager().getEngines();

        int itemWidth = res.getDimensionPixelSize(R.dimen.option_menu_dialog_k);
        int itemHeight = res.getDimensionPixelSize(R.dimen.option_menu_dialog_l);
        int iconWidth = res.getDimensionPixelSize(R.dimen.hot_word_dialog_engine_icon_width);
        int iconHeight = res.getDimensionPixelSize(R.dimen.anchored_menu_dialog_icon_height);
        int iconMargin = res.getDimensionPixelSize(R.dimen.hot_word_dialog_engine_icon_size);
        int marginTop = res.getDimensionPixelSize(R.dimen.option_menu_dialog_j);
        int marginBottom = res.getDimensionPixelSize(R.dimen.option_menu_dialog_k_2);

        menuWidth = itemWidth;
        // The width is always one item wide, and the height starts at the padding alone.
        menuHeight = marginTop + marginBottom;
        
        int engineCount = engines.length;
        textItems = new ArrayList();
        dividers = new ArrayList();
        boolean increaseHeight = true;
        for(int i = 0; i < engineCount; i++) {
            ClickableControl item = new ClickableControl();
            item.setTag(engines[i]);
            item.setSize(itemWidth, itemHeight);
            item.setPressedBackgroundResource(R.drawable.theme_popup_item_bkg_pressed);
            item.setClickListener(this);
            ImageControl icon = new ImageControl();
            icon.setTouchable(false);
            icon.setClickableEnabled(false);
            icon.setImage(engines[i].getIconBitmap());
            icon.setSize(iconWidth, iconHeight);
            icon.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
            item.addChild(icon);
            TextControl text = new TextControl();
            text.setTouchable(false);
            text.setClickableEnabled(false);
            text.setText(engines[i].getName());
            text.setSize(2147483646, itemHeight);
            text.setTextColor(ResourceUtils.getColor(R.color.theme_list_item_main_text_normal));
            text.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
            text.setIconGravity((byte)2);
            textItems.add(text);
            item.addChild(text);
            if (selectedType == engines[i].getSearchTypeId()) {
                int checkWidth = ResourceUtils.getDimen(R.dimen.anchored_menu_dialog_check_width);
                ImageControl check = new ImageControl();
                check.setClickableEnabled(false);
                check.setSize(checkWidth, 2147483646);
                check.setDrawableResource(R.drawable.theme_popup_item_checked_fg_normal);
                check.setMargins(0, 0, checkWidth / 3, 0);
                item.addChild(check);
            }
            // Grow by whole items while they fit on screen; once one no longer fits,
            // show only half of it (or drop half of the last one) and stop growing
            if(increaseHeight){
                // Example with 20 padding, anchorHeight 500, itemHeight 100 and screenHeight 800:
                // row 1 gives 620<800, so 120 (+2 divider = 122); row 2 gives 722<800, so 224; row
                // 3 gives 824, which fails, but 774<800, so 274 and growth stops.
                if (menuHeight + anchorHeight + itemHeight < screenHeight)
                    menuHeight = menuHeight + itemHeight;
                else if(menuHeight+anchorHeight+itemHeight/2<screenHeight) {
                	increaseHeight = false;
                    menuHeight=menuHeight+itemHeight/2;
                }
                else{
                    increaseHeight = false;
                    // Half a row is taken off, so the last row counted so far shows only half.
                    menuHeight=menuHeight-itemHeight/2;
                }
            }
            // Rows are still added after growth stops; they just lie beyond the computed height
            // inside the scroll container.
            contentLayout.addChild(item);
            // Dividers go only between rows, and each adds 2 to menuHeight even after
            // increaseHeight turns false.
            if(i < engineCount - 1){
                BottomShadowView divide=new BottomShadowView();
                divide.setBackgroundRes(R.drawable.theme_setting_item_line_fg_normal);
                divide.setSize(itemWidth,2);
                dividers.add(divide);
                contentLayout.addChild(divide);
                menuHeight += 2;
            }
        }
    }

    /**
     * edit may be null, and in that case the keyboard is left as it is; x is added to and y is
     * subtracted from the anchor's bottom-left corner.
     */
    public void showAt(EditField edit,int x,int y) {
        getWindow().setWindowAnimations(R.style.MenuPopupAnimation);
        if(edit!=null && edit.getEditor()!=null){
           InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(edit.getEditor().getWindowToken(),0);
        }
        buildMenuItems();
        int[] loc={anchorView.getAbsoluteX(),anchorView.getAbsoluteY()+anchorView.getHeight()};
        x = loc[0]+x;
        y = loc[1]-y;
        // The container must be sized and laid out from the fresh menuWidth and menuHeight before
        // the window attributes are applied and the dialog is shown.
        container.setLayoutParams(new FrameLayout.LayoutParams(menuWidth, menuHeight));
        container.layoutControls();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP|LEFT gravity, params.x and params.y act as offsets from the screen's top-left
        // corner.
        params.gravity=Gravity.TOP|Gravity.LEFT;
        params.x=x;
        params.y=y;
        getWindow().setAttributes(params);
        super.show();
    }

    public void setCallback(OptionListener dialogListener) {
        callback = dialogListener;
    }
    /**
     * The event coordinates are relative to the window, so a point is outside when it is negative
     * or beyond the decor view's size; a point exactly on the width or height still counts as
     * inside.
     */
    public boolean isTouchOutside(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        View decorView=getWindow().getDecorView();
        if(x < 0||y < 0||x > decorView.getWidth()||y > decorView.getHeight())
            return true;
        return false;
    }
    
    @Override
    public void onSkinChanged(int mode){
        super.onSkinChanged(mode);
        // This repeats the constructor's background and alpha so a theme switch applies while the
        // dialog exists.
        container.setBackgroundRes(R.drawable.theme_adrbar_input_select_engine_bkg_normal);
        if(AppEngine.getInstance().getSettings().isNightMode())
            container.setAlphaAll(255);
        else
            container.setAlphaAll(200);
        Iterator itor = textItems.iterator();
        while(itor.hasNext()){
            ((TextControl)itor.next()).setTextColor(ResourceUtils.getColor(R.color.theme_list_item_main_text_normal));
        }
        itor = dividers.iterator();
        while(itor.hasNext()){
            ((BottomShadowView)itor.next()).setBackgroundRes(R.drawable.theme_setting_item_line_fg_normal);
        }
    }
    
    @Override
    public void dismiss(){
        // Child controls are dismissed before the dialog window itself goes away.
        if(container!=null)
            container.dismissControls();
        super.dismiss();
    }

    @Override
    public void onClick(ClickableControl ctrl) {
        // The loop skips dividers and picks up the SearchEngine tag set in buildMenuItems from the
        // row that matches ctrl; if no row matches, searchType stays -1.
        Vector children = contentLayout.getChildren();
        int searchType = -1;
        for (int i=0; i < children.size(); i++) {
            UiComponent child = (UiComponent)children.get(i);
            if (child instanceof BottomShadowView) continue;
            searchType = ctrl == child ? ((SearchEngine)child.getTag()).getSearchTypeId() : searchType;
        }
        
        // Only a found row, meaning a non-negative type id, changes the setting, notifies the
        // listener and closes the menu.
        if (searchType >= 0) {
            int searchTypeIndex = AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
            // The choice is written to the slot index read at click time, which is the same lookup
            // buildMenuItems used for the check mark.
            AppEngine.getInstance().getSettingsStore().setSearchEngine(searchTypeIndex, searchType);
            if (callback != null) {
                callback.onOptionSelected();
            }
            dismiss();
            EngineManager.getInstance().getStatCollector().countBehavior(139);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // Only an ACTION_DOWN outside the window cancels the dialog; every other event returns
        // false and is left unhandled here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(event)){
            cancel();
            ret = true;
        }
        return ret;
    }
}
