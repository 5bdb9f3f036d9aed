/*
 * Deletes the files behind the checked items of the current list and posts progress to the panel's
 * UI handler. It sends 200 at the start and 201 with a percentage and file name for each file. On
 * the first failure it sends 204 and sets refreshPending. It sends 203 when done.
 */
package com.tencent.mtt.ui.download;

import android.os.Message;

import com.tencent.mtt.dialog.download.ThumbnailView;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.UiComponent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class DeleteFilesTask implements Runnable {

     final DownloadManagerDialog panel;

	DeleteFilesTask(DownloadManagerDialog dialog) {
		panel = dialog;
	}

	public void run() {
		panel.uiHandler.sendEmptyMessage(200);
		EmptyStateList list = panel.getCurrentList();
		ArrayList<? extends UiComponent> children = null;
		if (list != null) {
			children = list.getCheckedItems();
		}
		// With no list or no checked items, nothing is sent after the 200 message, not even 203.
		if (children != null) {
			int count = children.size();
			// Walks from the last checked item to the first. It stops early once the panel's
			// refreshPending is true, whether this task set it on a failure or other code did.
			int index = children.size() - 1;
			while (index >= 0 && (!panel.refreshPending)) {
				UiComponent child = children.get(index);
				if (child != null) {
					File file = null;
					if (child instanceof DownloadPanelView) {
						file = ((DownloadPanelView) child).getSelectedFile();
					} else if (child instanceof ThumbnailView) {
						file = ((ThumbnailView) child).getFile();
					}
					if (file == null) {
						index--;
						continue;
					}
					Message msg = new Message();
					msg.what = 201;
					// Percent done: with 4 items, index 3 gives 25 and index 0 gives 100.
					msg.arg1 = (int) ((((double) count - index) / count) * 100);
					msg.obj = file.getName();
					panel.uiHandler.sendMessage(msg);

					boolean success = true;
					if (file.isDirectory()) {
						try {
							FileUtils.clearDirectory(file);
						} catch (IOException e) {
							success = false;
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						if (success) {
							success = file.delete();
						}
					} else {
						success = file.delete();
					}

					if (!success) {
						// delete stopped
						panel.uiHandler.sendEmptyMessage(204);
						panel.refreshPending = true;
					}
				}
				index--;
			}

			// finish delete
			panel.uiHandler.sendEmptyMessage(203);
		}
	}

}
