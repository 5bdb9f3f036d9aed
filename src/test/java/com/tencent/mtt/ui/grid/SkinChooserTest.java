package com.tencent.mtt.ui.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The skin chooser, opened from the settings page's skin item: a click on another skin makes it
 * the current skin.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinChooserTest {

	@Test
	public void pickingASkinMakesItCurrent() throws Exception {
		LaunchSupport.startToMain();
		SettingsPage settings = (SettingsPage) AppEngine.getInstance().getPageManager().showPage(108, null, null, null);
		LaunchSupport.runLooper(300);
		Field skinItem = SettingsPage.class.getDeclaredField("skinItem");
		skinItem.setAccessible(true);
		((ClickableControl) skinItem.get(settings)).notifyClick();
		LaunchSupport.runLooper(1000);

		int before = AppEngine.getInstance().getSettingsStore().getSkinIndex();
		SelectableItem other = null;
		for (Object item : settings.getSkinPage().getPageList().getItems()) {
			if (item instanceof SelectableItem && ((SelectableItem) item).getItem() != null
					&& ((SelectableItem) item).getItem().skinIndex != before) {
				other = (SelectableItem) item;
			}
		}
		assertNotNull("no other skin listed", other);
		other.notifyClick();
		LaunchSupport.runLooper(500);

		assertEquals(other.getItem().skinIndex, AppEngine.getInstance().getSettingsStore().getSkinIndex());
	}
}
