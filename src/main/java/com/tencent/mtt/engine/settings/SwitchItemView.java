/*
 * A settings row with a text label and a slider toggle at the right. The toggle's initial state
 * comes from the constructor flag, and its changes go to the given ToggleListener. The constructor
 * calls loadResources first so that height and switchMargin exist before the toggle is placed and
 * the row sized. While the row is pressed, the text uses the selected colour and the highlight
 * background is painted beneath the children.
 */
package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.SliderControl;
import com.tencent.mtt.ui.controls.ToggleListener;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

public class SwitchItemView extends BaseItemView 
{
	private boolean switchOn;
	private int switchMargin;
	private SliderControl toggle;
	private Drawable onIcon;
	private Drawable offIcon;

	public SwitchItemView(boolean settingsStore, ControlHost controlhost, ToggleListener togglelistener)
	{
		loadResources();
		onIcon = ResourceUtils.getDrawable(R.drawable.theme_setting_switch_front_bkg_pressed);
		offIcon = ResourceUtils.getDrawable(R.drawable.theme_setting_switch_front_bkg_normal);
		switchOn = settingsStore;
		toggle = new SliderControl(controlhost);
		// x is screen width minus both side paddings, minus toggle width, minus the margin. For
		// example, 480 - 32 - 80 - 12 = 356. y centres the toggle in the row height.
		toggle.setPosition((AppEngine.getInstance().getScreenWidth() - ResourceUtils.getDimen(R.dimen.settings_page_side_padding) * 2 - toggle.getWidth()) - switchMargin, (height - toggle.getHeight()) / 2);
		toggle.setOutOfFlow(true);
		toggle.updateState(switchOn);
		addChild(toggle);
		// Uses the height that loadResources has just set.
		setSize(0x7ffffffe, height);
		onSkinReloaded();
		toggle.setToggleListener(togglelistener);
	}

	public UiComponent findTouchTargetAt(MotionEvent titemview, int i, int j)
	{
		return super.findTouchTargetAt(titemview, i, j);
	}

	public void layoutChildren()
	{
		super.layoutChildren();
		// Repositioned on every layout using the current screen width.
		toggle.setPosition((AppEngine.getInstance().getScreenWidth() - ResourceUtils.getDimen(R.dimen.settings_page_side_padding) * 2 - toggle.getWidth()) - switchMargin, (height - toggle.getHeight()) / 2);
	}

	protected void drawOverlay(Canvas canvas)
	{
		// The two branches differ only in which colour is combined with textAlpha.
		if(isPressed())
		{
			paint.setColor(ThemeColorHelper.withAlpha(selectedColor, textAlpha));
			paint.setTextSize(itemTextSize);
			CanvasUtils.drawTextBaseline(canvas, paint, textX, textY, text3);
		} else
		{
			paint.setColor(ThemeColorHelper.withAlpha(normalColor, textAlpha));
			paint.setTextSize(itemTextSize);
			CanvasUtils.drawTextBaseline(canvas, paint, textX, textY, text3);
		}
		super.drawOverlay(canvas);
	}

	public boolean drawRecursive(Canvas canvas, Rect rect, boolean flag)
	{
		if(isPressed())
		{
			// Painted before super.drawRecursive so that the children draw on top, and stopped one
			// pixel short of the bottom edge.
			highlightBackground.setBounds(0, 0, getWidth(), getHeight() - 1);
			bounds.set(0.0F, 0.0F, getWidth(), getHeight() - 1);
			highlightBackground.draw(canvas);
		}
		return super.drawRecursive(canvas, rect, flag);
	}

	protected void loadResources()
	{
		super.loadResources();
		// The row height is set here, after the base resources, and everything that depends on
		// height uses this value.
		height = ResourceUtils.getDimen(R.dimen.hint_text_item_height);
		switchMargin = ResourceUtils.getDimen(R.dimen.switch_item_view_switch_margin);
	}

	
	
	public void setSwitchOn(boolean flag) {
		this.switchOn = flag;
		// The stored flag and the toggle's shown state are updated together.
		this.toggle.updateState(flag);
	}

	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);
		this.onIcon = ResourceUtils.getDrawable(R.drawable.theme_setting_switch_front_bkg_pressed);
		this.offIcon = ResourceUtils.getDrawable(R.drawable.theme_setting_switch_front_bkg_normal);
		this.onSkinReloaded();
	}

	public void refreshToggle() {
		toggle.startNextAnimation();
	}
	
	
}
