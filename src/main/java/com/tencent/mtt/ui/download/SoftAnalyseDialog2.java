/*
 * Shows a download-notice dialog for a DownloadTask, with Download and Cancel buttons, a
 * collapsible detail section and a warning line with part of its text colored. The constructor
 * inflates the layout, wires the clickable views to one SoftAnalyseClickListener, hides the
 * optional sections and applies the skin colors. onSkinChanged reruns that coloring and also
 * refreshes the button backgrounds, the expand arrow and the decor icon. Backgrounds come from a
 * bitmap cut from the current skin image or from plain colors, depending on the skin manager's
 * mode.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.EngineManager;
import MTT.SoftAnalyseInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.dialog2.DialogCallback;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.SkinManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.grid.Metrics;

public class SoftAnalyseDialog2 extends BaseDialog implements DialogCallback {
	
    /**
     * This is the task the Download button hands to the download manager. The click listener reads
     * it directly.
     */
    DownloadTask engineInfo;
	private String title3 = "";
	/**
	 * Tracks whether the detail text is showing. It starts false to match the constructor hiding
	 * that text.
	 */
	boolean expanded = false;
	private SoftAnalyseInfo softInfo = null;
	private SpannableStringBuilder messageText = new SpannableStringBuilder();
	
	/**
	 * These set the height of the skin background bitmap: topHeight rows are copied from the skin
	 * image and bottomHeight rows are added below them.
	 */
	private int topHeight = ResourceUtils.getDimen(R.dimen.keyboard_height);
	private int bottomHeight = ResourceUtils.getDimen(R.dimen.keyboard_item_height);
    
    private Button downloadButton;
    private Button cancelButton;
    private SoftAnalyseClickListener clickListener;
    private ImageView badgeImage;
    private TextView summaryText;
    private TextView titleText;
    private RelativeLayout bannerLayout;
    private TextView bannerText;
    private ScrollView contentScroll;
    private LinearLayout contentLayout;
    private TextView expandText;
    ImageView expandIcon;
    TextView detailText;
    private LinearLayout buttonLayout;
    private ImageView decorImage;
    private Context appContext;
    private RelativeLayout footerLayout;
    private TextView warningText;
    
    @Override
    public void onResult(int result, Bundle data) {
    }

    public SoftAnalyseDialog2(Context parent) {
        super(parent);
        applyDefaultAnimation();
        this.appContext = AppEngine.getInstance().getContext();
        dialogId = 112;
        clickListener = new SoftAnalyseClickListener(this);
        setContentView(R.layout.soft_analyse_dialog);
        downloadButton = (Button)this.findViewById(R.id.download);
        cancelButton = (Button)this.findViewById(R.id.cancel);
        downloadButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        downloadButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.soft_detail_install_btn_bkg));
		cancelButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.soft_detail_cancel_btn_bkg));
		
		expandText = (TextView) this.findViewById(R.id.expand);
		expandText.setOnClickListener(clickListener);
		expandIcon = (ImageView) findViewById(R.id.expand_icon);
        
        badgeImage = (ImageView)findViewById(R.id.badge);
        titleText = (TextView)findViewById(R.id.title);
        summaryText = (TextView)findViewById(R.id.summary);
        contentScroll = (ScrollView) findViewById(R.id.content_scroll);
        titleText.setText(appContext.getString(R.string.soft_notice));
       
        decorImage = (ImageView) findViewById(R.id.decor);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner);
        bannerText = (TextView) findViewById(R.id.banner_text);
        detailText = (TextView) findViewById(R.id.detail);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        buttonLayout = (LinearLayout) findViewById(R.id.buttons);
        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        warningText = (TextView) findViewById(R.id.warning_text);
        // The layout's warning text must contain the soft_onsale string: otherwise indexOf returns
        // -1 and setSpan rejects the negative start. For example, a 4-character match at index 6
        // colors indices 6 to 9, with end at the exclusive 10.
        String warning = warningText.getText().toString();
        String highlight = parent.getString(R.string.soft_onsale);
        int start = warning.indexOf(highlight);
        int end = start + highlight.length();
        messageText.append(warning);
        
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xffdd6060);
        messageText.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningText.setText(messageText);
        // Hides the badge, banner, detail and footer so the dialog opens collapsed, then applies
        // the colors and backgrounds for the current skin.
        hideOverlay();
        refreshTextColors();
    }
    
    @Override
    public void updateDisplaySize(int width, int height) {
        super.updateDisplaySize(width, height);
        // Redraws the window once the base class has applied the new size.
        getWindow().getDecorView().invalidate();
    }
    
    /**
     * In skin mode 2 with a bitmap available, the root background repeats the skin strip
     * horizontally and extends its edge rows vertically. Otherwise plain colors go on the summary,
     * scroll and content views. The summary text color and the button-row background are set in
     * both cases.
     */
    private void showOverlay() {
    	View dialogRootView = findViewById(R.id._root);
    	SkinManager skinManager = AppEngine.getInstance().getSkinManager();
    	Bitmap b = createSkinBitmap();
    	if (skinManager.getMode() == 2 && b != null) {
    		BitmapDrawable bd = new BitmapDrawable(b);
    		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
    		dialogRootView.setBackgroundDrawable(bd);
    	}
    	else {
    		Metrics colorSet = skinManager.getColorSet();
    		if (colorSet != null) {
    		    summaryText.setBackgroundColor(colorSet.first);
    		}
    		contentScroll.setBackgroundColor(ResourceUtils.getColor(R.color.dialog_background));
			contentLayout.setBackgroundColor(ResourceUtils
					.getColor(R.color.dialog_content_background));
    	}
		summaryText.setTextColor(ResourceUtils.getColor(R.color.controlGroup_title));
		buttonLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.dialog_bottom_background));
    }
    
    /**
     * Returns null when there is no current skin bitmap or the allocation fails, including
     * OutOfMemoryError, which sends showOverlay to plain colors. The result has the source's width
     * and topHeight + bottomHeight rows. In mode 2 the source's top topHeight rows are copied into
     * the same place. For example, a 480-wide source with heights 100 and 40 gives a 480x140
     * bitmap whose top 100 rows come from the source.
     */
    private Bitmap createSkinBitmap() {
    	SkinManager skinManager = AppEngine.getInstance().getSkinManager();
        Bitmap source = skinManager.getCurrentBitmap();
        Bitmap target = null;
        if ( source != null ) {
        	try {
        		target = Bitmap.createBitmap(source.getWidth(), topHeight + bottomHeight, Bitmap.Config.ARGB_8888);
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
        	if (target != null) {
				Canvas c = new Canvas(target);
				if (skinManager.getMode() == 2) {
					Rect keyboardRegion = new Rect(0, 0, source.getWidth(),
							topHeight);
					c.drawBitmap(source, keyboardRegion, keyboardRegion, null);
				}
			}
        }
        return target;
    }
    
	/**
	 * decorImage gets its drawable only here, and this runs from onSkinChanged. On the default
	 * skin the icon's alpha is 127 of 255.
	 */
	private void updateIcon() {
    	Drawable dr = ResourceUtils.getDrawable(R.drawable.dialog_download_icon);
    	//	设置透明度
    	if (AppEngine.getInstance().getSkinManager().isDefaultSkin()) {
    		dr.setAlpha(127);
    	}
    	decorImage.setImageDrawable(dr);
    }
    
    /**
     * showOverlay always runs after the button colors, so backgrounds are reapplied on every call.
     */
    private void refreshTextColors() {
    	if (downloadButton != null) {
		    downloadButton.setTextColor(ResourceUtils.getColor(R.color.dialog_button_text_color));
        }
		if (cancelButton != null) {
			cancelButton.setTextColor(ResourceUtils.getColor(R.color.dialog_button_text_color));
		}
    	showOverlay();
    }
    
    @Override
    public void onSkinChanged(int skinId) {
    	refreshTextColors();
    	
    	// The arrow is chosen from the expanded flag, so a skin change keeps the arrow that
    	// matches the current state.
    	if (expanded) {
    		expandIcon.setImageResource(R.drawable.expand_up);
		}
		else {
			expandIcon.setImageResource(R.drawable.expand_down);
		}
		
		
    	downloadButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.soft_detail_install_btn_bkg));
    	cancelButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.soft_detail_cancel_btn_bkg));

		updateIcon();
        // The base class handles the change last, after every view has been restyled.
        super.onSkinChanged(skinId);    	
    }
    
    public void hideOverlay() {
    	badgeImage.setVisibility(View.GONE);
		bannerLayout.setVisibility(View.GONE);
		detailText.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
    }
    
    public void dismiss() {
        super.dismiss();
        EngineManager.getInstance().getStatCollector().countBehavior(112);
    }
    
    public void onShowing(int event) {
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        
    }
}
