/*
 * Holds one wrapped line of a TextPanel: its text, its measured width, its origin and the part of
 * it that is selected.
 */
package com.tencent.mtt.ui.controls;

class TextLine {

   public String text;
   public int width;
   /**
    * Offsets inside this line's text; -1 means the selection does not start or end on this line.
    */
   public int selectionStart;
   public int selectionEnd;
   public int originX;
   public int originY;
   final TextPanel owner;


   public TextLine(TextPanel panel, int x, int y) {
      this.owner = panel;
      this.selectionStart = -1;
      this.selectionEnd = -1;
      this.originX = x;
      this.originY = y;
   }
}
