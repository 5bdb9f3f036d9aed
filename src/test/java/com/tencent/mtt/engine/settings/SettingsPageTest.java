/*
 * Drives the settings page (108) through the main activity and checks rows, popups, dialogs and
 * stored settings. Most tests open the page with SettingsSupport, act on a row found by its label,
 * run the looper or settle animations, and then read both the stored setting and the controls'
 * fields. Several tests call restart and open a new settings page, so the values they check come
 * from storage rather than from the old page. Three static helpers walk a UiComponent tree depth
 * first: one collects check boxes by label, one finds a text and one finds a control by action id.
 */
package com.tencent.mtt.engine.settings;

import static com.tencent.mtt.engine.settings.SettingsSupport.choose;
import static com.tencent.mtt.engine.settings.SettingsSupport.field;
import static com.tencent.mtt.engine.settings.SettingsSupport.openSettings;
import static com.tencent.mtt.engine.settings.SettingsSupport.restart;
import static com.tencent.mtt.engine.settings.SettingsSupport.row;
import static com.tencent.mtt.engine.settings.SettingsSupport.settle;
import static com.tencent.mtt.engine.settings.SettingsSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.SliderControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.adapter.ServedPages;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings page (108), reached from the menu: a switch row's slider shows and a tap turns its
 * setting over and keeps it over a restart; the rows do what their labels say (reset settings,
 * about, update check, clear data with boxes that clear what they name); options chosen in the
 * popups are used after a restart; a text size chosen reaches the page already open; reset returns
 * every row to its default; About shows the program's version and its Help opens the help address.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

	/**
	 * Only the text-size test sets this field; every other test leaves it null, so stopPages skips
	 * it.
	 */
	private ServedPages pages;

	@After
	public void stopPages() {
		if (pages != null) {
			pages.stop();
		}
	}

	/**
	 * Finds the row by its label and returns the control held in its toggle field; the cast fails
	 * if that field holds anything else.
	 */
	static SliderControl slider(SettingsPage page, String label) throws Exception {
		return (SliderControl) field(row(page, label), "toggle");
	}

	/**
	 * Unboxes the slider's on field, which is its shown state, as opposed to the stored setting.
	 */
	static boolean isOn(SliderControl slider) throws Exception {
		return (Boolean) field(slider, "on");
	}

	@Test
	public void switchRowTurnsItsSettingOverAndShowsItAfterRestart() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		SettingsPage page = openSettings();
		// The starting value is read, not assumed, so the test holds whichever default the setting
		// has.
		boolean before = AppEngine.getInstance().getSettings().isImageLoadEnabled();
		SliderControl slider = slider(page, "Load images");
		assertTrue("slider not shown", slider.isVisible());
		assertEquals(before, isOn(slider));

		tapRow(page, "Load images");
		// Gives the slider time to animate before its state is read.
		settle(page, 1000);
		assertEquals(!before, AppEngine.getInstance().getSettings().isImageLoadEnabled());
		assertEquals(!before, isOn(slider));

		// The slider is read from a settings page built after the restart, so its state must come
		// from storage.
		restart(main);
		slider = slider(openSettings(), "Load images");
		assertEquals(!before, isOn(slider));
		// the knob stands at the end that shows the state
		assertEquals(!before, ((UiComponent) field(slider, "knobControl")).getLeft() > 0);
	}

	@Test
	public void rowsDoWhatTheirLabelsSay() throws Exception {
		LaunchSupport.startToMain();
		SettingsPage page = openSettings();
		// The assertion after this single tap relies on Load images starting off; the reset below
		// then expects it off again.
		tapRow(page, "Load images");
		settle(page, 1000);
		assertTrue(AppEngine.getInstance().getSettings().isImageLoadEnabled());

		tapRow(page, "Reset settings");
		LaunchSupport.runLooper(300);
		ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(LaunchSupport.textsOnScreen(confirm.getWindow().getDecorView())
				.contains("Restore all settings to their defaults?"));
		// leftMessageView is the dialog's confirming button here; tapping it runs the reset.
		AddressInput.tap(confirm, confirm.leftMessageView);
		LaunchSupport.runLooper(300);
		assertFalse(AppEngine.getInstance().getSettings().isImageLoadEnabled());
		assertFalse(isOn(slider(page, "Load images")));

		tapRow(page, "About");
		settle(page, 1000);
		// The stack holds the settings main page with About pushed on top; the back key pops it,
		// leaving one page, and the main panel must again fill the container.
		assertEquals(2, page.pageStack.size());
		assertEquals(field(page, "secondarySkinView"), page.pageStack.lastElement());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(page, 1000);
		assertEquals(1, page.pageStack.size());
		assertEquals(page.pageContainer.getWidth(), page.mainPanel.getWidth());

		tapRow(page, "Check for updates");
		LaunchSupport.runLooper(300);
		Dialog progress = null;
		// Every shown dialog is scanned and the last one whose simple class name matches is kept.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if ("UpdateProgressDialog".equals(shown.getClass().getSimpleName())) {
				progress = shown;
			}
		}
		assertNotNull("no update check started", progress);
	}

	/**
	 * Walks the tree depth first and keys each CheckBoxControl by its label field, so a later box
	 * with the same label replaces an earlier one; a box's own children are not walked, and
	 * objects that are neither type are ignored.
	 */
	static void collectBoxes(Object control, Map<String, CheckBoxControl> boxes) throws Exception {
		if (control instanceof CheckBoxControl) {
			boxes.put((String) field(control, "label"), (CheckBoxControl) control);
		} else if (control instanceof UiComponent) {
			for (Object child : ((UiComponent) control).getChildren()) {
				collectBoxes(child, boxes);
			}
		}
	}

	@Test
	public void clearDataEmptiesWhatTheTickedBoxesName() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/clear-data.html");
		// The WebView of the tab showing the delivered page; its shadow later reports whether
		// clearCache was called.
		WebView web = (WebView) ((TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.getBrowserCore()).getWebView().getWebViewInstance();
		AppEngine.getInstance().getImageCache().put("http://127.0.0.1/a.png", new byte[] { 1, 2, 3 });
		// The disk directory of the image cache, reached through its nested cache, disk and
		// directory fields; the single put above must leave exactly one file in it.
		File cacheDir = (File) field(field(field(AppEngine.getInstance().getImageCache(), "cache"), "disk"), "directory");
		assertEquals(1, cacheDir.listFiles().length);
		CookieManager.getInstance().setCookie("http://127.0.0.1/", "sid=1");

		tapRow(openSettings(), "Clear data");
		LaunchSupport.runLooper(300);
		ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
		Map<String, CheckBoxControl> boxes = new HashMap<String, CheckBoxControl>();
		collectBoxes(dialog.scrollContainer, boxes);
		// a finger on each box whose state is to change: all six lie inside the dialog's list
		for (String label : new String[] { "Image cache", "Web storage", "Cookies", "History" }) {
			assertNotNull("no box " + label, boxes.get(label));
			// The box is in the wrong state when isChecked() equals "is History": History must end
			// up unticked and the other three ticked. For example, Cookies unticked gives false ==
			// false, so it is tapped and must then read ticked.
			if (boxes.get(label).isChecked() == label.equals("History")) {
				AddressInput.tap(dialog, boxes.get(label));
				assertTrue(label, boxes.get(label).isChecked() != label.equals("History"));
			}
		}
		// Confirms the dialog, which starts the clearing.
		AddressInput.tap(dialog, dialog.leftMessageView);
		// the clearing runs on a thread of its own, cookies last; the cookie store is read only after
		// the groups before them are done (it is not safe to read while that thread writes it)
		long end = System.currentTimeMillis() + 30000;
		// The loop only stops early once the image cache directory is empty and the WebView cache
		// has been cleared; the asserts below report whatever is still left after 30 seconds.
		while ((cacheDir.listFiles().length > 0 || !Shadows.shadowOf(web).wasClearCacheCalled())
				&& System.currentTimeMillis() < end) {
			LaunchSupport.runLooper(100);
		}
		// The loop above does not watch the cookie store, so a fixed pause and one more looper run
		// cover the cookie step.
		Thread.sleep(500);
		LaunchSupport.runLooper(300);

		assertFalse(dialog.isShowing());
		assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
		assertTrue(Shadows.shadowOf(web).wasClearCacheCalled());
		assertEquals(0, cacheDir.listFiles().length);
	}

	@Test
	public void optionsChosenInThePopupAreUsedAfterRestart() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		SearchEngine[] engines = AppEngine.getInstance().getSearchEngineManager().getEngines();
		int before = AppEngine.getInstance().getSettingsStore().getSearchEngine(0);
		SearchEngine chosen = null;
		// Keeps the last engine whose id differs from the stored one, so the popup choice is sure
		// to change the setting.
		for (SearchEngine engine : engines) {
			if (engine.getSearchTypeId() != before) {
				chosen = engine;
			}
		}
		assertNotNull("no other engine offered", chosen);
		SettingsPage page = openSettings();
		// choose opens the row's popup and picks the entry with that text.
		choose(page, "Search engine", chosen.getName());
		choose(page, "Text size", "Extra large");

		restart(main);
		page = openSettings();
		// After the restart, each row's hint text and the popup's checked entry must show the
		// stored choice.
		assertEquals(chosen.getName(), field(row(page, "Search engine"), "hintText"));
		assertEquals("Extra large", field(row(page, "Text size"), "hintText"));
		assertEquals("Extra large", SettingsSupport.checkedEntry(page, "Text size"));
		// Closes the settings page before opening the search page (105).
		AppEngine.getInstance().getPageManager().closePageById(108);
		// a search typed on the search page (105) goes to the stored engine
		Object search = AppEngine.getInstance().getPageManager().showPage(105, null, null, null);
		LaunchSupport.runLooper(300);
		EditField input = (EditField) field(search, "searchInput");
		input.setText("weather today");
		// 3 is the value of EditorInfo.IME_ACTION_SEARCH, so this acts like the keyboard's search
		// key.
		input.onEditorAction(3);
		LaunchSupport.runLooper(2000);
		String url = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getUrl();
		// The engine's URL prefix is followed by the typed text, with its space encoded as a plus
		// sign.
		assertEquals(chosen.getUrl() + "weather+today", url);
	}

	@Test
	public void textSizeChosenInSettingsChangesTheOpenPage() throws Exception {
		pages = new ServedPages();
		String url = pages.add("/article.html", "Article", "Some text to read");
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, url);
		WebView web = ServedPages.currentWebView();
		ServedPages.finishLoad(web);
		// The page starts at the WebView's default text zoom of 100 percent.
		assertEquals(100, web.getSettings().getTextZoom());

		choose(openSettings(), "Text size", "Extra large");
		// The WebView that is already open must change at once, without a reload or a restart.
		assertEquals(200, web.getSettings().getTextZoom());
	}

	@Test
	public void resetReturnsEveryRowToItsDefaultAfterRestart() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		SettingsPage page = openSettings();
		choose(page, "Text size", "Extra large");
		choose(page, "Screen orientation", "Landscape");
		choose(page, "Display mode", "Largest text");
		String[] switches = { "Night mode", "Play videos automatically", "Page zoom", "Load images", "Page pop-ups",
				"Download over Wi-Fi only", "Zoom buttons" };
		Map<String, Boolean> defaults = new HashMap<String, Boolean>();
		for (String label : switches) {
			// Each switch's state on a fresh start is recorded as its default before it is
			// flipped, and each flip is checked before the next row.
			defaults.put(label, isOn(slider(page, label)));
			tapRow(page, label);
			settle(page, 1000);
			assertEquals(label, !defaults.get(label), isOn(slider(page, label)));
		}

		tapRow(page, "Reset settings");
		LaunchSupport.runLooper(300);
		ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
		AddressInput.tap(confirm, confirm.leftMessageView);
		LaunchSupport.runLooper(300);

		restart(main);
		page = openSettings();
		// After reset and restart, the popup rows show their default labels.
		assertEquals("Medium", field(row(page, "Text size"), "hintText"));
		assertEquals("Follow the sensor", field(row(page, "Screen orientation"), "hintText"));
		assertEquals("Normal text", field(row(page, "Display mode"), "hintText"));
		for (String label : switches) {
			assertEquals(label, defaults.get(label), isOn(slider(page, label)));
		}
		AppPreferences prefs = AppEngine.getInstance().getSettings();
		// The stored preferences are also checked directly, not only through the rows' labels.
		assertEquals(1, prefs.getFontSize());
		assertEquals(1, prefs.getOrientationMode());
		assertTrue(prefs.isZoomButtonsEnabled());
		assertTrue(prefs.isTextPageMode());
		assertFalse(prefs.isAutoDownload());
		assertTrue(prefs.isAutoPlay());
		assertTrue(prefs.isPageDialogEnabled());
	}

	/**
	 * Depth-first search for a TextControl whose text equals the given text; components with null
	 * children are skipped, and text.equals returns false for a null text rather than throwing.
	 */
	static boolean shows(Object parent, String text) {
		if (parent instanceof TextControl && text.equals(((TextControl) parent).getText())) {
			return true;
		}
		if (parent instanceof UiComponent && ((UiComponent) parent).getChildren() != null) {
			for (Object child : ((UiComponent) parent).getChildren()) {
				if (shows(child, text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pre-order depth-first search: the first ClickableControl whose actionId matches is returned
	 * without looking inside it, and null is returned when none matches.
	 */
	static ClickableControl control(Object parent, int actionId) {
		if (parent instanceof ClickableControl && ((ClickableControl) parent).actionId == actionId) {
			return (ClickableControl) parent;
		}
		if (parent instanceof UiComponent && ((UiComponent) parent).getChildren() != null) {
			for (Object child : ((UiComponent) parent).getChildren()) {
				ClickableControl found = control(child, actionId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aboutHelpOpensTheHelpAddress() throws Exception {
		LaunchSupport.startToMain();
		SettingsPage page = openSettings();
		tapRow(page, "About");
		settle(page, 1000);
		UiComponent about = (UiComponent) field(page, "secondarySkinView");
		// The About page must fill the page container's width.
		assertEquals(page.pageContainer.getWidth(), about.getWidth());
		assertTrue("version row does not read 4.2.0", shows(about, "4.2.0"));
		// The test treats the clickable control with action id 1000 as the Help row.
		ClickableControl help = control(about, 1000);
		assertNotNull("no Help row", help);

		// the arrow at the row's right end
		AddressInput.tap(page, help.getChildAt(help.getChildCount() - 1));
		// The lcid is read at run time, because the expected address ends with whatever the
		// WupManager holds.
		String lcid = com.tencent.mtt.engine.EngineManager.getInstance().getWupManager().getLcid();
		assertEquals("https://www.example.com/help?plat=android&lang=en&lcid=" + lcid,
				Shadows.shadowOf(ServedPages.currentWebView()).getLastLoadedUrl());
	}
}
