/*
 * Keeps app-centre data in memory and moves it to and from local files. Prompt words sit in a
 * Vector and are saved with DataOutputStream, while the advertising stats, start page and search
 * responses are stored as Jce bytes in UTF-8. Each Jce response has its own lock. Load methods
 * decode file bytes into the response, or set it to null when the file is missing, and save
 * methods encode it back. Getters call load first, so every read goes to disk. Two pending maps
 * track request keys and entries passed between callers, and static helpers build request
 * addresses and cache keys.
 */
package com.tencent.mtt.app.data;

import MTT.AdvStatsRsp;
import MTT.AppBasicInfo;
import MTT.AppStartPageInfo;
import MTT.AppStartPageRsp;
import MTT.ReportInfo;
import MTT.SearchAppRsp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.mtt.R;
import com.tencent.mtt.device.AssetUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 小应用数据管理者
 * 
 */
public class AppDataManager {

	// 存放在内存中的提示词
	private Vector promptWords;

	// 推荐应用页数据相应对象
	private AdvStatsRsp advStatsRsp;

	// 应用开始界面数据相应对象
	private AppStartPageRsp startPageRsp;

	// 应用搜索数据相应对象
	public SearchAppRsp searchAppRsp;

	// 上报信息对象
	private ReportInfo reportInfo;

	/** 存放请求锁 */
	private Object searchLock;
	private Object startPageLock;
	private Object advLock;
	/**
	 * Only the keys matter, since values are always null. Every access also locks the map itself,
	 * so the check-then-put in markPending runs as one step.
	 */
	private Map pendingKeys;
	/** 存放请求详细数据锁 */
	private Map pendingEntries;

	/**
	 * The three responses start empty and are filled only by the load or set methods.
	 */
	public AppDataManager() {
		promptWords = new Vector();
		reportInfo = null;
		advStatsRsp = null;
		searchLock = new Object();
		startPageLock = new Object();
		advLock = new Object();
		pendingKeys = Collections.synchronizedMap(new HashMap());
		reportInfo = new ReportInfo(new ArrayList());
		pendingEntries = new Hashtable();
	}

	public static PageListArg getPageArg(int pagetype, String category) {
		if (TextUtils2.isBlank(category))
			return null;
		return null;
	}

	public static String getPageFileName(int pagetype) {
		return "";
	}

	public static int getPageIndex(String transmission) {
		return -1;
	}

	/**
	 * The key is the argument plus a fixed suffix, so a null category gives "nullpromptwords".
	 */
	public static String getPromptKey(String category) {
		return (category + "promptwords");
	}

	public static String getAppsByIdKey(String page) {
		return (page + "appsbyid");
	}

	public int getPageSize(String page) {
		if (TextUtils2.isBlank(page))
			return 0;
		return 0;
	}

	/**
	 * 根据应用id查找应用数据
	 */
	public AppBasicInfo findAppById(int appid) {
		// Goes through getStartPage, which reloads the start page from file or asset on every
		// call. It scans pages in order and returns the first app whose appId matches, or null
		// when there is no start page or no match.
		AppBasicInfo res = null;

		AppStartPageRsp startPageRsp = getStartPage(ResourceUtils.getString(R.string.app_start_page_key));
		
		List list = null;
		if (startPageRsp != null)
		{
			for (int i = 0; i < startPageRsp.pageInfos.size(); i++) {
				AppStartPageInfo pinfo = (AppStartPageInfo) startPageRsp.pageInfos.get(i);
				if (pinfo != null && pinfo.pageList.appBasicInfos.size() > 0) {
					list = pinfo.pageList.appBasicInfos;
					for (int j = 0, size = list.size(); j < size; j++) {
						AppBasicInfo info = (AppBasicInfo) list.get(j);
						if (info != null && info.appId == appid) {
							return info;
						}
					}
				}
			}
		}
		
		return res;
	}

	public static int getCacheCount(String page) {
		// The kind of app-centre page an address asks for, read from the forms getSearchUrl (6,
		// search) and getAppItemsUrl (2, app list) build; any other address is 0.
		int res = page == null ? 0 : page.indexOf("search?keyword=") >= 0 ? 6 : page.indexOf("appitems?columnId=") >= 0 ? 2 : 0;
		// A null or unrecognised address maps to 1, so the result is always 6, 2 or 1. For
		// example, "h/appitems?columnId=3&groupid=0&pagenum=1" gives 2. Search is checked first,
		// so an address holding both markers gives 6.
		if (res == 0) {
			res = 1;
		}
		return res;
	}

	public static String getStartPageKey(String page) {
		return (page + "startpage");
	}

	public static String getDetailUrl(String host, int id) {
		return host + "softdetail?id=" + id;
	}

	public static String getAppItemsUrl(String host, int columnId, int groupId, int pageNum) {
		return host + "appitems?columnId=" + columnId + "&groupid=" + groupId + "&pagenum=" + pageNum;
	}

	public static String getDetailUrlById(String host, String appIds) {
		return host + "softdetail?id=" + appIds;
	}

	/**
	 * The word is appended without URL encoding. Host "h/", word "a" and page 2 give
	 * "h/search?keyword=a&pageNum=2". A blank word returns null.
	 */
	public static String getSearchUrl(String host, String priSearchWord, int nPage) {
		if (TextUtils2.isBlank(priSearchWord))
			return null;
		String ret = host + "search?keyword=" + priSearchWord + "&pageNum=" + nPage;
		return ret;
	}

	/**
	 * Sends the event only when the settings allow analytics reporting.
	 */
	public static void reportStat(String page, String impression) {
		if (AppEngine.getInstance().getSettings().isReportGaData())
			com.tencent.mtt.device.util.stats.StatsReporter.getInstance().report(page, impression, null, null);
	}

	public static String getReportPath(int pagetype) {
		String pagename = getPageFileName(pagetype);
		return pagename;
	}

	public static String getAdvKey(String page) {
		return page + "adv";
	}

	/**
	 * The page type is ignored and the shared Vector itself is returned, so callers see later
	 * clears and additions.
	 */
	public List getPrompts(int pagetype) {
		return promptWords;
	}

	public void clearPrompts(int pagetype) {
		promptWords.clear();
	}

	public void addPrompt(int pagetype, String word) {
		promptWords.add(word);
	}

	public void setAdvStats(AdvStatsRsp adv) {
		synchronized (advLock) {
			advStatsRsp = adv;
		}
	}

	/**
	 * Reloads from the file before returning, so the result is null whenever the file is absent,
	 * even after setAdvStats.
	 */
	public AdvStatsRsp getAdvStats(String priPage) {
		loadAdvStats(priPage);
		return advStatsRsp;
	}

	public AppStartPageRsp getStartPage(String priPage) {
		loadStartPage(priPage);
		return startPageRsp;
	}

	public void setStartPage(AppStartPageRsp start) {
		synchronized (startPageLock) {
			startPageRsp = start;
		}
	}

	public void loadAdvStats(String page) {
		synchronized (advLock) {
			// An existing object is reused, and readFrom overwrites its fields with the decoded
			// values.
			if (advStatsRsp == null) {
				advStatsRsp = new AdvStatsRsp();
			}
			byte data[] = FileUtils.readFileBytes(FileUtils.getAcadvFile(page));
			if (data != null) {
				JceInputStream jis = new JceInputStream(data);
				jis.setServerEncoding("UTF-8");
				advStatsRsp.readFrom(jis);
			} else {
				// A missing file also discards whatever was set in memory.
				advStatsRsp = null;
			}
		}
	}

	private void loadStartPage(String page) {
		synchronized (startPageLock) {
			if (startPageRsp == null) {
				startPageRsp = new AppStartPageRsp();
			}
			// The data directory copy takes precedence. When it is absent, the bundled asset with
			// the same name is read instead.
			byte data[] = FileUtils.readFileBytes(new File(FileUtils.getDataDir(), page + "mttappstart.dat"));
			if (data == null) {
				try {
					data = StreamUtils.toByteArray(AppEngine.getInstance().getContext().getAssets()
							.open(AssetUtils.resolveAssetPath(page + "mttappstart.dat")));
				} catch (Exception e) {
					// An asset read failure is printed and then handled like a missing file.
					e.printStackTrace();
				}
			}
			if (data != null) {
				JceInputStream jis = new JceInputStream(data);
				jis.setServerEncoding("UTF-8");
				startPageRsp.readFrom(jis);
			} else {
				startPageRsp = null;
			}
		}
	}

	public AppEntry takePendingEntry(String key) {
		AppEntry res = null;
		if (!TextUtils2.isBlank(key)) {
			// Reading and removing under one lock hands each entry to only one caller. A blank key
			// returns null.
			synchronized (pendingEntries) {
				res = (AppEntry) pendingEntries.get(key);
				pendingEntries.remove(key);
			}
		}
		return res;
	}

	public void putPendingEntry(String key, AppEntry entry) {
		// Hashtable throws NullPointerException on a null key or value, and this check skips such
		// calls instead.
		if (key != null && entry != null)
			synchronized (pendingEntries) {
				pendingEntries.put(key, entry);
			}
	}

	public void loadPrompts(int pagetype) {
		File file = FileUtils.getTabFile(getPageFileName(pagetype));
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			DataInputStream dis = null;
			try {
				fis = FileUtils.openFileForRead(file);
				if (fis != null) {
					dis = new DataInputStream(fis);
					// The file holds an int count followed by that many UTF strings. The list is
					// cleared only after the count is read, so a file too short for the count
					// leaves the current prompts intact.
					int size = dis.readInt();
					clearPrompts(pagetype);
					for (int i = 0; i < size; i++) {
						String prompt = dis.readUTF();
						// Blank strings are read but not kept.
						if (!TextUtils2.isBlank(prompt))
							addPrompt(pagetype, prompt);
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The file is deleted whether or not reading succeeded, so each saved set of
				// prompts loads at most once.
				file.delete();
				try {
					if (fis != null)
						fis.close();
					if (dis != null)
						dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从文件读取搜索数据
	 * 
	 * @param page
	 */
	public void loadSearchApp(String page) {
		// Follows the same reuse-or-null pattern as loadAdvStats, using the prompt-word file for
		// the page.
		synchronized (searchLock) {
			if (searchAppRsp == null) {
				searchAppRsp = new SearchAppRsp();
			}
			byte data[] = FileUtils.readFileBytes(FileUtils.getPromptWordFile(page));
			if (data != null) {
				JceInputStream jis = new JceInputStream(data);
				jis.setServerEncoding("UTF-8");
				searchAppRsp.readFrom(jis);
			} else {
				searchAppRsp = null;
			}
		}
	}

	public SearchAppRsp getSearchApp(String priSearchWord) {
		loadSearchApp(priSearchWord);
		return searchAppRsp;
	}

	/**
	 * Returns true only for the first caller with a given key. For example, markPending("k") gives
	 * true, a second call gives false, and after removePendingKey("k") it gives true again.
	 */
	public boolean markPending(String key) {
		synchronized (pendingKeys) {
			if (pendingKeys.containsKey(key))
				return false;
			pendingKeys.put(key, null);
			return true;
		}
	}

	public boolean removePendingKey(String key) {
		synchronized (pendingKeys) {
			if (pendingKeys.containsKey(key)) {
				pendingKeys.remove(key);
				return true;
			}
			return false;
		}
	}

	/**
	 * Checks the map without changing it.
	 */
	public boolean containsPendingKey(String key) {
		synchronized (pendingKeys) {
			return pendingKeys.containsKey(key);
		}
	}

	public void savePrompts(int pagetype) {
		// Writes nothing when the list is empty, so the file keeps whatever it held before.
		if (promptWords.size() >= 1) {
			File file = FileUtils.getTabFile(getPageFileName(pagetype));
			DataOutputStream dos = null;
			if (file != null)
				try {
					dos = new DataOutputStream(FileUtils.openFileForWrite(file));
					dos.writeInt(promptWords.size());
					for (int i = 0; i < promptWords.size(); i++) {
						String prompt = (String) promptWords.get(i);
						if (prompt != null)
							dos.writeUTF(prompt);
					}

					// Closing flushes the buffered bytes to the file.
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public void saveAdvStats(String page) {
		if (advStatsRsp != null)
			synchronized (advLock) {
				JceOutputStream jos = new JceOutputStream();
				jos.setServerEncoding("UTF-8");
				advStatsRsp.writeTo(jos);
				FileUtils.writeBytesToFile(FileUtils.getAcadvFile(page), jos.toByteArray());
				// Clearing the field after writing means the next getAdvStats decodes a fresh
				// object from this file.
				advStatsRsp = null;
			}
	}

	public void saveStartPage(String page) {
		if (startPageRsp != null)
			synchronized (startPageLock) {
				JceOutputStream jos = new JceOutputStream();
				jos.setServerEncoding("UTF-8");
				startPageRsp.writeTo(jos);
				FileUtils.writeBytesToFile(new File(FileUtils.getDataDir(), page + "mttappstart.dat"), jos.toByteArray());
				// Like saveAdvStats, this drops the in-memory copy once it is written.
				startPageRsp = null;
			}
	}

	public ReportInfo getReportInfo() {
		return reportInfo;
	}

	/**
	 * Unlike the other two save methods, this keeps searchAppRsp in memory after writing.
	 */
	public void saveSearchApp(String page) {
		if (searchAppRsp != null)
			synchronized (searchLock) {
				JceOutputStream jos = new JceOutputStream();
				jos.setServerEncoding("UTF-8");
				searchAppRsp.writeTo(jos);
				FileUtils.writeBytesToFile(FileUtils.getPromptWordFile(page), jos.toByteArray());
			}
	}
}
