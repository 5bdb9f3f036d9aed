/*
 * Builds the request for ad plans: the qua string and device type id are required JCE tags 0 and
 * 1, while the cached file md5, the topic-list flag, the guid bytes and the network type are
 * optional tags 2 to 5. writeTo omits tags 2 and 4 when their fields are null. readFrom passes the
 * current value as the default for the optional boolean and int tags. A static one-byte array
 * serves as the template for reading the guid.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AdvStatsReq extends JceStruct implements Cloneable {

	// qua信息
	public String qua = "";

	public void setQua(String sQUA) {
		this.qua = sQUA;
	}

	// 设备类型id
	public int typeId = 0;

	public void setTypeId(int iTypeId) {
		this.typeId = iTypeId;
	}

	// 缓存文件md5
	public String versionMd5 = "";

	public void setVersionMd5(String sVersionMD5) {
		this.versionMd5 = sVersionMD5;
	}

	// 是否请求topic list
	public boolean getTopicList = false;

	public void setGetTopicList(boolean bGetTopicList) {
		this.getTopicList = bGetTopicList;
	}

	// guid
	public byte[] guid = null;

	public void setGuid(byte[] sGUID) {
		this.guid = sGUID;
	}

	// 网络类型
	public int netType = 0;

	public void setNetType(int iNetType) {
		this.netType = iNetType;
	}

	/**
	 * Restores every declared default through its setter; guid starts null, so writeTo leaves tag
	 * 4 out until a guid is set.
	 */
	public AdvStatsReq() {
		setQua(this.qua);
		setTypeId(this.typeId);
		setVersionMd5(this.versionMd5);
		setGetTopicList(this.getTopicList);
		setGuid(this.guid);
		setNetType(this.netType);
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false); // should not happen
		}

		return o;
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(qua, "sQUA");
		_ds.display(typeId, "iTypeId");
		_ds.display(versionMd5, "sVersionMD5");
		_ds.display(getTopicList, "bGetTopicList");
		_ds.display(guid, "sGUID");
		_ds.display(netType, "iNetType");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		AdvStatsReq that = (AdvStatsReq) o;
		return (JceUtil.equals(this.qua, that.qua)
				&& JceUtil.equals(this.typeId, that.typeId)
				&& JceUtil.equals(this.versionMd5, that.versionMd5)
				&& JceUtil.equals(this.getTopicList, that.getTopicList)
				&& JceUtil.equals(this.guid, that.guid) && JceUtil.equals(
				this.netType, that.netType));
	}

	/**
	 * Always returns 0, after printing the stack trace of an exception it throws and catches
	 * itself.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	static byte[] cache_guid;

	public void readFrom(JceInputStream _is) {
		this.setQua(_is.readString(0, true));
		this.setTypeId(_is.read(this.typeId, 1, true));
		this.setVersionMd5(_is.readString(2, false));
		this.setGetTopicList(_is.read(this.getTopicList, 3, false));
		// Created once, on the first read; its single byte only marks the expected type for tag 4.
		if (null == AdvStatsReq.cache_guid) {
			AdvStatsReq.cache_guid = new byte[1];
			AdvStatsReq.cache_guid[0] = (byte) 0;
		}
		this.setGuid(_is.read(AdvStatsReq.cache_guid, 4, false));
		this.setNetType(_is.read(this.netType, 5, false));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(qua, 0);
		_os.write(typeId, 1);
		if (null != versionMd5)
			_os.write(versionMd5, 2);
		_os.write(getTopicList, 3);
		if (null != guid)
			_os.write(guid, 4);
		_os.write(netType, 5);
	}

}
