/*
 * Draws one row of an app list: a child AppItemIcon on the left, then a title, a five-star score,
 * a one-line description and a file size painted in drawContent. Setters store the row data.
 * layoutChildren ellipsizes the text to the current width and, while the page is locked and the
 * enclosing AppTaskPage is active, takes the icon from the image cache or queues a DownloadTask2
 * whose callbacks fill the cache and clear the pending key. onClick compares the clicked button's
 * text with localized labels and, by state and pendingDownload, asks SnapshotManager to add an
 * entry, bookmark or tool entry, to install or launch a plugin, or to start a download.
 * handleActionResult continues action 100 for the last clicked button.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.d.appinfo.AppInfoBinder;
import com.tencent.mtt.startpage.AppTaskPage;
import com.tencent.mtt.startpage.StartPageController;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.dialog2.DialogCallback;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.download.DownloadProgressListener;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.extension.QbUrlUtility;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.io.File;

/**
 * 应用中心单个应用项
 */
public class AppItemView extends ClickableControl implements DownloadProgressListener,
		TaskListener, DialogCallback, ClickListener {

	private static int rowSpacing = ResourceUtils.getDimen(R.dimen.app_item_view_row_spacing);
	private static int iconMargin = ResourceUtils.getDimen(R.dimen.app_item_view_icon_margin);
	/**
	 * Last button passed to onClick; handleActionResult acts only when it is an InstallButton.
	 */
	private TextControl selectedButton;
	private int sizeTextWidth;
	private int titleWidth;
	private String referId;
	private String ellipsizedTitle;
	private String sizeText;
	private String description;
	private String ellipsizedDescription;
	private String thumbnailUrl;
	private String fileId;
	private final String logTag = "CtrlAppItem";
	/**
	 * These label strings are compared case-insensitively with the clicked button's text in
	 * onClick, so the text a button shows decides which action it triggers.
	 */
	private final String failSuffix = ResourceUtils.getString(R.string.app_item_fail_suffix);
	private final String sucSuffix = ResourceUtils.getString(R.string.app_item_success_suffix);
	private final String ADDED_ = ResourceUtils.getString(R.string.app_item_added);
	private final String PAUSE_ = ResourceUtils.getString(R.string.app_item_pause);
	private final String DOWNLOAD_ = ResourceUtils.getString(R.string.app_item_download);
	private final String INSTALL_ = ResourceUtils.getString(R.string.app_item_install);
	private final String OPEN_ = ResourceUtils.getString(R.string.app_item_open);
	private final String RETRY_ = ResourceUtils.getString(R.string.app_item_retry);
	/**
	 * Set through setDesktopMode, which layoutChildren and onClick call with the result of state
	 * == 2 and a non-blank fileId.
	 */
	private boolean pendingDownload = false;
	private boolean loading = false;
	private boolean completed = false;

	// 评分星星图标宽高，间距
	private int iconWidth = ResourceUtils.getDimen(R.dimen.app_item_view_icon_width);
	private int iconHeight = ResourceUtils.getDimen(R.dimen.app_item_view_icon_height);
	private int iconSpacingWidth = ResourceUtils.getDimen(R.dimen.app_item_view_icon_spacing_width);
	private int iconTopPostion = ResourceUtils.getDimen(R.dimen.app_item_view_icon_top_postion);
	private int smallTextSize = ResourceUtils.getDimen(R.dimen.app_item_view_small_text_size);
	/**
	 * -1 means no index; getIndexLabel turns any other value into a 1-based label.
	 */
	private int index = -1;

	// 绘制评分的Icon
	private Drawable starOn = ResourceUtils.getDrawable(R.drawable.common_star_yellow);
	private Drawable starHalf = ResourceUtils.getDrawable(R.drawable.common_star_semi);
	private Drawable starOff = ResourceUtils.getDrawable(R.drawable.common_star_gray);
	private int appIconWidth = ResourceUtils.getDimen(R.dimen.app_item_icon_width);
	private int appIconHeight = ResourceUtils.getDimen(R.dimen.app_item_icon_height);
	private int appIconMargin = ResourceUtils.getDimen(R.dimen.app_item_view_icon_margin2);
	private int titleTextSize = ResourceUtils.getDimen(R.dimen.app_item_view_title_text_size);
	private int descTextSize = ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size);
	private int sizeSpaceWidth = ResourceUtils.getDimen(R.dimen.app_item_view_size_space_width);
	private int textEndSpacingWidth = ResourceUtils.getDimen(R.dimen.app_item_view_icon_margin2);
	private int textRightSpacingWidth = ResourceUtils.getDimen(R.dimen.app_item_view_text_right_spacing_width);
	private boolean locked = false;
	/**
	 * Also passed to the icon as its layout mode, so state 2 gives the shrunk icon with no badge.
	 */
	private int state = 0;
	private int type = 0;
	/**
	 * Held in bytes, because both size setters multiply kilobytes by 1024. Zero hides the size
	 * text and frees sizeSpaceWidth for the description.
	 */
	private int fileSize = 0;
	boolean dirty = false;
	private String title = "";
	/**
	 * setScore keeps this within 0 to 5, and in that range drawContent always fills exactly five
	 * star slots.
	 */
	private float score = 2.0f;
	private String url = "";
	private String iconUrl = "";
	private int position = 0;

	// 应用icon
	private AppItemIcon icon;

	public AppItemView() {
		super();
		completed = false;
		// 创建应用程序图标控件
		icon = new AppItemIcon();
		icon.setSize(appIconWidth, appIconHeight);
		icon.setClickableEnabled(false);
		// The top margin centres the icon in a row of StartPageController.itemMargin height: an
		// itemMargin of 80 and an icon height of 60 give 10.
		icon.setMargins(appIconMargin, (StartPageController.itemMargin - appIconHeight) / 2, 0,
				0);
		addChild(icon);

		// 用于填充自身右边空间
		UiComponent _spacer = new UiComponent();
		_spacer.setSize(2147483646, 2147483646);
		addChild(_spacer);

		setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
	}

	/**
	 * Returns the nearest AppTaskPage ancestor, or null; layoutChildren loads icons only when that
	 * page is active.
	 */
	private AppTaskPage findParentButton() {
		for (UiComponent _parent = getParent(); _parent != null; _parent = _parent
				.getParent()) {
			if (_parent instanceof AppTaskPage) {
				return (AppTaskPage) _parent;
			}
		}
		return null;
	}

	/**
	 * 重制按钮状态
	 */
	private void setBusyState(InstallButton button) {
		button.setIcon(ResourceUtils.getBitmap(R.drawable.common_btn_blue));
		button.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		button.setTextColor(-1);
		AppEngine.getInstance().getDownloadManager().addListener(button);
		button.setPackageName(url);
	}

	/**
	 * The button is restyled only when startDownloadTask returns a task; interactive is passed
	 * through unchanged.
	 */
	private void startDownloadIfAvailable(InstallButton button, boolean interactive) {
		if (AppEngine.getInstance().getSnapshotManager()
				.startDownloadTask(url, fileId, interactive, true) != null) {
			AppEngine.getInstance().getDownloadManager().addListener(button);
			setBusyState(button);
		}
	}

	/**
	 * Disables the button after an entry was added, while keeping it registered for download
	 * updates under the row url.
	 */
	private void resetButton(InstallButton button) {
		AppEngine.getInstance().getDownloadManager().addListener(button);
		button.setClickableEnabled(false);
		button.setPackageName(url);
	}

	/**
	 * 获取父页面描述
	 */
	private String findButtonLabel() {
		for (UiComponent _parent = getParent(); _parent != null; _parent = _parent
				.getParent()) {
			if (_parent instanceof AppTaskPage) {
				AppTaskPage page = (AppTaskPage) _parent;
				return page.getDescription();
			}
		}
		return null;
	}

	public int getPosition() {
		return position;
	}

	public Bitmap getIconBitmap() {
		return icon.getBitmap();
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	@Override
	public void layoutChildren() {
		// Text is ellipsized here so that drawContent only paints stored strings. The description
		// gets the width minus the icon and its margin, and minus sizeSpaceWidth when a size is
		// shown: a width of 480, icon 60, margin 10 and size space 80 leave 330.
		super.layoutChildren();
		// 预计算以加快重绘速度
		ellipsizedDescription = TextUtils2.ellipsizeText(description, smallTextSize, width
				- ((fileSize != 0 ? sizeSpaceWidth : 0) + (appIconMargin + appIconWidth)));
		// The title also leaves a second icon width and textRightSpacingWidth free, which is room
		// for the button on the right.
		ellipsizedTitle = TextUtils2.ellipsizeText(title, titleTextSize, width
				- (appIconWidth * 2 + appIconMargin) - textRightSpacingWidth);
		titleWidth = TextUtils2.measureLength(ellipsizedTitle, titleTextSize);
		// fileSize is in bytes here; its formatted text width positions the size in drawContent.
		sizeText = TextUtils2.formatSizeOneDecimal(fileSize);
		sizeTextWidth = TextUtils2.measureLength(sizeText, smallTextSize);
		// pendingDownload is refreshed on each layout from state and fileId.
		setDesktopMode(state == 2 && !TextUtils2.isBlank(fileId));

		// Icon loading runs only while the page is locked, the same condition AppItemIcon checks
		// before it draws a cached image.
		if (PageStackView.isPageLocked()) {
			AppTaskPage _parentPage = findParentButton();
			if (!TextUtils2.isBlank(iconUrl) && _parentPage != null && _parentPage.isActive()) {
				Bitmap icon_ = getIconBitmap();
				// A missing or recycled bitmap triggers a reload; a live one is kept.
				if (icon_ == null || icon_.isRecycled()) {
					ImageData imageData = AppEngine.getInstance().getImageCache()
							.get(iconUrl);
					if (imageData != null) {
						Bitmap bitmap = imageData.getBitmap();
						setIconBitmap(bitmap);
					} else {
						// 如果当前图标url未被存入下载队列
						if (!AppEngine.getInstance().getAppRequestManager().getCache().containsPendingKey(iconUrl)) {
							// Marking the URL pending before queuing stops rows that share an icon
							// URL from queuing a second download; onTaskCompleted and onTaskFailed
							// remove the mark.
							AppEngine.getInstance().getAppRequestManager().getCache().markPending(iconUrl);
							DownloadTask2 task = new DownloadTask2(iconUrl, this);
							EngineManager.getInstance().getTaskManager().addTask((BaseTask) task);
						}
					}
				}
			}
		}
	}

	public void setScore(float score) {
		// Out-of-range values are ignored and the previous score stays, so 5.5 or -1 change
		// nothing.
		if (score > 5 || score < 0) {
			return;
		}
		this.score = score;
	}

	/**
	 * Forwarded as the icon badge: 1 draws the update badge, 2 the installed badge.
	 */
	public void setIconState(int iconState) {
		icon.setBadge(iconState);
	}

	@Override
	public void onResult(int msgID, Bundle bundle) {
	}

	/**
	 * Acts only for action id 100 and only when the last clicked button is an InstallButton. If
	 * done is true, a non-interactive download starts. Otherwise cancelled chooses addBookmark,
	 * whose failure shows a toast, over addToolEntry, and success on either disables the button.
	 * onClick calls this with done from existsInDb(position) and cancelled from pendingDownload.
	 */
	public void handleActionResult(int actionId, boolean done, boolean cancelled) {
		if (selectedButton instanceof InstallButton) {
			InstallButton button = (InstallButton) selectedButton;
			if (actionId == 100) {
				if (!done) {
					SnapshotManager _snapshotMgr = AppEngine.getInstance()
							.getSnapshotManager();
					if (cancelled) {
						boolean addedSuccess = _snapshotMgr.addBookmark(title, url, null,
								getIconUrl(), position, fileId, state, type,
								findButtonLabel(), referId);
						if (addedSuccess) {
							resetButton(button);
						} else {
							ToastUtils.show(title + failSuffix, Toast.LENGTH_SHORT);
						}
					} else {
						boolean addedSuccess = _snapshotMgr.addToolEntry(title, url, null,
								iconUrl, position, fileId, getFileSize(), state, type,
								findButtonLabel());
						if (addedSuccess) {
							resetButton(button);
						}
					}
				} else {
					startDownloadIfAvailable(button, false);
				}
			}
		}
	}

	public void setIconBitmap(Bitmap bmp) {
		icon.setBitmap(bmp);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);

		// 分割线
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(ResourceUtils.getColor(R.color.mttapp_app_item_first_line));
		// Two one-pixel lines in different colours, at height - 1 and at height, form the row
		// divider.
		canvas.drawLine(0, height - 1, width, height - 1, paint);
		paint.setColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_line));
		canvas.drawLine(0, height, width, height, paint);

		// 标题
		paint.setTextSize(titleTextSize);
		if (!TextUtils2.isBlank(ellipsizedTitle)) {
			paint.setColor(ResourceUtils.getColor(R.color.mttapp_app_item_text));
			CanvasUtils.drawTextBaseline(canvas, paint, appIconWidth + iconMargin + appIconMargin,
					iconTopPostion, ellipsizedTitle);
		}

		// 绘制评分
		paint.setTextSize(descTextSize);
		// halfSpacing also places the star row: a rowSpacing of 10 and an iconTopPostion of 20 put
		// the stars at y 35.
		int halfSpacing = rowSpacing / 2;
		// counter counts star slots across the three loops. For a score of 3.5 the first loop
		// draws three full stars and stops when 0.5 remains, the half star takes slot four, and
		// one grey star follows. A score of 5 fills all slots with full stars. A remainder of 0.01
		// or less draws no half star, so 3.005 gives three full and two grey.
		int counter = 0;
		int pos_y = rowSpacing + halfSpacing + iconTopPostion;
		// 绘制实心星星
		while (counter < score && (score - counter) >= 1) {
			// Each slot starts after the icon and both margins, then steps by iconWidth plus
			// iconSpacingWidth.
			int pos_x = appIconWidth + appIconMargin + iconMargin
					+ (iconSpacingWidth + iconWidth) * counter;
			starOn.setBounds(pos_x, pos_y, iconWidth + pos_x, iconHeight + pos_y);
			starOn.draw(canvas);
			counter++;
		}

		// 绘制一半的星星
		if (counter < 5 && (score - counter) > 0.01) {
			int pos_x = (iconSpacingWidth + iconWidth) * counter + appIconMargin + appIconWidth
					+ iconMargin;
			starHalf.setBounds(pos_x, pos_y, iconWidth + pos_x, iconHeight + pos_y);
			starHalf.draw(canvas);
			counter++;
		}

		// 绘制灰色的星星
		while (counter < 5) {
			int pos_x = (iconSpacingWidth + iconWidth) * counter + appIconMargin + appIconWidth
					+ iconMargin;
			starOff.setBounds(pos_x, pos_y, iconWidth + pos_x, iconHeight + pos_y);
			starOff.draw(canvas);
			counter++;
		}

		// 正文
		int textOffsetY = halfSpacing - rowSpacing / 2;
		if (!TextUtils2.isBlank(description)) {
			paint.setColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
			paint.setTextSize(smallTextSize);
			CanvasUtils.drawTextBaseline(canvas, paint, appIconMargin + (appIconWidth + iconMargin),
					height / 2 + textOffsetY + rowSpacing, ellipsizedDescription);
		}

		// 文件大小
		if (fileSize != 0) {
			// A hard-coded colour not read from resources, so skin changes leave it unchanged.
			paint.setColor(0xff656c74);
			paint.setTextSize(smallTextSize);

			// With textEndSpacingWidth 10, sizeSpaceWidth 80 and a text 40 wide, x is width - 70,
			// which is 410 for a 480-wide row.
			int tempPos_x = textEndSpacingWidth + (sizeSpaceWidth + sizeTextWidth) / 2;

			CanvasUtils.drawTextBaseline(canvas, paint, width - tempPos_x, textOffsetY
					+ height / 2 + rowSpacing, sizeText);
		}
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		// Blank values are ignored and the previous URL is kept.
		if (!TextUtils2.isBlank(thumbnailUrl)) {
			this.thumbnailUrl = thumbnailUrl;
		}
	}

	public void setCompleted(boolean status) {
		completed = status;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * 应用展示分数
	 */
	public float getScore() {
		return score;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		// Line breaks are removed so the description ellipsizes to one line; layoutChildren
		// ellipsizes it again with the laid-out width.
		description = TextUtils2.replaceLineBreaks(description, "\r|\n", "");
		this.description = description;
		ellipsizedDescription = TextUtils2.ellipsizeText(description, smallTextSize, width
				- ((fileSize != 0 ? sizeSpaceWidth : 0) + (appIconMargin + appIconWidth)));
	}

	public void setDesktopMode(boolean desktopMode) {
		// Only sets pendingDownload.
		this.pendingDownload = desktopMode;
	}

	public boolean isPendingDownload() {
		return pendingDownload;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setUrl(String url) {
		this.url = url;
		// The url is also stored as the icon's label.
		icon.setLabel(url);
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * @return the fileSize
	 */
	public int getFileSize() {
		return fileSize;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		// The icon needs this URL to look its image up in the cache when it draws.
		icon.setImageUrl(iconUrl);
	}

	public boolean isLoaded() {
		return loading;
	}

	public String getDescription() {
		return description;
	}

	public void setState(int state) {
		this.state = state;
		icon.setLayoutMode(state);
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSizeText(String fileSize) {
		// The text is in kilobytes: "300" becomes 307200 bytes. A blank or unparsable value leaves
		// fileSize unchanged, because parseInt throws before the assignment.
		if (!TextUtils2.isBlank(fileSize)) {
			try {
				this.fileSize = Integer.parseInt(fileSize);
				this.fileSize *= 1024;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSkinChanged(int refreshFlag) {
		super.onSkinChanged(refreshFlag);
		// Star drawables are reloaded for the new skin; the background colour is set after the
		// background drawable.
		starOn = ResourceUtils.getDrawable(R.drawable.common_star_yellow);
		starHalf = ResourceUtils.getDrawable(R.drawable.common_star_semi);
		starOff = ResourceUtils.getDrawable(R.drawable.common_star_gray);
		setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed));
		setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
	}

	public String getIndexLabel() {
		// Index 0 gives "1", and the default -1 gives null.
		return index > -1 ? (index + 1) + "" : null;
	}

	public void setType(int type) {
		this.type = type;
		icon.setAppType(type);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置文件大小 单位:1kb
	 * 
	 * @param size
	 */
	public void setFileSizeKb(int size) {
		// For example, 300 kb is stored as 307200 bytes and later formatted by layoutChildren.
		fileSize = size * 1024;
	}

	public void setReferId(String mReferId) {
		this.referId = mReferId;
	}

	@Override
	public void onProgress(int currentProgress) {
	}

	@Override
	public void onShowing(int flag_) {
	}

	@Override
	public void onClick(ClickableControl control) {
		// Only TextControl buttons are handled. pendingDownload is refreshed first so that the
		// chosen branch matches the current state and fileId.
		if (control instanceof TextControl) {
			SnapshotManager _snapshotMgr = AppEngine.getInstance()
					.getSnapshotManager();
			setDesktopMode(state == 2 && !TextUtils2.isBlank(fileId));
			// Without a pending download, only states 0 and 2 do anything here. State 1 or a
			// pending download goes to the install path below, which treats the button as an
			// InstallButton.
			if (state != 1 && pendingDownload == false) {
				if (state == 0) {
					TextControl textButton = (TextControl) control;
					selectedButton = textButton;
					// In state 0, a successful addEntry relabels the button with DOWNLOAD_, so the
					// next click takes the openUrlWithSource branch.
					if (textButton.getText().equalsIgnoreCase(OPEN_)) {
						boolean addedSuccess = _snapshotMgr.addEntry(title,
								QbUrlUtility.decodeReadUrl(url), null, getIconUrl(),
								position, findButtonLabel(), referId, getIndexLabel());
						if (addedSuccess) {
							AppInfoBinder.bindIconWithText(textButton, R.drawable.common_btn_blue,
									ResourceUtils.getColor(R.color.mttapp_btn_open_text), DOWNLOAD_);
							completed = true;
						}
						invalidateFull();
					} else if (textButton.getText().equalsIgnoreCase(DOWNLOAD_)) {
						_snapshotMgr.openUrlWithSource(url, position, findButtonLabel(),
								getIndexLabel());
					}
				} else if (state == 2) {
					TextControl textButton = (TextControl) control;
					selectedButton = textButton;
					if (textButton.getText().equalsIgnoreCase(OPEN_)) {
						// In state 2 the bookmark result is reported by toast; success also shows
						// the ADDED_ hint on the button.
						boolean addedSuccess = _snapshotMgr.addBookmark(title, url, null,
								getIconUrl(), position, fileId, state, type,
								findButtonLabel(), referId);
						if (addedSuccess == true) {
							completed = true;

							AppInfoBinder.bindIconWithHint(textButton,
									ResourceUtils.getColor(R.color.mttapp_btn_invalid_text), ADDED_);
							ToastUtils.show(title + sucSuffix, Toast.LENGTH_SHORT);

						} else {
							ToastUtils.show(title + failSuffix, Toast.LENGTH_SHORT);
						}
						invalidateFull();
					}
				}
			} else {
				TextControl textButton = (TextControl) control;
				selectedButton = textButton;
				// The button is registered for package events before any action; launching a
				// plugin removes it again.
				AppEngine.getInstance().getBroadcastReceiver().addPackageListener((InstallButton) textButton);
				if (textButton.getText().equalsIgnoreCase(OPEN_)
						|| textButton.getText().equalsIgnoreCase(RETRY_)) {
					if (control instanceof InstallButton) {
						InstallButton button = (InstallButton) control;
						// With no local APK and the plugin installed, handleActionResult chooses
						// between download, bookmark and tool entry from existsInDb(position) and
						// pendingDownload.
						File apkFile = _snapshotMgr.locatePluginApk(button.getAppName());
						if (apkFile == null) {
							boolean installed = _snapshotMgr.isPluginInstalled(button
									.getAppName());
							if (installed == true) {
								handleActionResult(100, _snapshotMgr.existsInDb(position),
										pendingDownload);
								postInvalidate();
							}
						} else {
							// With an APK on disk and a pending download, a successful bookmark
							// shows ADDED_ when the plugin is installed and INSTALL_ otherwise;
							// type 7 or state 5 skips the success toast.
							if (pendingDownload == true) {
								boolean addedSuccess = _snapshotMgr.addBookmark(title, url,
										null, getIconUrl(), position, fileId, state, type,
										findButtonLabel(), referId);
								if (addedSuccess == true) {
									boolean installed = _snapshotMgr
											.isPluginInstalled(button.getAppName());
									if (installed == true) {
										AppInfoBinder.bindIconWithHint(textButton,
												ResourceUtils.getColor(R.color.mttapp_btn_invalid_text), ADDED_);
									} else {
										AppInfoBinder.bindIconWithText(textButton, R.drawable.common_btn_blue,
												ResourceUtils.getColor(R.color.mttapp_btn_open_text), INSTALL_);
									}
									completed = true;
									if (type != 7 && state != 5) {
										ToastUtils.show(title + sucSuffix,
												Toast.LENGTH_SHORT);
									}
								} else {
									ToastUtils.show(title + failSuffix, Toast.LENGTH_SHORT);
								}
								invalidateFull();
							} else {
								// Without a pending download a tool entry is added, and the new
								// label depends on whether fileId is installed.
								boolean addedSuccess = _snapshotMgr.addToolEntry(title, url,
										null, iconUrl, position, fileId, getFileSize(), state,
										type, findButtonLabel());
								if (addedSuccess) {
									boolean installed = _snapshotMgr
											.isPluginInstalled(fileId);
									if (installed == true) {
										button.setTextResource(R.string.app_item_download);
									} else {
										button.setTextResource(R.string.app_item_install);
									}
									button.setState(InstallButton.onTouchDown(8, 5));
									button.setPackageName(url);
								}
							}
						}
					}
					// These run after any OPEN_ or RETRY_ click, whether or not an entry was
					// added.
					invalidateFull();
					completed = true;
				} else if (textButton.getText().equalsIgnoreCase(DOWNLOAD_)
						|| textButton.getText().equalsIgnoreCase(INSTALL_)
						|| textButton.getText().equalsIgnoreCase(PAUSE_)) {
					// When unlocked, a plugin that is not installed is installed from a local APK
					// if one exists, or else downloaded non-interactively. An installed plugin is
					// launched with a URL built from state, type and fileId.
					if (!locked) {
						if (!_snapshotMgr.isPluginInstalled(fileId)) {
							File file = _snapshotMgr.locatePluginApk(fileId);
							if (file != null) {
								_snapshotMgr.installApk(file);
							} else {
								startDownloadIfAvailable((InstallButton) control, false);
							}
						} else {
							AppEngine.getInstance().getBroadcastReceiver().removePackageListener((InstallButton) textButton);
							_snapshotMgr.launchPlugin(UrlUtils.buildPluginUrl(state,
									type, fileId), position, findButtonLabel());
						}
					} else {
						// When locked, only a DOWNLOAD_ label with the plugin installed launches
						// it; any other case starts an interactive download.
						if (textButton.getText().equalsIgnoreCase(DOWNLOAD_)
								&& _snapshotMgr.isPluginInstalled(fileId)) {
							AppEngine.getInstance().getBroadcastReceiver().removePackageListener((InstallButton) textButton);
							_snapshotMgr.launchPlugin(UrlUtils.buildPluginUrl(state,
									type, fileId), position, findButtonLabel());
						} else {
							if (control instanceof InstallButton) {
								startDownloadIfAvailable((InstallButton) control, true);
							}
						}
					}
				}

			}
		}
	}

	// //////// TaskListener ///////////
	@Override
	public void onTaskCompleted(BaseTask task) {
		if (null != task) {
			if (task instanceof DownloadTask2) {
				DownloadTask2 downloadTask = (DownloadTask2) task;
				CacheHandle cache = AppEngine.getInstance().getImageCache();
				String url = downloadTask.getUrl();
				// The downloaded data is stored under the task URL and read back as ImageData for
				// the row icon. The local name icon hides the field, but setIconBitmap still
				// updates the child control.
				cache.put(url, downloadTask.getData());

				ImageData icon = cache.get(url);
				if (null != icon) {
					Bitmap iconImage = icon.getBitmap();
					// 设置icon
					setIconBitmap(iconImage);
				}
				postInvalidate();
			}
		}
		// The pending key and the task are removed after every completion so the URL does not stay
		// marked pending.
		AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(task.getUrl());
		EngineManager.getInstance().getTaskManager().removeTask(task);
	}

	@Override
	public void onTaskCreated(BaseTask task) {

	}

	@Override
	public void onTaskFailed(BaseTask task) {
		// Clearing the pending key on failure lets the next layoutChildren queue the download
		// again.
		AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(task.getUrl());
		EngineManager.getInstance().getTaskManager().removeTask(task);
	}

	@Override
	public void onTaskProgress(BaseTask task) {
	}

	@Override
	public void onTaskStarted(BaseTask task) {
	}

	@Override
	public String toString() {
		return "title=" + title + ", score=" + score + ", IconUrl=" + iconUrl;
	}

}
