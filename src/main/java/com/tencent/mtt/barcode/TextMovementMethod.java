package com.tencent.mtt.barcode;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.qbx.MainActivity;

public class TextMovementMethod extends LinkMovementMethod{
  final ResultActivity activity;
  public TextMovementMethod(ResultActivity activity) {
    this.activity = activity;
  }

  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
  {
    int action = event.getAction();

    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN)) {
      // Converts the touch point to layout coordinates by removing padding and adding scroll, then
      // finds the character offset under it; spans touching that offset count as hit.
      int x = (int)event.getX();
      int y = (int)event.getY();
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();
      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
      // Only the first span found is used when several overlap.
      if (link.length != 0) {
        if (action == MotionEvent.ACTION_UP) {
          if ((link[0] instanceof URLSpan)) {
            String url = ((URLSpan)link[0]).getURL();

            // URL spans with any other scheme, such as https: or mailto:, do nothing on release,
            // yet the touch is still consumed.
            if (url.startsWith("tel:")) {
              Intent localIntent1 = new Intent();
              localIntent1.setAction("android.intent.action.DIAL");
              localIntent1.setData(Uri.parse(url));
              this.activity.startActivity(localIntent1);
            }
            if (url.startsWith("http://")) {
              this.activity.finish();
              Uri uri = Uri.parse(url);
              Intent localIntent2 = new Intent("com.tencent.OneBrowser.action.SHORTCUT", uri);
              localIntent2.setClass(this.activity, MainActivity.class);
              this.activity.startActivity(localIntent2);
            }
          }
          else {
            link[0].onClick(widget);
          }
        }
        else if (action == MotionEvent.ACTION_DOWN) {
          Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
        }

        // Returning true here keeps LinkMovementMethod from handling link touches.
        return true;
      }

      Selection.removeSelection(buffer);
    }

    // Moves and other actions skip link handling and go straight to the base class.
    return super.onTouchEvent(widget, buffer, event);
  }
}
