/*
 * Runs a settings dialog whose items read and write app preferences, and keeps a stack of
 * sub-pages for skins, about and app details. The constructor loads dimensions and drawables,
 * registers a listener and fills the main panel with five rows of items, each tagged with an
 * actionId. onClick dispatches on that actionId. Switch items refresh their toggle, and hint items
 * open a lazily created OptionMenuDialog tagged with a group id from 101 to 106. The choice
 * returns through onOptionSelected, which stores it and re-derives hints via refreshItems.
 * Sub-pages go onto pageStack and are shown or popped by delayed runnables.
 */
package com.tencent.mtt.engine.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.dialog2.DialogCallback;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.about.AboutPage;
import com.tencent.mtt.engine.about.AppDetailPage;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.engine.skin.SkinHost;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.grid.SkinWindow;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;
import com.tencent.qbx.MainActivity;

import java.util.Vector;

/**
 * Serves as OptionListener for its own option menus and as ClickListener for every item buildItems
 * creates, so all item clicks arrive in onClick and all menu choices in onOptionSelected.
 */
public class SettingsPage extends BaseDialog implements OptionListener, ClickListener {
  /**
   * Created in initViews and shared by the clear-defaults and permission dialogs as their dismiss
   * listener.
   */
  private DialogInterface.OnDismissListener dismissListener;
  private LinearFlowLayout rowFirst;
  /**
   * Each item field is assigned once in buildItems and reused afterwards by refreshItems,
   * refreshIcons and onClick, so none of them may be null once construction finishes.
   */
  private SwitchItemView autoPlayItem;
  private LinearFlowLayout rowMiddle;
  private HintTextItem cacheItem;
  private HintTextItem modeItem;
  private HintTextItem fontItem;
  private HintTextItem fontSizeItem;
  private LinearFlowLayout rowLast;
  private CheckableIconItem downloadItem;
  private SwitchItemView imageModeItem;
  private SwitchItemView pageDialogItem;
  private IconTextItem privacyItem;
  LinearFlowLayout rowBottom;
  private IconTextItem aboutItem;
  private IconTextItem feedbackItem;
  SwitchItemView sizeSwitchItem;
  private IconTextItem clearCacheItem;
  private CheckableIconItem skinItem;
  private HintTextItem screenItem;
  private HintTextItem langItem;
  private LinearFlowLayout rowSkin;
  private IconTextItem feedbackNewItem;
  /**
   * Loaded by loadResources before buildItems reads them, and reloaded by refreshIcons after a
   * skin change; items pair a normal-resource drawable with a pressed-resource one, for example
   * buttonBackground with iconRightInactive on the hint items.
   */
  private Drawable iconLeftActive;
  private Drawable iconLeftInactive;
  private Drawable iconRightActive;
  private Drawable iconRightInactive;
  private Drawable iconRightPressed;
  private Drawable buttonBackground;
  /**
   * Each menu stays null until its item is first clicked, then is kept and reused;
   * isAnyDialogShowing and dismissAllDialogs skip the null ones.
   */
  private OptionMenuDialog fontDialog;
  private OptionMenuDialog pageDialog;
  private OptionMenuDialog screenDialog;
  private OptionMenuDialog langDialog;
  private OptionMenuDialog modeDialog;
  private OptionMenuDialog fontSizeDialog;
  /**
   * Static and set by loadResources whenever a page is constructed; the static createRowLayout
   * reads them, so a row built before any page exists gets zero margins.
   */
  public static int sidePadding;
  public static int verticalPadding;
  private int itemGap;
  private int itemHeight;
  private AboutPage aboutPage;
  private AppDetailPage skinPageView;
  /**
   * Sub-page roots: skinView from the SkinWindow, secondarySkinView from an AboutPage,
   * tertiarySkinView from an AppDetailPage; each is added to pageStack when opened.
   */
  ControlGroup skinView;
  ControlGroup secondarySkinView;
  private ControlGroup tertiarySkinView;
  SearchBarView mainPanel;
  SkinWindow skinPage;
  /**
   * Holds page controls in the order they were opened, starting with mainPanel from initViews; a
   * size of 1 is treated as the root by onKeyDown and showOverlay.
   */
  Vector pageStack;
  /**
   * flagFromSkin is set when the skin window is first built from the skin item, flagSkinChanged on
   * every click of that item.
   */
  boolean flagFromSkin = false;
  boolean flagSkinChanged = false;
  /**
   * Set by closeSettingsDelayed and dismissDelayed while a page change is pending; while it is
   * true, onKeyDown consumes back without acting and showOverlay does nothing.
   */
  public boolean closing = false;
  boolean flagResumed = false;
  /**
   * Taken from AppEngine in initViews before buildItems runs; it supplies the search engine id and
   * the update count read by the items.
   */
  SettingsStore settingStore;
  private PackageCheckCallback clearListener;
  AppPreferences prefs;
  private ViewGroup contentLayout;
  /** The view that holds the stacked pages (the dialog's content view); the page transitions move pages in it. */
  MttCtrlNormalView pageContainer;
  private SwitchItemView nightModeSwitch;
  SwitchItemView sizeItem;
  private SwitchItemView autoDownloadItem;
  /**
   * Snapshot of the six privacy preferences, copied each time the privacy item opens its dialog
   * and used as the check boxes' starting states.
   */
  public boolean flagBrowsing;
  public boolean flagNoImage;
  public boolean flagNotify;
  public boolean flagSafe;
  public boolean flagPrivate;
  public boolean flagWifi;
  /**
   * Created by the field initializer, so it is bound to the looper of the thread that constructs
   * the page; postMessage sends to it.
   */
  private Handler uiHandler = new MessageHandler(this);
  
  /**
   * The id 108 set here is the one switchSubView and unregisterListener use to find and close this
   * dialog through the page manager.
   */
  public SettingsPage(Context context) {
    super(context);
    applyDefaultAnimation();
    dialogId = 108;
    initViews(context);
  }
  
  /**
   * Shorthand that always draws the block background.
   */
  public static LinearFlowLayout createRowLayout(int orientation) {
    return createRowLayout(orientation, true);
  }
  
  /**
   * The orientation argument only picks margins: 1 adds verticalPadding at the bottom, while 0, 2
   * or any other value leaves the bottom at 0; createRowLayout(2), for example, gives sidePadding,
   * verticalPadding, sidePadding, 0. The layout's own orientation is set to 1 whatever the
   * argument.
   */
  public static LinearFlowLayout createRowLayout(int orientation, boolean flagBackground) {
    LinearFlowLayout content = new LinearFlowLayout();
    if (flagBackground) {
    	content.setBackgroundRes(R.drawable.theme_setting_block_bkg_normal);
    }
    content.setOrientation((byte)1);
    if (orientation == 0) {
	    content.setMargins(sidePadding, verticalPadding, sidePadding, 0);
    } else if (orientation == 1) {
      content.setMargins(sidePadding, verticalPadding, sidePadding, verticalPadding);
    } else {
      content.setMargins(sidePadding, verticalPadding, sidePadding, 0);
    }
    // Same size value that initViews passes to contentView.setViewSize.
    content.setSize(2147483646, 2147483646);
    return content;
  }
  
  private String getCurrentSearchEngineName() {
    SearchEngine engines[] = AppEngine.getInstance().getSearchEngineManager().getEngines();
    // Starts from the first engine's name, so a stored id with no match falls back to it; if
    // several engines share the id, the last one wins. An empty engine array throws on engines[0].
    String currentEngineName = engines[0].getName();
    for (int i = 0; i < engines.length; i++) {
      if (engines[i].getSearchTypeId() == settingStore.getSearchEngine(0))
        currentEngineName = engines[i].getName();
    }
    return currentEngineName;
  }
  
  private void initViews(Context context) {
    // The base contentView is wrapped in a FrameLayout that becomes the dialog's content, and
    // pageContainer keeps a direct reference to it.
    contentLayout = new FrameLayout(context);
    contentLayout.addView(contentView);
    pageContainer = contentView;
    setContentView(contentLayout);
    // Runs before buildItems because every item takes its icons from the drawables loaded here.
    loadResources();
    // settingListener is already non-null here because field initializers run before the
    // constructor body; unregisterListener removes it again.
    AppEngine.getInstance().getListenerRegistry().addListener(settingListener);
    // prefs and settingStore are assigned before buildItems, which reads both for the starting
    // switch states and hints.
    prefs = AppEngine.getInstance().getSettings();
    settingStore = AppEngine.getInstance().getSettingsStore();
    pageStack = new Vector();
    AppEngine.getInstance().getSkinManager().setCurrentView(contentView);
    contentView.setViewSize(2147483646, 2147483646);
    
    mainPanel = new SearchBarView(contentView);
    mainPanel.setTitle(ResourceUtils.getString(R.string.settings_title));
    // mainPanel is the first stack entry and, until a sub-page opens, the only one.
    pageStack.add(mainPanel);
    contentView.addControl(mainPanel);
    AppEngine.getInstance().getSkinManager().applyColorsToControl(mainPanel.getTitleLabel());
    mainPanel.setOutOfFlow(true);
    // buildItems adds every row to mainPanel's input box, so mainPanel has to exist before it
    // runs.
    buildItems();
    dismissListener = new DialogDismissListener(this);
    clearListener = new PackageCheckHandler(this);
    // Set back to null at the start of dismiss.
    AppEngine.getInstance().getActivity().setClearListener(clearListener);
  }
  
  void restoreSkinPage(Bundle savedState) {
    // A null bundle leaves everything as it is. Otherwise any earlier detail page has its content
    // released before being replaced, and the new content is made current for the skin manager,
    // pushed onto the stack and shown through dismissDelayed.
    if (savedState == null)
      return;
    if (skinPageView != null) {
      ControlGroup content = skinPageView.getContent();
      if (content != null)
        content.release();
      skinPageView = null;
    }
    skinPageView = new AppDetailPage(savedState);
    skinPageView.setListener(this);
    tertiarySkinView = skinPageView.getContent();
    tertiarySkinView.setOutOfFlow(true);
    AppEngine.getInstance().getSkinManager().setCurrentView(tertiarySkinView);
    pageStack.add(tertiarySkinView);
    dismissDelayed();
  }
  
  private boolean handleBackPress() {
    // Always returns true, so the back key counts as handled while the actual pop runs 100 ms
    // later.
    StatsReporter.getInstance().report("setting\u754c\u9762");
    closeSettingsDelayed();
    return true;
  }
  
  private void loadResources() {
    // These values go into static fields, so each new page overwrites them for every caller of
    // createRowLayout.
    sidePadding = ResourceUtils.getDimension(R.dimen.settings_page_side_padding);
    verticalPadding = ResourceUtils.getDimension(R.dimen.settings_page_vertical_padding);
    itemGap = ResourceUtils.getDimension(R.dimen.settings_page_item_gap);
    itemHeight = ResourceUtils.getDimension(R.dimen.settings_page_item_height);
    iconLeftActive = ResourceUtils.getDrawable(R.drawable.theme_arrow_right_fg_normal);
    buttonBackground = ResourceUtils.getDrawable(R.drawable.theme_setting_option_fg_normal);
    iconRightActive = ResourceUtils.getDrawable(R.drawable.theme_setting_dialog_more_icon_fg_normal);
    iconLeftInactive = ResourceUtils.getDrawable(R.drawable.theme_arrow_right_fg_pressed);
    iconRightInactive = ResourceUtils.getDrawable(R.drawable.theme_setting_option_fg_pressed);
    iconRightPressed = ResourceUtils.getDrawable(R.drawable.theme_setting_dialog_more_icon_fg_pressed);
  }
  
  void refreshIcons() {
    // Needs buildItems to have run, since every item is dereferenced without a null check;
    // refreshSkin calls it last. Besides the icons, it also resets the page-dialog switch from
    // prefs.
    iconLeftActive = ResourceUtils.getDrawable(R.drawable.theme_arrow_right_fg_normal);
    buttonBackground = ResourceUtils.getDrawable(R.drawable.theme_setting_option_fg_normal);
    iconRightActive = ResourceUtils.getDrawable(R.drawable.theme_setting_dialog_more_icon_fg_normal);
    iconLeftInactive = ResourceUtils.getDrawable(R.drawable.theme_arrow_right_fg_pressed);
    iconRightInactive = ResourceUtils.getDrawable(R.drawable.theme_setting_option_fg_pressed);
    iconRightPressed = ResourceUtils.getDrawable(R.drawable.theme_setting_dialog_more_icon_fg_pressed);
    screenItem.setIcons(buttonBackground, iconRightInactive);
    langItem.setIcons(buttonBackground, iconRightInactive);
    fontItem.setIcons(buttonBackground, iconRightInactive);
    skinItem.setIcons(iconLeftActive, iconLeftInactive);
    cacheItem.setIcons(buttonBackground, iconRightInactive);
    fontSizeItem.setIcons(buttonBackground, iconRightInactive);
    pageDialogItem.setSwitchOn(prefs.isPageDialogEnabled());
    privacyItem.setIcons(iconRightActive, iconRightPressed);
    modeItem.setIcons(buttonBackground, iconRightInactive);
    clearCacheItem.setIcons(iconRightActive, iconRightPressed);
    aboutItem.setIcons(iconRightActive, iconRightPressed);
    downloadItem.setIcons(iconRightActive, iconRightPressed);
    feedbackItem.setIcons(iconRightActive, iconRightPressed);
    feedbackNewItem.setIcons(iconLeftActive, iconLeftInactive);
  }
  
  private void buildItems() {
    // Each switch item gets the stored value twice, through the constructor and again through
    // setSwitchOn, and is given its own listener object.
    nightModeSwitch = new SwitchItemView(prefs.isNightMode(), contentView, new SwitchListenerA(this));
    // The actionId values set on items are the case labels onClick switches on; changing one needs
    // the matching case changed too.
    nightModeSwitch.actionId = 0;
    nightModeSwitch.setItemText(ResourceUtils.getString(R.string.settings_night_mode));
    nightModeSwitch.setSwitchOn(prefs.isNightMode());
    nightModeSwitch.setClickListener(this);
    
    screenItem = new HintTextItem();
    screenItem.actionId = 3;
    screenItem.setIcons(buttonBackground, iconRightInactive);
    // Offsets -1 and 1 both show the system text, and 0, 2 and 3 show low, medium and high; any
    // other value leaves the hint empty. An offset of 2, for example, gives the medium text.
    String screenHint = "";
    if (prefs.getLastPageOffset() == -1)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_system);
    else if (prefs.getLastPageOffset() == 0)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_low);
    else if (prefs.getLastPageOffset() == 1)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_system);
    else if (prefs.getLastPageOffset() == 2)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_medium);
    else if (prefs.getLastPageOffset() == 3)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_high);
    screenItem.setHintText(screenHint);
    screenItem.setItemText(ResourceUtils.getString(R.string.settings_screen_brightness));
    screenItem.setClickListener(this);
    
    langItem = new HintTextItem();
    langItem.actionId = 4;
    langItem.setIcons(buttonBackground, iconRightInactive);
    langItem.setItemText(ResourceUtils.getString(R.string.settings_language));
    String langHint = "";
    // Volume-key paging takes priority over the stored side, which is why choice 3 in
    // onOptionSelected sets the side to -1 and also turns volume paging on.
    if (prefs.isVolumeTurnPage())
      langHint = ResourceUtils.getString(R.string.settings_language_custom);
    else if (prefs.getCurrentIndex() ==  -1)
      langHint = ResourceUtils.getString(R.string.settings_language_system);
    else if (prefs.getCurrentIndex() == 0)
      langHint = ResourceUtils.getString(R.string.settings_language_english);
    else if (prefs.getCurrentIndex() == 1)
      langHint = ResourceUtils.getString(R.string.settings_language_hindi);
    langItem.setHintText(langHint);
    langItem.setClickListener(this);
    
    fontItem = new HintTextItem();
    fontItem.actionId = 1;
    fontItem.setIcons(buttonBackground, iconRightInactive);
    String fontHint = "";
    // The orientation modes here are 1, 2 and 3, but the option menu lists them as 1, 3, 2 (see
    // group 102), so menu position and mode differ.
    if (prefs.getOrientationMode() == 1)
      fontHint = ResourceUtils.getString(R.string.settings_font_default);
    else if (prefs.getOrientationMode() == 2)
      fontHint = ResourceUtils.getString(R.string.settings_font_sans);
    else if (prefs.getOrientationMode() == 3)
      fontHint = ResourceUtils.getString(R.string.settings_font_serif);
    fontItem.setHintText(fontHint);
    fontItem.setItemText(ResourceUtils.getString(R.string.settings_font));
    fontItem.setClickListener(this);
    
    autoPlayItem = new SwitchItemView(prefs.isAutoPlay(), contentView, new SwitchListenerB(this));
    autoPlayItem.actionId = 21;
    autoPlayItem.setItemText(ResourceUtils.getString(R.string.settings_video_autoplay));
    autoPlayItem.setSwitchOn(prefs.isAutoPlay());
    autoPlayItem.setClickListener(this);
    
    autoDownloadItem = new SwitchItemView(prefs.isAutoDownload(), contentView, new SwitchListenerC(this));
    autoDownloadItem.actionId = 29;
    autoDownloadItem.setItemText(ResourceUtils.getString(R.string.settings_auto_download));
    autoDownloadItem.setSwitchOn(prefs.isAutoDownload());
    autoDownloadItem.setClickListener(this);
    
    sizeItem = new SwitchItemView(prefs.isTextPageMode(), contentView, new ReadModeToggleListener(this));
    sizeItem.actionId = 22;
    sizeItem.setItemText(ResourceUtils.getString(R.string.settings_page_zoom));
    sizeItem.setSwitchOn(prefs.isTextPageMode());
    sizeItem.setClickListener(this);
    
    skinItem = new CheckableIconItem(false);
    skinItem.actionId = 7;
    skinItem.setItemText(ResourceUtils.getString(R.string.settings_skin));
    skinItem.setIcons(iconLeftActive, iconLeftInactive);
    skinItem.setClickListener(this);
    
    cacheItem = new HintTextItem();
    cacheItem.actionId = 2;
    cacheItem.setIcons(buttonBackground, iconRightInactive);
    // The hint is the current search engine's name, and group 101 of onOptionSelected changes it.
    String cacheHint = getCurrentSearchEngineName();
    cacheItem.setHintText(cacheHint);
    cacheItem.setItemText(ResourceUtils.getString(R.string.settings_cache));
    cacheItem.setClickListener(this);
    
    fontSizeItem = new HintTextItem();
    fontSizeItem.actionId = 19;
    fontSizeItem.setIcons(buttonBackground, iconRightInactive);
    // A font size outside 0 to 3 leaves the hint unset here; group 106 in onOptionSelected writes
    // the same four texts.
    switch (prefs.getFontSize()) {
    case 0:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_small));
    	break;
    case 1:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_medium));
    	break;
    case 2:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_large));
    	break;
    case 3:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_extra_large));
    	break;
    default:
    	break;
    }
    fontSizeItem.setItemText(ResourceUtils.getString(R.string.settings_font_size));
    fontSizeItem.setClickListener(this);
    
    // The constructor is always given true, but setSwitchOn right below replaces that with the
    // stored zoom-buttons value.
    sizeSwitchItem = new SwitchItemView(true, contentView, new SwitchListenerE(this));
    sizeSwitchItem.actionId = 24;
    sizeSwitchItem.setItemText(ResourceUtils.getString(R.string.settings_zoom_buttons));
    sizeSwitchItem.setSwitchOn(prefs.isZoomButtonsEnabled());
    sizeSwitchItem.setClickListener(this);
    
    imageModeItem = new SwitchItemView(prefs.isImageLoadEnabled(), contentView, new ImageModeToggleListener(this));
    imageModeItem.actionId = 8;
    imageModeItem.setItemText(ResourceUtils.getString(R.string.settings_image_mode));
    imageModeItem.setSwitchOn(prefs.isImageLoadEnabled());
    imageModeItem.setClickListener(this);
    
    pageDialogItem = new SwitchItemView(prefs.isPageDialogEnabled(), contentView, new SwitchListenerG(this));
    pageDialogItem.actionId = 20;
    pageDialogItem.setItemText(ResourceUtils.getString(R.string.settings_page_dialogs));
    pageDialogItem.setSwitchOn(prefs.isPageDialogEnabled());
    pageDialogItem.setClickListener(this);
    
    privacyItem = new IconTextItem();
    privacyItem.actionId = 9;
    privacyItem.setItemText(ResourceUtils.getString(R.string.settings_privacy));
    privacyItem.setIcons(iconRightActive, iconRightPressed);
    privacyItem.setClickListener(this);
    
    modeItem = new HintTextItem();
    modeItem.actionId = 10;
    modeItem.setIcons(buttonBackground, iconRightInactive);
    modeItem.setItemText(ResourceUtils.getString(R.string.settings_home_mode));
    modeItem.setClickListener(this);
    // Only a column count of 3 shows the start-page text; 4, or any other count, shows the blank
    // text. Group 105 stores 3 for position 0 and 4 for position 1.
    String modeHint;
    if (prefs.getColumnCount() == 3)
      modeHint = ResourceUtils.getString(R.string.settings_home_start_page);
    else
      modeHint = ResourceUtils.getString(R.string.settings_home_blank);
    modeItem.setHintText(modeHint);
    
    clearCacheItem = new IconTextItem();
    clearCacheItem.actionId = 11;
    clearCacheItem.setItemText(ResourceUtils.getString(R.string.settings_clear_data));
    clearCacheItem.setIcons(iconRightActive, iconRightPressed);
    clearCacheItem.setClickListener(this);
    
    aboutItem = new IconTextItem();
    aboutItem.actionId = 12;
    aboutItem.setItemText(ResourceUtils.getString(R.string.settings_about));
    aboutItem.setIcons(iconRightActive, iconRightPressed);
    aboutItem.setClickListener(this);
    
    // The item starts checked when the last update check found updates.
    downloadItem = new CheckableIconItem(AppEngine.getInstance().getSettingsStore().getLastTimeSoftUpdateNum() > 0);
    downloadItem.actionId = 13;
    downloadItem.setItemText(ResourceUtils.getString(R.string.settings_download_folder));
    downloadItem.setIcons(iconRightActive, iconRightPressed);
    downloadItem.setClickListener(this);
    
    feedbackItem = new IconTextItem();
    feedbackItem.actionId = 23;
    feedbackItem.setItemText(ResourceUtils.getString(R.string.settings_feedback));
    feedbackItem.setIcons(iconLeftActive, iconLeftInactive);
    feedbackItem.setClickListener(this);
    
    feedbackNewItem = new IconTextItem();
    feedbackNewItem.actionId = 14;
    feedbackNewItem.setItemText(ResourceUtils.getString(R.string.settings_feedback_new));
    feedbackNewItem.setIcons(iconLeftActive, iconLeftInactive);
    feedbackNewItem.setClickListener(this);
    
    // Each row follows one pattern: its first item gets a top margin of itemGap and the top
    // background, and its last item gets a bottom margin of itemHeight, the bottom background and
    // no divider.
    rowFirst = createRowLayout(2);
    screenItem.setLayoutMarginTop(itemGap);
    screenItem.setBackgroundRes(R.drawable.theme_setting_list_top_bkg_pressed);
    rowFirst.addChild(screenItem);
    rowFirst.addChild(langItem);
    rowFirst.addChild(fontItem);
    rowFirst.addChild(nightModeSwitch);
    rowFirst.addChild(autoPlayItem);
    rowFirst.addChild(sizeItem);
    sizeItem.setLayoutMarginBottom(itemHeight);
    sizeItem.setBackgroundRes(R.drawable.theme_setting_list_bottom_bkg_pressed);
    sizeItem.setShowDivider(false);
    mainPanel.getInputBox().addChild(rowFirst);
    
    // rowSkin holds only skinItem, so that single item takes both margins and the full background.
    rowSkin = createRowLayout(2);
    rowSkin.addChild(skinItem);
    skinItem.setLayoutMarginTop(itemGap);
    skinItem.setLayoutMarginBottom(itemHeight);
    skinItem.setBackgroundRes(R.drawable.theme_setting_list_full_bkg_pressed);
    skinItem.setShowDivider(false);
    mainPanel.getInputBox().addChild(rowSkin);
    
    rowMiddle = createRowLayout(2);
    cacheItem.setBackgroundRes(R.drawable.theme_setting_list_top_bkg_pressed);
    rowMiddle.addChild(cacheItem);
    rowMiddle.addChild(fontSizeItem);
    cacheItem.setLayoutMarginTop(itemGap);
    mainPanel.getInputBox().addChild(rowMiddle);
    
    rowLast = createRowLayout(2);
    imageModeItem.setBackgroundRes(R.drawable.theme_setting_list_top_bkg_pressed);
    rowLast.addChild(imageModeItem);
    rowLast.addChild(pageDialogItem);
    rowLast.addChild(autoDownloadItem);
    rowLast.addChild(privacyItem);
    rowLast.addChild(modeItem);
    imageModeItem.setLayoutMarginTop(itemGap);
    modeItem.setLayoutMarginBottom(itemHeight);
    modeItem.setBackgroundRes(R.drawable.theme_setting_list_bottom_bkg_pressed);
    modeItem.setShowDivider(false);
    mainPanel.getInputBox().addChild(rowLast);
    
    // Only this last row is built with argument 1, so only it gets verticalPadding below it.
    rowBottom = createRowLayout(1);
    sizeSwitchItem.setBackgroundRes(R.drawable.theme_setting_list_top_bkg_pressed);
    rowBottom.addChild(sizeSwitchItem);
    rowBottom.addChild(aboutItem);
    rowBottom.addChild(downloadItem);
    rowBottom.addChild(feedbackItem);
    rowBottom.addChild(feedbackNewItem);
    sizeSwitchItem.setLayoutMarginTop(itemGap);
    feedbackNewItem.setLayoutMarginBottom(itemHeight);
    feedbackNewItem.setBackgroundRes(R.drawable.theme_setting_list_bottom_bkg_pressed);
    feedbackNewItem.setShowDivider(false);
    mainPanel.getInputBox().addChild(rowBottom);
  }
  
  final void showClearCacheDialog() {
    Context context = AppEngine.getInstance().getActivity();
    // The confirm text goes with the green style and the cancel text with the grey one.
    ActionDialog dialog = new ActionDialog(context, null, ResourceUtils.getString(R.string.settings_reset_confirm), ButtonStyle.GREEN, ResourceUtils.getString(R.string.button_cancel_text), ButtonStyle.GREY);
    Drawable image = ResourceUtils.getDrawable(R.drawable.setting_default_browser_clear);
    ImageControl imageCtrl = new ImageControl();
    imageCtrl.setDrawable(image);
    // The image is sized to its intrinsic dimensions; the button listener also receives this
    // dialog.
    imageCtrl.setSize(image.getIntrinsicWidth(), image.getIntrinsicHeight());
    dialog.addContentItem(imageCtrl);
    dialog.setButtonListener(new ClearDefaultsClickListener(this, dialog));
    dialog.setOnDismissListener(dismissListener);
    dialog.show();
  }
  
  final void showPermissionDialog() {
    Context context = AppEngine.getInstance().getActivity();
    ActionDialog dialog = new ActionDialog(context, 
                      ResourceUtils.getString(R.string.permission_dialog_title), 
                      ResourceUtils.getString(R.string.permission_dialog_message), 
                      ButtonStyle.GREEN, null, null);
    Drawable image;
    // SDK levels below 16 get one illustration and 16 or above the other; the second button label
    // and style are null, leaving only the green one.
    if (DeviceInfo.getSdkVersion() < 16)
      image = ResourceUtils.getDrawable(R.drawable.setting_default_browser);
    else
      image = ResourceUtils.getDrawable(R.drawable.setting_default_browser_41);
    ImageControl imageCtrl = new ImageControl();
    imageCtrl.setDrawable(image);
    imageCtrl.setSize(image.getIntrinsicWidth(), image.getIntrinsicHeight());
    dialog.addContentItem(imageCtrl);
    dialog.setButtonListener(new PermissionClickListener(this, dialog));
    dialog.setOnDismissListener(dismissListener);
    dialog.show();
  }
  
  public SkinWindow getSkinPage()
  {
    return skinPage;
  }

public void switchSubView(int page, int skinType, int skinIndex)
{
  // Closes this dialog if it is showing, then looks up dialog 108 through the page manager and
  // edits that instance's stack and content. Pages other than 1 and 3 change nothing before the
  // refresh and reshow at the end.
  if (isShowing()) {
    AppEngine.getInstance().getPageManager().closePageById(getDialogId());
  }
  SettingsPage settingPage = (SettingsPage)AppEngine.getInstance().getPageManager().getDialogById(108);
  switch (page) {
  default:
    break;
  case 1:
    StatsReporter.getInstance().report("\u76ae\u80a4\u9009\u62e9\u754c\u9762");
    // The skin window is created only when none exists yet; later calls reuse it. A skinType of 0
    // opens the skin page without selecting one.
    if (settingPage.skinView == null) {
      skinPage = new SkinWindow(contentView);
      skinView = skinPage.getRootView();
      skinPage.startRefresh();
    }
    // Adding the sub-page and removing mainPanel keeps the size the same: a stack of only
    // mainPanel has size 1 before and after, so back handling still sees the root.
    settingPage.pageStack.add(settingPage.skinView);
    settingPage.pageStack.remove(settingPage.mainPanel);
    settingPage.contentView.addControl(settingPage.skinView);
    settingPage.contentView.removeControl(settingPage.mainPanel);
    skinItem.setNewFlag(false);
    if (skinType != 0) {
    	int skinPageIndex = skinIndex;
      // An index of -1 is mapped to 1000 before being passed to selectPage.
      if (skinIndex == -1)
        skinPageIndex = 1000;
      skinPage.selectPage(skinPageIndex, skinType);
    }
    break;
  case 3:
    // The about content is built only on the first call and reused after that.
    if (settingPage.secondarySkinView == null) {
      aboutPage = new AboutPage();
      secondarySkinView = aboutPage.getContent();
      secondarySkinView.setOutOfFlow(true);
    }
    settingPage.pageStack.add(settingPage.secondarySkinView);
    settingPage.pageStack.remove(settingPage.mainPanel);
    settingPage.contentView.addControl(settingPage.secondarySkinView);
    settingPage.contentView.removeControl(settingPage.mainPanel);
    break;
  }
  if (settingPage != null) {
    // Hints and switches are re-derived, saved state and callback are cleared, and the dialog is
    // shown again.
    settingPage.refreshItems();
    settingPage.setSavedState((Bundle)null);
    settingPage.setCallback((DialogCallback)null);
    settingPage.showDialog();
  }
}

  public void postMessage(int message, Object data)
  {
    // The message is handled later on uiHandler's thread, not during this call.
    uiHandler.obtainMessage(message, data).sendToTarget();
  }

  @Override
  public void setSavedState(Bundle savedState)
  {
    super.setSavedState(savedState);
  }

  public boolean unregisterListener()
  {
    // Always returns true. dismiss calls it last, so closing the page also removes settingListener
    // from the registry.
    AppEngine.getInstance().getPageManager().closePageById(108);
    AppEngine.getInstance().getListenerRegistry().removeListener(settingListener);
    return true;
  }

  @Override
  public void updateDisplaySize(int width, int height)
  {
    super.updateDisplaySize(width, height);
    // Any open option menu is dismissed when the display size changes.
    dismissAllDialogs();
  }

  @Override
  public void onBeforeClose()
  {
    super.onBeforeClose();
  }

  public void showDelayed(int message)
  {
    // Posts a PulseAnimRunnable carrying the message after a fixed 500 ms, on the calling thread's
    // looper.
    new Handler().postDelayed(new PulseAnimRunnable(this, message), 500L);
  }

  @Override
  public void onOptionSelected(int groupId, int position)
  {
    // groupId is the id each OptionMenuDialog received in onClick, and position is the chosen row;
    // unknown groups still reach layoutControls at the end.
    StatCollector counter = EngineManager.getInstance().getStatCollector();
    switch (groupId) {
    default:
      break;
    case 101:
      // The position indexes the engine array directly, so menu rows need the order of getEngines;
      // what is stored is the engine's type id, not the position.
      SearchEngine engines[] = AppEngine.getInstance().getSearchEngineManager().getEngines();
      settingStore.setSearchEngine(0, engines[position].getSearchTypeId());
      refreshItems();
      counter.countBehavior(139);
      counter.setBehaviorCount(7301, position);
      break;
    case 102:
      // Menu rows map to modes 1, 3 and 2, and the recorded stat value is the mode minus one; row
      // 1, for example, sets mode 3 and records 2.
      switch (position) {
      case 0:
        AppEngine.getInstance().getOrientationManager().setOrientationMode(1);
        counter.setBehaviorCount(241, 0);
        break;
      case 1:
        AppEngine.getInstance().getOrientationManager().setOrientationMode(3);
        counter.setBehaviorCount(241, 2);
        break;
      case 2:
        AppEngine.getInstance().getOrientationManager().setOrientationMode(2);
        counter.setBehaviorCount(241, 1);
        break;
      default:
      }
      refreshItems();
      break;
    case 103:
      // The row position is passed as the new display mode and the stored offset as the old one;
      // rows 0 and 1 record stat values 1 and 0, while rows 2 and 3 record 2 and 3.
      switch (position) {
        case 0:
        	// The display mode moves from the stored one to the chosen one.
        	AppEngine.getInstance().getDisplayModeManager().applyMode(prefs.getLastPageOffset(), 0, false);
        	counter.setBehaviorCount(243, 1);
        	break;
        case 1:
        	AppEngine.getInstance().getDisplayModeManager().applyMode(prefs.getLastPageOffset(), 1, false);
        	counter.setBehaviorCount(243, 0);
        	break;
        case 2:
        	AppEngine.getInstance().getDisplayModeManager().applyMode(prefs.getLastPageOffset(), 2, false);
        	counter.setBehaviorCount(243, 2);
        	break;
        case 3:
        	AppEngine.getInstance().getDisplayModeManager().applyMode(prefs.getLastPageOffset(), 3, false);
        	counter.setBehaviorCount(243, 3);
        	break;
      }
      refreshItems();
      break;
    case 104:
      // Rows 0 and 1 store index 0 and 1, row 2 stores -1, and row 3 stores -1 with volume paging
      // on; every other row turns volume paging off, which the language hint checks first.
      switch (position) {
        case 0:
        	prefs.setVolumeTurnPage(false);
        	prefs.setCurrentIndex(0);
        	counter.setBehaviorCount(242, 1);
        	break;
        case 1:
        	prefs.setVolumeTurnPage(false);
        	prefs.setCurrentIndex(1);
        	counter.setBehaviorCount(242, 2);
        	break;
        case 2:
        	prefs.setVolumeTurnPage(false);
        	prefs.setCurrentIndex(-1);
        	counter.setBehaviorCount(242, 0);
        	break;
        case 3:
        	prefs.setVolumeTurnPage(true);
        	prefs.setCurrentIndex(-1);
        	counter.setBehaviorCount(242, 3);
        	break;
      }
      // The bar is rebuilt for the new choice, as the page-turning dialog does.
      AppEngine.getInstance().getNavBar().setNeedUpdate(true);
      AppEngine.getInstance().getNavBar().update();
      refreshItems();
      break;
    case 105:
      // Positions other than 0 and 1 change nothing, yet still refresh and get counted with their
      // position.
      switch (position) {
        case 0:
        	prefs.setColumnCount(3);
        	break;
        case 1:
        	prefs.setColumnCount(4);
        	break;
      }
      refreshItems();
      counter.setBehaviorCount(332, position);
      break;
    case 106:
      // This group sets the font-size hint directly instead of calling refreshItems, then has the
      // engine apply the size; an unknown position still triggers applyFontSize and the stat.
      switch (position) {
        case 0:
        	prefs.setFontSize(0);
        fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_small));
        break;
        case 1:
            prefs.setFontSize(1);
            fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_medium));
            break;
        case 2:
            prefs.setFontSize(2);
            fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_large));
            break;
        case 3:
            prefs.setFontSize(3);
            fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_extra_large));
            break;    
      }
      AppEngine.getInstance().applyFontSize();
      counter.setBehaviorCount(7101, position);
    }

    // Controls are laid out again after every group, including unknown ones.
    contentView.layoutControls();
  }

  // Only the last created dialog decides the result.
  public boolean isAnyDialogShowing()
  {
    // Each non-null dialog overwrites the result in turn, so the last non-null one in this order
    // wins: if fontDialog is showing but fontSizeDialog exists and is hidden, the result is false.
    boolean result = false;
    if (fontDialog != null)
      result = fontDialog.isShowing();
    if (pageDialog != null) 
      result = pageDialog.isShowing();
    if (screenDialog != null) 
      result = screenDialog.isShowing();
    if (langDialog != null)
      result = langDialog.isShowing();
    if (modeDialog != null) 
      result = modeDialog.isShowing();
    if (fontSizeDialog != null)
      result = fontSizeDialog.isShowing();
    return result;
  }

  public void refreshSkin() {
	    // The skin index comes from the settings store; skinPage is only updated once a click or
	    // switchSubView has created it.
	    int skinId = AppEngine.getInstance().getSettingsStore().getSkinIndex();
	    if (skinPage != null) {
	      skinPage.applySkin(skinId);
	    }
	    if (mainPanel != null) {
	      mainPanel.onSkinChanged(skinId);
	      mainPanel.applyTheme();
	    }
	    // Rows get the same resource set again so they show the current skin's drawable; rows are
	    // null-checked here, but refreshIcons below is not.
	    if (rowFirst != null)
	    	rowFirst.setBackgroundRes(R.drawable.theme_setting_block_bkg_normal);
	    if (rowSkin != null)
	    	rowSkin.setBackgroundRes(R.drawable.theme_setting_block_bkg_normal);
	    if (rowMiddle != null)
	    	rowMiddle.setBackgroundRes(R.drawable.theme_setting_block_bkg_normal);
	    if (rowLast != null)
	    	rowLast.setBackgroundRes(R.drawable.theme_setting_block_bkg_normal);
	    if (rowBottom != null)
	    	rowBottom.setBackgroundRes(R.drawable.theme_setting_block_bkg_normal);
	    refreshIcons();
	  }

  public void setTitleIndex(int index)
  {
    // Forwards the index straight to mainPanel's input limit.
    mainPanel.setInputLimit(index);
  }

  public void showOverlay() {
    // Mirrors the back key: while closing it does nothing, at the root it closes this dialog
    // through the page manager, and on a sub-page it pops the top page.
    if (!closing)
      if (pageStack.size() == 1) {
        AppEngine.getInstance().getPageManager().closePageById(getDialogId());
      }else{
          handleBackPress();
      }
  }

  @Override
  public void dismiss() {
    // The activity's clear listener is dropped before the base dismiss runs.
    AppEngine.getInstance().getActivity().setClearListener(null);
    super.dismiss();
    // Runs after super.dismiss. The content is released, and the current skin view
    // cleared, only when it still has children.
    if ((skinPage != null) && (skinPage.getRootView() != null) && (skinPage.getRootView().getChildCount() > 0)) {
      skinPage.getRootView().release();
      AppEngine.getInstance().getSkinManager().setCurrentView((SkinHost)null);
    }
    // Closes page 108 through the page manager and removes settingListener.
    unregisterListener();
  }

  public void closeSettingsDelayed()
  {
    // closing is set and touch disabled first so no further input is taken during the 100 ms
    // before PopPageRunnable runs.
    closing = true;
    contentView.setTouchEnabled(false);
    new Handler().postDelayed(new PopPageRunnable(this), 100L);
  }

  public void dismissDelayed()
  {
    // Callers push the new page onto pageStack before calling this; PushPageRunnable then runs
    // after 100 ms with touch off and closing set meanwhile.
    closing = true;
    contentView.setTouchEnabled(false);
    new Handler().postDelayed(new PushPageRunnable(this), 100L);
  }

  public void refreshItems() {
    // Re-derives every switch and hint with the same rules as buildItems, so it can follow any
    // stored change; skinItem, downloadItem and the plain icon items are left as they are.
    nightModeSwitch.setSwitchOn(prefs.isNightMode());
    String screenHint = "";
    if (prefs.getLastPageOffset() == -1)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_system);
    else if (prefs.getLastPageOffset() == 0)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_low);
    else if (prefs.getLastPageOffset() == 1)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_system);
    else if (prefs.getLastPageOffset() == 2)
      screenHint = ResourceUtils.getString(R.string.settings_brightness_medium);
    else if (prefs.getLastPageOffset() == 3) {
      screenHint = ResourceUtils.getString(R.string.settings_brightness_high);
    }
    screenItem.setHintText(screenHint);

    String langHint = "";
    if (prefs.isVolumeTurnPage())
      langHint = ResourceUtils.getString(R.string.settings_language_custom);
    else if (prefs.getCurrentIndex() == -1)
      langHint = ResourceUtils.getString(R.string.settings_language_system);
    else if (prefs.getCurrentIndex() == 0)
      langHint = ResourceUtils.getString(R.string.settings_language_english);
    else if (prefs.getCurrentIndex() == 1) {
      langHint = ResourceUtils.getString(R.string.settings_language_hindi);
    }
    langItem.setHintText(langHint);

    String fontHint = "";
    if (prefs.getOrientationMode() == 1)
      fontHint = ResourceUtils.getString(R.string.settings_font_default);
    else if (prefs.getOrientationMode() == 2)
      fontHint = ResourceUtils.getString(R.string.settings_font_sans);
    else if (prefs.getOrientationMode() == 3) {
      fontHint = ResourceUtils.getString(R.string.settings_font_serif);
    }
    fontItem.setHintText(fontHint);

    autoPlayItem.setSwitchOn(prefs.isAutoPlay());
    sizeItem.setSwitchOn(prefs.isTextPageMode());

    // The engine name is looked up again, so a choice made in group 101 shows here.
    String cacheHint = getCurrentSearchEngineName();
    cacheItem.setHintText(cacheHint);
    
    // A font size outside 0 to 3 keeps whatever hint was shown before.
    switch (prefs.getFontSize()) {
    case 0:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_small));
    	break;
    case 1:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_medium));
  	    break;
    case 2:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_large));
  	    break;
    case 3:
    	fontSizeItem.setHintText(ResourceUtils.getString(R.string.font_size_extra_large));
  	    break;
    default:
  	    break;
    }
    
    imageModeItem.setSwitchOn(prefs.isImageLoadEnabled());
    pageDialogItem.setSwitchOn(prefs.isPageDialogEnabled());
    sizeSwitchItem.setSwitchOn(prefs.isZoomButtonsEnabled());
    String modeHint;
    if (prefs.getColumnCount() == 3)
      modeHint = ResourceUtils.getString(R.string.settings_home_start_page);
    else
      modeHint = ResourceUtils.getString(R.string.settings_home_blank);
    modeItem.setHintText(modeHint);

    autoDownloadItem.setSwitchOn(prefs.isAutoDownload());
  }

  public void dismissAllDialogs()
  {
    // Dismisses every option menu created so far; menus never opened are null and skipped.
    if (fontDialog != null)
      fontDialog.dismiss();
    if (pageDialog != null)
      pageDialog.dismiss();
    if (screenDialog != null)
      screenDialog.dismiss();
    if (langDialog != null)
      langDialog.dismiss();
    if (modeDialog != null)
      modeDialog.dismiss();
    if (fontSizeDialog != null)
      fontSizeDialog.dismiss();
  }

  @Override
  public void onClick(ClickableControl clickedControl)
  {
    // Switch items only refresh their toggle. Hint items open their menu, which is bound to the
    // item and to a group id that comes back in onOptionSelected.
    switch (clickedControl.actionId) {
    case 0:
        nightModeSwitch.refreshToggle();
    	break;
    case 2:
      // Created on the first click, then kept and reused; showForItem receives the same actionId
      // that selected this case.
      if (fontDialog == null) {
        fontDialog = new OptionMenuDialog(AppEngine.getInstance().getActivity(), cacheItem, 101);
        fontDialog.setListener(this);
      }
      fontDialog.showForItem(2);
      break;
    case 1:
      if (pageDialog == null) {
        pageDialog = new OptionMenuDialog(AppEngine.getInstance().getActivity(), fontItem, 102);
        pageDialog.setListener(this);
      }
      pageDialog.showForItem(1);
      break;
    case 3:
      if (screenDialog == null) {
        screenDialog = new OptionMenuDialog(AppEngine.getInstance().getActivity(), screenItem, 103);
        screenDialog.setListener(this);
      }
      screenDialog.showForItem(3);
      break;
    case 4:
      if (langDialog == null) {
        langDialog = new OptionMenuDialog(AppEngine.getInstance().getActivity(), langItem, 104);
        langDialog.setListener(this);
      }
      langDialog.showForItem(4);
      break;
    case 10:
      if (modeDialog == null) {
        modeDialog = new OptionMenuDialog(AppEngine.getInstance().getActivity(), modeItem, 105);
        modeDialog.setListener(this);
      }
      modeDialog.showForItem(10);
      break;
    case 19:
      if (fontSizeDialog == null) {
        fontSizeDialog = new OptionMenuDialog(AppEngine.getInstance().getActivity(), fontSizeItem, 106);
        fontSizeDialog.setListener(this);
      }
      fontSizeDialog.showForItem(19);
      break;
    case 7:
        // The skin window and its view are built on the first click only, which also clears the
        // new-version flag and sets flagFromSkin; every click pushes skinView again and shows it
        // through dismissDelayed.
        if (skinPage == null) {
            skinPage = new SkinWindow(contentView);
            skinView = skinPage.getRootView();
            skinView.setOutOfFlow(true);
            AppEngine.getInstance().getSettingsStore().setSkinNewVersion41(false);
            skinItem.setNewFlag(false);
            flagFromSkin = true;
        }
        AppEngine.getInstance().getSkinManager().setCurrentView(skinView);
        flagSkinChanged = true;
        pageStack.add(skinView);
        dismissDelayed();
        StatsReporter.getInstance().report("\u76ae\u80a4\u9009\u62e9\u754c\u9762");
        EngineManager.getInstance().getStatCollector().countBehavior(329);
        break;
    case 14:{
    	AppEngine.getInstance().openUrl(ResourceUtils.getString(R.string.feedback_url),(byte)13, 1);
    	EngineManager.getInstance().getStatCollector().countBehavior(490);
    }
    	break;
    case 8:
      imageModeItem.refreshToggle();
      break;
    case 29:
    	autoDownloadItem.refreshToggle();
    	break;
    case 9:
      // The current privacy preferences are copied into the flag fields first, and each check box
      // starts from one of them.
      flagBrowsing = prefs.isPrivacyBrowsing();
      flagNoImage = prefs.isPrivacyNoImage();
      flagNotify = prefs.isPrivacyNotify();
      flagSafe = prefs.isPrivacySafe();
      flagPrivate = prefs.isPrivacyPrivate();
      flagWifi = prefs.isPrivacyWifi();
      DialogBuilder builder =  new DialogBuilder(AppEngine.getInstance().getActivity());
       
      builder.setCaptionRes(R.string.settings_privacy);
      builder.setTitleRes(R.string.privacy_clear_button,ButtonStyle.RED);
      builder.setMessageResOnly(R.string.button_cancel_text);
      
      ActionDialog dialog =builder.build();
      CheckBoxControl[] checkBoxControls = dialog.addTwoCheckBoxes(flagBrowsing, ResourceUtils.getString(R.string.privacy_clear_cookies),
                                    flagNoImage, ResourceUtils.getString(R.string.privacy_clear_images));
      CheckBoxControl checkBnCookie = checkBoxControls[0];
      checkBnCookie.setCheckListener(new PrivacyCheckA(this));
      CheckBoxControl checkBnImage = checkBoxControls[1];
      checkBnImage.setCheckListener(new PrivacyCheckB(this));
      checkBoxControls = dialog.addTwoCheckBoxes(flagWifi, ResourceUtils.getString(R.string.privacy_clear_wifi),
        flagNotify, ResourceUtils.getString(R.string.privacy_clear_notifications));
      CheckBoxControl checkBnUwifi = checkBoxControls[0];
      checkBnUwifi.setCheckListener(new PrivacyCheckC(this));
      CheckBoxControl checkBnIptts = checkBoxControls[1];
      checkBnIptts.setCheckListener(new PrivacyCheckD(this));
      checkBoxControls = dialog.addTwoCheckBoxes(flagSafe, ResourceUtils.getString(R.string.privacy_clear_permissions),
        flagPrivate, ResourceUtils.getString(R.string.privacy_clear_private));
      CheckBoxControl checkBnIperm = checkBoxControls[0];
      checkBnIperm.setCheckListener(new PrivacyCheckE(this));
      CheckBoxControl checkBnCloud = checkBoxControls[1];
      checkBnCloud.setCheckListener(new PrivacyCheckF(this));
      // The final click listener receives all six boxes and the dialog, in an order that differs
      // from the order the boxes were added.
      dialog.setClickListener(new ClearCacheClickListener(this, checkBnCookie, checkBnImage, checkBnIptts, 
    		  				checkBnIperm, checkBnCloud, checkBnUwifi, dialog));
      dialog.show();
      break;
    case 23:
        // Unlike page 3 of switchSubView, this builds a new AboutPage on every click and replaces
        // secondarySkinView before pushing it and showing it with dismissDelayed.
        aboutPage = new AboutPage();
        secondarySkinView = aboutPage.getContent();
        secondarySkinView.setOutOfFlow(true);
        AppEngine.getInstance().getSkinManager().setCurrentView(secondarySkinView);
        pageStack.add(secondarySkinView);
        dismissDelayed();
        EngineManager.getInstance().getStatCollector().countBehavior(488);
    	break;
    case 12:
      // This dialog has no caption, an OK title in red style, the cancel text as its message
      // resource and the about text as subtext, and ResetSettingsClickListener handles it.
      builder = new DialogBuilder(AppEngine.getInstance().getActivity());
      builder.setCaption((String)null);
      builder.setTitleRes(R.string.button_ok_text, ButtonStyle.RED);
      builder.setMessageResOnly(R.string.button_cancel_text);
      builder.setListener(new ResetSettingsClickListener(this));
      builder.setSubtextRes(R.string.about_message);
      builder.build().show();
      EngineManager.getInstance().getStatCollector().countBehavior(334);
      break;
    case 13:
      // Hands off to the update manager and counts the click.
      EngineManager.getInstance().getUpdateManager().showUpdateProgress();
      EngineManager.getInstance().getStatCollector().countBehavior(487);
      break;
    // Action 28 is accepted and ignored.
    case 28:
    	break;
    case 21:
      autoPlayItem.refreshToggle();
      break;
    case 22:
      sizeItem.refreshToggle();
      break;
    case 24:
      sizeSwitchItem.refreshToggle();
      break;
    case 20:
      pageDialogItem.refreshToggle();
      break;
    default:
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = true;
    // While closing, the back key is consumed without action; at the
    // root page it goes to the base class, otherwise it pops a page.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!closing)
        if (pageStack.size() == 1)
          result = super.onKeyDown(keyCode, event);
        else
          result = handleBackPress();
    }
    else
      result = super.onKeyDown(keyCode, event);
    return result;
  }
  
  /**
   * Set together with the other field initializers, before the constructor body, so initViews can
   * register it; unregisterListener removes it again.
   */
  private Completable settingListener = new SettingListener(this);
  
  @Override
  protected void onStart() {
    super.onStart();
  }
  
  @Override
  protected void onStop() {
    super.onStop();
  }
}
