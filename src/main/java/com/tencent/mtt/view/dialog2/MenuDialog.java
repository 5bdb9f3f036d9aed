/*
 * Runs a single menu dialog anchored at the bottom, plus a second dialog of toolbar height that
 * briefly shows a snapshot of the current page. show() sets the background, installs a
 * MenuDismissListener and shows the menu. Dialog.show then runs onStart, which rebuilds the items,
 * updates them from settings and the current page, adds plugin slots while pluginsLoaded is false,
 * and either refreshes or shows the panel. captureAndShow draws the page into a reused bitmap,
 * shows it and posts MSG_BEFORE_DISMISS for 400 ms later. Clicks reach onClick keyed by actionId.
 */
package com.tencent.mtt.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.plugin.PluginConfig;
import com.tencent.mtt.plugin.PluginManager;
import com.tencent.mtt.plugin.grid.ItemCache;
import com.tencent.mtt.plugin.grid.PluginMenuItem;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qube.browser.BrowserPrefs;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends ManagedDialog implements
		DialogInterface.OnDismissListener, ClickListener {
	/** 操作标识码 */
	static final int MSG_BEFORE_DISMISS = 100;
	/**
	 * Posted with a 50 ms delay by showAnimated; MenuHandler answers it with finishAndResume.
	 */
	static final int MSG_AFTER_SHOW = 101;
	/**
	 * Posted without delay by toggleNightMode; MenuHandler then flips night mode in settings and
	 * in the page manager.
	 */
	static final int MSG_CON_NM = 102;

	/**
	 * Set to 4 by the constructor and on every onStart; getStateCode reads it.
	 */
	public static int stateCode;

	/**
	 * Created lazily by getInstance and never cleared here, so hasInstance stays true once it has
	 * been created.
	 */
	private static MenuDialog instance = null;

	private static boolean firstRun = true;

	/**
	 * Set by show and showAnimated, cleared by MenuHandler on MSG_BEFORE_DISMISS; isShownOnce
	 * reports it.
	 */
	static boolean shown = false;

	/**
	 * Static, so only the first onStart adds plugin slots; setPluginsLoaded(false) makes the next
	 * onStart add them again.
	 */
	private static boolean pluginsLoaded = false;

	/**
	 * Snapshot dialog built by initDialog; its only content is imageView.
	 */
	Dialog dialog;

	ImageView imageView;

	/**
	 * Screen-sized snapshot, reused across shows until releaseBitmap recycles it and sets the
	 * field to null.
	 */
	private Bitmap bitmap;

	protected MenuPanel menuView;

	private TextControl historyItem;

	private TextControl downloadItem;

	private TextControl nightModeItem;

	private TextControl pluginGroupItem;

	private ImageControl hintItem;

	private TextControl titleItem;

	private TextControl flipItem;

	/**
	 * Target icon size for scaleBitmap, read once when the class loads.
	 */
	private static int imageWidth = ResourceUtils.getDimen(R.dimen.snpashot_width);

	private static int imageHeight = ResourceUtils.getDimen(R.dimen.snpashot_height);

	/**
	 * Set by MenuShowListener; the next onStart calls refresh and clears it.
	 */
	boolean pendingRefresh = false;

	/**
	 * When false, dispatchTouchEvent consumes every touch without delivering it.
	 */
	private boolean touchable = true;

	/**
	 * Creates the instance with the engine's context on the first call; later calls return the
	 * same object.
	 */
	public static MenuDialog getInstance() {

		if (instance == null) {
			instance = new MenuDialog(AppEngine.getInstance().getContext());
			
		}
		return instance;
	}

	/**
	 * Registered with the listener registry on each onStart; on completion it sets pendingRefresh.
	 */
	private Completable nightModeListener = new MenuShowListener(this);

	private Handler handler = new MenuHandler(this);

	/**
	 * Places the panel in the window at the bottom-left, raised from the bottom edge by the
	 * info_toolbar_height dimension.
	 */
	private void setup(Context context) {


		menuView = new MenuPanel(context, this);
		menuView.reset();
		setContentView(menuView);
		setGravity(Gravity.LEFT | Gravity.BOTTOM);

		setOffsetY(ResourceUtils.getDimen(R.dimen.info_toolbar_height));

		Drawable menuBcg = ResourceUtils.getDrawable(R.drawable.menu_bcg);
		setMenuBackground(menuBcg);

		// show() later replaces this listener with a MenuDismissListener.
		setOnDismissListener(this);

	}

	private void setHint(UiComponent item) {
		item.setMargins(
				0,
				ResourceUtils.getDimension(R.dimen.x5_menu_icon_width),
				ResourceUtils.getDimension(R.dimen.x5_menu_icon_height),
				0);

	}

	private MenuDialog(Context context) {
		super(context, R.style.PopupDialog);

		stateCode = 4;
		// requestWindowFeature has to come before any content is set, so it runs before setup,
		// which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setWindowAnimations(0);
		// Lets touches outside the menu window go to the windows behind it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		initDialog();
		setCanceledOnTouchOutside(true);

		setup(context);
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	public static boolean isShownOnce() {
		return shown;
	}

	/**
	 * Passing false makes the next onStart add the plugin slots again.
	 */
	public static void setPluginsLoaded(boolean pluginsLoaded) {
		MenuDialog.pluginsLoaded = pluginsLoaded;
	}

	/**
	 * 截取当前页面快照并显示在底部对话框中
	 */
	private void captureAndShow(int type) {

		// The bitmap is allocated only once. ARGB_8888 takes four bytes per pixel, so a 480 by 800
		// screen needs 1,536,000 bytes. On OutOfMemoryError a toast is shown and the snapshot is
		// skipped.
		if (bitmap == null) {
			try {
				bitmap = Bitmap.createBitmap(AppEngine.getInstance().getScreenWidth(),AppEngine.getInstance().getScreenHeight(),
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError oome) {
				oome.printStackTrace();
				ToastUtils.show(R.string.oom, 0);
			}

		}
		if (bitmap != null) {
			// Draws the current page's background and content across the full bitmap before
			// handing it to the image view.
			AppEngine.getInstance().getPageManager().getPageView().drawBackgroundAndContent(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());

	

			imageView.setImageBitmap(bitmap);

			// If showing the snapshot dialog fails, the error is printed and ignored.
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Posted even when no snapshot could be made, so touch is re-enabled and the shown flag is
		// cleared 400 ms later in either case.
		Message msg = new Message();
		msg.what = MSG_BEFORE_DISMISS;
		handler.sendMessageDelayed(msg, 400);
	
	}

	/**
	 * Rebuilds the menu from scratch: drops the hint badge, reapplies the background, recreates
	 * and updates every item, then resets and shows the panel.
	 */
	private void refresh() {
		if (hintItem != null) {
			hintItem.release();
			hintItem = null;
		}
		Drawable menuBcg = ResourceUtils.getDrawable(R.drawable.menu_bcg);
		setMenuBackground(menuBcg);
		if (menuView != null) {
			menuView.clearItems();
		}
		buildItems();
		updateItems();
		menuView.reset();
		menuView.show();
	}

	/**
	 * Each configureItem call appends to the panel, so the order of creation is the order of
	 * display. The night-mode entry uses id 301 in day mode and 300 in night mode. The flip entry
	 * uses 304 when click-back is on and 303 otherwise. onClick handles each pair in one case.
	 */
	private void buildItems() {
		titleItem = ControlFactory
				.createItem(100);
		configureItem(titleItem);
		titleItem.setTextSize(ResourceUtils.getDimension(R.dimen.menu_mtt));
		downloadItem = ControlFactory
				.createItem(106);
		configureItem(downloadItem);
		historyItem = ControlFactory
				.createItem(302);
		configureItem(historyItem);
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			nightModeItem = ControlFactory
					.createItem(301);
			configureItem(nightModeItem);
		} else {
			nightModeItem = ControlFactory
					.createItem(300);
			configureItem(nightModeItem);
		}
		pluginGroupItem = ControlFactory
				.createItem(400);
		configureItem(pluginGroupItem);

		TextControl settingsPanel = ControlFactory
				.createItem(200);
		configureItem(settingsPanel);

		if (AppEngine.getInstance().getSettings().isClickBack()) {
			flipItem = ControlFactory
					.createItem(304);
			configureItem(flipItem);
		} else {
			flipItem = ControlFactory
					.createItem(303);
			configureItem(flipItem);
		}

		/* 退出 */
		TextControl exitPanel = ControlFactory
				.createItem(401);
		configureItem(exitPanel);

	}

	/**
	 * Fills up to eight tool slots. The first min(n, 7) slots take the featured plugins whose
	 * scroll offset is 1, and the rest take default items. With 3 such plugins that gives 3
	 * plugins plus 5 defaults; with 10 it gives 7 plus 1. A plugin whose cached item is null adds
	 * nothing, leaving fewer slots.
	 */
	private void loadPlugins() {
		PluginManager pluginManager = AppEngine.getInstance().getPluginEngine().getPluginManager();   
		// Tools stay paused until resetMenu calls resumeTools.
		menuView.pauseTools();
		List<PluginConfig> menuConfigs = pluginManager.getFeaturedRecords();
		List<PluginConfig> outerConfigs = new ArrayList<PluginConfig>();
		for (PluginConfig cfg : menuConfigs) {
			if (cfg.getScrollOffset() == 1) {
				outerConfigs.add(cfg);
			}
		}
		int numConfigs = outerConfigs.size();

		// 固定8个位置，最多7个插件，其余用默认项填充
		for (int i = 0; i < 8; i++) {
			if (i < Math.min(numConfigs, 7)) {
				PluginMenuItem item;
				IconItem profile = pluginManager.toPluginProfile(outerConfigs
						.get(i));
				item = ItemCache.getInstance().getItem(profile);
				if (item != null) {
					item.setMode(PluginMenuItem.MODE_DEFAULT);
					configurePluginItem(item);
				}
			} else {
				PluginMenuItem defaultItem = ItemCache.createDefaultItem();
				configurePluginItem(defaultItem);
			}
		}
	}

	/**
	 * Gives window focus back to the current page when it is a TabPageView, then dismisses the
	 * menu. Called for MSG_AFTER_SHOW and by dismissWithCleanup.
	 */
	final void finishAndResume() {
		/* 获取Core */
		BrowserCore core = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.getCurrentView();

		if (core instanceof TabPageView) {
			TabPageView pageView = (TabPageView) core;
			pageView.onWindowFocusChanged(true);
		}
		dismiss();
	}

	@SuppressWarnings("deprecation")
	private void initDialog() {
		// Built on the activity, anchored at the bottom with no vertical offset, as wide as the
		// screen and as tall as the toolbar dimension.
		dialog = new BaseDialog(AppEngine.getInstance().getActivity(), R.style.AnimationDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = AppEngine.getInstance().getScreenWidth();

		layoutParams.height = ResourceUtils.getDimen(R.dimen.info_toolbar_height);

		layoutParams.y = 0;
		// The image view is created once and kept across shows.
		if (imageView == null) {
			imageView = new ImageView(AppEngine.getInstance().getContext());

		}
		dialog.setContentView(imageView);

		dialog.getWindow().setWindowAnimations(0);
	}

	/**
	 * Only queues MSG_CON_NM; MenuHandler flips the setting when it handles the message.
	 */
	private void toggleNightMode() {

		Message msg = new Message();
		msg.what = MSG_CON_NM;
		handler.sendMessage(msg);
	}

	/**
	 * Detaches the bitmap from the image view before recycling it, so the view never draws a
	 * recycled bitmap. A second call with nothing left to release does nothing.
	 */
	final void releaseBitmap() {
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	
	public int getStateCode() {
		return MenuDialog.stateCode;
	}

	/**
	 * Returns a null or recycled bitmap unchanged and returns the same object when it already
	 * measures imageWidth by imageHeight. Otherwise it returns a new filtered copy at that size.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
		} else if (bitmap.getWidth() != imageWidth
				|| bitmap.getHeight() != imageHeight) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
					imageHeight, true);
			bitmap = scaledBitmap;
		}
		return bitmap;
	}

	public Drawable getContentDrawable() {

		return menuView.relayoutIfSizeChanged();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	/**
	 * 设置Menu背景
	 * 
	 * @param bkg
	 */
	public void setMenuBackground(Drawable bkg) {
		if (menuView != null) {
			menuView.setBackdropDrawable(bkg);
		}
	}

	/**
	 * Styles a plugin slot like a menu item, but adds it to the tool row through addToolItem and
	 * attaches no click listener here.
	 */
	public void configurePluginItem(PluginMenuItem item) {
		Drawable alwaysBkg = ResourceUtils.getDrawable(R.drawable.menu_alwaysbkg);
		item.setBackgroundDrawable(alwaysBkg);
		item.setSize(2147483646, 2147483646);
		item.setOrientation((byte) 1);
		item.setTextSize(ResourceUtils.getDimension(R.dimen.item_string_plugins1));
		item.setTextColor(ResourceUtils.getColor(R.color.item_string_color));
		item.setPressedTextColor(ResourceUtils.getColor(R.color.item_string_pressed_color));
		if (menuView != null) {
			menuView.addToolItem(item);
		}

	}

	/**
	 * Scales the item's icon to the target size, applies the shared style, sends its clicks to
	 * onClick and appends it to the panel.
	 */
	public void configureItem(TextControl item) {
		Drawable alwaysBkg = ResourceUtils.getDrawable(R.drawable.menu_alwaysbkg);
		Bitmap icon = item.getIcon();
		icon = scaleBitmap(icon);
		item.setIcon(icon);
		item.setBackgroundDrawable(alwaysBkg);
		item.setSize(2147483646, 2147483646);
		item.setOrientation((byte) 1);
		item.setTextSize(ResourceUtils.getDimension(R.dimen.item_string_plugins1));
		item.setTextColor(ResourceUtils.getColor(R.color.item_string_color));
		item.setPressedTextColor(ResourceUtils.getColor(R.color.item_string_pressed_color));
		item.setClickListener(this);
		if (menuView != null) {
			menuView.addItem(item);
		}
	}

	protected void setAnimated(boolean animated) {
		if (animated) {
			getWindow().setWindowAnimations(R.style.toolBarAnim);
		} else {
			getWindow().setWindowAnimations(0);
		}
	}

	/**
	 * Does nothing unless the menu is showing. Otherwise it turns off the exit animation,
	 * refocuses the page, dismisses, frees the snapshot and clears the inherited showing flag.
	 */
	public void dismissWithCleanup() {
		if (isShowing()) {
			setAnimated(false);
			finishAndResume();
			releaseBitmap();
			showing = false;
		}
	}

	public void setMenuPosition(int pos) {
		menuView.setSelectedIndex(pos);
	}

	public void setMenuEnabled(boolean enabled) {
		menuView.setTouchEnabled(enabled);
	}

	protected void setWrapContent() {

		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	public void setGravity(int gravity) {
		WindowManager.LayoutParams param = getWindow().getAttributes();
		param.gravity = gravity;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void resetMenu() {
		menuView.resumeTools();
	}

	public void setOffsetY(int offsetY) {
		WindowManager.LayoutParams param = getWindow().getAttributes();
		param.y = offsetY;
	}

	/**
	 * Releases the hint badge first, so the next updateItems creates a new one.
	 */
	@Override
	public void dismiss() {
		if(hintItem != null){
			hintItem.release();
			hintItem = null;
		}
		super.dismiss();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks the touch as handled, so nothing in the menu receives it.
		if (!touchable) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Sets each item's enabled state, icon, text and alpha from the current page and the settings,
	 * then redraws the panel at once.
	 */
	public void updateItems() {
		BrowserCore browserCore = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.getCurrentView();
		// downloadItem follows canZoomOut and historyItem follows canZoomIn; both are disabled
		// when there is no current view.
		boolean canHistBack = browserCore != null && browserCore.canZoomOut();
		downloadItem.setEnabled(canHistBack);
		downloadItem.setDisabledAlpha(128);
	
		boolean canFeed = browserCore != null && browserCore.canZoomIn();
		historyItem.setEnabled(canFeed);
		historyItem.setDisabledAlpha(128);

		// While either new-version flag is set, the hint badge is created once, attached to
		// pluginGroupItem and made visible. Otherwise it is hidden, detached and released.
		if (AppEngine.getInstance().getSettingsStore().isNewVersion()
				|| AppEngine.getInstance().getSettingsStore().isSkinNewVersion41()) {
			if (hintItem == null) {
				hintItem = new ImageControl();
				hintItem.setClickableEnabled(false);
				hintItem.setDrawableResource(R.drawable.xiaoqiubiao);
				hintItem.setImageScaleMode((byte) 2);
				hintItem
						.setMargins(0,
								ResourceUtils
										.getDimension(R.dimen.x5_menu_icon_width),
								ResourceUtils
										.getDimension(R.dimen.x5_menu_icon_height),
								0);
				pluginGroupItem.addChild(hintItem);
				setHint(hintItem);
			}
			hintItem.setVisible(true);

		} else {
			if (hintItem != null) {
				hintItem.setVisible(false);
				pluginGroupItem.removeChild(hintItem);
				hintItem.release();
				hintItem = null;
			}
		}
		
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			Bitmap pluginIcon = ResourceUtils.getBitmap(R.drawable.plugin_icon);
			pluginIcon = scaleBitmap(pluginIcon);
			nightModeItem.setIcon(pluginIcon);
			nightModeItem.setTextResource(R.string.item_string_diurnal);
		} else {
			Bitmap nightModeIcon = ResourceUtils
					.getBitmap(R.drawable.night_mode_icon);
			nightModeIcon = scaleBitmap(nightModeIcon);
			nightModeItem.setIcon(nightModeIcon);
			nightModeItem.setTextResource(R.string.item_string_nightmode);

		}
		nightModeItem.setDisabledAlpha(128);

		if (AppEngine.getInstance().getSettings().isClickBack()) {
			Bitmap icon = ResourceUtils.getBitmap(R.drawable.item_clickback);
			icon = scaleBitmap(icon);
			flipItem.setIcon(icon);
			flipItem.setTextResource(R.string.item_string_clickback);
		} else {
			Bitmap icon = ResourceUtils.getBitmap(R.drawable.item_clickflip);
			icon = scaleBitmap(icon);
			flipItem.setIcon(icon);
			flipItem.setTextResource(R.string.item_string_clickflip);
		}
		// The flip entry is disabled while the search engine at index 0 is selected.
		boolean isDefaultSearch = AppEngine.getInstance().getSearchEngineManager().getSelectedIndex() == 0;
		if (isDefaultSearch) {

			flipItem.setEnabled(false);
		} else {
			flipItem.setEnabled(true);

		}

		pluginGroupItem.layoutChildren();

		// In day mode items are at 255 and disabled entries at alpha 128. In night mode items are
		// at 128, with icon alpha 128 for enabled entries and 50 for disabled ones.
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			menuView.setItemsState(255);
			if (!downloadItem.isEnabled()) {
				downloadItem.setAlpha(128);
			} else {
				downloadItem.setAlpha(255);
			}
			if (!historyItem.isEnabled()) {
				historyItem.setAlpha(128);
			} else {
				historyItem.setAlpha(255);
			}
			if (!flipItem.isEnabled()) {
				flipItem.setAlpha(128);
			} else {
				flipItem.setAlpha(255);
			}
		} else {
			menuView.setItemsState(128);
			if (!downloadItem.isEnabled()) {
				downloadItem.setIconAlpha(50);
			} else {
				downloadItem.setIconAlpha(128);
			}
			if (!historyItem.isEnabled()) {
				historyItem.setIconAlpha(50);
			} else {
				historyItem.setIconAlpha(128);
			}
			if (!flipItem.isEnabled()) {
				flipItem.setIconAlpha(50);
			} else {
				flipItem.setIconAlpha(128);
			}
		}
		menuView.drawNow();
	}

	/**
	 * The animated is ignored, so hide() also shows the menu. MSG_AFTER_SHOW fires about 50 ms later
	 * and dismisses it again through finishAndResume.
	 */
	public void showAnimated(boolean animated) {
		setAnimated(true);
		shown = true;
		// Shows the page snapshot dialog and queues MSG_BEFORE_DISMISS for 400 ms. The
		// MSG_AFTER_SHOW posted next fires first, at 50 ms.
		captureAndShow(1);
		Message msg = new Message();
		msg.what = MSG_AFTER_SHOW;
		handler.sendMessageDelayed(msg, 50);
	}

	public void applyState(boolean pressed) {
		menuView.setupControls(pressed);
	}

	@Override
	public void hide() {
		showAnimated(false);
	}

	@Override
	public void onClick(ClickableControl control) {
		// Touch stays off until MenuHandler handles the next MSG_BEFORE_DISMISS.
		menuView.setTouchEnabled(false);
		AppEngine.getInstance().setMenuState(false);
		StatCollector statCollector = EngineManager.getInstance().getStatCollector();
		switch (control.actionId) {

		case 401: // 退出
			statCollector.countBehavior(231);
			setAnimated(false);
			// Calls the base dismiss directly, so this class's dismiss, with its hint-badge
			// release, is skipped.
			super.dismiss();

			// With clear-history checked, the shutdown dialog handles the exit; otherwise the app
			// exits at once.
			if (AppEngine.getInstance().getSettings().isClearHistoryChecked()) {
				AppEngine.getInstance().getShutdownManager().showShutdownDialog();
			} else {
				AppEngine.getInstance().exit();
			}
			break;

		case 100: // 书签
			statCollector.countBehavior(302);
			AppEngine.getInstance().openUrl("qb://bookmark",(byte) 11, 1);
			break;
		case 200:
			
			AppEngine.getInstance().getPageManager().showPage(106, null, null, null);		
			statCollector.countBehavior(189);
			break;

		case 101: {
			statCollector.countBehavior(301);
			if (AppEngine.getInstance().getPageManager().getPageView()
					.getCurrentTab() != null) {
				BrowserCore core = AppEngine.getInstance().getPageManager().getPageView()
						.getCurrentTab().getCurrentView();
				// Saves a bookmark only when there is a current tab with a current view.
				if (core != null) {
					String strUrl = core.getUrl();
					String strTitle = core.getTitle();
					AppEngine.getInstance().getBookmarkManager().saveBookmark(strTitle, strUrl, 819087957, false);
				}

			}
			break;
		}
		case 302:
			AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView().zoomIn();
			statCollector.countBehavior(284);
			break;
		case 303:
		case 304: {
			// Toggles click-back, refreshes the pages and records the previous value as 1 or 0.
			boolean clickFlip = AppEngine.getInstance().getSettings()
					.isClickBack();
			AppEngine.getInstance().getSettings().setClickBack(
					!clickFlip);
			AppEngine.getInstance().refreshPages(false, false);
			statCollector.setBehaviorCount(307, clickFlip ? 1 : 0);
			break;
		}
		case 400:
			AppEngine.getInstance().getPageManager().showPage(108, null, null, null);
			statCollector.countBehavior(230);
			break;

		case 300:
		case 301:
		{			
			// Entry 301 with X5 not yet initialised starts the core upgrade and opens page 106
			// instead of toggling.
			if (control.actionId == 301
					&& !BrowserPrefs.isX5Init(AppEngine.getInstance().getContext())) {
				AppEngine.getInstance().getX5CoreUpgrader().checkAndUpgrade();
				AppEngine.getInstance().getPageManager().showPage(106, null, null, null);
				break;
			}
			this.toggleNightMode();

			SettingsStore se = AppEngine.getInstance().getSettingsStore();
			if (se != null) {
				// The toggle is only queued, so this is the inverse of the current mode, which is
				// the mode being switched to; true counts 336 and false counts 337.
				boolean value = !AppEngine.getInstance().getSettings().isNightMode();
				int logBehavior = Boolean.valueOf(value) ? 336 : 337;
				statCollector.countBehavior(logBehavior);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Sets the panel background to a fully transparent color when the menu goes away.
		if (menuView != null) {
			ColorDrawable cd = new ColorDrawable(Color.argb(0, 0, 0, 0));
			menuView.setBackgroundDrawable(cd);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and search key presses are consumed and go no further.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On release, menu and back dismiss the menu with cleanup; both keys are consumed whether
		// or not it was showing.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShowing()) {

				dismissWithCleanup();
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	/**
	 * Runs on each Dialog.show. It registers the listener, then rebuilds and updates the items,
	 * adds plugin slots while the flag is false, and finally either runs refresh if a completion
	 * arrived since the last start or just shows the panel.
	 */
	@Override
	protected void onStart() {
		MenuDialog.stateCode = 4;
		AppEngine.getInstance().getListenerRegistry().addListener(nightModeListener);
		menuView.clearItems();
		buildItems();
		updateItems();

		if (!pluginsLoaded) {
			loadPlugins();
			pluginsLoaded = true;
		}

		setWrapContent();
		if (pendingRefresh) {
			refresh();
			pendingRefresh = false;
		} else {
			menuView.show();
		}
		super.onStart();
	}

	@Override
    public void show() {
		Drawable menuBcg = ResourceUtils.getDrawable(R.drawable.menu_bcg);
		setMenuBackground(menuBcg);

		setAnimated(true);
		shown = true;

		// Replaces the listener set in setup, so MenuDismissListener handles dismissal from here
		// on, not this class's onDismiss.
		setOnDismissListener(new MenuDismissListener(this));
		StatsReporter.getInstance().report("\u83dc\u5355-common");
		// Dialog.show runs onStart, which builds the items; the snapshot is captured only after
		// that.
		super.show();
		captureAndShow(0);
	}

}
