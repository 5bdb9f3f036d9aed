/*
 * Update-check request holding user info, a map of app versions, a respond-all flag and a transfer
 * type at tags 0 to 3. writeTo emits them in tag order and readFrom reads them back, decoding the
 * map with a shared template.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用更新检查的请求结构定义
 */
public final class AppUpdateReq extends JceStruct implements Cloneable
{
	public AppUserInfo userInfo = null;

	public Map appVersions = null;

	public boolean responseAll = false;

	/**
	 * Defaults to 1, unlike the zero-initialized ints elsewhere. Because readFrom passes the
	 * current value as the fallback, a missing tag 3 keeps 1 on a new instance.
	 */
	public int transType = 1;

	public AppUpdateReq() {
		setUserInfo(userInfo);
		setAppVersions(appVersions);
		setResponseAll(responseAll);
		setTransType(transType);
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public void setUserInfo(AppUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setAppVersions(Map appVersions) {
		this.appVersions = appVersions;
	}

	public void setResponseAll(boolean responseAll) {
		this.responseAll = responseAll;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer _jd = new JceDisplayer(sb, level);
		_jd.display(userInfo, "stAppUserInfo");
		_jd.display(appVersions, "mAppVersion");
		_jd.display(responseAll, "bResponseAll");
		_jd.display(transType, "iTransType");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppUpdateReq t = (AppUpdateReq) o;
		return (JceUtil.equals(userInfo, t.userInfo) && JceUtil.equals(appVersions, t.appVersions) && JceUtil.equals(responseAll, t.responseAll) && JceUtil.equals(transType, t.transType));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	static AppUserInfo __var_userInfo;

	/**
	 * Shared template map whose single entry fixes the decoded key and value types.
	 */
	static Map __var_appVersions;

	public void readFrom(JceInputStream _is) {
		if (null == __var_userInfo) {
			__var_userInfo = new AppUserInfo();
		}
		setUserInfo((AppUserInfo) _is.read(__var_userInfo, 0, false));
		if (null == __var_appVersions) {
			__var_appVersions = new HashMap();
			// A key of Integer 0 and an empty String value mark the map as integer-keyed with
			// string values for the decoder.
			Integer key = 0;
			String value = "";
			__var_appVersions.put(key, value);
		}
		setAppVersions((Map) _is.read(__var_appVersions, 1, false));
		setResponseAll(_is.read(responseAll, 2, false));
		setTransType(_is.read(transType, 3, false));
	}

	/**
	 * userInfo and appVersions are omitted when null; responseAll and transType are always
	 * written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != userInfo) {
			_os.write(userInfo, 0);
		}
		if (null != appVersions) {
			_os.write(appVersions, 1);
		}
		_os.write(responseAll, 2);
		_os.write(transType, 3);
	}
}
