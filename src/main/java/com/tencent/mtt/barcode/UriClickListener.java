/*
 * Sends the input field's text, unchecked, as a search to the browser's main activity and closes
 * the result screen, leaving full screen first unless DeviceInfo.isM040 is set. Unlike
 * ActionClickListener it shows no toast for blank text and records no count.
 */
package com.tencent.mtt.barcode;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.mtt.device.DeviceInfo;
import com.tencent.qbx.MainActivity;

class UriClickListener
  implements View.OnClickListener
{
  final ResultActivity activity;

  UriClickListener(ResultActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View paramView)
  {
    if (!DeviceInfo.isM040)
      this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Intent localIntent = new Intent("com.tencent.QQBrowser.action.SEARCH");
    localIntent.putExtra("quary", this.activity.inputText.getText().toString());
    localIntent.setClass(this.activity, MainActivity.class);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }
}
