/*
 * Shows a bottom-anchored tip bar whose content setMode chooses: in mode 0 a lone arrow control
 * with a scale-and-fade animation, and in modes 1 to 6 a message with optional icon, link, action
 * button and close icon. setMode empties rootLayer. A builder then sizes the bar to the short
 * screen side less padding, re-adds it through updateLayoutParams, and fills contentLayer through
 * setIcon, layoutMessage and, in the compact form, layoutLinkButton, in that order.
 * Package-private fields such as targetUrl, hasMessage, mode, pendingState and themeListener are
 * shared with the listener classes. Every closing path unregisters the theme listener that the
 * constructor registers, and fadeOut registers it again.
 */
package com.tencent.mtt.ui.defaultbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.engine.skin.ListenerRegistry;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.FirstStartManager;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.animation.PathLoopAnimation;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class DefaultBrowserTipView extends MttCtrlNormalView {
   /**
    * Encoded icon bytes passed to setIcon on every rebuild; null or at most 4 bytes means no icon
    * is shown.
    */
   private byte[] iconData;
   /**
    * Read by the link listeners: when it is not blank, a tap opens this URL instead of fading the
    * tip out.
    */
   String targetUrl;
   private String messageText;
   /**
    * Bar width in pixels, recomputed by each builder from the short screen side and used by
    * updateLayoutParams and all horizontal positions.
    */
   private int tipWidth;
   /**
    * The only control added to the view itself; setMode and every builder empty it with
    * removeAllChildren, and the fades run on it.
    */
   private UiComponent rootLayer;
   private TextControl closeButton;
   /**
    * Holds the icon at index 0 and then the message panel or buttonContainer; setIcon and
    * layoutMessage need it to exist before they run.
    */
   private UiComponent contentLayer;
   /**
    * Non-null only after layoutMessage has grouped the message with its link; setMode clears it,
    * and while it is set layoutLinkButton adds no second link.
    */
   private UiComponent buttonContainer;
   private UiComponent innerLayer;
   private ImageControl arrowView;
   /**
    * Another tip view that receives this view's onThemeChanged calls, and that
    * DismissAnimationListener removes from the container when the exit animation ends.
    */
   DefaultBrowserTipView anchorView;
   private TextPanel primaryButton;
   private TextPanel secondaryButton;
   private TextControl messageView;
   private TextControl iconView;
   /**
    * Set to 0 by setMode and to 1 by each layout builder; DelayedHideHandler dismisses only while
    * it is 0 and mode is 1.
    */
   int pendingState;
   /**
    * Last value passed to setMode; the link is added only in mode 1, and onThemeChanged resets the
    * arrow drawable only in mode 0.
    */
   int mode;
   private int styleId;
   private int maxIconWidth = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_max_icon_width);
   private int maxIconHeight = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_max_icon_height);
   private int topMargin = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_top_margin);
   private int gap = ResourceUtils.getDimen(R.dimen.default_browser_tip_view_gap);
   private String linkText = ResourceUtils.getString(R.string.default_browser_tip_link);
   /**
    * Width left for the message text, set by layoutMessage: tipWidth less closeWidth and
    * topMargin, and less the icon width when iconView exists.
    */
   private int linkMaxWidth;
   /**
    * Width of the whole message measured on one line at textSize, compared with linkMaxWidth to
    * decide where the link goes.
    */
   private int textWidth;
   private int linkTextWidth;
   private final int closeWidth = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_close_width);
   private final int closeHeight = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_close_height);
   private final int tipHeight = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_view_height2);
   private final int padding = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_padding);
   private final int textSize = ResourceUtils.getDimension(R.dimen.app_item_view_small_text_size);
   /**
    * True when the bar carries its action button; the builders then narrow the content, and
    * LinkClickListener ignores taps on the message.
    */
   boolean hasMessage = false;
   private final int linkReserve = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_link_reserve);
   private final int messageHeight = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_message_height);
   /**
    * Registered in the constructor and again by fadeOut; every closing path removes it, so a
    * closed tip stops getting theme callbacks.
    */
   Completable themeListener = new ThemeChangeListener(this);
   /**
    * Handler on the main looper; a message with what 1 dismisses the tip under the conditions
    * checked in DelayedHideHandler.
    */
   private Handler hideHandler = new DelayedHideHandler(this, Looper.getMainLooper());

   public DefaultBrowserTipView(Context context) {
      super(context);
      this.tipWidth = 0;
      this.rootLayer = new UiComponent();
      this.rootLayer.setSize(2147483646, 2147483646);
      this.addControl(this.rootLayer);
      // The registry can be null, and then this view gets no theme callbacks at all.
      ListenerRegistry registry = AppEngine.getInstance().getListenerRegistry();
      if(registry != null) {
         registry.addListener(this.themeListener);
      }

   }

   /**
    * Builds the mode 6 layout: message and optional icon in contentLayer, plus one out-of-flow
    * label button at the right that fades the tip out. There is no close icon and no link.
    */
   private void showMessageState() {
      this.rootLayer.removeAllChildren();
      this.pendingState = 1;
      // Cleared so that setIcon and layoutMessage build fresh controls for the emptied rootLayer;
      // layoutMessage builds a panel only while this is null.
      this.primaryButton = null;
      this.iconView = null;
      DisplayMetrics metrics = ResourceUtils.getDisplayMetrics();
      int padding = this.padding;
      // The short screen side less padding on both sides, so the width is the same in either
      // orientation; e.g. 1080x1920 with padding 20 gives 1040.
      int width = Math.min(metrics.heightPixels, metrics.widthPixels) - padding * 2;
      this.tipWidth = width;
      // Must follow the tipWidth assignment, because the container layout params are built from
      // it.
      this.updateLayoutParams();
      this.rootLayer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.download_go_bkg));
      int buttonReserve = ResourceUtils.getDimension(R.dimen.default_browser_tip_view_button_reserve);
      int buttonHeight = this.messageHeight;
      this.contentLayer = new UiComponent();
      // Leaves buttonReserve at the right for the button, plus padding on both sides.
      this.contentLayer.setSize(width - buttonReserve - padding * 2, 2147483646);
      this.contentLayer.setLayoutMarginLeft(padding);
      this.contentLayer.setStretchMode((byte)2);
      this.rootLayer.addChild(this.contentLayer);
      int inset = ResourceUtils.getDimen(R.dimen.default_browser_tip_view_inset);
      // Centres the button vertically: with tipHeight 100, messageHeight 60 and inset 5, top is 25
      // and the height is 50, so it spans 25 to 75 around the middle at 50.
      int top = (this.tipHeight - buttonHeight) / 2 + inset;
      String label = ResourceUtils.getString(R.string.default_browser_tip_later);
      // Adds 8 pixels to the measured label text width.
      int labelWidth = TextUtils2.measureLength(label, this.textSize) + 8;
      this.messageView = new TextControl();
      this.messageView.setSize(labelWidth, buttonHeight - inset * 2);
      this.messageView.setTouchPadding(inset, inset, inset, inset);
      this.messageView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_blue));
      this.messageView.setClipEnabled(true);
      this.messageView.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
      this.messageView.setOutOfFlow(true);
      // x = width - buttonReserve - padding + inset is contentLayer's right edge (left margin
      // padding plus its width) moved right by inset.
      this.messageView.setPosition(width - buttonReserve - padding + inset, top);
      this.messageView.setText(label);
      this.messageView.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_btn_text_normal));
      this.rootLayer.addChild(this.messageView);
      this.messageView.setClickListener(new CloseClickListener(this));
      // setIcon needs contentLayer and must run before layoutMessage, which subtracts the icon
      // width when sizing the text.
      this.setIcon(this.iconData);
      boolean hasTarget;
      if(!TextUtils2.isBlank(this.targetUrl)) {
         hasTarget = true;
      } else {
         hasTarget = false;
      }

      this.layoutMessage(this.messageText, hasTarget);
      this.layoutControls();
   }

   /**
    * Adds the link only in mode 1 and only when layoutMessage did not already place it inside
    * buttonContainer. Skipped when there is no primaryButton, as with a blank message.
    */
   private void layoutLinkButton() {
      if(this.mode == 1 && this.buttonContainer == null && this.primaryButton != null) {
         PaintTextMeasurer measurer = new PaintTextMeasurer();
         measurer.setTextSize(this.textSize);
         this.secondaryButton = new TextPanel();
         this.secondaryButton.setOutOfFlow(true);
         this.secondaryButton.setSize(2147483646, 2147483646);
         this.secondaryButton.setTextSize(this.textSize);
         this.linkTextWidth = measurer.measureWidth(this.linkText);
         // Counts back from the close strip, and topMargin * 2 / 3 is multiplied before dividing;
         // e.g. tipWidth 1040, closeWidth 80, link 100 and topMargin 30 give 1040 - 80 - 100 - 20
         // = 840.
         int left = this.tipWidth - this.closeWidth - this.linkTextWidth - this.topMargin * 2 / 3;
         // A single line that leaves room for the link centres it at (tipHeight - textSize) / 2,
         // e.g. (100 - 24) / 2 = 38. Wrapped text puts it at (tipHeight + gap) / 2, e.g. 53 with
         // gap 6. Otherwise no position is set.
         if(this.primaryButton.getLineCount() == 1) {
            if(this.textWidth < this.linkMaxWidth - this.linkTextWidth) {
               this.secondaryButton.setPosition(left, (this.tipHeight - this.textSize) / 2);
            }
         } else {
            this.secondaryButton.setPosition(left, (this.tipHeight + this.gap) / 2);
         }

         this.secondaryButton.setText(this.linkText);
         this.secondaryButton.setClickable(true);
         this.secondaryButton.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_detail_text_normal));
         this.secondaryButton.setUnderlined(true);
         this.secondaryButton.setPressedColor(ResourceUtils.getColor(R.color.msg_bubble_detail_text_pressed));
         this.secondaryButton.setItemListener(new SecondaryLinkClickListener(this));
         this.contentLayer.addChild(this.secondaryButton);
      }
   }

   /**
    * Builds the 200 ms exit animation for dismiss: alpha from 0.5 to 0 together with a slide down
    * by the view's own full height (type 1 is Animation.RELATIVE_TO_SELF, y from 0 to 1.0).
    * DismissAnimationListener hides the view at the end.
    */
   private AnimationSet setupControls(boolean keepVisible) {
      AnimationSet set = new AnimationSet(true);
      set.setDuration(200L);
      set.setInterpolator(new AccelerateDecelerateInterpolator());
      AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.0F);
      alpha.setDuration(200L);
      alpha.setInterpolator(new DecelerateInterpolator());
      set.addAnimation(alpha);
      TranslateAnimation translate = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
      translate.setDuration(200L);
      translate.setInterpolator(new AccelerateDecelerateInterpolator());
      set.setAnimationListener(new DismissAnimationListener(this, keepVisible));
      set.addAnimation(translate);
      return set;
   }

   /**
    * Result tip for modes 4 and 5. The button's listener is swapped for SettingsClickListener; the
    * swap must come after buildWideLayout, which creates a new messageView that carries
    * SettingsClickListener2.
    */
   private void setMessage(String message) {
      this.messageText = message;
      this.hasMessage = true;
      this.buildWideLayout();
      this.messageView.setClickListener(new SettingsClickListener(this));
      this.fadeInContent();
   }

   /**
    * Adds the message panel to contentLayer. A blank message adds nothing, and an existing
    * primaryButton is left as it is, which is why every builder nulls it first.
    */
   private void layoutMessage(String message, boolean hasTarget) {
      if(!TextUtils2.isBlank(message)) {
         PaintTextMeasurer measurer = new PaintTextMeasurer();
         measurer.setTextSize(this.textSize);
         // Single-line width of the whole message, used below and in layoutLinkButton to test
         // whether the link fits beside it.
         this.textWidth = measurer.measureWidth(message);
         if(this.primaryButton == null) {
            this.primaryButton = new TextPanel();
            this.primaryButton.setSize(2147483646, 2147483646);
            this.primaryButton.setWeight(3);
            this.primaryButton.setTextSize(this.textSize);
            this.primaryButton.setPressedColor(ResourceUtils.getColor(R.color.msg_bubble_text_pressed));
            this.primaryButton.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_text_normal));
            this.primaryButton.setLineSpacing(this.gap);
            this.primaryButton.setClickable(true);
            this.primaryButton.setItemListener(new LinkClickListener(this));
            this.primaryButton.setText(message);
            // The icon already sits in contentLayer, so the text gets a left margin and loses the
            // icon width; e.g. tipWidth 1040, closeWidth 80, topMargin 30 and a 64-pixel icon give
            // linkMaxWidth 866, or 930 without an icon.
            if(this.iconView != null) {
               this.primaryButton.setMargins(this.topMargin, 0, 0, 0);
               this.linkMaxWidth = this.tipWidth - this.closeWidth - this.iconView.getWidth() - this.topMargin;
            } else {
               this.linkMaxWidth = this.tipWidth - this.closeWidth - this.topMargin;
            }

            if(this.mode == 1) {
               // Wraps the text at linkMaxWidth so that getLineCount reflects the width the panel
               // really gets.
               this.primaryButton.measureHeight(this.linkMaxWidth);
               if(this.primaryButton.getLineCount() == 1) {
                  this.linkTextWidth = measurer.measureWidth(this.linkText);
                  // One line that leaves no room for the link: with linkMaxWidth 866 and a
                  // 100-pixel link, text of 766 pixels or more gets the grouped layout. The null
                  // check allows only one container per setMode.
                  if(this.textWidth >= this.linkMaxWidth - this.linkTextWidth && this.buttonContainer == null) {
                     this.buttonContainer = new UiComponent();
                     this.buttonContainer.setSize(2147483646, 2147483646);
                     this.buttonContainer.setOrientation((byte)1);
                     this.primaryButton.setSize(this.textWidth, 2147483646);
                     this.primaryButton.setWidth(Integer.MAX_VALUE);
                     this.primaryButton.setLayoutMarginLeft(0);
                     this.primaryButton.setLayoutMarginTop(this.gap * 2);
                     this.primaryButton.setStretchMode((byte)1);
                     this.buttonContainer.addChild(this.primaryButton);
                     this.secondaryButton = new TextPanel();
                     this.secondaryButton.setSize(this.linkTextWidth, 2147483646);
                     this.secondaryButton.setTextSize(this.textSize);
                     this.secondaryButton.setText(this.linkText);
                     this.secondaryButton.setClickable(true);
                     this.secondaryButton.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_detail_text_normal));
                     this.secondaryButton.setPressedColor(ResourceUtils.getColor(R.color.msg_bubble_detail_text_pressed));
                     this.secondaryButton.setUnderlined(true);
                     this.secondaryButton.setStretchMode((byte)2);
                     // Half the spare width plus topMargin: with linkMaxWidth 866, textWidth 800
                     // and topMargin 30 this is (66 + 30) / 2 = 48.
                     this.secondaryButton.setLayoutMarginRight((this.linkMaxWidth - this.textWidth + this.topMargin) / 2);
                     this.secondaryButton.setItemListener(new FallbackLinkClickListener(this));
                     this.buttonContainer.addChild(this.secondaryButton);
                  }
               }
            }

            // Only one of the two is added, so the panel is never placed in contentLayer both
            // directly and inside the container.
            if(this.buttonContainer != null) {
               this.contentLayer.addChild(this.buttonContainer);
            } else {
               this.contentLayer.addChild(this.primaryButton);
            }
         }
      }
   }

   /**
    * Creates iconView lazily at index 0 of contentLayer, so it comes before the message. Null data
    * or data of at most 4 bytes hides an existing iconView and creates none; data that fails to
    * decode leaves a hidden iconView in place.
    */
   private void setIcon(byte[] data) {
      if(data != null && data.length > 4) {
         if(this.iconView == null) {
            this.iconView = new TextControl();
            this.contentLayer.addChild(this.iconView, 0);
         }

         Bitmap bitmap = BitmapUtils.decodeBytes(data);
         if(bitmap != null) {
            this.iconView.setClickableEnabled(false);
            // A bitmap within both limits keeps its size; a larger one gets the full maximum box
            // on both axes, e.g. 100x50 with a 64x64 limit becomes 64x64.
            if(bitmap.getWidth() <= this.maxIconWidth && bitmap.getHeight() <= this.maxIconHeight) {
               this.iconView.setSize(bitmap.getWidth(), bitmap.getHeight());
            } else {
               this.iconView.setSize(this.maxIconWidth, this.maxIconHeight);
            }

            this.iconView.setIcon(bitmap);
            // Only the night case is set here; onThemeChanged switches between 128 and 255.
            if(AppEngine.getInstance().getSettings().isNightMode()) {
               this.iconView.setAlpha(128);
            }

            this.iconView.setVisible(true);
         } else {
            this.iconView.setVisible(false);
         }
      } else if(this.iconView != null) {
         this.iconView.setVisible(false);
      }

   }

   /**
    * Public form of the same 200 ms fade from alpha 0 to 255 that fadeInContent runs;
    * refreshWithFadeIn calls it after rebuilding.
    */
   public void fadeInOnce() {
      Animator animator = new Animator();
      FloatAnimation alpha = new FloatAnimation();
      alpha.setRange(0, 255);
      animator.addAnimation(alpha);
      animator.setDuration(200);
      this.rootLayer.startAnimation(animator);
      this.markDirty();
   }

   /**
    * Three 150 ms animators on arrowView, each starting at the scale where the previous one ends:
    * 0.7 to 1.2, 1.2 to 0.8, then 0.8 to 1.0. The alpha runs from 64 to the 128 that initArrowIcon
    * sets. arrowView must already exist.
    */
   private void playBounceAnimation() {
      // grow with fade, shrink below full size, then settle at full size
      Animator grow = new Animator();
      PathLoopAnimation growScale = new PathLoopAnimation();
      growScale.setRange(0.7F, 0.7F, 1.2F, 1.2F);
      FloatAnimation alpha = new FloatAnimation();
      alpha.setRange(64, 128);
      grow.addAnimation(alpha);
      grow.addAnimation(growScale);
      grow.setDuration(150);
      Animator shrink = new Animator();
      PathLoopAnimation shrinkScale = new PathLoopAnimation();
      shrinkScale.setRange(1.2F, 1.2F, 0.8F, 0.8F);
      shrink.addAnimation(shrinkScale);
      shrink.setDuration(150);
      Animator settle = new Animator();
      PathLoopAnimation settleScale = new PathLoopAnimation();
      settleScale.setRange(0.8F, 0.8F, 1.0F, 1.0F);
      settle.addAnimation(settleScale);
      settle.setDuration(150);
      this.arrowView.addAnimator(grow);
      this.arrowView.addAnimator(shrink);
      this.arrowView.addAnimator(settle);
      this.arrowView.startNextAnimation();
      this.markDirty();
   }

   /**
    * Mode 1: compact layout without the action button. messageText keeps whatever value it last
    * had, and then the fade-in runs.
    */
   private void refreshWithFadeIn() {
      this.hasMessage = false;
      this.buildCompactLayout();
      this.fadeInOnce();
   }

   /**
    * Mode 2: compact layout with a fixed text and the action button; unlike mode 1, no fade-in is
    * started here.
    */
   private void showCompactPrompt() {
      this.messageText = ResourceUtils.getString(R.string.default_browser_tip_compact);
      this.hasMessage = true;
      this.buildCompactLayout();
   }

   /**
    * Mode 6: a fixed text in the layout from showMessageState. hasMessage is left as it was.
    */
   private void showAlternatePrompt() {
      this.messageText = ResourceUtils.getString(R.string.default_browser_tip_alternate);
      this.showMessageState();
   }

   /**
    * Mode 3: wide layout with a fixed text, faded in, followed by a behaviour count.
    */
   private void showSettingsPrompt() {
      this.messageText = ResourceUtils.getString(R.string.default_browser_tip_settings);
      this.hasMessage = true;
      this.buildWideLayout();
      this.fadeInContent();
      EngineManager.getInstance().getStatCollector().countBehavior(520);
   }

   /**
    * Fades rootLayer from alpha 0 to 255 over 200 ms; used after the wide layouts are built.
    */
   private void fadeInContent() {
      Animator animator = new Animator();
      FloatAnimation alpha = new FloatAnimation();
      alpha.setRange(0, 255);
      animator.addAnimation(alpha);
      animator.setDuration(200);
      this.rootLayer.startAnimation(animator);
      this.markDirty();
   }

   /**
    * Mode 0: a lone arrow control sized to its background drawable's intrinsic size, with alpha
    * 128. No builder runs, so pendingState stays 0 and there is no close icon.
    */
   private void initArrowIcon() {
      this.arrowView = new ImageControl();
      this.arrowView.setDrawable(ResourceUtils.getDrawable(R.drawable.download_go_arrow));
      Drawable background = ResourceUtils.getDrawable(R.drawable.download_go_bkg);
      this.arrowView.setBackgroundDrawable(background);
      int inset = ResourceUtils.getDimension(R.dimen.base_dialog_offset);
      this.arrowView.setMargins(inset, inset, inset, inset);
      this.arrowView.setSize(background.getIntrinsicWidth(), background.getIntrinsicHeight());
      this.arrowView.setStretchMode((byte)1);
      this.arrowView.setAlpha(128);
      this.rootLayer.addChild(this.arrowView);
      this.setTag(Long.valueOf(1L));
      this.arrowView.setClickListener(new DownloadEntryListener(this));
      this.layoutControls();
      this.invalidate();
   }

   /**
    * Layout for modes 1 and 2: contentLayer with icon, message and optional link, a close icon in
    * the top-right corner and, only when hasMessage is true, an action button to its left.
    */
   private void buildCompactLayout() {
      this.rootLayer.removeAllChildren();
      this.pendingState = 1;
      this.primaryButton = null;
      this.iconView = null;
      DisplayMetrics metrics = ResourceUtils.getDisplayMetrics();
      int shortSide;
      if(metrics.widthPixels > metrics.heightPixels) {
         shortSide = metrics.heightPixels;
      } else {
         shortSide = metrics.widthPixels;
      }

      this.tipWidth = shortSide - this.padding * 2;
      int closeWidth = this.closeWidth;
      this.updateLayoutParams();
      this.rootLayer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.download_go_bkg));
      this.contentLayer = new UiComponent();
      this.contentLayer.setLayoutMarginLeft(this.topMargin);
      this.contentLayer.setStretchMode((byte)2);
      // With the button, linkReserve is taken off as well; e.g. tipWidth 1040, closeWidth 80 and
      // linkReserve 150 give 810, otherwise 960.
      if(this.hasMessage) {
         this.contentLayer.setSize(this.tipWidth - this.closeWidth - this.linkReserve, 2147483646);
      } else {
         this.contentLayer.setSize(this.tipWidth - this.closeWidth, 2147483646);
      }

      this.rootLayer.addChild(this.contentLayer);
      if(this.hasMessage) {
         this.messageView = new TextControl();
         int inset = ResourceUtils.getDimen(R.dimen.default_browser_tip_view_inset);
         this.messageView.setTouchPadding(inset, inset, inset, inset);
         String label = ResourceUtils.getString(R.string.default_browser_tip_set_now);
         int labelWidth = TextUtils2.measureLength(label, this.textSize) + 8;
         this.messageView.setSize(labelWidth, this.messageHeight - inset * 2);
         this.messageView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_blue));
         this.messageView.setClipEnabled(true);
         this.messageView.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
         this.messageView.setOutOfFlow(true);
         // x = tipWidth - 2 * closeWidth + inset puts the button one close-width left of the close
         // icon; y centres it as in showMessageState.
         this.messageView.setPosition(this.tipWidth - closeWidth * 2 + inset, inset + (this.tipHeight - this.messageHeight) / 2);
         this.messageView.setText(label);
         this.messageView.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_btn_text_normal));
         this.rootLayer.addChild(this.messageView);
         this.messageView.setClickListener(new RecoveryClickListener(this));
      }

      this.closeButton = new TextControl();
      this.closeButton.setSize(this.closeWidth, this.closeHeight);
      this.closeButton.setIcon(ResourceUtils.getBitmap(R.drawable.push_tips_close_btn));
      this.closeButton.setPressedImage(ResourceUtils.getBitmap(R.drawable.push_tips_close_btn_press));
      this.closeButton.setOutOfFlow(true);
      // Right edge at tipWidth, so the close icon fills the top-right corner.
      this.closeButton.setPosition(this.tipWidth - closeWidth, 0);
      this.rootLayer.addChild(this.closeButton);
      this.closeButton.setClickListener(new ResetClickListener(this));
      this.setIcon(this.iconData);
      this.layoutMessage(this.messageText, !TextUtils2.isBlank(this.targetUrl));
      // Must follow layoutMessage, since it reads primaryButton and buttonContainer as
      // layoutMessage left them.
      this.layoutLinkButton();
      this.layoutControls();
   }

   /**
    * Layout for modes 3, 4 and 5: contentLayer nested in an out-of-flow innerLayer, then an action
    * button and a close icon placed as in the compact form. No link appears, because mode is never
    * 1 here and layoutLinkButton is not called.
    */
   private void buildWideLayout() {
      this.rootLayer.removeAllChildren();
      this.pendingState = 1;
      this.primaryButton = null;
      this.iconView = null;
      DisplayMetrics metrics = ResourceUtils.getDisplayMetrics();
      int padding = this.padding;
      int shortSide;
      if(metrics.widthPixels > metrics.heightPixels) {
         shortSide = metrics.heightPixels;
      } else {
         shortSide = metrics.widthPixels;
      }

      int width = shortSide - padding * 2;
      this.tipWidth = width;
      int closeWidth = this.closeWidth;
      this.updateLayoutParams();
      this.rootLayer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.download_go_bkg));
      this.contentLayer = new UiComponent();
      this.contentLayer.setSize(2147483646, 2147483646);
      this.contentLayer.setLayoutMarginLeft(this.topMargin);
      this.contentLayer.setStretchMode((byte)2);
      this.innerLayer = new UiComponent();
      // With the button the inner width loses two close widths, e.g. 1040 - 160 = 880; otherwise
      // it loses one. The right margin of closeWidth applies in both cases.
      if(this.hasMessage) {
         this.innerLayer.setSize(width - closeWidth * 2, 2147483646);
      } else {
         this.innerLayer.setSize(width - closeWidth, 2147483646);
      }

      this.innerLayer.setLayoutMarginRight(this.closeWidth);
      this.innerLayer.setOutOfFlow(true);
      this.innerLayer.addChild(this.contentLayer);
      this.rootLayer.addChild(this.innerLayer);
      // Unlike the compact form, the button is created whatever hasMessage holds.
      this.messageView = new TextControl();
      int inset = ResourceUtils.getDimen(R.dimen.default_browser_tip_view_inset);
      String label = ResourceUtils.getString(R.string.default_browser_tip_button);
      int labelWidth = TextUtils2.measureLength(label, this.textSize) + 8;
      this.messageView.setTouchPadding(inset, inset, inset, inset);
      this.messageView.setSize(labelWidth, this.messageHeight - inset * 2);
      this.messageView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_blue));
      this.messageView.setClipEnabled(true);
      this.messageView.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
      this.messageView.setOutOfFlow(true);
      this.messageView.setPosition(width - closeWidth * 2 + inset, inset + (this.tipHeight - this.messageHeight) / 2);
      this.messageView.setText(label);
      this.messageView.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_btn_text_normal));
      this.rootLayer.addChild(this.messageView);
      // For modes 4 and 5, setMessage replaces this listener with SettingsClickListener.
      this.messageView.setClickListener(new SettingsClickListener2(this));
      this.closeButton = new TextControl();
      this.closeButton.setSize(this.closeWidth, this.closeHeight);
      this.closeButton.setIcon(ResourceUtils.getBitmap(R.drawable.push_tips_close_btn));
      this.closeButton.setPressedImage(ResourceUtils.getBitmap(R.drawable.push_tips_close_btn_press));
      this.closeButton.setOutOfFlow(true);
      this.closeButton.setPosition(width - closeWidth, 0);
      this.rootLayer.addChild(this.closeButton);
      this.closeButton.setClickListener(new CloseClickListener2(this));
      this.setIcon(this.iconData);
      this.layoutMessage(this.messageText, !TextUtils2.isBlank(this.targetUrl));
      this.layoutControls();
   }

   public int getMode() {
      return this.mode;
   }

   public void updateLayoutParams() {
      // Centres the window horizontally: with bottom-right gravity, the right margin equals
      // half of the remaining screen width.
      int rightMargin = (ResourceUtils.getDisplayMetrics().widthPixels - this.tipWidth) / 2;
      // Bottom-right gravity at tipHeight: a 1080-wide screen with tipWidth 1040 gives right
      // margin 20, and a 1920-wide one gives 440. The bottom margin is the sum of two dimension
      // resources.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.tipWidth, this.tipHeight, Gravity.BOTTOM | Gravity.RIGHT);
      params.setMargins(0, 0, rightMargin, ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height) + ResourceUtils.getDimension(R.dimen.base_dialog_lp_bottom_margin));
      // The view is removed and added again, so the container takes the new params.
      AppEngine.getInstance().removeFromContainer(this);
      AppEngine.getInstance().addToContainer(this, params);
   }

   /**
    * Entry point: clears the old content, resets the shared state, builds the layout for the mode
    * and makes the view visible. Any value other than 0 to 6 leaves the bar empty and its
    * visibility unchanged.
    */
   public void setMode(int mode) {
      this.rootLayer.removeAllChildren();
      // Must be null before building; otherwise layoutMessage skips the grouped link and
      // layoutLinkButton skips its own.
      this.buttonContainer = null;
      this.mode = mode;
      // The builders for modes 1 to 6 set this back to 1, and mode 0 keeps it at 0.
      this.pendingState = 0;
      if(mode == 0) {
         this.initArrowIcon();
         this.setVisibility(View.VISIBLE);
         this.playBounceAnimation();
      } else if(mode == 1) {
         this.refreshWithFadeIn();
         this.setVisibility(View.VISIBLE);
      } else if(mode == 2) {
         this.showCompactPrompt();
         this.setVisibility(View.VISIBLE);
         EngineManager.getInstance().getStatCollector().countBehavior(397);
      } else if(mode == 6) {
         this.showAlternatePrompt();
         this.setVisibility(View.VISIBLE);
      } else if(mode == 3) {
         this.showSettingsPrompt();
         this.setVisibility(View.VISIBLE);
         FirstStartManager.addFlags(128);
      } else if(mode == 4) {
         this.setMessage(ResourceUtils.getString(R.string.default_browser_set_done));
         this.setVisibility(View.VISIBLE);
      } else if(mode == 5) {
         this.setMessage(ResourceUtils.getString(R.string.default_browser_set_failed));
         this.setVisibility(View.VISIBLE);
      }
   }

   public void setAnchorView(DefaultBrowserTipView anchorView) {
      this.anchorView = anchorView;
   }

   /**
    * Starts the 200 ms slide-and-fade from setupControls on the whole view. The theme listener is
    * dropped at once, before the animation ends, and keepVisible is passed through to
    * DismissAnimationListener.
    */
   public void dismiss(boolean keepVisible) {
      this.startAnimation(this.setupControls(keepVisible));
      ListenerRegistry registry = AppEngine.getInstance().getListenerRegistry();
      if(registry != null) {
         registry.removeListener(this.themeListener);
      }

   }

   public int getPendingState() {
      return this.pendingState;
   }

   /**
    * Closing path for most buttons: fades rootLayer from 255 to 0 over 150 ms, then
    * FadeOutListener hides the view and removes it, adding it back when keepVisible is true. The
    * theme listener is dropped and the behaviour count is made right away.
    */
   public void fadeOutAndHide(boolean keepVisible) {
      FloatAnimation alpha = new FloatAnimation();
      alpha.setInterpolator((byte)0);
      alpha.setRange(255, 0);
      Animator animator = new Animator();
      animator.addAnimation(alpha);
      animator.setDuration(150);
      animator.setListener(new FadeOutListener(this, keepVisible));
      this.rootLayer.startAnimation(animator);
      this.markDirty();
      ListenerRegistry registry = AppEngine.getInstance().getListenerRegistry();
      if(registry != null) {
         registry.removeListener(this.themeListener);
      }

      EngineManager.getInstance().getStatCollector().countBehavior(347);
   }

   public int getStyleId() {
      return this.styleId;
   }

   /**
    * Reapplies drawables and colours to whichever controls the current mode built; each one is
    * null-checked because a mode builds only some of them.
    */
   public void onThemeChanged() {
      if(this.rootLayer != null) {
         this.rootLayer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.download_go_bkg));
         if(this.closeButton != null) {
            this.closeButton.setIcon(ResourceUtils.getBitmap(R.drawable.push_tips_close_btn));
            this.closeButton.setPressedImage(ResourceUtils.getBitmap(R.drawable.push_tips_close_btn_press));
         }
      }

      // Night mode halves the icon alpha and day mode restores 255, matching what setIcon applies.
      if(this.iconView != null) {
         if(AppEngine.getInstance().getSettings().isNightMode()) {
            this.iconView.setAlpha(128);
         } else {
            this.iconView.setAlpha(255);
         }
      }

      if(this.messageView != null) {
         this.messageView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_blue));
         this.messageView.setClipEnabled(true);
         this.messageView.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
         this.messageView.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_btn_text_normal));
      }

      if(this.arrowView != null) {
         this.arrowView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.download_go_bkg));
         if(this.mode == 0) {
            this.arrowView.setDrawable(ResourceUtils.getDrawable(R.drawable.download_go_arrow));
         }
      }

      // Forwarding continues through each anchor's own anchorView and stops at a view whose
      // anchorView is null.
      if(this.anchorView != null) {
         this.anchorView.onThemeChanged();
      }

      if(this.primaryButton != null) {
         this.primaryButton.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_text_normal));
         this.primaryButton.setPressedColor(ResourceUtils.getColor(R.color.msg_bubble_text_pressed));
      }

      if(this.secondaryButton != null) {
         this.secondaryButton.setTextColor(ResourceUtils.getColor(R.color.msg_bubble_detail_text_normal));
         this.secondaryButton.setPressedColor(ResourceUtils.getColor(R.color.msg_bubble_detail_text_pressed));
      }

      this.layoutControls();
      this.invalidate();
   }

   /**
    * Fades rootLayer in, from alpha 0 to 255 over 150 ms, and registers themeListener again after
    * a closing path removed it.
    */
   public void fadeOut() {
      FloatAnimation alpha = new FloatAnimation();
      alpha.setInterpolator((byte)0);
      alpha.setRange(0, 255);
      Animator animator = new Animator();
      animator.addAnimation(alpha);
      animator.setDuration(150);
      this.rootLayer.startAnimation(animator);
      this.markDirty();
      ListenerRegistry registry = AppEngine.getInstance().getListenerRegistry();
      if(registry != null) {
         registry.addListener(this.themeListener);
      }

   }

   /**
    * Immediate close with no animation: the view is hidden, removed from the container and taken
    * off theme callbacks.
    */
   public void hideView() {
      this.setVisibility(View.GONE);
      AppEngine.getInstance().removeFromContainer(this);
      ListenerRegistry registry = AppEngine.getInstance().getListenerRegistry();
      if(registry != null) {
         registry.removeListener(this.themeListener);
      }

   }
}
