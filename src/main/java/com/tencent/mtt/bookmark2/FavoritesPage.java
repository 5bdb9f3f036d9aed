/*
 * Dialog page with a title bar, a scrolling content area and a search edit field. The constructor
 * builds the layout and then registers a skin-refresh callback. dismiss runs unregisterListeners,
 * which removes that callback and closes page 119. onStart posts a delayed message to PageHandler
 * that shows the editor if the page is still open. Each text change reaches hideOverlay through
 * TitleBarListener, which enables the title bar menu only when the field is not blank.
 * onSkinChanged repeats the colour and background settings made when the field is created, so the
 * two must stay in sync.
 */
package com.tencent.mtt.bookmark2;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.ui.MttFuncTitleBar;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EditChangeListener;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.TouchScrollContainer;

public class FavoritesPage extends BaseDialog implements EditChangeListener {

    private TouchScrollContainer contentBox;

    /**
     * Holds the search EditField created in showOverlay. PageHandler reads it directly.
     */
    EditField listView;
    
    private MttFuncTitleBar titleBar;

    /**
     * Matches the case 101 that PageHandler handles.
     */
    public final int refreshWhat = 101;

    private boolean started;

    /**
     * Registered in the constructor and removed only by unregisterListeners. It reapplies the skin
     * to rootView.
     */
    private Completable refreshListener = new PageRefreshCallback(this);

    ControlGroup rootView;

    public FavoritesPage(Context context) {
        super(context);
        applyDefaultAnimation();
        this.dialogId = 126;
        buildLayout(context);
        // Registration follows buildLayout because the callback applies the skin to rootView,
        // which must already exist.
        AppEngine.getInstance().getListenerRegistry().addListener(refreshListener);
    }

    private void buildLayout(Context context) {
        setContentView(contentView);

        rootView = new ControlGroup();
        rootView.setSize(2147483646, 2147483646);

        contentView.addControl(rootView);

        // The skin is applied here to the empty root. PageRefreshCallback and onSkinChanged
        // reapply it once children exist.
        AppEngine.getInstance().getSkinManager().applyToControl(rootView);

        rootView.setLayoutLocked(false);

        int titleHeight = ResourceUtils.getDimension(R.dimen.menu_height);

        titleBar = new MttFuncTitleBar();
        titleBar.setTitle(ResourceUtils.getString(R.string.bookmark));
        titleBar.setSize(2147483646, titleHeight);

        titleBar.setMenuText(ResourceUtils.getString(R.string.bookmark_title));

        titleBar.setBackText(ResourceUtils.getString(R.string.top_back));

        titleBar.setDefaultMode(true);
        rootView.addChild(titleBar);

        contentBox = new TouchScrollContainer(contentView);

        contentBox.setSize(2147483646, 2147483646);
        contentBox.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));

        rootView.addChild(contentBox);
        
        // Must follow the creation of contentBox: the search field is added to it and borrows its
        // control host.
        showOverlay();
        
        addBottomButton(rootView);
    }

    private void showOverlay() {

        // The field is parented to the view containing contentView, not to contentView itself.
        EditField search = new EditField(AppEngine.getInstance().getContext(), getContentParent());

        int editY = ResourceUtils.getDimen(R.dimen.survey_title_height);
        search.setSize(2147483646, editY);

        int padding = ResourceUtils.getDimension(R.dimen.oneinch);
        int topPadding = ResourceUtils.getDimension(R.dimen.one_quarter_inch);

        search.setMargins(padding, topPadding, padding, 0);
        search.setContentHeight(ResourceUtils.getDimen(R.dimen.common_edit_height));
        search.setEnabled(true);
        search.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));
        search.setBackgroundRes(R.drawable.text_field_selector_trans);
        search.setStretchMode((byte) 1);

        search.setTextSize((float) ResourceUtils.getDimen(R.dimen.common_edit_height));

        search.setChangeListener(this);
        search.setHintRes(R.string.favorites_search_hint);
        search.setHintTextColor(ResourceUtils.getColor(R.color.input_hint_text)); 
       
        search.setControlHost(contentBox.getControlHost());

        boolean m = AppEngine.getInstance().getSettings().isNightMode();
        // The text shadow colour is set only outside night mode.
        if (!m) {
            search.scheduleLongPress(ResourceUtils.getColor(R.color.common_input_text_color));
        }

        // Every text change calls hideOverlay, which updates whether the title bar menu is
        // enabled.
        search.setTextListener(new TitleBarListener(this));
        // listView is assigned only after the text listener is set, which is why hideOverlay
        // checks it for null.
        listView = search;
        contentBox.addChild(search);

    }

    public ViewGroup getContentParent() {
        return (ViewGroup) contentView.getParent();
    }

    public EditField getList() {
        return listView;
    }

    public void setTitleItem(ClickListener textButton) {
        titleBar.setButtonStyle(textButton);
    }

    @Override
    public void onEditingChanged(EditField editField, boolean isFocus) {
        if (editField != null) {
            if (isFocus) {
                editField.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_page_inputbox_bkg_selected));
            } else {
                editField.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.text_field_selector_trans));
            }
            editField.invalidateFull();
        }
    }

    public void setFilterText(String editText) {
        listView.setText(editText);
    }

    /**
     * Closes page 119 and unregisters the refresh callback; it always returns true.
     */
    public boolean unregisterListeners() {        
        AppEngine.getInstance().getPageManager().closePageById(119);
        AppEngine.getInstance().getListenerRegistry().removeListener(refreshListener);
        
        return true;
    }    

    @Override
    public void onBeforeClose() {
        super.onBeforeClose();
        // Animations on the search field are stopped before the base close logic runs.
        listView.stopAllAnimations();
    }
    
    @Override
    public void onSkinChanged(int addIndex) {
        super.onSkinChanged(addIndex);
        AppEngine.getInstance().getSkinManager().applyToControl(rootView);

        contentBox.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));

        // menu comes from BaseDialog and gets the same skin change.
        menu.onSkinChanged(addIndex);

        listView.setBackgroundColor(ResourceUtils
                .getColor(R.color.theme_func_mask_normal));
        listView.setBackgroundRes(R.drawable.text_field_selector_trans);
        listView.setHintTextColor(ResourceUtils
                .getColor(R.color.input_hint_text)); 
        
        boolean m = AppEngine.getInstance().getSettings().isNightMode();

        if (!m) {
            listView.scheduleLongPress(ResourceUtils.getColor(R.color.common_input_text_color));
        }

    }

    protected void hideOverlay() {

        // Guards against a text change arriving before the title bar or field has been assigned.
        if (titleBar == null || listView == null) { return; }

        // The menu is enabled only when TextUtils2.isBlank says the field has content.
        if (TextUtils2.isBlank(listView.getText())) {
            titleBar.setMenuEnabled(false);
        } else {
            titleBar.setMenuEnabled(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering after dismiss stops the skin callback from reaching a closed page.
        unregisterListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Message 101 reaches PageHandler 500 ms later. It shows the editor only if the page is
        // still open by then.
        handler6.sendEmptyMessageDelayed(refreshWhat, 500);
    }

    /**
     * Created with the page, so it exists before onStart posts to it.
     */
    Handler handler6 = new PageHandler(this);

}
