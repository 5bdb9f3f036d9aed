/*
 * Describes a download source as an int type plus three strings (file URL, name and icon URL) and
 * serializes them under JCE tags 0 to 3. readFrom, writeTo, display and equals all visit the four
 * fields in the same order. No field is a nested struct, so no decoding template is kept.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgDownSrc extends JceStruct implements Cloneable {
	/**
	 * 下载源类型
	 */
	public int srcType = 0;
	/**
	 * 下载地址url
	 */
	public String fileUrl = "";
	/**
	 * 下载地址的名称
	 */
	public String srcName = "";
	/**
	 * 下载地址的icon
	 */
	public String iconUrl = "";

	public void setSrcType(int srcType) {
		this.srcType = srcType;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Each setter is passed the field's own initializer, leaving srcType at 0 and the three
	 * strings empty.
	 */
	public TPkgDownSrc() {
		setSrcType(this.srcType);
		setFileUrl(this.fileUrl);
		setSrcName(this.srcName);
		setIconUrl(this.iconUrl);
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
	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb,
				level);
		// The label printed for srcType is iPkgSrcType, which does not follow the field name.
		_ds.display(this.srcType, "iPkgSrcType");
		_ds.display(this.fileUrl, "sFileUrl");
		_ds.display(this.srcName, "sSrcName");
		_ds.display(this.iconUrl, "sIconUrl");
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		TPkgDownSrc t = (TPkgDownSrc) o;
		// The four checks are grouped into two parenthesized pairs, but all four must hold for the
		// result to be true.
		return ((JceUtil.equals(this.srcType, t.srcType)) && (JceUtil
				.equals(this.fileUrl, t.fileUrl)))
				&& ((JceUtil.equals(this.srcName, t.srcName)) && (JceUtil
						.equals(this.iconUrl, t.iconUrl)));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// srcType is read at tag 0 before the strings at tags 1 to 3, matching the order used by
		// writeTo.
		setSrcType(_is.read(this.srcType, 0, false));
		setFileUrl(_is.readString(1, false));
		setSrcName(_is.readString(2, false));
		setIconUrl(_is.readString(3, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// srcType is always written. Each string is written only when non-null, so a null URL or
		// name leaves its tag absent.
		_os.write(this.srcType, 0);
		if (this.fileUrl != null)
			_os.write(this.fileUrl, 1);
		if (this.srcName != null)
			_os.write(this.srcName, 2);
		if (this.iconUrl != null)
			_os.write(this.iconUrl, 3);
	}
}
