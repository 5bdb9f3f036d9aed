/*
 * Carries out the item chosen from a long-press context menu, using the hit test result captured
 * for the pressed spot and the web view it came from. Before acting, it copies the open menu's
 * extras and dismisses the menu, then switches on the control's action id. The branches cover
 * bookmarking, opening or copying page and link URLs, image info, saving, sharing, viewing and
 * code scanning, plugin widgets, and text selection, paste and input method tasks. Many image and
 * text branches split on whether the owner's web view is the system WebView. The copied extras are
 * cleared once the switch finishes.
 */
package com.tencent.qube.browser.history;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.tencent.mtt.R;
import com.tencent.mtt.barcode.QrDecoder;
import com.tencent.mtt.barcode.ResultActivity;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.clipboard.ClipboardManagerImpl;
import com.tencent.mtt.engine.image.ImageFetcher;
import com.tencent.mtt.extension.PluginPojo;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.imageviewer.ImageViewerDialog;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.interfaces.IX5WebView;

class HitTestMenuListener implements ClickListener {
    /**
     * The hit captured when the menu opened; its type and extra choose between page, link and
     * image handling below.
     */
    final IX5WebView.HitTestResult hitResult;
    /**
     * The web view the menu was opened on; title, URL, selection and image calls go here, while
     * several branches use the owner's web view instead.
     */
    final IX5WebView webView;
    final QubeWebChromeClient owner;

    HitTestMenuListener(QubeWebChromeClient chromeClient, IX5WebView.HitTestResult hitTestResult,
                        IX5WebView x5WebView) {
        this.owner = chromeClient;
        this.hitResult = hitTestResult;
        this.webView = x5WebView;
    }

    @Override
    public void onClick(ClickableControl clickableControl) {
        // Take a copy of the menu's extras before the menu is dismissed
        Bundle bundle;
        // With no open menu, or a menu without extras, the bundle stays null; only the plugin
        // branch needs it.
        if (owner.contextMenuDialog != null) {
            bundle = owner.contextMenuDialog.getExtras() != null
                    ? new Bundle(owner.contextMenuDialog.getExtras()) : null;
            owner.contextMenuDialog.dismiss();
            // Nulling the owner's field means a later click that arrives with no new menu runs
            // with no extras.
            owner.contextMenuDialog = null;
        } else {
            bundle = null;
        }
        switch (clickableControl.actionId) {
            case 101:
                // Bookmarks the menu web view's current title and URL, then counts the behavior.
                AppEngine.getInstance().getBookmarkManager().saveBookmark(this.webView.getTitle(),
                        this.webView.getUrl(), 819087957, false);
                EngineManager.getInstance().getStatCollector().countBehavior(207);
                break;
            case 305:
                AppEngine.getInstance().getPluginEngine().getPluginManager().showPanel();
                EngineManager.getInstance().getStatCollector().countBehavior(456);
                break;
            case 500:
                StatsReporter.getInstance().report("\u6d4f\u89c8",
                        "\u957f\u6309\u94fe\u63a5-Open in Background", "",
                        Long.valueOf(0L));
                // Nothing opens when the owner resolves no URL for the hit; the stats report above
                // is sent either way.
                String linkOrImageUrl = this.owner.getLinkOrImageUrl(this.hitResult);
                if (linkOrImageUrl != null) {
                    AppEngine.getInstance().openUrl(linkOrImageUrl, (byte) 0, 15);
                    break;
                }
                break;
            case 501:
                StatsReporter.getInstance().report("\u6d4f\u89c8",
                        "\u957f\u6309\u94fe\u63a5/\u56fe\u7247-Open in New Tab", "",
                        Long.valueOf(0L));
                String linkOrImageUrl2 = this.owner.getLinkOrImageUrl(this.hitResult);
                // On the system WebView, hit types 8 and 5 take this path. At the page limit a
                // toast is shown and nothing else happens. Otherwise a new navigation page is
                // added and shown, and then the URL opens in an image viewer dialog if it is not
                // blank.
                if (this.owner.webView.isSystemWebView()
                        && (this.hitResult.getType() == 8 || this.hitResult.getType() == 5)) {
                    if (AppEngine.getInstance().getPageManager().isPageLimitReached()) {
                        ToastUtils.show(R.string.tab_limit_reached, 0);
                        break;
                    }
                    HostController createTab = AppEngine.getInstance().getPageManager().createPageOfType(HomePage.MODE_NAV);
                    AppEngine
                            .getInstance().getPageManager().addPageAndShow(createTab, false);
                    if (!TextUtils2.isBlank(linkOrImageUrl2)) {
                        ImageViewerDialog newTabViewer = new ImageViewerDialog(EngineManager.getInstance().getContext());
                        if (!TextUtils2.isBlank(linkOrImageUrl2)) {
                            newTabViewer.showImage(linkOrImageUrl2, null, null, 0L, true, -1);
                        }
                    }
                    break;
                } else if (linkOrImageUrl2 != null) {
                    AppEngine
                            .getInstance().openUrl(linkOrImageUrl2, (byte) 0, 2);
                    break;
                }
                break;
            case 502:
                // The menu web view's URL only guards the call; the URL actually opened is the
                // owner web view's own.
                String url = this.webView.getUrl();
                if (TextUtils.isEmpty(url)) {
                    url = this.webView.getUrl();
                }
                if (url != null) {
                    AppEngine.getInstance().openUrl(this.owner.webView.getUrl(), (byte) 0, 2);
                }
                EngineManager.getInstance().getStatCollector().countBehavior(138);
                break;
            case 503:
            case 504:
                String url2;
                // Shared by 503 and 504: hit type 0 copies the page URL, and any other type copies
                // the resolved link or image URL. A null URL copies nothing and shows no toast.
                if (this.hitResult.getType() == 0) {
                    StatsReporter.getInstance().report("\u6d4f\u89c8",
                            "\u957f\u6309\u6587\u672c-Copy Page URL", "",
                            Long.valueOf(0L));
                    url2 = this.webView.getUrl();
                } else {
                    StatsReporter.getInstance().report("\u6d4f\u89c8",
                            "\u957f\u6309\u6587\u672c-Copy Link URL", "",
                            Long.valueOf(0L));
                    url2 = this.owner.getLinkOrImageUrl(this.hitResult);
                }
                if (url2 != null) {
                    AppEngine
                            .getInstance().getClipboardManager().setText(url2);
                    ToastUtils.show(R.string.url_copied, 0);
                    break;
                }
                break;
            case 505:
                // Outside the system WebView, or for hit type 5, the owner shows the info
                // directly. Otherwise requestFocusNodeHref fills a helper handler message tagged
                // with this action id and carrying the hit. Nothing is requested unless the
                // container's instance is an android.webkit.WebView.
                if (!this.owner.webView.isSystemWebView() || this.hitResult.getType() == 5) {
                    this.owner.showImageInfo(this.hitResult);
                } else {
                    Message obtainMessage = this.owner.webView.webViewHelper.obtainMessage(clickableControl.actionId);
                    obtainMessage.obj = this.hitResult;
                    if (this.owner.container != null && this.owner.container.getWebView() != null
                            && this.owner.container.getWebView().getWebViewInstance() instanceof WebView) {
                        ((WebView) this.owner.container.getWebView().getWebViewInstance()).requestFocusNodeHref(obtainMessage);
                    }
                }
                StatsReporter.getInstance().report("\u6d4f\u89c8",
                        "\u957f\u6309\u56fe\u7247-Show Image Infor", "",
                        Long.valueOf(0L));
                break;
            case 600:
                if (!this.owner.webView.isSystemWebView()) {
                    // The non-system core saves image bytes it already holds under the image
                    // source. The system WebView treats the hit extra as the URL: below API 14 it
                    // opens it as a downloaded file, and from 14 up it downloads it through the
                    // owner. Only the system path reports stats.
                    FileUtils.saveDownloadedImage(this.owner.getImageSrc(this.hitResult),
                            this.owner.getImageData(this.hitResult), true, false);
                } else {
                    String extra = this.hitResult.getExtra();
                    if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                        FileUtils.openDownloadedFile(extra, true);
                    } else {
                        this.owner.downloadImage(extra, false);
                    }
                    StatsReporter.getInstance().report("\u6d4f\u89c8",
                            "\u957f\u6309\u56fe\u7247-Save Image", "",
                            Long.valueOf(0L));
                }
                break;
            case 601:
                StatsReporter.getInstance().report("\u6d4f\u89c8",
                        "\u957f\u6309\u56fe\u7247-Share Photo", "",
                        Long.valueOf(0L));
                // The non-system core goes through the owner's saveImage and the system WebView
                // through shareLink, each given the hit and the menu web view.
                if (!this.owner.webView.isSystemWebView()) {
                    this.owner.saveImage(this.hitResult, this.webView);
                } else {
                    this.owner.shareLink(this.hitResult, this.webView);
                }
                break;
            case 602:
                this.webView.showImage();
                break;
            case 603:
                String imageSrc = this.owner.getImageSrc(this.hitResult);
                // Builds the extras the plugin branch reads: EventTargetUrl only when a source
                // exists, plus ResourceType 1. It then passes them to the owner's system-core long
                // click handling.
                Bundle bundle3 = new Bundle();
                if (imageSrc != null) {
                    bundle3.putString("EventTargetUrl", imageSrc);
                }
                bundle3.putInt("ResourceType", 1);
                this.owner.onLongClickSystemCoreInner(this.webView, this.hitResult, bundle3);
                EngineManager.getInstance().getStatCollector().countBehavior(459);
                break;
            case 604:
                // A click from anything but a TextControl ends the switch without running a
                // widget.
                if (!(clickableControl instanceof TextControl)) {
                    break;
                }
                TextControl textControl = (TextControl) clickableControl;
                if (bundle != null) {
                    // A missing ResourceType reads as 0 and missing strings read as null, so a
                    // widget can receive an empty target.
                    int i = bundle.getInt("ResourceType");
                    String string = bundle.getString("EventTargetUrl");
                    String string2 = bundle.getString("EventTargetText");
                    String str = (String) textControl.getTag();
                    PluginPojo.PluginEventTarget pluginEventTarget = new PluginPojo.PluginEventTarget();
                    pluginEventTarget.mUrl = string;
                    pluginEventTarget.mText = string2;
                    // The widget id is the control's tag; without extras or a tag, the method
                    // returns at once instead of breaking.
                    if (str != null) {
                        AppEngine
                                .getInstance().getPluginEngine().runWidget(str, i, pluginEventTarget);
                        this.owner.webView.requestLayout();
                        break;
                    }
                }
                return;
            case 605:
                // The image's code is read as the menu found it (the image data, fetched on the
                // system WebView) and its result goes where the scanner sends one: a web or qb
                // address opens in the current tab, anything else on the result page.
                byte[] qrImage = this.owner.webView.isSystemWebView()
                        ? ImageFetcher.fetchBytes(this.hitResult.getExtra()) : this.owner.getImageData(this.hitResult);
                // Nothing happens when decoding finds no code. The result page receives the parsed
                // type, its display text and the raw image bytes as qrtype, qrcontent and qrimage.
                Result qrResult = QrDecoder.decodeQrCode(qrImage);
                if (qrResult != null) {
                    Context context = EngineManager.getInstance().getContext();
                    ParsedResult parsed = ResultParser.parseResult(qrResult);
                    String uri = parsed.getType() == ParsedResultType.URI ? ((URIParsedResult) parsed).getURI() : null;
                    Intent intent;
                    if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("qb://"))) {
                        intent = new Intent("com.tencent.QQBrowser.action.VIEW_IN_CURRENT", Uri.parse(uri));
                        intent.setClass(context, MainActivity.class);
                    } else {
                        intent = new Intent(context, ResultActivity.class);
                        intent.putExtra("qrtype", parsed.getType());
                        intent.putExtra("qrcontent", (CharSequence) parsed.getDisplayResult());
                        intent.putExtra("qrimage", qrImage);
                    }
                    context.startActivity(intent);
                }
                break;
            case 606:
                StatsReporter.getInstance().report("\u6d4f\u89c8",
                        "\u957f\u6309\u56fe\u7247-View Image", "",
                        Long.valueOf(0L));
                String imageSrc2 = this.owner.getImageSrc(this.hitResult);
                ImageViewerDialog imageViewerDialog = new ImageViewerDialog(
                        EngineManager.getInstance().getContext());
                // A blank source leaves the new viewer dialog created but never shown.
                if (!TextUtils2.isBlank(imageSrc2)) {
                    imageViewerDialog.showImage(imageSrc2, null, null, 0L, true, -1);
                    break;
                }
                break;
            case 607:
                AppEngine.getInstance().getPageManager().getPageOrDialog(117);
                EngineManager.getInstance().getStatCollector().countBehavior(467);
                break;
            case 700:
                StatsReporter.getInstance().report("\u6d4f\u89c8",
                        "\u957f\u6309\u6587\u672c-Select Text", "",
                        Long.valueOf(0L));
                EngineManager.getInstance().getStatCollector().countBehavior(455);
                // The non-system core enters selection mode with false, the same call as 704; the
                // system WebView selects all text through the owner.
                if (!this.owner.webView.isSystemWebView()) {
                    this.webView.enterSelectionMode(false);
                    break;
                } else {
                    this.owner.selectAllText(this.webView);
                    break;
                }
            // The default label sits before the remaining cases, but Java matches cases by value,
            // so 704 to 709 still reach their own branches.
            default:
                break;
            case 704:
                this.webView.enterSelectionMode(false);
                break;
            case 705:
                // 705 differs from 704 only by passing true.
                this.webView.enterSelectionMode(true);
                break;
            case 706:
                ClipboardManagerImpl clipboardManager = AppEngine.getInstance().getClipboardManager();
                // Pastes the app clipboard's current text into the owner's web view, not the menu
                // web view.
                this.owner.webView.pasteText((CharSequence) clipboardManager.getText());
                break;
            case 707:
                this.owner.webView.dismissPopups();
                break;
            case 708:
                this.owner.webView.exitSelection();
                EngineManager.getInstance().getStatCollector().countBehavior(370);
                break;
            case 709:
                ((InputMethodManager) this.owner.webView.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
                break;
        }
        // Runs after every branch that breaks and empties the copied extras; since they were
        // copied, the menu's own extras are not touched.
        if (bundle != null) {
            bundle.clear();
        }
    }
}
