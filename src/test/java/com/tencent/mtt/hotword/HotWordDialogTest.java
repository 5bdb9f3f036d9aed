package com.tencent.mtt.hotword;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.server.WupServer;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Hot words from the running program: fetched from the stand-in server on 127.0.0.1, shown on the
 * hot-word page (105, qb://ext/search typed in the address input), and a clicked hot word opens a
 * search in the current tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotWordDialogTest {
	private WupServer server;

	@Before
	public void setUp() throws Exception {
		this.server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
	}

	@After
	public void tearDown() {
		this.server.stop();
	}

	@Test
	public void hotWordsShownOnPage105AndOneOpensASearch() throws Exception {
		LaunchSupport.startToMain();
		long end = System.currentTimeMillis() + 30000;
		while (AppEngine.getInstance().getHotWordStore().getHotWords(1).size() < 3 && System.currentTimeMillis() < end) {
			LaunchSupport.runLooper(200);
		}

		// the stand-in server offers a newer version: its dialog is closed with Back
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update instanceof ActionDialog);
		update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AddressInput.frames(500);
		// the page's address, typed into the address input and sent with the keyboard's Go
		AddressInput.type(AddressInput.open(), "qb://ext/search").performEditorAction(EditorInfo.IME_ACTION_GO);
		AddressInput.frames(1000);
		HotWordDialog dialog = (HotWordDialog) AppEngine.getInstance().getPageManager().getDialogById(105);
		assertTrue(dialog.isShowing());
		MessageItemView row = null;
		Field f = HotWordDialog.class.getDeclaredField("itemViews");
		f.setAccessible(true);
		List rows = new ArrayList((List) f.get(dialog));
		for (Object o : rows) {
			if ("weather tomorrow".equals(((MessageItemView) o).getText())) {
				row = (MessageItemView) o;
			}
		}
		assertNotNull("hot word not shown", row);

		// a tap on the word's icon puts the word into the input; the arrow at the bar's end searches it
		AddressInput.tap(dialog, (UiComponent) ((UiComponent) row.getChildren().get(0)).getChildren().get(0));
		f = HotWordDialog.class.getDeclaredField("clearIcon");
		f.setAccessible(true);
		UiComponent arrow = (UiComponent) f.get(dialog);
		AddressInput.tap(dialog, arrow);
		AddressInput.frames(2000);

		String url = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getUrl();
		assertTrue(url, url.contains("weather+tomorrow") || url.contains("weather%20tomorrow"));
	}
}
