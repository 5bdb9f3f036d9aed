/*
 * Holds one request's fields and converts them to and from the JCE tagged binary form. writeTo
 * emits each field under a fixed tag from 0 to 5, readFrom reads the same tags back into the
 * fields through the setters, and display renders them as labelled text. Both directions must keep
 * the same tag per field, or peers will decode the wrong values.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 请求结构定义
 */
public final class AppReq extends JceStruct implements Cloneable
{
	public AppUserInfo userInfo = null;

	public int transType = 0;

	public int reqType = 0;

	public String reqCond = "";

	public String versionMD5 = "";

	public boolean needOnline = false;

	/**
	 * Re-assigns each field its own initializer, so a new instance starts with null user info,
	 * zero ints, empty strings and false.
	 */
	public AppReq() {
		setUserInfo(userInfo);
		setTransType(transType);
		setReqType(reqType);
		setReqCond(reqCond);
		setVersionMD5(versionMD5);
		setNeedOnline(needOnline);
	}

	public AppReq(AppUserInfo userInfo, int transType, int reqType, String reqCond, String versionMD5, boolean needOnline) {
		setUserInfo(userInfo);
		setTransType(transType);
		setReqType(reqType);
		setReqCond(reqCond);
		setVersionMD5(versionMD5);
		setNeedOnline(needOnline);
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public void setUserInfo(AppUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setReqCond(String reqCond) {
		this.reqCond = reqCond;
	}

	public void setNeedOnline(boolean needOnline) {
		this.needOnline = needOnline;
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}

	public void setVersionMD5(String versionMD5) {
		this.versionMD5 = versionMD5;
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

	/**
	 * Labels are the wire-side names, not the Java field names; for example, reqType is printed as
	 * iAppReqType.
	 */
	public void display(StringBuilder sb, int level) {
		JceDisplayer _jd = new JceDisplayer(sb, level);
		_jd.display(userInfo, "stAppUserInfo");
		_jd.display(transType, "iTransType");
		_jd.display(reqType, "iAppReqType");
		_jd.display(reqCond, "sReqCond");
		_jd.display(versionMD5, "sVersionMD5");
		_jd.display(needOnline, "bNeedOnline");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppReq t = (AppReq) o;
		return (JceUtil.equals(userInfo, t.userInfo) && JceUtil.equals(transType, t.transType) && JceUtil.equals(reqType, t.reqType) && JceUtil.equals(reqCond, t.reqCond)
			&& JceUtil.equals(versionMD5, t.versionMD5) && JceUtil.equals(needOnline, t.needOnline));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shared by all instances and created on the first read; it serves only as a type template
	 * telling the stream which struct to decode at tag 0.
	 */
	static AppUserInfo __var_userInfo;

	public void readFrom(JceInputStream _is) {
		if (null == __var_userInfo) {
			__var_userInfo = new AppUserInfo();
		}
		setUserInfo((AppUserInfo) _is.read(__var_userInfo, 0, false));
		// Each primitive read passes the current field value as the fallback, so an absent tag
		// leaves that field unchanged.
		setTransType(_is.read(transType, 1, false));
		setReqType(_is.read(reqType, 2, false));
		setReqCond(_is.readString(3, false));
		setVersionMD5(_is.readString(4, false));
		setNeedOnline(_is.read(needOnline, 5, false));
	}

	/**
	 * Null user info and null strings are skipped, so the reader sees those tags as absent; the
	 * int and boolean fields are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != userInfo) {
			_os.write(userInfo, 0);
		}
		_os.write(transType, 1);
		_os.write(reqType, 2);
		if (null != reqCond) {
			_os.write(reqCond, 3);
		}
		if (null != versionMD5) {
			_os.write(versionMD5, 4);
		}
		_os.write(needOnline, 5);
	}
}
