/*
 * Builds a dialog that shows a size, a count and a path, with delete and cancel buttons wired to
 * an AppCenterItem callback. The constructor creates a SoftAnalyseDialogView root, and initViews
 * then adds the title bar, a scroll container, the info card (showOverlay) and a detail card
 * (buildDetailRows). updateInfo fills the three info rows. Whenever the root view updates its
 * children it calls hideOverlay, which re-measures each info row and resizes the card. totalHeight
 * is shared by createInfoRow, showOverlay and hideOverlay, so the card height depends on the order
 * of those calls. Every dismiss reports dialog id 121 to the page manager.
 */
package com.tencent.mtt.ui.download;

import MTT.SoftAnalyseInfo;

import android.content.Context;
import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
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
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.Vector;

public class SoftAnalyseDialog extends BaseDialog {


	private int itemSpacing = ResourceUtils.getDimension(R.dimen.tiled_card_gap);
	private int horizontalPadding = ResourceUtils.getDimension(R.dimen.tiled_card_padding);
	private int innerPadding = ResourceUtils.getDimension(R.dimen.tiled_card_padding);


	/**
	 * Running pixel height of the info card; createInfoRow and showOverlay add to it, and
	 * hideOverlay resets it and adds to it again.
	 */
	private int totalHeight = 0;
	/**
	 * Height of the detail card, set once in buildDetailRows.
	 */
	private int detailHeight = 0;
	private int rowHeight = ResourceUtils.getDimension(R.dimen.explorer_detail_item_height);
	private int footerHeight = ResourceUtils.getDimension(R.dimen.explorer_detail_footer_height);
	private int buttonHeight = ResourceUtils.getDimension(R.dimen.explorer_button_height);

	

	private TextControl cleanItem;
	private boolean titleHidden;
	
	private TextPanel countRow;
	private TextPanel extraRow;
	private TextPanel  sizeRow;
	private TextPanel pathRow;
	private TextPanel detailRow;

	private ControlGroup rootLayout;


	private TextControl dividerView;

	private TouchScrollContainer contentPanel;
	private LinearFlowLayout listContainer;
	private LinearFlowLayout detailContainer;
	private MttFuncTitleBar titleBar;
	private TextControl detailItem;
	private SoftAnalyseInfo analyseInfo = null;
	/**
	 * Receiver of the confirm and cancel actions; while it is null, both footer buttons do
	 * nothing.
	 */
	AppCenterItem callback3;
	/**
	 * Last extra string passed to updateInfo, stored alongside the path row text.
	 */
	private String path;
	private TextControl confirmItem;
	private TextControl cancelItem;
	public SoftAnalyseDialog(Context context) {
		super(context);
		dialogId = 121;
		applyDefaultAnimation();
		setContentView(contentView);
		// The root is a SoftAnalyseDialogView, so each child update of it runs hideOverlay.
		rootLayout = new SoftAnalyseDialogView(this);
		rootLayout.setSize(2147483646, 2147483646);

		contentView.addControl(rootLayout);
		AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);

		rootLayout.setFadingEdge(true);
		
		// Must run after rootLayout exists, because it adds the title bar and the content panel to
		// it.
		initViews(context);
	
	}

	/**
	 * Adds one horizontal row to listContainer, made of a fixed-width label and a wrapping value
	 * panel. It adds the value's measured height to totalHeight and returns the value panel for
	 * later setText calls. listContainer must already exist, which is why only showOverlay calls
	 * this, after creating that container.
	 */
	private TextPanel createInfoRow(String leftTitle, String rightText, int textColor, int textSize) {

		LinearFlowLayout flowLayout = new LinearFlowLayout();
		flowLayout.setSize(2147483646, ResourceUtils.getDimension(R.dimen.actionbar_height));
		flowLayout.setOrientation((byte) 0);

		TextPanel tv = new TextPanel();
		TextMeasurer pm = new PaintTextMeasurer(); 
		Size size = new Size();
		pm.setTextSize(textSize);
		// The label width comes from measuring one fixed resource string at this text size, so
		// every label gets the same width whatever its own text.
		pm.measure(ResourceUtils.getString(R.string.soft_analyse_measure_text),size);
		tv.setSize(size.width, ResourceUtils.getDimension(R.dimen.actionbar_height));
		tv.setTextColor(textColor);
		tv.setMargins(innerPadding,0,0,0);
		tv.setTextSize(textSize);
		tv.setText(leftTitle);
		tv.setStretchMode((byte) 0);
        tv.setLineSpacing(ResourceUtils.getDimen(R.dimen.line_space));
		flowLayout.addChild(tv);

		TextPanel countText = new TextPanel();
		// Value width is the screen width minus the label width minus twice the horizontal and
		// inner paddings combined; for example, 720 - 200 - (24+24)*2 = 424.
		countText.setSize(AppEngine.getInstance().getScreenWidth() - size.width- (horizontalPadding+innerPadding)*2, ResourceUtils.getDimension(R.dimen.actionbar_height));
		countText.setTextColor(textColor);
		countText.setMargins(0,0,0,0);
		countText.setTextSize(textSize);
		countText.setStretchMode((byte) 0);
		countText.setText(rightText);
        countText.setLineSpacing(ResourceUtils.getDimen(R.dimen.line_space));



        // The row height follows the wrapped height of the initial text; hideOverlay later
        // measures it again with the current text.
        int h = countText.measureHeight(AppEngine.getInstance().getScreenWidth() - size.width- (horizontalPadding+innerPadding)*2);
        totalHeight += h;
        flowLayout.setSize(2147483646, h);
	   flowLayout.setMargins(0,0,innerPadding,0);
		flowLayout.addChild(countText);
		listContainer.addChild(flowLayout);
		return countText;
	}

	/**
	 * Recolors each TextPanel that sits one level down, inside a LinearFlowLayout child of root.
	 * Panels directly under root, or nested deeper, keep their color.
	 */
	private void applyRowStyle(final int textColor, final LinearFlowLayout root) {
		Vector<UiComponent> subViews = root.getChildren();
		LinearFlowLayout subLayout =null;
		for(UiComponent v:subViews){
			if(v instanceof LinearFlowLayout) {
			 subLayout  = (LinearFlowLayout)v;

				Vector<UiComponent> alSubViews = subLayout.getChildren();
				for(UiComponent t:alSubViews){
					if(t instanceof TextPanel) {
						TextPanel tv = (TextPanel)t;
						tv.setTextColor(textColor);
					}
				}
			}
		}

	}

	/**
	 * Order matters: contentPanel must exist before showOverlay adds listContainer to it.
	 */
	private void initViews(Context context) {
		int barHeight = ResourceUtils.getDimension(R.dimen.titlebar_height);
		titleBar = new MttFuncTitleBar();
		titleBar.setSize(2147483646, barHeight);
		titleBar.setTitle(ResourceUtils.getString(R.string.explorer_delete_title));
		titleBar.setDesktopMode(false);
		titleHidden = false;

		titleBar.setButtonStyle(new DialogCloseListener(this));
		rootLayout.addChild(titleBar);

		contentPanel = new TouchScrollContainer(contentView);
		contentPanel.setBackgroundColor(ResourceUtils.getColor(R.color.explorer_list_content_bg_color));
		contentPanel.setSize(2147483646, 2147483646);


		rootLayout.addChild(contentPanel);
		showOverlay();
		buildDetailRows();
	
		addBottomButton(rootLayout);
	}

	/**
	 * Builds the info card: a header, three info rows and a footer with confirm and cancel
	 * buttons. Their heights are summed in totalHeight before the card is sized.
	 */
	private void showOverlay() {
		StatCollector stats = EngineManager.getInstance().getStatCollector();
		listContainer = new LinearFlowLayout();
		listContainer.setMargins(horizontalPadding, itemSpacing, horizontalPadding, itemSpacing);
		listContainer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.filelist_bg));
		listContainer.setOrientation((byte) 1);
		contentPanel.addChild(listContainer);

		TextControl filesizeItem  = new TextControl();
		filesizeItem.setText(ResourceUtils.getString(R.string.explorer_delete_dlg_filedetail));
		filesizeItem.setTextSize(ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		filesizeItem.setSize(2147483646, rowHeight);
		filesizeItem.setIconGravity((byte) 2);
		filesizeItem.setMargins(0,0,0,ResourceUtils.getDimen(R.dimen.qb_textsize_small_plus));
		filesizeItem.setMargins(innerPadding,0, 0, 0);
		filesizeItem.setBottomLine(true);
		filesizeItem.setTextColor(ResourceUtils.getColor(R.color.text_color));
		cleanItem = filesizeItem;
		// The header row counts toward the card height, just like the info rows and the footer.
		totalHeight += rowHeight;
		listContainer.addChild(filesizeItem);


		int textColor = ResourceUtils.getColor(R.color.primarytext_color);

		// Rows start with placeholder text that updateInfo replaces; the text passed here only
		// sets the initial measured height.
		sizeRow = createInfoRow(ResourceUtils.getString(R.string.explorer_delete_dlg_filesize), "", textColor,  ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		countRow = createInfoRow(ResourceUtils.getString(R.string.explorer_delete_dlg_filecount), "0K", textColor,  ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		pathRow = createInfoRow(ResourceUtils.getString(R.string.explorer_delete_dlg_path), "",  textColor,  ResourceUtils.getDimension(R.dimen.qb_textsize_big));

		LinearFlowLayout footer = new LinearFlowLayout();
		footer.setDividersVisible(true);
		footer.setMargins(horizontalPadding, 0, horizontalPadding, 0);
		footer.setMargins(0,0,0,0);
		footer.setSize(2147483646, footerHeight);
		footer.setOrientation((byte) 0);

		// A spacer before the confirm button, a fixed-width gap between the buttons and a spacer
		// after cancel set the position of the pair in the footer.
		UiComponent spaceUi = new UiComponent();
		spaceUi.setSize(2147483646, 2147483646);
		footer.addChild(spaceUi);
		TextControl confirm = new TextControl();
		confirm.setText(ResourceUtils.getString(R.string.delete));
		confirm.setTextSize(ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		confirm.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.btn_dialog_delete_selector));
		confirm.setClipEnabled(true);
		confirm.setClipDrawable(ResourceUtils.getDrawable(R.drawable.btn_dialog_delete_mask));
		confirm.setSize(buttonHeight, ResourceUtils.getDimen(R.dimen.filelist_footer_height));
		confirm.setTextColor(ResourceUtils.getColor(R.color.text_press));
		confirmItem = confirm;
		// The cancel listener shares the same stat collector fetched at the top of this method.
		confirmItem.setClickListener(new ConfirmClickListener2(this, stats));
		footer.addChild(confirm);
		spaceUi = new UiComponent();
		spaceUi.setSize(ResourceUtils.getDimension(R.dimen.quickdownload_item_size),2147483646);
		footer.addChild(spaceUi);
		TextControl cancelGroup = new TextControl();
		cancelGroup.setText(ResourceUtils.getString(R.string.cancel));
		cancelGroup.setTextSize(ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		cancelGroup.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.btn_dialog_delete_selector));
		cancelGroup.setClipEnabled(true);
		cancelGroup.setClipDrawable(ResourceUtils.getDrawable(R.drawable.btn_dialog_delete_mask));
        cancelGroup.setSize(buttonHeight, ResourceUtils.getDimen(R.dimen.filelist_footer_height));
		cancelGroup.setTextColor(ResourceUtils.getColor(R.color.text_press));
		cancelItem = cancelGroup;
		cancelItem.setClickListener(new CancelClickListener2(this, stats));
		footer.addChild(cancelGroup);

		spaceUi = new UiComponent();
		spaceUi.setSize(2147483646, 2147483646);
		footer.addChild(spaceUi);

		totalHeight += footerHeight;
		listContainer.addChild(footer);
		// The card height is the header plus three measured rows plus the footer; for example, 48
		// + 3*40 + 56 = 224 when each row measured 40.
		listContainer.setSize(2147483646,totalHeight);
	
	}


	/**
	 * Builds the detail card: a header, then a row with a device label and a grey value control,
	 * then a full-width text panel. Its height is fixed here.
	 */
	private void  buildDetailRows() {
		detailContainer = new LinearFlowLayout();
		detailContainer.setMargins(horizontalPadding, 0, horizontalPadding, itemSpacing);
		detailContainer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.filelist_bg));
		detailContainer.setOrientation((byte) 1);

		TextControl tc = new TextControl();
		tc.setText(ResourceUtils.getString(R.string.deleteDetailTip));
		tc.setBottomLine(true);
		tc.setTextSize(ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		tc.setSize(2147483646, rowHeight);
		tc.setIconGravity((byte) 2);
		tc.setMargins(innerPadding,0, 0, 0);
		tc.setTextColor(ResourceUtils.getColor(R.color.text_color));
		detailItem = tc;
		// The height assumes the two rows below are each one action bar tall; for example, 48 +
		// 2*40 = 128.
		detailHeight += rowHeight  + ResourceUtils.getDimen(R.dimen.actionbar_height)*2;
		detailContainer.addChild(tc);
		LinearFlowLayout flowLayout = new LinearFlowLayout();
		flowLayout.setSize(2147483646, ResourceUtils.getDimen(R.dimen.actionbar_height));
		flowLayout.setOrientation((byte) 0);
		flowLayout.setMargins(innerPadding,0,0,0);
		int textColor = ResourceUtils.getColor(R.color.primarytext_color);
		TextPanel tv = new TextPanel();
		tv.setText(ResourceUtils.getString(R.string.explorer_detail_device));
		tv.setTextColor(textColor);
		tv.setTextSize(ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		// The label is as wide as the device string measured at the big text size, and the grey
		// control beside it takes the rest of the row.
		tv.setSize(CanvasUtils.measureTextWidth(ResourceUtils.getString(R.string.explorer_detail_device),new Paint(),ResourceUtils.getDimen(R.dimen.qb_textsize_big)),2147483646);
		tv.setGravity((byte) 2);
		tv.setLineSpacing(ResourceUtils.getDimen(R.dimen.line_space));
		flowLayout.addChild(tv);
		TextControl titleTextControl = new TextControl();
		titleTextControl.setTextColor(0xffA5A5A5);
		titleTextControl.setTextSize(ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		titleTextControl.setSize(2147483646, 2147483646);
		titleTextControl.setIconGravity((byte) 2);
		dividerView = titleTextControl;
		flowLayout.addChild(titleTextControl);
		detailContainer.addChild(flowLayout);
		tv = new TextPanel();
		tv.setTextSize(ResourceUtils.getDimen(R.dimen.qb_textsize_big));
		tv.setSize(2147483646, ResourceUtils.getDimen(R.dimen.actionbar_height));
		tv.setGravity((byte) 2);
		tv.setMargins(innerPadding,0,0,ResourceUtils.getDimen(R.dimen.qb_textsize_small_plus));
		tv.setTextColor(textColor);
		tv.setLineSpacing(ResourceUtils.getDimen(R.dimen.line_space));
		detailRow = tv;
		detailContainer.addChild(tv);
		detailContainer.setSize(2147483646, detailHeight);
	}

	/**
	 * Until this is called, clicks on both footer buttons have no effect.
	 */
	public void setCallback(AppCenterItem onResultCallBack) {
		callback3 = onResultCallBack;
	}

	/**
	 * Fills the info rows. A blank size is shown as the unknown resource string; count and extra
	 * are shown as given. Row heights are not recomputed here; that happens in hideOverlay.
	 */
	public void updateInfo(String size, String count,String extra) {
		path = extra;
		if (TextUtils2.isBlank(size)) {
			size = ResourceUtils.getString(R.string.explorer_delete_dlg_unknow);
		}
		sizeRow.setText(size);
		this.countRow.setText(count);
		this.pathRow.setText(extra);
		contentPanel.layoutChildren();
		contentPanel.invalidateFull();
		
	}

	/**
	 * Reports the same id 121 set in the constructor to the page manager, and always returns true.
	 */
	public boolean notifyDismissed() {
		AppEngine.getInstance().getPageManager().onDialogDismissed(121);
		return true;
	}

	/**
	 * Reads each color and drawable that was set at build time from resources again, so the
	 * current skin takes effect.
	 */
	@Override
	public void onSkinChanged(int diff) {
		super.onSkinChanged(diff);
		AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);

		contentPanel.setBackgroundColor(ResourceUtils.getColor(R.color.explorer_list_content_bg_color));
		listContainer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.filelist_bg));

		cleanItem.setTextColor(ResourceUtils.getColor(R.color.text_color));

		confirmItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.btn_dialog_delete_selector));
		confirmItem.setTextColor(ResourceUtils.getColor(R.color.text_press));

		cancelItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.btn_dialog_delete_selector));
		cancelItem.setClipDrawable(ResourceUtils.getDrawable(R.drawable.btn_dialog_delete_mask));
		cancelItem.setTextColor(ResourceUtils.getColor(R.color.text_press));

		detailContainer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.filelist_bg));
		detailItem.setTextColor(ResourceUtils.getColor(R.color.text_color));


		int textColor = ResourceUtils.getColor(R.color.primarytext_color);
		// extraRow and detailRow are each checked for null before recoloring.
		if(extraRow!=null)
		extraRow.setTextColor(textColor);
		if(detailRow !=null)
		detailRow.setTextColor(textColor);

		// Walks both containers to recolor the text panels nested inside their flow-layout rows.
		applyRowStyle(textColor,listContainer);
		applyRowStyle(textColor,detailContainer);
	}


	/**
	 * Re-measures every info row, resizes the info card and lays out the whole dialog again;
	 * SoftAnalyseDialogView.updateChildren calls it. totalHeight restarts at footer plus header
	 * height, then each flow-layout child whose first child is a TextPanel adds its value's
	 * wrapped height plus a small gap.
	 */
	public void hideOverlay() {
		totalHeight = footerHeight+rowHeight;

		LinearFlowLayout t = null;
		TextPanel tl = null;
		TextPanel tv = null;
		int h = 0;
			Vector<UiComponent> nChilds = listContainer.getChildren();
		 for(UiComponent v : nChilds) {
			 // The footer is also a LinearFlowLayout, but its first child is a plain UiComponent
			 // spacer, so the TextPanel check skips it.
			 if(v instanceof LinearFlowLayout){
				 t = (LinearFlowLayout)v;
				UiComponent childUi = t.getChildAt(0);
				if(childUi instanceof TextPanel) {
					tl = (TextPanel) childUi;
					tv = (TextPanel) t.getChildAt(1);
					if (tl != null && tv != null) {
						// For example, screen 720, label 200 and paddings of 24 and 24 give a
						// width of 424; if the text wraps to 80 and the gap is 14, the row becomes
						// 94.
						h = tv.measureHeight(AppEngine.getInstance().getScreenWidth() - tl.getWidth() - (horizontalPadding + innerPadding) * 2) + ResourceUtils.getDimen(R.dimen.qb_textsize_small_plus);
						// The value panel keeps the action-bar height while its enclosing row
						// grows to h.
						tv.setSize(AppEngine.getInstance().getScreenWidth() - tl.getWidth() - (horizontalPadding + innerPadding) * 2, ResourceUtils.getDimension(R.dimen.actionbar_height));
						t.setSize(2147483646, h);
						totalHeight += h;
					}
				}else{
					continue;
				}
			 }else{
				 continue;
			 }
		 }
		 listContainer.setSize(2147483646,totalHeight);
		rootLayout.layoutChildren();
		rootLayout.invalidateFull();
	}

	/**
	 * The base dismiss runs first, then the page manager is told the dialog has closed.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		notifyDismissed();
	}

}
