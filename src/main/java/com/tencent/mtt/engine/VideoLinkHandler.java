/*
 * Offers a two-item dialog for a video link so the user can either open it in an external viewer
 * or hand it to the download manager. The constructor stores the link details, and showChoiceMenu
 * registers this object as the menu's listener, so onClick receives the chosen item's action id.
 * Playing falls back to an error dialog when no app can open the link, while downloading copies
 * the stored fields into a DownloadInfo. isPlayableMedia is a static check that uses no instance
 * state.
 */
package com.tencent.mtt.engine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.ui.MenuInfo;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class VideoLinkHandler implements ClickListener {
	private Context context = null;
	private String mediaUrl = null;
	private String title = null;
	private boolean autoDownload;
	private String pageUrl = null;
	/**
	 * Holds the constructor's mediaSize argument and is passed on as the download's totalSize.
	 */
	private long duration = 0;

	public VideoLinkHandler(Context context, String url, String title,
			long mediaSize, String downloadPageUrl, boolean autoDownload) {

		this.context = context;
		this.mediaUrl = url;
		this.title = title;
		this.pageUrl = downloadPageUrl;
		this.duration = mediaSize;
		this.autoDownload = autoDownload;
	}

	public static boolean isPlayableMedia(String filename, String mediaUrl) {
		if (!TextUtils.isEmpty(filename)) {
			if (filename.toLowerCase().endsWith(".mp4")
					|| filename.toLowerCase().endsWith(".3gp")
					|| filename.toLowerCase().endsWith(".m3u8")
					|| mediaUrl.toLowerCase().startsWith("rtsp://")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Shown only when no activity accepts the play intent, and it has a single OK button.
	 */
	private void showPlayErrorDialog() {
		ActionDialog dlg = new ActionDialog(AppEngine.getInstance()
				.getContext(), ResourceUtils
				.getString(R.string.download_dialog_caption), ResourceUtils
				.getString(R.string.button_ok_text), ButtonStyle.GREEN, null,
				ButtonStyle.GREY);

		dlg.addTextItemWithResources(ResourceUtils.getString(R.string.video_play_online),
				ResourceUtils.getColor(R.color.theme_dialog_text_normal),
				ResourceUtils.getDimen(R.dimen.file_utils_dialog_add_text_item_with_resources));
		dlg.setButtonListener(new DialogDismissListener(this, dlg));
		dlg.show();
	}

	public void showChoiceMenu() {
		List<MenuInfo> items = new ArrayList<MenuInfo>();

		// The ids 0 and 1 must stay in step with the case labels in onClick, which switches on the
		// clicked control's actionId.
		items.add(new MenuInfo(0L, R.string.media_play));
		items.add(new MenuInfo(1L, R.string.media_download));

		Context context = AppEngine.getInstance().getContext();
		DialogBuilder builder = new DialogBuilder(context);

		builder.setCaptionRes(R.string.video_link_caption);
		builder.setTitleRes(R.string.button_cancel_text, ButtonStyle.GREEN);
		builder.setItems(items);
		builder.setListener(this);

		ActionDialog dlg = builder.build();
		// Lets a tap outside the menu close it without any action being chosen.
		dlg.setCanceledOnTouchOutside(true);

		StatsReporter.getInstance()
				.report("下载音频文件，弹出界面 Audio File/下载视频文件，弹出界面 Video File");

		dlg.show();
	}

	@Override
	public void onClick(ClickableControl control) {
		int id = control.actionId;
		switch (id) {
		case 0: {
			// User clicks play video button
			Uri uri = Uri.parse(mediaUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The generic video MIME type lets any installed video player claim the URI.
			intent.setDataAndType(uri, "video/*");

			StatsReporter.getInstance().report("下载音/视频", "Play Online ", "",
					0l);

			// Catching ActivityNotFoundException turns a missing player into an error dialog
			// instead of a crash.
			try {
				this.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showPlayErrorDialog();
			}

			// The behaviour count is recorded whether or not the activity started.
			EngineManager.getInstance().getStatCollector().countBehavior(252);

			break;
		}
		case 1: {
			// User clicks download button

			DownloadInfo info = new DownloadInfo();
			info.url = this.mediaUrl;
			info.fileName = this.title;
			info.totalSize = this.duration;
			// The page URL travels in the userAgent field, and autoDownload travels in finished.
			info.userAgent = this.pageUrl;
			info.finished = this.autoDownload;

			StatsReporter.getInstance().report("下载音/视频", "Download", "",
					0l);

			DownloadManager dlManager = AppEngine.getInstance()
					.getDownloadManager();
			dlManager.startDownload(info, null);
			break;
		}
		}
	}
}
