/*
 * Wraps a single optional BaseContent under JCE tag 0. readFrom accepts its absence and writeTo
 * omits it when null, so an empty Content encodes as an empty body.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Content extends JceStruct {
	public Content() {
		setBaseContent(baseContent);
	}

	public BaseContent baseContent = null;

	public void setBaseContent(BaseContent baseContent) {
		this.baseContent = baseContent;
	}

	public Object clone() {
		Object o = null;
		try {
			o = (Content) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(baseContent, "stBaseContent");
	}

	public boolean equals(Object o) {
		Content t = (Content) o;
		return (JceUtil.equals(baseContent, t.baseContent));
	}

	/**
	 * Template that tells the stream to decode tag 0 as BaseContent. It is created on the first
	 * readFrom and then shared.
	 */
	static BaseContent baseContentTemplate = null;

	public void readFrom(JceInputStream _is) {
		if (baseContentTemplate == null) {
			baseContentTemplate = new BaseContent();
		}
		setBaseContent((BaseContent) _is.read(baseContentTemplate, 0, false));
	}

	public void writeTo(JceOutputStream _os) {
		// Writing nothing for a null baseContent matches the optional read of tag 0.
		if(null != baseContent)
        {
        	_os.write(baseContent, 0);
        }
	}
}
