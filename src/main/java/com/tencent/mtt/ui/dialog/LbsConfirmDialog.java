/*
 * Shows a confirmation dialog whose body text is the description of a location info object, with
 * OK and Cancel buttons handled by listener classes in this package. The builder's default
 * dismiss-on-click closes the dialog after either listener runs. The info and the created dialog
 * are kept in package-visible static fields that each call replaces.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;

public class LbsConfirmDialog {

	static com.tencent.mtt.engine.lbs.LbsInfo lbsInfo = null;
	static MttAlertDialog dialog = null;

	public static void show(Context context, Object info) {
		MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(
				context);
		builder.setTitleAndIcon(R.string.lbs_title, R.drawable.dialog_select_icon);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.lbs_confirm_content, null, false);
		// The cast assumes tvLbsConfirm in that layout is a TextView.
		TextView tvLbsConfirm = (TextView) (view.findViewById(R.id.tvLbsConfirm));
		lbsInfo = new com.tencent.mtt.engine.lbs.LbsInfo();
		// info must be an LbsInfo; any other type throws ClassCastException here.
		lbsInfo = (com.tencent.mtt.engine.lbs.LbsInfo)info;
		tvLbsConfirm.setText(lbsInfo.getDescription());
		builder.setBodyView(view);
		
		View.OnClickListener onOkListener = new LbsOkClickListener();
		builder.setOkButton(R.string.ok, onOkListener);
		
		View.OnClickListener onCancelListener = new LbsCancelClickListener();
		builder.setCancelButton(R.string.cancel, onCancelListener);
		
		dialog = builder.create();
		dialog.show();
	}
}
