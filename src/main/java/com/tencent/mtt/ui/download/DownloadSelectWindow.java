/*
 * A download confirmation dialog that shows a status header, an editable file-name field, a
 * save-location label and Download and Cancel buttons. It also builds an advanced panel,
 * advancedBox, whose size and visibility DownloadClickListener toggles. Callers supply
 * setDownloadInfo before setSavePath, which may read the URL, and before any button click; the
 * listener, auto-start flag, location text and summary are optional. Every button and toggle
 * routes through one DownloadClickListener that reads the package-private fields here. Dismissal
 * also closes page 107 and repaints the home page.
 */
package com.tencent.mtt.ui.download;

import android.webkit.URLUtil;
import MTT.SoftAnalyseInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.dialog.download.StatusItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.CustomActionListener;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.download.DownloadProgressListener;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.preview.TabSwitchDialog;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class DownloadSelectWindow extends BaseDialog implements CustomActionListener
{
	/**
	 * Set through setDownloadInfo. DownloadClickListener reads its url, totalSize, userAgent and
	 * description at click time.
	 */
	DownloadInfo downloadInfo;
	private int textSize;
	private int paddingSmall;
	/**
	 * margin and rowSpacing are package-private because DownloadClickListener recomputes
	 * advancedBox's height from them.
	 */
	int margin;
	int rowSpacing;
	private EditField pathEdit;
	private DetachNotifyListItem contentContainer;
	private TextControl fileNameText;
	private TextControl cancelBtn;
	private TextControl saveBtn;
	private TextControl downloadBtn;
	private ScrollLoadList panelView;
	private ImageControl iconView;
	private TextControl summaryText;
	private ImageControl divider;
	private TextControl nameLabel;
	private TextControl locationRow;
	private TextControl pathHint;
	private StatusItem statusText;
	ImageControl arrowIcon;
	TextPanel advancedToggle;
	/**
	 * Both row heights are filled in by buildAdvancedPanel and reused by DownloadClickListener
	 * when resizing advancedBox.
	 */
	int fileRowHeight;
	int locationRowHeight;
	private int advancedHeight;
	TextControl advancedBox;
	private final String windowName = "DownloadSelectWindow";

	private final int actionDownload = 0;
	private final int actionSave = 1;
	private final int actionCancel = 2;
	private final int actionDetail = 3;
	private final int actionToggle = 4;

	protected MttCtrlNormalView ctrlView;
	/**
	 * Optional. Action 0 calls onProgress on it only when it is non-null.
	 */
	DownloadProgressListener downloadListener;
	private Context context;
	/**
	 * Passed to the DownloadTask for action 0 and stored as DownloadInfo.finished for action 1.
	 */
	boolean autoStart;
	private int labelText = ResourceUtils.getColor(R.color.download_batch_text);
	private ViewGroup contentFrame;
	private String savePath = "";
	private DownloadClickListener clickListener;
	/**
	 * True after setSavePath receives a null or empty path. The edit field is then hidden, and
	 * validatePathInput returns null.
	 */
	private boolean pathDisabled = false;
	/**
	 * Starts collapsed and is flipped only by action 4 in DownloadClickListener.
	 */
	boolean advancedExpanded = false;

	private SoftAnalyseInfo softInfo = null;
	private boolean dismissed3 = false;

	public DownloadSelectWindow(Context context)
	{
		// super(context) runs initDisplay first, which creates ctrlView; initLayout below
		// relies on ctrlView already existing.
		super(context);
		// These dimensions are read only after super returns, so initDisplay cannot use them, but
		// initLayout and buildAdvancedPanel below can.
		this.paddingSmall = ResourceUtils.getDimension(R.dimen.batch_download_select_window_left_padding);
		this.rowSpacing = ResourceUtils.getDimen(R.dimen.download_select_window_row_spacing);
		this.margin = ResourceUtils.getDimen(R.dimen.download_select_window_margin);
		
		this.context = context;
		applyDefaultAnimation();
		// dismiss and DownloadClickListener pass this id to closePageById to close this window's
		// page.
		dialogId = 107;
		// The listener must exist before initLayout, which attaches it to the buttons and to the
		// toggle controls.
		this.clickListener = new DownloadClickListener(this);
		initLayout();

		// Registers this dialog as its own dismiss listener so the onDismiss override below runs.
		setOnDismissListener(this);
	}

	/**
	 * Builds a vertical panel from top to bottom: an icon row with summary text, a dotted divider,
	 * a name label, a location row holding a hint and an arrow that both fire action 4, a detail
	 * text panel and a bottom spacer. It also sets fileRowHeight and locationRowHeight as side
	 * effects.
	 */
	private TextControl buildAdvancedPanel()
	{
		TextControl root = new TextControl();
		root.setBackgroundRes(R.drawable.download_color_roundcorner_bkg);
		root.setOrientation((byte) 1);
		TextControl iconRow = new TextControl();
		iconRow.setSize(2147483646, this.rowSpacing);
		iconRow.setOrientation((byte) 0);
		iconRow.setGravity((byte) 0);
		root.addChild(iconRow);

		this.iconView = new ImageControl();
		Drawable icon = ResourceUtils.getDrawable(R.drawable.safe_file_icon_pimsecure);
		int iconWidth = icon.getIntrinsicWidth();
		int iconHeight = icon.getIntrinsicHeight();
		this.iconView.setSize(iconWidth, iconHeight);
		this.iconView.setMargins(this.paddingSmall, 0, 0, 0);
		this.iconView.setDrawable(icon);
		// In night mode the icon is drawn at alpha 128 out of 255, roughly half opacity.
		if (AppEngine.getInstance().getSettings().isNightMode())
			this.iconView.setAlpha(128);
		iconRow.addChild(iconView);
		this.summaryText = new TextControl();
		this.summaryText.setSize(2147483646, 2147483646);
		int gap = ResourceUtils.getDimen(R.dimen.download_select_window_gap_2);
		this.summaryText.setMargins(gap, 0, 0, 0);
		// textSize is already set here because initLayout assigns it before calling this method at
		// its end.
		this.summaryText.setTextSize(this.textSize);
		this.summaryText.setTextColor(ResourceUtils.getColor(R.color.download_safe_type_text));
		this.summaryText.setIconGravity((byte) 0);
		iconRow.addChild(summaryText);

		this.divider = new ImageControl();
		this.divider.setSize(2147483646, 1);
		this.divider.setBackgroundRes(R.drawable.download_dotline);
		root.addChild(divider);

		// Row heights are derived from the text size. If asInt(textSize) is 14 and margin is 10,
		// rowHeight is 19, fileRowHeight is 29 and locationRowHeight is 24.
		int rowHeight = TextUtils2.asInt(this.textSize) + 5;
		int rowMargin = this.margin;
		this.fileRowHeight = (rowHeight + rowMargin);
		this.nameLabel = new TextControl();
		this.nameLabel.setSize(2147483646, rowHeight);
		this.nameLabel.setTextColor(ResourceUtils.getColor(R.color.download_safe_advice_text));
		this.nameLabel.setMargins(this.paddingSmall, rowMargin, this.paddingSmall, 0);
		this.nameLabel.setIconGravity((byte) 0);
		this.nameLabel.setTextSize(this.textSize);
		root.addChild(nameLabel);

		int labelHeight = TextUtils2.asInt(this.textSize);
		this.locationRowHeight = (labelHeight + rowMargin);
		this.locationRow = new TextControl();
		this.locationRow.setSize(2147483646, labelHeight);
		this.locationRow.setTextColor(ResourceUtils.getColor(R.color.download_safe_info_text));
		this.locationRow.setMargins(this.paddingSmall, rowMargin, 0, 0);
		this.locationRow.setOrientation((byte) 0);
		// The row itself takes no clicks; only the hint and the arrow inside it carry action 4.
		this.locationRow.setClickableEnabled(false);
		root.addChild(locationRow);

		TextControl hintView = new TextControl();
		String hintText = ResourceUtils.getString(R.string.download_select_hint);
		hintView.setTextSize(this.textSize);
		// The hint is exactly as wide as its measured text at the current text size.
		hintView.setSize(TextUtils2.measureLength(hintText, this.textSize), 2147483646);
		hintView.setText(hintText);
		hintView.setIconGravity((byte) 0);
		hintView.setTextColor(ResourceUtils.getColor(R.color.download_safe_info_text));
		hintView.setClickListener(this.clickListener);
		hintView.actionId = 4;
		this.pathHint = hintView;
		this.locationRow.addChild(pathHint);

		this.arrowIcon = new ImageControl();
		Drawable arrowDrawable = ResourceUtils.getDrawable(R.drawable.theme_small_arrow_down_fg_normal);
		int arrowHeight = arrowDrawable.getIntrinsicHeight();
		int arrowWidth = arrowDrawable.getIntrinsicWidth();
		this.arrowIcon.setSize(arrowWidth, arrowHeight);
		this.arrowIcon.setMargins(6, 0, 0, 0);
		this.arrowIcon.setClickListener(this.clickListener);
		this.arrowIcon.actionId = 4;
		this.arrowIcon.setDrawable(arrowDrawable);

		this.locationRow.addChild(arrowIcon);
		this.advancedToggle = new TextPanel();
		advancedToggle.setTextSize(this.textSize);
		advancedToggle.setTextColor(ResourceUtils.getColor(R.color.download_safe_details_text));
		advancedToggle.setMargins(this.paddingSmall, rowMargin, this.paddingSmall, 0);
		advancedToggle.setLineSpacing(ResourceUtils.getDimen(R.dimen.download_select_window_advanced_toggle_line_spacing));
		// The detail text is measured against the display width captured in initDisplay, so its
		// height follows how the text wraps.
		advancedToggle.setSize(2147483646, advancedToggle.measureHeight(this.displayWidth));
		this.advancedHeight = (advancedToggle.getHeight() + rowMargin);
		root.addChild(this.advancedToggle);

		UiComponent spacer = new UiComponent();
		spacer.setSize(2147483646, this.margin);
		root.addChild(spacer);
		// The initial height sums the rows. With 24, 20, 10, 29 and a 40-pixel toggle, it is 123.
		root.setSize(2147483646, this.locationRowHeight + this.rowSpacing + this.margin + this.fileRowHeight + advancedToggle.getHeight());
		return root;
	}

	/**
	 * Builds the main layout inside a FrameLayout. ctrlView holds a DetachNotifyListItem wrapping
	 * a scroll list, whose single vertical container stacks the status header, path editor,
	 * location label and button row. The advanced panel is built last.
	 */
	private void initLayout()
	{
		// ctrlView has to come from initDisplay before this line, or this call throws.
		this.ctrlView.setDefaultBackground();

		// textSize must be set before any control below and before buildAdvancedPanel reads it.
		this.textSize = ResourceUtils.getDimension(R.dimen.app_item_view_small_text_size);
		this.contentFrame = new FrameLayout(this.context);
		setContentView(this.contentFrame);

		this.contentFrame.addView(this.ctrlView);
		// FLAG_NOT_TOUCH_MODAL lets touches outside this dialog's window pass to the windows
		// behind it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		this.contentContainer = new DetachNotifyListItem(this);
		this.ctrlView.addControl(contentContainer);

		panelView = new ScrollLoadList();
		panelView.setSize(2147483646, 2147483646);
		panelView.setBackgroundColor(1426063360);
		this.contentContainer.addChild(panelView);

		UiComponent spacerContainer = new UiComponent();
		spacerContainer.setOrientation((byte) 1);
		this.panelView.addChild(spacerContainer);

		int gap = ResourceUtils.getDimen(R.dimen.download_select_window_gap);
		int gapBottom = ResourceUtils.getDimen(R.dimen.batch_download_select_window_header_padding);
		this.statusText = new StatusItem();
		this.statusText.setText(ResourceUtils.getString(R.string.download_select_status));
		this.statusText.setHeight(gap);
		this.statusText.setMargins(0, 0, 0, gapBottom);
		AppEngine.getInstance().getSkinManager().applyColorsToControl(this.statusText);
		spacerContainer.addChild(statusText);

		int pathHeight = ResourceUtils.getDimension(R.dimen.download_select_window_path_height);
		this.pathEdit = new EditField(context, this.contentFrame);
		pathEdit.setSize(2147483646, pathHeight);
		this.pathEdit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_page_inputbox_bkg_normal));
		this.pathEdit.setMargins(this.paddingSmall, 0, this.paddingSmall, 0);
		this.pathEdit.setTextSize((float) this.textSize);
		// When the field gains focus, the listener selects the name up to its extension.
		FileNameFocusListener focusListener = new FileNameFocusListener(this);
		this.pathEdit.setChangeListener(focusListener);
		spacerContainer.addChild(pathEdit);

		int labelTop = ResourceUtils.getDimen(R.dimen.batch_download_select_window_row_padding_top);
		this.fileNameText = new TextControl();
		fileNameText.setSize(2147483646, TextUtils2.asInt(this.textSize));
		fileNameText.setTextColor(this.labelText);
		fileNameText.setTextSize(this.textSize);
		this.fileNameText.setIconGravity((byte) 0);
		fileNameText.setMargins(this.paddingSmall, labelTop, this.paddingSmall, 0);
		spacerContainer.addChild(fileNameText);

		int rowTop = ResourceUtils.getDimen(R.dimen.batch_download_select_window_option_padding_top);
		int rowBottom = ResourceUtils.getDimen(R.dimen.download_select_window_row_bottom);
		int buttonHeight = ResourceUtils.getDimen(R.dimen.batch_download_select_window_option_height);
		int buttonWidth = ResourceUtils.getDimen(R.dimen.download_select_window_button_width);
		int buttonGap = ResourceUtils.getDimen(R.dimen.download_select_window_button_gap);
		// The row height is the button height plus its top and bottom padding, and the button
		// group sits between two side components.
		UiComponent buttonRow = new UiComponent();
		buttonRow.setSize(2147483646, rowTop + rowBottom + buttonHeight);
		UiComponent buttonRowLeft = new UiComponent();
		buttonRowLeft.setSize(2147483646, 2147483646);
		buttonRow.addChild(buttonRowLeft);
		UiComponent buttonGroup = new UiComponent();
		buttonRow.addChild(buttonGroup);
		// The group is sized for three buttons and two gaps. For example, 3*100+2*10 gives 320.
		buttonGroup.setSize(buttonWidth * 3 + buttonGap * 2, 2147483646);
		buttonGroup.setMargins(this.paddingSmall, rowTop, this.paddingSmall, rowBottom);
		buttonGroup.setOrientation((byte) 0);
		spacerContainer.addChild(buttonRow);
		UiComponent buttonRowRight = new UiComponent();
		buttonRowRight.setSize(2147483646, 2147483646);
		buttonRow.addChild(buttonRowRight);

		TextControl optionButton1 = new TextControl();
		optionButton1.setSize(buttonWidth, buttonHeight);
		optionButton1.setBackgroundRes(R.drawable.theme_dialog_btn_green_bkg_normal);
		optionButton1.setStretchToBounds(true);
		optionButton1.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		optionButton1.setTextResource(R.string.download_select_download);
		optionButton1.setTextSize(this.textSize);
		optionButton1.setTextColor(ResourceUtils.getColor(R.color.theme_btn_light_text_normal));
		optionButton1.actionId = 0;
		optionButton1.setClickListener(this.clickListener);
		this.downloadBtn = optionButton1;
		buttonGroup.addChild(downloadBtn);

		// The save button is created but not added to the button group
		TextControl optionButton2 = new TextControl();
		optionButton2.setSize(buttonWidth, buttonHeight);
		optionButton2.setBackgroundRes(R.drawable.theme_dialog_btn_grey_bkg_normal);
		optionButton2.setStretchToBounds(true);
		optionButton2.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		optionButton2.setTextResource(R.string.download_select_rename);
		optionButton2.setTextSize(this.textSize);
		optionButton2.setTextColor(ResourceUtils.getColor(R.color.theme_btn_dark_text_normal));
		optionButton2.setMargins(buttonGap, 0, buttonGap, 0);
		optionButton2.actionId = 1;
		optionButton2.setClickListener(this.clickListener);
		// saveBtn is still kept so onSkinChanged can restyle it.
		this.saveBtn = optionButton2;
		TextControl optionButton3 = new TextControl();
		optionButton3.setSize(buttonWidth, buttonHeight);
		optionButton3.setBackgroundRes(R.drawable.theme_dialog_btn_grey_bkg_normal);
		optionButton3.setStretchToBounds(true);
		// This left margin equals one button width plus two gaps, the space a middle button would
		// take. With width 100 and gap 10, cancel starts at 220 after the 100-wide download
		// button.
		optionButton3.setMargins(buttonWidth + buttonGap * 2, 0, buttonGap, 0);
		optionButton3.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		optionButton3.setTextResource(R.string.download_select_cancel);
		optionButton3.setTextSize(this.textSize);
		optionButton3.setTextColor(ResourceUtils.getColor(R.color.theme_btn_dark_text_normal));
		optionButton3.actionId = 2;
		optionButton3.setClickListener(this.clickListener);
		this.cancelBtn = optionButton3;
		buttonGroup.addChild(cancelBtn);
		// The container height sums the status, path field, label gap, label and button row. For
		// example, 40+48+8+14+10+10+36 gives 166.
		spacerContainer.setSize(2147483646, gap + pathHeight + labelTop + TextUtils2.asInt(this.textSize) + rowTop + rowBottom + buttonHeight);
		AppEngine.getInstance().getSkinManager().applyToControl(spacerContainer);
		spacerContainer.setLayoutLocked(false);
		// Built last because it reads textSize, margin, rowSpacing and clickListener, all of which
		// are set earlier.
		advancedBox = buildAdvancedPanel();
	}

	/**
	 * Reports every custom action as handled without acting on it.
	 */
	@Override
	public boolean OnCustomActionReceiver(Intent intent)
	{
		return true;
	}

	@Override
	protected void initDisplay(Context context)
	{
		// The display width stored here is later used by buildAdvancedPanel to measure the detail
		// text.
		WindowManager wManager = (WindowManager) getContext().getSystemService("window");
		this.displayWidth = wManager.getDefaultDisplay().getWidth();
		this.displayHeight = wManager.getDefaultDisplay().getHeight();
		this.landscape = (this.displayHeight > this.displayWidth);
		ctrlView = new MttCtrlNormalView(context);
		ctrlView.setDefaultBackground();
		setOnDismissListener(this);
	}

	/**
	 * Returns the trimmed text when it is non-empty, does not start with a dot and passes
	 * FileUtils.isValidFileName; otherwise it shows the matching toast and returns null. For
	 * example, "  a.apk " gives "a.apk", while ".cfg" gives a toast and null. When pathDisabled is
	 * set, it returns null without a toast.
	 */
	final String validatePathInput()
	{
		String fileName = null;
		String path = pathEdit.getText().toString().trim();
		if (!pathDisabled)
		{
			if (path.length() == 0)
			{
				ToastUtils.show(R.string.file_name_empty, 0);
			}
			else
			{
				if ((path.length() > 0) && (path.startsWith(".")))
				{
					ToastUtils.show(R.string.file_name_starts_with_dot, 0);
				}
				else
				{
					if (FileUtils.isValidFileName(path))
						fileName = path;
					else
					{
						ToastUtils.show(R.string.file_name_invalid, 0);
					}
				}
			}
		}
		return fileName;
	}

	/**
	 * Only the reference is kept, and its fields are read at click time.
	 */
	public void setDownloadInfo(DownloadInfo downloadInfo)
	{
		this.downloadInfo = downloadInfo;
	}

	public void setDownloadListener(DownloadProgressListener downloadListener)
	{
		this.downloadListener = downloadListener;
	}

	/**
	 * A blank path falls back to a name guessed from downloadInfo.url, so downloadInfo must
	 * already be set.
	 */
	public void setSavePath(String path)
	{
		this.savePath = path;
		if (TextUtils2.isBlank(this.savePath))
		{
			savePath = URLUtil.guessFileName(downloadInfo.url, null, null);
		}
		this.pathEdit.setText(savePath);
		// Visibility depends on the argument, not on the fallback. A null or empty path hides the
		// field and disables validation even though a guessed name was written into it, while "  "
		// is blank but not empty, so the guessed name stays visible and editable.
		if (TextUtils.isEmpty(path))
		{
			pathEdit.setVisible(false);
			pathDisabled = true;
		}
		else
		{
			pathEdit.setVisible(true);
			pathDisabled = false;
		}
	}

	public void setAutoStart(boolean autoStart)
	{
		this.autoStart = autoStart;
	}

	/**
	 * The label always gets the prefixed text but is hidden when the argument equals the
	 * file_size_unknown string, ignoring case.
	 */
	public void setFileName(String path)
	{
		this.fileNameText.setText(ResourceUtils.getString(R.string.download_select_save_to) + path);
		Context appContext = AppEngine.getInstance().getContext();
		if (appContext.getString(R.string.file_size_unknown).equalsIgnoreCase(path))
		{
			fileNameText.setVisible(false);
		}
		else
		{
			fileNameText.setVisible(true);
		}
	}

	/**
	 * Reapplies skin colors and drawables to the controls built in initLayout and
	 * buildAdvancedPanel.
	 */
	@Override
    public void onSkinChanged(int type)
	{
		super.onSkinChanged(type);
		this.panelView.setBackgroundColor(1426063360);
		AppEngine.getInstance().getSkinManager().applyColorsToControl(this.statusText);
		this.statusText.setTextColor(ResourceUtils.getColor(R.color.theme_func_tab_text_normal));
		this.pathEdit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_page_inputbox_bkg_normal));
		// labelText is refreshed before it is reused so fileNameText picks up the new skin's
		// color.
		this.labelText = ResourceUtils.getColor(R.color.download_batch_text);
		this.fileNameText.setTextColor(this.labelText);
		this.downloadBtn.setBackgroundRes(R.drawable.theme_dialog_btn_green_bkg_normal);
		this.downloadBtn.setStretchToBounds(true);
		this.downloadBtn.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		this.downloadBtn.setTextColor(ResourceUtils.getColor(R.color.func_btn_done_text));
		this.cancelBtn.setBackgroundRes(R.drawable.theme_dialog_btn_grey_bkg_normal);
		this.cancelBtn.setStretchToBounds(true);
		this.cancelBtn.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		this.cancelBtn.setTextColor(ResourceUtils.getColor(R.color.download_btn_to_net_text));
		this.saveBtn.setBackgroundRes(R.drawable.theme_dialog_btn_grey_bkg_normal);
		this.saveBtn.setStretchToBounds(true);
		this.saveBtn.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		this.saveBtn.setTextColor(ResourceUtils.getColor(R.color.download_btn_to_net_text));
		this.arrowIcon.setDrawableResource(R.drawable.theme_small_arrow_down_fg_normal);
		this.advancedBox.setBackgroundRes(R.drawable.download_color_roundcorner_bkg);
		Drawable iconDrawable = ResourceUtils.getDrawable(R.drawable.safe_file_icon_pimsecure);
		this.iconView.setDrawable(iconDrawable);
		if (AppEngine.getInstance().getSettings().isNightMode())
			this.iconView.setAlpha(128);
		this.summaryText.setTextColor(ResourceUtils.getColor(R.color.download_safe_type_text));
		this.divider.setBackgroundRes(R.drawable.download_dotline);
		this.nameLabel.setTextColor(ResourceUtils.getColor(R.color.download_safe_advice_text));
		this.locationRow.setTextColor(ResourceUtils.getColor(R.color.download_safe_info_text));
		this.pathHint.setTextColor(ResourceUtils.getColor(R.color.download_safe_info_text));
		Drawable arrowDrawable = ResourceUtils.getDrawable(R.drawable.theme_small_arrow_down_fg_normal);
		this.arrowIcon.setDrawable(arrowDrawable);
		this.advancedToggle.setTextColor(ResourceUtils.getColor(R.color.download_safe_details_text));
	}

    public void hideOverlay()
	{

	}

	public void setSummaryText(String text)
	{
		this.summaryText.setText(text);
	}

	/**
	 * Clears ctrlView's controls, null-checked, before dismissing the dialog, then closes page 107
	 * in the page manager.
	 */
	@Override
	public void dismiss()
	{
		if (this.ctrlView != null)
			this.ctrlView.dismissControls();
		super.dismiss();
		AppEngine.getInstance().getPageManager()
				.closePageById(107);
	}

	/**
	 * After dismissal, the home page is asked to redraw if an instance exists.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		if (HomePage.hasInstance())
			HomePage.getInstance().postInvalidate();
	}

	/**
	 * Closes any showing TabSwitchDialog when this dialog starts.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		if (TabSwitchDialog.hasInstance())
		{
			TabSwitchDialog switchDialog = TabSwitchDialog.getInstance();
			if ((switchDialog != null) && (switchDialog.isShowing()))
				switchDialog.closeAll();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
