/*
 * Single-line label that shortens its text to fit the width and colors case-insensitive matches of
 * a keyword. layoutChildren recomputes the shortened display text and the baseline, then rebuilds
 * the segments for the last keyword. highlight splits the display text into HighlightSegment runs
 * placed side by side, and drawContent paints those runs when there are any, otherwise the plain
 * display text.
 */
package com.tencent.mtt.suggest;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.LinkedList;

public class HighlightTextView
  extends UiComponent
{
  private String text;
  private String displayText;
  private int textSize;
  private String keyword;
  private int textColor;
  private int highlightColor;
  private LinkedList<HighlightSegment> segments;
  private boolean highlightEnabled;
  private int baselineMode;
  private int textX;
  private int baselineY;
  private Paint textPaint;
  
  public HighlightTextView(int textSize)
  {
    this.textColor = -16777216;
    this.highlightColor = -65536;
    this.segments = new LinkedList<HighlightSegment>();
    this.highlightEnabled = true;
    this.baselineMode = 0;
    this.textX = 0;
    this.baselineY = 0;
    this.textPaint = new Paint(1);
    setTextSize(textSize);
  }
  
  @Override
  public void layoutChildren()
  {
    super.layoutChildren();
    // A blank text keeps the previous display text.
    if (!TextUtils2.isBlank(this.text)) {
      this.displayText = TextUtils2.ellipsizeText(this.text, this.textSize, this.width);
    }
    // Mode 2 puts the baseline at 4/5 of the height, e.g. 40 gives 32; otherwise the font's top
    // and bottom metrics center the text.
    if (this.baselineMode == 2) {
      this.baselineY = (this.height * 4 / 5);
    } else {
      this.baselineY = ((this.height - (int)this.textPaint.getFontMetrics().top - (int)this.textPaint.getFontMetrics().bottom) / 2 - 1);
    }
    // Rebuilds the segments against the new display text and baseline; it does nothing while no
    // keyword has been set.
    highlight(this.keyword);
  }
  
  public void setTextSize(int textSize)
  {
    this.textSize = textSize;
    this.textPaint.setTextSize(textSize);
    // Only when no height is set yet: the height becomes the ascent-to-descent span rounded up,
    // plus 2.
    if (this.height <= 0)
    {
      Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
      setHeight((int)(Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2.0D));
    }
  }
  
  @Override
  protected void drawContent(Canvas canvas)
  {
    super.drawContent(canvas);
    // Segments exist once highlight has run with a keyword and display text; each run is colored
    // at draw time, taking on the control's alpha.
    if (this.segments.size() > 0) {
      for (HighlightSegment segment : this.segments)
      {
        int color = segment.isHighlighted() ? this.highlightColor : this.textColor;
        segment.setColor(ThemeColorHelper.withAlpha(color, getAlpha()));
        segment.draw(canvas, this.textPaint);
      }
    } else if (!TextUtils.isEmpty(this.displayText)) {
      this.textPaint.setColor(this.textColor);
      canvas.drawText(this.displayText, this.textX, this.baselineY, this.textPaint);
    }
  }
  
  public void setText(String text)
  {
    this.text = text;
  }
  
  public void setHighlightEnabled(boolean enabled)
  {
    this.highlightEnabled = enabled;
  }
  
  // Splits the displayed text into plain and highlighted segments for each match of the keyword
  public void highlight(String keyword)
  {
    // An empty keyword or disabled highlighting leaves the old keyword and segments in place.
    if ((TextUtils.isEmpty(keyword)) || (!this.highlightEnabled)) {
      return;
    }
    this.keyword = keyword;
    if (TextUtils.isEmpty(this.displayText)) {
      return;
    }
    this.segments.clear();
    int limit;
    if (this.displayText.equals(this.text)) {
      limit = this.displayText.length();
    } else {
      // leave out the trailing ellipsis
      limit = this.displayText.length() - 3;
    }
    // Matches are found in the full original text but cut out of displayText, so the offsets only
    // agree up to limit.
    String lowerText = this.text.toLowerCase();
    String lowerKeyword = keyword.toLowerCase();
    int start = lowerText.indexOf(lowerKeyword);
    int end = keyword.length() + start;
    int consumed = 0;
    // E.g. text "abcabc", keyword "bc" and limit 6: matches at 1 and 4 give runs "a", "bc", "a",
    // "bc", and consumed ends at 6, so no tail is added.
    while ((start >= 0) && (start < limit) && (consumed < limit))
    {
      // A match running into the ellipsis is cut off at limit.
      if (end > limit) {
        end = limit;
      }
      if (start > consumed)
      {
        this.segments.add(new HighlightSegment(this.displayText.substring(consumed, start), false));
        this.segments.add(new HighlightSegment(this.displayText.substring(start, end), true));
        consumed = end;
      }
      else if (start == consumed)
      {
        this.segments.add(new HighlightSegment(this.displayText.substring(start, end), true));
        consumed = end;
      }
      else if (end > consumed)
      {
        this.segments.add(new HighlightSegment(this.displayText.substring(consumed, end), true));
        consumed = end;
      }
      start = lowerText.indexOf(lowerKeyword, end);
      end = keyword.length() + start;
    }
    // Whatever follows the last match, the ellipsis included, becomes one plain run.
    if (consumed < this.displayText.length()) {
      this.segments.add(new HighlightSegment(this.displayText.substring(consumed, this.displayText.length()), false));
    }
    if (this.textPaint != null) {
      this.textPaint.setTextSize(this.textSize);
    }
    // Runs are laid end to end from x 0 on the shared baseline, each x being the sum of the widths
    // before it.
    int x = 0;
    for (HighlightSegment segment : this.segments)
    {
      segment.setPosition(x, this.baselineY);
      x = (int)(segment.measureWidth(this.textPaint) + x);
    }
  }
  
  public void setTextColor(int color)
  {
    this.textColor = color;
  }
  
  public void setHighlightColor(int color)
  {
    this.highlightColor = color;
  }
}
