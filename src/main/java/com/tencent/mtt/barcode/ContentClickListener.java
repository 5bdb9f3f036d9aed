/*
 * Switches the result screen from the read-only text in its scroll view to an editable field
 * holding the same text, with the cursor at the end and the keyboard shown; a later tap on the top
 * layout switches back.
 */
package com.tencent.mtt.barcode;

import android.view.View;

import com.tencent.mtt.engine.entrystat.StatCollector;

class ContentClickListener
  implements View.OnClickListener
{
  final StatCollector reporter;
  final ResultActivity activity;

  ContentClickListener(ResultActivity activity, StatCollector reporter)
  {
    this.activity = activity;
    this.reporter = reporter;
  }

  public void onClick(View paramView)
  {
    this.activity.inputText.setText(this.activity.contentView.getText());
    this.activity.scrollView.setVisibility(View.INVISIBLE);
    this.activity.inputText.setVisibility(View.VISIBLE);
    this.activity.inputText.setSelection(this.activity.inputText.length());
    this.activity.inputText.requestFocus();
    // ResultHandler turns MSG_SHOW_WIN into showSoftInput, here 300 ms later.
    this.activity.handler.sendEmptyMessageDelayed(ResultActivity.MSG_SHOW_WIN, 300L);
    this.reporter.countBehavior(312);
    this.activity.topLayout.setOnClickListener(new HideEditClickListener(this));
  }
}
