/*
 * Shows a voice-listening panel: a wave control that receives volume levels, a hint label, and a
 * single button, stacked in that order with weights 7, 2 and 3. The constructor reads the icon
 * height and padding, then calls initViews, which builds the tree and starts the wave's volume
 * animation. While listening, setVolume feeds levels to the wave and setCallback connects the
 * button. reset takes the children apart and builds a second layout with different images and hint
 * text, reattaches the stored callback and switches the wave to its waiting animation. stop halts
 * both animations and runs on detach and on every focus change.
 */
package com.tencent.mtt.ui.voiceinput;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.tencent.mtt.framework.resource.ResourceHelper;
import com.tencent.mtt.ui.controls.RowControl;
import com.tencent.mtt.ui.controls.BoxControl;
import com.tencent.mtt.ui.controls.LabelControl;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class MttVoiceInputView extends MttCtrlNormalView {
    private LabelControl buttonClock;
    private RowControl buttonContainer;
    private BoxControl hintContainer;

    private LabelControl hintView;
    
    private int iconHeight;
    
    /**
     * Kept so that reset can attach it to the replacement button, because the original button is
     * thrown away there.
     */
    private com.tencent.mtt.ui.controls.ControlListener callback;
    private com.tencent.mtt.ui.controls.ControlGroup rootLayout;
    private int textHeight;
    private BoxControl waveContainer;
    private VoiceWaveControl waveView;
    private int padding;
    
    public MttVoiceInputView(Context context)
    {
      this(context, null);
    }
    
    public MttVoiceInputView(Context context, AttributeSet attributeset)
    {
      super(context, attributeset, true);
      // Read before initViews, which sizes the wave control with the full icon height and derives
      // textHeight from padding.
      iconHeight = ResourceHelper.getDrawable(2130837989).getIntrinsicHeight();
      padding = ResourceHelper.getDimensionPixelSize(2131296670);
      initViews();
    }
    
    public void initViews()
    {
      clearControls();
      textHeight = (padding * 2);
      
      rootLayout = new com.tencent.mtt.ui.controls.ControlGroup();
      rootLayout.setSize(2147483646, 2147483646);
      rootLayout.setChildrensAlignParentType((byte)0);
      
      waveContainer = new BoxControl();
      waveContainer.setSize(2147483646, 2147483646);
      waveContainer.setWeight(7);
      rootLayout.addControl(waveContainer);
      
      waveView = new VoiceWaveControl();
      waveView.setImageDrawable(ResourceHelper.getDrawable(2130837989));
      waveView.setVolumeDrawable(ResourceHelper.getDrawable(2130837992));
      waveView.setSize(2147483646, iconHeight);
      waveContainer.addControl(waveView);
      
      hintContainer = new BoxControl();
      hintContainer.setSize(2147483646, 2147483646);
      hintContainer.setWeight(2);
      rootLayout.addControl(hintContainer);
      
      hintView = new LabelControl();
      hintView.setText(ResourceHelper.getString(2131034586));
      int hintFontSize = ResourceHelper.getDimensionPixelSize(2131296422);
      hintView.setTextSize(hintFontSize);
      hintView.setTextColor(ResourceHelper.getColor(2131231013));
      hintView.setSize(2147483646, textHeight);
      hintContainer.addControl(hintView);

      buttonContainer = new RowControl();
      buttonContainer.setSize(2147483646, 2147483646);
      buttonContainer.setChildrensAlignParentType((byte)4);
      buttonContainer.setWeight(3);
      rootLayout.addControl(buttonContainer);
      
      buttonClock = new LabelControl();
      int buttonWidth = ResourceHelper.getDimensionPixelSize(2131296671);
      int buttonHeight = ResourceHelper.getDimensionPixelSize(2131296674);
      buttonClock.setSize(buttonWidth, buttonHeight);
      buttonClock.setImageBg(2130837556);
      buttonClock.setPressEffectEnabled(true);
      buttonClock.setPressedBackground(ResourceHelper.getDrawable(2130837561));
      buttonClock.setTextColor(ResourceHelper.getColor(2131231015));
      buttonClock.setText(ResourceHelper.getString(2131034161));
      
      int buttonFontSize = ResourceHelper.getDimensionPixelSize(2131296415);
      buttonClock.setTextSize(buttonFontSize);
      buttonContainer.addControl(buttonClock);
      
      setContentControl(rootLayout);
      rootLayout.setBgColor(ResourceHelper.getColor(2131231012));
      
      // Started last, once the wave control is part of the installed tree.
      waveView.startVolumeAnimation();
    }
    
    /**
     * Forwards the level to whichever wave control is current; after reset that is the replacement
     * control.
     */
    public void setVolume(int volume)
    {
        if (waveView != null) {
            waveView.setVolume(volume);
        }
    }
    
    /**
     * Must be called after construction because it sets the listener directly on buttonClock;
     * reset later reapplies the stored value to the new button.
     */
    public void setCallback(com.tencent.mtt.ui.controls.ControlListener callback)
    {
          this.callback = callback;
          buttonClock.setListener(callback);
    }

    // Rebuilds the controls for the state after listening has ended
    public void reset()
    {
      // The old wave control's animation is stopped and its images released before it is dropped
      // from the tree.
      waveView.stopVolumeAnimation();
      waveView.releaseImages();
      
      rootLayout.removeControl(waveContainer);
      rootLayout.removeControl(hintView);
      rootLayout.removeControl(buttonContainer);
      rootLayout.removeControl(hintContainer);
      // Detaches the old button from its old container; a new container and a new button are
      // created below.
      buttonContainer.removeControl(buttonClock);
      
      textHeight = (2 * padding);
      
      rootLayout.setChildrensAlignParentType((byte)0);
      
      waveContainer = new BoxControl();
      waveContainer.setSize(2147483646, 2147483646);
      waveContainer.setWeight(7);
      rootLayout.addControl(waveContainer);
      
      waveView = new VoiceWaveControl();
      // The drawable that initViews used as the volume overlay becomes the base image here, and
      // the cast throws ClassCastException if it is not a BitmapDrawable.
      waveView.setImage(((BitmapDrawable)ResourceHelper.getDrawable(2130837992)).getBitmap());
      waveView.setVolumeDrawable(ResourceHelper.getDrawable(2130837993));
      waveView.setSize(2147483646, iconHeight);
      waveContainer.addControl(waveView);
      
      hintContainer = new BoxControl();
      hintContainer.setSize(2147483646, 2147483646);
      hintContainer.setWeight(2);
      rootLayout.addControl(hintContainer);
      
      hintView = new LabelControl();
      hintView.setText(ResourceHelper.getString(2131034585));
      int hintFontSize = ResourceHelper.getDimensionPixelSize(2131296422);
      hintView.setTextSize(hintFontSize);
      hintView.setTextColor(ResourceHelper.getColor(2131231013));
      hintView.setSize(2147483646, textHeight);
      hintContainer.addControl(hintView);
      
      buttonContainer = new RowControl();
      buttonContainer.setSize(2147483646, 2147483646);
      buttonContainer.setChildrensAlignParentType((byte)4);
      buttonContainer.setWeight(3);
      rootLayout.addControl(buttonContainer);
      
      buttonClock = new LabelControl();
      int buttonWidth = ResourceHelper.getDimensionPixelSize(2131296671);
      int buttonHeight = ResourceHelper.getDimensionPixelSize(2131296674);
      buttonClock.setSize(buttonWidth, buttonHeight);
      buttonClock.setImageBg(2130837556);
      buttonClock.setPressEffectEnabled(true);
      buttonClock.setPressedBackground(ResourceHelper.getDrawable(2130837561));
      buttonClock.setTextColor(ResourceHelper.getColor(2131231015));
      buttonClock.setText(ResourceHelper.getString(2131034161));
      
      int buttonFontSize = ResourceHelper.getDimensionPixelSize(2131296415);
      buttonClock.setTextSize(buttonFontSize);
      buttonContainer.addControl(buttonClock);
      
      // If setCallback was never called, callback is still null and the new button gets no
      // listener.
      buttonClock.setListener(callback);
      
      // rootLayout itself is kept, so it stays the installed content control and only its children
      // are swapped; setContentControl is not needed again.
      rootLayout.setBgColor(ResourceHelper.getColor(2131231012));
      
      // The waiting animation replaces the volume animation that initViews started; layout and
      // invalidate follow because the children changed after the root was installed.
      waveView.startWaitingAnimation();
      rootLayout.layout();
      rootLayout.invalidate();
    }
    
    /**
     * Stops both animations because it cannot tell which one is running: the volume animation
     * before reset, the waiting animation after it.
     */
    public void stop()
    {
      if (waveView != null)
      {
        waveView.stopWaitingAnimation();
        waveView.stopVolumeAnimation();
      }
    }
    
    /**
     * Ties the animations to the view's attachment, so they are stopped once the view leaves its
     * window.
     */
    @Override
    protected void onDetachedFromWindow()
    {
      super.onDetachedFromWindow();
      stop();
    }
    
    /**
     * The flag is not checked, so gaining focus stops the animations just as losing it does.
     */
    @Override
    protected void onFocusChanged(boolean flag, int direction, Rect rect)
    {
      super.onFocusChanged(flag, direction, rect);
      stop();
    }

}
