package com.tencent.mtt.toolbar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The address bar's site-check button and its popup: the button shows the icon of its state, and
 * the popup shows next to it once it has a text.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomNavButtonTest {

	@Test
	public void lockedActiveButtonShowsAnIcon() {
		LaunchSupport.startToMain();
		BottomNavButton button = new BottomNavButton();
		button.addState((byte) 2);
		button.addState((byte) 8);
		assertNotNull(button.getIcon());
	}

	@Test
	public void popupWithTextShows() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		// the popup belongs to a web page's address bar
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/a.html");
		// a popup made by an earlier test holds that test's activity
		Field instance = NavMenuDialog.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		NavMenuDialog menu = NavMenuDialog.getInstance(main.get());
		((TextView) menu.findViewById(4097)).setText("This site was checked");
		menu.show();
		assertTrue(menu.isShowing());
	}
}
