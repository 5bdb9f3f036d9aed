/*
 * Lazily created singleton that lets the user pick one of four display modes from a popup menu and
 * passes the choice to open tabs. showDisplayMenu builds the menu with a ModeMenuListener, which
 * calls applyMode when the choice changes. applyMode saves the mode as the last page offset and
 * posts message 20 to the engine's handler, carrying the old and new values. notifyModeChanged
 * saves the mode again and hands the animation flag and both values to each BrowserTab in the page
 * list.
 */
package com.tencent.mtt.fullscreen;

import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.ConfigFlags;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;

import java.util.Iterator;
import java.util.Vector;

public class DisplayModeManager {

	AppPreferences settings = null;
	private static DisplayModeManager instance = null;

	private DisplayModeManager() {
		settings = AppEngine.getInstance().getSettings();
	}

	/**
	 * The instance is created on the first call, and its constructor reads the engine's settings,
	 * so AppEngine must already exist by then.
	 */
	public static DisplayModeManager getInstance() {
		if (instance == null) {
			instance = new DisplayModeManager();
		}
		return instance;
	}

	public void showDisplayMenu() {
		if (AppEngine.getInstance() == null)
			return;
		PopupMenuDialog dlg = new PopupMenuDialog(EngineManager.getInstance()
				.getContext());

		dlg.enableCompactMode();
		ModeMenuListener listener = new ModeMenuListener(this, dlg);
		dlg.addIconItem(Integer.valueOf(R.string.display_menu_1),
				Integer.valueOf(R.drawable.display_1), listener, 0);
		dlg.addIconItem(Integer.valueOf(R.string.display_menu_2),
				Integer.valueOf(R.drawable.display_1), listener, 1);
		dlg.addIconItem(Integer.valueOf(R.string.display_menu_3),
				Integer.valueOf(R.drawable.display_1), listener, 2);
		dlg.addIconItem(Integer.valueOf(R.string.display_menu_4),
				Integer.valueOf(R.drawable.display_1), listener, 3);

		// The saved mode picks which menu entry is checked. A stored -1 checks entry 1, and any
		// value outside -1 to 3 leaves no entry checked.
		switch (settings.getLastPageOffset()) {
		case 0:
			dlg.checkItem(0);
			break;
		case 1:
			dlg.checkItem(1);
			break;
		case 2:
			dlg.checkItem(2);
			break;
		case 3:
			dlg.checkItem(3);
			break;
		case -1:
			dlg.checkItem(1);
		default:
			break;
		}

		dlg.show();

	}

	public void applyMode(int from, int to, boolean anim) {
		settings.setLastPageOffset(to);

		// One message carries everything: from in arg1, to in arg2 and anim boxed as a Boolean in
		// obj.
		Message message = AppEngine.getInstance().getHandler()
				.obtainMessage(20);
		message.obj = new Boolean(anim);
		message.arg1 = from;
		message.arg2 = to;
		message.sendToTarget();
	}

	public void notifyModeChanged(boolean anim, int from, int to) {
		ConfigFlags flags = new ConfigFlags();
		flags.setPriority(to);

		settings.setLastPageOffset(to);
		Vector<HostController> hosts = AppEngine.getInstance()
				.getPageManager().getPageList();

		Iterator<HostController> iter = hosts.iterator();
		HostController host;
		BrowserTab tab;
		// Null entries and hosts that are not BrowserTab instances are skipped.
		while (iter.hasNext()) {
			host = iter.next();
			if (host == null)
				continue;

			if (host instanceof BrowserTab) {
				tab = (BrowserTab) host;
				tab.setCanScroll(anim, from, to);
			}
		}
	}
}
