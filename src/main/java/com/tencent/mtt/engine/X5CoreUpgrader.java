/*
 * Downloads, unpacks and switches to the X5 browser core. checkAndUpgrade either shows the switch
 * dialog at once when the core is already installed, or marks an upgrade as scheduled and starts a
 * download. The finished DownloadTask calls onTaskCompleted, which unpacks the zip into the X5
 * library directory. unzipCore reports to X5UpgradeHandler with message 0 on success and 1 on
 * failure. The handler, bound to the Looper of the thread that builds this object, records the
 * install and shows the dialog only when upgradeScheduled is set.
 */
package com.tencent.mtt.engine;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;
import com.tencent.qube.browser.BrowserPrefs;
import com.tencent.qube.popup.QubeDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class X5CoreUpgrader implements TaskListener {
	private final Handler handler = new X5UpgradeHandler(this);

	/**
	 * Set when a first-time download starts and cleared by the handler once it has shown the
	 * dialog.
	 */
	public boolean upgradeScheduled = false;

	private void showUpgradeDialog(Context context, int title, int message, int btn, View.OnClickListener listener) {
		QubeDialog dlg = QubeDialog.create(context, 69);
		dlg.setTitleText(title);
		dlg.setMessageText(message);
		dlg.setButtonTexts(btn);
		dlg.setButtonListeners(listener);
		dlg.show();
	}

	private void downloadX5Core(String url) {
		// Only DownloadTasks are registered with this listener, and the cast in onTaskCompleted
		// relies on that.
		DownloadTask task = new DownloadTask(url);
		DownloadManager dm = AppEngine.getInstance().getDownloadManager();
		task.addListener(this);
		dm.addTask(task, false);
	}

	/**
	 * Synchronized so only one extraction per instance writes at a time. Asset paths are opened
	 * from the APK, and other paths are resolved against FileUtils.getOneBrowserDir.
	 */
	private synchronized void unzipCore(String path, boolean isAssets, String unzipPath) {
		InputStream is = null;

		try {
			if (isAssets) {
				is = AppEngine.getInstance().getContext().getAssets().open(path);
			} else {
				is = new FileInputStream(new File(FileUtils.getOneBrowserDir(), path));
			}
		} catch (IOException e) {
		}

		// If opening failed, is stays null, reading it then throws, and the catch below reports
		// message 1.
		try {
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry zipEntry = null;
			String filename;

			while ((zipEntry = zis.getNextEntry()) != null) {
				// Directory entries are not written; each file is copied 2048 bytes at a time.
				byte[] buffer = new byte[2048];
				filename = zipEntry.getName();
				if (!zipEntry.isDirectory()) {
					File outFile = buildFilePath(unzipPath, filename);
					// skip entries that would be written outside the target directory
					if (!outFile.getCanonicalPath().startsWith(new File(unzipPath).getCanonicalPath() + File.separator)) {
						// Adding the separator to the prefix stops a sibling path such as
						// /x/lib2/a from passing the check for the target /x/lib. Such an entry is
						// skipped, and extraction goes on.
						continue;
					}
					int size = 0;
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(
							outFile));
					while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
						bufferedOutputStream.write(buffer, 0, size);
					}
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}
			}
			// Success is posted once every entry has been processed, before the streams are
			// closed.
			handler.sendEmptyMessage(0);
			zis.close();
			is.close();
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
		}
	}

	final void showInstallDialog() {
		DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getContext());
		builder.setCaption(null);
		builder.setTitleRes(R.string.button_ok_text, ButtonStyle.RED);
		builder.setMessageResOnly(R.string.button_cancel_text);
		builder.setListener(new X5DialogClickListener(this));

		ActionDialog aDlg = builder.build();
		aDlg.show();
	}

	public X5CoreUpgrader() {
	}

	/**
	 * Joins the parts with the platform separator and does not normalise them; the canonical-path
	 * check in unzipCore resolves any .. segments.
	 */
	public File buildFilePath(String unzipPath, String fileName) {
		return new File(unzipPath + File.separator + fileName);
	}

	public void onUpgradeConfirmed() {
		showInstallDialog();
	}

	/**
	 * unzipCore reports its own failures; this catch covers errors before extraction, such as
	 * resolving the X5 library directory.
	 */
	public void installFromPath(String path, boolean isAssets) {
		try {
			unzipCore(path, isAssets, FileUtils.getX5LibDir().getPath());
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
		}
	}

	public void checkAndUpgrade() {
		// If the core is already installed, the dialog shows at once; otherwise it waits for the
		// handler's success message after extraction.
		if (BrowserPrefs.isX5Init(AppEngine.getInstance().getContext())) {
			showInstallDialog();
		} else {
			upgradeScheduled = true;

			startUpgrade();

			AppEngine.getInstance().getPageManager().getPageOrDialog(106);

			ToastUtils.show("第一次切换成x5内核，内核下载已经启动，请稍后...", 5000);
		}
	}

	/**
	 * 开始升级内核
	 */
	public void startUpgrade() {
		// Without mounted external storage, no download starts and a no-storage-card notice is
		// shown, while upgradeScheduled stays set.
		if (FileUtils.isExternalStorageMounted()) {
			// The core's host comes from the "wup_settings" preferences when set, as the WUP server's does.
			downloadX5Core(AppEngine.getInstance().getContext().getSharedPreferences(WupManager.SETTINGS_FILE, Context.MODE_PRIVATE)
					.getString(WupManager.SETTING_X5_CORE_SERVER, "http://203.0.113.10:8080") + "/test/OB_X5_Core_001.zip");
		} else {
			showUpgradeDialog(AppEngine.getInstance().getContext(), R.string.no_storage_card,
					R.string.no_storage_card, android.R.string.ok, null);
		}
	}

	@Override
	public void onTaskCompleted(BaseTask t) {
		// A null task is ignored; otherwise the downloaded file is unpacked from the browser
		// directory, not from assets.
		if (t == null) {
			return;
		}

		DownloadTask task = (DownloadTask) t;

		// 解压
		installFromPath(task.getFileName(), false);
	}

	@Override
	public void onTaskCreated(BaseTask t) {
	}

	@Override
	public void onTaskFailed(BaseTask t) {
	}

	@Override
	public void onTaskProgress(BaseTask t) {
	}

	@Override
	public void onTaskStarted(BaseTask t) {
	}

}
