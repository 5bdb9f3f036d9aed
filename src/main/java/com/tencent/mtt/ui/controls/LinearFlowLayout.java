/*
 * Lays out children in a single row or column and can draw a dashed double divider along its top
 * edge. In a row (orientation 0), width-stretch children share the spare width, with leftover
 * pixels handed out one each, and children are placed from the left, or from the right for gravity
 * 3. In a column, children are stacked and the layout's own height is reset to the sum of their
 * heights and vertical margins. Layout runs only while width is positive.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;

import java.util.Vector;

public class LinearFlowLayout extends UiComponent {
    private boolean dividersVisible = false;
    private int dividerOffset = ResourceUtils.getDimen(R.dimen.note_divider_offset);
    private int dividerStep = ResourceUtils.getDimen(R.dimen.note_divider_step);

    public LinearFlowLayout() {
        children = new Vector<UiComponent>();
    }

    // A size mode of 2147483646 means the size is derived from this layout.
    @Override
    public void layoutChildren() {
      int extraAssigned = 0;
      if (width > 0) {
        if (children != null && children.size() > 0) {
          if (orientation == 0) {
            // Gravity 3 starts at the full width, every other gravity at 0.
            int start = gravity == 3 ? width : 0;

            float scale = getHorizontalStretchStep();
            int remainSpace = computeHorizontalRemainder(width, scale);
            int eachRemain = remainSpace;
            int extraPixels = 0;
            // The spare width is split evenly, and the remainder goes one pixel each to the first
            // stretch children. Example: 10 spare pixels over 3 children give 3 each, and the
            // first child gets 4.
            int childrenCount = countWidthStretchChildren();
            if (childrenCount > 0) {
              eachRemain = remainSpace / childrenCount;
              extraPixels = remainSpace % childrenCount;
            }

            int count = children.size();
            for (int idx = 0; idx < count; ++idx) {
              UiComponent child = children.get(idx);
              if (!child.isVisible())
                continue;

              if (child.widthSpec == 2147483646) {
                // Out-of-flow children take the full width and are neither positioned nor counted
                // in start.
                if (child.outOfFlow)
                  child.setWidth(width - child.marginLeft - child.marginRight);
                else if (orientation == 1)
                  child.setWidth((int)scale - child.marginLeft - child.marginRight);
                else
                  if (extraPixels > 0 && extraAssigned < extraPixels) {
                    child.setWidth((int)(child.weight * scale) + eachRemain + 1 - child.marginLeft - child.marginRight);
                    extraAssigned++;
                  } else
                    child.setWidth((int)(child.weight * scale) + eachRemain - child.marginLeft - child.marginRight);
              }

              if (child.heightSpec == 2147483646)
                child.setHeight(height - child.marginTop - child.marginBottom);

              // The child lays itself out after being sized and before being placed, because
              // placement reads its final width and height.
              child.layoutChildren();
              if (!child.outOfFlow) {
                // Example with width 300 and no margins: a 100-wide child goes to x 200 and start
                // drops to 200, so a second 100-wide child lands at 100.
                if (gravity == 3) {
                  // A stretching child with no top margin is centered vertically; any other child
                  // sits at its top margin.
                  if (child.stretchMode != 0 && child.marginTop == 0)
                    child.setPosition(start - child.getWidth() - child.marginRight, (height - child.getHeight()) / 2);
                  else
                    child.setPosition(start - child.getWidth() - child.marginRight, child.marginTop);
                } else if (gravity == 4) {
                  if (child.stretchMode != 0 && child.marginTop == 0)
                    child.setPosition(start + (width - child.getWidth()) / 2, (height - child.getHeight()) / 2);
                  else
                    child.setPosition(start + (width - child.getWidth()) / 2, child.marginTop);
                } else {
                  if (child.stretchMode != 0 && child.marginTop == 0)
                    child.setPosition(start + child.marginLeft, (height - child.getHeight()) / 2);
                  else
                    child.setPosition(start + child.marginLeft, child.marginTop);
                }

                // Gravity 3 and 4 move start leftward by the child's width and margins. Every
                // other gravity moves it rightward.
                if (gravity != 3 && gravity != 4)
                  start += child.getWidth() + child.marginLeft + child.marginRight;
                else
                  start -= child.getWidth() + child.marginLeft + child.marginRight;
              }
            }
          } else {
            // Vertical layout: height serves as the running top and ends as the content height.
            int count = children.size();
            height = 0;
            for (int idx = 0; idx < count; ++idx) {
              UiComponent child = children.get(idx);
              if (!child.isVisible())
                continue;
              // Example: two visible children, each with top margin 5, height 40 and bottom margin
              // 5, are placed at 5 and 55, and height ends at 100.
              if (!child.outOfFlow) height += child.marginTop;
              if (child.widthSpec != 2147483646) {
                if (!child.outOfFlow) {
                  // For a fixed-width child, a stretching child with no left margin is
                  // right-aligned for gravity 3 and centered otherwise. Gravity 2 always uses
                  // marginLeft.
                  if (gravity != 2 && child.stretchMode != 0 && child.marginLeft == 0) {
                      if (gravity == 3)
                        child.setPosition(width - child.marginRight - child.getWidth(), height);
                      else
                        child.setPosition((width - child.width) / 2, height);
                  } else {
                    child.setPosition(child.marginLeft, height);
                  }
                }
              } else {
                if (!child.outOfFlow) {
                  child.setPosition(child.marginLeft, height);
                }

                // Width-stretch children fill the width less their margins and keep their current
                // height.
                child.setSize(width - child.marginLeft - child.marginRight, child.height);
              }

              child.layoutChildren();
              // Out-of-flow children are sized and laid out but add nothing to height.
              if (!child.outOfFlow)
                height += child.getHeight() + child.marginBottom;
            }
          }
        }

        markLayoutDirty();
      }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (dividersVisible) {
            // Dashes start half an offset left of the scroll position and span half a step each.
            // Each dash is drawn twice, at y 0 and 1, for a two-pixel line. Example: offset 10,
            // step 20, width 200, no right margin and scrollX 0 give beginX -5 and count 10, with
            // the first dash running from -5 to 4.
            final int beginX = scrollX - dividerOffset / 2;
            final int count = ((width - marginRight + dividerOffset / 2) - beginX) / dividerStep;

            // These settings stay on paint after the dividers are drawn.
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ResourceUtils.getColor(R.color.split_line_bg_color));
            for (int i = 0; i < count; ++i) {
                canvas.drawLine(beginX + dividerStep * i, 0, beginX + dividerStep * i + dividerStep / 2 - 1, 0, paint);
                canvas.drawLine(beginX + dividerStep * i, 1, beginX + dividerStep * i + dividerStep / 2 - 1, 1, paint);
            }
        }
    }

    public void setDividersVisible(boolean visible) {
        dividersVisible = visible;
    }
}
