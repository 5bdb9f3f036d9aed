/*
 * Lazily created singleton that owns a floating vertical bar of back and forward buttons laid over
 * the page, plus the dialogs that choose how pages are turned. The saved current index selects the
 * bar's side: -1 means none, 0 means left and any other value means right. Volume-key paging is a
 * separate flag. update() builds the views when first needed, shows them only while the current
 * tab's core reports a page loading and no video, and re-places the container when needUpdate is
 * set. scheduleUpdate posts the same call through NavBarHandler.
 */
package com.tencent.mtt.fullscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;
import com.tencent.mtt.view.dialog.ListEntry;

import java.util.ArrayList;
import java.util.List;

public class NavBar {

	private PressableImageView backButton;
	private PressableImageView forwardButton;
	private PressableImageView centerButton;
	private LinearLayout container;

	private static NavBar instance;

	/**
	 * Pixel sizes read from dimension resources in initViews; they stay zero until the views are
	 * built.
	 */
	private int buttonMargin = 0;
	private int buttonHeight = 0;
	/**
	 * When true, the next update() that passes the tab and loading checks removes and re-adds the
	 * container with fresh layout params; update() clears the flag afterwards.
	 */
	boolean needUpdate = true;

	AppPreferences settings = null;

	/**
	 * Set in initViews before the container is created, because NavBarLayout.onLayout calls
	 * refreshToolbar on it.
	 */
	FullScreenController controller = null;

	private boolean fullScreen = false;
	private Handler handler = null;

	private NavBar() {
		// NavBarHandler calls the no-argument Handler constructor, so it binds to the looper of
		// the thread that first calls getInstance.
		handler = new NavBarHandler(this);
		settings = AppEngine.getInstance().getSettings();
	}
	
	/**
	 * Builds a two-state drawable from one icon. In the normal state the icon is drawn at alpha 85
	 * (255/3) at night or 128 by day. In the pressed state it is drawn at alpha 170 (255*2/3) at
	 * night, or the source bitmap is used as-is by day. The pressed state is added before the
	 * enabled state because a StateListDrawable uses the first state that matches, and a pressed
	 * button is also enabled.
	 */
	private StateListDrawable buildIconDrawable(int rcsId)
	{
		boolean isNight = AppEngine.getInstance().getSettings().isNightMode();
		StateListDrawable d = new StateListDrawable();
		Bitmap source = ResourceUtils.getBitmap(rcsId);
		Bitmap bNormal = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap bPressed = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bNormal);
		Paint paint = new Paint();
		//if normal icon
		if(isNight)
		{
			paint.setAlpha(255 / 3);
		}
		else
		{
			paint.setAlpha(128);
		}
		canvas.drawBitmap(source, 0.0f, 0.0f, paint);
		BitmapDrawable bNormalDrawable = new BitmapDrawable(AppEngine.getInstance().getContext().getResources(), bNormal);
		
		BitmapDrawable bPressedDrawable = null;
		if(isNight)
		{
			canvas = new Canvas(bPressed);
			paint.setAlpha(255 * 2 / 3);
			canvas.drawBitmap(source, 0.0f, 0.0f, paint);
			bPressedDrawable = new BitmapDrawable(AppEngine.getInstance().getContext().getResources(), bPressed);
		}
		else
		{
			bPressedDrawable = new BitmapDrawable(AppEngine.getInstance().getContext().getResources(), source);
		}
		d.addState(new int[] { android.R.attr.state_pressed }, bPressedDrawable);
		d.addState(new int[] { android.R.attr.state_enabled }, bNormalDrawable);
		return d;
	}

	public static NavBar getInstance() {
		if (instance == null) {
			instance = new NavBar();
		}
		return instance;
	}

	/**
	 * Builds the three buttons into a vertical container and adds the container, hidden, to the
	 * engine's container at the left (index 0) or right side. It runs from update() only while the
	 * container is null.
	 */
	private void initViews() {
		controller = AppEngine.getInstance().getFullScreenController();
		//create container
		container = new NavBarLayout(this, AppEngine.getInstance()
				.getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		buttonHeight = ResourceUtils.getDimen(R.dimen.dimen_52dp);
		buttonMargin = ResourceUtils.getDimen(R.dimen.dimen_30dp);

		backButton = new PressableImageView(AppEngine.getInstance()
				.getContext());
		forwardButton = new PressableImageView(AppEngine.getInstance()
				.getContext());
		centerButton = new PressableImageView(AppEngine.getInstance()
				.getContext());
		backButton.setVisibility(View.VISIBLE);
		forwardButton.setVisibility(View.VISIBLE);
		// The center button is never made visible. As INVISIBLE it still takes space, so it forms
		// a gap between back and forward: half the button height in full screen and the full
		// height otherwise.
		centerButton.setVisibility(View.INVISIBLE);

		updateIcons();

		if (!AppEngine.getInstance().isNotFullScreen())
			centerButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight / 2));
		else
			centerButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight));

		container.addView(backButton);
		container.addView(centerButton);
		container.addView(forwardButton);

		// The container starts GONE; update() decides when to show it.
		container.setVisibility(View.GONE);
		FrameLayout.LayoutParams lp;
		if (settings.getCurrentIndex() == 0) {
			lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
							| Gravity.LEFT);
			lp.setMargins(buttonMargin, 0, 0, 0);
		} else {
			lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
							| Gravity.RIGHT);
			lp.setMargins(0, 0, buttonMargin, 0);
		}

		backButton.setClickListener(new BackClickListener(this));
		backButton.setLongClickListener(new BackLongClickListener(this));
		forwardButton.setClickListener(new ForwardClickListener(this));
		forwardButton
				.setLongClickListener(new ForwardLongClickListener(this));

		AppEngine.getInstance().addToContainer(container, lp);
	}

	public View getView() {
		return container;
	}

	/**
	 * Night mode is read again on each call through buildIconDrawable. Bitmaps are made even
	 * before the buttons exist, and only built buttons receive them. The center button reuses the
	 * forward drawable.
	 */
	public void updateIcons() {
		
		StateListDrawable backDrawable = buildIconDrawable(R.drawable.toolbar_back);
		StateListDrawable forwardDrawable = buildIconDrawable(R.drawable.toolbar_forward);

		if (backButton != null)
			backButton.setImageDrawable(backDrawable);
		if (forwardButton != null)
			forwardButton.setImageDrawable(forwardDrawable);
		if (centerButton != null)
			centerButton.setImageDrawable(forwardDrawable);
	}

	/**
	 * VISIBLE rebuilds the icons before showing the container. INVISIBLE and GONE hide the
	 * container and drop the back and forward drawables. Other values are ignored, and nothing
	 * happens before the views are built.
	 */
	public void setButtonsVisibility(int visibility) {
		if (container == null)
			return;
		switch (visibility) {
			case View.VISIBLE:
				updateIcons();
				container.setVisibility(View.VISIBLE);
				break;
			case View.INVISIBLE:
			case View.GONE:
	
				container.setVisibility(visibility);
				backButton.setImageDrawable(null);
				forwardButton.setImageDrawable(null);
				break;
		}
	}

	public void setNeedUpdate(boolean bUpdate) {
		needUpdate = bUpdate;
	}

	/**
	 * Returns true when the key is consumed. It returns false when volume paging is off, when
	 * there is no current tab or core, or when the key is not a volume key.
	 */
	public boolean handleVolumeKey(KeyEvent event) {
		if (!settings.isVolumeTurnPage()) {
			return false;
		}

		int keyCode = event.getKeyCode();
		int action = event.getAction();
		HostController host = AppEngine.getInstance().getPageManager().getPageView()
				.getCurrentTab();
		if (host == null || host.getBrowserCore() == null)
			return false;
		BrowserCore core = host.getBrowserCore();

		// both key down and key up of the volume keys are consumed
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The action runs only on ACTION_DOWN, so one press gives one step: volume up calls
			// setDesktopMode(false) and volume down calls pageDown(false).
			if (action == KeyEvent.ACTION_DOWN) {
				core.setDesktopMode(false);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (action == KeyEvent.ACTION_DOWN) {
				core.pageDown(false);
			}
			return true;
		}

		return false;
	}

	/**
	 * Posts message 0 so that NavBarHandler runs update() later on its own thread rather than
	 * inside the caller.
	 */
	public void scheduleUpdate() {
		handler.sendEmptyMessage(0);
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void showConfirmDialog() {
		// The dialog is shown only when markVolumeTurnPageSetted() returns false;
		// ConfirmClickListener handles its buttons.
		if(!AppEngine.getInstance().getSettings().markVolumeTurnPageSetted())
		{
			ActionDialog dlg = new ActionDialog(AppEngine.getInstance().getContext(), null, 
					ResourceUtils.getString(R.string.dialog_caption_pageturnmode), 
					ButtonStyle.GREEN,
					ResourceUtils.getString(R.string.dialog_close), 
					ButtonStyle.GREY);
			
			dlg.addTextItemWithResources(ResourceUtils.getString(R.string.dialog_text_raplysettings), ResourceUtils.getColor(R.color.dialog_text_color), ResourceUtils.getDimen(R.dimen.dialog_text_size));
			dlg.setButtonListener(new ConfirmClickListener(this,dlg));
			dlg.show();
		}
	}

	/**
	 * Offers four entries with values -1, 0, 1 and 2, which ModeSelectListener writes back into
	 * the settings. The volume entry is checked whenever volume paging is on; the other three are
	 * checked only while it is off and the index matches. At most one entry starts checked: for
	 * example, index 1 with volume off checks only the right-side entry.
	 */
	public void showOptionsDialog() {
		DialogBuilder db = new DialogBuilder(AppEngine.getInstance().getContext());
		db.setCaption(ResourceUtils.getString(R.string.page_turning_caption));
		db.setTitleRes(R.string.dialog_close, ButtonStyle.GREEN);

		ActionDialog dlg = db.build();

		int mode = settings.getCurrentIndex();
		boolean bVolume = settings.isVolumeTurnPage();

		List<ListEntry> list = new ArrayList<ListEntry>();
		list.add(new ListEntry(R.string.turn_mode_none, -1, mode == -1 && !bVolume));
		list.add(new ListEntry(R.string.turn_mode_left, 0, mode == 0 && !bVolume));
		list.add(new ListEntry(R.string.turn_mode_right, 1, mode == 1	&& !bVolume));
		list.add(new ListEntry(R.string.turn_mode_volume, 2, bVolume));

		dlg.addSelectionList(list, new ModeSelectListener(this));

		dlg.show();
	}

	public void update() {
		// Tabs are rescanned before anything else reads the current tab.
		AppEngine.getInstance().getPageManager().getPageView()
				.scanTabs();
		HostController host;
		BrowserCore core;

		// With no views and index -1 there is nothing to show, so building is skipped; any other
		// index builds the views here.
		if (container == null) {
			if (settings.getCurrentIndex() == -1) {
				return;
			}
			initViews();
		}

		host = AppEngine.getInstance().getPageManager().getPageView()
				.getCurrentTab();
		if (host == null)
			return;
		core = host.getBrowserCore();
		if (core == null)
			return;

		/*
		 * check if we are loading a page
		 */
		if(!core.isLoadingPage() || core.hasVideo())
		{
			setButtonsVisibility(View.GONE);
			return;
		}
		// This is reached only while a page is loading without video. Buttons for a chosen side
		// are shown even when no re-layout is pending.
		if (settings.getCurrentIndex() != -1)
			setButtonsVisibility(View.VISIBLE);
		
		// Without a pending layout change the method stops here, so repeated calls only toggle
		// visibility.
		if(!needUpdate) return;
		
		setButtonsVisibility(View.GONE);
		/*
		 * change visibility
		 */
		FrameLayout.LayoutParams lp;
		// Hiding and then showing rebuilds the icons. The side margin always applies, plus a
		// bottom margin of the same size in full screen. For example, the left side in full screen
		// gives margins (buttonMargin, 0, 0, buttonMargin).
		if (settings.getCurrentIndex() != -1) {
			setButtonsVisibility(View.VISIBLE);

			if (settings.getCurrentIndex() == 0) {
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
								| Gravity.LEFT);
				if (AppEngine.getInstance().isNotFullScreen())
					lp.setMargins(buttonMargin, 0, 0, 0);
				else
					lp.setMargins(buttonMargin, 0, 0, buttonMargin);
			} else {
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
								| Gravity.RIGHT);
				if (AppEngine.getInstance().isNotFullScreen())
					lp.setMargins(0, 0, buttonMargin, 0);
				else
					lp.setMargins(0, 0, buttonMargin, buttonMargin);
			}
		} else {
			// With index -1 the bar stays hidden and gets plain wrap-content params.
			setButtonsVisibility(View.GONE);
			lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Removing and re-adding the container applies the new params. Clearing needUpdate makes
		// later calls skip this block until setNeedUpdate(true) or a dialog choice sets it again.
		AppEngine.getInstance().removeFromContainer(container);
		AppEngine.getInstance().addToContainer(container, lp);
		needUpdate = false;
	}
}
