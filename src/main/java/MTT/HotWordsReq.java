/*
 * Request holding a version byte at tag 0 and an md5 string at tag 1. Unlike the hot-list structs,
 * it reads both tags as required and writes both without null checks.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HotWordsReq extends JceStruct {
	public byte version;
	public String sHotWordsMD5;

	public HotWordsReq() {
		// Fields are initialised here rather than at declaration; the setter calls that follow
		// reassign the same values.
		this.version = 0;
		this.sHotWordsMD5 = "";
		setVersion(this.version);
		setHotWordsMd5(this.sHotWordsMD5);
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public void setHotWordsMd5(String hotWordsMd5) {
		this.sHotWordsMD5 = hotWordsMd5;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public void display(StringBuilder stringbuilder, int i) {
		JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
		jcedisplayer.display(version, "version");
		jcedisplayer.display(sHotWordsMD5, "sHotWordsMD5");
	}

	public boolean equals(Object obj) {
		HotWordsReq hotwordsreq = (HotWordsReq) obj;
		return JceUtil.equals(version, hotwordsreq.version)
				&& JceUtil.equals(sHotWordsMD5, hotwordsreq.sHotWordsMD5);
	}

	public void readFrom(JceInputStream jceinputstream) {
		// Passing true marks each tag as required rather than optional; the version read uses the
		// current byte as its value argument.
		setVersion(jceinputstream.read(version, 0, true));
		setHotWordsMd5(jceinputstream.readString(1, true));
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(version, 0);
		jceoutputstream.write(sHotWordsMD5, 1);
	}
}
