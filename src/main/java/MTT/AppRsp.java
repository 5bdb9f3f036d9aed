/*
 * Response carrying a list of AppDetail entries and a version string, encoded under tags 0 and 1
 * by writeTo and decoded back by readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 应用详情的回包
 */
public final class AppRsp extends JceStruct implements Cloneable
{
	public ArrayList appDetails = null;

	public String versionMD5 = "";

	public AppRsp() {
		setAppDetails(appDetails);
		setVersionMD5(versionMD5);
	}

	public void setVersionMD5(String versionMD5) {
		this.versionMD5 = versionMD5;
	}

	public void setAppDetails(ArrayList appDetails) {
		this.appDetails = appDetails;
	}

	/**
	 * Delegates to the superclass copy; because the class implements Cloneable, the catch is not
	 * expected to run.
	 */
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
		_jd.display(appDetails, "vAppDetail");
		_jd.display(versionMD5, "sVersionMD5");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppRsp t = (AppRsp) o;
		return (JceUtil.equals(appDetails, t.appDetails) && JceUtil.equals(versionMD5, t.versionMD5));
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
	 * Static template list holding a single empty AppDetail. The stream uses it to learn the
	 * element type, and it is built once and reused by every instance.
	 */
	static ArrayList __var_appDetails;

	public void readFrom(JceInputStream _is) {
		if (null == __var_appDetails) {
			__var_appDetails = new ArrayList();
			AppDetail __item_vAppDetail = new AppDetail();
			__var_appDetails.add(__item_vAppDetail);
		}
		setAppDetails((ArrayList) _is.read(__var_appDetails, 0, false));
		setVersionMD5(_is.readString(1, false));
	}

	public void writeTo(JceOutputStream _os) {
		if (null != appDetails) {
			_os.write(appDetails, 0);
		}
		// A null list or null string is simply omitted, so both tags are optional on the wire.
		if (null != versionMD5) {
			_os.write(versionMD5, 1);
		}
	}
}
