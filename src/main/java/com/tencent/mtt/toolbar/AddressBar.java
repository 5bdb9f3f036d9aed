/*
 * Shows the browser toolbar: a bookmark icon plus an address panel holding a drawer button, the
 * URL text and a state button. Tapping the panel calls expand(), which sets up the slide in
 * prepareAnimation(). While expanded or animating, drawChildren hands each frame to
 * drawContent(Canvas, Rect). That method draws the sliding, cross-fading children, calls
 * stepAnimation() and reposts RedrawTask until the slide ends. After the opening slide the
 * suggestion dialog opens, and HideTask resets the bar. The dialog's onResult starts the reverse
 * slide, which ends in finishAnimation(). The expanded, animating and dialogShowing flags,
 * together with the offset and alpha fields, are the state that these methods share.
 */
package com.tencent.mtt.toolbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.DialogCallback;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.SearchEngineButton;
import com.tencent.mtt.suggest.SearchHintItem;
import com.tencent.mtt.suggest.SuggestDialog;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.view.dialog2.BaseDialog;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;

public class AddressBar extends LinearFlowLayout implements NavCallback, DialogCallback, ClickListener, Completable {
    /**
     * Action id given to the state button in mode 0; onClick does nothing for it.
     */
    private static final int ANIMATION_BUTTON_HIDE_ON = 103;
    /**
     * Action id of the bookmark icon; onClick opens the bookmark-add page for it.
     */
    private static final int ANIMATION_BUTTON_BOOKMARK = 105;
    private ClickableControl rootPanel;
    private ToggleIcon bookmarkIcon;
    private ImageControl stateButton;
    private TextControl titleText;
    private TextControl pathText;
    private TextControl urlText;
    private BottomNavButton drawerView;
    
    private String currentUrl;
    /**
     * Display mode applied by setMode: 0 hides and disables the state button; 1 shows it with the
     * reload image and action 104.
     */
    private byte mode = 1;
    /**
     * 1 hides the state button in mode 1 and makes expand() skip the page URL; drawContent draws
     * the state button only while this is 0.
     */
    private int inputMode = 0;
    /**
     * Reload image used by the state button in mode 1; reloaded on every skin change.
     */
    private Bitmap toggleBitmap;
    
    /**
     * These four overlays are built lazily by expand(), dropped by finishAnimation(), and drawn
     * only by drawContent while contentAlpha is below 255.
     */
    private SearchEngineButton secondaryPanel = null;
    private SearchHintItem hintPanel = null;
    private ImageControl badgeButton = null;
    private TextControl suggestionText = null;
    /**
     * When true, the URL text slides and fades with the other old content; when false, it stays in
     * place at full opacity during the animation.
     */
    private boolean hasUrl = false;
    
    /**
     * Gap kept from the bar's edges; prepareAnimation subtracts it from both slide distances.
     */
    int edgePadding = ResourceUtils.getDimen(R.dimen.dp_2);
    
    /**
     * True while the suggestion dialog is up; stepAnimation makes no progress and returns false
     * while it is set.
     */
    private boolean dialogShowing = false;
    /**
     * expanded holds from expand() until collapseState(); animating holds during the closing
     * slide. Either one routes drawing through drawContent.
     */
    private boolean expanded = false;
    private boolean animating = false;
    
    /**
     * animDistance and animWidth are the full left and right slides; animProgress moves between 0
     * and animDistance in animStep increments; offsetX and offsetY are the current interpolated
     * slides; contentAlpha moves by alphaStep each frame, clamped to 0..255.
     */
    private int animDistance = 0;
    private int animWidth = 0;
    private int animStep = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int animProgress = 0;
    private int contentAlpha = 255;
    private int alphaStep = 0;
    
    private int iconSize = ResourceUtils.getDimen(R.dimen.dp_24);
    private long animStartTime = 0;
    
    /**
     * Pressed-panel background drawn stretched behind the bar during the animation; reloaded on
     * skin change.
     */
    private Drawable shadowDrawable = ResourceUtils.getDrawable(R.drawable.toolbar_cli_pressed);
    
    /**
     * Decelerating for opening and accelerating for closing; each is set just before
     * prepareAnimation.
     */
    private Interpolator interpolator = null;
    
    /**
     * Read by drawContent: true spaces frames 10 ms apart, false reposts the next frame with no
     * delay.
     */
    private boolean ready = false;
    
    /**
     * Tied to the looper of the thread that builds the bar; frame reposts and the delayed reset
     * run there.
     */
    private Handler handler = new Handler();
    private Runnable redrawTask = new RedrawTask(this);
    private Runnable hideTask = new HideTask(this);
    
    /**
     * Last link passed to setLink; copyStateTo hands it to another bar.
     */
    private String currentLink = null;
    /**
     * Read by init and markNeedsRefresh to decide whether the bar adds itself to the engine
     * listener registry or removes itself from it.
     */
    private boolean listenerEnabled;

    public AddressBar() {
        this(true);
    }
    
    /**
     * The flag has to be stored before init(), which reads it.
     */
    public AddressBar(boolean listenerEnabled) {
        this.listenerEnabled = listenerEnabled;
        init();
    }

    /**
     * Builds the right-hand hint overlay at a fixed size and lays out its children once at
     * creation.
     */
    private SearchHintItem createHintPanel() {
        int width = ResourceUtils.getDimen(R.dimen.dp_48);
        int height = ResourceUtils.getDimen(R.dimen.dp_40);

        SearchHintItem ab1 = new SearchHintItem();

        ab1.setSize(width, height);
        ab1.layoutChildren();
        
        return ab1;
    }

    /**
     * Left-hand overlay, created disabled; onResult and expand() later change its mode.
     */
    private SearchEngineButton createSecondaryPanel() {
        int width = ResourceUtils.getDimen(R.dimen.dp_90);
        int height = ResourceUtils.getDimen(R.dimen.dp_37);
        
        SearchEngineButton panel = new SearchEngineButton();
        panel.setEnabled(false);
        panel.setSize(width, height);
        panel.layoutChildren();
        
        return panel;
    }

    /**
     * Drawn just left of the hint panel; its image is set by expand() or onResult().
     */
    private ImageControl createBadgeButton() {
        int width = ResourceUtils.getDimen(R.dimen.dp_90);
        int height = ResourceUtils.getDimen(R.dimen.dp_37);
        
        ImageControl button = new ImageControl();
        
        button.setSize(width, height);
        button.layoutChildren();
        
        return button;
    }

    /**
     * Uses the input-box text colour rather than the toolbar colour and is not clickable; expand()
     * resizes it to cover the URL area.
     */
    private TextControl createSuggestionText() {
        TextControl text = new TextControl();
        
        text.setSize(2147483646, 2147483646);
        text.setIconGravity((byte)2);
        text.setTextColor(ResourceUtils.getColor(R.color.input_box_text));
        text.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        text.setClickableEnabled(false);
        
        return text;
    }
    
    // Draws the bar while the suggestion panel slides in or out.
    private void drawContent(Canvas canvas, Rect rect) {
        int top;
        int noDelay = 0;
        // Each child is drawn by hand, translated relative to rootPanel's top-left corner, because
        // drawChildren skips the normal pass while the bar is expanded or animating.
        int left = this.rootPanel.getLeft();        
        
        top = this.rootPanel.getTop();        
        // The shadow grows outward: its left edge moves left by offsetX and its right edge moves
        // right by offsetY. With rootPanel's left at 100 and edgePadding 4, offsetX heads toward
        // 97, so the left edge approaches 3.
        shadowDrawable.setBounds(left - offsetX, top, this.rootPanel.getRight() + offsetY, this.rootPanel.getBottom());        
        shadowDrawable.draw(canvas);
        
        // Old content (drawer, URL text, state button) fades out with contentAlpha and is skipped
        // once contentAlpha reaches 0.
        if (contentAlpha > 0) {
            if (drawerView.isVisible()) {
                canvas.save();
                
                canvas.translate(drawerView.getLeft() + left - offsetX, drawerView.getTop() + top);
                drawerView.setAlpha(contentAlpha);
                
                drawerView.draw(canvas, rect);
                canvas.restore();
            }
            
            canvas.save();
            
            // Without hasUrl the URL text neither slides nor fades.
            int urlOffset = hasUrl ? -offsetX : 0;
            int urlAlpha = hasUrl ? contentAlpha : 255;
            
            canvas.translate(urlOffset + (urlText.getLeft() + left), urlText.getTop() + top);
            urlText.setAlpha(urlAlpha);
            
            urlText.draw(canvas, rect);
            canvas.restore();
            
            // The state button slides right by offsetY and is skipped in input mode 1.
            if(inputMode == 0){
                canvas.save();
                
                canvas.translate(stateButton.getLeft() + left + offsetY, stateButton.getTop() + top);
                stateButton.setAlpha(contentAlpha);
                stateButton.draw(canvas, rect);
                canvas.restore();
            }
        }
        
        // New content fades in at 255 - contentAlpha. The three panels gated on expanded appear
        // only while opening, so the closing slide shows just the suggestion text, which fades out
        // as contentAlpha rises.
        if (contentAlpha < 255) {
            if (secondaryPanel != null && expanded) {
                // Centred vertically in rootPanel using integer division: heights of 40 and 37 px
                // put the panel (40-37)/2 = 1 px below rootPanel's top.
                int panelY = (rootPanel.getHeight() - secondaryPanel.getHeight()) / 2 + top;

                canvas.save();
                
                canvas.translate(left - offsetX, panelY);                
                secondaryPanel.setAlpha(255 - contentAlpha);                
                secondaryPanel.draw(canvas, rect);                
                canvas.restore();
            }
            
            if (suggestionText != null) {
                // Shifted left by the drawer's width, matching the wider size expand() gives the
                // suggestion so that it covers the drawer and the URL together.
                int drawerWidth = drawerView.isVisible() ? drawerView.getWidth() : 0;

                canvas.save();
                
                canvas.translate(urlText.getLeft() + left - drawerWidth, urlText.getTop() + top);
                suggestionText.setAlpha(255 - contentAlpha);
                suggestionText.draw(canvas, rect);
                canvas.restore();
            }
            
            if(hintPanel != null && expanded){
                // Pinned to the sliding right edge: rootPanel's right plus offsetY, minus the
                // panel's own width.
                int hintX = rootPanel.getRight() + offsetY - hintPanel.getWidth();
                int hintY = (rootPanel.getHeight() - hintPanel.getHeight()) / 2 + top;

                canvas.save();
                
                canvas.translate(hintX, hintY);
                hintPanel.setAlpha(255 - contentAlpha);
                hintPanel.draw(canvas, rect);
                canvas.restore();
            }
            
            if(badgeButton != null && expanded){
                // Placed directly left of the hint panel, at the same sliding right edge.
                int badgeX = rootPanel.getRight() + offsetY - hintPanel.getWidth() - badgeButton.getWidth();
                int badgeY = (rootPanel.getHeight() - badgeButton.getHeight()) / 2 + top;
                
                canvas.save();
                canvas.translate(badgeX, badgeY);
                
                badgeButton.setAlpha(255 - contentAlpha);
                badgeButton.draw(canvas, rect);
                canvas.restore();
            }
        }        
        canvas.save();
        // The bookmark icon is always drawn and moves left by offsetX; it is a direct child of
        // this bar, so it is translated in the bar's coordinates rather than rootPanel's.
        canvas.translate(bookmarkIcon.getLeft() - offsetX, bookmarkIcon.getTop());
        
        bookmarkIcon.draw(canvas, rect);
        canvas.restore();        
        
        // Each frame advances the animation after drawing. While it runs, RedrawTask is reposted.
        // When opening ends, the dialog opens. When closing ends, the overlays are dropped and one
        // more redraw returns drawing to the normal drawChildren path.
        if (stepAnimation()) {
            int delay = isReady() ? 10 : noDelay;
            handler.postDelayed(redrawTask, delay);
        } else if (expanded && !dialogShowing) {
            showDialogDelayed();
        } else if (animating) {
            finishAnimation();
            handler.post(redrawTask);
        }
    }

    // Advances the slide animation by one step; returns true while more frames are needed.
    private boolean stepAnimation() {
        boolean more = true;
        boolean result = false;
        // Frozen while the dialog is up; returning false keeps drawContent from reposting a frame.
        if (!dialogShowing) {
            // Offsets are computed from animProgress before it moves, so they trail it by one
            // step.
            float fraction = (float) animProgress / animDistance;
            float interpolation = interpolator.getInterpolation(fraction);
            int newOffsetX = (int) (animDistance * interpolation);
            int newOffsetY = (int) (interpolation * animWidth);
            offsetX = newOffsetX;
            offsetY = newOffsetY;
            if (expanded) {
                // With animDistance 97 and animStep 13, progress goes 0, 13, … 91, then 104, which
                // is clamped to 97: eight calls. Over the same calls alpha falls by 36 from 255 to
                // 3 and clamps to 0 on the eighth call, so the fade and the slide end together.
                animProgress += animStep;
                if (animProgress > animDistance) {
                    animProgress = animDistance;
                }
            } else {
                animProgress -= animStep;
                if (animProgress < 0) {
                    animProgress = 0;
                }
            }
            
            contentAlpha += alphaStep;
            if (contentAlpha < 0) {
                contentAlpha = 0;
            } else if (contentAlpha > 255) {
                contentAlpha = 255;
            }
          
            // Done once progress reaches the end for the current direction: animDistance when
            // opening, 0 when closing.
            if (expanded) {
                if (animProgress >= animDistance)
                    more = false;
            } else {
                if(animProgress <= 0)
                    more = false;
            }
            result = more;
        }
        return result;
    }

    private void init() {
        // setSize has to run before buildBookmarkIcon, which copies getHeight() into the icon's
        // height.
        setInvalidateMode((byte)2);
        setSize(2147483646, ResourceUtils.getDimen(R.dimen.dp_53));
        // Registration follows the constructor flag; markNeedsRefresh applies the same rule again.
        if(listenerEnabled) {
            AppEngine.getInstance().getListenerRegistry().addListener(this);
        }else{
            AppEngine.getInstance().getListenerRegistry().removeListener(this);
        }
        
        toggleBitmap = ResourceUtils.getBitmap(R.drawable.btn_reload);
        
        // The bookmark icon is added as a child before the address panel.
        buildBookmarkIcon();
        buildControls();
        setMargins(0, 0, 0, 0);
        
        Drawable overlay;
        // Skin mode 1 gets no bottom overlay; onSkinChanged makes the same choice.
        if (AppEngine.getInstance().getSkinManager().getMode() != 1) {
            overlay = ResourceUtils.getDrawable(R.drawable.new_addressbar_bottom_bg);
        } else {
            overlay = null;
        }
        setOverlayDrawable(overlay);
    }

    /**
     * Restores the three children that drawContent fades, so the normal drawing path shows them
     * opaque again.
     */
    private void resetAlphas() {
        urlText.setAlpha(255);
        drawerView.setAlpha(255);
        stateButton.setAlpha(255);
    }

    private void prepareAnimation() {
        // animDistance runs from rootPanel's left edge to edgePadding, plus one. animWidth runs
        // from rootPanel's right edge to edgePadding short of the bar's right edge, plus one.
        // animStep splits the left slide into sevenths with integer division, e.g. 97/7 = 13.
        animDistance = rootPanel.getLeft() - edgePadding + 1;
        animWidth = getWidth() - edgePadding - rootPanel.getRight() + 1;
        animStep = animDistance / 7;
        // Opening starts at rest: progress 0, offsets 0, alpha 255 and falling. Closing starts
        // fully slid: progress animDistance, alpha 0 and rising.
        animProgress = expanded ? 0 : animDistance;
        
        if (expanded) {
            offsetX = 0;
            offsetY = 0;
            contentAlpha = 255;
            alphaStep = -36;
        } else {
            offsetX = animDistance;
            offsetY = animWidth;
            contentAlpha = 0;
            alphaStep = 36;
        }
        
        animStartTime = System.currentTimeMillis();
        // The invalidate starts the draw loop; drawContent drives every frame after it.
        postInvalidate();
    }
    
    private void buildControls() {
        ClickableControl panel;
        int paddingTop = ResourceUtils.getDimen(R.dimen.dp_6);
        int paddingRight = ResourceUtils.getDimen(R.dimen.dp_2);
        int sidePadding = ResourceUtils.getDimen(R.dimen.dp_7);
        
        panel = new ClickableControl();
        // Address panel: taps report action 100, which expands the bar.
        panel.setSize(2147483646, ResourceUtils.getDimen(R.dimen.dp_40));
        panel.setBackgroundRes(R.drawable.toolbar_cli_normal);
        panel.setPressedBackgroundResource(R.drawable.toolbar_cli_pressed);
        panel.setMargins(0, paddingTop, paddingRight, 0);
        panel.actionId = 100;
        panel.setClickListener(AddressBar.this);
        
        // The drawer starts hidden; setIconsVisible sets the URL text's left margin from the
        // drawer's visibility.
        drawerView = new BottomNavButton();
        drawerView.resetAppearance();
        drawerView.setVisible(false);
        panel.addChild(drawerView);
    
        urlText = new TextControl();
        urlText.setSize(2147483646, 2147483646);
        urlText.setLayoutMarginTop(ResourceUtils.getDimen(R.dimen.dp_11));
        urlText.setLayoutMarginLeft(sidePadding);
        urlText.setIconGravity((byte)2);
        urlText.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        // Shows the hint string until onTitleChanged puts a URL here.
        urlText.setTextResource(R.string.address_bar_text_hint);
        urlText.setTextColor(ResourceUtils.getColor(R.color.browser_toolbar_text_level_1));
        urlText.setClickableEnabled(false);
        urlText.setEllipsize(true);
        
        titleText = new TextControl();
        titleText.setIconGravity((byte)2);
        titleText.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        titleText.setTextColor(ResourceUtils.getColor(R.color.browser_toolbar_title_color));
        titleText.setClickableEnabled(false);
        // Title and path stay hidden until setTextsVisible(true) shows them in place of the URL
        // text.
        titleText.setVisible(false);
        
        pathText = new TextControl();
        pathText.setSize(2147483646, 2147483646);
        pathText.setIconGravity((byte)2);
        pathText.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        pathText.setTextColor(ResourceUtils.getColor(R.color.browser_toolbar_path_color));
        pathText.setClickableEnabled(false);
        pathText.setVisible(false);
        
        panel.addChild(urlText);
        panel.addChild(titleText);
        panel.addChild(pathText);
        
        stateButton = new ImageControl();
        int stateIconSize = ResourceUtils.getDimen(R.dimen.dp_12);
        // The width is the 12dp icon plus 7dp of padding on each side; the action id is 104 by
        // default and setMode changes it.
        stateButton.setSize(stateIconSize + sidePadding * 2, 2147483646);
        
        stateButton.setMargins(2, 2, 2, 2);
        stateButton.actionId = 104;
        stateButton.setClickListener(AddressBar.this);
        panel.addChild(stateButton);
        
        addChild(panel);
        // rootPanel is the frame of reference for every offset in drawContent and
        // prepareAnimation.
        rootPanel = panel;
    }
    
    private void buildBookmarkIcon() {
        ToggleIcon icon = new ToggleIcon();
        int iconWidth = ResourceUtils.getDimen(R.dimen.dp_45);
        // Takes the bar's height, which init sets before calling this.
        int iconHeight = getHeight();
        
        icon.setImage(ResourceUtils.getScaledBitmap(R.drawable.toolbar_menubtn_unpressed, this.iconSize, this.iconSize));
        icon.setSize(iconWidth, iconHeight);
        icon.setMargins(0, 0, 0, 0);
        icon.actionId = ANIMATION_BUTTON_BOOKMARK;
        icon.setClickListener(AddressBar.this);
        
        addChild(icon);
        
        bookmarkIcon = icon;
        bookmarkIcon.setPressedBackground(ResourceUtils.getDrawable(R.drawable.toolbar_menu_btn_selector));
    }
    
    private void showMenuDialog(){
        // Set first so that stepAnimation stops and later frames do not reopen the dialog.
        dialogShowing = true;
        
        // Page type 102 is created with this bar as its listener; a SuggestDialog reports back
        // through onResult.
        SyncListener dialog = AppEngine.getInstance().getPageManager().createPageWithListener(102, null, this);
        if (dialog instanceof SuggestDialog) {           
            ((SuggestDialog)dialog).setCallback(this);
            ((SuggestDialog)dialog).show();
        }
        
        MenuDialog.getInstance().getInstance();
    }

    public String getCurrentUrl()
    {
        return this.currentUrl;
    }
    
    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // The drawer's state is refreshed after every relayout, and again in setPosition.
        drawerView.refreshState(false);
    }

    public void setModeAndRefresh(byte newMode) {
        setMode(newMode, true);
        layoutChildren();
    }
    
    /**
     * Mode 0 disables and hides the state button and gives it action 103. Mode 1 sets the reload
     * image and action 104 and shows the button unless inputMode is 1. Any other mode only shows
     * it. The bookmark icon is enabled in every case.
     */
    public void setMode(byte mode, boolean invalidate) {
        this.mode = mode;
        if (this.mode == 0) {
            stateButton.setClickableEnabled(false);
            stateButton.actionId = ANIMATION_BUTTON_HIDE_ON;
        } else if (this.mode == 1) {
            stateButton.setImage(toggleBitmap);
            stateButton.setClickableEnabled(true);
            stateButton.actionId = 104;
        }
        
        // Same visibility rule as in setInputMode; the two must stay in step.
        if(1 == this.inputMode && this.mode == 1){
            stateButton.setVisible(false);
        }else if(this.mode == 0){
            stateButton.setVisible(false);
        }else{
            stateButton.setVisible(true);
        }
        
        bookmarkIcon.setClickableEnabled(true);        
        stateButton.refreshCache();
        
        // Only the repaint is optional; the cache refresh always runs.
        if (invalidate) {
            stateButton.postInvalidate();
        }
    }
    
    public void setInputMode(int val) {
        // Stores the input mode, reapplies the state button visibility rule and relays out the
        // bar.
        this.inputMode = val;
        
        if(1 == this.inputMode && this.mode == 1){
            stateButton.setVisible(false);
        }else if(this.mode == 0){
            stateButton.setVisible(false);
        }else{
            stateButton.setVisible(true);
        }
        
        layoutChildren();
    }
    
    @Override
    public void onResult(int resultCode, Bundle bundle) {
        // Defaults to this bar and is replaced by the current tab's toolbar controller when the
        // current view is a TabPageView.
        AddressBar target = this;        
        // Cleared first so that the closing animation can step again.
        this.dialogShowing = false;
        
        String resultUrl;
        if (bundle != null) {
            resultUrl = bundle.getString("url");
            if (secondaryPanel != null) {
                // input_mode 1 also refreshes the search engine shown in the left panel.
                int inputType = bundle.getInt("input_mode");
                secondaryPanel.setMode(inputType);
                if (inputType == 1) {
                    secondaryPanel.refreshEngine();
                    secondaryPanel.layoutChildren();
                }
            }
        } else {
            resultUrl = null;
        }
        
        // A blank or missing url puts the hint panel in mode 0 and drops the suggestion text, so
        // the closing slide draws no suggestion.
        this.hasUrl = !TextUtils2.isBlank(resultUrl);
        if (!this.hasUrl) {
            if (this.hintPanel != null) {
                this.hintPanel.setMode(0);
            }
            if (this.badgeButton != null) {
            }
            this.suggestionText = null;
        } else {
            if (this.hintPanel != null) {
                this.hintPanel.setMode(1);
            }
            if (this.badgeButton != null) {
                this.badgeButton.setDrawableResource(R.drawable.btn_address_bar_txt_icon_normal);
            }
            // If a suggestion text exists, it shows the returned url while it fades out during the
            // closing slide.
            if (this.suggestionText != null) {
                this.suggestionText.setText(resultUrl);
            }
        }
        
        // expanded has to be false before the closing slide, which runs on animating alone.
        collapseState();
        
        BrowserCore view = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView();
        AddressBar tabBar;
        if (view instanceof TabPageView) {
            ((TabPageView)view).onAttach();
            tabBar = ((TabPageView)view).getToolbar().getController();
        } else {
            tabBar = null;
        }
        
        if (tabBar != null) {
            target = tabBar;
        }
        
        // A visible bar runs the reverse slide; a hidden one is reset at once.
        if (target.isVisible()) {
            target.startCloseAnimation();
        } else {
            target.reset();
        }
    }
    
    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }
    
    public void copyStateTo(AddressBar target)
    {
        target.onTitleChanged(getCurrentUrl());
        target.currentLink = this.currentLink;
        target.bookmarkIcon.setMarked(bookmarkIcon.isMarked());
        drawerView.copyStateFrom(target.drawerView);
        target.setLink(this.currentLink);        
        target.setStateVisible(this.stateButton.isVisible());
    }
    
    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title) && !title.startsWith("qb://home")) {
            String windowUrl = AppEngine.getInstance().getPageManager().getPageView().getCurrentUrl();
            // currentUrl is recomputed unless title is the WebPageLayout.HOME_TITLE reference and
            // a URL is already set; in that case the old URL stays.
            if (title != WebPageLayout.HOME_TITLE || TextUtils.isEmpty(currentUrl)) {
                if (windowUrl != null && windowUrl.length() > 0) {
                    String homeUrl = UrlUtils.normalizeUrl(AppEngine.getInstance().getSettings().getHomeUrl());
                    String titleUrl = UrlUtils.normalizeUrl(title);
                    String homeHost = CommonUtils.extractHost(homeUrl);
                    String titleHost = CommonUtils.extractHost(titleUrl);
                    // A title that resolves to the configured home page (same host, or starting
                    // with the normalized home URL) shows the window's URL instead. A null host on
                    // either side falls back to the title itself.
                    if (titleHost != null &&
                            homeHost != null &&
                            (titleHost.equalsIgnoreCase(homeHost) || titleUrl.startsWith(homeUrl))) {
                        currentUrl = windowUrl;
                    } else {
                        currentUrl = title;
                    }
                } else {
                    currentUrl = title;
                }
            }
            // Every non-empty title ends with currentUrl shown in the toolbar text colour.
            urlText.setText(currentUrl);
            int color = ResourceUtils.getColor(R.color.browser_toolbar_text_color);
            urlText.setTextColor(color);
        } else {
            currentUrl = "";
            urlText.setTextResource(R.string.address_bar_text_hint);
            int color = ResourceUtils.getColor(R.color.browser_toolbar_text_level_1);
            urlText.setTextColor(color);
        }
        // Both branches relayout and repaint the URL text.
        urlText.layoutChildren();
        urlText.postInvalidate();
    }
    
    public void setTitleAndPath(String title, String path) {
        titleText.setText(title);
        // The title text's width is set to the measured length of the title within its content
        // width.
        titleText.setSize(TextUtils2.measureLength(title, titleText.getContentWidth()), 2147483646);
        pathText.setText(path);
        layoutChildren();
        postInvalidate();
    }
    
    public void setStateVisible(boolean visible) {
        stateButton.setVisible(visible);
        layoutChildren();
    }
    
    public boolean isReady() {
        return ready;
    }
    
    @Override
    protected boolean drawChildren(Canvas canvas, Rect rect, boolean isTop) {
        // While idle the children are drawn normally. While expanded or animating, drawContent
        // paints everything and drives the frame loop, and the result is reported as drawn.
        boolean drawn;
        if (!expanded && !animating) {
            drawn = super.drawChildren(canvas, rect, isTop);
        } else {
            drawContent(canvas, rect);
            drawn = true;
        }
        return drawn;
    }
    
    public void setLink(String link) {
        boolean secure = !TextUtils2.isBlank(link) && link.startsWith("https://");
        setIconsVisible(secure);
        currentLink = link;
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        bookmarkIcon.setMarked(bookmarked);
        bookmarkIcon.postInvalidate();
    }
    
    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        drawerView.refreshState(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding the bar resets any open or closing animation through refreshState.
        super.setVisible(visible);
        refreshState();
    }
    
    public void hideStateButton() {
        stateButton.setVisible(false);
        bookmarkIcon.setClickableEnabled(true);
        layoutChildren();
    }
    
    
    public void applyClip(Canvas canvas) {
        // Draws the whole bar through the parent draw, with a clip rect covering the bar's own
        // bounds.
        tempRect.set(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
        super.draw(canvas, tempRect);
    }
    
    public void setIconsVisible(boolean visible) {
        // Drawer state 2 is added for https links and removed otherwise.
        if(visible){
            drawerView.addState((byte)2);
        }else{
            drawerView.removeState((byte)2);
        }
        
        // The URL text loses its left margin while the drawer is visible and gets 7dp otherwise.
        if(drawerView.isVisible()){
            urlText.setLayoutMarginLeft(0);
        }else{
            int marginLeft = ResourceUtils.getDimen(R.dimen.dp_7);
            urlText.setLayoutMarginLeft(marginLeft);
        }
        layoutChildren();
        postInvalidate();
    }
    
    @Override
    public void updateChildren() {
        super.updateChildren();
        // After each child update the drawer is scheduled to hide after a delay.
        drawerView.scheduleHideDelayed();
    }
    
    @Override
    public void onVisibilityChanged(boolean visible) {
        setVisible(visible);
    }
    
    public void expand() {
        // Starts the opening slide: clears any closing animation, picks the decelerating curve,
        // builds missing overlays, fills them according to inputMode, sets expanded and calls
        // prepareAnimation.
        String title = null;
        clearAnimating();
        
        interpolator = new DecelerateInterpolator(3F);
        
        if (secondaryPanel == null) {
            secondaryPanel = createSecondaryPanel();
        }
        if (hintPanel == null) {
            hintPanel = createHintPanel();
        }
        if (badgeButton == null) {
            badgeButton = createBadgeButton();
        }
        
        // In inputMode 1 no URL is carried over. Otherwise the current tab's URL, if there is one,
        // becomes the suggestion text.
        suggestionText = null;
        if (inputMode == 1) {
            hintPanel.setMode(0);
            hasUrl = false;
        } else {
            hintPanel.setMode(1);
            badgeButton.setDrawableResource(R.drawable.btn_address_bar_txt_icon_normal);
            // hasUrl is set even when the tab has no URL, so the URL text still slides and fades.
            hasUrl = true;
            HostController tab = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
            if (tab != null) {
                BrowserCore view = tab.getCurrentView();
                if (view != null) {
                    title = view.getUrl();
                }
            }
            
            if (!TextUtils2.isBlank(title)) {
                suggestionText = createSuggestionText();
                int urlWidth = urlText.getWidth();
                // The suggestion spans the URL width plus the drawer's width when the drawer is
                // visible; drawContent shifts it left by the same amount.
                int suggestionWidth = drawerView != null && drawerView.isVisible() ? urlWidth + drawerView.getWidth() : urlWidth;
                suggestionText.setSize(suggestionWidth, urlText.getHeight());
                suggestionText.setText(title);
                if (secondaryPanel != null) {
                    secondaryPanel.setMode(0);
                }
            }
        }
        // Must be set before prepareAnimation, which picks the opening start values from it.
        expanded = true;
        prepareAnimation();
    }
    
    public void setTextsVisible(boolean visible) {
        // Swaps between the title and path pair and the URL text; the two states are shown
        // alternately.
        titleText.setVisible(visible);
        pathText.setVisible(visible);
        urlText.setVisible(!visible);
        layoutChildren();
        postInvalidate();
    }
    
    @Override
    public void onSkinChanged(int skin) {
        super.onSkinChanged(skin);
        toggleBitmap = ResourceUtils.getBitmap(R.drawable.btn_reload);
        
        // Only mode 1 uses the reload image.
        if (mode != 0) {
            if (mode == 1) {
                stateButton.setImage(toggleBitmap);
            }
        }
        
        bookmarkIcon.setPressedBackground(ResourceUtils.getDrawable(R.drawable.toolbar_menu_btn_selector));
        
        rootPanel.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.toolbar_cli_normal));
        rootPanel.setPressedBackground(ResourceUtils.getDrawable(R.drawable.toolbar_cli_pressed));
        
        // Same colour rule as onTitleChanged: a URL gets the toolbar text colour, and no URL gets
        // the hint string.
        if (!TextUtils.isEmpty(currentUrl)) {
            int color = ResourceUtils.getColor(R.color.browser_toolbar_text_color);
            urlText.setTextColor(color);
        } else {
            currentUrl = "";
            urlText.setTextResource(R.string.address_bar_text_hint);
            int color = ResourceUtils.getColor(R.color.browser_toolbar_text_level_1);
            urlText.setTextColor(color);
        }
        
        
        // The shadow and overlay drawables are reloaded so that the animation and the bottom edge
        // use the new skin.
        shadowDrawable = ResourceUtils.getDrawable(R.drawable.toolbar_cli_pressed);        
        setOverlayDrawable(AppEngine.getInstance().getSkinManager().getMode() != 1 ? ResourceUtils.getDrawable(R.drawable.new_addressbar_bottom_bg) : null);
        
        postInvalidate();
    }
    
    public void isBookmarked() {
        // Does the same as reset().
        reset();
    }
    
    public void reset() {
        // Ends both the open state and the closing state, restoring the faded children.
        collapseState();
        clearAnimating();
    }
    
    public void collapseState() {
        // Alphas are reset only when expanded changes from true to false.
        if (expanded) {
            expanded = false;
            resetAlphas();
        }
    }

    public void startCloseAnimation() {
        // collapseState has to come first so that prepareAnimation takes the closing start values.
        collapseState();        
        // animating keeps drawChildren on drawContent until finishAnimation calls reset.
        animating = true;        
        interpolator = new AccelerateInterpolator(3F);      
        
        prepareAnimation();
    }
    
    @Override
    public void onShowing(int i) {        
    }

    public void clearAnimating() {
        if (animating) {
            animating = false;
            resetAlphas();
        }
    }
    
    protected void showDialogDelayed() {
        // Hides the URL text and opens the dialog, then HideTask resets the bar 200 ms later so
        // drawing returns to the normal path.
        urlText.setAlpha(0);
        showMenuDialog();
        handler.postDelayed(hideTask, 200L);
    }

    protected void finishAnimation() {
        urlText.setAlpha(255);
        reset();
        // Dropping the overlays makes the next expand() build them anew.
        secondaryPanel = null;
        hintPanel = null;
        badgeButton = null;
        suggestionText = null;
    }
    
    public void refreshState() {        
        // Resets the bar when it is hidden or has no background drawable.
        if (!isVisible() || getBackgroundDrawable() == null) {
            reset();
        }
    }

    /** A finished skin change reloads the bar's skinned images and colours. */
    @Override
    public void onComplete() {
        onSkinChanged(AppEngine.getInstance().getSettingsStore().getSkinIndex());
    }

    @Override
    public void markNeedsRefresh() {
        // Reapplies the listener registration chosen in the constructor.
        super.markNeedsRefresh();
        if (listenerEnabled) {
            AppEngine.getInstance().getListenerRegistry().addListener(this);
        } else {
            AppEngine.getInstance().getListenerRegistry().removeListener(this);
        }
    }
    
    @Override
    public void onClick(ClickableControl c)
    {
    	// An editable start page takes the tap as a back press.
    	if (StartPageView.isInstantiated() && StartPageView.getInstance().isEditable())
    	{
    		StartPageView.getInstance().onBackPressed();
    		return;
    	}
    	
    	// Taps are ignored once MenuDialog reports it has been shown, and while the bar is
    	// expanded or animating, so no slide restarts midway.
    	if (MenuDialog.isShownOnce())
    		return;
    	
    	if (expanded || animating)
    		return;
    	
    	MenuDialog.getInstance().getInstance();
    	StatCollector stats = EngineManager.getInstance().getStatCollector();
    	
    	// Drawer status 1 cancels its pending messages and lets the tap continue; status 2 hides
    	// the drawer at once and ends the tap there.
    	if (drawerView != null)
    	{
        	if (drawerView.getStatus() == 1)
        		drawerView.cancelMessages();
        	else if (drawerView.getStatus() == 2)
        	{
    			drawerView.scheduleHide(true, 0);
            	return;
        	}
    	}

    	HostController tab = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
        BrowserCore currentPage = (tab != null) ? tab.getCurrentView() : null;
        
        // Each tap that gets this far is recorded, either as a home page view or under a
        // browse-page label, before the action is dispatched.
        if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView() instanceof HomePage)
        {
        	HomePage.getInstance().reportPageShown();
        }
        else{
        	StatsReporter.getInstance().report("浏览页面");
        }
    	
	     // Action 103 does nothing, 104 applies page mode 0, 105 opens the bookmark-add page, and
	     // 100 expands the bar.
	     switch(c.actionId)
	     {
	        case 103:
	
	        break;
	
	        case 104:
	        AppEngine.getInstance().postApplyPageMode((byte)0);
	        stats.countBehavior(151);
	        break;
	
	        case 105:
            StatsReporter.getInstance().report("页面添加", "点击五角星菜单", "", Long.valueOf(0L));
	        AppEngine.getInstance().openUrl("qb://bookmark/add", (byte)11, 1);
	        stats.countBehavior(152);
	        break;
	
	        case 100:
                // Skipped while any BaseDialog is showing; a TabPageView first gets a window focus
                // gain.
                if (!BaseDialog.isAnyShowing(true)) {
                    if (currentPage instanceof TabPageView)
                        ((TabPageView)currentPage).onWindowFocusChanged(true);
                    expand();
                }
	        break;
	
	        default:
	        break;
	     }
    }

    public void openMenu() {
        // Expands directly, without the checks that onClick makes first.
        expand();
    }
    
    public void syncDrawer() {
        // Points an existing NavMenuDialog at this bar's drawer; it does not create one.
        if (NavMenuDialog.isInstanceCreated()) {
            NavMenuDialog.getInstance(null).setAnchor(drawerView);
        }
    }
}
