/*
 * Drives the address input dialog with key events. It types text, taps the field, then with Ctrl
 * shortcuts selects all, copies twice, selects all, deletes and pastes. The pasted text shows the
 * clipboard holds it. The history is then polled from the test thread, and the text must come
 * first and appear only once despite the two copies.
 */
package com.tencent.mtt.engine.clipboard;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.suggest.SuggestDialog;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The clipboard history from the running program: text copied in the address input (its editor's
 * copy, here the keyboard's Ctrl+A, Ctrl+C) is kept once, newest first, and its paste takes it
 * back. (No menu in the build opens the history list itself: see the README.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipboardHistoryTest {

	@After
	public void tearDown() {
		// Runs even when an assertion fails, so a later test never starts with the dialog open.
		AddressInput.closeIfOpen();
	}

	@Test
	public void textCopiedInTheAddressInputIsKeptOnceAndPastedBack() throws Exception {
		LaunchSupport.startToMain();
		SuggestDialog dialog = AddressInput.open();
		AddressInput.type(dialog, "tide tables");
		AddressInput.tap(dialog, AddressInput.field(dialog));

		shortcut(dialog, KeyEvent.KEYCODE_A);
		shortcut(dialog, KeyEvent.KEYCODE_C);
		// The second copy of the same text is what the single-entry check at the end covers.
		shortcut(dialog, KeyEvent.KEYCODE_C);
		shortcut(dialog, KeyEvent.KEYCODE_A);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		// The field must be empty before the paste, so the restored text can only come from the
		// clipboard.
		assertEquals("", AddressInput.field(dialog).getEditorView().getText().toString());
		shortcut(dialog, KeyEvent.KEYCODE_V);

		assertEquals("tide tables", AddressInput.field(dialog).getEditorView().getText().toString());
		ClipboardManagerImpl clipboard = AppEngine.getInstance().getClipboardManager();
		List<String> kept = new ArrayList<String>();
		// the history is written on the engine's background queue
		for (int i = 0; i < 50 && !kept.contains("tide tables"); i++) {
			Thread.sleep(20L);
			kept.clear();
			for (Object item : clipboard.getHistory()) {
				kept.add(((ClipItem) item).content);
			}
		}
		assertEquals("tide tables", kept.get(0));
		// indexOf equal to lastIndexOf means the text occurs once; the line above has already
		// shown it is present.
		assertEquals(kept.toString(), kept.indexOf("tide tables"), kept.lastIndexOf("tide tables"));
	}

	/** Ctrl + key, which the window hands to the focused view as a shortcut. */
	private static void shortcut(SuggestDialog dialog, int keyCode) {
		// Only a key-down is sent, with META_CTRL_ON set, and AddressInput.frames(200) runs before
		// the next key.
		dialog.dispatchKeyShortcutEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, KeyEvent.META_CTRL_ON));
		AddressInput.frames(200);
	}
}
