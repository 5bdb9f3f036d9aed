/*
 * Builds a dialog with a title bar and a scrolling area that holds one edit field, and keeps the
 * title bar's menu button enabled only while that field has non-blank text. The constructor lays
 * out the views and then adds downloadListener to the app listener registry. dismiss undoes that
 * through unregisterListener, which also closes page 119. onStart marks the dialog shown and posts
 * MSG_SHOW to showHandler after 100 ms. Focus changes on the field arrive through
 * onEditingChanged, and onSkinChanged reloads every skin-dependent color and drawable.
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

public class FuncPanelDialog extends BaseDialog implements EditChangeListener{
    ControlGroup mainLayout;
	private MttFuncTitleBar titleBar;	
	private boolean shown;
	EditField listView;
	/**
	 * Message code posted to showHandler 100 ms after onStart.
	 */
	public final int MSG_SHOW = 101;
    private TouchScrollContainer infoView;
    /**
     * Added to the registry in the constructor and kept there until unregisterListener runs, which
     * dismiss calls.
     */
    private Completable downloadListener = new RefreshCallbackAdapter(this);
    Handler showHandler = new PageRefreshHandler(this);
	
	public FuncPanelDialog(Context context) {
		super(context);
        applyDefaultAnimation();
		dialogId = 125;
		// initViews attaches controls to the base dialog's contentView, and the listener is
		// registered only after those views exist.
		initViews(context);
        AppEngine.getInstance().getListenerRegistry().addListener(downloadListener);
	}

	private void initViews(Context context) {
		// contentView becomes the window content before any child control is attached to it.
		setContentView(contentView);

        mainLayout = new ControlGroup();
        mainLayout.setSize(2147483646, 2147483646);
        contentView.addControl(mainLayout);
        AppEngine.getInstance().getSkinManager().applyToControl(mainLayout);
        
        mainLayout.setFadingEdge(true);
        int titleHeight = ResourceUtils.getDimen(R.dimen.titlebar_height);
        
        titleBar = new MttFuncTitleBar();
        titleBar.setTitle(ResourceUtils.getString(R.string.double_add_bookmark));
        titleBar.setSize(2147483646, titleHeight);
        titleBar.setMenuText(ResourceUtils.getString(R.string.double_manage_bookmark));
        titleBar.setBackText(ResourceUtils.getString(R.string.cancel));
        titleBar.setDefaultMode(true);
        mainLayout.addChild(titleBar);

        infoView = new TouchScrollContainer(contentView);
        infoView.setSize(2147483646, 2147483646);
        infoView.setBackgroundColor(ResourceUtils.getColor(R.color.bookmark_base_color));
        mainLayout.addChild(infoView);
        
        // hideOverlay adds the edit field into infoView, so it has to run after infoView is
        // created above.
        hideOverlay();
        
        addBottomButton(mainLayout);
	}
	
	/**
	 * Builds the edit field against the ViewGroup that getParentView returns, sizes it from
	 * dimension resources and attaches it to infoView.
	 */
	private void hideOverlay() {
		listView = new EditField(AppEngine.getInstance().getContext(), getParentView());
		
		listView.setSize(2147483646, ResourceUtils.getDimen(R.dimen.addtbookmark_list_height));
        int margin = ResourceUtils.getDimen(R.dimen.addrbookmark_list_item_margin);
		listView.setMargins(margin, ResourceUtils.getDimen(R.dimen.addrbookmark_list_item_margin_top), margin, 0);
		int textHeight = ResourceUtils.getDimen(R.dimen.addrbookmark_list_item_height);
		listView.setContentHeight(textHeight);
		listView.setEnabled(true);
		listView.setBackgroundColor(ResourceUtils.getColor(R.color.bookmark_base_color));
		listView.setBackgroundRes(R.drawable.bookmark_edittext_normal);
		listView.setStretchMode((byte) 1);
		// The text size reuses the same dimension as the content height set above.
		listView.setTextSize((float) ResourceUtils.getDimen(R.dimen.addrbookmark_list_item_height));
		listView.setHintRes(R.string.bookmark_title_hint);
		listView.setHintTextColor(ResourceUtils.getColor(R.color.address_bar_text));
		// Focus changes come back to onEditingChanged, which swaps the field background between
		// its selected and normal drawables.
		listView.setChangeListener(this);
		listView.setTextListener(new SearchTextListener(this));

		// The long-press scheduling with the shadow color happens only outside night mode, and
		// onSkinChanged repeats the same check.
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
            listView.scheduleLongPress(ResourceUtils.getColor(R.color.tileitem_fix_shadow));
		}
		infoView.addChild(listView);
	}	
    
    /**
     * Enables the title-bar menu only when the field's text is not blank, and disables it
     * otherwise. It returns early if either the title bar or the field has not been created yet.
     */
    final void showOverlay()
    {
        if (titleBar == null || listView == null)
            return;
        
        if (!TextUtils2.isBlank(listView.getText()))
        	titleBar.setMenuEnabled(true);
        else
        	titleBar.setMenuEnabled(false);
    }
    
    /**
     * Casts contentView's parent to ViewGroup, so a parent of any other view type makes the cast
     * throw ClassCastException.
     */
    public ViewGroup getParentView()
    {
        return (ViewGroup)contentView.getParent();
    }
	
    public EditField getListView(){
    	return listView;
    }
	
	public void setTitleBarListener(ClickListener clklistener){
		titleBar.setButtonStyle(clklistener);
	}

	/**
	 * Ignores a null field. invalidateFull forces a redraw so the new background shows at once.
	 */
	@Override
	public void onEditingChanged(EditField editField, boolean hasFocus) {
		if(editField != null)
		{           
            if (hasFocus)
            	editField.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bookmark_edittext_selected));
            else
            	editField.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bookmark_edittext_normal));
            editField.invalidateFull();
		}
	}
	
	public void setShown(boolean shown) {
		this.shown = shown;
	}
	
	public boolean isShown() {
		return shown;
	}
	
    /**
     * The base close steps run first, then the edit field's animations are stopped.
     */
    @Override
    public void onBeforeClose()
    {
		super.onBeforeClose();
		listView.stopAllAnimations();
    }
    
    /**
     * Always returns true. Because dismiss calls this method, the registration made in the
     * constructor is removed whenever the dialog is dismissed.
     */
    public boolean unregisterListener() {
       AppEngine.getInstance().getPageManager().closePageById(119);
       AppEngine.getInstance().getListenerRegistry().removeListener(downloadListener);
       return true;
    }
    
    /**
     * The skin manager restyles mainLayout. The colors and drawables set in initViews and
     * hideOverlay are read again because they were resolved only once, when the views were built.
     */
    @Override
    public void onSkinChanged(int skinMode)
    {
        super.onSkinChanged(skinMode);
        AppEngine.getInstance().getSkinManager().applyToControl(mainLayout);
        infoView.setBackgroundColor(ResourceUtils.getColor(R.color.bookmark_base_color));
        listView.setBackgroundColor(ResourceUtils.getColor(R.color.bookmark_base_color));
        listView.setBackgroundRes(R.drawable.bookmark_edittext_normal);
		listView.setHintTextColor(ResourceUtils.getColor(R.color.address_bar_text));
        if (!AppEngine.getInstance().getSettings().isNightMode()) {
            listView.scheduleLongPress(ResourceUtils.getColor(R.color.tileitem_fix_shadow));
        }
    }

	/**
	 * The base dismiss runs before the listener registration is dropped.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
        unregisterListener();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// shown is set here and otherwise changes only through setShown.
		shown = true;
		showHandler.sendEmptyMessageDelayed(MSG_SHOW, 100);
	}
}
