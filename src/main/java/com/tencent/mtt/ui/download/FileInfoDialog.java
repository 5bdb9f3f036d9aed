/*
 * Shows a details dialog, page id 120, for a file or folder: a title bar with a close button above
 * a scroll area holding a caption, four label/value rows for name, size, type and date, and a
 * rename button. The constructor builds the layout once with placeholder values; callers then use
 * setFile to switch between file and folder wording and fillValues to set the texts.
 * updateLayoutHeights re-measures the rows after a value changes, as the rename flow does after a
 * rename. A skin listener is registered at construction and removed whenever the dialog is
 * dismissed.
 */
package com.tencent.mtt.ui.download;

import android.content.Context;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.MttFuncTitleBar;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;

import java.io.File;
import java.util.Vector;

public class FileInfoDialog extends BaseDialog
{
  private TextControl infoItem;
  private TextControl renameItem;
  private TextPanel nameRow;
  private TextPanel sizeRow;
  private TextPanel typeRow;
  private TextPanel dateRow;
  private TouchScrollContainer scrollView;
  File file;
  private LinearFlowLayout contentLayout;
  private MttFuncTitleBar titleBar;
  ControlGroup contentPanel;
  private int padding = ResourceUtils.getDimen(R.dimen.file_chooser_item_padding);
  private int margin = ResourceUtils.getDimen(R.dimen.file_chooser_item_padding);
  /**
   * Running sum of content heights (caption, each label/value row, button row); buildLayout sizes
   * contentLayout from it and updateLayoutHeights recomputes it from scratch.
   */
  private int totalHeight = 0;
  private int labelHeight = ResourceUtils.getDimen(R.dimen.file_chooser_list_padding);
  private int rowHeight = ResourceUtils.getDimen(R.dimen.file_info_btn_height);
  private int buttonHeight = ResourceUtils.getDimen(R.dimen.file_info_btn_gap);
  private int itemWidth = ResourceUtils.getDimen(R.dimen.file_chooser_list_bottom_menu_item_width);
  /**
   * Reapplies the skin to contentPanel when a skin change completes; registered in the constructor
   * and removed in closePage.
   */
  private com.tencent.mtt.engine.skin.Completable skinListener = new SkinChangeListener(this);

  public FileInfoDialog(Context context)
  {
    super(context);
    this.dialogId = 120;
    applyDefaultAnimation();
    setContentView(this.contentView);
    this.contentPanel = new ListPanelView(this);
    this.contentPanel.setSize(2147483646, 2147483646);
    this.contentView.addControl(this.contentPanel);
    AppEngine.getInstance().getSkinManager().applyToControl(this.contentPanel);
    this.contentPanel.setFadingEdge(true);
    // buildLayout adds its children to contentPanel, so the panel must be created and attached
    // first.
    buildLayout(context);
    AppEngine.getInstance().getListenerRegistry().addListener(this.skinListener);
  }

  /**
   * Appends one label/value row to contentLayout and returns the value panel so its text can be
   * set later. The label width comes from measuring the create_time string rather than the label
   * itself, so all four labels share one width and the values line up. The value panel gets the
   * rest of the screen: width minus label width minus 2 × (padding + margin); e.g. screen 720,
   * label 120, padding 16, margin 16 gives 720 − 120 − 64 = 536. The row takes the measured value
   * height, which is also added to totalHeight.
   */
  private TextPanel createRow(String label, String value, int textColor, int textSize)
  {
    LinearFlowLayout row = new LinearFlowLayout();
    row.setSize(2147483646, ResourceUtils.getDimen(R.dimen.file_chooser_list_height));
    row.setOrientation((byte)0);
    TextPanel labelPanel = new TextPanel();
    TextMeasurer measurer = new PaintTextMeasurer();
    Size labelSize = new Size();
    measurer.setTextSize(textSize);
    measurer.measure(ResourceUtils.getString(R.string.create_time), labelSize);
    labelPanel.setSize(labelSize.width, ResourceUtils.getDimen(R.dimen.file_chooser_list_height));
    labelPanel.setTextColor(textColor);
    labelPanel.setMargins(this.margin, 0, 0, 0);
    labelPanel.setTextSize(textSize);
    labelPanel.setStretchMode((byte)0);
    labelPanel.setText(label);
    labelPanel.setLineSpacing(ResourceUtils.getDimen(R.dimen.dim_6dp));
    row.addChild(labelPanel);
    TextPanel valuePanel = new TextPanel();
    valuePanel.setSize(AppEngine.getInstance().getScreenWidth() - labelSize.width - 2 * (this.padding + this.margin), ResourceUtils.getDimen(R.dimen.file_chooser_list_height));
    valuePanel.setTextColor(textColor);
    valuePanel.setMargins(0, 0, 0, 0);
    valuePanel.setTextSize(textSize);
    valuePanel.setStretchMode((byte)0);
    valuePanel.setText(value);
    valuePanel.setLineSpacing(ResourceUtils.getDimen(R.dimen.dim_6dp));
    int valueHeight = valuePanel.measureHeight(AppEngine.getInstance().getScreenWidth() - labelSize.width - 2 * (this.padding + this.margin));
    this.totalHeight += valueHeight;
    row.setSize(2147483646, valueHeight);
    row.setMargins(0, 0, this.margin, 0);
    row.addChild(valuePanel);
    this.contentLayout.addChild(row);
    return valuePanel;
  }

  /**
   * Only grandchildren that are TextPanels inside LinearFlowLayout children are recolored, which
   * matches the label and value panels createRow builds; the caption and rename colors are set
   * separately in onSkinChanged.
   */
  private void applyTextColor(int color, LinearFlowLayout layout)
  {
    for (UiComponent child : (Vector<UiComponent>) layout.getChildren())
    {
      if (child instanceof LinearFlowLayout)
      {
        for (UiComponent grandChild : (Vector<UiComponent>) child.getChildren())
        {
          if (grandChild instanceof TextPanel)
            ((TextPanel)grandChild).setTextColor(color);
        }
      }
    }
  }

  /**
   * Builds the tree contentPanel → title bar and scroll view → vertical contentLayout → caption,
   * four rows and button row, adding each part's height to totalHeight. contentLayout must exist
   * before createRow runs, because createRow appends to it, and the rows appear in call order.
   */
  private void buildLayout(Context context)
  {
    int titleHeight = ResourceUtils.getDimen(R.dimen.dim_48dp);
    this.titleBar = new MttFuncTitleBar();
    this.titleBar.setSize(2147483646, titleHeight);
    this.titleBar.setTitle(ResourceUtils.getString(R.string.detail_info));
    this.titleBar.setDesktopMode(false);
    this.titleBar.setButtonStyle(new DismissClickListener(this));
    this.contentPanel.addChild(this.titleBar);
    this.scrollView = new TouchScrollContainer(this.contentView);
    this.scrollView.setSize(2147483646, 2147483646);
    this.scrollView.setBackgroundColor(ResourceUtils.getColor(R.color.control_default));
    this.contentPanel.addChild(this.scrollView);
    this.contentLayout = new LinearFlowLayout();
    this.contentLayout.setMargins(this.padding, this.labelHeight, this.padding, this.labelHeight);
    this.contentLayout.setOrientation((byte)1);
    this.contentLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.file_chooser_dialog_bg));
    this.scrollView.addChild(this.contentLayout);
    this.infoItem = new TextControl();
    this.infoItem.setText(ResourceUtils.getString(R.string.file_info_detail_title_file));
    this.infoItem.setTextColor(ResourceUtils.getColor(R.color.download_manager_caption_text_unfocused));
    this.infoItem.setMargins(this.margin, 0, 0, 0);
    this.infoItem.setTextSize(ResourceUtils.getDimen(R.dimen.file_info_title_text_size));
    this.infoItem.setSize(2147483646, this.rowHeight);
    this.infoItem.setIconGravity((byte)2);
    this.infoItem.setMargins(0, 0, 0, ResourceUtils.getDimen(R.dimen.dim_18dp));
    this.infoItem.setBottomLine(true);
    this.totalHeight += this.rowHeight;
    this.contentLayout.addChild(this.infoItem);
    int textColor = ResourceUtils.getColor(R.color.file_info_item_text_color);
    // Rows start with empty values ("0" for size) until fillValues sets them.
    this.nameRow = createRow(ResourceUtils.getString(R.string.file_name), "", textColor, ResourceUtils.getDimen(R.dimen.file_info_title_text_size));
    this.sizeRow = createRow(ResourceUtils.getString(R.string.file_size), "0", textColor, ResourceUtils.getDimen(R.dimen.file_info_title_text_size));
    this.typeRow = createRow(ResourceUtils.getString(R.string.file_type), "", textColor, ResourceUtils.getDimen(R.dimen.file_info_title_text_size));
    this.dateRow = createRow(ResourceUtils.getString(R.string.create_time), "", textColor, ResourceUtils.getDimen(R.dimen.file_info_title_text_size));
    this.renameItem = new TextControl();
    this.renameItem.setText(ResourceUtils.getString(R.string.rename));
    this.renameItem.setTextColor(ResourceUtils.getColor(R.color.item_preview_txt));
    this.renameItem.setTextSize(ResourceUtils.getDimen(R.dimen.file_info_title_text_size));
    this.renameItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.clipview_rename_btn));
    this.renameItem.setClipEnabled(true);
    this.renameItem.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
    this.renameItem.setSize(this.itemWidth, ResourceUtils.getDimen(R.dimen.dim_52dp));
    this.renameItem.setClickListener(new RenameClickListener(this));
    LinearFlowLayout buttonRow = new LinearFlowLayout();
    buttonRow.setSize(2147483646, this.buttonHeight);
    buttonRow.setMargins(this.padding, 0, this.padding, 0);
    buttonRow.setGravity((byte)4);
    buttonRow.addChild(this.renameItem);
    buttonRow.setMargins(0, 0, 0, 0);
    buttonRow.setDividersVisible(true);
    this.totalHeight += this.buttonHeight;
    this.contentLayout.addChild(buttonRow);
    // The height is set only after every child has been added, because it is read from the final
    // totalHeight.
    this.contentLayout.setSize(2147483646, this.totalHeight);
    addBottomButton(this.contentPanel);
  }

  public TextPanel getSizeRow()
  {
    return this.sizeRow;
  }

  /**
   * Stores the file that RenameClickListener opens, and switches the title, caption and rename
   * text between folder and file wording; a null file is stored but leaves the texts unchanged.
   */
  public void setFile(File file)
  {
    this.file = file;
    if (this.file != null)
    {
      if (this.file.isDirectory())
      {
        this.titleBar.setTitle(ResourceUtils.getString(R.string.folder_detail_info));
        this.renameItem.setText(ResourceUtils.getString(R.string.rename_folder));
        this.infoItem.setText(ResourceUtils.getString(R.string.file_info_detail_title_folder));
      }
      else
      {
        this.titleBar.setTitle(ResourceUtils.getString(R.string.detail_info));
        this.renameItem.setText(ResourceUtils.getString(R.string.rename));
        this.infoItem.setText(ResourceUtils.getString(R.string.file_info_detail_title_file));
      }
    }
  }

  /**
   * Sets the four values, then lays out and redraws the scroll view; row heights stay as they were
   * built, and only updateLayoutHeights measures them again.
   */
  public void fillValues(String name, String size, String type, String date)
  {
    this.nameRow.setText(name);
    this.sizeRow.setText(size);
    this.typeRow.setText(type);
    this.dateRow.setText(date);
    this.scrollView.layoutChildren();
    this.scrollView.invalidateFull();
  }

  /**
   * Closes page 120 and unregisters the skin listener, then returns true; dismiss calls this, so
   * every dismissal also unregisters the listener.
   */
  public boolean closePage()
  {
    AppEngine.getInstance().getPageManager().closePageById(120);
    AppEngine.getInstance().getListenerRegistry().removeListener(this.skinListener);
    return true;
  }

  /**
   * After the base resize, FullScreenController adjusts the window before the content view is
   * redrawn.
   */
  @Override
  public void updateDisplaySize(int width, int height)
  {
    super.updateDisplaySize(width, height);
    FullScreenController.getInstance().adjustWindowLayout(getWindow());
    this.contentView.invalidate();
  }

  public TextPanel getNameRow()
  {
    return this.nameRow;
  }

  /**
   * Skin-dependent colors and drawables were read from resources once in buildLayout, so each one
   * is read again here; row text colors go through applyTextColor.
   */
  @Override
  public void onSkinChanged(int mode)
  {
    super.onSkinChanged(mode);
    AppEngine.getInstance().getSkinManager().applyToControl(this.contentPanel);
    this.scrollView.setBackgroundColor(ResourceUtils.getColor(R.color.control_default));
    this.contentLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.file_chooser_dialog_bg));
    this.infoItem.setTextColor(ResourceUtils.getColor(R.color.download_manager_caption_text_unfocused));
    this.renameItem.setTextColor(ResourceUtils.getColor(R.color.item_preview_txt));
    this.renameItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.clipview_rename_btn));
    this.renameItem.setClipEnabled(true);
    this.renameItem.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
    applyTextColor(ResourceUtils.getColor(R.color.file_info_item_text_color), this.contentLayout);
  }

  // Re-measures every label/value row and resizes the content to the new total height.
  public void updateLayoutHeights()
  {
    // Starts from the fixed caption and button heights, then adds each row's measured value height
    // plus an 18dp gap, so rows count taller here than in createRow. The instanceof checks pick
    // out rows whose first child is a TextPanel, as createRow builds them. For example, a value
    // measuring 40 px with the gap resolving to 27 px adds 67.
    this.totalHeight = (this.buttonHeight + this.rowHeight);
    for (UiComponent child : (Vector<UiComponent>) this.contentLayout.getChildren())
    {
      if (child instanceof LinearFlowLayout)
      {
        LinearFlowLayout row = (LinearFlowLayout)child;
        if (row.getChildAt(0) instanceof TextPanel)
        {
          TextPanel labelPanel = (TextPanel)row.getChildAt(0);
          TextPanel valuePanel = (TextPanel)row.getChildAt(1);
          if ((labelPanel != null) && (valuePanel != null))
          {
            int height = valuePanel.measureHeight(AppEngine.getInstance().getScreenWidth() - labelPanel.getWidth() - 2 * (this.padding + this.margin)) + ResourceUtils.getDimen(R.dimen.dim_18dp);
            valuePanel.setSize(AppEngine.getInstance().getScreenWidth() - labelPanel.getWidth() - 2 * (this.padding + this.margin), ResourceUtils.getDimen(R.dimen.file_chooser_list_height));
            row.setSize(2147483646, height);
            this.totalHeight += height;
          }
        }
      }
    }
    // Layout restarts from contentPanel, so the new content height reaches the scroll view and the
    // title bar arrangement.
    this.contentLayout.setSize(2147483646, this.totalHeight);
    this.contentPanel.layoutChildren();
    this.contentPanel.invalidateFull();
  }

  /**
   * The base dismiss runs first, then closePage, so the title-bar button and every other dismiss
   * path also close page 120 and drop the skin listener.
   */
  @Override
  public void dismiss()
  {
    super.dismiss();
    closePage();
  }
}
