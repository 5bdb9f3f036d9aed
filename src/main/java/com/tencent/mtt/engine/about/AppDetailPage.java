/*
 * Builds a detail page for a downloadable app from a Bundle. parseArguments reads the size,
 * release time, version, feature text and apk url, then refreshParent assembles the icon, the info
 * lines, a download button and the feature description under the base page's header. The button's
 * starting state and action id come from the download manager's record for the apk url, and
 * onClick maps those action ids to starting, opening or restarting the download. isDownloaded
 * stores the save directory and file name that the open action uses next. DetailContainer resizes
 * contentLayout during layout using descView and the base page's divider and action button.
 */
package com.tencent.mtt.engine.about;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mtt.R;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;

import java.io.File;
import java.util.regex.Pattern;

public class AppDetailPage extends BaseAboutPage
{
	/**
	 * Filled by isDownloaded whenever a task for the url is found; onClick reads them right after
	 * a successful isDownloaded call to open the file.
	 */
	private String mFileName;
	private String mSavePath;

	private int padding = ResourceUtils.getDimen(R.dimen.padding_size_medium);
	/**
	 * Package-visible because DetailContainer reads its height and top during layout.
	 */
	TextPanel descView;
	UiComponent contentLayout;
	/**
	 * Package-visible: it is the header row's height, and DetailContainer uses half of it as the
	 * fallback height of contentLayout.
	 */
	final int gap = ResourceUtils.getDimen(R.dimen.download_item_icon_width);
	private final int paddingTop = ResourceUtils.getDimen(R.dimen.dialog_text_margin_lastline);
	private final int paddingBottom = ResourceUtils.getDimen(R.dimen.view_medium_margin_width);
	private final int descPaddingLeft = ResourceUtils.getDimension(R.dimen.dialog_text_padding_left);
	private final int descPaddingTop = ResourceUtils.getDimension(R.dimen.dialog_text_padding_top);
	private final int descPaddingRight = ResourceUtils.getDimension(R.dimen.dialog_text_padding_right);
	private final int iconMargin = ResourceUtils.getDimension(R.dimen.download_item_minus_height);
	/**
	 * One drawable instance shared with DetailShadowItem, which resets its alpha on each skin
	 * change.
	 */
	Drawable shadowDrawable = ResourceUtils.getDrawable(R.drawable.item_background_line);

	private UpdateProgressView downloadButton;

	private String apkUrl;

	private String apkSize;
	private String releaseTime;
	private String versionName;

	private String feature;

	/**
	 * Null until setListener is called; it is used only to show a timed overlay after a download
	 * starts.
	 */
	private BaseDialog listener;

	public AppDetailPage(Bundle data)
	{
		// Arguments are parsed first because the build steps read apkUrl, versionName, apkSize,
		// releaseTime and feature.
		parseArguments(data);
		refreshParent();
	}

	/**
	 * Half alpha (127) in night mode, full (255) otherwise; DetailIconItem calls this again on
	 * skin change, so the alpha follows the current mode.
	 */
	final Drawable getIconDrawable()
	{
		Drawable drawable = ResourceUtils.getDrawable(R.drawable.item_icon);
		drawable.setAlpha(AppEngine.getInstance().getSettings().isNightMode() ? 127 : 255);
		return drawable;
	}

	/**
	 * position is used as a color resource id, both here and by DetailInfoItem, which resolves the
	 * color again on skin change; the items are not clickable.
	 */
	private TextControl createInfoItem(String text, int position, int textsize, int width, int height)
	{
		TextControl infoItem = new DetailInfoItem(this, position);
		infoItem.setSize(width, height);
		infoItem.setText(text);
		infoItem.setTextSize(textsize);
		infoItem.setTextColor(ResourceUtils.getColor(position));
		infoItem.setStretchMode((byte) 0);
		infoItem.setClickableEnabled(false);
		return infoItem;
	}

	/**
	 * A null Bundle leaves every field null.
	 */
	private void parseArguments(Bundle data)
	{
		if (data != null) {
			apkSize = data.getString("apk_size");
			feature = data.getString("feature");
			releaseTime = data.getString("release_time");
			versionName = data.getString("version_name");
			apkUrl = data.getString("apk_url");

			// Cut the <wifi>...</wifi> section out of the feature text
			if (!TextUtils2.isBlank(feature))
			{
				// The whole feature text is lowercased, including the part that stays visible,
				// which makes the tag search case-insensitive.
				feature = feature.toLowerCase();
				int indexStartRemove = feature.indexOf("<wifi>");
				int indexEndRemove = feature.indexOf("</wifi>");
				// Only the first tag is handled. Example: "a<wifi>b</wifi>c" gives start 1 and
				// content "b", and the code keeps substring(0,1) plus substring(15), which is
				// "ac".
				if (indexStartRemove != -1)
				{
					String content;
					// Without a closing tag, everything from <wifi> to the end is dropped, so
					// "abc<wifi>xyz" becomes "abc".
					if (indexEndRemove == -1)
					{
						content = feature.substring(indexStartRemove + "<wifi>".length());
						feature = feature.substring(0, indexStartRemove) + feature.substring(indexStartRemove + content.length() + "<wifi>".length());
					}
					else
					{
						content = feature.substring(indexStartRemove + "<wifi>".length(), indexEndRemove);
						feature = feature.substring(0, indexStartRemove) + feature.substring(indexStartRemove + content.length() + "<wifi>".length() + "</wifi>".length());
					}
				}
			}
		}
	}

	/**
	 * taskName is the apk url. Notifications are turned off for this download, and the button is
	 * registered as a download listener only when the manager returns a task.
	 */
	private void startDownload(String taskName)
	{
		if (!TextUtils2.isBlank(taskName))
		{
			DownloadManager downloadManager = AppEngine.getInstance().getDownloadManager();
			DownloadInfo info = new DownloadInfo();
			info.url = taskName;
			info.notifyEnabled = false;

			DownloadTask dTask = downloadManager.addTask(info);
			if (dTask != null)
			{
				dTask.updateThumbnail(false);
				AppEngine.getInstance().getDownloadManager().addListener(downloadButton);
			}
		}
	}

	/**
	 * True only when a task for the url exists, has a non-blank save dir and file name, and that
	 * file is on disk; as a side effect it overwrites mSavePath and mFileName whenever a task is
	 * found.
	 */
	private boolean isDownloaded(String taskName)
	{
		if (!TextUtils2.isBlank(taskName))
		{
			DownloadManager downloadManager = AppEngine.getInstance().getDownloadManager();
			DownloadTask task = downloadManager.findTaskByUrl(taskName);
			if (task != null)
			{
				mSavePath = task.getSaveDir();
				mFileName = task.getFileName();
				if (!TextUtils2.isBlank(mSavePath) && !TextUtils2.isBlank(mFileName))
				{
					File file = new File(mSavePath, mFileName);
					if (file.exists())
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * downloadButton must be assigned first, because this passes the task's progress percent to
	 * downloadButton.scheduleLongPress. A task with file size 0 or status 6 is never resumable;
	 * any other task is resumable while its progress is below 100.
	 */
	private boolean isResumable(String taskName)
	{
		if (!TextUtils2.isBlank(taskName))
		{
			DownloadManager downloadManager = AppEngine.getInstance().getDownloadManager();
			DownloadTask task = downloadManager.findTaskByUrl(taskName);
			if ((task != null) && (task.getFileSize() != 0) && (task.getStatus() != 6))
			{
				int percent = task.getProgress();
				downloadButton.scheduleLongPress(percent);

				if (percent < 100)
					return true;
			}
		}
		return false;
	}

	/**
	 * Order matters: buildLayout and buildDescription add their children to header in call order,
	 * then contentLayout and the footer bar follow, and contentLayout must exist before
	 * DetailContainer's layout pass sizes it.
	 */
	private void refreshParent()
	{
		setContent(new DetailContainer(this));
		addSeparator(R.drawable.divider_bg);

		initHeader();
		initActionButton();
		buildLayout();
		buildDescription();
		contentLayout = new UiComponent();
		header.addChild(contentLayout);
		header.addChild(createFooterBar());
	}

	private void buildLayout()
	{
		UiComponent headerLayout = new DetailHeader(this);

		header.addChild(headerLayout);
		headerLayout.setSize(2147483646, gap);
		headerLayout.setOrientation((byte) 1);
		headerLayout.setMargins(iconMargin, paddingTop, iconMargin, paddingBottom);
		headerLayout.setBackgroundRes(R.drawable.item_background_detail);

		TextControl infoLayout = new TextControl();
		infoLayout.setLayoutMarginTop(ResourceUtils.getDimen(R.dimen.alert_dialog_text_size_huge));
		infoLayout.setSize(ResourceUtils.getDimen(R.dimen.download_item_content_width) , ResourceUtils.getDimen(R.dimen.download_item_content_height));
		headerLayout.addChild(infoLayout);

		TextControl iconImage = new DetailIconItem(this);
		iconImage.setSize(ResourceUtils.getDimen(R.dimen.detail_icon_width), ResourceUtils.getDimen(R.dimen.detail_icon_height));
		iconImage.setBackgroundDrawable(getIconDrawable());
		infoLayout.addChild(iconImage);

		downloadButton = new UpdateProgressView();
		downloadButton.setTaskManager(this);
		downloadButton.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 5, 5 });

		downloadButton.setSize(ResourceUtils.getDimen(R.dimen.download_button_width), ResourceUtils.getDimen(R.dimen.download_button_height));
		downloadButton.setBackgroundRes(R.drawable.btn_normal);
		downloadButton.setTextColor(ResourceUtils.getColor(R.color.common_white));

		// isDownloaded is checked first, so a file already on disk shows the open state (102,
		// action 1001) even if the task reports partial progress. isResumable runs only when no
		// such file is found, and then the button listens for progress (state 101, action 1003).
		if (isDownloaded(apkUrl))
		{
			downloadButton.actionId = 1001;
			downloadButton.setState(102);
		}
		else if (isResumable(apkUrl))
		{
			downloadButton.actionId = 1003;
			downloadButton.setState(101);
			AppEngine.getInstance().getDownloadManager().addListener(downloadButton);
		}
		else {
			// Status 5 maps to state 103 with action 1004, and statuses 6 and 7 map to 104 with
			// 1005. 1006, 1007 and any other value fall back to state 100 with action 1000, which
			// starts a fresh download on click.
			switch (getDownloadStatus(apkUrl)) {
			case 5:
				downloadButton.setState(103);
				downloadButton.actionId = 1004;
				break;
			case 6:
			case 7:
				downloadButton.setState(104);
				downloadButton.actionId = 1005;
				break;
			case 1006:
				downloadButton.setState(100);
				downloadButton.actionId = 1000;
				break;
			default:
				downloadButton.setState(100);
				downloadButton.actionId = 1000;
			}
		}

		downloadButton.setTaskManager(this);
		downloadButton.setTaskName(apkUrl);
		downloadButton.setTextSize(padding);
		downloadButton.setLayoutMarginTop(ResourceUtils.getDimen(R.dimen.detail_download_button_margin_top));
		downloadButton.setLayoutMarginBottom(ResourceUtils.getDimen(R.dimen.detail_download_button_margin_bottom));
		headerLayout.addChild(downloadButton);

		int infoHeight = ResourceUtils.getDimen(R.dimen.download_content_text_height);
		UiComponent infoItem = new UiComponent();
		infoLayout.addChild(infoItem);
		infoItem.setSize(2147483646, 2147483646);
		infoItem.setLayoutMarginLeft(ResourceUtils.getDimen(R.dimen.detail_info_margin_left));
		infoItem.setOrientation((byte) 1);

		// The version text is ellipsized to the detail_version_width dimension at the padding text
		// size.
		TextControl versionItem = createInfoItem(TextUtils2.ellipsizeText(versionName, padding, ResourceUtils.getDimen(R.dimen.detail_version_width)), R.color.text_detail_info, padding, 2147483646, padding);

		versionItem.setIconGravity((byte) 2);
		infoItem.addChild(versionItem);
		addSpacer(infoItem, 2147483646, infoHeight);

		// A missing apk_size or release_time appears as "null" after its label, because Java
		// string concatenation renders null that way.
		TextControl sizeItem = createInfoItem(ResourceUtils.getString(R.string.download_app_apksize) + apkSize, R.color.text_detail_info, ResourceUtils.getDimen(R.dimen.alert_dialog_text_size), 2147483646, ResourceUtils.getDimen(R.dimen.alert_dialog_text_size));

		sizeItem.setIconGravity((byte) 2);
		infoItem.addChild(sizeItem);
		addSpacer(infoItem, 2147483646, infoHeight);

		TextControl timeItem = createInfoItem(ResourceUtils.getString(R.string.download_app_releasetime) + releaseTime, R.color.text_detail_info, ResourceUtils.getDimen(R.dimen.alert_dialog_text_size), 2147483646, ResourceUtils.getDimen(R.dimen.alert_dialog_text_size));

		timeItem.setIconGravity((byte) 2);
		infoItem.addChild(timeItem);
	}

	/**
	 * Adds the feature title, a shadow divider line and the multi-line description to header, in
	 * that order.
	 */
	private void buildDescription()
	{
		TextControl featureTitle = createInfoItem(ResourceUtils.getString(R.string.download_app_feature), R.color.text_detail_info, padding, 2147483646, padding);

		featureTitle.setIconGravity((byte) 2);
		featureTitle.setLayoutMarginLeft(descPaddingTop);
		featureTitle.setLayoutMarginBottom(descPaddingLeft);
		header.addChild(featureTitle);

		TextControl descLine = new DetailShadowItem(this);
		descLine.setSize(2147483646, shadowDrawable.getIntrinsicHeight());
		// 178 in night mode, 255 otherwise; DetailShadowItem repeats this on skin change because
		// the drawable instance is shared.
		shadowDrawable.setAlpha(AppEngine.getInstance().getSettings().isNightMode() ? 178 : 255);
		descLine.setBackgroundDrawable(shadowDrawable);
		descLine.setLayoutMarginLeft(ResourceUtils.getDimension(R.dimen.detail_desc_line_leftmargin));
		descLine.setLayoutMarginRight(ResourceUtils.getDimension(R.dimen.detail_desc_line_rightmargin));
		header.addChild(descLine);

		descView = new DetailDescItem(this);
		// Starts with height 0; DetailContainer reads its laid-out height and top to size
		// contentLayout.
		descView.setSize(2147483646, 0);
		descView.setTextColor(ResourceUtils.getColor(R.color.text_detail_desc));
		descView.setMargins(descPaddingTop, descPaddingRight, descPaddingTop, 0);

		descView.setTextSize(padding);
		descView.setStretchMode((byte) 0);
		// A null feature, from a null Bundle or one without "feature", is shown as empty text.
		// Newlines become CRLF for TextPanel.
		descView.setText(java.util.regex.Pattern.compile("\n").matcher(feature == null ? "" : feature).replaceAll("\r\n"));
		descView.setCentered(false);
		descView.setLineSpacing(ResourceUtils.getDimension(R.dimen.detail_desc_rollheight));
		header.addChild(descView);
	}

	private void initDownloadStatusCheck()
	{
		if (listener != null)
			listener.showOverlayTimed();
	}

	/**
	 * Returns the task status only when it is 5, 6 or 7, returns 1007 when no task is found for
	 * the url, and returns 1006 for a blank url or a task in any other status. buildLayout treats
	 * 1006 and 1007 alike.
	 */
	public int getDownloadStatus(String mUrl) {
		if (!TextUtils2.isBlank(mUrl))
		{
			DownloadManager downloadManager = AppEngine.getInstance().getDownloadManager();
			DownloadTask task = downloadManager.findTaskByUrl(mUrl);
			if (task != null)
			{
				if ((task.getStatus() == 6) || (task.getStatus() == 5) || (task.getStatus() == 7))
				{
					return task.getStatus();
				}
			}
			// no task and no stored download info for this url
			else if (downloadManager.findTaskByUrl(mUrl) == null)
				return 1007;
		}
		return 1006;
	}

	/**
	 * Optional; without it initDownloadStatusCheck does nothing.
	 */
	public void setListener(BaseDialog dialog)
	{
		listener = dialog;
	}

	@Override
	public void onClick(ClickableControl control)
	{
		if (control != null)
			switch (control.actionId)
			{
			// Action 2 is handed to the base page.
			case 2:
				super.onClick(control);
				break;
			// The button moves to state 101 whether or not the manager returned a task.
			case 1000:
				startDownload(apkUrl);
				downloadButton.setState(101);
				initDownloadStatusCheck();
				break;
			// The file is checked again at click time; if it is gone, the button falls back to
			// state 100 with action 1000, so the next click downloads again.
			case 1001:
				if (isDownloaded(apkUrl))
					FileUtils.openLocalFile(AppEngine.getInstance().getContext(), mSavePath, mFileName);
				else
				{
					downloadButton.setState(100);
					downloadButton.actionId = 1000;
				}
				break;
			// Removes the old task (second argument true) and starts over; the button is
			// registered as a listener even when no task was found.
			case 1004:
			case 1005:
				DownloadManager downloadManager = AppEngine.getInstance().getDownloadManager();
				DownloadTask task = downloadManager.findTaskByUrl(apkUrl);
				if (task != null)
				{
					downloadManager.removeTask(task.getTaskId(), true);
					startDownload(apkUrl);
					downloadButton.setState(101);
					initDownloadStatusCheck();
				}
				AppEngine.getInstance().getDownloadManager().addListener(downloadButton);
			}
	}
}
