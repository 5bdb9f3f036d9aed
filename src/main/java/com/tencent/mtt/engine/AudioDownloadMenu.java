/*
 * Offers a two-choice dialog for an audio link: play it in an external app or download it.
 * isAudioFile decides from the file extension whether a link qualifies. showMenu builds the dialog
 * with this object as its listener. onClick then routes the chosen action id either to a VIEW
 * intent or to the download manager, using the URL, title, size and path captured by the
 * constructor.
 */
package com.tencent.mtt.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mtt.R;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.ui.MenuInfo;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class AudioDownloadMenu implements ClickListener {
	private Context context;
	private String url = null;
	private String title = null;
	private String savePath = null;
	/**
	 * Receives the constructor's finished argument and is copied into DownloadInfo.finished when a
	 * download starts.
	 */
	private boolean resumable;
	private long fileSize = 0L;

	public AudioDownloadMenu(Context c, String url, String title, long fileSize, String savePath,boolean finished) {
		this.context = c;
		this.url = url;
		this.title = title;
		this.savePath = savePath;
		this.fileSize=fileSize;
		this.resumable=finished;
	}
	
	/**
	 * Only the extension decides the result; contentType merely has to be non-blank. The check
	 * ignores case, so "Track.MP3" is lowercased to "track.mp3" and matches. An empty file name or
	 * a blank type returns false.
	 */
	public static boolean isAudioFile(String sourceFile,String contentType){
		boolean isVaild=false;
		if(!TextUtils.isEmpty(sourceFile)&&!TextUtils2.isBlank(contentType)){
			sourceFile = sourceFile.toLowerCase();
			if(sourceFile.endsWith(".mp3")||sourceFile.endsWith(".wma")||
					sourceFile.endsWith(".ogg")||sourceFile.endsWith(".aac")||
					sourceFile.endsWith(".wav")||sourceFile.endsWith(".mid")||sourceFile.endsWith(".amr"))
				isVaild=true;
		}
		
		return isVaild;
	}

	public void showMenu() {
		// Action ids 0 and 1 are the values onClick switches on, so these two places must stay in
		// step.
		List mi = new ArrayList();
		mi.add(new MenuInfo(0, R.string.media_play));
		mi.add(new MenuInfo(1, R.string.media_download));

		// The dialog is built on the engine's shared context, while onClick starts activities with
		// the context passed to the constructor.
		Context c = AppEngine.getInstance().getContext();

		DialogBuilder dBuilder = new DialogBuilder(c);
		dBuilder.setCaptionRes(R.string.audio_download_title);
		dBuilder.setTitleRes(R.string.button_cancel_text, ButtonStyle.GREEN);
		dBuilder.setItems(mi);
		dBuilder.setListener(this);
		ActionDialog dlg = dBuilder.build();
		dlg.setCanceledOnTouchOutside(true);
		StatsReporter.getInstance().report("下载音频文件，弹出界面 Audio File/下载视频文件，弹出界面 Video File");
		dlg.show();
	}

	public void onClick(ClickableControl c) {
		int id = c.actionId;

		if (id == 0) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(uri, "audio/*");
			StatsReporter.getInstance().report("下载音/视频", "Play Online ", "", 0L);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			EngineManager.getInstance().getStatCollector().countBehavior(250);
		} else if (id == 1) {
			DownloadInfo info = new DownloadInfo();
			info.url = url;
			info.fileName = title;
			info.totalSize = fileSize;
			info.userAgent=savePath;
			info.finished = resumable;
			StatsReporter.getInstance().report("下载音/视频", "Download", "", 0L);
			AppEngine.getInstance().getDownloadManager().startDownload(info, null);
		}
	}

}
