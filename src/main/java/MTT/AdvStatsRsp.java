/*
 * Holds the reply to an ad plan request: a required return code at tag 0, a required list of
 * AdvStats plans at tag 1 and an optional cached file md5 at tag 2. readFrom decodes the plans
 * through a static template list holding one AdvStats, and writeTo drops tag 2 when versionMd5 is
 * null. equals compares all three fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AdvStatsRsp extends JceStruct implements Cloneable {

	// 返回码
	public int rtnCode = 0;

	public void setRtnCode(int iRtnCode) {
		this.rtnCode = iRtnCode;
	}

	//广告方案列表
	public ArrayList stats = null;

	public void setStats(ArrayList vcAdvStats) {
		this.stats = vcAdvStats;
	}

	// 缓存文件md5
	public String versionMd5 = "";

	public void setVersionMd5(String sVersionMD5) {
		this.versionMd5 = sVersionMD5;
	}

	public AdvStatsRsp() {
		setRtnCode(this.rtnCode);
		setStats(this.stats);
		setVersionMd5(this.versionMd5);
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
		_ds.display(rtnCode, "iRtnCode");
		_ds.display(stats, "vcAdvStats");
		_ds.display(versionMd5, "sVersionMD5");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		AdvStatsRsp that = (AdvStatsRsp) o;
		return (JceUtil.equals(this.rtnCode, that.rtnCode)
				&& JceUtil.equals(this.stats, that.stats) && JceUtil.equals(
				this.versionMd5, that.versionMd5));
	}

	/**
	 * Gives 0 for every instance after printing a stack trace for a self-thrown exception.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream _is) {
		this.setRtnCode(_is.read(this.rtnCode, 0, true));
		// Created on the first read only; the single AdvStats inside sets the element type for tag
		// 1.
		if (null == AdvStatsRsp.cache_stats) {
			AdvStatsRsp.cache_stats = new ArrayList();
			AdvStats t0 = new AdvStats();
			AdvStatsRsp.cache_stats.add(t0);
		}
		this.setStats((ArrayList) _is.read(AdvStatsRsp.cache_stats, 1, true));
		// Read as optional, matching the null check in writeTo, so replies without tag 2 still
		// decode.
		this.setVersionMd5(_is.readString(2, false));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(rtnCode, 0);
		_os.write(stats, 1);
		if (null != versionMd5)
			_os.write(versionMd5, 2);
	}

	static ArrayList cache_stats;

}
