package com.tencent.mtt.ui.addlink;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.TextControl;

/**
 * Dialog title bar with a centred title and two buttons. leftIcon starts disabled and is enabled
 * by setExpanded(true).
 */
public class FastLinkTitleBar extends TextControl {
   public static int itemWidth = ResourceUtils.getDimension(2131362175);
   public static int itemHeight = ResourceUtils.getDimension(2131362176);
   public static int iconSize = ResourceUtils.getDimension(2131362177);
   public static int paddingSmall = ResourceUtils.getDimension(2131362178);
   public static int paddingLarge = ResourceUtils.getDimension(2131362179);
   private int barHeight;
   private final int subtitleSize;
   private TextControl rightIcon;
   private TextControl leftIcon;

   public FastLinkTitleBar(String text) {
      this.barHeight = ResourceUtils.getDimension(2131362846);
      this.subtitleSize = ResourceUtils.getDimension(2131362047);
      this.initLayout(text);
   }

   private void initLayout(String text) {
      this.setSize(2147483646, paddingLarge);
      this.setOrientation((byte)0);
      if(!TextUtils2.isBlank(text)) {
         this.setText(text);
      }

      this.setTextSize(this.subtitleSize);
      this.setTextColor(ResourceUtils.getColor(2131492912));
      this.setShadow(1.0F, 0.0F, 1.0F, ResourceUtils.getColor(2131492984));
      this.setShadowEnabled(true);
      this.setClickableEnabled(false);
      this.leftIcon = new TextControl();
      this.leftIcon.setSize(iconSize, paddingSmall);
      this.leftIcon.setBackgroundRes(2130837922);
      this.leftIcon.setPressedBackgroundResource(2130837920);
      this.leftIcon.setDisabledBackgroundResource(2130837921);
      this.leftIcon.setClickableEnabled(false);
      this.leftIcon.setTextResource(2131165311);
      this.leftIcon.setTextSize(this.subtitleSize);
      this.leftIcon.setTextColor(ResourceUtils.getColor(2131492907));
      this.leftIcon.setShadow(1.0F, 0.0F, 1.0F, ResourceUtils.getColor(2131492984));
      this.leftIcon.setShadowEnabled(true);
      this.addChild(this.leftIcon);
      this.rightIcon = new TextControl();
      this.rightIcon.setSize(iconSize, paddingSmall);
      this.rightIcon.setBackgroundRes(2130837919);
      this.rightIcon.setPressedBackgroundResource(2130837918);
      this.rightIcon.setTextResource(2131165310);
      this.rightIcon.setTextSize(this.subtitleSize);
      this.rightIcon.setTextColor(ResourceUtils.getColor(2131492912));
      this.rightIcon.setShadow(1.0F, 0.0F, 1.0F, ResourceUtils.getColor(2131492984));
      this.rightIcon.setShadowEnabled(true);
      this.addChild(this.rightIcon);
      // Registers this bar as a skin listener so skin changes reach it.
      AppEngine.getInstance().getSkinManager().applyToControl(this);
   }

   /**
    * Positions the two buttons on each layout pass: rightIcon at itemWidth from the left, leftIcon
    * inset from the right edge. Both keep leftIcon's current top.
    */
   @Override
   public void layoutChildren() {
      super.layoutChildren();
      if(this.leftIcon != null) {
         this.rightIcon.setPosition(itemWidth, this.leftIcon.getTop());
      }

      if(this.leftIcon != null) {
         this.leftIcon.setPosition(this.width - iconSize - itemHeight, this.leftIcon.getTop());
      }

   }

   public void setExpandListener(ClickListener listener) {
      if(this.rightIcon != null) {
         this.rightIcon.setClickListener(listener);
      }
   }

   /**
    * Switches leftIcon between enabled, with normal text colour, and disabled, with the muted
    * colour it starts with.
    */
   public void setExpanded(boolean expanded) {
      this.leftIcon.setClickableEnabled(expanded);
      if(expanded) {
         this.leftIcon.setTextColor(ResourceUtils.getColor(2131492912));
      } else {
         this.leftIcon.setTextColor(ResourceUtils.getColor(2131492907));
      }

   }

   public void setLeftClickListener(ClickListener ls) {
      if(this.leftIcon != null) {
         this.leftIcon.setClickListener(ls);
      }

   }
}
