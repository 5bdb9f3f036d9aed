/*
 * Carries a request with user info, an MD5 of the app list version and a transfer type. writeTo
 * encodes them as JCE tags 0, 1 and 2, and readFrom decodes them in the same order. The user info
 * is decoded through a static template shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取包含app信息的所有频道
 */
public final class AppAllInfoReq extends JceStruct implements Cloneable {

	/**
	 * The fields are already initialized when this body runs, so these calls just reassign their
	 * defaults (null, "" and 0).
	 */
	public AppAllInfoReq() {
		setUserInfo(this.userInfo);
		setVersionMd5(this.versionMd5);
		setTransType(this.transType);
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public void setUserInfo(AppUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setVersionMd5(String versionMD5) {
		this.versionMd5 = versionMD5;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.userInfo, "stUserInfo");
		_ds.display(this.versionMd5, "sVersionMD5");
		_ds.display(this.transType, "iTransType");
	}

	@Override
	public boolean equals(Object o) {

		// Null yields false; otherwise userInfo, versionMd5 and transType must all match under
		// JceUtil.equals.
		if (o == null) {
			return false;
		}

		AppAllInfoReq t = (AppAllInfoReq) o;
		return (JceUtil.equals(this.userInfo, t.userInfo)
				&& JceUtil.equals(this.versionMd5, t.versionMd5) && JceUtil
				.equals(this.transType, t.transType));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Created on the first readFrom that finds it null, then reused as the tag 0 template.
		if (AppAllInfoReq.UserInfoCache == null) {
			AppAllInfoReq.UserInfoCache = new AppUserInfo();
		}
		setUserInfo((AppUserInfo) _is.read(AppAllInfoReq.UserInfoCache, 0,
				false));
		setVersionMd5(_is.readString(1, false));
		setTransType(_is.read(this.transType, 2, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null userInfo or versionMd5 is skipped entirely; transType is always written.
		if (null != this.userInfo) {
			_os.write(this.userInfo, 0);
		}
		if (null != this.versionMd5) {
			_os.write(this.versionMd5, 1);
		}
		_os.write(this.transType, 2);
	}

	public AppUserInfo userInfo = null;

	/**
	 * app列表版本的MD5
	 */
	public String versionMd5 = "";

	public int transType = 0;

	static AppUserInfo UserInfoCache;
}
