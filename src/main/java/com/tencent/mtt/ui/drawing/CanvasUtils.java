/*
 * Static Android drawing helpers, all working through caller-supplied Canvas and Paint objects:
 * colour packing and interpolation, text measurement and line wrapping, tiled, centred and scaled
 * bitmap drawing, and building short UiComponent animations. The static tmpSrcRect, tmpDstRect and
 * fontMetrics objects are shared by every method and overwritten on each call, so a value read
 * from them is only good until the next call. Many methods change Paint state (filtering,
 * anti-aliasing, style, text size) and reset only some of it, so a later call sees the settings
 * the previous one left.
 */
package com.tencent.mtt.ui.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.animation.RectAnimation;
import com.tencent.mtt.ui.controls.UiComponent;

import java.nio.IntBuffer;
import java.util.Vector;

/**
 * 提供一些画图和动画的工具类。
 */
public class CanvasUtils {
	/**
	 * 1x1像素的图片
	 */
	private static Bitmap pixelBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	/**
	 * 1x1大小的Rect
	 */
	private static Rect unitRect = new Rect(0, 0, 1, 1);

	/**
	 * 用来计算字体高度的FontMetrics类
	 */
	private static Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

	/**
	 * 这两个rect在各种绘制的地方重复使用
	 */
	private static Rect tmpSrcRect = new Rect();
	/**
	 * Scratch rectangles reused by the bitmap methods so that drawing does not allocate per call;
	 * their contents are meaningless between calls.
	 */
	private static Rect tmpDstRect = new Rect();

	/**
	 * 将颜色的RGB分量预乘透明度，结果按红色在最低字节、透明度在最高字节的顺序打包。
	 *
	 * @param color
	 * @return
	 */
	public static int premultiplyColor(int color) {
		// Color.red/green/blue/alpha read the standard ARGB layout, but packArgb writes red into
		// the lowest byte and alpha into the highest, so the result's byte order differs from the
		// input's.
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		int alpha = Color.alpha(color);
		return packArgb(multiplyAlpha(r, alpha), multiplyAlpha(g, alpha), multiplyAlpha(b, alpha), alpha);
	}

	private static int multiplyAlpha(int v, int alpha) {
		// Rounded division by 255 without a divide: adding 0x80 rounds, and adding m>>8 corrects
		// the /256 shift. Example v=255, alpha=255: m=65153, m>>8=254, (65153+254)>>8=255; v=128,
		// alpha=128 gives 64, matching 128*128/255≈64.25.
		int m = v * alpha + 0x80;
		return (m + (m >> 0x8)) >> 0x8;
	}

	/**
	 * These four extractors use the same layout as packArgb (red at bit 0, alpha at bit 24), so a
	 * value packed here unpacks back to the same channels.
	 */
	private static int getRedChannel(int c) {
		return (c >> 0) & 0xFF;
	}

	private static int getGreenChannel(int c) {
		return (c >> 8) & 0xFF;
	}

	private static int getBlueChannel(int c) {
		return (c >> 16) & 0xFF;
	}

	private static int getAlphaChannel(int c) {
		return (c >> 24) & 0xFF;
	}

	private static int packArgb(int r, int g, int b, int a) {
		return (r << 0 | g << 8 | b << 16 | a << 24);
	}

	/**
	 * 计算字符宽度
	 *
	 * @param ch
	 * @param paint
	 * @return
	 */
	public static int measureCharWidth(char ch, Paint paint) {
		// The compound += on an int truncates each float width, so a 7.6px glyph reports 7.
		int advance = 0;
		float widths[] = new float[1];
		char cs[] = new char[1];
		cs[0] = ch;
		paint.getTextWidths(cs, 0, cs.length, widths);
		for (int i = 0; i < widths.length; i++) {
			advance += widths[i];
		}
		return advance;
	}

	/**
	 * 测试某个字符串在给定字体大小之下的宽度。
	 *
	 * @param text
	 * @param paint
	 * @return
	 */
	public static int measureTextWidth(String text, Paint paint, int textSize) {
		int advance = 0;
		// Blank text returns 0 without touching the paint's text size.
		if (TextUtils2.isBlank(text)) {
			return advance;
		}
		//暂存原有字体Size
		float oldSize = paint.getTextSize();
		// The paint's size is changed only for the measurement and restored afterwards, so the
		// caller's paint keeps its original size.
		paint.setTextSize(textSize);
		advance = (int) paint.measureText(text);
		//测量完毕，还原成原有字体Size
		paint.setTextSize(oldSize);
		return advance;
	}

	/**
	 * 测试某个字体的行高
	 *
	 * @param paint
	 * @param textSize
	 * @return
	 */
	public static int getFontHeight(Paint paint, int textSize) {
		// Unlike measureTextWidth, the paint is left at textSize after this call. Height is
		// descent minus the (negative) ascent, e.g. ascent -20 and descent 5 give 25.
		paint.setTextSize(textSize);
		paint.getFontMetricsInt(fontMetrics);
		return (int) Math.ceil((double) fontMetrics.descent - fontMetrics.ascent);
	}

	/**
	 * 创建一个指定大小的新位图，填充背景色后将原始位图画在其中央。
	 *
	 * @param sourceBitmap 原始位图，为空或已回收时返回null。
	 * @param size         新位图的大小
	 */
	public static Bitmap createCenteredBitmap(Bitmap sourceBitmap, Size size) {
		if (sourceBitmap == null || sourceBitmap.isRecycled()) {
			return null;
		}
		Bitmap targetBitmap = Bitmap.createBitmap(size.width, size.height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		// The background colour is always the theme resource, whatever the source bitmap holds.
		canvas.drawColor(ResourceUtils.getColor(R.color.theme_input_btn_bkg_pressed));
		//这里只支持居中对齐。
		int x = (size.width - sourceBitmap.getWidth()) / 2;
		int y = (size.height - sourceBitmap.getHeight()) / 2;
		Paint paint = new Paint();
		drawBitmapAt(canvas, paint, x, y, sourceBitmap);
		return targetBitmap;
	}


	/**
	 * 创建容量为blockSize*blockSize的缓冲区，把颜色数组重复写入blockSize次。
	 *
	 * @param colors    颜色数组
	 * @param blockSize 矩阵的大小。
	 * @return
	 */
	public static IntBuffer createColorBuffer(int[] colors, int blockSize) {
		// Capacity is blockSize², and colors is written blockSize times, so colors must hold at
		// most blockSize entries or IntBuffer.put throws BufferOverflowException; a shorter array
		// leaves the tail as zeros.
		IntBuffer buffer = IntBuffer.allocate(blockSize * blockSize);
		for (int i = 0; i < blockSize; i++) {
			buffer.put(colors);
		}
		// Rewinding puts the position back at 0 so readers see the data from the start instead of
		// an empty remainder.
		buffer.rewind(); //重设位置
		return buffer;
	}

/*分行部分代码*/

	/**
	 * 将文字通过换行符和根据宽度所断行，放入Vector中.<br>
	 * <p/>
	 * 若输入string为null或空串，则返回长度为0的Vector<br>
	 *
	 * @param string
	 * @param width
	 * @param lines  最大返回行数，若<code>lines</code>为负数，则分完所有的行
	 * @return
	 */
	public static Vector wrapTextLines(String string, Paint paint, int width, int lines) {
		// Each element is a char[] holding one line; newline characters are never included in a
		// line.
		Vector strings = new Vector(5);
		if (null == string || string.length() == 0) {
			return strings;
		}
		if (lines < 0) {
			// A negative limit becomes effectively unlimited, while 0 returns an empty Vector for
			// non-empty text.
			lines = Integer.MAX_VALUE;
		}
		int advance = 0;
		int line = 0;
		int start = 0;
		char[] cs = string.toCharArray();
		int index = 0;
		int length = cs.length;
		//开始分行
		while (index < length && lines > 0) {
			if (cs[index] == '\n') {
				// A newline always ends the current line, even an empty one, and the width count
				// restarts.
				line = index - start;
				char[] mycs2 = new char[line];
				System.arraycopy(cs, start, mycs2, 0, mycs2.length);
				strings.addElement(mycs2);
				start = index + 1;
				index++;
				lines--;
				advance = 0;
				continue;
			}
			char current = cs[index];
			//遇到英文单词中间断行的处理，往前找空白符
			int charWidth = CanvasUtils.measureCharWidth(current, paint);
			// Only a printable ASCII character that overflows the width triggers the backward
			// search; an overflowing space or non-ASCII character simply breaks before itself.
			if ((advance + charWidth) > width
					&& current > ' ' && current < 127) {
				//往前找空白符断行
				int tmpindex = 0;
				// The search stops before start, so a word filling the whole line is still split
				// at the overflowing character. Example with 10px glyphs, width 45 and "ab cde":
				// 'd' overflows at 50, the space at index 2 moves index to 3, and the line becomes
				// "ab ", leaving "cde" whole.
				for (tmpindex = index - 1; tmpindex > start; tmpindex--) {
					if (cs[tmpindex] > ' ' && cs[tmpindex] < 127) {
						continue;
					} else {
						index = tmpindex + 1;
						break;
					}
				}
			}
			// advance still holds the old line width plus the overflowing glyph, so after the
			// backward search it always exceeds width and forces the break at the new index.
			advance += charWidth;
			if (advance > width) {
				if (index == start) {
					// When a single glyph is wider than width it is taken as a one-character line;
					// without this the loop would never advance.
					index++;
				}
				line = index - start;
				char[] mycs2 = new char[line];
				System.arraycopy(cs, start, mycs2, 0, mycs2.length);
				strings.addElement(mycs2);
				start = index;
				// Decremented so the following index++ leaves index on the first character of the
				// new line, which is then measured again against a fresh advance.
				index--;
				lines--;
				advance = 0;
			}
			index++;
		}
		//判断分段后是否遗留了文字在最后一行
		if (index == length && start < length) {
			line = index - start;
			char[] mycs2 = new char[line];
			System.arraycopy(cs, start, mycs2, 0, mycs2.length);
			strings.addElement(mycs2);
		}
		return strings;
	}



	/*颜色插值部分代码*/

	/**
	 * 在两个颜色之间通过线性插值的方式，计算出固定长度N之间的一堆颜色值
	 *
	 * @param firstColor
	 * @param lastColor
	 * @param arrayCount
	 * @param outputColor
	 */
	public static void interpolateColors(int firstColor, int lastColor, int arrayCount, int[] outputColor) {
		// With 0 or 1 entries nothing is written, so outputColor keeps whatever it held.
		if (arrayCount <= 1) {
			return; // 只支持大于1的情况。
		}
			/*线性插值*/
		int r = getRedChannel(firstColor) << 23;
		int g = getGreenChannel(firstColor) << 23;
		int b = getBlueChannel(firstColor) << 23;
		int a = getAlphaChannel(firstColor) << 23;

		// Step per entry is the channel difference divided by arrayCount-1, so the first entry is
		// firstColor and the last reaches lastColor. Example: red 0 to 255 over 3 entries gives 0,
		// 127 (127.5 truncated) and 255.
		int dr = ((getRedChannel(lastColor) << 23) - r) / (arrayCount - 1);
		int dg = ((getGreenChannel(lastColor) << 23) - g) / (arrayCount - 1);
		int db = ((getBlueChannel(lastColor) << 23) - b) / (arrayCount - 1);
		int da = ((getAlphaChannel(lastColor) << 23) - a) / (arrayCount - 1);

		for (int i = 0; i < arrayCount; i++) {
			// outputColor must have at least arrayCount slots.
			outputColor[i] = packArgb(r >> 23, g >> 23, b >> 23, a >> 23);
			r += dr;
			g += dg;
			b += db;
			a += da;
		}
	}

	/**
	 * 向右（x增长的方向）顺次拼贴bitmap，填充在给定的dstRect中。
	 */
	public static void drawTiledBitmapRow(int y, Canvas canvas, Paint paint, Rect dstRect, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		canvas.save();
		canvas.clipRect(dstRect, Region.Op.INTERSECT);
		// Ceiling division so a partial tile covers the remainder; the clip trims it. Example:
		// width 100 and a 30px bitmap give 4 tiles, the last cut to 10px.
		int count = dstRect.width() / bitmap.getWidth();
		if (dstRect.width() % bitmap.getWidth() != 0) {
			count++;
		}
		int x = dstRect.left;
		int _y = dstRect.top;

		for (int i = 0; i < count; i++) {
			// Source rows start at y and the destination height shrinks by the same amount, so the
			// visible slice is drawn at 1:1 scale.
			tmpSrcRect.set(0, y, bitmap.getWidth(), bitmap.getHeight());
			tmpDstRect.set(x, _y, x + bitmap.getWidth(), _y + bitmap.getHeight() - y);
			canvas.drawBitmap(bitmap, tmpSrcRect, tmpDstRect, paint);
			_y += bitmap.getHeight();
			x += bitmap.getWidth();
			_y = dstRect.top;
		}
		canvas.restore();
	}

	/**
	 * 向右（x增长的方向）顺次拼贴ImageData，填充在给定的dstRect中。
	 */
	public static void drawTiledBitmapRow(int firstY, Canvas canvas, Paint paint, Rect dstRect, ImageData imgData) {
		if (imgData.getBitmap() == null || imgData.getBitmap().isRecycled()) {
			return;
		}
		canvas.save();
		canvas.clipRect(dstRect, Region.Op.INTERSECT);
		int count = dstRect.width() / imgData.getWidth();
		if (dstRect.width() % imgData.getWidth() != 0) {
			count++;
		}
		int x = dstRect.left;
		int y = dstRect.top;

		for (int i = 0; i < count; i++) {
			// Same slicing as the Bitmap overload, but tile size comes from the ImageData's width
			// and height, so the bitmap is scaled to that size when they differ from the bitmap's
			// own.
			tmpSrcRect.set(0, firstY, imgData.getWidth(), imgData.getHeight());
			tmpDstRect.set(x, y, x + imgData.getWidth(), y + imgData.getHeight() - firstY);
			canvas.drawBitmap(imgData.getBitmap(), tmpSrcRect, tmpDstRect, paint);
			y += imgData.getHeight();
			x += imgData.getWidth();
			y = dstRect.top;
		}
		canvas.restore();
	}

	/**
	 * 在Canvas指定位置画位图
	 *
	 * @param canvas
	 * @param paint
	 * @param x
	 * @param y
	 * @param bitmap
	 */
	public static void drawBitmapAt(Canvas canvas, Paint paint, float x, float y, Bitmap bitmap) {
		// Coordinates are truncated toward zero, not rounded.
		drawBitmapAt(canvas, paint, (int) x, (int) y, bitmap);
	}

	/**
	 * 在Canvas指定位置画位图
	 *
	 * @param canvas
	 * @param paint
	 * @param x
	 * @param y
	 * @param bitmap
	 */
	public static void drawBitmapAt(Canvas canvas, Paint paint, int x, int y, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// tmpSrcRect serves as the destination here; with a null source rectangle the whole bitmap
		// is drawn at its own size.
		tmpSrcRect.set(x, y, bitmap.getWidth() + x, bitmap.getHeight() + y);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(bitmap, null, tmpSrcRect, paint);
		// Filtering is switched off afterwards whatever it was before, so callers cannot keep it
		// on through this method.
		paint.setFilterBitmap(false);
	}

	/**
	 * 在Canvas指定位置画ImageData
	 *
	 * @param canvas
	 * @param paint
	 * @param x
	 * @param y
	 * @param imgData
	 */
	public static void drawBitmapAt(Canvas canvas, Paint paint, int x, int y, ImageData imgData) {
		if (imgData.getBitmap() == null || imgData.getBitmap().isRecycled()) {
			return;
		}
		// The destination takes the ImageData's size, so the bitmap is stretched when that differs
		// from its pixel size.
		tmpSrcRect.set(x, y, imgData.getWidth() + x, imgData.getHeight() + y);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(imgData.getBitmap(), null, tmpSrcRect, paint);
		paint.setFilterBitmap(false);
	}

	public static void drawTextBaseline(Canvas canvas, Paint paint, int x, int y, String text) {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.getFontMetricsInt(fontMetrics);
		// y is treated as the top of the text: the baseline is y + textSize - descent + 2, e.g.
		// textSize 30 and descent 7 put it at y+25.
		canvas.drawText(text, x, y + paint.getTextSize() - fontMetrics.descent + 2, paint);
		paint.setAntiAlias(false);
	}

	/**
	 * 用指定颜色填充矩形
	 *
	 * @param canvas
	 * @param paint
	 * @param color
	 * @param dstRect
	 */
	public static void fillRectWithColor(Canvas canvas, Paint paint, int color, Rect dstRect) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(dstRect, paint);
	}

	/**
	 * 控制画笔的属性，不开抗锯齿画路径
	 *
	 * @param canvas
	 * @param paint
	 * @param path
	 * @param fill
	 */
	public static void drawPathStyled(Canvas canvas, Paint paint, Path path, boolean fill) {
		paint.setAntiAlias(false);
		if (fill) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		canvas.drawPath(path, paint);
	}

	/**
	 * Tiles fill column by column: the inner loop steps down a column, then y resets to the top
	 * for the next column.
	 */
	public static void drawBitmapTiled(Canvas canvas, Paint paint, Rect dstRect, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			// Checked before the clip is saved, so an early return leaves the canvas's save stack
			// unchanged.
			return; //宽高为0时避免除零
		}

		canvas.save();
		canvas.clipRect(dstRect, Region.Op.INTERSECT);
		int countWidth = dstRect.width() / bitmap.getWidth();
		if (dstRect.width() % bitmap.getWidth() != 0) {
			countWidth++;
		}
		int countHeight = dstRect.height() / bitmap.getHeight();
		if (dstRect.height() % bitmap.getHeight() != 0) {
			countHeight++;
		}

		int x = dstRect.left;
		int y = dstRect.top;

		for (int i = 0; i < countWidth; i++) {
			for (int j = 0; j < countHeight; j++) {
				drawBitmapAt(canvas, paint, x, y, bitmap);
				y += bitmap.getHeight();
			}
			x += bitmap.getWidth();
			y = dstRect.top;
		}
		canvas.restore();
	}

	/**
	 * 对Android系统里的缩放绘制位图方法做了封装，绘制时开启位图过滤
	 *
	 * @param canvas
	 * @param paint
	 * @param srcRect
	 * @param dstRect
	 * @param bitmap
	 */
	public static void drawBitmapScaled(Canvas canvas, Paint paint, Rect srcRect, Rect dstRect, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		paint.setFilterBitmap(true);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		paint.setFilterBitmap(false);
	}

	/**
	 * 对Android系统里的缩放绘制位图方法做了封装，绘制时开启位图过滤
	 *
	 * @param canvas
	 * @param paint
	 * @param srcRect
	 * @param dstRect
	 * @param imgData
	 */
	public static void drawBitmapScaled(Canvas canvas, Paint paint, Rect srcRect, Rect dstRect, ImageData imgData) {
		if (imgData.getBitmap() == null || imgData.getBitmap().isRecycled()) {
			return;
		}
		paint.setFilterBitmap(true);
		if (!imgData.getBitmap().isRecycled()) {
			canvas.drawBitmap(imgData.getBitmap(), srcRect, dstRect, paint);
		}
		paint.setFilterBitmap(false);
	}

	/**
	 * 用ImageData平铺填充dstRect
	 *
	 * @param canvas
	 * @param paint
	 * @param dstRect
	 * @param imgData
	 */
	public static void drawBitmapTiled(Canvas canvas, Paint paint, Rect dstRect, ImageData imgData) {
		if (imgData.getBitmap() == null || imgData.getBitmap().isRecycled()) {
			return;
		}
		canvas.save();
		canvas.clipRect(dstRect, Region.Op.INTERSECT);
		// Tiles are spaced by the ImageData's size, but drawBitmapAt with the raw bitmap draws
		// each at the bitmap's own size.
		int countWidth = dstRect.width() / imgData.getWidth();
		if (dstRect.width() % imgData.getWidth() != 0) {
			countWidth++;
		}
		int countHeight = dstRect.height() / imgData.getHeight();
		if (dstRect.height() % imgData.getHeight() != 0) {
			countHeight++;
		}

		int x = dstRect.left;
		int y = dstRect.top;

		for (int i = 0; i < countWidth; i++) {
			for (int j = 0; j < countHeight; j++) {
				drawBitmapAt(canvas, paint, x, y, imgData.getBitmap());
				y += imgData.getHeight();
			}
			x += imgData.getWidth();
			y = dstRect.top;
		}
		canvas.restore();
	}

	/**
	 * 画一个矩形，可选填充或描边
	 *
	 * @param canvas
	 * @param paint
	 * @param dstRect
	 * @param fill
	 */
	public static void drawRectStyled(Canvas canvas, Paint paint, Rect dstRect, boolean fill) {
		paint.setAntiAlias(false);
		if (fill) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		canvas.drawRect(dstRect, paint);
	}

	/**
	 * Every tile reuses the same drawable by moving its bounds, so afterwards its bounds are those
	 * of the last tile drawn.
	 */
	public static void drawDrawableTiled(Canvas canvas, Rect dstRect,
	                                     Drawable drawable) {
		if (drawable == null) {
			return;
		}
		canvas.save();
		canvas.clipRect(dstRect, Region.Op.INTERSECT);
		int countWidth = dstRect.width() / drawable.getIntrinsicWidth();
		if (dstRect.width() % drawable.getIntrinsicWidth() != 0) {
			countWidth++;
		}
		int countHeight = dstRect.height() / drawable.getIntrinsicHeight();
		if (dstRect.height() % drawable.getIntrinsicHeight() != 0) {
			countHeight++;
		}

		int x = dstRect.left;
		int y = dstRect.top;

		for (int i = 0; i < countWidth; i++) {
			for (int j = 0; j < countHeight; j++) {
				drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y
						+ drawable.getIntrinsicHeight());
				drawable.draw(canvas);
				y += drawable.getIntrinsicHeight();
			}
			x += drawable.getIntrinsicWidth();
			y = dstRect.top;
		}
		canvas.restore();
	}

	/*各种UI动画启动函数*/

	/**
	 * 增加一套透明度渐变动画
	 *
	 * @param component
	 */
	public static void addAlphaAnimation(UiComponent component) {
		// Fades from fully transparent (0) to fully opaque (255) over the default 200 ms.
		addAlphaAnimation(component, 0, 255);
	}

	public static void addRectAnimation(UiComponent component, float lx, float ly, float lw, float lh,
	                                     float rx, float ry, float rw, float rh, boolean trans) {
		Animator animator = new Animator();
		RectAnimation checkBoxShapeAni = new RectAnimation();
		checkBoxShapeAni.setValues(lx, ly, lw, lh, rx, ry, rw, rh);
		// The trans flag only sets the rect animation's enabled state; the 200 ms animator is
		// started either way.
		checkBoxShapeAni.setEnabled(trans);
		animator.addAnimation(checkBoxShapeAni);
		animator.setDuration(200);
		component.startAnimation(animator);
	}

	public static void addAlphaAnimation(UiComponent component, int from, int to) {
		addAlphaAnimation(component, from, to, 200);
	}

	public static void addAlphaAnimation(UiComponent component, int from, int to, int dur) {
		Animator animator = new Animator();
		FloatAnimation alphaAni = new FloatAnimation();
		// Each alpha animation gets its own Animator, so it starts independently of any other
		// animation on the component.
		alphaAni.setInterpolator((byte) 0);
		alphaAni.setRange(from, to);
		animator.addAnimation(alphaAni);
		animator.setDuration(dur);
		component.startAnimation(animator);
	}

	/**
	 * 同时启动一个路径动画和一个透明度动画
	 */
	public static void addTranslateAnimation(UiComponent component, int fromX, int fromY, int toX, int toY,
	                                         int fromAlpha, int toAlpha) {
		Animator animator = new Animator();
		PathPointAnimation translateAnimation = new PathPointAnimation();
		// Both animations share one Animator, so the move and the fade run over the same 200 ms.
		translateAnimation.setPoints(fromX, fromY, toX, toY);
		animator.addAnimation(translateAnimation);
		FloatAnimation alphaAni = new FloatAnimation();
		alphaAni.setInterpolator((byte) 0);
		alphaAni.setRange(fromAlpha, toAlpha);
		animator.addAnimation(alphaAni);
		animator.setDuration(200);
		component.startAnimation(animator);
	}

	/**
	 * 画一个垂直居中、左对齐的文字
	 *
	 * @param canvas
	 * @param paint
	 * @param x
	 * @param y
	 * @param text
	 */
	public static void drawTextCentered(Canvas canvas, Paint paint, int x, int y, String text) {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.getFontMetricsInt(fontMetrics);
		// The baseline sits at y - ascent, moved down by half the gap between the floored font
		// height and the text size. Example: ascent -24, descent 6, textSize 28 give (30-28)/2=1,
		// so the baseline is at y+25.
		canvas.drawText(text, x, (int) ((Math.floor(paint.descent() - paint.ascent()) - paint.getTextSize()) / 2.0) + (y - paint.ascent()), paint);
		paint.setAntiAlias(false);
	}
}
