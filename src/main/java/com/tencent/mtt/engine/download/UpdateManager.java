/*
 * Drives the app self-update. showUpdateProgress shows a spinner and runs the check on
 * UpdateThread. handleUpdateResponse turns the reply into delayed handler messages.
 * showDownloadDialog fetches the package, and onDownloadComplete and onResumeInstall open the
 * system installer. mustUpdate marks a required update: its dialogs cannot be cancelled and their
 * listeners exit the app. installStarted and installState carry over to a later onResumeInstall,
 * so the installer can be reopened once unknown sources are allowed.
 */
package com.tencent.mtt.engine.download;

import MTT.UpdateRsp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.ui.controls.FadeImageView;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.io.File;

// 更新管理类, 展示更新的各种界面, 负责下载更新, 安装更新

public class UpdateManager
{
    /**
     * Read from AppEngine when the manager is constructed, so AppEngine must already have a
     * context then.
     */
    private Context context = AppEngine.getInstance().getContext(); // 上下文对象

    /**
     * Given to createTask in showDownloadDialog, so it receives the events of the required-update
     * download.
     */
    private DownloadTaskListener downloadListener = new DownloadTaskListener(this);

    // 下载进度条
    FadeImageView progressBar;
    // 下载进度文字
    TextControl progressText;

    private UpdateHandler handler = new UpdateHandler(this);
    private ActionDialog alertDialog;
    UpdateProgressDialog progressDialog;

    /**
     * Cleared when a required download starts and set in onDownloadComplete; onResumeInstall shows
     * its prompt for a required update only once this is true.
     */
    private boolean installStarted;
    /**
     * 1 means the installer was opened while unknown sources were disallowed, so onResumeInstall
     * should retry; otherwise 0.
     */
    private int installState = 0;

    /**
     * The last package passed to onDownloadComplete; restartDownload and InstallPromptListener
     * reopen the installer with it.
     */
    File apkFile;
    boolean mustUpdate;

    /**
     * Every message is posted 300 ms later, so a burst from handleUpdateResponse still arrives in
     * the order it was sent.
     */
    final void sendDelayedMessage(int nMsgToSent, Object nMsgData)
    {
        Message message = this.handler.obtainMessage(nMsgToSent, nMsgData);
        this.handler.sendMessageDelayed(message, 300);
    }

    // 下载新的安装包
    void startDownload(String downloadUrl)
    {
        // A blank URL is silently ignored.
        if (TextUtils2.isBlank(downloadUrl) == false)
        {
            DownloadManager dm = AppEngine.getInstance().getDownloadManager();
            DownloadInfo info = new DownloadInfo();

            info.url = downloadUrl;

            info.notifyEnabled = false; // 下载apk更新包不显示在通知栏上

            if (dm.addTask(info) == null)
            {
                // 启动下载失败
            }
        }
    }

    /**
     * Reads the INSTALL_NON_MARKET_APPS secure setting; if the setting is missing the value stays
     * 0, so only a stored 1 returns true.
     */
    private boolean canInstallUnknownSources()
    {
        int str = 0;
        try
        {
            str = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
        }
        catch (Settings.SettingNotFoundException e)
        {

        }
        return str == 1;
    }

    void openApkInstaller(File filePath)
    {	
    	// A null or missing file opens nothing and reports nothing.
    	if (filePath != null && filePath.exists() )
    	{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		// The package-archive MIME type makes the system route the file to its installer.
    		intent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
    		AppEngine.getInstance().getContext().startActivity(intent);       
    	}
    }

    // 启动升级或者下载流程
    void showDownloadDialog(String downloadUrl)
    {
        boolean isSdcardExist = FileUtils.isExternalStorageMounted();
        if (isSdcardExist)
        {
            // 有SD卡, 显示下载对话框, 下载完成后安装
            if (this.mustUpdate)
            {
            	// Reset so that onResumeInstall shows no install prompt until this new download
            	// completes.
            	this.installStarted = false;
                BaseTask task = AppEngine.getInstance().getDownloadManager().createTask(downloadUrl, this.downloadListener);
                task.setFailOnCancel(true);

                DialogBuilder builder = new DialogBuilder(context);

                builder.setCaptionRes(R.string.update_downloading);

                builder.setTitleRes(R.string.cancel, ButtonStyle.GREEN);
                builder.setListener(new DownloadConfirmListener(this, task));

                alertDialog = builder.build();

                // The empty sub-label and the divider are kept in the package-visible fields
                // progressText and progressBar, where the download progress can be shown.
                progressText = alertDialog.addSubLabelItem("");
                progressBar = alertDialog.addDivider();

                // Back cannot close it; the only way out is the cancel button, which cancels the
                // task and exits the app.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            else
            {
                // An optional update downloads in the background with no dialog.
                startDownload(downloadUrl);
            }
        }
        else
        {
            // 没有SD卡, 显示升级对话框
            DialogBuilder builder = new DialogBuilder(context);
            builder.setCaptionRes(R.string.update_nosdcard);
            // A required update cannot go on without storage, so its button exits through
            // SkipUpdateListener; an optional one only shows OK.
            if (mustUpdate)
            {
                builder.setSubtextRes(R.string.update_sdcardneedupdate);
                builder.setTitleRes(R.string.update_installapkgood_ab1, ButtonStyle.GREEN);
                builder.setListener(new SkipUpdateListener(this));
            }
            else
            {
                builder.setSubtextRes(R.string.update_sdcardcanupdate);
                builder.setTitleResOnly(R.string.ok);
            }
            ActionDialog dlg = builder.build();
            dlg.show();
        }
    }
    
    final void showInstallPrompt()
    {
    	// Any download dialog still on screen is closed first, and the field is cleared so that a
    	// later call does not dismiss it again.
    	if (alertDialog != null)
    	{
    		alertDialog.dismiss();
    		alertDialog = null;
    	}
    	
		DialogBuilder builder = new DialogBuilder(context);
		builder.setCaption((String)null);
		
    	if (this.mustUpdate)
        {
    		builder.setSubtextRes(R.string.update_downloadover);
			builder.setTitleRes( R.string.update_installapkgood_ab1, ButtonStyle.GREEN );
			builder.setListener(new LaterUpdateListener(this));
        }
        else
        {
    		builder.setSubtextRes(R.string.update_downloadover);
    		builder.setMessageRes( R.string.ok, ButtonStyle.GREEN );
        }
    	
    	ActionDialog dialog = builder.build();
		// For a required update the prompt cannot be closed with back; only its button, which
		// exits, closes it.
		if (this.mustUpdate)
		{
			dialog.setCancelable(false);
		}
    	dialog.show();
    }
    
    /**
     * Closes the download dialog and replays completion for the stored apkFile, which reopens the
     * installer; no new download is started.
     */
    final void restartDownload()
    {
    	if(alertDialog != null)
    	{
    		alertDialog.dismiss();
    		alertDialog = null;
    	}
    	onDownloadComplete(this.apkFile);
    }

    public void showUpdateProgress()
    {
        // 显示一个loading画面
        progressDialog = new UpdateProgressDialog(context);
        progressDialog.setCancelable(true);
        // Cancelling the spinner also cancels the pending update check.
        progressDialog.setOnCancelListener(new UpdateCancelListener(this));
        progressDialog.show();
        (new UpdateThread(this, "update_manager")).start();
    }

    /**
     * Message 9 is always posted first, and then the reply status picks the next one. For example,
     * status 1 posts 3 with rsp when noUpdate is true and 1 when it is false. noCheck suppresses
     * the messages for status 3, status 0 and a null reply, while statuses 1 and 2 are always
     * posted. Any other status posts only 9.
     */
    public void handleUpdateResponse(final UpdateRsp rsp, boolean noCheck, boolean noUpdate)
    {
        sendDelayedMessage(9, null);
        if (rsp != null)
        {
            switch (rsp.status)
            {
                case 1:
                    sendDelayedMessage(noUpdate ? 3 : 1, rsp);
                    break;
                case 3:
                    if (!noCheck) sendDelayedMessage(3, rsp);
                    break;
                case 2:
                    sendDelayedMessage(2, rsp);
                    break;
                case 0:
                    if (!noCheck) sendDelayedMessage(0, null);
                    break;
            }
        }
        else if (!noCheck)
        {
            sendDelayedMessage(7, null);
        }
    }
    
    public void onDownloadComplete(File apkFile)
    {
    	// Marked before anything else so that onResumeInstall may offer its prompt for a required
    	// update.
    	installStarted = true;
    	this.apkFile = apkFile;
    	EngineManager.getInstance().getStatCollector().countBehavior( 464 );
    
    	// The installer is opened anyway, but state 1 asks onResumeInstall to open it again once
    	// the setting allows it.
    	if (!canInstallUnknownSources())
        {
            installState = 1;
        }
    	openApkInstaller(apkFile);    	
    }
    
    public void onResumeInstall()
    {   	
    	// Retries once after the setting has been enabled, and resets the state so that later
    	// resumes do not reopen it. If the setting is still off, the else branch applies: a
    	// required update whose install began gets a prompt that cannot be cancelled.
    	if (installState == 1 && canInstallUnknownSources())
    	{
    		installState = 0;
    		openApkInstaller(apkFile);
    	}
    	else if (mustUpdate && installStarted)
		{
			DialogBuilder builder = new DialogBuilder( context );
			builder.setSubtextRes( R.string.update_unknownsource_subtext );
			builder.setCaption((String)null);
			builder.setTitleResOnly( R.string.update_download_cannotuse_caption );
			builder.setMessageResOnly( R.string.update_installapkgood_ab1 );
			builder.setListener( new InstallPromptListener(this) );	
			ActionDialog dialog = builder.build();
			dialog.setCancelable(false);
			dialog.show();
		}
    }
}
