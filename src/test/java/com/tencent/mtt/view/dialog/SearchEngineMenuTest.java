/*
 * The program is started, the address input's suggestion dialog is opened, and the engine button
 * is reached through private fields by reflection. Two passes each tap the button and take the
 * newest dialog as the engine menu. Each pass scans the menu's content layout for clickable
 * children tagged with a SearchEngine. The entry matching the stored engine yields its third
 * child, and any other entry is remembered. The first pass taps that child and the second the
 * other engine. Both taps must close the menu, and the stored engine must end as the other one's
 * type id.
 */
package com.tencent.mtt.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SearchEngine;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.suggest.SuggestDialog;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The popup menu of search engines on the address input (page 102, opened by a tap on the address
 * bar): the engine button opens it, and the engine picked in it becomes the stored search engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchEngineMenuTest {

	/**
	 * Reads a field declared on the owner's own class only; a field inherited from a superclass
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void pickedEngineBecomesTheStoredOne() throws Exception {
		LaunchSupport.startToMain();
		SuggestDialog suggest = AddressInput.open();
		Object button = field(field(suggest, "inputView"), "headerView");
		// The stored engine is read for the selected index, and the same index is read again in
		// the final assertion.
		int index = AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
		int before = AppEngine.getInstance().getSettingsStore().getSearchEngine(index);
		ClickableControl other = null;
		// a finger on the chosen engine's check mark closes the menu, as one on its name does; then another engine is picked
		for (int pass = 0; pass < 2; pass++) {
			AddressInput.tap(suggest, (UiComponent) field(button, "rootButton"));
			AnchoredMenuDialog menu = (AnchoredMenuDialog) ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			UiComponent check = null;
			for (Object child : ((UiComponent) field(menu, "contentLayout")).getChildren()) {
				if (child instanceof ClickableControl && ((UiComponent) child).getTag() instanceof SearchEngine) {
					// Compared with the engine stored before the passes; when several entries
					// differ, the last one in the layout is kept.
					if (((SearchEngine) ((UiComponent) child).getTag()).getSearchTypeId() != before) {
						other = (ClickableControl) child;
					} else {
						// The child at index 2 of the matching entry is what the first pass taps;
						// a change in the entry's child order changes which control this picks.
						check = (UiComponent) ((UiComponent) child).getChildren().get(2);
					}
				}
			}
			assertNotNull("no other engine listed", other);
			// Pass 0 taps the already chosen engine's check mark, which must only close the menu;
			// pass 1 taps the other engine, which must become the stored one.
			AddressInput.tap(menu, pass == 0 ? check : other);
			assertFalse(menu.isShowing());
		}

		assertEquals(((SearchEngine) other.getTag()).getSearchTypeId(), AppEngine.getInstance().getSettingsStore().getSearchEngine(index));
	}
}
