/*
 * Turns integer message codes into calls on the owning SuggestDialog on the handler's thread:
 * refresh suggestions for text, restore editing and the keyboard, show a suggestion list, report
 * an input change, or play the zoom animation.
 */
package com.tencent.mtt.suggest;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.ui.controls.InputEditText;

import java.util.ArrayList;

/**
 * 消息处理类
 *
 */
class SuggestHandler extends Handler {
	final SuggestDialog presenter;

	SuggestHandler(SuggestDialog p) {
		this.presenter = p;
	}

	/**
	 * 接受消息入口
	 */
	@Override
	public void handleMessage(Message message) {
		int msgId = message.what;
		if (msgId == 2) {
			// A non-String payload still triggers a refresh, with null text.
			if (message.obj instanceof String) {
				String text = (String) message.obj;
				presenter.refreshSuggestions(text);
			} else {
				presenter.refreshSuggestions(null);
			}
		} else if (msgId == 1) {
			// Reopens the editor if editing was in progress, otherwise hides the input, then shows
			// the keyboard whenever an editor view exists.
			if (presenter.inputView != null && presenter.inputView.getInputField() != null) {
				if (presenter.inputView.getInputField().isEditing()) {
					presenter.inputView.getInputField().showEditor();
				} else {
					presenter.inputView.hideInput();
				}

				InputEditText edit = presenter.inputView.getInputField().getEditorView();
				if (edit != null) {
					edit.showKeyboard();
				}
			}
		} else if (msgId == 3) {
			// Payloads that are not lists are dropped.
			if (message.obj instanceof ArrayList) {
				presenter.showSuggestions((ArrayList<String>) message.obj);
			}
		} else if (msgId == 4) {
			// A null payload becomes an empty string, so onInputChanged never gets null.
			String tag = message.obj != null ? (String) message.obj : "";
			presenter.onInputChanged(tag);
		} else if (msgId == 5) {
			//播放动画
			presenter.playZoomAnimation();
		}
	}
}
