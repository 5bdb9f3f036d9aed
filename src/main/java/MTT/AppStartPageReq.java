/*
 * Start-page request with user info, page size, business name, version string and transfer type at
 * tags 0 to 4. readFrom and writeTo walk the fields in the same tag order, and display prints them
 * under wire labels such as sBusinessName.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 请求首页结构定义
 */
public final class AppStartPageReq extends JceStruct implements Cloneable
{
	public AppUserInfo userInfo = null;

	public int pageSize = 0;

	public String businessName = "";

	public String versionMD5 = "";

	public int transType = 0;

	/**
	 * Calls each setter with the field initializers, leaving null user info, zero ints and empty
	 * strings.
	 */
	public AppStartPageReq() {
		setUserInfo(userInfo);
		setPageSize(pageSize);
		setBusinessName(businessName);
		setVersionMD5(versionMD5);
		setTransType(transType);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setUserInfo(AppUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setTransType(int transType) {
		this.transType = transType;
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

	public void display(StringBuilder sb, int level) {
		JceDisplayer _jd = new JceDisplayer(sb, level);
		_jd.display(userInfo, "stAppUserInfo");
		_jd.display(pageSize, "iPageSize");
		_jd.display(businessName, "sBusinessName");
		_jd.display(versionMD5, "sVersionMD5");
		_jd.display(transType, "iTransType");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppStartPageReq t = (AppStartPageReq) o;
		return (JceUtil.equals(userInfo, t.userInfo) && JceUtil.equals(pageSize, t.pageSize) && JceUtil.equals(businessName, t.businessName) && JceUtil.equals(versionMD5, t.versionMD5) && JceUtil
			.equals(transType, t.transType));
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
	 * Static, lazily built AppUserInfo shared by all instances; it is passed to the stream only to
	 * name the struct type for tag 0.
	 */
	static AppUserInfo __var_userInfo;

	public void readFrom(JceInputStream _is) {
		if (null == __var_userInfo) {
			__var_userInfo = new AppUserInfo();
		}
		setUserInfo((AppUserInfo) _is.read(__var_userInfo, 0, false));
		// pageSize and transType are read with their current values as the fallback; the strings
		// are read through readString without one.
		setPageSize(_is.read(pageSize, 1, false));
		setBusinessName(_is.readString(2, false));
		setVersionMD5(_is.readString(3, false));
		setTransType(_is.read(transType, 4, false));
	}

	/**
	 * A null user info, business name or version string is skipped, leaving that tag absent; the
	 * two ints are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != userInfo) {
			_os.write(userInfo, 0);
		}
		_os.write(pageSize, 1);
		if (null != businessName) {
			_os.write(businessName, 2);
		}
		if (null != versionMD5) {
			_os.write(versionMD5, 3);
		}
		_os.write(transType, 4);
	}
}
