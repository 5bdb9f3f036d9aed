package com.tencent.mtt.engine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings page (108): options chosen through their rows and the option popup are stored, and
 * after a restart the rows and popup show them and the program searches with the chosen engine;
 * clear data empties what is ticked in its dialog (history: the bookmarks part's tests).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static SettingsPage openSettings() {
		SettingsPage page = (SettingsPage) AppEngine.getInstance().getPageManager().showPage(108, null, null, null);
		LaunchSupport.runLooper(300);
		return page;
	}

	static ClickableControl[] openPopup(SettingsPage page, String row, String dialog) throws Exception {
		((ClickableControl) field(page, row)).notifyClick();
		LaunchSupport.runLooper(300);
		OptionMenuDialog popup = (OptionMenuDialog) field(page, dialog);
		assertTrue(popup.isShowing());
		List<ClickableControl> rows = new ArrayList<ClickableControl>();
		for (Object child : ((UiComponent) field(popup, "itemList")).getChildren()) {
			if (child instanceof ClickableControl && !(child instanceof BottomShadowView)) {
				rows.add((ClickableControl) child);
			}
		}
		return rows.toArray(new ClickableControl[0]);
	}

	@Test
	public void optionsChosenInThePopupAreUsedAfterRestart() throws Exception {
		LaunchSupport.startToMain();
		SettingsPage page = openSettings();
		SearchEngine[] engines = AppEngine.getInstance().getSearchEngineManager().getEngines();
		int before = AppEngine.getInstance().getSettingsStore().getSearchEngine(0);
		ClickableControl choice = null;
		for (ClickableControl row : openPopup(page, "cacheItem", "fontDialog")) {
			if (engines[row.actionId].getSearchTypeId() != before) {
				choice = row;
			}
		}
		assertNotNull("no other engine offered", choice);
		choice.notifyClick();
		SearchEngine chosen = engines[choice.actionId];
		assertEquals(chosen.getSearchTypeId(), AppEngine.getInstance().getSettingsStore().getSearchEngine(0));
		openPopup(page, "fontSizeItem", "fontSizeDialog")[3].notifyClick();
		assertEquals(3, AppEngine.getInstance().getSettings().getFontSize());

		LaunchSupport.startToMain();
		page = openSettings();
		assertEquals(chosen.getName(), field(field(page, "cacheItem"), "hintText"));
		assertEquals(ResourceUtils.getString(2131166145), field(field(page, "fontSizeItem"), "hintText"));
		// the popup marks the stored size
		ClickableControl largest = openPopup(page, "fontSizeItem", "fontSizeDialog")[3];
		assertTrue(((UiComponent) largest.getChildren().get(1)).isVisible());
		((OptionMenuDialog) field(page, "fontSizeDialog")).dismiss();
		AppEngine.getInstance().getPageManager().closePageById(108);
		// a search typed on the search page (105) goes to the stored engine
		Object search = AppEngine.getInstance().getPageManager().showPage(105, null, null, null);
		LaunchSupport.runLooper(300);
		EditField input = (EditField) field(search, "searchInput");
		input.setText("weather today");
		input.onEditorAction(3);
		LaunchSupport.runLooper(2000);
		String url = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getTitle6();
		assertEquals(chosen.getUrl() + "weather+today", url);
	}

	static void collectBoxes(Object control, List<CheckBoxControl> boxes) {
		if (control instanceof CheckBoxControl) {
			boxes.add((CheckBoxControl) control);
		} else if (control instanceof UiComponent) {
			for (Object child : ((UiComponent) control).getChildren()) {
				collectBoxes(child, boxes);
			}
		}
	}

	@Test
	public void clearDataEmptiesTheTickedCachesAndCookies() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/clear-data.html");
		WebView web = (WebView) ((TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.getBrowserCore()).getWebView().getWebViewInstance();
		AppEngine.getInstance().getImageCache().put("http://127.0.0.1/a.png", new byte[] { 1, 2, 3 });
		File cacheDir = (File) field(field(field(AppEngine.getInstance().getImageCache(), "cache"), "disk"), "directory");
		assertEquals(1, cacheDir.listFiles().length);
		CookieManager.getInstance().setCookie("http://127.0.0.1/", "sid=1");

		((ClickableControl) field(openSettings(), "privacyItem")).notifyClick();
		LaunchSupport.runLooper(300);
		ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
		List<CheckBoxControl> boxes = new ArrayList<CheckBoxControl>();
		collectBoxes(dialog.scrollContainer, boxes);
		// rows: (image cache, history) (offline, passwords) (web storage, cookies)
		for (int i : new int[] { 0, 4, 5 }) {
			if (!boxes.get(i).isChecked()) {
				boxes.get(i).notifyClick();
			}
		}
		assertFalse(boxes.get(1).isChecked());
		dialog.leftMessageView.notifyClick();
		long end = System.currentTimeMillis() + 5000;
		while (CookieManager.getInstance().getCookie("http://127.0.0.1/") != null && System.currentTimeMillis() < end) {
			LaunchSupport.runLooper(100);
		}
		LaunchSupport.runLooper(300);

		assertFalse(dialog.isShowing());
		assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
		assertTrue(Shadows.shadowOf(web).wasClearCacheCalled());
		assertEquals(0, cacheDir.listFiles().length);
	}
}
