/*
 * Full-screen dialog that shows one image, taken from a bitmap, a cached or remote URL, or a local
 * file, with a toolbar of back, share and save-or-details actions below it. Callers choose an
 * entry point (showImage, showBitmap, showUrl or showLocalFile). It sets the localImage flag,
 * fills the toolbar's third slot and shows the dialog, registered with the page manager. Toolbar
 * clicks reach onClick, which routes to dismiss, share, save or openFile. Those methods read the
 * imageUrl, fileName, filePath and bitmap fields that the entry point left behind. Layout is
 * refreshed through a posted DeferredRefresh each time the window gains focus.
 */
package com.tencent.mtt.ui.imageviewer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.x5webview.AppCacheHelper;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.download.DownloadManagerDialog;
import com.tencent.mtt.ui.download.FileChooser;
import com.tencent.mtt.ui.dialog.MttDialog;
import com.tencent.mtt.ui.tip.TipHelper;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.ui.imageviewer2.ChoiceBar;
import com.tencent.mtt.ui.imageviewer2.ChoiceItem;
import com.tencent.mtt.ui.imageviewer2.ImageViewerView;
import com.tencent.mtt.ui.imageviewer2.ViewerCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ImageViewerDialog extends MttDialog implements DialogInterface.OnKeyListener,
		ClickListener, ViewerCallback {

	public static String TAG = "ImageViewerDialog";

	/**
	 * Package-visible so DeferredRefresh can lay out its children after the base layout pass.
	 */
	ImageViewerView imageView;

	private MttCtrlNormalView container;

	private UiComponent layout;
	private ChoiceBar toolbar;
	/**
	 * Set only by showBitmap; saveImage writes it to disk and share uses it as the thumbnail.
	 */
	private Bitmap bitmap;

	private String sourceTitle;
	private String imageUrl;

	private String fileName;
	private String filePath;

	/**
	 * Host page id; Integer.MIN_VALUE is the sentinel for no host page, which makes dismiss skip
	 * switching tabs.
	 */
	private int requestId = Integer.MIN_VALUE;

	/**
	 * True after showBitmap or showLocalFile, false after showUrl; save and share use it to choose
	 * between writing the bitmap or local file and handling the remote URL.
	 */
	private boolean localImage = false;

	public ImageViewerDialog(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Decodes the image from the app cache only, never the network; returns null when nothing is
	 * cached for the URL or decoding fails, which sends showImage to showUrl.
	 */
	private Bitmap loadBitmap(String url) {
		Bitmap b = null;
		InputStream strem = AppCacheHelper.getStream(url);
		if (strem != null) {
			try {
				b = BitmapFactory.decodeStream(strem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Builds the three default slots in order: back arrow, share icon, save icon, carrying values
	 * 0, 1 and 2 in their color fields.
	 */
	private ChoiceBar createToolbar() {
		ChoiceItem newTabItem = new ChoiceItem();
		newTabItem.color = 0;
		newTabItem.resId = R.drawable.read_pic_content_back;
		ChoiceItem saveItem = new ChoiceItem();
		saveItem.color = 1;
		saveItem.resId = R.drawable.image_viewer_share;
		ChoiceItem shareItem = new ChoiceItem();
		shareItem.color = 2;
		shareItem.resId = R.drawable.image_viewer_save;

		ArrayList<ChoiceItem> items = new ArrayList<ChoiceItem>();
		items.add(newTabItem);
		items.add(saveItem);
		items.add(shareItem);
		return new ChoiceBar(this, items);
	}

	/**
	 * Writes the bitmap into the picture directory silently or with a tip; does nothing without a
	 * bitmap or a non-blank file name.
	 */
	private void saveImage(boolean showTip) {
		if (bitmap == null)
			return;

		if (TextUtils2.isBlank(fileName)) {
			return;
		}

		String path = FileUtils.getPictureDir().getAbsolutePath();
		// fileName is overwritten with the unique name, so share can rebuild the saved file's path
		// from the picture directory and this same field.
		fileName = FileUtils.getUniqueFileName(path, fileName);
		File destFile = new File(path, fileName);
		if (destFile != null) {
			// If a file with that name already exists, only the tip is shown and the bitmap is not
			// written again.
			if (destFile.exists()) {
				if (showTip) {
					TipHelper.showTip(AppEngine.getInstance().getContext()
							.getString(R.string.file_saved_to), destFile.getParent(),
							destFile.getName(), false);
				}
			} else {
				FileUtils.saveBitmapAndScan(destFile, bitmap, showTip);
			}
		}
	}

	/**
	 * 文件扩展名判断 .png .jpg .jpeg .bmp .gif .x-icon
	 */
	public static boolean isImageFile(String fileName, String mineType) {
		// Null or empty names return false; the MIME type argument is not consulted, so only the
		// lowercased name's extension decides.
		if (!TextUtils.isEmpty(fileName)) {
			fileName = fileName.toLowerCase();
			if (fileName.toLowerCase().endsWith(".png")
					|| fileName.toLowerCase().endsWith(".jpg")
					|| fileName.toLowerCase().endsWith(".jpeg")
					|| fileName.toLowerCase().endsWith(".bmp")
					|| fileName.toLowerCase().endsWith(".gif")
					|| fileName.toLowerCase().endsWith(".x-icon")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
	 * returns the collected bytes.
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		inputStream.close();
		return bos.toByteArray();
	}

	/**
	 * Registering the dialog with the page manager pairs with dismiss, which clears it again.
	 */
	private void showDialog() {
		show();
		AppEngine.getInstance().getPageManager().setDialog(this);
	}

	/**
	 * Toasts and stops when external storage is unmounted. A remote image goes to
	 * openDownloadedFile. A local image with no file path saves the in-memory bitmap. A local
	 * image that has a file path only shows a tip naming where the file is.
	 */
	public void save() {
		if (!FileUtils.isExternalStorageMounted()) {
			ToastUtils.show(R.string.sdcard_unavailable, 0);
			return;
		}

		if (!localImage) {
			FileUtils.openDownloadedFile(imageUrl, true);
		} else {
			if (localImage) {
				if (TextUtils2.isBlank(filePath)) {
					saveImage(true);
				} else {
					String tip = ResourceUtils.getString(R.string.file_saved_to);
					File file = new File(filePath);
					TipHelper.showTip(tip, file.getParent(), file.getName(),
							false);
				}
			}
		}
	}

	/**
	 * Builds the view tree once, from the constructor: a black full-size component holding the
	 * image view, then the toolbar below it.
	 */
	public void initView(Context context) {
		container = new MttCtrlNormalView(context);
		addContentView(container, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		layout = new UiComponent();
		layout.setSize(2147483646, 2147483646);
		layout.setOrientation((byte) 1);
		layout.setBackgroundColor(0xFF000000);

		container.addControl(layout);

		setOnKeyListener(this);

		imageView = new ImageViewerView();
		imageView.setCallback(this);
		imageView.layoutBitmap(true);
		layout.addChild(imageView);

		toolbar = createToolbar();
		layout.addChild(toolbar);
	}

	/**
	 * Marks the image local so save and share write this bitmap to disk; the third slot becomes
	 * the save item.
	 */
	public void showBitmap(Bitmap bitmap, int hostIndex) {
		requestId = hostIndex;
		localImage = true;
		imageView.setLoadedBitmap(bitmap);
		ChoiceItem shareItem = new ChoiceItem();
		shareItem.color = 2;
		shareItem.resId = R.drawable.image_viewer_save;
		toolbar.setThirdItem(shareItem);

		this.bitmap = bitmap;
		showDialog();
	}

	/**
	 * Does not set requestId, so dismiss only switches tabs if an earlier call set it; the third
	 * slot becomes a details item whose value is 3.
	 */
	public void showLocalFile(String path) {
		localImage = true;
		filePath = path;
		imageView.loadFile(path);

		ChoiceItem saveItem = new ChoiceItem();
		saveItem.color = 3;
		saveItem.resId = R.drawable.image_viewer_details;
		toolbar.setThirdItem(saveItem);
		showDialog();
	}

	public void showUrl(String url, int hostIndex) {
		requestId = hostIndex;
		localImage = false;
		// The share slot stays disabled until onImageLoaded enables it.
		toolbar.setSecondItemEnabled(false);
		imageView.setImageUrl(url);
		ChoiceItem shareItem = new ChoiceItem();
		shareItem.color = 2;
		shareItem.resId = R.drawable.image_viewer_save;
		toolbar.setThirdItem(shareItem);

		showDialog();
	}

	/**
	 * Tries the app cache first. A cache hit goes through showBitmap, which flips localImage back
	 * to true, so a cached image is saved and shared as a bitmap. A miss loads the URL in the
	 * viewer. A blank file name is guessed from the URL, for example a URL ending in cat.png gives
	 * cat.png.
	 */
	public void showImage(String srcUrl, String srcTitle, String filename,
			long length, boolean bEncryptionUrl, int hostIndex) {
		localImage = false;
		this.imageUrl = srcUrl;
		this.sourceTitle = srcTitle;
		fileName = filename;
		if (TextUtils2.isBlank(fileName)) {
			fileName = android.webkit.URLUtil.guessFileName(srcUrl, null, null);
		}
		requestId = hostIndex;
		Bitmap b = loadBitmap(imageUrl);
		if (b != null) {
			showBitmap(b, hostIndex);
		} else {
			showUrl(imageUrl, hostIndex);
		}
	}

	/**
	 * Fetches the URL with GET and a 5000 ms connect timeout; returns the body only for response
	 * code 200, otherwise null.
	 */
	public byte[] downloadBytes(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url
				.openConnection();
		httpUrlConnection.setConnectTimeout(5000);
		httpUrlConnection.setRequestMethod("GET");
		InputStream inputStream = httpUrlConnection.getInputStream();
		int responseCode = httpUrlConnection.getResponseCode();
		if (responseCode == 200) {
			return readStream(inputStream);
		}
		return null;
	}

	/**
	 * Shows the local image file in the file chooser of the download manager.
	 */
	public void openFile() {
		// Acts only when the registered dialog for this id is a DownloadManagerDialog and a file
		// path is known; the chooser opens at the file's parent directory with the file's name.
		SyncListener listener = AppEngine.getInstance().getPageManager().getDialogById(106);
		if (listener != null && listener instanceof DownloadManagerDialog
				&& !TextUtils2.isBlank(filePath)) {
			((DownloadManagerDialog) listener).openFileAt(new File(filePath).getParent(),
					new File(filePath).getName(), false);
		}
	}

	public void setFilePath(String path) {
		filePath = path;
	}

	@Override
	public void onSkinChanged(int eventFlag) {
		// Skin changes are forwarded to both children before the container redraws, then to the
		// base dialog.
		toolbar.onStateChanged(eventFlag);
		imageView.onStateChanged(eventFlag);
		container.invalidate();
		super.onSkinChanged(eventFlag);
	}

	@Override
	public void initLayout() {
		// The Handler is bound to the calling thread's looper, so the base layout and the image
		// view's layoutChildren run on a later turn of that loop.
		Handler handler = new Handler();
		handler.post(new DeferredRefresh(this));
	}

	// Runs the base dialog's layout pass without posting another refresh
	void superInitLayout() {
		super.initLayout();
	}

	@Override
	public void dismiss() {
		// Unregisters first. Then, if a host page was recorded and it has a parent tab that still
		// exists, switches to that parent, for example back to tab 2 when the host page's parent
		// id is 2, before the base dismiss.
		AppEngine.getInstance().getPageManager().setDialog((MttDialog) null);
		if (requestId != Integer.MIN_VALUE) {
			HostController c = AppEngine.getInstance().getPageManager()
					.getPageById(requestId);
			if (c != null && c.getParentTabId() != -1) {
				HostController parent = AppEngine
						.getInstance().getPageManager()
						.getPageById(c.getParentTabId());
				if (parent != null) {
					AppEngine.getInstance().getPageManager().switchToPage(c.getParentTabId());
				}
			}
		}
		super.dismiss();
	}

	public void share() {
		String extra = null;
		if (localImage) {
			if (TextUtils2.isBlank(filePath)) {
				// A local bitmap with no file yet is saved without a tip, and the path is rebuilt
				// from the picture directory and the possibly renamed fileName.
				saveImage(false);
				filePath = FileUtils.getPictureDir().getAbsolutePath() + "/"
						+ fileName;
			}
			extra = ResourceUtils.getString(R.string.image_info_unknown);
			ShareParams msg = new ShareParams(1);
			msg.setComment(extra).setThumbnail(bitmap).setImageUrl(filePath).setUrl(imageUrl)
					.setTitle(sourceTitle);
			AppEngine.getInstance().share(msg);
		} else {
			// For a remote image the comment is the current page's title.
			extra = AppEngine.getInstance().getPageManager()
					.getPageView().getCurrentContent().getTitle();
			final ShareParams msg = new ShareParams(1);
			final File file = FileUtils.getDownloadFileForUrl(imageUrl);
			// An existing downloaded copy is reused. Otherwise the image is fetched on a worker
			// thread, as the UI thread may not use the network, and the share is posted back to
			// the UI thread. If the fetch or write fails, the share goes out with no image path.
			if (file.exists()) {
				msg.setComment(extra).setUrl(imageUrl)
						.setTitle(sourceTitle).setImageUrl(file.getPath());
			} else {
				final String comment = extra;
				final Handler handler = new Handler();
				new Thread(new Runnable() {
					public void run() {
						byte[] fileData = null;
						try {
							fileData = downloadBytes(imageUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (FileUtils.writeBytesToFile(file, fileData)) {
							msg.setComment(comment).setUrl(imageUrl)
									.setTitle(sourceTitle).setImageUrl(file.getPath());
						} else {
							msg.setComment(comment).setUrl(imageUrl).setTitle(sourceTitle);
						}
						handler.post(new Runnable() {
							public void run() {
								AppEngine.getInstance().share(msg);
							}
						});
					}
				}).start();
				// Returning here keeps the share from being sent twice, since the worker posts its
				// own share.
				return;
			}
			// Reached only when a downloaded copy already exists, so the share goes out at once
			// with that file's path.
			AppEngine.getInstance().share(msg);
		}
	}

	@Override
	public void onPrepared() {
		// Viewer callback: the share slot is disabled while a new image is being prepared.
		toolbar.setSecondItemEnabled(false);
	}

	@Override
	public void onImageLoaded() {
		toolbar.setSecondItemEnabled(true);

	}

	@Override
	public void onClick(ClickableControl view) {
		// A general report is sent for every click, before the report and behavior count for the
		// specific action.
		StatsReporter.getInstance().report("浏览时长按图片呼出选项页");
		switch (view.actionId) {
		case 0: // back
			StatsReporter
					.getInstance()
					.report("浏览",
							"长按图片-Open in New Tab/View Image-返回",
							"", 0L);
			dismiss();
			EngineManager.getInstance().getStatCollector().countBehavior(248);
			break;
		case 1: // share
			StatsReporter
					.getInstance()
					.report("浏览",
							"长按图片-Open in New Tab/View Image-Share",
							"", 0L);
			share();
			EngineManager.getInstance().getStatCollector().countBehavior(247);
			break;
		case 2: // save
			StatsReporter
					.getInstance()
					.report("浏览",
							"长按图片-Open in New Tab/View Image-保存",
							"", 0L);
			save();
			EngineManager.getInstance().getStatCollector().countBehavior(246);
			break;
		case 3: // open file
			// Reached from the details item that showLocalFile puts in the third slot; it is
			// counted with the same behavior id as save.
			openFile();
			EngineManager.getInstance().getStatCollector().countBehavior(246);
			break;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first key-down of a back press dismisses and consumes it; auto-repeats
				// and other keys return false and fall through to default handling.
				if (event.getRepeatCount() == 0) {
					dismiss();
					return true;
				}
				break;
			}
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each time focus returns, a fresh layout refresh is posted, so the viewer is laid out
		// again after another window covered it.
		if (hasFocus) {
			initLayout();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void show() {
		super.show();
	}
}
