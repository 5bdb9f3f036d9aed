/*
 * Turns a numeric menu action type into a TextControl that carries the string and icon resources
 * for that type, with the type as its actionId. It also builds image items from a label and an
 * optional drawable. Both paths end in a private helper that sets the icon, the text and the
 * actionId. A type with no matching case returns a new TextControl on which this class sets
 * nothing.
 */
package com.tencent.mtt.view.dialog2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;

// Builds menu item controls, either from an item type or from a label, text and icon
public class ControlFactory {
	/**
	 * Each case maps one type to a text and an icon. Some types share resources but keep their own
	 * actionId, so a click listener can still tell them apart.
	 */
	public static TextControl createItem(int type) {
		TextControl item = new TextControl();

		switch (type) {
		case 100: {
			// Type 100 additionally gets a TextPanel child holding the empty-menu text. The panel
			// takes the item's width, Integer.MAX_VALUE as its height, and the item's left and
			// right margins as read at this point.
			setupItem(item, type, R.string.menu_item_bookmarks, R.drawable.theme_menu_btn_bookmark_fg_normal);
			item.setGravity((byte) 1);
			TextPanel textPanel = new TextPanel();
			textPanel.setSize(item.getWidth(), Integer.MAX_VALUE);
			item.addChild(textPanel);
			textPanel.setMargins(item.getMarginLeft(), 0, item.getMarginRight(), 0);
			textPanel.setTextColor(ResourceUtils.getColor(R.color.theme_menu_item_text_normal));
			textPanel.setTextSize(ResourceUtils.getDimen(R.dimen.search_item_view_left_button_text_size));
			textPanel.setTextFromResource(R.string.menu_empty_text);
			break;
		}
		case 101:
			setupItem(item, type, R.string.menu_item_add_bookmark, R.drawable.popup_icon_addto_bookmark);
			break;
		case 104:
			setupItem(item, type, R.string.menu_item_add_to_start_page, R.drawable.popup_icon_addto_fastlink);
			break;
		case 105:
			setupItem(item, type, R.string.menu_item_add_to_desktop, R.drawable.popup_icon_addto_desk);
			break;
		case 106:
			// same text and item type as 101, with its own icon
			setupItem(item, 101, R.string.menu_item_add_bookmark, R.drawable.theme_menu_btn_add_bookmark_fg_normal);
			break;
		case 107:
			setupItem(item, type, R.string.menu_item_delete_bookmark, R.drawable.popup_icon_delete_bookmark);
			break;
		// Types 108 and 109 reuse the text and icons of 104 and 105 but keep their own actionId.
		case 108:
			setupItem(item, type, R.string.menu_item_add_to_start_page, R.drawable.popup_icon_addto_fastlink);
			break;
		case 109:
			setupItem(item, type, R.string.menu_item_add_to_desktop, R.drawable.popup_icon_addto_desk);
			break;
		case 110:
			setupItem(item, type, R.string.menu_item_bookmark_link, R.drawable.popup_icon_addto_bookmark);
			break;
		case 200:
			setupItem(item, type, R.string.menu_item_downloads, R.drawable.theme_menu_btn_download_fg_normal);
			break;
		case 300:
			setupItem(item, type, R.string.menu_item_light_on, R.drawable.theme_menu_btn_lighton_fg_normal);
			break;
		case 301:
			setupItem(item, type, R.string.menu_item_light_off, R.drawable.theme_menu_btn_lightoff_fg_normal);
			break;
		case 302:
			setupItem(item, type, R.string.menu_item_zoom_in, R.drawable.theme_menu_btn_refresh_fg_normal);
			break;
		case 303:
			setupItem(item, type, R.string.menu_item_fullscreen, R.drawable.theme_menu_btn_fullscreen_fg_normal);
			break;
		case 304:
			setupItem(item, type, R.string.menu_item_exit_fullscreen, R.drawable.theme_menu_btn_exitfullscreen_fg_normal);
			break;
		case 305:
			setupItem(item, type, R.string.menu_item_text_size, R.drawable.popup_icon_textsize);
			break;
		case 400:
			setupItem(item, type, R.string.menu_item_settings, R.drawable.theme_menu_btn_setting_fg_normal);
			break;
		case 401:
			setupItem(item, type, R.string.menu_item_exit, R.drawable.theme_menu_btn_quit_fg_normal);
			break;
		case 500:
			setupItem(item, type, R.string.menu_item_open_background, R.drawable.popup_icon_open_back);
			break;
		case 501:
			setupItem(item, type, R.string.menu_item_open_new_tab, R.drawable.popup_icon_open_new);
			break;
		case 502:
			setupItem(item, type, R.string.menu_item_open_page, R.drawable.popup_icon_share);
			break;
		case 503:
			setupItem(item, type, R.string.menu_item_copy_link, R.drawable.popup_icon_copy_link);
			break;
		case 504:
			setupItem(item, type, R.string.menu_item_copy_image_link, R.drawable.popup_icon_copy_link);
			break;
		case 505:
			setupItem(item, type, R.string.menu_item_image_info, R.drawable.popup_icon_image_info);
			break;
		case 600:
			setupItem(item, type, R.string.menu_item_save_image, R.drawable.popup_icon_image_save);
			break;
		case 601:
			setupItem(item, type, R.string.menu_item_share_image, R.drawable.popup_icon_image_share);
			break;
		case 602:
			setupItem(item, type, R.string.menu_item_view_image, R.drawable.popup_icon_image_show);
			break;
		case 603:
			setupItem(item, type, R.string.menu_item_image_more, R.drawable.popup_icon_image_more);
			break;
		case 605:
			setupItem(item, type, R.string.menu_item_scan_qr_code, R.drawable.popup_icon_image_qrcode);
			break;
		case 606:
			setupItem(item, type, R.string.menu_item_show_image, R.drawable.popup_icon_show_image);
			break;
		case 607:
			setupItem(item, type, R.string.menu_item_decode_qr_image, R.drawable.popup_icon_image_qrcode);
			break;
		case 700:
			setupItem(item, type, R.string.menu_item_select_copy, R.drawable.popup_icon_select_copy);
			break;
		case 704:
			setupItem(item, type, R.string.menu_item_copy, R.drawable.popup_icon_select_copy);
			break;
		case 705:
			setupItem(item, type, R.string.menu_item_select_all, R.drawable.popup_icon_select_all);
			break;
		case 706:
			setupItem(item, type, R.string.menu_item_paste, R.drawable.popup_icon_paste);
			break;
		case 707:
			setupItem(item, type, R.string.clipboard_title, R.drawable.popup_icon_clipboard);
			break;
		case 708:
			setupItem(item, type, R.string.menu_item_expand_edit, R.drawable.popup_icon_expand_edittext);
			break;
		case 709:
			setupItem(item, type, R.string.menu_item_input_method, R.drawable.popup_icon_select_inputmethod);
			break;
		case 800:
			setupItem(item, type, R.string.menu_item_delete, R.drawable.popup_icon_delete);
			break;
		default:
			break;
		}

		return item;
	}

	public static TextControl createBitmapItem(String text, String label, Drawable drawable, Bundle bundle) {
		// A null text, label or bundle yields null, so callers must handle a null result.
		if (text == null || label == null || bundle == null) {
			return null;
		}

		TextControl item = new TextControl();
		// The actionId is always 602, the same as the view-image item from createItem.
		setupBitmapItem(item, 602, text, label, drawable, bundle);
		return item;
	}

	/**
	 * Sets the icon, then the text, then the actionId, all from the arguments.
	 */
	private static void setupItem(TextControl control, int type, int textId, int iconId) {
		control.setIconResource(iconId);
		control.setTextResource(textId);
		control.actionId = type;
	}

	private static void setupBitmapItem(TextControl control, int type, String text, String label, Drawable drawable,
			Bundle bundle) {
		if (drawable != null) {
			// A non-null drawable must be a BitmapDrawable; any other Drawable type throws
			// ClassCastException here.
			control.setIcon(((BitmapDrawable) drawable).getBitmap());
		} else {
			// When no drawable is given, the image-show icon is used instead.
			control.setIconResource(R.drawable.popup_icon_image_show);
		}
		control.setText(label);
		control.actionId = type;
	}
}
