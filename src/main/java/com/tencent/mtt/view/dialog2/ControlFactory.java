package com.tencent.mtt.view.dialog2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;

// Builds menu item controls, either from an item type or from a label, text and icon
public class ControlFactory {
	/**
	 * Maps a menu item type to its text and icon. An unknown type returns a bare control with
	 * itemType left at its default.
	 */
	public static TextControl createItem(int type) {
		TextControl item = new TextControl();

		switch (type) {
		// The only type that gets a second line of text, held in a child panel that spans the
		// item's width and uses the item's side paddings.
		case 100: {
			setupItem(item, type, 2131165219, 2130837832);
			item.setGravity((byte) 1);
			TextPanel textPanel = new TextPanel();
			// The height of Integer.MAX_VALUE is passed through to the control layout and is not a
			// pixel count.
			textPanel.setSize(item.getWidth(), Integer.MAX_VALUE);
			item.addChild(textPanel);
			textPanel.setMargins(item.getMarginLeft(), 0, item.getMarginRight(), 0);
			textPanel.setTextColor(ResourceUtils.getColor(2131492895));
			textPanel.setTextSize(ResourceUtils.getDimen(2131362040));
			textPanel.setTextFromResource(2131165220);
			break;
		}
		case 101:
			setupItem(item, type, 2131165221, 2130837674);
			break;
		// Types 104 and 108, and 105 and 109, build identical controls apart from itemType.
		case 104:
			setupItem(item, type, 2131165336, 2130837676);
			break;
		case 105:
			setupItem(item, type, 2131165337, 2130837675);
			break;
		case 106:
			// same text and item type as 101, with its own icon
			setupItem(item, 101, 2131165221, 2130837831);
			break;
		case 107:
			setupItem(item, type, 2131165358, 2130837680);
			break;
		case 108:
			setupItem(item, type, 2131165336, 2130837676);
			break;
		case 109:
			setupItem(item, type, 2131165337, 2130837675);
			break;
		case 110:
			setupItem(item, type, 2131165356, 2130837674);
			break;
		case 200:
			setupItem(item, type, 2131165222, 2130837833);
			break;
		case 300:
			setupItem(item, type, 2131165485, 2130837838);
			break;
		case 301:
			setupItem(item, type, 2131165484, 2130837837);
			break;
		case 302:
			setupItem(item, type, 2131165491, 2130837841);
			break;
		case 303:
			setupItem(item, type, 2131165466, 2130837835);
			break;
		case 304:
			setupItem(item, type, 2131165467, 2130837834);
			break;
		case 305:
			setupItem(item, type, 2131165355, 2130837696);
			break;
		case 400:
			setupItem(item, type, 2131165223, 2130837842);
			break;
		case 401:
			setupItem(item, type, 2131165224, 2130837840);
			break;
		case 500:
			setupItem(item, type, 2131165339, 2130837688);
			break;
		case 501:
			setupItem(item, type, 2131165338, 2130837689);
			break;
		case 502:
			setupItem(item, type, 2131165359, 2130837694);
			break;
		case 503:
			setupItem(item, type, 2131165340, 2130837678);
			break;
		case 504:
			setupItem(item, type, 2131165348, 2130837678);
			break;
		case 505:
			setupItem(item, type, 2131165341, 2130837682);
			break;
		case 600:
			setupItem(item, type, 2131165349, 2130837685);
			break;
		case 601:
			setupItem(item, type, 2131165531, 2130837686);
			break;
		case 602:
			setupItem(item, type, 2131165350, 2130837687);
			break;
		case 603:
			setupItem(item, type, 2131165352, 2130837683);
			break;
		case 605:
			setupItem(item, type, 2131165360, 2130837684);
			break;
		case 606:
			setupItem(item, type, 2131165351, 2130837695);
			break;
		case 607:
			setupItem(item, type, 2131165361, 2130837684);
			break;
		case 700:
			setupItem(item, type, 2131165353, 2130837692);
			break;
		case 704:
			setupItem(item, type, 2131166123, 2130837692);
			break;
		case 705:
			setupItem(item, type, 2131166124, 2130837691);
			break;
		case 706:
			setupItem(item, type, 2131166125, 2130837690);
			break;
		case 707:
			setupItem(item, type, 2131165950, 2130837677);
			break;
		case 708:
			setupItem(item, type, 2131165332, 2130837681);
			break;
		case 709:
			setupItem(item, type, 2131166126, 2130837693);
			break;
		case 800:
			setupItem(item, type, 2131165505, 2130837679);
			break;
		default:
			break;
		}

		return item;
	}

	/**
	 * Returns null when text, label or bundle is null. A null drawable is allowed and falls back
	 * to a resource icon.
	 */
	public static TextControl createBitmapItem(String text, String label, Drawable drawable, Bundle bundle) {
		if (text == null || label == null || bundle == null) {
			return null;
		}

		TextControl item = new TextControl();
		// Bitmap items always carry item type 602, whatever they show.
		setupBitmapItem(item, 602, text, label, drawable, bundle);
		return item;
	}

	/**
	 * Sets the icon and text resources, then stores the type callers read back on click.
	 */
	private static void setupItem(TextControl control, int type, int textId, int iconId) {
		control.setIconResource(iconId);
		control.setTextResource(textId);
		control.actionId = type;
	}

	/**
	 * The bundle is accepted but not read here.
	 */
	private static void setupBitmapItem(TextControl control, int type, String text, String label, Drawable drawable,
			Bundle bundle) {
		if (drawable != null) {
			// A non-null drawable must be a BitmapDrawable, or the cast throws ClassCastException.
			control.setIcon(((BitmapDrawable) drawable).getBitmap());
		} else {
			control.setIconResource(2130837687);
		}
		// The label argument becomes the control's text and the text argument its label.
		control.setText(label);
		control.actionId = type;
	}
}
