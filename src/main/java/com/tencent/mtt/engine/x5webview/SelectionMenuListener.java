/*
 * Handles taps on the text-selection context menu by reading the web view's current selection and
 * acting on it by the tapped item's action id: copy, open as a URL, share, cut, paste, or hand the
 * text to a plugin. Each known action records its own behavior statistic. Every path except the
 * plugin action then ends selection mode through the owning helper.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class SelectionMenuListener implements ClickListener {

	/**
	 * The helper that owns the menu; it supplies the web view and the menu, and it is the one told
	 * to end selection mode.
	 */
	final TextSelectionHelper owner;

	SelectionMenuListener(TextSelectionHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ClickableControl view) {
		StatCollector dispatcher = EngineManager.getInstance().getStatCollector();
		// Read once before the switch, so copy, cut, open and share all act on the same text; only
		// the plugin branch checks it for null.
		String selectedText = owner.webView.getSelectionText();
		switch (view.actionId) {
		case 1000:
			AppEngine.getInstance().getClipboardManager().setText(selectedText);
			ToastUtils.show(ResourceUtils.getString(R.string.document_selection_copy_text), Toast.LENGTH_SHORT);
			dispatcher.countBehavior(134);
			break;
		case 1001:
			AppEngine.getInstance().openUrl(selectedText, (byte) 8, 2);
			dispatcher.countBehavior(135);
			break;
		case 1002:
			AppEngine.getInstance().share(new ShareParams(2).setTitle(selectedText));
			dispatcher.countBehavior(136);
			break;
		case 1003:
			// Cut copies to the clipboard first, then asks the web view to remove the text.
			AppEngine.getInstance().getClipboardManager().setText(selectedText);
			owner.webView.cutText(selectedText);
			dispatcher.countBehavior(354);
			break;
		case 1004:
			owner.webView.pasteText(AppEngine.getInstance().getClipboardManager().getText());
			dispatcher.countBehavior(355);
			break;
		case 1006: {
			dispatcher.countBehavior(460);
			Bundle bundle = new Bundle();
			if (selectedText != null) {
				bundle.putString("EventTargetText", selectedText);
			}
			bundle.putInt("ResourceType", 2);
			owner.webView.onLongPressForPlugin(bundle);
			if (owner.selectionMenu != null) {
				owner.selectionMenu.setVisible(false);
				owner.selectionMenu.invalidateFull();
			}
			// the selection stays active for the plugin
			return;
		}
		// Unknown ids fall through to exiting selection mode as well.
		default:
			break;
		}
		owner.exitSelectionMode();
	}
}
