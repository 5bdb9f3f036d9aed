package com.tencent.mtt.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.mtt.engine.settings.SettingsSupport.field;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.bookmark2.PageSupport;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.TabBar;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog2.MainMenuTest;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The downloads page (106) from the running program: a task fetched from 127.0.0.1 shows its
 * details and is deleted in the page's edit mode; files checked in its Files tab are deleted; a
 * rename onto a name in use is refused with that reason.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsPageTest {
	private static final byte[] BODY = "a downloaded text\n".getBytes();
	private HttpServer server;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/notes.txt", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().add("Content-Type", "text/plain");
				ex.sendResponseHeaders(200, BODY.length);
				OutputStream out = ex.getResponseBody();
				out.write(BODY);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void taskOnPage106IsDeletedInEditMode() throws Exception {
		LaunchSupport.startToMain();
		File dir = FileUtils.getOneBrowserDir();
		dir.mkdirs();
		DownloadTask task = download("notes.txt", dir);

		DownloadManagerDialog page = (DownloadManagerDialog) AppEngine.getInstance().getPageManager()
				.createPageWithBundle(106, null);
		LaunchSupport.runLooper(1000);
		assertNotNull("task not listed on page 106", rowOf(page, task));

		// a finger on "Files", then on "Downloads", brings the task tab back
		TabBar tabs = (TabBar) field(page, "tabView");
		PageSupport.tap(page, tabs.getChildAt(1));
		PageSupport.tap(page, tabs.getChildAt(0));
		assertEquals(0, tabs.getSelectedIndex());
		// a finger on Edit enters edit mode, one on the row's detail button opens its details (121)
		PageSupport.tap(page, page.downloadTabView.getChildAt(0));
		PageSupport.tap(page, (UiComponent) field(rowOf(page, task), "iconView"));
		Dialog detail = (Dialog) AppEngine.getInstance().getPageManager().getDialogById(121);
		assertTrue(detail.isShowing());
		assertEquals("notes.txt", field(field(detail, "sizeRow"), "text"));
		assertEquals("18B", field(field(detail, "countRow"), "text"));
		assertEquals(task.getUrl(), field(field(detail, "pathRow"), "text"));

		// back on the page, a finger on the row's check box checks it; the edit header's second
		// item asks to confirm, and OK removes the task
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		PageSupport.settle(500);
		AppCenterItem row = rowOf(page, task);
		PageSupport.tap(page, (UiComponent) field(row, "checkBox"));
		assertTrue(row.isChecked());
		PageSupport.tap(page, ((UiComponent) field(page, "header")).getChildAt(1));
		ActionDialog confirm = latestActionDialog();
		PageSupport.tap(confirm, confirm.leftMessageView);

		DownloadManager manager = AppEngine.getInstance().getDownloadManager();
		assertFalse(manager.getFinishedTasks(false).contains(task));
		assertEquals(null, rowOf(page, task));
	}

	@Test
	public void deletingATaskInNightModeKeepsItsFile() throws Exception {
		LaunchSupport.startToMain();
		AppEngine.getInstance().getSettings().setNightMode(true);
		File dir = FileUtils.getOneBrowserDir();
		dir.mkdirs();
		DownloadTask task = download("notes.txt", dir);
		DownloadManagerDialog page = (DownloadManagerDialog) AppEngine.getInstance().getPageManager()
				.createPageWithBundle(106, null);
		LaunchSupport.runLooper(1000);

		// Edit, the row's check box, the header's delete item, then OK with the dialog as it opens
		PageSupport.tap(page, page.downloadTabView.getChildAt(0));
		PageSupport.tap(page, (UiComponent) field(rowOf(page, task), "checkBox"));
		PageSupport.tap(page, ((UiComponent) field(page, "header")).getChildAt(1));
		ActionDialog confirm = latestActionDialog();
		PageSupport.tap(confirm, confirm.leftMessageView);
		LaunchSupport.runLooper(1000);

		// the task is gone from the list, the downloaded file stays on the card
		assertEquals(null, rowOf(page, task));
		assertTrue(new File(dir, "notes.txt").exists());
	}

	@Test
	public void renameToAnExistingNameIsRefused() throws Exception {
		LaunchSupport.startToMain();
		File dir = FileUtils.getOneBrowserDir();
		dir.mkdirs();
		download("notes.txt", dir);
		new File(dir, "taken.txt").createNewFile();
		DownloadManagerDialog page = (DownloadManagerDialog) AppEngine.getInstance().getPageManager()
				.createPageWithBundle(106, null);
		LaunchSupport.runLooper(1000);
		page.openFileAt(dir.getAbsolutePath(), "notes.txt", false);
		LaunchSupport.runLooper(500);

		page.openFile(new File(dir, "notes.txt"));
		LaunchSupport.runLooper(500);
		ActionDialog rename = latestActionDialog();
		renameField(rename).setText("taken.txt");
		PageSupport.tap(rename, rename.leftMessageView);

		// the clash is reported in the dialog, which stays open, and nothing is renamed
		assertTrue(rename.isShowing());
		assertTrue(LaunchSupport.textsOnScreen(rename.getWindow().getDecorView())
				.contains("A file with this name already exists"));
		assertTrue(new File(dir, "notes.txt").exists());
		assertEquals(0, new File(dir, "taken.txt").length());

		// the dialog's other button reads Cancel, and Back (which presses it) closes the dialog
		assertEquals("Cancel", rename.rightMessageView.getText());
		rename.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LaunchSupport.runLooper(500);
		assertFalse(rename.isShowing());
	}

	@Test
	public void filesCheckedInTheFilesTabAreDeleted() throws Exception {
		// the program opens files only while the storage is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View screen = LaunchSupport.startToMain().get().getWindow().getDecorView();
		// the Files tab opens on the file chooser's start folder, read once per process
		Field start = FileChooser.class.getDeclaredField("defaultDirectory");
		start.setAccessible(true);
		File dir = (File) start.get(null);
		dir.mkdirs();
		download("notes.txt", dir);
		File notes = new File(dir, "notes.txt");
		File plan = new File(dir, "plan.txt");
		Files.write(plan.toPath(), BODY);

		// the main menu's downloads item opens 106; a finger on "Files" lists the folder
		MainMenuTest.tap(screen, (UiComponent) field(AppEngine.getInstance().getToolBar(), "menuButton"));
		UiComponent menu = ((UiComponent) field(MenuDialog.getInstance(), "pluginGroupItem")).getParent();
		MainMenuTest.tap(MenuDialog.getInstance().getWindow().getDecorView(), PageSupport.itemWithAction(menu, 200));
		DownloadManagerDialog page = (DownloadManagerDialog) AppEngine.getInstance().getPageManager().getDialogById(106);
		PageSupport.tap(page, ((TabBar) field(page, "tabView")).getChildAt(1));

		// a long press on plan.txt's row enters edit mode and checks that row; a finger on its check
		// box unchecks it, one on notes.txt's checks notes.txt
		PageSupport.longPress(page, fileRow(page, "plan.txt"));
		assertTrue(fileRow(page, "plan.txt").isChecked());
		PageSupport.tap(page, (UiComponent) field(fileRow(page, "plan.txt"), "checkBox"));
		PageSupport.tap(page, (UiComponent) field(fileRow(page, "notes.txt"), "checkBox"));
		assertFalse(fileRow(page, "plan.txt").isChecked());
		assertTrue(fileRow(page, "notes.txt").isChecked());
		// the edit header's delete item asks to confirm, and OK starts the delete thread
		PageSupport.tap(page, ((UiComponent) field(page, "header")).getChildAt(0));
		ActionDialog confirm = latestActionDialog();
		PageSupport.tap(confirm, confirm.leftMessageView);
		// the thread shows its progress (200, 201) and, done (203), closes it and ends edit mode
		long until = System.currentTimeMillis() + 30000;
		while ((page.confirmDialog == null || page.confirmDialog.isShowing()) && System.currentTimeMillis() < until) {
			LaunchSupport.runLooper(100);
		}
		assertFalse(page.isEditing());
		assertFalse(notes.exists());
		assertEquals(null, fileRow(page, "notes.txt"));
		assertNotNull(fileRow(page, "plan.txt"));

		// a finger on the row left hands plan.txt to the system's viewer
		PageSupport.tap(page, fileRow(page, "plan.txt"));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.fromFile(plan), opened.getData());
	}

	private DownloadTask download(String name, File dir) throws InterruptedException {
		DownloadInfo info = new DownloadInfo();
		info.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notes.txt";
		info.fileName = name;
		info.savePath = dir.getAbsolutePath();
		DownloadTask task = AppEngine.getInstance().getDownloadManager().addTask(info);
		long until = System.currentTimeMillis() + 30000;
		while (task.getStatus() != 3 && System.currentTimeMillis() < until) {
			LaunchSupport.runLooper(100);
		}
		assertEquals(3, task.getStatus());
		return task;
	}

	private static AppCenterItem rowOf(DownloadManagerDialog page, DownloadTask task) {
		for (int i = 0; i < page.downloadList.getChildCount(); i++) {
			UiComponent child = page.downloadList.getChildAt(i);
			if (child instanceof AppCenterItem && ((AppCenterItem) child).getInfo() == task) {
				return (AppCenterItem) child;
			}
		}
		return null;
	}

	private static DownloadPanelView fileRow(DownloadManagerDialog page, String name) throws Exception {
		for (Object c : ((UiComponent) field(page, "fileList")).getChildren()) {
			if (c instanceof DownloadPanelView && name.equals(((DownloadPanelView) c).getSelectedFile().getName())) {
				return (DownloadPanelView) c;
			}
		}
		return null;
	}

	private static ActionDialog latestActionDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ActionDialog);
		return (ActionDialog) dialog;
	}

	/** The name field the rename dialog added with addEditFieldWithLabel. */
	private static EditField renameField(ActionDialog dialog) throws Exception {
		Field f = ActionDialog.class.getDeclaredField("pendingInputView");
		f.setAccessible(true);
		return (EditField) f.get(dialog);
	}
}
