/*
 * Handles the search button on the result screen: non-blank text in the input field is sent as a
 * search to the browser's main activity, which replaces this screen, and blank text only shows a
 * toast.
 */
package com.tencent.mtt.barcode;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.qbx.MainActivity;

class ActionClickListener
  implements View.OnClickListener
{
  final StatCollector reporter;
  final ResultActivity activity;

  ActionClickListener(ResultActivity activity, StatCollector reporter)
  {
    this.activity = activity;
    this.reporter = reporter;
  }

  public void onClick(View view)
  {
    // When the input is blank the screen stays open and no behaviour count is recorded.
    if (TextUtils2.isBlank(this.activity.inputText.getText().toString()))
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getString(R.string.barcode_scan_no_content), Toast.LENGTH_SHORT).show();
    }
    else {

        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so the window leaves full screen
        // before the browser opens, except when DeviceInfo.isM040 is set.
        if (!DeviceInfo.isM040)
        this.activity.getWindow().clearFlags(1024);
        Intent intent = new Intent("com.tencent.QQBrowser.action.SEARCH");
        intent.putExtra("quary", this.activity.inputText.getText().toString());
        intent.setClass(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.reporter.countBehavior(313);
    }
  }
}
