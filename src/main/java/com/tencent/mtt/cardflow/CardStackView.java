/*
 * Shows the children of one owner card as a grid panel that opens from that card, drawing its own
 * card-shaped background, title, border and optional header buttons. reloadCards and setCardList
 * copy children from the SnapshotManager into grid items, sized one beyond the child count. Drops
 * and releases queue SwapRecords in actionList. compactItems reads that queue to repaint the
 * owner's preview, so it must run before stopItems clears it and hands it to a SaveThread.
 * startReveal arms a decelerating animation that each stepScroll call advances, and
 * releaseAllItems frees the resource bitmaps and caches used for drawing.
 */
package com.tencent.mtt.cardflow;

import MTT.ReadOpInfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardStackView extends ReorderableGrid implements ItemFilter {
	/**
	 * Height of the title bar. The constructor reserves it as the top margin, layoutChildren
	 * centres the buttons in it, and drawTopBorder places the border relative to it.
	 */
	private static final int titleHeight = ResourceUtils.getDimen(R.dimen.card_flow_title_height);
	private static final int cardMarginTop = ResourceUtils.getDimen(R.dimen.card_flow_card_margin_top);
	/**
	 * setTitle uses this as the pixel width the title is trimmed to, not as a text size.
	 */
	private static final int titleFontSize = ResourceUtils.getDimen(R.dimen.card_flow_title_max_width);
	/**
	 * drawTopBorder subtracts this from titleHeight, so the border overlaps the bottom of the
	 * title bar by this many pixels.
	 */
	private static final int shadowOffset = ResourceUtils.getDimen(R.dimen.card_flow_card_shadow_offset);
	/**
	 * Queue of pending SwapRecords built by releaseItem and onItemDropped. addSwapRecord drops
	 * duplicates, and stopItems hands a copy to a SaveThread before clearing it.
	 */
	private ArrayList actionList;
	/**
	 * Set when a move or release involves one of the first four slots, which compactItems draws
	 * into the owner's preview; stopItems resets it.
	 */
	private boolean firstRowChanged;
	private final DecelerateInterpolator interpolator;
	AppIconView ownerCard;
	private Bitmap edgeBitmap;
	private Bitmap sideBitmap;
	private Bitmap backgroundBitmap;
	private Bitmap overlayBitmap;
	private Bitmap foldBitmap;
	private Bitmap bottomBitmap;
	private Bitmap shadowBitmap;
	/**
	 * Card background rendered once by buildCacheBitmap; drawBackgroundLayer blits it instead of
	 * recomposing the resource bitmaps on every frame.
	 */
	private Bitmap cacheBitmap;
	/**
	 * Triangle image built by buildShadowBitmap and drawn by drawFooter with its bottom edge on
	 * the revealed edge.
	 */
	private Bitmap reflectionBitmap;
	/**
	 * True only while buildCacheBitmap runs drawBackgroundLayer, so that the layer is composed
	 * from resources instead of copied from the cache being built.
	 */
	private boolean drawingToCache;
	/**
	 * View-sized image of the tiled scroll background, fold shadows and title from
	 * rebuildSnapshot. While it is alive and fastDraw is off, those three layers are blitted from
	 * it.
	 */
	private Bitmap snapshotBitmap;
	private Bitmap iconBitmap;
	private int iconY;
	private Paint paint;
	private Rect srcRect;
	private RectF dstRect;
	/**
	 * Height of the card background above the panel, computed in loadBitmaps as background height
	 * minus fold height plus one. Card layers are drawn at y = -shadowHeight so they end at y 0.
	 */
	private int shadowHeight;
	/**
	 * Horizontal centre of the owner card in this panel's coordinates, set by relayoutCards.
	 * Changing it requires buildCacheBitmap and buildShadowBitmap to run again.
	 */
	private int centerX;
	private Path clipPath;
	private String title;
	private int titleY;
	private int titleWidth;
	private int titleTextHeight;
	private boolean reversed;
	/**
	 * Upper bound on the panel height. layoutChildren uses the smaller of this and the parent's
	 * content height.
	 */
	private int maxHeight;
	private int cardWidth;
	private int cardHeight;
	private int iconHeight;
	/**
	 * Height of the revealed part of the panel, kept between 0 and height by stepScroll. setSize
	 * resets it to the full height, and drawScrollBackground, drawBottomShadow and drawFooter
	 * anchor to it.
	 */
	private int offsetX;
	/**
	 * Current step and per-frame increment of the reveal animation. animDelta is 0 when no reveal
	 * is running, which makes stepScroll return false at once.
	 */
	private int animStep;
	private int animDelta;
	/**
	 * Full content offset set by setContentHeight. advanceXAnimation moves displayOffset between 0
	 * and this value.
	 */
	private int restOffset;
	private int displayOffset;
	private int animElapsed;
	/**
	 * Per-frame increment for advanceXAnimation, set by startReveal to restOffset / 25, so the
	 * offset animation lasts about 25 frames.
	 */
	private int animRate;
	/**
	 * Animated between 60 and 255 by advanceAlphaAnimation; callers read it through getTitleAlpha.
	 */
	private int titleAlpha;
	private int alphaRate;
	private int alphaElapsed;
	private int shadowAlpha;
	private int shadowRate;
	private int shadowElapsed;
	/**
	 * While the panel is not reversed and offsetX is below this, draw applies sideAlpha to the
	 * whole paint. startReveal can only raise it.
	 */
	private int shadowThreshold;
	private int sideAlpha;
	private int sideRate;
	private int sideElapsed;
	private TextButtonItem leftButton;
	private TextButtonItem rightButton;
	/**
	 * Handler tasks created once and reused. applyPendingMoves, reindexItems and setCardList
	 * remove or schedule these same instances, so repeated calls do not stack duplicate posts.
	 */
	private Runnable refreshRunnable;
	private Runnable postLayoutRunnable;
	private Runnable invalidateRunnable;
	private Runnable delayedRefreshRunnable;

	public CardStackView(PageHost host, ControlHost controlHost, AppIconView ownerCard) {
		super(host, controlHost);
		this.actionList = new ArrayList();
		this.firstRowChanged = false;
		this.interpolator = new DecelerateInterpolator(2.0F);
		this.ownerCard = null;
		this.edgeBitmap = null;
		this.sideBitmap = null;
		this.backgroundBitmap = null;
		this.overlayBitmap = null;
		this.foldBitmap = null;
		this.bottomBitmap = null;
		this.shadowBitmap = null;
		this.cacheBitmap = null;
		this.reflectionBitmap = null;
		this.drawingToCache = false;
		this.snapshotBitmap = null;
		this.iconBitmap = null;
		this.iconY = ResourceUtils.getDimen(R.dimen.card_flow_reveal_distance);
		this.paint = new Paint();
		this.srcRect = new Rect();
		this.dstRect = new RectF();
		this.shadowHeight = 0;
		this.centerX = 0;
		this.clipPath = new Path();
		this.title = null;
		this.titleY = ResourceUtils.getDimen(R.dimen.card_flow_title_y_offset);
		this.titleWidth = 0;
		this.titleTextHeight = 0;
		this.reversed = false;
		this.maxHeight = ResourceUtils.getDimen(R.dimen.card_flow_reveal_height);
		this.cardWidth = 0;
		this.cardHeight = 0;
		this.iconHeight = 0;
		this.offsetX = 0;
		this.animStep = 0;
		this.animDelta = 0;
		this.restOffset = 0;
		this.displayOffset = 0;
		this.animElapsed = 0;
		this.animRate = 0;
		this.titleAlpha = 255;
		this.alphaRate = 0;
		this.alphaElapsed = 0;
		this.shadowAlpha = 255;
		this.shadowRate = 0;
		this.shadowElapsed = 0;
		this.shadowThreshold = 30;
		this.sideAlpha = 255;
		this.sideRate = 0;
		this.sideElapsed = 0;
		this.leftButton = null;
		this.rightButton = null;
		this.refreshRunnable = new ClearRunnable(this);
		this.postLayoutRunnable = new SaveRunnable(this);
		this.invalidateRunnable = new RefreshRunnable(this);
		this.delayedRefreshRunnable = null;
		this.ownerCard = ownerCard;
		this.setMargins(0, titleHeight, 0, 0);
		// The header buttons exist only when the owner's index equals this constant. Otherwise
		// leftButton and rightButton stay null, and layoutChildren and accept skip them.
		if(ownerCard.getIndex() == 837840911) {
			this.createButtons(this);
		}

		this.paint.setColor(-6402034);
		this.paint.setAntiAlias(true);
		// The text size must be set before setTitle runs, because setTitle trims and measures the
		// title with this paint.
		this.paint.setTextSize((float)ResourceUtils.getDimen(R.dimen.card_flow_title_size));
		if(ownerCard != null && ownerCard.getItem() != null) {
			this.setTitle(ownerCard.getItem().getTitle());
		}

		// The panel starts hidden. draw paints nothing until it is made visible.
		this.setVisible(false);
		this.onSkinChanged(AppEngine.getInstance().getSettingsStore().getSkinIndex());
	}

	// Counts the frames the running reveal animation still has to go.
	int countAnimationSteps() {
		int steps = 0;
		// Replays the interpolation stepScroll uses, starting from the current animStep, without
		// changing any state. Example: height 500, animDelta -20, animStep 0 gives distance -500;
		// steps 0, -20, ..., -500 all land inside [0, 500], so the result is 26. It returns 0 when
		// height or animDelta is 0.
		if(this.height > 0 && this.animDelta != 0) {
			int distance = this.isReversed()?this.height:-this.height;
			int step = this.animStep;
			int delta = this.animDelta;
			if(Math.abs(step) <= Math.abs(distance)) {
				do {
					float progress = ((float)Math.abs(step)) / ((float)Math.abs(distance));
					int position = ((int)(this.interpolator.getInterpolation(progress) * ((float)distance)));
					// Without reversal the position runs from height down to 0, so the height is
					// added back to the negative interpolated value.
					if(!this.isReversed()) {
						position += this.height;
					}

					if(position >= 0 && position <= this.height) {
						++steps;
						step += delta;
						if(Math.abs(step) <= Math.abs(distance)) {
							continue;
						}
					}

					return steps;
				}
				while(true);
			}
		}

		return steps;
	}

	private void relayoutAll() {
		this.layoutChildren();
		// Lays out this grid first so the parent sees the new size, then the parent.
		// onLayoutChanged forwards the change to the parent host.
		if(this.parentHost != null) {
			this.parentHost.layoutChildren();
		}

		this.onLayoutChanged();
	}

	private void advanceXAnimation() {
		if(this.animRate != 0) {
			// Not reversed, displayOffset falls from restOffset to 0; reversed, it rises from 0 to
			// restOffset. Example: restOffset 100, animRate 4, after 10 calls animElapsed is 40;
			// the interpolation of 0.4 with factor 2 is 1-(0.6)^4 = 0.87, so the position is -87 +
			// 100 = 13. Once animElapsed passes the distance, the position stays at the end value.
			int distance = this.isReversed()?this.restOffset:-this.restOffset;
			int position = this.isReversed()?this.restOffset:0;
			this.animElapsed += this.animRate;
			if(Math.abs(this.animElapsed) <= Math.abs(distance)) {
				float progress = ((float)Math.abs(this.animElapsed)) / ((float)Math.abs(distance));
				position = ((int)(((float)distance) * this.interpolator.getInterpolation(progress)));
				if(!this.isReversed()) {
					position += this.restOffset;
				}
			}

			if(position < 0) {
				position = 0;
			}
			else if(position > this.restOffset) {
				position = this.restOffset;
			}

			this.displayOffset = position;
		}
	}

	private void advanceAlphaAnimation() {
		// titleAlpha moves from 60 to 255, or from 255 to 60 when reversed, over 195 units. With
		// alphaRate 7 that takes 28 calls. The shadow and side fades are advanced only from here,
		// so they stop when alphaRate is 0.
		if(this.alphaRate != 0) {
			int minAlpha = 60;
			int alpha = this.isReversed()?minAlpha:0xFF;
			this.alphaElapsed += this.alphaRate;
			if(this.alphaElapsed <= 195) {
				float progress = ((float)this.alphaElapsed) / 195;
				alpha = ((int)(this.interpolator.getInterpolation(progress) * 195));
				if(this.isReversed()) {
					alpha = 0xFF - alpha;
				}
				else {
					alpha += 60;
				}
			}

			if(alpha < 60) {
				alpha = minAlpha;
			}
			else if(alpha > 0xFF) {
				alpha = 0xFF;
			}

			this.titleAlpha = alpha;
			this.advanceShadowAnimation();
			this.advanceSideAnimation();
		}
	}

	private void advanceShadowAnimation() {
		// shadowAlpha goes from 0 to 255, or 255 to 0 when reversed, over 255 units. With
		// startReveal's rate of 10, the 26th call overshoots and leaves the end value.
		if(this.shadowRate != 0) {
			int alpha = this.isReversed()?0:0xFF;
			this.shadowElapsed += this.shadowRate;
			if(this.shadowElapsed <= 255) {
				float progress = ((float)this.shadowElapsed) / 255;
				alpha = ((int)(this.interpolator.getInterpolation(progress) * 255));
				if(this.isReversed()) {
					alpha = 0xFF - alpha;
				}
			}

			if(alpha < 0) {
				alpha = 0;
			}
			else if(alpha > 0xFF) {
				alpha = 0xFF;
			}

			this.shadowAlpha = alpha;
		}
	}

	private void advanceSideAnimation() {
		// Runs only while not reversed and with the revealed height at or below shadowThreshold,
		// so the side fade starts near the closed end of the reveal.
		if(this.isReversed() || this.offsetX > this.shadowThreshold) {
			return;
		}

		if(this.sideRate == 0) {
			// sideRate is fixed on first entry from the frames still left. For more than 10
			// frames, three are taken off so the fade finishes early. Example: 12 frames left
			// gives 9 and sideRate 255 / 9 = 28.
			int steps = this.countAnimationSteps();
			if(steps < 1) {
				return;
			}

			if(steps > 10) {
				steps -= 3;
			}

			this.sideRate = 0xFF / steps;
			this.sideElapsed = 0;
		}

		this.sideElapsed += this.sideRate;
		// Once sideElapsed passes 255, sideAlpha is no longer updated and keeps its last value.
		if(this.sideElapsed <= 0xFF) {
			float progress = ((float)this.sideElapsed) / 255;
			this.sideAlpha = 0xFF - ((int)(this.interpolator.getInterpolation(progress) * 255));
			this.sideAlpha = 0xFF - this.sideElapsed;
			if(this.sideAlpha < 0) {
				this.sideAlpha = 0;
			}
			else if(this.sideAlpha > 0xFF) {
				this.sideAlpha = 0xFF;
			}
		}
	}

	private void recycleStaleSnapshot() {
		Bitmap snapshot = this.snapshotBitmap;
		// Called from layoutChildren. A snapshot whose size no longer matches the view is recycled
		// and redrawn at the current size; a missing snapshot is left missing.
		if(snapshot != null && !snapshot.isRecycled() && (snapshot.getWidth() != this.getWidth() || snapshot.getHeight() != this.getHeight())) {
			this.snapshotBitmap = this.recycleBitmap(this.snapshotBitmap);
			this.rebuildSnapshot();
		}
	}

	/**
	 * Always returns null, so callers write field = recycleBitmap(field) to recycle and clear the
	 * reference in one step.
	 */
	private Bitmap recycleBitmap(Bitmap bitmap) {
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return null;
	}

	// The record is dropped when an equal one is already queued.
	private void addSwapRecord(SwapRecord record) {
		// Two records count as equal when both have action 1 and the same itemId, or when
		// record.accepts(existing) returns true. When actionList is null every record is dropped.
		if(this.actionList != null) {
			Iterator iterator = this.actionList.iterator();
			SwapRecord existing;
			do {
				if(!iterator.hasNext()) {
					this.actionList.add(record);
					return;
				}

				existing = (SwapRecord)iterator.next();
			}
			while((record.action != 1 || existing.action != 1 || record.itemId != existing.itemId) && !record.accepts(existing));
		}
	}

	private void createButtons(PageHost page) {
		this.leftButton = new TextButtonItem(page);
		String text = ResourceUtils.getString(R.string.card_flow_add_bookmark);
		this.leftButton.setDisplayText(text);
		this.leftButton.setFilter(((ItemFilter) this));
		this.addHiddenItem(this.leftButton);
		this.rightButton = new TextButtonItem(page);
		text = ResourceUtils.getString(R.string.card_flow_bookmark_list);
		this.rightButton.setDisplayText(text);
		this.rightButton.setFilter(((ItemFilter) this));
		this.addHiddenItem(this.rightButton);
	}

	/**
	 * Tells whether any queued record touches slots 0 to 3, the only slots compactItems draws into
	 * the owner preview. A null or empty list gives false.
	 */
	final boolean hasEdgeCards(ArrayList records) {
		if(records != null && records.size() >= 1) {
			int size = records.size();
			for(int i = 0; i < size; ++i) {
				SwapRecord record = (SwapRecord)records.get(i);
				if(record.fromIndex >= 0 && record.fromIndex < 4 || record.toIndex >= 0 && record.toIndex < 4) {
					return true;
				}
			}

			return false;
		}

		return false;
	}

	final void notifyCardsUpdated() {
		System.currentTimeMillis();
		ArrayList cards = this.getItems();
		if(cards != null && cards.size() >= 1) {
			StartPageView startPage = StartPageView.getInstance();
			for(int i = 0; i < cards.size(); ++i) {
				AppIconView card = (AppIconView)cards.get(i);
				if(card != null) {
					card.attach(startPage);
				}
			}
		}
	}

	private Bitmap buildShadowBitmap() {
		Bitmap shadow = this.reflectionBitmap;
		// Needs loadBitmaps to have set cardWidth, cardHeight and iconHeight first. The height
		// cardHeight - iconHeight + 1 equals shadowHeight when the fold bitmap is loaded.
		int width = this.cardWidth;
		int height = this.cardHeight - this.iconHeight + 1;
		// An existing live bitmap is cleared and reused, so the allocation happens only on first
		// use or after releaseAllItems.
		if(shadow != null && !shadow.isRecycled()) {
			shadow.eraseColor(0);
		}
		else {
			try {
				shadow = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		// Moves the skin image so it lines up with the page behind the card. The card's left edge
		// is removed and the current tab's horizontal scroll is added back. Example: centerX 240,
		// width 100, scroll 0 gives translateX -190.
		int translateX = -(this.centerX - width / 2) + ((android.view.View) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()).getScrollX();
		int translateY = this.shadowHeight - this.getTop();
		Canvas canvas = new Canvas(shadow);
		canvas.save();
		canvas.setDrawFilter(DRAW_FILTER);
		Path path = this.clipPath;
		path.reset();
		// Triangle with its apex at the top centre and its base along the bottom edge; everything
		// outside it stays transparent.
		path.moveTo(((float)(width / 2)), 0);
		path.lineTo(((float)width), ((float)height));
		path.lineTo(0, ((float)height));
		path.close();
		canvas.clipPath(path);
		canvas.drawColor(AppEngine.getInstance().getSkinManager().getTextColorValue());
		Bitmap skinBitmap = AppEngine.getInstance().getSkinManager().getCurrentBitmap();
		if(skinBitmap != null) {
			canvas.translate(((float)translateX), ((float)translateY));
			canvas.drawBitmap(skinBitmap, 0, 0, this.paint);
		}

		canvas.restore();
		this.reflectionBitmap = shadow;
		return this.reflectionBitmap;
	}

	private AppIconView addNewCard() {
		// Appends a card with no item, used as the empty slot after the last child.
		int position = this.getItemCount() - 1;
		AppIconView card = this.createItem();
		card.setLastItemIndex(position);
		card.setItemIndex(position);
		card.setItem(null, false, false);
		this.addItem(card);
		return card;
	}

	private void drawBackgroundLayer(Canvas canvas) {
		int width = this.cardWidth;
		int height = this.cardHeight;
		// The card rectangle is centred on centerX and starts shadowHeight above the panel's
		// origin.
		int left = this.centerX - width / 2;
		int top = -this.shadowHeight;
		// The cached image is used unless the cache is being built or is missing, in which case
		// the layer is composed from the resource bitmaps.
		if(!this.drawingToCache && this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
			canvas.save();
			canvas.clipRect(left, top, left + width, top + height);
			canvas.drawBitmap(this.cacheBitmap, ((float)left), ((float)top), this.paint);
			canvas.restore();
		}
		else {
			// Bitmaps loaded only for drawing into the cache are recycled again afterwards.
			boolean loadedEdge = false;
			boolean loadedSide = false;
			boolean loadedBackground = false;
			boolean loadedFold = false;
			if(this.drawingToCache) {
				if(this.edgeBitmap == null || this.edgeBitmap.isRecycled()) {
					this.edgeBitmap = ResourceUtils.getBitmap(R.drawable.card_background_edge);
					loadedEdge = true;
				}

				if(this.sideBitmap == null || this.sideBitmap.isRecycled()) {
					this.sideBitmap = ResourceUtils.getBitmap(R.drawable.card_background_side);
					loadedSide = true;
				}

				if(this.backgroundBitmap == null || this.backgroundBitmap.isRecycled()) {
					this.backgroundBitmap = ResourceUtils.getBitmap(R.drawable.card_background);
					loadedBackground = true;
				}

				if(this.foldBitmap == null || this.foldBitmap.isRecycled()) {
					this.foldBitmap = ResourceUtils.getBitmap(R.drawable.card_fold_icon);
					loadedFold = true;
				}
			}

			if(this.backgroundBitmap == null || this.backgroundBitmap.isRecycled()) {
				return;
			}

			Path path = this.clipPath;
			if(this.edgeBitmap != null && !this.edgeBitmap.isRecycled() && this.foldBitmap != null && !this.foldBitmap.isRecycled()) {
				Bitmap edge = this.edgeBitmap;
				// clipHeight equals shadowHeight. With top = -shadowHeight, the triangle's base
				// lands at y 0 and covers only the part of the card above the panel.
				int clipHeight = height - this.foldBitmap.getHeight() + 1;
				path.reset();
				path.moveTo(((float)this.centerX), ((float)top));
				path.lineTo(((float)(left + width)), ((float)(top + clipHeight)));
				path.lineTo(((float)left), ((float)(clipHeight + top)));
				path.close();
				canvas.save();
				canvas.clipPath(path);
				int tileWidth = edge.getWidth();
				int tileHeight = edge.getHeight();
				// Tiles are aligned to multiples of the tile width, so the pattern matches the
				// tiles drawScrollBackground lays from x 0. Division rounds toward zero, so for a
				// negative left an extra tile is needed: left -30, tileWidth 64 gives tileLeft 0,
				// and a second tile goes at -64.
				int tileLeft = left / tileWidth * tileWidth;
				int tileTop = -tileHeight;
				if(tileLeft > left) {
					canvas.drawBitmap(edge, tileLeft - tileWidth, tileTop, this.paint);
				}

				canvas.drawBitmap(edge, ((float)tileLeft), ((float)tileTop), this.paint);
				if(tileLeft + tileWidth < left + width) {
					canvas.drawBitmap(edge, ((float)(tileWidth + tileLeft)), ((float)tileTop), this.paint);
				}

				canvas.restore();
			}

			canvas.save();
			canvas.clipRect(left, top, width + left, height + top);
			canvas.drawBitmap(this.backgroundBitmap, ((float)left), ((float)top), this.paint);
			canvas.restore();
			if(this.sideBitmap != null && !this.sideBitmap.isRecycled()) {
				Bitmap side = this.sideBitmap;
				canvas.save();
				canvas.clipPath(path);
				// The top shadowHeight rows of the side image are stretched across the full view
				// width from top to 0, inside the same triangle.
				this.srcRect.set(0, 0, side.getWidth(), this.shadowHeight);
				this.dstRect.set(0, top, this.getWidth(), 0);
				canvas.drawBitmap(side, this.srcRect, this.dstRect, this.paint);
				// While enableAnim is set, the triangle is filled with a fixed colour over the
				// card.
				if(this.enableAnim) {
					canvas.drawColor(-1627389952);
				}

				canvas.restore();
			}

			// The recycled bitmaps stay in the fields; the next loadBitmaps reloads them because
			// it tests isRecycled.
			if(this.drawingToCache) {
				if(loadedEdge && this.edgeBitmap != null) {
					this.edgeBitmap.recycle();
				}

				if(loadedSide && this.sideBitmap != null) {
					this.sideBitmap.recycle();
				}

				if(loadedBackground && this.backgroundBitmap != null) {
					this.backgroundBitmap.recycle();
				}

				if(loadedFold && this.foldBitmap != null) {
					this.foldBitmap.recycle();
				}
			}
		}
	}

	void drawOwnerOverlay(Canvas canvas) {
		// The overlay is loaded lazily on first use and reloaded after it has been recycled.
		if(this.overlayBitmap == null || this.overlayBitmap.isRecycled()) {
			this.overlayBitmap = ResourceUtils.getBitmap(R.drawable.card_background_2);
		}

		int width = this.overlayBitmap.getWidth();
		int height = this.overlayBitmap.getHeight();
		int left = this.centerX - width / 2;
		int top = -this.shadowHeight;
		canvas.save();
		canvas.clipRect(left, top, left + width, top + height);
		canvas.drawBitmap(this.overlayBitmap, ((float)left), ((float)top), this.paint);
		canvas.restore();
	}

	void reloadCards(boolean force) {
		// An empty owner keeps its current cards untouched.
		if(this.ownerCard != null && (this.ownerCard.isEmpty())) {
			return;
		}

		System.currentTimeMillis();
		SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
		// Nothing happens until the SnapshotManager is ready. The force flag is passed to
		// setCardList as its reversed argument, which reaches each card's setItem.
		if(manager.isReady()) {
			// With a null owner the list is null, which leaves only the trailing empty slot.
			List cards = this.ownerCard != null ? manager.listChildren(this.ownerCard.getIndex()) : null;
			this.setCardList(cards, force);
			this.updateCardFlags();
			this.updateRefreshState();
			this.relayoutAll();
		}
	}

	private void drawScrollBackground(Canvas canvas) {
		// The snapshot is blitted when usable. The tiles are composed directly only in fastDraw or
		// when no snapshot exists.
		if(this.fastDraw || this.snapshotBitmap == null || this.snapshotBitmap.isRecycled()) {
			if(this.edgeBitmap != null) {
				if(!this.edgeBitmap.isRecycled()) {
					Bitmap tile = this.edgeBitmap;
					int tileWidth = tile.getWidth();
					int tileHeight = tile.getHeight();
					// In fastDraw the whole height is covered; otherwise only the revealed height.
					int areaHeight = this.fastDraw ? this.height : this.getOffsetX();
					// Row and column counts round up so partial tiles reach the edges. Example:
					// height 130 with 64-pixel tiles needs 3 rows.
					int rows = areaHeight / tileHeight;
					if(areaHeight % tileHeight != 0) {
						++rows;
					}

					int columns = this.getWidth() / tileWidth;
					if(this.getWidth() % tileWidth != 0) {
						++columns;
					}

					for(int row = 0; row < rows; ++row) {
						int y = row * tileHeight;
						for(int column = 0; column < columns; ++column) {
							canvas.drawBitmap(tile, ((float)(column * tileWidth)), ((float)y), this.paint);
						}
					}

					if(this.sideBitmap != null) {
						if(!this.sideBitmap.isRecycled()) {
							Bitmap side = this.sideBitmap;
							int sideHeight = side.getHeight();
							// The source is limited to the rows the destination needs. The
							// destination starts at -shadowHeight, so the side image continues the
							// part drawn above the panel by drawBackgroundLayer, and the clip cuts
							// it off at the panel's top and at the revealed height.
							if(this.shadowHeight + areaHeight < sideHeight) {
								this.srcRect.set(0, 0, side.getWidth(), this.shadowHeight + areaHeight);
							}
							else {
								this.srcRect.set(0, 0, side.getWidth(), sideHeight);
							}

							canvas.save();
							this.dstRect.set(0, 0, this.getWidth(), areaHeight);
							canvas.clipRect(this.dstRect);
							this.dstRect.set(0, -this.shadowHeight, this.getWidth(), areaHeight);
							canvas.drawBitmap(side, this.srcRect, this.dstRect, this.paint);
							canvas.restore();
						}
					}
				}
			}
		}
		else {
			canvas.drawBitmap(this.snapshotBitmap, 0, 0, this.paint);
		}
	}

	private void drawCardIcon(Canvas canvas) {
		// Full-screen mode on this panel or its parent suppresses the add-new icon.
		if(this.isFullScreen() || (this.parentHost.isFullScreen())) {
			return;
		}

		ArrayList cards = this.getItems();
		AppIconView firstCard = cards == null || cards.size() <= 0 ? null : ((AppIconView)cards.get(0));
		// The add-new icon is drawn only when the first slot holds no item, and it is clipped to
		// the grid's content area.
		if(firstCard != null && firstCard.getItem() == null) {
			if(this.iconBitmap == null) {
				this.iconBitmap = ResourceUtils.getBitmap(R.drawable.card_add_new_icon);
			}

			if(this.iconBitmap == null) {
				return;
			}

			if(this.iconBitmap.isRecycled()) {
				return;
			}

			Bitmap icon = this.iconBitmap;
			int x = firstCard.getPosX() + this.gap;
			int y = firstCard.getPosY() + this.iconY - this.getPageCount();
			canvas.save();
			canvas.clipRect(this.marginLeft, this.paddingTop, this.width - this.marginRight, this.height - 1);
			canvas.drawBitmap(icon, x, y, this.paint);
			canvas.restore();
		}
	}

	private void updateCardStates(boolean visibleOnly) {
		System.currentTimeMillis();
		ArrayList cards = this.getItems();
		if(cards != null && cards.size() >= 1) {
			int i = 0;
			while(i < cards.size()) {
				// With visibleOnly set, off-screen cards keep their current icons.
				if(!visibleOnly || (this.isItemVisible(i))) {
					AppIconView card = (AppIconView)cards.get(i);
					if(card != null) {
						card.reloadIcon();
					}
				}

				++i;
			}
		}
	}

	// Keeps one empty slot after the cards.
	private void ensureCardCount(int count) {
		ArrayList items = this.getItems();
		if(items == null) {
			ArrayList newItems = new ArrayList();
			for(int i = 0; i < count; ++i) {
				newItems.add(this.createItem());
			}

			newItems.add(this.createItem());
			this.setItems(newItems);
		}
		else {
			int size = items.size();
			// Trimming removes from the end, calling onRemoved and recycleBitmap on each removed
			// item. Example: count 3 with 6 items removes indices 5 and 4, leaving 4; count 3 with
			// 2 items appends 2 new items.
			if(size != count + 1) {
				if(size >= count + 1) {
					for(--size; size >= count + 1; --size) {
						AppIconView icon = takeItem(items, size);
						icon.onRemoved();
						icon.recycleBitmap();
					}

					return;
				}

				while(size < count + 1) {
					items.add(this.createItem());
					++size;
				}

				return;
			}

		}
	}

	private void drawFoldShadows(Canvas canvas) {
		// Drawn only on the same path where drawScrollBackground composes tiles, so the snapshot
		// already contains these shadows otherwise.
		if(this.foldBitmap != null && !this.foldBitmap.isRecycled() && (this.fastDraw || this.snapshotBitmap == null || this.snapshotBitmap.isRecycled())) {
			Bitmap fold = this.foldBitmap;
			int tileWidth = fold.getWidth();
			int tileHeight = fold.getHeight();
			int width = this.cardWidth;
			int cardLeft = this.centerX - width / 2;
			int cardRight = cardLeft + width;
			int count = this.getWidth() / tileWidth;
			if(this.getWidth() % tileWidth != 0) {
				++count;
			}

			Rect clip = this.srcRect;
			int alpha = this.paint.getAlpha();
			// When not reversed, the fold row fades out as shadowAlpha, returned by isBookmarked,
			// rises toward 255.
			if(!this.isReversed()) {
				this.paint.setAlpha(0xFF - this.isBookmarked());
			}

			// Tiles are clipped so that the part under the card stays clear.
			for(int i = 0; i < count; ++i) {
				int tileLeft = i * tileWidth;
				int tileRight = tileLeft + tileWidth;
				// A tile lying fully inside the card span is skipped; a tile crossing one card
				// edge is clipped to its outside part. Example: tiles 50 wide, card 120 to 220:
				// tile 100-150 keeps 100-120, tile 150-200 is skipped, and tile 200-250 keeps
				// 220-250.
				if(tileLeft >= cardLeft && tileLeft <= cardRight) {
					if(tileRight >= cardLeft && tileRight <= cardRight) {
						continue;
					}

					clip.set(cardRight, -1, tileLeft + tileWidth, tileHeight - 1);
				}
				else if(tileRight >= cardLeft && tileRight <= cardRight) {
					if(tileLeft >= cardLeft && tileLeft <= cardRight) {
						continue;
					}

					clip.set(tileLeft, -1, cardLeft, tileHeight - 1);
				}
				else {
					clip.set(tileLeft, -1, tileLeft + tileWidth, tileHeight - 1);
				}

				canvas.save();
				canvas.clipRect(clip);
				canvas.drawBitmap(fold, ((float)tileLeft), -1, this.paint);
				canvas.restore();
			}

			// The paint's alpha is restored because the same paint is shared by every drawing
			// step.
			this.paint.setAlpha(alpha);
		}
	}

	private boolean startFling() {
		// draw uses this to show the add-new icon only when the grid holds exactly one item.
		return this.getItemCount() == 1;
	}

	// Draws the border as left cap, stretched middle and right cap.
	private void drawTopBorder(Canvas canvas) {
		if(this.bottomBitmap == null) {
			return;
		}

		Bitmap border = this.bottomBitmap;
		int width = this.getWidth();
		int tileWidth = border.getWidth();
		int tileHeight = border.getHeight();
		int count = width / tileWidth;
		if(this.getWidth() % tileWidth != 0) {
			++count;
		}

		int top = titleHeight - shadowOffset;
		// The left and right caps are kept at their own width, and a 2-pixel middle strip is
		// stretched between them. Example: a 20-pixel image gives 9-pixel caps, and columns 9 to
		// 11 are stretched over the width minus 18.
		int capWidth = (tileWidth - 2) / 2;
		canvas.save();
		canvas.clipRect(0, top, width, top + tileHeight);
		this.srcRect.set(0, 0, capWidth, tileHeight);
		this.dstRect.set(0, top, capWidth, tileHeight + top);
		canvas.drawBitmap(border, this.srcRect, this.dstRect, this.paint);
		this.srcRect.set(capWidth, 0, capWidth + 2, tileHeight);
		this.dstRect.set(capWidth, top, width - capWidth, tileHeight + top);
		canvas.drawBitmap(border, this.srcRect, this.dstRect, this.paint);
		this.srcRect.set(tileWidth - capWidth, 0, tileWidth, tileHeight);
		this.dstRect.set(width - capWidth, top, width, tileHeight + top);
		canvas.drawBitmap(border, this.srcRect, this.dstRect, this.paint);
		canvas.restore();
	}

	private void drawBottomShadow(Canvas canvas) {
		int i = 0;
		if(this.shadowBitmap == null) {
			return;
		}

		// The bottom shadow is drawn only while reversed, as a tiled row ending one pixel above
		// the revealed edge.
		if(!this.reversed) {
			return;
		}

		Bitmap shadow = this.shadowBitmap;
		int tileWidth = shadow.getWidth();
		int tileHeight = shadow.getHeight();
		int count = this.getWidth() / tileWidth;
		int tiles = this.getWidth() % tileWidth != 0 ? count + 1 : count;
		int top = this.getOffsetX() - tileHeight - 1;
		int alpha = this.paint.getAlpha();
		if(!this.isReversed()) {
			this.paint.setAlpha(this.sideAlpha);
		}

		canvas.save();
		canvas.clipRect(0, top, this.getWidth(), tileHeight + top);
		while(i < tiles) {
			canvas.drawBitmap(shadow, i * tileWidth, top, this.paint);
			++i;
		}

		this.paint.setAlpha(alpha);
		canvas.restore();
	}

	private void drawFooter(Canvas canvas) {
		if(this.reflectionBitmap != null && (!this.reflectionBitmap.isRecycled())) {
			Bitmap reflection = this.reflectionBitmap;
			int width = reflection.getWidth();
			int height = reflection.getHeight();
			int left = this.centerX - width / 2;
			// The reflection's bottom edge sits on the revealed edge, centred on the card, and is
			// drawn at full alpha regardless of any fade in progress.
			int top = this.getOffsetX() - height;
			int alpha = this.paint.getAlpha();
			this.paint.setAlpha(0xFF);
			canvas.save();
			canvas.clipRect(left, top, left + width, top + height);
			canvas.drawBitmap(reflection, ((float)left), ((float)top), this.paint);
			canvas.restore();
			this.paint.setAlpha(alpha);
		}
	}

	private void drawTitle(Canvas canvas) {
		// Outside fastDraw, a usable snapshot already contains the title, so drawing it again is
		// skipped.
		if(this.title == null || !this.fastDraw && this.snapshotBitmap != null && !this.snapshotBitmap.isRecycled()) {
			return;
		}

		int top = (titleHeight - this.titleTextHeight) / 2;
		// A small shadow is added for the title only and cleared afterwards, so it does not spill
		// into later drawing with the shared paint.
		this.paint.setShadowLayer(0.5f, 0, 0.5f, -1);
		CanvasUtils.drawTextBaseline(canvas, this.paint, this.titleY, top, this.title);
		this.paint.clearShadowLayer();
	}

	public void stopItems() {
		// The queue is copied and cleared before the save thread starts, so records added while
		// saving go to the empty list and are not lost or written twice.
		final ArrayList list = ((ArrayList) this.actionList.clone());
		this.actionList.clear();
		if(list != null) {
			new SaveThread(this, list).start();
		}

		if(this.firstRowChanged) {
			this.firstRowChanged = false;
		}
	}

	// Draws the first four cards into the owner's 2x2 preview icon.
	public void compactItems() {
		if(this.ownerCard == null) {
			return;
		}

		// Does nothing unless a queued record touches one of the first four slots.
		if(!this.hasEdgeCards(this.actionList)) {
			return;
		}

		Bitmap preview = ResourceUtils.getBitmap(R.drawable.action_swap_icon_bg);
		if(preview != null) {
			try {
				// A mutable copy is drawn on, leaving the resource bitmap unchanged. On
				// out-of-memory the preview is dropped.
				preview = preview.copy(Bitmap.Config.ARGB_8888, true);
			}
			catch(OutOfMemoryError e) {
				e.printStackTrace();
				preview = null;
			}
		}

		if(preview == null) {
			return;
		}

		ArrayList cards = this.getItems();
		if(cards != null && cards.size() > 0) {
			Rect src = new Rect();
			RectF dst = new RectF();
			Paint iconPaint = new Paint();
			iconPaint.setAntiAlias(true);
			Canvas canvas = new Canvas(preview);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 2));
			int width = preview.getWidth();
			int height = preview.getHeight();
			int padding = ResourceUtils.getDimen(R.dimen.card_flow_card_max_size);
			int spacing = ResourceUtils.getDimen(R.dimen.card_flow_card_gap);
			// Two cells per row and column, with padding on each side and three gaps. Example: a
			// 100-pixel image, padding 10 and gap 5 gives cells of 32; the left column starts at x
			// 16, the right at 53, the top row at y 15 and the bottom at 52.
			int cellWidth = (width - padding * 2 - spacing * 3) / 2;
			int cellHeight = (height - padding * 2 - spacing * 3) / 2;
			int size = cards.size();
			for(int i = 0; i < size && i < 4; ++i) {
				AppIconView card = (AppIconView)cards.get(i);
				// Empty or badged cards leave their cell showing the background; a card without a
				// main bitmap shows the add icon instead.
				if(!card.isEmpty() && !card.hasBadge()) {
					Bitmap icon = card.getMainBitmap();
					if(icon == null) {
						icon = ResourceUtils.getBitmap(R.drawable.action_swap_add_icon);
					}

					if(icon != null && !icon.isRecycled()) {
						int left = i != 0 && i != 2 ? spacing * 2 + padding + cellWidth + 1 : padding + spacing + 1;
						int top = i != 0 && i != 1 ? spacing * 2 + padding + cellHeight : padding + spacing;
						src.set(0, 0, icon.getWidth(), icon.getHeight());
						dst.set(((float)left), ((float)top), ((float)(left + cellWidth)), ((float)(top + cellHeight)));
						canvas.drawBitmap(icon, src, dst, iconPaint);
					}
				}
			}
		}

		// The preview is handed over even when no cards exist, in which case it is the plain
		// background copy.
		this.ownerCard.setBitmapAnimated(preview, true);
	}

	public void cancelTouchPlaceholder() {
		// Order matters: loadBitmaps sets the card size, fold height and shadowHeight that the
		// cache and reflection builders read, and rebuildSnapshot recycles the edge, side and fold
		// bitmaps afterwards. startDrag then reloads the icons of visible cards.
		this.loadBitmaps();
		this.buildCacheBitmap();
		this.buildShadowBitmap();
		this.rebuildSnapshot();
		this.startDrag();
	}

	protected Bitmap buildCacheBitmap() {
		// The card size is taken from the background bitmap. If it cannot be loaded, no cache is
		// built and the previous cacheBitmap is kept.
		if(this.backgroundBitmap == null || (this.backgroundBitmap.isRecycled())) {
			this.backgroundBitmap = ResourceUtils.getBitmap(R.drawable.card_background);
			if(this.backgroundBitmap != null) {
				this.cardWidth = this.backgroundBitmap.getWidth();
				this.cardHeight = this.backgroundBitmap.getHeight();
			}
			else {
				return null;
			}
		}

		Bitmap background = this.backgroundBitmap;
		Bitmap cache = this.cacheBitmap;
		int width = background.getWidth();
		int height = background.getHeight();
		if(cache != null && !cache.isRecycled()) {
			cache.eraseColor(0);
		}
		else {
			try {
				cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		// Shifts the drawing so the card rectangle at (centerX - width/2, -shadowHeight) lands at
		// (0, 0) in the cache. Example: centerX 240, width 100 gives a translation of -190 and
		// shadowHeight.
		int translateX = -(this.centerX - width / 2);
		int translateY = this.shadowHeight;
		Canvas canvas = new Canvas(cache);
		canvas.save();
		canvas.setDrawFilter(DRAW_FILTER);
		canvas.translate(((float)translateX), ((float)translateY));
		// The flag brackets the call so drawBackgroundLayer composes from resources instead of
		// blitting the cache being filled.
		this.drawingToCache = true;
		this.drawBackgroundLayer(canvas);
		this.drawingToCache = false;
		canvas.restore();
		this.cacheBitmap = cache;
		return this.cacheBitmap;
	}

	public Bitmap layoutItems(boolean showAll) {
		System.currentTimeMillis();
		int width = this.getWidth();
		int height = this.getHeight();
		Bitmap bitmap = this.background;
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.eraseColor(0);
		}
		else {
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		if(bitmap != null) {
			// In full screen, item selection is turned off while rendering so the stored image
			// carries no selection state, then turned back on.
			boolean fullScreen = this.isFullScreen();
			if(fullScreen) {
				this.disableItemSelection();
				this.refreshItems();
			}

			this.loadBitmaps();
			this.showAll = showAll;
			// The whole view is rendered through draw with fastDraw set, which leaves out the card
			// layer, bottom shadow and footer. The non-fast draw path later blits this image and
			// paints those layers on top.
			this.fastDraw = true;
			this.draw(new Canvas(bitmap));
			this.fastDraw = false;
			// showAll is restored to true whatever value was passed in.
			this.showAll = true;
			if(fullScreen) {
				this.enableItemSelection();
				if(this.scrollable) {
					this.refreshItems();
				}
			}
		}

		this.background = bitmap;
		return this.background;
	}

	public AppIconView getOwnerCard() {
		return this.ownerCard;
	}

	public AppIconView findCardById(int id) {
		// Ids below 1 are rejected without a search. Otherwise the first card in list order with
		// that index wins.
		if(id < 1) {
			return null;
		}

		ArrayList cards = this.getItems();
		if(cards != null) {
			Iterator iterator = cards.iterator();
			do {
				if(!iterator.hasNext()) {
					break;
				}

				AppIconView card = (AppIconView)iterator.next();
				if(card.getIndex() == id) {
					return card;
				}
			}
			while(true);
		}

		return null;
	}

	public AppIconView findCardByKey(String key) {
		if((TextUtils2.isBlank(key))) {
			return null;
		}

		ArrayList cards = this.getItems();
		if(cards != null) {
			Iterator iterator = cards.iterator();
			do {
				if(!iterator.hasNext()) {
					break;
				}

				AppIconView card = (AppIconView)iterator.next();
				// Cards without an item are skipped, because a null url never equals the key.
				String url = card.getItem() != null ? card.getItem().getUrl() : null;
				if(!key.equals(url)) {
					continue;
				}

				return card;
			}
			while(true);
		}

		return null;
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		int width = this.getWidth();
		int buttonWidth = ResourceUtils.getDimen(R.dimen.button_frame_width);
		int buttonHeight = ResourceUtils.getDimen(R.dimen.button_frame_height);
		int buttonPadding = ResourceUtils.getDimen(R.dimen.button_frame_v_padding);
		// Both buttons are centred vertically in the title bar and packed against the right edge.
		// Example: width 480, button width 100, padding 10 puts the right button at x 370 and the
		// left one at 260.
		int top = (titleHeight - buttonHeight) / 2;
		int left = width - buttonPadding - buttonWidth;
		if(this.rightButton != null) {
			this.rightButton.setPosition(left, top);
			this.rightButton.setSize(buttonWidth, buttonHeight);
			left -= buttonPadding + buttonWidth;
		}

		if(this.leftButton != null) {
			this.leftButton.setPosition(left, top);
			this.leftButton.setSize(buttonWidth, buttonHeight);
		}

		// The panel height is capped by the parent's content height and maxHeight. setSize also
		// resets offsetX to the new height.
		this.setSize(this.width, Math.min(this.parentHost.getContentHeight(), this.maxHeight));
		this.recycleStaleSnapshot();
	}

	protected void addTabData(IconItem item) {
		// Only an item not yet shown, whose position equals the owner's index, is added.
		if(this.ownerCard != null && (this.findCardById(item.getUuid()) == null) && item.position == this.ownerCard.getIndex()) {
			ArrayList cards = this.getItems();
			if(cards != null && cards.size() > 0) {
				((AppIconView)cards.get(cards.size() - 1)).setItem(item, true, true);
			}
			else {
				this.addNewCard().setItem(item, true, true);
			}

			this.addNewCard();
			if(this.parentHost instanceof StartPageView) {
				((StartPageView)this.parentHost).layoutChildren();
			}

			this.relayoutAll();
		}
	}

	public void setOwnerCard(AppIconView card) {
		this.ownerCard = card;
	}

	@Override
	protected void onItemMoved(AppIconView card, int index, int index1) {
		super.onItemMoved(card, index, index1);
		// Only a real move of a non-empty card with an item and a set index is persisted. The
		// first-row flag is set when either end of the move lies in slots 0 to 3.
		if(index != index1 && card != null) {
			if(card.getIndex() != -1) {
				if(card.getItem() != null) {
					if(!card.isEmpty()) {
						AppEngine.getInstance().getSnapshotManager().updateOrderIndex(card.getItem(), index1);
						if(index >= 4) {
							if(index1 >= 4) {
								return;
							}
						}

						this.firstRowChanged = true;
					}
				}
			}
		}
	}

	public void setTitle(String title) {
		// The title is trimmed to a fixed pixel width with the shared paint, then measured and its
		// font height stored for vertical centring in drawTitle.
		this.title = TextUtils2.trimToWidth(title, this.paint, titleFontSize);
		int textSize = ResourceUtils.getDimen(R.dimen.card_flow_title_size);
		this.titleWidth = TextUtils2.measureLength(this.title, textSize);
		this.titleTextHeight = CanvasUtils.getFontHeight(this.paint, textSize);
	}

	public void setCardList(List card, boolean reversed) {
		if(this.isDragging()) {
			// A drag in progress is cancelled through the parent before the slots are replaced
			// under it.
			if(this.parentHost instanceof CardFlowView) {
				((CardFlowView)this.parentHost).cancelGestures();
			}
		}

		if(card == null) {
			// A null list still leaves one empty slot.
			this.ensureCardCount(0);
			return;
		}
		else {
			this.getItems();
			int size = (card).size();
			this.ensureCardCount(size);
			ArrayList items = this.getItems();
			if(items != null) {
				SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
				boolean transaction = false;
				boolean transactionChecked = false;
				for(int index = 0; index < size; ++index) {
					IconItem item = (IconItem) card.get(index);
					int position = item.getPosition();
					// A child whose stored position differs from its list index is rewritten to
					// that index. A single transaction is opened lazily on the first mismatch and
					// closed after the loop. Example: children stored at positions 0 and 3 are
					// rewritten so the second one gets position 1.
					if(position != index) {
						if(!transactionChecked) {
							transaction = manager.beginTransaction();
							transactionChecked = true;
						}

						manager.updateOrderIndex(item, index);
						position = index;
					}

					AppIconView icon = (AppIconView)items.get(position);
					IconItem oldItem = icon.getItem();
					icon.setClickable(true);
					// The card is reassigned unless it already shows the same item, except when
					// the old item has no bitmap and the new one has, in which case the new item
					// replaces it.
					if(oldItem != null && oldItem.isSameItem(item)) {
						if(oldItem.getBitmap() != null || item.getBitmap() == null) {
							continue;
						}
					}

					icon.setItem(item, reversed, false);
					icon.setItemIndex(position);
					icon.setLastItemIndex(position);
				}

				if(transaction) {
					manager.endTransaction();
				}

				if(this.parentHost instanceof StartPageView) {
					((StartPageView)this.parentHost).layoutChildren();
				}

				// A save task is scheduled two seconds after every successful refresh.
				EngineManager.getInstance().getRoutineDaemon().postTaskDelayed(this.postLayoutRunnable, 2000L);
			}

			return;
		}
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
		// Reversing loads the bitmaps that the reversed drawing needs. A redraw is requested only
		// when scrolling is disabled.
		if(reversed) {
			this.loadBitmaps();
		}

		if(!this.isScrollEnabled()) {
			this.requestRedraw();
		}
	}

	public boolean isReversed() {
		return this.reversed;
	}

	@Override
	public boolean accept(AppIconView v) {
		ReadOpInfo info;
		boolean handled = true;
		// Returns true only for the two header buttons. The left one opens a page and records a
		// statistic; the right one only records a statistic. Any other item returns false.
		if(this.leftButton == v) {
			AppEngine.getInstance().getPageManager().createPageWithBundle(150, null);
			info = new ReadOpInfo();
			info.setOp(35);
			EngineManager.getInstance().getStatCollector().recordReadOp(info);
		}
		else if(this.rightButton == v) {
			info = new ReadOpInfo();
			info.setOp(36);
			EngineManager.getInstance().getStatCollector().recordReadOp(info);
		}
		else {
			handled = false;
		}

		return handled;
	}

	public int getShadowHeight() {
		return this.shadowHeight;
	}

	public int getRevealBottom() {
		// Panel top plus revealed height, the y of the revealed edge in the parent's coordinates.
		return this.getTop() + this.offsetX;
	}

	protected Bitmap rebuildSnapshot() {
		int width = this.getWidth();
		int height = this.getHeight();
		Bitmap snapshot = this.snapshotBitmap;
		// The snapshot is sized to the view, and an existing live bitmap is cleared and reused
		// instead of reallocated.
		if(snapshot != null && !snapshot.isRecycled()) {
			snapshot.eraseColor(0);
		}
		else {
			try {
				snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		if(snapshot != null) {
			this.loadBitmaps();
			// fastDraw makes drawScrollBackground cover the full height and lets drawTitle and
			// drawFoldShadows draw, even though a snapshot may exist.
			this.fastDraw = true;
			Canvas canvas = new Canvas(snapshot);
			this.drawScrollBackground(canvas);
			this.drawFoldShadows(canvas);
			this.drawTitle(canvas);
			this.fastDraw = false;
			// The tile bitmaps are freed once they are baked into the snapshot. loadBitmaps
			// reloads them before any later composing.
			this.edgeBitmap = this.recycleBitmap(this.edgeBitmap);
			this.sideBitmap = this.recycleBitmap(this.sideBitmap);
			this.foldBitmap = this.recycleBitmap(this.foldBitmap);
		}

		this.snapshotBitmap = snapshot;
		return this.snapshotBitmap;
	}

	@Override
	protected AppIconView createItem() {
		// Every grid slot is a BadgeItem with this grid's item size and gap.
		BadgeItem item = new BadgeItem(this);
		item.setSize(this.itemWidth, this.itemHeight);
		item.setMargins(this.gap, this.gap);
		return item;
	}

	public AppIconView getCardAt(int index) {
		if(index < 0) {
			return null;
		}

		ArrayList items = this.getItems();
		if(items != null && (index < items.size())) {
			return ((AppIconView)items.get(index));
		}

		return null;
	}

	public AppIconView findCardByUrl(String url) {
		if((TextUtils2.isBlank(url))) {
			return null;
		}

		ArrayList cards = this.getItems();
		if(cards != null) {
			if(cards.size() >= 1) {
				Iterator iterator = cards.iterator();
				do {
					if(!iterator.hasNext()) {
						break;
					}

					AppIconView card = (AppIconView)iterator.next();
					IconItem item = card.getItem();
					// Only items of type 1 match, compared by url; findCardByName applies the same
					// type rule to the package name.
					if(item == null || (item.getType() != 1) || !url.equals(item.getUrl())) {
						continue;
					}

					return card;
				}
				while(true);

				return null;
			}
		}

		return null;
	}

	@Override
	protected void releaseItem(AppIconView card) {
		if(card == null) {
			return;
		}

		// Releasing a card that is or was in slots 0 to 3 marks the first row as changed. An empty
		// card also queues an action-1 record with its slot.
		if(card.getItemIndex() < 4 || card.getLastItemIndex() < 4) {
			this.firstRowChanged = true;
		}

		if(card.isEmpty()) {
			int itemId = card.getIndex();
			SwapRecord record = new SwapRecord();
			record.action = 1;
			record.itemId = itemId;
			record.fromIndex = card.getItemIndex();
			this.addSwapRecord(record);
		}

		super.releaseItem(card);
	}

	public void setDesktopMode(boolean desktopMode) {
		ArrayList items = this.getItems();
		if(items == null) {
			return;
		}

		if(items.size() >= 1) {
			int i = 0;
			while(i < items.size()) {
				// In desktop mode every card's bitmap is freed; otherwise only cards not currently
				// visible lose theirs.
				if(desktopMode || !this.isItemVisible(i)) {
					AppIconView card = (AppIconView)items.get(i);
					if(card != null) {
						card.recycleBitmap();
					}
				}

				++i;
			}
		}
	}

	public boolean stepScroll() {
		if(this.animDelta == 0) {
			return false;
		}

		// The offset and alpha animations advance first, then offsetX follows the interpolated
		// path. Example: height 500, animDelta -20: the first call gives progress 0.04,
		// interpolation 1-(0.96)^4 = 0.15, so offsetX is -75 + 500 = 425.
		this.advanceXAnimation();
		this.advanceAlphaAnimation();
		boolean running = true;
		int distance = this.isReversed() ? this.height : -this.height;
		this.animStep += this.animDelta;
		// Returns false once the step passes the distance or offsetX is clamped to 0 or height,
		// which the caller takes as the end of the reveal.
		if(Math.abs(this.animStep) <= Math.abs(distance)) {
			float progress = ((float)Math.abs(this.animStep)) / ((float)Math.abs(distance));
			this.offsetX = ((int)(this.interpolator.getInterpolation(progress) * ((float)distance)));
			if(!this.isReversed()) {
				this.offsetX += this.height;
			}

			if(this.offsetX < 0) {
				this.offsetX = 0;
				running = false;
			}
			else if(this.offsetX > this.height) {
				this.offsetX = this.height;
				running = false;
			}

			return running;
		}

		return false;
	}

	public int getOffsetX() {
		return this.offsetX;
	}

	public AppIconView findCardByName(String packageName) {
		if(TextUtils2.isBlank(packageName)) {
			return null;
		}

		ArrayList cards = this.getItems();
		if(cards == null) {
			return null;
		}

		if(cards.size() >= 1) {
			Iterator iterator = cards.iterator();
			while(iterator.hasNext()) {
				AppIconView card = (AppIconView) iterator.next();
				IconItem iconItem = card.getItem();
				if(iconItem == null || iconItem.getType() != 1 || !packageName.equals(iconItem.getPackageName())) {
					continue;
				}

				return card;
			}
		}

		return null;
	}

	public void setContentHeight(int height) {
		// Sets the rest value and the current value together, so no offset animation is pending.
		this.restOffset = height;
		this.displayOffset = height;
	}

	@Override
	protected void onItemDropped(int index, int index1) {
		super.onItemDropped(index, index1);
		// Drops that do not move, or that have an unknown end, queue nothing.
		if(index == index1) {
			return;
		}
		else if(index == -1) {
			return;
		}
		else if(index1 == -1) {
			return;
		}
		else {
			AppIconView card = this.getCardAt(index);
			if(card == null) {
				return;
			}

			SwapRecord lastRecord = null;
			int size = this.actionList.size();
			if(size > 0) {
				lastRecord = ((SwapRecord)this.actionList.get(size - 1));
			}

			if(card.isEmpty()) {
				int itemId = card.getIndex();
				SwapRecord newRecord = new SwapRecord();
				newRecord.action = 1;
				newRecord.itemId = itemId;
				newRecord.fromIndex = index;
				this.addSwapRecord(newRecord);
			}
			else {
				AppIconView card1 = this.getCardAt(index1);
				if(card1 == null) {
					return;
				}

				// Moves toward a higher slot use type 6 and moves toward a lower slot use type 5.
				// Consecutive drops of the same card update the last record in place and keep its
				// first fromIndex: card 7 moved from 2 to 5, then from 5 to 1, leaves one type-5
				// record from 2 to 1.
				int type = index < index1 ? 6 : 5;
				int itemId = card.getIndex();
				int targetId = card1.getIndex();
				if(lastRecord == null || (lastRecord.itemId != itemId)) {
					SwapRecord rec = new SwapRecord();
					rec.action = type;
					rec.itemId = itemId;
					rec.targetId = targetId;
					rec.fromIndex = index;
					rec.toIndex = index1;
					this.addSwapRecord(rec);
				}
				else {
					lastRecord.action = type;
					lastRecord.targetId = targetId;
					lastRecord.toIndex = index1;
				}
			}

			return;
		}
	}

	public void draw(Canvas canvas) {
		if(this.isVisible()) {
			canvas.setDrawFilter(DRAW_FILTER);
			int alpha = this.paint.getAlpha();
			// During the closing part of a non-reversed reveal, the whole panel fades with
			// sideAlpha through the shared paint.
			if(!this.reversed && this.offsetX < this.shadowThreshold) {
				this.paint.setAlpha(this.sideAlpha);
			}

			// Without a stored background image, or while rendering one in fastDraw, every layer
			// is drawn. The card layer, bottom shadow and footer are skipped in fastDraw, so they
			// stay live over the stored image.
			if(this.fastDraw || this.background == null || (this.background.isRecycled())) {
				this.drawScrollBackground(canvas);
				this.drawTitle(canvas);
				this.drawTopBorder(canvas);
				this.drawFoldShadows(canvas);
				if(!this.fastDraw) {
					// A device check chooses between the card layer and drawOverlay.
					if(!DeviceInfo.isM040) {
						this.drawBackgroundLayer(canvas);
					}
					else {
						this.drawOverlay(canvas);
					}

					this.drawBottomShadow(canvas);
					if(!this.reversed) {
						this.drawFooter(canvas);
					}
				}

				if(this.startFling()) {
					this.drawCardIcon(canvas);
				}

				this.drawHiddenItems(canvas);
				// While enableAnim is set, the revealed area is filled with a fixed colour before
				// the items are drawn.
				if(this.enableAnim) {
					canvas.save();
					canvas.clipRect(0, 0, this.width, this.getOffsetX());
					canvas.drawColor(-1627389952);
					canvas.restore();
				}

				super.draw(canvas, null);
				this.paint.setAlpha(alpha);
			}
			else {
				// The stored image from layoutItems already holds the tiles, title, border, folds
				// and items; only the layers that change during the reveal are drawn over it.
				canvas.drawBitmap(this.background, 0, 0, this.paint);
				if(!DeviceInfo.isM040) {
					this.drawBackgroundLayer(canvas);
				}
				else {
					this.drawOverlay(canvas);
				}

				this.drawBottomShadow(canvas);
				if(!this.reversed) {
					this.drawFooter(canvas);
				}

				if(this.startFling()) {
					this.drawCardIcon(canvas);
				}

				this.paint.setAlpha(alpha);
			}
		}
	}

	@Override
	protected void addShortcut(AppIconView card) {
		super.addShortcut(card);
		if(card == null || (card.getItem() == null)) {
			return;
		}

		// The launch task runs later on the handler, and a behaviour count is recorded.
		this.handler.post(new ShortcutLaunchTask(this, card));
		EngineManager.getInstance().getStatCollector().countBehavior(274);
	}

	@Override
	public void setSize(int width, int height) {
		// Any resize shows the panel fully open at its new height, overriding a running reveal
		// position.
		this.offsetX = height;
		super.setSize(width, height);
	}

	@Override
	public void detach() {
		super.detach();
		// Detaching frees the card bitmaps and every bitmap this panel holds.
		this.releaseAllItems();
	}

	public int getDisplayOffset() {
		return this.displayOffset;
	}

	public void postLongPress(int height) {
		// Sets the height cap that the next layoutChildren or relayoutCards applies.
		this.maxHeight = height;
	}

	/** The folder title is drawn while the panel is not in edit mode. */
	public void setTitleVisible(boolean visible) {
		this.titleAlpha = visible ? 0xFF : 0;
	}

	public int getTitleAlpha() {
		return this.titleAlpha;
	}

	protected void loadBitmaps() {
		System.currentTimeMillis();
		// Only missing or recycled bitmaps are decoded again, so this is cheap to call before each
		// build.
		if(this.edgeBitmap == null || (this.edgeBitmap.isRecycled())) {
			this.edgeBitmap = ResourceUtils.getBitmap(R.drawable.card_background_edge);
		}

		if(this.sideBitmap == null || (this.sideBitmap.isRecycled())) {
			this.sideBitmap = ResourceUtils.getBitmap(R.drawable.card_background_side);
		}

		if(this.backgroundBitmap == null || (this.backgroundBitmap.isRecycled())) {
			this.backgroundBitmap = ResourceUtils.getBitmap(R.drawable.card_background);
		}

		if(this.backgroundBitmap != null) {
			this.cardWidth = this.backgroundBitmap.getWidth();
			this.cardHeight = this.backgroundBitmap.getHeight();
		}

		if(this.foldBitmap == null || (this.foldBitmap.isRecycled())) {
			this.foldBitmap = ResourceUtils.getBitmap(R.drawable.card_fold_icon);
		}

		if(this.foldBitmap != null) {
			this.iconHeight = this.foldBitmap.getHeight();
		}

		if(this.bottomBitmap == null || (this.bottomBitmap.isRecycled())) {
			this.bottomBitmap = ResourceUtils.getBitmap(R.drawable.card_bottom_shadow);
		}

		if(this.shadowBitmap == null || (this.shadowBitmap.isRecycled())) {
			this.shadowBitmap = ResourceUtils.getBitmap(R.drawable.card_background_shadow);
		}

		// shadowHeight is derived only when both bitmaps are loaded. Example: a 120-pixel
		// background and a 40-pixel fold give 81.
		if(this.backgroundBitmap != null) {
			if(this.foldBitmap != null) {
				this.shadowHeight = this.backgroundBitmap.getHeight() - this.foldBitmap.getHeight() + 1;
			}
		}
	}

	public void setCenterX(int x) {
		this.centerX = x;
	}

	@Override
	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);
		ArrayList cards = this.getItems();
		// Only the cards reload their resources; the panel's own bitmaps keep their current
		// images.
		if(cards != null) {
			Iterator iterator = cards.iterator();
			do {
				if(!iterator.hasNext()) {
					return;
				}

				((AppIconView)iterator.next()).reloadResources(flag);
			}
			while(true);
		}
	}

	public int isBookmarked() {
		// Returns shadowAlpha. drawFoldShadows uses it to fade the fold row.
		return this.shadowAlpha;
	}

	public void relayoutCards() {
		if((this.isVisible()) && this.ownerCard != null) {
			AppIconView ownerCard = this.ownerCard;
			if(ownerCard == null) {
				return;
			}

			if(!(this.parentHost instanceof CardFlowView)) {
				return;
			}

			int oldWidth = this.getWidth();
			int oldHeight = this.getHeight();
			// The panel sits at the current page's x and the owner's y. Example: page 1 of a
			// 480-wide parent gives x 480; an owner at x 600, 100 wide, gives centerX 50 + 120 =
			// 170.
			int x = ((CardFlowView)this.parentHost).getCurrentPage() * this.parentHost.getWidth();
			int y = ownerCard.getPosY();
			if(this.getLeft() != x || this.getTop() != y) {
				this.setPosition(x, y);
			}

			this.setSize(this.parentHost.getWidth(), this.maxHeight);
			int cx = ownerCard.getWidth() / 2 + (ownerCard.getPosX() - x);
			boolean changed = false;
			boolean centerChanged = false;
			if(this.centerX != cx) {
				this.setCenterX(cx);
				changed = true;
				centerChanged = true;
			}

			// layoutChildren may shrink the height below maxHeight, so the size comparison comes
			// after it.
			this.layoutChildren();
			if(oldWidth != this.getWidth() || oldHeight != this.getHeight()) {
				changed = true;
			}

			// The cache and reflection depend on width and centerX, so they are rebuilt when
			// either changes or the cache is missing. The snapshot is rebuilt only if one already
			// exists.
			if(oldWidth != this.getWidth() || centerChanged || this.cacheBitmap == null || this.cacheBitmap.isRecycled()) {
				this.buildCacheBitmap();
				this.buildShadowBitmap();
			}

			if(changed && this.snapshotBitmap != null && !this.snapshotBitmap.isRecycled()) {
				this.rebuildSnapshot();
			}
		}
	}

	public void startReveal() {
		this.animStep = 0;
		// The reveal takes about 25 frames. A height under 25 gives animDelta 0, and stepScroll
		// then does nothing. Not reversed, the reveal starts fully open and the step is negative.
		this.animDelta = this.height / 25;
		if(this.isReversed()) {
			this.offsetX = 0;
		}
		else {
			this.offsetX = this.height;
			this.animDelta = -this.animDelta;
		}

		this.displayOffset = this.restOffset;
		this.animElapsed = 0;
		this.animRate = this.restOffset / 25;
		this.alphaRate = 7;
		this.alphaElapsed = 0;
		this.shadowRate = 10;
		this.shadowElapsed = 0;
		// Only a positive step can exceed the threshold, so this applies when reversed. Example:
		// height 1000 gives animDelta 40 and a threshold of 120.
		if(this.shadowThreshold < this.animDelta) {
			this.shadowThreshold = this.animDelta * 3;
		}

		this.sideAlpha = 0xFF;
		this.sideRate = 0;
		// Clears any dragged item before the reveal starts.
		this.setDraggedItem((AppIconView) null);
	}

	@Override
	public void updateAttached() {
		super.updateAttached();
		this.rebuildSnapshot();
	}

	public void handleTouchUp() {
		if(this.ownerCard == null) {
			return;
		}

		// Pins the panel back to the current page and the owner's row.
		this.setPosition(((CardFlowView)this.parentHost).getCurrentPage() * this.parentHost.getWidth(), this.ownerCard.getPosY());
	}

	public void resetScrollbarAlpha() {
		this.resetAnimationValues();
		if(!this.isReversed()) {
			this.setAlpha(0xFF);
		}
	}

	public void resetAnimationValues() {
		// Zero rates stop every animation, so stepScroll returns false. The values jump to their
		// end state for the current direction.
		this.animDelta = 0;
		this.animRate = 0;
		this.alphaRate = 0;
		this.shadowRate = 0;
		this.displayOffset = this.restOffset;
		if(this.isReversed()) {
			this.offsetX = this.height;
			this.titleAlpha = 60;
			this.shadowAlpha = 0;
		}
		else {
			this.offsetX = this.height;
			this.titleAlpha = 0xFF;
			this.shadowAlpha = 0xFF;
		}

		this.sideAlpha = 0xFF;
		this.sideRate = 0;
		this.sideElapsed = 0;
		this.paint.setAlpha(0xFF);
	}

	@Override
	public void releaseAllItems() {
		// Off-screen card bitmaps, the stored background image and the snapshot are freed, then
		// every bitmap field is recycled and cleared. Later draws reload them through loadBitmaps
		// and the build methods.
		this.setDesktopMode(false);
		this.recycleAnimCache();
		this.cancelLongPress();
		this.edgeBitmap = this.recycleBitmap(this.edgeBitmap);
		this.sideBitmap = this.recycleBitmap(this.sideBitmap);
		this.backgroundBitmap = this.recycleBitmap(this.backgroundBitmap);
		this.cacheBitmap = this.recycleBitmap(this.cacheBitmap);
		this.reflectionBitmap = this.recycleBitmap(this.reflectionBitmap);
		this.foldBitmap = this.recycleBitmap(this.foldBitmap);
		this.bottomBitmap = this.recycleBitmap(this.bottomBitmap);
		this.shadowBitmap = this.recycleBitmap(this.shadowBitmap);
		this.iconBitmap = this.recycleBitmap(this.iconBitmap);
		this.overlayBitmap = this.recycleBitmap(this.overlayBitmap);
	}

	public void recycleAnimCache() {
		this.background = this.recycleBitmap(this.background);
	}

	public void cancelLongPress() {
		this.snapshotBitmap = this.recycleBitmap(this.snapshotBitmap);
	}

	public void updateRefreshState() {
		// The owner's label stays visible while any labelled, non-empty child with an item is not
		// yet accessed. With no items, the owner is marked accessed and its label hidden.
		if(this.ownerCard != null && !this.ownerCard.isEmpty()) {
			ArrayList cards = this.getItems();
			if(cards != null && cards.size() >= 1) {
				boolean allViewed = true;
				Iterator iterator = cards.iterator();
				while(iterator.hasNext()) {
					AppIconView card = (AppIconView)iterator.next();
					IconItem item = card.getItem();
					if(item != null && !card.isEmpty() && card.hasLabel() && !item.accessed) {
						allViewed = false;
						break;
					}
				}

				if(this.ownerCard.getItem() != null) {
					this.ownerCard.getItem().setAccessed(allViewed);
				}

				this.ownerCard.setLabelVisible(!allViewed);
				return;
			}

			if(this.ownerCard.getItem() != null) {
				this.ownerCard.getItem().setAccessed(true);
			}

			this.ownerCard.setLabelVisible(false);
		}
	}

	public void resetCardStates() {
		this.updateCardStates(false);
	}

	public void applyPendingMoves() {
		// Removing before posting collapses repeated calls into one pending run.
		this.handler.removeCallbacks(this.refreshRunnable);
		this.handler.post(this.refreshRunnable);
	}

	public void reindexItems() {
		this.handler.removeCallbacks(this.invalidateRunnable);
		this.handler.post(this.invalidateRunnable);
	}

	public void updateCardFlags() {
		ArrayList items = this.getItems();
		if(items == null) {
			return;
		}

		if(items.size() >= 1) {
			SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
			Iterator iterator = items.iterator();
			do {
				if(!iterator.hasNext()) {
					return;
				}

				AppIconView card = (AppIconView)iterator.next();
				IconItem item = card.getItem();
				// Only downloadable items are checked, except one hard-coded package.
				if(item == null || (!item.isDownloadable()) || "com.tencent.qqmarket.forbrowserplugin.main".equals(item.packageName)) {
					continue;
				}

				card.setLoading(false);
				card.setInstallable(false);
				card.setInstallable(false);
				String packageName = item.getPackageName();
				// Installed plugins keep both flags cleared. A running download for the url marks
				// the card as loading; otherwise it is marked installable.
				if(manager.isPluginInstalled(packageName)) {
					continue;
				}

				if(AppEngine.getInstance().getDownloadManager().findTaskByUrl(item.getUrl()) != null) {
					card.setLoading(true);
				}
				else {
					card.setInstallable(true);
					card.setInstallable(true);
				}
			}
			while(true);
		}
	}

	public void startDrag() {
		this.updateCardStates(true);
	}

	public void finishDrag() {
		// The task is created once, and any pending run is removed before reposting with no delay.
		if(this.delayedRefreshRunnable == null) {
			this.delayedRefreshRunnable = new RestoreRunnable(this);
		}

		this.handler.removeCallbacks(this.delayedRefreshRunnable);
		this.handler.postDelayed(this.delayedRefreshRunnable, 0L);
	}

	protected void pauseItems() {
		ArrayList cards = this.getItems();
		if(cards == null) {
			return;
		}

		if(cards.size() < 1) {
			return;
		}

		for(Object item : cards) {
			AppIconView card = (AppIconView)item;
			if((card.isFading())) {
				int alpha = card.getFadeAlpha();
				// Fading cards gain 10 alpha per call until they pass 70, so the value settles at
				// most at 80. Example: 65 becomes 75, and 75 stays 75.
				if(alpha <= 70) {
					alpha += 10;
				}

				card.setFadeAlpha(alpha);
			}
		}
	}

	@Override
	public void onLayoutChanged() {
		// Layout changes are forwarded straight to the parent host.
		this.parentHost.onLayoutChanged();
	}

	@Override
	protected void onItemsChanged() {
		super.onItemsChanged();
	}
}
