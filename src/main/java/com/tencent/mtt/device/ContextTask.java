package com.tencent.mtt.device;

import android.content.Context;

/**
 * Runnable that shows the "no app opens this file" dialog with the given context.
 */
final class ContextTask implements Runnable {
	final Context context;
	
	ContextTask(Context context) {
		this.context = context;
	}
	
	public void run() {
		FileUtils.showConfirmDialog(context);
	}
}
