/*
 * Builds one row for batch editing: a check box with a clickable label, a spacer, a footer, a
 * hidden manage button and a button labelled R.string.del. The row height is the sum of the title,
 * middle and bottom tile dimensions. Whole-selection changes arrive through the SelectionListener
 * callbacks, and each of these sets both allSelected and the check box's desktop mode. Three small
 * listeners in this package hold the row. The label's listener clicks the check box, the manage
 * button's listener opens a folder picker, and the R.string.del button's listener ends edit mode
 * on listener and refreshes callback.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog2.BasePage;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.SelectionListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.grid.Refreshable;

public class BatchItemView extends UiComponent implements SelectionListener
{
    /**
     * Holder that receives every child control; it is the only child added directly to this row.
     */
    private UiComponent container = null;
    CheckBoxControl nameView = null;
    private TextControl statusView = null;
    private UiComponent footer = null;
    private TextControl toggleButton;
    private TextControl removeButton;
    /**
     * Read once when the class loads, so onSkinChanged never updates the label and manage-button
     * shadows.
     */
    private static int ACCENT_COLOR = ResourceUtils.getColor(R.color.tileview_mark);
    /**
     * Starts false. onAllSelected sets it to true and onSelectionPartial clears it.
     */
    protected boolean allSelected = false;
    /**
     * Left null here. DoneClickListener refreshes it only when it is non-null.
     */
    Refreshable callback;
    /**
     * Receives check events from nameView and exitEditMode from DoneClickListener. When it is
     * null, neither of these is wired.
     */
    BasePage listener;

    public UiComponent getContainer()
    {
        return container;
    }

    public BatchItemView(BasePage listener)
    {
        super();
        this.listener = listener;
        container = new UiComponent();
        container.setSize(2147483646,
                2147483646);
        int titleHeight = ResourceUtils.getDimen(R.dimen.tileitem_title_height);
        int middleHeight = ResourceUtils.getDimen(R.dimen.tileitem_middle_height);
        int bottomHeight = ResourceUtils.getDimen(R.dimen.tileitem_bottom_height);
        // Example: title 40, middle 60 and bottom 30 px give a row 130 px tall.
        setSize(2147483646, titleHeight + bottomHeight + middleHeight);
        setOrientation((byte) 0);
        AppEngine.getInstance().getSkinManager().applyToControl(this);
        // The cover drawable is the background only when the skin mode is not 1. In mode 1 the
        // background is set to null.
        setBackgroundDrawable(AppEngine.getInstance().getSkinManager()
                .getMode() != 1 ? ResourceUtils
                        .getDrawable(R.drawable.thumb_cover_light) : null);
        addChild(container);

        int margin = ResourceUtils.getDimen(R.dimen.folderitem_right_margin);
        int padding = ResourceUtils.getDimen(R.dimen.folderitem_left_padding);
        int y = ResourceUtils.getDimen(R.dimen.folderitem_h_padding);
        nameView = new CheckBoxControl();
        nameView.setTextColor(ResourceUtils.getColor(R.color.tileitem_title_text));
        nameView.setTextSize(ResourceUtils.getDimen(R.dimen.downloadmgr_text_size));
        // The check box is as wide as its bitmap plus the padding on both sides. For example, a 30
        // px bitmap with 8 px padding gives 46 px.
        nameView.setSize(padding * 2 + nameView.getBitmapWidth(),
                ResourceUtils.getDimen(R.dimen.folderitem_button_height));
        // allSelected is still false at this point, so a new row always starts in the unselected
        // mode.
        nameView.setDesktopMode(isAllSelected());
        if(this.listener != null){
        	nameView.setCheckListener(this.listener);
        }
        
        // Plain spacer whose width is the folderitem_h_padding dimension.
        UiComponent flag = new UiComponent();
        flag.setSize(y, 2147483646);
        
        statusView = new TextControl();
        statusView.setTextColor(ResourceUtils.getColor(R.color.tileitem_title_text));
        statusView.setTextSize(ResourceUtils.getDimen(R.dimen.downloadmgr_text_size));
        statusView.setText(ResourceUtils.getString(R.string.downloadmgr_editbox_text));
        statusView.setShadowEnabled(true);
        statusView.setShadow(1.0F, 0.0F, 1.0F, ACCENT_COLOR);
        statusView.setIconGravity((byte) 2);
        // The label width leaves room for the check box bitmap and the right margin. For example,
        // a min width of 200 with a 30 px bitmap and a 10 px margin gives 160 px.
        statusView.setSize(ResourceUtils.getDimen(R.dimen.folderitem_name_minwidth)
                - nameView.getBitmapWidth() - margin,
                ResourceUtils.getDimen(R.dimen.folderitem_button_height)); 
        // Tapping the label clicks the check box through NameEditClickListener.
        statusView.setClickListener(new NameEditClickListener(this));
        statusView.setEnabled(true);

        footer = new UiComponent();
        footer.setSize(2147483646, bottomHeight);
        
        toggleButton = new TextControl();
        toggleButton.setSize(ResourceUtils.getDimen(R.dimen.downloadmgr_manage_btn_width),
                ResourceUtils.getDimen(R.dimen.folderitem_button_height));
        toggleButton.setBackgroundRes(R.drawable.downloadmgr_item_button);
        toggleButton.setClipEnabled(true);
        toggleButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.btn_menu_arrow));
        toggleButton.setTextResource(R.string.downloadmgr_manage_btn_text);
        toggleButton.setTextSize(ResourceUtils.getDimen(R.dimen.filelistitem_edit_btn_size));
        toggleButton.setTextColor(ResourceUtils.getColor(R.color.downloadmgr_operation_text));
        toggleButton.setMargins(0, 0, ResourceUtils.getDimen(R.dimen.folderitem_right_margin), 0);
        // Stays hidden until setToggleVisible(true) is called.
        toggleButton.setVisible(false);
        toggleButton.setShadowEnabled(true);
        toggleButton.setShadow(1.0F, 0.0F, 1.0F, ACCENT_COLOR); 
        toggleButton.setClickListener(new ManageClickListener(this));
        
        removeButton = new TextControl();
        removeButton.setSize(ResourceUtils.getDimen(R.dimen.folderitem_delete_selected_btn_width),
                ResourceUtils.getDimen(R.dimen.folderitem_button_height));
        removeButton.setBackgroundRes(R.drawable.downloadmgr_item_button_red);
        removeButton.setClipEnabled(true);
        removeButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.btn_menu_arrow));
        removeButton.setTextResource(R.string.del);
        removeButton.setTextSize(ResourceUtils.getDimen(R.dimen.filelistitem_edit_btn_size));
        removeButton.setTextColor(ResourceUtils.getColor(R.color.downloadmgr_operation_text));
        removeButton.setMargins(0, 0, ResourceUtils.getDimen(R.dimen.folderitem_right_margin), 0);
        removeButton.setShadowEnabled(true);
        removeButton.setShadow(1.0F, 0.0F, 1.0F, Integer.MIN_VALUE); 
        removeButton.setClickListener(new DoneClickListener(this));
        // The order of these calls is the order of the children inside container.
        container.addChild(nameView);
        container.addChild(flag);
        container.addChild(statusView);
        container.addChild(footer);
        container.addChild(toggleButton);
        container.addChild(removeButton);
    }

    /**
     * Calls onSelectionPartial first, which clears the state, and then overrides it. The end
     * result is desktop mode on and allSelected true.
     */
    @Override
    public void onAllSelected(int state)
    {
        onSelectionPartial(state);
        nameView.setDesktopMode(true);
        allSelected = true;
    }

    public void setRemoveEnabled(boolean flag)
    {
        removeButton.setEnabled(flag);
    }

    public boolean isAllSelected()
    {
        return allSelected;
    }

    /**
     * Changes only the flag; the check box mode is not updated until a SelectionListener callback
     * runs.
     */
    public void setAllSelected(boolean flag)
    {
        allSelected = flag;
    }

    public void setToggleVisible(boolean flag)
    {
        toggleButton.setVisible(flag);
    }

    @Override
    public void onSelectionPartial(int state)
    {
        nameView.setDesktopMode(false);
        allSelected = false;
    }

    /**
     * Controls whether the check box itself reacts to taps.
     */
    public void setNameEditable(boolean flag)
    {
        nameView.setClickable(flag);
    }

    /**
     * Reapplies the skin and reloads the text colors and button drawables. Both shadows still use
     * the ACCENT_COLOR value read at class load.
     */
    @Override
    public void onSkinChanged(int skinMode)
    {
        super.onSkinChanged(skinMode);
        AppEngine.getInstance().getSkinManager().applyToControl(this);
        nameView.setTextColor(ResourceUtils.getColor(R.color.tileitem_title_text));
        statusView.setTextColor(ResourceUtils.getColor(R.color.tileitem_title_text));
        toggleButton.setBackgroundRes(R.drawable.downloadmgr_item_button);
        toggleButton.setClipEnabled(true);
        toggleButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.btn_menu_arrow));
        toggleButton.setTextColor(ResourceUtils.getColor(R.color.downloadmgr_operation_text));
        removeButton.setBackgroundRes(R.drawable.downloadmgr_item_button_red);
        removeButton.setClipEnabled(true);
        removeButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.btn_menu_arrow));
        removeButton.setTextColor(ResourceUtils.getColor(R.color.downloadmgr_operation_text));
    }
}
