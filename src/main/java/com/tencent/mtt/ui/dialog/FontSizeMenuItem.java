/*
 * Wraps a layout inflated from a given resource as a menu cell whose background, icon and text
 * color can be changed and later reverted. The constructor records the initial background, icon
 * drawable and text colors, and restoreDefaults writes them back through the setters. setDimmed
 * fades the icon and remembers the flag, and refreshColors freezes background and icon to their
 * current state frames and picks one of four fixed text colors from that flag and the pressed
 * state. The icon and text views are looked up by ID inside the layout on every call, and the
 * accessors return null when a view is absent.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.ui.CustomLinearLayout;

public class FontSizeMenuItem extends CustomLinearLayout {

	/**
	 * The inflated layout, added as a child in the constructor; background reads and writes go to
	 * it rather than to this view.
	 */
	private View contentView;

	/**
	 * These three are captured once in the constructor, before any setter can change them, so
	 * restoreDefaults can reapply them.
	 */
	private Drawable defaultBackground;

	private Drawable defaultIcon;

	private ColorStateList defaultTextColors;

	/**
	 * Read by refreshColors to choose the faded text colors.
	 */
	private boolean dimmed = false;

	public FontSizeMenuItem(Context context, int layoutId) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null root the layout's own root layout_ attributes are not applied, and the view
		// gets default parameters when added.
		contentView = inflater.inflate(layoutId, null, false);
		addView(contentView);
		setFocusable(false);
		// The defaults must be read after addView, because the ID lookups go through this view and
		// only find the icon and text views once the layout is a child.
		defaultBackground = getContentBackground();
		defaultIcon = getIconDrawable();
		defaultTextColors = getTextColorList();
	}

	/**
	 * 得到内容的背景。
	 * 
	 * @return
	 */
	public Drawable getContentBackground() {
		return contentView.getBackground();
	}

	/**
	 * 设置字体颜色ColorStateList。
	 * 
	 * @param colors
	 */
	public void setTextColors(ColorStateList colors){
		TextView tv = getTextView();
		// A null list is ignored instead of clearing the color, so restoreDefaults leaves the
		// current color when no default list was captured.
		if (tv != null && colors != null) {
			tv.setTextColor(colors);
		}
	}
	
	/**
	 * 设置内容的背景。
	 * 
	 * @param background
	 */
	public void setContentBackground(Drawable background) {
		contentView.setBackgroundDrawable(background);
	}

	/**
	 * 设置该Item为亮（false）或者暗（true）的状态。
	 * 
	 * @param dimmed
	 */
	public void setDimmed(boolean dimmed) {
		ImageView img = getIconView();
		if (img != null) {
			// 102 of 255 is 40 percent opacity for the dimmed icon; 255 is fully opaque.
			img.setAlpha(dimmed ? 102 : 255);
		}
		this.dimmed = dimmed;
	}

	/**
	 * 设置该Item为刷新Item的颜色。一共4种颜色需要根据情况设置。
	 */
	public void refreshColors(){
		
		if(contentView.getBackground() != null){
			// getCurrent returns the drawable shown for the present state (for a state list, the
			// chosen entry), so background and icon stop reacting to later state changes until
			// restoreDefaults puts the originals back.
			contentView.setBackgroundDrawable(contentView.getBackground().getCurrent());
		}
		
		ImageView img = getIconView();
		
		if (img != null && img.getDrawable() != null) {
			img.setImageDrawable(img.getDrawable().getCurrent());
		}
		
		TextView tv = getTextView();
		
		if(tv != null && tv.getTextColors() != null){
			// Alpha 0x66 is 102, the same 40 percent used for the dimmed icon; white marks pressed
			// and 0xBBBBBB grey unpressed, so a dimmed, pressed item gets 0x66FFFFFF and a normal,
			// unpressed one 0xFFBBBBBB.
			tv.setTextColor(dimmed ? (isPressed() ? 0x66FFFFFF : 0x66BBBBBB) : (isPressed() ? 0xFFFFFFFF : 0xFFBBBBBB));
		}
	}
	
	/**
	 * 设置图标的Drawable。
	 * 
	 * @param drawable
	 */
	public void setIconDrawable(Drawable drawable) {
		ImageView img = getIconView();
		if (img != null) {
			img.setImageDrawable(drawable);
		}
	}

	/**
	 * 恢复默认设置。
	 */
	public void restoreDefaults() {
		// Undoes refreshColors and any setter calls by reapplying the values captured in the
		// constructor.
		setContentBackground(defaultBackground);
		setIconDrawable(defaultIcon);
		setTextColors(defaultTextColors);
	}

	/**
	 * 获得ImageView的ID,后缀需要加上imageView
	 * @return
	 */
	public ImageView getIconView() {
		View view = findViewById(R.id.imageView);
		return view != null ? (ImageView) view : null;
	}

	/**
	 * 获得Drawable安全图标。
	 * 
	 * @return
	 */
	public Drawable getIconDrawable() {
		ImageView img = getIconView();
		return img != null ? img.getDrawable() : null;
	}

	/**
	 * 获得Text文字的ID。后缀为text
	 * @return
	 */
	public TextView getTextView() {
		View view = findViewById(R.id.text);
		// Returns null both when the ID is missing and when it names a view that is not a
		// TextView.
		return view instanceof TextView ? (TextView) view : null;
	}

	/**
	 * 获得字体颜色列表。
	 * @return
	 */
	public ColorStateList getTextColorList() {
		TextView tv = getTextView();
		return tv != null ? tv.getTextColors() : null;
	}
}
