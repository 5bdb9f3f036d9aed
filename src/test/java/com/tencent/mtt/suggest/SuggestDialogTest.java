/*
 * Drives the address input through the AddressInput helpers, starting the main activity before
 * each test and closing the input after it. An address is submitted by the options bar's visible
 * button, by Go on the keyboard connection or by Enter, and the tab's URL is then compared.
 * Searches are checked by the engine name used as URL prefix, by the typed-input history count and
 * by the suggestion rows.
 */
package com.tencent.mtt.suggest;

import static com.tencent.mtt.suggest.AddressInput.currentUrl;
import static com.tencent.mtt.suggest.AddressInput.field;
import static com.tencent.mtt.suggest.AddressInput.frames;
import static com.tencent.mtt.suggest.AddressInput.tap;
import static com.tencent.mtt.suggest.AddressInput.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The address input (page 102) as a user meets it: a tap on the address bar opens it, a tap on its
 * field and the keyboard's text fill it, and its button, the keyboard's Go or Enter submit it. An
 * address is loaded; other text is searched with the selected engine and kept in the typed-input
 * history as its words. (The input has no bookmark source: it lists that history and the bundled
 * site list, assets/top500.dat.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestDialogTest {

	@Before
	public void setUp() {
		LaunchSupport.startToMain();
	}

	@After
	public void tearDown() {
		AddressInput.closeIfOpen();
	}

	@Test
	public void openButtonLoadsTheTypedAddress() {
		SuggestDialog dialog = AddressInput.open();
		// open ends with a tap on the field, which should leave it selected.
		assertTrue(field(dialog).isSelected());
		type(dialog, "127.0.0.1/typed.html");

		UiComponent button = null;
		// Every visible option overwrites button, so the last visible one in the options bar is
		// the one tapped.
		for (Object option : dialog.inputView.optionsBar.getChildren()) {
			if (((UiComponent) option).isVisible()) {
				button = (UiComponent) option;
			}
		}
		tap(dialog, button);

		assertFalse(dialog.isShowing());
		// The typed text has no scheme, and the loaded URL has the HTTP scheme added in front of
		// it.
		assertEquals("http://127.0.0.1/typed.html", currentUrl());
	}

	@Test
	public void keyboardGoLoadsTheTypedAddress() {
		SuggestDialog dialog = AddressInput.open();

		// Go is sent on the connection that type returns, which is the one that committed the
		// text.
		type(dialog, "127.0.0.1/go.html").performEditorAction(EditorInfo.IME_ACTION_GO);
		frames(1000);

		assertFalse(dialog.isShowing());
		assertEquals("http://127.0.0.1/go.html", currentUrl());
	}

	@Test
	public void enterSearchesTextThatIsNotAnAddressWithTheSelectedEngine() {
		SuggestDialog dialog = AddressInput.open();
		type(dialog, "otter habitat facts");
		// Enter goes to the focused view: a tap on the field (its editor, laid out over it once it
		// holds text) gives the editor the focus
		tap(dialog, field(dialog));

		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		frames(1000);

		String engine = AppEngine.getInstance().getSearchEngineManager().getCurrentEngineName();
		// The current engine name serves as the URL prefix, and the spaces become plus signs:
		// otter habitat facts gives the name followed by otter+habitat+facts.
		assertEquals(engine + "otter+habitat+facts", currentUrl());
	}

	@Test
	public void searchIsKeptAsItsWordsAndListedWhenTypedAgain() {
		// The first submission is a search, which puts tide tables into the typed-input history.
		type(AddressInput.open(), "tide tables").performEditorAction(EditorInfo.IME_ACTION_GO);
		frames(1000);

		SuggestDialog dialog = AddressInput.open();
		type(dialog, "tide");

		assertTrue(rows(dialog).toString(), rows(dialog).contains("tide tables"));
		// The row holds the words as typed, not an address built from them with a scheme.
		assertFalse(rows(dialog).toString(), rows(dialog).contains("http://tide tables"));
	}

	@Test
	public void clearHistoryRowOpensTheTypedHistoryAndItsButtonClearsIt() throws Exception {
		type(AddressInput.open(), "tide tables").performEditorAction(EditorInfo.IME_ACTION_GO);
		frames(1000);
		// There is exactly one history entry, from the single search above.
		assertEquals(1, AppEngine.getInstance().getHistoryManager().countInputHistory());

		SuggestDialog dialog = AddressInput.open();
		// the field holds the results page's address: the keyboard deletes it
		type(dialog, "").deleteSurroundingText(10000, 10000);
		frames(1000);
		// closeButton is private and read by reflection. With the field empty, its tap makes 124
		// the top page id.
		Field clearRow = SuggestDialog.class.getDeclaredField("closeButton");
		clearRow.setAccessible(true);
		tap(dialog, (UiComponent) clearRow.get(dialog));
		assertEquals(124, AppEngine.getInstance().getPageManager().getTopPageId());

		SourceSelectDialog history = (SourceSelectDialog) AppEngine.getInstance().getPageManager().getDialogById(124);
		Field buttons = SourceSelectDialog.class.getDeclaredField("clearButton");
		buttons.setAccessible(true);
		// the bar lies below the page's list on this small screen: its Clear entry is clicked
		((ClickableControl) ((UiComponent) buttons.get(history)).getChildren().get(0)).notifyClick();
		frames(1000);
		assertEquals(0, AppEngine.getInstance().getHistoryManager().countInputHistory());
		// Clearing both empties the history count and closes the history dialog.
		assertFalse(history.isShowing());
	}

	@Test
	public void typingListsBundledSitesAndATapOnARowOpensIt() {
		SuggestDialog dialog = AddressInput.open();
		type(dialog, "wiki");

		HighlightInputListItem row = null;
		for (Object child : dialog.suggestList.getChildren()) {
			// Rows of other types are passed over. Of the rows whose title equals the expected
			// site name, the last one in the list is kept.
			if (child instanceof HighlightInputListItem && "wikipedia".equals(((HighlightInputListItem) child).getTitle())) {
				row = (HighlightInputListItem) child;
			}
		}
		tap(dialog, row);

		assertTrue(currentUrl(), currentUrl().contains("wikipedia"));
	}

	/**
	 * Only HighlightInputListItem children count, in list order; every other child of the suggest
	 * list is left out.
	 */
	private static List<String> rows(SuggestDialog dialog) {
		List<String> rows = new ArrayList<String>();
		for (Object child : dialog.suggestList.getChildren()) {
			if (child instanceof HighlightInputListItem) {
				rows.add(((HighlightInputListItem) child).getTitle());
			}
		}
		return rows;
	}
}
