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

/**
 * Toolbar address bar with a bookmark icon on the left and a clickable panel holding the drawer
 * button, URL text and state button. While expanded or animating it draws itself by hand so the
 * panel can slide out toward both edges.
 */
public class AddressBar extends LinearFlowLayout implements NavCallback, DialogCallback, ClickListener, Completable {
    private static final int ANIMATION_BUTTON_HIDE_ON = 103;
    private static final int ANIMATION_BUTTON_BOOKMARK = 105;
    private ClickableControl rootPanel;
    private ToggleIcon bookmarkIcon;
    private ImageControl stateButton;
    private TextControl titleText;
    private TextControl pathText;
    private TextControl urlText;
    private BottomNavButton drawerView;
    
    private String currentUrl;
    private byte mode = 1;
    private int inputMode = 0;
    private Bitmap toggleBitmap;
    
    private SearchEngineButton secondaryPanel = null;
    private SearchHintItem hintPanel = null;
    private ImageControl badgeButton = null;
    private TextControl suggestionText = null;
    private boolean hasUrl = false;
    
    int edgePadding = ResourceUtils.getDimen(R.dimen.dp_2);
    
    private boolean dialogShowing = false;
    private boolean expanded = false;
    private boolean animating = false;
    
    private int animDistance = 0;
    private int animWidth = 0;
    private int animStep = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int animProgress = 0;
    private int alpha2 = 255;
    private int alphaStep = 0;
    
    private int iconSize = ResourceUtils.getDimen(R.dimen.dp_24);
    private long animStartTime = 0;
    
    private Drawable shadowDrawable = ResourceUtils.getDrawable(R.drawable.toolbar_cli_pressed);
    
    private Interpolator interpolator = null;
    
    private boolean ready = false;
    
    private Handler handler = new Handler();
    private Runnable redrawTask = new RedrawTask(this);
    private Runnable hideTask = new HideTask(this);
    
    private String currentLink = null;
    private boolean listenerEnabled;

    public AddressBar() {
        this(true);
    }
    
    public AddressBar(boolean listenerEnabled) {
        this.listenerEnabled = listenerEnabled;
        init();
    }

    private SearchHintItem createHintPanel() {
        int width = ResourceUtils.getDimen(R.dimen.dp_48);
        int height = ResourceUtils.getDimen(R.dimen.dp_40);

        SearchHintItem ab1 = new SearchHintItem();

        ab1.setSize(width, height);
        ab1.onScrollStart();
        
        return ab1;
    }

    private SearchEngineButton createSecondaryPanel() {
        int width = ResourceUtils.getDimen(R.dimen.dp_90);
        int height = ResourceUtils.getDimen(R.dimen.dp_37);
        
        SearchEngineButton i1 = new SearchEngineButton();
        i1.setEnabled(false);
        i1.setSize(width, height);
        i1.onScrollStart();
        
        return i1;
    }

    private ImageControl createBadgeButton() {
        int width = ResourceUtils.getDimen(R.dimen.dp_90);
        int height = ResourceUtils.getDimen(R.dimen.dp_37);
        
        ImageControl t1 = new ImageControl();
        
        t1.setSize(width, height);
        t1.onScrollStart();
        
        return t1;
    }

    private TextControl createSuggestionText() {
        TextControl u1 = new TextControl();
        
        // The largest int minus one is passed as the size, the same value used for the other
        // fill-width controls in this class.
        u1.setSize(2147483646, 2147483646);
        u1.setIconGravity((byte)2);
        u1.setTextColor(ResourceUtils.getColor(2131493002));
        u1.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        u1.setClickableEnabled(false);
        
        return u1;
    }
    
    // Draws the bar while the suggestion panel slides in or out.
    private void drawContent(Canvas canvas, Rect rect) {
        int top;
        int i1 = 0;
        int left = this.rootPanel.getLeft();        
        
        top = this.rootPanel.getTop();        
        // The background is widened by offsetX on the left and offsetY on the right, so it grows
        // toward both edges as the animation runs.
        shadowDrawable.setBounds(left - offsetX, top, this.rootPanel.getRight() + offsetY, this.rootPanel.getBottom());        
        shadowDrawable.draw(canvas);
        
        // alpha2 fades the normal contents out, and 255 - alpha2 fades the suggestion contents in.
        // Both sets are drawn only during the part of the fade where they are visible.
        if (alpha2 > 0) {
            if (drawerView.isVisible()) {
                canvas.save();
                
                canvas.translate(drawerView.getLeft() + left - offsetX, drawerView.getTop() + top);
                drawerView.setAlphaValue(alpha2);
                
                drawerView.draw(canvas, rect);
                canvas.restore();
            }
            
            canvas.save();
            
            // The URL text slides and fades only when a suggestion is present. Otherwise it stays
            // put and fully opaque.
            int i2 = hasUrl ? -offsetX : 0;
            int i3 = hasUrl ? alpha2 : 255;
            
            canvas.translate(i2 + (urlText.getLeft() + left), urlText.getTop() + top);
            urlText.setAlphaValue(i3);
            
            urlText.draw(canvas, rect);
            canvas.restore();
            
            if(inputMode == 0){
                canvas.save();
                
                canvas.translate(stateButton.getLeft() + left + offsetY, stateButton.getTop() + top);
                stateButton.setAlphaValue(alpha2);
                stateButton.draw(canvas, rect);
                canvas.restore();
            }
        }
        
        if (alpha2 < 255) {
            if (secondaryPanel != null && expanded) {
                // Centres the panel vertically inside the root panel's height.
                int i4 = (rootPanel.getHeaderHeight() - secondaryPanel.getHeaderHeight()) / 2 + top;

                canvas.save();
                
                canvas.translate(left - offsetX, i4);                
                secondaryPanel.setAlphaValue(255 - alpha2);                
                secondaryPanel.draw(canvas, rect);                
                canvas.restore();
            }
            
            if (suggestionText != null) {
                int i2 = drawerView.isVisible() ? drawerView.getCurrentIndex() : 0;

                canvas.save();
                
                canvas.translate(urlText.getLeft() + left - i2, urlText.getTop() + top);
                suggestionText.setAlphaValue(255 - alpha2);
                suggestionText.draw(canvas, rect);
                canvas.restore();
            }
            
            if(hintPanel != null && expanded){
                int i2 = rootPanel.getRight() + offsetY - hintPanel.getCurrentIndex();
                int i3 = (rootPanel.getHeaderHeight() - hintPanel.getHeaderHeight()) / 2 + top;

                canvas.save();
                
                canvas.translate(i2, i3);
                hintPanel.setAlphaValue(255 - alpha2);
                hintPanel.draw(canvas, rect);
                canvas.restore();
            }
            
            if(badgeButton != null && expanded){
                // Placed to the left of hintPanel, so this step relies on hintPanel being non-null
                // whenever badgeButton is set. expand() creates both together.
                int i2 = rootPanel.getRight() + offsetY - hintPanel.getCurrentIndex() - badgeButton.getCurrentIndex();
                int i3 = (rootPanel.getHeaderHeight() - badgeButton.getHeaderHeight()) / 2 + top;
                
                canvas.save();
                canvas.translate(i2, i3);
                
                badgeButton.setAlphaValue(255 - alpha2);
                badgeButton.draw(canvas, rect);
                canvas.restore();
            }
        }        
        canvas.save();
        canvas.translate(bookmarkIcon.getLeft() - offsetX, bookmarkIcon.getTop());
        
        bookmarkIcon.draw(canvas, rect);
        canvas.restore();        
        
        // There are three outcomes. While frames remain, another redraw is posted. When the
        // expansion finishes, the dialog is shown. When a close animation finishes, the state is
        // cleared and one final normal redraw is posted.
        if (stepAnimation()) {
            // The frame delay is 10 ms once ready, and 0 ms otherwise.
            int i2 = isReady() ? 10 : i1;
            handler.postDelayed(redrawTask, i2);
        } else if (expanded && !dialogShowing) {
            showDialogDelayed();
        } else if (animating) {
            finishAnimation();
            handler.post(redrawTask);
        }
    }

    // Advances the slide animation by one step; returns true while more frames are needed.
    private boolean stepAnimation() {
        boolean z = true;
        boolean z1 = false;
        // While the dialog is showing, no frames are requested and the offsets stay frozen.
        if (!dialogShowing) {
            // animDistance is at least 1 whenever the root panel sits right of edgePadding, which
            // keeps this division away from zero. The offset is computed before progress is
            // advanced, so the first frame draws the starting position.
            float f1 = (float) animProgress / animDistance;
            float interpolation = interpolator.getInterpolation(f1);
            int i1 = (int) (animDistance * interpolation);
            int i2 = (int) (interpolation * animWidth);
            offsetX = i1;
            offsetY = i2;
            int i4 = (int) ((System.currentTimeMillis() - animStartTime) / 28);            
            if (expanded) {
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
            
            // alphaStep is ±36, so a full fade takes about 8 frames (255 / 36 ≈ 7.1). That roughly
            // matches the 7 steps of animStep.
            alpha2 += alphaStep;
            if (alpha2 < 0) {
                alpha2 = 0;
            } else if (alpha2 > 255) {
                alpha2 = 255;
            }
          
            if (expanded) {
                if (animProgress >= animDistance)
                    z = false;
            } else {
                if(animProgress <= 0)
                    z = false;
            }
            z1 = z;
        }
        return z1;
    }

    private void init() {
        setInvalidateMode((byte)2);
        setSize(2147483646, ResourceUtils.getDimen(R.dimen.dp_53));
        // Passing false deregisters from theme changes instead of registering.
        if(listenerEnabled) {
            AppEngine.getInstance().getListenerRegistry().addListener(this);
        }else{
            AppEngine.getInstance().getListenerRegistry().removeListener(this);
        }
        
        toggleBitmap = ResourceUtils.getBitmap(R.drawable.btn_reload);
        
        // The bookmark icon is added first, so it sits to the left of the root panel in the flow
        // layout.
        buildBookmarkIcon();
        buildControls();
        setPadding(0, 0, 0, 0);
        
        Drawable localDrawable;
        if (AppEngine.getInstance().getSkinManager().getMode() != 1) {
            localDrawable = ResourceUtils.getDrawable(R.drawable.new_addressbar_bottom_bg);
        } else {
            localDrawable = null;
        }
        setOverlayDrawable(localDrawable);
    }

    private void resetAlphas() {
        urlText.setAlphaValue(255);
        drawerView.setAlphaValue(255);
        stateButton.setAlphaValue(255);
    }

    private void prepareAnimation() {
        // The slide covers the distance from the panel's edges to edgePadding at each side of the
        // bar. For example, with left=60 and edgePadding=4, animDistance is 57 and animStep is 8.
        animDistance = rootPanel.getLeft() - edgePadding + 1;
        animWidth = getCurrentIndex() - edgePadding - rootPanel.getRight() + 1;
        animStep = animDistance / 7;
        // Expanding starts collapsed at 0 with full alpha. Closing starts fully slid out at
        // animDistance with the normal contents hidden.
        animProgress = expanded ? 0 : animDistance;
        
        if (expanded) {
            offsetX = 0;
            offsetY = 0;
            alpha2 = 255;
            alphaStep = -36;
        } else {
            offsetX = animDistance;
            offsetY = animWidth;
            alpha2 = 0;
            alphaStep = 36;
        }
        
        animStartTime = System.currentTimeMillis();
        invalidateOnHost();
    }
    
    private void buildControls() {
        ClickableControl a_;
        int i1 = ResourceUtils.getDimen(R.dimen.dp_6);
        int i2 = ResourceUtils.getDimen(R.dimen.dp_2);
        int i3 = ResourceUtils.getDimen(R.dimen.dp_7);
        
        a_ = new ClickableControl();
        a_.setSize(2147483646, ResourceUtils.getDimen(R.dimen.dp_40));
        a_.setBackgroundRes(R.drawable.toolbar_cli_normal);
        a_.setPressedBackgroundResource(R.drawable.toolbar_cli_pressed);
        a_.setPadding(0, i1, i2, 0);
        a_.actionId = 100;
        a_.setClickListener(AddressBar.this);
        
        drawerView = new BottomNavButton();
        drawerView.resetAppearance();
        drawerView.setVisible(false);
        a_.addChild(drawerView);
    
        urlText = new TextControl();
        urlText.setSize(2147483646, 2147483646);
        urlText.setMarginTop(ResourceUtils.getDimen(R.dimen.dp_11));
        urlText.setMarginLeft(i3);
        urlText.setIconGravity((byte)2);
        urlText.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        urlText.setTextResource(R.string.address_bar_text_hint);
        urlText.setTextColor(ResourceUtils.getColor(R.color.browser_toolbar_text_level_1));
        urlText.setClickableEnabled(false);
        urlText.setEllipsize(true);
        
        titleText = new TextControl();
        titleText.setIconGravity((byte)2);
        titleText.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        titleText.setTextColor(ResourceUtils.getColor(R.color.browser_toolbar_title_color));
        titleText.setClickableEnabled(false);
        titleText.setVisible(false);
        
        pathText = new TextControl();
        pathText.setSize(2147483646, 2147483646);
        pathText.setIconGravity((byte)2);
        pathText.setTextSize(ResourceUtils.getDimen(R.dimen.font_size_14));
        pathText.setTextColor(ResourceUtils.getColor(R.color.browser_toolbar_path_color));
        pathText.setClickableEnabled(false);
        pathText.setVisible(false);
        
        a_.addChild(urlText);
        a_.addChild(titleText);
        a_.addChild(pathText);
        
        // The width is the 12dp icon plus 7dp padding on each side.
        stateButton = new ImageControl();
        int i4 = ResourceUtils.getDimen(R.dimen.dp_12);
        stateButton.setSize(i4 + i3 * 2, 2147483646);
        
        stateButton.setPadding(2, 2, 2, 2);
        stateButton.actionId = 104;
        stateButton.setClickListener(AddressBar.this);
        a_.addChild(stateButton);
        
        addChild(a_);
        rootPanel = a_;
    }
    
    private void buildBookmarkIcon() {
        ToggleIcon d1 = new ToggleIcon();
        int i1 = ResourceUtils.getDimen(R.dimen.dp_45);
        int i2 = getHeaderHeight();
        
        d1.setImage(ResourceUtils.getScaledBitmap(R.drawable.toolbar_menubtn_unpressed, this.iconSize, this.iconSize));
        d1.setSize(i1, i2);
        d1.setPadding(0, 0, 0, 0);
        d1.actionId = ANIMATION_BUTTON_BOOKMARK;
        d1.setClickListener(AddressBar.this);
        
        addChild(d1);
        
        bookmarkIcon = d1;
        bookmarkIcon.setPressedBackground(ResourceUtils.getDrawable(R.drawable.toolbar_menu_btn_selector));
    }
    
    private void showMenuDialog(){
        // Set before opening the panel so stepAnimation stops advancing and drawContent does not
        // reopen the dialog.
        dialogShowing = true;
        
        SyncListener d1 = AppEngine.getInstance().getPageManager().createPageWithListener(102, null, this);
        if (d1 instanceof SuggestDialog) {           
            ((SuggestDialog)d1).setCallback(this);
            ((SuggestDialog)d1).show();
        }
        
        MenuDialog.getInstance().getInstance();
    }

    public String getCurrentUrl()
    {
        return this.currentUrl;
    }
    
    @Override
    public void onScrollStart() {
        super.onScrollStart();
        drawerView.refreshState(false);
    }

    public void setModeAndRefresh(byte b1) {
        setMode(b1, true);
        onScrollStart();
    }
    
    public void setMode(byte mode, boolean z) {
        this.mode = mode;
        if (this.mode == 0) {
            stateButton.setClickableEnabled(false);
            stateButton.actionId = ANIMATION_BUTTON_HIDE_ON;
        } else if (this.mode == 1) {
            stateButton.setImage(toggleBitmap);
            stateButton.setClickableEnabled(true);
            stateButton.actionId = 104;
        }
        
        // In input mode 1 the state button stays hidden even in mode 1. Mode 0 always hides it.
        if(1 == this.inputMode && this.mode == 1){
            stateButton.setVisible(false);
        }else if(this.mode == 0){
            stateButton.setVisible(false);
        }else{
            stateButton.setVisible(true);
        }
        
        bookmarkIcon.setClickableEnabled(true);        
        stateButton.refreshCache();
        
        if (z) {
            stateButton.invalidateOnHost();
        }
    }
    
    public void setInputMode(int val) {
        this.inputMode = val;
        
        if(1 == this.inputMode && this.mode == 1){
            stateButton.setVisible(false);
        }else if(this.mode == 0){
            stateButton.setVisible(false);
        }else{
            stateButton.setVisible(true);
        }
        
        onScrollStart();
    }
    
    @Override
    public void onResult(int i1, Bundle bundle) {
        AddressBar a1 = this;        
        // Clearing dialogShowing lets the animation advance again for the close.
        this.dialogShowing = false;
        
        String string;
        if (bundle != null) {
            string = bundle.getString("url");
            if (secondaryPanel != null) {
                int i2 = bundle.getInt("input_mode");
                secondaryPanel.setMode(i2);
                if (i2 == 1) {
                    secondaryPanel.refreshEngine();
                    secondaryPanel.onScrollStart();
                }
            }
        } else {
            string = null;
        }
        
        // With no URL, the suggestion text is dropped so the close animation draws no suggestion.
        this.hasUrl = !TextUtils2.isBlank(string);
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
            if (this.suggestionText != null) {
                this.suggestionText.setText(string);
            }
        }
        
        collapseState();
        
        // The close animation runs on the bar belonging to the current tab page, if there is one.
        // Otherwise it runs on this bar.
        BrowserCore q_ = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView();
        AddressBar a2;
        if (q_ instanceof TabPageView) {
            ((TabPageView)q_).onAttach();
            a2 = ((TabPageView)q_).getToolbar().getController();
        } else {
            a2 = null;
        }
        
        if (a2 != null) {
            a1 = a2;
        }
        
        if (a1.isVisible()) {
            a1.startCloseAnimation();
        } else {
            a1.reset();
        }
    }
    
    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }
    
    public void copyStateTo(AddressBar a1)
    {
        a1.onTitleChanged(getCurrentUrl());
        a1.currentLink = this.currentLink;
        a1.bookmarkIcon.setSelected2(bookmarkIcon.isSelected2());
        // Unlike the other lines, this copies the target's drawer state into this bar.
        drawerView.copyStateFrom(a1.drawerView);
        a1.setLink(this.currentLink);        
        a1.setStateVisible(this.stateButton.isVisible());
    }
    
    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title) && !title.startsWith("qb://home")) {
            String s1 = AppEngine.getInstance().getPageManager().getPageView().getCurrentUrl();
            // Uses reference comparison, so only the exact HOME_TITLE constant is matched. That
            // title keeps the previous URL unless none is set yet.
            if (title != WebPageLayout.HOME_TITLE || TextUtils.isEmpty(currentUrl)) {
                if (s1 != null && s1.length() > 0) {
                    String s2 = UrlUtils.normalizeUrl(AppEngine.getInstance().getSettings().getHomeUrl());
                    String s3 = UrlUtils.normalizeUrl(title);
                    String s4 = CommonUtils.extractHost(s2);
                    String s5 = CommonUtils.extractHost(s3);
                    // When the title belongs to the home page host, or starts with the home URL,
                    // the active window's URL is shown instead.
                    if (s5 != null &&
                            s4 != null &&
                            (s5.equalsIgnoreCase(s4) || s3.startsWith(s2))) {
                        currentUrl = s1;
                    } else {
                        currentUrl = title;
                    }
                } else {
                    currentUrl = title;
                }
            }
            urlText.setText(currentUrl);
            int a_3 = ResourceUtils.getColor(R.color.browser_toolbar_text_color);
            urlText.setTextColor(a_3);
        } else {
            currentUrl = "";
            urlText.setTextResource(R.string.address_bar_text_hint);
            int a_3 = ResourceUtils.getColor(R.color.browser_toolbar_text_level_1);
            urlText.setTextColor(a_3);
        }
        urlText.onScrollStart();
        urlText.invalidateOnHost();
    }
    
    public void setTitleAndPath(String title, String path) {
        titleText.setText(title);
        titleText.setSize(TextUtils2.measureLength(title, titleText.getContentWidth2()), 2147483646);
        pathText.setText(path);
        onScrollStart();
        invalidateOnHost();
    }
    
    public void setStateVisible(boolean bl) {
        stateButton.setVisible(bl);
        onScrollStart();
    }
    
    public boolean isReady() {
        return ready;
    }
    
    @Override
    protected boolean drawChildren(Canvas canvas, Rect rect, boolean bl) {
        boolean bl2;
        // Normal layout drawing is used only when idle. Otherwise the animated drawContent
        // replaces it.
        if (!expanded && !animating) {
            bl2 = super.drawChildren(canvas, rect, bl);
        } else {
            drawContent(canvas, rect);
            bl2 = true;
        }
        return bl2;
    }
    
    public void setLink(String link) {
        boolean z = !TextUtils2.isBlank(link) && link.startsWith("https://");
        setIconsVisible(z);
        currentLink = link;
    }

    @Override
    public void setBookmarked(boolean desktop) {
        bookmarkIcon.setSelected2(desktop);
        bookmarkIcon.invalidateOnHost();
    }
    
    @Override
    public void setPosition(int i1, int i2) {
        super.setPosition(i1, i2);
        drawerView.refreshState(false);
    }

    @Override
    public void setVisible(boolean bl) {
        super.setVisible(bl);
        refreshState();
    }
    
    public void hideStateButton() {
        stateButton.setVisible(false);
        bookmarkIcon.setClickableEnabled(true);
        onScrollStart();
    }
    
    
    public void applyClip(Canvas canvas) {
        tempRect.set(getLeft(), getTop(), getLeft() + getCurrentIndex(), getTop() + getHeaderHeight());
        super.draw(canvas, tempRect);
    }
    
    public void setIconsVisible(boolean bl) {
        if(bl){
            drawerView.addState((byte)2);
        }else{
            drawerView.removeState((byte)2);
        }
        
        if(drawerView.isVisible()){
            urlText.setMarginLeft(0);
        }else{
            int i1 = ResourceUtils.getDimen(R.dimen.dp_7);
            urlText.setMarginLeft(i1);
        }
        onScrollStart();
        invalidateOnHost();
    }
    
    @Override
    public void updateChildren() {
        super.updateChildren();
        drawerView.scheduleHideDelayed();
    }
    
    @Override
    public void onVisibilityChanged(boolean z) {
        setVisible(z);
    }
    
    public void expand() {
        String s1 = null;
        // Cancels any close animation in progress before starting the expansion.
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
        
        // The suggestion text is rebuilt on every expansion. It is only created when the current
        // page has a non-blank title and input mode is not 1.
        suggestionText = null;
        if (inputMode == 1) {
            hintPanel.setMode(0);
            hasUrl = false;
        } else {
            hintPanel.setMode(1);
            badgeButton.setDrawableResource(R.drawable.btn_address_bar_txt_icon_normal);
            hasUrl = true;
            HostController a_ = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
            if (a_ != null) {
                BrowserCore q_ = a_.getCurrentView();
                if (q_ != null) {
                    s1 = q_.getTitle6();
                }
            }
            
            if (!TextUtils2.isBlank(s1)) {
                suggestionText = createSuggestionText();
                int i1 = urlText.getCurrentIndex();
                // The suggestion text also covers the drawer button's width, since it is drawn
                // shifted left by that width.
                int i2 = drawerView != null && drawerView.isVisible() ? i1 + drawerView.getCurrentIndex() : i1;
                suggestionText.setSize(i2, urlText.getHeaderHeight());
                suggestionText.setText(s1);
                if (secondaryPanel != null) {
                    secondaryPanel.setMode(0);
                }
            }
        }
        expanded = true;
        prepareAnimation();
    }
    
    public void setTextsVisible(boolean bl) {
        titleText.setVisible(bl);
        pathText.setVisible(bl);
        urlText.setVisible(!bl);
        onScrollStart();
        invalidateOnHost();
    }
    
    @Override
    public void clearRefreshFlag(int i1) {
        super.clearRefreshFlag(i1);
        toggleBitmap = ResourceUtils.getBitmap(R.drawable.btn_reload);
        
        // Mode 0 keeps its current image. Only mode 1 reloads the toggle bitmap.
        if (mode != 0) {
            if (mode == 1) {
                stateButton.setImage(toggleBitmap);
            }
        }
        
        bookmarkIcon.setPressedBackground(ResourceUtils.getDrawable(R.drawable.toolbar_menu_btn_selector));
        
        rootPanel.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.toolbar_cli_normal));
        rootPanel.setPressedBackground(ResourceUtils.getDrawable(R.drawable.toolbar_cli_pressed));
        
        if (!TextUtils.isEmpty(currentUrl)) {
            int a_3 = ResourceUtils.getColor(R.color.browser_toolbar_text_color);
            urlText.setTextColor(a_3);
        } else {
            currentUrl = "";
            urlText.setTextResource(R.string.address_bar_text_hint);
            int a_3 = ResourceUtils.getColor(R.color.browser_toolbar_text_level_1);
            urlText.setTextColor(a_3);
        }
        
        
        shadowDrawable = ResourceUtils.getDrawable(R.drawable.toolbar_cli_pressed);        
        setOverlayDrawable(AppEngine.getInstance().getSkinManager().getMode() != 1 ? ResourceUtils.getDrawable(R.drawable.new_addressbar_bottom_bg) : null);
        
        invalidateOnHost();
    }
    
    public void isBookmarked() {
        reset();
    }
    
    public void reset() {
        collapseState();
        clearAnimating();
    }
    
    public void collapseState() {
        if (expanded) {
            expanded = false;
            resetAlphas();
        }
    }

    public void startCloseAnimation() {
        collapseState();        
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
        urlText.setAlphaValue(0);
        showMenuDialog();
        // The bar is reset 200 ms after the dialog opens, so it no longer stays drawn in the
        // expanded state.
        handler.postDelayed(hideTask, 200L);
    }

    protected void finishAnimation() {
        urlText.setAlphaValue(255);
        reset();
        // Panels are dropped after closing and recreated on the next expand().
        secondaryPanel = null;
        hintPanel = null;
        badgeButton = null;
        suggestionText = null;
    }
    
    public void refreshState() {        
        // A hidden bar, or one with no background, cancels any expanded or animating state.
        if (!isVisible() || getBackgroundDrawable() == null) {
            reset();
        }
    }

    /** A finished skin change reloads the bar's skinned images and colours. */
    @Override
    public void onComplete() {
        clearRefreshFlag(AppEngine.getInstance().getSettingsStore().getSkinIndex());
    }

    @Override
    public void markNeedsRefresh() {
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
    	// Clicks first leave start page edit mode and do nothing else.
    	if (StartPageView.isInstantiated() && StartPageView.getInstance().isEditable())
    	{
    		StartPageView.getInstance().onBackPressed();
    		return;
    	}
    	
    	if (MenuDialog.isShownOnce())
    		return;
    	
    	// Clicks are ignored while expanded or animating, so the animation cannot restart halfway.
    	if (expanded || animating)
    		return;
    	
    	MenuDialog.getInstance().getInstance();
    	StatCollector h1 = EngineManager.getInstance().getNetworkHandler();
    	
    	if (drawerView != null)
    	{
        	// Status 2 consumes the click just to hide the drawer.
        	if (drawerView.getStatus() == 1)
        		drawerView.cancelMessages();
        	else if (drawerView.getStatus() == 2)
        	{
    			drawerView.scheduleHide(true, 0);
            	return;
        	}
    	}

    	HostController a_ = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
        BrowserCore currentPage = (a_ != null) ? a_.getCurrentView() : null;
        
        if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView() instanceof HomePage)
        {
        	HomePage.getInstance().reportPageShown();
        }
        else{
        	StatsReporter.getInstance().report("浏览页面");
        }
    	
	     switch(c.actionId)
	     {
	        case 103:
	
	        break;
	
	        case 104:
	        AppEngine.getInstance().sendModeMessage((byte)0);
	        h1.countBehavior(151);
	        break;
	
	        case 105:
            StatsReporter.getInstance().report("页面添加", "点击五角星菜单", "", Long.valueOf(0L));
	        AppEngine.getInstance().openUrl("qb://bookmark/add", (byte)11, 1);
	        h1.countBehavior(152);
	        break;
	
	        case 100:
                // The bar only expands when no dialog is already showing.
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
        expand();
    }
    
    public void syncDrawer() {
        if (NavMenuDialog.isInstanceCreated()) {
            NavMenuDialog.getInstance(null).setAnchor(drawerView);
        }
    }
}
