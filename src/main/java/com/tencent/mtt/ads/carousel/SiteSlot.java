/*
 * Shows one history entry as a cell of SiteGrid, with a ThumbnailTile child for the thumbnail and
 * title, borders it draws itself and a pressed highlight. A tap opens the item's URL, and a long
 * press opens a two-entry menu handled by SlotMenuListener. To replace an entry, the slot asks the
 * grid for a new item, builds a second tile in pendingTile and fades it in over currentTile;
 * SlotAnimationListener then swaps the two fields and restores input. The item, tile and animating
 * fields are package-visible so those listeners can read and change them.
 */
package com.tencent.mtt.ads.carousel;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BitmapLoader;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.home.RoundRectPainter;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;

public class SiteSlot extends ClickableControl implements DialogInterface.OnDismissListener {

	private static final int textSize = ResourceUtils.getDimension(R.dimen.bookmark_item_title_font_size);
	private static int titleColor = ResourceUtils.getColor(R.color.bookmark_label_text_color);
	public static Bitmap defaultBitmap = ResourceUtils.getBitmap(R.drawable.ad_carousel_border_bg);

	HistoryItem item;

	/**
	 * 1 while the slot holds an item and takes input, 0 when it is empty; scheduleLongPress is
	 * what sets it.
	 */
	public int state = 0;
	private Bitmap thumbnail = null;

	boolean animating = false;

	private boolean rightBorder = false;
	private boolean bottomBorder = false;
	private boolean topBorder = false;
	private boolean useTiledDrawables = false;

	private BitmapDrawable edgeTile;
	private BitmapDrawable rightEdgeTile;
	private SiteGrid grid;
	ThumbnailTile currentTile;
	ThumbnailTile pendingTile;

	/**
	 * The paints and the highlight rectangle are static and shared by every slot.
	 */
	private static RectF highlightRect = null;
	private static CornerPathEffect cornerEffect = new CornerPathEffect(5);
	private static Paint borderPaint = new Paint();

	private static Paint highlightPaint = null;

	static {
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(ResourceUtils.getColor(R.color.gray_border_color));
		borderPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2, 2, 2 }, 1));

		highlightRect = new RectF();
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setPathEffect(new CornerPathEffect(5));
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(3);
	}

	public SiteSlot(SiteGrid container) {

		// From SDK level 11 the borders come from repeating bitmap tiles; below that they are
		// drawn as dashed lines with borderPaint.
		if (DeviceInfo.getSdkVersion() >= 11) {
			useTiledDrawables = true;
		}

		if (useTiledDrawables) {
			edgeTile = (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ad_carousel_tile_background);
			edgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

			rightEdgeTile = (BitmapDrawable) ResourceUtils
					.getDrawable(R.drawable.ad_carousel_tile_right_background);
			rightEdgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}

		grid = container;
		currentTile = new ThumbnailTile();
		currentTile.setSize(0x7ffffffe, 0x7ffffffe);

		// currentTile must exist before this call, which clears it and disables click and long
		// press, so a new slot starts empty.
		scheduleLongPress(0);

		addChild(currentTile);
	}

	/**
	 * Returns the no-thumbnail drawable for QB URLs and a loaded bitmap for other URLs; it falls
	 * back to defaultBitmap when the item or its URL is blank or the loader returns null.
	 */
	private Bitmap resolveThumbnail(HistoryItem it) {
		Bitmap bitmap = null;

		if (it != null && !TextUtils2.isBlank(it.getUrl())) {
			if (UrlUtils.isQbUrl(it.getUrl())) {
				bitmap = ResourceUtils.getBitmap(R.drawable.ad_carousel_no_thumbnail);
			} else {
				bitmap = BitmapLoader.getInstance().loadBitmap(it.getUrl());
			}
		}
		if (bitmap == null) {
			bitmap = defaultBitmap;
		}
		return bitmap;
	}

	private RectF getTitleBar() {
		// Reuses the shared static rectangle, so the result holds only until the next call; for a
		// 200x100 slot with inset 4 it becomes (4, 4, 196, 96).
		int insetAmount = SiteItemView.inset;
		highlightRect.set(insetAmount, insetAmount, getWidth() - insetAmount,
				getHeight() - insetAmount);
		return highlightRect;
	}
	
	private String ellipsizeTitle(String title)
	{
		Paint paint = new Paint();
		final int textSize = ResourceUtils.getDimension(R.dimen.bookmark_item_title_font_size);
		paint.setTextSize(textSize);
		// Titles are cut to four times the font size, so a 16 px font allows 64 px of text.
		return TextUtils2.trimToWidth(title, paint, textSize*4);
	}

	private void showItem(HistoryItem it) {

		// The new tile starts at alpha 0 and is added after currentTile; a null item gives a tile
		// with no title or thumbnail.
		pendingTile = new ThumbnailTile();
		if (it == null) {
			pendingTile.setSize(0x7ffffffe, 0x7ffffffe);
			pendingTile.setVisible(true);
			pendingTile.setPosition(0, 0);
			pendingTile.setAlpha(0);

			addChild(pendingTile);
		} else {
			Bitmap bitmap = resolveThumbnail(it);
			pendingTile.setTitleColor(titleColor);
			pendingTile.setTitleSize(textSize);
			pendingTile.setSize(0x7ffffffe, 0x7ffffffe);
			pendingTile.setVisible(true);
			pendingTile.setPosition(0, 0);
			pendingTile.setAlpha(0);

			pendingTile.setThumbnail(bitmap);
			pendingTile.setTitle(ellipsizeTitle(it.getName()));

			addChild(pendingTile);
		}
	}

	final void replaceItem() {

		HistoryItem historyItem = this.grid.findNewItem(this.item);

		if (historyItem == this.item) {
			return;
		}

		showItem(historyItem);
		this.item = historyItem;

		// Layout runs so the newly added tile gets its size. Input stays off during the fade until
		// SlotAnimationListener turns it back on.
		layoutChildren();

		setClickableEnabled(false);
		setLongPressEnabled(false);

		isBookmarked();
	}

	// Fades the pending tile in and the current tile out
	private void isBookmarked() {

		Animator showAni = new Animator();
		FloatAnimation showFadeAni = new FloatAnimation();
		showFadeAni.setInterpolator((byte) 0);
		showFadeAni.setRange(0, 255);

		showAni.setDuration(200);
		showAni.addAnimation(showFadeAni);
		// Only the 200 ms fade-in carries the listener that swaps the tiles; the 100 ms fade-out
		// has no listener.
		showAni.setListener(new SlotAnimationListener(this));

		Animator hideAni = new Animator();
		FloatAnimation hideFadeAni = new FloatAnimation();
		hideFadeAni.setInterpolator((byte) 0);
		hideFadeAni.setRange(255, 0);

		hideAni.setDuration(100);
		hideAni.addAnimation(hideFadeAni);

		this.pendingTile.startAnimation(showAni);
		this.currentTile.startAnimation(hideAni);

		if (getControlHost() != null) {
			getControlHost().scheduleDraw();
		}
	}

	public HistoryItem getItem() {
		return item;
	}

	public void setThumbnail(Bitmap bitmap) {
		if (bitmap != null) {
			thumbnail = bitmap;
		} else {
			thumbnail = defaultBitmap;
		}
		currentTile.setThumbnail(thumbnail);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		// Borders are painted before super.drawContent so the tile children draw over them; the
		// tiled drawables use 1 px strips, while the fallback draws dashed lines.
		if (topBorder) {
			if (useTiledDrawables) {
				edgeTile.setBounds(1, 0, width - 1, 1);
				edgeTile.draw(canvas);
			} else {
				canvas.drawLine(1, 0, width - 1, 0, borderPaint);
			}
		}

		if (rightBorder) {
			if (useTiledDrawables) {
				rightEdgeTile.setBounds(width - 2, 0, width - 1, height);
				rightEdgeTile.draw(canvas);
			} else {
				canvas.drawLine(width - 1, 0, width - 1, height + 0, borderPaint);
			}
		}
		if (bottomBorder) {
			if (useTiledDrawables) {
				edgeTile.setBounds(1, height - 1, width - 1, height);
				edgeTile.draw(canvas);
			} else {
				canvas.drawLine(1, height, width - 1, height, borderPaint);
			}
		}
		if (!animating && pressed) {
			RectF rect = getTitleBar();
			if (rect != null) {
				RoundRectPainter.drawRoundRect(canvas, rect, highlightPaint);
			}
		}
		super.drawContent(canvas);
	}

	// Keeps the current item when the new one is the same site with an older time
	public void setItem(HistoryItem newItem) {
		// With a current item at time 1000 and a new item for the same URL at 900, nothing
		// happens. At 1000 or later, or with a different or blank URL or a null on either side,
		// the item and its thumbnail are applied again. onSkinChanged relies on this when it
		// passes the same item, whose equal time passes the check.
		if (item == null || newItem == null || TextUtils2.isBlank(newItem.getUrl()) ||
				!newItem.getUrl().equalsIgnoreCase(item.getUrl()) || newItem.getDatetime() >= item.getDatetime()) {
			applyItem(newItem, resolveThumbnail(newItem));
		}
	}

	public void applyItem(HistoryItem newItem, Bitmap bitmap) {
		item = newItem;
		// A non-null item enables input and styles the tile. Null clears the tile through
		// scheduleLongPress(0), and the setTitle(null) after it has no effect because blank titles
		// are ignored.
		if (item != null) {
			scheduleLongPress(1);
			String title = newItem.getName();
			String url = newItem.getUrl();
			
			// A missing title, or one that only repeats the url, is replaced by the stored icon's title
			if (TextUtils2.isBlank(title)
					|| (!TextUtils2.isBlank(title) && title.equalsIgnoreCase(UrlUtils.getDisplayUrl(url)))) {
				IconItem item = AppEngine.getInstance().getSnapshotManager().findByUrl(url);
				if (item != null) {
					title = item.getTitle();
				}
				
				// When no icon is found or its title is blank, the item's own name is kept.
				if (TextUtils2.isBlank(title))
					title = newItem.getName();
			}
			setTitle(title);
			setThumbnail(bitmap);
		} else {
			scheduleLongPress(0);
			setTitle(null);
		}
	}

	public void setTitle(String title) {
		// Blank titles are ignored, so the tile keeps its previous title.
		if (!TextUtils2.isBlank(title)) {
			currentTile.setTitle(ellipsizeTitle(title));			
		}
	}

	public void setRightBorder(boolean flag) {
		rightBorder = flag;
	}

	public boolean getRightBorder() {
		return this.rightBorder;
	}

	@Override
	protected void performClick() {
		if (!animating && item != null && !TextUtils2.isBlank(item.getUrl())) {
			AppEngine.getInstance().openUrl(item.getUrl(), (byte) 7, 33);
			EngineManager.getInstance().getStatCollector().countBehavior(377);
		}
	}

	public void setDesktopMode(boolean flag) {
		topBorder = flag;
	}

	@Override
	public boolean invokeAction() {
		// Returns true only when the menu was shown; the menu is anchored at the slot's centre in
		// absolute coordinates, and SlotMenuListener handles entries 500 and 800.
		boolean returnValue = false;
		super.invokeAction();
		if (!animating && item != null && !TextUtils2.isBlank(item.getUrl())) {
			StatCollector sc = EngineManager.getInstance().getStatCollector();
			sc.countBehavior(378);
			PopupMenuDialog menu = new PopupMenuDialog(EngineManager.getInstance().getContext());
			menu.setAnchor(new Point(getAbsoluteX() + getWidth() / 2, getAbsoluteY()
					+ getHeight() / 2));
			menu.setOnDismissListener(this);
			SlotMenuListener listener = new SlotMenuListener(this, menu, sc);
			menu.addStyledItem(500, listener);
			menu.addStyledItem(800, listener);
			menu.show();
			returnValue = true;
		}
		return returnValue;
	}

	public void scheduleLongPress(int state) {
		// Any value other than 1 empties the tile and disables input; 1 restores the title style
		// and enables input.
		if (state != 1) {
			currentTile.setTitle(null);
			currentTile.setThumbnail(null);
			setClickableEnabled(false);
			setLongPressEnabled(false);
			this.state = state;
		} else {
			currentTile.setTitleColor(titleColor);
			currentTile.setTitleSize(textSize);
			setClickableEnabled(true);
			setLongPressEnabled(true);
			this.state = state;
		}
	}

	@Override
	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);
		// These fields are static, so the new colour and default bitmap apply to every slot;
		// setItem(item) then re-applies the current entry to refresh its title and thumbnail.
		titleColor = ResourceUtils.getColor(R.color.bookmark_label_text_color);
		borderPaint.setColor(ResourceUtils.getColor(R.color.gray_border_color));
		defaultBitmap = ResourceUtils.getBitmap(R.drawable.ad_carousel_border_bg);

		if (useTiledDrawables) {
			edgeTile = (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ad_carousel_tile_background);
			edgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			rightEdgeTile = (BitmapDrawable) ResourceUtils
					.getDrawable(R.drawable.ad_carousel_tile_right_background);
			rightEdgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}

		setItem(item);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clears the pressed highlight once the long-press menu closes.
		pressed = false;
		invalidateFull();
	}

}
