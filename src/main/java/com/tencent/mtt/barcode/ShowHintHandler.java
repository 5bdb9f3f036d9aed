/*
 * Turns a message whose what is 0 into a tip, passing the bundle's hint, path and name strings to
 * TipHelper.showTip. Messages with any other what are ignored.
 */
package com.tencent.mtt.barcode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.ui.tip.TipHelper;

class ShowHintHandler extends Handler {
	final QrCodeDialog owner;
	
	ShowHintHandler(final QrCodeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Bundle bundle = msg.getData();
			TipHelper.showTip(bundle.getString("hint"),
							bundle.getString("path"),
							bundle.getString("name"),
							true);
			return;
		}
	}
}
