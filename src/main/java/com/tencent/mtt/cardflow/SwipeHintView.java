/*
 * Draws and animates a hint strip whose position and content follow an integer state. State 1
 * slides it in from -height toward 0 while the cached pageView rendering fades out. State 2 slides
 * it back out while the rendering fades in, then drops to state 0. State 3 flies a dropped item's
 * snapshot toward the strip's top centre, and state 4 shows the alternate text for 60 frames
 * before switching to 2. A caller changes state with setState or switchState, calls acceptDrop
 * while dragging to pick the item that state 3 needs, and calls advance and then draw on each
 * frame, after setSize has fixed the sizes.
 */
package com.tencent.mtt.cardflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.SkinManager;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class SwipeHintView {
	private boolean compact;
	private int contentWidth; // 文本(图标+文字)的长度
	private int currentAlpha;
	private AppIconView flyingItem;
	private float flyX;
	private float flyY;
	private Rect srcRect;
	private Rect dstRect;
	private int bottomPadding;
	private int fadeAlpha;
	private int flyAlpha;
	private int flyBitmapHeight;
	private int flyBitmapWidth;
	private boolean glowEnabled;
	private int glowHeight;// 图表高度
	private int glowOffset;
	private Paint glowPaint;
	private int glowWidth;
	/**
	 * Holds -16777215 as a marker until updateGlow first runs, so the first call can place the
	 * sweep at its starting point.
	 */
	private int glowX; // 渐变开始点坐标
	private int height;
	private Bitmap icon;
	private int iconX;
	private int iconY;
	private int maxAlpha;
	/**
	 * Grows by 4 per advance during states 1 and 2 and acts as the clock for updateSlide; setState
	 * resets it to 0.
	 */
	private int slideProgress;
	/**
	 * Vertical position that draw uses in states other than 3 and 4; it starts at -200 and
	 * updateSlide rewrites it.
	 */
	private int slideOffset;
	private int state; // 状态
	private int textHeight;
	private int width;
	private AddressBar pageView;
	private Bitmap flyBitmap;
	private float scale;
	private float scaleStep;
	private int offsetX; private int offsetY;
	private long lastFrameTime = 0;
	private DecelerateInterpolator interpolator = new DecelerateInterpolator(3.0f);
	private Drawable defaultIcon ;
	private int defaultHeight;
	private Paint bitmapPaint;
	private int iconPadding;
	private Bitmap iconBitmap;
	private Rect tmpRect;
	private int gap; // 文字图表间距
	private float targetX;
	private float targetY;
	private float stepX;
	private float stepY;
	/**
	 * Counts frames spent in state 4; reaching 60 moves on to state 2.
	 */
	private int holdFrames;
	private int altTextWidth;
	private String altText;
	/**
	 * True only after going from state 4 to 2, so the slide-out keeps the alternate text and skips
	 * the glow sweep.
	 */
	private boolean resumeFromHold;
	private Paint textPaint;
	/**
	 * Added to currentAlpha on each advance and clamped to 0..maxAlpha; ±51 covers the full 255
	 * range in five frames.
	 */
	private int alphaDelta;
	/**
	 * Reusable page-sized bitmap holding pageView's rendering; draw paints it at currentAlpha
	 * instead of redrawing pageView on every frame.
	 */
	private Bitmap bufferBitmap;
	private UiComponent tipView; // 向上提示View
	private String hintText; // 提示文字
	private int hintTextWidth; // 提示文字大小

	public SwipeHintView() {
		iconPadding = ResourceUtils.getDimen(R.dimen.swipe_hint_view_icon_padding);
		bottomPadding = ResourceUtils.getDimen(R.dimen.swipe_hint_view_bottom_padding);
		slideProgress = 0;
		offsetX = 0;
		offsetY = 0;
		gap = 0;
		scale = 1f;
		scaleStep = 0f;
		flyAlpha = 255;
		fadeAlpha = 255;
		slideOffset = -200;
		srcRect = new Rect();
		dstRect = new Rect();
		state = 0;
		maxAlpha = 255;
		currentAlpha = 255;
		hintText = null;
		hintTextWidth = 0;
		textHeight = 0;
		altText = null;
		altTextWidth = 0;
		flyingItem = null;
		flyBitmapWidth = 0;
		flyBitmapHeight = 0;
		flyX = 0f;
		flyY = 0f;
		targetX = 0f;
		targetY = 0f;
		stepX = 0f;
		stepY = 0f;
		holdFrames = 0;
		resumeFromHold = false;
		alphaDelta = 51;
		compact = false;
		tipView = null;
		glowEnabled = true;
		glowPaint = null;
		glowWidth = 0;
		glowHeight = 0;
		contentWidth = 0;
		glowOffset = 0;
		glowX = -16777215;
		tmpRect = new Rect();
		gap = ResourceUtils.getDimen(R.dimen.drag_hint_gap);
		defaultIcon = ResourceUtils.getDrawable(R.drawable.drag_hint_icon);
		// A missing drawable is retried once after asking for garbage collection; a second failure
		// leaves the field null, which draw and setSize check for.
		if (defaultIcon == null) {
			System.gc();
			defaultIcon = ResourceUtils.getDrawable(R.drawable.drag_hint_icon);
		}
		iconBitmap = ResourceUtils.getBitmap(R.drawable.swipe_icon_layer);
		if (iconBitmap == null) {
			System.gc();
			iconBitmap = ResourceUtils.getBitmap(R.drawable.swipe_icon_layer);
		}
		int dimension = ResourceUtils.getDimen(R.dimen.drag_hint_text_size);
		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setTextSize(dimension);
		textPaint.setColor(-1);
		textPaint.setShadowLayer(0.5f, 1, 1, 1996488704);
		hintText = ResourceUtils.getString(R.string.address_bar_tips);
		hintTextWidth = CanvasUtils.measureTextWidth(hintText, textPaint, dimension);
		textHeight = CanvasUtils.getFontHeight(textPaint, dimension);
		icon = ResourceUtils.getBitmap(R.drawable.swipe_card);
		altText = ResourceUtils.getString(R.string.address_bar_tips_2);
		altTextWidth = CanvasUtils.measureTextWidth(altText, textPaint, dimension);
		// pageView may be null here; every later use checks it first.
		pageView = AppEngine.getInstance().getAnimatedToolbarView().getController();
		SkinManager skinManager = AppEngine.getInstance().getSkinManager();
		compact = skinManager.isDefaultSkin();
		tipView = new UiComponent();
		// In mode 1 the skin manager styles the tip view; otherwise a fixed overlay drawable is
		// used.
		if (skinManager.getMode() == 1) {
			skinManager.applyToControl(tipView);
		}
		else {
			Drawable drawable = ResourceUtils.getDrawable(R.drawable.drag_hint_tip_view);
			tipView.setOverlayDrawable(drawable);
		}
	}

	/**
	 * Renders pageView into a page-sized bitmap, stores it in bufferBitmap and returns it. It
	 * returns null when pageView is absent or allocation fails. An existing unrecycled buffer is
	 * reused without a size check, since refreshBuffer handles size changes. A caught
	 * OutOfMemoryError leaves the buffer null, so draw falls back to painting pageView directly.
	 */
	private Bitmap createBuffer() {
		Bitmap bitmap;
		if (pageView == null) {
			bitmap = null;
		} else {
			AddressBar addressBar = pageView;
			int pageWidth = AppEngine.getInstance().getPageViewWidth();
			int pageHeight = AppEngine.getInstance().getPageViewHeight();
			bitmap = bufferBitmap;
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.eraseColor(0);
			} else {
				try {
					bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				bitmap.eraseColor(0);
				// Alpha is forced to 255 so the cached copy is opaque; draw applies currentAlpha
				// when it paints the copy.
				addressBar.setAlpha(255);
				addressBar.applyClip(new Canvas(bitmap));
			}
			bufferBitmap = bitmap;
		}
		return bitmap;
	}

	/**
	 * 
	 * @param canvas
	 * @param posY
	 * @param alpha
	 *            大于255表示不透明
	 */
	private void drawHint(Canvas canvas, int posY, int alpha) {
		// Draws the icon followed by the hint text, or only the centred text when no icon is
		// loaded, at the given alpha, which is halved in compact mode. textPaint gets its old
		// alpha back and bitmapPaint returns to 255, because both paints are shared with other
		// draw calls.
		if (alpha <= 0) {
			return;
		}
		if (alpha > 255) {
			alpha = 255;
		}
		int oldTextAlpha = this.textPaint.getAlpha();
		this.textPaint.setAlpha(this.compact ? alpha / 2 : alpha);
		Bitmap hintIcon = this.icon;
		if (hintIcon != null) {
			// 绘制图标和文字
			int iconWidth = hintIcon.getWidth(); // 图标宽
			int iconHeight = hintIcon.getHeight(); // 图标高
			int textX = this.iconX + iconWidth + this.gap;
			// Example: height 60, textHeight 20, posY 0 and iconPadding 4 give textY 16.
			int textY = (this.height - this.textHeight) / 2 + posY - this.iconPadding;
			int totalWidth = this.gap + iconWidth + this.hintTextWidth; // 图标+文字宽
			int iconTop = this.iconY + posY - this.iconPadding;
			this.tmpRect.set(this.iconX, iconTop, iconWidth + this.iconX, iconTop + iconHeight);
			if (this.compact) {
				this.bitmapPaint.setAlpha(alpha / 2);
			} else {
				this.bitmapPaint.setAlpha(alpha);
			}
			if ((this.glowEnabled) && (this.glowPaint != null) && (this.flyingItem == null)) {
				// The offscreen layer bounded by the icon and text keeps the glow's SRC_IN
				// blending limited to those pixels and leaves the rest of the canvas untouched.
				int saveCount = canvas.saveLayer(this.iconX, iconTop, this.iconX + totalWidth, iconTop + iconHeight, null, 31);
				canvas.drawBitmap(hintIcon, null, this.tmpRect, this.bitmapPaint);
				CanvasUtils.drawTextBaseline(canvas, this.textPaint, textX, textY, this.hintText);
				// 高光渐变只叠加在已绘制的图标和文字上
				int glowLeft = this.glowX > this.iconX ? this.iconX : this.glowX;
				canvas.save();
				canvas.translate(glowLeft, iconTop);
				canvas.drawRect(0.0F, 0.0F, this.glowWidth, this.glowHeight, this.glowPaint);
				canvas.restore();
				canvas.restoreToCount(saveCount);
			} else {
				canvas.drawBitmap(hintIcon, null, this.tmpRect, this.bitmapPaint);
				CanvasUtils.drawTextBaseline(canvas, this.textPaint, textX, textY, this.hintText);
			}
			this.bitmapPaint.setAlpha(255);
		} else {
			// 水平居中(文字)
			int textX = (this.width - this.hintTextWidth) / 2;
			int textY = (this.height - this.textHeight) / 2 + posY - this.iconPadding;
			CanvasUtils.drawTextBaseline(canvas, this.textPaint, textX, textY, this.hintText);
		}
		this.textPaint.setAlpha(oldTextAlpha);
	}

	/**
	 * States 3 and 4 hold the strip at offsetY; the other states follow the slide animation.
	 */
	private int getCurrentY() {
		if ((this.state != 4) && (this.state != 3)) {
			return this.slideOffset;
		}
		return this.offsetY;
	}

	/**
	 * Snapshots the flying item and sets up a 15-frame flight from (x, y) to a point centred
	 * horizontally with half the snapshot above the top edge, shrinking the scale by 1/15 per
	 * frame. If the snapshot is null nothing is set, and advance does not move it. Example: width
	 * 480 and an 80x80 snapshot at (300, 400) give target (200, -40) and steps (6.67, 29.33).
	 */
	private void startFly(int x, int y) {
		recycleFlyBitmap();
		flyBitmap = flyingItem.captureSnapshot();
		if (flyBitmap != null) {
			flyX = x;
			flyY = y;
			flyBitmapWidth = flyBitmap.getWidth();
			flyBitmapHeight = flyBitmap.getHeight();
			// 瞄准
			targetX = (width - flyBitmapWidth) / 2;// 水平居中
			targetY = -flyBitmapHeight / 2;
			// 15帧的移动增量
			stepX = (flyX - this.targetX) / 15.0F;
			stepY = (flyY - this.targetY) / 15.0F;
			scale = 1.0F;
			scaleStep = (this.scale / 15.0F);
			flyAlpha = 255;
		}
	}

	/**
	 * Moves the glow origin right by contentWidth/36 per frame. After it passes the content's
	 * right end it wraps to iconX - contentWidth - 1.5 × glowOffset. With contentWidth 200,
	 * glowOffset 50 and iconX 50, it starts at -200, steps by 5 and wraps to -225 once past 250.
	 */
	private void updateGlow(long time) {
		if (glowEnabled) {
			// 首次调用
			if (glowX == -16777215) {
				glowX = iconX - contentWidth - glowOffset;
			}
			glowX = (this.glowX + this.contentWidth / 36);
			if (this.glowX > this.iconX + this.contentWidth) {
				this.glowX = (this.iconX - this.contentWidth
					- this.glowOffset - this.glowOffset / 2);
			}
		}
	}

	/**
	 * Draws the alternate text centred horizontally. Alpha above 255 is clamped, and state 4
	 * relies on that as 255 - fadeAlpha climbs past 255.
	 */
	private void drawAltText(Canvas canvas, int posY, int alpha) {
		if (alpha <= 0) {
			return;
		}
		if (alpha > 255) {
			alpha = 255;
		}
		int oldAlpha = this.textPaint.getAlpha();
		Paint paint = this.textPaint;
		if (this.compact) {
			alpha /= 2;
		}
		paint.setAlpha(alpha);
		int textX = (this.width - this.altTextWidth) / 2;
		int textY = (this.height - this.textHeight) / 2 + posY - this.iconPadding;
		CanvasUtils.drawTextBaseline(canvas, this.textPaint, textX, textY, this.altText);
		this.textPaint.setAlpha(oldAlpha);
	}

	/**
	 * Advances slideProgress by 4 and maps it through the decelerate curve 1-(1-t)^6. In state 1
	 * slideOffset moves from -height up to 0; in state 2 it moves from 0 down to -height and then
	 * returns to state 0. Example: height 100, state 1, progress 4 gives t 0.04 and curve 0.217,
	 * so slideOffset is 21 - 100 = -79.
	 */
	private void updateSlide() {
		int distance;
		if (this.state == 1) {
			distance = this.height;
			this.slideOffset = this.offsetY;
		} else {
			if (this.state != 2) {
				return;
			}
			distance = -this.height;
			this.slideOffset = (this.offsetY - this.height);
		}
		// Past the full distance the values set above stand: offsetY in state 1, and offsetY -
		// height in state 2, which then ends the slide.
		if (Math.abs(this.slideProgress += 4) <= Math.abs(distance)) {
			float fraction = (float) Math.abs(this.slideProgress) / Math.abs(distance);
			this.slideOffset = (int) (this.interpolator.getInterpolation(fraction) * distance);
			if (this.state == 1) {
				this.slideOffset = (this.slideOffset - distance);
			}
		}
		if ((this.state == 2) && (this.slideOffset <= this.offsetY - this.height)) {
			this.state = 0;
		}
	}

	/**
	 * Builds the glow paint once, on the first state change; later calls do nothing while
	 * glowPaint is set. SRC_IN makes the gradient appear only over pixels already drawn in
	 * drawHint's layer.
	 */
	private void initGlow() {
		if ((glowEnabled) && (glowPaint == null)) {
			if (icon != null) {
				glowHeight = icon.getHeight();
				contentWidth = (icon.getWidth() + gap + hintTextWidth); // 图标+文字的宽度 
			} else {
				glowHeight = textHeight;
				contentWidth = hintTextWidth;
			}
			// The gradient is gradientWidth wide: twice the content, plus half of it, plus 20. The
			// bright band sits just past one content width. With content 200: half=100, quarter=50,
			// gradientWidth=470, and the stops are 200/470, 225/470, 275/470, 300/470.
			int half = contentWidth / 2;
			int quarter = half / 2;
			int gradientWidth = contentWidth * 2 + half + 20;
			float bandStart = contentWidth; // 图标+文字
			float brightStart = (half - quarter) / 2 + bandStart;
			float brightEnd = quarter + brightStart;
			float bandEnd = (half - quarter) / 2 + brightEnd;
			float[] stops = new float[] { bandStart / gradientWidth, brightStart / gradientWidth, brightEnd / gradientWidth, bandEnd / gradientWidth };
			int[] colors = new int[] { 0x80FFFFFF, -1, -1, -2130706433 }; // 半透明白色
			Shader shader = new LinearGradient(0.0F, 0.0F + this.glowHeight
					/ 2, gradientWidth, 0.0F + this.glowHeight / 2, colors, stops,
					Shader.TileMode.CLAMP);
			this.glowWidth = gradientWidth;
			// updateGlow reuses glowOffset to set how far left of the content the sweep starts.
			this.glowOffset = quarter;
			this.glowPaint = new Paint();
			this.glowPaint.setShader(shader);
			this.glowPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
		}
	}

	/**
	 * Calling it again does nothing, because the field is nulled after recycling.
	 */
	private void recycleFlyBitmap() {
		if (flyBitmap != null) {
			if (!flyBitmap.isRecycled()) {
				flyBitmap.recycle();
			}
			flyBitmap = null;
		}
	}

	public float getOffsetX() {
		return this.offsetX;
	}

	public int getState() {
		return this.state;
	}

	public AppIconView getFlyingItem() {
		return this.flyingItem;
	}

	/**
	 * 切换样式
	 */
	public void reloadResources() {
		// The card icon is reloaded only if one is currently loaded, so an icon cleared by release
		// stays null.
		if (this.icon != null) {
			this.icon = ResourceUtils.getBitmap(R.drawable.swipe_card);
		}
		this.defaultIcon = ResourceUtils.getDrawable(R.drawable.drag_hint_icon);
		this.iconBitmap = ResourceUtils.getBitmap(R.drawable.swipe_icon_layer);
		// The replacement tip view is sized from the current width and height so it can draw
		// without another setSize call.
		this.tipView = new UiComponent();
		SkinManager skinManager = AppEngine.getInstance().getSkinManager();
		if (skinManager.getMode() == 1) {
			this.tipView.setSize(this.width, this.height - this.bottomPadding);
			skinManager.applyToControl(this.tipView);
		} else {
			this.tipView.setSize(this.width, this.height - this.bottomPadding);
			Drawable drawable = ResourceUtils
					.getDrawable(R.drawable.drag_hint_tip_view);
			this.tipView.setOverlayDrawable(drawable);
		}
	}

	/**
	 * Also resets currentAlpha, so the buffer draws at the new ceiling until advance moves it
	 * again.
	 */
	public void setMaxAlpha(int alpha) {
		this.maxAlpha = alpha;
		this.currentAlpha = alpha;
	}

	/**
	 * The strip height comes from the default icon's intrinsic height when that icon loaded, not
	 * from newHeight, which sizes pageView instead. Example: width 480, text 200, icon 40 and gap
	 * 10 put iconX at 115, centring icon and text.
	 */
	public void setSize(int newWidth, int newHeight) {
		this.width = newWidth;
		this.defaultHeight = newHeight;
		if (this.defaultIcon != null) {
			this.height = this.defaultIcon.getIntrinsicHeight();
		} else {
			this.height = newHeight;
		}
		this.dstRect.set(0, 0, newWidth, this.height);
		if (this.icon != null) {
			// 水平坐标
			this.iconX = ((newWidth - this.hintTextWidth
					- this.icon.getWidth() - this.gap) / 2);
			this.iconY = ((this.height - this.icon.getHeight()) / 2);
		}
		if (this.pageView != null) {
			this.pageView.setWidth(this.width);
			this.pageView.setHeight(this.defaultHeight);
			this.pageView.layoutChildren();
			// Rebuilds the cached page bitmap only if its size no longer matches the page view.
			refreshBuffer(false);
		}
		if (this.tipView != null) {
			this.tipView.setSize(newWidth, this.height - this.bottomPadding);
			this.tipView.layoutChildren();
		}
	}

	/**
	 * 动画, 状态切换
	 */
	public void setState(int newState, int x, int y) {
		// Repeating the current state does nothing, so entry work such as startFly runs only on a
		// real change.
		if (this.state != newState) {
			if (newState == 1) {
				this.flyingItem = null;
				this.slideProgress = 0;
				this.currentAlpha = this.maxAlpha;
				this.alphaDelta = -51;
			} else if (newState == 2) {
				this.slideProgress = 0;
				this.currentAlpha = 0;
				this.alphaDelta = 51;
			} else if (newState == 4) {
				this.holdFrames = 0;
				this.fadeAlpha = 255;
			} else if (newState == 3) {
				this.slideProgress = 0;
				this.currentAlpha = 0;
				this.alphaDelta = 0;
				if (this.flyingItem != null) {
					startFly(x, y);
				} else {
					// With no item picked by acceptDrop there is nothing to fly, so the request
					// becomes a plain slide-out.
					newState = 2;
				}
			} else {
				this.currentAlpha = this.maxAlpha;
				this.alphaDelta = 0;
			}
			// Must compare against the old state before it is overwritten below.
			this.resumeFromHold = (this.state == 4) && (newState == 2);
			initGlow();
			this.state = newState;
		}
	}

	/**
	 * 动画, 状态切换
	 * @param time
	 */
	public void advance(long time) {
		// Calls less than 15 ms from the last accepted one are ignored, so each step here runs at
		// most once per 15 ms.
		if (Math.abs(time - this.lastFrameTime) < 15L) {
			return;
		}
		this.lastFrameTime = time;
		this.currentAlpha += this.alphaDelta;
		if (this.currentAlpha < 0) {
			this.currentAlpha = 0;
		} else if (this.currentAlpha > this.maxAlpha) {
			this.currentAlpha = this.maxAlpha;
		}
		if (this.state != 0) {
			if (this.state == 4) {
				// fadeAlpha falls by 20 per frame, so drawAltText's 255 - fadeAlpha reaches full
				// opacity after 13 frames; after 60 frames the strip slides out.
				this.fadeAlpha -= 20;
				this.holdFrames = (1 + this.holdFrames);
				if (this.holdFrames >= 60) {
					setState(2, 0, 0);
				}
			} else if ((this.state == 3) && (this.flyBitmap != null)) {
				updateGlow(time);
				this.flyX -= this.stepX; // 逐渐添加
				this.flyY -= this.stepY;
				this.scale -= this.scaleStep;
				this.flyAlpha = Math.max(0, this.flyAlpha - 51);
				// The flight ends when either axis is within 1 pixel of its target, normally after
				// 15 frames; the snapshot is then freed and the alternate text is shown.
				if ((Math.abs(this.targetX - this.flyX) < 1.0D)
						|| (Math.abs(this.targetY - this.flyY) < 1.0D)) {
					recycleFlyBitmap();
					setState(4, 0, 0);
				}
			} else if (!this.resumeFromHold) {
				updateGlow(time);
			}
		}
		updateSlide();
	}

	/**
	 * Paints in order: the tip view, the page rendering at currentAlpha, the strip background, and
	 * then the hint, the alternate text or the flying snapshot, depending on state. In state 0
	 * only the page rendering is drawn.
	 */
	public void draw(Canvas canvas) {
		int top = getCurrentY();
		if ((this.tipView != null) && (this.state != 0)) {
			this.tmpRect.set(0, 0, this.tipView.getWidth(),
					this.tipView.getHeight());
			int alpha;
			if (this.state == 0) {
				alpha = this.maxAlpha;
			} else {
				alpha = 255;
			}
			this.tipView.setAlpha(alpha, false);
			canvas.save();
			canvas.translate(0.0F, top);
			this.tipView.draw(canvas, this.tmpRect);
			canvas.restore();
		}
		if ((this.pageView != null) && (this.currentAlpha > 0)) {
			if (this.bufferBitmap != null) {
				int oldAlpha = this.bitmapPaint.getAlpha();
				this.bitmapPaint.setAlpha(this.currentAlpha);
				this.tmpRect.set(0, 0, this.bufferBitmap.getWidth(),
						this.bufferBitmap.getHeight());
				canvas.drawBitmap(this.bufferBitmap, null, this.tmpRect,
						this.bitmapPaint);
				this.bitmapPaint.setAlpha(oldAlpha);
			} else {
				this.pageView.setAlpha(this.currentAlpha);
				this.pageView.applyClip(canvas);
			}
		}
		if (this.state != 0) {
			if (this.flyingItem != null) {
				// When an item is hovering over the strip, iconBitmap replaces the default
				// background across the strip.
				if ((this.iconBitmap != null) && (!this.iconBitmap.isRecycled())) {
					this.srcRect.set(0, 0, this.iconBitmap.getWidth(),
							this.iconBitmap.getHeight());
					this.dstRect.set(this.offsetX, top, this.offsetX + width,
							top + this.height);
					canvas.drawBitmap(this.iconBitmap, this.srcRect,
							this.dstRect, this.bitmapPaint);
				}
			} else if (this.defaultIcon != null) {
				this.defaultIcon.setBounds(this.offsetX, top, this.offsetX
						+ this.width, top + this.height);
				this.defaultIcon.draw(canvas);
			}
			if (this.state == 4) {
				drawAltText(canvas, top, 255 - this.fadeAlpha);
			} else if ((this.state == 3) && (this.flyBitmap != null)) {
				drawHint(canvas, top, 255);
				canvas.save();
				float flyScale = scale;
				// dx and dy shift the origin so the snapshot scales about its centre; at scale 0.5
				// an 80-pixel snapshot moves right by 20 pixels.
				float dx = (this.flyBitmapWidth * flyScale - this.flyBitmapWidth) / 2.0F;
				float dy = (this.flyBitmapHeight * flyScale - this.flyBitmapHeight) / 2.0F;
				canvas.translate(this.flyX - dx, this.flyY - dy);
				canvas.scale(flyScale, flyScale);
				int oldAlpha = this.bitmapPaint.getAlpha();
				this.bitmapPaint.setAlpha(this.flyAlpha);
				if (this.flyBitmap != null) {
					this.tmpRect.set(0, 0, this.flyBitmap.getWidth(), this.flyBitmap.getHeight());
					canvas.drawBitmap(this.flyBitmap, null, this.tmpRect, this.bitmapPaint);
				}
				canvas.restore();
				this.bitmapPaint.setAlpha(oldAlpha);
			} else if (this.resumeFromHold) {
				drawAltText(canvas, top, 255);
			} else {
				drawHint(canvas, top, 255);
			}
		}
	}

	/**
	 * Rebuilds the cache when forced, missing, recycled or sized differently from the page view.
	 * Only a size mismatch recycles the old bitmap first; a forced refresh of a correctly sized
	 * bitmap redraws into it.
	 */
	public void refreshBuffer(boolean force) {
		if (this.pageView != null) {
			Bitmap bitmap = this.bufferBitmap;
			if (force || (bitmap == null) || (bitmap.isRecycled())
					|| (bitmap.getWidth() != AppEngine.getInstance().getPageViewWidth())
					|| (bitmap.getHeight() != AppEngine.getInstance().getPageViewHeight())) {
				if ((bitmap != null)
						&& ((bitmap.getWidth() != AppEngine.getInstance().getPageViewWidth()) || (bitmap.getHeight() != AppEngine.getInstance().getPageViewHeight()))) {
					bitmap.recycle();
					this.bufferBitmap = null;
				}
				createBuffer();
			}
		}
	}

	/**
	 * 
	 * @param item
	 * @param dx
	 * @param dy
	 * @return true表示处于swipehint区域
	 */
	public boolean acceptDrop(AppIconView item, int dx,
			int dy) {
		// Tests a point one third into the item from its top-left, shifted by -dx and -dy, against
		// the strip bounds, with left and top exclusive and right and bottom inclusive. The item
		// is kept as flyingItem only when inside, because setState(3) needs it. Example: posX 100,
		// width 60 and dx 10 give x 110.
		boolean inside = false;
		if (item != null) {
			int x = item.getPosX() + item.getWidth()
					/ 3 - dx;
			int y = item.getPosY() + item.getHeight()
					/ 3 - dy;
			if ((x > this.offsetX) && (x <= this.offsetX + this.width)
					&& (y > this.offsetY) && (y <= this.offsetY + this.height))
				inside = true;
			this.flyingItem = !inside ? null : item;
			this.flyAlpha = 255;
		}
		return inside;
	}

	public float getOffsetY() {
		return this.offsetY;
	}

	/**
	 * Frees the bitmaps and restores pageView to full opacity, since draw may have left it at a
	 * lower alpha. After this, reloadResources leaves the card icon null, because it reloads only
	 * an icon that is still present.
	 */
	public void release() {
		if (this.icon != null) {
			this.icon.recycle();
			this.icon = null;
		}
		if (this.iconBitmap != null) {
			this.iconBitmap.recycle();
			this.iconBitmap = null;
		}
		if ((this.bufferBitmap != null) && (!this.bufferBitmap.isRecycled())) {
			this.bufferBitmap.recycle();
			this.bufferBitmap = null;
		}
		if (this.pageView != null) {
			this.pageView.setAlpha(255);
		}
		if (this.flyingItem != null) {
			this.flyingItem.resetHoverState();
		}
		recycleFlyBitmap();
	}

	/**
	 * 切换动画状态
	 * @param newState
	 */
	public void switchState(int newState) {
		setState(newState, 0, 0);
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
}
