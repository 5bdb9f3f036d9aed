/*
 * Update-check response wrapping a single list of AppBasicInfo entries at tag 0, encoded by
 * writeTo when non-null and decoded by readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 应用更新检查的回包
 */
public final class AppUpdateRsp extends JceStruct implements Cloneable
{
	public ArrayList appBasicInfos = null;

	/**
	 * Leaves the list null, so writeTo emits nothing until a list is set.
	 */
	public AppUpdateRsp() {
		setAppBasicInfos(appBasicInfos);
	}

	public void setAppBasicInfos(ArrayList appBasicInfos) {
		this.appBasicInfos = appBasicInfos;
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
		_jd.display(appBasicInfos, "vAppBasicInfo");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppUpdateRsp t = (AppUpdateRsp) o;
		return (JceUtil.equals(appBasicInfos, t.appBasicInfos));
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
	 * Static template list with one empty AppBasicInfo, created on the first read and reused
	 * afterwards; only its element type matters to the stream.
	 */
	static ArrayList __var_appBasicInfos;

	public void readFrom(JceInputStream _is) {
		if (null == __var_appBasicInfos) {
			__var_appBasicInfos = new ArrayList();
			AppBasicInfo __item_vAppBasicInfo = new AppBasicInfo();
			__var_appBasicInfos.add(__item_vAppBasicInfo);
		}
		// Tag 0 is optional: the false argument lets decoding proceed when the list is missing.
		setAppBasicInfos((ArrayList) _is.read(__var_appBasicInfos, 0, false));
	}

	public void writeTo(JceOutputStream _os) {
		if (null != appBasicInfos) {
			_os.write(appBasicInfos, 0);
		}
	}
}
