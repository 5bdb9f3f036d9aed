/*
 * Holds the reply that lists channel details together with the app list version MD5. These are
 * written as JCE tag 0 (a list) and tag 1 (a string) and read back with the same tags. readFrom
 * decodes the list through a static one-element sample list shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取包含app信息的所有频道详细信息
 */
public final class AppAllInfoRsp extends JceStruct implements Cloneable {

	/**
	 * The setters receive the already-initialized values, so columnDetails stays null and
	 * versionMd5 stays "" after construction.
	 */
	public AppAllInfoRsp() {
		setColumnDetails(this.columnDetails);
		setVersionMd5(this.versionMd5);
	}

	public void setVersionMd5(String versionMD5) {
		this.versionMd5 = versionMD5;
	}

	public void setColumnDetails(ArrayList columnDetails) {
		this.columnDetails = columnDetails;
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
		_ds.display(this.columnDetails, "vAppColumnDetailInfo");
		_ds.display(this.versionMd5, "sVersionMD5");
	}

	@Override
	public boolean equals(Object o) {

		if (o == null) {
			return false;
		}

		AppAllInfoRsp t = (AppAllInfoRsp) o;
		return (JceUtil.equals(this.columnDetails, t.columnDetails) && JceUtil
				.equals(this.versionMd5, t.versionMd5));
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
		// The sample list holds a single AppColumnDetailInfo so the stream knows the element type
		// for tag 0. It is built on the first read that finds it null.
		if (AppAllInfoRsp.ColumnDetailInfoCache == null) {
			AppAllInfoRsp.ColumnDetailInfoCache = new ArrayList();
			AppColumnDetailInfo tempItem1 = new AppColumnDetailInfo();
			AppAllInfoRsp.ColumnDetailInfoCache.add(tempItem1);
		}
		setColumnDetails((ArrayList) _is.read(
				AppAllInfoRsp.ColumnDetailInfoCache, 0, false));
		setVersionMd5(_is.readString(1, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null list is not written at all, so a reader sees tag 0 missing rather than an empty
		// list.
		if (null != this.columnDetails) {
			_os.write(this.columnDetails, 0);
		}
		if (null != this.versionMd5) {
			_os.write(this.versionMd5, 1);
		}
	}

	public ArrayList columnDetails = null;

	public String versionMd5 = "";

	static ArrayList ColumnDetailInfoCache;
}
