/*
 * Draws an app icon in a text control whose drawing area comes from static dimensions. When an
 * image URL is set, the page is locked and the URL is in the image cache, the cached bitmap is
 * scaled into a centred square; otherwise a placeholder fills the area. Layout mode 2 shrinks the
 * square to 80% unless the app type is 7, and it draws no badge. Other modes shift the square by
 * the offsets and may add the badge chosen by setBadge. Night mode dims the drawables on
 * construction and on skin change, and dims the paint on each draw.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class AppItemIcon extends TextControl {
	/**
	 * Shared by all instances; drawContent derives its padded drawing area iw by ih from these two
	 * values.
	 */
	private static int width = ResourceUtils.getDimen(R.dimen.app_item_icon_width);
	private static int height = ResourceUtils.getDimen(R.dimen.app_item_icon_height);
	private static final int iconOffsetX = ResourceUtils.getDimen(R.dimen.app_item_icon_icon_offset_x); // 图标偏移X（用于左移图标位置）
	private static final int iconOffsetY = ResourceUtils.getDimen(R.dimen.app_item_icon_icon_offset_y); // 图标偏移Y（用于下移图标位置）
	private static final int stateOffsetX = ResourceUtils.getDimen(R.dimen.app_item_icon_state_offset_x); // 更新状态图标的横向偏移量
	private static final int imgSize = ResourceUtils.getDimen(R.dimen.app_item_icon_img_size);
	private Bitmap bitmap;
	private String imageUrl;
	private String label;
	private int layoutMode;
	private int appType;
	private Drawable badgeUpdate = ResourceUtils.getDrawable(R.drawable.mttapp_list_icon_hot);
	private Drawable badgeInstalled = ResourceUtils.getDrawable(R.drawable.mttapp_list_icon_new);
	private Drawable placeholder = ResourceUtils.getDrawable(R.drawable.home_fastlink_default_icon);
	/**
	 * Only 1 (update) and 2 (installed) draw a badge, and only outside layout mode 2.
	 */
	private int badge = 0; // 0 不显示状态图标

	public AppItemIcon() {
		applyNightMode();
	}

	/**
	 * Alpha is stored on the drawable objects, so this must run again whenever onSkinChanged
	 * replaces them, or the new drawables would not be dimmed.
	 */
	private void applyNightMode() {
		if (AppEngine.getInstance().getSettings().isNightMode()) { // 夜间模式下变暗
			badgeUpdate.setAlpha(128);
			badgeInstalled.setAlpha(128);
			placeholder.setAlpha(128);
		} else { // 非夜间模式下恢复亮度
			badgeUpdate.setAlpha(255);
			badgeInstalled.setAlpha(255);
			placeholder.setAlpha(255);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	/**
	 * A null argument is ignored and the previous bitmap is kept.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (null != bitmap) {
			this.bitmap = bitmap;
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		int vx = paddingLeft;
		int vy = paddingTop;
		int iw = width - paddingLeft - paddingRight; // 绘制图标时的控件宽高
		int ih = height - paddingTop - paddingBottom; // 绘制图标时的控件宽高
		// 夜间模式特别处理
		boolean nightMode = AppEngine.getInstance().getSettings().isNightMode();
		// A blank URL draws the placeholder at full static size, not the padded iw by ih used on a
		// cache miss.
		if (!TextUtils2.isBlank(imageUrl)) {
			if (nightMode) {
				// Only the shared paint is dimmed here, and it is reset to 255 once this branch
				// ends.
				paint.setAlpha(128);
			}
			ImageData imageData = AppEngine.getInstance().getImageCache()
					.get(imageUrl);
			// The cached image is drawn only while PageStackView reports the page locked; an
			// unlocked page or a cache miss falls through to the placeholder.
			if (null != imageData && PageStackView.isPageLocked()) {
				bitmap = imageData.getBitmap();
				if (layoutMode == 2) {
					int _width = imgSize;
					int _height = imgSize;
					if (appType != 7) {
						_width = (int) (_width * 0.8f);
						_height = (int) (_height * 0.8f);
					}
					// Centres the square in the padded area without adding vx, vy: imgSize 50
					// shrunk by 0.8 gives 40, and with iw 52 tempX is 6.
					int tempX = (iw - _width) / 2;
					int tempY = (ih - _height) / 2;
					tempRect.set(tempX, tempY, tempX + _width, tempY + _height);
					CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, bitmap);
				} else {
					int _width = imgSize;
					int _height = imgSize;

					// 位置
					int tempX = (iw - _width) / 2;
					int tempY = (ih - _height) / 2;
					// 边框偏移
					tempX += -iconOffsetX;
					tempY += iconOffsetY;
					tempRect.set(tempX, tempY, tempX + _width, tempY + _height);
					// 图标
					CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, bitmap);
					// 状态
					int stateX = tempX + iconOffsetX;
					// Undoes the left and down shift, so badges are anchored at the unshifted
					// top-left corner of the centred square.
					int stateY = tempY - iconOffsetY;
					if (1 == badge) { // 绘制更新icon
						stateX += stateOffsetX;
						badgeUpdate.setBounds(stateX, stateY,
								stateX + badgeUpdate.getIntrinsicWidth(), stateY + badgeUpdate.getIntrinsicHeight());
						badgeUpdate.draw(canvas);
						stateX -= stateOffsetX; // 复位状态坐标
					}
					if (2 == badge) { // 绘制安装icon
						// Right-aligns the badge with the square: for a 40-wide square and a
						// 16-wide badge it starts 24 past the corner.
						stateX += _width - badgeInstalled.getIntrinsicWidth();
						badgeInstalled.setBounds(stateX, stateY, stateX + badgeInstalled.getIntrinsicWidth(),
								stateY + badgeInstalled.getIntrinsicHeight());
						badgeInstalled.draw(canvas);
					}
				}
			} else if (null != placeholder) {
				placeholder.setBounds(vx, vy, vx + iw, vy + ih);
				placeholder.draw(canvas);
			}
			paint.setAlpha(255);
		} else if (null != placeholder) {
			placeholder.setBounds(vx, vy, vx + width, vy + height);
			placeholder.draw(canvas);
		}
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLayoutMode(int mode) {
		layoutMode = mode;
	}

	public void setAppType(int type) {
		this.appType = type;
	}

	@Override
	public void onSkinChanged(int refreshFlag) {
		super.onSkinChanged(refreshFlag);
		// The reloaded drawables get their night-mode alpha again from applyNightMode.
		badgeUpdate = ResourceUtils.getDrawable(R.drawable.mttapp_list_icon_hot);
		badgeInstalled = ResourceUtils.getDrawable(R.drawable.mttapp_list_icon_new);
		placeholder = ResourceUtils.getDrawable(R.drawable.home_fastlink_default_icon);
		applyNightMode();
	}
}
