/*
 * A Robolectric test that opens settings, taps its Skin row and lets the looper settle. It checks
 * that the skin page's root is as wide as its control host, then taps a skin other than the
 * current one and expects the stored skin index to become that skin's index.
 */
package com.tencent.mtt.ui.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The skin chooser, opened at the settings page's width from its skin row: a finger on another skin
 * makes it the current skin.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinChooserTest {

	@Test
	public void pickingASkinMakesItCurrent() throws Exception {
		LaunchSupport.startToMain();
		SettingsPage settings = SettingsSupport.openSettings();
		SettingsSupport.tapRow(settings, "Skin");
		SettingsSupport.settle(settings, 1000);
		UiComponent skins = settings.getSkinPage().getRootView();
		// The root's width must equal that of the view hosting it, which is the settings page's
		// width.
		assertEquals(((View) skins.getControlHost()).getWidth(), skins.getWidth());

		int before = AppEngine.getInstance().getSettingsStore().getSkinIndex();
		SelectableItem other = null;
		// Items with no skin are skipped; if several other skins are listed, the last one found is
		// kept.
		for (Object item : settings.getSkinPage().getPageList().getItems()) {
			if (item instanceof SelectableItem && ((SelectableItem) item).getItem() != null
					&& ((SelectableItem) item).getItem().skinIndex != before) {
				other = (SelectableItem) item;
			}
		}
		assertNotNull("no other skin listed", other);
		AddressInput.tap(settings, other);

		// Compares with the stored index read after the tap, not with the earlier value.
		assertEquals(other.getItem().skinIndex, AppEngine.getInstance().getSettingsStore().getSkinIndex());
	}
}
