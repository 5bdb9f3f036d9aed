/*
 * Lays out and draws multi-line text for a UI component, and turns touch events into click and
 * long-press callbacks. setText splits the text on CRLF into paragraphs. layoutText, run from
 * layoutChildren, wraps each paragraph to the padded width, stores the TextLine objects per
 * paragraph index in linesByIndex, sets the height and may ellipsize cut text; applySelection then
 * marks the selected range on those lines. drawText paints the stored lines straight onto the
 * canvas for MttCtrlNormalView hosts; other hosts replay a cached Picture that is recorded again
 * whenever pictureDirty is set. findTouchTargetAt moves the pressed flag through down, move, up
 * and cancel, while one LongPressTask per panel is posted on a shared main-looper handler and
 * removed when the press ends.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.util.HashMap;
import java.util.Vector;

public class TextPanel extends UiComponent {
   /**
    * Raw text as last passed to setText; only getTextWidth reads it, and layout works from
    * paragraphs.
    */
   private String text;

   private int leftPadding;

   private int topPadding;

   private int rightPadding;

   private int bottomPadding;

   /**
    * Set by LongPressTask when a long press was handled and cleared each time a long press is
    * scheduled; while set, ACTION_UP and notifyClick skip the click.
    */
   boolean longPressFired;

   protected boolean clickable = false;

   /**
    * Set only by a down event inside the bounds of a clickable panel, or by setPressed; it picks
    * pressedColor when drawing and gates both the click and the long-press task.
    */
   protected boolean pressed = false;

   /**
    * Selection offset counted over the characters of all laid-out lines; -1 turns the selection
    * off and applySelection then does nothing.
    */
   private int selectionStart = -1;

   private int selectionEnd;

   /**
    * -100 means no pressed color, so drawText keeps textColor while the panel is pressed.
    */
   private int pressedColor = -100;

   /**
    * Paragraph index (Integer) to a Vector of the TextLine objects wrapped from that paragraph, in
    * display order; it is rebuilt by every layoutText or measureHeight call.
    */
   private HashMap linesByIndex;

   /**
    * Strings cut from the text at each CRLF; layout and drawing visit them in this order, and
    * layout can drop trailing entries that no longer fit under maxLines.
    */
   private Vector paragraphs;

   private int textSize;

   private int lineSpacing;

   private int textColor;

   private int selectionColor;

   private boolean underlined = false;

   private boolean bold = false;

   private boolean shadowEnabled = false;

   protected boolean longPressable = false;
   /**
    * -1 means no limit; otherwise it caps the paragraphs split by setText, the lines kept by
    * layout and the lines drawn.
    */
   private int maxLines;

   /**
    * When false, drawText stops at the first line whose full height plus spacing would pass the
    * bottom of the clip.
    */
   private boolean clipEnabled;
   /**
    * Number of laid-out lines, counting blank ones, capped at maxLines after each layout.
    */
   private int lineCount;
   public int shadowOffset;
   /**
    * Passed to drawText as its culling flag for MttCtrlNormalView hosts; setAutoPaint changes it.
    */
   private boolean drawTextEnabled = true;

   private int shadowColor;
   /**
    * Set by layoutText when lines were dropped because of maxLines; with ellipsizeEnabled it adds
    * the trailing "..." to the last kept line.
    */
   private boolean truncated;

   private boolean ellipsizeEnabled;

   private boolean centered;

   private ItemChangeListener2 itemListener;

   /**
    * Created on the first scheduled long press and then reused, so removeCallbacks in
    * cancelLongPress can find the same Runnable that was posted.
    */
   private LongPressTask longPressTask;

   /**
    * Receives onItemLongClick; while it is null, performLongPress returns false and the click
    * still fires on release.
    */
   private ComponentFilter actionHandler;

   /**
    * Static and created by the first constructor, so all panels post and remove tasks on one
    * main-looper handler.
    */
   private static Handler mainHandler;

   public TextPanel() {
      this.centered = false;
      this.itemListener = null;
      this.longPressTask = null;
      this.actionHandler = null;
      this.clipEnabled = true;
      this.maxLines = -1;
      this.lineCount = 0;
      this.shadowColor = -16777216;
      // Read from resources once per panel and used as both the x and y shadow offset.
      this.shadowOffset = Math.round(ResourceUtils.getDimension(R.dimen.text_panel_shadow_offset));
      this.truncated = false;
      this.ellipsizeEnabled = false;
      this.linesByIndex = new HashMap();
      this.paragraphs = new Vector();
      this.textSize = ResourceUtils.getDimen(R.dimen.text_control_text_size);
      this.textColor = -16777216;
      // The shared handler is created only when it does not exist yet; later panels reuse it.
      if(mainHandler == null) {
         mainHandler = new Handler(Looper.getMainLooper());
      }

   }

   /**
    * Ignores null lines and indexes outside paragraphs; the per-paragraph Vector is created on the
    * first line, so a paragraph that produced no lines has no key in the map.
    */
   private void addLine(int l, TextLine line) {
      if(line != null && l >= 0 && l < this.paragraphs.size()) {
         Integer index = new Integer(l);
         Vector lines = (Vector)this.linesByIndex.get(index);
         if(lines == null) {
            lines = new Vector();
            this.linesByIndex.put(index, lines);
         }

         lines.add(line);
      }

   }

   private void drawText(Canvas p, boolean outside) {
      // The clip bounds tell which part of the panel is visible; scroll shifts layout positions
      // into clip space and bottom is the clip height.
      p.getClipBounds(tempRect);
      int scroll = -tempRect.top;
      int bottom = tempRect.bottom - tempRect.top;
      int top = this.topPadding;
      int left = this.leftPadding;
      paint.setTextSize((float)this.textSize);
      int textColor = this.textColor;
      // The pressed color replaces the text color only while pressed and when a color other than
      // the -100 marker was set.
      if(this.pressed && this.pressedColor != -100) {
         textColor = this.pressedColor;
      }

      paint.setColor(textColor);
      paint.setUnderlineText(this.underlined);
      paint.setFakeBoldText(this.bold);
      if(this.bold) {
         // Anti-aliasing is added to the existing flags, keeping fake bold and underline.
         paint.setAntiAlias(true);
      }

      // The shadow layer is added to the shared paint for this draw and cleared after the loop.
      if(this.shadowEnabled) {
         paint.setShadowLayer(0.5F, (float)this.shadowOffset, (float)this.shadowOffset, this.shadowColor);
      }

      // n counts the lines drawn so far, so drawing can stop after maxLines.
      int n = 0;
      boolean break1 = false;

      // Paragraph indexes are looked up as map keys, so a paragraph without lines is skipped and
      // does not move the layout position.
      for(int i = 0; i < this.paragraphs.size(); ++i) {
         Vector lines = (Vector)this.linesByIndex.get(i);

         for(int j = 0; lines != null && j < lines.size(); ++j) {
            TextLine line = (TextLine)lines.get(j);
            int heightUsed;
            // With culling, a line is drawn only if some of it lies inside the clip. Example: clip
            // top 100, height 300, textSize 30: a line at top 80 gives 30+80-100 = 10 and is
            // drawn, one at top 50 gives -20 and is skipped.
            if(outside) {
               heightUsed = this.textSize + top + scroll;
               // Lines above the visible clip are skipped but still advance the layout position
               if(heightUsed >= 0) {
                  // The method returns as soon as a line starts below the clip, e.g. top 410 with
                  // clip top 100 gives 310 > 300. With clipEnabled off it also returns when the
                  // line plus spacing would run past the clip.
                  if(!this.clipEnabled && top + scroll + this.lineSpacing + this.textSize > bottom || top + scroll > bottom) {
                     return;
                  }

                  // Centered lines start at half the unused width, e.g. panel width 200 and line
                  // width 120 give x = 40; the left padding is not added here.
                  if(this.centered) {
                     // A line holding the selection start is drawn in up to three runs. Each run
                     // starts at the measured width of the text before it, and only the selected
                     // run uses selectionColor.
                     if(line.selectionStart != -1) {
                        CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionStart));
                        if(line.selectionEnd != -1) {
                           paint.setColor(this.selectionColor);
                           CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.selectionEnd));
                           paint.setColor(textColor);
                           CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
                        } else {
                           paint.setColor(this.selectionColor);
                           CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.text.length()));
                           paint.setColor(textColor);
                        }
                     } else if(line.selectionEnd != -1) {
                        paint.setColor(this.selectionColor);
                        CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionEnd));
                        paint.setColor(textColor);
                        CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
                     } else {
                        CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2, this.lineSpacing / 2 + top, line.text);
                     }
                  } else if(line.selectionStart != -1) {
                     CanvasUtils.drawTextBaseline(p, paint, left, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionStart));
                     if(line.selectionEnd != -1) {
                        paint.setColor(this.selectionColor);
                        CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.selectionEnd));
                        paint.setColor(textColor);
                        CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
                     } else {
                        paint.setColor(this.selectionColor);
                        CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.text.length()));
                        paint.setColor(textColor);
                     }
                  } else if(line.selectionEnd != -1) {
                     paint.setColor(this.selectionColor);
                     CanvasUtils.drawTextBaseline(p, paint, left, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionEnd));
                     paint.setColor(textColor);
                     CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
                  } else {
                     // The baseline is placed at top plus half the line spacing, splitting the
                     // spacing above and below the glyphs.
                     CanvasUtils.drawTextBaseline(p, paint, left, this.lineSpacing / 2 + top, line.text);
                  }
               }
            } else if(this.centered) {
               if(line.selectionStart != -1) {
                  CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionStart));
                  if(line.selectionEnd != -1) {
                     paint.setColor(this.selectionColor);
                     CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.selectionEnd));
                     paint.setColor(textColor);
                     CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
                  } else if(line.selectionEnd != -1) {
                     paint.setColor(this.selectionColor);
                     CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionEnd));
                     paint.setColor(textColor);
                     CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
                  } else {
                     paint.setColor(this.selectionColor);
                     CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2 + TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize), this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.text.length()));
                     paint.setColor(textColor);
                  }
               } else {
                  CanvasUtils.drawTextBaseline(p, paint, (this.width - line.width) / 2, this.lineSpacing / 2 + top, line.text);
               }
            } else if(line.selectionStart != -1) {
               CanvasUtils.drawTextBaseline(p, paint, left, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionStart));
               if(line.selectionEnd != -1) {
                  paint.setColor(this.selectionColor);
                  CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.selectionEnd));
                  paint.setColor(textColor);
                  CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
               } else {
                  paint.setColor(this.selectionColor);
                  CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionStart), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionStart, line.text.length()));
                  paint.setColor(textColor);
               }
            } else if(line.selectionEnd != -1) {
               paint.setColor(this.selectionColor);
               CanvasUtils.drawTextBaseline(p, paint, left, this.lineSpacing / 2 + top, line.text.substring(0, line.selectionEnd));
               paint.setColor(textColor);
               CanvasUtils.drawTextBaseline(p, paint, TextUtils2.measureLength(line.text.substring(0, line.selectionEnd), this.textSize) + left, this.lineSpacing / 2 + top, line.text.substring(line.selectionEnd, line.text.length()));
            } else {
               CanvasUtils.drawTextBaseline(p, paint, left, this.lineSpacing / 2 + top, line.text);
            }

            // Drawing ends once n exceeds maxLines.
            ++n;
            if(this.maxLines != -1 && n > this.maxLines) {
               break1 = true;
               break;
            }

            // Blank lines advance only by the line spacing, while text lines add the text size
            // too; this matches the height computed by layoutText and measureHeight.
            if(TextUtils2.isBlank(line.text)) {
               top = this.lineSpacing + top;
            } else {
               top = this.lineSpacing + this.textSize + top;
            }
         }

         if(break1) {
            break;
         }
      }

      // Clears the shadow so later users of the shared paint do not draw it.
      if(this.shadowEnabled) {
         paint.clearShadowLayer();
      }

   }

   /**
    * Hit-tests a down event against the panel bounds, grown by the scale factors and shifted by
    * the scale center when the panel is scaled. Example: left 10, width 100, scaleX 2,
    * scaleCenterX 5 accept x from 15 to 215.
    */
   private boolean isPressInside(int x, int y) {
      boolean inside = false;

      int px;
      if(this.scaleX != 1 && this.scaleCenterX != -1) {
         px = this.scaleCenterX;
      } else {
         px = 0;
      }

      int py;
      if(this.scaleY != 1 && this.scaleCenterY != -1) {
         py = this.scaleCenterY;
      } else {
         py = 0;
      }

      if(x >= this.left + px && x <= px + this.left + this.width * this.scaleX && y >= this.top + py && y <= py + this.top + this.height * this.scaleY) {
         // Only clickable panels become pressed and report a hit; a panel that is only
         // long-pressable still schedules the long press but returns false.
         if(this.clickable) {
            this.pressed = true;
            inside = true;
         }

         if(this.longPressable) {
            if(this.getControlHost() != null) {
               this.getControlHost().addPendingControl(this);
            }

            // The tap timeout is passed as the delay, so the task is posted to run the long-press
            // timeout minus the tap timeout after this down event.
            this.scheduleLongPress(ViewConfiguration.getTapTimeout());
         }
      }

      return inside;
   }

   /**
    * Records the text, without culling, into the picture at the panel's size; it returns false for
    * a zero or negative width or height, or when no recording canvas is returned.
    */
   private boolean recordText(Picture p) {
      boolean recorded = false;
      if(this.width > 0 && this.height > 0) {
         Canvas canvas = p.beginRecording(this.width, this.height);
         if(canvas != null) {
            this.drawText(canvas, false);
            p.endRecording();
            recorded = true;
         }
      }

      return recorded;
   }

   /**
    * Called on ACTION_MOVE: returns false when not pressed, so the event falls through. Otherwise
    * it consumes the move either way, and leaving the bounds ends the press, cancels the long
    * press and redraws.
    */
   private boolean updatePressed(int x, int y) {
      boolean handled = false;
      if(this.pressed) {
         int px;
         if(this.scaleX != 1 && this.scaleCenterX != -1) {
            px = this.scaleCenterX;
         } else {
            px = 0;
         }

         int py;
         if(this.scaleY != 1 && this.scaleCenterY != -1) {
            py = this.scaleCenterY;
         } else {
            py = 0;
         }

         if(x >= this.left + px && x <= px + this.left + this.width * this.scaleX && y >= this.top + py && y <= py + this.top + this.height * this.scaleY) {
            handled = true;
         } else {
            this.pressed = false;
            this.cancelLongPress();
            this.refreshCache();
            this.invalidateFull();
            handled = true;
         }
      }

      return handled;
   }

   /**
    * Removes the posted task from the shared handler if one was ever created.
    */
   private void cancelLongPress() {
      if(this.longPressTask != null) {
         this.removeTask(this.longPressTask);
      }

   }

   /**
    * Clears longPressFired first, so a long press from an earlier gesture cannot suppress this
    * gesture's click.
    */
   private void scheduleLongPress(int delay) {
      this.longPressFired = false;
      if(this.longPressTask == null) {
         this.longPressTask = new LongPressTask(this);
      }

      this.postTask(this.longPressTask, ViewConfiguration.getLongPressTimeout() - delay);
   }

   /** Width of the text on one line at the current text size, plus the side padding. */
   public int getTextWidth() {
      return (text == null ? 0 : CanvasUtils.measureTextWidth(text, paint, textSize)) + marginLeft + marginRight;
   }

   /**
    * Number of laid-out lines from the last layoutText or measureHeight call, capped at maxLines.
    */
   public int getLineCount() {
      return this.lineCount;
   }

   /**
    * Lays the text out for the given width and returns the height it would need without setting
    * this.height. It still rebuilds linesByIndex, resets lineCount and can drop paragraphs, so it
    * changes the layout used for drawing.
    */
   public int measureHeight(int width) {
      int line = 0;
      this.linesByIndex.clear();
      PaintTextMeasurer measurer = new PaintTextMeasurer();
      measurer.setTextSize(this.textSize);
      // The wrap width is the panel width without the left and right padding.
      int w = width - this.leftPadding - this.rightPadding;
      this.lineCount = 0;
      Paint paint = new Paint();
      paint.setTextSize((float)this.textSize);

      for(int i = 0; i < this.paragraphs.size(); ++i) {
         String paragraph = (String)this.paragraphs.get(i);
         TextLine l;
         // An empty paragraph becomes one blank line; reaching maxLines here stops the layout
         // without dropping later paragraphs.
         if(paragraph != null && paragraph.length() == 0) {
            l = new TextLine(this, 0, 0);
            l.text = "";
            l.width = 0;
            this.addLine(i, l);
            ++this.lineCount;
            if(this.maxLines != -1 && this.lineCount > this.maxLines) {
               break;
            }
         }

         // Each wrapped line comes back as a char array; a line past maxLines is not added and
         // ends the layout.
         Vector lines = CanvasUtils.wrapTextLines(paragraph, paint, w, -1);
         boolean break2 = false;

         for(int j = 0; j < lines.size(); ++j) {
            ++this.lineCount;
            if(this.maxLines != -1 && this.lineCount > this.maxLines) {
               break2 = true;
               break;
            }

            l = new TextLine(this, 0, 0);
            char[] chars = ((char[])lines.get(j));
            l.text = new String(chars);
            l.width = TextUtils2.measureLength(l.text, this.textSize);
            this.addLine(i, l);
         }

         if(break2) {
            // Drop the paragraphs that no longer fit within the line limit
            while(this.paragraphs.size() > i + 1) {
               this.paragraphs.remove(this.paragraphs.size() - 1);
            }
            break;
         }
      }

      int blank = 0;

      // Counts stored lines by paragraph key, splitting them into text lines and blank lines for
      // the height formula.
      for(int i = this.linesByIndex.size() - 1; i >= 0; --i) {
         Vector vlines = (Vector)this.linesByIndex.get(i);
         if(vlines != null) {
            for(int j = vlines.size() - 1; j >= 0; --j) {
               TextLine l = (TextLine)vlines.get(j);
               if(l != null) {
                  if(!TextUtils2.isBlank(l.text)) {
                     ++line;
                  } else {
                     ++blank;
                  }
               }
            }
         }
      }

      this.lineCount = line + blank;
      if(this.maxLines != -1 && this.maxLines < this.lineCount) {
         this.lineCount = this.maxLines;
      }

      // Example: textSize 20, lineSpacing 4, three text lines, one blank line and padding 5 top
      // and bottom give 2 + 72 + 4 + 10 = 88.
      return 2 + line * (this.textSize + this.lineSpacing) + blank * this.lineSpacing + this.topPadding + this.bottomPadding;
   }

   /**
    * Handles a touch event and returns the component that consumes it, or null to let it pass on.
    * When unscaled, child components are tried first through the superclass; panels that are
    * neither clickable nor long-pressable consume nothing.
    */
   @Override
   public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
      UiComponent returnComp = this;
      boolean handled = true;
      UiComponent c;
      if(this.scaleX == 1 && this.scaleY == 1) {
         c = super.findTouchTargetAt(event, x, y);
         if(c != null) {
            return c;
         }
      }

      if(this.clickable || this.longPressable) {
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            // A down event inside a clickable panel redraws it in its pressed state and claims the
            // gesture.
            if(this.isPressInside(x, y)) {
               this.refreshCache();
               this.invalidateFull();
               return returnComp;
            }
            break;
         case MotionEvent.ACTION_UP:
            // Release on a pressed clickable panel ends the press and marks the panel selected.
            // The click fires only if no long press was handled, after the host's current touch is
            // cancelled.
            if(this.clickable && this.pressed) {
               this.pressed = false;
               this.selected = true;
               this.refreshCache();
               if(!this.longPressFired) {
                  if(this.getControlHost() != null) {
                     this.getControlHost().cancelTouch();
                  }

                  this.notifyClick();
               }

               this.invalidateFull();
            } else {
               handled = false;
            }

            // Runs on every release, so a long press still waiting is dropped even when the
            // release is not consumed.
            this.cancelLongPress();
            if(handled) {
               return returnComp;
            }
            break;
         case MotionEvent.ACTION_MOVE:
            // Moves are consumed while the panel is pressed, including the move that leaves the
            // bounds.
            if(this.updatePressed(x, y)) {
               return returnComp;
            }
            break;
         case MotionEvent.ACTION_CANCEL:
            // Cancel ends the press without a click and returns null, since no case returns from
            // here.
            this.pressed = false;
            this.selected = true;
            this.cancelLongPress();
         }

         return null;
      } else {
         return null;
      }
   }

   @Override
   public void layoutChildren() {
      if(this.width > 0) {
         super.layoutChildren();
         this.layoutText(this.width);
         this.applySelection();
         // Non-MttCtrlNormalView hosts draw from a cached Picture, so it is recorded here.
         // pictureDirty stays set when recording fails, so the next layout or draw tries again.
         if(this.pictureDirty && !(this.getControlHost() instanceof MttCtrlNormalView)) {
            if(this.cachedPicture == null) {
               this.cachedPicture = new Picture();
            }

            if(this.recordText(this.cachedPicture)) {
               this.pictureDirty = false;
            }
         }
      }

   }

   @Override
   protected void drawContent(Canvas p) {
      super.drawContent(p);
      // MttCtrlNormalView hosts get direct drawing, culled to the clip when drawTextEnabled is
      // true; other hosts replay the cached picture.
      if(this.getControlHost() instanceof MttCtrlNormalView) {
         this.drawText(p, this.drawTextEnabled);
      } else {
         // The dirty flag is cleared before recording, and the picture is recorded at most once
         // per change.
         if(this.pictureDirty) {
            this.pictureDirty = false;
            if(this.cachedPicture == null) {
               this.cachedPicture = new Picture();
            }

            this.recordText(this.cachedPicture);
         }

         this.cachedPicture.draw(p);
      }

   }

   public void setItemListener(ItemChangeListener2 l) {
      this.itemListener = l;
   }

   /**
    * Removes a task from the shared main-looper handler; null is ignored.
    */
   public void removeTask(Runnable r) {
      if(r != null) {
         mainHandler.removeCallbacks(r);
      }

   }

   /**
    * Posts a task on the shared main-looper handler after the delay in milliseconds; null is
    * ignored.
    */
   public void postTask(Runnable r, long delay) {
      if(r != null) {
         mainHandler.postDelayed(r, delay);
      }

   }

   /**
    * Splits the text into paragraphs at each CRLF; a lone LF or CR stays inside its paragraph, and
    * blank text gives no paragraphs. Lines are rebuilt only at the next layout.
    */
   public void setText(String text) {
      if(this.paragraphs != null) {
         this.text = text;
         if(TextUtils2.isBlank(text)) {
            this.paragraphs.clear();
         } else {
            this.paragraphs.clear();
            int index = 0;
            int loc = 0;
            int p;

            // Splitting stops once the paragraph count passes maxLines. Example: "a\r\n\r\nb" with
            // no limit gives "a", "" and "b"; with maxLines 1 it stops after "a" and "".
            do {
               p = text.indexOf("\r\n", index);
               if(p != -1) {
                  CharSequence paragraph = text.subSequence(loc, p);
                  if(paragraph != null) {
                     String s = paragraph.toString();
                     this.paragraphs.add(s);
                  }

                  // Skips the two characters of the CRLF so the next paragraph starts after it.
                  loc = p + 2;
                  index = p + 2;
               } else {
                  this.paragraphs.add(text.substring(loc));
               }
            } while((this.maxLines == -1 || this.paragraphs.size() <= this.maxLines) && p != -1);
         }

         this.pictureDirty = true;
      }

   }

   public void setAutoPaint(boolean t) {
      this.drawTextEnabled = t;
   }

   /**
    * Cancels the host's current touch first, then asks the action handler; the result decides
    * whether the release still counts as a click.
    */
   public boolean performLongPress() {
      boolean handled = false;
      if(this.getControlHost() != null) {
         this.getControlHost().cancelTouch();
      }

      if(this.actionHandler != null) {
         handled = this.actionHandler.onItemLongClick(this);
      }

      return handled;
   }

   /**
    * Focus moving to another component ends the press; a long-pressable panel cancels its pending
    * long press even when c is this panel.
    */
   @Override
   public void onFocusLost(UiComponent c) {
      if(c != this) {
         this.setPressed(false);
         super.onFocusLost(c);
      }

      if(this.longPressable) {
         this.cancelLongPress();
      }

   }

   public void setBold(boolean bold) {
      this.bold = bold;
      this.pictureDirty = true;
   }

   /**
    * Drops both collections; setText checks paragraphs for null and does nothing after this.
    */
   @Override
   public void release() {
      if(this.linesByIndex != null) {
         this.linesByIndex.clear();
         this.linesByIndex = null;
      }

      if(this.paragraphs != null) {
         this.paragraphs.clear();
         this.paragraphs = null;
      }

      super.release();
   }

   /**
    * Checks longPressFired again, so a handled long press also blocks clicks that reach this
    * method through other paths.
    */
   protected void notifyClick() {
      if(!this.longPressFired && this.itemListener != null) {
         this.itemListener.onItemClick(this);
      }

   }

   public void setTextSize(int size) {
      this.textSize = size;
      this.pictureDirty = true;
   }

   public void setUnderlined(boolean underlined) {
      this.underlined = underlined;
   }

   /** Without word wrap a text cut at the line limit ends with an ellipsis. */
   public void setWordWrap(boolean wrap) {
      this.ellipsizeEnabled = !wrap;
   }

   public void setCentered(boolean centered) {
      this.centered = centered;
   }

   @Override
   public void setWidth(int width) {
      if(width != this.width) {
         this.pictureDirty = true;
      }

      super.setWidth(width);
   }

   public void setTextColor(int color) {
      this.textColor = color;
      this.pictureDirty = true;
   }

   /**
    * The cache is refreshed only when the pressed state changes.
    */
   public void setPressed(boolean p) {
      if(this.pressed != p) {
         this.pressed = p;
         this.refreshCache();
      }

   }

   @Override
   public void setHeight(int height) {
      if(height != this.height) {
         this.pictureDirty = true;
      }

      super.setHeight(height);
   }

   /**
    * -100 turns the pressed color off; see the check in drawText.
    */
   public void setPressedColor(int color) {
      this.pressedColor = color;
      this.pictureDirty = true;
   }

   public void setClickable(boolean t) {
      this.clickable = t;
   }

   // Maps the text-wide selection offsets onto the wrapped line that contains each of them
   public void applySelection() {
      if(this.selectionStart != -1) {
         boolean break1 = false;
         int lastIndex = 0;

         int i;
         // Walks the lines in display order, summing their lengths until the offset falls inside a
         // line. Example: lines "hello " and "world", selectionStart 8 gives 6, then 11 > 8, so
         // the second line gets 8 - 6 = 2.
         for(i = 0; i < this.paragraphs.size(); ++i) {
            Vector lines = (Vector)this.linesByIndex.get(i);

            for(int j = 0; lines != null && j < lines.size(); ++j) {
               TextLine line = (TextLine)lines.get(j);
               // Only line characters are counted, so a CRLF removed by setText does not count as
               // part of the offsets.
               lastIndex += line.text.length();
               if(this.selectionStart < lastIndex) {
                  line.selectionStart = this.selectionStart - (lastIndex - line.text.length());
                  break1 = true;
                  break;
               }
            }

            if(break1) {
               break;
            }
         }

         // The end offset is searched again from the first line; an end at or past the total
         // length marks no line, so the selection runs to the end of its last line.
         lastIndex = 0;
         boolean break2 = false;

         for(i = 0; i < this.paragraphs.size(); ++i) {
            Vector lines = (Vector)this.linesByIndex.get(i);

            for(int j = 0; lines != null && j < lines.size(); ++j) {
               TextLine line = (TextLine)lines.get(j);
               lastIndex += line.text.length();
               if(this.selectionEnd < lastIndex) {
                  line.selectionEnd = this.selectionEnd - (lastIndex - line.text.length());
                  break2 = true;
                  return;
               }
            }

            if(break2) {
               break;
            }
         }
      }

   }

   public void setLineSpacing(int lineSpacing) {
      this.lineSpacing = lineSpacing;
      this.pictureDirty = true;
   }

   public void setTextFromResource(int id) {
      this.setText(ResourceUtils.getString(id));
      this.pictureDirty = true;
   }

   /**
    * Rebuilds the lines for the given width, sets lineCount and this.height, and, if word wrap is
    * off, ellipsizes text cut by maxLines. layoutChildren calls it before applySelection and
    * recording.
    */
   public void layoutText(int width) {
      this.truncated = false;
      this.linesByIndex.clear();
      PaintTextMeasurer measurer = new PaintTextMeasurer();
      measurer.setTextSize(this.textSize);
      Paint paint = new Paint();
      paint.setTextSize((float)this.textSize);
      int w = width - this.leftPadding - this.rightPadding;
      boolean break1 = false;
      this.lineCount = 0;

      for(int i = 0; i < this.paragraphs.size(); ++i) {
         String paragraph = (String)this.paragraphs.get(i);
         TextLine l;
         // An empty paragraph gives one blank, zero-width line and skips wrapping.
         if(paragraph != null && paragraph.length() == 0) {
            l = new TextLine(this, 0, 0);
            l.text = "";
            l.width = 0;
            this.addLine(i, l);
            ++this.lineCount;
            if(this.maxLines != -1 && this.lineCount > this.maxLines) {
               this.truncated = true;
               break;
            }
         } else {
            // Wrapping uses a fresh Paint at the current text size and the padded width.
            Vector lines = CanvasUtils.wrapTextLines(paragraph, paint, w, -1);

            for(int j = 0; j < lines.size(); ++j) {
               ++this.lineCount;
               if(this.maxLines != -1 && this.lineCount > this.maxLines) {
                  // Truncation from a wrapped paragraph sets break1 and truncated, so the cut
                  // text is ellipsized.
                  break1 = true;
                  // Drops the trailing paragraphs so that later layouts and drawing skip text that
                  // did not fit.
                  this.truncated = true;
                  break;
               }

               l = new TextLine(this, 0, 0);
               char[] chars = ((char[])lines.get(j));
               l.text = new String(chars);
               l.width = TextUtils2.measureLength(l.text, this.textSize);
               this.addLine(i, l);
            }

            if(break1) {
               while(this.paragraphs.size() > i + 1) {
                  this.paragraphs.remove(this.paragraphs.size() - 1);
               }
               break;
            }
         }
      }

      int line = 0;
      int blank = 0;

      // Splits stored lines into text and blank lines; the height below uses the same advance as
      // drawText.
      for(int i = this.linesByIndex.size() - 1; i >= 0; --i) {
         Vector vlines = (Vector)this.linesByIndex.get(i);
         if(vlines != null) {
            for(int j = vlines.size() - 1; j >= 0; --j) {
               TextLine l = (TextLine)vlines.get(j);
               if(l != null) {
                  if(!TextUtils2.isBlank(l.text)) {
                     ++line;
                  } else {
                     ++blank;
                  }
               }
            }
         }
      }

      this.lineCount = line + blank;
      if(this.maxLines != -1 && this.maxLines < this.lineCount) {
         this.lineCount = this.maxLines;
      }

      // Example: textSize 20, lineSpacing 4, two text lines, no blank lines and no padding give 2
      // + 48 = 50.
      this.height = 2 + line * (this.textSize + this.lineSpacing) + blank * this.lineSpacing + this.topPadding + this.bottomPadding;
      // Replace the last character of the final line with an ellipsis when the text was cut off
      if(this.ellipsizeEnabled && this.truncated && this.linesByIndex != null && !this.linesByIndex.isEmpty()) {
         // Takes the last paragraph key, which after truncation holds the last kept line.
         Vector lines = (Vector)this.linesByIndex.get(this.linesByIndex.size() - 1);
         if(lines != null && !lines.isEmpty()) {
            TextLine last = (TextLine)lines.get(lines.size() - 1);
            String lineText = last.text;
            if(!TextUtils.isEmpty(lineText)) {
               // The last character is replaced, e.g. "abcdef" becomes "abcde...".
               lineText = lineText.substring(0, lineText.length() - 1);
               lineText = lineText + "...";
               ((TextLine)lines.get(lines.size() - 1)).text = lineText;
            }
         }
      }

   }
}
