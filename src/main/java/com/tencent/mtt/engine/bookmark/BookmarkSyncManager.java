/*
 * Sends bookmark sync requests as WUP packets inside UploadTasks and handles their replies. Each
 * task carries a kind byte and the user id current at submit time. onTaskCompleted routes the
 * reply by kind and drops it if the user has changed since. A successful fetch reply replaces
 * local bookmarks with the server list when the server's version md5 differs, then notifies the
 * registered callbacks. Push replies mark the syncer synced or failed and then trigger a fresh
 * fetch.
 */
package com.tencent.mtt.engine.bookmark;

import MTT.BookMark;
import MTT.BookMarksActionRsp;
import MTT.BookMarksReq;
import MTT.BookMarksRsp;

import android.content.Context;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.bookmark.BookmarkSync;
import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 云同步增量列表发送或者全量列表获取的任务应答由本类响应
 * 
 * 获取到的全量列表会覆盖本地书签
 * 
 */
public class BookmarkSyncManager implements TaskListener {

	private Context context;
	private ArrayList listeners;

	/**
	 * These kinds travel in each UploadTask and select the branch in onTaskCompleted and
	 * onTaskFailed. They must stay final with literal values to remain usable as switch case
	 * labels.
	 */
	private final int kindPush = 0;
	private final int kindPull = 1;
	private final int kindDelete = 2;

	private String tag = "BookMarkSyncManager";

	public BookmarkSyncManager() {
		context = AppEngine.getInstance().getContext();
		listeners = new ArrayList();
	}

	/**
	 * 请求获取全量书签列表
	 */
	public void fetchBookmarks() {
		// Sends the stored version md5 together with the profile from the WUP manager, packed as
		// servant "bookmark", function "getBookMarks", argument "req". The reply comes back later
		// through onTaskCompleted as a pull.
		BookMarksReq req = new BookMarksReq();
		req.profile = EngineManager.getInstance().getWupManager()
				.waitForLoad();
		req.versionMd5 = AppEngine.getInstance().getSyncSettings()
				.getVersionMd5();
		UniPacket packet = new UniPacket();
		packet.setRequestId(0);
		packet.setServantName("bookmark");
		packet.setFuncName("getBookMarks");
		packet.put("req", req);
		byte[] body = packet.encode();
		submitTask(body, (byte) kindPull);
	}

	private void notifySuccess() {
		if (null != listeners && listeners.size() > 0) {
			Iterator itor = listeners.iterator();
			while (itor.hasNext()) {
				BookmarkSyncCallback callback = ((BookmarkSyncCallback) itor
						.next());
				if (null != callback) {
					callback.onSuccess();
				}
			}
		}
	}

	private void notifyFailure() {
		if (null != listeners && listeners.size() > 0) {
			Iterator itor = listeners.iterator();
			while (itor.hasNext()) {
				BookmarkSyncCallback callback = ((BookmarkSyncCallback) itor
						.next());
				if (null != callback) {
					callback.onFailure();
				}
			}
		}
	}

	/**
	 * Null listeners and ones already registered are ignored, so each callback fires at most once
	 * per notification.
	 */
	public void addListener(BookmarkSyncCallback listener) {
		if (null != listeners && null != listener) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	private void submitTask(byte[] body, byte actionKind) {
		// A null body is dropped without any callback.
		if ((null != body) && (body.length >= 0)) {
			UploadTask task = new UploadTask(body, false);
			task.setKind(actionKind);
			task.setListener(this);
			// The current user id is attached so that isSameUser can discard the reply if the user
			// has changed meanwhile.
			task.setAttachment(AppEngine.getInstance().getSyncSettings()
					.getUserId());
			EngineManager.getInstance().getTaskManager().addTask(task);
		}
	}

	private boolean isSameUser(String attachment) {
		// The comparison ignores case, so "Abc" and "aBC" match.
		String currentUserId = AppEngine.getInstance().getSyncSettings()
				.getUserId();

		// Two blank ids count as the same user. A null attachment with a non-blank current id
		// counts as a different user.
		return (TextUtils2.isBlank(attachment) && TextUtils2
				.isBlank(currentUserId))
				|| (attachment != null && attachment.equalsIgnoreCase(currentUserId));
	}

	private void applyRemoteBookmarks(BookMarksRsp bmRsp, String attachment) {
		// While the pending flag is set, one reply is swallowed: the flag is cleared and local
		// bookmarks stay untouched.
		if (AppEngine.getInstance().getSyncSettings().isPending()) {
			AppEngine.getInstance().getSyncSettings().clearPending();
			return;
		}

		String remoteMd5 = bmRsp.versionMd5;
		String currentMd5 = AppEngine.getInstance().getSyncSettings()
				.getVersionMd5();

		// The list is applied only when the server md5 is empty or differs from the stored one. A
		// null or empty list changes nothing and leaves the stored md5 as it is.
		if (TextUtils.isEmpty(remoteMd5) || (!remoteMd5.equals(currentMd5))) {

			ArrayList list = bmRsp.getBookMarks();

			if (list != null && list.size() > 0) {
				// Sync is switched off for the rebuild, so BookmarkIndexer's inserts write nothing
				// and the rewrite is not queued as user actions.
				AppEngine.getInstance().getBookmarkManager()
						.setSyncEnabled(false);
				BookmarkSync.clearBookmarks(context);

				Iterator itor = list.iterator();

				while (itor.hasNext()) {
					// The user is re-checked for each item. On a change, sync is switched back on
					// and observers are notified, but the commit, index rebuild and md5 update are
					// skipped.
					if (isSameUser(attachment)) {
						BookMark bookMark = (BookMark) itor.next();

						// The server type is passed minus one; for example, type 2 is stored as 1.
						BookmarkSync
								.addSyncedBookmark(context, bookMark.markId,
										bookMark.title, bookMark.url,
										bookMark.parentId, bookMark.type - 1,
										bookMark.order);

					} else {
						AppEngine.getInstance().getBookmarkManager()
								.setSyncEnabled(true);
						context.getContentResolver().notifyChange(
								BookmarkUris.BOOKMARK_URI, null);
						return;
					}
				}
				// The commit and index rebuild come before the md5 is saved, and sync is
				// re-enabled only after both.
				BookmarkSync.commitSync(context);
				BookmarkSync.rebuildIndexes(context);

				AppEngine.getInstance().getSyncSettings()
						.setVersionMd5(remoteMd5);
				AppEngine.getInstance().getBookmarkManager()
						.setSyncEnabled(true);
				context.getContentResolver().notifyChange(
						BookmarkUris.BOOKMARK_URI, null);
			}
		}
	}

	@Override
	public void onTaskCompleted(BaseTask task) {
		if (task instanceof UploadTask) {
			UploadTask uploadTask = (UploadTask) task;
			// Each kind is handled only when the attachment still matches the current user;
			// otherwise the reply is dropped with no callback.
			switch (uploadTask.getKind()) {
			case kindPush:
				if (isSameUser((String) uploadTask.getAttachment())) {
					handleActionResponse(uploadTask.getResponseBody());
				}
				break;
			case kindPull:
				if (isSameUser((String) uploadTask.getAttachment())) {
					handleFetchResponse(uploadTask.getResponseBody(),
							(String) uploadTask.getAttachment());
				}
				break;
			case kindDelete:
				if (isSameUser((String) uploadTask.getAttachment())) {
					handleDeleteResponse(uploadTask.getResponseBody());
				}
				break;
			}
		}
	}

	private void handleDeleteResponse(byte[] response) {
		UniPacket packet = new UniPacket();
		packet.setEncodeName("UTF-8");
		// Replies of 4 bytes or fewer are ignored with no callback. The Integer under the empty
		// key is the return code, and 0 means success.
		if ((response != null) && (response.length > 4)) {
			try {
				packet.decode(response);
				Integer ret = (Integer) packet.get("");

				if ((ret != null) && (ret.intValue() == 0)) {
					BookMarksActionRsp bmRsp = (BookMarksActionRsp) packet
							.get("rsp");
					AppEngine.getInstance().getBookmarkManager().getSyncer()
							.markSynced();
				} else {
					// On a non-zero code the syncer is marked failed and the full list is fetched
					// again. A decode exception is only printed and notifies no listener.
					AppEngine.getInstance().getBookmarkManager().getSyncer()
							.markFailed();

					fetchBookmarks();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	private void handleFetchResponse(byte[] response, String attachment) {
		UniPacket packet = new UniPacket();
		packet.setEncodeName("UTF-8");
		if ((response != null) && (response.length > 4)) {
			try {
				packet.decode(response);
				Integer ret = (Integer) packet.get("");

				if ((ret != null) && (ret.intValue() == 0)) {
					BookMarksRsp bmRsp = (BookMarksRsp) packet.get("rsp");
					applyRemoteBookmarks(bmRsp, attachment);

					// Success is reported even when applyRemoteBookmarks returns early because of
					// the pending flag, an unchanged md5 or an empty list.
					notifySuccess();
				} else {
					notifyFailure();
				}
			} catch (Exception e) {
				e.printStackTrace();

				notifyFailure();
			}
		}
	}

	private void handleActionResponse(byte[] response) {
		UniPacket packet = new UniPacket();
		packet.setEncodeName("UTF-8");
		if ((response != null) && (response.length > 4)) {
			try {
				packet.decode(response);
				Integer ret = (Integer) packet.get("");

				if ((ret != null) && (ret.intValue() == 0)) {
					BookMarksActionRsp bmRsp = (BookMarksActionRsp) packet
							.get("rsp");
					AppEngine.getInstance().getBookmarkManager().getSyncer()
							.markSynced();
				} else {
					AppEngine.getInstance().getBookmarkManager().getSyncer()
							.markFailed();
				}
				// Runs after either outcome, so each push reply is followed by a full fetch.
				// Listeners hear about it only through that fetch or an exception.
				fetchBookmarks();
			} catch (Exception ex) {
				notifyFailure();

				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onTaskCreated(BaseTask task) {

	}

	@Override
	public void onTaskFailed(BaseTask task) {
		// All three kinds report failure to listeners, without the user check that completed tasks
		// get.
		if (task instanceof UploadTask) {
			UploadTask uploadTask = (UploadTask) task;
			switch (uploadTask.getKind()) {
			case kindPull:
			case kindPush:
			case kindDelete:
				notifyFailure();
				break;
			}
		}
	}

	@Override
	public void onTaskProgress(BaseTask task) {

	}

	@Override
	public void onTaskStarted(BaseTask task) {

	}
}
