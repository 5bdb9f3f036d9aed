/*
 * Builds the long-press context menu for a tab's web view, choosing items by the hit-test type of
 * the pressed element. onHitTest is the entry point. Image hits (types 5 and 8) get image items, a
 * QR-code item and plugin items; type 7 gets link items. Type 9 gets edit items through
 * addDefaultItems unless the host is a system web view; types 0 and 10 get page items. Every item
 * is added with the listener from setMenuListener, so that must be called before onHitTest.
 * dismiss clears the extras and the listener and detaches the dialog from the page view.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.barcode.QrDecoder;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.clipboard.ClipboardManagerImpl;
import com.tencent.mtt.engine.image.ImageFetcher;
import com.tencent.mtt.extension.PluginPojo;
import com.tencent.mtt.plugin.PluginInfo;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.util.ArrayList;

public class WebViewContextMenu extends PopupMenuDialog {
	/**
	 * The tab view whose focused text and web view kind decide which items appear; addDefaultItems
	 * allows it to be null, but onHitTest dereferences it.
	 */
	private TabPageView host;
	private ClickListener menuListener;
	/**
	 * Bundle handed to plugin items; addPluginItems or the image branch replaces it, and dismiss
	 * clears it.
	 */
	private Bundle extras;
	private int hitType;
	/**
	 * True once addPluginItems has added at least one plugin item; clearPluginItems checks it
	 * before adding a progress item.
	 */
	private boolean hasPluginItems;

	public WebViewContextMenu(Context context, TabPageView host) {
		super(context);
		menuListener = null;
		extras = null;
		hitType = 0;
		hasPluginItems = false;
		this.host = host;
	}

	public WebViewContextMenu(Context context, TabPageView host, boolean canZoom) {
		super(context, false, canZoom);
		menuListener = null;
		extras = null;
		hitType = 0;
		hasPluginItems = false;
		this.host = host;
	}

	private void setExtras(Bundle extras) {
		this.extras = extras;
	}

	private void addDefaultItems() {
		// Items 704 and 705 appear only when the focused field holds non-blank text.
		String focusedText = host != null ? host.getFocusedText() : "";
		if (!TextUtils2.isBlank(focusedText)) {
			addStyledItem(704, menuListener);
			addStyledItem(705, menuListener);
		}
		ClipboardManagerImpl clipboard = AppEngine.getInstance().getClipboardManager();
		// Clipboard text adds 706 and 707; without text, 707 alone is added when the clipboard has
		// type-one items; 708 and 709 are added in every case.
		if (clipboard.hasText()) {
			addStyledItem(706, menuListener);
			addStyledItem(707, menuListener);
		} else if (clipboard.hasTypeOneItems()) {
			addStyledItem(707, menuListener);
		}
		addStyledItem(708, menuListener);
		addStyledItem(709, menuListener);
	}

	public Bundle getExtras() {
		return extras;
	}

	/**
	 * Resets the flag, so calling it again adds no second progress item until plugin items are
	 * added again.
	 */
	public void clearPluginItems() {
		if (hasPluginItems) {
			hasPluginItems = false;
			addProgressItem(R.string.tab_empty_desc);
		}
	}

	public void addPluginItems(Bundle extras) {
		hasPluginItems = false;
		setExtras(extras);

		int resourceType = extras.getInt("ResourceType", -1);

		ArrayList<PluginInfo> pluginList = AppEngine.getInstance().getPluginEngine().getPluginManager().getPluginList();
		if (pluginList != null) {
			for (PluginInfo pi : pluginList) {

				if (pi == null || !pi.matchesContentType((byte) resourceType)) {
					continue;
				}
				PluginPojo.ContextMenu contextMenu = pi.toContextMenu((byte) resourceType);
				if (contextMenu == null || contextMenu.mIcon == null
						|| contextMenu.mTitle == null) {
					continue;
				}
				addCustomItem("qb://addon/" + pi.packageName,
						contextMenu.mTitle, contextMenu.mIcon, menuListener, extras);
				hasPluginItems = true;
			}

		}
	}

	public void setMenuListener(ClickListener clickListener) {
		menuListener = clickListener;
	}

	/**
	 * Returns false for a null hit result and for type 9 on a system web view; every other path
	 * returns true, including unknown types, which add no items.
	 */
	public boolean onHitTest(IX5WebView.HitTestResult ht) {
		boolean result = true;
		if (ht == null)
			return false;
		setGravity(Gravity.CENTER);
		setContainerBackground(ResourceUtils
				.getDrawable(R.drawable.webview_contextmenu_bg));

		hitType = ht.getType();

		 if (hitType == 8 || hitType == 5)
	     {
	         StatsReporter.getInstance().report("\u6D4F\u89C8\u65F6\u957F\u6309\u56FE\u7247\u547C\u51FA\u9009\u9879\u9875");
	         EngineManager.getInstance().getStatCollector().countBehavior(244);
	         String imageUrl = null;
	         String linkUrl = null;
	         byte abyte0[] = null;
	         Object obj = ht.getData();
			// X5 hits carry the image URL and raw bytes in the hit data, plus a link URL for
			// image-in-anchor hits; the system web view gives only the URL in getExtra, so the
			// bytes are fetched by URL.
			if (!host.isSystemWebView()) {
				if (obj instanceof IX5WebView.HitTestResult.ImageAnchorData) {
				    imageUrl=  ((IX5WebView.HitTestResult.ImageAnchorData )obj).mPicUrl;
					linkUrl = ((IX5WebView.HitTestResult.ImageAnchorData) obj).mAHref;
					abyte0 = ((IX5WebView.HitTestResult.ImageAnchorData) obj).mRawData;

				} else if (obj instanceof IX5WebView.HitTestResult.ImageData) {
					imageUrl = ((IX5WebView.HitTestResult.ImageData) obj).mPicUrl;
					abyte0 = ((IX5WebView.HitTestResult.ImageData) obj).mRawData;

				}
			} else {
				imageUrl = ht.getExtra();
				abyte0 = ImageFetcher.fetchBytes(imageUrl);
			}

			// The pixels are copied out and the bitmap recycled before the QR test, which runs on
			// a YUV conversion of the ARGB pixels; item 605 is added only when a QR code is found.
			Bitmap b = QrDecoder.decodeSampled(abyte0);
			if (b != null) {
				int width = b.getWidth();
				int height = b.getHeight();
				int argb[] = new int[width * height];
				b.getPixels(argb, 0, width, 0, 0, width, height);

				b.recycle();
				if (QrDecoder.containsQrCode(QrDecoder.argbToYuv(argb, width,
						height), width, height))
					addStyledItem(605, menuListener);
			}

			// Item 501 is added only when imageUrl fails UrlUtils.isValidUrl.
			if (!UrlUtils.isValidUrl(imageUrl)) {
				addStyledItem(501, menuListener);
			}
			addStyledItem(600, menuListener);

			if (host.isX5WebView())
				addStyledItem(602, menuListener);

			addStyledItem(606, menuListener);
			addStyledItem(601, menuListener);
			addStyledItem(505, menuListener);

			// On X5 hosts, having raw bytes clears item 602; lacking them clears 600 and 601
			// instead.
			if (host.isX5WebView()) {
				if (abyte0 != null && abyte0.length != 0) {
					clearItemChecked(602);

				} else {
					clearItemChecked(600);
					clearItemChecked(601);
				}
			}

			// A null image URL skips both scheme checks below.
			if (imageUrl != null && imageUrl.startsWith("file://")) {
				clearItemChecked(601);
			}
			if (imageUrl != null && imageUrl.startsWith("data:")) {
				clearItemChecked(501);
				clearItemChecked(505);
			}

			// 只有图片插件的时候要显示插件
			if (AppEngine.getInstance().getPluginEngine()
                     .requireContextMenuCount((byte) 1) == 1) {
                // With exactly one image-capable plugin, its items are listed inline with a new
                // bundle whose ResourceType is 1; only ImageData and ImageAnchorData hits qualify.
                boolean needDisplayPlugin = false;
                String realImageUrl = null;
                Object extraData = ht.getData();
                if (extraData instanceof IX5WebView.HitTestResult.ImageData) {
					realImageUrl = ((IX5WebView.HitTestResult.ImageData) obj).mPicUrl;
					needDisplayPlugin = true;

                 } else if (extraData instanceof IX5WebView.HitTestResult.ImageAnchorData) {
                	 realImageUrl = ((IX5WebView.HitTestResult.ImageAnchorData) obj).mPicUrl;
                	 needDisplayPlugin = true;
                 }

                if (needDisplayPlugin) {
                    // hasPluginItems stays unchanged here, so clearPluginItems does not react to
                    // plugin items added by this branch.
                    Bundle bundle = new Bundle();
                    if (null != imageUrl) {
                        bundle.putString("EventTargetUrl", realImageUrl);
                    }
                    bundle.putInt("ResourceType", 1);
                    setExtras(bundle);
                    ArrayList<PluginInfo> pluginList = AppEngine.getInstance().getPluginEngine().getPluginManager().getPluginList();
                    if (pluginList != null) {
                        for(PluginInfo pi : pluginList) {
                            if (pi == null || !pi.matchesContentType((byte)1)) {
                                continue;
                            }
                            PluginPojo.ContextMenu contextMenu = pi.toContextMenu((byte)1);
                            if (contextMenu == null || contextMenu.mIcon == null
                                    || contextMenu.mTitle == null) {
                                continue;
                            }
                            addCustomItem("qb://addon/" + pi.packageName,
                                    contextMenu.mTitle, contextMenu.mIcon, menuListener, bundle);
                        }
                    }
                }
            } else {
				// No plugin adds nothing; two or more are collapsed into the single item 603.
				if (AppEngine.getInstance().getPluginEngine()
						.requireContextMenuCount((byte) 1) >= 2) {
					addStyledItem(603, menuListener);
				}
			}
            return result;
         } else if(hitType == 7) 
         {
        	// Link hits always get 501, 500 and 503, and get 700 only when the host is not a
        	// system web view.
        	StatsReporter.getInstance().report("\u6D4F\u89C8\u65F6\u957F\u6309\u94FE\u63A5\u547C\u51FA\u9009\u9879\u9875");
            addStyledItem(501, menuListener);
            addStyledItem(500, menuListener);
            addStyledItem(503, menuListener);

            if (!host.isSystemWebView()) {
				addStyledItem(700, menuListener);
			}
            return result;
         } else if((hitType == 9) && !host.isSystemWebView()) 
        {
        	   EngineManager.getInstance().getStatCollector().countBehavior(499);
        	   addDefaultItems();
               return true;
         } else if(hitType == 9)
         {
        	  return false; 
        	 
         } else if(hitType == 0 || hitType == 10)
         {

			// Page items: 700 off the system web view, then 305, then 101 only when the current
			// content can zoom out, then 502 and 504.
			StatsReporter.getInstance()
					.report("\u6D4F\u89C8\u65F6\u957F\u6309\u7A7A\u767D\u6216\u6587\u672C\u547C\u51FA\u9009\u9879\u9875");
			if (!host.isSystemWebView()) {
				addStyledItem(700, menuListener);
			}
			 addStyledItem(305, menuListener);
			 BrowserCore currentCore =
			 AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
			 if (currentCore != null && currentCore.canZoomOut()) {
			 addStyledItem(101, menuListener);
			 }
			 addStyledItem(502, menuListener);
			 addStyledItem(504, menuListener);

		}
		return result;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// clear() empties the same Bundle object that was handed to addCustomItem, not just this
		// reference.
		if (extras != null) {
			extras.clear();
			extras = null;
		}
		// The current tab is told to close its menu, and the page view's dialog reference is then
		// set to null.
		HostController hostCore = AppEngine.getInstance()
				.getPageManager().getPageView().getCurrentTab();
		if (hostCore != null) {
			hostCore.dismissMenu();
		}
		menuListener = null;
		AppEngine.getInstance().getPageManager().getPageView()
				.setDialog((PopupMenuDialog) null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The menu key closes the menu; all other keys get the dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dismiss();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
