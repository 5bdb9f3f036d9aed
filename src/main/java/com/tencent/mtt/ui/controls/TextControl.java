/*
 * Lays out and draws an optional icon and a line of text along one axis inside a clickable
 * control, with variants for the selected, pressed or checked, and disabled states. layoutChildren
 * builds displayText, ellipsized when that is enabled, and then layoutContent measures it and sets
 * textOffset, the position along the axis chosen by orientation and iconGravity. drawContent clips
 * to the margins and lets drawIcon draw the icon and advance that offset. It then passes the
 * result to drawText and finally adds an optional check mark and bottom line. All drawing goes
 * through the shared paint, whose state each draw changes and only partly resets.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class TextControl extends ClickableControl {
	private String text;
	private int textSize;
	public float shadowDx = 0f;
	public float shadowDy = 1.0f;
	public int shadowColor = 0x80000000;
	public float shadowRadius = 1.0f;
	protected Bitmap icon;
	private Bitmap pressedImage;
	private Bitmap selectedImage;
	private Bitmap disabledImage;
	protected ImageData iconPicture;
	private ImageData selectedPicture;
	private ImageData disabledPicture;
	private ImageData pressedPicture;
	/**
	 * -1 marks a state text size as unset.
	 */
	private int pressedTextSize = -1;
	private int selectedTextSize = -1;
	protected int textColor = 0xFF000000;
	/**
	 * -100 marks each of these state colors as unset, so the color whose int value is -100 cannot
	 * be chosen as an override.
	 */
	protected int pressedTextColor = -100;
	protected int selectedTextColor = -100;
	protected int disabledTextColor = -100;
	private int disabledAlpha = -100;
	/**
	 * -1 means unset. Otherwise it scales the paint alpha for the icon only.
	 */
	private int iconAlpha = -1;
	/**
	 * Start of the content along the layout axis, set by layoutContent. With iconGravity 3 or 1 it
	 * marks the end instead, and the content is placed before it.
	 */
	protected int textOffset;
	private String displayText;
	/**
	 * Width of displayText at the state's text size, measured in layoutContent.
	 */
	private int textWidth;
	private int pressedOffsetY = 0;
	private int textPadding = 0;
	/**
	 * Values in use: 4 centers the content. In horizontal layout, 2 starts from paddingLeft and 3
	 * ends at width minus paddingRight; in vertical layout, 0 and 1 do the same with paddingTop
	 * and paddingBottom. Any other value leaves textOffset unchanged.
	 */
	private byte iconGravity = 4;

	protected int paddingLeft = 0;
	protected int paddingTop = 0;
	protected int paddingRight = 0;
	protected int paddingBottom = 0;

	protected boolean underline = false;
	private TextMeasurer textRenderer;
	private boolean shadowEnabled = false;
	private boolean bold = false;
	private String hint = null;
	private boolean showBottomLine = false;
	private boolean ellipsize = false;
	private int lineMargin = ResourceUtils.getDimension(R.dimen.text_control_line_margin);
	private int iconGap;

	private boolean showCheck = false;

	/**
	 * Indexed by actionId in drawContent, so it must be set and long enough before showCheck is
	 * turned on.
	 */
	private boolean[] states;

	public TextControl() {
		super();
		this.setTextSize(ResourceUtils.getDimen(R.dimen.text_control_text_size));
		iconGap = ResourceUtils.getDimen(R.dimen.bottom_nav_button_icon_gap);
		lineRect = new Rect();
	}

	/**
	 * Reused for the bottom line on every draw.
	 */
	private Rect lineRect;

	/**
	 * Resolves the icon with the same precedence as the text color: base, selected, pressed or
	 * checked, then disabled, each later state winning when its variant is set. It draws at left
	 * plus textOffset and returns the offset moved past the icon and iconGap. Horizontal with
	 * gravity 4, offset 30, a 20-px icon and gap 8 draws at left + 30 and returns 58. With gravity
	 * 3 and offset 100 it draws at left + 80 and returns 72.
	 */
	protected int drawIcon(Canvas canvas, Paint paint, int left, int top, int textOffset) {
		final int width = this.width - marginLeft - marginRight;
		final int height = this.height - marginTop - marginBottom;

		int offsetY = 0;
		Bitmap icon = this.icon;
		ImageData iconPicture = this.iconPicture;
		if (selected) {
			if (selectedPicture != null)
				iconPicture = selectedPicture;
			if (selectedImage != null)
				icon = selectedImage;
		}

		if (this.pressed || checked) {
			iconPicture = pressedPicture != null ? pressedPicture : iconPicture;
			icon = pressedImage != null ? pressedImage : icon;
			offsetY = pressedOffsetY;
		}

		if (!super.clickableEnabled) {
			iconPicture = disabledPicture != null ? disabledPicture : iconPicture;
			icon = disabledImage != null ? disabledImage : icon;
			offsetY = 0;
		}
		
		int alpha = 255;
		if(iconAlpha != -1)
		{
			alpha = paint.getAlpha();
			paint.setAlpha(iconAlpha * alpha / 255);
		}

		// Once both are resolved, a picture is preferred over a bitmap.
		if (iconPicture != null) {
			if (orientation == 0) {
				// Gravity 3 places the icon before the offset, so the offset moves backwards.
				if (iconGravity == 3) {
					CanvasUtils.drawBitmapAt(canvas, paint, left + textOffset - iconPicture.getWidth(),
							(height - iconPicture.getHeight()) / 2 + top + offsetY, iconPicture);
					textOffset -= iconPicture.getWidth() + iconGap;
				} else {
					CanvasUtils.drawBitmapAt(canvas, paint, left + textOffset, (height - iconPicture.getHeight()) / 2
							+ top + offsetY, iconPicture);
					textOffset += iconPicture.getWidth() + iconGap;
				}
			} else {
				// In vertical layout the icon is centered horizontally, and gravity 1 stacks it
				// above the offset.
				if (iconGravity == 1) {
					CanvasUtils.drawBitmapAt(canvas, paint, (width - iconPicture.getWidth()) / 2 + left, top + textOffset
							- iconPicture.getHeight() + offsetY, iconPicture);
					textOffset -= iconPicture.getHeight() + iconGap;
				} else {
					CanvasUtils.drawBitmapAt(canvas, paint, (width - iconPicture.getWidth()) / 2 + left, top
							+ textOffset + offsetY, iconPicture);
					textOffset += iconPicture.getHeight() + iconGap;
				}
			}

		} else if (icon != null) {
			if (orientation == 0) {
				if (iconGravity == 3) {
					CanvasUtils.drawBitmapAt(canvas, paint, left + textOffset - icon.getWidth(),
							(height - icon.getHeight()) / 2 + top + offsetY, icon);
					textOffset -= icon.getWidth() + iconGap;
				} else {
					CanvasUtils.drawBitmapAt(canvas, paint, left + textOffset, (height - icon.getHeight()) / 2 + top
							+ offsetY, icon);
					textOffset += icon.getWidth() + iconGap;
				}
			} else {
				if (iconGravity == 1) {
					CanvasUtils.drawBitmapAt(canvas, paint, (width - icon.getWidth()) / 2 + left, top + textOffset
							- icon.getHeight() + offsetY, icon);
					textOffset -= icon.getHeight() + iconGap;
				} else {
					CanvasUtils.drawBitmapAt(canvas, paint, (width - icon.getWidth()) / 2 + left, top + textOffset
							+ offsetY, icon);
					textOffset += icon.getHeight() + iconGap;
				}
			}
		}
		
		if(iconAlpha != -1)
			paint.setAlpha(alpha);

		return textOffset;
	}

	public String getText() {
		return text;
	}

	@Override
	public void layoutChildren() {
		// The ellipsis width uses the textOffset from the previous layout, because layoutContent
		// only recomputes it afterwards.
		super.layoutChildren();
		if (ellipsize) {
			displayText = TextUtils2.fitWithEllipsis(text, this.textSize, width - textOffset);
		} else {
			displayText = text;
		}
		layoutContent();
	}

	public void setShadow(float radius, float dx, float dy, int color) {
		shadowRadius = radius;
		shadowDx = dx;
		shadowDy = dy;
		shadowColor = color;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);

		// A local copy, so drawing does not change the stored layout offset.
		int textOffset = this.textOffset;
		int oldAlpha = this.alpha;
		// this.alpha is borrowed because drawText scales the text color by it; it is restored at
		// the end.
		if (!super.clickableEnabled && disabledAlpha != -100) {
			this.alpha = disabledAlpha;
			paint.setAlpha(this.alpha);
		}

		int clipLeft = marginLeft;
		int clipRight = width;
		int clipTop = marginTop;
		int clipBottom = height;
		
		// Clips to the content area inside the margins. save and restore keep that clip from
		// reaching the check mark and the bottom line.
		canvas.save();
		tempRect.set(clipLeft, clipTop, clipRight - marginRight, clipBottom - marginBottom);
		canvas.clipRect(tempRect, Region.Op.INTERSECT);
		
		textOffset = drawIcon(canvas, paint, clipLeft, clipTop, textOffset);
		paint.setUnderlineText(underline);
		paint.setFakeBoldText(bold);
		// Fake bold is paired with anti-aliasing, and the flag stays set on the shared paint after
		// drawing.
		if (bold)
			paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);

		drawText(canvas, paint, clipLeft, clipTop, textOffset);
		
		canvas.restore();

		// states must be non-null, with actionId in range, whenever showCheck is on.
		if (showCheck && states[this.actionId]) {
			paint.setAntiAlias(true);

			int shift = 0;

			// Stroke and inset grow with the width: 250 px gives stroke 3 with inset paddingLeft +
			// 10, and 100 px gives 2 with paddingLeft + 6.
			if (width >= 200) {
				paint.setStrokeWidth(3f);
				shift = paddingLeft + 10;
			} else if (width >= 30) {
				paint.setStrokeWidth(2f);
				shift = paddingLeft + 6;
			} else {
				shift = paddingLeft + 1;
				paint.setStrokeWidth(1f);
			}

			// check mark
			canvas.drawLine(shift, height * 3 / 6 + 2, (width - lineMargin / 2) / 14 + shift,
					height * 4 / 6 + 2, paint);
			// The step is (width - lineMargin/2)/14. Width 300 with lineMargin 20 gives 20, so the
			// strokes run from x = shift to shift + 20 and then up to shift + 36.
			canvas.drawLine((width - lineMargin / 2) / 14 + shift, height * 4 / 6 + 2,
					(width - lineMargin / 2) * 2 / 14 + shift - 4, height * 2 / 6 + 2, paint);

		}
		
		if (showBottomLine) {
			paint.setColor(ResourceUtils.getColor(R.color.func_frame_bottom_line));
			paint.setAntiAlias(true);
			// A 2-px bar along the bottom edge, inset by half of lineMargin on each side.
			lineRect.set(lineMargin / 2, height - 2, width - lineMargin / 2, height);
			canvas.drawRect(lineRect, paint);
		}

		this.alpha = oldAlpha;
		// Resets the shared paint color; drawText sets its own color on each call.
		paint.setColor(0xFFFFFFFF);
	}

	/**
	 * Chooses the color and size by state, then places displayText relative to textOffset the same
	 * way drawIcon placed the icon, so both calls must receive the same offset.
	 */
	protected void drawText(Canvas canvas, Paint paint, int left, int top, int textOffset) {
		if (displayText != null) {
			final int width = this.width - marginLeft - marginRight;
			final int height = this.height - marginTop - marginBottom;

			int textColor = this.textColor;
			// Color precedence runs selected, then pressed or checked, then disabled. Text size
			// has no disabled variant.
			if (selected && this.selectedTextColor != -100)
				textColor = this.selectedTextColor;

			if ((pressed || checked) && this.pressedTextColor != -100)
				textColor = this.pressedTextColor;
			if (!super.clickableEnabled && this.disabledTextColor != -100)
				textColor = this.disabledTextColor;

			int textSize = this.textSize;
			if (selected && this.selectedTextSize != -1)
				textSize = this.selectedTextSize;

			if ((pressed || checked) && this.pressedTextSize != -1)
				textSize = this.pressedTextSize;

			// textPadding is added whenever any icon variant is set, including variants for states
			// that are not active now.
			int addon = (icon != null || pressedImage != null || selectedImage != null || disabledImage != null
					|| iconPicture != null || pressedPicture != null || selectedPicture != null || disabledPicture != null) ? textPadding
					: 0;

			paint.setColor(textColor);
			// Scales the color's own alpha, so a fully opaque color with alpha 128 draws at 128.
			if(alpha != 255)
				paint.setAlpha(Color.alpha(textColor) * alpha / 255);
			paint.setTextSize(textSize);
			// Line height from the font metrics, used to center the text on the cross axis.
			int textHeight = (int) Math.ceil(paint.descent() - paint.ascent());

			// The shadow is skipped in skin mode 1, and its alpha is scaled the same way as the
			// text's.
			if (this.shadowEnabled && AppEngine.getInstance().getSkinManager().getMode() != 1) {
				int shadowColor = this.shadowColor;
				if(alpha != 255)
					shadowColor = Color.argb(Color.alpha(shadowColor) * alpha / 255,
							Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
				paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}

			if (orientation == 0) {
				if (iconGravity == 3) {
					// Gravity 3 ends the text at the offset, using the width measured during
					// layout.
					CanvasUtils.drawTextCentered(canvas, paint, left + textOffset + addon - textWidth, (height - textHeight)
							/ 2 + top, displayText);
				} else {
					CanvasUtils.drawTextCentered(canvas, paint, left + textOffset + addon, (height - textHeight) / 2
							+ top, displayText);
				}
			} else {
				if (iconGravity == 1) {
					// Vertical layout centers the text by textWidth, and gravity 1 places it above
					// the offset.
					CanvasUtils.drawTextCentered(canvas, paint, (width - textWidth) / 2 + left + addon, top + textOffset
							- textHeight, displayText);
				} else {
					CanvasUtils.drawTextCentered(canvas, paint, (width - textWidth) / 2 + left + addon, top + textOffset,
							displayText);
				}
			}

			// Clears the shadow so it does not carry over to later drawing with the shared paint.
			paint.clearShadowLayer();

			if (showCheck) {
				int x = left;
				int y = top;
				// Uses a fifth of the control width as the mark's box, placed to the left of left
				// while the content clip from drawContent is still in force.
				int baseSize = this.width / 5;
				int h = this.height;
				int w = baseSize;

				// check mark
				canvas.drawLine(x - w + w / 4, y + h / 2, x - w + w / 4 + w / 4, y + h / 2 + h / 4, paint);
				canvas.drawLine(x - w + w / 4 + w / 4, y + h / 2 + h / 4, x - w / 4, y + h / 4, paint);
			}
		}
	}

	public void setStates(boolean[] states) {
		this.states = states;
	}

	public void setIcon(Bitmap icon) {
		markCacheDirty();
		this.icon = icon;
		// Auto-sizing uses the icon size alone, without margins. Relayout runs only when layout is
		// already marked dirty.
		if (this.icon != null) {
			if (width == -1 && height == -1) {
				this.setSize(this.icon.getWidth(), this.icon.getHeight());
			}
			if (layoutDirty)
				layoutChildren();
		}
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setPressedImage(Bitmap image) {
		this.pressedImage = image;
	}

	@Override
	public void release() {
		super.release();
		if (icon != null)
			icon = null;
		if (pressedImage != null)
			pressedImage = null;
		if (selectedImage != null)
			selectedImage = null;
		if (disabledImage != null)
			disabledImage = null;
		text = null;
		textRenderer = null;
	}

	public void setIconGravity(byte pos) {
		iconGravity = pos;
	}

	public void setContentPadding(int pL, int pT, int pR, int pB) {
		paddingLeft = pL;
		paddingTop = pT;
		paddingRight = pR;
		paddingBottom = pB;
	}

	public void setText(String text) {
		this.text = text;
		// displayText is updated now, but textWidth and textOffset keep their old values until the
		// next layout when layoutDirty is false.
		if (ellipsize) {
			displayText = TextUtils2.fitWithEllipsis(this.text, this.textSize, width - textOffset);
		} else {
			displayText = this.text;
		}
		if (layoutDirty)
			layoutChildren();
	}

	public void setAutoFit(boolean val) {
	}

	public int getTextSize() {
		return textSize;
	}

	public void setBold(boolean val) {
		bold = val;
	}

	public void setEllipsize(boolean val) {
		ellipsize = val;
	}

	/**
	 * Measures the full text, not the ellipsized one, at the base text size, unlike layoutContent.
	 * Horizontally, a 24-px icon, 60-px text and gap 8 give 92. Vertically it uses the icon height
	 * and textSize as the text extent. The measurer is created lazily on the shared paint.
	 */
	public int getContentWidth() {
		int textSize = this.textSize;
		int contentWidth = 0;
		Bitmap aIcon = icon;
		// A picture's bitmap takes the place of icon.
		if (iconPicture != null)
			aIcon = iconPicture.getBitmap();
		int textWidth = this.textWidth;
		String aText = text;
		if (aText != null) {
			if (textRenderer == null) {
				textRenderer = new PaintTextMeasurer(paint);
			}
			textRenderer.setTextSize(textSize);
			textWidth = textRenderer.measureWidth(aText);
		}

		if (orientation == 0) {
			if (aIcon != null)
				contentWidth += aIcon.getWidth();
			if (aText != null) {
				contentWidth += textWidth;
			}

			if (aIcon != null && aText != null)
				contentWidth += iconGap;
		} else {
			if (aIcon != null)
				contentWidth += aIcon.getHeight();
			if (aText != null) {
				contentWidth += textSize;
			}

			if (aIcon != null && aText != null)
				contentWidth += iconGap;
		}
		return contentWidth;
	}

	public void setShadowEnabled(boolean val) {
		this.shadowEnabled = val;
	}

	public void setTextResource(int val) {
		setText(ResourceUtils.getString(val));
	}

	public void setIconAlpha(int iconAlpha) {
		this.iconAlpha = iconAlpha;
	}

	public void setDisabledAlpha(int alpha) {
		this.disabledAlpha = alpha;
	}

	protected void layoutContent() {
		// Size precedence follows drawText, except that checked alone does not switch to the
		// pressed size here.
		int textSize = this.textSize;
		if (selected && this.selectedTextSize != -1)
			textSize = this.selectedTextSize;

		if (pressed && this.pressedTextSize != -1)
			textSize = this.pressedTextSize;

		Bitmap aIcon = icon;
		if (iconPicture != null)
			aIcon = iconPicture.getBitmap();

		// Within each state the picture is preferred over the bitmap, and later states override
		// earlier ones.
		if (selected) {
			if (selectedPicture != null)
				aIcon = selectedPicture.getBitmap();
			else if (selectedImage != null)
				aIcon = selectedImage;
		}

		if (pressed) {
			if (pressedPicture != null)
				aIcon = pressedPicture.getBitmap();
			else if (pressedImage != null)
				aIcon = pressedImage;
		}

		if (!super.clickableEnabled) {
			if (disabledPicture != null)
				aIcon = disabledPicture.getBitmap();
			else if (disabledImage != null)
				aIcon = disabledImage;
		}

		if (displayText != null) {
			if (textRenderer == null) {
				textRenderer = new PaintTextMeasurer(paint);
			}
			textRenderer.setTextSize(textSize);

			textWidth = textRenderer.measureWidth(displayText);
		}

		int contentWidth = 0;
		// Centered example: width 200, a 24-px icon, 100-px text and gap 8 give content 132, so
		// textOffset is (200 - 132)/2 = 34.
		if (orientation == 0) {
			if (this.iconGravity == 4) {
				if (aIcon != null)
					contentWidth += aIcon.getWidth();
				if (displayText != null) {
					contentWidth += textWidth;
				}

				if (aIcon != null && displayText != null)
					contentWidth += iconGap;
				textOffset = (width - contentWidth) / 2;
			} else if (this.iconGravity == 2) {
				textOffset = this.paddingLeft;
			} else if (this.iconGravity == 3) {
				// Right alignment stores the end position, and drawIcon and drawText place the
				// content before it.
				textOffset = this.width - this.paddingRight;
			}
		} else {
			if (this.iconGravity == 4) {
				if (aIcon != null)
					contentWidth += aIcon.getHeight();
				if (displayText != null) {
					// Vertical layout counts textSize as the text height.
					contentWidth += textSize;
				}

				if (aIcon != null && displayText != null)
					contentWidth += iconGap;
				textOffset = (height - contentWidth) / 2;
			} else if (this.iconGravity == 0) {
				textOffset = this.paddingTop;
			} else if (this.iconGravity == 1) {
				textOffset = this.height - this.paddingBottom;
			}
		}
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public void setBottomLine(boolean show) {
		showBottomLine = show;
	}

	public void setLineMargin(int margin) {
		lineMargin = margin;
	}
	
	public void setIconResource(int val) {
		setIcon(ResourceUtils.getBitmap(val));
	}

	public void setTextColor(int color) {
		this.textColor = color;
		// Among the color and size setters, only this one marks the cache dirty.
		markCacheDirty();
	}

	public void setPressedTextColor(int color) {
		this.pressedTextColor = color;
	}

	public void setDisabledTextColor(int color) {
		this.disabledTextColor = color;
	}

	public void setSelectedTextColor(int color) {
		this.selectedTextColor = color;
	}

	public void setTextSize(int size) {
		this.textSize = size;
	}

	public void setPressedTextSize(int size) {
		this.pressedTextSize = size;
	}

	public void setSelectedTextSize(int size) {
		this.selectedTextSize = size;
	}

	public void setIconGap(int val) {
		iconGap = val;
	}

	public void setTextPadding(int padding) {
		this.textPadding = padding;
	}
}
