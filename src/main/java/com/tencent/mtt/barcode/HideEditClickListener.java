/*
 * Leaves edit mode: the edited text is copied back into the read-only view, which becomes visible
 * with link handling, the input field is hidden and the keyboard is closed through ResultHandler.
 */
package com.tencent.mtt.barcode;

import android.view.View;

class HideEditClickListener
  implements View.OnClickListener
{
  final ContentClickListener listener;

  HideEditClickListener(ContentClickListener listener)
  {
    this.listener = listener;
  }

  public void onClick(View paramView)
  {
    // ContentClickListener's next setOnClickListener call makes the layout clickable again, so
    // edit mode can be left each time it is entered.
    this.listener.activity.topLayout.setClickable(false);
    this.listener.activity.contentView.setText(this.listener.activity.inputText.getText());
    this.listener.activity.scrollView.setVisibility(View.VISIBLE);
    this.listener.activity.contentView.setMovementMethod(new TextMovementMethod(this.listener.activity));
    this.listener.activity.inputText.setVisibility(View.INVISIBLE);
    this.listener.activity.handler.sendEmptyMessageDelayed(ResultActivity.MSG_HIDE_WIN, 0L);
  }
}
