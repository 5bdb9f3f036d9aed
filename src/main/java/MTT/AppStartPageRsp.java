/*
 * Start-page response with a list of AppStartPageInfo columns at tag 0 and a version string at tag
 * 1, written and read back in that order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 首页的回包
 */
public final class AppStartPageRsp extends JceStruct implements Cloneable
{
	public ArrayList pageInfos = null;

	public String versionMD5 = "";

	public AppStartPageRsp() {
		setPageInfos(pageInfos);
		setVersionMD5(versionMD5);
	}

	public void setVersionMD5(String versionMD5) {
		this.versionMD5 = versionMD5;
	}

	public void setPageInfos(ArrayList pageInfos) {
		this.pageInfos = pageInfos;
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
		_jd.display(pageInfos, "vAppStartPageInfo");
		_jd.display(versionMD5, "sVersionMD5");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppStartPageRsp t = (AppStartPageRsp) o;
		// Equality covers both the column list and the version string.
		return (JceUtil.equals(pageInfos, t.pageInfos) && JceUtil.equals(versionMD5, t.versionMD5));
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
	 * Template list holding one empty AppStartPageInfo, built on the first read and shared across
	 * instances. It tells the stream to decode each element as that type, which in turn reads its
	 * own nested page list and groups.
	 */
	static ArrayList __var_pageInfos;

	public void readFrom(JceInputStream _is) {
		if (null == __var_pageInfos) {
			__var_pageInfos = new ArrayList();
			AppStartPageInfo __item_vAppStartPageInfo = new AppStartPageInfo();
			__var_pageInfos.add(__item_vAppStartPageInfo);
		}
		setPageInfos((ArrayList) _is.read(__var_pageInfos, 0, false));
		setVersionMD5(_is.readString(1, false));
	}

	/**
	 * Either field is left out when null, so this response has no fields that are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != pageInfos) {
			_os.write(pageInfos, 0);
		}
		if (null != versionMD5) {
			_os.write(versionMD5, 1);
		}
	}
}
