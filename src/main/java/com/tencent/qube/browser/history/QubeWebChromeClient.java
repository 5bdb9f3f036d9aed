/*
 * Handles the X5 engine's chrome callbacks for one TabPageView and turns them into browser UI.
 * JavaScript alert, confirm and prompt requests become ActionDialogs titled with the page host,
 * and so do geolocation and save-password requests; listener classes receive the engine's result
 * objects and complete them. Finished hit tests and long-presses open a WebViewContextMenu
 * anchored at the tab's long-press point, and package-private helpers read image and link data
 * from hit results. File inputs are mapped to Android intents launched with request code 104, with
 * the pending ValueCallback kept in filePathCallback until deliverUploadResult answers it. The
 * camera output path is shared through the static WebConstants.sharedValue, and setContainer must
 * be called before long-press menus appear.
 */
package com.tencent.qube.browser.history;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.image.ImageFetcher;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.engine.x5webview.WebConstants;
import com.tencent.mtt.engine.x5webview.WebViewContextMenu;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.ui.Html5VideoActivity;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;
import com.tencent.mtt.view.dialog2.ActionSheetDialog;
import com.tencent.qbx.MainActivity;
import com.tencent.qbx.R;
import com.tencent.qube.popup.QubePopupWindow;
import com.tencent.qube.view.QubeWebViewContainer;
import com.tencent.smtt.export.ResID;
import com.tencent.smtt.export.interfaces.IGeolocationPermissionsCallback;
import com.tencent.smtt.export.interfaces.IJsPromptResult;
import com.tencent.smtt.export.interfaces.IJsResult;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.proxy.ProxyWebChromeClient;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

public class QubeWebChromeClient extends ProxyWebChromeClient {

	/**
	 * Tab page this client serves; most methods use its context, page host or window callback.
	 */
	TabPageView webView = null;

	/**
	 * Replaced on every long-press; holds the last context menu shown.
	 */
	WebViewContextMenu contextMenuDialog = null;

	/**
	 * Null until setContainer; onLongClick returns false while it is null or hidden, and
	 * dispatchShiftKey and selectAllText reach the WebView through it.
	 */
	QubeWebViewContainer container = null;

	private QubePopupWindow dialog = null;

	private PlaceholderHolder chromeState = null;

	/**
	 * Result of the last contextMenuDialog.onHitTest, returned by onLongClick.
	 */
	private boolean longClickHandled = false;

	/**
	 * ChromeMessageHandler bound to this client, created in the constructor.
	 */
	Handler handler = null;

	/**
	 * Pending upload callback stored by openFileChooser and answered later by deliverUploadResult.
	 */
	ValueCallback filePathCallback;

	public QubeWebChromeClient(TabPageView view) {
		this.webView = view;
		handler = new ChromeMessageHandler(this);
	}

	private String getDisplayHost(String url) {
		String host = url;
		if (URLUtil.isDataUrl(url)) {
			host = webView.getContext().getString(R.string.http_auth_on_data);
		} else {
			try {
				URL u = new URL(url);
				if ("file".equalsIgnoreCase(u.getProtocol())) {
					host = webView.getContext().getString(R.string.http_auth_title4, u.getProtocol() + "://" + u.getHost());
				} else {
					host = webView.getContext().getString(R.string.http_auth_title4, u.getHost());
				}
			} catch (MalformedURLException ex) {
				return host;
			}
		}
		return host;
	}

	/**
	 * Progress reaches the tab and its window callback only while isLoadingActive is false;
	 * otherwise the update is dropped.
	 */
	@Override
	public void onProgressChanged(IX5WebView view, int newProgress) {
		if (!webView.isLoadingActive()) {
			webView.setLoadProgress(newProgress, false);
			if (webView.getWindowCallback() != null) {
				webView.getWindowCallback().onProgressChanged(webView.pageHost, newProgress);
			}
		}
	}

	/**
	 * Refuses new windows with a toast once the page limit is reached. Otherwise it forwards to
	 * the page host, but only when the current view has a window callback. It always returns false
	 * to the engine.
	 */
	@Override
	public boolean onCreateWindow(IX5WebView proxy, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		if (AppEngine.getInstance().getPageManager().isPageLimitReached()) {
			ToastUtils.show(R.string.page_set_forward_new_page, Toast.LENGTH_SHORT);
		} else {
			if (((TabPageView) webView.pageHost.getCurrentView()).getWindowCallback() != null) {

				webView.pageHost.onCreateWindow(proxy, isDialog, isUserGesture, resultMsg);
			}
		}
		return false;
	}

	/**
	 * Raw image bytes from an X5 hit result, whether a plain image or an image inside a link; null
	 * for any other data type.
	 */
	public byte[] getImageData(IX5WebView.HitTestResult hitResult) {
		byte[] imagedata = null;
		Object data = hitResult.getData();
		if (data instanceof IX5WebView.HitTestResult.ImageAnchorData) {
			IX5WebView.HitTestResult.ImageAnchorData imageData = (IX5WebView.HitTestResult.ImageAnchorData) data;
			imagedata = imageData.mRawData;
		} else if (data instanceof IX5WebView.HitTestResult.ImageData) {
			IX5WebView.HitTestResult.ImageData imgData = (IX5WebView.HitTestResult.ImageData) data;
			imagedata = imgData.mRawData;
		}
		return imagedata;
	}

	/**
	 * The X5 core carries the image url inside the hit data, while the system WebView puts it in
	 * getExtra. The result is null when the X5 data is not an image.
	 */
	public String getImageSrc(IX5WebView.HitTestResult hitResult) {
		Object data = hitResult.getData();
		String src = null;
		if (!webView.isSystemWebView()) {
			if (data instanceof IX5WebView.HitTestResult.ImageAnchorData) {
				IX5WebView.HitTestResult.ImageAnchorData imageData = (IX5WebView.HitTestResult.ImageAnchorData) data;
				src = imageData.mPicUrl;
			} else if (data instanceof IX5WebView.HitTestResult.ImageData) {
				IX5WebView.HitTestResult.ImageData imgData = (IX5WebView.HitTestResult.ImageData) data;
				src = imgData.mPicUrl;
			}
		} else {
			src = hitResult.getExtra();
		}
		return src;
	}

	/**
	 * Picks the url a long-press refers to. For an image inside a link, the href wins when
	 * UrlUtils accepts it, else the picture url is used. Plain images give their picture url,
	 * anchors give their url, and a String payload is used as is.
	 */
	final String getLinkOrImageUrl(IX5WebView.HitTestResult hitResult) {
		String link = null;
		if (!webView.isSystemWebView()) {
			Object data = hitResult.getData();
			if (data instanceof IX5WebView.HitTestResult.ImageAnchorData) {
				IX5WebView.HitTestResult.ImageAnchorData imageData = (IX5WebView.HitTestResult.ImageAnchorData) data;
				String href = imageData.mAHref;
				if (!UrlUtils.isValidUrl(href)) {
					link = imageData.mPicUrl;
				} else {
					link = href;
				}
			} else if (data instanceof IX5WebView.HitTestResult.ImageData) {
				IX5WebView.HitTestResult.ImageData imgData = (IX5WebView.HitTestResult.ImageData) data;
				link = imgData.mPicUrl;
			} else if (data instanceof IX5WebView.HitTestResult.AnchorData) {
				IX5WebView.HitTestResult.AnchorData linkData = (IX5WebView.HitTestResult.AnchorData) data;
				link = linkData.mAnchorUrl;
			} else if (data instanceof String) {
				link = (String) data;
			}
		} else {
			link = hitResult.getExtra();
		}
		return link;
	}

	// Shows the image info dialog with url, link and size in KB
	void showImageInfo(IX5WebView.HitTestResult hitResult) {
		// Page or dialog id 127 is cast to ActionSheetDialog, so the page manager must return that
		// type for this id.
		ActionSheetDialog infoDialog = (ActionSheetDialog) AppEngine.getInstance().getPageManager().getPageOrDialog(127);
		if (!webView.isSystemWebView()) {
			if (hitResult.getData() instanceof IX5WebView.HitTestResult.ImageData) {
				IX5WebView.HitTestResult.ImageData imgData = (IX5WebView.HitTestResult.ImageData) hitResult.getData();
				// Size is bytes / 1024 with up to two decimals: 2560 bytes gives 2.5 and 1000
				// bytes gives 0.98. Missing or empty data shows 0.
				if (imgData.mRawData != null && imgData.mRawData.length > 0) {
					DecimalFormat format = new DecimalFormat("#0.##");
					infoDialog.buildContent(imgData.mPicUrl, null, format.format(imgData.mRawData.length / 1024.0F));
				} else {
					infoDialog.buildContent(imgData.mPicUrl, null, "0");
				}
			} else if (hitResult.getData() instanceof IX5WebView.HitTestResult.ImageAnchorData) {
				IX5WebView.HitTestResult.ImageAnchorData imageData = (IX5WebView.HitTestResult.ImageAnchorData) hitResult.getData();
				if (imageData.mRawData != null && imageData.mRawData.length > 0) {
					DecimalFormat format = new DecimalFormat("#0.##");
					infoDialog.buildContent(imageData.mPicUrl, getLinkOrImageUrl(hitResult), format.format(imageData.mRawData.length / 1024.0F));
				} else {
					infoDialog.buildContent(imageData.mPicUrl, getLinkOrImageUrl(hitResult), "0");
				}
			}
		} else {
			// The system WebView gives only the url, so the size comes from ImageFetcher; a blank
			// url counts as size 0.
			String extra = hitResult.getExtra();
			long size;
			if (!TextUtils2.isBlank(extra)) {
				size = ImageFetcher.getImageSize(extra);
			} else {
				size = 0L;
			}
			if (size > 0L) {
				infoDialog.buildContent(extra, null, new DecimalFormat("#0.##").format(size / 1024.0F));
			} else {
				infoDialog.buildContent(extra, null, "0");
			}
		}
		// Also reached when the X5 hit data is neither image type; the dialog then shows without
		// new content.
		infoDialog.show();
	}

	/**
	 * Every finished hit test is handled as a long-press, after hiding the soft keyboard if it is
	 * visible.
	 */
	@Override
	public void onHitTestResultFinished(IX5WebView view, IX5WebView.HitTestResult hitResult) {
		if (AppEngine.getInstance().getKeyboardWatcher().isKeyboardVisible()) {
			view.hideSoftKeyboard();
		}

		if (hitResult.getType() == 9) {
		}
		onLongClick(view, hitResult);
	}

	/**
	 * Shows a one-button dialog titled with the page host, which cannot be cancelled. The dismiss
	 * listener and the button listener both receive result. Returning true claims the alert for
	 * this client.
	 */
	@Override
	public boolean onJsAlert(IX5WebView view, String url, String message, IJsResult result) {
		String host = getDisplayHost(url);

		ActionDialog dialog = new ActionDialog(webView.getContext(), host, ResourceUtils.getString(R.string.confirm), ButtonStyle.GREEN, null, ButtonStyle.GREY);
		dialog.addTextItem(message);

		dialog.setOnDismissListener(new JsDialogDismissListener(this, result));
		dialog.setButtonListener(new JsConfirmClickListener(this, result, dialog));
		dialog.setCancelable(false);
		dialog.show();
		return true;
	}

	/**
	 * Closes the held popup only when one is set and showing.
	 */
	public void dismissDialog() {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	public void forwardDialogMessage(String type, String name, String pwd, Message msg) {
		webView.sendResumeMessage(type, name, pwd, msg);
	}

	/**
	 * Confirm dialog with confirm and cancel buttons. Unlike the alert it can be cancelled, so
	 * JsDialogCancelListener also receives result. It returns true to claim the request.
	 */
	@Override
	public boolean onJsConfirm(IX5WebView view, String url, String message, IJsResult result) {
		JsDialogCancelListener cancelHandler = null;

		String host = getDisplayHost(url);

		ActionDialog dia = new ActionDialog(webView.getContext(), host, ResourceUtils.getString(R.string.confirm), ButtonStyle.RED,
				ResourceUtils.getString(R.string.cancel), ButtonStyle.GREY);

		dia.addTextItem(message);

		dia.setButtonListener(new JsConfirmCancelClickListener(this, result, dia));

		cancelHandler = new JsDialogCancelListener(this, result, dia);

		dia.setOnCancelListener(cancelHandler);

		dia.setCancelable(true);
		dia.show();

		return true;
	}

	public void forwardHostMessage(String type, String name, String pwd, Message msg) {
		webView.sendRememberMessage(type, name, pwd, msg);
	}

	/**
	 * Prompt dialog whose edit field is prefilled with defaultValue. JsPromptClickListener gets
	 * that field together with result, and a cancel goes to PromptCancelListener.
	 */
	@Override
	public boolean onJsPrompt(IX5WebView view, String url, String message, String defaultValue, IJsPromptResult result) {
		PromptCancelListener cancelHandler = null;
		EditField etfield = null;

		String host = getDisplayHost(url);

		ActionDialog dia = new ActionDialog(webView.getContext(), host, ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel));
		dia.addTextItem(message);

		etfield = dia.addEditField(defaultValue);

		dia.setButtonListener(new JsPromptClickListener(this, result, etfield, dia));

		cancelHandler = new PromptCancelListener(this, result, dia);
		dia.setOnCancelListener(cancelHandler);
		dia.setCancelable(true);

		dia.show();

		return true;
	}

	/**
	 * Asks whether origin may use location. The remember checkbox starts checked. Both the
	 * checkbox and the dialog go to GeoPermissionClickListener along with callback and the origin.
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback) {
		String url = origin;
		ActionDialog dlg = new ActionDialog(webView.getContext(), ResourceUtils.getString(R.string.page_geographical_position), ResourceUtils.getString(R.string.confirm),
				ResourceUtils.getString(R.string.cancel));

		dlg.addTextItem(ResourceUtils.getFormattedString(R.string.page_geographical_position_prompt, new Object[] { url }));
		CheckBoxControl checkbox = dlg.addCheckBoxItem(true, ResourceUtils.getString(R.string.page_geographical_position_remember_permission));
		checkbox.setClickListener(new CheckboxClickListener(this, checkbox));

		GeoPermissionClickListener buttonlistener = new GeoPermissionClickListener(this, callback, url, checkbox, dlg);

		dlg.setButtonListener(buttonlistener);
		dlg.show();
	}

	@Override
	public void onGeolocationStopUpdating() {
	}

	@Override
	public void onBackforwardFinished(int step) {
	}

	/**
	 * Builds an image-capture intent whose output file sits in a qbxbrowser_pic folder under DCIM,
	 * created if absent. The path, such as DCIM/qbxbrowser_pic/<current millis>.jpg, is stored in
	 * the static WebConstants.sharedValue and also passed as EXTRA_OUTPUT.
	 */
	@TargetApi(8)
	private Intent createCameraIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = null;
		int api_version = 0;

		// If the SDK string does not parse, api_version stays 0 and the pre-8 path under external
		// storage is used.
		try {
			api_version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}

		if (api_version >= 8 /* Build.VERSION_CODES.FROYO */) {
			externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			externalDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "qbxbrowser_pic");
		}

		if (api_version < 8) {
			File externalPath = Environment.getExternalStorageDirectory();
			File dcim = new File(externalPath.getAbsolutePath() + "/DCIM");
			externalDataDir = new File(dcim.getAbsolutePath() + File.separator + "qbxbrowser_pic");
		}
		if (!externalDataDir.exists())
			externalDataDir.mkdirs();

		WebConstants.sharedValue = externalDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(WebConstants.sharedValue)));
		return intent;
	}

	private ClickListener createContextMenuListener(final IX5WebView view, final IX5WebView.HitTestResult hitResult) {
		return new HitTestMenuListener(this, hitResult, view);
	}

	/**
	 * Opens a new context menu for the hit result, anchored at the tab's long-press point, with
	 * cancel and dismiss listeners taken from the tab. Nothing is shown when the container is
	 * missing or hidden, or when hitResult is null. The return value is what the menu's onHitTest
	 * reported. Hit types 0 or 10 add behavior count 453, and type 7 adds 454.
	 */
	@Override
	public boolean onLongClick(IX5WebView view, IX5WebView.HitTestResult hitResult) {
		if (container == null || container.isVisibleNow() != true) {
			return false;
		}

		if (null == hitResult) {
			return false;
		}
		contextMenuDialog = new WebViewContextMenu(EngineManager.getInstance().getContext(), webView);

		contextMenuDialog.setMenuListener(createContextMenuListener(view, hitResult));

		contextMenuDialog.setOnCancelListener(webView.createCancelListener());

		contextMenuDialog.setOnDismissListener(webView.createDismissListener());

		longClickHandled = contextMenuDialog.onHitTest(hitResult);

		contextMenuDialog.setAnchor(webView.getLongPressPoint());

		contextMenuDialog.show();

		int nHitTestResult = hitResult.getType();

		if (nHitTestResult == 0 || nHitTestResult == 10) {
			EngineManager.getInstance().getStatCollector().countBehavior(453);

		}

		if (nHitTestResult == 7) {
			EngineManager.getInstance().getStatCollector().countBehavior(454);
		}

		return longClickHandled;
	}

	/**
	 * Saves the hit image and shares it; with no image url nothing happens, and with no mounted
	 * external storage a toast appears. A saved file is shared as type 1 with the title, image url
	 * and page url. When saving returns null, a type-2 share titled with the file name guessed
	 * from the url is used instead.
	 */
	void saveImage(IX5WebView.HitTestResult hitResult, IX5WebView view) {
		String url = getImageSrc(hitResult);
		byte[] data = getImageData(hitResult);
		if (url != null) {
			if (FileUtils.isExternalStorageMounted()) {
				File localfile = FileUtils.saveDownloadedImage(url, data, false, true);
				if (localfile != null) {
					String strLoad = localfile.getAbsolutePath();
					if (!TextUtils2.isBlank(strLoad)) {
						ShareParams params = new ShareParams(1);
						params.setTitle(view.getTitle()).setUrl(url).setImageUrl(strLoad).setSummary(view.getUrl());
						AppEngine.getInstance().share(params);
					} else
						ToastUtils.show(R.string.web_geolocation_denied, Toast.LENGTH_SHORT);
				} else {
					String title = URLUtil.guessFileName(url, null, null);
					AppEngine.getInstance().share(new ShareParams(2).setTitle(title));
				}
			} else
				ToastUtils.show(R.string.sdcard_unavailable, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Builds a context menu for the system WebView from the plugin items in bundle. If any of the
	 * three arguments is null, nothing is shown.
	 */
	public void onLongClickSystemCoreInner(IX5WebView view, IX5WebView.HitTestResult hitResult, Bundle bundle) {
		if (bundle == null || view == null || hitResult == null) {
			return;
		}

		contextMenuDialog = new WebViewContextMenu(EngineManager.getInstance().getContext(), webView, false);

		contextMenuDialog.setMenuListener(createContextMenuListener(view, hitResult));

		contextMenuDialog.setOnCancelListener(webView.createCancelListener());

		contextMenuDialog.setOnDismissListener(webView.createDismissListener());


		contextMenuDialog.addPluginItems(bundle);

		contextMenuDialog.clearPluginItems();

		contextMenuDialog.setAnchor(webView.getLongPressPoint());

		contextMenuDialog.show();

	}

	/**
	 * Passes the page's meta tags on to the window callback, if there is one.
	 */
	@Override
	public void onAllMetaDataFinished(IX5WebView view, HashMap tags) {
		if (webView.getWindowCallback() != null) {
			webView.getWindowCallback().onAllMetaDataFinished(webView, view, tags);
		}
	}

	/**
	 * Handles full-screen video. When the app context is MainActivity and the view is a
	 * FrameLayout focused on a VideoView, the VideoView is removed from the frame, since a view
	 * can have only one parent, then handed with callback to AppEngine before Html5VideoActivity
	 * starts. Other custom views go to the orientation-aware overload on SDK 14 and up, using the
	 * activity's current requested orientation; otherwise nothing happens.
	 */
	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

		Context context = AppEngine.getInstance().getContext();

		if (context instanceof MainActivity && view instanceof FrameLayout) {
			FrameLayout video = (FrameLayout) view;

			if ((video.getFocusedChild() instanceof VideoView)) {
				VideoView videoView = (VideoView) video.getFocusedChild();
				video.removeView(videoView);

				// dropped (nothing reads a video title; see left-out-dlbm.md): AppEngine.getInstance().setVideoTitle(webView.getTitle6());
				AppEngine.getInstance().setVideoView(videoView);
				AppEngine.getInstance().setCustomViewCallback(callback);
				Intent intent = new Intent(context, Html5VideoActivity.class);
				context.startActivity(intent);
			} else if (DeviceInfo.getSdkVersion() >= 14)
				this.onShowCustomView(view, ((MainActivity) context).getRequestedOrientation(), callback);

		}
	}

	/**
	 * Without MainActivity there is nowhere to show the view, so the engine is told at once that
	 * it was hidden.
	 */
	@Override
	public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {

		Context context = AppEngine.getInstance().getContext();
		if (!(context instanceof MainActivity)) {
			callback.onCustomViewHidden();
			return;
		} else {
			((MainActivity) context).showCustomView(view, requestedOrientation, callback);
		}
	}

	/**
	 * After the default handling, hands the tab and title to the page host's updateUrl.
	 */
	@Override
	public void onReceivedTitle(IX5WebView view, String title) {
		super.onReceivedTitle(view, title);

		webView.pageHost.updateUrl(webView, title);
	}

	/**
	 * Answers the pending upload callback by reflection. It looks up onReceiveValue(Uri) on the
	 * callback's runtime class and invokes it with value parsed as a Uri, or with null when value
	 * is null. Nothing happens when no callback is pending. Any reflection failure is caught, and
	 * the callback then gets no answer.
	 */
	final void deliverUploadResult(String value) {
		final ValueCallback callback;
		Uri result = null;
		callback = this.filePathCallback;
		try {
			if (null != callback) {
				Class<? extends ValueCallback> callbackClass = filePathCallback.getClass();
				Method method = callbackClass.getMethod("onReceiveValue", Uri.class);
				method.setAccessible(true);

				if (value != null) {
					result = Uri.parse(value);
				}
				method.invoke(filePathCallback, result);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Queues a download of sURL on the task manager, with the share flag carried by
	 * DownloadTaskListener.
	 */
	void downloadImage(String sURL, boolean share) {
		DownloadTask2 task = new DownloadTask2(sURL, new DownloadTaskListener(this, share));
		EngineManager.getInstance().getTaskManager().addTask((BaseTask) task);
	}

	/**
	 * Sends a left-shift key-down to the underlying android.webkit.WebView. Any failure, such as
	 * the instance not being that class, is ignored.
	 */
	private void dispatchShiftKey() {
		try {
			WebView webViewInstance = (WebView) container.getWebView().getWebViewInstance();
			KeyEvent keyEvent = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			keyEvent.dispatch(webViewInstance);
		} catch (Exception e) {
		}
	}

	/**
	 * The save-password dialog appears only when resumeMsg is non-null. It shows replace or save
	 * text depending on isUpdate, gets a ChoiceClickListener with all the credentials, cannot be
	 * cancelled, and the method returns true. With no resumeMsg it shows nothing and returns
	 * false.
	 */
	@Override
	public boolean onSavePassword(String schemePlusHost, String username, String password, boolean isUpdate, Message resumeMsg) {
		ActionDialog dialog = null;
		boolean calledByJs = false;

		if (resumeMsg != null) {
			calledByJs = true;
			dialog = new FocusLossDialog(this, webView.getContext(), null, ResourceUtils.getString(ResID.save_password_remember), ButtonStyle.GREEN,
					ResourceUtils.getString(ResID.save_password_notnow), ButtonStyle.GREY, schemePlusHost, username, password, resumeMsg);
		}
		if (calledByJs) {
			if (isUpdate) {
				dialog.addTextItem(ResourceUtils.getString(ResID.save_replace_password_message));
			} else {
				dialog.addTextItem(ResourceUtils.getString(ResID.save_password_message));
			}
			dialog.setButtonListener(new ChoiceClickListener(this, schemePlusHost, username, password, resumeMsg, dialog));
			dialog.setCancelable(false);
			dialog.show();
			return true;
		}
		return false;
	}

	private Intent createVideoCaptureIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent createSoundRecordIntent() {
		return new Intent(Media.RECORD_SOUND_ACTION);
	}

	private Intent createImagePickIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
		i.setType("image/*");
		return i;
	}

	private Intent createGetContentIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("*/*");
		return i;
	}

	/**
	 * Request code 104 identifies this result when it returns to the activity's onActivityResult.
	 */
	private void launchIntent(Activity act, Intent i) {
		act.startActivityForResult(i, 104);
	}

	/**
	 * Shares a long-pressed image url. On SDK 14 and up it downloads the image with share set.
	 * Below that, a cached copy is shared as an image with the page title and url, but nothing is
	 * shared if its path is empty. An uncached url is shared as a plain link.
	 */
	void shareLink(IX5WebView.HitTestResult hitTestResult, IX5WebView view) {
		String url = hitTestResult.getExtra();
		String title = view.getTitle();
		String baseUrl = view.getUrl();

		if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
			downloadImage(url, true);
		} else {
			if (ImageFetcher.getCachedImage(url) != null) {
				String sURL = ImageFetcher.getCachedImagePath(url);
				if (!TextUtils.isEmpty(sURL)) {
					ShareParams params = new ShareParams(1);
					params.setImageUrl(sURL).setTitle(title).setUrl(baseUrl).setSummary(baseUrl);
					AppEngine.getInstance().share(params);
				}
			} else {
				ShareParams params = new ShareParams(0);
				params.setTitle(title).setUrl(url);
				AppEngine.getInstance().share(params);
			}
		}
	}

	/**
	 * Calls WebView.selectText by reflection on the container's WebView. If the method is missing
	 * or the call fails, it sends a shift key-down instead.
	 */
	void selectAllText(IX5WebView view) {
		Method webviewM;
		try {
			webviewM = WebView.class.getMethod("selectText");
			WebView webview = (WebView) container.getWebView().getWebViewInstance();
			webviewM.invoke(webview);
		} catch (Exception e) {
			e.printStackTrace();
			dispatchShiftKey();
		}
	}

	/**
	 * Switches action forwarding on, then dispatches callback to the engine wrapped in
	 * UriValueCallbackAdapter.
	 */
	@TargetApi(7)
	public void requestFilePick(ValueCallback callback) {
		EngineManager.getInstance().setForwardActions(true);
		EngineManager.getInstance().dispatchAction(new UriValueCallbackAdapter(this, callback));
	}

	@TargetApi(7)
	@Override
	public void openFileChooser(ValueCallback uriValue, String acceptType, String capture) {
		Log.e("QubeWebChromeClient", "UPLOAD");
		if (webView.isSystemWebView()) {
			requestFilePick(uriValue);
		} else {
			String captureValue = "";
			if (capture != null && capture.equalsIgnoreCase("")) {
				filePathCallback = uriValue;
				EngineManager.getInstance().setForwardActions(true);
				EngineManager.getInstance().dispatchAction(new FilePickCallback(this));
			} else {
				// Once acceptType contains ';', capture is replaced by the parsed value, which
				// stays empty when no capture= part is present.
				if (-1 != acceptType.indexOf(";")) {
					String[] mVec = acceptType.split(";");
					acceptType = mVec[0];

					for (int i = 0; i < mVec.length; i++) {
						String[] mVec2 = mVec[i].split("=");
						if (mVec2.length == 2) {
							if ("capture".equals(mVec2[0])) {
								captureValue = mVec2[1];
							}
						}
					}
					capture = captureValue;
				}
				// Cleared before any launch; only createCameraIntent below sets it again.
				WebConstants.sharedValue = null;
				Activity act = (Activity) AppEngine.getInstance().getContext();

				if (FileUtils.isExternalStorageMounted()) {
					if (acceptType.equals("image/*")) {
						if ("camera".equals(capture)) {
							{
								// Only the camera branch stores uriValue here; it switches
								// forwarding off and dispatches FilePickCallbackSecond before the
								// camera starts.
								this.filePathCallback = uriValue;
								EngineManager.getInstance().setForwardActions(false);
								EngineManager.getInstance().dispatchAction(new FilePickCallbackSecond(this));
							}
							launchIntent(act, createCameraIntent());
						} else {
							launchIntent(act, createImagePickIntent());
						}
					} else if (acceptType.equals("video/*") && "camcorder".equals(capture)) {
						launchIntent(act, createVideoCaptureIntent());
					} else if (acceptType.equals("audio/*") && "microphone".equals(capture)) {
						launchIntent(act, createSoundRecordIntent());
					} else {
						launchIntent(act, createGetContentIntent());
					}
				} else {
					// Without external storage a notice is shown and uriValue gets null at once,
					// so the page's request ends instead of staying pending.
					DialogBuilder dialog = new DialogBuilder(AppEngine.getInstance().getContext());
					dialog.setCaption((String) null);
					dialog.setSubtextRes(R.string.sdcard_not_exist);
					dialog.setTitleRes(R.string.confirm, ButtonStyle.GREEN);
					dialog.build().show();
					if (null != uriValue)
						uriValue.onReceiveValue(null);
				}
			}
		}
	}

	/**
	 * Must be called before long-press menus or text selection work, since both read the WebView
	 * through the container.
	 */
	public void setContainer(QubeWebViewContainer container) {
		this.container = container;
	}

	/**
	 * Drops the held popup and the chromeState reference.
	 */
	public void resetCallbacks() {
		this.dialog = null;
		this.chromeState = null;
	}

}
