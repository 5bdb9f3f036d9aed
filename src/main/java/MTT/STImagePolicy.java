/*
 * A JCE struct with a single int, maxRetNum, that starts at 0 and is stored under tag 0. readFrom
 * reads that tag as required, and writeTo writes it back under the same tag.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STImagePolicy extends JceStruct {
	public STImagePolicy() {
		setMaxRetNum(this.maxRetNum);
	}

	public int maxRetNum = 0;

	public void setMaxRetNum(int maxRetNum) {
		this.maxRetNum = maxRetNum;
	}

	/**
	 * Relies on the Cloneable contract of JceStruct; the catch block only asserts.
	 */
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
		_ds.display(this.maxRetNum, "iMaxRetNum");
	}

	/**
	 * Equality depends only on maxRetNum.
	 */
	@Override
	public boolean equals(Object o) {
		STImagePolicy t = (STImagePolicy) o;
		return (JceUtil.equals(this.maxRetNum, t.maxRetNum));
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.setMaxRetNum(_is.read(this.maxRetNum, 0, true));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.maxRetNum, 0);
	}

}
