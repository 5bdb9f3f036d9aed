/*
 * Draws a title text bar that also hosts two tappable text controls: a done control, built
 * disabled with a dimmed color, and a cancel control. setExpanded switches the done control
 * between enabled and dimmed, and the two listener setters wire up the controls' clicks. After the
 * normal layout, layoutChildren moves both controls horizontally while keeping their vertical
 * position.
 */
package com.tencent.mtt.ui.addlink;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.TextControl;

public class FastLinkTitleBar extends TextControl {
   public static int itemWidth = ResourceUtils.getDimension(R.dimen.fast_link_title_bar_item_width);
   public static int itemHeight = ResourceUtils.getDimension(R.dimen.fast_link_title_bar_item_height);
   public static int iconSize = ResourceUtils.getDimension(R.dimen.fast_link_title_bar_icon_size);
   public static int paddingSmall = ResourceUtils.getDimension(R.dimen.fast_link_title_bar_padding_small);
   public static int paddingLarge = ResourceUtils.getDimension(R.dimen.fast_link_title_bar_padding_large);
   private int barHeight;
   private final int subtitleSize;
   private TextControl rightIcon;
   private TextControl leftIcon;

   public FastLinkTitleBar(String text) {
      this.barHeight = ResourceUtils.getDimension(R.dimen.search_bar_view_top_padding);
      this.subtitleSize = ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size);
      this.initLayout(text);
   }

   private void initLayout(String text) {
      // The bar's own height here is paddingLarge; the add-link frame later resizes it to its
      // title height.
      this.setSize(2147483646, paddingLarge);
      this.setOrientation((byte)0);
      if(!TextUtils2.isBlank(text)) {
         this.setText(text);
      }

      this.setTextSize(this.subtitleSize);
      this.setTextColor(ResourceUtils.getColor(R.color.theme_titlebar_text_normal));
      this.setShadow(1.0F, 0.0F, 1.0F, ResourceUtils.getColor(R.color.func_text_shadow));
      this.setShadowEnabled(true);
      // The bar itself takes no clicks; only its child controls do.
      this.setClickableEnabled(false);
      this.leftIcon = new TextControl();
      this.leftIcon.setSize(iconSize, paddingSmall);
      this.leftIcon.setBackgroundRes(R.drawable.topbar_icon_done_normal);
      this.leftIcon.setPressedBackgroundResource(R.drawable.topbar_icon_done_clicked);
      this.leftIcon.setDisabledBackgroundResource(R.drawable.topbar_icon_done_disable);
      // The done control starts disabled and dimmed until the frame calls setExpanded(true) once
      // both inputs hold text.
      this.leftIcon.setClickableEnabled(false);
      this.leftIcon.setTextResource(R.string.add_link_done);
      this.leftIcon.setTextSize(this.subtitleSize);
      this.leftIcon.setTextColor(ResourceUtils.getColor(R.color.theme_add_fast_link_done_disable));
      this.leftIcon.setShadow(1.0F, 0.0F, 1.0F, ResourceUtils.getColor(R.color.func_text_shadow));
      this.leftIcon.setShadowEnabled(true);
      this.addChild(this.leftIcon);
      this.rightIcon = new TextControl();
      this.rightIcon.setSize(iconSize, paddingSmall);
      this.rightIcon.setBackgroundRes(R.drawable.topbar_icon_cancel_normal);
      this.rightIcon.setPressedBackgroundResource(R.drawable.topbar_icon_cancel_clicked);
      this.rightIcon.setTextResource(R.string.add_link_cancel);
      this.rightIcon.setTextSize(this.subtitleSize);
      this.rightIcon.setTextColor(ResourceUtils.getColor(R.color.theme_titlebar_text_normal));
      this.rightIcon.setShadow(1.0F, 0.0F, 1.0F, ResourceUtils.getColor(R.color.func_text_shadow));
      this.rightIcon.setShadowEnabled(true);
      this.addChild(this.rightIcon);
      AppEngine.getInstance().getSkinManager().applyToControl(this);
   }

   @Override
   public void layoutChildren() {
      super.layoutChildren();
      if(this.leftIcon != null) {
         // rightIcon moves to x = itemWidth and leftIcon to x = width - iconSize - itemHeight,
         // both at leftIcon's current top; for example, width 480, iconSize 60 and itemHeight 10
         // put leftIcon at 410. This places the done control on the right and the cancel control
         // near the left.
         this.rightIcon.setPosition(itemWidth, this.leftIcon.getTop());
      }

      if(this.leftIcon != null) {
         this.leftIcon.setPosition(this.width - iconSize - itemHeight, this.leftIcon.getTop());
      }

   }

   /**
    * Wires up the cancel control; the frame passes the listener that closes the dialog.
    */
   public void setExpandListener(ClickListener listener) {
      if(this.rightIcon != null) {
         this.rightIcon.setClickListener(listener);
      }
   }

   /**
    * The frame calls this on every text change, with true only when both inputs hold text.
    */
   public void setExpanded(boolean expanded) {
      this.leftIcon.setClickableEnabled(expanded);
      if(expanded) {
         this.leftIcon.setTextColor(ResourceUtils.getColor(R.color.theme_titlebar_text_normal));
      } else {
         this.leftIcon.setTextColor(ResourceUtils.getColor(R.color.theme_add_fast_link_done_disable));
      }

   }

   /**
    * Wires up the done control; the frame binds it to the submit listener.
    */
   public void setLeftClickListener(ClickListener ls) {
      if(this.leftIcon != null) {
         this.leftIcon.setClickListener(ls);
      }

   }
}
