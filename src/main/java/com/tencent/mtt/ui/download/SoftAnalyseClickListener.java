/*
 * Handles the button and expand clicks of SoftAnalyseDialog2 by reading and writing the dialog's
 * package-private fields directly. Cancel only records stat 112. The expand control flips the
 * dialog's expanded flag together with the detail text's visibility and the arrow image.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.EngineManager;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadDispatcher;

class SoftAnalyseClickListener implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	final SoftAnalyseDialog2 dialog;

	SoftAnalyseClickListener(SoftAnalyseDialog2 dialog) {
		super();
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		// Download hands the task to the download manager and records the stat.
		if (id == R.id.download) {
			AppEngine.getInstance().getDownloadManager().addTask(this.dialog.engineInfo, true);
			EngineManager.getInstance().getStatCollector().countBehavior(112);
		} else if (id == R.id.cancel) {
			EngineManager.getInstance().getStatCollector().countBehavior(112);
		} else if (id == R.id.expand) {
			// When collapsed, a click shows the detail text with the expand_down arrow. When
			// expanded, it hides the text and shows expand_up, so the flag and the visibility stay
			// in step.
			if (!this.dialog.expanded ) {				
				this.dialog.expanded = true;
				this.dialog.detailText.setVisibility(View.VISIBLE);
				this.dialog.expandIcon.setImageResource(R.drawable.expand_down);
				
			} else {				
				this.dialog.expanded = false;
				this.dialog.detailText.setVisibility(View.GONE);
				this.dialog.expandIcon.setImageResource(R.drawable.expand_up);
			}
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Returning false leaves the long press unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}

}
