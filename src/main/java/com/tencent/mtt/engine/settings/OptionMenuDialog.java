/*
 * A popup dialog that lists the choices for one settings row. showForItem builds the entries for a
 * given kind, sizes the popup against the screen height, places it relative to the anchor row and
 * highlights that row. createOptions turns the current stored setting into OptionItems with at
 * most one marked selected. populateOptions turns each one into a clickable control whose child 0
 * is a text label and child 1 a check image, with thin separator lines between them. A click
 * reports the anchor index and chosen value to the listener, moves the check mark and dismisses.
 * Dismissal clears the anchor row's highlight, and a touch outside the window cancels the dialog.
 */
package com.tencent.mtt.engine.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog2.BaseDialog;

import java.util.Vector;

public class OptionMenuDialog extends BaseDialog implements ClickListener 
{
	/**
	 * Returned unchanged as the first argument of every onOptionSelected call.
	 */
	private int anchorIndex;
	private BaseItemView anchorItem;
	private Bitmap checkIcon;
	private MttCtrlNormalView contentView;
	/**
	 * Both popup sizes are recomputed by populateOptions on every showing.
	 */
	private int popupHeight;
	private int popupWidth;
	private SettingsStore preferences;
	private OptionListener listener;
	private AppPreferences settings;
	private TouchScrollContainer itemList;

	public OptionMenuDialog(Context context, BaseItemView baseitemview, int i)
	{
		super(context, R.style.BrowserDialog);
		requestWindowFeature(1);
		getWindow().setWindowAnimations(R.style.MenuPopupAnimation);
		anchorIndex = i;
		anchorItem = baseitemview;
		checkIcon = ResourceUtils.getBitmap(R.drawable.theme_popup_item_checked_fg_normal);
		settings = AppEngine.getInstance().getSettings();
		preferences = AppEngine.getInstance().getSettingsStore();
		contentView = new MttCtrlNormalView(context);
		contentView.setDefaultBackground();
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		contentView.setBackdropDrawable(ResourceUtils.getDrawable(R.drawable.theme_popup_content_bkg_normal));
		Resources resources = context.getResources();
		int j = resources.getDimensionPixelSize(R.dimen.option_menu_dialog_j);
		int k = resources.getDimensionPixelSize(R.dimen.option_menu_dialog_k_2);
		itemList = new TouchScrollContainer(contentView);
		itemList.setSize(0x7ffffffe, 0x7ffffffe);
		// The horizontal margins are a fixed 12 px. The vertical margins use the same dimensions
		// that populateOptions adds to popupHeight.
		itemList.setMargins(12, j, 12, k);
		contentView.addControl(itemList);
		// Inset 255 when isLightOpened is true and 200 otherwise. showForItem repeats this choice
		// so that a change between showings takes effect.
		if(AppEngine.getInstance().getSettingsStore().isLightOpened())
		{
			contentView.setControlInset(255);
		} else
		{
			contentView.setControlInset(200);
		}
	}

	/**
	 * Returns null for any kind other than 1, 2, 3, 4, 10 or 19. populateOptions then adds no rows
	 * and the height is only the padding.
	 */
	private OptionItem[] createOptions(int i)
	{
		OptionItem aoptionitem[] = null;
		switch(i)
		{
		case 10: // '\n'
			aoptionitem = (new OptionItem[] {
				new OptionItem(this, 0, ResourceUtils.getString(R.string.settings_home_start_page)), 
				new OptionItem(this, 1, ResourceUtils.getString(R.string.settings_home_blank))
			});
			// A column count of exactly 3 checks the first entry; any other count checks the
			// second.
			if(settings.getColumnCount() == 3)
			{
				aoptionitem[0].selected = true;
			} else
			{
				aoptionitem[1].selected = true;
			}
			break;
		case 19: // '\023'
			aoptionitem = (new OptionItem[] {
				new OptionItem(this, 0, ResourceUtils.getString(R.string.font_size_small)), 
				new OptionItem(this, 1, ResourceUtils.getString(R.string.font_size_medium)), 
				new OptionItem(this, 2, ResourceUtils.getString(R.string.font_size_large)), 
				new OptionItem(this, 3, ResourceUtils.getString(R.string.font_size_extra_large))
			});
			int j = settings.getFontSize();
			// Only a font size matching one of the four entries (indexes 0 to 3) is marked.
			if(j < aoptionitem.length && j >= 0)
			{
				aoptionitem[j].selected = true;
			}
			break;
		case 1: // '\001'
			// The array order differs from the values: orientation mode 2 maps to array slot 1 with
			// value 2, and mode 3 to slot 2 with value 1.
			aoptionitem = (new OptionItem[] {
				new OptionItem(this, 0, ResourceUtils.getString(R.string.settings_font_default)), 
				new OptionItem(this, 2, ResourceUtils.getString(R.string.settings_font_sans)), 
				new OptionItem(this, 1, ResourceUtils.getString(R.string.settings_font_serif))
			});
			// A mode outside 1 to 3 leaves every entry unchecked.
			if(settings.getOrientationMode() == 1)
			{
				aoptionitem[0].selected = true;
			} else
			if(settings.getOrientationMode() == 2)
			{
				aoptionitem[1].selected = true;
			} else
			if(settings.getOrientationMode() == 3)
			{
				aoptionitem[2].selected = true;
			}
			break;
		case 3: // '\003'
			aoptionitem = (new OptionItem[] {
				new OptionItem(this, 0, ResourceUtils.getString(R.string.settings_brightness_low)), 
				new OptionItem(this, 1, ResourceUtils.getString(R.string.settings_brightness_system)), 
				new OptionItem(this, 2, ResourceUtils.getString(R.string.settings_brightness_medium)), 
				new OptionItem(this, 3, ResourceUtils.getString(R.string.settings_brightness_high))
			});
			// Offsets -1 and 1 both check slot 1. A value outside -1 to 3 checks nothing.
			if(settings.getLastPageOffset() == -1)
			{
				aoptionitem[1].selected = true;
			} else
			if(settings.getLastPageOffset() == 0)
			{
				aoptionitem[0].selected = true;
			} else
			if(settings.getLastPageOffset() == 1)
			{
				aoptionitem[1].selected = true;
			} else
			if(settings.getLastPageOffset() == 2)
			{
				aoptionitem[2].selected = true;
			} else
			if(settings.getLastPageOffset() == 3)
			{
				aoptionitem[3].selected = true;
			}
			break;
		case 2: // '\002'
			SearchEngine asearchengine[] = AppEngine.getInstance().getSearchEngineManager().getEngines();
			// Each item's value is its array index k, not the engine's type id.
			aoptionitem = new OptionItem[asearchengine.length];
			String s;
			for(int k = 0; k < asearchengine.length; k++)
			{
				s = asearchengine[k].getName();
				aoptionitem[k] = new OptionItem(this, k, s);
				// An engine is checked when its type id equals the stored engine for slot 0.
				// Engines that share that id are all checked.
				if(asearchengine[k].getSearchTypeId() == preferences.getSearchEngine(0))
				{
					aoptionitem[k].selected = true;
				}
			}

			break;
		case 4: // '\004'
			// Positions and values differ: slot 0 reports 2, slot 1 reports 0, slot 2 reports 1
			// and slot 3 reports 3.
			aoptionitem = (new OptionItem[] {
				new OptionItem(this, 2, ResourceUtils.getString(R.string.settings_language_system)), 
				new OptionItem(this, 0, ResourceUtils.getString(R.string.settings_language_english)), 
				new OptionItem(this, 1, ResourceUtils.getString(R.string.settings_language_hindi)), 
				new OptionItem(this, 3, ResourceUtils.getString(R.string.settings_language_custom))
			});
			// The volume-page flag takes precedence, so slot 3 is checked whatever the current
			// index is.
			if(settings.isVolumeTurnPage())
			{
				aoptionitem[3].selected = true;
			} else
			if(settings.getCurrentIndex() == -1)
			{
				aoptionitem[0].selected = true;
			} else
			if(settings.getCurrentIndex() == 0)
			{
				aoptionitem[1].selected = true;
			} else
			if(settings.getCurrentIndex() == 1)
			{
				aoptionitem[2].selected = true;
			}
			break;
		}
		return aoptionitem;
	}

	private void populateOptions(int i)
	{
		// Cleared first so that reopening the popup does not append a second set of rows.
		itemList.clear();
		int j = AppEngine.getInstance().getScreenHeight();
		Resources resources = AppEngine.getInstance().getContext().getResources();
		OptionItem aoptionitem[] = createOptions(i);
		int k = resources.getDimensionPixelSize(R.dimen.option_menu_dialog_k);
		int l = resources.getDimensionPixelSize(R.dimen.option_menu_dialog_l);
		int topPadding = resources.getDimensionPixelSize(R.dimen.option_menu_dialog_j);
		int bottomPadding = resources.getDimensionPixelSize(R.dimen.option_menu_dialog_k_2);
		popupWidth = k;
		// Height starts from the top and bottom padding and grows as rows are added below.
		popupHeight = topPadding + bottomPadding;
		if(aoptionitem != null)
		{
			int optionCount = aoptionitem.length;
			boolean flag = true;
			for(int index = 0; index < optionCount; index++)
			{
				ClickableControl clickablecontrol = new ClickableControl();
				clickablecontrol.setSize(k, l);
				clickablecontrol.actionId = aoptionitem[index].value;
				clickablecontrol.setPressedBackgroundResource(R.drawable.theme_popup_item_bkg_pressed);
				clickablecontrol.setClickListener(this);
				TextControl textcontrol = new TextControl();
				textcontrol.setTouchable(false);
				textcontrol.setClickableEnabled(false);
				textcontrol.setText(aoptionitem[index].label);
				// The label width leaves room for the icon margin on both sides and for the check
				// image.
				textcontrol.setSize(k - ResourceUtils.getDimen(R.dimen.base_item_view_icon_margin) * 2 - checkIcon.getWidth(), l);
				textcontrol.setTextColor(-10130316);
				textcontrol.setMargins(ResourceUtils.getDimen(R.dimen.base_item_view_icon_margin), 0, 0, 0);
				textcontrol.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
				textcontrol.setIconGravity((byte)2);
				clickablecontrol.addChild(textcontrol);
				ImageControl imagecontrol = new ImageControl();
				imagecontrol.setTouchable(false);
				imagecontrol.setClickableEnabled(false);
				checkIcon = ResourceUtils.getBitmap(R.drawable.theme_popup_item_checked_fg_normal);
				imagecontrol.setImage(checkIcon);
				imagecontrol.setSize(checkIcon.getWidth(), checkIcon.getHeight());
				// Only entries that createOptions marked selected start with a visible check.
				imagecontrol.setVisible(aoptionitem[index].selected);
				clickablecontrol.addChild(imagecontrol);
				// Rows add full height while the total stays below the screen height. The first
				// row that would overflow adds half a row if that fits, or otherwise removes half
				// a row, and growth then stops. Example: screen 800, row 100, total 740: adding
				// 100 gives 840, adding 50 gives 790, so 790 is used. Rows added after that still
				// go into the scroll list.
				if(flag)
				{
					if(popupHeight + l < j)
					{
						popupHeight = l + popupHeight;
					} else
					if(popupHeight + l / 2 < j)
					{
						popupHeight = l / 2 + popupHeight;
						flag = false;
					} else
					{
						popupHeight = -(l / 2) + popupHeight;
						flag = false;
					}
				}
				itemList.addChild(clickablecontrol);
				// A separator goes between rows only, never after the last one. Each separator
				// adds 2 px even after row growth has stopped.
				if(index < optionCount - 1)
				{
					BottomShadowView bottomshadowview = new BottomShadowView();
					bottomshadowview.setDrawableResource(R.drawable.theme_setting_item_line_fg_normal);
					bottomshadowview.setSize(k, 2);
					itemList.addChild(bottomshadowview);
					popupHeight = popupHeight + 2;
				}
			}

		}
	}

	public void setListener(OptionListener optionlistener)
	{
		listener = optionlistener;
	}

	public boolean isOutsideTouch(MotionEvent motionevent)
	{
		// Coordinates are relative to the window. A point exactly on the right or bottom edge
		// counts as inside.
		int i = (int)motionevent.getX();
		int j = (int)motionevent.getY();
		View view = getWindow().getDecorView();
		if(i < 0 || j < 0 || i > view.getWidth() || j > view.getHeight())
		{
			return true;
		} else
		{
			return false;
		}
	}

	public void showForItem(int i)
	{
		// Theme drawables and the inset are re-read on each showing so that skin changes apply.
		checkIcon = ResourceUtils.getBitmap(R.drawable.theme_popup_item_checked_fg_normal);
		contentView.setBackdropDrawable(ResourceUtils.getDrawable(R.drawable.theme_popup_content_bkg_normal));
		if(AppEngine.getInstance().getSettingsStore().isLightOpened())
		{
			contentView.setControlInset(255);
		} else
		{
			contentView.setControlInset(200);
		}
		// The anchor is highlighted before the list is built. dismiss clears the highlight again.
		anchorItem.setItemHighlighted(true);
		populateOptions(i);
		int j = anchorItem.getAbsoluteX();
		int k = anchorItem.getAbsoluteY();
		int l = PageManager.defaultPageId;
		if(FullScreenController.getInstance().isFullScreen())
		{
			// The vertical offset is PageManager.defaultPageId normally and 0 in full screen.
			l = 0;
		}
		// Worked example: anchor x 16, screen width 480, popup width 300 give 16 + 480 - 300 - 8 =
		// 188.
		int popupX = (j + AppEngine.getInstance().getScreenWidth()) - popupWidth - 8;
		// Worked example: offset 0, popup height 400, screen height 800 and anchor y 200 give (400
		// - 800) / 2 + 200 + 16 = 16.
		int popupY = ((l + popupHeight) - AppEngine.getInstance().getScreenHeight()) / 2 + k + 16;
		android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(popupWidth, popupHeight);
		// The size is applied before layoutControls so that the children are laid out at the popup
		// size.
		contentView.setLayoutParams(layoutparams);
		contentView.layoutControls();
		android.view.WindowManager.LayoutParams layoutparams1 = getWindow().getAttributes();
		layoutparams1.x = popupX;
		layoutparams1.y = popupY;
		getWindow().setAttributes(layoutparams1);
		super.show();
	}

	public void dismiss()
	{
		if(contentView != null)
		{
			contentView.dismissControls();
		}
		// Redraws the whole anchor row so that its highlight disappears at once.
		anchorItem.setItemHighlighted(false);
		anchorItem.invalidateFull();
		super.dismiss();
	}
	
	public void onClick(ClickableControl clickablecontrol)
	{
		// The listener is told before the check marks move and before dismissal.
		if(listener != null)
		{
			listener.onOptionSelected(anchorIndex, clickablecontrol.actionId);
		}
		for(UiComponent uicomponent : (Vector<UiComponent>)itemList.getChildren())
		{
			// Child 1 is the check image added second in populateOptions. Separators are skipped
			// because they have no such child.
			if(clickablecontrol == uicomponent)
			{
				((UiComponent)clickablecontrol.getChildren().get(1)).setVisible(true);
			} else
			if(!(uicomponent instanceof BottomShadowView))
			{
				((UiComponent)uicomponent.getChildren().get(1)).setVisible(false);
			}
		}

		contentView.layoutControls();
		contentView.invalidate();
		dismiss();
	}

	public boolean onTouchEvent(MotionEvent motionevent)
	{
		// Only a touch-down outside the window cancels. Every other event returns false and is
		// left unhandled here.
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(motionevent))
		{
			cancel();
			return true;
		} else
		{
			return false;
		}
	}

}
