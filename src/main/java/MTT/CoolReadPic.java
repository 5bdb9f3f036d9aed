/*
 * Holds two strings, picUrl and picDescribe, encoded as optional JCE tags 0 and 1. Each is skipped
 * on write when null and tolerated as absent on read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CoolReadPic extends JceStruct implements Cloneable {
	public CoolReadPic() {
		setPicUrl(picUrl);
		setPicDescribe(picDescribe);
	}

	public String picUrl = "";

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String picDescribe = "";

	public void setPicDescribe(String picDescribe) {
		this.picDescribe = picDescribe;
	}

	public Object clone() {
		Object o = null;
		try {
			o = (CoolReadPic) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(picUrl, "sPicUrl");
		_os.display(picDescribe, "sPicDescribe");
	}

	/**
	 * Returns false for null. Otherwise both strings must match through JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		CoolReadPic t = (CoolReadPic) o;
		return (JceUtil.equals(picUrl, t.picUrl) && JceUtil.equals(picDescribe,
				t.picDescribe));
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
	 * Reads in tag order. Since both reads pass false, a payload carrying only one of the strings
	 * still decodes.
	 */
	public void readFrom(JceInputStream _is) {
		setPicUrl(_is.readString(0, false));
		setPicDescribe(_is.readString(1, false));
	}

	/**
	 * Each null string is omitted independently, so the output may hold tag 0, tag 1, both or
	 * neither.
	 */
	public void writeTo(JceOutputStream _os) {
		if (picUrl != null) {
			_os.write(picUrl, 0);
		}
		if (picDescribe != null) {
			_os.write(picDescribe, 1);
		}
	}
}
