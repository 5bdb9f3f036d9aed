/*
 * Builds a non-cancelable dialog from custom UI controls: a title, a scrolling content list, a
 * separator and a row of up to three buttons, all stacked inside a DialogView content panel. The
 * main constructor builds this layout once through initLayout. Callers then append rows (text,
 * labels, check boxes, edit fields, a radio selection list) to the scroll container through
 * addToList, and wire button clicks with setClickListener or setButtonListener. The static
 * screenWidth is shared by every instance and is refreshed in initLayout and in show. In show,
 * updateListHeight then sizes the list within the current orientation's bounds before the window
 * appears. If the engine has no activity, initLayout builds nothing and contentPanel and
 * scrollContainer stay null; addToList then drops items, and methods that dereference those fields
 * directly need them set.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.FadeImageView;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.RadioItemGroup;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.ManagedDialog;

import java.util.List;

public class ActionDialog extends ManagedDialog
{
  /**
   * Last field created by addEditField; addEditFieldWithLabel does not update it.
   */
  public EditField currentInputView;
  /**
   * Most recent edit field from either add method, and the value both of them return.
   */
  private EditField pendingInputView;
  public TextControl titleView;
  public TextControl headerView;
  public UiComponent divider;
  public TouchScrollContainer scrollContainer;
  public TextControl leftMessageView;
  public TextControl rightMessageView;
  public TextControl bottomMessageView;
  protected ClickListener clickListener;
  protected DialogView contentPanel;
  protected Drawable itemDrawable;
  protected int sidePadding;
  protected int topPadding;
  protected int contentPaddingBottom;
  private int buttonPaddingTop;
  private int buttonPaddingBottom;
  /**
   * Static, so it is shared by every dialog instance. It holds the screen width in portrait and
   * the screen height in landscape, is reset by initLayout and show, and feeds every width
   * calculation below.
   */
  public static int screenWidth = 0;
  /**
   * List height bounds read in initLayout. The WithoutTitle pair is used in portrait and the
   * WithTitle pair in landscape, for both the initial list height and updateListHeight, whether or
   * not a title exists.
   */
  public int minHeightWithoutTitle = 0;
  public int maxHeightWithoutTitle = 0;
  public int minHeightWithTitle = 0;
  public int maxHeightWithTitle = 0;
  public int sideMargin = 0;
  public int textMargin = 0;
  protected boolean touchOutsideCancelable = true;
  /**
   * Fractions of contentWidth given to each button: the first for a lone left button, the second
   * when left and right share the row, the third when all three are present; a lone right button
   * uses a fixed dimension width instead.
   */
  private float primaryWidthRatio = 0.93F;
  private float secondaryWidthRatio = 0.44F;
  private float tertiaryWidthRatio = 0.3F;

  /**
   * Passes the theme straight to the superclass and builds no layout, so every control field stays
   * null and addToList drops items unless initLayout is called.
   */
  public ActionDialog(Context context, int theme)
  {
    super(context, theme);
  }

  /**
   * No bottom button: delegates with a null bottom text, so that button is never created.
   */
  public ActionDialog(Context context, String windowTitle, String leftButtonText, ButtonStyle leftButtonStyle, String rightButtonText, ButtonStyle rightButtonStyle)
  {
    this(context, windowTitle, leftButtonText, leftButtonStyle, rightButtonText, rightButtonStyle, null, ButtonStyle.GREY);
  }

  public ActionDialog(Context context, String windowTitle, String leftButtonText, ButtonStyle leftButtonStyle, String rightButtonText, ButtonStyle rightButtonStyle, String bottomButtonText, ButtonStyle bottomButtonStyle)
  {
    super(context, R.style.BrowserDialog);
    // Must come before setContentView in initLayout, because Android only accepts window feature
    // requests before content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Animations stay off while the layout is built; setWindowAnimated(true) at the end switches
    // to the ActionDialogAnimation style.
    getWindow().setWindowAnimations(0);
    initLayout(context, windowTitle, leftButtonText, leftButtonStyle, rightButtonText, rightButtonStyle, bottomButtonText, bottomButtonStyle);
    setWindowAnimated(true);
  }

  /**
   * Two-button shorthand: left button green, right button grey, no bottom button.
   */
  public ActionDialog(Context context, String windowTitle, String leftButtonText, String rightButtonText)
  {
    this(context, windowTitle, leftButtonText, ButtonStyle.GREEN, rightButtonText, ButtonStyle.GREY, null, ButtonStyle.GREY);
  }

  /**
   * RED and GREEN each get their own background with light text and the same shadow color. Any
   * other value, including GREY or null, falls to the grey background with dark text and the other
   * shadow color. Shadows are turned off in night mode, and every style gets clipping and the
   * shared pressed mask.
   */
  private Bitmap applyButtonStyle(ButtonStyle style, TextControl button)
  {
    boolean nightMode = AppEngine.getInstance().getSettings().isNightMode();
    button.setShadowEnabled(!nightMode);
    int shadowColor = ResourceUtils.getColor(R.color.dialog_btn_left_text_shadow);
    int greyShadowColor = ResourceUtils.getColor(R.color.dialog_btn_right_text_shadow);
    if (style == ButtonStyle.RED)
    {
      button.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_dialog_btn_red_bkg_normal));
      button.setTextColor(ResourceUtils.getColor(R.color.theme_btn_light_text_normal));
      button.setShadow(0.5F, 0.0F, -1.0F, shadowColor);
    }
    else if (style == ButtonStyle.GREEN)
    {
      button.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_dialog_btn_green_bkg_normal));
      button.setTextColor(ResourceUtils.getColor(R.color.theme_btn_light_text_normal));
      button.setShadow(0.5F, 0.0F, -1.0F, shadowColor);
    }
    else
    {
      button.setShadow(0.5F, 0.0F, 1.0F, greyShadowColor);
      button.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_dialog_btn_grey_bkg_normal));
      button.setTextColor(ResourceUtils.getColor(R.color.theme_btn_dark_text_normal));
    }
    button.setClipEnabled(true);
    button.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
    return null;
  }

  /**
   * Default text row: theme text color, default size, no word wrap.
   */
  public LinearFlowLayout addTextItem(String text)
  {
    return addTextItemWithFlag(text, false);
  }

  public LinearFlowLayout addTextItemWithFlag(String text, boolean wordWrap)
  {
    return addTextItemWithOptions(text, ResourceUtils.getColor(R.color.theme_dialog_text_normal), ResourceUtils.getDimen(R.dimen.file_utils_dialog_add_text_item_with_resources), wordWrap);
  }

  /**
   * Adds a text row wrapped in its own container and returns that container, which updateTextItem
   * needs later. Returns null and adds nothing when scrollContainer was never built.
   */
  public LinearFlowLayout addTextItemWithOptions(String text, int textColor, int fontSize, boolean wordWrap)
  {
    if (this.scrollContainer != null)
    {
        LinearFlowLayout container = new LinearFlowLayout();
        container.setOrientation((byte) 0);
        TextPanel textPanel = new TextPanel();
        textPanel.setSize(2147483646, ResourceUtils.getDimen(R.dimen.action_dialog_text_panel_height));
        textPanel.setTextColor(textColor);
        textPanel.setMargins(0, 0, 0, 0);
        textPanel.setTextSize(fontSize);
        textPanel.setGravity((byte) 0);
        textPanel.setText(text);
        textPanel.setWordWrap(wordWrap);
        textPanel.setLineSpacing(ResourceUtils.getDimension(R.dimen.action_dialog_text_panel_line_spacing));
        // Width available to the text: the scaled screen width minus both dialog side margins and
        // the content view's own left and right margins. For example, screenWidth 1080 at scale
        // 1.0 with sideMargin 30 and content margins of 10 each gives 1080 - 60 - 20 = 1000.
        int layoutWidth = (int)(screenWidth * this.contentPanel.scale) - this.sideMargin * 2 - this.contentPanel.getContentView().marginLeft - this.contentPanel.getContentView().marginRight;
        // The container's height is measured from the text panel at that width, so the row matches
        // the text's laid-out height.
        container.setSize(2147483646, textPanel.measureHeight(layoutWidth));
        container.setMargins(0, ResourceUtils.getDimen(R.dimen.action_dialog_container_top_padding), 0, 0);
        container.addChild(textPanel);
        container.setGravity((byte) 4);
        addToList(container);
        return container;
    }
    return null;
  }

  /**
   * Same as addTextItemWithOptions with word wrap turned on.
   */
  public LinearFlowLayout addTextItemWithResources(String text, int textColor, int fontSize)
  {
    return addTextItemWithOptions(text, textColor, fontSize, true);
  }

  /**
   * Adds a full-width two-drawable bar that is as tall as the background drawable's intrinsic
   * height, with equal padding above and below, and starts it at fill percent 0.
   */
  public FadeImageView addDivider()
  {
      FadeImageView dividerView = new FadeImageView();
      Drawable tintedDrawable = ResourceUtils.getDrawable(R.drawable.theme_progress_fg_normal);
      Drawable defaultDrawable = ResourceUtils.getDrawable(R.drawable.theme_progress_bkg_normal);
      dividerView.setSize(2147483646, defaultDrawable.getIntrinsicHeight());
      int verticalPadding = ResourceUtils.getDimension(R.dimen.action_dialog_vertical_padding);
      dividerView.setMargins(0, verticalPadding, 0, verticalPadding);
      dividerView.setDrawables(tintedDrawable, defaultDrawable);
      dividerView.setFillPercent(0);
      addToList(dividerView);
      return dividerView;
  }

  /**
   * fontSize is a dimension resource id resolved here, while textColor is already a color value;
   * checked is passed to setDesktopMode.
   */
  public CheckBoxControl addCheckBoxItemWithResources(boolean checked, String text, int fontSize, int textColor)
  {
      CheckBoxControl checkbox = new CheckBoxControl();
      checkbox.setDesktopMode(checked);
      checkbox.setTextSize(ResourceUtils.getDimension(fontSize));
      checkbox.setTextColor(textColor);
      checkbox.setLabel(text);
      checkbox.scheduleLongPress(ResourceUtils.getDimen(R.dimen.action_dialog_checkbox_schedule_long_press));
      checkbox.setSize(2147483646, ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height));
      checkbox.setGravity((byte) 4);
      addToList(checkbox);
      return checkbox;
  }

  /**
   * Uses the description-text size resource and the exit check-box text color.
   */
  public CheckBoxControl addCheckBoxItem(boolean checked, String text)
  {
    return addCheckBoxItemWithResources(checked, text, R.dimen.app_item_view_desc_text_size, ResourceUtils.getColor(R.color.dialog_exit_checkbox_text));
  }

  /**
   * Adds a non-focusable single-line label row, indented from the left and spaced from the row
   * above.
   */
  public TextControl addLabelItem(String text)
  {
      TextControl labelText = new TextControl();
      labelText.setFocusable(false);
      labelText.setSize(2147483646, ResourceUtils.getDimen(R.dimen.action_dialog_text_panel_height));
      labelText.setText(text);
      labelText.setIconGravity((byte) 2);
      labelText.setTextColor(ResourceUtils.getColor(R.color.theme_dialog_text_normal));
      labelText.setMargins(ResourceUtils.getDimension(R.dimen.action_dialog_label_text_left_padding), ResourceUtils.getDimension(R.dimen.action_dialog_container_top_padding), 0, 0);
      labelText.setTextSize(ResourceUtils.getDimension(R.dimen.file_utils_dialog_add_text_item_with_resources));
      addToList(labelText);
      return labelText;
  }

  /**
   * The hint argument is shown as the field's initial text through setText, not setHint; the new
   * field is recorded in both input fields.
   */
  public EditField addEditField(String hint)
  {
      // onKeyboardShown() reads the content panel's parent, so contentPanel must already exist
      // here.
      pendingInputView = new EditField(AppEngine.getInstance().getContext(), onKeyboardShown());
      pendingInputView.setSize(2147483646, ResourceUtils.getDimension(R.dimen.hot_word_dialog_row_height));
      pendingInputView.setMargins(ResourceUtils.getDimension(R.dimen.action_dialog_label_text_left_padding), ResourceUtils.getDimension(R.dimen.action_dialog_container_top_padding), ResourceUtils.getDimension(R.dimen.action_dialog_label_text_left_padding), 0);
      pendingInputView.setTextPadding(ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07), 0, 0, 0);
      pendingInputView.setFocusable(true);
      pendingInputView.setGravity((byte) 0);
      pendingInputView.setTextColor(ResourceUtils.getColor(R.color.input_hint_text));
      pendingInputView.setTextSize((float) ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
      pendingInputView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_adrbar_inputbox_bkg_normal));
      pendingInputView.updateState();
      pendingInputView.setText(hint);
      addToList(pendingInputView);
      currentInputView = pendingInputView;
      return pendingInputView;
  }

  /**
   * fieldHeight is the field height in pixels and inputType is its input type. hintChoice picks the
   * hint: 0 gets one string, and any other value gets the second.
   */
  public EditField addEditFieldWithLabel(String text, String labelText, int fieldHeight, int inputType, int hintChoice)
  {
    // Puts a fixed-width label and the edit field into one row container of check-box height; the
    // field's height comes from the caller's fieldHeight.
    LinearFlowLayout container = new LinearFlowLayout();
    container.setSize(2147483646, ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height));
    container.setOrientation((byte) 0);

    TextControl label = new TextControl();
    label.setFocusable(false);
    label.setSize(ResourceUtils.getDimension(R.dimen.action_dialog_label_width), ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height));
    label.setText(labelText);
    label.setIconGravity((byte) 2);
    label.setTextColor(ResourceUtils.getColor(R.color.theme_dialog_text_normal));
    label.setMargins(0, 0, 0, 0);
    label.setTextSize(ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
    container.addChild(label);

    this.pendingInputView = new EditField(AppEngine.getInstance().getContext(), onKeyboardShown());
    this.pendingInputView.setInputType(inputType);
    this.pendingInputView.setSize(2147483646, fieldHeight);
    this.pendingInputView.setMargins(0, 0, 0, 0);
    this.pendingInputView.setTextPadding(ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07), 0, 0, 0);
    this.pendingInputView.setFocusable(true);
    this.pendingInputView.setGravity((byte)1);

    if (hintChoice == 0)
    {
        this.pendingInputView.setHint(ResourceUtils.getString(R.string.input_title_hint));
    } else {
        this.pendingInputView.setHint(ResourceUtils.getString(R.string.input_url_hint));
    }

    this.pendingInputView.setTextColor(ResourceUtils.getColor(R.color.input_hint_text));
    this.pendingInputView.setTextSize((float) ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
    this.pendingInputView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_adrbar_inputbox_bkg_normal));
    this.pendingInputView.updateState();
    // Unlike addEditField, text here is real content, and the hint is set separately above.
    this.pendingInputView.setText(text);
    container.addChild(this.pendingInputView);
    addToList(container);

    // currentInputView is left unchanged; only pendingInputView points at this field.
    return this.pendingInputView;
}

public DialogView getContentPanel() {
    return this.contentPanel;
}

/**
 * Dims whatever is behind the dialog window to half strength by setting dimAmount 0.5 and enabling
 * FLAG_DIM_BEHIND.
 */
public void setDimBackground()
{
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
    attributes.dimAmount = 0.5f;
    dialogWindow.setAttributes(attributes);
    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
}

/**
 * Every add method funnels through here; items are silently dropped if initLayout did not create
 * the scroll container.
 */
public void addToList(UiComponent item) {
    if (this.scrollContainer != null)
        this.scrollContainer.addChild(item);
}

/**
 * Stores the listener and attaches it to each button that exists; buttons that were never created
 * are skipped.
 */
public void setClickListener(ClickListener clickListener) {
    // Also kept for subclasses that pass their own clicks on (the list dialog's rows and buttons).
    this.clickListener = clickListener;
    if (this.leftMessageView != null) {
        this.leftMessageView.setClickListener(clickListener);
    }
    if (this.rightMessageView != null) {
        this.rightMessageView.setClickListener(clickListener);
    }
    if (this.bottomMessageView != null) {
        this.bottomMessageView.setClickListener(clickListener);
    }
}

/**
 * Switches between the ActionDialogAnimation window style and no animation.
 */
protected void setWindowAnimated(boolean animated) {
    if (animated)
    {
        getWindow().setWindowAnimations(R.style.ActionDialogAnimation);
    }
    else
    {
        getWindow().setWindowAnimations(0);
    }
}

/**
 * Builds the whole layout, but only when the engine has an activity. Order matters: sizes are read
 * first, then screenWidth, then the content panel, whose scale feeds contentWidth. Finally the
 * title, scroll list, separator and button row are added to the panel in that order.
 */
protected void initLayout(Context context, String windowTitle, String leftButtonText, ButtonStyle leftButtonStyle, String rightButtonText, ButtonStyle rightButtonStyle, String bottomButtonText, ButtonStyle bottomButtonStyle) {
    // On tablets only, the separator line gets side margins.
    boolean shouldShowSidePadding = AppEngine.getInstance().isTablet();

    if (AppEngine.getInstance().getActivity() != null) {
        this.minHeightWithoutTitle = ResourceUtils.getDimen(R.dimen.action_dialog_min_height_without_title);
        this.maxHeightWithoutTitle = ResourceUtils.getDimen(R.dimen.action_dialog_max_height_without_title);
        this.minHeightWithTitle = ResourceUtils.getDimen(R.dimen.action_dialog_min_height_with_title);
        this.maxHeightWithTitle = ResourceUtils.getDimen(R.dimen.action_dialog_max_height_with_title);
        this.sideMargin = ResourceUtils.getDimen(R.dimen.action_dialog_side_margin);
        this.textMargin = ResourceUtils.getDimen(R.dimen.action_dialog_text_margin);
        this.sidePadding = ResourceUtils.getDimen(R.dimen.action_dialog_side_padding);
        this.topPadding = ResourceUtils.getDimen(R.dimen.action_dialog_top_padding);
        this.contentPaddingBottom = ResourceUtils.getDimen(R.dimen.action_dialog_content_padding_bottom);
        this.buttonPaddingTop = ResourceUtils.getDimen(R.dimen.action_dialog_button_padding_top);
        this.buttonPaddingBottom = ResourceUtils.getDimen(R.dimen.action_dialog_button_padding_bottom);

        // Landscape takes the screen height as screenWidth; show repeats this so that the
        // orientation at display time is the one used.
        if (!AppEngine.getInstance().isLandscape())
        {
            screenWidth = AppEngine.getInstance().getScreenWidth();
        }
        else
        {
            screenWidth = AppEngine.getInstance().getScreenHeight();
        }
        setDimBackground();

        this.itemDrawable = ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed);
        // The panel is given this dialog and supplies the scale used in every width computation,
        // so it must exist before contentWidth is computed.
        this.contentPanel = new DialogView(context, this);

        // Width the buttons are sized from. For example, screenWidth 1080 at scale 1.0 with
        // sideMargin 30 gives 1020, so a lone left button is 948 wide (1020 x 0.93), two buttons
        // are 448 each (x 0.44) and three buttons are 306 each (x 0.3).
        int contentWidth = (int)(screenWidth * this.contentPanel.scale) - this.sideMargin * 2;
        this.contentPanel.setupControls(true);
        setContentView(this.contentPanel);
        // The dialog is not cancelled by back or an outside touch; onKeyDown instead routes back
        // presses to a button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.contentPanel.setBackdropDrawable(ResourceUtils.getDrawable(R.drawable.theme_dialog_bkg_normal));

        // The title is built only for a non-null windowTitle; otherwise titleView stays null and
        // setTitleColor does nothing.
        if (windowTitle != null)
        {
            this.titleView = new TextControl();
            this.titleView.setEllipsize(true);
            this.titleView.setOrientation((byte)1);

            this.titleView.setIconGravity((byte)4);
            this.titleView.setFocusable(false);
            int titleHeight = ResourceUtils.getDimen(R.dimen.action_dialog_title_height);
            this.titleView.setSize(2147483646, titleHeight);
            this.titleView.setText(windowTitle);
            this.titleView.setBold(true);
            this.titleView.setTextColor(ResourceUtils.getColor(R.color.dialog_title_text));
            int titleMargin = ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id11);
            this.titleView.setTextSize(titleMargin);
            // The top margin centers the text vertically in the title row: titleHeight 48 with
            // text size 18 gives (48 - 18) / 2 = 15. topPadding serves as the horizontal inset.
            this.titleView.setMargins(this.topPadding, (titleHeight - titleMargin) / 2, this.topPadding, 0);
            addContentItem(this.titleView);
        }

        // Bound to the content panel; every item added through addToList lands here.
        this.scrollContainer = new TouchScrollContainer(this.contentPanel);
        this.scrollContainer.setScrollbarVisible(false);
        this.scrollContainer.setScrollbarVisible(false);

        // The initial list height is the orientation's minimum; updateListHeight grows it later,
        // from show.
        if (!AppEngine.getInstance().isLandscape())
        {
            this.scrollContainer.setSize(2147483646, this.minHeightWithoutTitle);
        }
        else
        {
            this.scrollContainer.setSize(2147483646, this.minHeightWithTitle);
        }
        this.scrollContainer.setOrientation((byte)1);

        this.scrollContainer.setGravity((byte)1);
        // With a title, the list uses the content bottom padding above and below; without one, it
        // uses the button paddings.
        if (windowTitle != null)
            this.scrollContainer.setMargins(this.sideMargin, this.contentPaddingBottom, this.sideMargin, this.contentPaddingBottom);
        else {
            this.scrollContainer.setMargins(this.sideMargin, this.buttonPaddingTop, this.sideMargin, this.buttonPaddingBottom);
        }
        this.scrollContainer.setScrollable(true);
        addContentItem(this.scrollContainer);

        this.divider = new UiComponent();
        Drawable dividerDrawable = ResourceUtils.getDrawable(R.drawable.theme_dialog_separator_line_fg_normal);
        this.divider.setBackgroundDrawable(dividerDrawable);
        if (shouldShowSidePadding)
        {
            this.divider.setMargins(this.topPadding, 0, this.topPadding, 0);
        }
        this.divider.setSize(2147483646, dividerDrawable.getIntrinsicHeight());
        addContentItem(this.divider);

        // Holds the button row below the separator; each button is wrapped in its own layout,
        // which is added here.
        this.headerView = new TextControl();
        this.headerView.setSize(2147483646, ResourceUtils.getDimen(R.dimen.action_dialog_header_view_height));
        this.headerView.setMargins(this.sidePadding, 0, this.sidePadding, 0);
        addContentItem(this.headerView);

        if (leftButtonText != null)
        {
            UiComponent leftButtonLayout = new UiComponent();
            leftButtonLayout.setSize(2147483646, 2147483646);
            leftButtonLayout.setGravity((byte)4);

            this.leftMessageView = new TextControl();
            applyButtonStyle(leftButtonStyle, this.leftMessageView);
            // A lone left button takes 0.93 of contentWidth; it is resized below if more buttons
            // follow.
            this.leftMessageView.setSize((int)(contentWidth * this.primaryWidthRatio), ResourceUtils.getDimension(R.dimen.action_dialog_left_message_view_height));
            this.leftMessageView.setText(leftButtonText);
            this.leftMessageView.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
            this.leftMessageView.setAutoFit(false);
            // actionId tags each button (100 left, 101 right, 102 bottom), so one listener
            // attached to all three can tell which was pressed.
            this.leftMessageView.actionId = 100;
            leftButtonLayout.addChild(this.leftMessageView);
            this.headerView.addChild(leftButtonLayout);
        }

        if (rightButtonText != null)
        {
            UiComponent rightButtonLayout = new UiComponent();
            rightButtonLayout.setSize(2147483646, 2147483646);
            rightButtonLayout.setGravity((byte)4);

            this.rightMessageView = new TextControl();
            this.rightMessageView.setGravity((byte)4);
            applyButtonStyle(rightButtonStyle, this.rightMessageView);
            // With a left button present, both are resized to 0.44 of contentWidth; a right button
            // alone uses a fixed dimension width.
            if (this.leftMessageView != null)
            {
                this.leftMessageView.setSize((int)(contentWidth * this.secondaryWidthRatio), ResourceUtils.getDimension(R.dimen.action_dialog_left_message_view_height));
                this.rightMessageView.setSize((int)(contentWidth * this.secondaryWidthRatio), ResourceUtils.getDimension(R.dimen.action_dialog_left_message_view_height));
            }
            else
            {
                this.rightMessageView.setSize(ResourceUtils.getDimension(R.dimen.action_dialog_right_message_view_width), ResourceUtils.getDimension(R.dimen.action_dialog_left_message_view_height));
            }

            this.rightMessageView.setText(rightButtonText);
            this.rightMessageView.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
            this.rightMessageView.setAutoFit(false);
            this.rightMessageView.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 5.0F, 5.0F, 0.0F, 0.0F});

            this.rightMessageView.actionId = 101;
            rightButtonLayout.addChild(this.rightMessageView);
            this.headerView.addChild(rightButtonLayout);
        }

        if (bottomButtonText != null)
        {
            UiComponent bottomButtonLayout = new UiComponent();
            bottomButtonLayout.setSize(2147483646, 2147483646);
            bottomButtonLayout.setGravity((byte)4);

            this.bottomMessageView = new TextControl();
            this.bottomMessageView.setGravity((byte)4);
            applyButtonStyle(bottomButtonStyle, this.bottomMessageView);
            // All three buttons are resized to 0.3 of contentWidth. These lines dereference
            // leftMessageView and rightMessageView, so passing bottom text requires both left and
            // right texts to be non-null.
            this.leftMessageView.setSize((int)(contentWidth * this.tertiaryWidthRatio), ResourceUtils.getDimension(R.dimen.action_dialog_left_message_view_height));
            this.rightMessageView.setSize((int)(contentWidth * this.tertiaryWidthRatio), ResourceUtils.getDimension(R.dimen.action_dialog_left_message_view_height));
            this.bottomMessageView.setSize((int)(contentWidth * this.tertiaryWidthRatio), ResourceUtils.getDimension(R.dimen.action_dialog_left_message_view_height));

            this.bottomMessageView.setGravity((byte)4);
            this.bottomMessageView.setText(bottomButtonText);
            this.bottomMessageView.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
            this.bottomMessageView.setAutoFit(false);
            this.bottomMessageView.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 5.0F, 5.0F});
            this.bottomMessageView.actionId = 102;
            bottomButtonLayout.addChild(this.bottomMessageView);
            this.headerView.addChild(bottomButtonLayout);
        }
    }
}

/**
 * Adds to the fixed part of the panel, alongside the title, list, separator and buttons, not to
 * the scrolling list; needs contentPanel.
 */
public void addContentItem(UiComponent uiComponent) {
    this.contentPanel.addItem(uiComponent);
}

/**
 * Attaches the listener to existing buttons only, without storing it in clickListener as
 * setClickListener does.
 */
public void setButtonListener(ClickListener clickListener) {
    if (this.leftMessageView != null) {
        this.leftMessageView.setClickListener(clickListener);
    }
    if (this.rightMessageView != null) {
        this.rightMessageView.setClickListener(clickListener);
    }
    if (this.bottomMessageView != null) {
        this.bottomMessageView.setClickListener(clickListener);
    }
}

/**
 * Replaces the text of a row returned by addTextItemWithOptions and re-measures its height with
 * the same width formula. The container's first child must be a TextPanel, or the cast throws
 * ClassCastException.
 */
public void updateTextItem(String updatedText, LinearFlowLayout targetContainer) {
    TextPanel textPanel = (TextPanel)targetContainer.getChildren().get(0);
    textPanel.setText(updatedText);
    targetContainer.setOrientation((byte)0);

    int layoutWidth = (int)(screenWidth * this.contentPanel.scale) - this.sideMargin * 2 - this.contentPanel.getContentView().marginLeft - this.contentPanel.getContentView().marginRight;
    targetContainer.setSize(2147483646, textPanel.measureHeight(layoutWidth));
    targetContainer.setMargins(0, ResourceUtils.getDimen(R.dimen.action_dialog_container_top_padding), 0, 0);
    targetContainer.setGravity((byte)4);
}

/**
 * Fills the list with one radio row per entry, and every element of list must be a ListEntry. A
 * click on a checked row is reported to selectionCallback and then closes the dialog through
 * DialogClickHandler. Requires scrollContainer to exist.
 */
public void addSelectionList(List list, final SelectionCallback selectionCallback)
{
 // Zero margins let the radio rows reach the edges of the list.
 this.scrollContainer.setMargins(0, 0, 0, 0);

 RadioItemGroup radioGroup = new RadioItemGroup();

 radioGroup.setOrientation((byte)1);
 int itemCount = list.size();

 // Group height is row height times item count: 3 entries with rows 48 tall give 144, and an empty
 // list gives a zero-height group with no rows.
 radioGroup.setSize(2147483646, ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height) * itemCount);
 for (int i = 0; i < itemCount; ++i)
 {
   CheckItem checkItem = new CheckItem();

   ListEntry listItem = (ListEntry)list.get(i);
   checkItem.setBackgroundRes(R.drawable.common_line_horizontal);
   checkItem.setSize(2147483646, ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height));
   checkItem.setMargins(ResourceUtils.getDimension(R.dimen.action_dialog_check_item_left_padding), 0, ResourceUtils.getDimension(R.dimen.action_dialog_check_item_left_padding), 0);
   // The label comes from the entry's string resource id, and the entry itself is attached with
   // setInfo.
   checkItem.setText(ResourceUtils.getString(listItem.getTextResId()));
   // itemDrawable, loaded in initLayout, is used as the check drawable.
   checkItem.setCheckDrawable(this.itemDrawable);
   checkItem.setInfo(listItem);

   // the last item has no divider below it
   if (i == itemCount - 1)
     checkItem.setShowDivider(false);
   radioGroup.addRadioItem(checkItem);
 }

 DialogClickHandler handler = new DialogClickHandler(this, selectionCallback);
 radioGroup.setClickListener(handler);
 addToList(radioGroup);
}

/**
 * Places two check boxes in one row container of check-box height and returns them in argument
 * order; both get the same indent, text size and color.
 */
public CheckBoxControl[] addTwoCheckBoxes(boolean checked1, String label1, boolean checked2, String label2)
{
    LinearFlowLayout container = new LinearFlowLayout();
    container.setSize(2147483646, ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height));
    container.setOrientation((byte)0);

    CheckBoxControl checkbox1 = new CheckBoxControl();
    checkbox1.setDesktopMode(checked1);
    checkbox1.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
    checkbox1.setTextColor(ResourceUtils.getColor(R.color.theme_dialog_text_normal));
    checkbox1.setLabel(label1);
    checkbox1.setMargins(ResourceUtils.getDimen(R.dimen.action_dialog_checkbox1_left_padding), 0, 0, 0);
    checkbox1.scheduleLongPress(ResourceUtils.getDimen(R.dimen.action_dialog_checkbox_schedule_long_press));
    checkbox1.setSize(2147483646, ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height));
    checkbox1.setGravity((byte)2);

    CheckBoxControl checkbox2 = new CheckBoxControl();
    checkbox2.setDesktopMode(checked2);
    checkbox2.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
    checkbox2.setTextColor(ResourceUtils.getColor(R.color.theme_dialog_text_normal));
    checkbox2.setLabel(label2);
    checkbox2.setMargins(ResourceUtils.getDimen(R.dimen.action_dialog_checkbox1_left_padding), 0, 0, 0);
    checkbox2.scheduleLongPress(ResourceUtils.getDimen(R.dimen.action_dialog_checkbox_schedule_long_press));
    checkbox2.setSize(2147483646, ResourceUtils.getDimension(R.dimen.action_dialog_checkbox_height));
    checkbox2.setGravity((byte)2);

    container.addChild(checkbox1);
    container.addChild(checkbox2);
    addToList(container);

    CheckBoxControl[] result = { checkbox1, checkbox2 };
    return result;
}

/**
 * Like addLabelItem, but with a different text size and no icon gravity setting.
 */
public TextControl addSubLabelItem(String text)
{
    TextControl sublabel = new TextControl();
    sublabel.setFocusable(false);
    sublabel.setSize(2147483646, ResourceUtils.getDimen(R.dimen.action_dialog_text_panel_height));
    sublabel.setText(text);
    sublabel.setTextColor(ResourceUtils.getColor(R.color.theme_dialog_text_normal));
    sublabel.setMargins(ResourceUtils.getDimension(R.dimen.action_dialog_label_text_left_padding), ResourceUtils.getDimension(R.dimen.action_dialog_container_top_padding), 0, 0);
    sublabel.setTextSize(ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id17));
    addToList(sublabel);
    return sublabel;
}

public void setTitleColor(int color)
{
    if (this.titleView != null)
        this.titleView.setTextColor(color);
}

/**
 * Clears the content panel's controls before the normal dismiss; the clearing is skipped if
 * contentPanel was never built.
 */
public void dismiss()
{
    if (this.contentPanel != null)
    {
        this.contentPanel.clearControls(true);
    }
    super.dismiss();
}

public void setTouchOutsideCancelable(boolean cancelable)
{
    this.touchOutsideCancelable = cancelable;
}

/**
 * Sizes the list to its content within the orientation's bounds. A portrait example with bounds
 * 200 and 600: content 400 sets 400, content 700 is capped at 600, and content of 200 or less
 * leaves the height unchanged, at the minimum set in initLayout.
 */
public void updateListHeight()
{
    int listHeight;
    int contentWidth;

    if (!AppEngine.getInstance().isLandscape())
    {
        // Uses the same width formula as the text rows, so the measured heights match the widths
        // those rows were sized with.
        contentWidth = (int)(screenWidth * this.contentPanel.scale) - this.sideMargin * 2 - this.contentPanel.getContentView().marginLeft - this.contentPanel.getContentView().marginRight;
        listHeight = this.scrollContainer.computeHeight(contentWidth);

        if ((listHeight > this.minHeightWithoutTitle) && (listHeight < this.maxHeightWithoutTitle))
        {
            this.scrollContainer.setHeight(listHeight);
        }
        else if (listHeight >= this.maxHeightWithoutTitle)
        {
            this.scrollContainer.setHeight(this.maxHeightWithoutTitle);
        }
        return;
    }

        // Landscape repeats the computation against the WithTitle bounds.
        contentWidth = (int)(screenWidth * this.contentPanel.scale) - this.sideMargin * 2 - this.contentPanel.getContentView().marginLeft - this.contentPanel.getContentView().marginRight;
        listHeight = this.scrollContainer.computeHeight(contentWidth);

        if ((listHeight > this.minHeightWithTitle) && (listHeight < this.maxHeightWithTitle))
        {
            this.scrollContainer.setHeight(listHeight);
        }
        else if (listHeight >= this.maxHeightWithTitle)
        {
            this.scrollContainer.setHeight(this.maxHeightWithTitle);
        }
}

// Back presses the dismissing button; the menu key is swallowed.
public boolean onKeyDown(int keyCode, KeyEvent event)
{
    boolean handled = true;
    // Back picks the bottom button first, then the right one, then the left one; with no buttons
    // it falls through to the superclass.
    if (KeyEvent.KEYCODE_BACK == keyCode)
    {
        if (this.bottomMessageView != null)
        {
            this.bottomMessageView.notifyClick();
            return handled;
        }
        else if ((this.leftMessageView != null) && (this.rightMessageView != null))
        {
            this.rightMessageView.notifyClick();
            return handled;
        }
        else if ((this.leftMessageView != null) && (this.rightMessageView == null))
        {
            this.leftMessageView.notifyClick();
            return handled;
        }
        else if ((this.leftMessageView == null) && (this.rightMessageView != null))
        {
            this.rightMessageView.notifyClick();
            return handled;
        }
    }
    else if (KeyEvent.KEYCODE_MENU == keyCode)
    {
        return handled;
    }
    return super.onKeyDown(keyCode, event);
}

/**
 * Refreshes the shared screenWidth for the current orientation and resizes the list before
 * showing, so content added after construction is counted. Needs contentPanel and scrollContainer.
 */
public void show()
{
    if (!AppEngine.getInstance().isLandscape())
    {
        screenWidth = AppEngine.getInstance().getScreenWidth();
    }
    else
    {
        screenWidth = AppEngine.getInstance().getScreenHeight();
    }
    updateListHeight();
    super.show();
}

/**
 * Parent view of the content panel, handed to each new EditField; throws NullPointerException if
 * contentPanel was never built.
 */
public ViewGroup onKeyboardShown()
{
return (ViewGroup)this.contentPanel.getParent();
}
}
