/*
 * Builds UniPacket requests for the "appcenter" servant, and for "advlogic" for ad stats, then
 * encodes each one into an AppCenterTask tagged with a kind byte and adds it to the engine's task
 * manager. Most builders attach the caller's listener. The fast-link builders and requestAppUpdate
 * attach the internal AppTaskListener instead. That listener sends finished kind-23 and kind-29
 * tasks back to onUserAppListResult and onUsrActionResult, which decode the reply and pass the
 * outcome to every registered AppRequestCallback. The shared AppDataManager cache supplies report
 * info and cached version hashes for the outgoing requests.
 */
package com.tencent.mtt.app.data;

import MTT.AdvStatsReq;
import MTT.AdvStatsRsp;
import MTT.AppDetailReq;
import MTT.AppImgReq;
import MTT.AppPageListReq;
import MTT.AppReq;
import MTT.AppSearchReq;
import MTT.AppStartPageReq;
import MTT.AppUpdateReq;
import MTT.AppUserInfo;
import MTT.BatchAppBasicReq;
import MTT.DefaultFaskLinkReq;
import MTT.SearchAppReq;
import MTT.UserAppListReq;
import MTT.UserAppListRsp;
import MTT.UserBase;
import MTT.UsrActionRsp;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.tasks.WupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 请求任务管理
 */
public final class AppRequestManager {
	/**
	 * Per-instance request-id counter; nextRequestId hands out 100 first, then 101, 102 and so on.
	 */
	private int requestId = 100;
	private AppDataManager cache = null;
	/**
	 * Raw list of AppRequestCallback objects, filled only by addCallback and walked in insertion
	 * order on every reply.
	 */
	private ArrayList callbacks;
	/**
	 * The internal listener attached by requestFastLinks, requestDefaultFastLinks and
	 * requestAppUpdate. Other builders take a parameter of the same name that shadows this field,
	 * so those builders attach the caller's listener instead.
	 */
	private AppTaskListener taskListener = new AppTaskListener(this);

	public AppRequestManager() {
		callbacks = new ArrayList();
		cache = new AppDataManager();
	}

	/**
	 * Post-increment: returns the current value, then advances the counter by one.
	 */
	private int nextRequestId() {
		return requestId++;
	}

	/**
	 * Folds a network type value into one of three codes. For example, 4 gives 1; 8, 32, 256 or
	 * 1024 give 2; 16, 64, 128 or 512 give 3. Any other value, such as 2, falls through to 0.
	 */
	public static int toType(int type) {
		int result = 0;
		switch (type) {
		case 4:
			result = 1;
			break;
		case 8:
		case 32:
		case 256:
		case 1024:
			result = 2;
			break;
		case 16:
		case 64:
		case 128:
		case 512:
			result = 3;
			break;
		}
		return result;
	}

	/**
	 * Returns null when the engine has no WupManager, or when that manager has no user base;
	 * buildUserInfo then returns null too.
	 */
	private static UserBase getCurrentUser() {
		WupManager resourceLoader = EngineManager.getInstance()
				.getWupManager();
		UserBase result = null;
		if (resourceLoader != null) {
			result = resourceLoader.getUserBase();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	final void notifyFailure() {
		Iterator it = this.callbacks.iterator();
		while (it.hasNext()) {
			AppRequestCallback callback = (AppRequestCallback) it.next();
			callback.onFailed();
		}
	}

	@SuppressWarnings("unchecked")
	final void onUserAppListResult(AppCenterTask task) {
		if (task == null) {
			return;
		}
		byte[] bytes = task.getResponseBody();
		UniPacket packet = new UniPacket();
		try {
			packet.setEncodeName("UTF-8");
			packet.decode(bytes);
		} catch (OutOfMemoryError e) {
			ToastUtils.show(R.string.out_of_memory_toast, 0);
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Integer code = (Integer) packet.get("");
		// A missing return code or a non-zero one counts as failure, and each callback gets
		// onFailed.
		if ((code == null) || (code.intValue() != 0)) {
			Iterator it = this.callbacks.iterator();
			AppRequestCallback callback;
			while (it.hasNext()) {
				callback = (AppRequestCallback) it.next();
				callback.onFailed();
			}
			return;
		}
		UserAppListRsp rsp = (UserAppListRsp) packet.get("stUsrAppRsp");
		Iterator it = this.callbacks.iterator();
		while (it.hasNext()) {
			AppRequestCallback callback = (AppRequestCallback) it.next();
			// The cast assumes the task carries a UserAppListReq, which requestFastLinks stores
			// through setRequest. The simpleInfo flag sent out is echoed back, together with the
			// user id captured when the task was built.
			if (rsp != null) {
				UserAppListReq req = (UserAppListReq) task.getRequestStruct();
				callback.onAppPage(rsp.getFastLinks(),
						rsp.getVersionMd5(), req.simpleInfo, task.getUserId());
				continue;
			}
			// A successful code with no response struct still reaches each callback, as an empty
			// page with null data.
			callback.onAppPage(null, null, false, task.getUserId());
		}
	}

	/**
	 * Returns null when there is no current user. Otherwise it reads the current tab's URL and
	 * refreshes NetworkState before reading its type, so the reported network code reflects the
	 * moment of the request. Report info comes from the shared cache.
	 */
	public AppUserInfo buildUserInfo(String businessName) {
		AppUserInfo result = null;
		UserBase user = getCurrentUser();
		if (user != null) {
			String url = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView().getUrl();
			NetworkState.update();
			// The network type passes through toType once.
			result = new AppUserInfo(user.account, user.getGuid(), EngineManager.getInstance().getWupManager().getUserAgent(),
					user.channel, businessName, cache.getReportInfo(), url, 0, false,
					AppRequestManager.toType(NetworkState.type));
		}
		return result;
	}

	/**
	 * Requests one page of 14 apps for a column and group. It returns null, with nothing queued,
	 * when encoding yields no bytes. The task's key is built from the report path, typeId, groupId
	 * and page number, so results can be matched to that page.
	 */
	public AppCenterTask requestAppPageList(int appType, int typeId, int groupId,
			int pagNum, final TaskListener taskListener) {
		AppPageListReq request = new AppPageListReq();
		request.setPageSize(14);
		request.setPageNum(pagNum);
		request.setColumnId(typeId);
		request.setGroupId(groupId);
		request.setUserInfo(buildUserInfo(AppDataManager.getPageFileName(appType)));
		request.setTransType(0);
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("getAppPageList");
		packet.put("req", request);
		byte[] result = packet.encode();
		AppCenterTask appCenterTask = null;
		if (result == null) {
			// nothing to send
		} else {
			// Kind 18 with retry on. Like the other queued builders, it sets key and listener and
			// calls restart before addTask.
			appCenterTask = new AppCenterTask((byte) 18, result, true);
			appCenterTask.addListener(taskListener);
			appCenterTask.setKey(AppDataManager.getAppItemsUrl(
					AppDataManager.getReportPath(appType), typeId, groupId, pagNum));
			appCenterTask.restart();
			EngineManager.getInstance().getTaskManager().addTask(appCenterTask);

		}
		return appCenterTask;
	}

	public AppCenterTask requestAppDetail(int appType, int appId,
			final TaskListener taskListener) {
		AppCenterTask appCenterTask = null;
		// A negative appId skips the request entirely and returns null; 0 and above are sent.
		if (appId >= 0) {
			AppDetailReq request = new AppDetailReq();
			request.setUserInfo(buildUserInfo(AppDataManager.getPageFileName(appType)));
			request.setTransType(0);
			request.setAppId(appId);
			UniPacket packet = new UniPacket();
			packet.setRequestId(nextRequestId());
			packet.setServantName("appcenter");
			packet.setFuncName("getAppDetail");
			packet.put("req", request);
			byte[] data = packet.encode();
			if (data != null) {
				// Kind 19; the key combines the report path with appId.
				appCenterTask = new AppCenterTask((byte) 19, data, true);
				appCenterTask.addListener(taskListener);
				appCenterTask.setKey(AppDataManager.getDetailUrl(
						AppDataManager.getReportPath(appType), appId));
				appCenterTask.restart();
				EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
			}
		}
		return appCenterTask;
	}

	/**
	 * Asks the app centre for the apps matching a condition ("appcenter.getAppByCond"), e.g. type 0
	 * with a package name; the reply (kind 20) carries AppRsp "stAppRsp".
	 */
	public AppCenterTask request(int reqType, String reqCond, TaskListener taskListener) {
		AppReq request = new AppReq();
		request.userInfo = buildUserInfo(AppDataManager.getPageFileName(0));
		request.reqType = reqType;
		request.reqCond = reqCond;
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("getAppByCond");
		packet.put("stAppReq", request);
		// Retry on failure is off for this kind-20 task, and no key or stored request is set.
		AppCenterTask appCenterTask = new AppCenterTask((byte) 20, packet.encode(), false);
		appCenterTask.addListener(taskListener);
		EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
		return appCenterTask;
	}

	public AppCenterTask requestAdvStats(int appType, int placeId,
			final TaskListener taskListener, String reportPath) {
		// Ad-stats request to the "advlogic" servant, carrying the user agent, place id, network
		// code and, when a user exists, the guid.
		AdvStatsReq advStatsReq = new AdvStatsReq();
		advStatsReq.qua = EngineManager.getInstance().getWupManager().getUserAgent();
		advStatsReq.typeId = placeId;
		NetworkState.update();
		// As in buildUserInfo, toType is applied once here.
		advStatsReq.netType = AppRequestManager.toType(NetworkState.type);
		UserBase user = AppRequestManager.getCurrentUser();
		if (user != null) {
			advStatsReq.guid = user.getGuid();
		}
		// The cached version MD5 is looked up by the reportPath argument, while the task key at
		// setKey is derived from appType.
		AdvStatsRsp advStats = cache.getAdvStats(reportPath);
		if (advStats != null) {
			advStatsReq.versionMd5 = advStats.versionMd5;
		}
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("advlogic");
		packet.setFuncName("getAdvStats");
		packet.put("req", advStatsReq);
		byte[] data = packet.encode();
		AppCenterTask appCenterTask = null;
		if (data == null) {
			// nothing to send
		} else {
			// Kind 30; restart runs before setKey here, and both still happen before the task is
			// queued.
			appCenterTask = new AppCenterTask((byte) 30, data, true);
			appCenterTask.addListener(taskListener);
			appCenterTask.restart();
			appCenterTask.setKey(AppDataManager.getAdvKey(AppDataManager
					.getReportPath(appType)));
			EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
		}
		return appCenterTask;
	}

	public AppCenterTask requestSearchApp(int appType,
			TaskListener taskListener) {

		// Sends the cached sVersionMD5 only when a cached search response exists and its vAppBasic
		// list has at least one entry; otherwise it sends an empty string.
		String versionMd5 = ((this.cache.searchAppRsp == null) || (this.cache
				.searchAppRsp.vAppBasic.size() <= 0)) ? ""
				: this.cache.searchAppRsp.sVersionMD5;
		SearchAppReq req = new SearchAppReq(buildUserInfo(AppDataManager
				.getPageFileName(appType)), 0, versionMd5);
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("getSearchApp");
		packet.put("stSearchAppReq", req);
		byte[] bytes = packet.encode();
		if (bytes == null) {
			return null;
		}
		// Kind 32; a null encoding makes the method return null before any task is created.
		AppCenterTask task = new AppCenterTask((byte) 32, bytes, true);
		task.addListener(taskListener);
		task.restart();
		task.setKey(AppDataManager.getPromptKey(AppDataManager
				.getReportPath(appType)));
		EngineManager.getInstance().getTaskManager().addTask(task);
		return task;
	}

	public AppCenterTask requestAppSearch(int appType, String name, int index,
			final TaskListener taskListener) {
		AppCenterTask appCenterTask = null;
		// A blank name or an index below 1 returns null without building a request; index is the
		// page number, with 14 results per page.
		if (!TextUtils2.isBlank(name) && index >= 1) {
			AppSearchReq request = new AppSearchReq();
			request.pageSize = 14;
			request.pageNum = index;
			request.query = name;
			request.transType = 0;
			request.userInfo = buildUserInfo(AppDataManager.getPageFileName(appType));
			UniPacket packet = new UniPacket();
			packet.setRequestId(nextRequestId());
			packet.setServantName("appcenter");
			packet.setFuncName("searchApp");
			packet.put("req", request);
			byte[] data = packet.encode();
			if (data != null) {
				// Kind 24; the key includes both the query text and the page index, so each page
				// of each query gets its own key.
				appCenterTask = new AppCenterTask((byte) 24, data, true);
				appCenterTask.addListener(taskListener);
				appCenterTask.setKey(AppDataManager.getSearchUrl(
						AppDataManager.getReportPath(appType), name, index));
				appCenterTask.restart();
				EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
			}
		}
		return appCenterTask;
	}

	public AppCenterTask requestStartPage(int appType, String startPageMd5,
			final TaskListener taskListener) {
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("getStartPage");
		AppCenterTask appCenterTask = null;
		// A null hash is replaced with an empty string before being sent.
		if (startPageMd5 == null) {
			startPageMd5 = "";
		}	
		AppStartPageReq request = new AppStartPageReq();
		request.versionMD5 = startPageMd5;
		request.pageSize = 14;
		request.transType = 0;
		request.userInfo = buildUserInfo(AppDataManager
				.getPageFileName(appType));
		// The page file name is sent twice: inside userInfo and as businessName.
		request.businessName = AppDataManager.getPageFileName(appType);
		packet.put("req", request);
		byte[] data = packet.encode();
		if (data != null) {
			appCenterTask = new AppCenterTask((byte) 17, data, true);
			appCenterTask.addListener(taskListener);
			appCenterTask.setKey(AppDataManager.getStartPageKey(AppDataManager
					.getReportPath(appType)));
			appCenterTask.restart();
			EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
		}
		return appCenterTask;
	}

	public AppCenterTask requestBatchAppBasic(int appType, ArrayList ids,
			final TaskListener taskListener) {
		AppCenterTask appCenterTask = null;
		// buildUserInfo runs, and refreshes NetworkState, before the id list is checked, even when
		// the list later turns out null or empty and null is returned.
		BatchAppBasicReq request = new BatchAppBasicReq();
		request.appUserInfo = this
				.buildUserInfo(AppDataManager.getPageFileName(appType));
		request.transType = 0;
		request.needTypeInfo = false;
		if (ids != null && ids.size() > 0) {
			request.setAppIds(ids);
			UniPacket packet = new UniPacket();
			packet.setRequestId(nextRequestId());
			packet.setServantName("appcenter");
			packet.setFuncName("getBatchAppBasic");
			packet.put("stAppBasicReq", request);
			byte[] data = packet.encode();
			if (data != null) {
				// Kind 31; one key per report path, whatever ids were asked for.
				appCenterTask = new AppCenterTask((byte) 31, data, true);
				appCenterTask.addListener(taskListener);
				appCenterTask.restart();
				appCenterTask
						.setKey(AppDataManager.getAppsByIdKey(AppDataManager
								.getReportPath(appType)));
				EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
			}
		}
		return appCenterTask;
	}

	public AppCenterTask requestAppIcon(IconItem iconItem,
			TaskListener taskListener) {
		AppCenterTask appCenterTask = null;
		if (iconItem != null) {
			// The requested icon is square: width and height both take the app_draw_txt_icon_size
			// dimension.
			int appIconWidth = ResourceUtils
					.getDimension(R.dimen.app_draw_txt_icon_size);
			AppImgReq request = new AppImgReq();
			// The app id is set only when the item's type is not -1; otherwise the request relies
			// on the URL.
			if (iconItem.getType() != -1) {
				request.setAppId(iconItem.getUuid());
			}
			request.setUserInfo(buildUserInfo(AppDataManager.getPageFileName(0)));
			request.setWidth(appIconWidth);
			request.setHeight(appIconWidth);
			request.setUrl(iconItem.getUrl());
			request.setImgTime(0);
			request.setUrlType(0);
			UniPacket packet = new UniPacket();
			packet.setRequestId(nextRequestId());
			packet.setServantName("appcenter");
			packet.setFuncName("getAppIconUrlEx");
			packet.put("stAppImgReq", request);
			byte[] data = packet.encode();
			if (data != null) {
				appCenterTask = new AppCenterTask((byte) 25, data, true);
				appCenterTask.addListener(taskListener);
				// The icon item is kept in result, and its URL is used as the key.
				appCenterTask.result = iconItem;
				appCenterTask.setKey(iconItem.getUrl());
				taskListener.onTaskFailed(appCenterTask);
			}
		}
		return appCenterTask;
	}

	/**
	 * Asks for the user's fast links, sending appMd5 as the known version and isWifi as
	 * simpleInfo.
	 */
	public AppCenterTask requestFastLinks(String appMd5, boolean isWifi) {
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("getUsrFastLink");
		AppUserInfo userInfo = buildUserInfo(AppDataManager
				.getPageFileName(0));
		UserAppListReq userAppListReq = new UserAppListReq();
		userAppListReq.appUserInfo = userInfo;
		userAppListReq.versionMd5 = appMd5;
		userAppListReq.simpleInfo = isWifi;
		userAppListReq.checkCtrlBits = true;
		userAppListReq.transType = 0;
		packet.put("stUsrAppReq", userAppListReq);
		byte[] data = packet.encode();
		AppCenterTask appCenterTask = null;
		if (data == null) {
			// nothing to send
		} else {
			// Kind 23 with the internal listener, so completion reaches onUserAppListResult. The
			// request is stored so that method can read simpleInfo back. No key is set and restart
			// is not called.
			appCenterTask = new AppCenterTask((byte) 23, data, true);
			appCenterTask.addListener(this.taskListener);
			appCenterTask.setRequest(userAppListReq);
			EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
		}
		return appCenterTask;
	}

	/**
	 * Reports installed app versions; responseAll false is sent with the map.
	 */
	public AppCenterTask requestAppUpdate(HashMap appVersions) {
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("updateApp");
		AppUserInfo userInfo = buildUserInfo(AppDataManager.getPageFileName(0));
		AppUpdateReq appUpdateReq = new AppUpdateReq();
		appUpdateReq.userInfo = userInfo;
		appUpdateReq.responseAll = false;
		appUpdateReq.appVersions = appVersions;
		appUpdateReq.transType = 0;
		packet.put("req", appUpdateReq);
		byte[] data = packet.encode();
		AppCenterTask appCenterTask = null;
		if (data == null) {
			// nothing to send
		} else {
			// Kind 33 with the internal listener. That listener's switch has no case for 33, so on
			// completion it only records stats and removes the task.
			appCenterTask = new AppCenterTask((byte) 33, data, true);
			appCenterTask.addListener(taskListener);
			appCenterTask.setRequest(appUpdateReq);
			EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
		}
		return appCenterTask;
	}

	public AppDataManager getCache() {
		return cache;
	}

	/**
	 * Null callbacks are ignored, and a callback already present (by equals) is not added twice.
	 */
	public void addCallback(AppRequestCallback callback) {
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	@SuppressWarnings("unchecked")
	public void onUsrActionResult(AppCenterTask task) {
		byte[] bytes = task.getResponseBody();
		UniPacket packet = new UniPacket();
		try {
			packet.setEncodeName("UTF-8");
			packet.decode(bytes);
		} catch (OutOfMemoryError e) {
			ToastUtils.show(R.string.out_of_memory_toast, 0);
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Integer code = (Integer) packet.get("");
		// On a missing or non-zero code, callbacks still get the task's own list through
		// onAppList, without an action map.
		if ((code == null) || (code.intValue() != 0)) {
			Iterator it = this.callbacks.iterator();
			AppRequestCallback callback;
			while (it.hasNext()) {
				callback = (AppRequestCallback) it
						.next();
				callback.onAppList((ArrayList) task.result);
			}
			return;
		}
		UsrActionRsp rsp = (UsrActionRsp) packet
				.get("stUsrActionRsp");
		Iterator it = this.callbacks.iterator();
		while (it.hasNext()) {
			AppRequestCallback callback = (AppRequestCallback) it
					.next();
			// With a response, each callback gets the list plus the action map. Without one, it
			// falls back to onAppList.
			if (rsp != null) {
				callback.onAppMap((ArrayList) task.result, rsp.actionRsp);
				continue;
			}
			callback.onAppList((ArrayList) task.result);
		}
	}

	public AppCenterTask requestAppByCond(int type, String name,
			final TaskListener taskListener) {
		AppReq req = null;
		// A blank name returns null before any user info is built.
		if (TextUtils2.isBlank(name)) {
			return null;
		}
		req = new AppReq(buildUserInfo(AppDataManager.getPageFileName(type)), 0, 0, name, "", false);
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("getAppByCond");
		packet.put("stAppReq", req);
		byte[] bytes = packet.encode();
		if (bytes == null) {
			return null;
		}
		// Kind 20, as in request, but with retry on. The key is derived from the report path for
		// type and the name.
		AppCenterTask task = new AppCenterTask((byte) 20, bytes, true);
		task.addListener(taskListener);
		task.setKey(AppDataManager.getDetailUrlById(AppDataManager.getReportPath(type), name));
		task.restart();
		EngineManager.getInstance().getTaskManager().addTask(task);
		return task;
	}

	/**
	 * Same flow as requestFastLinks but calls getDefaultFastLinks. Kind 27 has no case in
	 * AppTaskListener's switch, so completion only records stats and removes the task.
	 */
	public AppCenterTask requestDefaultFastLinks(String appMd5, boolean isWifi) {
		UniPacket packet = new UniPacket();
		packet.setRequestId(nextRequestId());
		packet.setServantName("appcenter");
		packet.setFuncName("getDefaultFastLinks");
		AppUserInfo userInfo = this.buildUserInfo(AppDataManager.getPageFileName(0));		 
		DefaultFaskLinkReq defaultFastLinkReq = new DefaultFaskLinkReq();
		defaultFastLinkReq.stAppUserInfo = userInfo;
		defaultFastLinkReq.sVersionMD5 = appMd5;
		defaultFastLinkReq.bSimpleInfo = isWifi;
		defaultFastLinkReq.bOnlyOpApps = false;
		defaultFastLinkReq.iTransType = 0;
		packet.put("stDefFastLinkReq", defaultFastLinkReq);
		byte[] data = packet.encode();
		AppCenterTask appCenterTask = null;
		if (data == null) {
			// nothing to send
		} else {
			appCenterTask = new AppCenterTask((byte) 27, data, true);
			appCenterTask.addListener(this.taskListener);
			appCenterTask.setRequest(defaultFastLinkReq);
			EngineManager.getInstance().getTaskManager().addTask(appCenterTask);
		}
		return appCenterTask;
	}

	@SuppressWarnings("unchecked")
	public void notifyAppList(AppCenterTask task) {
		Iterator it = this.callbacks.iterator();
		while (it.hasNext()) {
			AppRequestCallback callback = (AppRequestCallback) it
					.next();
			callback.onAppList((ArrayList) task.result);
		}
	}

}
