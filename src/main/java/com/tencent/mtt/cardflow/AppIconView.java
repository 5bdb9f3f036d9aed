/*
 * Renders one grid tile: either an IconItem for an app, link, plugin or folder, or an empty slot
 * when no item is set. setItem binds the data and takes a bitmap from the item, from the thumbnail
 * cache or from a default. setBitmapAnimated can cross-fade from the placeholder to the real icon;
 * startFade, stepFade and the delayed ClearFadeTask share fadeAlpha and isFading to run that fade,
 * and drawMainBitmap paints both layers. onClick debounces taps, lets an ItemFilter consume them,
 * then opens a URL, runs a plugin, downloads or installs by item type, and records statistics.
 * Folder tiles own a CardStackView of their children.
 */
package com.tencent.mtt.cardflow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.IconLoadCallback;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.snapshot.SnapshotStore;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.hosts.HostStrings;
import com.tencent.mtt.home.HomePage;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class AppIconView extends SpriteItem {
	/**
	 * Set when a tap starts a download for this tile; onClick then ignores launches, and
	 * setDeleted keeps the task so it can be cancelled.
	 */
	private boolean deleted;
	private boolean pressed2;
	/**
	 * Bitmap shown before the last setBitmapAnimated call, drawn as the fading-out layer while
	 * isFading is true.
	 */
	private Bitmap tempProxyBitmap;
	/**
	 * Opacity of the old layer during a cross-fade, counted down from 255 by stepFade; the new
	 * layer gets 255 minus this.
	 */
	private int fadeAlpha;
	private boolean isFading;
	private IconItem item;
	protected CardStackView menu;
	/**
	 * One-shot flag from markPendingClick; the next handleClick clears it and the label, and
	 * prefers url as the target.
	 */
	private boolean pendingClick;
	/**
	 * Target for a pending click, used only when not blank.
	 */
	private String url;
	/**
	 * Soft reference to this tile's download task; onRemoved cancels it if it is still reachable.
	 */
	private SoftReference cachedResult;
	private boolean refreshPending;
	private boolean selectable;
	private ItemFilter filter;
	/**
	 * Time of the last accepted tap, for the 200 ms debounce in onClick.
	 */
	private long lastStamp;
	/**
	 * Destination rectangle reused by every draw, so painting allocates no Rect.
	 */
	protected Rect bounds;
	private PageMarker helper;
	/**
	 * Posted by startFade to end the fade after 300 ms.
	 */
	private Runnable hideTask;
	/**
	 * Opacity of an empty, highlighted slot; highlightIcon sets it to 0 and each dimIcon call
	 * raises it by 20, up to 255.
	 */
	protected int overlayAlpha;
	/** Drag states: an item is picked up (drawn enlarged) or dropped back. */
	public static final int STATE_DROPPED = 0;
	public static final int STATE_PICKED = 1;
	// download/launch state of app tiles
	private boolean paused;
	private boolean completed;
	private boolean installable;
	private boolean pageEnd;
	// shared icon for builtin items
	static private Bitmap defaultBitmap = null;

	public AppIconView(PageHost aPageView) {
		super(aPageView);
		this.overlayAlpha = 0xff;
		this.item = null;
		this.refreshPending = false;
		this.selectable = false;
		this.deleted = false;
		this.pressed2 = false;
		this.tempProxyBitmap = null;
		this.fadeAlpha = 255;
		this.isFading = false;
		this.pendingClick = false;
		this.url = "";
		this.cachedResult = null;
		this.lastStamp = 0L;
		this.filter = null;
		this.helper = null;
		this.hideTask = new ClearFadeTask(this);
		this.bounds = new Rect();
		// Runs last, so through the setAlphaLevel override an empty slot already has its hover
		// bitmap.
		this.resetAlphaLevel();
		return;
	}

	/**
	 * Empty slots show the hover bitmap; bound items fall back to their default, the folder icon
	 * or otherwise.
	 */
	void refreshBitmap() {
		if(this.item == null) {
			this.setBitmap(this.getHoverBitmap());
		}
		else {
			this.setBitmap(this.getDefaultBitmap());
		}

		return;
	}

	/**
	 * Works out the URL a plain tap opens, opens it, and counts a behavior stat when the URL is in
	 * a fixed table. Before any comparison, an item URL under the appcenter scheme is replaced by
	 * HostStrings.label, and a type 0 target with the fixed prefix gets a generated f parameter
	 * appended.
	 */
	private void handleClick() {
		String itemUrl = this.item.getUrl();
		if(!TextUtils2.isBlank(itemUrl) && itemUrl.startsWith("qb://appcenter/")) {
			itemUrl = HostStrings.label;
		}

		String target;
		if(this.pendingClick) {
			this.pendingClick = false;
			this.setLabelText(null);
			if(!TextUtils2.isBlank(this.url)) {
				target = this.url;
			}
			else {
				target = itemUrl;
			}

			// (No app tip manager exists to clear the tip of this slot; see left-out-homeqr.md.)
		}
		else {
			target = itemUrl;
		}

		if("qb://appcenter/startpage".equals(itemUrl)) {
			target = "qb://appcenter/startpage#installed";
		}

		if(this.item.getType() == 0 && target.startsWith("http://p.imtt.qq.com/h?d=7&b=appcenter&u=")) {
			target = target + "&f=" + this.generateToken();
		}

		AppEngine.getInstance().openUrl(target, (byte) 6, 33);
		// Startpage or label URLs count as 177, each listed URL has its own id, and -1 means
		// nothing is counted.
		int statId;
		if(!"qb://appcenter/startpage".equals(itemUrl) && !HostStrings.label.equals(itemUrl)) {
			if("qb://ext/search".equals(itemUrl)) {
				statId = 181;
			}
			else if("qb://ext/qrcode".equals(itemUrl)) {
				statId = 182;
			}
			else if("http://info.3g.qq.com/g/s?aid=index&g_f=6484".equals(itemUrl)) {
				statId = 178;
			}
			else if("http://info.z.qq.com/infocenter_v2.jsp?g_f=10855".equals(itemUrl)) {
				statId = 179;
			}
			else if("http://t.3g.qq.com/g/s?aid=3gen&g_f=4792".equals(itemUrl)) {
				statId = 180;
			}
			else if("http://r.m.taobao.com/m3?p=mm_33437291_3418169_11049142&c=1002".equals(itemUrl)) {
				statId = 277;
			}
			else if("qb://market/startpage".equals(itemUrl)) {
				statId = 184;
			}
			else if("http://disk.html5.qq.com/?srctype=link".equals(itemUrl)) {
				statId = 185;
			}
			else if("http://m.baidu.com/?from=1086k".equals(itemUrl)) {
				statId = 279;
			}
			else if("http://m.youku.com/smartphone/?copid=11j5hckpeiblaoqpak8gg3ce0".equals(itemUrl)) {
				statId = 280;
			}
			else if("http://qgame.3g.qq.com/touch/index.action?g_f=19070".equals(itemUrl)) {
				statId = 466;
			}
			else {
				statId = -1;
			}
		}
		else {
			statId = 177;
		}

		if(statId != -1) {
			EngineManager.getInstance().getStatCollector().countBehavior(statId);
		}

		return;
	}

	/**
	 * Fresh key from SnapshotStore.keyOf(8), used both in launched URLs and in open records.
	 */
	private String generateToken() {
		return SnapshotStore.keyOf(8);
	}

	public int getIndex() {
		// Item uuid, or -1 for an empty slot; createMenu and the snapshot manager calls use it as
		// this tile's key.
		return this.item != null ? this.item.getUuid() : -1;
	}

	@Override
	public Bitmap getDefaultBitmap() {
		Bitmap bitmap;
		// Folders share the static icon, decoded again when it is missing or recycled; other items
		// use the base default.
		if(this.item != null && this.item.isFolder()) {
			if(defaultBitmap == null || defaultBitmap.isRecycled()) {
				defaultBitmap = BitmapFactory.decodeResource(ResourceUtils.getResources(), R.drawable.home_folder_read_icon);
			}

			bitmap = defaultBitmap;
		}
		else {
			bitmap = super.getDefaultBitmap();
		}

		return bitmap;
	}

	public IconItem getItem() {
		return this.item;
	}

	public CardStackView getMenu() {
		return !this.hasMenu() ? null : this.menu;
	}

	/**
	 * Only folders get a menu, sized from this tile's current width, height and box size and
	 * filled with the folder's children from the snapshot manager.
	 */
	public void createMenu() {
		if(this.hasMenu()) {
			this.menu = new CardStackView(this.listener, this.listener.getControlHost(), this);
			this.menu.setSize(this.width, this.height);
			this.menu.setItemSize(this.boxWidth, this.boxHeight);
			ArrayList list = AppEngine.getInstance().getSnapshotManager().listChildren(this.getIndex());
			this.menu.setCardList(list, false);
		}

		return;
	}

	@Override
	public void setAlphaLevel(int alpha) {
		super.setAlphaLevel(0xff);
		if(this.isEmpty()) {
			this.refreshBitmap();
		}

		return;
	}

	@Override
	public void setBitmap(Bitmap aBitmap) {
		// Changing bitmaps first lets resetMainBitmap drop the old one, which it does only for
		// bound items; null falls back through resetBitmap to the default bitmap.
		if(this.getMainBitmap() != aBitmap) {
			this.resetMainBitmap();
		}

		if(aBitmap != null) {
			super.setBitmap(aBitmap);
		}
		else {
			this.resetBitmap();
		}

		return;
	}

	/**
	 * Keeps the outgoing bitmap in tempProxyBitmap for the cross-fade. Folders never fade, so the
	 * reference is dropped. Other items fade only when animation is on and the change goes from
	 * the default placeholder to a real, non-default bitmap. Example: the default is shown and a
	 * thumbnail arrives with enableAnimation true, so startFade runs; one thumbnail replacing
	 * another does not fade.
	 */
	public void setBitmapAnimated(Bitmap aBitmap, boolean enableAnimation) {
		Bitmap current = this.getMainBitmap();
		if(current == null || aBitmap != current) {
			this.tempProxyBitmap = current;
			this.setBitmap(aBitmap);
			if(this.hasMenu()) {
				this.tempProxyBitmap = null;
			}
			else {
				Bitmap fallback = this.getDefaultBitmap();
				// fade from the placeholder to the real icon
				if(enableAnimation && aBitmap != null && aBitmap != fallback && this.tempProxyBitmap == fallback) {
					this.startFade();
				}
			}
		}

		return;
	}

	@Override
	protected void drawMainBitmap(Canvas aCanvas, Paint aPaint) {
		// The paint alpha is saved here and restored at the end, so callers see it unchanged.
		int savedAlpha = aPaint.getAlpha();
		// In compact layout densityLevel is applied to the paint before each layer's own alpha.
		if(this.compactLayout) {
			this.applyAlpha(aPaint, this.densityLevel);
		}

		if(this.item != null) {
			Bitmap bitmap = this.mainBitmap;
			// A missing or recycled main bitmap is swapped for the default, so a bound tile always
			// draws something.
			if(bitmap == null || bitmap.isRecycled()) {
				bitmap = this.getDefaultBitmap();
			}

			// The old layer is drawn at fadeAlpha and the new one at 255 minus it. After five
			// steps fadeAlpha is 155, so the old icon draws at 155 and the new at 100. Each
			// rectangle has the bitmap's own size at the offset, so neither layer is scaled.
			if(this.isFading && this.tempProxyBitmap != null && !this.tempProxyBitmap.isRecycled()) {
				// cross-fade between the old bitmap and the new one
				int previousAlpha = this.applyAlpha(aPaint, this.fadeAlpha);
				this.bounds.set(this.offsetX, this.offsetY, this.offsetX + this.tempProxyBitmap.getWidth(), this.offsetY + this.tempProxyBitmap.getHeight());
				aCanvas.drawBitmap(this.tempProxyBitmap, null, this.bounds, aPaint);
				aPaint.setAlpha(previousAlpha);
				this.applyAlpha(aPaint, 0xff - this.fadeAlpha);
				this.bounds.set(this.offsetX, this.offsetY, this.offsetX + bitmap.getWidth(), this.offsetY + bitmap.getHeight());
				aCanvas.drawBitmap(bitmap, null, this.bounds, aPaint);
				aPaint.setAlpha(previousAlpha);
			}
			else {
				this.bounds.set(this.offsetX, this.offsetY, this.offsetX + bitmap.getWidth(), this.offsetY + bitmap.getHeight());
				aCanvas.drawBitmap(bitmap, null, this.bounds, aPaint);
			}
		}
		else if(this.iconHighlighted) {
			// Empty highlighted slot: the slot bitmap is drawn at overlayAlpha, which dimIcon
			// raises step by step.
			int previousAlpha = aPaint.getAlpha();
			this.applyAlpha(aPaint, this.overlayAlpha);
			this.bounds.set(this.offsetX, this.offsetY, this.offsetX + this.mainBitmap.getWidth(), this.offsetY + this.mainBitmap.getHeight());
			aCanvas.drawBitmap(this.mainBitmap, null, this.bounds, aPaint);
			aPaint.setAlpha(previousAlpha);
		}
		else {
			this.bounds.set(this.offsetX, this.offsetY, this.offsetX + this.mainBitmap.getWidth(), this.offsetY + this.mainBitmap.getHeight());
			if(!this.mainBitmap.isRecycled()) {
				aCanvas.drawBitmap(this.mainBitmap, null, this.bounds, aPaint);
			}
		}

		aPaint.setAlpha(savedAlpha);
		return;
	}

	/**
	 * Replaces a default, hover or recycled bitmap with the item's thumbnail, but only when the
	 * snapshot manager reports a cached one. A synchronous hit updates both the view and the item.
	 * On a miss, any item type except -1 is passed to loadThumbnailAsync with loadCallback.
	 */
	public void loadIcon(IconLoadCallback loadCallback) {
		if(this.item != null) {
			SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
			if(manager.hasCachedThumb(this.item) && (this.mainBitmap != null && this.mainBitmap.isRecycled()
					|| this.item != null && (this.isMainBitmapDefault() || this.isHoverBitmapShown()))) {
				Bitmap bitmap = manager.getThumbnail(this.item);
				if(bitmap != null) {
					this.setBitmap(bitmap);
					this.item.setBitmap(bitmap);
				}
				else if(this.item.getType() != -1) {
					manager.loadThumbnailAsync(this.item, loadCallback);
				}
			}
		}

		return;
	}

	/**
	 * Binds an item, or with null turns the tile into an empty slot; reset() clears refreshPending
	 * first. The bitmap comes from the item unless it is recycled, in which case it is also
	 * cleared on the item. Failing that it comes from the thumbnail cache when loadCache is set,
	 * and otherwise the default is used through setBitmapAnimated(null).
	 */
	public void setItem(IconItem aItem, boolean loadCache, boolean anim) {
		boolean clickable = true;
		Bitmap bitmap = null;
		this.item = aItem;
		this.reset();
		if(aItem != null) {
			Bitmap itemBitmap = aItem.getBitmap();
			if(itemBitmap != null && itemBitmap.isRecycled()) {
				aItem.setBitmap((Bitmap) null);
			}
			else {
				bitmap = itemBitmap;
			}

			if(loadCache && bitmap == null) {
				bitmap = AppEngine.getInstance().getSnapshotManager().getThumbnail(aItem);
				if(bitmap != null) {
					aItem.setBitmap(bitmap);
				}
			}

			this.setDisplayText(aItem.getTitle());
			boolean retry = this.item.shouldRetry();
			boolean visible = this.item.isVisible();
			this.setIconVisible(retry);
			this.setLabelVisible(visible);
			// Disabled items show a badge.
			this.setHasBadge(!this.item.enabled);
			this.setBitmapAnimated(bitmap, anim);
			// A tile with a blank URL is not clickable.
			this.setClickable(TextUtils2.isBlank(aItem.getUrl()) ? false : clickable);
		}
		else {
			this.setDisplayText((String) null);
			this.refreshBitmap();
			this.setIconVisible(false);
		}

		return;
	}

	public void setMenu(CardStackView aMenu) {
		this.menu = aMenu;
		return;
	}

	public void setFilter(ItemFilter aItemFilter) {
		this.filter = aItemFilter;
		return;
	}

	public void setUrl(String aUrl) {
		this.url = aUrl;
		return;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		return;
	}

	public boolean hasMenu() {
		return this.item != null && this.item.isFolder();
	}

	@Override
	public void resetMainBitmap() {
		if(this.item != null) {
			super.resetMainBitmap();
		}

		return;
	}

	@Override
	public void reloadResources(int densityDpi) {
		super.reloadResources(densityDpi);
		if(this.isEmpty()) {
			this.refreshBitmap();
		}

		return;
	}

	public void setPressed(boolean pressed) {
		this.pressed2 = pressed;
		return;
	}

	public boolean isSelectable() {
		return this.selectable;
	}

	public void releaseMenu() {
		if(this.menu != null) {
			this.menu.releaseAllItems();
			this.menu.updateRefreshState();
			this.menu.stopItems();
		}

		return;
	}

	/**
	 * Marking a bound tile deleted keeps a soft reference to the download task for its URL, so
	 * onRemoved can cancel it; if that task is collected first, nothing is cancelled.
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
		if(deleted && this.item != null) {
			DownloadTask task = AppEngine.getInstance().getDownloadManager().findTaskByUrl(this.item.getUrl());
			this.cachedResult = new SoftReference<>(task);
		}

		return;
	}

	public boolean isPressed2() {
		return this.pressed2;
	}

	protected void resetBitmap() {
		this.setBitmap(this.getDefaultBitmap());
		return;
	}

	public void setRefreshPending(boolean pending) {
		this.refreshPending = pending;
		return;
	}

	public boolean isDeleted() {
		return this.deleted;
	}

	@Override
	public void reset() {
		super.reset();
		this.refreshPending = false;
		return;
	}

	public boolean isFading() {
		return this.isFading;
	}

	@Override
	public void onClick() {
		long now = System.currentTimeMillis();
		// ignore repeated taps within 200 ms
		if(Math.abs(now - this.lastStamp) >= 200L) {
			this.lastStamp = now;
			// A filter returning true consumes the tap.
			if(this.filter == null || !this.filter.accept(this)) {
				if(this.item == null) {
					// Empty slot: open the add page unless the snapshot manager is full, and count
					// stat 174 either way.
					if(!AppEngine.getInstance().getSnapshotManager().isFull()) {
						AppEngine.getInstance().getPageManager().createPageWithBundle(155, null);
					}
					else {
						AppEngine.getInstance().getSnapshotManager().showFullDialog();
					}

					EngineManager.getInstance().getStatCollector().countBehavior(174);
				}
				else if("com.tencent.qqmarket.forbrowserplugin.main".equals(this.item.packageName)) {
					AppEngine.getInstance().openUrl("qb://market/startpage", (byte) 6, 33);
					this.reportStat();
				}
				else if(!this.isDeleted()) {
					String itemUrl = this.item.getUrl();
					if(!this.isFocused() && !this.isLoading()) {
						int type = this.item.getType();
						if(type == 1) {
							String packageName = this.item.getPackageName();
							SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
							// Nothing happens for a type 1 item whose plugin is not installed.
							if(!TextUtils2.isBlank(packageName) && manager.isPluginInstalled(packageName)) {
								AppEngine.getInstance().getPluginEngine().runApk("qb://app/" + packageName, packageName);
								this.reportStat();
							}
						}
						else if(type == 2) {
							String packageName = this.item.getPackageName();
							SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
							if(!TextUtils2.isBlank(packageName) && manager.isPluginInstalled(packageName)) {
								AppEngine.getInstance().getPluginEngine().runApk("qb://addon/" + packageName, packageName);
								this.reportStat();
							}
							else if(!TextUtils2.isBlank(itemUrl) && type == 2 && "6".equals(this.item.getCategory())) {
								// A started download marks the tile deleted, so later taps skip it
								// and removal cancels the task.
								if(manager.startDownloadTask(itemUrl, packageName, true, false) != null) {
									this.setDeleted(true);
								}
							}
							else {
								AppEngine.getInstance().openUrl(itemUrl, (byte) 6, 33);
							}
						}
						else if(!TextUtils2.isBlank(itemUrl)) {
							this.handleClick();
							if(itemUrl.startsWith("qb://")
									|| type == 0 && !itemUrl.startsWith("http://p.imtt.qq.com/h?d=7&b=appcenter&u=")) {
								this.reportStat();
							}
						}

						if(this.item != null) {
							StartPageView startPage = HomePage.hasInstance() ? StartPageView.getInstance() : null;
							AppEngine.getInstance().getSnapshotManager().getCache().onLoadStarted(this.item);
						}

						// After the launch attempt, disabled items get setAccessed for their index
						// with false.
						if(!this.item.isEnabled()) {
							AppEngine.getInstance().getSnapshotManager().setAccessed(this.getIndex(), false);
						}
					}
					else if(this.item.isDownloadable()) {
						SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
						File apkFile = manager.locatePluginApk(this.item.getPackageName());
						if(apkFile != null) {
							manager.installApk(apkFile);
						}
						else if(manager.startDownload(this.item) != null) {
							this.setDeleted(true);
						}
					}
				}
			}
		}

		return;
	}

	public boolean isEmpty() {
		return this.item == null;
	}

	/**
	 * Records an open for this tile's index with a fresh token.
	 */
	protected void reportStat() {
		AppEngine.getInstance().getSnapshotManager().getCache().recordOpen(this.getIndex(), this.generateToken());
		return;
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		// Removal counts stat 176 for any item type except 2.
		if(this.item != null && this.item.getType() != 2) {
			EngineManager.getInstance().getStatCollector().countBehavior(176);
		}

		if(this.cachedResult != null) {
			DownloadTask task = (DownloadTask) this.cachedResult.get();
			if(task != null) {
				task.cancel();
			}
		}

		return;
	}

	public void resetAlphaLevel() {
		this.setAlphaLevel(0);
		return;
	}

	/**
	 * Like loadIcon but synchronous and without the cache check: a thumbnail that is found is
	 * stored on the item, and a null result falls back to the default through setBitmapAnimated
	 * without fading.
	 */
	public void reloadIcon() {
		if(this.item != null && (this.isMainBitmapDefault() || this.isHoverBitmapShown() || this.mainBitmap != null && this.mainBitmap.isRecycled())) {
			Bitmap bitmap = AppEngine.getInstance().getSnapshotManager().getThumbnail(this.item);
			if(bitmap != null) {
				this.item.setBitmap(bitmap);
			}

			this.setBitmapAnimated(bitmap, false);
		}

		return;
	}

	@Override
	protected void recycleBitmap() {
		// the shared builtin icon must not be recycled
		if(this.getMainBitmap() != defaultBitmap) {
			super.recycleBitmap();
		}

		return;
	}

	/**
	 * Restarts the fade with the old layer fully opaque. With a listener it raises animation flag
	 * 8 and posts hideTask, which ends the fade after 300 ms even if steps stop; without one, only
	 * stepFade ends it.
	 */
	public void startFade() {
		this.fadeAlpha = 255;
		this.isFading = true;
		if(this.listener != null) {
			this.listener.startAnimations(8);
			this.handler.postDelayed(this.hideTask, 300L);
		}

		return;
	}

	/**
	 * Steps the icon cross-fade together with the label fade of SpriteItem; true while either runs.
	 */
	@Override
	public boolean stepFade() {
		if(this.isFading) {
			// At 20 per step, 255 reaches 15 after 12 steps and -5 on the 13th, which stops the
			// fade.
			this.fadeAlpha -= 20;
			if(this.fadeAlpha <= 0) {
				this.stopFade();
			}
		}

		// The non-short-circuit | makes the base label fade step on every call.
		return super.stepFade() | this.isFading;
	}

	public void stopFade() {
		// Guarded so the animation flag is cleared only once, even when hideTask and stepFade both
		// stop the fade.
		if(this.isFading) {
			this.isFading = false;
			if(this.listener != null) {
				this.listener.stopAnimations(8);
			}
		}

		return;
	}

	@Override
	public void highlightIcon() {
		super.highlightIcon();
		this.overlayAlpha = 0;
		return;
	}

	@Override
	public void dimIcon() {
		super.dimIcon();
		// Example: 240 plus 20 is 260, which is capped to 255; starting from 0, the thirteenth
		// call reaches the cap.
		this.overlayAlpha += 20;
		if(this.overlayAlpha > 0xff) {
			this.overlayAlpha = 0xff;
		}

		return;
	}

	/** Binds the tile to the page that lays it out and receives its animation flags. */
	public void attach(PageHost host) {
		this.listener = host;
	}

	/** Bound tiles can be dragged, shaken and removed in edit mode; a removed one still moves to the last slot. */
	public boolean isMovable() {
		return this.item != null;
	}

	public void setState(int state) {
		// Any state other than STATE_PICKED scales back to defaultScale.
		this.setTargetScale(state == STATE_PICKED ? maxScale : defaultScale);
	}

	public int getFadeAlpha() {
		return this.fadeAlpha;
	}

	public void setFadeAlpha(int alpha) {
		this.fadeAlpha = alpha;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setStopped(boolean stopped) {
		this.paused = stopped;
	}

	public boolean isStopped() {
		return this.paused;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isLoadFinished() {
		return this.completed;
	}

	/** A downloaded app whose package is not installed yet: a tap installs it. */
	public void setInstallable(boolean installable) {
		this.installable = installable;
	}

	/** The last tile of a page group. */
	public void markPageEnd() {
		this.pageEnd = true;
	}

	public void markPendingClick() {
		this.pendingClick = true;
		return;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append((this.item != null ? this.item.getTitle() : ""));
		builder.append(", cur index: ");
		builder.append(this.getItemIndex());
		builder.append(", old index: ");
		builder.append(this.getSortOrder());
		builder.append(", new Index: ");
		builder.append(this.getItemIndex());
		builder.append(", deleted: ");
		builder.append(this.isDirty());
		builder.append("]");
		return builder.toString();
	}
}
