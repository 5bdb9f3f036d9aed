/*
 * Holds a popup message's title, content and jump URL as optional JCE tags 0 to 2. writeTo skips
 * any field that is null, and readFrom reads each tag as optional, so a message missing some tags
 * still decodes. equals compares all three strings.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AlertMsg extends JceStruct implements Cloneable {

	// 弹窗标题
	public String title = "";

	public void setTitle(String sTitile) {
		this.title = sTitile;
	}

	// 弹窗内容
	public String content = "";

	public void setContent(String sContent) {
		this.content = sContent;
	}

	// 跳转Url
	public String url = "";

	public void setUrl(String sUrl) {
		this.url = sUrl;
	}

	public AlertMsg() {
		setTitle(this.title);
		setContent(this.content);
		setUrl(this.url);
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
		_ds.display(title, "sTitile");
		_ds.display(content, "sContent");
		_ds.display(url, "sUrl");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		AlertMsg that = (AlertMsg) o;
		return (JceUtil.equals(this.title, that.title)
				&& JceUtil.equals(this.content, that.content) && JceUtil
					.equals(this.url, that.url));
	}

	/**
	 * Returns 0 for any instance after printing a stack trace for an exception it throws and
	 * catches itself.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Every tag is read with required set to false, the counterpart of the null checks in writeTo.
	 */
	public void readFrom(JceInputStream _is) {
		this.setTitle(_is.readString(0, false));
		this.setContent(_is.readString(1, false));
		this.setUrl(_is.readString(2, false));
	}

	public void writeTo(JceOutputStream _os) {
		if (null != title)
			_os.write(title, 0);
		if (null != content)
			_os.write(content, 1);
		if (null != url)
			_os.write(url, 2);
	}

}
