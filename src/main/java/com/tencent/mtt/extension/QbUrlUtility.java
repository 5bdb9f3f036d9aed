package com.tencent.mtt.extension;

import android.os.Bundle;

import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

public class QbUrlUtility {
	public static final String TAG = "QbUrlUtility";

	/**
	 * Returns its argument unchanged; the action computed by getAction is discarded.
	 */
	public static String decodeReadUrl(String url) {
		getAction(url);
		return url;
	}

	/**
	 * 获得PLUGIN的ACTION
	 */
	public static String getAction(String urlStr) {
		String action = "";
		String url = UrlUtils.stripScheme(urlStr);
		// The action and parameter follow the host: "qb://ext/flash/x?a=1" gives "flash" and "x"; "qb://app" gives "".
		url = url == null || url.indexOf('/') < 0 ? null : url.substring(url.indexOf('/') + 1);
		if (TextUtils2.isBlank(url)) {
			return action;
		}

		// Splitting on '/' or '?' keeps "flash" as the action even when the query follows it
		// directly, as in "ext/flash?a=1".
		String[] urlSplit = url.split("/|\\?");
		if (urlSplit != null && urlSplit.length > 0) {
			action = urlSplit[0];
		}

		return action;
	}
	/**
	 * 获得PLUGIN的参数
	 */
	public static String getPara(String urlStr) {
		String para = "";
		String url = UrlUtils.stripScheme(urlStr);
		// The action and parameter follow the host: "qb://ext/flash/x?a=1" gives "flash" and "x"; "qb://app" gives "".
		url = url == null || url.indexOf('/') < 0 ? null : url.substring(url.indexOf('/') + 1);
		if (TextUtils2.isBlank(url)) {
			return para;
		}
		String[] urlSplit = url.split("/|\\?");
		if (urlSplit != null && urlSplit.length > 1) {
			para = urlSplit[1];
		}
		return para;
	}
	
	/**
	 * 获得PLUGIN的HOST
	 */
	public static String getHost(String urlStr) {
		return CommonUtils.extractHost(urlStr);
	}
	
	/**
	 * 获得PLUGIN的PATH
	 */
	private static String getPath(String url){
		return UrlUtils.getPath(url);
	}
	
	/**
	 * 若含有qb://，去掉qb://之前的内容
	 */
	public static String getQbUrl(String url) {
		int index = url.indexOf("qb://");
		if (index != -1) {
			return url.substring(index);
		}
		return UrlUtils.normalizeUrl(url);
	}

	public static String getPluginMimeTypeByUrl(String url) {
		String type = getAction(url);
		if (null == type) {
			return null;
		} else {
			// A bare flash action gets a prefix, for example "x-shockwave-flash-video" becomes
			// "application/x-shockwave-flash-video".
			if (type.indexOf("x-shockwave-flash") != -1
					&& type.indexOf("application") == -1) {
				type = "application/" + type;
			}
			// Recorded before the lookup below, so the value is updated even when this method then
			// returns null.
			s_CurrentRealMime = type;

			DeviceInfo.getSdkVersion();

			PlayerSupportItem item = AppEngine.getInstance().getPluginEngine()
					.getPlayerController().getCanSupportItem("application/x-shockwave-flash-npapi");
			// Without a registered npapi entry, every URL yields null.
			if (item == null) {
				return null;
			}

			String NpapicomponentVersion = item.mVersionName;
			int index = -1;
			index = NpapicomponentVersion.indexOf('v');
			if (index != -1)
				NpapicomponentVersion = NpapicomponentVersion.substring(index + 1);

			MttPackageManager mgr = AppEngine.getInstance().getPackageManager();
			List gamePlayers = mgr.getPlayers();

			Iterator it = gamePlayers.iterator();
			while (it.hasNext()) {

				PackagePlayer player = (PackagePlayer) it.next();
				String ty = player.getPlayerSupportMime();
				String action = player.getPlayerAction();
				String namp = player.getVersionName();

				if (ty == null)
					continue;

				if (ty != null && action != null
						&& !ty.equalsIgnoreCase("application/x-shockwave-flash-video")
						&& !ty.equalsIgnoreCase("application/x-shockwave-flash")
						&& ty.equalsIgnoreCase("application/x-shockwave-flash-npapi")) {
				}

				if (ty.equalsIgnoreCase("application/x-shockwave-flash-npapi")) {
					index = namp.indexOf('v');
					if (index != -1)
						namp = namp.substring(index + 1);
				}
			}

			// The video type is recorded above as the real MIME but returned as npapi, so doPlay
			// receives npapi and uses getCurrentRealMime to tell the two apart.
			if (type.toLowerCase().equalsIgnoreCase("application/x-shockwave-flash-video")) {
				type = "application/x-shockwave-flash-npapi";
			}

			return type;
		}
	}
	
	
	public static String getCurrentRealMime() {
		return s_CurrentRealMime;
	}

	/**
	 * The bundle always carries "qua", set from getUserAgent, and "guid", set from getLanguage,
	 * even when there is no query. Keys are lowercased and values are decoded as UTF-8. Pieces
	 * without '=' are skipped, and a repeated key keeps its last value. For example,
	 * "?Data=a%20b&x" gives data and src both "a b" and skips "x".
	 */
	public static Bundle getPluginDataByUrl(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("qua", EngineManager.getInstance().getWupManager().getUserAgent());
		bundle.putString("guid", EngineManager.getInstance().getWupManager().getLanguage());
		String para = null;
		int index = url.indexOf('?');
		if (index == -1) {
			return bundle;
		}
		para = url.substring(index + 1);
		if (TextUtils2.isBlank(para)) {
			return bundle;
		}

		String paras[] = para.split("&");
		for (int i = 0; i < paras.length; i++) {
			index = paras[i].indexOf('=');
			if (index == -1) {
				continue;
			}

			String key = paras[i].substring(0, index);
			String value = paras[i].substring(index + 1, paras[i].length());

			try {
				String v = URLDecoder.decode(value, "UTF-8");
				value = v;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				value = null;
			}
			String lowerKey = key.toLowerCase();
			// A "data" parameter is also copied under "src" and is still stored as "data" below.
			if (lowerKey.equalsIgnoreCase("data")) {
				bundle.putString("src", value);
			}
			
			bundle.putString(lowerKey, value);
		}

		return bundle;
	}

	public static boolean isPluginAuthRun(String urlStr) {
		String str = "autorun=";
		// The search starts just after "/?"; if "/?" is absent, -1 + 2 starts it at index 1. The
		// text "autorun=" is found anywhere after that point, and the value up to the next '&'
		// must equal "true" in any case.
		int start = urlStr.indexOf(str, urlStr.indexOf("/?") + 2);
		if (start != -1) {
			int end = urlStr.indexOf("&", start + str.length());
			if (end == -1) {
				end = urlStr.length();
			}

			String mdd = urlStr.substring(start + str.length(), end);
			if (mdd.equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public static boolean isPluginMdd(String urlStr) {
		String str = "mdd=";
		int start = urlStr.indexOf(str, urlStr.indexOf("/?") + 2);
		if (start != -1) {
			int end = urlStr.indexOf("&", start + str.length());
			if (end == -1) {
				end = urlStr.length();
			}

			String mdd = urlStr.substring(start + str.length(), end);
			if (mdd.equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}
	
	public static String getPluginTypeByUrl(String url){
		int pos = 0;
		int pos1 = -1;
		String type = null;
		pos1 = url.indexOf("://");
		if (pos1 != -1){
			pos += ("://".length() + pos1);
			pos1 = url.indexOf('/', pos);
			if (pos1 != -1 && pos < pos1){
				type = url.substring(pos, pos1);
			}
		}
		
		return type;
	} 

	/**
	 * Starts as "" so getCurrentRealMime never returns null, which doPlay relies on when it calls
	 * equalsIgnoreCase on the result.
	 */
	private static String s_CurrentRealMime = "";

}
