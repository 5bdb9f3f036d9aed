/*
 * A two-state input bar button: FadeSwitchView fades between a clickable button showing the
 * selected search engine's icon (mode 1) and a tool icon (mode 0). Clicking the engine button
 * opens an anchored menu, whose option callback reloads the engine icon and records the chosen
 * engine id. In mode 1, and during either fade, a badge is painted near the button's lower right
 * corner with an alpha that follows the fade. Night mode lowers the icon alpha, and skin changes
 * reapply colors.
 */
package com.tencent.mtt.suggest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SearchEngine;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.view.dialog.AnchoredMenuDialog;
import com.tencent.mtt.view.dialog.OptionListener;

/**
 * Input bar button that fades between the current search engine icon and the tool icon.
 */
public class SearchEngineButton extends FadeSwitchView implements ClickListener, OptionListener
{
      private final String name = "InputBarLeftButton";
      /**
       * Current state: 1 for the engine button, 0 for the tool icon. These are the only two values
       * setMode accepts.
       */
      private int mode = 1;
      private ImageControl iconView = null;
      private ClickableControl rootButton = null;
      private Drawable badgeDrawable = null;
      private ImageControl engineImage = null;
      /**
       * Field initializers run before the constructor body, so this size is ready when
       * createRootButton uses it.
       */
      private int mIconSize = ResourceUtils.getDimen(R.dimen.inputbar_btn_engine_icon_size);
      /**
       * When false, drawRecursive never paints the badge.
       */
      private boolean showBadge = true;
      private AnchoredMenuDialog menuDialog;
      private boolean mTransitionState;
      /**
       * Engine id last resolved by refreshEngine, reported by onOptionSelected.
       */
      private int engineId = -1;
      
      public SearchEngineButton()
      {
            super();
            scheduleAnimationEnd();
      }
      
      /**
       * The button and its image both carry action id 10001, the only id onClick acts on; the
       * image's own clicks are disabled.
       */
      private ClickableControl createRootButton()
      {
          ClickableControl v = new ClickableControl();
          v.setSize(2147483646, 2147483646);
          v.setOrientation((byte) 0);
          v.setGravity((byte) 4);
          v.setPressedColor(ResourceUtils.getColor(R.color.toolbar_button_bg_pressed));
          v.actionId = 10001;
          v.setClickListener(this);
          
          int span = ResourceUtils.getDimen(R.dimen.inputbar_btn_engine_margin);
          ImageControl arrow = new ImageControl();
          arrow.setSize(span, span);
          arrow.setImageSize(mIconSize, mIconSize);
          arrow.actionId = 10001;
          arrow.setClickableEnabled(false);
          v.addChild(arrow);
          engineImage = arrow;
          
          return v;
      }
      
      private ImageControl createIconView()
      {
          ImageControl image = new ImageControl();
          image.setSize(2147483646, 2147483646);
          image.setDrawableResource(R.drawable.toolbar_tool);
          return image;
                  
      }
      
      /**
       * Order matters. The icon view must exist before updateBadgeAlpha reads its drawable, and
       * createRootButton must set engineImage before refreshEngine writes to it. The button is the
       * first view, so mode starts at 1.
       */
      private void scheduleAnimationEnd()
      {
          setOrientation((byte) 0);
          iconView = createIconView();
          rootButton = createRootButton();
          setFirstView(rootButton);
          setSecondView(iconView);
          mTransitionState = false;
          refreshEngine();
          updateBadgeAlpha();
          mode = 1;
      }
      
      /**
       * Linear scan of the engine list for a matching search type id. Returns null when none
       * matches, which refreshEngine turns into a placeholder image.
       */
      public Bitmap getEngineBitmap(int engineId) {
        SearchEngine[] array = AppEngine.getInstance().getSearchEngineManager()
            .getEngines();
        for (int i = 0; i < array.length; ++i) {
          if (array[i].getSearchTypeId() == engineId) {
            return array[i].getIconBitmap();
          }
        }
        return null;
      }
      
      public void setDesktopMode(boolean desktopMode) {
        showBadge = desktopMode;
      }
      
      @Override
      public boolean drawRecursive(Canvas canvas, Rect rect, boolean bTransparentBG) {
        // Outside an animation the view's own alpha is used. During a fade, the alpha is read from
        // the first FloatAnimation of the animation that matches the mode, so the badge fades with
        // the engine button.
        int alpha = this.alpha;
        boolean animation = false;
        if (isAnimating()) {
          if (mode == 0 && firstDisappearAnim != null) {
            alpha = (int) ((FloatAnimation) firstDisappearAnim.getAnimations()
                .get(0)).getCurrentValue();
            animation = true;
          } else if (mode == 1 && firstAppearAnim != null) {
            alpha = (int) ((FloatAnimation) firstAppearAnim.getAnimations()
                .get(0)).getCurrentValue();
            animation = true;
          }
        }
        if (showBadge && (mode == 1 || animation)) {
          if (badgeDrawable == null) {
            badgeDrawable = ResourceUtils.getDrawable(R.drawable.badge);
          }
          if (badgeDrawable != null) {
            int w = badgeDrawable.getIntrinsicWidth();
            int h = badgeDrawable.getIntrinsicHeight();
            // For a 30x30 badge, left = right - 30 - 12 and top = bottom - 30 - 10, which places
            // it inside the button's lower right corner.
            int left = (int) (rootButton.getRight() - w - w / 2.5f);
            int top = rootButton.getBottom() - h - h / 3;
            badgeDrawable.setBounds(left, top, left + w, top + h);
            
            // set alpha
            badgeDrawable.setAlpha(alpha);
            
            badgeDrawable.draw(canvas);
          }
        }
        // The badge is drawn before the children, so the children paint over it.
        return super.drawInternal(canvas, rect, false, bTransparentBG);
      }

      public void setMode(int mode)
      {
          // Ignores repeated and out-of-range values; mode 1 fades to the engine button and mode 0
          // fades to the tool icon.
          if (this.mode != mode && (mode == 0 || mode == 1)) {
          if (mode == 1) {
            fadeToFirst();
          } else if (mode == 0)
            fadeToSecond();
          this.mode = mode;
          }        
      }
      
      public void refreshEngine() {
        // The selected index is mapped to an engine id through the settings store before its icon
        // is looked up.
        int engine = AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
        int engineId = AppEngine.getInstance().getSettingsStore().getSearchEngine(engine);
        Bitmap bitmap = getEngineBitmap(engineId);
        this.engineId = engineId;
        // Without an icon, the image size is cleared and a fixed drawable is shown instead.
        if (bitmap == null) {
          engineImage.setImageSize((Size) null);
          engineImage.setDrawableResource(R.drawable.transcode);
        } else {
          engineImage.setImageSize(mIconSize, mIconSize);
          engineImage.setImage(bitmap);
        }
        updateBadgeAlpha();
        postInvalidate();
      }
      
      @Override
      public void updateChildren() {
        super.updateChildren();
        // An open engine menu is closed with its window animation disabled, so it disappears at
        // once.
        if (menuDialog != null && menuDialog.isShowing()) {
          menuDialog.getWindow().setWindowAnimations(0);
          menuDialog.dismiss();
        }
      }
      
      public void updateBadgeAlpha() {
        // Applies to the tool icon and the engine image, not to the badge, whose alpha is set
        // while drawing; 0x80 roughly halves opacity in night mode.
        int alpha = (AppEngine.getInstance().getSettings().isNightMode()) ? 0x80 : 0xFF;
        if (iconView.getDrawable() != null) {
          iconView.getDrawable().setAlpha(alpha);
        }
        if (engineImage != null) {
          engineImage.setSelectedAlpha(alpha);
        }
      }
      
      @Override
      public void onSkinChanged(int seq) {
        super.onSkinChanged(seq);
        updateBadgeAlpha();
        rootButton.setPressedColor(ResourceUtils.getColor(R.color.toolbar_button_bg_pressed));
        if (menuDialog != null) {
          menuDialog.onSkinChanged(seq);
        }
      }
      
      @Override
      public void onOptionSelected() {
        // Option callback registered on the menu dialog in onClick. The refresh also updates
        // engineId, which the stat call then reports.
        refreshEngine();
        EngineManager.getInstance().getStatCollector()
            .setBehaviorCount(324, engineId);
      }
      
      @Override
      public void setAlpha(int alpha) {
        setAlpha(alpha, false);
      }

      /**
       * Only the engine button's action id is handled. The menu dialog is created on the first
       * click, anchored to the button, and reused afterwards.
       */
      @Override
      public void onClick(ClickableControl ctrl) {
        if (ctrl.actionId != 10001) {
          return;
        }
        if (menuDialog == null) {
          menuDialog = new AnchoredMenuDialog(AppEngine.getInstance()
              .getContext(), rootButton);
          menuDialog.setCallback(this);
        }
        int width = ResourceUtils.getDimen(R.dimen.panel_input_bar_menu_width);
        int height = ResourceUtils.getDimen(R.dimen.menu_item_height);
        menuDialog.showAt(null, width, height);
      }
}
