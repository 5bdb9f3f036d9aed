/*
 * A dialog of shortcut buttons that opens two secondary dialogs: the clipboard history dialog
 * (button 65540) and a text input dialog (button 65541). The package-private showing flag blocks
 * reopening while either one is up. Their dismiss listeners clear the flag and either fade the
 * content back in or restore the keyboard panel. A PopupPanel click handler sees each click first
 * and can consume it. Reshowing goes through dismissAndShowLater, which posts ShowDialogTask after
 * 200 ms.
 */
package com.tencent.mtt.suggest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PopupPanel;
import com.tencent.mtt.engine.clipboard.HistoryDialog;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog.TextInputDialog;

public class UrlKeyboardDialog extends Dialog implements ClickListener, DialogInterface.OnDismissListener
{
      private MttCtrlNormalView view;
      private UiComponent content;
      PopupPanel clickHandler;
      /**
       * True from opening a secondary dialog until its dismiss listener runs. It is separate from
       * Dialog.isShowing, which reflects this dialog's own window.
       */
      boolean showing;
      private int state, mode;
      /**
       * Created on first use and reused for every delayed reshow.
       */
      Runnable showTask;
      private static final String[] suffixes = new String[] 
      { 
           "www.", ".com", ".cn", ResourceUtils.getString(R.string.text_dotnet), ResourceUtils.getString(R.string.test_dotorg) 
      };
      /**
       * buttonIds, gravities and inputTypes are parallel arrays: entry i gives a text button id,
       * that button's layout weight and the id of its image control.
       */
      private static final int[] buttonIds = new int[] 
      {
        65537,
        65538,
        65539,
        65540,
        65541
      };
      private static final int[] gravities = new int[] { 18,
          17, 17, 19,
          29 };
      private static final int[] inputTypes = new int[] 
      {
            131073,
            131074,
            131075,
            131076,
            131077
      }; 
      /**
       * Five, the length of the parallel arrays that setMode walks.
       */
      private static final int buttonCount = buttonIds.length;
      
      private void showSubDialog()
      {
        // Returns at once if a secondary dialog is already open; the dismiss listener clears the
        // flag later.
        if (showing)
          return; 
        showing = true;
        TextInputDialog subDialog = (TextInputDialog)AppEngine.getInstance().getPageManager().getOrCreatePage(115);
        PopupPanel handler = clickHandler;
        subDialog.setOnDismissListener(new SubDialogDismissListener(this, subDialog, handler));
        subDialog.setCallback(handler);
        subDialog.showDialog();
        // The keyboard dialog itself is dismissed and shown again after 200 ms.
        dismissAndShowLater();
      }
      
      public int getState()
      {
            return this.state;
      }
      
      protected UrlKeyboardDialog()
      {
            super(AppEngine.getInstance().getContext());
      }
      
      public void dismissAndShowLater() 
      {
            if(isShowing()) {
                  dismiss();
            }
            if(showTask == null) {
                  showTask = new ShowDialogTask(this);
            }
            // The task is posted whether or not the dialog was showing, so show runs 200 ms later
            // in both cases.
            view.postDelayed(showTask, 200L);
      }
      
      /**
       * @param mode the mode to set
       */
      public void setMode(int mode) 
      {
            if(view == null) {
                  return;
            }
            int color = ResourceUtils.getColor(R.color.url_keyboard_text);
            // Example: mode 1 hides and disables buttons 0 to 2 and hides images 0 and 1, leaving
            // image 2 and buttons 3 and 4 as they were. Any other mode shows every button and
            // image and restores each weight from gravities. Text colors are reset in both cases.
            for (int i = 0; i < buttonCount; ++i) {
                TextControl btn = (TextControl)view.findControlById(buttonIds[i]);
                btn.setTextColor(color);
                btn.setPressedTextColor(color);
                ImageControl im = (ImageControl)view.findControlById(inputTypes[i]);
                if (mode != 1) {
                      btn.setVisible(true);
                      btn.setClickableEnabled(true);
                      btn.setWeight(gravities[i]);
                      if (im != null) { im.setVisible(true); }
                } else {
                      if (i < 3) {
                          btn.setVisible(false);
                          btn.setClickableEnabled(false);
                          if (i < 2 && im != null) im.setVisible(false);
                      }
                }
            }
            
            // reshow after mode change
            if(this.mode != mode) {
                  this.mode = mode;
                  if(isShowing()) {
                        dismissAndShowLater();
                  }
            }
      }
      
      public void setClickHandler(PopupPanel handler)
      {
            clickHandler = handler;
      }
      
      public void show(boolean animation) {
          showForced(animation, false);
      }

      /**
       * @param animation whether show with animation.
       * @param isCheckForInsert show the dialog even if it is already showing.
       */
      public void showForced(boolean animation, boolean isCheckForInsert)
      {
          // With isCheckForInsert true, the showing guard is bypassed. The content fades out while
          // the clipboard history dialog is open, and the attached dismiss listener clears showing
          // and fades it back in.
          if (showing && ! isCheckForInsert)
              return;
          showing = true;
          fadeOut();
          HistoryDialog newDialog = AppEngine.getInstance()
                  .getClipboardManager()
                  .showDialog(clickHandler, animation);
          newDialog.setOnDismissListener(new UrlKeyboardDismissListener(this, newDialog) );
      }
      
      /**
       * Reports the secondary-dialog flag rather than this dialog's window state.
       */
      public boolean isShowing3() 
      {
              return showing;         
      }
      
      public void setClearEnabled(boolean enabled)
      {
          // Targets control 65541, the same id onClick routes to the text input sub-dialog.
          TextControl ctrl = (TextControl) content
                  .findViewById(65541);
          if (ctrl != null) {
              ctrl.setTouchable(enabled);
              ctrl.setClickableEnabled(enabled);
              ctrl.setShadowEnabled(enabled);
              boolean isNight = AppEngine.getInstance().getSettings()
                      .isNightMode();
              
              // Enabled text is 0xFF999999 gray in night mode and opaque white otherwise; disabled
              // text is a translucent gray in either mode.
              if (enabled) {
                  ctrl.setTextColor(isNight ? 0xFF999999 : 0xFFFFFFFF);
              } else {
                  ctrl.setTextColor(0x88656565);
              }
              if (content.isVisible()) {
                  content.postInvalidate();
              }
          }
          
      }
      
      /**
       * Runs a 200 ms alpha animation from 255 to 0 on the content and marks the host view dirty;
       * fadeIn is the reverse and is called from UrlKeyboardDismissListener.
       */
      private void fadeOut()
      {
            FloatAnimation anim = new FloatAnimation();
            anim.setRange(255, 0);
            anim.setInterpolator((byte)0);
            Animator animator = new Animator();
            animator.addAnimation(anim);
            animator.setDuration(200);
            content.startAnimation(animator);
            view.markDirty();
      }
      
      final void fadeIn()
      {
            FloatAnimation anim = new FloatAnimation();
            anim.setRange(0, 255);
            anim.setInterpolator((byte)0);
            Animator animator = new Animator();
            animator.addAnimation(anim);
            animator.setDuration(200);
            content.startAnimation(animator);
            view.markDirty();
      }

      @Override
      public void onClick(ClickableControl ctrl) 
      {
            // Invisible controls are ignored, and a click handler whose handleClick returns true
            // consumes the click before the id checks.
            if(!ctrl.isVisible() || (clickHandler != null && clickHandler.handleClick(ctrl))) {
                  return;
            }
            
            int btn = ctrl.actionId;
            // Each branch counts its own behavior after opening its dialog; other ids do nothing.
            if(btn == 65540) {
                  showForced(true, false);
                  EngineManager.getInstance().getStatCollector().countBehavior(494);
            } else if(btn == 65541) {
                  showSubDialog();
                  EngineManager.getInstance().getStatCollector().countBehavior(500);
            }
      }

      @Override
      protected void onStart()
      {
            super.onStart();
            
      }

      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
      }

      @Override
      public void onDismiss(DialogInterface dialog) {
      }

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          return super.onKeyDown(keyCode, event);
      }
}
