/*
 * Response carrying an md5 string at tag 0 and the hot words as one string at tag 1. Both tags are
 * read as required and always written, in the same tag order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HotWordsRsp extends JceStruct {
	public String lastVersionMD5;
	public String hotwords;

	public HotWordsRsp() {
		// Both strings start empty rather than null, so a freshly built response has values for
		// writeTo to emit.
		this.lastVersionMD5 = "";
		this.hotwords = "";
		setLastVersionMd5(this.lastVersionMD5);
		setHotWords(this.hotwords);
	}

	public void setLastVersionMd5(String mMd5) {
		this.lastVersionMD5 = mMd5;
	}

	public void setHotWords(String mHotWords) {
		this.hotwords = mHotWords;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(lastVersionMD5, "lastVersionMD5");
		jd.display(hotwords, "hotwords");
	}

	public boolean equals(Object other) {
		HotWordsRsp hotWordsRsp = (HotWordsRsp) other;
		return JceUtil.equals(lastVersionMD5, hotWordsRsp.lastVersionMD5)
				&& JceUtil.equals(hotwords, hotWordsRsp.hotwords);
	}

	public void readFrom(JceInputStream jis) {
		// Tags 0 and 1 must mirror writeTo; changing a tag number on one side only breaks decoding
		// against the other.
		setLastVersionMd5(jis.readString(0, true));
		setHotWords(jis.readString(1, true));
	}

	public void writeTo(JceOutputStream jos) {
		jos.write(lastVersionMD5, 0);
		jos.write(hotwords, 1);
	}
}
