/*
 * Aggregates browsing, request, plugin and timing statistics into one PvStatCache, and tallies
 * traffic bytes into three counters of a CounterStore that is loaded on first use. The public
 * record methods build UrlStat entries and pass them to recordEntry. recordEntry feeds per-host
 * page stats, per-network totals, keep-alive tallies and third-use counts. Behaviour counters
 * share one map, keyed either by an id string or by a name. Web-resource entries that arrive while
 * the WUP manager is loading are queued, then replayed by flush() or init(). flush() saves the
 * cache and folds the pending byte counts into the store, and init() loads the cache before
 * anything else relies on it.
 */
package com.tencent.mtt.engine.entrystat;

import MTT.ETPV;
import MTT.PerformanceStat;
import MTT.PluginStatInfo;
import MTT.ReadOpInfo;
import MTT.ReqRecord;
import MTT.STPV;
import MTT.STTotal;
import MTT.ThirdUse;
import MTT.URLPV;
import MTT.UserBehaviorPV;

import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.userdata.SidEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Collects browsing statistics into a PvStatCache and keeps three traffic byte counters in a
 * CounterStore. The pending* fields are added onto the counter values on flush(). The flush*
 * fields are added onto the counter timestamps by flushTraffic() and then zeroed.
 */
public class StatCollector implements Loadable {
	/**
	 * Shared instance, created by the first call to getInstance().
	 */
	private static StatCollector instance;
	/**
	 * Every record method writes into this cache. flush() and persist() save it, and commitData()
	 * empties it.
	 */
	private PvStatCache statData = new PvStatCache();
	private long pendingBytesA;
	private long pendingBytesB;
	private long pendingBytesC;
	private long flushBytesA;
	private long flushBytesB;
	private long flushBytesC;
	private CounterStore store;
	/**
	 * Web-resource entries recorded since the last flush; once it has reached 10, the next such
	 * entry triggers flush(false).
	 */
	private int updateCount = 0;
	/**
	 * UrlStat entries held back while the WUP manager is loading; drainDeferred replays them and
	 * then empties the list.
	 */
	private ArrayList deferredRecords = new ArrayList();
	/**
	 * Epoch millis set by markStart(); 0 means no session is open, and recordDuration resets it to
	 * 0 after use.
	 */
	private long startTimeMillis = 0;
	/**
	 * Lowercase extensions that normalizeExtension keeps as they are; filled on first use by
	 * initExtensions.
	 */
	private HashMap knownExtensions = new HashMap();

	/**
	 * Maps a category produced by convertNetType to the url type stored in a URLPV, e.g. 3 gives
	 * 1, 11 gives 4, and 10 or any unlisted value gives -1.
	 */
	private int toCategory(int category) {
		switch (category) {
		case 0:
		case 1:
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 13:
		case 15:
		case 16:
			return 2;

		case 2:
		case 3:
		case 6:
		case 14:
			return 1;

		case 11:
		case 12:
			return 4;

		default:
			return -1;
		}
	}

    /**
     * Loads the store on first access, so callers never see null; load() performs the same lazy
     * load.
     */
    private CounterStore getStore() {
        if (this.store == null) {
            this.store = CounterStore.load();
        }
        return this.store;
    }

	public static StatCollector getInstance() {
		if (instance == null)
			instance = new StatCollector();
		return instance;
	}

	/**
	 * Blank input is returned unchanged. Anything else is lowercased, and values outside the known
	 * set collapse to "other", e.g. "PDF" gives "pdf" and "xyz" gives "other".
	 */
	private String normalizeExtension(String extStr) {
		String temp;
		if (TextUtils2.isBlank(extStr)) {
			return extStr;
		}

		temp = extStr.toLowerCase();
		if (knownExtensions == null || knownExtensions.size() <= 0) {
			initExtensions();
		}
		if (!knownExtensions.containsKey(temp)) {
			return "other";
		}

		return temp;
	}

	private void initExtensions() {
		knownExtensions.put("apk", "apk");
		knownExtensions.put("exe", "exe");
		knownExtensions.put("jar", "jar");
		knownExtensions.put("sisx", "sisx");
		knownExtensions.put("jad", "jad");
		knownExtensions.put("mp3", "mp3");
		knownExtensions.put("mp4", "mp4");
		knownExtensions.put("3gp", "3gp");
		knownExtensions.put("irc", "irc");
		knownExtensions.put("swf", "swf");
		knownExtensions.put("jpeg", "jpeg");
		knownExtensions.put("gif", "gif");
		knownExtensions.put("png", "png");
		knownExtensions.put("jpg", "jpg");
		knownExtensions.put("tmp", "tmp");
		knownExtensions.put("txt", "txt");
		knownExtensions.put("doc", "doc");
		knownExtensions.put("xls", "xls");
		knownExtensions.put("pdf", "pdf");
		knownExtensions.put("ppt", "ppt");
		knownExtensions.put("rar", "rar");
		knownExtensions.put("zip", "zip");
		knownExtensions.put("cab", "cab");
		knownExtensions.put("ssf", "ssf");
		knownExtensions.put("htm", "htm");
		knownExtensions.put("torrent", "torrent");
		knownExtensions.put("umd", "umd");
		knownExtensions.put("jsp", "jsp");
		knownExtensions.put("qbs", "qbs");
	}

	/**
	 * Either queues the entry or fans it out to traffic, page, total, flow and third-use tallies.
	 * Synchronized with flush() so a flush never sees a half-applied entry.
	 */
	private synchronized void recordEntry(UrlStat entryItem, boolean bWebResourceStat) {
		// While resources are still loading, web resource records are queued and processed later
		if (EngineManager.getInstance().getWupManager().isLoading() && deferredRecords != null && entryItem != null && bWebResourceStat) {
			deferredRecords.add(entryItem);
		} else {
			if (statData == null || entryItem == null)
				return;
			accumulateTraffic(entryItem.flow, entryItem.count);

			// Page and total stats need a url or a path, but traffic, flow and third-use tallies
			// run regardless.
			if (!TextUtils2.isBlank(entryItem.url) || !TextUtils2.isBlank(entryItem.path)) {
				recordPageStat(entryItem, bWebResourceStat);
				recordTotal(entryItem, bWebResourceStat);
			}

			accumulateFlow(entryItem);
			recordThirdUse(entryItem);

			// Only web-resource entries count toward the periodic flush. updateCount climbs 0..10
			// over ten calls, so the eleventh web-resource entry after a flush triggers
			// flush(false).
			if (bWebResourceStat) {
				if (updateCount >= 10) {
					flush(false);
					updateCount = 0;
				} else {
					updateCount++;
				}
			}
		}
	}

	/**
	 * Keeps one ETPV per url and, inside it, one URLPV per category, incrementing that URLPV's
	 * count on each call.
	 */
	private void countUrlPv(String url, int category) {
		ETPV etPv;
		if (TextUtils2.isBlank(url))
			return;
		if (statData == null) {
			return;
		}
		if (isReportable(url) == false)
			return;
		countBehavior(10013);
		etPv = (ETPV) statData.etPvs.get(url);
		if (etPv == null) {
			etPv = new ETPV();
			etPv.sURL = url;
			etPv.stURLPV = new ArrayList();
			statData.etPvs.put(url, etPv);
		}
		URLPV urlPv = null;
		// A URLPV is added only when none matches, so each category occurs at most once per url.
		for (int i = 0; i < etPv.stURLPV.size(); ++i) {
			URLPV tmp = (URLPV) etPv.stURLPV.get(i);
			if (tmp.category == category) {
				urlPv = tmp;
			}
		}
		if (urlPv == null) {
			urlPv = new URLPV();
			urlPv.setUrlType(toCategory(category));
			urlPv.setCategory(category);
			etPv.stURLPV.add(urlPv);
		}

		urlPv.count++;
	}

	private boolean isReportable(String url) {
		if (TextUtils2.isBlank(url)) {
			return false;
		}

		String urlStr = url.toLowerCase();

		if (!urlStr.startsWith("qb://")) {
			return true;
		}

		if (urlStr.endsWith("/startpage")) {
			return true;
		}

		if (urlStr.startsWith("qb://ext/")) {
			return true;
		}

		if (urlStr.startsWith("qb://app/")) {
			return true;
		}
		return false;
	}

	/**
	 * Each byte goes into both a pending and a flush field of one bucket. Codes 8, 16, 32 and 64
	 * go to A; codes 128 through 1024 go to B; everything else goes to C.
	 */
	private void accumulateTraffic(int lengthByte, int api_id) {
		switch (api_id) {
		case 8:
		case 16:
		case 32:
		case 64:
			pendingBytesA += lengthByte;
			flushBytesA += lengthByte;
			break;

		case 128:
		case 256:
		case 512:
		case 1024:
			pendingBytesB += lengthByte;
			flushBytesB += lengthByte;
			break;

		default:
			pendingBytesC += lengthByte;
			flushBytesC += lengthByte;
			break;
		}
		// Persist the counters once 100 KB of unsaved traffic has accumulated
		if (flushBytesA + flushBytesB + flushBytesC >= 102400) {
			// flushTraffic zeroes the flush fields, so the 100 KB threshold starts counting again
			// from nothing.
			flushTraffic();
			getStore().save();
		}
	}

	/**
	 * Prefers the url over the path and keys the STPV by the host-normalized form. Entries flagged
	 * needsReport or hasError, or left without a url, are only counted as behaviours.
	 */
	private void recordPageStat(UrlStat recordNode, boolean bWebResourceStat) {
		String url;
		STPV pvTmp;

		if (recordNode == null)
			return;
		countBehavior(10006); 
		if (TextUtils2.isBlank(recordNode.url)) {
			url = recordNode.path;
		} else {
			url = recordNode.url;
		}
		url = CommonUtils.normalizeHost(url);

		if (recordNode.needsReport || url == null || statData == null || recordNode.hasError) {
			if (TextUtils2.isBlank(url)) {
				countBehavior(10008); 
			}
			if (recordNode != null && recordNode.hasError) {
				countBehavior(10009); 
			}
			return;
		}

		pvTmp = (STPV) statData.pvStats.get(url);
		if (pvTmp == null) {
			pvTmp = new STPV();
			pvTmp.host = url;
			statData.pvStats.put(url, pvTmp);
		}

		// Web-resource entries add their flow to the host but no page count, so each page is
		// counted once.
		if (!bWebResourceStat) {
			if (recordNode.resource) {
				pvTmp.resourceCount++;
			} else {
				if (recordNode.wap) {
					pvTmp.wapCount++;
				} else {
					pvTmp.webCount++;
				}
				countBehavior(10007); 
			}
		} else {
			countBehavior(10018); 
		}
		pvTmp.flow += recordNode.flow;
	}

	/**
	 * Sums statusCode into first or last totals depending on keepAlive; the matching counts are
	 * later packed by encodeUserBehavior.
	 */
	private void accumulateFlow(UrlStat recordNode) {
		if (statData == null || recordNode == null)
			return;

		if (recordNode.keepAlive) {
			statData.firstTime = statData.firstTime + recordNode.statusCode;
			statData.firstCount++;
		} else {
			statData.lastTime = statData.lastTime + recordNode.statusCode;
			statData.lastCount++;
		}
	}

	/**
	 * Groups totals by the network name NetworkState derives from the entry's count field. An
	 * errored entry only raises errorCount and adds no flow.
	 */
	private void recordTotal(UrlStat recordNode, boolean bWebResourceStat) {
		String netStr;
		STTotal totalItem;
		countBehavior(10010); 

		netStr = NetworkState.getNetworkName(recordNode.count);

		if (recordNode == null || recordNode.needsReport || netStr == null || statData == null) {
			countBehavior(10012); 
			return;
		}

		totalItem = (STTotal) statData.totalStats.get(netStr);
		if (totalItem == null) {
			totalItem = new STTotal();
			totalItem.network = netStr;
			statData.totalStats.put(netStr, totalItem);
		}

		if (recordNode.hasError) {
			totalItem.errorCount++;
			return;
		}

		// As in recordPageStat, web-resource entries add flow but not counts; keepAlive is tallied
		// only for non-resource entries.
		if (recordNode.resource) {
			if (!bWebResourceStat)
				totalItem.resourceCount++;
			totalItem.resourceFlow += recordNode.flow;
		} else {
			if (recordNode.wap) {
				if (!bWebResourceStat)
					totalItem.wapCount++;
				totalItem.wapFlow += recordNode.flow;
			} else {
				if (!bWebResourceStat)
					totalItem.webCount++;
				totalItem.webFlow += recordNode.flow;
			}
			if (recordNode.keepAlive) {
				totalItem.keepAliveCount++;
			}
			countBehavior(10011); 
		}
		if (bWebResourceStat) {
			countBehavior(10019); 
		}
	}

	/**
	 * Key from referer, flags, pageId and url. flags 0 blanks pageId so those records merge per
	 * referer and url. Type 2 compressed entries append a ReqRecord, type 2 uncompressed update
	 * running averages, type 3 sums timestamps.
	 */
	private void recordPerformance(UrlStat recordNode) {
		PerformanceStat perfItem;
		int uses;
		ReqRecord reqRecord;
		String referer = recordNode.extra;
		if (recordNode.flags == 0)
			recordNode.pageId = "";
		String key = PvStatCache.buildKey(referer, recordNode.flags, recordNode.pageId, recordNode.url);

		if (statData.performanceStats.containsKey(key)) {
			perfItem = (PerformanceStat) statData.performanceStats.get(key);
		} else {
			perfItem = new PerformanceStat();
			perfItem.guid = recordNode.guid;
			perfItem.referer = referer;
			perfItem.opType = recordNode.flags;
			perfItem.pageId = recordNode.pageId;
			perfItem.url = recordNode.url;
		}
		perfItem.model = DeviceInfo.getModelName();
		SidEntry entry = AppEngine.getInstance().getUserManager().getCurrentUserInfo();
		if (entry != null) {
			perfItem.sid = entry.sid;
		}
		perfItem.sourceUrl = recordNode.sourceUrl;
		if (recordNode.type == 2) {
			if (recordNode.compressed) {
				perfItem.recordCount++;
				reqRecord = new ReqRecord();
				reqRecord.guid = recordNode.guid;
				reqRecord.status = 0;
				reqRecord.detail = recordNode.path;
				reqRecord.endTime = (int) recordNode.endTime;
				reqRecord.costTime = (int) recordNode.costTime;
				reqRecord.dnsTime = (int) recordNode.dnsTime;
				reqRecord.connectTime = (int) recordNode.connectTime;
				reqRecord.firstByteTime = (int) recordNode.firstByteTime;
				reqRecord.downloadTime = (int) recordNode.downloadTime;
				reqRecord.beginTime = (int) recordNode.beginTime;
				reqRecord.networkType = recordNode.networkType;
				reqRecord.carrier = recordNode.carrier;
				if (perfItem.records == null)
					perfItem.records = new ArrayList();
				perfItem.records.add(reqRecord);
			} else {
				// Running averages over the previous sample count
				uses = perfItem.sampleCount;
				perfItem.sampleCount++;
				perfItem.totalTime += (recordNode.costTime + recordNode.dnsTime + recordNode.firstByteTime + recordNode.downloadTime);
				perfItem.totalBeginTime += (int) recordNode.beginTime;
				// Example: sampleCount 2 and avgCostTime 100 with a new cost of 40 give
				// (100*2+40)/3 = 80.
				perfItem.avgCostTime = (perfItem.avgCostTime * uses + recordNode.costTime) / perfItem.sampleCount;
				perfItem.avgDnsTime = (perfItem.avgDnsTime * uses + recordNode.dnsTime) / perfItem.sampleCount;
				perfItem.avgFirstByteTime = (perfItem.avgFirstByteTime * uses + recordNode.firstByteTime) / perfItem.sampleCount;
			}
		} else if (recordNode.type == 3) {
			perfItem.totalTimestamp += (int) recordNode.timestamp;
		}
		// Writing back is needed for a newly built item; for an existing one it replaces the same
		// object.
		statData.performanceStats.put(key, perfItem);
	}

	/**
	 * Adds the unsaved bytes onto counter timestamps, pairing A with type2, B with type1 and C
	 * with type4, then zeroes them.
	 */
	private void flushTraffic() {
		Counter cntA, cntB, cntC;
		cntA = getStore().getType2Counter();
		cntA.setTimestamp(cntA.getTimestamp() + flushBytesA);
		cntB = getStore().getType1Counter();
		cntB.setTimestamp(cntB.getTimestamp() + flushBytesB);
		cntC = getStore().getType4Counter();
		cntC.setTimestamp(cntC.getTimestamp() + flushBytesC);
		flushBytesA = flushBytesB = flushBytesC = 0;
	}

	/**
	 * Called only by flush(true). Adds the seconds since markStart() to the pending ids, or counts
	 * a missing or non-positive span as a behaviour.
	 */
	private void recordDuration() {
		int startDay;
		int startHour;
		int startMinute;
		int startSecond;
		Date now;
		int nowDay;
		int nowMinute;
		int nowHour;
		int nowSecond;
		int elapse;
		if ((startTimeMillis == 0) || (statData == null)) {
			countBehavior(10004); 
			return;
		}
		countBehavior(10003); 
		// Seconds since markStart(), assuming at most one day boundary was crossed
		Date start = new Date(startTimeMillis);
		startDay = start.getDate();
		startHour = start.getHours();
		startMinute = start.getMinutes();
		startSecond = start.getSeconds();
		now = new Date(System.currentTimeMillis());
		nowDay = now.getDate();
		nowHour = now.getHours();
		nowMinute = now.getMinutes();
		nowSecond = now.getSeconds();
		elapse = 0;
		// Example: a start at 23:50:00 and a now of 00:10:30 on the next day give
		// (24-23+0)*60+10-50 = 20 minutes, then 20*60+30 = 1230 seconds.
		if (startDay != nowDay) {
			elapse = (24 - startHour + nowHour) * 60 + nowMinute - startMinute;
		} else {
			elapse = (nowHour - startHour) * 60 + nowMinute - startMinute;
		}
		elapse = elapse * 60 + nowSecond - startSecond;
		if (elapse > 0) {
			statData.getPendingIds().add(Integer.valueOf(elapse));
		} else
			countBehavior((elapse == 0) ? 10001 : 10000);
		// Resetting means a second call without a new markStart() is counted as a missing start.
		startTimeMillis = 0;
		return;
	}

	/**
	 * Replays with the web-resource flag false, so replayed entries are neither queued again nor
	 * counted toward updateCount. The list is cleared only after the whole loop.
	 */
	private void drainDeferred() {
		int count;
		if (deferredRecords == null || deferredRecords.size() <= 0)
			return;

		count = deferredRecords.size();
		for (int i = 0; i < count; i++) {
			recordEntry((UrlStat) deferredRecords.get(i), false);
		}

		deferredRecords.clear();
	}

	/**
	 * Fixed mapping from a network type byte to a category; any unlisted byte gives -1, which
	 * recordByType uses to skip. For example, 7 gives 4, and toCategory(4) then gives 2.
	 */
	public int convertNetType(byte netType) {
		int ret = -1;
		switch (netType) {
		case 1:
			ret = 6;
			break;
		case 7:
			ret = 4;
			break;
		case 5:
			ret = 0;
			break;
		case 13:
			ret = 14;
			break;
		case 20:
			ret = 13;
			break;
		case 2:
			ret = 3;
			break;
		case 9:
			ret = 12;
			break;
		case 19:
			ret = 16;
			break;
		case 22:
			ret = 15;
			break;
		case 8:
			ret = 7;
			break;
		case 12:
			ret = 11;
			break;
		case 14:
			ret = 8;
			break;
		case 3:
			ret = 2;
			break;
		case 15:
			ret = 9;
			break;
		case 4:
			ret = 1;
			break;
		case 6:
			ret = 5;
			break;
		}

		return ret;
	}

	public synchronized PvStatCache getStatData() {
		return statData;
	}

	/**
	 * Joins items as key=value pairs separated by "&", e.g. "k1=v1&k2=v2". An empty list still
	 * packs "" with the container's first and last counts, so container must not be null.
	 */
	public String encodeUserBehavior(ArrayList prevList, PvStatCache container) {
		String encodedStr = "";
		UserBehaviorPV item;
		int count = prevList.size();
		if (count > 0) {
			for (int i = 0; i < count - 1; i++) {
				item = (UserBehaviorPV) prevList.get(i);
				encodedStr += item.getKey();
				encodedStr += "=";
				encodedStr += item.getValue();
				encodedStr += "&";
			}
			item = (UserBehaviorPV) prevList.get(count - 1);
			encodedStr += item.getKey();
			encodedStr += "=";
			encodedStr += item.getValue();
		}
		return UserBehaviorPV.encode(UserBehaviorPV.pack(encodedStr, container.firstCount, container.lastCount));
	}

	/**
	 * Opens the span that recordDuration closes on the next flush(true).
	 */
	public void markStart() {
		countBehavior(10002); 
		startTimeMillis = System.currentTimeMillis();
	}

	/**
	 * Keyed by the decimal string of the id. A new item starts at 0 before the increment, so the
	 * first call leaves 1.
	 */
	public void countBehavior(int behaviorId) {
		UserBehaviorPV item;
		if (statData == null)
			return;
		item = (UserBehaviorPV) statData.userBehaviorPvs.get(Integer.toString(behaviorId));
		if (item == null) {
			item = new UserBehaviorPV();
			item.id = behaviorId;
			item.count = 0;
			statData.userBehaviorPvs.put(Integer.toString(behaviorId), item);
		}
		item.count++;
		return;
	}

	/**
	 * Overwrites the count rather than adding to it, creating the item if absent.
	 */
	public void setBehaviorCount(int behaviorId, int count) {
		UserBehaviorPV item;
		if (statData == null)
			return;
		item = (UserBehaviorPV) statData.userBehaviorPvs.get(Integer.toString(behaviorId));
		if (item == null) {
			item = new UserBehaviorPV();
			item.id = behaviorId;
			statData.userBehaviorPvs.put(Integer.toString(behaviorId), item);
		}
		item.count = count;
		return;
	}

	/**
	 * Non-web-resource variant: counts are added in page and total stats.
	 */
	public void recordStatByCode(int api_id, int lengthByte, String strAssign) {
		recordStatWithFlag(api_id, lengthByte, strAssign, false);
	}

	/**
	 * Feeds totals and page stats directly, bypassing recordEntry's queueing and flush counting.
	 */
	public void recordStatWithFlag(int api_id, int lengthByte, String strAssign, boolean bWebResrouce) {
		accumulateTraffic(api_id, lengthByte);
		UrlStat recordNode = new UrlStat();
		recordNode.url = strAssign;
		recordNode.count = lengthByte;
		recordNode.flow = api_id;
		recordNode.resource = true;
		recordTotal(recordNode, bWebResrouce);
		recordPageStat(recordNode, bWebResrouce);
	}

	/**
	 * Each positive field adds exactly one, whatever its size, so download = 5 adds 1 to download.
	 */
	public void recordPlugin(PluginStatInfo info) {
		if (statData == null || info == null || TextUtils2.isBlank(info.id))
			return;
		PluginStatInfo entry = (PluginStatInfo) statData.pluginStats.get(info.id);
		if (entry == null) {
			entry = new PluginStatInfo();
			entry.id = info.id;
			statData.pluginStats.put(entry.id, entry);
		}

		if (info.download > 0) {
			++entry.download;
		}
		if (info.downloadSuc > 0) {
			++entry.downloadSuc;
		}
		if (info.install > 0) {
			++entry.install;
		}
		if (info.installSuc > 0) {
			++entry.installSuc;
		}
		if (info.update > 0) {
			++entry.update;
		}
		if (info.updateSuc > 0) {
			++entry.updateSuc;
		}
		if (info.uninstall > 0) {
			++entry.uninstall;
		}
		if (info.run > 0) {
			++entry.run;
		}
		if (info.paySuc > 0) {
			++entry.paySuc;
		}
	}

	/**
	 * One counter per read operation, raised by one per call.
	 */
	public void recordReadOp(ReadOpInfo info) {
		if (statData == null || info == null)
			return;
		ReadOpInfo entry = (ReadOpInfo) statData.readOpInfos.get(info.getOp());
		if (entry == null) {
			entry = new ReadOpInfo();
			entry.op = info.op;
			statData.readOpInfos.put(entry.op, entry);
		}
		++entry.count;
	}

	/**
	 * Public entries are always treated as web resources, so they may be queued and they count
	 * toward the periodic flush.
	 */
	public void recordEntry(UrlStat entryItem) {
		recordEntry(entryItem, true);
		return;
	}

	/**
	 * Shares the map with countBehavior but keys by name and fills name instead of id.
	 */
	public void countPvByName(String name) {
		if (statData == null)
			return;
		UserBehaviorPV item = (UserBehaviorPV) statData.userBehaviorPvs.get(name);
		if (item == null) {
			item = new UserBehaviorPV();
			item.name = name;
			item.count = 0;
			statData.userBehaviorPvs.put(name, item);
		}
		item.count++;
		return;
	}

	/**
	 * A request to the program's server finished: it is counted under its name ("servant.func"),
	 * and recorded against that name with the host it went to and whether it took more than one
	 * try (connectTime is the connection's retry count).
	 */
	public void reportRequest(String name, int connectTime, String url) {
		countPvByName(name);
		UrlStat record = new UrlStat();
		record.path = name;
		record.host = url;
		// sendCount 1 makes recordThirdUse accept the record even when connectTime is 0.
		record.sendCount = 1;
		record.retryCount = connectTime;
		recordThirdUse(record);
	}

	/**
	 * Skips unlisted type bytes and null paths.
	 */
	public void recordByType(String path, byte type) {
		int category = convertNetType(type);
		if (category != -1 && path != null)
			countUrlPv(path, category);
	}

	/**
	 * WML marks the page as wap; xhtml or html marks it as web. A null content type, a 302 or any
	 * other type leaves isRss true.
	 */
	public void recordPage(String path, long beginTime, long endTime, int code, String contentType, boolean keepAlive) {
		boolean isWap = false;
		boolean isRss = true;
		if (contentType != null && code != 302) {
			if (contentType.contains("text/vnd.wap.wml")) {
				isWap = true;
				isRss = false;
			} else if (contentType.contains("application/xhtml+xml") || contentType.contains("application/vnd.wap.xhtml+xml") || contentType.contains("text/html")) {
				isWap = false;
				isRss = false;
			}
		}
		UrlStat entry = new UrlStat(path, isWap, isRss, false, (int) (beginTime + endTime), NetworkState.type); // for
		// current
		// network
		entry.keepAlive = keepAlive;
		recordEntry(entry);
	}

	public void recordFlow(String headers, String url, byte type, long bytes, String compressInfo) {
		recordPerformance(new UrlStat(headers, null, url, type, bytes, compressInfo));
		return;
	}

	public void recordTask(String guid, String url, String rowKey, byte opType, boolean compressed, long beginTime, long dnsTime, long connTime, long firstByteTime,
			long endTime, long bytes, long elapsed, int apn, String network, String operator, String msg) {
		recordPerformance(new UrlStat(guid, url, rowKey, opType, compressed, beginTime, dnsTime, connTime, firstByteTime, endTime, bytes, elapsed, apn, network, operator, msg));
	}

	/**
	 * Counts two names per call. A successful load whose extension comes back as "PDF" counts
	 * "loadsuss_pdf" and "loadsuss_all"; a failed one uses the "download_" prefix.
	 */
	public void recordLoad(String url, boolean success) {
		if (!TextUtils2.isBlank(url)) {
			String extStr = normalizeExtension(FileUtils.getFileExtension(url));
			if (!TextUtils2.isBlank(extStr)) {
				countPvByName((success ? "loadsuss_" + extStr : "download_" + extStr));
				countPvByName((success ? "loadsuss_all" : "download_all"));
			}
		}
	}

	/**
	 * Goes through recordEntry as a web-resource entry for the current network type.
	 */
	public void recordRequest(String path, boolean wap, boolean loadFinished, boolean keepAlive, long requestBytes) {
		recordEntry(new UrlStat(path, wap, loadFinished, keepAlive, (int) requestBytes, NetworkState.type));
	}

	/**
	 * Order: replay the queued entries, optionally record the session span, save both caches, then
	 * fold in the bytes. Counters are touched only if the store was already loaded, since this
	 * tests the field rather than calling getStore().
	 */
	public synchronized void flush(boolean bFlushGuid) {
		Counter cntA, cntB, cntC;

		updateCount = 0;
		drainDeferred();
		if (bFlushGuid) {
			recordDuration();
		}

		if (statData != null) {
			statData.save();
		}
		EntryPvManager.getInstance().saveCache();

		if (store != null) {
			cntA = getStore().getType2Counter();
			cntB = getStore().getType1Counter();
			cntC = getStore().getType4Counter();
			if ((flushBytesA != 0 || flushBytesB != 0 || flushBytesC != 0) || (cntA.getValue() != pendingBytesA || cntB.getValue() != pendingBytesB || cntC.getValue() != pendingBytesC)) {
				cntA.setValue(cntA.getValue() + pendingBytesA);
				cntB.setValue(cntB.getValue() + pendingBytesB);
				cntC.setValue(cntC.getValue() + pendingBytesC);
				// The pending fields are zeroed after being added, so each flush adds only the bytes
				// since the previous flush onto the stored running total.
				pendingBytesA = pendingBytesB = pendingBytesC = 0;
				// Folds the flush bytes into the timestamps too, so one save covers both values
				// and timestamps.
				flushTraffic();
				getStore().save();
			} else {
				return;
			}
		}
	}

	/**
	 * A load error is printed and ignored, and setup carries on with whatever the cache holds;
	 * queued entries are then replayed and saved.
	 */
	public synchronized void init() {
		try { statData.load(); } catch (java.io.IOException e) { e.printStackTrace(); }
		drainDeferred();
		statData.save();

		SettingsStore settingsObj = AppEngine.getInstance().getSettingsStore();
		String oldTime = settingsObj.getStartTime();
		if( null != oldTime && 0 < oldTime.trim().length()){
			// Keeps the text from the last "|" onward, delimiter included.
			oldTime = oldTime.substring(oldTime.lastIndexOf("|"));
			settingsObj.setStartTime(oldTime);
		}
	}

	/**
	 * Needs a path and a positive sendCount or retryCount. detail and host are overwritten by the
	 * latest record, while the counts rise by one each.
	 */
	public void recordThirdUse(UrlStat recordNode) {
		if (statData == null || recordNode == null || TextUtils2.isBlank(recordNode.path) || (recordNode.sendCount <= 0 && recordNode.retryCount <= 0)) {
			return;
		}

		ThirdUse item = (ThirdUse) statData.thirdUses.get(recordNode.path);
		if (item == null) {
			item = new ThirdUse();
			item.path = recordNode.path;
			statData.thirdUses.put(item.path, item);
		}

		item.detail = recordNode.errorCode;
		item.host = recordNode.host;

		if (recordNode.sendCount > 0) {
			item.sendCount++;
		}

		if (recordNode.retryCount > 0) {
			item.useCount++;
		}

		return;
	}

	public void persist() {
		if (statData != null)
			statData.save();
	}

	/**
	 * Empties the cache without saving it.
	 */
	public void commitData() {
		if (statData != null)
			statData.clearAll();

	}

	/**
	 * Loadable hook doing the same lazy store load as getStore().
	 */
	@Override
	public void load() {
		if (store == null) {
			store = CounterStore.load();
		}
	}
}
