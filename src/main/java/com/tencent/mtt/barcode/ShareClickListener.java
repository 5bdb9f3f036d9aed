/*
 * Closes the result screen with result code 0, the value of Activity.RESULT_CANCELED, and records
 * a behaviour count of 316 when built as cancelled, otherwise 314.
 */
package com.tencent.mtt.barcode;

import android.view.View;

import com.tencent.mtt.engine.entrystat.StatCollector;

class ShareClickListener
  implements View.OnClickListener
{
  final ResultActivity activity;
  final StatCollector reporter;
  final boolean cancelled;

  ShareClickListener(ResultActivity activity, StatCollector reporter, boolean cancelled)
  {
    this.activity = activity;
    this.reporter = reporter;
    this.cancelled = cancelled;
  }

  public void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
    this.reporter.countBehavior(this.cancelled ? 316 : 314);
  }
}
